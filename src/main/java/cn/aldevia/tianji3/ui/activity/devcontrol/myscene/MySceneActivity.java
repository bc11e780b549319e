/*
 * Lists the user's scenes from the server twenty per page, with pull-to-refresh, load-more at the
 * list's bottom and an empty view when there are no rows. initData performs every load and reads
 * isRefresh to choose between restarting at page 1 and appending, while isLoad keeps a second
 * load-more out during a request. The list reloads from page 1 each time the activity restarts
 * after being stopped. Taps open the scene detail, the add-scene screen or the action record list.
 */
package cn.aldevia.tianji3.ui.activity.devcontrol.myscene;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.MySceneListBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.MySceneAdapter;
import cn.aldevia.tianji3.ui.view.CanDisallowTouchEventRefreshLayout;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySceneActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.tv_center)
    TextView tvCenter;
    @Bind(R.id.lv_my_scene)
    ListView lvMyScene;
    @Bind(R.id.layout_no_scene)
    ScrollView layoutNoScene;
    @Bind(R.id.tv_add_scene)
    TextView tvAddScene;
    @Bind(R.id.refresh)
    CanDisallowTouchEventRefreshLayout refresh;

    private MySceneAdapter mySceneAdapter;
    private List<MySceneListBean.ResultBean> data = new ArrayList<>();
    private int pageSize = 20;
    private int pageNum = 1;
    private boolean canLoadMore = true;//是否能加载更多

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_scene);
        ButterKnife.bind(this);
        // The dialog is shown here and again inside initData, since isRefresh starts false.
        showProgress(getString(R.string.loading));
        initView();
        initData();
    }

    /**
     * isRefresh makes the next initData restart at page 1 and replace the rows; isLoad is true
     * while a request runs.
     */
    private boolean isRefresh;
    private boolean isLoad;

    @Override
    protected void onResume() {
        super.onResume();
        CalculateEventUtils.markAction(this, "006-04", 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this, "006-04", 2);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Shown here because initData skips the dialog when isRefresh is set.
        showProgress(getString(R.string.loading));
        isRefresh = true;
        initData();
    }

    private void initData() {
        isLoad = true;
        if (!isRefresh) {
            showProgress(getString(R.string.loading));
        } else {
            // A refresh resets paging here, so callers only set isRefresh before calling initData.
            pageNum = 1;
            canLoadMore = true;
        }

        Map<String, String> map = new HashMap<>();
        map.put("page_size", pageSize + "");
        map.put("page_num", pageNum + "");
        HttpUtils.getByMap("http://api.example/webapp/scene/lists", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                // Rows are cleared only for a refresh; load-more appends the parsed page.
                if (isRefresh) {
                    data.clear();
                }
                MySceneListBean bean = new Gson().fromJson(result, new TypeToken<MySceneListBean>() {
                }.getType());
                data.addAll(bean.getResult());
                mySceneAdapter.notifyDataSetChanged();
                if (refresh.isRefreshing()) {
                    refresh.refreshComplete();
                }

                // More pages remain while total exceeds pageSize * pageNum: a total of 30 gives 30
                // > 20 on page 1, so one more page loads, and 30 > 40 fails on page 2.
                canLoadMore = bean.getTotal() > pageSize * pageNum ? true : false;

                dismissProgress();
                isLoad = false;
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Any failure, load-more included, empties the list and resets paging to page 1.
                data.clear();
                mySceneAdapter.notifyDataSetChanged();
                if (refresh.isRefreshing()) {
                    refresh.refreshComplete();
                }
                pageNum = 1;
                canLoadMore = true;
                dismissProgress();
                isLoad = false;
            }
        });
    }

    private void initView() {
        tvCenter.setText(getString(R.string.my_scence));
        tvRight.setText(getString(R.string.record_implement));
        tvRight.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        // The adapter also receives the list view and refresh layout; its scroll-view click opens
        // the detail with record_flag and scene_id, while a row click passes only scene_id.
        mySceneAdapter = new MySceneAdapter(data, this, lvMyScene, refresh);
        mySceneAdapter.setOnClickScrollViewListener(new MySceneAdapter.OnClickScrollViewListener() {
            @Override
            public void OnClickScrollViewListener(int position) {
                LogUtil.i_test("----------" + position);
                Intent intent = new Intent(MySceneActivity.this, MySceneDetailActivity.class);
                intent.putExtra("record_flag", data.get(position).getRecord_flag());
                intent.putExtra("scene_id", data.get(position).getScene_id());
                startActivity(intent);
            }
        });
        lvMyScene.setAdapter(mySceneAdapter);
        lvMyScene.setEmptyView(layoutNoScene);
        lvMyScene.setOnItemClickListener(this);
        lvMyScene.setOnScrollListener(this);
        tvAddScene.setOnClickListener(this);
        refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isRefresh = true;
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull test checks whichever view is on screen, the empty view or the list, so
                // pulling works in both states.
                return layoutNoScene.isShown() ?
                        super.checkCanDoRefresh(frame, layoutNoScene, header) :
                        super.checkCanDoRefresh(frame, lvMyScene, header);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //每次按下时恢复刷新控件和列表对触摸事件的拦截
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Clearing the flag as the new gesture begins keeps a disallow request from an earlier
            // gesture from blocking the refresh layout and list in this one.
            refresh.requestDisallowInterceptTouchEvent(false);
            lvMyScene.requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                CalculateEventUtils.markClick(this,"006-04-02");
                startActivity(new Intent(this, ActionRecordActivity.class));
                break;
            case R.id.tv_add_scene:
                CalculateEventUtils.markClick(this,"006-04-01");
                Intent intent = new Intent(this, AddOrEditSceneActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.i_test("----------" + position);
        Intent intent = new Intent(this, MySceneDetailActivity.class);
        intent.putExtra("scene_id", data.get(position).getScene_id());
        startActivity(intent);
    }

    private boolean isBottom;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only when scrolling stops at the bottom with no request running and
        // more rows reported.
        if (scrollState == SCROLL_STATE_IDLE && isBottom && !isLoad && canLoadMore) {
            isRefresh = false;
            pageNum++;
            initData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list also counts as at the bottom, since 0 + 0 == 0.
        isBottom = firstVisibleItem + visibleItemCount == totalItemCount;
    }
}
