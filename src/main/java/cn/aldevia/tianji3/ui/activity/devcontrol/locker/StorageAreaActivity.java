/*
 * Shows a paged list of stored food items for one device. Each page is loaded by POSTing page_num,
 * page_size and device_id, and the results fill the data list that StorageTableAdapter displays.
 * Tapping a row copies that row's values into fields and opens a bottom popup whose buttons are
 * handled by onClick: take food out, edit it in SaveFoodActivity, or search by its name. Taking
 * food opens a weight wheel, and submit posts the remaining weight. On success submit posts
 * "update_cooker", which this same activity receives and answers with a first-page reload.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.locker;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.SaveFoodBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.main.SearchActivity;
import cn.aldevia.tianji3.ui.adapter.StorageTableAdapter;
import cn.aldevia.tianji3.ui.view.RefreshLayout;
import cn.aldevia.tianji3.ui.view.RulerWheel;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;

public class StorageAreaActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,RefreshLayout.OnLoadListener,SwipeRefreshLayout.OnRefreshListener{
    /**
     * Backing list shared with the adapter. Every load mutates this object in place and then calls
     * notifyDataSetChanged, so it must never be replaced with a new list.
     */
    private List<SaveFoodBean.ResultBean> data = new ArrayList<>();
    private StorageTableAdapter adapter;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.tv_center)
    TextView tvCenter;

    @Bind(R.id.layout_storage_table)
    LinearLayout layoutStorageTable;
    private AlertDialog dialog;
    @Bind(R.id.lv_storage)
    ListView lvStorage;
    /**
     * Index of the last tapped row, read later by the edit button to pick that row from data.
     */
    private int position;
    private int mDeviceId;
    @Bind(R.id.ll_layout)
    LinearLayout mLlLayout;
    private PopupWindow mPopupWindow;
    private Context mContext = this;

    @Bind(R.id.tv_exchange_records)
    TextView mTvExchangeRecords;

    @Bind(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;

    @Bind(R.id.layout_title)
    LinearLayout mLayoutTitle;

    /**
     * Wheel labels, filled by initData with the strings "0" to "9999" and handed to the RulerWheel
     * in getFood.
     */
    private ArrayList<String> list = new ArrayList<>();
    private String mItemName;
    /**
     * Page counter starting at 1. The refresh paths set it back to 1, onLoad increments it before
     * requesting, and loadMore's error path decrements it again.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * mItemTime, mItemWeight, mLockerIngredientId and mItemName are a snapshot taken in
     * onItemClick. getFood and submit read these fields rather than data, so they still describe
     * the last tapped row even if data is reloaded in between.
     */
    private String mItemTime;
    private int mItemWeight;
    private int mLockerIngredientId;
    /**
     * Day-only pattern used to show overdue times and, in submit, to parse them back. The round
     * trip loses the time of day, so the value sent is the start of that day.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. ButterKnife must bind before initView uses the views. initView reads
        // device_id and creates the adapter, and getDataFromServer needs both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_area);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so this activity also receives the
        // "update_cooker" event it posts itself after submit.
        EventBus.getDefault().register(this);
        initView();
        getDataFromServer();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(FirstEvent event){
        // Only "update_cooker" is acted on. It resets to page 1 and reloads through refresh, which
        // shows no progress dialog.
        switch (event.getMsg()){
            case "update_cooker":
                pageNum = 1;
                refresh();
                break;
            default:
                break;
        }
    }



    /**
     * Initial load of page pageNum with a progress dialog. On success the rows replace data. On
     * error data is emptied, so setShowView hides the header row and the ListView's empty view
     * appears.
     */
    private void getDataFromServer() {
        showProgress(getString(R.string.loading));
        Map<String, String> map = new HashMap<String, String>();
        map.put("page_num", pageNum+"");
        map.put("page_size", pageSize+"");
        map.put("device_id", mDeviceId+"");
        HttpUtils.postByMapPlus("http://api.vendor.example/webapp/Lockeringredientindex/lists", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                dismissProgress();
                // The response body is parsed into SaveFoodBean, and its result rows replace the
                // current contents of data.
                SaveFoodBean foodBean = (SaveFoodBean) JsonUtil.parseJson(result,new TypeToken<SaveFoodBean>(){}.getType());
                data.clear();
                data.addAll(foodBean.getResult());
                adapter.notifyDataSetChanged();
                setShowView();
                Log.d("", "cooker:  " + result);
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                data.clear();
                adapter.notifyDataSetChanged();
                dismissProgress();
                setShowView();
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

    /**
     * One label per whole value from 0 to 9999, so the wheel offers every integer weight in that
     * range.
     */
    private void initData(){
        for (int i = 0;i<10000;i++){
            list.add(i+"");
        }
    }

    /**
     * The header row is visible only when data has rows. With zero rows, the empty view set on
     * lvStorage takes its place.
     */
    private void setShowView(){
        if (data.size() == 0){
            mLayoutTitle.setVisibility(View.GONE);
        }else {
            mLayoutTitle.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.icon_add);
        ivRight.setOnClickListener(this);
        tvCenter.setText(getString(R.string.storage_area));
        ivLeft.setOnClickListener(this);
        adapter = new StorageTableAdapter(data, this);
        lvStorage.setAdapter(adapter);
        // lvStorage shows mTvExchangeRecords instead of rows whenever the adapter is empty.
        lvStorage.setEmptyView(mTvExchangeRecords);
        // Falls back to -1 when the intent has no device_id, and that number is then sent as
        // device_id in every request.
        mDeviceId = getIntent().getIntExtra("device_id", -1);
        lvStorage.setOnItemClickListener(this);

        // Both pull-to-refresh (onRefresh) and load-more (onLoad) callbacks go to this activity.
        mRefreshLayout.setRefreshEnable(true);
        mRefreshLayout.setOnLoadListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.red, R.color.yellow);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts "foodCount" when leaving, as the back-arrow branch in onClick also does.
        EventBus.getDefault().post(new FirstEvent("foodCount"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                EventBus.getDefault().post(new FirstEvent("foodCount"));
                break;
            case R.id.iv_right:
                Intent intent = new Intent(this, SaveFoodActivity.class);
                // update=1 with request code 1 opens SaveFoodActivity to add an item. The edit
                // branch below uses 2 for both.
                intent.putExtra("update", 1);
                intent.putExtra("device_id", mDeviceId);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_get_food:
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                getFood();
                break;

            case R.id.btn_edit_food:
                // Requires position, set by the last onItemClick, to still index into data.
                SaveFoodBean.ResultBean storageTableBean = data.get(position);
                Intent intent2 = new Intent(this, SaveFoodActivity.class);
                intent2.putExtra("foodName", storageTableBean.getItem_name());
                intent2.putExtra("foodHeight", storageTableBean.getWeight());
                // overdue_time is in seconds and is multiplied by 1000L to get milliseconds; the
                // long literal keeps the product in long arithmetic. For example, 90 seconds
                // becomes 90000 ms.
                intent2.putExtra("foodOverdue", sdf.format(new Date(storageTableBean.getOverdue_time()*1000L)));
                intent2.putExtra("update", 2);
                intent2.putExtra("device_id", mDeviceId);
                intent2.putExtra("locker_ingredient_id", storageTableBean.getLocker_ingredient_id());
                startActivityForResult(intent2, 2);
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                break;

            case R.id.btn_search_food:
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                Intent searchIntent = new Intent(mContext, SearchActivity.class);
                searchIntent.putExtra("cooker_food_name", mItemName);
                searchIntent.putExtra("is_from_cooker_ingredient", true);
                startActivity(searchIntent);
                break;

            case R.id.btn_cancel:
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                break;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Builds the take-out popup: a wheel preset to the stored weight, and a confirm button that
     * scrolling can disable. Confirming parses the chosen number and passes it to submit.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void getFood() {
        View weightView = View.inflate(mContext, R.layout.pop_weight,null);
        final PopupWindow popWeightView = new PopupWindow(weightView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup
                .LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(0x00);
        popWeightView.setBackgroundDrawable(dw);
        popWeightView.setAnimationStyle(R.style.pop_anim_style);
        // Dims the window to half alpha. popupDismissListener restores it to 1 when this popup
        // closes.
        backgroundAlpha(.5f);
        popWeightView.setOnDismissListener(new popupDismissListener());
        final TextView tvNum = (TextView) weightView.findViewById(R.id.tv_num);
        final Button btnSure = (Button)weightView.findViewById(R.id.btn_sure);
        TextView tvName = (TextView) weightView.findViewById(R.id.tv_name);
        TextView tvTitle = (TextView) weightView.findViewById(R.id.title);

        tvName.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.get_food));

        btnSure.setBackground(getDrawable(R.drawable.btn_bg_blue));
        btnSure.setText(R.string.get);

        RulerWheel rulerWheel = (RulerWheel) weightView.findViewById(R.id.ruler_view);
        rulerWheel.setData(list);
        tvName.setText(mItemName);
        // Starts at the full stored weight, so confirming without scrolling takes everything and
        // submit sends weight 0.
        tvNum.setText(mItemWeight+"");
        rulerWheel.setSelectedValue(mItemWeight + "");
        rulerWheel.setScrollingListener(new RulerWheel.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(RulerWheel wheel) {
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onScrollingFinished(RulerWheel wheel) {
                // The button is disabled for 0 and for anything above the stored amount. For
                // example, with mItemWeight 300, stopping at 0 or 350 greys it out and stopping at
                // 120 enables it.
                if (wheel.getValue() == 0){
                    btnSure.setClickable(false);
                    btnSure.setBackground(getDrawable(R.drawable.bg_btn_no_click));
                    btnSure.setTextColor(getResources().getColor(R.color.white));
                    tvNum.setText("" + wheel.getValue());
                }else if (wheel.getValue() > mItemWeight){
                    btnSure.setClickable(false);
                    btnSure.setBackground(getDrawable(R.drawable.bg_btn_no_click));
                    btnSure.setTextColor(getResources().getColor(R.color.white));
                    tvNum.setText("" + wheel.getValue());
                } else {
                    tvNum.setText("" + wheel.getValue());
                    btnSure.setClickable(true);
                    btnSure.setBackground(getDrawable(R.drawable.btn_bg_blue));
                    btnSure.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onChanged(RulerWheel wheel, Object oldValue, Object newValue) {

            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWeightView.dismiss();
                // tvNum is only ever set from integers, either the initial weight or a wheel
                // value, so its text parses as an int.
                String selectWeightStr = tvNum.getText().toString();
                int selectWeightInt = Integer.parseInt(selectWeightStr);
                submit(selectWeightInt);
            }
        });

        popWeightView.showAtLocation(mLlLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Sends the tapped item's full record to the update endpoint, with the weight reduced by the
     * amount taken. For example, 300 stored and 120 taken sends 180. If mItemTime fails to parse,
     * overdue_time stays 0.
     */
    private void submit(int selectWeight) {
        Map<String, String> map = new HashMap<>();
        map.put("device_id", mDeviceId+"");
        map.put("doSubmit", "1");
        long time = 0;
        try {
            // Dividing by 1000 turns the parsed milliseconds back into the seconds unit the list
            // returns.
            time = (new SimpleDateFormat("yyyy-MM-dd").parse(mItemTime).getTime())/1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        map.put("overdue_time", time+"");
        map.put("weight", (mItemWeight - selectWeight)+"");
        map.put("item_name", mItemName);
        map.put("locker_ingredient_id", mLockerIngredientId+"");

        HttpUtils.postByMapPlus("http://api.vendor.example/webapp/Lockeringredientindex/update", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {

                try {
                    // Shows the server's message, then posts "update_cooker", which
                    // onEventMainThread turns into a reload from page 1.
                    String message = new JSONObject(result).getString("message");
                    ToastUtils.showToast(message);
                    EventBus.getDefault().post(new FirstEvent("update_cooker"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;

                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            // A JSON error body with a message field is shown as a toast. Other
                            // failures produce no visible feedback.
                            ToastUtils.showToast(jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Captures the index and the row's values before building the popup, because its buttons
        // call onClick, which reads these fields.
        this.position = position;

        View contentView = LayoutInflater.from(this).inflate(
                R.layout.view_dialog_storage_table_item, null);

        mItemName = data.get(position).getItem_name();
        mItemWeight = data.get(position).getWeight();
        // Same seconds-to-milliseconds conversion as the edit branch, formatted as a day string
        // for later parsing in submit.
        mItemTime = sdf.format(Long.valueOf(data.get(position).getOverdue_time() * 1000L));
        mLockerIngredientId = data.get(position).getLocker_ingredient_id();

        contentView.findViewById(R.id.btn_get_food).setOnClickListener(this);
        contentView.findViewById(R.id.btn_edit_food).setOnClickListener(this);
        contentView.findViewById(R.id.btn_search_food).setOnClickListener(this);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        // Kept in mPopupWindow so the onClick branches can dismiss it. Each tap creates a new
        // popup.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup
                .LayoutParams.WRAP_CONTENT, true);
        ColorDrawable dw = new ColorDrawable(0x00);
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setAnimationStyle(R.style.pop_anim_style);
        backgroundAlpha(.5f);
        mPopupWindow.setOnDismissListener(new popupDismissListener());
        mPopupWindow.showAtLocation(mLlLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    @Override
    public void onLoad() {
        // pageNum advances before the request. loadMore's onErr steps it back, so a failed page is
        // requested again on the next load.
        pageNum ++;
        loadMore();
    }

    @Override
    public void onRefresh() {
        // A pull resets to page 1, so refresh replaces data rather than appending.
        pageNum = 1;
        refresh();
    }

    /**
     * Same request as getDataFromServer but without the progress dialog. It replaces data and
     * stops the refresh spinner on both success and error.
     */
    public void refresh(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("page_num", pageNum+"");
        map.put("page_size", pageSize+"");
        map.put("device_id", mDeviceId+"");
        HttpUtils.postByMapPlus("http://api.vendor.example/webapp/Lockeringredientindex/lists", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                dismissProgress();
                SaveFoodBean foodBean = (SaveFoodBean) JsonUtil.parseJson(result,new TypeToken<SaveFoodBean>(){}.getType());
                data.clear();
                data.addAll(foodBean.getResult());
                adapter.notifyDataSetChanged();
                mRefreshLayout.setRefreshing(false);
                setShowView();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                data.clear();
                adapter.notifyDataSetChanged();
                mRefreshLayout.setRefreshing(false);
                setShowView();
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

    /**
     * Appends page pageNum to data instead of replacing it. For example, with pageSize 20, two
     * successful pages give 40 rows.
     */
    public void loadMore(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("page_num", pageNum+"");
        map.put("page_size", pageSize+"");
        map.put("device_id", mDeviceId+"");
        HttpUtils.postByMapPlus("http://api.vendor.example/webapp/Lockeringredientindex/lists", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                dismissProgress();
                SaveFoodBean foodBean = (SaveFoodBean) JsonUtil.parseJson(result,new TypeToken<SaveFoodBean>(){}.getType());
                data.addAll(foodBean.getResult());
                adapter.notifyDataSetChanged();
                mRefreshLayout.setLoading(false);
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Undoes the increment from onLoad so the same page number is retried next time.
                pageNum--;
                mRefreshLayout.setLoading(false);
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

    /**
     * Sets the alpha of the whole activity window: 0.5 while a popup is shown, 1 once it is
     * dismissed.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Used by both popups, so the window alpha returns to 1 whatever dismisses them.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1);
        }
    }

}
