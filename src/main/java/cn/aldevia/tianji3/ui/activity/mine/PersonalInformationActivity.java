/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, height, birthday with
 * derived age, weight and labour strength. onCreate binds the views, fills them from the cached
 * User singleton, then fetches the server profile and overwrites the views with it. Each editor
 * dialog or child screen updates a TextView and User, and then saveInfo2Server rebuilds the whole
 * profile from the current view texts and posts it, so the TextViews are the state every save
 * reads. Avatar changes go from camera or gallery to the system crop screen, then become a
 * circular 240-pixel bitmap uploaded as Base64.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.event.BusEvent;
import cn.aldevia.tianji3.module.bean.AddressDtailsEntity;
import cn.aldevia.tianji3.module.bean.AddressModel;
import cn.aldevia.tianji3.module.bean.FamilyMemberBean;
import cn.aldevia.tianji3.module.bean.WarrantyBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.module.http.HttpManageSan;
import cn.aldevia.tianji3.module.user.AccountManager;
import cn.aldevia.tianji3.module.user.SPUserInfo;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.module.user.UserProperty;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.main.LabourStrengthChooseActivity;
import cn.aldevia.tianji3.ui.activity.main.UpdatePasswordActivity;
import cn.aldevia.tianji3.ui.view.ChooseAddressWheel;
import cn.aldevia.tianji3.ui.view.OnAddressChangeListener;
import cn.aldevia.tianji3.ui.view.dialog.AgeDialog;
import cn.aldevia.tianji3.ui.view.dialog.HightDialog;
import cn.aldevia.tianji3.ui.view.dialog.SelectDateDialog;
import cn.aldevia.tianji3.ui.view.dialog.SelectedDialog;
import cn.aldevia.tianji3.ui.view.dialog.SexDialog;
import cn.aldevia.tianji3.ui.view.dialog.WeightDialog;
import cn.aldevia.tianji3.utils.AgeUtils;
import cn.aldevia.tianji3.utils.BitmapSave;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;
import cn.aldevia.tianji3.utils.ToastUtils;
import cn.aldevia.tianji3.utils.Utils;
import cn.aldevia.tianji3.utils.XlinkUtils;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * 个人信息Activity
 */
public class PersonalInformationActivity extends BaseActivity
        implements OnAddressChangeListener, View.OnClickListener {


    // 修改密码
    @Bind(R.id.password_layout)
    RelativeLayout mPasswordLayout;
    //生日提示语
    @Bind(R.id.tv_birthday_tip)
    TextView mTvBirthdayTip;
    // 出生日期
    @Bind(R.id.tv_birthday)
    TextView mTvBirthday;
    // 修改出生日期
    @Bind(R.id.birthday_layout)
    RelativeLayout mBirthdayLayout;


    // 体重提示
    @Bind(R.id.tv_weight_tip)
    TextView mTvWeightTip;
    // 体重
    @Bind(R.id.tv_weight)
    TextView mTvWeight;
    //修改体重
    @Bind(R.id.weight_layout)
    RelativeLayout mWeightLayout;
    // 劳动强度提示语
    @Bind(R.id.tv_labour_tip)
    TextView mTvLabourTip;
    // 劳动强度
    @Bind(R.id.tv_labour)
    TextView mTvLabour;
    // 修改劳动强度
    @Bind(R.id.labour_layout)
    RelativeLayout mLabourLayout;
    // 劳动强度
    private String mStrength2Server;

    // 年龄
    @Bind(R.id.tv_age)
    TextView mTvAge;

    /**
     * Each dialog is created anew every time it opens; these fields keep the latest instance so
     * its click callbacks and the get*DialogText helpers can read the selection.
     */
    private SexDialog sexDialog;
    private AgeDialog ageDialog;
    private HightDialog hightDialog;
    /**
     * Avatar view, looked up in initView and again in the bus handler; it receives cached bitmaps,
     * Glide loads and the circle made from a crop result.
     */
    private ImageView iv_touxing;
    private SelectedDialog selectedDialog;
    private ImageView view_titlebar_leftimage;
    private TextView activity_title;
    private TextView tv_nicename;
    private TextView tv_phone;
    private TextView tv_age;
    private TextView tv_sex;
    private TextView tv_hight;
    private TextView tv_id;
    /**
     * Type codes passed to editInfo; its success branch switches on them to decide which local
     * profile fields to update afterwards.
     */
    private static final int EDIT_NAME = 1;
    private static final int EDIT_SEX = 2;
    private static final int EDIT_HIGHT = 3;
    private static final int EDIT_AGE = 4;
    private static final int EDIT_ADDRESS = 5;
    /**
     * Profile object obtained from AccountManager, assigned at the end of onCreate; several
     * editors fetch it again before writing into it, and editInfo's age and address branches read
     * from it.
     */
    private SPUserInfo userinfo;
    /**
     * Registered with the application on every resume and removed in onDestroy; when the
     * application calls accept, this screen finishes.
     */
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
        @Override
        public void accept() {
            finish();
        }
    };
    private TextView chooseAddress;
    /**
     * isSave follows the setUserinfo responses: true after status 1, false after onErr, and
     * unchanged when the status is not 1. count tallies edits whose delayed check saw isSave true
     * and is never reset.
     */
    private boolean isSave;
    private int count = 0;
    private WarrantyBean bean;

    /**
     * Order matters: ButterKnife must bind the mTv* fields before initView writes to them, the
     * wheel must exist before initData loads it, and the server fetch starts after the cached
     * values are shown so that its reply overwrites them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);

        ButterKnife.bind(this);

        // Pairs with the unregister in onDestroy; while registered, onEventMainThread receives the
        // avatar-refresh bus events.
        EventBus.getDefault().register(this);

        initView();
        initWheel();
        initData();
        getUerInfo();
        initListener();

        // Assigned last, so onAddressChange, which uses userinfo without fetching it again,
        // depends on onCreate having completed.
        userinfo = AccountManager.getInstance().getSpUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        // Hands this activity to the application as its current context each time it returns to
        // the front. The analytics call after it records the same event code with 1 here and 2 in
        // onPause, bracketing the visible period.
        TianjiApplication.getInstance().setCurContext(this);
        // 个人信息页面展示埋点
        CalculateEventUtils.markAction(this, "003-02-01", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 个人信息页面留存埋点
        CalculateEventUtils.markAction(this, "003-02-01", 2);
    }

    /**
     * 监听事件
     */
    private void initListener() {
        // Only these three rows get this activity as click listener here; onClick also has
        // branches for other ids such as btn_return and header_layout.
        mPasswordLayout.setOnClickListener(this);
        mBirthdayLayout.setOnClickListener(this);
        mWeightLayout.setOnClickListener(this);
    }

    private void initWheel() {

        // Picks on the wheel come back through onAddressChange, which sends the joined address via
        // editInfo.
        chooseAddressWheel = new ChooseAddressWheel(this);
        chooseAddressWheel.setOnAddressChangeListener(this);

    }

    /**
     * Reads address.txt from assets and parses it into AddressModel. Only when every level from
     * Result down to ProvinceItems.Province is non-null does it load the province list and the
     * default province, city and area into the wheel; a missing level at any depth leaves the
     * wheel unfilled without an error.
     */
    private void initData() {
        String address = Utils.readAssert(this, "address.txt");
        AddressModel model = JsonUtil.parseJson(address, AddressModel.class);
        if (model != null) {
            AddressDtailsEntity data = model.Result;
            if (data != null) {
                if (data.ProvinceItems != null) {
                    if (data.ProvinceItems.Province != null) {
                        chooseAddressWheel.setProvince(data.ProvinceItems.Province);
                        chooseAddressWheel.defaultValue(data.Province, data.City, data.Area);

                    }
                }
            }
        }
    }


    /**
     * A bus event of type 1 re-shows the avatar from the bitmap cached on User, falling back to
     * the default head image when none is cached; every other type is ignored.
     */
    @Subscribe
    public void onEventMainThread(BusEvent event) {
        switch (event.getEvrntType()) {
            case 1:
                iv_touxing = (ImageView) findViewById(R.id.iv_header);
                if (User.getInstance().getTouxiang_bitmap() != null) {
                    iv_touxing.setImageBitmap(User.getInstance().getTouxiang_bitmap());
                } else {
                    iv_touxing.setImageResource(R.mipmap.ic_m_head2x);
                }
                break;
            default:
                break;
        }

    }


    //获取个人信息
    private void getUerInfo() {
        // Both callbacks end with dismissProgress, so the indicator is cleared whether the fetch
        // succeeds, returns another status or fails.
        showProgress();
        Map<String, String> paramsMap = new HashMap<>();
        HttpUtils.getByMap("https://api.health-service.example/webapp/User/getUserinfo", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String jsonObject) {

                try {
                    // Only status 1 changes anything; another status leaves the views as initView
                    // filled them. A missing key or wrong type throws JSONException, which aborts
                    // the rest of the branch, and progress is still dismissed afterwards.
                    int status = new JSONObject(jsonObject).getInt("status");
                    if (status == 1) {
                        new JSONObject(jsonObject).getString("message");
                        JSONObject newJsonObj = new JSONObject(jsonObject);
                        // The values are kept in the *2Server fields; age is read with getInt, so
                        // a non-numeric age aborts the branch at that point.
                        name2Server = newJsonObj.getJSONObject("result").getString("nick_name");
                        sex2Server = newJsonObj.getJSONObject("result").getString("sex");
                        birthday2Server = newJsonObj.getJSONObject("result").getString("birthday");
                        height2Server = newJsonObj.getJSONObject("result").getString("height");
                        weight2Server = newJsonObj.getJSONObject("result").getString("weight");
                        mStrength2Server = newJsonObj.getJSONObject("result").getString("labour_intensity");
                        mAge2Server = newJsonObj.getJSONObject("result").getInt("age");
                        // The regex matches one backslash and replaceAll removes every one, for
                        // example a\/b.jpg becomes a/b.jpg, before the URL is stored on User and
                        // handed to Glide below.
                        String replaceAll = newJsonObj.getJSONObject("result").getString("photo").replaceAll("\\\\", "");
                        User.getInstance().setTouxiang_URL(replaceAll);
                        User.getInstance().refreshUser();

                        // An empty nickname from the server keeps the cached nickname that
                        // initView already displayed.
                        if (!"".equals(name2Server)) {
                            tv_nicename.setText(name2Server);
                        }

                        // Server sex codes: 1 shows 男, 2 shows 女, and anything else shows the
                        // prompt; chooseSexType maps these texts back to 1, 2 and 0 when saving.
                        if (sex2Server.equals("1")) {
                            tv_sex.setText("男");
                        } else if (sex2Server.equals("2")) {
                            tv_sex.setText("女");
                        } else {
                            tv_sex.setText("请选择性别");
                        }

                        // Height 0 shows the prompt, which saveInfo2Server turns back into an
                        // empty height; any other value gets cm appended, for example 172 displays
                        // as 172cm.
                        if ("0".equals(height2Server)) {
                            tv_hight.setText("请选择身高");
                        } else {
                            tv_hight.setText(height2Server + "cm");
                        }

                        if ("".equals(birthday2Server)) {
                            mTvBirthday.setText("请选择出生日期");
                        } else {
                            mTvBirthday.setText(birthday2Server);
                        }

                        // An empty or null labour strength shows the prompt; any other value is
                        // shown unchanged and is sent back as-is on save.
                        if (TextUtils.isEmpty(mStrength2Server)) {
                            mTvLabour.setText("请选择劳动强度");
                        } else {
                            mTvLabour.setText(mStrength2Server);
                        }

                        // Weight is displayed with exactly one decimal: 0 shows the prompt, 65.37
                        // splits into 65 and 37 and displays as 65.3kg because the decimals are
                        // cut, not rounded, and 65 displays as 65.0kg.
                        if ("0".equals(weight2Server)) {
                            mTvWeight.setText("请选择体重");
                        } else if (weight2Server.contains(".")) {
                            String[] split = weight2Server.split("\\.");
                            mTvWeight.setText(split[0] + "." + split[1].substring(0, 1) + "kg");
                        } else {
                            mTvWeight.setText(weight2Server + ".0kg");
                        }

                        // An age of 0 from the server falls back to the age cached on User.
                        if (mAge2Server == 0) {
                            mTvAge.setText(User.getInstance().getAge() + "");
                        } else {
                            mTvAge.setText(mAge2Server + "");
                        }

                        // The URL was just stored on User above; Glide then loads the stripped
                        // URL, showing head2x while loading and ic_m_head2x if the load fails.
                        if (User.getInstance().getTouxiang_URL() != null) {
                            Glide.with(mContext).load(replaceAll).error(R.mipmap.ic_m_head2x).placeholder(R.mipmap.head2x).into(iv_touxing);
                        } else {
                            iv_touxing.setImageResource(R.mipmap.ic_m_head2x);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dismissProgress();

            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {

                // 首次加载失败时体重尚未从服务器取到
                if (weight2Server != null) {
                    // Same one-decimal formatting as the success path, applied to whatever
                    // weight2Server holds; it stays null until a successful reply has set it,
                    // which the surrounding null check covers.
                    if ("0".equals(weight2Server)) {
                        mTvWeight.setText("请选择体重");
                    } else if (weight2Server.contains(".")) {
                        String[] split = weight2Server.split("\\.");
                        mTvWeight.setText(split[0] + "." + split[1].substring(0, 1) + "kg");
                    } else {
                        mTvWeight.setText(weight2Server + ".0kg");
                    }
                }

                // For an HttpException the error body is parsed and its message read without being
                // shown; a body that is not JSON is only printed. Any other throwable goes
                // straight to dismissing progress.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    String errorResult = null; // 服务器返回的JSON错误信息
                    try {
                        errorResult = httpEx.getResult();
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

    /**
     * Fills the views from the cached User singleton so the screen has content before getUerInfo
     * replies; the ButterKnife-bound mTv* fields used here must already be bound.
     */
    private void initView() {
        activity_title = (TextView) findViewById(R.id.view_titlebar_centertext);
        view_titlebar_leftimage = (ImageButton) findViewById(R.id.btn_return);

        iv_touxing = (ImageView) findViewById(R.id.iv_header);
        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_hight = (TextView) findViewById(R.id.tv_hight);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        activity_title.setText(getString(R.string.mine_personal_info));
        // Uses the avatar bitmap cached on User when one exists, otherwise the default head image,
        // until the server URL is loaded.
        if (User.getInstance().getTouxiang_bitmap() != null) {
            iv_touxing.setImageBitmap(User.getInstance().getTouxiang_bitmap());
        } else {
            iv_touxing.setImageResource(R.mipmap.ic_m_head2x);
        }
        tv_nicename = (TextView) findViewById(R.id.tv_nickname);
        tv_nicename.setText(User.getInstance().getNicename());
        SharedPreferencesUtil.queryIntValue("APP_ID");
        tv_phone.setText(User.getInstance().getPhone());
        mTvAge.setText(User.getInstance().getAge() + "");

        // Sex text is set only for codes 1 and 2; other codes leave tv_sex with its layout text. A
        // null sex from User would throw at this equals call.
        if (User.getInstance().getSex().equals("1")) {
            tv_sex.setText("男");
        } else if (User.getInstance().getSex().equals("2")) {
            tv_sex.setText("女");
        }

        // An empty cached height displays 175cm rather than the prompt; any other value gets cm
        // appended, for example 168 displays as 168cm.
        String hight = User.getInstance().getHight();
        if (TextUtils.isEmpty(hight)) {
            tv_hight.setText("175cm");
        } else {
            tv_hight.setText(hight + "cm");
        }

        // An empty cached weight leaves the layout text, 0 displays as 1.0kg, and any other value
        // is shown as stored plus kg, without the one-decimal reformatting that getUerInfo
        // applies.
        String weight = User.getInstance().getWeight();
        if (!TextUtils.isEmpty(weight)) {
            if ("0".equals(weight)) {
                mTvWeight.setText("1.0kg");
            } else {
                mTvWeight.setText(weight + "kg");
            }
        }

        String strength = User.getInstance().getLabourStrength();
        if (TextUtils.isEmpty(strength)) {
            mTvLabour.setText("请选择劳动强度");
        } else {
            mTvLabour.setText(strength);
        }
        mTvBirthday.setText(User.getInstance().getBirthday());

        // The stored APP_ID is shown in tv_id only when it is positive; zero or a negative value
        // leaves the layout text.
        int xlink_id = SharedPreferencesUtil.queryIntValue("APP_ID");
        if (xlink_id > 0) {
            tv_id.setText(SharedPreferencesUtil.queryIntValue("APP_ID") + "");
        }
    }

    /**
     * Dispatches on the clicked view's id. Every editor branch first records its click event code
     * with CalculateEventUtils, so the count includes opens that are later cancelled.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_return:
                finish();
                break;
            case R.id.header_layout:
                CalculateEventUtils.markClick(PersonalInformationActivity.this,
                        "003-02-02");
                showSelectedDialog();
                break;
            case R.id.nickname_layout:
                CalculateEventUtils.markClick(PersonalInformationActivity.this,
                        "003-02-03");
                updateNickname();
                break;

            case R.id.sex_layout:
                CalculateEventUtils.markClick(PersonalInformationActivity.this,
                        "003-02-05");
                showSexDialog();
                break;
            case R.id.hight_layout:
                CalculateEventUtils.markClick(PersonalInformationActivity.this,
                        "003-02-07");
                showHightDialog();

                break;
            // Password changes are handled entirely by UpdatePasswordActivity; nothing is read
            // back here when it returns.
            case R.id.password_layout:
                CalculateEventUtils.markClick(PersonalInformationActivity.this,
                        "003-02-04");
                startActivity(new Intent(this, UpdatePasswordActivity.class));
                break;
            case R.id.birthday_layout:
                CalculateEventUtils.markClick(PersonalInformationActivity.this, "003-02-06");
                updateBirthday();
                break;
            case R.id.weight_layout:
                CalculateEventUtils.markClick(PersonalInformationActivity.this, "003-02-08");
                updateWeight();
                break;
            case R.id.labour_layout:
                CalculateEventUtils.markClick(PersonalInformationActivity.this, "003-02-09");
                chooseLabourStrength();
                break;
            default:
                break;
        }
    }

    private WeightDialog mWeightDialog;

    /**
     * Opens the weight picker preset from the displayed text; on confirm it shows and stores the
     * picked weight, then saves the whole profile.
     */
    private void updateWeight() {
        mWeightDialog = new WeightDialog(this);
        Window window = mWeightDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        mWeight = mTvWeight.getText().toString();
        if (!TextUtils.isEmpty(mWeight)) {
            if ("请选择体重".equals(mWeight)) {
                mWeightDialog.setWeight(49, 0);
            } else {
                // Parses text such as 72.5kg: the split at k gives 72.5, the split at the dot
                // gives 72 and 5, so setWeight(71, 5) is called. 72kg gives decimal 0, and an
                // integer part of 0 is passed as 0 instead of -1. The prompt and empty text preset
                // (49, 0).
                String[] arr = mWeight.split("k")[0].split("\\.");
                int index = Integer.parseInt(arr[0]);
                int decimal = arr.length > 1 ? Integer.parseInt(arr[1]) : 0;
                if (index == 0) {
                    mWeightDialog.setWeight(0, decimal);
                } else {
                    mWeightDialog.setWeight(index - 1, decimal);
                }
            }
        } else {
            mWeightDialog.setWeight(49, 0);
        }
        mWeightDialog.showHightDialog(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mWeightDialog.dismiss();
                // getWeight is appended unchanged; its string form decides both the shown text and
                // what saveInfo2Server sends once kg is cut off.
                mTvWeight.setText(mWeightDialog.getWeight() + "kg");
                User.getInstance().setWeight(mWeightDialog.getWeight() + "");
                userinfo = AccountManager.getInstance().getSpUserInfo();

                // saveInfo2Server reads mTvWeight, so the view text must be updated before this
                // call, as it is just above.
                saveInfo2Server();

                // After 500 ms the UI thread counts this edit when isSave is true; a save reply
                // that has not arrived by then leaves isSave at its previous value for this check.
                // The finish FirstEvent is posted whenever a check finds count equal to five,
                // which can repeat if later checks see isSave false and leave count at five.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(500);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isSave) {
                                    count++;
                                }
                                if (count == 5) {
                                    EventBus.getDefault().post(new FirstEvent("finish"));
                                }
                            }
                        });
                    }
                }).start();
                // A JSONException from refreshUser is only printed; the save request has already
                // been sent by then.
                try {
                    User.getInstance().refreshUser();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mWeightDialog.dismiss();
            }
        });
    }

    /**
     * The trimmed input must be 1 to 8 characters, for example "  ab  " passes, but the untrimmed
     * text is what goes into userinfo and changeNickname.
     */
    private void updateNickname() {
        showEditTextDiaglog(getString(R.string.update_nickname), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(getEditDialogText().trim()) || getEditDialogText().trim().length() > 8) {
                    ToastUtils.showToast(getString(R.string.input_word));
                } else {
                    hideEditTextDiaglog();
                    userinfo = AccountManager.getInstance().getSpUserInfo();
                    userinfo.setName(getEditDialogText());
                    changeNickname(getEditDialogText());
                }
            }
        });
        // Toggles the keyboard 100 ms after the edit dialog is requested, rather than in the same
        // call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod();
            }
        }, 100);
    }

    /**
     * On status 1 the new name goes to User, to the HttpManage user record via setXLinkInfo, to
     * the cache via refreshUser, to the view, and to subscribers as an updateNickName event. Any
     * other status changes nothing, and both callbacks dismiss progress.
     */
    private void changeNickname(final String nickname) {
        showProgress();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("nickname", nickname);
        HttpUtils.postByMapPlus("https://api.health-service.example/webapp/User/setNickname", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String jsonObject) {

                try {
                    int status = new JSONObject(jsonObject).getInt("status");
                    if (status == 1) {
                        String message = new JSONObject(jsonObject).getString("message");
                        ToastUtils.showToast(mContext, message);
                        User.getInstance().setNicename(nickname);
                        // 设置sdk昵称
                        setXLinkInfo(nickname);
                        // A refreshUser failure is caught here so the view update and the bus
                        // event still happen.
                        try {
                            User.getInstance().refreshUser();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        tv_nicename.setText(nickname);
                        EventBus.getDefault().post(new FirstEvent("updateNickName"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // When the error body is JSON with a message, that message is toasted; any other
                // failure only dismisses progress.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    String errorResult = null; // 服务器返回的JSON错误信息
                    try {
                        errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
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

    /**
     * toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so this call
     * opens it only when it starts out hidden.
     */
    private void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private SelectDateDialog selectDateDialog;
    /**
     * One yyyy-MM-dd format parses the shown birthday and formats the picked one; it is used only
     * from updateBirthday and its click callback on the UI thread.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    //修改生日
    private void updateBirthday() {
        // The current birthday text decides the picker's preset: the prompt gives the fixed
        // default parsed below, and any other text is parsed as yyyy-MM-dd. A parse failure is
        // printed and leaves the dialog with its own date.
        String time = mTvBirthday.getText().toString().trim();
        Calendar calendar = Calendar.getInstance();
        calendar.set(2010, Calendar.DECEMBER, 31);
        Date date = calendar.getTime();
        selectDateDialog = new SelectDateDialog(this, date);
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
            public void onClick(View view) {
                selectDateDialog.hide();
                Date date = selectDateDialog.getDate();
                String str = format.format(date);
                long currentTimeMillis = System.currentTimeMillis();
                long eatingDateTime = date.getTime();
                // A picked date that is not strictly before the current moment is rejected with a
                // toast, and nothing is shown or saved.
                if (eatingDateTime >= currentTimeMillis) {
                    ToastUtils.showToast("无法选中未来时间");
                } else {
                    mTvBirthday.setText(str);
                    User.getInstance().setBirthday(str);

                    // Age is derived from the picked date by AgeUtils and written to mTvAge and
                    // User before saving, because saveInfo2Server sends mTvAge's text as the age.
                    int age = AgeUtils.getAge(str);
                    mTvAge.setText(age + "");
                    User.getInstance().setAge(age);
                    saveInfo2Server();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SystemClock.sleep(500);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isSave) {
                                        count++;
                                    }
                                    if (count == 5) {
                                        EventBus.getDefault().post(new FirstEvent("finish"));
                                    }
                                }
                            });
                        }
                    }).start();
                    try {
                        User.getInstance().refreshUser();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }


    //选择劳动强度
    private void chooseLabourStrength() {
        // Passes the shown strength, or the prompt, under labour_strength_key and waits on request
        // code 6, which onActivityResult matches together with
        // LabourStrengthChooseActivity.R_CODE_SELECT_LABOUR.
        Intent intent = new Intent(this, LabourStrengthChooseActivity.class);
        CharSequence tv_labour_strengthText = mTvLabour.getText();
        if (!"请选择劳动强度".equals(tv_labour_strengthText)) {
            intent.putExtra("labour_strength_key", tv_labour_strengthText);
        } else {
            intent.putExtra("labour_strength_key", "请选择劳动强度");
        }
        startActivityForResult(intent, 6);
    }

    /**
     * Maps the sex dialog's index to display text: 0 gives 男 and 1 gives 女. With no dialog yet or
     * any other index it returns an empty string, which chooseSexType turns into 0.
     */
    public String getSexDialogText() {
        if (sexDialog != null) {
            int index = sexDialog.getSex();
            switch (index) {
                case 0:

                    return "男";
                case 1:
                    return "女";
                default:
                    break;
            }

        }
        return "";
    }

    /**
     * Returns the age dialog's selection as text, or an empty string when no age dialog has been
     * opened yet.
     */
    public String getAgeDialogText() {

        if (ageDialog != null) {

            return ageDialog.getAge() + "";
        }
        return "";
    }

    /**
     * Returns the height dialog's selection as text, or an empty string when no height dialog has
     * been opened yet.
     */
    public String getHightDialogText() {
        if (hightDialog != null) {

            return hightDialog.getHight() + "";
        }
        return "";
    }

    /**
     * Values from the last successful getUerInfo reply; the strings stay null until then and
     * mAge2Server stays 0.
     */
    private String name2Server;
    private String sex2Server;
    private String birthday2Server;
    private String height2Server;
    private String weight2Server;
    private int mAge2Server;
    /**
     * Weight text last read from mTvWeight by updateWeight before presetting the picker.
     */
    private String mWeight;

    /**
     * 保存个人信息
     */

    public void saveInfo2Server() {
        // Posts the whole profile rebuilt from the current view texts, whichever single field
        // changed. Prompts become empty strings and units are cut off: 172cm becomes 172 by
        // splitting at c, 65.3kg becomes 65.3 by splitting at k. The sex text goes through
        // chooseSexType, so 男 is sent as 1, 女 as 2 and anything else as 0.
        showProgress();
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("nick_name", tv_nicename.getText().toString());
        String tvSex = tv_sex.getText().toString();
        chooseSexType(tvSex);
        paramsMap.put("sex", chooseSexType(tvSex) + "");
        // The birthday prompt is sent as an empty birthday; any other text is sent as displayed,
        // in yyyy-MM-dd form when set by updateBirthday.
        if ("请选择出生日期".equals(mTvBirthday.getText().toString())) {
            paramsMap.put("birthday", "");
        } else {
            paramsMap.put("birthday", mTvBirthday.getText().toString());
        }

        if ("请选择身高".equals(tv_hight.getText().toString().split("c")[0])) {
            paramsMap.put("height", "");
        } else {
            paramsMap.put("height", tv_hight.getText().toString().split("c")[0]);
        }

        if ("请选择体重".equals(mTvWeight.getText().toString().split("k")[0])) {
            paramsMap.put("weight", "");
        } else {
            paramsMap.put("weight", mTvWeight.getText().toString().split("k")[0]);
        }
        if ("请选择劳动强度".equals(mTvLabour.getText().toString())) {
            paramsMap.put("labour_intensity", "");
        } else {
            paramsMap.put("labour_intensity", mTvLabour.getText().toString());
        }
        // Age is sent exactly as displayed, which is why callers update mTvAge before saving;
        // doSubmit is sent as 1 on every call.
        paramsMap.put("age", mTvAge.getText().toString());
        paramsMap.put("doSubmit", "1");
        HttpUtils.postByMapPlus("https://api.health-service.example/webapp/User/setUserinfo", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String jsonObject) {

                try {
                    int status = new JSONObject(jsonObject).getInt("status");
                    if (status == 1) {
                        String message = new JSONObject(jsonObject).getString("message");
                        ToastUtils.showToast(mContext, message);
                        EventBus.getDefault().post(new FirstEvent("updateUserInfo"));

                        // isSave is raised only here and lowered only in onErr; a status other
                        // than 1 or a JSON error leaves it unchanged, and the delayed count checks
                        // read that value.
                        isSave = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                isSave = false;
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    String errorResult = null; // 服务器返回的JSON错误信息
                    try {
                        errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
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

    /**
     * Sends the nickname together with the stored APP_ID through HttpManage. A failure shows a
     * network tip dialog, and a response code other than 200 shows the response body; code 200
     * does nothing further.
     */
    private void setXLinkInfo(String nickname) {
        HttpManage.getInstance().setUserInfo(SharedPreferencesUtil.queryIntValue("APP_ID"), nickname, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                showCustomTipsDialog(null, "您的网络好像不太给力，请稍后再试", "确定", null);
                dismissProgress();
            }

            @Override
            public void onSuccess(int code, String response) {
                if (code != 200) {
                    showCustomTipsDialog(response);
                    dismissProgress();
                }
            }

        });

    }


    /**
     * Maps display text to the server's sex code: 男 gives 1, 女 gives 2, and anything else,
     * including the prompt or an empty string, gives 0.
     */
    private int chooseSexType(String tvSex) {
        int type = 0;
        switch (tvSex) {
            case "男":
                type = 1;
                break;
            case "女":
                type = 2;
                break;
        }
        return type;
    }

    /**
     * 按type修改对应的个人信息
     *
     * @param editinfo 修改后的用户信息
     * @param type     修改的信息类型
     */
    private void editInfo(final SPUserInfo editinfo, final int type) {
        // Sends name, zip, sex, birth year, month, day and address as one JSON text, with the
        // stored SP_TOKEN, through HttpManageSan. The name comes from the edit-text dialog, not
        // from editinfo.
        showProgress("请求中...");

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", getEditDialogText());
        map.put("zip", editinfo.getZip());
        // An unset sex falls back to User's sex; then 男 is encoded as 0 and 女 as 1, which differs
        // from chooseSexType's 1 and 2, and any other value is sent unchanged.
        if (editinfo.getSex() == null)
            editinfo.setSex(User.getInstance().getSex());
        if (editinfo.getSex().equals("男"))
            editinfo.setSex("0");
        if (editinfo.getSex().equals("女"))
            editinfo.setSex("1");
        map.put("sex", editinfo.getSex());
        map.put("b_year", editinfo.getB_year());
        map.put("b_month", editinfo.getB_month());
        map.put("b_day", editinfo.getB_day());
        map.put("addr", editinfo.getAddr());
        String text = new Gson().toJson(map);
        HttpManageSan.getInstance().editInfo(SharedPreferencesUtil.queryValue("SP_TOKEN"), text, new HttpManageSan.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManageSan.Error error) {

                hideEditTextDiaglog();
                dismissProgress();
                if (error != null)
                    Toast.makeText(PersonalInformationActivity.this, error.getMsg(), Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(PersonalInformationActivity.this, "网络错误", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(int code, String response) {

                hideEditTextDiaglog();
                try {
                    // Response code 0 means success: the nickname is pushed through HttpManage,
                    // the local fields for this type are updated, and the return skips both the
                    // failure toast and the dismissProgress below, leaving dismissal to the inner
                    // success callback. Code 1 shows a fixed text, other codes show the server's
                    // message, and unparseable JSON shows a parse-failure toast.
                    HttpManageSan.EesponseEntity entry = new Gson()
                            .fromJson(response, HttpManageSan.EesponseEntity.class);
                    String tips = "";
                    switch (entry.getResponse_code()) {
                        case 0:

                            HttpManage.getInstance().setUserInfo(SharedPreferencesUtil.queryIntValue("APP_ID"), getEditDialogText(), new HttpManage.ResultCallback<String>() {
                                              @Override
                                              public void onError(Header[] headers, HttpManage.Error error) {
                                                  Logger.d(error.toString());
                                              }

                                              @Override
                                              public void onSuccess(int code, String response) {
                                                  Logger.d(response);
                                                  dismissProgress();
                                                  Toast.makeText(PersonalInformationActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                                                  LogUtil.LogXlink("getResponse_code" + response);
                                              }
                                          }
                            );
                            // type decides which cached values receive the just-saved data; each
                            // branch ends with refresh so that family members and views follow.
                            switch (type) {
                                case EDIT_NAME:
                                    AccountManager.getInstance().getSpUserInfo().setName
                                            (getEditDialogText());

                                    AccountManager.getInstance().getSpUserInfo().setNick_name(getEditDialogText());
                                    User.getInstance().setNicename(getEditDialogText());


                                    UserProperty.getInstance().getMembers();
                                    // The family member marked isMine gets the new nickname; every
                                    // element is removed and reinserted at the same index, so list
                                    // size and order stay the same and the loop index remains
                                    // valid.
                                    for (int i = 0; i < UserProperty.getInstance().getMembers().size(); i++) {
                                        FamilyMemberBean bean = UserProperty.getInstance().getMembers().get(i);
                                        if (bean.isMine()) {
                                            bean.setNickname(getEditDialogText());
                                        }
                                        UserProperty.getInstance().getMembers().remove(i);
                                        UserProperty.getInstance().getMembers().add(i, bean);
                                    }
                                    setUserProperty();
                                    refresh();
                                    break;
                                case EDIT_SEX:
                                    AccountManager.getInstance().getSpUserInfo().setSex(getSexDialogText());
                                    refresh();
                                    break;
                                case EDIT_HIGHT:
                                    AccountManager.getInstance().getSpUserInfo().setZip(getHightDialogText());
                                    User.getInstance().setHight(getHightDialogText());
                                    refresh();
                                    break;
                                case EDIT_AGE:
                                    // Copies the birth year and month that showAgeDialog wrote
                                    // into userinfo onto the account profile and User.
                                    AccountManager.getInstance().getSpUserInfo().setB_year(userinfo.getB_year() + "");
                                    AccountManager.getInstance().getSpUserInfo().setB_month(userinfo.getB_month() + "");
                                    User.getInstance().setYear(userinfo.getB_year() + "");
                                    User.getInstance().setMonth(userinfo.getB_month() + "");
                                    refresh();
                                    break;
                                case EDIT_ADDRESS:
                                    // The address was written into userinfo by onAddressChange
                                    // before editInfo ran.
                                    AccountManager.getInstance().getSpUserInfo().setAddr(userinfo.getAddr());

                                    User.getInstance().setAddress(userinfo.getAddr());
                                    refresh();
                                    break;

                            }
                            return;
                        case 1:
                            tips = "签名错误";
                            break;
                        case 2:
                            tips = entry.getResponse_msg();
                            break;
                        default:
                            tips = entry.getResponse_msg();
                            break;
                    }
                    Toast.makeText(PersonalInformationActivity.this, "修改失败:" + tips, Toast.LENGTH_LONG)
                            .show();

                } catch (JsonSyntaxException e) {
                    Toast.makeText(PersonalInformationActivity.this, "修改失败:JSON解析失败", Toast.LENGTH_LONG)
                            .show();
                }

                dismissProgress();
            }
        });


    }

    /**
     * Finds the family member whose id equals the stored APP_ID and copies age, sex, height and
     * address from User into it, then pushes the whole UserProperty and refreshes the avatar,
     * nickname, sex and height views. User sex 1 becomes member sex 0 and anything else becomes 1;
     * the height must parse as an integer such as 172, otherwise Integer.valueOf throws.
     */
    private void refresh() {
        List<FamilyMemberBean> beans = UserProperty.getInstance().getMembers();

        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getId() == SharedPreferencesUtil.queryIntValue("APP_ID")) {
                beans.get(i).setAge(User.getInstance().getAge());
                if (User.getInstance().getSex().equals("1")) {
                    beans.get(i).setSex(0);
                } else {
                    beans.get(i).setSex(1);
                }
                beans.get(i).setHight(Integer.valueOf(User.getInstance().getHight()));
                beans.get(i).setAddress(User.getInstance().getAddress());

            }
        }
        setUserProperty();
        if (User.getInstance().getTouxiang_bitmap() != null)
            iv_touxing.setImageBitmap(User.getInstance().getTouxiang_bitmap());

        tv_nicename.setText(User.getInstance().getNicename());
        // tv_sex receives User's sex value exactly as stored, not the 男 or 女 text that the other
        // paths display.
        tv_sex.setText(User.getInstance().getSex());
        tv_hight.setText(User.getInstance().getHight() + "cm");

    }

    /**
     * 显示选择头像的Dialog
     */
    private void showSelectedDialog() {
        // Three callbacks in order: camera, gallery, cancel. The first two start their picker and
        // then hide the dialog.
        selectedDialog = new SelectedDialog(this);
        Window window = selectedDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        selectedDialog.showSelectedDialog(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {//拍照
                choseHeadImageFromCameraCapture();
                selectedDialog.hide();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {//相册
                choseHeadImageFromGallery();
                selectedDialog.hide();
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                selectedDialog.hide();
            }
        });
    }

    /**
     * Camera capture writes into this file in the app's external Downloads directory, and the
     * camera result branch reads it back from the same path.
     */
    private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";

    /**
     * Request codes that onActivityResult switches on: gallery pick, camera capture and crop
     * result, in that order.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;

    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;

    // 裁剪后图片的宽(X)和高(Y),240 X 240的正方形。

    private static int output_X = 240;
    /**
     * Crop output size in pixels; output_X also sets the circle diameter that createCircleImage
     * produces.
     */
    private static int output_Y = 240;


    /**
     * 从自拍获取头像
     */
    private void choseHeadImageFromCameraCapture() {
        // The camera starts only when external storage is mounted; otherwise nothing happens. From
        // Android N on, the output file must be exposed as a FileProvider content URI, and earlier
        // versions take a plain file URI; both name the same file.
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri contentUri = null;
        // 判断存储卡是否可以用，可用进行存储
        if (hasSdcard()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentUri = FileProvider.getUriForFile(
                        PersonalInformationActivity.this,
                        "cn.aldevia.tianji3.fileprovider", new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "", IMAGE_FILE_NAME));
            } else {
                try {
                    contentUri = Uri.fromFile(new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "temp_head_image.jpg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            intentFromCapture.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
        }
    }

    /**
     * 从相册中获取头像
     */
    private void choseHeadImageFromGallery() {
        // Lets the user pick any image from external media; the chosen URI comes back under
        // CODE_GALLERY_REQUEST and goes to cropping.
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Labour result: request 6 with the chooser's result code. The chosen string is shown,
        // stored on User and saved; execution then continues into the checks below, where this
        // result code is not RESULT_CANCELED and request 6 reaches the default case.
        if (requestCode == 6 && resultCode == LabourStrengthChooseActivity.R_CODE_SELECT_LABOUR) {
            mTvLabour.setText(intent.getExtras().getString("selectStr"));
            User.getInstance().setLabourStrength(intent.getExtras().getString("selectStr"));
            saveInfo2Server();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(500);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isSave) {
                                count++;
                            }
                            if (count == 5) {
                                EventBus.getDefault().post(new FirstEvent("finish"));
                            }
                        }
                    });
                }
            }).start();
            try {
                User.getInstance().refreshUser();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A cancelled result from any of the crop, camera, gallery or labour screens shows the
        // cancel toast and skips both the switch and the super call.
        if (resultCode == RESULT_CANCELED) {
            Toast.makeText(getApplication(), "取消", Toast.LENGTH_LONG).show();
        } else {

            // Logs the request code as hex bytes with a zero second byte; the value is used only
            // for this log line.
            byte[] requestCodes = {(byte) requestCode, 0x00};
            LogUtil.LogXlink("requestCode" + XlinkUtils.getHexBinString(requestCodes));
            switch (requestCode) {
                // 如果是直接从相册获取
                case CODE_GALLERY_REQUEST:
                    // Gallery result: the picked image's URI goes straight to the crop screen.
                    cropRawPhoto(intent.getData());
                    break;
                // 如果是调用相机拍照时
                case CODE_CAMERA_REQUEST:
                    // Camera result: on N and later the file is passed to cropRawPhoto2Cam, which
                    // exposes it through FileProvider; earlier versions pass a file URI to
                    // cropRawPhoto.
                    if (hasSdcard()) {
                        File tempFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), IMAGE_FILE_NAME);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            cropRawPhoto2Cam(tempFile);
                        } else {
                            cropRawPhoto(Uri.fromFile(tempFile));
                        }
                    } else {
                        Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG).show();
                    }
                    break;
                // 取得裁剪后的图片
                case CODE_RESULT_REQUEST:
                    // Crop result: the cropped bitmap travels inline in the intent, so only a
                    // non-null intent is processed.
                    if (intent != null) {
                        setImageToHeadView(intent);
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * 裁剪原始的图片
     */
    public void cropRawPhoto(Uri uri) {

        // Asks the system crop activity for a 1:1 crop scaled to output_X by output_Y and returned
        // inline (return-data), which setImageToHeadView reads from the data extra.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_Y);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    public void cropRawPhoto2Cam(File file) {

        // Same crop request as cropRawPhoto, but the input is a FileProvider content URI with read
        // permission granted, and EXTRA_OUTPUT names the same file as a file URI.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri imageUri = FileProvider.getUriForFile(mContext, "cn.aldevia.tianji3.fileprovider", file);
        Uri outputUri = Uri.fromFile(file);
        intent.setDataAndType(imageUri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_Y);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);

        startActivityForResult(intent, CODE_RESULT_REQUEST);
    }

    /**
     * 提取保存的裁剪之后的图片数据，并设置给头像
     */
    private void setImageToHeadView(Intent intent) {
        // Missing extras or a null data bitmap end here with no change. Otherwise each
        // createCircleImage call builds a new circular bitmap from photo: one is saved through
        // BitmapSave, one is shown at once, and circleImage is Base64-encoded as PNG under photo
        // and later sent to setXLinkHeadView.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            final Bitmap photo = extras.getParcelable("data");
            if (photo == null) {
                return;
            }
            getCacheDir();
            BitmapSave.saveMyBitmap(createCircleImage(photo, output_X));
            if (createCircleImage(photo, output_X) != null) {
                iv_touxing.setImageBitmap(createCircleImage(photo, output_X));
                showProgress();
                Map<String, String> paramsMap = new HashMap<>();
                final Bitmap circleImage = createCircleImage(photo, output_X);
                paramsMap.put("photo", bitmap2StrByBase64(circleImage));
                HttpUtils.postByMapPlus("https://api.health-service.example/webapp/User/upPhoto", paramsMap, new HttpCallback<String>() {
                    @Override
                    public void onSuc(String jsonObject) {

                        try {
                            int status = new JSONObject(jsonObject).getInt("status");
                            if (status == 1) {
                                // On status 1 the server's image_url, with backslashes removed,
                                // becomes User's avatar URL, a fresh circle bitmap becomes the
                                // cached avatar, updateImg is posted, and Glide loads the server
                                // copy. If refreshUser throws, the Glide load is skipped, but
                                // progress is still dismissed.
                                String photoPath = new JSONObject(jsonObject).getJSONObject("result").getString("image_url");
                                new JSONObject(jsonObject).getJSONObject("result").getString("image_id");
                                String message = new JSONObject(jsonObject).getString("message");
                                ToastUtils.showToast(mContext, message);
                                setXLinkHeadView(circleImage);

                                User.getInstance().setTouxiang_bitmap(createCircleImage(photo, output_X));


                                User.getInstance().setTouxiang_URL(photoPath.replaceAll("\\\\", ""));


                                EventBus.getDefault().post(new FirstEvent("updateImg"));

                                User.getInstance().refreshUser();

                                Glide.with(mContext).load(photoPath).error(R.mipmap.ic_m_head2x).placeholder(R.mipmap.ic_m_head2x).into(iv_touxing);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dismissProgress();
                    }

                    @Override
                    public void onErr(Throwable ex, boolean isOnCallback) {
                        // When the error body is JSON with a message, that message is toasted; the
                        // avatar view keeps the local circle that was shown before the upload.
                        if (ex instanceof HttpException) { // 网络错误
                            HttpException httpEx = (HttpException) ex;
                            String errorResult = null; // 服务器返回的JSON错误信息
                            try {
                                errorResult = httpEx.getResult();
                                JSONObject jsonObject = new JSONObject(errorResult);
                                if (jsonObject.has("message")) {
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

        }

    }

    /**
     * Sends the circle bitmap as PNG bytes through HttpManage; both outcomes are ignored.
     */
    private void setXLinkHeadView(Bitmap circleImage) {
        HttpManage.getInstance().setHeaderView(bitmap2Bytes(circleImage), new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
            }

            @Override
            public void onSuccess(int code, String response) {
            }
        });
    }

    /**
     * 添加家庭成员属性
     */
    private void setUserProperty() {
        // Pushes the whole UserProperty singleton for the stored APP_ID; both outcomes are
        // ignored, so local member edits stay even if the push fails.
        int userId = SharedPreferencesUtil.queryIntValue("APP_ID");
        HttpManage.getInstance().setUserProperty(UserProperty.getInstance(), userId, new HttpManage.ResultCallback<String>() {
                    @Override
                    public void onError(Header[] headers, HttpManage.Error error) {
                    }

                    @Override
                    public void onSuccess(int code, String response) {
                    }
                }
        );
    }

    /**
     * Bitmap转换成byte[]类型
     */
    public byte[] bitmap2Bytes(Bitmap bm) {
        // PNG is lossless, so the quality argument of 100 has no effect; the full encoded image is
        // returned.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public String bitmap2StrByBase64(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Base64.DEFAULT wraps its output into lines, so the returned string contains newline
        // characters.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /*
     * 判断sdcard是否被挂载
     */
    public static boolean hasSdcard() {
        // True only when external storage is mounted with read and write access; a read-only mount
        // counts as unavailable.
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 缩放图像
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) {
        // 获取图像的宽度
        float width = bgimage.getWidth();
        // 获取图像的高度
        float height = bgimage.getHeight();
        // 创建一个Matrxi
        Matrix matrix = new Matrix();
        // 获取缩放的比例
        float scaleWidth = (float) newWidth / width;
        // Each axis is scaled on its own, so the aspect ratio is not kept: 480×360 to 240×240 uses
        // factors 0.5 and about 0.667. createBitmap applies the matrix to the whole source with
        // filtering.
        float scaleHeight = (float) newHeight / height;

        // 缩放Matrix比例
        matrix.postScale(scaleWidth, scaleHeight);
        // 产生新的位图，该位图也即用来显示的图像。
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }


    /**
     * The source is stretched to min×min, an opaque circle of radius min/2 is drawn at the centre,
     * and SRC_IN then keeps bitmap pixels only where the circle was drawn, leaving the corners
     * transparent in the ARGB_8888 target. With min 240 the circle is centred at 120,120 with
     * radius 120.
     */
    private Bitmap createCircleImage(Bitmap bitmap, int min) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        bitmap = zoomImage(bitmap, min, min);

        Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        /**
         * 首先绘制圆形
         */
        canvas.drawCircle(min / 2, min / 2, min / 2, paint);
        /**
         * 使用SRC_IN，只保留圆形区域内的图片
         */
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        /**
         * 绘制图片
         */
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return target;
    }

    @Override
    protected void onDestroy() {
        // Removes the accept callback registered in onResume and the bus registration made in
        // onCreate before the activity is destroyed.
        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Presets the sex dialog from tv_sex, using 男 when the prompt is shown; on confirm, the
     * dialog's choice flows to the view, User and the server.
     */
    private void showSexDialog() {
        sexDialog = new SexDialog(this);
        Window window = sexDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        String sex = tv_sex.getText().toString();
        if ("请选择性别".equals(sex)) {
            sexDialog.setSex("男");
        } else {
            sexDialog.setSex(sex);
        }
        sexDialog.showSetSexDialog(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                sexDialog.hide();
                userinfo = AccountManager.getInstance().getSpUserInfo();
                // userinfo receives the dialog index, 0 or 1, while User receives the server code
                // via chooseSexType, for example index 1 gives 女 and then 2. tv_sex must be set
                // before saveInfo2Server, which reads it.
                userinfo.setSex(sexDialog.getSex() + "");
                tv_sex.setText(getSexDialogText());
                User.getInstance().setSex(chooseSexType(getSexDialogText()) + "");
                saveInfo2Server();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(500);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isSave) {
                                    count++;
                                }
                                if (count == 5) {
                                    EventBus.getDefault().post(new FirstEvent("finish"));
                                }
                            }
                        });
                    }
                }).start();
                try {
                    User.getInstance().refreshUser();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                sexDialog.hide();
            }
        });
    }

    private void showHightDialog() {
        hightDialog = new HightDialog(this);
        Window window = hightDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        // The prompt is treated as 173cm; text such as 180cm parses to 180 by splitting at c, and
        // anything unparseable presets 173.
        String tvHeight = tv_hight.getText().toString();
        int h;
        if ("请选择身高".equals(tvHeight)) {
            tvHeight = "173cm";
        }
        try {
            h = Integer.parseInt(tvHeight.split("c")[0]);
            hightDialog.setHight(h);
        } catch (NumberFormatException e) {
            hightDialog.setHight(173);
        }

        hightDialog.showHightDialog(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hightDialog.dismiss();
                userinfo = AccountManager.getInstance().getSpUserInfo();
                // The picked height goes into userinfo's zip field, the view text and User;
                // saveInfo2Server then sends the view text without cm.
                userinfo.setZip(hightDialog.getHight() + "");
                int hight = hightDialog.getHight();
                tv_hight.setText(hight + "cm");
                User.getInstance().setHight(hight + "");
                saveInfo2Server();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SystemClock.sleep(500);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isSave) {
                                    count++;
                                }
                                if (count == 5) {
                                    EventBus.getDefault().post(new FirstEvent("finish"));
                                }
                            }
                        });
                    }
                }).start();
                try {
                    User.getInstance().refreshUser();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hightDialog.dismiss();
            }
        });
    }

    /**
     * Turns a picked age into a birth year of current year minus age, with month 1 and day 0; for
     * example age 30 gives the current year minus 30. editInfo sends it with EDIT_AGE, while
     * User's age is set straight away without waiting for the reply.
     */
    private void showAgeDialog() {
        ageDialog = new AgeDialog(this);
        Window window = ageDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        ageDialog.setAge(User.getInstance().getAge());

        ageDialog.showAgeDialog(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ageDialog.hide();
                Calendar calendar = Calendar.getInstance();
                int cur_your = calendar.get(Calendar.YEAR);
                int year = cur_your - ageDialog.getAge();
                int month = 1;
                userinfo = AccountManager.getInstance().getSpUserInfo();
                userinfo.setB_year(year + "");
                userinfo.setB_month(month + "");
                userinfo.setB_day("0");
                editInfo(userinfo, EDIT_AGE);
                User.getInstance().setAge(ageDialog.getAge());
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ageDialog.hide();
            }
        });
    }

    /**
     * Created in initWheel and filled by initData; its listener is this activity.
     */
    private ChooseAddressWheel chooseAddressWheel = null;

    @Override
    public void onAddressChange(String province, String city, String district) {
        // Joins the three parts with single spaces, for example A, B and C become "A B C", and
        // sends them via editInfo with EDIT_ADDRESS; userinfo must already be assigned, which
        // onCreate does last.
        userinfo.setAddr(province + " " + city + " " + district);
        editInfo(userinfo, EDIT_ADDRESS);

    }

    private Date eatingDate = new Date();

    //体重选择器
    private List<Integer> listWeight = new ArrayList<>();

    //浮点数
    private List<Integer> floatWeight = new ArrayList<>();

    private OptionsPickerView selectWeightDialog;


    private float weight = 200;

    private TimePickerView pickTimeDialog;
    /**
     * The field initialiser captures the activity itself; Glide loads, toasts and the FileProvider
     * URI in cropRawPhoto2Cam use it as their context.
     */
    private Context mContext = this;

    private String selectStr;

}
