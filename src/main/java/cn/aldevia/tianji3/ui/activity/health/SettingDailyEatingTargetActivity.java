/*
 * Lets the user adjust height, weight and labour strength, then computes a suggested daily calorie
 * intake from them and saves the profile. onCreate seeds the height and weight fields from the
 * User singleton. The two pickers and the chooser activity write back into those fields and their
 * text views. Pressing calculate shows the figure in a dialog. Confirming posts the profile to the
 * server; on success it updates the cached user JSON and the User singleton, sends a broadcast and
 * finishes with the calorie value as its result, while a failed request leaves the screen open.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.AccountManager;
import cn.aldevia.tianji3.module.user.SPUserInfo;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.main.LabourStrengthChooseActivity;
import cn.aldevia.tianji3.ui.view.dialog.HightDialog;
import cn.aldevia.tianji3.ui.view.dialog.WeightDialog;
import cn.aldevia.tianji3.ui.view.fastview.TopBarViewUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.MathUtils;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class SettingDailyEatingTargetActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.relative_topbar)
    RelativeLayout relative_topbar;

    @Bind(R.id.ll_height)
    LinearLayout mLlHeight;
    @Bind(R.id.ll_weitht)
    LinearLayout mLlWeitht;
    @Bind(R.id.ll_labour_strength)
    LinearLayout mLlLabourStrength;
    @Bind(R.id.btn_calculate)
    Button mBtnCalculate;

    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_left)
    TextView mTvLeft;
    @Bind(R.id.frame_left)
    FrameLayout mFrameLeft;
    @Bind(R.id.iv_right)
    ImageView mIvRight;
    @Bind(R.id.tv_right)
    TextView mTvRight;
    @Bind(R.id.frame_right)
    RelativeLayout mFrameRight;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.tv_height)
    TextView mTvHeight;
    @Bind(R.id.tv_weight)
    TextView mTvWeight;
    @Bind(R.id.tv_labour_strength)
    TextView mTvLabourStrength;

    /**
     * Each dialog is rebuilt every time it opens and kept in a field so its confirm listener can
     * read the chosen value.
     */
    private WeightDialog mWeightDialog;
    private HightDialog hightDialog;
    /**
     * Holds the last weight text read when the weight picker opened, such as "60.0kg".
     */
    private String mWeight;

    /**
     * Current weight and height, used by both the calculation and the upload. They start from the
     * Constant defaults and are overwritten in onCreate and by the picker confirms.
     */
    private float weight = Constant.WEIGHT_DEFAULT;
    private int height = Constant.HEIGHT_DEFAULT;
    private SPUserInfo userinfo;
    private OptionsPickerView pickerView;
    /**
     * Filled with 1 through 300 by initData.
     */
    private  List<Integer> listHeight=new ArrayList<Integer>();

    /**
     * The result extra key for the calculated calorie figure (an int), and the result code sent
     * with it after a successful save.
     */
    public static final String KEY_I_TARGET_CALORISE = "KEY_I_TARGET_CALORISE";
    public static final int SETTING_TARGET_CALORISE_SUC = 0x01;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_daily_eating_target);
        ButterKnife.bind(this);
        TopBarViewUtils.initTopBarView_Img(relative_topbar, this, null, getString(R.string.daily_eating_target));
        // When both stored values are non-empty, a stored "0" counts as unset and falls back to
        // the default. Otherwise each empty value falls back to its default and the other is
        // parsed as it is; for example, height "" with weight "60" gives the default height and a
        // weight of 60.0. Parsing has no guard, so non-numeric text throws here.
        if (!User.getInstance().getWeight().equals("")&&!User.getInstance().getHeight().equals("")){
            height = User.getInstance().getHeight().equals("0") ? Constant.HEIGHT_DEFAULT : Integer.parseInt(User.getInstance().getHeight());
            weight = User.getInstance().getWeight().equals("0") ? Constant.WEIGHT_DEFAULT : Float.parseFloat(User.getInstance().getWeight());
        }else{
            height = User.getInstance().getHeight().equals("") ? Constant.HEIGHT_DEFAULT : Integer.parseInt(User.getInstance().getHeight());
            weight = User.getInstance().getWeight().equals("") ? Constant.WEIGHT_DEFAULT : Float.parseFloat(User.getInstance().getWeight());
        }
        String labour = User.getInstance().getLabourStrength();

        initData();

        // The unit suffixes matter, because the pickers later recover the number from these texts
        // by splitting on "c", or on "." and "k".
        mTvHeight.setText(height + "cm");
        mTvWeight.setText(weight + "kg");
        // This view's text is the labour strength read by the calculation, the upload and the
        // local save, so calculating is refused while the placeholder shows.
        mTvLabourStrength.setText(labour.equals("") ? "请选择" : labour);

        // onClick acts only on the row ids, the calculate button and iv_left. Clicks from the
        // three text views fall through its switch with no effect.
        mTvHeight.setOnClickListener(this);
        mTvWeight.setOnClickListener(this);
        mTvLabourStrength.setOnClickListener(this);
        mBtnCalculate.setOnClickListener(this);

        mLlHeight.setOnClickListener(this);
        mLlWeitht.setOnClickListener(this);
        mLlLabourStrength.setOnClickListener(this);

    }
    private void initData() {
        for (int i = 0;i < 300;i++){
            listHeight.add(i + 1);
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;

            case R.id.ll_height:
                showHightDialog();
                break;
            case R.id.ll_weitht:
                updateWeight();
                break;
            case R.id.ll_labour_strength:
                // Hands the chooser the current text, which may still be the placeholder. Request
                // code 1 is never checked on return, since onActivityResult filters by result code
                // alone.
                Intent intent = new Intent(SettingDailyEatingTargetActivity.this, LabourStrengthChooseActivity.class);
                intent.putExtra("labour_strength_key",mTvLabourStrength.getText().toString());
                startActivityForResult(intent,1);
                break;
            case R.id.btn_calculate:
                targetCaloriseDialog();
                break;
        }
    }

    private void targetCaloriseDialog() {
        // The placeholder text means no labour strength has been chosen yet, so a toast asks for
        // one and nothing is computed.
        if (mTvLabourStrength.getText().toString().equals("请选择")) {
            ToastUtils.showToast(x.app(), "请选择劳动强度");
            return;
        }
        // Computed once, before the dialog opens. The same value is shown in the message and
        // returned as the result extra, so it reflects the height and weight as they were when
        // calculate was pressed.
        int targetCalorise = MathUtils.caculateDailyNeedCaloriesPerKg(mTvLabourStrength.getText().toString(), weight, height);
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.calculate_result)
                .setMessage(getString(R.string.tips_calculate_result_sug_intake, targetCalorise))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showProgress();
                        // Uploads the whole profile: nickname, sex and birthday copied from User,
                        // plus the edited height, weight and labour text. Numbers are sent in
                        // their string forms, such as "170" and "60.5".
                        Map<String,String> paramsMap = new HashMap<String, String>();
                        paramsMap.put("nick_name", User.getInstance().getNicename());
                        paramsMap.put("sex", User.getInstance().getSex());
                        paramsMap.put("birthday", User.getInstance().getBirthday());
                        paramsMap.put("height", "" + height);
                        paramsMap.put("weight", "" + weight);
                        paramsMap.put("doSubmit", "1");
                        paramsMap.put("labour_intensity", "" + mTvLabourStrength.getText().toString());
                        HttpUtils.postByMapPlus("http://api-server.example/webapp/User/setUserinfo", paramsMap, new HttpCallback<String>() {

                            @Override
                            public void onSuc(String jsonObject) {

                                //关闭本页面，刷新上一页
                                Intent intentBroadCast = new Intent("ACTION_UPDATE_EATING");
                                // The broadcast goes out before the local save below, and whether
                                // or not that save succeeds.
                                sendBroadcast(intentBroadCast);

                                // Rewrites only height, weight and labour_intensity in the cached
                                // user JSON under SKEY_USER_INFO_STR, then mirrors them into User
                                // before refreshUser. If the cached string is not valid JSON, the
                                // exception skips the whole local update, yet the result is still
                                // set and the screen still closes.
                                try {
                                    JSONObject jsonUser = new JSONObject(SharedPreferencesUtil.queryValue("SKEY_USER_INFO_STR"));
                                    jsonUser.put("height", ""+height);
                                    jsonUser.put("weight", ""+weight);
                                    jsonUser.put("labour_intensity", ""+mTvLabourStrength.getText().toString());

                                    SharedPreferencesUtil.keepShared("SKEY_USER_INFO_STR", jsonUser.toString());
                                    User user = User.getInstance();
                                    user.setHight(height+ "");
                                    user.setWeight(weight+ "");
                                    user.setLabourStrength(mTvLabourStrength.getText().toString());
                                    user.refreshUser();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The caller reads the new target from the calorie figure stored
                                // under KEY_I_TARGET_CALORISE, sent together with result code
                                // SETTING_TARGET_CALORISE_SUC.
                                Intent resultIntent = new Intent();
                                resultIntent.putExtra(KEY_I_TARGET_CALORISE, targetCalorise);
                                setResult(SETTING_TARGET_CALORISE_SUC, resultIntent);
                                finish();
                                dismissProgress();
                            }

                            @Override
                            public void onErr(Throwable ex, boolean isOnCallback) {
                                // Only an HttpException whose body is JSON with a "message" field
                                // produces a toast. Other failures and unparsable bodies just hide
                                // the progress, leaving the screen open for another try.
                                if (ex instanceof HttpException) { // 网络错误
                                    HttpException httpEx = (HttpException) ex;

                                    try {
                                        String errorResult = httpEx.getResult();
                                        JSONObject jsonObject = new JSONObject(errorResult);
                                        if (jsonObject.has("message")){
                                            String errStr = jsonObject.getString("message");
                                            ToastUtils.showToast(x.app(), errStr);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }


                                }
                                dismissProgress();
                            }
                        });
                    }
                })
                .create();
        alertDialog.show();
    }

    private void showHightDialog() {
        // A fresh dialog is built every time, anchored to the bottom of the screen with the
        // dialogstyle animation.
        hightDialog = new HightDialog(this);
        Window window = hightDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        // Preselects the height currently shown: "175cm" split on "c" gives "175". Text that does
        // not parse falls back to 173.
        String s = mTvHeight.getText().toString();
        try {
            int h = Integer.parseInt(s.split("c")[0]);
            hightDialog.setHight(h);
        } catch (NumberFormatException e) {
            hightDialog.setHight(173);
        }
        hightDialog.showHightDialog(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Confirming changes the height field, its text and User's height in memory only;
                // nothing is uploaded or persisted until calculate is confirmed. The height is
                // also handed to the stored user info object through setZip.
                hightDialog.dismiss();
                userinfo = AccountManager.getInstance().getSpUserInfo();
                userinfo.setZip(hightDialog.getHight() + "");
                height = hightDialog.getHight();
                mTvHeight.setText(height + "cm");
                User.getInstance().setHight(height + "");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hightDialog.dismiss();
            }
        });
    }

    /**
     * 设置用户体重
     */
    private void updateWeight() {
        mWeightDialog = new WeightDialog(this);
        Window window = mWeightDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        // Text such as "60.0kg" splits on "." into "60" and "0kg", and the part before "k" gives
        // 0. The dialog is therefore preset with (59, 0), which is the whole part minus one, with
        // a whole part of 0 kept at 0. Empty text presets (50, 0).
        mWeight = mTvWeight.getText().toString();
        if (!TextUtils.isEmpty(mWeight)) {
            String[] arr = mWeight.split("\\.");
            int index = Integer.parseInt(arr[0]);
            if (index == 0) {
                mWeightDialog.setWeight(0, Integer.parseInt(arr[1].split("k")[0]));
            } else {
                mWeightDialog.setWeight(index - 1, Integer.parseInt(arr[1].split("k")[0]));
            }
        } else {
            mWeightDialog.setWeight(50, 0);
        }
        mWeightDialog.showHightDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWeightDialog.dismiss();
                // As with height, confirming changes the weight field, its text and User's weight
                // in memory only.
                weight = mWeightDialog.getWeight();
                mTvWeight.setText(mWeightDialog.getWeight() + "kg");
                User.getInstance().setWeight(mWeightDialog.getWeight() + "");
                userinfo = AccountManager.getInstance().getSpUserInfo();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWeightDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Filters by result code alone and reads data without a null check, so the chooser must
        // return an intent with that code. A null "selectStr" leaves the current text unchanged.
        if (resultCode == LabourStrengthChooseActivity.R_CODE_SELECT_LABOUR) {
            String selectStr = data.getStringExtra("selectStr");
            if(selectStr != null){
                mTvLabourStrength.setText(selectStr);
            }
        }
    }
}
