/*
 * Runs a goods search screen: text typed in the search box triggers a keyword search request whose
 * results fill a list, while local search history and server-supplied hot keywords are shown when
 * the box is empty. Every text change cancels the pending request, resets paging and clears
 * results before searching again, and an empty box switches back to history mode. The
 * isButtonClick flag separates searches started by the search button, which save history at once
 * and show a progress dialog, from typed searches, which save history only when a result is
 * tapped. History is read from the database on a background thread and applied to the shared
 * listData on the UI thread. Tapping a history row deletes it, and long-pressing or tapping a hot
 * tag refills the box, which starts a search.
 */
package cn.aldevia.tianji3.ui.activity.shoppingmall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import cn.aldevia.tianji3.bean.GoodsInfo;
import cn.aldevia.tianji3.bean.SearchGoodHistoryBean;
import cn.aldevia.tianji3.listener.OnItemRecyclerViewClickLis;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.GoodListAdapter;
import cn.aldevia.tianji3.ui.adapter.HistoryRecordAdapter;
import cn.aldevia.tianji3.ui.view.ListViewInScrollView;
import cn.aldevia.tianji3.ui.view.MyTagGroup;
import cn.aldevia.tianji3.utils.DbUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.ex.DbException;

public class SearchGoodActivity extends BaseActivity implements OnItemRecyclerViewClickLis, View.OnClickListener {


    /**
     * Search history keywords shown by adapterHistory; newer keywords are inserted at index 0, and
     * the adapter is notified after each change.
     */
    public List<String> listData = new ArrayList<>();
    @Bind(R.id.btn_search)
    TextView mBtnSearch;
    @Bind(R.id.horizontal_list_view)
    LinearLayout mHorizontalListView;
    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.iv_delete)
    ImageView mIvDelete;
    @Bind(R.id.searchview)
    EditText mSearchview;
    @Bind(R.id.btn_clear_history)
    Button mBtnClearHistory;
    @Bind(R.id.linear_top)
    LinearLayout mLinearTop;
    @Bind(R.id.lv_history)
    ListViewInScrollView mLvHistory;
    @Bind(R.id.tv_no_record)
    TextView mTvNoRecord;
    @Bind(R.id.linear_history)
    LinearLayout mLinearHistory;
    @Bind(R.id.linear_search_mode)
    LinearLayout mLinearSearchMode;
    @Bind(R.id.tv_history)
    TextView mTvHistory;
    @Bind(R.id.lv_result)
    ListViewInScrollView mLvResult;
    @Bind(R.id.linear_result_mode)
    LinearLayout mLinearResultMode;
    @Bind(R.id.linear_hot_search)
    LinearLayout mLinearHotSearch;
    @Bind(R.id.tv_empty)
    TextView mTvEmpty;
    @Bind(R.id.tv_empty_2)
    TextView mTvEmpty2;
    @Bind(R.id.ll_result)
    LinearLayout mLlResult;
    MyTagGroup mTagGroup;
    public HistoryRecordAdapter adapterHistory;
    /**
     * True when the current search was started by the search button; typing in the box resets it
     * to false.
     */
    private boolean isButtonClick;
    private String foodName;
    private int mFoodId;
    private boolean isFromCooker;
    private boolean isFromAddRecord;
    /**
     * Handle to the latest search request, cancelled before each new search so an older keyword's
     * response doesn't append to freshly cleared results.
     */
    private Cancelable cancelable;
    private GoodListAdapter adapterGoodResult;
    /**
     * Results list shared with adapterGoodResult; setSearchResult appends to it, so every new
     * search clears it first.
     */
    private ArrayList<GoodsInfo.ResultBean.GoodsBean> listResultFood = new ArrayList<>();
    /**
     * Page number sent as page_num; each new search resets it to 1.
     */
    public int nextPage = 1;
    private int page_size = 1000;
    private Context mContext = this;
    /**
     * Fallback hot keywords shown only when the keyword request fails.
     */
    String[] hotWords = {"12345", "12345", "12345", "12345", "12345", "12345", "12345", "12345", "12345", "12345"};
    private int mCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_good);
        // Must run before initView, because the bound view fields are null until then.
        ButterKnife.bind(this);

        initView();
        initData();
        initListener();
    }

    private void initView() {

        // The adapter is given listData itself, so changes to that list show after
        // notifyDataSetChanged.
        adapterHistory = new HistoryRecordAdapter(this, listData);
        adapterHistory.setViewClickLis(this);
        mLvHistory.setAdapter(adapterHistory);

        adapterGoodResult = new GoodListAdapter(mContext, listResultFood);
        mLvResult.setAdapter(adapterGoodResult);

        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For a typed search no history was saved yet, so tapping a result records the
                // box's current text.
                if (!isButtonClick) {
                    saveHistory(mSearchview.getText().toString());
                }

                GoodsInfo.ResultBean.GoodsBean bean = listResultFood.get(position);
                Intent intent = new Intent(mContext, GoodInfoActivity.class);
                // GoodInfoActivity receives the chosen good's default product id and goods id as
                // extras.
                intent.putExtra("product_id", bean.getDefault_product_id());
                intent.putExtra("goods_id", bean.getGoods_id());
                startActivity(intent);
            }
        });
        // When the result adapter has no rows, mLlResult is shown in place of the list.
        mLvResult.setEmptyView(mLlResult);

        mSearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.i_test("beforeTextChanged--" + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtil.i_test("onTextChanged--" + s);

                if (cancelable != null) {
                    cancelable.cancel();
                }

                // Cleared text leaves result mode and shows the history and hot-search section
                // again.
                if ("".equals(s.toString())) {
                    mIvDelete.setVisibility(View.GONE);
                    mLinearResultMode.setVisibility(View.GONE);
                    mLinearSearchMode.setVisibility(View.VISIBLE);
                    mLlResult.setVisibility(View.GONE);

                } else {
                    mIvDelete.setVisibility(View.VISIBLE);
                    // A typed change is never a button search, so history saving waits for a
                    // result tap.
                    isButtonClick = false;
                    nextPage = 1;
                    listResultFood.clear();
                    search(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initListener() {
        mIvLeft.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mBtnClearHistory.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);

        // Returns false so the touch is not consumed and the tag views still receive it. For a
        // 600-pixel row with 4 children, itemWidth is 150 and a touch at x 320 gives index 2.
        mHorizontalListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int width = mHorizontalListView.getWidth();
                int itemCount = mHorizontalListView.getChildCount();

                float itemWidth = (float) width / itemCount;
                float touchX = event.getX(0);

                int i = (int) (touchX / itemWidth);
                return false;
            }
        });

    }

    /**
     * Loads history from the database off the UI thread, then requests hot keywords from the
     * server; the two parts run independently.
     */
    private void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SearchGoodHistoryBean> list = null;
                try {
                    // Reads every saved history row sorted on the date_long time stamp.
                    list = DbUtils.selectorData(SearchGoodHistoryBean.class).orderBy("date_long", true).findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                // A final copy is needed for the inner Runnable; it stays null when the query
                // threw.
                final List<SearchGoodHistoryBean> loaded = list;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded != null) {
                            listData.clear();
                            for (int i = 0; i < loaded.size(); i++) {
                                listData.add(loaded.get(i).getFoodName());
                            }

                        }
                        adapterHistory.notifyDataSetChanged();
                        // With no history, the header is removed and the clear button hidden;
                        // INVISIBLE keeps the button's space in the layout.
                        if (listData.size() == 0) {
                            mTvHistory.setVisibility(View.GONE);
                            mBtnClearHistory.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        }).start();

        Map<String, String> paramsMap = new HashMap<>();
        // Requests the hot keyword list with no parameters.
        HttpUtils.postByMap_SP(Constant.MALL_GET_KEYWORD, paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.optJSONArray("result");
                    final String[] tagArr = new String[jsonArray.length()];
                    // An empty result array hides the whole hot-search row.
                    if (tagArr.length == 0) {
                        mLinearHotSearch.setVisibility(View.GONE);
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            tagArr[i] = jsonArray.getString(i);
                        }
                        for (int i = 0; i < tagArr.length; i++) {

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // setMargins takes pixel values, so the spacing does not scale with
                            // screen density.
                            params.setMargins(18, 10, 18, 10);

                            View view = View.inflate(mContext, R.layout.horizontal_list_item, null);
                            TextView tvHotWord = (TextView) view.findViewById(R.id.tv_hot_word);
                            mCount++;
                            tvHotWord.setText(tagArr[i]);
                            tvHotWord.setLayoutParams(params);

                            mHorizontalListView.addView(view);

                            // A final index copy is needed so each click listener refills the box
                            // with its own tag.
                            final int finalI = i;
                            tvHotWord.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Setting the text fires onTextChanged, which starts the
                                    // search; the selection puts the cursor after the last
                                    // character.
                                    mSearchview.setText(tagArr[finalI]);
                                    mSearchview.setSelection(tagArr[finalI].length());
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Fallback tags are added without click listeners, so tapping them starts no
                // search.
                for (int i = 0; i < hotWords.length; i++) {
                    View view = View.inflate(mContext, R.layout.horizontal_list_item, null);
                    TextView tvHotWord = (TextView) view.findViewById(R.id.tv_hot_word);
                    mCount++;
                    tvHotWord.setText(hotWords[i]);
                    mHorizontalListView.addView(view);
                }
            }
        });
    }

    /**
     * Saves the keyword with the user's id and the current time in milliseconds, then moves it to
     * the head of the in-memory history list.
     */
    private void saveHistory(String text) {
        //把搜索关键字存入数据库
        SearchGoodHistoryBean entity = new SearchGoodHistoryBean();//new出一个实体bean，写上参数
        entity.setUserId(User.getInstance().getId() + "");//和历史记录相关数据
        entity.setFoodName(text);//食材名字
        entity.setDate_long(new Date().getTime());//记录数据的时间 -- 主要作用是 根据时间进行排序

        // The progress dialog is shown only for button searches; the search request's callbacks
        // dismiss it under the same condition.
        if (isButtonClick) {
            showProgress();
        }

        try {
            DbUtils.saveOrUpdateData(entity);//給数据库加一条数据
            //压入历史记录搜索关键字  如果关键字存在，就先删掉，再加入头部
            for (int i = 0; i < listData.size(); i++) {
                String s = listData.get(i);
                if (s.equals(text)) {
                    listData.remove(i);
                }
            }

            // For listData [a, b, c] and text b, removing b and inserting at 0 gives [b, a, c].
            listData.add(0, text);
            mBtnClearHistory.setVisibility(View.VISIBLE);
            adapterHistory.notifyDataSetChanged();
            mTvHistory.setVisibility(View.VISIBLE);

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Button searches record history before the request; typed searches leave that to the result
     * tap.
     */
    public void search(String text) {
        if (isButtonClick) {
            saveHistory(text);
        }
        //调取接口data
        getDataFromServer(text);
    }

    /**
     * Sends the keyword, nextPage and a page size of 1000, and keeps the returned handle in
     * cancelable so the next search can cancel it.
     */
    private void getDataFromServer(String text) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("search_keywords", text + "");
        paramsMap.put("page_num", nextPage + "");
        paramsMap.put("page_size", page_size + "");

        cancelable = HttpUtils.postByMap_SP(Constant.MALL_GOODS_SEARCH, paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                setSearchResult(result);

                if (isButtonClick) {
                    dismissProgress();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // The dialog is dismissed on error as well as on success, so a failed button
                // search does not leave progress on screen.
                setSearchResult("");
                if (isButtonClick) {
                    dismissProgress();
                }
            }
        });
    }

    /**
     * 解析数据
     *
     * @param result 服务器返回jsonStr
     */
    public void setSearchResult(String result) {
        try {
            GoodsInfo goodsInfo = JsonUtil.parseJson(result, new TypeToken<GoodsInfo>() {
            }.getType());
            List<GoodsInfo.ResultBean.GoodsBean> goods = goodsInfo.getResult().getGoods();
            // Appends rather than replaces, which is why every caller clears listResultFood before
            // searching.
            listResultFood.addAll(goods);
            adapterGoodResult.notifyDataSetChanged();

            mLinearResultMode.setVisibility(View.VISIBLE);
            mLinearSearchMode.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void searchGood() {
        // Set before the empty check, so even a rejected button press marks the next result
        // handling as a button search until the text changes.
        isButtonClick = true;
        if (mSearchview.getText().toString().trim().equals("")) {
            ToastUtils.showToast(this, getString(R.string.please_input_goods_keys));

        } else {
            if (cancelable != null) {
                cancelable.cancel();
            }
            nextPage = 1;
            listResultFood.clear();
            // The button search uses trimmed text, so "  rice " is searched and saved as "rice",
            // while the typed path uses the raw text.
            search(mSearchview.getText().toString().trim());
        }
    }


    private void clearHistory() {
        try {
            // Deletes every row of the search_good_his table with raw SQL.
            DbUtils.execNoQueryData("delete from " + "search_good_his");
        } catch (DbException e) {
            e.printStackTrace();
        }
        // The in-memory list is cleared even when the database delete fails.
        listData.clear();
        adapterHistory.notifyDataSetChanged();

        mBtnClearHistory.setVisibility(View.INVISIBLE);
        mTvHistory.setVisibility(View.GONE);
    }


    //删除某条搜索历史 需要将 ListView 和 数据库 的关键字同时删除
    @Override
    public void onItemClick(View view, int position) {
        try {
            SearchGoodHistoryBean historyBean = new SearchGoodHistoryBean();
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

    @Override
    public void onItemLongClick(View view, int position) {
        mSearchview.setText(listData.get(position));
        mSearchview.setSelection(listData.get(position).length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;

            case R.id.iv_delete:
                // Emptying the text fires onTextChanged with an empty string, which returns the
                // screen to history mode.
                mSearchview.setText("");
                mSearchview.setSelection(0);

                break;

            case R.id.btn_search:
                searchGood();
                break;

            case R.id.btn_clear_history:
                clearHistory();
                break;

        }
    }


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
     * Returns true only when v is an EditText and the touch lies outside its rectangle in window
     * coordinates. For an EditText at left 20, top 100, width 300 and height 50, a touch at (150,
     * 120) returns false and one at (10, 120) returns true; the comparisons are strict, so a touch
     * exactly on an edge also returns true.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

}
