/*
 * Shows a sport landing screen with calorie, kilometre and session totals for the chosen type, a
 * type picker, a GPS satellite indicator, and a start button. Totals and type lists come from
 * getData, whose response refills the name and id lists and the name-to-id map that the picker,
 * statistics link and start path read. isOpenGps also sets the locationManager field that getGps
 * and onDestroy use. Starting opens a countdown screen and schedules a delayed message that opens
 * the tracking screen unless a "cancelSport" event removes it first.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.view.CirclePercentView;
import cn.aldevia.tianji3.ui.view.dialog.NormalDialog;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.MathUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运动首页，选择运动类型开始
 */
public class GoSportActivity extends BaseActivity implements View.OnClickListener{
    //定位管理
    private LocationManager locationManager;
    /**
     * Created only in getGps once permission is held, so it stays null until then. onDestroy
     * checks for that before removing it.
     */
    private GpsStatus.Listener statusListner;
    /**
     * Every callback here only writes a log line; location fixes are not stored or shown on this
     * screen.
     */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {LogUtil.d_http("onLocationChanged");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LogUtil.d_http("onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String provider) {
            LogUtil.d_http("onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogUtil.d_http("onProviderDisabled");
        }
    };
    @Bind(R.id.layout_choose_type)
    LinearLayout layoutChooseType;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.tv_gps_status)
    TextView tvGpsStatus;
    @Bind(R.id.iv_gps_status)
    ImageView ivGpsStatus;
    @Bind(R.id.linear_start)
    LinearLayout linearStart;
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
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.tv_km)
    TextView mTvKm;
    @Bind(R.id.tv_sport_num)
    TextView mTvSportNum;
    @Bind(R.id.tv_kcal)
    TextView mTvKcal;
    @Bind(R.id.tv_sport_start)
    TextView mTvSportStart;
    @Bind(R.id.view)
    View mView;
    @Bind(R.id.tv_sport_type)
    TextView mTvSportType;
    @Bind(R.id.circle_percent_start)
    CirclePercentView mCirclePercentStart;
    @Bind(R.id.iv_choose_sport_type)
    ImageView mIvChooseSportType;
    private OptionsPickerView selectTypeDialog;//选择运动类型弹窗
    /**
     * Request codes for the location settings screen. onActivityResult uses them to decide whether
     * to resume starting a sport or just begin satellite monitoring.
     */
    private static final int REQ_GO_SPORT = 1;//开始运动请求
    private static final int REQ_GET_GPS_SIGNAL = 2;//获取GPS信号请求
    /**
     * Delay in milliseconds before the tracking screen opens. It is sent alongside the value 4
     * passed as "time" to the countdown screen.
     */
    private static final long SLEEP_TIME = 4000;
    /**
     * Maps a type name to its id from the server lists. Entries are added but never removed, so a
     * name keeps the id from the last response that listed it.
     */
    private Map<String, String> mapMotionTpye;
    /**
     * Parallel lists: the name at index i has its id at the same index in listTypeId. Both are
     * cleared and refilled on each successful response.
     */
    private ArrayList<String> listType = new ArrayList<>();
    private ArrayList<String> listTypeId = new ArrayList<>();
    private Context mContext = this;
    /**
     * Lets the first onResume after onCreate skip a second fetch, since onCreate has already
     * requested the data.
     */
    private boolean isFirstCreat;//是否第一次加载页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_sport);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so cancel events reach the screen for its
        // whole life.
        EventBus.getDefault().register(this);
        isFirstCreat = true;//第一次创建
        // An empty type id is sent for the first load. The response also supplies the type names
        // the picker needs.
        getData("");//首页获取运动类型没有id
        initData();
        initListener();
        // isOpenGps fills the locationManager field, which getGps relies on.
        if (isOpenGps()) {
            getGps();
        } else {
            final NormalDialog dialog = new NormalDialog(GoSportActivity.this);
            dialog.setMessage("请先打开GPS");
            dialog.setYesOnclickListener("去打开GPS", new NormalDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // The settings screen is opened for result. onActivityResult checks GPS again
                    // for this code and only then starts satellite monitoring.
                    requestGps(REQ_GET_GPS_SIGNAL);
                    dialog.dismiss();
                }
            });
            dialog.setNoOnclickListener("取消", new NormalDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    /**
     * Missing either fine or coarse location permission, this only asks for both, with request
     * code 1. The permission result handler runs getGps again once fine location is granted.
     * With permission, it asks for updates at least 1000 ms apart with a minimum
     * distance of 0 m and adds a satellite status listener.
     */
    private void getGps() {
        LocationManager locationManager = this.locationManager;
        String locateType = LocationManager.GPS_PROVIDER;
        if (ActivityCompat.checkSelfPermission(GoSportActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(GoSportActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        } else {
            // The last known location is fetched, but its value is not kept.
            locationManager.getLastKnownLocation(locateType);
            this.locationManager.requestLocationUpdates(locateType, 1000, 0, this.locationListener);
            statusListner = new GpsStatus.Listener() {
                @Override
                public void onGpsStatusChanged(int event) {LogUtil.i_test("onGpsStatusChanged --- > "+event);
                    GpsStatus status = GoSportActivity.this.locationManager.getGpsStatus(null);
                    if(status != null){
                        // Only satellite status events recount. Start, stop and first-fix events
                        // leave the indicator as it is.
                        if(event == GpsStatus.GPS_EVENT_SATELLITE_STATUS){
                            int maxStaellites = status.getMaxSatellites();
                            int count = 0;
                            int gpscount = 0;
                            Iterator<GpsSatellite> it = status.getSatellites().iterator();
                            //统计参与定位的卫星数
                            while(it.hasNext() && count <= maxStaellites){
                                GpsSatellite s = it.next();
                                count++;
                                LogUtil.i_test("updateGpsStatus----count="+ count);
                                if(s.usedInFix()){
                                    gpscount++;
                                    LogUtil.i_test("gpscount = "+gpscount);
                                }
                            }
                            // Example: 9 satellites listed with 6 used in the fix gives strong, 3
                            // used gives weak, and none used gives unknown. Weak and unknown share
                            // the same icon.
                            if (gpscount>5){
                                ivGpsStatus.setImageResource(R.mipmap.ic_walk_gps_0);
                                tvGpsStatus.setText("卫星信号强");
                            }else if (gpscount>0){
                                ivGpsStatus.setImageResource(R.mipmap.ic_walk_gps_02);
                                tvGpsStatus.setText("卫星信号弱");
                            }else {
                                ivGpsStatus.setImageResource(R.mipmap.ic_walk_gps_02);
                                tvGpsStatus.setText("卫星状态未知");
                            }
                        }
                    }
                }
            };
            locationManager.addGpsStatusListener(statusListner);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Flips the flag on the first resume, so every later resume, such as a return from another
        // screen, reloads the totals for the selected type.
        if (isFirstCreat) {//第一次创建
            isFirstCreat = !isFirstCreat;
        } else {
            getData(mapMotionTpye.get(type));
        }
        this.bindGps();
    }

    private void getData(String typeId) {
        // The progress indicator is dismissed on each exit path: success, JSON error and request
        // error.
        showProgress();
        Map<String, String> params = new HashMap<>();
        params.put("motion_type", typeId);
        HttpUtils.getByMap("http://api.example/webapp/sport_scheme/lists", params, new HttpCallBackWithTips<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    // Expects a "result" object that holds the totals and a "motion" array. A
                    // missing key throws JSONException and skips the rest of the update.
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("result");
                    String total_calorie = jsonObject.getString("total_calorie");//卡路里
                    double total_kilometers = jsonObject.getDouble("total_kilometers");//公里数
                    int motion_times = jsonObject.getInt("motion_times");//运动次数
                    mTvKcal.setText(total_calorie);
                    // The kilometre total is narrowed to float and passed with 2 to
                    // MathUtils.get2Point2 before display. Concatenating with an empty string
                    // turns the result into text.
                    mTvKm.setText(MathUtils.get2Point2((float) total_kilometers, 2) + "");
                    mTvSportNum.setText(motion_times + "");
                    JSONArray jsonArray = jsonObject.getJSONArray("motion");
                    // If parsing fails partway through the array, the lists keep only the items
                    // read before the failure.
                    listType.clear();
                    listTypeId.clear();
                    //解析运动类型
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemJson = jsonArray.getJSONObject(i);
                        String motion_name = itemJson.getString("motion_name");
                        String motion_id = itemJson.getString("motion_id");
                        // A duplicate name overwrites the earlier id in the map but appears twice
                        // in both lists.
                        mapMotionTpye.put(motion_name, motion_id);
                        listType.add(motion_name);
                        listTypeId.add(motion_id);
                    }
                    dismissProgress();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismissProgress();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                dismissProgress();
            }

        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        this.unBindGps();
    }

    private void unBindGps() {
    }

    private void bindGps() {
    }


    private void initData() {
        mapMotionTpye = new HashMap<>();
        mTvCenter.setText(getString(R.string.sport));//设置头部显示
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.ic_top_record);//设置头部记录图片
        // Reads the type name from the label, replacing the field's initial value, so the layout
        // text decides the starting type.
        type = mTvSportType.getText().toString();//获取运动类型

    }

    private void initListener() {
        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mCirclePercentStart.setOnClickListener(this);
        mIvChooseSportType.setOnClickListener(this);
        mTvKm.setOnClickListener(this);
        layoutChooseType.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                //返回
                finish();
                break;
            case R.id.iv_right:
                //跳转到运动统计
                Intent intent = new Intent(this, StatisticsSportActivity.class);
                // The two lists travel together in the same order, so the receiver can pair names
                // and ids by index.
                intent.putStringArrayListExtra("id", listTypeId);
                intent.putStringArrayListExtra("name", listType);
                startActivity(intent);
                break;
            case R.id.tv_km:
                //跳转到运动历史
                startActivity(new Intent(mContext, SportHistoryActivity.class));
                break;
            case R.id.circle_percent_start:
                //开始运动,先进行判断是否打开gps
                if (isOpenGps()) {
                    // The countdown screen opens now, and the handler opens the tracking screen
                    // after SLEEP_TIME. The same two steps run in onActivityResult when starting
                    // goes through the settings screen.
                    Intent intent1 = new Intent(GoSportActivity.this, TimerActivity.class);//跳转到计时页面
                    intent1.putExtra("time", 4);
                    startActivity(intent1);
                    handler.sendEmptyMessageDelayed(1, SLEEP_TIME);
                } else {
                    final NormalDialog dialog = new NormalDialog(GoSportActivity.this);
                    dialog.setMessage("请先打开GPS");
                    dialog.setYesOnclickListener("去打开GPS", new NormalDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            requestGps(REQ_GO_SPORT);
                            dialog.dismiss();
                        }
                    });
                    dialog.setNoOnclickListener("取消", new NormalDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.layout_choose_type:
                //选择运动种类
                chooseSportType();
                break;
        }
    }

    private void chooseSportType() {
        String getType = mTvSportType.getText().toString();//获取现在选择的运动类型
        // A new picker is built on each open, so it always shows the current contents of listType.
        selectTypeDialog = new OptionsPickerView(this);
        //设置选择监听
        selectTypeDialog.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                if (options1 < 0 || options1 >= listType.size()) {
                    return;
                }
                type = listType.get(options1);
                mTvSportType.setText(type);
                tvType.setText(type);
                // Only the two hard-coded type names change the icon. Any other type keeps the
                // previous icon.
                if ("散步".equals(type)) {
                    mIvChooseSportType.setImageResource(R.mipmap.ic_walk_walk);
                } else if ("跑步".equals(type)){
                    mIvChooseSportType.setImageResource(R.mipmap.ic_walk_run);
                }
                // Fetches the totals for the newly chosen type, looked up by its id.
                getData(mapMotionTpye.get(type));//根据运动类型请求对应的记录
            }
        });
        selectTypeDialog.setCancelable(true);//是否能取消
        selectTypeDialog.setPicker(listType);

        // indexOf returns -1 when the label's name is not in the list.
        selectTypeDialog.setSelectOptions(listType.indexOf(getType));//默认选择当前运动类型
        selectTypeDialog.setLabels(null, null, null);
        selectTypeDialog.show();//显示
        selectTypeDialog.setTitle(getString(R.string.sport_type));
        selectTypeDialog.setCyclic(false);//不循环选择
    }
    private String type = "散步";//运动类型
    /**
     * Every message is handled the same way, whatever its what value. Only message 1 is sent and
     * removed in this class.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hide2Show();
        }
    };

    private void hide2Show() {
        //跳转到开始运动
        Intent intent = new Intent(this, StepAndGaoDeMapActivity.class);
        // Passes both the type name and its id from the map. The id is null when the name was not
        // in any server list received so far.
        intent.putExtra("KEY_MOTION_TYPE_NAME", type);
        intent.putExtra("KEY_MOTION_TYPE_ID", mapMotionTpye.get(type));
        startActivity(intent);
    }

    /**
     * 判断是否开启了GPS
     */
    private boolean isOpenGps() {
        // 通过系统服务，取得LocationManager对象
        locationManager = (LocationManager) getSystemService(GoSportActivity.this.LOCATION_SERVICE);
        // Each call refreshes the locationManager field before it tests the GPS provider.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 请求打开GPS状态
     *
     * @param requestCode 返回时使用的请求码
     */
    private void requestGps(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // onActivityResult ignores resultCode and rechecks the provider instead, since the user
        // can come back without turning GPS on.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i_test("sdfffffff");
        if (requestCode == REQ_GO_SPORT) {//跳转到开始运动
            if (isOpenGps()) {
                Intent intent = new Intent(GoSportActivity.this, TimerActivity.class);//跳转到计时页面
                intent.putExtra("time", 4);
                startActivity(intent);
                handler.sendEmptyMessageDelayed(1, SLEEP_TIME);
            } else {
                ToastUtils.showToast("GPS未开启");
            }
        }else if (requestCode == REQ_GET_GPS_SIGNAL){
            if (isOpenGps()) {
                getGps();
            } else {
                ToastUtils.showToast("GPS未开启");
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the one getGps sends. grantResults[0] is fine location because it was
        // requested first, and GPS must also be on before monitoring begins.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && isOpenGps()) {
            getGps();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open picker instead of leaving the screen.
        if (selectTypeDialog != null) {
            if (selectTypeDialog.isShowing()) {
                selectTypeDialog.dismiss();
            } else {
                super.onBackPressed();
            }

        } else {
            super.onBackPressed();
        }
    }



    /**接收事件
     * @param event 事件
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event){
        if ("cancelSport".equals(event.getMsg())){
            // Removing message 1 cancels the pending jump to the tracking screen if the cancel
            // event arrives within SLEEP_TIME of starting.
            handler.removeMessages(1);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // locationManager was set by isOpenGps in onCreate. The status listener is removed only if
        // getGps created it.
        locationManager.removeUpdates(locationListener);
        if (statusListner != null) {
            locationManager.removeGpsStatusListener(statusListner);
        }
    }
}
