/*
 * Runs a workout-tracking screen. A one-second timer counts elapsed seconds while recording. An
 * AMap location client feeds fixes that move a marker and an accuracy circle; while recording,
 * those fixes are also appended to a point list, drawn as green segments and summed into a metre
 * total. updateUi turns the seconds and metres into calories, kilometres and minutes per
 * kilometre, for the labels and for the full-screen lock dialog. changeRecord switches recording
 * and the timer on and off, with the start button's tag marking which state is current. Ending a
 * session with over 100 m and at least 180 s posts the record and opens LuJingActivity with the
 * route; a shorter session gets a continue-or-quit dialog.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.view.dialog.FullScreenDialog;
import cn.aldevia.tianji3.ui.view.dialog.NormalDialog;
import cn.aldevia.tianji3.ui.view.fastview.TopBarViewUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.MathUtils;
import cn.aldevia.tianji3.utils.SensorEventHelper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Circle;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StepAndGaoDeMapActivity extends AppCompatActivity {

    /**
     * Extra keys read by initView. The type id must arrive as a decimal string, because it is
     * parsed with Integer.parseInt.
     */
    public static final String KEY_MOTION_TYPE_NAME = "KEY_MOTION_TYPE_NAME";
    public static final String KEY_MOTION_TYPE_ID = "KEY_MOTION_TYPE_ID";
    @Bind(R.id.btn_showexample)
    Button btnShowexample;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.linear_pause)
    LinearLayout linearPause;
    @Bind(R.id.btn_over)
    ImageView btnOver;
    @Bind(R.id.frame_over)
    FrameLayout frameOver;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.layout_start)
    ImageView layoutStart;
    @Bind(R.id.iv_start)
    ImageView ivStart;
    @Bind(R.id.iv_gps_status)
    ImageView ivGpsStatus;
    @Bind(R.id.tv_gps_status)
    TextView tvGpsStatus;
    @Bind(R.id.layout_gps)
    LinearLayout layoutGps;
    @Bind(R.id.tv_gongli)
    TextView tvGongli;
    @Bind(R.id.tv_shudu)
    TextView tvShudu;
    @Bind(R.id.tv_yongshi)
    TextView tvYongshi;
    @Bind(R.id.tv_qianka)
    TextView tvQianka;
    @Bind(R.id.btn_showmap)
    ImageView btnShowmap;
    @Bind(R.id.btn_start)
    TextView btnStart;
    @Bind(R.id.linear_control)
    LinearLayout linearControl;
    @Bind(R.id.map)
    MapView map;
    @Bind(R.id.tv_map_distance)
    TextView tvDistance;
    @Bind(R.id.tv_map_use_time)
    TextView tvUseTime;
    @Bind(R.id.linear_bottom)
    LinearLayout linearBottom;
    @Bind(R.id.iv_close_mapview)
    ImageView ivCloseMapview;
    @Bind(R.id.relative_map)
    RelativeLayout relativeMap;
    @Bind(R.id.iv_lock)
    ImageView mIvLock;

    /**
     * isStartRecord decides whether incoming fixes join the route; only changeRecord sets it.
     */
    private boolean isStartRecord;
    /**
     * Android's CountDownTimer delivers a tick right after start(). This flag swallows that tick,
     * so starting or resuming does not add a second at once.
     */
    private boolean skipStartTick;
    /**
     * beginTime holds Unix seconds as text. It is set on the first fix recorded and sent as
     * motion_begin_time.
     */
    private String beginTime;
    private int motionTypeId;



    public static final String LOCATION_MARKER_FLAG = "mylocation";
    private MapView mMapView;

    /**
     * aMap is fetched once in initMap. mSensorHelper is recreated in onResume and dropped in
     * onPause, so it exists only while the screen is in the foreground.
     */
    private AMap aMap;
    private SensorEventHelper mSensorHelper;
    private Circle mCircle;
    private Marker mLocMarker;
    /**
     * While mFirstFix is false, the next good fix creates the circle and marker instead of moving
     * them.
     */
    private boolean mFirstFix;

    /**
     * Touch coordinates for the unlock gesture in lockScreen; only the vertical difference between
     * down and move decides the outcome.
     */
    private float mCurrentX;
    private  float mCurrentY;

    /**
     * screenDialog is the most recent lock dialog. The timer and updateUi push values into it only
     * while it is showing.
     */
    private FullScreenDialog screenDialog;
    private float mDownX;
    private float mDownY;

    /**
     * Accuracy-circle colours used by addCircle: a mostly opaque blue outline and a nearly
     * transparent fill.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR   = Color.argb(10, 0, 0, 180);



    /**
     * 计时器
     */
    private CountDownTimer countDownTimer = new CountDownTimer(24 * 60 * 60 * 1000, 1 * 1000) {
        // Runs once a second for at most 24 hours. totalTime counts ticks rather than wall time,
        // so after cancel and start the count continues from the stored total; for example, 125
        // ticks show 00:02:05.
        @Override
        public void onTick(long l) {
            if (skipStartTick) {
                skipStartTick = false;
                return;
            }
            totalTime++;
            LogUtil.i_test("totaltime---> "+totalTime);
            String s = formatLongToTimeStr(totalTime);
            tvYongshi.setText(s);
            tvUseTime.setText(s);

            // The lock dialog has its own time label, which is kept in step only while it is
            // visible.
            if (screenDialog != null && screenDialog.isShowing()) {
                screenDialog.setTvYongshi(tvYongshi.getText().toString());

            }

        }

        // Nothing happens when the 24-hour span runs out; the shown time then stays at its last
        // value.
        @Override
        public void onFinish() {


        }
    };
    /**
     * mlocationClient is created in activate and destroyed and nulled in deactivate.
     */
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * latLngs holds the accepted route points in order. The first comes from the first recorded
     * fix and the rest from addLinePointAndDraw; getLocationJsonStr2Post serializes it for the
     * upload and the summary screen.
     */
    private ArrayList<LatLng> latLngs = new ArrayList<>();
    /**
     * mListener is non-null only between activate and deactivate; fixes arriving while it is null
     * are ignored.
     */
    private LocationSource.OnLocationChangedListener mListener;

    /**
     * oldLatLng is the last accepted point (or, while paused, the last fix); newLatLng is the fix
     * being handled.
     */
    private LatLng oldLatLng;
    private LatLng newLatLng;

    private boolean isFirstRecord = true;

    /**
     * totalDistance is in whole metres, summed per segment; totalTime is in seconds as counted by
     * the timer.
     */
    private int totalDistance = 0;
    private int totalTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_and_gao_de_map);
        ButterKnife.bind(this);

        mMapView = (MapView) findViewById(R.id.map);
        // MapView needs onCreate with the saved state before initMap calls getMap.
        mMapView.onCreate(savedInstanceState);
        initView();
        initMap();

        // Recording starts as soon as the screen opens; the user pauses it, rather than starting
        // it, with the layout_start button.
        changeRecord(true);


    }


    private void initView() {
        Intent intent = getIntent();
        String motionTpyeName = intent.getStringExtra(KEY_MOTION_TYPE_NAME);
        // If the id extra is missing or not numeric, parseInt throws here, so the check below only
        // logs the case where the id parses to 0 or the name is missing.
        motionTypeId = Integer.parseInt(intent.getStringExtra(KEY_MOTION_TYPE_ID));
        if(motionTpyeName == null || (motionTypeId==0)){
            LogUtil.e_test("KEY_MOTION_TYPE_NAME is null");
        }
        // The title is the motion type name with 中 appended. The top bar's iv_left view is hidden,
        // so leaving goes through onBackPressed.
        TopBarViewUtils.initTopBarView_Img(findViewById(R.id.relative_topbar),
                null, null, motionTpyeName+"中");
        findViewById(R.id.iv_left).setVisibility(View.INVISIBLE);
    }

    private void initMap() {
        // aMap is null only on the first call, so setUpMap installs the location source and style
        // just once.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
        // On the first call the helper is only created here; onResume, which follows onCreate,
        // registers its listener.
        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
            mSensorHelper.registerSensorListener();
        } else {
            mSensorHelper = new SensorEventHelper(StepAndGaoDeMapActivity.this);

        }
    }

    /**
     * Splits seconds into hh:mm:ss with carries. For example, 3725 gives 62 minutes and 5 seconds,
     * then 1 hour and 2 minutes, so the result is "01:02:05".
     */
    public String formatLongToTimeStr(int totalSeconds) {
        int hour = 0;
        int minute = 0;
        int second = totalSeconds;

        if (second >= 60) {
            minute = second / 60;    //取整
            second = second % 60;    //取余
        }

        if (minute >= 60) {
            hour = minute / 60;    //取整
            minute = minute % 60;    //取余
        }

        String strtime = String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second);

        return strtime;
    }

    @OnClick({R.id.btn_showexample, R.id.layout_start, R.id.btn_over, R.id.iv_close_mapview,
            R.id.btn_showmap, R.id.iv_lock})
    public void onViewClicked(View view) {
        // Each case matches one of the ids wired by the binder; the same ids are listed in the
        // @OnClick annotation.
        switch (view.getId()) {
            // Opens LuJingActivity with a fixed five-point route in the same JSON shape
            // getLocationJsonStr2Post produces, and with empty totals. The running session is left
            // untouched.
            case R.id.btn_showexample:
                Intent intent2 = new Intent(this, LuJingActivity.class);
                //添加位置点方法
                ArrayList<LatLng> exampleLatLngs = new ArrayList<>();
                exampleLatLngs.add(new LatLng(22.549417, 113.943233));
                exampleLatLngs.add(new LatLng(22.549630, 113.945127));
                exampleLatLngs.add(new LatLng(22.548431, 113.945164));
                exampleLatLngs.add(new LatLng(22.546861, 113.945277));
                exampleLatLngs.add(new LatLng(22.543135, 113.945363));




                intent2.putExtra("KEY_TOTAL_TIME","");
                intent2.putExtra("KEY_TOTAL_DISTANCE","");
                intent2.putExtra("KEY_TOTAL_CONSUMER","");
                intent2.putExtra("KEY_POSITION_LIST",
                        "[{\"latitude\":22.549417000,\"longitude\":113.943233000},{\"latitude\":22.5496300000,\"longitude\":113.9451270000},{\"latitude\":22.5484310000,\"longitude\":113.9451640000},{\"latitude\":22.5468610000,\"longitude\":113.9452770000},{\"latitude\":22.5431350000,\"longitude\":113.9453630000}]");
                startActivity(intent2);
                break;
            case R.id.layout_start:
                // A null tag means recording (set by changeRecord(true)), so this tap pauses. A
                // tag of 0 means paused, so the tap resumes.
                Object tag = btnStart.getTag();
                if(tag == null){//记录中，点击暂停
                    changeRecord(false);
                }else{
                    changeRecord(true);
                }
                break;
            case R.id.btn_over:

                // Both thresholds must hold: more than 100 metres and at least 180 seconds. For
                // example, 100 m in 600 s is refused, while 101 m in 180 s is saved.
                if(totalDistance > 100 && totalTime >= 180){
                    // Kilometres and calories are sent as the label texts, so they carry the
                    // formatting updateUi applied. Time, type id and begin time are raw numbers as
                    // text.
                    Map<String, String> params = new HashMap<>();
                    params.put("kilometers",tvGongli.getText().toString());
                    params.put("calorie",tvQianka.getText().toString());
                    params.put("motion_time", ""+totalTime);//单位秒
                    params.put("motion_type", ""+motionTypeId);//运动类型id
                    params.put("motion_begin_time", beginTime); //开始运动时间，秒级时间戳
                    params.put("coordinate", getLocationJsonStr2Post(latLngs));

                    // The request runs without waiting for the reply, and the screen moves on at
                    // once. On success a FirstEvent "addSport" is posted on EventBus for its
                    // subscribers; errors get no handling here.
                    HttpUtils.postByMapPlus("http://api.sport-service.example/webapp/sport_scheme/motionRecord", params, new HttpCallBackWithTips<String>() {
                        @Override
                        public void onSuc(String result) {
                            EventBus.getDefault().post(new FirstEvent("addSport"));
                        }

                        @Override
                        public void onErr(Throwable ex, boolean isOnCallback) {
                        }
                    });

                    // The summary screen gets the route JSON and the display strings, then this
                    // activity finishes so Back does not return to a closed session.
                    Intent intentLujing = new Intent(this, LuJingActivity.class);
                    intentLujing.putExtra("KEY_POSITION_LIST",getLocationJsonStr2Post(latLngs));
                    intentLujing.putExtra("KEY_TOTAL_TIME",tvYongshi.getText().toString());
                    intentLujing.putExtra("KEY_TOTAL_DISTANCE",tvGongli.getText().toString());
                    intentLujing.putExtra("KEY_TOTAL_CONSUMER",tvQianka.getText().toString());
                    intentLujing.putExtra("KEY_TOTAL_SPEEK",tvShudu.getText().toString());
                    startActivity(intentLujing);
                    finish();
                }else{
                    // frameOver is visible only while paused, so this dialog always appears over a
                    // paused session. "继续运动" resumes through changeRecord(true); "结束运动" leaves
                    // without saving.
                    final NormalDialog dialog = new NormalDialog(this);
                    dialog.setMessage("本次运动时间/距离太短,无法保存.");
                    dialog.setYesOnclickListener("继续运动", new NormalDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            changeRecord(true);
                            dialog.dismiss();
                        }
                    });
                    dialog.setNoOnclickListener("结束运动", new NormalDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.show();
                }


                break;
            // Returns from the map view to the controls; onBackPressed does the same when the map
            // is shown.
            case R.id.iv_close_mapview:
                linearControl.setVisibility(View.VISIBLE);
                relativeMap.setVisibility(View.GONE);
                layoutGps.setBackgroundResource(R.drawable.bg_round_white_translate);
                break;
            case R.id.btn_showmap:
                linearControl.setVisibility(View.GONE);
                relativeMap.setVisibility(View.VISIBLE);
                layoutGps.setBackgroundResource(R.drawable.bg_round_gray_translate);
                break;
            case R.id.iv_lock:
                lockScreen();
                break;  
        }
    }

    /**
     * Produces a JSON array of {"latitude", "longitude"} objects, and "[]" for an empty list.
     * JSONObject.put throws only for non-finite numbers; the loop then stops and the points
     * gathered so far are returned.
     */
    private String getLocationJsonStr2Post(ArrayList<LatLng> latLngs) {
        JSONArray jsonArray = new JSONArray();
        try{
            for (int i = 0; i < latLngs.size() ; i++) {
                LatLng itemPoint = latLngs.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("latitude",itemPoint.latitude);
                jsonObject.put("longitude",itemPoint.longitude);
                jsonArray.put(jsonObject);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * Puts the screen into one of two states: recording (timer running, pause icon, tag null, end
     * button hidden) or paused (timer cancelled, continue icon, tag 0, end button shown).
     */
    private void changeRecord(boolean isBegin) {
        if (isBegin) {
            isStartRecord = true;
            skipStartTick = true;
            // start() restarts the 24-hour countdown from full, but totalTime is not reset, so
            // elapsed time keeps accumulating across pauses.
            countDownTimer.start();
            layoutStart.setImageResource(R.mipmap.walk_ic_stop_bg);
            ivStart.setImageResource(R.mipmap.walk_ic_stop);
            btnStart.setTag(null);
            btnStart.setText("暂停");
            frameOver.setVisibility(View.GONE);
        } else {
            isStartRecord = false;
            countDownTimer.cancel();
            layoutStart.setImageResource(R.mipmap.walk_ic_continue_bg);
            ivStart.setImageResource(R.mipmap.walk_ic_continue);
            btnStart.setTag(0);
            btnStart.setText("继续");
            frameOver.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        // The map calls activate once setMyLocationEnabled(true) runs further down, and calls
        // deactivate when the location layer is turned off.
        aMap.setLocationSource(new LocationSource() {

            /**
             * Activates this provider. The provider will be ready to use by the
             * application once this method returns.
             *
             * @param onLocationChangedListener
             */
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                mListener = onLocationChangedListener;
                // The client is built only when none exists; a repeated activate just swaps the
                // listener.
                if (mlocationClient == null) {
                    mlocationClient = new AMapLocationClient(StepAndGaoDeMapActivity.this);
                    mLocationOption = new AMapLocationClientOption();
                    mlocationClient.setLocationListener(new AMapLocationListener() {
                        /**
                         * 定位回调
                         *
                         * @param amapLocation
                         */
                        @Override
                        public void onLocationChanged(AMapLocation amapLocation) {
                            // The GPS indicator is updated for every fix, before the error code is
                            // checked. A status other than these three leaves the indicator
                            // unchanged.
                            int gpsStrength = amapLocation.getGpsAccuracyStatus();
                            switch (gpsStrength) {
                                case AMapLocation.GPS_ACCURACY_BAD:
                                    LogUtil.i_test("卫星信号弱");
                                    tvGpsStatus.setText("GPS信号弱");
                                    ivGpsStatus.setImageResource(R.mipmap.ic_walk_gps_02);
                                    break;
                                case AMapLocation.GPS_ACCURACY_GOOD:
                                    LogUtil.i_test("GPS信号强");
                                    tvGpsStatus.setText("GPS信号强");
                                    ivGpsStatus.setImageResource(R.mipmap.ic_walk_gps_0);
                                    break;
                                case AMapLocation.GPS_ACCURACY_UNKNOWN:
                                    LogUtil.i_test("卫星状态未知");
                                    tvGpsStatus.setText("GPS状态未知");
                                    ivGpsStatus.setImageResource(R.mipmap.ic_walk_gps_02);
                            }


                            if (mListener != null && amapLocation != null) {
                                if (amapLocation != null
                                        && amapLocation.getErrorCode() == 0) {
                                    LatLng location = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                                    // onPause clears mFirstFix, so the first fix after resuming
                                    // takes this branch again. The old circle is replaced by a
                                    // new one, while addMarker returns early and keeps the
                                    // existing marker.
                                    if (!mFirstFix) {
                                        mFirstFix = true;
                                        addCircle(location, amapLocation.getAccuracy());//添加定位精度圆
                                        addMarker(location);//添加定位图标
                                        if (mSensorHelper != null) {
                                            mSensorHelper.setCurrentMarker(mLocMarker);//定位图标旋转
                                        }
                                        LogUtil.i_test("-----------------第一次定位-------------------------");
                                    } else {
                                        LogUtil.i_test("经纬度:[" + amapLocation.getLatitude() + "," + amapLocation.getLongitude()+"]");
                                        mCircle.setCenter(location);
                                        mCircle.setRadius(amapLocation.getAccuracy());
                                        mLocMarker.setPosition(location);
                                    }
                                    // The camera recentres at zoom 18 on every good fix, so any
                                    // panning the user did is undone at the next update.
                                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 18f));

                                    // Points are taken only while recording. During a pause, fixes
                                    // still move the marker and oldLatLng, but add nothing. On
                                    // resume, the next accepted fix is joined to the last fix of
                                    // the pause, so the way walked while paused is not counted.
                                    if(isStartRecord) {//开始记录
                                        newLatLng = location;
                                        if (isFirstRecord) {//第一次开始记录
                                            oldLatLng = newLatLng;
                                            isFirstRecord = false;
                                            latLngs.add(newLatLng);
                                            // The start time is taken from the first recorded fix,
                                            // not from when the screen opened.
                                            beginTime = ""+ new Date().getTime()/1000;//秒级时间戳
                                            // Shows the totals as they stand at the first fix,
                                            // with no distance yet, so the speed shows 0.
                                            updateUi(totalTime, totalDistance,motionTypeId);
                                        } else {
                                            // A fix closer than 1 metre to the last accepted point
                                            // is dropped. While recording, oldLatLng moves only
                                            // when a point is accepted, so slow drift builds up
                                            // until it passes 1 m and is then recorded as one segment.
                                            if (isDifferent(oldLatLng, newLatLng)) {//距离变化的时候才记录点位。
                                                addLinePointAndDraw(aMap, oldLatLng, newLatLng);
                                                oldLatLng = newLatLng;
                                            }
                                        }
                                        LogUtil.i_test("newposition经纬度:[" + newLatLng.latitude + "," + newLatLng.longitude+"]");
                                        LogUtil.i_test("oldposition经纬度:[" + oldLatLng.latitude + "," + oldLatLng.longitude+"]");
                                    } else if (!isFirstRecord) {
                                        oldLatLng = location;
                                    }
                                } else {
                                    // A failed fix is only logged; the marker, the route and the
                                    // labels stay as they were.
                                    String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                                    Log.e("AmapErr", errText);
                                }
                            }
                        }
                    });
                    // High-accuracy mode combines GPS and network positioning; mock locations are
                    // accepted.
                    mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位高精度模式
                    mLocationOption.setMockEnable(true);//允许模拟位置，默认为false，不允许模拟位置
                    mlocationClient.setLocationOption(mLocationOption);
                    mlocationClient.startLocation();
                }
            }

            /**
             * Deactivates this provider. After this method is called this provider must
             * not send new updates to <code>onLocationChangedListener</code> until
             * {@link #activate(OnLocationChangedListener)} is called again with the
             * parameter <code>onLocationChangedListener</code>.
             */
            @Override
            public void deactivate() {
                // Stops and releases the client so a later activate builds a fresh one.
                mListener = null;
                if (mlocationClient != null) {
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                }
                mlocationClient = null;
            }
        });// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);//设置地图放大缩小控件是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    /**
     * 判断经纬度是否有改变,
     * @param oldLatLng
     * @param newLatLng
     * @return
     */
    private boolean isDifferent(LatLng oldLatLng, LatLng newLatLng) {
        // Strictly more than 1 metre is required, so points exactly 1.0 m apart are not recorded.
        if((AMapUtils.calculateLineDistance(oldLatLng,newLatLng)) > 1.0f){
            return true;
        }else{
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is an inner object that holds the activity, so it is cancelled here to stop
        // further ticks touching destroyed views.
        countDownTimer.cancel();
        mMapView.onDestroy();
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // onPause discards the helper, so a resume normally creates a new one and then registers
        // it.
        if (mSensorHelper == null) {
            mSensorHelper = new SensorEventHelper(StepAndGaoDeMapActivity.this);
        }
        if (mSensorHelper != null) {
            mSensorHelper.registerSensorListener();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        if (mSensorHelper != null) {
            mSensorHelper.unRegisterSensorListener();
            mSensorHelper.setCurrentMarker(null);
            mSensorHelper = null;
        }
        // This forces the next fix to run the first-fix branch, which hands the marker to the new
        // sensor helper.
        mFirstFix = false;
    }

    /**
     * 保存地图状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 添加圆圈
     * @param latlng
     * @param radius
     */
    private void addCircle(LatLng latlng, double radius) {
        // Builds the accuracy circle from the fix's accuracy radius in metres. Any previous circle
        // is removed first, so only one exists on the map.
        CircleOptions options = new CircleOptions();
        options.strokeWidth(1f);
        options.fillColor(FILL_COLOR);
        options.strokeColor(STROKE_COLOR);
        options.center(latlng);
        options.radius(radius);
        if (mCircle != null) {
            mCircle.remove();
        }
        mCircle = aMap.addCircle(options);
    }

    /**
     * 添加定位图片
     * @param latlng
     */
    private void addMarker(LatLng latlng) {
        // The marker is created once and then only moved, so calling this again keeps the existing
        // marker.
        if (mLocMarker != null) {
            return;
        }
        Bitmap bMap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.navi_map_gps_locked);
        BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(bMap);
        MarkerOptions options = new MarkerOptions();
        options.icon(des);
        options.anchor(0.5f, 0.5f);
        options.position(latlng);
        mLocMarker = aMap.addMarker(options);
        mLocMarker.setTitle(LOCATION_MARKER_FLAG);
    }

    /**
     * 添加点位和画线
     */
    private void addLinePointAndDraw(AMap aMap , LatLng oldData, LatLng newData) {
        // Each accepted pair is drawn as its own two-point geodesic polyline, so the route on the
        // map is a chain of many short lines.
        aMap.addPolyline(new PolylineOptions().
                add(oldData, newData).
                geodesic(true).
                color(Color.GREEN));
        // The new point joins the route list only here, after it has passed the 1-metre check in
        // the caller.
        latLngs.add(newData);
        // Each segment's length is truncated to whole metres before it is added; for example,
        // three segments of 1.8 m add 3 m in total.
        totalDistance += (int) (AMapUtils.calculateLineDistance(oldData,newData));
        LogUtil.i_test("totalDistance: "+totalDistance);
        updateUi(totalTime, totalDistance,motionTypeId);

    }

    /**
     * 设置一些数据
     * @param sportType
     */
    private void updateUi(int second, int destance, int sportType) {
        double kcalPerMin;//每kg身体每分钟消耗的卡路里

        // Type 2 uses 0.133 kcal per kg per minute; type 1 and every other id use 0.042.
        if (sportType == 1) {
            kcalPerMin = 0.042;
        }else if (sportType == 2) {
            kcalPerMin = 0.133;
        } else {
            kcalPerMin = 0.042;
        }

        // The user's weight falls back to 60 kg when the stored value is not a number or is 0.
        int weight = 60;
        try {
            weight = Integer.parseInt(User.getInstance().getWeight());
        } catch (NumberFormatException e) {
        }
        if (weight == 0) weight = 60;
        // Calories are minutes × rate × weight, truncated. For example, 600 s at type 1 and 60 kg
        // gives 10 × 0.042 × 60 = 25.2, shown as 25.
        int vQianka = (int) (second / 60d * kcalPerMin * weight);

        float vGongli;
        float vSudu;
        // Distance becomes kilometres, and speed is minutes per kilometre. For example, 1500 m in
        // 600 s gives 1.5 km and 600 / 1.5 / 60 ≈ 6.67. The 0.01 km guard avoids dividing by zero
        // or near zero.
        vGongli = MathUtils.get2Point1(destance *1.0f / 1000, 2);
        vSudu = 0;
        if (vGongli > 0.01f) {
            vSudu = MathUtils.get2Point1(second / vGongli / 60f, 2);
        }

        // These labels change only when updateUi runs, which is on the first fix and on each
        // accepted point, not on every timer tick.
        tvQianka.setText("" + vQianka);
        tvDistance.setText("" + MathUtils.showFloatPoint(vGongli, 2));
        tvGongli.setText(""+MathUtils.showFloatPoint(vGongli, 2));
        tvShudu.setText(""+MathUtils.showFloatPoint(vSudu, 2));

        if (screenDialog !=null && screenDialog.isShowing()) {
            // Only distance, speed and calories are pushed here; the dialog's time comes from the
            // timer's onTick.
            screenDialog.setDialogData(
                    tvGongli.getText().toString(),
                    tvShudu.getText().toString(),
                    tvQianka.getText().toString());

        }


    }

    /**
     * Builds a new dialog on every lock. The dismiss override brings back the lock icon, which is
     * hidden while the dialog is up.
     */
    private void lockScreen() {
        screenDialog = new FullScreenDialog(this) {
            @Override
            public void dismiss() {
                super.dismiss();
                mIvLock.setVisibility(View.VISIBLE);
            }
        };
        screenDialog.setUnlockOnTouchListener(new FullScreenDialog.UnlockOnTouchListener() {
            @Override
            public boolean onUnlockTouch(View view, MotionEvent motionEvent) {
                // The down event stores the start point. A move that drags downward by more than
                // 100 pixels from that point unlocks, while upward or shorter drags do nothing.
                // Every event is consumed, so touches never reach views behind the dialog.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = motionEvent.getX();
                        mDownY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrentX = motionEvent.getX();
                        mCurrentY = motionEvent.getY();
                        float moveY = mCurrentY - mDownY;

                        float vEndWidevalue = 100;
                        if (moveY > 0 && (Math.abs(moveY)) > vEndWidevalue) {
                            screenDialog.dismiss();
                        } else {
                            return true;
                        }
                        break;
                }
                return true;
            }
        });
        screenDialog.show();
        // The first fill includes the current time text, which the timer then keeps up to date.
        if (screenDialog !=null && screenDialog.isShowing()) {
            screenDialog.setDialogData(
                    tvGongli.getText().toString(),
                    tvShudu.getText().toString(),
                    tvYongshi.getText().toString(),
                    tvQianka.getText().toString());
        }
        mIvLock.setVisibility(View.INVISIBLE);
    }

    /**
     * 运动中点击返回键
     */
    @Override
    public void onBackPressed() {
        // Back first closes the lock dialog, then leaves the map view, and only then asks before
        // finishing; nothing is saved on this path.
        if (screenDialog !=null && screenDialog.isShowing()) {
            screenDialog.dismiss();
        } else if (relativeMap.isShown()) {//map
            linearControl.setVisibility(View.VISIBLE);
            relativeMap.setVisibility(View.GONE);
            layoutGps.setBackgroundResource(R.drawable.bg_round_white_translate);
        } else {
            final NormalDialog dialog = new NormalDialog(this);
            dialog.setMessage("确定退出？");
            dialog.setYesOnclickListener("确定", new NormalDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    finish();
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

}
