/*
 * Shows one article category as a pull-to-refresh list: the category id and name come from the
 * fragment arguments, loadData posts them with a page number, page size and recommended flag, and
 * Gson turns the reply into rows for a RecyclerArrayAdapter. A refresh clears the rows before
 * adding the new batch; a failed call adds an empty batch and shows the server's message as a
 * toast. Tapping a row bumps its reading count in memory and opens the article detail screen, and
 * an EventBus "updateArticle" event redraws the list. The fragment is registered on EventBus from
 * onCreate to onDestroy, and reports resume, pause and clicks under a key built from the category
 * name.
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

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.ArticleListBean;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.main.ArticleDetailActivity;
import cn.aldevia.tianji3.ui.view.viewholder.NutritionEncyclopediaViewHolder;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.DisplayUtil;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.gson.Gson;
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
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

/**
 * 营养百科
 */

public class NutritionEncyclopediaFragment extends Fragment implements
        RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnItemClickListener {

    private EasyRecyclerView mRecyclerView;
    /**
     * Sent as the is_recommended request parameter, together with page_num and page_size below,
     * each turned into a decimal string.
     */
    private int is_recommended = 1;  //推荐阅读列表
    private int page_num = 1;
    private int page_size = 20;
    private RecyclerArrayAdapter<ArticleListBean.ResultBean> adapter;
    /**
     * Rebuilt on every successful response, so it holds only the rows of the latest reply.
     */
    private List<ArticleListBean.ResultBean> mBeanList;
    private String classification_name;
    private int classification_id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // getArguments() must be non-null, so the fragment has to be created with a Bundle; a
        // missing int key reads as 0 and a missing string key as null.
        classification_id = getArguments().getInt("article_classification_id");
        classification_name = getArguments().getString("article_classification_name");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout params declared on the layout's root element are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_merchandise, null);
        // Order matters: initView sets mRecyclerView, which initData then gives the adapter, the
        // empty view and the first refresh.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        mRecyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerView.setRefreshListener(this);
        mRecyclerView.setRefreshingColorResources(R.color.orange, R.color.green, R.color.red, R.color.yellow);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Gray divider 1dp high with no left or right padding; the two calls below keep it off the
        // last row and off header and footer.
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#d4d4d4"), DisplayUtil.dip2px(getContext(), 1), 0, 0);
        itemDecoration.setDrawLastItem(false);
        itemDecoration.setDrawHeaderFooter(false);
        mRecyclerView.addItemDecoration(itemDecoration);    //增加分隔线
        loadData(true);
    }

    private void initData() {
        mRecyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<ArticleListBean.ResultBean>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new NutritionEncyclopediaViewHolder(parent, getActivity(), adapter);
            }
        });
        adapter.setOnItemClickListener(this);
        adapter.setNoMore(R.layout.view_nomore);
        // Both callbacks call resumeMore, so as soon as the error footer shows, the adapter goes
        // back to its load-more state without waiting for a tap.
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
        // The list starts on the no_data view until a response fills the adapter.
        mRecyclerView.setEmptyView(R.layout.no_data);
        mRecyclerView.showEmpty();
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same key is reported with 1 here and 2 in onPause; string concatenation turns a null
        // category name into the suffix "null".
        CalculateEventUtils.markAction(getContext(), "004-04-01-" + classification_name, 1);
    }

    @Override
    public void onPause() {
        super.onPause();
        CalculateEventUtils.markAction(getContext(), "004-04-01-" + classification_name, 2);

    }

    /**
     * ref true replaces the current rows, false appends to them; the response is applied in the
     * callbacks, while the spinner is stopped at the end of this method.
     */
    private void loadData(boolean ref) {
        Map<String, String> map = new HashMap<>();
        // Values are turned into strings by concatenation, e.g. classification_id 7 is sent as
        // "7".
        map.put("classification_id", "" + classification_id);
        map.put("page_num", "" + page_num);
        map.put("page_size", "" + page_size);
        map.put("is_recommended", "" + is_recommended);
        HttpUtils.postByMapPlus("http://api.example/webapp/Articlemanagementindex/lists", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                mBeanList = new ArrayList<>();
                Gson gson = new Gson();
                // Gson returns null for an empty body, which the check below turns into zero rows.
                ArticleListBean listsBean = gson.fromJson(result, new TypeToken<ArticleListBean>() {
                }.getType());
                if (listsBean != null) {
                    mBeanList.addAll(listsBean.getResult());
                }
                // Clearing only when ref is true keeps the earlier rows for an append call.
                if (ref) {
                    if (null != adapter) {
                        adapter.clear();
                    }
                }

                adapter.addAll(mBeanList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Hands the adapter an empty batch, so the list still receives a result for this
                // failed load.
                adapter.addAll(new ArrayList<>());
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    String errorResult;
                    try {
                        // The error body is parsed as JSON; if it is not JSON, the JSONException
                        // is caught below and no toast appears.
                        errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                            // The server's "暂无数据！" (no data) text is shown as "没有更多数据啦" (no more
                            // data); any other message is shown unchanged.
                            if ("暂无数据！".equals(errStr)) {
                                ToastUtils.showToast("没有更多数据啦");
                            } else {
                                ToastUtils.showToast(x.app(), errStr);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Runs right after postByMapPlus returns, not inside either callback.
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh and the initial load both replace the rows.
        loadData(true);
    }

    @Override
    public void onItemClick(int position) {
        CalculateEventUtils.markClick(getContext(), "004-04-01-" + classification_name);
        // The list has no header, so the click position indexes the adapter data directly.
        ArticleListBean.ResultBean resultBean = adapter.getAllData().get(position);
        // parseInt throws NumberFormatException if reading_number is null or not a plain integer.
        // Example: "41" becomes "42"; the bean is changed in place, so the new value reaches the
        // screen only when the row is bound again, e.g. after an "updateArticle" event.
        int num = Integer.parseInt(resultBean.getReading_number());
        num = num + 1;
        resultBean.setReading_number("" + num);
        // Title, article id, collection flag and image URL travel to the detail screen as extras.
        Intent intent = new Intent(getContext(), ArticleDetailActivity.class);
        intent.putExtra("title", resultBean.getTitle());
        intent.putExtra("article_management_id", resultBean.getArticle_management_id());
        intent.putExtra("is_collection", resultBean.getIs_collection());
        intent.putExtra("imgUrl", resultBean.getImage_url());
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        loadData(false);
    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        switch (event.getMsg()) {
            case "updateArticle":
                // Re-binds every row from the current beans, so in-place edits such as the reading
                // count above are drawn.
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
