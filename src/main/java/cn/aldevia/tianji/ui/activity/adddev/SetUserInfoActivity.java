package cn.aldevia.tianji.ui.activity.adddev;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji.R;
import cn.aldevia.tianji.TianjiApplication;
import cn.aldevia.tianji.module.http.HttpManageSan;
import cn.aldevia.tianji.module.user.AccountManager;
import cn.aldevia.tianji.module.user.SPUserInfo;
import cn.aldevia.tianji.module.user.User;
import cn.aldevia.tianji.ui.activity.base.BaseActivity;
import cn.aldevia.tianji.ui.activity.main.MainActivity;
import cn.aldevia.tianji.ui.view.dialog.AgeDialog;
import cn.aldevia.tianji.ui.view.dialog.HightDialog;
import cn.aldevia.tianji.ui.view.dialog.SexDialog;
import cn.aldevia.tianji.utils.LogUtil;
import cn.aldevia.tianji.utils.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 *
 * 三代设置用户信息
 */
public class SetUserInfoActivity extends BaseActivity {
	/*修改姓名tag*/
	private static final int EDIT_NAME = 1;
	/*修改性别tag*/
	private static final int EDIT_SEX = 2;
	/*修改身高tag*/
	private static final int EDIT_HIGHT = 3;
	/*修改年龄tag*/
	private static final int EDIT_AGE = 4;
	/**
	 * Bound by ButterKnife in onCreate and set back to null in onDestroy through the generated
	 * unbind.
	 */
	@Bind(R.id.tv_sex)TextView tvSex;
    @Bind(R.id.tv_hight)TextView tvHight;
    @Bind(R.id.tv_age)TextView tvAge;
    private SPUserInfo userinfo;
    private SexDialog sexDialog;
    private HightDialog hightDialog;
    private AgeDialog ageDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_info);
        // The activity joins the application's add-device list, so exit_AddDevActivities in
        // onBtFinishClick includes it.
        TianjiApplication.getInstance().add_AddDevActivitytoList(this);
        ButterKnife.bind(this);

        // refresh writes into the bound TextViews, so it has to run after ButterKnife.bind.
        refresh();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_return)
    void onBtnReturnClick(){
        finish();
    }

    @OnClick(R.id.bt_finish)
    void onBtFinishClick(){
        /**
         * 完成
         */
        TianjiApplication.getInstance().exit_AddDevActivities();
        // The add-device activities are exited first, then MainActivity is started from this
        // context.
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * Opens the height dialog. ButterKnife binds by view id, so the method's name does not decide
     * which dialog opens.
     */
    @OnClick(R.id.hight_layout)
    void onBtnSexLayoutClick(){
        /**
         * 设置身高
         */
       showHightDialog();
    }


    @OnClick(R.id.sex_layout)
    void onBtnHightLayoutClick(){
        /**
         * 设置性别
         */
       showSexDialog();
    }


    @OnClick(R.id.age_layout)
    void onBtnAgeLayoutClick(){
        /**
         * 设置年龄
         */
        showAgeDialog();
    }
    /**
     * Sex 0 maps to 男 and any other value maps to 女. Returns an empty string if the sex dialog has
     * never been opened.
     */
    public String getSexDialogText(){
        String str = "";
        if (sexDialog != null){
            if (sexDialog.getSex() == 0){
                str="男";
            }else{
                str="女";
            }
        }

        return str;
    }
    /**
     * Returns an empty string until the age dialog has been opened once.
     */
    public String getAgeDialogText(){
        String str = "";
        if (ageDialog!=null){
            str=""+ageDialog.getAge();
        }

        return str;
    }
    /**
     * Returns an empty string until the height dialog has been opened once.
     */
    public String getHightDialogText(){
        String str = "";
        if (hightDialog!=null){
            str=""+hightDialog.getHight();
        }

        return str;
    }

    /**
     * Sends one profile update. On response code 0, type picks which local caches are updated.
     * editinfo itself is changed here: a null sex is filled in and 男/女 become "0"/"1".
     */
    private void editInfo(SPUserInfo editinfo,final int type){
        showProgress("请求中...");
        Map map = new HashMap<String,Object>();
        map.put("name",getEditDialogText());
        map.put("zip",editinfo.getZip());
        // A null sex falls back to the User value. Values that are already "0" or "1" pass through
        // both checks unchanged.
        if (editinfo.getSex() == null ){
            editinfo.setSex(User.getInstance().getSex());
        }
        if (editinfo.getSex().equals("男")){
            editinfo.setSex("0");
        }
        if (editinfo.getSex().equals("女")){
            editinfo.setSex("1");
        }
        map.put("sex",editinfo.getSex());
        map.put("b_year",editinfo.getB_year());
        map.put("b_month",editinfo.getB_month());
        map.put("b_day",editinfo.getB_day());
        // Height travels in the "zip" key, because the height dialog stores it with setZip.
        String body = new Gson().toJson(map);
        Logger.d("editInfo"+ body);
        HttpManageSan.getInstance().editInfo(SharedPreferencesUtil.queryValue("SP_TOKEN"), body, new HttpManageSan.ResultCallback<String>(){

            @Override
            public void onError(Header[] headers, HttpManageSan.Error error) {
                SetUserInfoActivity.this.hideEditTextDiaglog();
                SetUserInfoActivity.this.dismissProgress();
                if (error != null) {
                    Toast.makeText(SetUserInfoActivity.this,error.getMsg(),
                            Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(SetUserInfoActivity.this,
                            "网络错误",
                            Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onSuccess(int code, String response) {
                SetUserInfoActivity.this.hideEditTextDiaglog();
                try {
                    HttpManageSan.EesponseEntity entry = new Gson().fromJson(response, HttpManageSan.EesponseEntity.class);
                    String msg = "";
                    // Code 0 is success and 1 is a signature error. Code 2 and any other code show
                    // the server's response_msg.
                    switch (entry.getResponse_code()) {
                        case 1: {
                            msg="签名错误";
                            break;
                        }
                        case 2: {
                            msg=entry.getResponse_msg();
                            break;
                        }
                        case 0: {
                            // The success branch dismisses progress itself and returns, so it
                            // skips the shared toast and the dismissProgress at the end.
                            SetUserInfoActivity.this.dismissProgress();
                            Toast.makeText(SetUserInfoActivity.this,
                                    "修改成功",
                                    Toast.LENGTH_LONG).show();
                            LogUtil.LogXlink("getResponse_code" + response);
                            // The values are read from the dialogs when the response arrives, not
                            // when the request was sent.
                            switch (type){
                                case EDIT_NAME: {
                                    AccountManager.getInstance().getSpUserInfo().setName(getEditDialogText());
                                    AccountManager.getInstance().getSpUserInfo().setNick_name(getEditDialogText());
                                    User.getInstance().setNicename(getEditDialogText());
                                    refresh();
                                    break;
                                }
                                case EDIT_SEX: {
                                    AccountManager.getInstance().getSpUserInfo().setSex(getSexDialogText());
                                    User.getInstance().setSex(getSexDialogText());
                                    refresh();
                                    break;
                                }
                                case EDIT_AGE: {
                                    // Uses the birth year, month and day that showAgeDialog placed on
                                    // userinfo before the request.
                                    AccountManager.getInstance().getSpUserInfo().setB_year("" + userinfo.getB_year());
                                    AccountManager.getInstance().getSpUserInfo().setB_month("" + userinfo.getB_month());
                                    AccountManager.getInstance().getSpUserInfo().setB_day("" + userinfo.getB_day());

                                    User.getInstance().setYear(""+userinfo.getB_year());
                                    User.getInstance().setMonth(""+userinfo.getB_month());
                                    User.getInstance().setAge(ageDialog.getAge());
                                    refresh();
                                    break;
                                }
                                case EDIT_HIGHT: {
                                    // Height is kept in the zip field locally as well, matching
                                    // the body sent to the server.
                                    AccountManager.getInstance().getSpUserInfo().setZip(getHightDialogText());
                                    User.getInstance().setHight(getHightDialogText());
                                    refresh();
                                    break;
                                }
                                default:break;
                            }
                            return;
                        }
                        default: {
                            msg = entry.getResponse_msg(); break;
                        }
                    }
                    // Reached only for response codes other than 0.
                    Toast.makeText(SetUserInfoActivity.this,
                            "修改:" + msg,
                            Toast.LENGTH_LONG).show();
                }catch (JsonSyntaxException e) {

                    Toast.makeText(SetUserInfoActivity.this,
                            "修改失败:JSON解析失败",
                            Toast.LENGTH_LONG).show();
                }
                // Runs after every non-success outcome, including a JSON parse failure.
                SetUserInfoActivity.this.dismissProgress();
            }

        });
    }
    //刷新界面数据
    private void refresh(){
        if (tvSex == null) return;
        // Sex is shown as stored in User (男/女). Height gets a "cm" suffix.
        tvSex.setText(User.getInstance().getSex());
        tvHight.setText(User.getInstance().getHight()+"cm");
        tvAge.setText(""+User.getInstance().getAge());
    }

    private SPUserInfo copySpUserInfo(){
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(AccountManager.getInstance().getSpUserInfo()), SPUserInfo.class);
    }

    private void showSexDialog(){
        // A new dialog is made on every open, and the field keeps the latest one for
        // getSexDialogText.
        sexDialog = new SexDialog(SetUserInfoActivity.this);
        Window window = sexDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        String sex = User.getInstance().getSex();
        // Only 男 preselects 0. Any other stored value preselects 1.
        if (sex.equals("男")){
            sexDialog.setSex((byte) 0);
        }else{
            sexDialog.setSex((byte) 1);
        }

        sexDialog.showSetSexDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexDialog.dismiss();
                userinfo = copySpUserInfo();
                // Stores "0" or "1", which editInfo passes through unchanged.
                userinfo.setSex(""+sexDialog.getSex());
                editInfo(userinfo,EDIT_SEX);

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexDialog.dismiss();
            }
        });
    }
    private void showHightDialog(){
        hightDialog = new HightDialog(SetUserInfoActivity.this);
        Window window = hightDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        String hight = User.getInstance().getHight();
        // Falls back to 173 when the stored height is not an integer, e.g. "172.5" gives 173.
        int hightnum = 173;
        try {
            hightnum = Integer.parseInt(hight);
            hightDialog.setHight(hightnum);
        }catch (NumberFormatException e){
            hightDialog.setHight(173);
        }

        hightDialog.showHightDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hightDialog.dismiss();
                userinfo = copySpUserInfo();
                userinfo.setZip(""+ hightDialog.getHight());
                editInfo(userinfo,EDIT_HIGHT);

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hightDialog.dismiss();
            }
        });
    }
    private void showAgeDialog(){
        ageDialog = new AgeDialog(SetUserInfoActivity.this);
        Window window = ageDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle); // 添加动画
        int age = User.getInstance().getAge();
        ageDialog.setAge(age);
        ageDialog.showAgeDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageDialog.dismiss();
                int age = ageDialog.getAge();
                Calendar ca = Calendar.getInstance();
                int cur_your = ca.get(Calendar.YEAR);
                // Birth year is the current year minus the chosen age, e.g. age 30 gives the
                // current year minus 30. Month is fixed at 1 and day at "0".
                int your = cur_your - ageDialog.getAge();
                int month = 1;
                userinfo = copySpUserInfo();
                userinfo.setB_year(""+your);
                userinfo.setB_month(""+month);
                userinfo.setB_day("0");
                editInfo(userinfo,EDIT_AGE);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageDialog.dismiss();
            }
        });
    }

}
