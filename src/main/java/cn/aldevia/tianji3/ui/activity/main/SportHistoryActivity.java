/*
 * Lists the user's past exercise records page by page, with pull-to-refresh, loading of the next
 * page when scrolling stops at the end, a swipe-out delete action and tapping a row to open its
 * detail. getDataFromServer is the only loader. pageNum, isRefresh, isLoad and canLoadMore are
 * shared between it, the refresh handler and the scroll listener to decide whether a response
 * replaces or extends list. Loaded pages go into list and are handed to the adapter. Deletions,
 * item taps and the end-of-list check work on resultList, which is replaced only through setData.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.HistoryBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.RecycleMenuAdapter;
import cn.aldevia.tianji3.ui.view.CanDisallowTouchEventRefreshLayout;
import cn.aldevia.tianji3.ui.view.ListViewDecoration;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class SportHistoryActivity extends BaseActivity implements View.OnClickListener, SwipeMenuItemClickListener, RecycleMenuAdapter.OnItemClickListener {
    private Context mContext = this;
    @Bind(R.id.iv_left)
    ImageView             mIvLeft;
    @Bind(R.id.tv_center)
    TextView              mTvCenter;
    @Bind(R.id.refresh)
    CanDisallowTouchEventRefreshLayout          refresh;
    @Bind(R.id.lv_sport_history)
    SwipeMenuRecyclerView mLvSportHistory; // RecyclerView
    private LinearLayoutManager manager;
    /**
     * Set while a page request is in flight so the scroll listener cannot start a second one; both
     * callbacks clear it.
     */
    private boolean isLoad;//是否在加载
    /**
     * True for a pull-to-refresh request. It skips the progress dialog and makes a successful
     * response clear list before adding the new page.
     */
    private boolean isRefresh;//是否在刷新
    /**
     * Page size is fixed at 20. pageNum starts at 1; a pull or an error resets it to 1, and each
     * load-more adds one.
     */
    private int pageSize = 20;
    private int pageNum = 1;
    /**
     * Recomputed after each page from the server total. For example, with a total of 45 it stays
     * true after pages 1 and 2 (45 > 20, 45 > 40) and becomes false after page 3, since 45 > 60
     * fails.
     */
    private boolean canLoadMore = true;
    private RecycleMenuAdapter adapter;
    List<HistoryBean.ResultBean> resultList = new ArrayList<>();
    List<List<HistoryBean.ResultBean>> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_history);
        ButterKnife.bind(this);
        initData();
        initListener();
        getDataFromServer();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each new gesture clears any earlier disallow-intercept request on refresh. A child that
        // blocked the pull gesture during one touch therefore does not keep blocking it in the
        // next.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            refresh.requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void getDataFromServer() {
        isLoad = true;
        if(!isRefresh){
            showProgress(getResources().getString(R.string.loading));
        }
        Map<String, String> map = new HashMap<>();
        // Both paging values are sent as strings, for example page_size 20 and page_num 2 for the
        // second page.
        map.put("page_size", pageSize + "");
        map.put("page_num", pageNum + "");
        HttpUtils.getByMap("http://api.health-vendor.example/webapp/sport_scheme/historyRecord", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    if (isRefresh) {
                        list.clear();
                    }
                    // Parsed separately to read total; the Gson bean supplies only the rows.
                    JSONObject jsonObject = new JSONObject(result);
                    Log.d("","1111: "+result);
                    Gson gson = new Gson();
                    HistoryBean historyBean = gson.fromJson(result, new TypeToken<HistoryBean>(){}.getType());
                    list.addAll(historyBean.getResult());
                    adapter.setData(list);
                    // optInt yields 0 when total is missing or not a number, which turns load-more
                    // off.
                    canLoadMore = jsonObject.optInt("total") > pageSize * pageNum;
                    isLoad = false;
                    // refreshComplete is called only while the pull indicator is active, so the
                    // same path serves the first load, pulls and load-more.
                    if (refresh.isRefreshing()) {
                        refresh.refreshComplete();
                    }
                    dismissProgress();
                } catch (JSONException e) {
                    // A malformed body still ends the loading state and closes both indicators,
                    // but pageNum keeps the value it was requested with.
                    e.printStackTrace();
                    isLoad = false;
                    if (refresh.isRefreshing()) {
                        refresh.refreshComplete();
                    }
                    dismissProgress();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Any error empties the shown data and restarts paging at page 1, so the next pull
                // or scroll reloads from the start.
                list.clear();
                adapter.setData(list);
                isLoad = false;
                pageNum = 1;
                canLoadMore = true;
                if (refresh.isRefreshing()) {
                    refresh.refreshComplete();
                }
                dismissProgress();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;

                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");

                            ToastUtils.showToast(x.app(), errStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        });
    }

    private void initListener() {
        mIvLeft.setOnClickListener(this);
    }

    private void initData() {
        mTvCenter.setText(R.string.sport_history);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mLvSportHistory.setLayoutManager(manager);
        mLvSportHistory.addItemDecoration(new ListViewDecoration(this));// 添加分割线。
        mLvSportHistory.setSwipeMenuCreator(swipeMenuCreator);
        mLvSportHistory.setSwipeMenuItemClickListener(this);//右边滑动删除
        adapter = new RecycleMenuAdapter(mContext);
        mLvSportHistory.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // A pull resets to page 1 and marks the load as a refresh, so a successful response
        // replaces list instead of appending to it.
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNum = 1;
                isRefresh = true;
                getDataFromServer();
            }
        });
        mLvSportHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Fires only when scrolling has stopped, the last visible row is the last
                    // index of resultList, no request is running and the server reported more
                    // rows. It then asks for the next page in append mode.
                    if (manager.findLastVisibleItemPosition() == resultList.size() - 1
                            && !isLoad
                            && canLoadMore) {
                        pageNum++;
                        isRefresh = false;
                        getDataFromServer();
                    }
                }
            }
        });


    }
    public void setData(List<HistoryBean.ResultBean> resultList) {
        // Keeps the passed list itself, not a copy, so the deletions below also change the
        // caller's list.
        this.resultList = resultList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Rows whose view type is 1 get no swipe menu. Every other row gets a single
            // right-side delete button, as wide as the item_height dimension and as tall as the
            // row.
            if (viewType == 1)
                return;

                int width = getResources().getDimensionPixelSize(R.dimen.item_height);
                int height = ViewGroup.LayoutParams.MATCH_PARENT;

                SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                        .setBackground(R.drawable.selector_red)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setWidth(width)
                        .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);// 添加一个右侧的按钮。
        }
    };
    @Override
    public void onItemClick(int position) {
        // Rows where isGroup is true are ignored; any other row opens the detail screen with its
        // motion_record_id under the key id.
        HistoryBean.ResultBean resultBean = resultList.get(position);
        if(!resultBean.isGroup()) {
            // 跳转轨迹详情页面
            Intent intent = new Intent(this, LuJingFromRecordActivity.class);
            intent.putExtra("id", resultBean.getMotion_record_id());
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {
        final int adapterPosition = menuBridge.getAdapterPosition();
        // The menu is closed before the request, so the row returns to normal right away whatever
        // the server answers.
        menuBridge.closeMenu();
        //删除
        Map<String, String> map = new HashMap<>();
        // The record is captured at swipe time, and the callback below looks up its current
        // position once the response arrives.
        final HistoryBean.ResultBean deletedBean = resultList.get(adapterPosition);
        map.put("motion_record_id", deletedBean.getMotion_record_id() + "");
        HttpUtils.getByMap("http://api.health-vendor.example/webapp/Motionrecordindex/delete", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    String day = deletedBean.getDay();
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.optString("message");
                    // The index is looked up again because other deletions may have shifted or
                    // removed the entry while this request was pending; -1 means it is gone and
                    // nothing changes.
                    int position = resultList.indexOf(deletedBean);
                    // The list is changed only when the returned message equals the expected text
                    // and the entry is still present.
                    if("删除成功".equals(message) && position != -1){
                        resultList.remove(position);
                        // After removal, the remaining entries sharing the deleted record's day
                        // are counted, and if exactly one is left it is removed too. For example,
                        // with three entries for a day, deleting one leaves two and both stay;
                        // with two, deleting one leaves one and that one is removed as well.
                        int count = 0;
                        int index = -1;
                        for (int i = 0; i < resultList.size(); i++) {
                            if(day.equals(resultList.get(i).getDay())){
                                count++;
                                if(index == -1){
                                    index = i;
                                }
                            }
                        }
                        if(index != -1 && count == 1){
                            resultList.remove(index);
                        }
                        // A full notify redraws every row, since one or two entries may have been
                        // removed.
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Errors only show the server's message; resultList is left unchanged.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;

                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");

                            ToastUtils.showToast(x.app(), errStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }
}
