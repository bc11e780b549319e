/*
 * Searches foods by name. An empty search box shows hot keywords and the locally stored search
 * history, and any other text shows a result list. Every text change cancels the pending request,
 * clears the results and queries the ingredient list again; the search button does the same and
 * also records the text in history with a progress indicator. Tapping a result opens a detail
 * screen, or, when launched to add a record, opens a ruler popup that writes the chosen weight
 * into RecordEatingActivity.mapSelectedFood and finishes with result 101. The isButtonClick flag,
 * shared by searchFood, search, saveHistory and both request callbacks, decides when history is
 * saved and when progress is shown or dismissed.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.SearchFoodHistoryBean;
import cn.aldevia.tianji3.listener.OnItemRecyclerViewClickLis;
import cn.aldevia.tianji3.module.bean.FoodBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.health.RecordEatingActivity;
import cn.aldevia.tianji3.ui.adapter.FoodListAdapter;
import cn.aldevia.tianji3.ui.adapter.HistoryRecordAdapter;
import cn.aldevia.tianji3.ui.view.ListViewInScrollView;
import cn.aldevia.tianji3.ui.view.MyTagGroup;
import cn.aldevia.tianji3.ui.view.dialog.RulerPopuwindow;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.DbUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * Acts as click listener for its own buttons and as row listener for the history adapter: a tap on
 * a history row deletes it, and a long press copies it into the search box.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, OnItemRecyclerViewClickLis {
    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.searchview)
    EditText mSearchview;
    @Bind(R.id.btn_search)
    TextView mBtnSearch;
    @Bind(R.id.linear_top)
    LinearLayout mLinearTop;
    @Bind(R.id.tag_group)
    MyTagGroup mTagGroup;
    @Bind(R.id.linear_hot_search)
    LinearLayout mLinearHotSearch;
    @Bind(R.id.lv_history)
    ListViewInScrollView mLvHistory;
    @Bind(R.id.btn_clear_history)
    Button mBtnClearHistory;
    @Bind(R.id.linear_history)
    LinearLayout mLinearHistory;
    @Bind(R.id.linear_search_mode)
    LinearLayout mLinearSearchMode;
    @Bind(R.id.lv_result)
    ListViewInScrollView mLvResult;
    @Bind(R.id.tv_empty)
    TextView mTvEmpty;
    @Bind(R.id.linear_result_mode)
    LinearLayout mLinearResultMode;
    @Bind(R.id.tv_no_record)
    TextView tvNoRecord;
    @Bind(R.id.ll_result)
    LinearLayout mLlResult;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    @Bind(R.id.tv_history)
    TextView mTvHistory;
    public HistoryRecordAdapter adapterHistory;
    /**
     * History names, newest first, shared with adapterHistory; initData fills it from the
     * database, and saveHistory, onItemClick and clearHistory keep it in step with the table.
     */
    public List<String> listData = new ArrayList<>();
    private FoodListAdapter adapterFoodResult;
    /**
     * Backing list of adapterFoodResult; each new search clears it and setSearchResult appends to
     * it.
     */
    private ArrayList<FoodBean> listResultFood = new ArrayList<>();
    /**
     * Reset to 1 before every search, so only the first page is ever requested.
     */
    public int nextPage = 1;
    /**
     * Handle of the latest search request, cancelled before the next search starts so an older
     * query is abandoned.
     */
    private org.xutils.common.Callback.Cancelable cancelable;
    private boolean isFromAddRecord;//是否从添加记录过来
    private boolean isFromCooker;
    private String foodName;
    /**
     * Asks for up to 1000 matches in one page.
     */
    private int page_size=1000;
    /**
     * Set by the search button and cleared by any non-empty text change; it tells search and
     * saveHistory whether to save history and show progress, and tells a result tap whether the
     * text still needs saving.
     */
    private boolean isButtonClick;//按钮点击
    /**
     * Id of the food whose popup is open, read later by the popup's confirm and delete callbacks.
     */
    private int mFoodId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        isFromAddRecord = getIntent().getBooleanExtra(Constant.IS_FROM_ADD_RECORD, false);
        isFromCooker = getIntent().getBooleanExtra("is_from_cooker_ingredient", false);
        foodName = getIntent().getStringExtra("cooker_food_name");
        initView();
        // initView has already attached the TextWatcher, so this setText fires onTextChanged and
        // starts a search for the prefilled name.
        if (isFromCooker) {
            mSearchview.setText(foodName);
            mSearchview.setSelection(foodName.length());
        }
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the same event code with 1 on resume and 2 on pause.
        CalculateEventUtils.markAction(this, "005-01-16",1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "005-01-16",2);
    }

    private void initView() {
        // A tapped hot keyword goes into the search box, and the TextWatcher then runs the search.
        mTagGroup.setOnTagClickListener(new MyTagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                mSearchview.setText(tag);
                mSearchview.setSelection(tag.length());
            }
        });
        adapterHistory = new HistoryRecordAdapter(this, listData);
        adapterHistory.setViewClickLis(this);
        mLvHistory.setAdapter(adapterHistory);
        adapterFoodResult = new FoodListAdapter(this, listResultFood);
        mLvResult.setAdapter(adapterFoodResult);
        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A button search has already saved this text in search, so only a search typed
                // into the box is saved on tap.
                if (!isButtonClick) {
                    saveHistory(mSearchview.getText().toString());
                }
                // In add-record mode the keyboard is hidden first so the ruler popup at the bottom
                // is not covered by it.
                if (isFromAddRecord) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    showPopupWindow(position);
                } else {
                    FoodBean bean = listResultFood.get(position);
                    Intent intent = new Intent(SearchActivity.this, FoodDetailActivity.class);
                    intent.putExtra("title", bean.getFirstTitle());
                    intent.putExtra("imgUrl", bean.getUrlImg());
                    intent.putExtra("count", bean.getCount());
                    intent.putExtra("unit", bean.getUnit());
                    intent.putExtra("id", bean.getId());
                    startActivity(intent);
                }

            }
        });
        // The result list shows mTvEmpty whenever listResultFood is empty, including after a
        // failed request.
        mLvResult.setEmptyView(mTvEmpty);
        mSearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.i_test("beforeTextChanged--" + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.i_test("onTextChanged--" + s);
                // Drops the previous request so its response cannot append to the list rebuilt
                // below.
                if (cancelable != null) {
                    cancelable.cancel();
                }
                // Clearing the box returns to search mode: hot keywords and history are visible,
                // results hidden.
                if ("".equals(s.toString())) {
                    ivDelete.setVisibility(View.GONE);
                    mLinearResultMode.setVisibility(View.GONE);
                    mLinearSearchMode.setVisibility(View.VISIBLE);
                    mLlResult.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                    // Typing resets button mode, so this search neither saves history nor shows
                    // progress.
                    isButtonClick = false;
                    nextPage = 1;
                    listResultFood.clear();
                    adapterFoodResult.notifyDataSetChanged();
                    search(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.i_test("afterTextChanged--" + s);
            }
        });

    }

    /**
     * Opens the weight ruler for one result. The popup is built with the food's stored weight, but
     * a weight of 0 is shown as 100 in setCurrentValue. The second value is count divided by unit
     * in floating point; for example count 50 and unit 100 give 0.5.
     */
    private void showPopupWindow(int position) {
        final FoodBean foodBean = listResultFood.get(position);
        mFoodId = foodBean.getId();
        int foodCount = foodBean.getCount();
        int foodUnit = foodBean.getUnit();
        int foodWeight = (int) foodBean.getTotalWeight();
        int type = foodBean.getType();
        String foodName=foodBean.getFirstTitle();
        final RulerPopuwindow popuwindow = new RulerPopuwindow(SearchActivity.this, type, foodWeight,mFoodId);
        popuwindow.setPopuwindowTitle(foodName);
        if (foodWeight == 0) {
            foodWeight = 100;
        }
        popuwindow.setCurrentValue(foodWeight, foodCount * 1.0f / foodUnit);
        popuwindow.setConfirmLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with 0 removes the food from the shared selection map; any other
                // weight stores the bean under its id. Either way the caller gets result 101 and
                // this screen closes.
                int weight = (int) popuwindow.getResultWeight();
                foodBean.setTotalWeight(weight);
                if (weight == 0) {
                    if (RecordEatingActivity.mapSelectedFood.containsKey(mFoodId)) {
                        RecordEatingActivity.mapSelectedFood.remove(Integer.valueOf(mFoodId));
                    }
                } else {
                    RecordEatingActivity.mapSelectedFood.put(mFoodId, foodBean);
                }
                setResult(101);
                finish();
            }
        });
        // Delete always zeroes the weight and removes the food, then returns 101 just as confirm
        // does.
        popuwindow.setDeleteItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                foodBean.setTotalWeight(0.0f);
                RecordEatingActivity.mapSelectedFood.remove(Integer.valueOf(mFoodId));
                setResult(101);
                finish();
            }
        });
        popuwindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    /**
     * Loads history on a background thread, ordered by date_long descending so the newest search
     * comes first, then posts the names to the UI thread, where listData and the adapter are
     * changed.
     */
    private void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SearchFoodHistoryBean> list = null;
                try {
                    list = DbUtils.selectorData(SearchFoodHistoryBean.class).orderBy("date_long", true).findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // names stays null when the query threw, and then the UI step leaves listData
                // unchanged.
                final List<String> names = list == null ? null : new ArrayList<String>();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        names.add(list.get(i).getFoodName());
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (names != null) {
                            listData.clear();
                            listData.addAll(names);
                        }
                        adapterHistory.notifyDataSetChanged();
                        // With no history the header is removed from the layout and the clear
                        // button is made invisible, so the button keeps its space.
                        if (listData.size() == 0) {
                            mTvHistory.setVisibility(View.GONE);
                            mBtnClearHistory.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        }).start();
        // Requests hot keywords with way set to 2; the response must hold result.keyword as an
        // array of strings.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("way", "2");
        HttpUtils.postByMapPlus("http://api.foodsearch.example/webapp/Hotkeywordindex/read", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONObject("result").getJSONArray("keyword");
                    String[] tagArr = new String[jsonArray.length()];
                    // An empty keyword array hides the whole hot-search section instead of showing
                    // an empty tag group.
                    if (tagArr.length == 0) {
                        mLinearHotSearch.setVisibility(View.GONE);
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            tagArr[i] = jsonArray.getString(i);
                        }
                        mTagGroup.setTags(tagArr);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On a failed request the hot section stays as laid out.
            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {

            }
        });
    }

    private void initListener() {
        mIvLeft.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mBtnClearHistory.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
    }

    /**
     * Sends the text with page nextPage and size page_size, and keeps the returned handle in
     * cancelable so the next search can cancel it. In button mode saveHistory shows progress here,
     * and either callback dismisses it.
     */
    public void search(String text) {
        if (isButtonClick) {
            saveHistory(text);
        }
        // Passes the query text to the result adapter.
        adapterFoodResult.setSearch(text);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("name", "" + text);
        paramsMap.put("page_num", "" + nextPage);
        paramsMap.put("page_size", "" + page_size);
        cancelable = HttpUtils.postByMapPlus("http://api.foodsearch.example/webapp/Foodmaterialindex/lists_ingredient", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                setSearchResult(result);
                if (isButtonClick) {
                    dismissProgress();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // An empty string fails to parse in setSearchResult, so an error still switches to
                // result mode with no items and shows the empty view.
                setSearchResult("");
                if (isButtonClick) {
                    dismissProgress();
                }
            }
        });
    }

    /**
     * Expects a result array whose items carry id, name, image_url and energykcal. Each becomes a
     * type 1 FoodBean appended to listResultFood. If a food is already in the selection map, its
     * chosen weight is copied over so the list shows it. A JSON error stops parsing, and the items
     * added before it are kept.
     */
    public void setSearchResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                int id = jsonObject1.getInt("id");
                String name = jsonObject1.getString("name");
                String imgUrl = jsonObject1.getString("image_url");
                int energykcal = jsonObject1.getInt("energykcal");
                FoodBean foodBean = new FoodBean(imgUrl, name, "", energykcal);
                foodBean.setId(id);
                if (RecordEatingActivity.mapSelectedFood.containsKey(id)) {
                    foodBean.setTotalWeight(RecordEatingActivity.mapSelectedFood.get(id).getTotalWeight());
                }
                foodBean.setType(1);
                listResultFood.add(foodBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapterFoodResult.notifyDataSetChanged();
        // Result mode is shown even when parsing failed, so the empty view can tell the user
        // nothing was found.
        mLinearResultMode.setVisibility(View.VISIBLE);
        mLinearSearchMode.setVisibility(View.GONE);
        mLlResult.setVisibility(View.VISIBLE);
    }

    /**
     * Saves or updates the history row with the current user id and time, then moves the text to
     * the front of listData. The list and its header change only if the database write succeeded.
     */
    private void saveHistory(String text) {
        SearchFoodHistoryBean entity = new SearchFoodHistoryBean();
        entity.setUserId("" + User.getInstance().getId());
        entity.setFoodName(text);
        entity.setDate_long(new Date().getTime());
        // Progress starts here for button searches, and search's callbacks dismiss it.
        if (isButtonClick) {
            showProgress();
        }
        try {
            DbUtils.saveOrUpdateData(entity);
            for (int i = 0; i < listData.size(); i++) {
                String s = listData.get(i);
                if (s.equals(text)) {
                    listData.remove(i);
                }
            }
            listData.add(0, text);
            mBtnClearHistory.setVisibility(View.VISIBLE);
            adapterHistory.notifyDataSetChanged();
            mTvHistory.setVisibility(View.VISIBLE);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing the text with iv_delete goes through the TextWatcher's empty branch, which
        // restores search mode.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_delete:
                mSearchview.setText("");
                mSearchview.setSelection(0);
                break;
            case R.id.btn_search:
                searchFood();
                break;
            case R.id.btn_clear_history:
                clearHistory();
                break;
            default:
                break;
        }
    }

    private void clearHistory() {
        try {
            // Deletes every row of the history table with no user filter; the list and header
            // below are cleared even if the delete failed.
            DbUtils.execNoQueryData("delete from search_food_his");
        } catch (DbException e) {
            e.printStackTrace();
        }
        listData.clear();
        adapterHistory.notifyDataSetChanged();
        mBtnClearHistory.setVisibility(View.INVISIBLE);
        mTvHistory.setVisibility(View.GONE);
    }

    private void searchFood() {
        // Set before the empty check, so pressing search on an empty box still puts the screen in
        // button mode.
        isButtonClick = true;
        if (mSearchview.getText().toString().equals("")) {
            ToastUtils.showToast(SearchActivity.this, R.string.please_input_msg);
        } else {
            if (cancelable != null) {
                cancelable.cancel();
            }
            nextPage = 1;
            listResultFood.clear();
            adapterFoodResult.notifyDataSetChanged();
            search(mSearchview.getText().toString());
        }
    }


    /**
     * Removes one history entry. The bean carries only the food name, so the database delete
     * matches on that name, and the list row is removed whether or not the delete worked.
     */
    @Override
    public void onItemClick(View view, int position) {
        try {
            SearchFoodHistoryBean historyBean = new SearchFoodHistoryBean();
            historyBean.setFoodName(listData.get(position));
            DbUtils.deleteDate(historyBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
        listData.remove(position);
        adapterHistory.notifyDataSetChanged();
        if (listData.size() == 0) {
            mBtnClearHistory.setVisibility(View.INVISIBLE);
            mTvHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Copying the entry into the box starts a search through the TextWatcher, and the caret is
     * placed at its end.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        mSearchview.setText(listData.get(position));
        mSearchview.setSelection(listData.get(position).length());
    }

    /**
     * On each finger-down outside the focused EditText the keyboard is hidden, and the event is
     * still passed on so normal touch handling goes ahead.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its window bounds. For an
     * EditText at (20,100) measuring 300×80, the bounds are x 20–320 and y 100–180, so a touch at
     * (50,150) returns false and one at (50,300) returns true. The comparisons are strict, so a
     * touch exactly on an edge counts as outside.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

}
