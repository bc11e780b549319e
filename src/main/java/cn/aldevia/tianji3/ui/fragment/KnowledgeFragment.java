/*
 * Lists the user's collected articles in a paged, pull-to-refresh list. onCreateView runs
 * initView, which sets up the EasyRecyclerView and requests page 1, then initData, which attaches
 * the adapter and requests page 1 again via onRefresh. Every load goes through loadData, which
 * posts target_type "article" with page_num and page_size and appends the parsed batch, clearing
 * first on refresh. page_num is shared by refresh, load-more and the error path. The
 * "updateArticle" event reloads from page 1, and tapping an item opens ArticleDetailActivity
 * marked as collected.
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
import android.widget.Toast;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.ArticleCollectionBean;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.main.ArticleDetailActivity;
import cn.aldevia.tianji3.ui.view.viewholder.KnowledgeViewHolder;
import cn.aldevia.tianji3.utils.DisplayUtil;
import cn.aldevia.tianji3.utils.HttpUtils;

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

/**
 * Description: 我的收藏 知识页
 */

public class KnowledgeFragment extends Fragment implements RecyclerArrayAdapter.OnLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnItemClickListener {
    private EasyRecyclerView mRecyclerView;
    /**
     * Assigned in initData and used by loadData's callbacks and by onItemClick.
     */
    private RecyclerArrayAdapter<ArticleCollectionBean.ResultBean> adapter;
    /**
     * Latest successful batch only; rebuilt on each success.
     */
    private List<ArticleCollectionBean.ResultBean> mBeanList;
    /**
     * Page of the last request: 1 after a refresh, plus one per load-more, minus one after a
     * failed load-more that is not a 404.
     */
    private int page_num = 1;
    private int pageSize = 20; //每页条数

    //创建的时候注册
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus registration spans onCreate to onDestroy, outliving any one view.
        EventBus.getDefault().register(this);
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

        //分割线
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#e5e5e5"), DisplayUtil.dip2px(getContext(), 1f), 20, 0);//color and height
        // The divider is #e5e5e5 and 1dp converted to pixels, with left padding 20 and right
        // padding 0; it is left off the last item and off header and footer views.
        itemDecoration.setDrawLastItem(false);
        itemDecoration.setDrawHeaderFooter(false);
        mRecyclerView.addItemDecoration(itemDecoration);
        // First page-1 request; initData's onRefresh sends a second one after the adapter is
        // attached.
        loadData(true);
    }

    private void initData() {
        // Assigned inside the call so the anonymous subclass can pass the adapter to each
        // KnowledgeViewHolder along with the activity.
        mRecyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<ArticleCollectionBean.ResultBean>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new KnowledgeViewHolder(parent, getActivity(), adapter);
            }
        });

        adapter.setOnItemClickListener(this);
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        // Showing the error footer does nothing; tapping it calls resumeMore, which lets the
        // load-more footer fire onLoadMore again and retry the page that onErr kept.
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {

            }

            @Override
            public void onErrorClick() {
                adapter.resumeMore();
            }
        });
        mRecyclerView.setEmptyView(R.layout.no_data);
        // Shows the no_data layout until a load adds items.
        mRecyclerView.showEmpty();
        onRefresh();
    }


    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        String msg = event.getMsg();
        // Only "updateArticle" reloads from page 1; other messages fall through.
        switch (msg) {
            case "updateArticle":
                onRefresh();
                break;
        }
    }

    /**
     * 加载数据
     *
     * @param refresh
     */
    private void loadData(final boolean refresh) {
        // The page number advances before sending; a failed load-more steps it back, so the
        // retry asks for the same page.
        if (refresh) {
            page_num = 1;
        } else {
            // Example: page_num is 1 and a load-more sends "2"; if that fails with a code other
            // than 404, onErr sets it back to 1, and the retry sends "2" again.
            page_num++;
        }

        Map<String, String> map = new HashMap();
        map.put("target_type", "article");
        map.put("page_num", page_num + "");
        map.put("page_size", pageSize + "");
        HttpUtils.postByMapPlus("http://api.diet.example/webapp/Collectionlikeindex/lists", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {

                mBeanList = new ArrayList<>();
                Gson gson = new Gson();
                // A null bean, which Gson returns for empty input, leads to an empty batch.
                ArticleCollectionBean bean = gson.fromJson(result, new TypeToken<ArticleCollectionBean>() {
                }.getType());

                if (bean != null) {
                    mBeanList.addAll(bean.getResult());
                }

                // A refresh clears the adapter before appending, so page 1 replaces the old rows;
                // a load-more only appends.
                if (refresh && adapter != null) {
                    //下来的时候清空数据
                    adapter.clear();
                }
                adapter.addAll(mBeanList);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // The items already shown stay in place. A failed refresh, or a 404 (the back-end's
                // answer for no more data), adds an empty batch; another failed load-more shows the
                // error view so the same page can be retried.
                if (refresh || (ex instanceof HttpException && ((HttpException) ex).getCode() == 404)) {
                    adapter.addAll(new ArrayList<ArticleCollectionBean.ResultBean>());
                } else {
                    page_num--;
                    adapter.pauseMore();
                }
                // In either branch, the server's message is then read from the HttpException's
                // body.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String result = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(result);

                        // The toast is skipped for a 404 and when the fragment has no context, as
                        // after it is detached.
                        if (jsonObject.has("message") && httpEx.getCode() != 404 && getContext() != null) {
                            Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Runs as soon as the request has been handed to HttpUtils, not when it completes.
        mRecyclerView.setRefreshing(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁的时候解除
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }


    /**
     * item的点击事件
     *
     * @param position
     */
    @Override
    public void onItemClick(int position) {
        // position indexes the adapter's full data list.
        ArticleCollectionBean.ResultBean data = adapter.getAllData().get(position);
        Intent intent = new Intent(getContext(), ArticleDetailActivity.class);
        // ArticleDetailActivity receives the title, the collected item's target id as
        // article_management_id, and its image URL.
        intent.putExtra("title", data.getTitle());
        intent.putExtra("article_management_id", data.getTarget_id());
        intent.putExtra("imgUrl", data.getImage_url());
        //已收藏
        intent.putExtra("is_collection", "1");
        startActivity(intent);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Requests page_num plus one and appends it, or steps back on failure.
        loadData(false);
    }
}
