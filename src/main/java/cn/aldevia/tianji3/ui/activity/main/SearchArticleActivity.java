/*
 * Lets the user search articles by title while switching the screen between a search mode, with
 * hot keywords and past searches, and a result mode with the fetched articles. Each change of the
 * search text cancels the pending request, clears the results and asks the server for the first
 * page; setSearchResult parses the JSON reply and appends rows. Past searches are kept in a local
 * database, read on a background thread at start into listData newest first, and added by
 * saveHistory. The shared isButtonClick flag records whether the current query came from the
 * search button, which decides when history is saved and whether a progress dialog is shown and
 * dismissed. An EventBus "updateArticle" message reloads the current query.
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
import cn.aldevia.tianji3.bean.ArticleListBean;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.SearchArticleHistoryBean;
import cn.aldevia.tianji3.listener.INormalPageMethor;
import cn.aldevia.tianji3.listener.OnItemRecyclerViewClickLis;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.HistoryRecordAdapter;
import cn.aldevia.tianji3.ui.adapter.NutritionEncyclopediaAdapter;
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
import org.xutils.ex.DbException;

/**
 * 营养百科，搜索文章
 */

public class SearchArticleActivity extends BaseActivity implements INormalPageMethor, OnItemRecyclerViewClickLis,View.OnClickListener {

    /**
     * These fields are filled by ButterKnife.bind in onCreate and stay null until then.
     */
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

    /**
     * Shows listData; its item click and long click come back to this activity's onItemClick and
     * onItemLongClick.
     */
    public HistoryRecordAdapter adapterHistory;
    /**
     * Past search terms, index 0 being the newest; saveHistory removes matching entries before
     * putting a term at the front.
     */
    public List<String> listData = new ArrayList<>();
    private NutritionEncyclopediaAdapter adapter;
    /**
     * Rows behind mLvResult; setSearchResult only appends, so every new query clears this list
     * first.
     */
    private List<ArticleListBean.ResultBean> listResultArticle = new ArrayList<>();

    /**
     * True after the search button is pressed, set false again by typing; search, saveHistory and
     * the request callbacks read it.
     */
    private boolean isButtonClick;
    /**
     * Sent as page_num; every new query resets it to 1.
     */
    public int nextPage = 1;
    private int page_size = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_article);
        // Must follow setContentView so the views exist, and must precede initView, which uses
        // them.
        ButterKnife.bind(this);
        // Registration is undone in onDestroy, so events stop once the activity is destroyed.
        EventBus.getDefault().register(this);
        // initView creates adapterHistory before initData's background thread can call
        // notifyDataSetChanged on it.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CalculateEventUtils.markAction(this,"004-04-02",1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this,"004-04-02",2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no threadMode given, EventBus calls this on the thread that posted the event. It
     * fetches again with the current text and nextPage without going through search, so history
     * and the adapter's search text stay as they were.
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        if ("updateArticle".equals(event.getMsg())) {
            listResultArticle.clear();
            getDataFromServer(mSearchview.getText().toString());
        }

    }

    @Override
    public void initView() {
        // Filling the search box with the tag fires the text watcher, which starts the search; the
        // selection puts the cursor after the tag.
        mTagGroup.setOnTagClickListener(new MyTagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                CalculateEventUtils.markClick(SearchArticleActivity.this,"004-04-03");
                mSearchview.setText(tag);
                mSearchview.setSelection(tag.length());
            }
        });

        adapterHistory = new HistoryRecordAdapter(this, listData);
        adapterHistory.setViewClickLis(this);
        mLvHistory.setAdapter(adapterHistory);

        adapter = new NutritionEncyclopediaAdapter(listResultArticle, this);
        mLvResult.setAdapter(adapter);
        mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A search started by the button has already been saved, so history is saved here
                // only for typed queries, once the user opens a result.
                if (!isButtonClick) {
                    saveHistory(mSearchview.getText().toString());
                }
                // The position indexes listResultArticle directly, since the list and the adapter
                // share the same rows.
                ArticleListBean.ResultBean bean = listResultArticle.get(position);
                Intent intent = new Intent(SearchArticleActivity.this, ArticleDetailActivity.class);
                intent.putExtra("article_management_id", bean.getArticle_management_id());
                intent.putExtra("is_collection", bean.getIs_collection());
                intent.putExtra("title", bean.getTitle());

                intent.putExtra("imgUrl", bean.getImage_url());
                startActivity(intent);
            }
        });
        // When the adapter has no rows, mTvEmpty is shown in place of the list.
        mLvResult.setEmptyView(mTvEmpty);

        mSearchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cancelling first keeps a late reply for older text from appending to the list
                // cleared below.
                if (cancelable != null) {
                    cancelable.cancel();
                }
                // Empty text returns to search mode and hides the delete icon.
                if ("".equals(s.toString())) {
                    ivDelete.setVisibility(View.GONE);
                    mLinearResultMode.setVisibility(View.GONE);
                    mLinearSearchMode.setVisibility(View.VISIBLE);
                    mLlResult.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                    // Typing clears the button flag so each keystroke neither saves history nor
                    // shows a progress dialog.
                    isButtonClick = false;
                    nextPage = 1;
                    listResultArticle.clear();
                    search(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initData() {
        // The database is read off the UI thread; orderBy with true sorts date_long descending, so
        // the newest search comes first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<SearchArticleHistoryBean> list = null;
                try {
                    list = DbUtils.selectorData(SearchArticleHistoryBean.class)
                            .orderBy("date_long", true)
                            .findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                final List<String> names = new ArrayList<>();
                // If the query threw, listData is left untouched, but the UI step still runs and
                // hides the history header when the list is empty.
                final boolean loaded = list != null;
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        names.add(list.get(i).getArticle_name());
                    }
                }
                // listData backs adapterHistory, so it is changed and the adapter notified only on
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded) {
                            listData.clear();
                            listData.addAll(names);
                        }
                        adapterHistory.notifyDataSetChanged();
                        if (listData.size()==0){
                            mTvHistory.setVisibility(View.GONE);
                            mBtnClearHistory.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        }).start();

        //获取后台热词，way=1文章
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("way", 1 + "");
        HttpUtils.postByMapPlus("http://api.app-backend.example/webapp/Hotkeywordindex/read", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject object = jsonObject.getJSONObject("result");
                    JSONArray jsonArray = object.getJSONArray("keyword");
                    String[] arrayList = new String[jsonArray.length()];
                    // An empty keyword array hides the hot search section. A reply without result
                    // or keyword throws JSONException, which is caught and leaves the tags as they
                    // were.
                    if (arrayList.length == 0) {
                        mLinearHotSearch.setVisibility(View.GONE);
                    } else {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            arrayList[i] = jsonArray.getString(i);
                        }
                        mTagGroup.setTags(arrayList);
                    }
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

            // Setting empty text fires the watcher's empty branch, which restores search mode.
            case R.id.iv_delete:
                mSearchview.setText("");
                mSearchview.setSelection(0);
                break;

            case R.id.btn_search:
                // The flag is set before the empty check, so it stays true even when only the
                // toast is shown.
                isButtonClick = true;
                if ((mSearchview.getText().toString()).equals("")) {
                    ToastUtils.showToast(this, R.string.please_input_msg);
                } else {
                    // A pending request is cancelled as in the text watcher, then the first page
                    // is fetched again for the same text.
                    if (cancelable != null) {
                        cancelable.cancel();
                    }
                    nextPage = 1;
                    listResultArticle.clear();
                    search(mSearchview.getText().toString());
                }
                break;

            case R.id.btn_clear_history:
                try {
                    // The statement deletes every row of search_article_his, and the list and UI
                    // are cleared even if that fails.
                    DbUtils.execNoQueryData("delete from search_article_his");
                } catch (DbException e) {
                    e.printStackTrace();
                }
                listData.clear();
                adapterHistory.notifyDataSetChanged();
                mBtnClearHistory.setVisibility(View.INVISIBLE);
                mTvHistory.setVisibility(View.GONE);

                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        CalculateEventUtils.markClick(this,"004-04-05");
        //删除一条历史
        try {
            SearchArticleHistoryBean historyBean = new SearchArticleHistoryBean();
            historyBean.setArticle_name(listData.get(position));
            DbUtils.deleteDate(historyBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
        listData.remove(position);
        adapterHistory.notifyDataSetChanged();
        if (listData.size()==0){
            mTvHistory.setVisibility(View.GONE);
            mBtnClearHistory.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        CalculateEventUtils.markClick(this,"004-04-04");
        mSearchview.setText(listData.get(position));
        mSearchview.setSelection(listData.get(position).length());
    }

    public List<ArticleListBean.ResultBean> getListResultArticle() {
        return listResultArticle;
    }

    /**
     * On the button path saveHistory runs first, which also shows the progress dialog that the
     * request callbacks later dismiss. The adapter is given the text before the fetch starts.
     */
    public void search(String text) {
        if (isButtonClick) {
            saveHistory(text);
        }
        adapter.setSearch(text);
        getDataFromServer(text);
    }
   /**
    * The request in flight, kept so a newer query can cancel it.
    */
   private org.xutils.common.Callback.Cancelable cancelable;
    /**
     * Sends title, page_num and page_size; for example the text "egg" on a fresh query gives
     * title=egg, page_num=1, page_size=20. Progress is dismissed only when isButtonClick is true,
     * the same case in which saveHistory showed it. On error an empty string is passed on, which
     * setSearchResult fails to parse, so no rows are added but result mode is still shown.
     */
    private void getDataFromServer(String text) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("title", "" + text);
        paramsMap.put("page_num", "" + nextPage);
        paramsMap.put("page_size", "" + page_size);
        cancelable = HttpUtils.postByMap("http://api.app-backend.example/webapp/Articlemanagementindex/lists",
                paramsMap, new HttpCallback<String>() {
                    @Override
                    public void onSuc(String result) {
                        setSearchResult(result);
                        if (isButtonClick) {
                            dismissProgress();
                        }
                    }

                    @Override
                    public void onErr(Throwable ex, boolean isOnCallback) {
                        setSearchResult("");
                        if (isButtonClick) {
                            dismissProgress();
                        }
                    }
                });
    }

    /**
     * Stores the term with the current user's id and the current time in milliseconds, then
     * updates the in-memory list. The progress dialog is shown before the database write.
     */
    private void saveHistory(String text) {
        //添加到历史记录
        SearchArticleHistoryBean entity = new SearchArticleHistoryBean();
        entity.setUserId(User.getInstance().getId() + "");
        entity.setArticle_name(text);
        entity.setDate_long(new Date().getTime());
        if (isButtonClick) {
            showProgress();
        }
        try {
            DbUtils.saveOrUpdateData(entity);
            // Matching entries are removed before the term is inserted at index 0. On a database
            // error the list and the history header stay unchanged.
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


    /**
     * Appends one ResultBean per element of the result array to listResultArticle. The opt getters
     * give "" or 0 for missing fields, so a partial object still becomes a row.
     */
    public void setSearchResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.optString("message");
            JSONArray array = jsonObject.optJSONArray("result");
            // A missing or non-array result leaves array null, and the loop adds nothing.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                ArticleListBean.ResultBean bean = new ArticleListBean.ResultBean();
                bean.setTitle(object.optString("title"));
                bean.setImage_id(object.optString("image_id"));
                bean.setReading_number(object.optString("reading_number"));
                bean.setAdd_time(object.optString("add_time"));
                bean.setIs_collection(object.optString("is_collection"));
                bean.setClassification_id(object.optString("classification_id"));
                bean.setArticle_management_id(object.optInt("article_management_id"));
                bean.setClassification_name(object.optString("classification_name"));
                bean.setImage_url(object.optString("image_url"));
                bean.setAdd_date(object.optString("add_date"));

                listResultArticle.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Result mode is shown even when no rows were added; the empty view then takes the list's
        // place.
        adapter.notifyDataSetChanged();
        mLinearResultMode.setVisibility(View.VISIBLE);
        mLinearSearchMode.setVisibility(View.GONE);
        mLlResult.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the start of a touch is checked, so a drag that begins inside the field doesn't
        // hide the keyboard. The event is always passed on to super.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }
    /**
     * Returns true when the focused view is an EditText and the touch lies outside its rectangle
     * in window coordinates. For example, a field at left 40, top 100, width 600 and height 80
     * spans x 40 to 640 and y 100 to 180. A touch at (300,150) gives false, and a touch at
     * (300,400) gives true. Because the comparisons are strict, a touch exactly on an edge counts
     * as outside.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

}
