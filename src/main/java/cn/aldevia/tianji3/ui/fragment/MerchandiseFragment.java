/*
 * Shows the current member's favourite products in a pull-to-refresh list with paged load-more,
 * requested twenty at a time from Constant.FAVORITE and parsed with JsonUtil. Setup follows the
 * same path as the recipe list: initView builds the list, initData installs the adapter and
 * footers, and loadData owns page_num. Refresh, load-more, the error footer and an EventBus
 * "updateGoodInfo" message all lead to loadData; a tap opens GoodInfoActivity for the product.
 * EventBus registration lasts from onCreate to onDestroy.
 */
package cn.aldevia.tianji3.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.MerchandiseBean;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.activity.shoppingmall.GoodInfoActivity;
import cn.aldevia.tianji3.ui.view.viewholder.MerchandiseViewHolder;
import cn.aldevia.tianji3.utils.DisplayUtil;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;

import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MerchandiseFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener, RecyclerArrayAdapter.OnItemClickListener {

    /**
     * Holds only the latest batch; it is replaced on each success before being appended.
     */
    private List<MerchandiseBean.ResultBean.AProductBean> mBeanList;
    private EasyRecyclerView mRecyclerView;
    private RecyclerArrayAdapter<MerchandiseBean.ResultBean.AProductBean> adapter;
    /**
     * Number of the page last requested, starting at 1.
     */
    private int page_num = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        // Only the updateGoodInfo message reloads the list.
        switch (event.getMsg()) {
            case "updateGoodInfo":
                onRefresh();
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchandise, null);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mRecyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerView.setRefreshListener(this);
        mRecyclerView.setRefreshingColorResources(R.color.orange, R.color.green, R.color.red, R.color.yellow);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#e5e5e5"), DisplayUtil.dip2px(getContext(), 1), 20, 0);
        itemDecoration.setDrawLastItem(false);
        itemDecoration.setDrawHeaderFooter(false);
        mRecyclerView.addItemDecoration(itemDecoration);

        loadData(true);
    }

    private void initData() {
        mRecyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<MerchandiseBean.ResultBean.AProductBean>(getActivity()) {

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Rows are drawn by MerchandiseViewHolder, which is also handed the adapter.
                return new MerchandiseViewHolder(parent, getActivity(), adapter);
            }
        });
        adapter.setOnItemClickListener(this);
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        // Both callbacks resume load-more, so the error footer retries as soon as it is shown as
        // well as when it is tapped.
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                adapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        mRecyclerView.setEmptyView(R.layout.no_data);
        mRecyclerView.showEmpty();
        // The empty view stays until the first batch arrives; onRefresh then requests page 1.
        onRefresh();
    }

    private void loadData(final boolean refresh) {
        // Refresh restarts at page 1; load-more moves on to the next page, for example from 1 to
        // 2.
        if (refresh) {
            page_num = 1;
        } else {
            page_num++;
        }

        Map<String, String> paramsMap = new HashMap<>();
        // The member's mall id is read from the User singleton at request time, so each request
        // uses the current value.
        paramsMap.put("member_id", User.getInstance().getMemberMallId() + "");
        paramsMap.put("page_num", "" + page_num);
        paramsMap.put("page_size", "20");

        HttpUtils.postByMap_SP(Constant.FAVORITE, paramsMap, new HttpCallBackWithTips<String>() {
            @Override
            public void onSuc(String result) {
                mBeanList = new ArrayList<>();
                MerchandiseBean bean = JsonUtil.parseJson(result, new TypeToken<MerchandiseBean>() {
                }.getType());
                if (bean != null) {
                    // A null parse result leaves the batch empty; otherwise the products come from
                    // the result's aProduct list.
                    mBeanList.addAll(bean.getResult().getAProduct());
                }
                // Refresh replaces the list; load-more appends to it, so after pages 1 and 2 the
                // adapter holds up to 40 products.
                if (refresh && adapter != null) {
                    adapter.clear();
                }
                adapter.addAll(mBeanList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Every failure, whatever its cause, is answered with an empty batch, and page_num
                // keeps the value it was advanced to.
                adapter.addAll(new ArrayList());
            }
        });
        // Called right after the request is sent, so the refresh spinner stops before the answer
        // arrives.
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    //跳转至产品详情界面
    @Override
    public void onItemClick(int position) {
        MerchandiseBean.ResultBean.AProductBean aProductBean = adapter.getAllData().get(position);
        // Both ids are passed as extras named goods_id and product_id for the detail screen.
        startActivity(new Intent(getContext(), GoodInfoActivity.class)
                .putExtra("goods_id", aProductBean.getGoods_id())
                .putExtra("product_id", aProductBean.getProduct_id()));
    }
}
