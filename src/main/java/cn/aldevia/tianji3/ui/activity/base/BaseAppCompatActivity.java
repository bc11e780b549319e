/*
 * Base activity that locks the screen to portrait and gives subclasses shared dialog helpers and
 * input checks. Each kind of dialog is held in its own field. The tips, edit, rename and custom
 * tips show helpers first hide or dismiss the instance already in their field, then build and show
 * a new one. The validators return a boolean and, on failure, report the problem through
 * showCustomTipsDialog. onDestroy dismisses the dialogs still referenced, so subclasses that
 * override it must call super.
 */
package cn.aldevia.tianji3.ui.activity.base;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.ui.view.SystemBarTintManager;
import cn.aldevia.tianji3.ui.view.dialog.CustomDialog;
import cn.aldevia.tianji3.ui.view.dialog.CustomTipsDialog;
import cn.aldevia.tianji3.ui.view.dialog.EditDrinkNumDiaglog;
import cn.aldevia.tianji3.ui.view.dialog.EditTextDiaglog;
import cn.aldevia.tianji3.ui.view.dialog.LoadingDialog;
import cn.aldevia.tianji3.ui.view.dialog.MoreDialog;
import cn.aldevia.tianji3.ui.view.dialog.ReNameDiaglog;
import cn.aldevia.tianji3.ui.view.dialog.TipsDiaglog;
import cn.aldevia.tianji3.ui.view.dialog.WaitingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseAppCompatActivity extends AppCompatActivity {

    private CustomTipsDialog customTipsDialog;
    private SystemBarTintManager mTintManager;
    public LoadingDialog progressDialog;
    public Dialog dialog;
    private TipsDiaglog tipsDiaglog;
    private EditTextDiaglog editTextDiaglog;
    private EditDrinkNumDiaglog editDrinkNumDiaglog;
    private ReNameDiaglog renameDiaglog;
    public TipsDiaglog twoButton;
    private WaitingDialog waitingDialog;
    public MoreDialog moreDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    /**
     * Reads the platform dimension named status_bar_height. getIdentifier returns 0 when no such
     * resource exists, and the method then returns 0 pixels instead of throwing.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The custom tips dialog is dismissed on destroy when showing; the others whenever they exist.
        if (customTipsDialog != null && customTipsDialog.isShowing()) {
            customTipsDialog.dismiss();
        }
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

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The default listener reads the tipsDiaglog field when the click happens, so it hides
     * whichever tips dialog is current. It hides rather than dismisses, and the instance is
     * dismissed later by the next show call or by onDestroy.
     */
    public void showDialogWithText(String tips, String buttonName) {
        showDialogWithText(tips, buttonName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDiaglog.hide();
            }
        });
    }

    public void showDialogWithText(String tips) {
        showDialogWithText(tips, "确定");
    }

    public void showDialogWithText(String tips, String buttonName, View.OnClickListener onClickListener) {
        // The previous dialog is dismissed before its reference is dropped.
        if (tipsDiaglog != null) {
            tipsDiaglog.dismiss();
            tipsDiaglog = null;
        }
        tipsDiaglog = new TipsDiaglog(BaseAppCompatActivity.this);
        tipsDiaglog.showDialogWithTips(tips, buttonName, onClickListener);
    }

    public void showTipsDialog(String title, String tips, String buttonName, View.OnClickListener onClickListener) {
        if (tipsDiaglog != null) {
            tipsDiaglog.dismiss();
            tipsDiaglog = null;
        }
        tipsDiaglog = new TipsDiaglog(BaseAppCompatActivity.this);
        tipsDiaglog.showTipsDialog(title, tips, buttonName, onClickListener);
    }

    public void showTipsDialog(String title, String tips, String buttonName) {
        showTipsDialog(title, tips, buttonName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDiaglog.hide();
            }
        });
    }

    /**
     * Reports only the tips dialog. The custom tips, edit, progress and prompt dialogs are not
     * consulted, and a tips dialog that was hidden counts as not showing.
     */
    public boolean isShowing() {
        if (tipsDiaglog != null) {
            return tipsDiaglog.isShowing();
        }
        return false;
    }

    public void showTipsDialog(String title, String tips) {
        // Uses the offline button label from resources as the default button text for any
        // two-argument tips dialog.
        showTipsDialog(title, tips, getString(R.string.dialog_offline_buttonname));
    }

    public void showOfflineTipsDialog() {
        // Goes through the custom tips dialog rather than tipsDiaglog, so isShowing and
        // hideTipsDiaglog have no effect on it.
        showCustomTipsDialog(getString(R.string.dialog_offline_title),
                getString(R.string.dialog_offline_tips),
                "确定");
    }


    public void showDialogWithtwoButton(String title, String tips, String buttonName1, String buttonName2,
                                        View.OnClickListener onClickListener1, View.OnClickListener onClickListener2) {
        // Unlike the single-button helpers, the earlier twoButton instance is overwritten without
        // being hidden or dismissed, and onDestroy does not dismiss this field.
        twoButton = new TipsDiaglog(this);
        twoButton.showDialogWithtwoButton(title, tips, buttonName1, buttonName2, onClickListener1, onClickListener2);
    }

    public void disDialogWithtwoButton() {
        twoButton.dismiss();
    }


    /**
     * The old edit dialog is hidden and its reference dropped before a new one is built, so
     * getEditDialogText always reads the newest dialog.
     */
    public void showEditTextDiaglog(String tips, View.OnClickListener onClickListener) {
        if (editTextDiaglog != null) {
            editTextDiaglog.hide();
            editTextDiaglog = null;
        }
        editTextDiaglog = new EditTextDiaglog(BaseAppCompatActivity.this);
        editTextDiaglog.showDialogWithTips(tips, onClickListener);
    }

    public void showEditTextDiaglog(String tips, String hint, int type, View.OnClickListener onClickListener) {
        if (editTextDiaglog != null) {
            editTextDiaglog.hide();
            editTextDiaglog = null;
        }
        editTextDiaglog = new EditTextDiaglog(BaseAppCompatActivity.this);
        editTextDiaglog.showDialogWithTips(tips, hint, type, onClickListener);
    }

    public void showEditDrinkNumDiaglog(View.OnClickListener onClickListener) {
        if (editDrinkNumDiaglog != null) {
            editDrinkNumDiaglog.hide();
            editDrinkNumDiaglog = null;
        }
        editDrinkNumDiaglog = new EditDrinkNumDiaglog(BaseAppCompatActivity.this);
        editDrinkNumDiaglog.showDialogWithTips(null, onClickListener);
    }

    public void showEditDrinkNumDiaglog(String tips, View.OnClickListener onClickListener) {
        if (editDrinkNumDiaglog != null) {
            editDrinkNumDiaglog.hide();
            editDrinkNumDiaglog = null;
        }
        editDrinkNumDiaglog = new EditDrinkNumDiaglog(BaseAppCompatActivity.this);
        editDrinkNumDiaglog.showDialogWithTips(tips, onClickListener);
    }

    /**
     * Nulls the field after hiding, so a later getEditDrinkNumText returns an empty string. Read
     * the entered value before calling this.
     */
    public void hideEditDrinkNumDiaglog() {
        if (editDrinkNumDiaglog != null) {
            editDrinkNumDiaglog.hide();
            editDrinkNumDiaglog = null;
        }
    }

    public String getEditDrinkNumText() {
        // Returns an empty string when no drink-number dialog exists, so callers cannot tell
        // "never shown" from "left blank".
        return editDrinkNumDiaglog != null ? editDrinkNumDiaglog.getText() : "";
    }

    public String getEditDialogText() {
        return editTextDiaglog != null ? editTextDiaglog.getText() : "";
    }

    public void showRenameDiaglog(String tips, View.OnClickListener onClickListener) {

        if (renameDiaglog != null) {
            renameDiaglog.hide();
            renameDiaglog = null;
        }

        renameDiaglog = new ReNameDiaglog(BaseAppCompatActivity.this);
        renameDiaglog.showReNameDiaglog(tips, onClickListener);
    }


    public String getRenameDialogText() {
        if (renameDiaglog != null) {
            return renameDiaglog.getText();
        }
        return "";
    }

    public void hideRenameDialog() {
        renameDiaglog.hide();
    }


    public void showImageDiaog(int id, String firstText, String secondText) {

        if (tipsDiaglog != null) {
            tipsDiaglog.dismiss();
            tipsDiaglog = null;
        }

        tipsDiaglog = new TipsDiaglog(BaseAppCompatActivity.this);
    }

    public void showPromptDiglog(String msg) {
        // The anonymous listener can only capture a final local, so a one-element array is created
        // here and filled at 275 after createErrorDialog returns. The listener then closes its own
        // dialog even if the dialog field is replaced later.
        final Dialog[] prompt = new Dialog[1];
        dialog = CustomDialog.createErrorDialog(this,
                "提示",
                msg,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         // Dismisses the dialog this listener was created for.
                         prompt[0].dismiss();
                    }
                });
        prompt[0] = dialog;
        dialog.show();
    }

    public void dismissDialog() {
        // Only a dialog that is still showing is dismissed and cleared. A dialog that was already
        // closed keeps its reference until onDestroy.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
    public void hideTipsDiaglog() {
        if (tipsDiaglog != null) {
            // hide keeps the reference, so the same instance can be shown again or dismissed
            // later.
            tipsDiaglog.hide();
        }
    }

    public void hideEditTextDiaglog() {
        if (editTextDiaglog != null) {
            // Unlike hideEditDrinkNumDiaglog, the reference stays set, so getEditDialogText still
            // returns the typed text after the dialog is hidden.
            editTextDiaglog.hide();
        }
    }

    public void hideDialog() {
        if (tipsDiaglog != null) {
            tipsDiaglog.hide();
        }
    }

    /**
     * 密码检验
     *
     * @param password        密码
     * @param affirmPasswword 确认密码
     * @return
     */
    public boolean isPasswordSame(String password, String affirmPasswword) {
        // Rule: at least 6 characters and equal to the confirmation. A null password throws; a
        // null confirmation only returns false.
        if (password.length() < 6 || !password.equals(affirmPasswword)) {
            return false;
        }
        return true;
    }


    /**
     * Only null or zero length counts as empty. A string of spaces such as " " returns false.
     */
    public boolean isEmpty(String str) {
        if (str == null || str.isEmpty()) {
            return true;
        }
        return false;
    }


    /**
     * 验证码效验
     *
     * @param code
     * @return
     */
    public boolean isVerifycode(String code) {
        boolean isVerifycode = false;
        // An empty code gets its own prompt. A null code is not equal to "" and reaches length(),
        // which throws.
        if ("".equals(code)) {
            showCustomTipsDialog("请输入验证码");
        } else if (code.length() != 6) {
            showCustomTipsDialog("请输入正确的验证码");
        } else {
            isVerifycode = true;
        }
        return isVerifycode;
    }

    /**
     * 密码效验
     *
     * @param passwd
     * @return
     */
    public boolean isPassword(String passwd) {
        boolean isPassword = false;
        if (TextUtils.isEmpty(passwd)) {
            showCustomTipsDialog("请输入密码");
        } else if (passwd.length() < 6 || passwd.length() > 16) {
            showCustomTipsDialog(getString(R.string.input_passwd_hint3));
        } else {
            isPassword = true;
        }
        return isPassword;
    }

    /**
     * 昵称效验
     *
     * @param nick_name
     * @return
     */
    public boolean isNicename(String nick_name) {
        boolean isNicename = false;
        if (TextUtils.isEmpty(nick_name)) {//昵称检测
            showCustomTipsDialog("请输入昵称！");
        } else if (nick_name.length() > 16) {
            showCustomTipsDialog("昵称仅支持1-16位数字、字母和符号");
        } else {
            isNicename = true;
        }
        return isNicename;
    }


    /**
     * 手机号效验
     *
     * @param mobile_phone
     * @return
     */
    public boolean isPhoneNum(String mobile_phone) {
        boolean isCorrected = false;

        // TextUtils.isEmpty catches null and "" before the regex runs, so checkPhone never
        // receives null from here.
        if (TextUtils.isEmpty(mobile_phone)) {
            showCustomTipsDialog("请输入手机号码!");
        } else if (!checkPhone(mobile_phone)) {
            showCustomTipsDialog("请输入正确的手机号码!");
        } else {
            isCorrected = true;

        }
        return isCorrected;
    }

    /**
     * 邮箱效验
     *
     * @param email
     * @return
     */
    public boolean isEmail(String email) {
        boolean isEmail = true;
        // checkEmail returns false for null or blank input, so an empty address and a malformed
        // one show the same prompt.
        isEmail = checkEmail(email);
        if (!isEmail) {
            showCustomTipsDialog("请输入正确的邮箱");
        }
        return isEmail;
    }


    public boolean checkPhone(String mPhoneNum) {
        // matches() requires the whole input to fit, so exactly 11 digits are needed: a 13x, 17x,
        // 15x or 18x prefix followed by 8 digits. For example, 13812345678 passes. The third digit
        // may not be 4 after 15, or 1 or 4 after 18, so 15412345678 fails. A null argument throws.
        Pattern p = Pattern.compile("^((13[0-9])|(17[0-9])|(15[^4,\\D])|(18[^1^4,\\D]))\\d{8}");
        Matcher m = p.matcher(mPhoneNum);
        return m.matches();
    }

    public boolean checkEmail(String mEmail) {
        boolean result = false;
        if (mEmail != null && !mEmail.trim().equals("")) {
            String emailRegular = "^[a-z0-9A-Z]((?:[-|\\.][_|\\.]?|_)?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern emailPattern = Pattern.compile(emailRegular);
            Matcher emailMatcher = emailPattern.matcher(mEmail);
            result = emailMatcher.matches();
        }
        return result;
    }


    public static boolean emailFormat(String email) {
        boolean tag = true;
        final String pattern1 = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        final Pattern pattern = Pattern.compile(pattern1);
        final Matcher mat = pattern.matcher(email);
        // find() is used, but the pattern is anchored at both ends, so it still tests the whole
        // string. There is no null guard, so a null email throws.
        if (!mat.find()) {
            tag = false;
        }
        return tag;
    }

    public void showCustomTipsDialog(String title, String tips, String text, View.OnClickListener onClickListener) {
        // Showing a dialog on a finishing activity is skipped, and the method does nothing.
        if (isFinishing()) {
            return;
        }
        if (customTipsDialog != null) {
            // The old instance is hidden, not dismissed, before its reference is dropped.
            customTipsDialog.hide();
            customTipsDialog = null;
        }
        customTipsDialog = new CustomTipsDialog(BaseAppCompatActivity.this);
        customTipsDialog.showTipsDialog(title, tips, text, onClickListener);
    }

    public void showCustomTipsDialog(String title, String tips, String text) {
        showCustomTipsDialog(title, tips, text, null);
    }
    public void showCustomTipsDialog(String tips) {
        showCustomTipsDialog(null, tips, null, null);
    }

    public void dismissCustomTipsDialog() {
        if (customTipsDialog != null && customTipsDialog.isShowing()) {
            customTipsDialog.dismiss();
            customTipsDialog = null;
        }
    }


    public void showProgress() {

        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        progressDialog = new LoadingDialog(this);

        if (!progressDialog.isShowing()) {
            progressDialog.showProgress();
        }

    }

    public boolean isshowProgress() {

        boolean isshow = false;

        if (progressDialog != null && progressDialog.isShowing()) {
            isshow = true;
        }

        return isshow;

    }

    public void showProgress(String message) {
        if (isFinishing()) {
            return;
        }
        // Unlike the no-argument overload, this keeps a loading dialog that is already showing and
        // returns. The new message is then not displayed.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new LoadingDialog(this);
        progressDialog.showProgress(message);
    }

    public void dismissProgress() {
        // The reference is kept after dismiss, so isshowProgress returns false afterward. While
        // finishing, nothing is dismissed here, and the dialog is left for onDestroy to dismiss.
        if (isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
