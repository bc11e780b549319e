/*
 * Shows one recipe fetched from the server and lets the user like it, collect it, and send it to a
 * kitchen device. onCreate binds the views, reads the intent extras and requests the recipe by id.
 * On success Gson fills mBean, and setData2View populates every section from it; pId and
 * code100Str come from the recipe's first equipment entry. The start-now, delayed-start and
 * preference buttons filter the known devices by pId, pick one, and build a command for that
 * device type from code100Str. cooktime carries the chosen hour and minute between the time
 * dialog, startWork and statusChanged, while a scroll listener fades in the top bar once the pager
 * has been measured.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.MenuDetialBean;
import cn.aldevia.tianji3.module.device.Device;
import cn.aldevia.tianji3.module.device.DeviceManage;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.protocol.DataReceiver;
import cn.aldevia.tianji3.protocol.yunguodevice.CookerCmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.CookingPotCmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.DeviceUtil;
import cn.aldevia.tianji3.protocol.yunguodevice.KettleCmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.OutWaterCmdFactory;
import cn.aldevia.tianji3.protocol.yunguodevice.YunCmdFactory;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.base.BaseControlActivity;
import cn.aldevia.tianji3.ui.adapter.DriverAdapter;
import cn.aldevia.tianji3.ui.adapter.FoodAdapter;
import cn.aldevia.tianji3.ui.adapter.PictureAdapter;
import cn.aldevia.tianji3.ui.adapter.TimeViewAdapter;
import cn.aldevia.tianji3.ui.view.ListViewInScrollView;
import cn.aldevia.tianji3.ui.view.SelfScrollView;
import cn.aldevia.tianji3.ui.view.dialog.DeviceBindDialog;
import cn.aldevia.tianji3.ui.view.dialog.SetCookTimeDialog;
import cn.aldevia.tianji3.utils.ActivityUtils;
import cn.aldevia.tianji3.utils.ConversionUtil;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.ItemViewUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;
import cn.aldevia.tianji3.utils.XlinkUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * Acts as its own click, scroll, ingredient-row and device-status listener, so every callback
 * below runs on this one instance and shares its fields.
 */
public class MenuDetailActivity extends BaseActivity implements View.OnClickListener,SelfScrollView.ScrollViewListener,AdapterView.OnItemClickListener,DataReceiver.DeviceStatusCallBack {
    private Context mContext = this;
    @Bind(R.id.roll_pager_view)
    RollPagerView mRollPagerView;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.tv_name_vegetable)
    TextView mTvNameVegetable;
    @Bind(R.id.tv_num_energy)
    TextView mTvNumEnergy;
    @Bind(R.id.tv_num)
    TextView mTvNum;
    @Bind(R.id.tv_eye)
    TextView mTvEye;
    @Bind(R.id.tv_hand)
    TextView mTvHand;
    @Bind(R.id.tv_introduction)
    TextView mTvIntroduction;
    @Bind(R.id.lv_driver)
    ListViewInScrollView mLvDriver;
    @Bind(R.id.lv_ingredients)
    ListViewInScrollView mLvIngredients;
    @Bind(R.id.scrollview)
    SelfScrollView mScrollview;
    @Bind(R.id.iv_is_yun)
    ImageView mIvIsYun;
    @Bind(R.id.tv_remarks)
    TextView mTvRemarks;
    @Bind(R.id.iv_right2)
    ImageView mIvRightCollection;
    @Bind(R.id.lv_time_view)
    ListViewInScrollView mLvTimeView;
    private List<String> mImageList;
    /**
     * Scroll distance over which the top bar fades in: pager height minus top bar height, set once
     * after the first layout pass.
     */
    private int mHeight;
    @Bind(R.id.iv_back)
    ImageView mIvBack;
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
    FrameLayout mFrameRight;
    @Bind(R.id.iv_collection)
    ImageView mIvCollection;
    @Bind(R.id.iv_prise)
    ImageView mIvPrise;
    private View mView;
    @Bind(R.id.linear_begin_now)
    LinearLayout linearBeginNow;
    @Bind(R.id.linear_begin_delay)
    LinearLayout linearBeginDelay;
    @Bind(R.id.linear_set_prefer)
    LinearLayout linearSetPrefer;
    /**
     * Read from the isShowPerfer extra. true shows only the preference button; false shows only
     * the start-now and delayed-start buttons.
     */
    private boolean isShowPerfer;
    /**
     * Recipe id from the intent, or -1 when the extra is absent; sent as the id parameter of the
     * detail request.
     */
    private int mId;
    /**
     * Null until the detail request succeeds. The button handlers, like and collections all
     * dereference it, so they depend on the data having arrived.
     */
    private MenuDetialBean mBean;
    private List<MenuDetialBean.ResultBean.IngredientBean> mIngredient;
    /**
     * Code of the recipe's first equipment entry, turned into bytes by ConversionUtil before it
     * goes into every device command.
     */
    private String code100Str;
    /**
     * Serial of the first equipment entry, compared with each device's product ID to find the
     * devices that can cook this recipe. It stays null when the recipe lists no equipment.
     */
    private String pId;
    private boolean isCollection;
    /**
     * Set to true after a like response. While it is true, getData2Server does not show the
     * progress dialog and setData2View does not dismiss it.
     */
    private boolean isLike;
    @Bind(R.id.ll_driver)
    LinearLayout mLlDriver;
    private ArrayList<String> driverList = new ArrayList<>();
    @Bind(R.id.iv_yun)
    ImageView mIvYun;
    @Bind(R.id.ll_yun_layout)
    LinearLayout mLlYunLayout;
    private ArrayList<String> mFoodList = new ArrayList<>();
    @Bind(R.id.tv_need_food)
    TextView mTvNeedFood;
    @Bind(R.id.make_step)
    LinearLayout makeStep;
    @Bind(R.id.small_tips)
    LinearLayout smallTips;
    private List<MenuDetialBean.ResultBean.StepListBean> timeList = new ArrayList<>();
    /**
     * Kept so onDestroy can remove the delayed list-height task if the activity closes before that
     * task runs.
     */
    private Runnable runnalbe;
    /**
     * Stays null unless the CUR_DeviceMAC extra is non-empty. When set, it is used in place of the
     * device picker whenever more than one matching device exists.
     */
    private Device deviceFromOut;//外部传称来的设备
    private SetCookTimeDialog setCookTimeDialog;
    /**
     * Index 0 is the hour and index 1 the minute. Both zero means no scheduled time, and
     * statusChanged relies on this to tell a scheduled start from an immediate one. On confirm,
     * the dialog's own array replaces this one.
     */
    private byte[] cooktime = new byte[2];//预约时间

    /**
     * The order matters. Views must be bound before initData writes the title, and initData must
     * set mId and isShowPerfer before initView and the request use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_detail);
        ButterKnife.bind(this);
        initData();//获取数据
        initView();

        getData2Server();
        initListener();

    }

    /**
     * Removes the pending height task and unregisters the device callback added in initListener,
     * so neither one reaches this activity after it is gone.
     */
    @Override
    protected void onDestroy() {
        mLvTimeView.removeCallbacks(runnalbe);
        DataReceiver.unregisterDeviceStatusCallBack(this);
        super.onDestroy();
    }

    //请求菜谱详情
    private void getData2Server() {
        if (!isLike) {
            showProgress(getResources().getString(R.string.loading));
        }

        //设置请求参数
        Map<String, String> map = new HashMap<>();
        // When the id extra is absent, the request sends the string -1.
        map.put("id", mId + "");
        //发送请求
        HttpUtils.getByMap("http://api.recipes.example/webapp/cook/detail", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                //处理成功
                try {
                    Log.d("", "menu:  " + result);
                    JSONObject jsonObject = new JSONObject(result);
                    // The value is discarded, but getString throws JSONException when the message
                    // key is missing. Such a response therefore ends in the catch below, and the
                    // views stay empty.
                    jsonObject.getString("message");
                    Gson gson = new Gson();
                    // Gson maps the whole response body, not just a sub-object, onto
                    // MenuDetialBean.
                    mBean = gson.fromJson(result, new TypeToken<MenuDetialBean>() {
                    }.getType());
                    List<MenuDetialBean.ResultBean.EquipmentBean> itemBean = mBean.getResult().getEquipment();
                    // Only the first equipment entry supplies pId and code100Str. With no entries
                    // both stay null, and the device buttons skip their work because they check
                    // the same list size.
                    if (itemBean.size() > 0) {
                        MenuDetialBean.ResultBean.EquipmentBean itemBean1 = itemBean.get(0);
                        pId = itemBean1.getEquipment_sn();
                        code100Str = itemBean1.getCode();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgress();
                    return;
                }
                setData2View();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                //请求失败
                dismissProgress();
                // For an HttpException, the error body's message field, if present, is shown as a
                // toast. Any other failure only closes the progress dialog.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                            ToastUtils.showToast(x.app(), errStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Needs mBean with a non-null result. A section is hidden when its data is empty: for example,
     * no equipment hides the driver block and no steps hide the step header.
     */
    private void setData2View() {
        // is_yun equal to 1 shows the two yun icons and the yun layout; any other value hides all
        // three.
        if (mBean.getResult().getCookList().is_yun != 1) {
            mIvIsYun.setVisibility(View.GONE);
            mIvYun.setVisibility(View.GONE);

            mLlYunLayout.setVisibility(View.GONE);
        } else {
            mIvIsYun.setVisibility(View.VISIBLE);
            mIvYun.setVisibility(View.VISIBLE);

            mLlYunLayout.setVisibility(View.VISIBLE);
        }
        mTvNameVegetable.setText(mBean.getResult().getCookList().getName());
        mTvEye.setText(mBean.getResult().getCookList().getReading_number() + "");
        mTvHand.setText(mBean.getResult().getCookList().getLike_number() + "");
        mTvIntroduction.setText(mBean.getResult().getCookList().getAbstractX());
        //小贴士备注
        if (TextUtils.isEmpty(mBean.getResult().getCookList().getRemarks())) {
            smallTips.setVisibility(View.GONE);
        } else {
            smallTips.setVisibility(View.VISIBLE);
        }
        mTvRemarks.setText(mBean.getResult().getCookList().getRemarks());
        mTvNumEnergy.setText(mBean.getResult().getCalories_pre100() + "");
        // A calories_sum of 350 shows as ≈350千卡, the suffix meaning kilocalories.
        mTvNum.setText("≈" + mBean.getResult().getCalories_sum() + "千卡");
        mImageList = mBean.getResult().getImageList();
        List<MenuDetialBean.ResultBean.EquipmentBean> equipment = mBean.getResult().equipment;
        mIngredient = mBean.getResult().getIngredient();


        if (equipment.size() == 0) {
            mLlDriver.setVisibility(View.GONE);
        } else {
            mLlDriver.setVisibility(View.VISIBLE);
            // The driver list gets an adapter only when there is equipment; otherwise its block is
            // hidden.
            mLvDriver.setAdapter(new DriverAdapter(equipment, mContext));
        }


        if (mIngredient.size() > 0) {
            mTvNeedFood.setVisibility(View.VISIBLE);
            mLvIngredients.setAdapter(new FoodAdapter(mIngredient, mContext));
        } else {
            mTvNeedFood.setVisibility(View.GONE);
        }

        initPicture();

        if (mBean.getResult().getCookList().is_yun != 1) {
            mIvIsYun.setVisibility(View.GONE);
        } else {
            mIvIsYun.setVisibility(View.VISIBLE);
        }


        timeList = mBean.getResult().getStepList();
        if (timeList.size() == 0) {
            makeStep.setVisibility(View.GONE);
        } else {
            makeStep.setVisibility(View.VISIBLE);
        }
        // The step adapter is set even for an empty list, so the list always has an adapter.
        TimeViewAdapter adapter = new TimeViewAdapter(mContext, timeList);
        mLvTimeView.setAdapter(adapter);
        // Any is_collect or is_like value other than 1 shows the off icon.
        if (mBean.getResult().getCookList().getIs_collect() == 1) {
            //已收藏
            mIvCollection.setImageResource(R.mipmap.ic_top_collect_on2x);
        } else {
            //未收藏
            mIvCollection.setImageResource(R.mipmap.ic_top_collect_un2x);
        }

        if (mBean.getResult().getCookList().getIs_like() == 1) {
            //已点赞
            mIvPrise.setImageResource(R.mipmap.ic_top_zan_on2x);
        } else {
            //未点赞
            mIvPrise.setImageResource(R.mipmap.ic_top_zan2x);
        }

        if (!isLike) {
            dismissProgress();
        }

        // After 2000 ms, sizes the step list from the height of its children, since the list sits
        // inside a scroll view. Assigning runnalbe inside the call keeps a handle that onDestroy
        // can cancel.
        mLvTimeView.postDelayed(runnalbe = new Runnable() {
            @Override
            public void run() {
                ItemViewUtils.setListViewHeightBasedOnChildren(MenuDetailActivity.this, mLvTimeView);
            }
        }, 2000);
    }

    /**
     * The top bar starts fully transparent and is faded in by onScrollChanged.
     */
    private void initView() {
        mView = findViewById(R.id.relative_topbar);
        mView.setAlpha(0f);
        if (isShowPerfer) {
            linearSetPrefer.setVisibility(View.VISIBLE);
            linearBeginNow.setVisibility(View.GONE);
            linearBeginDelay.setVisibility(View.GONE);
        } else {
            linearSetPrefer.setVisibility(View.GONE);
            linearBeginNow.setVisibility(View.VISIBLE);
            linearBeginDelay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With one image or none, the pager's position hint is removed. The item click listener does
     * nothing.
     */
    private void initPicture() {
        if (mImageList.size() <= 1) {
            mRollPagerView.setHintView(null);
        }

        mRollPagerView.setAdapter(new PictureAdapter(mImageList, mContext));
        mRollPagerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    /**
     * Runs after binding because it writes the title view. The title is later replaced by the
     * recipe name once the user scrolls.
     */
    private void initData() {
        mTvCenter.setText(R.string.menu_detial);
        mId = getIntent().getIntExtra("id", -1);
        isShowPerfer = getIntent().getBooleanExtra("isShowPerfer", false);
        String jumpFromDeviceMac = getIntent().getStringExtra("CUR_DeviceMAC");
        if (!TextUtils.isEmpty(jumpFromDeviceMac)) {
            String mac = getIntent().getStringExtra("CUR_DeviceMAC");
            // Looked up by MAC among the devices DeviceManage already holds.
            deviceFromOut = DeviceManage.getInstance().getDevice(mac);//找到设备
        }
    }

    /**
     * All six buttons route to onClick, and the ingredient rows route to onItemClick.
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvCollection.setOnClickListener(this);
        mIvPrise.setOnClickListener(this);
        linearBeginDelay.setOnClickListener(this);
        linearBeginNow.setOnClickListener(this);
        linearSetPrefer.setOnClickListener(this);

        ViewTreeObserver vto = mRollPagerView.getViewTreeObserver();
        // Removes itself on the first layout, so it runs once. The scroll listener is attached
        // only after mHeight is computed, so onScrollChanged never works with an unmeasured
        // height.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mRollPagerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // A 600 px pager under a 150 px top bar gives mHeight 450, so the bar is fully
                // opaque after 450 px of scrolling.
                mHeight = mRollPagerView.getHeight() - mView.getHeight();
                mScrollview.setScrollViewListener(MenuDetailActivity.this);
            }
        });
        mLvIngredients.setOnItemClickListener(this);

        // Registered here and unregistered in onDestroy; statusChanged receives the device
        // updates.
        DataReceiver.registerDeviceStatusCallBack(this);
    }


    /**
     * Posts the same updateMenu event as the back icon in onClick, so both ways out notify
     * subscribers.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new FirstEvent("updateMenu"));
    }

    /**
     * Every action except back first requires a logged-in user and sends the user to login
     * otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                EventBus.getDefault().post(new FirstEvent("updateMenu"));
                break;
            case R.id.iv_collection:
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                    return;
                }
                collections();
                break;
            case R.id.iv_prise:
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                    return;
                }
                like();
                break;
            case R.id.linear_begin_now:
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                    return;
                }

                //每次进来的时候都把时间重数为0
                cooktime[0] = 0;
                cooktime[1] = 0;

                // The device choice is shared by all three action buttons. Keep the devices whose
                // product ID equals pId; if there are none, show a toast; a single one must be
                // online. With several, deviceFromOut wins if set; otherwise a picker accepts only
                // an online device whose status name is the idle one.
                List<MenuDetialBean.ResultBean.EquipmentBean> itemBean = mBean.getResult().getEquipment();
                if (itemBean.size() > 0) {
                    ArrayList<Device> devices = DeviceManage.getInstance().getDevices();
                    final ArrayList<Device> currentTypeDevices = new ArrayList<>();
                    for (Device device : devices) {
                        if (device.getProductID().equals(pId)) {
                            currentTypeDevices.add(device);
                        }
                    }
                    if (currentTypeDevices.size() == 0) {
                        ToastUtils.showToast(this, R.string.no_have_device);
                    } else if (currentTypeDevices.size() == 1) {
                        Device device = currentTypeDevices.get(0);
                        if (device.isOnline()) {
                            startWork(device, code100Str);
                        } else {
                            ToastUtils.showToast(this, R.string.dialog_offline_title);
                        }
                    } else {
                        if (deviceFromOut != null) {//外部传称来的设备,直接选择传称的设备
                            // Here only the online state is checked; the picker's idle check does
                            // not apply.
                            if (deviceFromOut.isOnline()) {
                                startWork(deviceFromOut, code100Str);
                            } else {
                                ToastUtils.showToast(this, R.string.dialog_offline_title);
                            }
                            return;
                        }

                        // The dialog lists currentTypeDevices in order, so the clicked position
                        // indexes that same list.
                        final DeviceBindDialog deviceBindDialog = new DeviceBindDialog(this);
                        deviceBindDialog.setDatas(currentTypeDevices);

                        deviceBindDialog.setOnListItemClickLis(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Device device = currentTypeDevices.get(position);
                                if (!device.isOnline()) {
                                    ToastUtils.showToast(MenuDetailActivity.this, R.string.dialog_offline_title);
                                    return;
                                }

                                // The status name must be exactly 空闲 (idle); any other status
                                // shows the busy toast.
                                if (!device.getDeviceStatusName().equals("空闲")) {
                                    ToastUtils.showToast(MenuDetailActivity.this, R.string.device_is_working);
                                    return;
                                }
                                startWork(device, code100Str);
                            }
                        });
                        deviceBindDialog.show();
                    }
                }

                break;
            // Uses the same device choice as start-now, but each path opens the time dialog and
            // calls startWork only when the user confirms. By then cooktime holds the chosen time.
            // cooktime is not zeroed here because the dialog seeds it.
            case R.id.linear_begin_delay:
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                    return;
                }
                List<MenuDetialBean.ResultBean.EquipmentBean> itemBean1 = mBean.getResult().getEquipment();
                if (itemBean1.size() > 0) {
                    ArrayList<Device> devices = DeviceManage.getInstance().getDevices();
                    final ArrayList<Device> currentTypeDevices = new ArrayList<>();
                    for (Device device : devices) {
                        if (device.getProductID().equals(pId)) {
                            currentTypeDevices.add(device);
                        }
                    }

                    if (currentTypeDevices.size() == 0) {
                        ToastUtils.showToast(this, R.string.no_have_device);
                    } else if (currentTypeDevices.size() == 1) {
                        final Device device = currentTypeDevices.get(0);
                        if (device.isOnline()) {
                            View.OnClickListener onSureDelay = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startWork(device, code100Str);
                                }
                            };
                            showSetCookTimeDialog((byte) 1, onSureDelay);
                        } else {
                            ToastUtils.showToast(this, R.string.dialog_offline_title);
                        }
                    } else {
                        if (deviceFromOut != null) {//外部传称来的设备,直接选择传称的设备
                            if (deviceFromOut.isOnline()) {

                                View.OnClickListener onSureDelay = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startWork(deviceFromOut, code100Str);
                                    }
                                };
                                showSetCookTimeDialog((byte) 1, onSureDelay);
                            } else {
                                ToastUtils.showToast(this, R.string.dialog_offline_title);
                            }
                            return;
                        }

                        final DeviceBindDialog deviceBindDialog = new DeviceBindDialog(this);
                        deviceBindDialog.setDatas(currentTypeDevices);

                        deviceBindDialog.setOnListItemClickLis(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                final Device device = currentTypeDevices.get(position);
                                if (!device.isOnline()) {
                                    ToastUtils.showToast(MenuDetailActivity.this, R.string.dialog_offline_title);
                                    return;
                                }

                                if (!device.getDeviceStatusName().equals("空闲")) {
                                    ToastUtils.showToast(MenuDetailActivity.this, R.string.device_is_working);
                                    return;
                                }
                                View.OnClickListener onSureDelay = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startWork(device, code100Str);
                                    }
                                };
                                MenuDetailActivity.this.showSetCookTimeDialog((byte) 1, onSureDelay);

                            }
                        });
                        deviceBindDialog.show();
                    }
                }
                break;
            // Uses the same device choice again, ending in settingPerfer, which sends no time.
            // This case has no break and falls into default, which only breaks.
            case R.id.linear_set_prefer:
                if (User.getInstance().isLogout()) {
                    ActivityUtils.gotoLogin(this);
                    return;
                }
                List<MenuDetialBean.ResultBean.EquipmentBean> itemBean2 = mBean.getResult().getEquipment();
                if (itemBean2.size() > 0) {
                    ArrayList<Device> devices = DeviceManage.getInstance().getDevices();
                    final ArrayList<Device> currentTypeDevices = new ArrayList<>();
                    for (Device device : devices) {
                        if (device.getProductID().equals(pId)) {
                            currentTypeDevices.add(device);
                        }
                    }
                    if (currentTypeDevices.size() == 0) {
                        ToastUtils.showToast(this, R.string.no_have_device);
                    } else if (currentTypeDevices.size() == 1) {
                        Device device = currentTypeDevices.get(0);
                        if (device.isOnline()) {
                            settingPerfer(device, code100Str);
                        } else {
                            ToastUtils.showToast(this, R.string.dialog_offline_title);
                        }
                    } else {
                        if (deviceFromOut != null) {//外部传称来的设备,直接选择传称的设备
                            if (deviceFromOut.isOnline()) {
                                settingPerfer(deviceFromOut, code100Str);
                            } else {
                                ToastUtils.showToast(this, R.string.dialog_offline_title);
                            }
                            return;
                        }

                        final DeviceBindDialog deviceBindDialog = new DeviceBindDialog(this);
                        deviceBindDialog.setDatas(currentTypeDevices);

                        deviceBindDialog.setOnListItemClickLis(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Device device = currentTypeDevices.get(position);
                                if (!device.isOnline()) {
                                    ToastUtils.showToast(MenuDetailActivity.this, R.string.dialog_offline_title);
                                    return;
                                }

                                if (!device.getDeviceStatusName().equals("空闲")) {
                                    ToastUtils.showToast(MenuDetailActivity.this, R.string.device_is_working);
                                    return;
                                }
                                settingPerfer(device, code100Str);
                            }
                        });
                        deviceBindDialog.show();
                    }
                }
            default:
                break;
        }
    }


    private boolean isAllowControl(Device device, boolean isSet) {
        boolean isAllowed = false;
        if (!device.isOnline()) {
            ToastUtils.showToast(this, R.string.dialog_offline_title);
        } else if (isSet) {//是否是预设控制
            isAllowed = true;
        } else if (!device.getDeviceStatusName().equals("空闲")) {
            ToastUtils.showToast(this, R.string.device_is_working);
        } else {
            isAllowed = true;
        }
        return isAllowed;
    }

    /**
     * Shows progress, which statusChanged dismisses once a device reports a status above 1. The
     * command is built for the device type from the recipe name on screen, the two cooktime bytes
     * and the converted code. A device type outside these cases leaves bytes null.
     */
    private void startWork(final Device device, String code100Str) {
        showProgress();
        // The cooking-pot case reads index 0 of this array, so the code must convert to at least
        // one byte.
        byte[] dataByte100 = ConversionUtil.string2ByteArray(code100Str);
        byte[] bytes = null;
        switch (device.getDeviceType()) {
            case DeviceUtil.DEVICETYPE_cooking_pot:
                // The first argument is the recipe name. Type 57 receives only the first byte of
                // the converted code; the other factories get the whole array.
                bytes = CookingPotCmdFactory.createSetDeviceStatusCMDYun(mTvNameVegetable.getText().toString(), cooktime[0], cooktime[1],
                        dataByte100[0]);
                break;
            case DeviceUtil.DEVICETYPE_cooker:
                bytes = CookerCmdFactory.createSetDeviceStatusCMDYun(mTvNameVegetable.getText().toString(), cooktime[0], cooktime[1],
                        dataByte100);
                break;
            case DeviceUtil.DEVICETYPE_kettle:
                bytes = KettleCmdFactory.createSetDeviceStatusCMDYun(mTvNameVegetable.getText().toString(), cooktime[0], cooktime[1],
                        dataByte100);
                break;
            case DeviceUtil.DEVICETYPE_outwater:
                bytes = OutWaterCmdFactory.createSetDeviceStatusCMDYun(mTvNameVegetable.getText().toString(), cooktime[0], cooktime[1],
                        dataByte100);
                break;
            case DeviceUtil.DEVICETYPE_yunguo:
                bytes = YunCmdFactory.createSetDeviceStatusCMDYun(mTvNameVegetable.getText().toString(), cooktime[0], cooktime[1],
                        dataByte100);
                break;
            case DeviceUtil.DEVICETYPE_outwaterv2:
                // isTang is true only when the recipe's tagId is the string 4. It is stored in the
                // field so the delayed runnable below can read it.
                isTang = "4".equals(mBean.getResult().cookList.gettagId());//是否是汤

                LogUtil.i_test("444444444444" + isTang);
                bytes = OutWaterCmdFactory.createSetDevicePreferPROPCMDYun_V2(mTvNameVegetable.getText().toString(), dataByte100, isTang);
                // 先下发偏好，延时后再下发启动指令
                mTvCenter.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseControlActivity.sendData(device, OutWaterCmdFactory.createSetDeviceStatusCMDYun_V2(cooktime[0], cooktime[1], isTang));
                    }
                }, 2000);
                break;
            default:
                break;
        }
        // Sends the command built above. For outwaterv2 this is the preference command, and the
        // start command follows from the delayed runnable.
        BaseControlActivity.sendData(device, bytes);
    }

    //一件设置
    private void settingPerfer(Device device, String code100Str) {
        showProgress();
        byte[] dataByte = ConversionUtil.string2ByteArray(code100Str);
        byte[] bytes = null;
        switch (device.getDeviceType()) {
            case DeviceUtil.DEVICETYPE_cooking_pot:
                bytes = CookingPotCmdFactory.createSetDevicePreferPROPCMDYun(mTvNameVegetable.getText().toString(), dataByte[0]);
                break;
            case DeviceUtil.DEVICETYPE_cooker:
                bytes = CookerCmdFactory.createSetDevicePreferPROPCMDYun(mTvNameVegetable.getText().toString(), dataByte);
                break;
            case DeviceUtil.DEVICETYPE_kettle:
                bytes = KettleCmdFactory.createSetDevicePreferPROPCMDYun(mTvNameVegetable.getText().toString(), dataByte);
                break;
            case DeviceUtil.DEVICETYPE_outwater:
                bytes = OutWaterCmdFactory.createSetDevicePreferPROPCMDYun(mTvNameVegetable.getText().toString(), dataByte);
                break;
            case DeviceUtil.DEVICETYPE_yunguo:
                bytes = YunCmdFactory.createSetDevicePreferPROPCMDYun(mTvNameVegetable.getText().toString(), dataByte);
                break;
            case DeviceUtil.DEVICETYPE_outwaterv2:
                isTang = "4".equals(mBean.getResult().cookList.gettagId());//是否是汤
                bytes = OutWaterCmdFactory.createSetDevicePreferPROPCMDYun_V2(mTvNameVegetable.getText().toString(), dataByte, isTang);
                break;
            default:
                break;
        }
        BaseControlActivity.sendData(device, bytes);
    }


    /**
     * Posts the cook_id, and the reply message decides the new state. 点赞成功 turns the icon on, adds
     * one to the count and posts a like event; any other message turns the icon off and subtracts
     * one. Writing the count back into mBean lets the next toggle start from it, so 10 becomes 11,
     * then 10 again.
     */
    private void like() {

        //设置请求参数
        Map<String, String> map = new HashMap<>();
        map.put("cook_id", mBean.getResult().getCookList().getCook_id() + "");
        HttpUtils.postByMapPlus("http://api.recipes.example/webapp/cook/editlike", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {//处理成功
                int likeNumber = mBean.getResult().getCookList().getLike_number();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    if ("点赞成功".equals(message)) {
                        mIvPrise.setImageResource(R.mipmap.ic_top_zan_on2x);
                        mTvHand.setText((++likeNumber) + "");
                        EventBus.getDefault().post(new FirstEvent("like"));
                    } else {
                        mIvPrise.setImageResource(R.mipmap.ic_top_zan2x);
                        mTvHand.setText((--likeNumber) + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when parsing failed: the count is left unchanged, but isLike is still
                // set.
                mBean.getResult().getCookList().setLike_number(likeNumber);
                isLike = true;
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                //请求失败
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                            ToastUtils.showToast(x.app(), errStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Posts a cook collection toggle for this recipe's cook_id. 收藏成功 turns the icon on and posts a
     * collection event, any other message turns it off, and the message is shown either way.
     */
    private void collections() {
        //设置请求参数
        Map<String, String> map = new HashMap<>();
        map.put("target_type", "cook");
        map.put("target_id", mBean.getResult().getCookList().getCook_id() + "");
        map.put("doSubmit", "1");
        HttpUtils.postByMapPlus("http://api.recipes.example/webapp/Collectionlikeindex/adddel_collection", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {//处理成功
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    Log.d("", "collection:  " + result);
                    String message = jsonObject.getString("message");
                    if ("收藏成功".equals(message)) {
                        mIvCollection.setImageResource(R.mipmap.ic_top_collect_on2x);
                        EventBus.getDefault().post(new FirstEvent("collection"));
                    } else {
                        mIvCollection.setImageResource(R.mipmap.ic_top_collect_un2x);
                    }
                    ToastUtils.showToast(mContext, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Shows the exception message first, so an HttpException whose body has a message
                // produces two toasts.
                ToastUtils.showToast(ex.getMessage());
                //请求失败
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                            ToastUtils.showToast(x.app(), errStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Alpha grows linearly with the scroll offset: y 225 with mHeight 450 gives 0.5, and anything
     * past mHeight is fully opaque. Once the user scrolls, the title becomes the recipe name and
     * keeps it when back at the top.
     */
    @Override
    public void onScrollChanged(SelfScrollView scrollView, int x, int y, int oldX, int oldY) {
        if (y <= 0) {
            mView.setAlpha(0);
        } else if (y > 0 && y <= mHeight) {
            float scale = (float) y / mHeight;
            mView.setAlpha(scale);
            mTvCenter.setText(mTvNameVegetable.getText().toString());
        } else {
            mView.setAlpha(1);
            mTvCenter.setText(mTvNameVegetable.getText().toString());
        }
    }


    /**
     * position indexes mIngredient directly, the same list FoodAdapter was built from. Opens
     * FoodDetailActivity with that ingredient's id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, FoodDetailActivity.class);
        intent.putExtra("id", mIngredient.get(position).getIngredient_id());
        startActivity(intent);
    }

    /**
     * Set only for the outwaterv2 type, in startWork or settingPerfer, and read by startWork's
     * delayed start command.
     */
    private boolean isTang;

    /**
     * Opens the time picker at the bottom of the window, preset to the current time. On confirm,
     * the dialog's array replaces cooktime before send runs; cancel zeroes cooktime instead.
     */
    private void showSetCookTimeDialog(byte status, final View.OnClickListener send) {
        setCookTimeDialog = new SetCookTimeDialog(this);

        Window window = setCookTimeDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogstyle);
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        // At 14:05, cooktime becomes {14, 5}; an hour and a minute each fit in a byte.
        cooktime[0] = (byte) hour;
        cooktime[1] = (byte) minute;
        setCookTimeDialog.setCooktime(cooktime);
        setCookTimeDialog.showSetCookTimeDialog(new View.OnClickListener() {
            public byte zero = 0x00;

            @Override
            public void onClick(View v) {
                // Must come before send.onClick, because send calls startWork, which would
                // otherwise send the preset current time instead of the chosen one.
                cooktime = setCookTimeDialog.getTimeYuyue();
                send.onClick(v);
                LogUtil.LogXlink("cooktime : " + XlinkUtils.getHexBinString(cooktime));
                setCookTimeDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog and clears the seeded time, so nothing counts as scheduled.
                cooktime[0] = 0;
                cooktime[1] = 0;
                setCookTimeDialog.dismiss();
            }
        });
    }

    /**
     * The reporting device is not compared with the one just commanded. A status above 1 closes
     * the progress dialog. If cooktime is non-zero the start counts as scheduled, so the time is
     * cleared, a 预约成功 (booked) toast is shown and the activity closes; after an immediate start,
     * cooktime is zero and the activity stays open.
     */
    @Override
    public void statusChanged(Device device) {
        if (device.getDeviceStatus() > 1) {
            dismissProgress();
            if (cooktime[0] > 0 || cooktime[1] > 0) {
                cooktime[0] = 0;
                cooktime[1] = 0;
                ToastUtils.showToast("预约成功");
                finish();
            }
        }
    }

    /**
     * The remaining status callbacks are required by DataReceiver.DeviceStatusCallBack and do
     * nothing here.
     */
    @Override
    public void statusChanged(Device device, boolean isOnline) {
    }

    @Override
    public void statusChangedTuisong(Device device, byte argc) {
    }

    @Override
    public void statusChanged() {
    }

    @Override
    public void statusChanged(Device device, String name, String h, String m) {
    }
}
