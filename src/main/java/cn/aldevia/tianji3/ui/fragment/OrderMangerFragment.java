/*
 * Lists one order-status tab's orders page by page: the tab position from the arguments picks the
 * order_status filter, and initData posts member id, status, page number and a page size of 20.
 * The shared isLoadMore flag decides both whether pageNum restarts at 1 and whether a reply
 * replaces or extends the rows. Replies are parsed by hand from JSON into OrderManagerBean objects
 * and added to an OrderManagerAdapter. Pull-to-refresh, the public refresh method and an EventBus
 * "refresh_order_manager" event reload from page one, reaching the load-more footer fetches the
 * next page, and an error-footer tap retries in whichever mode was last set.
 */
package cn.aldevia.tianji3.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.OrderManagerBean;
import cn.aldevia.tianji3.module.http.HttpCallBackWithTips;
import cn.aldevia.tianji3.module.user.User;
import cn.aldevia.tianji3.ui.adapter.OrderManagerAdapter;
import cn.aldevia.tianji3.utils.DisplayUtil;
import cn.aldevia.tianji3.utils.HttpUtils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderMangerFragment extends BaseFragment {

    /**
     * Next page to request: reset to 1 for a fresh load and incremented only after a reply that
     * contains orderData parses. Example: first load asks page 1 and moves to 2, load-more asks 2
     * and moves to 3, a refresh goes back to 1.
     */
    private int pageNum = 1;


    /**
     * Server-side filter picked in onCreate from the tab position.
     */
    private String order_status;
    @Bind(R.id.rv_order)
    EasyRecyclerView rvOrder;
    private OrderManagerAdapter mAdapter;
    /**
     * True while fetching the next page, false for a fresh load; the callbacks read it again when
     * the reply arrives, not the value it had when the request was sent.
     */
    private boolean isLoadMore;


    @Override
    protected int setContentView() {
        return R.layout.fragment_order_manger;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null. Positions 0 to 5 map to the six statuses below; any
        // other value leaves order_status null, and that null goes into the request map as-is.
        int position = getArguments().getInt("position");
        switch (position) {
            case 0:
                order_status = "all";
                break;
            case 1:
                order_status = "unpayed";
                break;
            case 2:
                order_status = "nodelivery";
                break;
            case 3:
                order_status = "noreceived";
                break;
            case 4:
                order_status = "finish";
                break;
            case 5:
                order_status = "dead";
                break;
        }

    }
    @Override
    protected void initView(View rootView) {
        // Paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        // Must come before initRecycleView, which uses the rvOrder field this bind sets.
        ButterKnife.bind(this, rootView);
        initRecycleView();
    }

    private void initRecycleView() {
        mAdapter = new OrderManagerAdapter(getContext(), this);
        rvOrder.setLayoutManager(new LinearLayoutManager(getContext()));
        // Reuses the shopping-empty layout, relabelled with the no-order text and image.
        View emptyView = View.inflate(getContext(), R.layout.view_rv_shopping_empty, null);
        TextView tvTitle = (TextView) emptyView.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.no_order));
        ImageView empty = (ImageView) emptyView.findViewById(R.id.iv_empty);
        empty.setImageResource(R.mipmap.pd_ic_order_none);
        rvOrder.setEmptyView(emptyView);
        rvOrder.showEmpty();

        // Shows a progress view until the first data arrives.
        rvOrder.setAdapterWithProgress(mAdapter);
        rvOrder.setRefreshingColorResources(R.color.floor_tab_bg);
        // 10dp gap in the gray background color between rows.
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.gray_main_bg), DisplayUtil.dip2px(getContext(), 10));
        rvOrder.addItemDecoration(itemDecoration);//增加分隔线
        rvOrder.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull is always a fresh load from page one.
                isLoadMore = false;
                initData();
            }
        });
        mAdapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnMoreListener() {
            @Override
            public void onMoreShow() {
                // The load-more footer coming into view fetches the next page; tapping it does
                // nothing.
                isLoadMore = true;
                initData();
            }

            @Override
            public void onMoreClick() {

            }
        });
        mAdapter.setNoMore(R.layout.view_nomore_good);
        mAdapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {

            }

            @Override
            public void onErrorClick() {
                // Keeps the current isLoadMore, so the retry repeats either a page-one load or a
                // next-page load, whichever was last set; showProgress covers the list meanwhile.
                rvOrder.showProgress();
                initData();

            }
        });

        // First load: isLoadMore starts false, so this asks for page 1.
        initData();

    }


    /**
     * For callers outside this fragment: starts the same fresh load as pull-to-refresh.
     */
    public void refresh() {
        isLoadMore = false;
        initData();
    }

    private void initData() {
        if (!isLoadMore) {
            pageNum = 1;
        }
        Map<String, String> map = new HashMap<>();
        // Member id comes from the User singleton.
        map.put("member_id", User.getInstance().getMemberMallId());
        map.put("order_status", order_status);
        map.put("page_num", pageNum + "");
        map.put("page_size", "20");
        HttpUtils.postByMap_SP(Constant.GET_ORDER_LIST, map, new HttpCallBackWithTips<String>() {
            @Override
            public void onSuc(String result) {
                // rvOrder is set to null by ButterKnife.unbind in onDestroyView, so a reply
                // arriving after the view is gone is dropped here.
                if (rvOrder == null) {
                    return;
                }
                // Fresh loads drop the old rows before parsing; if parsing then fails, the list
                // stays empty.
                if (!isLoadMore) {
                    mAdapter.clear();
                    rvOrder.setRefreshing(false);
                }
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject resultObject = object.optJSONObject("result");
                    JSONArray array = resultObject == null ? null : resultObject.optJSONArray("orderData");
                    // With no result object or no orderData array the footer is paused and pageNum
                    // is kept, so the same page is asked for next time.
                    if (array == null) {
                        mAdapter.pauseMore();
                        return;
                    }
                    List<OrderManagerBean.ResultBean.OrderDataBean> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // optString yields "" and optInt yields 0 for missing keys, so absent
                        // fields never leave null strings in the beans.
                        JSONObject obje = array.optJSONObject(i);
                        OrderManagerBean.ResultBean.OrderDataBean bean = new OrderManagerBean.ResultBean.OrderDataBean();
                        list.add(bean);
                        bean.setOrder_id(obje.optString("order_id"));
                        bean.setItemnum(obje.optString("itemnum"));
                        bean.setAmount(obje.optString("amount"));
                        bean.setOrder_status(obje.optString("order_status"));
                        // A missing item array becomes an empty list, so every parsed order has a
                        // non-null item list.
                        JSONArray array1 = obje.optJSONArray("item");
                        if (array1 == null) {
                            bean.setItem(new ArrayList<OrderManagerBean.ResultBean.OrderDataBean.ItemBean>());
                        } else {
                            ArrayList<OrderManagerBean.ResultBean.OrderDataBean.ItemBean> itemBeen = new ArrayList<OrderManagerBean.ResultBean.OrderDataBean.ItemBean>();
                            bean.setItem(itemBeen);
                            for (int j = 0; j < array1.length(); j++) {
                                JSONObject object1 = array1.optJSONObject(j);
                                OrderManagerBean.ResultBean.OrderDataBean.ItemBean itemBean = new OrderManagerBean.ResultBean.OrderDataBean.ItemBean();
                                itemBeen.add(itemBean);
                                itemBean.setGoods_name(object1.optString("goods_name"));
                                itemBean.setGoods_id(object1.optInt("goods_id"));
                                itemBean.setProduct_id(object1.optInt("product_id"));
                                itemBean.setQuantity(object1.optInt("quantity"));
                                itemBean.setSpec_info(object1.optString("spec_info"));
                                itemBean.setPrice(object1.optString("price"));
                                itemBean.setItem_type(object1.optString("item_type"));
                                // A missing goods_pic is replaced by an empty object, so each item
                                // still gets a GoodsPicBean whose three URLs are "" rather than
                                // null.
                                JSONObject object2 = object1.optJSONObject("goods_pic");
                                if (object2 == null) {
                                    object2 = new JSONObject();
                                }
                                OrderManagerBean.ResultBean.OrderDataBean.ItemBean.GoodsPicBean goodsPicBean = new OrderManagerBean.ResultBean.OrderDataBean.ItemBean.GoodsPicBean();
                                itemBean.setGoods_pic(goodsPicBean);
                                goodsPicBean.setS_url(object2.optString("s_url"));
                                goodsPicBean.setL_url(object2.optString("l_url"));
                                goodsPicBean.setM_url(object2.optString("m_url"));
                            }
                        }
                    }
                    // pageNum moves on only after the batch is added; an exception above skips
                    // both steps.
                    mAdapter.addAll(list);
                    pageNum++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                if (rvOrder == null) {
                    return;
                }
                rvOrder.setRefreshing(false);
                // pauseMore puts the footer into its error state, showing the view_error layout
                // set above, whose tap retries.
                mAdapter.pauseMore();
            }
        });

    }

    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected void onFragmentInvisible() {

    }

    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        // Another screen can ask for a reload by posting this message; it restarts from page one.
        switch (event.getMsg()) {
            case "refresh_order_manager":
                isLoadMore = false;
                initData();
                break;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets rvOrder to null, which is what the guards in both callbacks test for.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
