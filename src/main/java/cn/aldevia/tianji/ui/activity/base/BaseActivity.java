/*
 * Base activity that locks screens to portrait and records itself as the application's current
 * context on each resume. It keeps one field per dialog kind so subclasses can show, hide, read
 * and dismiss dialogs through short helper calls. Several show methods drop the earlier instance
 * of the same kind before building a new one, so each field tracks only the latest dialog of its
 * kind. Some validation helpers open the custom tips dialog with a prompt and return false when
 * the input fails.
 */
package cn.aldevia.tianji.ui.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.ui.view.dialog.CustomDialog;
import cn.aldevia.tianji.ui.view.dialog.CustomTipsDialog;
import cn.aldevia.tianji.ui.view.dialog.EditDrinkNumDiaglog;
import cn.aldevia.tianji.ui.view.dialog.EditTextDiaglog;
import cn.aldevia.tianji.ui.view.dialog.MoreDialog;
import cn.aldevia.tianji.ui.view.dialog.ReNameDiaglog;
import cn.aldevia.tianji.ui.view.dialog.TipsDiaglog;
import cn.aldevia.tianji.ui.view.dialog.WaitingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseActivity extends Activity {
    /**
     * Prompt dialog from showPromptDiglog. Its own close listener dismisses whatever this field
     * holds at click time, and dismissDialog clears the field.
     */
    public Dialog dialog;
    /**
     * Created once by showWaitingDialog and reused for every later call.
     */
    private WaitingDialog waitingDialog;
    /**
     * Managed by the showProgress overloads. dismissProgress keeps the reference, so
     * isshowProgress then reports false through isShowing rather than through a null check.
     */
    public Dialog progressDialog;
    private EditTextDiaglog editTextDiaglog;
    private EditDrinkNumDiaglog editDrinkNumDiaglog;
    private TipsDiaglog tipsDiaglog;
    private TipsDiaglog twoButton;
    private ReNameDiaglog renameDiaglog;
    private CustomTipsDialog customTipsDialog;
    public MoreDialog moreDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces portrait unless it is already the requested orientation, so every subclass opens
        // in portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    @Override
    protected void onResume() {
        // Registers this activity as the application's current context on every resume, so the
        // activity that came to the front last is the one recorded.
        TianjiApplication.getInstance().setCurContext(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses each tracked dialog that was opened, so its window does not stay attached to
        // the destroyed activity. The null checks skip the kinds that were never created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (tipsDiaglog != null) {
            tipsDiaglog.dismiss();
        }
        if (editTextDiaglog != null) {
            editTextDiaglog.dismiss();
        }
        if (editDrinkNumDiaglog != null) {
            editDrinkNumDiaglog.dismiss();
        }
        if (renameDiaglog != null) {
            renameDiaglog.dismiss();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    public void showWaitingDialog(){
        if(waitingDialog == null){
            waitingDialog = new WaitingDialog(this);
        }
        // A dialog that is already showing is dismissed and shown again, so repeated calls reuse
        // one waiting dialog instead of stacking a second one.
        if(waitingDialog.isShowing()){
            waitingDialog.dismiss();
        }
        waitingDialog.show();
    }
    public void dismissWaitingDialog(){
        if(waitingDialog != null && waitingDialog.isShowing()){
            waitingDialog.dismiss();
        }
    }

    public void showDialogWithText(String tips, String buttonName){
        showDialogWithText(tips, buttonName, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides through the field, so the click acts on whichever tips dialog the field
                // holds when it is tapped.
                tipsDiaglog.hide();
            }
        });
    }

    public void showDialogWithText(String tips){
        showDialogWithText(tips, "确定");
    }

    /**
     * tipsDiaglog is shared with showTipsDialog and showImageDiaog, so opening any of them dismisses
     * the one opened before.
     */
    public void showDialogWithText(String tips,String buttonName,View.OnClickListener onClickListener){
        // The old tips dialog is dismissed before it is replaced, because nothing else can reach
        // it once the field is overwritten.
        if (tipsDiaglog != null) {
            tipsDiaglog.dismiss();
            tipsDiaglog = null;
        }
        tipsDiaglog = new TipsDiaglog(this);
        tipsDiaglog.showDialogWithTips(tips, buttonName,onClickListener);
    }

    public void showTipsDialog(String title,String tips, String buttonName,View.OnClickListener onClickListener){
        if (tipsDiaglog != null) {
            tipsDiaglog.dismiss();
            tipsDiaglog = null;
        }
        tipsDiaglog = new TipsDiaglog(this);
        tipsDiaglog.showTipsDialog(title, tips, buttonName,onClickListener);
    }

    public void showTipsDialog(String title,String tips, String buttonName){
        showTipsDialog(title, tips, buttonName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDiaglog.hide();
            }
        });
    }

    public void showTipsDialog(String title,String tips){
        showTipsDialog(title, tips, getString(R.string.dialog_offline_buttonname));
    }

    public void showOfflineTipsDialog(){
        // Goes through the custom tips dialog rather than tipsDiaglog, so an open tips dialog is
        // left in place.
        showCustomTipsDialog(getString(R.string.dialog_offline_title), getString(R.string.dialog_offline_tips),"确定");
    }

    public void showDialogWithtwoButton(String title,String tips,String buttonName1,String buttonName2,View.OnClickListener onClickListener1,View.OnClickListener onClickListener2){
        // Each call builds a new dialog and overwrites the field, so disDialogWithtwoButton acts
        // only on the latest one.
        twoButton = new TipsDiaglog(this);
        twoButton.showDialogWithtwoButton(title, tips, buttonName1, buttonName2, onClickListener1, onClickListener2);
    }
    public void disDialogWithtwoButton(){
        // Requires an earlier showDialogWithtwoButton call, because the field is used without a
        // null check.
        twoButton.dismiss();
    }

    public void showEditTextDiaglog(String tips,View.OnClickListener onClickListener){
        if (editTextDiaglog != null) {
            // The old instance is hidden and its reference dropped before a fresh dialog is
            // created, so getEditDialogText reads the new one.
            editTextDiaglog.hide();
            editTextDiaglog = null;
        }
        editTextDiaglog = new EditTextDiaglog(this);
        editTextDiaglog.showDialogWithTips(tips, onClickListener);
    }

    public void showEditDrinkNumDiaglog(View.OnClickListener onClickListener){
        if (editDrinkNumDiaglog != null) {
            editDrinkNumDiaglog.hide();
            editDrinkNumDiaglog = null;
        }
        editDrinkNumDiaglog = new EditDrinkNumDiaglog(this);
        editDrinkNumDiaglog.showDialogWithTips(null, onClickListener);
    }

    public void showEditDrinkNumDiaglog(String tips,View.OnClickListener onClickListener){
        if (editDrinkNumDiaglog != null) {
            editDrinkNumDiaglog.hide();
            editDrinkNumDiaglog = null;
        }
        editDrinkNumDiaglog = new EditDrinkNumDiaglog(this);
        editDrinkNumDiaglog.showDialogWithTips(tips, onClickListener);
    }
    public void hideEditDrinkNumDiaglog(){
        if(editDrinkNumDiaglog!=null){
            editDrinkNumDiaglog.hide();
            editDrinkNumDiaglog = null;
        }

    }

    /**
     * Returns an empty string when no dialog is tracked. hideEditDrinkNumDiaglog clears the field,
     * so read the entered number before hiding the dialog.
     */
    public String getEditDrinkNumText(){
        return editDrinkNumDiaglog != null ? editDrinkNumDiaglog.getText() : "";

    }
    public String getEditDialogText(){
        return editTextDiaglog != null ? editTextDiaglog.getText() : "";
    }
    public void showRenameDiaglog(String tips,View.OnClickListener onClickListener){
        if (renameDiaglog != null) {
            renameDiaglog.hide();
            renameDiaglog = null;
        }
        renameDiaglog = new ReNameDiaglog(this);
        renameDiaglog.showReNameDiaglog(tips, onClickListener);
    }

    public String getRenameDialogText(){
        return renameDiaglog != null ? renameDiaglog.getText() : "";
    }
    public void hideRenameDialog(){
        // Requires an earlier showRenameDiaglog call. The reference is kept, so
        // getRenameDialogText still returns the typed name after hiding.
        renameDiaglog.hide();

    }


    public void showImageDiaog(int id, String text1, String text2){
        if (tipsDiaglog != null) {
            tipsDiaglog.dismiss();
            tipsDiaglog = null;
        }
        tipsDiaglog = new TipsDiaglog(this);
        // Shares tipsDiaglog with the text and tips variants, and its built-in listener only hides
        // the dialog.
        tipsDiaglog.showDialogWithImage(id, text1, text2,new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                tipsDiaglog.hide();
            }
        });
    }
    public void showPromptDiglog(String msg) {
        // Overwrites the field on every call. The close listener dismisses whatever the field
        // holds when it is clicked.
        dialog = CustomDialog.createErrorDialog(this, "提示", msg,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }
    public void dismissDialog(){
        // Dismisses only while the dialog is showing, so a dialog that exists but is not showing
        // keeps its reference.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
    }


    public void hideTipsDiaglog(){
        if(tipsDiaglog != null){
            tipsDiaglog.hide();
        }
    }

    /**
     * Unlike hideEditDrinkNumDiaglog, this keeps the reference, so getEditDialogText still returns
     * the typed text after hiding.
     */
    public void hideEditTextDiaglog(){
        if(editTextDiaglog != null){
            editTextDiaglog.hide();
        }
    }

    /**
     * Behaves the same as hideTipsDiaglog.
     */
    public void hideDialog(){
        if(tipsDiaglog != null){
            tipsDiaglog.hide();
        }
    }

    /**
     * True only when the first is at least 6 characters and both are equal. For example,
     * "abc123" twice gives true, and "abc12" twice gives false.
     */
    public boolean isPasswordSame(String pwd_one, String pwd_two) {
        return (pwd_one.length() >= 6 && pwd_one.equals(pwd_two));
    }
    public boolean isEmpty(String inputStr) {
        return (inputStr == null || inputStr.isEmpty());
    }

    public boolean isVerifycode(String value) {
        boolean res = false;
        // An empty string gets one prompt, and any length other than 6 gets another. For example,
        // "123456" returns true. Only the length is checked, not whether the characters are
        // digits.
        if ("".equals(value)){
            showCustomTipsDialog("请输入验证码");
        } else if (value.length() != 6){
            showCustomTipsDialog("请输入正确的验证码");
        }else{
            res = true;
        }

        return res;
    }

    public boolean isPassword(String value) {
        boolean res = false;
        if (TextUtils.isEmpty(value)){
            showCustomTipsDialog("请输入密码");
        }else if(value.length() < 6 || value.length() > 16){
            showCustomTipsDialog(getString(R.string.input_passwd_hint3));
        }else{
            res = true;
        }
        return res;
    }

    public boolean isNicename(String value) {
        boolean res = false;
        if (TextUtils.isEmpty(value)){
            showCustomTipsDialog("请输入昵称！");
        } else if(value.length() > 16){
            showCustomTipsDialog("昵称仅支持1-16位数字、字母和符号");
        }else{
            res = true;
        }
        return res;
    }

    public boolean isPhoneNum(String value) {
        boolean res = false;
        // Empty input gets its own prompt before the format check in checkPhone.
        if (TextUtils.isEmpty(value)){
            showCustomTipsDialog("请输入手机号码!");
        } else if (!checkPhone(value)) {
            showCustomTipsDialog("请输入正确的手机号码!");
        }else{
            res = true;
        }
        return res;
    }

    public boolean isEmail(String value){
        boolean res = false;
        // There is no separate empty case. checkEmail returns false for null or blank input, so
        // those values get the same prompt as a malformed address.
        if (!checkEmail(value)) {
            showCustomTipsDialog("请输入正确的邮箱");
        }else{
            res = true;
        }
        return res;
    }

    public boolean checkPhone(String phone) {
        // Matches exactly 11 digits. The prefix is 13 or 17 with any third digit, 15 with any
        // third digit but 4, or 18 with any third digit but 1 or 4, followed by 8 more digits. For
        // example, "13812345678" matches, while "15412345678" and "1381234567" do not.
        String regex = "^((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[^1^4,\\D]))\\d{8}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    public boolean checkEmail(String email) {
        // Null, empty or whitespace-only input returns false before the regex runs.
        if (email != null && !email.trim().equals("")) {
            String en = "^[a-z0-9A-Z](?:[a-z0-9A-Z]|(?:[-|\\.][_|\\.]?|_)(?=[a-z0-9A-Z]))*[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern p = Pattern.compile(en);
            Matcher m = p.matcher(email);
            return m.matches();
        }

        return false;
    }

    public static boolean emailFormat(String email) {
        boolean tag = true;
        final String pattern1 = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        final Pattern pattern = Pattern.compile(pattern1);
        final Matcher mat = pattern.matcher(email);
        if (!mat.find()) {
            tag = false;
        }
        return tag;
    }

    public void showCustomTipsDialog(String title, String tips, String buttonName, View.OnClickListener onClickListener){
        // Returns early once the activity is finishing, so no new dialog is built on an activity
        // that is closing.
        if (isFinishing()) {
            return;
        }
        if (customTipsDialog != null) {
            customTipsDialog.hide();
            customTipsDialog = null;
        }
        customTipsDialog = new CustomTipsDialog(this);
        customTipsDialog.showTipsDialog(title, tips, buttonName, onClickListener);
    }

    public void showCustomTipsDialog(String title,String tips, String buttonName){
        showCustomTipsDialog(title, tips, buttonName, null);
    }

    public void showCustomTipsDialog(String tips){
        // Passes null for the title, button name and listener, and leaves how those are handled to
        // CustomTipsDialog.
        showCustomTipsDialog(null, tips, null, null);
    }

    public void dismissCustomTipsDialog() {
        if (customTipsDialog != null && customTipsDialog.isShowing()) {
            customTipsDialog.dismiss();
            customTipsDialog = null;
        }
    }
    //显示progressDialog
    public void showProgress() {
        // Always discards any earlier progress dialog and builds a new one, unlike
        // showProgress(String), which keeps one that is already showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = CustomDialog.createProgressDialog(this, null, null);

    }
    //判断等待的dialog是否正在展示
    public boolean isshowProgress(){
        if(progressDialog!=null&&progressDialog.isShowing()){
            return true;
        }
        return false;
    }

    public void showProgress(String tips) {
        if (isFinishing()) {
            return;
        }
        // A progress dialog that is already showing is kept as it is, so its text is not updated.
        // For example, calling with "A" and then "B" keeps the dialog built with "A" until
        // dismissProgress runs.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = CustomDialog.createProgressDialog(this, null, tips);
    }

    public void dismissProgress() {
        // Dismisses but keeps the reference. Because isShowing is then false, a later
        // showProgress(String) call builds a replacement.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
