/*
 * Lets the user search recipes by keyword, with a hot-keyword tag cloud and a stored search
 * history shown while the box is empty. Every text change in mSearchview cancels the pending
 * request, clears listMenu and posts the keyword. setSearchResult then appends the parsed items
 * and swaps the history panel for the result list. isButtonClick records whether the query came
 * from the search button: only then is the term saved at once and a progress indicator shown.
 * Otherwise it is saved when a result row is tapped. History is read from the database into
 * listData, the list the history adapter displays.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.SearchMenuHistoryBean;
import cn.aldevia.tianji3.listener.OnItemRecyclerViewClickLis;
import cn.aldevia.tianji3.module.bean.MenuBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.HistoryRecordAdapter;
import cn.aldevia.tianji3.ui.adapter.MenuSearchAdapter;
import cn.aldevia.tianji3.ui.view.ListViewInScrollView;
import cn.aldevia.tianji3.ui.view.MyTagGroup;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.DbUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;

/**
 * onClick serves the four bound buttons, and the OnItemRecyclerViewClickLis methods receive taps
 * and long presses on history rows because initView passes this activity to the history adapter.
 */
public class SearchMenuActivity extends BaseActivity implements View.OnClickListener, OnItemRecyclerViewClickLis {
    private Context mContext = this;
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
    @Bind(R.id.tv_history)
    TextView mTvHistory;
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

    /**
     * The same list object is handed to HistoryRecordAdapter, so every change here must be
     * followed by adapterHistory.notifyDataSetChanged().
     */
    public List<String> listData = new ArrayList<>();
    /**
     * Handle of the most recent search request; it is cancelled before each new query so an older
     * response does not add to the fresh result list.
     */
    private Callback.Cancelable cancelable;
    public HistoryRecordAdapter adapterHistory;
    private MenuSearchAdapter adapterMenuResult;
    private ArrayList<MenuBean.ResultBean> listMenu = new ArrayList<>();
    /**
     * true after the search button is pressed, false again as soon as the text is edited; it
     * decides whether saveHistory runs in search() or on result tap, and whether progress is shown
     * and dismissed.
     */
    private boolean isButtonClick;
    /**
     * Sent as page_num; every new search in this class resets it to 1 before calling search().
     */
    public int nextPage = 1;
    private int page_size = 1000;

    /**
     * ButterKnife.bind must come before initView and initListener, which dereference the bound
     * views; the event subscription is registered here and released in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_menu);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the same action code with value 1 here and 2 in onPause.
        CalculateEventUtils.markAction(this,"004-03-05",1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this,"004-03-05",2);
    }

    /**
     * On an "updateMenu" message, repeats the current keyword's query from scratch: the pending
     * request is cancelled and listMenu emptied first because setSearchResult only appends.
     * nextPage and isButtonClick keep their current values.
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event){
        if ("updateMenu".equals(event.getMsg())){
            if (cancelable != null) {
                cancelable.cancel();
            }
            listMenu.clear();
            adapterMenuResult.notifyDataSetChanged();
            getDataFromServer(mSearchview.getText().toString());
        }
    }

    /**
     * Wires the tag cloud, both list adapters and the text watcher; several paths here end in
     * search() indirectly because they set the text of mSearchview.
     */
    private void initView() {
        mTagGroup.setOnTagClickListener(new MyTagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                CalculateEventUtils.markClick(mContext,"004-03-06");
                // Setting the text fires the text watcher below, which starts the search; the
                // cursor is then moved to the end of the tag.
                mSearchview.setText(tag);
                mSearchview.setSelection(tag.length());
            }
        });
        adapterHistory = new HistoryRecordAdapter(this, listData);
        adapterHistory.setViewClickLis(this);
        mLvHistory.setAdapter(adapterHistory);
        adapterMenuResult = new MenuSearchAdapter(listMenu, this);
        mLvResult.setAdapter(adapterMenuResult);
        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A query typed rather than submitted is stored in history only when the user
                // opens one of its results; button searches were already saved in search().
                if (isButtonClick == false) {
                    saveHistory(mSearchview.getText().toString());
                }
                MenuBean.ResultBean resultBean = listMenu.get(position);
                Intent intent = new Intent(mContext, MenuDetailActivity.class);
                intent.putExtra("id", resultBean.getCook_id());
                startActivity(intent);
            }
        });
        // With no rows after a search, including a failed one, the list shows mTvEmpty instead.
        mLvResult.setEmptyView(mTvEmpty);
        mSearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the previous request, so only the latest text's response
                // reaches setSearchResult.
                if (cancelable != null) {
                    cancelable.cancel();
                }
                // Empty text returns to the history/hot-search panel without querying; for example
                // clearing "egg" to "" hides the result views and the delete icon.
                if ("".equals(s.toString())) {
                    ivDelete.setVisibility(View.GONE);
                    mLinearResultMode.setVisibility(View.GONE);
                    mLinearSearchMode.setVisibility(View.VISIBLE);
                    mLlResult.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                    // A typed change means the query did not come from the button, so no progress
                    // indicator is shown and history is not saved in search().
                    isButtonClick = false;
                    nextPage = 1;
                    listMenu.clear();
                    adapterMenuResult.notifyDataSetChanged();
                    search(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Writes the term with the current user id and a timestamp to the database, then moves it to
     * the top of listData. Only the button path shows progress here; getDataFromServer dismisses
     * it when the response or error arrives.
     */
    private void saveHistory(String saveData) {

        SearchMenuHistoryBean historyBean = new SearchMenuHistoryBean();
        historyBean.setUserId(User.getInstance().getId() + "");
        historyBean.setMenuName(saveData);
        historyBean.setDate_long(new Date().getTime());
        if (isButtonClick) {
            showProgress();
        }
        try {
            // If the database write throws, the in-memory list and the history views are left
            // unchanged.
            DbUtils.saveOrUpdateData(historyBean);
            for (int i = 0; i < listData.size(); i++) {
                String sortData = listData.get(i);
                if (sortData.equals(saveData)){
                    listData.remove(i);
                }
            }
            // Newest first: after earlier equal entries are removed, the term is inserted at index
            // 0, matching the order initData loads.
            listData.add(0, saveData);
            mBtnClearHistory.setVisibility(View.VISIBLE);
            adapterHistory.notifyDataSetChanged();
            mTvHistory.setVisibility(View.VISIBLE);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索
     *
     * @param search
     */
    public void search(String search) {
        // Callers clear listMenu and reset nextPage before this, since results are appended; only
        // a button-triggered search records the term here.
        if (isButtonClick) {
            saveHistory(search);
        }
        adapterMenuResult.setSearch(search);
        getDataFromServer(search);
    }

    /**
     * Posts keywords, page_num and page_size and stores the returned handle in cancelable so a
     * later search can abort it.
     */
    private void getDataFromServer(String search) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("keywords", "" + search);
        paramsMap.put("page_num", "" + nextPage);
        paramsMap.put("page_size", "" + page_size);
        cancelable = HttpUtils.postByMapPlus("http://api-h.recipes.example/webapp/cook/index", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                // The progress indicator was shown in saveHistory only for button searches, so it
                // is dismissed only for them.
                setSearchResult(result);
                if (isButtonClick) {
                    dismissProgress();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // An error is passed on as an empty string; it fails to parse, no rows are added,
                // and the result area opens with its empty view.
                setSearchResult("");
                if (isButtonClick) {
                    dismissProgress();
                }
            }
        });
    }

    /**
     * Appends one ResultBean per element of the "result" array to listMenu, which
     * MenuSearchAdapter displays. It always switches to result mode afterwards, even when parsing
     * failed.
     */
    public void setSearchResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                // A missing key or wrong type in any element throws JSONException and stops the
                // loop; items parsed before it stay in listMenu.
                JSONObject arrayObj = (JSONObject) jsonArray.get(i);
                MenuBean.ResultBean bean = new MenuBean.ResultBean();
                String abs = arrayObj.getString("abstract");
                String imgUrl = arrayObj.getString("image_id_cover");
                int isYun = arrayObj.getInt("is_yun");
                int cookId = arrayObj.getInt("cook_id");
                String name = arrayObj.getString("name");
                int likeNum = arrayObj.getInt("like_number");
                int readNum = arrayObj.getInt("reading_number");
                bean.setAbstractX(abs);
                bean.setImage_id_cover(imgUrl);
                bean.setIs_yun(isYun);
                bean.setCook_id(cookId);
                bean.setNameX(name);
                bean.setLike_number(likeNum);
                bean.setReading_number(readNum);
                listMenu.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs outside the try block so the list and mode switch are refreshed whether or not
        // parsing succeeded.
        adapterMenuResult.notifyDataSetChanged();
        mLinearResultMode.setVisibility(View.VISIBLE);
        mLinearSearchMode.setVisibility(View.GONE);
        mLlResult.setVisibility(View.VISIBLE);
    }

    /**
     * Loads saved history off the UI thread and requests the hot keywords in parallel; the two
     * finish in either order and touch separate views.
     */
    private void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null when the query throws, in which case listData is left as it is.
                List<SearchMenuHistoryBean> list = null;
                try {
                    list = DbUtils.selectorData(SearchMenuHistoryBean.class).orderBy("date_long", true).findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                final List<SearchMenuHistoryBean> loaded = list;
                // Views and the adapter's list may only be changed on the UI thread, so the loaded
                // names are copied into listData there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            listData.clear();
                            for (int i = 0; i < loaded.size(); i++) {
                                listData.add(loaded.get(i).getMenuName());
                            }
                        }
                        adapterHistory.notifyDataSetChanged();
                        // With no history, the heading and clear button are hidden; INVISIBLE
                        // keeps the button's space in the layout.
                        if (listData.size() == 0) {
                            mTvHistory.setVisibility(View.GONE);
                            mBtnClearHistory.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        }).start();
        Map<String, String> paramsMap = new HashMap<>();
        // "way" is sent as "3"; the response is expected to hold result.keyword as an array of
        // strings.
        paramsMap.put("way", "3");
        HttpUtils.postByMap("http://api-h.recipes.example/webapp/Hotkeywordindex/read", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    JSONObject jsonObject2 = jsonObject.getJSONObject("result");
                    JSONArray jsonArray = jsonObject2.getJSONArray("keyword");
                    String s[] = new String[jsonArray.length()];
                    // An empty keyword array hides the whole hot-search section instead of showing
                    // an empty tag group.
                    if (s.length == 0) {
                        mLinearHotSearch.setVisibility(View.GONE);
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            s[i] = jsonArray.getString(i);
                        }
                        mTagGroup.setTags(s);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure the hot-search section keeps its initial layout state.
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
     * iv_left closes the screen, iv_delete empties the box, btn_search runs searchFood, and
     * btn_clear_history wipes the history.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_delete:
                // Emptying the text fires the watcher's empty branch, which hides the results and
                // shows the history panel again.
                mSearchview.setText("");
                mSearchview.setSelection(0);
                break;
            case R.id.btn_search:
                CalculateEventUtils.markClick(mContext, "004-03-05");
                searchFood();
                break;
            case R.id.btn_clear_history:
                CalculateEventUtils.markClick(mContext, "004-03-08");
                clearHistory();
                break;
        }
    }

    /**
     * 清空所有查询记录
     */
    private void clearHistory() {
        // Deletes every row of the search_menu_his table; the list is cleared even if the delete
        // throws.
        try {
            DbUtils.execNoQueryData("delete from search_menu_his");
        } catch (DbException e) {
            e.printStackTrace();
        }
        listData.clear();
        adapterHistory.notifyDataSetChanged();
        mBtnClearHistory.setVisibility(View.INVISIBLE);
        mTvHistory.setVisibility(View.GONE);
    }

    /**
     * 搜索美食菜谱
     */
    private void searchFood() {
        // Set before the empty check, so it is true even when only the toast is shown.
        isButtonClick = true;//是否点击了搜索按钮
        // An empty box only shows a hint; no request is made.
        if (mSearchview.getText().toString().equals("")) {
            ToastUtils.showToast(this, R.string.please_input_msg);
        } else {
            // Same reset as a text change, but with isButtonClick true so search() saves the term
            // and shows progress.
            if (cancelable != null) {
                cancelable.cancel();
            }
            nextPage = 1;
            listMenu.clear();
            adapterMenuResult.notifyDataSetChanged();
            search(mSearchview.getText().toString());
        }
    }

    /**
     * Removes a history entry from the database by its menu name and then from listData at the
     * same position.
     */
    @Override
    public void onItemClick(View view, int position) {
        /*删除*/
        //1.从数据库中删除
        try {
            SearchMenuHistoryBean historyBean = new SearchMenuHistoryBean();
            historyBean.setMenuName(listData.get(position));
            DbUtils.deleteDate(historyBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
        //2. listview中删除
        listData.remove(position);
        // The list view only updates after notifyDataSetChanged; when the last entry goes, the
        // heading and clear button are hidden as in initData.
        adapterHistory.notifyDataSetChanged();
        if (listData.size() == 0) {
            mBtnClearHistory.setVisibility(View.INVISIBLE);
            mTvHistory.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the pressed history term into the search box, which fires the text watcher and starts
     * a typed-style search.
     */
    @Override
    public void onItemLongClick(View view, int position) {
        CalculateEventUtils.markClick(mContext,"004-03-07");
        /* 长按，添加到输入框*/
        mSearchview.setText(listData.get(position));
        // Places the cursor after the last character of the inserted term.
        mSearchview.setSelection(listData.get(position).length());

    }

    /**
     * On each touch-down, hides the soft keyboard when the focused view is an EditText and the
     * touch falls outside it; the event is still passed to super, so the tapped view handles it
     * normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // v is non-null here because isShouldHideInput returns false for a null view.
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 判断是否需要隐藏键盘
     *
     * @param v
     * @param ev
     * @return
     */
    public static boolean isShouldHideInput(View v, MotionEvent ev) {
        // Returns true only when v is an EditText and the touch point lies outside its bounds; any
        // other focused view, or none, gives false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are strict: with left=10, top=100, width=200 and height=50, a touch at
            // (50,120) is inside and returns false, while (50,150) is on the bottom edge and
            // returns true.
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

}
