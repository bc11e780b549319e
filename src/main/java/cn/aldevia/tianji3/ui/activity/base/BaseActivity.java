/*
 * Base activity for the app's screens: it forces portrait orientation on create and, on resume,
 * registers itself as the current context with the application singleton. It keeps one field per
 * dialog kind; most show methods dismiss and drop the old instance before building a new one.
 * Getters read entered text from the current instance, or give an empty string when there is none,
 * and onDestroy dismisses what is left. The input validators return a boolean and, on failure,
 * show a custom tips dialog with the reason.
 */
package cn.aldevia.tianji3.ui.activity.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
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

public class BaseActivity  extends FragmentActivity {
	
	private TipsDiaglog tipsDiaglog;

	private  SystemBarTintManager mTintManager;  
    /**
     * Alias of this, used only for the isFinishing checks before the edit dialogs are shown.
     */
    Activity mActivity=this;  
	/**
	 * showProgress() replaces this instance, while dismissProgress keeps the reference after
	 * hiding it.
	 */
	public LoadingDialog progressDialog;
	private  WaitingDialog waitingDialog;
	private  CustomTipsDialog customTipsDialog;
	
	private EditTextDiaglog editTextDiaglog;
	
	private EditDrinkNumDiaglog editDrinkNumDiaglog;
	
	private ReNameDiaglog renameDiaglog;
	
	
    /**
     * Each showDialogWithtwoButton call overwrites this with a new dialog and does not dismiss the
     * old one, so disDialogWithtwoButton reaches only the latest; it needs a prior show call,
     * since the field starts null.
     */
    public TipsDiaglog twoButton;
	
	public MoreDialog moreDialog;
	
	/**
	 * Set by showPromptDiglog; dismissDialog nulls it only when it was showing.
	 */
	public Dialog dialog;
	
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The orientation is set only when it differs from portrait, so an already-portrait
        // request is left alone.
        if (getRequestedOrientation() !=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
    }
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name; a lookup that finds nothing gives id 0, so the
        // height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    
    /**
     * FLAG_TRANSLUCENT_STATUS exists from API 19, hence the target annotation.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent bit and AND-NOT clears only it, leaving the other
            // window flags as they were.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // The changed flags take effect only once the params are written back to the window.
        win.setAttributes(winParams);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// customTipsDialog is dismissed on destroy when showing; the others whenever they exist.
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
		// Each resumed activity overwrites the application's current context, so it points at the
		// screen that most recently resumed.
		TianjiApplication.getInstance().setCurContext(this);
		super.onResume();
	}

	public void showDialogWithText(String tips,String buttonName){
		showDialogWithText(tips,buttonName,new OnClickListener() {
			@Override
			public void onClick(View v) {
                // Reads the field when clicked, so it dismisses whatever tips dialog is current at
                // that moment.
                tipsDiaglog.dismiss();
			}
		});
	}
	
	public void showDialogWithText(String tips){
		showDialogWithText(tips,"确定");
	}
	
	public void showDialogWithText(String tips,String buttonName,OnClickListener onClickListener){
		// Dismiss-and-replace: at most one tips dialog is kept by this activity at a time.
		if (tipsDiaglog != null) {
			tipsDiaglog.dismiss();
			tipsDiaglog = null;
		}
		tipsDiaglog = new TipsDiaglog(this);
		tipsDiaglog.showDialogWithTips(tips,buttonName,onClickListener);
	}
	
	public String getTipsDiaglogMessage(){
		// Gives "" before any tips dialog exists; a dismissed dialog still answers, since the hide
		// methods keep the reference.
		return tipsDiaglog == null? "" : tipsDiaglog.getTipsText();
	}
	
	public void showTipsDialog(String title,String tips,String buttonName,OnClickListener onClickListener) {
		if (tipsDiaglog != null) {
			tipsDiaglog.dismiss();
			tipsDiaglog = null;
		}
		tipsDiaglog = new TipsDiaglog(this);
		tipsDiaglog.showTipsDialog(title,tips,buttonName,onClickListener);	
	}
	
	public void showTipsDialog(String title,String tips,String buttonName) {
		showTipsDialog(title,tips,buttonName,new OnClickListener() {
			@Override
			public void onClick(View v) {
				tipsDiaglog.dismiss();
			}
		});
	}
	
	public boolean isShowing() {
		// Reports only the tips dialog, not the other dialog fields.
		return tipsDiaglog!=null? tipsDiaglog.isShowing() : false;
	}
	
	public void showTipsDialog(String title,String tips) {
		showTipsDialog(title,tips,getString(R.string.dialog_offline_buttonname));
	}
	
	public void showOfflineTipsDialog() {
		// Goes through the custom tips dialog, not tipsDiaglog, so isShowing() does not reflect
		// it.
		showCustomTipsDialog(getString(R.string.dialog_offline_title), getString(R.string.dialog_offline_tips), "确定");
	}
	
	
	
	public void showDialogWithtwoButton(String title,String tips,String buttonName1,String buttonName2,OnClickListener onClickListener1,OnClickListener onClickListener2) {
		twoButton = new TipsDiaglog(this);
		twoButton.showDialogWithtwoButton(title, tips, buttonName1, buttonName2, onClickListener1, onClickListener2);
	}	
	
	public void showDialogWithtwoButton(String title,String tips,String buttonName1,int btnColor1, 
		String buttonName2,int btnColor2,OnClickListener onClickListener1,OnClickListener onClickListener2) {
		twoButton = new TipsDiaglog(this);
		twoButton.showDialogWithtwoButton(title, tips, buttonName1, btnColor1, buttonName2, btnColor2, onClickListener1, onClickListener2);
	}

	public void disDialogWithtwoButton() {
		twoButton.dismiss();
	}
	
	public void showEditTextDiaglog(String tips,OnClickListener onClickListener) {
		if (editTextDiaglog != null) {
			editTextDiaglog.dismiss();
			editTextDiaglog = null;
		}
		editTextDiaglog = new EditTextDiaglog(this);
		editTextDiaglog.showDialogWithTips(tips, onClickListener);
		// show() runs only while the activity is not finishing and the dialog is not already up.
		if (!mActivity.isFinishing() && !editTextDiaglog.isShowing()) {
			editTextDiaglog.show();
		}
	}
	
	public void showEditTextDiaglog(String tips,String hint,int type,OnClickListener onClickListener) {
		if (editTextDiaglog != null) {
			editTextDiaglog.dismiss();
			editTextDiaglog = null;
		}
		editTextDiaglog = new EditTextDiaglog(this);
		editTextDiaglog.showDialogWithTips(tips,hint,type, onClickListener);
		if (!mActivity.isFinishing() && !editTextDiaglog.isShowing()) {
			editTextDiaglog.show();
		}
	}
	
	public void showEditDrinkNumDiaglog(OnClickListener onClickListener) {
		if (editDrinkNumDiaglog != null) {
			editDrinkNumDiaglog.dismiss();
			editDrinkNumDiaglog = null;
		}
		editDrinkNumDiaglog = new EditDrinkNumDiaglog(this);
		// Passes null tips, so the prompt text depends on EditDrinkNumDiaglog itself.
		editDrinkNumDiaglog.showDialogWithTips(null,onClickListener);
		if (!mActivity.isFinishing() && !editDrinkNumDiaglog.isShowing()) {
			editDrinkNumDiaglog.show();
		}
	}
	
	public void showEditDrinkNumDiaglog(String tips,OnClickListener onClickListener) {
		if (editDrinkNumDiaglog != null) {
			editDrinkNumDiaglog.dismiss();
			editDrinkNumDiaglog = null;
		}
		editDrinkNumDiaglog = new EditDrinkNumDiaglog(this);
		// Unlike the one-argument overload, no guarded show() call follows here.
		editDrinkNumDiaglog.showDialogWithTips(tips, onClickListener);
	}
	
	public void hideEditDrinkNumDiaglog() {
		if (editDrinkNumDiaglog != null) {
			editDrinkNumDiaglog.dismiss();
			// Dropping the reference makes getEditDrinkNumText return "" afterwards.
			editDrinkNumDiaglog = null;
		}
	}
	
	public String getEditDrinkNumText() {
		return editDrinkNumDiaglog!= null ? editDrinkNumDiaglog.getText() : "";
	}
	
	
	public String getEditDialogText() {
		return editTextDiaglog!= null ? editTextDiaglog.getText() : "";
	}
	
	public void showRenameDiaglog(String tips,OnClickListener onClickListener) {
		if (renameDiaglog != null) {
			renameDiaglog.dismiss();
			renameDiaglog = null;
		}
		renameDiaglog = new ReNameDiaglog(this);
		renameDiaglog.showReNameDiaglog(tips, onClickListener);
	}
	
	public String getRenameDialogText() {
		return renameDiaglog!= null ? renameDiaglog.getText() : "";
	}
	public void hideRenameDialog() {
		// Needs showRenameDiaglog to have run first, since renameDiaglog starts null and is never
		// reset here.
		renameDiaglog.dismiss();
	}
	public void showImageDiaog(int id,String text1,String text2) {
		// The image dialog shares the tips slot, so it replaces any tips dialog and the tips hide
		// methods close it.
		if (tipsDiaglog != null) {
			tipsDiaglog.dismiss();
			tipsDiaglog = null;
		}
		tipsDiaglog = new TipsDiaglog(this);
        tipsDiaglog.showDialogWithImage(id,text1,text2,new OnClickListener() {
		@Override
			public void onClick(View v) {
                tipsDiaglog.dismiss();
		}});
	}
	
	public void showPromptDiglog(String msg){
		// The click listener reads the field, so it closes whichever prompt the field holds when
		// clicked.
		dialog=CustomDialog.createErrorDialog(this, "提示", msg, new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	
	public void dismissDialog(){
		// A dialog that is no longer showing keeps its reference here.
		if (dialog!=null&&true==dialog.isShowing()) {
		dialog.dismiss();
		dialog = null;
		}
	}
	/**
	 * This, hideTipsDiaglog and hideDialog behave the same: they dismiss without nulling, so
	 * getTipsDiaglogMessage still returns the old text.
	 */
	public void dismissTipsDiaglog() {
		if (tipsDiaglog != null) {
			tipsDiaglog.dismiss();
		}
	}
	
	public void hideTipsDiaglog(){
		if (tipsDiaglog != null) {
			tipsDiaglog.dismiss();
		}
	}
	
	public void hideEditTextDiaglog() {
		if (editTextDiaglog != null) {
			editTextDiaglog.dismiss();
		}
	}
	
	
	public void hideDialog(){
		if (tipsDiaglog != null) {
			tipsDiaglog.dismiss();
		}
	}
	
	public boolean isPasswordSame(String password1, String password2) {
		// Requires at least 6 characters, the lower end of the range in isPassword, e.g.
		// "abc123" twice gives true and a 5-character pair gives false. A null password1 throws.
		return password1.length() >= 6 && password1.equals(password2);
	}
	
	public boolean isEmpty(String str){
		// Only null or zero length count as empty; "  " gives false.
		if((null == str) || str.isEmpty()){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 验证码格式验证（6位）
	 */
	public boolean isVerifycode(String verifycode){
		boolean flag = false;
		// A null code fails the equals check and then throws on length().
		if("".equals(verifycode)){
			showCustomTipsDialog("请输入验证码");
		}else{
			if(verifycode.length() != 6){
				showCustomTipsDialog("请输入正确的验证码");
			}else{
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 密码长度校验（6-16位）
	 */
	public boolean isPassword(String password){
		boolean flag = false;
		if(TextUtils.isEmpty(password)){
			showCustomTipsDialog("请输入密码");
		}else{
			// The range is inclusive: 5 characters fail, while 6 and 16 pass.
			if(password.length() < 6 || password.length() > 16){
				showCustomTipsDialog(getString(R.string.input_passwd_hint3));
			}else{
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 昵称校验（1-16位）
	 */
	public boolean isNicename(String nickname){
		boolean flag = false;
		if(TextUtils.isEmpty(nickname)){
			showCustomTipsDialog("请输入昵称！");
		}else{
			// The empty case is caught above, so 1 to 16 characters pass and 17 fail.
			if(nickname.length() > 16){
				showCustomTipsDialog("昵称仅支持1-16位数字、字母和符号");
			}else{
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 手机号校验
	 */
	public boolean isPhoneNum(String phoneNum){
		boolean flag = false;
		if(TextUtils.isEmpty(phoneNum)){
			showCustomTipsDialog("请输入手机号");
		}else{
			// checkPhone checks only the leading "1" and the length of 11.
			if(!checkPhone(phoneNum)){
				showCustomTipsDialog("请输入正确的手机号");
			}else{
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * 邮箱校验
	 */
	public boolean isEmail(String email){
		boolean flag = false;
		// checkEmail treats null and blank input as invalid, so no separate empty prompt appears.
		if(!checkEmail(email)){
			showCustomTipsDialog("请输入正确的邮箱");
		}else{
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 手机号格式检查（以1开头且为11位）
	 */
	public boolean checkPhone(String phone){
		// For example, "1" followed by ten more characters passes, while a string of 11 characters
		// starting with "2", or of 10 starting with "1", fails.
		if(phone.startsWith("1") && phone.length() == 11){
            return true;
        }else {
        	return false;
        }
    }
	
	/**
	 * 邮箱格式检查
	 */
	public boolean checkEmail(String email){
		if(email == null || email.trim().equals("")){
			return false;
		}
		String emailRegular = "^[a-z0-9A-Z]((?:[-|\\.][_|\\.]?|_)?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		// The pattern is compiled anew on every call.
		Pattern regex = Pattern.compile(emailRegular);
        Matcher matcher = regex.matcher(email);
        return matcher.matches();
	}
	
	public static boolean emailFormat(String email) {
		boolean tag = true;
		final String pattern1 = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		final Pattern pattern = Pattern.compile(pattern1);
		final Matcher mat = pattern.matcher(email);
		// find() with a pattern anchored by ^ and $ acts as a full match; a null email throws in
		// matcher().
		if (!mat.find()) {
			tag = false;
		}
		return tag;
	}
	
	public void showCustomTipsDialog(String title, String tips, String buttonName, OnClickListener onClickListener) {
		// When the activity is finishing, nothing changes, and the previous customTipsDialog
		// reference stays.
		if (!isFinishing()) {
			if (customTipsDialog != null) {
				customTipsDialog.dismiss();
				customTipsDialog = null;
			}
			customTipsDialog = new CustomTipsDialog(this);
			customTipsDialog.showTipsDialog(title, tips, buttonName, onClickListener);
		}
	}
	
	public CustomTipsDialog getCustomTipsDialog() {
		return customTipsDialog;
	}
	
	public void showCustomTipsDialog(String title, String tips, String buttonName) {
		showCustomTipsDialog(title, tips, buttonName, null);
	}
	
	public void showCustomTipsDialog(String tips) {
		// Null title, button and listener are passed through, leaving their defaults to
		// CustomTipsDialog.
		showCustomTipsDialog(null, tips, null, null);
	}
	
	public void dismissCustomTipsDialog() {
		if (customTipsDialog != null && customTipsDialog.isShowing()) {
			// The reference is nulled only when it was showing, so a hidden dialog is still
			// returned by getCustomTipsDialog.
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
		// True only when a progress dialog exists and is showing.
		return progressDialog!=null&&progressDialog.isShowing() ? true : false;
	}

	public boolean isShowTipsDialog() {
		return tipsDiaglog==null? false : tipsDiaglog.isShowing();
	}

	public void showProgress(String tips) {
		// Unlike the no-argument overload, a progress dialog that is showing is kept and its text
		// is not changed. A hidden one is replaced without being dismissed.
		if (!isFinishing() && (progressDialog == null || !progressDialog.isShowing())) {
			progressDialog = new LoadingDialog(this);
			progressDialog.showProgress(tips);
		}
	}
	
	
	public void dismissProgress() {
		// The reference is kept, so onDestroy dismisses this instance again later.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
