/*
 * Shows a saved workout's route and numbers fetched from the server by record id, using the same
 * layout and map setup as LuJingActivity. onCreate forwards to the MapView, gets the AMap in init,
 * and calls initValue, which sends a request with the Intent's id. The success callback decodes
 * the record with Gson, parses its coordinate string, formats time, distance, calories and pace
 * into the TextViews, and draws the route. The delayed controlMapView started in onResume frames
 * the first and last points, which the callback stores in fields.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.SportHistoryReadBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.view.fastview.TopBarViewUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.MathUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuJingFromRecordActivity extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.tv_map_distance)
    TextView tvMapDistance;
    @Bind(R.id.tv_map_use_time)
    TextView tvMapUseTime;
    @Bind(R.id.tv_map_qianka)
    TextView tvMapQianka;
    @Bind(R.id.tv_map_speed)
    TextView tvMapSpeed;
    public static final String KEY_TOTAL_TIME = "KEY_TOTAL_TIME";
    public static final String KEY_TOTAL_DISTANCE = "KEY_TOTAL_DISTANCE";
    public static final String KEY_TOTAL_CONSUMER = "KEY_TOTAL_CONSUMER";
    public static final String KEY_TOTAL_SPEEK = KEY_TOTAL_CONSUMER;
    public static final String KEY_POSITION_LIST = "KEY_POSITION_LIST";
    private MapView mMapView;
    private AMap aMap;
    private MarkerOptions markerOption;
    /**
     * Set only inside the success callback. Until it delivers two or more points they are null,
     * and controlMapView skips the camera move.
     */
    private LatLng latLngEnd;
    private LatLng latLngStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lu_jing);
        ButterKnife.bind(this);
        TopBarViewUtils.initTopBarView_Img(findViewById(R.id.relative_topbar), this, null, "运动记录");
        mMapView = (MapView) findViewById(R.id.map);
        // The MapView must get onCreate before getMap is called in init, and aMap must exist
        // before any response can draw on it.
        mMapView.onCreate(savedInstanceState);
        init();
        initValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        aMap.moveCamera(CameraUpdateFactory.zoomTo(19));
        // The 500 ms timer starts on resume, not on the response. If the record arrives after it
        // fires, the null check skips the framing and the map stays at zoom 19.
        mMapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                controlMapView();
            }
        }, 500);


    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }


    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    private void initValue() {
        Intent intentFromLastActivity = getIntent();

        // A missing extra yields -1, which is sent as the text "-1".
        int id = intentFromLastActivity.getIntExtra("id", -1);
        Map<String, String> parames = new HashMap<>();
        parames.put("motion_record_id", id + "");
        // Results come back only through this callback: onSuc fills the screen and onErr just
        // shows a toast.
        HttpUtils.getByMap("http://api-h.sports.example/webapp/sport_scheme/read", parames, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                Gson gson = new Gson();
                // Gson maps the whole response onto SportHistoryReadBean. Its coordinate field
                // holds a JSON array string of latitude and longitude objects.
                SportHistoryReadBean sport_shceme_bean = gson.fromJson(result, new TypeToken<SportHistoryReadBean>() {
                }.getType());
                SportHistoryReadBean.ResultBean resultBean = sport_shceme_bean.getResult();
                ArrayList<LatLng> listPosition = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(resultBean.getCoordinate());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        LatLng latLng = new LatLng(jo.getDouble("latitude"), jo.getDouble("longitude"));
                        listPosition.add(latLng);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any parse error discards every point read so far. The callback shows a toast
                    // and returns before any text is set.
                    ToastUtils.showToast("暂未获取到运动轨迹");
                    return;
                }

                // Fewer than two coordinates leaves the text and the map untouched, and no toast
                // is shown.
                if (listPosition != null && listPosition.size() >= 2) {
                    String time = resultBean.getMotion_time();
                    String qianka = resultBean.getCalorie() + "";
                    // motion_time is whole seconds as decimal text. 125 becomes 2 minutes and 5
                    // seconds, padded to "02:05", while 3725 gives "62:05" because minutes are not
                    // split into hours.
                    int second = Integer.parseInt(time);
                    String min = "";
                    if (second / 60 < 10) {
                        min = "0" + (second / 60);
                    } else {
                        min = (second / 60) + "";
                    }
                    String sec = "";
                    if (second % 60 < 10) {
                        sec = "0" + (second % 60);
                    } else {
                        sec = (second % 60) + "";
                    }
                    tvMapUseTime.setText(min + ":" + sec);
                    // Kilometres are narrowed to float for MathUtils.showFloatPoint with 2, and
                    // the same float feeds the pace below.
                    tvMapDistance.setText(MathUtils.showFloatPoint((float) resultBean.getKilometers(), 2));
                    tvMapQianka.setText(qianka);
                    updateUi(second, (float) resultBean.getKilometers());

                    //获取终点
                    latLngEnd = listPosition.get(listPosition.size() - 1);
                    latLngStart = listPosition.get(0);
                    LatLng latLng1 = listPosition.get(1);
                    // Draws consecutive pairs as separate segments, so a record of n points yields
                    // n-1 polylines.
                    addLinePointAndDraw(aMap, latLngStart, latLng1);
                    LatLng latLng = latLng1;
                    for (int i = 2; i < listPosition.size(); i++) {
                        LatLng latLngNew = listPosition.get(i);
                        addLinePointAndDraw(aMap, latLng, latLngNew);
                        latLng = latLngNew;
                    }
                    addMarkersToMap(latLngStart, R.mipmap.walk_ic_map_strat);
                    addMarkersToMap(latLngEnd, R.mipmap.walk_ic_map_end);
                }

            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // On any failure reported by HttpUtils only a toast appears. The point fields stay
                // null and the TextViews keep their layout text.
                ToastUtils.showToast("暂未获取到运动轨迹");
            }
        });

    }

    /**
     * Pace is minutes per kilometre: for example 1800 s over 5 km gives 1800 / 5 / 60 = 6.0 before
     * MathUtils.get2Point1 with 2.
     */
    private void updateUi(int second, float destance) {
        //                配速=time（min）除以distance（km）
        float vSudu = 0;
        // Distances of 0.01 km or less skip the division and show 0, which also keeps a zero
        // distance from being divided by.
        if (destance > 0.01f) {
            vSudu = MathUtils.get2Point1(second / destance / 60f, 2);
        }
        tvMapSpeed.setText(MathUtils.showFloatPoint(vSudu, 2));
    }

    private void controlMapView() {
        // Only the two end points form the bounds, with 1 pixel padding, so points between them do
        // not enlarge the view.
        if (null != latLngStart && null != latLngEnd) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            LatLngBounds bounds = builder.include(latLngStart).include(latLngEnd).build();
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 1));
        }
    }


    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check lets later calls reuse the same AMap. setUpMap is empty, so the map keeps
        // its defaults.
        if (aMap == null) {
            aMap = mMapView.getMap();
            setUpMap();
        }
    }


    private void setUpMap() {
    }

    private void addLinePointAndDraw(AMap aMap, LatLng oldData, LatLng newData) {
        // Each call adds its own green geodesic polyline, one that follows the earth's curve,
        // between exactly two points.
        aMap.addPolyline((new PolylineOptions())
                .add(oldData,
                        newData).geodesic(true).color(Color.GREEN));
    }

    /**
     * 在地图上添加marker
     */
    private void addMarkersToMap(LatLng latlng, int iconID) {
        // markerOption is overwritten by each call, so it ends up holding the end marker's
        // options. Both markers are draggable.
        markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(iconID)).position(latlng)
                .draggable(true);
        aMap.addMarker(markerOption);
    }


    @Override
    public void onClick(View v) {
        // A click on iv_left closes the screen, and any other id is ignored.
        switch (v.getId()) {

            case R.id.iv_left:
                finish();
                break;
            default:
                break;

        }

    }
}
