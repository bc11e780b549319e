/*
 * Shows a paged list of scene execution records from the record list endpoint, twenty rows per
 * page. initView wires the list, the adapter and the pull-to-refresh handler over the shared data
 * list. initData then requests a page, and its callbacks append or replace rows. Pull-to-refresh
 * returns to page one, while an idle scroll at the list's end asks for the next page; isLoad,
 * isRefresh and canLoadMore keep these paths from overlapping and stop paging at the server's
 * total. Tapping a row opens its detail screen.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.myscene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.ActionSceneRecordListBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.ActionRecordAdapter;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 执行记录
 */
public class ActionRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView
        .OnItemClickListener, AbsListView.OnScrollListener {

    /**
     * Backing list owned by this activity and handed to the adapter, so rows change by mutating it
     * and calling notifyDataSetChanged rather than by swapping lists.
     */
    private List<ActionSceneRecordListBean.ResultBean> data = new ArrayList<>();
    private ActionRecordAdapter adapter;
    /**
     * True when the current request came from pull-to-refresh; it decides whether paging resets
     * and whether the list is cleared in the callbacks. Load-more sets it to false before
     * requesting.
     */
    private boolean isRefresh;
    private boolean isBottom;
    /**
     * True from the start of a request until either callback finishes, so refresh and load-more
     * are refused while a request is in flight.
     */
    private boolean isLoad;
    private int pageSize = 20;
    /**
     * One-based page index; load-more raises it before requesting, and a failed load-more lowers
     * it again.
     */
    private int pageNum = 1;
    private boolean canLoadMore = true;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.lv_action_record)
    ListView lvActionRecord;
    @Bind(R.id.refresh)
    PtrClassicFrameLayout refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_record);
        ButterKnife.bind(this);

        showProgress(getString(R.string.loading));

        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CalculateEventUtils.markAction(this, "006-04-02", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "006-04-02", 2);
    }

    /**
     * Must run after initView, because both callbacks use the adapter that initView creates.
     */
    private void initData() {
        isLoad = true;
        //刷新时重新设置page
        if (!isRefresh) {
            showProgress(getString(R.string.loading));
        } else {
            pageNum = 1;
            canLoadMore = true;
        }

        Map<String, String> map = new HashMap<>();
        map.put("page_size", "" + pageSize);
        map.put("page_num", "" + pageNum);

        HttpUtils.getByMap("http://api.example/webapp/scene/recordList", map, new HttpCallback<String>() {

            @Override
            public void onSuc(String result) {
                if (isRefresh) {
                    data.clear();
                }

                ActionSceneRecordListBean bean = new Gson().fromJson(result, new TypeToken<ActionSceneRecordListBean>() {
                }.getType());
                // Pages are appended in order; with a total of 45 and a page size of 20, pages 1
                // and 2 keep canLoadMore true (45 > 20, 45 > 40) and page 3 turns it false (45 >
                // 60).
                data.addAll(bean.getResult());
                adapter.notifyDataSetChanged();
                //刷新完成
                if (refresh.isRefreshing()) {
                    refresh.refreshComplete();
                }
                //判断总条数是否大于已请求的条数
                canLoadMore = bean.getTotal() > pageSize * pageNum;

                dismissProgress();
                isLoad = false;
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // A failed refresh empties the list. A failed load-more keeps the loaded rows and
                // steps paging back so the same page is requested again.
                if (isRefresh) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }

                //刷新完成
                if (refresh.isRefreshing()) {
                    refresh.refreshComplete();
                }
                if (pageNum > 1) {
                    pageNum--;
                }
                canLoadMore = true;

                dismissProgress();
                isLoad = false;
            }
        });
    }

    private void initView() {
        tvCenter.setText(R.string.action_record);
        ivLeft.setOnClickListener(this);
        adapter = new ActionRecordAdapter(data, this);
        lvActionRecord.setAdapter(adapter);
        lvActionRecord.setOnItemClickListener(this);
        lvActionRecord.setOnScrollListener(this);

        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh gesture made while a request is running is closed at once instead of
                // starting a second request.
                if (isLoad) {
                    refresh.refreshComplete();
                    return;
                }
                isRefresh = true;
                initData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ActionRecordDetailActivity.class);
        // position indexes data directly, as no header rows are added to this list.
        intent.putExtra("sceneId", data.get(position).getScene_id());
        intent.putExtra("recordFlag", data.get(position).getRecord_flag());
        startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load-more needs the list at rest, its last row visible, no request running and rows
        // still left on the server.
        if (scrollState == SCROLL_STATE_IDLE && isBottom && !isLoad && canLoadMore) {
            isRefresh = false;
            pageNum++;
            initData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last item is on screen; an empty list also counts, since 0 + 0 == 0.
        isBottom = firstVisibleItem + visibleItemCount == totalItemCount;
    }
}
