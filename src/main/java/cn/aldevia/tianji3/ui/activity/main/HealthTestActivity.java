/*
 * Shows a paged two-column grid of health assessments fetched from the server, opens the tapped
 * one in TestTitleActivity, and closes on the back icon. onCreate binds the views, builds the grid
 * and adapter in initView, then calls initData for page 1. The data list, page_num and the
 * isLoading and isLoadingMore flags are shared by the scroll listener and the request callbacks.
 * The listener raises isLoading and the page before calling initData again, and the callback then
 * either appends to the list or, on a first load, replaces it, and resets the flags. The adapter
 * holds the same list object, so changes show only after notifyDataSetChanged.
 */
package cn.aldevia.tianji3.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.HealthAssessmentListBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.base.BaseAppCompatActivity;
import cn.aldevia.tianji3.ui.adapter.HealthTestAdapter;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class HealthTestActivity extends BaseAppCompatActivity implements View.OnClickListener{

    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_left)
    TextView mTvLeft;
    @Bind(R.id.frame_left)
    FrameLayout mFrameLeft;
    @Bind(R.id.iv_right)
    ImageView mIvRight;
    @Bind(R.id.tv_right)
    TextView mTvRight;
    @Bind(R.id.frame_right)
    FrameLayout mFrameRight;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.rv_health_test)
    RecyclerView rvHealthTest;
    /**
     * Backing list shared with the adapter; it is only cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing it.
     */
    private List<HealthAssessmentListBean.ResultBean> data = new ArrayList<>();
    private HealthTestAdapter adapter;
    /**
     * Set when the last response filled its page, meaning another page may exist; the scroll
     * listener requests more only while it is true.
     */
    private boolean isLoadingMore;
    /**
     * True only while a load-more request is pending; the success callback reads it to append
     * instead of clearing the list.
     */
    private boolean isLoading;
    /**
     * 1-based page sent to the server; raised before each load-more request and lowered again when
     * any request fails.
     */
    private int page_num = 1;
    private int page_size = 10;

    /**
     * Order matters: views must be bound before initView uses them, and the adapter created in
     * initView must exist before initData's callback notifies it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_test);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same event code is marked with 1 here and with 2 in onPause, bracketing the time the
        // screen is in the foreground.
        CalculateEventUtils.markAction(this,"004-05-01",1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(this,"004-05-01",2);
    }

    private void initData() {
        // The progress dialog is dismissed in both the success and the error callback.
        showProgress(getString(R.string.loading));
        final Map<String,String> map = new HashMap<>();
        map.put("page_num",page_num + "");
        map.put("page_size",page_size + "");
        HttpUtils.postByMapPlus("http://api.example/webapp/Assessindex/lists", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                HealthAssessmentListBean healthAssessmentListBean = JsonUtil.parseJson(result, HealthAssessmentListBean.class);
                // A first load replaces whatever the list held; a load-more request keeps the
                // earlier pages.
                if(!isLoading){
                    data.clear();
                }
                // A null result leaves the list unchanged and skips the refresh.
                if(healthAssessmentListBean.getResult() != null){
                    data.addAll(healthAssessmentListBean.getResult());
                    adapter.notifyDataSetChanged();
                }
                // A full page suggests more may follow: with page_size 10 on page 2, a list of 20
                // items keeps loading enabled, while 17 turns it off.
                isLoadingMore = page_num * page_size <= data.size();
                dismissProgress();
                isLoading = false;
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Only an HttpException carries a server body; its JSON message decides between
                // the no-data toast, which also stops further loading, and showing the message as
                // it is.
                if(ex instanceof HttpException){
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult  = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if(jsonObject.has("message")){
                            String errStr = jsonObject.getString("message");
                            if("暂无数据！".equals(errStr)){
                                isLoadingMore = false;
                                ToastUtils.showToast("没有更多数据啦");
                            }else {
                                ToastUtils.showToast(x.app(),errStr);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dismissProgress();
                isLoading = false;
                // Rolls page_num back by one after every failure, so the next load-more request
                // asks for the same page again.
                page_num--;
            }
        });
    }

    private void initView() {
        mTvCenter.setText(R.string.health_test);
        // Two columns, scrolling vertically.
        final GridLayoutManager manager = new GridLayoutManager(this,2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvHealthTest.setLayoutManager(manager);
        adapter = new HealthTestAdapter(data,this);
        rvHealthTest.setAdapter(adapter);
        rvHealthTest.addItemDecoration(new DividerItemDecoration(this, 0));
        adapter.setOnItemSelectedListener(new HealthTestAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                CalculateEventUtils.markClick(HealthTestActivity.this,"004-05-01");
                Intent intent = new Intent(HealthTestActivity.this,TestTitleActivity.class);
                // position indexes the shared data list directly, so it relies on the adapter
                // showing items in list order.
                intent.putExtra("assess_id",data.get(position).getAssess_id());
                startActivity(intent);
            }
        });
        rvHealthTest.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState){
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // load the next page once the last item is visible
                        if(manager.findLastVisibleItemPosition() == (adapter.getItemCount()-1) && isLoadingMore && !isLoading){
                            // The flag is raised before initData so its callback appends this page
                            // rather than clearing the list.
                            isLoading = true;
                            page_num++;
                            initData();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Only the left back icon gets a click handler; onClick finishes the activity for it.
     */
    private void initListener() {
        mIvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
