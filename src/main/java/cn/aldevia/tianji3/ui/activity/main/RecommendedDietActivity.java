/*
 * Shows the day's recommended meals as four lists plus a pie chart of each meal's share of the
 * calorie total, and lets the user log a whole meal as eaten. onCreate binds the views and builds
 * one adapter per meal over that meal's own list. It then calls getDate, which posts a request,
 * clears and refills the four lists from the JSON reply, notifies the adapters and redraws the
 * chart. The date picker and pull-to-refresh both rerun getDate; the picker also sets isPast and
 * isToday, which are stamped onto every loaded item, and isPast blocks pulling. Tapping an item
 * opens a detail screen chosen by its type, and an adapter's eaten callback posts that meal's
 * items as a diet record.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.RecommendedDietBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseAppCompatActivity;
import cn.aldevia.tianji3.ui.adapter.DietaryPagodaAdapter;
import cn.aldevia.tianji3.ui.view.DateView;
import cn.aldevia.tianji3.ui.view.ListViewInScrollView;
import cn.aldevia.tianji3.ui.view.MyPieChart;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.MyDateUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;

/**
 * One instance acts as the click, date-change, list-item and eaten listener for all of its views,
 * so each callback dispatches on the view ID or the label it receives.
 */
public class RecommendedDietActivity extends BaseAppCompatActivity implements View.OnClickListener, DateView.onCheckedChangedListener, AdapterView.OnItemClickListener, DietaryPagodaAdapter.OnEatenClickListener {
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.date_view)
    DateView dateView;
    @Bind(R.id.chart)
    MyPieChart chart;
    @Bind(R.id.refresh)
    PtrClassicFrameLayout refresh;
    @Bind(R.id.scrollview)
    ScrollView scrollView;//页面的滑动view
    @Bind(R.id.pyramid)
    TextView pyramid;//膳食塔的点击view
    /**
     * Screen width in pixels, filled by getWindowWidth as the last step of onCreate.
     */
    private int width;
    @Bind(R.id.tv_food_pyramid)
    TextView tvFoodPyramid;
    @Bind(R.id.tv_food_total)
    TextView tvFoodTotal;//总热量的显示

    /**
     * Set from the date picker. When true it blocks pull-to-refresh, and it is copied into each
     * item that is loaded.
     */
    private boolean isPast;

    /**
     * The four meal lists belong to this activity and are handed to their adapters, so they are
     * cleared and refilled in place. Assigning a new list to one of these fields would leave its
     * adapter showing the old list.
     */
    private List<RecommendedDietBean.ResultBean.MorningBean> morningData = new ArrayList<>();
    private List<RecommendedDietBean.ResultBean.MorningBean> snackData = new ArrayList<>();
    private List<RecommendedDietBean.ResultBean.MorningBean> lunchData = new ArrayList<>();
    private List<RecommendedDietBean.ResultBean.MorningBean> dinnerData = new ArrayList<>();
    /**
     * Refers to whichever meal list onEatenClick picked. It shares that list rather than copying
     * it, so the next load changes its contents too.
     */
    private List<RecommendedDietBean.ResultBean.MorningBean> listSelectMenu = new ArrayList<RecommendedDietBean.ResultBean.MorningBean>();

    @Bind(R.id.lv_food_morning)
    ListViewInScrollView lvFoodMorning;
    @Bind(R.id.lv_food_snack)
    ListViewInScrollView lvFoodSnack;
    @Bind(R.id.lv_food_lunch)
    ListViewInScrollView lvFoodLunch;
    @Bind(R.id.lv_food_dinner)
    ListViewInScrollView lvFoodDinner;
    /**
     * Starts as true so that the first load, before any date change, marks its items as today's.
     */
    private boolean isToday = true;

    private DietaryPagodaAdapter morningAdapter;
    private DietaryPagodaAdapter snackAdapter;
    private DietaryPagodaAdapter lunchAdapter;
    private DietaryPagodaAdapter dinnerAdapter;
    /**
     * totalCalorie, oil and milk come from the last successful reply and start at zero. They feed
     * the chart percentages, and totalCalorie is also passed to the pagoda screen.
     */
    private int totalCalorie;
    private int oil;
    private int milk;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_diet);
        // Views must be bound before initView, which uses them right away; initData then issues
        // the first load.
        ButterKnife.bind(this);
        initView();
        initData();
        getWindowWidth();
    }


    private void getWindowWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
    }

    private void initView() {
        tvCenter.setText(getString(R.string.recommended_diet));
        ivLeft.setOnClickListener(this);
        morningAdapter = new DietaryPagodaAdapter(morningData, this,getString(R.string.breakfast));
        morningAdapter.setOnEatedClickListener(this);
        lvFoodMorning.setAdapter(morningAdapter);
        lvFoodMorning.setOnItemClickListener(this);

        snackAdapter = new DietaryPagodaAdapter(snackData, this,getString(R.string.Snack));
         snackAdapter.setOnEatedClickListener(this);
        lvFoodSnack.setAdapter(snackAdapter);
        lvFoodSnack.setOnItemClickListener(this);

        dinnerAdapter = new DietaryPagodaAdapter(dinnerData, this,getString(R.string.dinner));
    dinnerAdapter.setOnEatedClickListener(this);
        lvFoodDinner.setAdapter(dinnerAdapter);
        lvFoodDinner.setOnItemClickListener(this);

        lunchAdapter = new DietaryPagodaAdapter(lunchData, this,getString(R.string.lunch));
        lunchAdapter.setOnEatedClickListener(this);
        lvFoodLunch.setAdapter(lunchAdapter);
        lvFoodLunch.setOnItemClickListener(this);

        //刷新监听器
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                // A pull reloads the whole menu, and both of getDate's callbacks end the refresh
                // animation.
                getDate();
            }


            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Past days cannot be pulled to refresh; for any other day the default handler
                // decides.
                if (isPast)
                    return false;
                return super.checkCanDoRefresh(frame, content, header);
            }
        });

        pyramid.setOnClickListener(this);
        dateView.setOnCheckChangeListener(this);
    }

    private void initData() {
        getDate();
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
            }

            @Override
            public void onNothingSelected() {
            }
        });
    }

    /**
     * Builds a solid pie, with zero hole and ring radius, no slice labels and no rotation. The
     * legend sits below the chart on the left, then the data is set and both axes animate over
     * 1000 ms.
     */
    private void showChart(PieChart pieChart, PieData pieData) {
        pieChart.setTransparentCircleRadius(0f);
        pieChart.setHoleRadius(.0f);
        pieChart.setDrawCenterText(true);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(90);
        pieChart.setDescription("");
        pieChart.setDrawSliceText(false);
        pieChart.setExtraTopOffset(20);
        pieChart.setExtraBottomOffset(20);
        pieChart.setRotationEnabled(false);
        // The entries already hold percentages of totalCalorie, but percent mode makes the chart
        // rescale them against their own sum. The labels therefore add up to 100 even when the
        // entries do not.
        pieChart.setUsePercentValues(true);
        pieChart.setData(pieData);
        Legend mLegend = pieChart.getLegend();
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        mLegend.setYOffset(8);
        mLegend.setTextSize(14);
        mLegend.setXEntrySpace(14);
        mLegend.setFormToTextSpace(8);
        pieChart.animateXY(1000, 1000);
    }

    /**
     * 设置饼状图的数据
     */
    PieData getPieData(List<RecommendedDietBean.ResultBean.MorningBean>... lists) {
        // Labels run breakfast, lunch, dinner, snack. The caller must pass the lists in that same
        // order, and the colors below follow it too.
        ArrayList<String> xValues = new ArrayList<String>();
        xValues.add(getString(R.string.breakfast));
        xValues.add(getString(R.string.lunch));
        xValues.add(getString(R.string.dinner));
        xValues.add(getString(R.string.Snack));


        // per holds each list's summed energykcal, one slot per list passed in; an empty list sums
        // to zero.
        int[] per = new int[lists.length];

        for (int i = 0; i < per.length; i++) {
            per[i] = 0;
            for (int y = 0; y < lists[i].size(); y++) {
                per[i] = per[i] + lists[i].get(y).getEnergykcal();
            }
        }
        // The total label shows the server's total_calorie, not the sum of the per values.
        String str="总计" + totalCalorie + "千卡";
        tvFoodTotal.setText(str);

        ArrayList<Entry> yValues = new ArrayList<Entry>();
        for (int i = 0; i < per.length; i++) {
            int v=0;
            // Index 2 is the dinner list in the caller's order: dinner adds milk to its sum, and
            // every other meal adds oil. Example: per 500, oil 20 and totalCalorie 2000 give
            // (520*100)/2000 = 26, with integer division dropping any fraction.
            if (i==2) {
                // A meal with no calories, or a zero total, gets 0, which also avoids dividing by
                // zero. A meal with calories still gets its oil or milk added.
                if (per[i] == 0 || totalCalorie == 0) {
                    v = 0;
                } else {
                    v = (per[i]+milk) * 100 / totalCalorie;
                }
            }else {
                if (per[i] == 0 || totalCalorie == 0) {
                    v = 0;
                } else {
                    v = (per[i]+oil) * 100 / totalCalorie;
                }
            }

            // Entry takes the value first and the x index second, which ties slice i to label i
            // and color i.
            Entry entry = new Entry(v, i);
            yValues.add(entry);
        }

        //y轴的集合
        PieDataSet pieDataSet = new PieDataSet(yValues, "");
        pieDataSet.setValueFormatter(new PercentFormatter());
        pieDataSet.setSliceSpace(0);
        pieDataSet.setSelectionShift(5);
        pieDataSet.setValueTextSize(12f);
        pieDataSet.setValueTextColor(Color.WHITE);
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(getResources().getColor(R.color.breakfast_color));
        colors.add(getResources().getColor(R.color.lunch_color));
        colors.add(getResources().getColor(R.color.dinner_color));
        colors.add(getResources().getColor(R.color.snack_color));
        pieDataSet.setColors(colors);
        // This later call overrides the selection shift of 5 set above, so a highlighted slice is
        // not pushed outward.
        pieDataSet.setSelectionShift(0f);
        PieData pieData = new PieData(xValues, pieDataSet);
        return pieData;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // The back arrow posts an eating event and then closes the screen, just as
                // onBackPressed does for the system back key.
                EventBus.getDefault().post(new FirstEvent("eating"));
                finish();
                break;
            //膳食塔的点击
            case R.id.pyramid:
                Intent intent = new Intent(this, DietaryPagodaActivity.class);
                // The pagoda screen receives the server calorie total under the key recommend; it
                // is zero until the first load succeeds.
                intent.putExtra("recommend", totalCalorie);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new FirstEvent("eating"));

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId, boolean isPast, boolean isToday) {
        // The flags are stored before reloading because addBean reads them while building each
        // item.
        this.isPast = isPast;
        this.isToday = isToday;
        getDate();
    }

    /**
     * 获取服务器参数
     */
    private void getDate() {
        // The progress indicator is shown here and dismissed in both callbacks.
        showProgress(getString(R.string.loading));
        // The parameter map passed here is empty, so the stored flags are the only thing that
        // differs between loads.
        HttpUtils.postByMapPlus("http://api.example/webapp/recommend_diet/recommendMenu", new HashMap<String, String>(), new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                // The lists are cleared before parsing so that a repeat load replaces items
                // instead of appending them. If parsing throws partway, the lists stay partly
                // filled.
                morningData.clear();
                snackData.clear();
                lunchData.clear();
                dinnerData.clear();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // optInt yields 0 for a missing key, and getPieData turns a zero total into
                    // empty slices.
                    totalCalorie = jsonObject.optInt("total_calorie");
                    oil = jsonObject.optInt("oil");
                    milk = jsonObject.optInt("milk");

                    JSONObject jsonObject1 = jsonObject.optJSONObject("result");
                    JSONArray jsonArray = jsonObject1.optJSONArray("breakfast");
                    addBean(jsonArray, morningData);
                    morningAdapter.notifyDataSetChanged();

                    // The supper array fills the snack list, which matches the supper time slot
                    // that onEatenClick sends for snacks.
                    JSONArray jsonSupper = jsonObject1.optJSONArray("supper");
                    addBean(jsonSupper, snackData);
                    snackAdapter.notifyDataSetChanged();

                    JSONArray jsonLunch = jsonObject1.optJSONArray("lunch");
                    addBean(jsonLunch, lunchData);
                    lunchAdapter.notifyDataSetChanged();

                    JSONArray jsonDinner = jsonObject1.optJSONArray("dinner");
                    addBean(jsonDinner, dinnerData);
                    dinnerAdapter.notifyDataSetChanged();

                    // The argument order must match the labels and colors in getPieData:
                    // breakfast, lunch, dinner, snack.
                    PieData mPieData = getPieData(morningData, lunchData, dinnerData, snackData);
                    showChart(chart, mPieData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These steps run after the catch, so the view scrolls to the top, the refresh
                // ends and the progress closes even when the JSON was malformed.
                scrollView.scrollTo(0, 0);
                if (refresh.isRefreshing()) {
                    refresh.refreshComplete();
                }
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // On failure the lists keep whatever the last successful load put in them.
                dismissProgress();
                if (refresh.isRefreshing()) {
                    refresh.refreshComplete();
                }
            }
        });
    }

    /**
     * morningData here is the target list passed in and shadows the field. A null array adds
     * nothing because the loop condition checks for null. Each item copies the current isPast and
     * isToday, so those flags must be set before the load they belong to.
     */
    private void addBean(JSONArray jsonObject, List<RecommendedDietBean.ResultBean.MorningBean> morningData) {
        for (int i = 0; jsonObject != null && i < jsonObject.length(); i++) {
            JSONObject object = jsonObject.optJSONObject(i);
            RecommendedDietBean.ResultBean.MorningBean morningBean = new RecommendedDietBean.ResultBean.MorningBean();
            morningBean.setPast(isPast);
            morningBean.setToday(isToday);
            morningBean.setFood_id(object.optInt("food_id"));
            morningBean.setFood_name(object.optString("food_name"));
            morningBean.setCat_name(object.optString("cat_name"));
            morningBean.setEnergykcal(object.optInt("energykcal"));
            morningBean.setType(object.optInt("type"));
            morningBean.setWeight(object.optInt("weight"));
            morningBean.setImage_url(object.optString("image_url"));
            morningData.add(morningBean);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int _id;
        int type;

        // The parent's ID picks which meal list the position indexes into.
        switch (parent.getId()) {
            case R.id.lv_food_morning:

                _id = morningData.get(position).getFood_id();
                type = morningData.get(position).getType();

                break;
            case R.id.lv_food_lunch:

                _id = lunchData.get(position).getFood_id();
                type = lunchData.get(position).getType();
                break;
            case R.id.lv_food_dinner:

                _id = dinnerData.get(position).getFood_id();
                type = dinnerData.get(position).getType();

                break;
            case R.id.lv_food_snack:

                _id = snackData.get(position).getFood_id();
                type = snackData.get(position).getType();

                break;
            default:
                _id = 0;
                type = 0;
                break;
        }
        // Only type 1 opens the food detail. Any other type, including the 0 left for an unknown
        // list, opens the menu detail.
        if (type == 1) {//单品
            Intent intent = new Intent(this, FoodDetailActivity.class);
            intent.putExtra("id", _id);
            startActivity(intent);

        } else {//菜谱
            Intent intent = new Intent(this, MenuDetailActivity.class);
            intent.putExtra("id", _id);
            startActivity(intent);
        }
    }

    /**
     * Sends every item of listSelectMenu as one diet record for the given time slot.
     */
    private void saveFood(String time) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < listSelectMenu.size(); i++) {
                RecommendedDietBean.ResultBean.MorningBean morningBean1 = listSelectMenu.get(i);
                JSONObject jsonObject = new JSONObject();
                // ID, calories and weight go as strings while type stays an int. A JSONException
                // ends the loop, but the request is still sent with the items already added.
                jsonObject.put("item_id", "" + morningBean1.getFood_id());
                jsonObject.put("item_calories", "" + morningBean1.getEnergykcal());
                jsonObject.put("item_weight", "" + morningBean1.getWeight());
                jsonObject.put("type", morningBean1.getType());
                jsonArray.put(jsonObject);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgress();
        Map<String, String> map = new HashMap<>();
        map.put("user_id", "" + User.getInstance().getId());
        map.put("doSubmit", "1");
        map.put("time_slot", time);
        // The feeding date is always taken from the current time, whichever day the picker shows.
        map.put("feeding_time", "" + MyDateUtils.getWebDay(new Date()));
        map.put("item", jsonArray.toString());
        map.put("type", "1");
        HttpUtils.postByMap("http://api.example/webapp/Dietrecordindex/add", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                // Success is reported without checking the reply body.
                ToastUtils.showToast(getString(R.string.add_eating_record_success));
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast("添加失败");
                dismissProgress();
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
            }
        });
    }

    @Override
    public void onEatenClick(String str) {
        // Maps the label the adapter reports, which is the meal name it received in initView, to
        // that meal's list and time slot; the snack meal sends supper. A label matching none
        // leaves timeSlot null and listSelectMenu on its previous list, and saveFood still runs.
        String timeSlot = null;

        if (getString(R.string.breakfast).equals(str)) {
            listSelectMenu = morningData;
            timeSlot = "breakfast";
        } else if (getString(R.string.lunch).equals(str)) {
            listSelectMenu = lunchData;
            timeSlot = "lunch";
        } else if (getString(R.string.Snack).equals(str)) {

            listSelectMenu = snackData;
            timeSlot = "supper";
        } else if (getString(R.string.dinner).equals(str)) {

            listSelectMenu = dinnerData;
            timeSlot = "dinner";
        }
        saveFood(timeSlot);
    }

}
