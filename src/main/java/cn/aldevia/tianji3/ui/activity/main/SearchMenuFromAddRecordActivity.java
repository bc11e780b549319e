/*
 * Lets the user search recipes by keyword and pick one to add to the meal selection kept in
 * RecordEatingActivity's static map. Each change in the search box cancels the pending request and
 * starts a new one, while the search button does the same but also saves history and shows
 * progress. Responses are parsed into FoodBean items that back the result list. Tapping a result
 * opens a ruler popup, and confirming writes the item into the shared map, sets result code 101
 * and closes the screen. History lives in the local database and is mirrored in listData, and hot
 * keywords are fetched once at startup as clickable tags.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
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

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.SearchMenuHistoryBean;
import cn.aldevia.tianji3.listener.OnItemRecyclerViewClickLis;
import cn.aldevia.tianji3.module.bean.FoodBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.activity.health.RecordEatingActivity;
import cn.aldevia.tianji3.ui.adapter.HistoryRecordAdapter;
import cn.aldevia.tianji3.ui.adapter.SelectFoodMenuListAdapter;
import cn.aldevia.tianji3.ui.view.ListViewInScrollView;
import cn.aldevia.tianji3.ui.view.MyTagGroup;
import cn.aldevia.tianji3.ui.view.dialog.RulerPopuwindow;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.DbUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

/**
 * 通过手机端目前的菜谱库
 */
public class SearchMenuFromAddRecordActivity extends BaseActivity implements View.OnClickListener,OnItemRecyclerViewClickLis {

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
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    @Bind(R.id.tv_no_record)
    TextView tvNoRecord;
    @Bind(R.id.ll_result)
    LinearLayout llResult;

    /**
     * Kept so the toast helper has a context inside network callbacks.
     */
    private Context mContext = this;
    /**
     * Menu names shown by the history list; the adapter holds this same list, so it must be
     * changed in place and followed by notifyDataSetChanged.
     */
    public List<String> listData = new ArrayList<>();
    /**
     * Results of the current search, shared with the result adapter; cleared before each new
     * request and appended to as a response is parsed. Popup positions index straight into it.
     */
    private List<FoodBean> listFromAddRecord = new ArrayList<>();
    public HistoryRecordAdapter adapterHistory;
    private SelectFoodMenuListAdapter adapterFromAddRecord;
    public int nextPage = 1;
    private int page_size = 1000;
    /**
     * Handle of the latest search request, cancelled before each new search so a slower earlier
     * response cannot append items to the freshly cleared list.
     */
    private Callback.Cancelable cancelable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_menu);
        ButterKnife.bind(this);
        // initView must run before initData, because the history and tag callbacks fill the
        // adapters and views it sets up.
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the call in onPause that uses the same event code; only the last argument
        // differs.
        CalculateEventUtils.markAction(this,"005-01-16",1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this,"005-01-16",2);
    }

    private void initView() {
        mTagGroup.setOnTagClickListener(new MyTagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                // Setting the text fires the TextWatcher below, which runs the search; the cursor
                // is then moved to the end.
                mSearchview.setText(tag);
                mSearchview.setSelection(tag.length());
            }
        });
        adapterHistory = new HistoryRecordAdapter(this, listData);
        adapterHistory.setViewClickLis(this);
        mLvHistory.setAdapter(adapterHistory);

        adapterFromAddRecord = new SelectFoodMenuListAdapter(this,listFromAddRecord);
        mLvResult.setAdapter(adapterFromAddRecord);
        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A button search already saved its keyword in search(), so history is saved here
                // only for searches started by typing, and only once a result is chosen.
                if(!isButtonClick){
                    saveHistory(mSearchview.getText().toString());
                }
                //关闭输入法键盘
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm.isActive()){
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                showPopupWindow(position);
            }
        });
        mLvResult.setEmptyView(mTvEmpty);

        mSearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke supersedes the previous request, even when the box is being
                // cleared.
                if (cancelable != null) {
                    cancelable.cancel();
                }

                // Empty text returns to the hot-search and history view and hides the clear icon;
                // old results stay in the list but are hidden.
                if ("".equals(s.toString())) {
                    ivDelete.setVisibility(View.GONE);
                    mLinearResultMode.setVisibility(View.GONE);
                    mLinearSearchMode.setVisibility(View.VISIBLE);
                    llResult.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);

                    // Typing marks the search as not button-driven, so no progress dialog is shown
                    // and history is deferred until a result is tapped.
                    isButtonClick = false;
                    nextPage = 1;
                    listFromAddRecord.clear();
                    search(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void showPopupWindow(int position) {
        final FoodBean bean = listFromAddRecord.get(position);
        // Stored in a field because the popup's confirm and delete listeners read it after this
        // method returns.
        mFoodMenuId= bean.getId();
        int foodUnit = bean.getUnit();
        int foodCount = bean.getCount();
        int foodWeight = (int) bean.getTotalWeight();
        String foodName = bean.getFirstTitle();
        int type =  bean.getType();
        final RulerPopuwindow popuwindow = new RulerPopuwindow(SearchMenuFromAddRecordActivity.this, type,foodWeight,mFoodMenuId);
        popuwindow.setPopuwindowTitle(foodName);
        // A weight of zero opens the ruler at 100. The second value is count over unit in floating
        // point, e.g. count 3 and unit 2 give 1.5.
        popuwindow.setCurrentValue(foodWeight == 0 ? 100 : foodWeight, foodCount*1.0f/foodUnit);
        popuwindow.setConfirmLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen weight is truncated to int. Zero means the food was deselected, so it
                // is removed from the shared selection instead of being stored with weight zero.
                int weight = (int) popuwindow.getResultWeight();
                bean.setTotalWeight(weight);
                if (weight==0){
                    if (RecordEatingActivity.mapSelectedFood.containsKey(mFoodMenuId)) {
                        RecordEatingActivity.mapSelectedFood.remove(mFoodMenuId);
                    }
                } else {
                    RecordEatingActivity.mapSelectedFood.put(mFoodMenuId, bean);
                }
                // Both confirm and delete set result code 101 and close, leaving the changed
                // RecordEatingActivity.mapSelectedFood for the caller.
                setResult(101);
                finish();
            }
        });
        popuwindow.setDeleteItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setTotalWeight(0);
                RecordEatingActivity.mapSelectedFood.remove(mFoodMenuId);
                setResult(101);
                finish();
            }
        });
        popuwindow.showAtLocation(getWindow().getDecorView(),Gravity.BOTTOM,0,0);
    }

    /**
     * Persists the keyword with the current user id and time, then puts it at the top of listData
     * so the newest keyword shows first. For button searches a progress dialog is opened here and
     * closed by the search callbacks.
     */
    private void saveHistory(String text) {
        final SearchMenuHistoryBean entity = new SearchMenuHistoryBean();
        entity.setUserId(User.getInstance().getId() + "");
        entity.setMenuName(text);
        entity.setDate_long(new Date().getTime());
        if (isButtonClick) {
            showProgress();
        }
        try {
            // listData is only updated after the database write succeeds; on DbException the
            // history view is left unchanged.
            DbUtils.saveOrUpdateData(entity);

            for (int i = 0; i < listData.size(); i++) {
                String s = listData.get(i);
                if (s.equals(text)) {
                    listData.remove(i);
                }
            }
            listData.add(0, text);
            // A saved keyword means the history is non-empty, so the clear button is shown again
            // after clearHistory hid it.
            mBtnClearHistory.setVisibility(View.VISIBLE);
            adapterHistory.notifyDataSetChanged();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the keyword with page number 1 and page size 10000, so all matches come in one
     * response, and stores the handle so the next search can cancel it. Callers clear
     * listFromAddRecord first, since results are appended.
     */
    public void search(String data) {
        if (isButtonClick) {
            saveHistory(data);
        }
        adapterFromAddRecord.setSearch(data);
        Map<String,String> map = new HashMap<>();
        map.put("keywords",""+data);
        map.put("page_num","1");
        map.put("page_size","10000");

        cancelable = HttpUtils.postByMapPlus("http://api.health-app.example/webapp/cook/add",map,new HttpCallback<String>() {
            @Override
            public void onSuc(String string) {
                setSearchResult(string);
                if (isButtonClick){
                    dismissProgress();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // On failure an empty string is passed, which fails JSON parsing. No items are
                // added, but the screen still switches to result mode and shows the empty view for
                // an empty list.
                setSearchResult("");
                if (isButtonClick){
                    dismissProgress();
                }
            }
        });
    }

    /**
     * Expects {message, result:[...]} and appends one FoodBean per element, typed 2 with cook_id
     * as its id. The message is toasted before the array is read. A missing key throws
     * JSONException and stops parsing, and items already appended stay.
     */
    public void setSearchResult(String resultData) {
        try {
            JSONObject jsonObject = new JSONObject(resultData);
            String message = jsonObject.getString("message");
            ToastUtils.showToast(mContext,message);

            //使用系统菜谱库中的数据结构
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            for (int i = 0; i < jsonArray.length();i++){
                JSONObject arrayObj = (JSONObject) jsonArray.get(i);
                String image_id_cover = arrayObj.getString("image_id_cover");
                String name = arrayObj.getString("name");
                int calories_pre100 = arrayObj.getInt("calories_pre100");
                int cook_id = arrayObj.getInt("cook_id");
                FoodBean food = new FoodBean(image_id_cover,name,"",calories_pre100);
                food.setId(cook_id);
                food.setType(2);
                listFromAddRecord.add(food);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a parse error, so the list and the mode switch reflect whatever was
        // appended.
        adapterFromAddRecord.notifyDataSetChanged();

        mLinearResultMode.setVisibility(View.VISIBLE);
        mLinearSearchMode.setVisibility(View.GONE);
    }

    private void initData() {
        // The database is read off the main thread. The list is only filled and the adapter
        // notified back on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SearchMenuHistoryBean> list = null;
                try {
                    // Loads every history row sorted on date_long with the xUtils descending flag
                    // set, so listData is rebuilt newest first, matching saveHistory's insert at
                    // index 0.
                    list = DbUtils.selectorData(SearchMenuHistoryBean.class).orderBy("date_long", true).findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // Copied to a final local so the UI runnable can read it. It stays null when the
                // query fails, and then listData is left as is.
                final List<SearchMenuHistoryBean> result = list;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listData.clear();
                            for (int i = 0; i < result.size(); i++) {
                                listData.add(result.get(i).getMenuName());
                            }

                        }
                        adapterHistory.notifyDataSetChanged();
                        // Hides the clear button when nothing was loaded, including after a failed
                        // query.
                        if (listData.size() == 0) {
                            mBtnClearHistory.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        }).start();

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("way", "3");
        HttpUtils.postByMap("http://api.health-app.example/webapp/Hotkeywordindex/read", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String string) {
                try {
                    JSONObject json = new JSONObject(string);
                    // Expects {result:{keyword:[...]}}; a missing level throws and the tags stay
                    // unset.
                    json = json.getJSONObject("result");
                    JSONArray array = json.getJSONArray("keyword");
                    String[] tags = new String[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        tags[i] = array.getString(i);
                    }

                    mTagGroup.setTags(tags);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_delete:
                // Clearing the text fires the TextWatcher, which hides the results and returns to
                // search mode.
                mSearchview.setText("");
                mSearchview.setSelection(0);
                break;
            case R.id.btn_search:
                searchFood();
                break;
            case R.id.btn_clear_history:
                clearHistory();
                break;
        }
    }

    /**
     * Deletes every row of search_menu_his, then empties the list even if the delete failed.
     */
    private void clearHistory() {
        try {
            DbUtils.execNoQueryData("delete from search_menu_his");
        } catch (DbException e) {
            e.printStackTrace();
        }
        listData.clear();
        adapterHistory.notifyDataSetChanged();
        mBtnClearHistory.setVisibility(View.INVISIBLE);
    }

    /**
     * Set by searchFood and reset in the TextWatcher; search() and the result click both read it
     * to decide which one saves history and whether progress is shown.
     */
    private boolean isButtonClick;//是否是点击搜索查询的
    private int mFoodMenuId;
    private void searchFood() {
        // Set before the empty check, so pressing the button with an empty box still leaves the
        // flag true until the next keystroke.
        isButtonClick = true;
        if (mSearchview.getText().toString().equals("")) {
            ToastUtils.showToast(this, R.string.please_input_msg);
        } else {
            if (cancelable != null) {
                cancelable.cancel();
            }
            nextPage = 1;
            listFromAddRecord.clear();
            search(mSearchview.getText().toString());
        }
    }

    /**
     * Registered on the history adapter. Removes one keyword: the database row is matched through
     * a bean carrying only the menu name, and the entry leaves listData even when the delete
     * fails.
     */
    @Override
    public void onItemClick(View view, int position) {
        try {
            SearchMenuHistoryBean historyBean = new SearchMenuHistoryBean();
            historyBean.setMenuName(listData.get(position));
            DbUtils.deleteDate(historyBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
        listData.remove(position);
        adapterHistory.notifyDataSetChanged();
        if (listData.size() == 0) {
            mBtnClearHistory.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Long-pressing a history entry puts it in the search box with the cursor at the end, and the
     * TextWatcher then runs the search.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        mSearchview.setText(listData.get(position));
        mSearchview.setSelection(listData.get(position).length());
    }
}
