/*
 * Shows recommended foods. The foods are chosen either by a body-mass category taken from a saved
 * scale reading or, when there is no bound device or saved reading, by the name of the current
 * month. onCreate runs initData, which reads the bound devices and the last reading from shared
 * preferences and sets key_bmi and key_month. It then runs initView, which picks one of two header
 * layouts, sets up the list and adapter, and starts getApplyToken. That request stores an access
 * token and calls getInfo at offset 0, and getInfo fills the adapter and records total, which the
 * change-foods button uses to page through results.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.TianjiApplication;
import cn.aldevia.tianji3.module.bean.FoodInfo;
import cn.aldevia.tianji3.module.bean.Foods;
import cn.aldevia.tianji3.module.http.HttpManage;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.main.MainActivity;
import cn.aldevia.tianji3.ui.adapter.CollectFoodListAdapter;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kitnew.ble.QNBleDevice;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class RecommendFoodActivity extends BaseActivity {
	/**
	 * Offset of the first item requested by getInfo; it only ever grows by 4 or resets to 0, so it
	 * stays a multiple of 4.
	 */
	private int count = 0;
	private List<FoodInfo> foodInfos;
	private CollectFoodListAdapter adapter;
	private ListView recommendList;
	/**
	 * Item count reported by the last successful getInfo response; it stays 0 until then and keeps
	 * its old value if a response parses to null.
	 */
	private int total;
	private TextView myEmpty;
    /**
     * These fields are filled by ButterKnife.bind in onCreate and set back to null by
     * ButterKnife.unbind in onDestroy.
     */
    @Bind(R.id.tz_icon) ImageView tzIcon;
    @Bind(R.id.tz_view) LinearLayout tzView;
    @Bind(R.id.no_tz_view) RelativeLayout noTzView;
    @Bind(R.id.tv_measusre_time) TextView tvMeasusreTime;
    @Bind(R.id.tv_bmi) TextView tvBmi;
    @Bind(R.id.tv_bmi_status) TextView tvBmiStatus;
    @Bind(R.id.tv_weight) TextView tvWeight;
    @Bind(R.id.tv_tip1) TextView tvTip1;
    @Bind(R.id.tv_cur_foods_tip) TextView tvCurFoodsTip;

    /**
     * finish only schedules the close, so the pager switch below still runs; it reads
     * MainActivity's static viewPager, which must already be set up, and moves to page 2 without
     * animation.
     */
    @OnClick (R.id.tv_know_more)
    void onTvKnowMoreClick(){
        finish();
        MainActivity.viewPager.setCurrentItem(2, false);
    }

    @OnClick (R.id.tv_foods_change)
    void onTvFoodsChangeClick(){
        // Pages in steps of 4 and wraps once it reaches the last total. With total 10 the offsets
        // run 0, 4, 8, 0. Before any response total is 0, so a tap resets to 0.
        count+=4;
        if(count >= total){
            count = 0;
        }
        // The key is chosen the same way getApplyToken chooses it: a saved reading means the BMI
        // category, otherwise the month name.
        if(data != null){
            getInfo( count, key_bmi);
        }else{
            getInfo( count, key_month);
        }
    }

    /**
     * key_bmi holds one of three category strings set in initData and key_month the current
     * month's name; data is the parsed saved reading, or null when no device is bound or nothing
     * was saved.
     */
    private String bmi_str, weight_str, key_bmi, key_month;
    private List<QNBleDevice> bind_devices;
    private Map<String, String> data;
    private float bmi;
    private Date date;
    /**
     * initData must run before initView, because initView branches on bind_devices and data and
     * displays bmi_str, weight_str and key_bmi.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_food);
        ButterKnife.bind(this);
        initData();
        initView();

    }

    /**
     * The reading is only loaded when at least one device is bound; with none, data stays null and
     * the screen falls back to the month key.
     */
    private void initData(){
        initBlueDevices();
        if(bind_devices != null && bind_devices.size()>0){
            String temp = SharedPreferencesUtil.queryValue("RECEICER_DATA");
            Logger.d(temp);
            data = new Gson().fromJson(temp,new TypeToken<Map<String,String>>(){}.getType());
            if(data != null){
            bmi_str =  data.get("bmi");
            weight_str = data.get("weight");
            // The saved map is expected to hold bmi as a decimal string, since it is parsed
            // straight to a float.
            bmi = Float.parseFloat(bmi_str);
            String time_str = data.get("time");
            // time is optional; without it date stays null and initView leaves the measurement
            // time text unset.
            if(time_str != null){
                long time = Long.parseLong(time_str);
                this.date = new Date(time);
            }
            // The comparisons are strictly greater: 26.0 gets the first category, 22.0 the second,
            // and 18.5 itself falls through to the third.
            if(bmi > 24.9){
                key_bmi = "偏胖";
            }else if(bmi > 18.5){
                key_bmi = "标准";
            }else{
                key_bmi = "偏瘦";
            }
            }
        }
        // This local date shadows the field and holds the current time; it is used only to name
        // the month.
        Date date = new Date(System.currentTimeMillis());
        String month = "";
        // getMonth returns 0 to 11 and each value has its own case, so month is never left at its
        // initial value.
        switch (date.getMonth()){
            case 0:
                month = "一月份";
                break;
            case 1:
                month = "二月份";
                break;
            case 2:
                month = "三月份";
                break;
            case 3:
                month = "四月份";
                break;
            case 4:
                month = "五月份";
                break;
            case 5:
                month = "六月份";
                break;
            case 6:
                month = "七月份";
                break;
            case 7:
                month = "八月份";
                break;
            case 8:
                month = "九月份";
                break;
            case 9:
                month = "十月份";
                break;
            case 10:
                month = "十一月份";
                break;
            case 11:
                month = "十二月份";
                break;
        }
        key_month = month;

    }

    /**
     * Gson returns null when nothing is stored under the key, and callers check bind_devices for
     * null before its size.
     */
    private void initBlueDevices() {
        String devs = SharedPreferencesUtil.queryValue("BIND_DEVICES");
        bind_devices =  new Gson().fromJson(devs, new TypeToken<List<QNBleDevice>>(){}.getType());

    }

    /**
     * The progress dialog opened here is closed in this callback on failure, or otherwise in
     * getInfo's callbacks, so it stays up across both requests.
     */
    private void getApplyToken(){
        showProgress("获取推荐食材中...");
        HttpManage.getInstance().getApplyToken(new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                Logger.d("getApplyToken" + error);
                dismissProgress();
                showCustomTipsDialog(null,"获取推荐食材失败","确定",null);
            }

            @Override
            public void onSuccess(int code, String response) {
                // A completed request with any code other than 200 is treated as a failure. On
                // success the token is stored before getInfo is called, and the first page always
                // starts at offset 0.
                if(code == 200){
                    Logger.d("getApplyToken" + response);
                Map<String,String> tokenData = new Gson().fromJson(response,new TypeToken<Map<String,String>>(){}.getType());
                String access_token = tokenData.get("access_token");
                SharedPreferencesUtil.keepShared("APPLY_TOKEN",access_token);
                    if(data == null){
                        getInfo( 0, key_month);
                    }else{
                        getInfo( 0, key_bmi);
                    }
                }else{
                    dismissProgress();
                    showCustomTipsDialog(null,"获取推荐食材失败","确定",null);
                }
            }
        });

    }


    /**
     * The accept callback is registered on every resume and removed in onDestroy; setCurContext
     * makes this activity the application's current context.
     */
    @Override protected void onResume() {
        super.onResume();
        TianjiApplication.getInstance().registerAccept_callbacks(accept_callback);
        TianjiApplication.getInstance().setCurContext(this);
    }

    /**
     * The callback registered in onResume is removed first, then the bound view fields are cleared
     * before the base class is destroyed.
     */
    @Override protected void onDestroy() {
        TianjiApplication.getInstance().unregisterAccept_callbacks(accept_callback);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Both branches build the same list, adapter, empty view and click handler, and both start
     * getApplyToken. They differ only in the header: the first hides the reading panel and shows a
     * circular 240-pixel placeholder icon, and the second fills the panel from the saved reading.
     */
    private void initView() {
        if(bind_devices == null || bind_devices.size() ==0 || data == null){
            tzView.setVisibility(View.GONE);
            noTzView.setVisibility(View.VISIBLE);
            tvMeasusreTime.setVisibility(View.GONE);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.image_tz_list);
            tzIcon.setImageBitmap(createCircleImage(bitmap,240));
            recommendList = (ListView) findViewById(R.id.recommendList);
            adapter = new CollectFoodListAdapter(this);
            recommendList.setAdapter(adapter);
            myEmpty = (TextView) findViewById(R.id.noSmsData);
            myEmpty.setVisibility(View.VISIBLE);
            // setEmptyView makes the list show myEmpty while the adapter has no items, which is
            // the case until getInfo delivers data.
            recommendList.setEmptyView(myEmpty);
            recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent , View view , int position , long id) {
                    Intent intent = new Intent(RecommendFoodActivity.this,IngredientsInfoActivty.class);
                    // The tapped food bean travels as the IngredientsInfo extra, so its type has
                    // to be storable in an Intent.
                    Foods.FoodBean temp = adapter.getItem(position);
                    intent.putExtra("IngredientsInfo",temp);
                    startActivity(intent);
                }
            });
            if(this.foodInfos == null){
                foodInfos = new ArrayList<>();
            }
            getApplyToken();
        }else {
            tzView.setVisibility(View.VISIBLE);
            noTzView.setVisibility(View.GONE);
            tvMeasusreTime.setVisibility(View.VISIBLE);
            tvCurFoodsTip.setText("推荐食材");
            // The label characters in front of the pattern are not ASCII letters, so
            // SimpleDateFormat copies them as written, followed by year-month-day, three spaces
            // and the 24-hour time.
            SimpleDateFormat sdf = new SimpleDateFormat("测量时间：yyyy-MM-dd   HH:mm");
            if(date != null)
                tvMeasusreTime.setText(sdf.format(date));
            tvBmi.setText(bmi_str);
            // weight_str is shown exactly as saved, with a kg suffix and no rounding.
            tvWeight.setText(weight_str+"kg");
            tvBmiStatus.setText(key_bmi);
            recommendList = (ListView) findViewById(R.id.recommendList);
            adapter = new CollectFoodListAdapter(this);
            recommendList.setAdapter(adapter);
            myEmpty = (TextView) findViewById(R.id.noSmsData);
            myEmpty.setVisibility(View.VISIBLE);
            recommendList.setEmptyView(myEmpty);
            recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent , View view , int position , long id) {
                    Intent intent = new Intent(RecommendFoodActivity.this,IngredientsInfoActivty.class);
                    Foods.FoodBean temp = adapter.getItem(position);
                    intent.putExtra("IngredientsInfo",temp);
                    startActivity(intent);
                }
            });
            if(this.foodInfos == null){
                foodInfos = new ArrayList<>();
            }
            getApplyToken();
        }

    }
    /**
     * Only the return button's id does anything; other ids are ignored. The method is public and
     * takes a View, which is the form a layout's onClick attribute can call.
     */
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_return:
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Fetches one page of foods for key, starting at offset num. On success it dismisses the
     * progress dialog, records total for paging and passes a non-null list to adapter.setData. On
     * error it shows a toast instead of a dialog.
     */
    void getInfo(int num,String key){
        HttpManage.getInstance().getInfo(key, num, new HttpManage.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpManage.Error error) {
                Logger.d(error.toString());
                dismissProgress();
                Toast.makeText(TianjiApplication.getInstance(), "获取推荐食材失败", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onSuccess(int code, String response) {
                LogUtil.LogXlink("response : " + response.toString());
                dismissProgress();
                // If Gson returns null, both total and the adapter's data are left unchanged.
                Foods foods = new Gson().fromJson(response, Foods.class);
                if(foods!=null){
                    total = foods.getTotal();
                }
                if (foods != null && foods.getList() != null) {
                    adapter.setData(foods.getList());
                }

            }
        });
    }
    /**
     * With min 240 the circle is centred at 120,120 with radius 120. The circle must be drawn
     * first: SRC_IN keeps the image only where the destination is already opaque, so everything
     * outside the circle stays transparent.
     */
    private Bitmap createCircleImage(Bitmap source, int min)
    {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        /**
         * 将图片缩放为正方形
         */
        Bitmap bitmap = zoomImage(source, min, min);
        Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        /**
         * 产生一个同样大小的画布
         */
        Canvas canvas = new Canvas(target);
        /**
         * 首先绘制圆形
         */
        canvas.drawCircle(min / 2, min / 2, min / 2, paint);
        /**
         * 使用SRC_IN
         */
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        /**
         * 绘制图片
         */
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return target;
    }
    /**
     * Each axis is scaled on its own, so a non-square source is stretched, not cropped. For
     * example, a 480 by 320 source with a 240 by 240 target gives factors 0.5 and 0.75. The true
     * argument turns on filtering for smoother scaling.
     */
    public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
                                   double newHeight) {
        // 获取这个图片的宽和高
        float width = bgimage.getWidth();
        float height = bgimage.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
                (int) height, matrix, true);
        return bitmap;
    }

    /**
     * Registered in onResume and removed in onDestroy; when the application fires accept, this
     * screen closes.
     */
    TianjiApplication.Accept_callback accept_callback = new TianjiApplication.Accept_callback() {
        @Override
        public void accept() {
            finish();
        }
    };
}
