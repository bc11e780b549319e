/*
 * Shows the user's order history as a paged list fetched from a server endpoint, and each row
 * opens a detail screen. onCreate binds the views, sets the title, requests page one with a
 * progress dialog and then wires the listeners. Pull-to-refresh reloads page one and replaces the
 * list, while load more requests the next page and appends it. All three requests share the list,
 * pageNum and mAdapter fields, and the adapter is created only once the first request answers,
 * whether it succeeds or fails. Pressing back or the left icon posts a FirstEvent("back") on the
 * default EventBus.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.OrderListsBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.IntegralHistoryAdapter;
import cn.aldevia.tianji3.ui.view.RefreshLayout;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class IntegralHistoryActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener,RefreshLayout.OnLoadListener {


    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.lv_history)
    ListView mLvHistory;
    @Bind(R.id.tv_exchange_records)
    TextView mTvExchangeRecords;
    @Bind(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;

    private IntegralHistoryAdapter mAdapter;
    /**
     * The same list instance is handed to every adapter, so the callbacks change it in place and
     * then notify the adapter rather than building a new one.
     */
    private List<OrderListsBean.ResultBean> list = new ArrayList<>();
    private Context mContext = this;
    /**
     * One-based page index sent as page_num; onRefresh resets it, onLoad advances it and a failed
     * load rolls it back.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_history);
        // Binding must come before initData and initListener, which use the bound views.
        ButterKnife.bind(this);
        initData();
        getDataFromServer();
        initListener();

    }

    /**
     * Loads the page in pageNum and builds the list view; both callbacks call initView, so the
     * adapter and empty view are in place even when the request fails.
     */
    private void getDataFromServer() {
        showProgress(getString(R.string.loading));
        Map<String, String> map = new HashMap<>();
        map.put("page_num",pageNum + "");
        map.put("page_size",pageSize + "");
        HttpUtils.postByMapPlus("http://api-h.shop.example/webapp/Orderindex/lists", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                dismissProgress();
                OrderListsBean orderBean = (OrderListsBean) JsonUtil.parseJson(result, new TypeToken<OrderListsBean>() {
                }.getType());
                // Clearing before adding makes this a replace, not an append.
                list.clear();
                list.addAll(orderBean.getResult());
                initView();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                initView();
                dismissProgress();
                // Only an HttpException carries a response body; its JSON is searched for a
                // message field to toast, other failures show nothing, and a body that isn't JSON
                // is only logged.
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

    /**
     * Attaches a fresh adapter over the shared list and shows the exchange-records text whenever
     * that list is empty, for example when the first page returns no results or the request fails.
     */
    private void initView() {
        mAdapter = new IntegralHistoryAdapter(list,mContext);
        mLvHistory.setAdapter(mAdapter);
        mLvHistory.setEmptyView(mTvExchangeRecords);
    }

    private void initListener() {
        mLvHistory.setOnItemClickListener(this);
        mIvLeft.setOnClickListener(this);
        mRefreshLayout.setRefreshEnable(true);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.red, R.color.yellow);
    }

    private void initData() {
        mTvCenter.setText(R.string.integral_history);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                // The event is posted after finish, as in onBackPressed, so listeners hear of the
                // exit whether it comes from the icon or the system back key.
                EventBus.getDefault().post(new FirstEvent("back"));
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new FirstEvent("back"));
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ExchangeDetialActivity.class);
        // The row position indexes the shared list directly; the chosen order's id is passed as
        // the order_id extra.
        intent.putExtra("order_id",(list.get(position).getOrder_id()));
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 means a later load more asks for page 2 again; for example, after pages
        // 1–3 were loaded, pageNum goes from 3 to 1 and the list is cut back to page one.
        pageNum = 1;
        refresh();
    }

    /**
     * Runs without a progress dialog and ends the refresh spinner in both callbacks; it calls
     * notifyDataSetChanged on mAdapter, which initView creates after the first load answers.
     */
    public void refresh() {
        Map<String, String> map = new HashMap<>();
        map.put("page_num",pageNum + "");
        map.put("page_size",pageSize + "");
        HttpUtils.postByMapPlus("http://api-h.shop.example/webapp/Orderindex/lists", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                OrderListsBean orderBean = (OrderListsBean) JsonUtil.parseJson(result, new TypeToken<OrderListsBean>() {
                }.getType());
                // Replaces the contents with the returned page, discarding any pages that load
                // more appended.
                list.clear();
                list.addAll(orderBean.getResult());
                mAdapter.notifyDataSetChanged();
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                mAdapter.notifyDataSetChanged();
                mRefreshLayout.setRefreshing(false);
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

    @Override
    public void onLoad() {
        // Advancing before the request means loadMore sends the new page number; for example, with
        // pageNum 2 it requests page 3.
        pageNum ++;
        loadMore();
    }

    public void loadMore() {
        Map<String, String> map = new HashMap<>();
        map.put("page_num",pageNum + "");
        map.put("page_size",pageSize + "");
        HttpUtils.postByMapPlus("http://api-h.shop.example/webapp/Orderindex/lists", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                OrderListsBean orderBean = (OrderListsBean) JsonUtil.parseJson(result, new TypeToken<OrderListsBean>() {
                }.getType());
                // Appends without clearing, so earlier pages stay in order, then ends the loading
                // state.
                list.addAll(orderBean.getResult());
                mAdapter.notifyDataSetChanged();
                mRefreshLayout.setLoading(false);
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Rolling back the increment makes the next load ask for the same page again:
                // pageNum goes from 3 back to 2, so the retry requests page 3.
                pageNum--;
                mAdapter.notifyDataSetChanged();
                mRefreshLayout.setLoading(false);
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
