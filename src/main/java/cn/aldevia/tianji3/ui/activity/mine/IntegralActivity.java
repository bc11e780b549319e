/*
 * Shows a two-column grid of goods that can be redeemed with points, together with the user's
 * current point total, all loaded page by page from one list endpoint. The first load on create, a
 * pull-to-refresh, and a "back" event bus message all request page one and replace the shared
 * list. Releasing a touch at the very bottom of the outer scroll view increments pageNum and
 * appends the next page. Every response rewrites the point total, which is then passed to the
 * detail and total screens. The adapter holds the same list object, so responses change it in
 * place and then notify the adapter.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.IntegralGoodBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.IntegralListAdapter;
import cn.aldevia.tianji3.ui.adapter.SpacesItemDecoration;
import cn.aldevia.tianji3.ui.view.RefreshLayout;
import cn.aldevia.tianji3.ui.view.wheelview.CustomScrollView;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * Acts as its own listener for clicks, pull-to-refresh, scroll-view touches and grid item actions,
 * so all of those callbacks share the fields below.
 */
public class IntegralActivity extends BaseActivity implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        View.OnTouchListener, IntegralListAdapter.OnItemActionListener {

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
    @Bind(R.id.tv_my_integral)
    TextView mTvMyIntegral;
    @Bind(R.id.tv_integral_history)
    TextView mTvIntegralHistory;
    @Bind(R.id.rv_integral_list)
    RecyclerView mRvIntegralList;
    @Bind(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @Bind(R.id.scrollview)
    CustomScrollView mScrollview;
    @Bind(R.id.layout_my_integral)
    LinearLayout mLayoutMyIntegral;

    private Context mContext = this;
    /**
     * This exact list instance is handed to the adapter in initView. It must only be cleared or
     * appended to and never reassigned, otherwise the grid stops reflecting the data.
     */
    private List<IntegralGoodBean.ResultBean.GoodsBean> list = new ArrayList<>();
    private IntegralListAdapter mAdapter;
    /**
     * One-based page index sent as page_num. It is reset to 1 on refresh, raised by one before a
     * load-more, and lowered by one again if that load fails.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Holds the last response from a first load or refresh. Load-more parses into a local object
     * and does not update this field.
     */
    private IntegralGoodBean mGoodBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        // Views must be bound before initView and initListener use them, and before the event bus
        // can deliver a message that calls refresh.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // initView must create mAdapter before any response arrives, because every success and
        // error callback calls notifyDataSetChanged on it.
        initView();
        getDataFromServer();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        switch (event.getMsg()) {
            case "back":
                pageNum = 1;
                refresh();
                break;
        }
    }

    /**
     * Initial load of page one, shown behind a progress dialog. On success the list is cleared
     * before it is filled, so the grid shows only this page.
     */
    private void getDataFromServer() {
        showProgress(getString(R.string.loading));
        Map<String, String> map = new HashMap<>();
        map.put("page_num", pageNum + "");
        map.put("page_size", pageSize + "");
        HttpUtils.postByMapPlus("http://api.example/webapp/Goodsindex/lists", map,
                new HttpCallback<String>() {
                    @Override
                    public void onSuc(String result) {
                        list.clear();
                        dismissProgress();
                        mGoodBean = (IntegralGoodBean) JsonUtil.parseJson(result,
                                new TypeToken<IntegralGoodBean>() {
                                }.getType());
                        list.addAll(mGoodBean.getResult().getGoods());
                        // Converts the point total to a string for display. This text is later
                        // read back as the "total" extra for other screens.
                        mTvMyIntegral.setText(mGoodBean.getResult().getPoint() + "");
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onErr(Throwable ex, boolean isOnCallback) {
                        dismissProgress();
                        mRefreshLayout.setRefreshing(false);
                        mAdapter.notifyDataSetChanged();
                        // Only an HttpException carries a response body. That body is parsed as
                        // JSON, and its "message" field is shown as a toast if present. A body
                        // that is not JSON is only logged.
                        if (ex instanceof HttpException) {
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

    private void initView() {
        mAdapter = new IntegralListAdapter(mContext, list);
        // Uses two columns. Nested scrolling is turned off so the grid does not scroll on its own.
        // The outer CustomScrollView does the scrolling, and onTouch uses it to detect the bottom.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mRvIntegralList.setNestedScrollingEnabled(false);
        mRvIntegralList.setLayoutManager(mLayoutManager);
        SpacesItemDecoration mDecorationGLayout = new SpacesItemDecoration(10);
        mRvIntegralList.addItemDecoration(mDecorationGLayout);
        mRvIntegralList.setAdapter(mAdapter);
        mAdapter.setOnItemActionListener(this);
    }

    private void initData() {
        mTvCenter.setText(R.string.redeem);
    }


    /**
     * Registers this activity as the listener on the back icon, the right-hand title text, the
     * history text, the point-total row, the refresh layout and the outer scroll view.
     */
    @TargetApi(23)
    private void initListener() {
        mIvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mTvIntegralHistory.setOnClickListener(this);
        mLayoutMyIntegral.setOnClickListener(this);

        mRefreshLayout.setRefreshEnable(true);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green,
                R.color.red, R.color.yellow);
        mScrollview.setOnTouchListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, IntegralDetailsActivity.class));
                break;
            case R.id.tv_integral_history:
                startActivity(new Intent(this, IntegralHistoryActivity.class));
                break;
            case R.id.layout_my_integral:
                Intent intent = new Intent(this, MyIntegralActivity.class);
                // Passes the point total exactly as shown, as a string. If no load has succeeded
                // yet, this is whatever text the layout gave the view.
                intent.putExtra("total", mTvMyIntegral.getText().toString());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        refresh();
    }

    /**
     * Does the same page request as getDataFromServer but shows no progress dialog. It also stops
     * the refresh spinner after a success as well as after an error, so the pull gesture always
     * ends.
     */
    public void refresh() {
        Map<String, String> map = new HashMap<>();
        map.put("page_num", pageNum + "");
        map.put("page_size", pageSize + "");
        HttpUtils.postByMapPlus("http://api.example/webapp/Goodsindex/lists", map,
                new HttpCallback<String>() {
                    @Override
                    public void onSuc(String result) {
                        list.clear();
                        mGoodBean = (IntegralGoodBean) JsonUtil.parseJson(result,
                                new TypeToken<IntegralGoodBean>() {
                                }.getType());
                        list.addAll(mGoodBean.getResult().getGoods());
                        mTvMyIntegral.setText(mGoodBean.getResult().getPoint() + "");
                        mAdapter.notifyDataSetChanged();
                        mRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onErr(Throwable ex, boolean isOnCallback) {
                        mRefreshLayout.setRefreshing(false);
                        mAdapter.notifyDataSetChanged();
                        if (ex instanceof HttpException) {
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

    /**
     * On ACTION_UP the method returns false, so the scroll view's own touch handling still runs
     * after the bottom check. Every other action is passed to the scroll view by hand, and its
     * result is returned.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mScrollview.getScrollY() == 0) {

            }
            // Scrolled to the bottom: load the next page
            if (mScrollview.getChildAt(0).getHeight() - mScrollview.getHeight() == mScrollview.getScrollY()) {
                pageNum++;
                loadMore();
            }
        } else {
            result = mScrollview.onTouchEvent(event);
        }
        return result;
    }

    /**
     * Appends the page given by pageNum without clearing the list, so existing items stay in
     * place. The point total is still overwritten from this response.
     */
    public void loadMore() {
        showProgress(getString(R.string.loading));
        Map<String, String> map = new HashMap<>();
        map.put("page_num", pageNum + "");
        map.put("page_size", pageSize + "");
        HttpUtils.postByMapPlus("http://api.example/webapp/Goodsindex/lists", map,
                new HttpCallback<String>() {
                    @Override
                    public void onSuc(String result) {
                        dismissProgress();
                        IntegralGoodBean integralGoodBean = (IntegralGoodBean) JsonUtil.parseJson(result,
                                new TypeToken<IntegralGoodBean>() {
                                }.getType());
                        list.addAll(integralGoodBean.getResult().getGoods());
                        mTvMyIntegral.setText(integralGoodBean.getResult().getPoint() + "");
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onErr(Throwable ex, boolean isOnCallback) {
                        dismissProgress();
                        // Undoes the increment made in onTouch, so the next release at the bottom
                        // asks for the same page again. For example, a failure while asking for
                        // page 3 returns pageNum to 2.
                        pageNum--;
                        if (ex instanceof HttpException) {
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

    @Override
    public void onItemClickListener(View v, int pos) {
        Intent intent = new Intent(this, ProductDetailActivity.class);
        intent.putExtra("good_id", list.get(pos).getGood_id());
        intent.putExtra("total", mTvMyIntegral.getText().toString());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClickListener(View v, int pos) {
        // Returning false means long presses are not consumed and have no effect here.
        return false;
    }
}
