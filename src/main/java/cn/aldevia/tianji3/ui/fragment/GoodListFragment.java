/*
 * Shows one category's goods as a paged list that can be sorted by default order or by price in
 * either direction, with pull-to-refresh, load-more, a tap-to-retry error footer and item taps
 * that open the goods detail screen. Refresh, load-more and the two sort tabs each set isRefresh
 * and an order code and then call getServerData, which posts page_num, page_size, cat_id and
 * orderBy_id. getServerData and its callbacks share pageNum, isRefresh and requestSeq, so a
 * response is applied only if no refresh has started since its request was built.
 */
package cn.aldevia.tianji3.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.Constant;
import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.GoodsInfo;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.shoppingmall.GoodInfoActivity;
import cn.aldevia.tianji3.ui.adapter.GoodListHolder;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class GoodListFragment extends BaseFragment implements RecyclerArrayAdapter.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnItemClickListener, View.OnClickListener {
    public static final String TAG = "GoodListFragment";
    @Bind(R.id.recycler_view)
    EasyRecyclerView mEasyRecyclerView;
    @Bind(R.id.text_item_all)
    TextView mTextItemAll;
    @Bind(R.id.text_item_price)
    TextView mTextItemPrice;
    private Context mContext;
    /**
     * Created in initView; the request callbacks and onItemClick read rows from it.
     */
    private RecyclerArrayAdapter<GoodsInfo.ResultBean.GoodsBean> adapter;
    private String mCatId;
    /**
     * 1-based page sent as page_num: reset to 1 on refresh, advanced on load-more and stepped back
     * when a load-more fails, so a retry asks for the same page.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    /**
     * Sort state: isClick marks the default tab, isPrice the price tab, and isLow picks the price
     * icon and code ("4" with the low icon, "5" with the high one).
     */
    private boolean isClick = true;
    private boolean isPrice;
    private boolean isLow = true;
    /**
     * Sent as orderBy_id: "1" for the default tab, "4" or "5" for the price tab.
     */
    private String mOrderById = "1";
    /**
     * Set by every caller before getServerData: true restarts at page 1 and clears the list on
     * success, false appends the next page.
     */
    private boolean isRefresh = true;
    /**
     * Bumped only by refreshes; each request keeps the value it was built with, so any reply from
     * before the latest refresh is dropped. Example: load-more for page 2 goes out with seq 1, a
     * refresh makes it 2, and the late page 2 reply is ignored.
     */
    private int requestSeq;

    @Override
    protected void initView(View rootView) {
        ButterKnife.bind(this, rootView);
        mContext = getContext();
        // Needs arguments holding "cat_id"; if the fragment has no argument Bundle, getArguments()
        // returns null and this line throws.
        mCatId = getArguments().getString("cat_id");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);

        mEasyRecyclerView.setLayoutManager(linearLayoutManager);
        mEasyRecyclerView.setRefreshingColorResources(R.color.orange, R.color.green, R.color.red, R.color.yellow);
        mEasyRecyclerView.setAdapterWithProgress(adapter =
                new RecyclerArrayAdapter<GoodsInfo.ResultBean.GoodsBean>(mContext) {
                    @Override
                    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                        return new GoodListHolder(parent, mContext);
                    }
                });

        mEasyRecyclerView.setEmptyView(R.layout.no_good);
        // The empty layout is shown up front; the refresh at the end of this method starts the
        // first load.
        mEasyRecyclerView.showEmpty();
        // Registers this fragment as the load-more listener, so reaching the footer calls
        // onLoadMore.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore_good);
        //错误界面
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                // The error view stays until tapped; tapping hands control back to load-more, so
                // the same page can be requested again.
            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });

        // Brings tab selection and the price icon in line with the flags; with the defaults the
        // default tab is selected and the price tab shows the neutral icon.
        mTextItemAll.setSelected(isClick);
        mTextItemPrice.setSelected(isPrice);
        if (isPrice) {
            if (isLow) {
                mTextItemPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().
                        getDrawable(R.mipmap.pd_ic_sort_low2x), null);
            } else {
                mTextItemPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().
                        getDrawable(R.mipmap.pd_ic_sort_high2x), null);
            }
        } else {
            mTextItemPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().
                    getDrawable(R.mipmap.pd_ic_sort_nor2x), null);
        }

        initListener();
        // First load: page 1 with order "1" under the default flags.
        onRefresh();
    }

    /**
     * Builds and posts one page request; callers set isRefresh first. Example: after a refresh,
     * two load-mores send page_num 2 and then 3, each with page_size 20.
     */
    public void getServerData(String CatId, final String orderById) {


        if (isRefresh) {
            pageNum = 1;
            requestSeq++;
        } else {
            pageNum++;
        }
        // Snapshot sequence and mode so the callbacks judge this request, not values later calls
        // write into the shared fields.
        final int seq = requestSeq;
        final boolean refresh = isRefresh;
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page_num", pageNum + "");//页码
        paramsMap.put("page_size", pageSize + "");//每页数量
        paramsMap.put("cat_id", CatId);//分类编号
        paramsMap.put("orderBy_id", orderById);

        HttpUtils.postByMap_SP(Constant.MALL_GOODS_SEARCH, paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                Log.d(TAG, "good_list:  " + result);
                // A newer refresh has started; this page is stale.
                if (seq != requestSeq) {
                    return;
                }
                try {

                    // refresh is captured when the request is built, so it belongs to this
                    // request.
                    if (refresh) {
                        adapter.clear();
                    }
                    mEasyRecyclerView.setRefreshing(false);
                    // Parsing comes after the spinner is stopped, so a bad body still ends
                    // refreshing; any exception, including a missing result or goods list, reaches
                    // the catch, which pauses load-more to show the error footer.
                    GoodsInfo goodsInfo = JsonUtil.parseJson(result, new TypeToken<GoodsInfo>() {
                    }.getType());

                    adapter.addAll(goodsInfo.getResult().getGoods());
                    Log.d(TAG, "good_list:  " + goodsInfo.getResult().getGoods().size());

                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.pauseMore();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                if (seq != requestSeq) {
                    return;
                }
                // Only an HttpException carries a server body; its JSON "message" is toasted when
                // present, and a body that is not JSON is just logged.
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
                // ButterKnife.unbind in onDestroyView nulls the views, so a reply arriving after
                // the view is gone stops here.
                if (mEasyRecyclerView == null) {
                    return;
                }
                // Undo the load-more increment: a failed page 3 leaves pageNum at 2, and the retry
                // asks for page 3 again. A refresh needs no undo because the next refresh resets
                // to 1.
                if (!refresh) {
                    pageNum--;
                }
                // Pauses load-more so the error view is shown and the same page can be retried.
                adapter.pauseMore();
                //网络出错
                mEasyRecyclerView.setRefreshing(false);
            }
        });
    }

    private void initListener() {
        // Hooks pull-to-refresh, item taps and both sort tabs to this fragment.
        mEasyRecyclerView.setRefreshListener(this);
        adapter.setOnItemClickListener(this);
        mTextItemAll.setOnClickListener(this);
        mTextItemPrice.setOnClickListener(this);
    }

    @Override
    protected void onFragmentInvisible() {

    }

    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected int setContentView() {
        return R.layout.good_list_fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, which the error callback checks before touching views.
        ButterKnife.unbind(this);
    }

    /**
     * 加载更多时 调用的方法
     */
    @Override
    public void onLoadMore() {
        // Order code from the flags: the price tab gives "4" when isLow and "5" otherwise, and
        // every other state gives "1". Then the next page is requested.
        if (isClick) {
            mOrderById = "1";
        }
        if (isPrice) {
            if (!isLow) {
                mOrderById = "5";//倒序
            } else {
                mOrderById = "4";//顺序
            }
        } else {
            mOrderById = "1";
        }
        isRefresh = false;
        getServerData(mCatId, mOrderById);
    }

    @Override
    public void onRefresh() {
        // Same order selection as onLoadMore, but restarts at page 1 and, through requestSeq,
        // discards any reply still in flight.
        if (isClick) {
            mOrderById = "1";
        }
        if (isPrice) {
            if (!isLow) {
                mOrderById = "5";//倒序
            } else {
                mOrderById = "4";//顺序
            }
        } else {
            mOrderById = "1";
        }
        isRefresh = true;
        getServerData(mCatId, mOrderById);
    }

    @Override
    public void onItemClick(int position) {
        // position indexes the adapter's rows; that goods' default product id and goods id are
        // handed to GoodInfoActivity.
        GoodsInfo.ResultBean.GoodsBean goodsBean = adapter.getItem(position);
        Intent intent = new Intent(mContext, GoodInfoActivity.class);
        intent.putExtra("product_id", goodsBean.getDefault_product_id());
        intent.putExtra("goods_id", goodsBean.getGoods_id());
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the views once the base class has inflated the root; initView also calls
        // ButterKnife.bind.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_item_all:
                // Default tab: leaves price mode, keeps isClick true, and reloads page 1 with
                // order "1".
                isPrice = false;
                isClick = isClick ? true : true;
                mTextItemAll.setSelected(isClick);
                mTextItemPrice.setSelected(isPrice);

                mOrderById = "1";
                isRefresh = true;
                getServerData(mCatId, mOrderById);

                // isPrice was just cleared, so this always ends on the neutral price icon.
                if (isPrice) {
                    if (isLow) {
                        mTextItemPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().
                                getDrawable(R.mipmap.pd_ic_sort_low2x), null);
                    } else {
                        mTextItemPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().
                                getDrawable(R.mipmap.pd_ic_sort_high2x), null);
                    }
                } else {
                    mTextItemPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().
                            getDrawable(R.mipmap.pd_ic_sort_nor2x), null);
                }

                break;
            case R.id.text_item_price:
                isClick = false;
                isPrice = true;
                mTextItemAll.setSelected(isClick);
                mTextItemPrice.setSelected(isPrice);
                // Each tap on the price tab flips isLow: from the initial true, the first tap
                // gives false, the high icon and "5", and the next tap gives the low icon and "4".
                isLow = !isLow ? true : false;


                if (!isLow) {
                    mTextItemPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().
                            getDrawable(R.mipmap.pd_ic_sort_high2x), null);

                    mOrderById = "5";
                } else {
                    mTextItemPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().
                            getDrawable(R.mipmap.pd_ic_sort_low2x), null);
                    mOrderById = "4";
                }
                // A sort change reloads from page 1 and drops pending replies.
                isRefresh = true;
                getServerData(mCatId, mOrderById);
                break;
        }
    }


}
