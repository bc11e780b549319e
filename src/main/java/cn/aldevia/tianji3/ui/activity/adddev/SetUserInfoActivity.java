/*
 * Lets the user set sex, height and birthday during device setup and saves them to the server.
 * onCreate binds the views, attaches click handling, and loads the current values with a GET; the
 * answer fills the three text fields, or shows prompt text where the server holds no value. Each
 * row opens a bottom dialog preset from that row's current text. Confirming writes the choice back
 * to the text and to the User singleton, and for sex and height also to the account's SPUserInfo.
 * The finish button rejects any field still showing its prompt, then posts the values through
 * saveInfo2Server.
 */
package cn.aldevia.tianji3.ui.activity.adddev;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.AccountManager;
import cn.aldevia.tianji3.module.user.SPUserInfo;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.view.dialog.AgeDialog;
import cn.aldevia.tianji3.ui.view.dialog.HightDialog;
import cn.aldevia.tianji3.ui.view.dialog.SelectDateDialog;
import cn.aldevia.tianji3.ui.view.dialog.SexDialog;
import cn.aldevia.tianji3.utils.AgeUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;

public class SetUserInfoActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.tv_hight)
    TextView tvHight;
    @Bind(R.id.tv_age)
    TextView tvAge;
    @Bind(R.id.btn_return)
    ImageButton mBtnReturn;
    @Bind(R.id.sex_layout)
    RelativeLayout mSexLayout;
    @Bind(R.id.hight_layout)
    RelativeLayout mHightLayout;
    @Bind(R.id.age_layout)
    RelativeLayout mAgeLayout;
    @Bind(R.id.bt_finish)
    Button mBtFinish;
    private SexDialog sexDialog;
    private AgeDialog ageDialog;
    private HightDialog hightDialog;
    private SPUserInfo userinfo;
    /**
     * Height in cm last confirmed in the height dialog.
     */
    private int mHight;
    private boolean fromUserTz;
    private SelectDateDialog selectDateDialog;
    /**
     * The single yyyy-MM-dd pattern used both to parse the shown birthday and to format the picked
     * date, so tvAge text such as 1990-01-01 can be read and written the same way.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Raw values from the last getUserinfo answer: sex "1" or "2" maps to a label, any other value
     * means unset, and height "0" means unset.
     */
    private String sex2Server;
    private String birthday2Server;
    private String height2Server;
    private String weight2Server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_info);
        fromUserTz = getIntent().getBooleanExtra("fromUserTz", false);
        TianjiApplication.getInstance().add_AddDevActivitytoList(this);


        // Must come before the setOnClickListener calls, because the bound fields are null until
        // bind runs.
        ButterKnife.bind(this);
        mBtnReturn.setOnClickListener(this);
        mBtFinish.setOnClickListener(this);
        mSexLayout.setOnClickListener(this);
        mHightLayout.setOnClickListener(this);
        mAgeLayout.setOnClickListener(this);

        getUerInfo();
    }

    private void getUerInfo() {
        // dismissProgress runs in both callbacks. In onSuc it also runs after a JSON failure,
        // because the catch block ends before it.
        showProgress();

        Map<String, String> paramsMap = new HashMap<>();

        HttpUtils.getByMap("http://api.health.example/webapp/User/getUserinfo", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String jsonObject) {
                JSONObject newJsonObj;
                try {
                    int status = new JSONObject(jsonObject).getInt("status");
                    // tvSex is null once onDestroy has unbound the views, so an answer that
                    // arrives after the screen has closed is ignored instead of touching cleared
                    // fields.
                    if (status == 1 && tvSex != null) {
                        new JSONObject(jsonObject).getString("message");
                        newJsonObj = new JSONObject(jsonObject);

                        // All four keys must be present in result. If one is missing, getString
                        // throws and the rest of the fill is skipped.
                        sex2Server = newJsonObj.getJSONObject("result").getString("sex");
                        birthday2Server = newJsonObj.getJSONObject("result").getString("birthday");
                        height2Server = newJsonObj.getJSONObject("result").getString("height");
                        weight2Server = newJsonObj.getJSONObject("result").getString("weight");


                        // Code 1 shows 男 and code 2 shows 女; any other code shows the select-sex
                        // prompt.
                        if (sex2Server.equals("1")) {
                            tvSex.setText("男");
                        } else if (sex2Server.equals("2")) {
                            tvSex.setText("女");
                        } else {
                            tvSex.setText("请选择性别");
                        }
                        // A height of "0" shows the prompt. Otherwise "172" becomes "172cm", the
                        // form that showHightDialog and saveInfo2Server later split at "c".
                        if ("0".equals(height2Server)) {
                            tvHight.setText("请选择身高");
                        } else {
                            tvHight.setText(height2Server + "cm");

                        }
                        // An empty birthday shows the prompt. Any other value is shown unchanged,
                        // and showAgeDialog can only parse it if it is in yyyy-MM-dd form.
                        if ("".equals(birthday2Server)) {
                            tvAge.setText("请选择出生日期");
                        } else {
                            tvAge.setText(birthday2Server);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgress();
            }
            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Only an HttpException carries a response body, which is parsed as JSON. Any
                // other throwable goes straight to dismissProgress.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            jsonObject.getString("message");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dismissProgress();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the binder's unbind, which nulls the eight bound fields; this is what makes the
        // tvSex null check in getUerInfo work.
        ButterKnife.unbind(this);
    }

    /**
     * Turns the sex dialog's value into a label: 0 gives 男, any other value gives 女, and an empty
     * string is returned if no dialog has been opened yet.
     */
    public String getSexDialogText() {
        return sexDialog != null ? sexDialog.getSex() == 0 ? "男" : "女" : "";
    }



    /**
     * Empty until the age dialog exists; otherwise returns the dialog's age as text.
     */
    public String getAgeDialogText() {
        return ageDialog != null ? ageDialog.getAge() + "" : "";
    }



    /**
     * Empty until the height dialog exists; otherwise returns the dialog's height as text.
     */
    public String getHightDialogText() {
        return hightDialog != null ? hightDialog.getHight() + "" : "";
    }


    private void showSexDialog() {
        // A new dialog is built on each open, and the field is replaced, so getSexDialogText reads
        // the latest one.
        sexDialog = new SexDialog(SetUserInfoActivity.this);
        Window window = sexDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        String sex = tvSex.getText().toString();
        // When the prompt is showing, the dialog is preset to 男; otherwise the current label is
        // passed back in.
        if ("请选择性别".equals(sex)) {
            sexDialog.setSex("男");
        } else {
            sexDialog.setSex(sex);
        }
        sexDialog.showSetSexDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexDialog.dismiss();
                // On confirm, the dialog's raw sex value goes to SPUserInfo, its label to tvSex,
                // and its server code to User. For example, value 0 gives 男 and code "1".
                userinfo = AccountManager.getInstance().getSpUserInfo();
                userinfo.setSex(sexDialog.getSex() + "");
                tvSex.setText(getSexDialogText());
                User.getInstance().setSex(chooseSexType(getSexDialogText()) + "");

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sexDialog.dismiss();

            }
        });


    }

    /**
     * Converts a label to the server's sex code: 男 gives 1, 女 gives 2, and any other text, a
     * prompt included, gives 3.
     */
    private int chooseSexType(String sex) {
        int type = 3;

        switch (sex) {
            case "男":
                type = 1;
                break;
            case "女":
                type = 2;
                break;

            default:
                break;
        }
        return type;

    }


    private void showHightDialog() {
        hightDialog = new HightDialog(SetUserInfoActivity.this);
        Window window = hightDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        String tvHeight = tvHight.getText().toString();
        // The prompt is treated as 160cm. Otherwise the text before the first "c" is parsed, so
        // "175cm" gives 175, and text that is not a number falls back to 160.
        if ("请选择身高".equals(tvHeight)) {
            tvHeight = "160cm";
        }
        try {
            int h = Integer.parseInt(tvHeight.split("c")[0]);
            hightDialog.setHight(h);
        } catch (NumberFormatException e) {
            hightDialog.setHight(160);
        }

        hightDialog.showHightDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hightDialog.dismiss();
                // On confirm, the height is stored in SPUserInfo through setZip, in mHight, in
                // tvHight with the "cm" suffix that later parsing relies on, and in User.
                userinfo = AccountManager.getInstance().getSpUserInfo();
                userinfo.setZip(hightDialog.getHight() + "");
                mHight = hightDialog.getHight();
                tvHight.setText(mHight + "cm");
                User.getInstance().setHight(mHight + "");

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hightDialog.dismiss();
            }
        });
    }

    private void showAgeDialog() {
        String time = tvAge.getText().toString().trim();
        // The dialog is given the current time when built. The prompt then presets 1990-01-01, and
        // any other text is parsed; if parsing fails, setDate is skipped.
        selectDateDialog = new SelectDateDialog(this, new Date(System.currentTimeMillis()));

        selectDateDialog.setTitle("出生日期");
        if ("请选择出生日期".equals(time)) {
            try {
                selectDateDialog.setDate(format.parse("1990-01-01"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            try {
                selectDateDialog.setDate(format.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        Window window = selectDateDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        selectDateDialog.showDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDateDialog.dismiss();
                Date date = selectDateDialog.getDate();
                String str = format.format(date);
                LogUtil.d_test("str=" + str);
                tvAge.setText(str);

                // Both the birthday and the age AgeUtils computes from it go to User.
                // saveInfo2Server reads the age from User, so its age parameter follows the last
                // date picked here.
                User.getInstance().setBirthday(str);
                int age = AgeUtils.getAge(str);
                User.getInstance().setAge(age);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Dispatches on view id the five listeners set in onCreate.
        switch (view.getId()) {
            case R.id.btn_return:
                finish();
                break;
            case R.id.sex_layout:
                showSexDialog();
                break;
            case R.id.hight_layout:
                showHightDialog();

                break;
            case R.id.age_layout:
                showAgeDialog();

                break;
            case R.id.bt_finish:
                // Checks sex, then height, then birthday. It stops at the first field whose text
                // equals its prompt string resource and shows a single toast.
                if (tvSex.getText().toString().equals(getString(R.string.chooseSex))) {
                    ToastUtils.showToast(this, "请选择性别");
                }
                else if (tvHight.getText().toString().equals(getString(R.string.choosehigh))) {
                    ToastUtils.showToast(this, "请选择身高");
                }else if (tvAge.getText().toString().equals(getString(R.string.choosebirthday))) {
                    ToastUtils.showToast(this, "请选择出生日期");

                } else {
                    //调用接口设置用户信息
                    saveInfo2Server();
                    // The request is asynchronous. The "updateUserInfo" and "info" events and
                    // finish() happen when it answers, and only on status 1.
                }
                break;

        }
    }

    /**
     * 调用接口设置用户信息
     */
    private void saveInfo2Server() {
        // Progress is dismissed in both callbacks.
        showProgress();

        Map<String, String> paramsMap = new HashMap<>();
        // Sex, birthday and height come from the on-screen text; nick name, weight, labour
        // intensity and age come from User. For example, "女" and "165cm" send sex 2 and height
        // 165.
        paramsMap.put("nick_name", User.getInstance().getNicename());
        String sex = tvSex.getText().toString();
        int sexType = chooseSexType(sex);
        paramsMap.put("sex", sexType +"");
        paramsMap.put("birthday", tvAge.getText().toString());
        paramsMap.put("height", tvHight.getText().toString().split("c")[0]);
        paramsMap.put("weight", User.getInstance().getWeight());
        paramsMap.put("labour_intensity", User.getInstance().getLabourStrength());
        paramsMap.put("age", String.valueOf(User.getInstance().getAge()));
        paramsMap.put("doSubmit", "1");


        HttpUtils.postByMapPlus("http://api.health.example/webapp/User/setUserinfo", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String jsonObject) {
                try {
                    // Only status 1 posts the two FirstEvent messages and closes the screen. Any
                    // other status shows the server's message, or an empty toast if optString
                    // finds none.
                    int status = new JSONObject(jsonObject).getInt("status");
                    if (status == 1) {
                        new JSONObject(jsonObject).getString("message");

                        //通知个人信息界面更新
                        EventBus.getDefault().post(new FirstEvent("updateUserInfo"));
                        EventBus.getDefault().post(new FirstEvent("info"));
                        finish();
                    } else {
                        ToastUtils.showToast(SetUserInfoActivity.this, new JSONObject(jsonObject).optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgress();
            }
            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // An error body that is JSON with a message is shown as a toast. Any other failure
                // only dismisses progress.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            ToastUtils.showToast(SetUserInfoActivity.this, jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dismissProgress();
            }
        });
    }
}
