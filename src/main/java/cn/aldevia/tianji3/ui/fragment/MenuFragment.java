/*
 * Shows the user's collected recipes in a pull-to-refresh list with paged load-more, fetched
 * twenty at a time by POST and parsed with Gson. onCreateView builds the list in initView,
 * installs the adapter and its footers in initData, and both paths end in loadData, which owns the
 * page counter page_num. Refresh, load-more, the error footer and an EventBus "updateMenu" message
 * all lead back to loadData; a tap opens MenuDetailActivity with the item's target id. The
 * fragment stays registered on the default EventBus from onCreate until onDestroy.
 */
package cn.aldevia.tianji3.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FirstEvent;
import cn.aldevia.tianji3.bean.MenuCollectionBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.main.MenuDetailActivity;
import cn.aldevia.tianji3.ui.view.viewholder.MenuViewHolder;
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

public class MenuFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener, RecyclerArrayAdapter.OnItemClickListener {

    /**
     * Holds only the latest batch; each successful answer replaces it before its items are
     * appended to the adapter.
     */
    private List<MenuCollectionBean.ResultBean> mBeanList;
    private EasyRecyclerView mRecyclerView;
    private RecyclerArrayAdapter<MenuCollectionBean.ResultBean> adapter;
    /**
     * 1-based number of the last page asked for; loadData resets or advances it before each
     * request.
     */
    private int page_num = 1;
    private int pageSize = 20;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps events arriving for the fragment's
        // whole life, not only while its view exists.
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
        // Light grey dividers 1dp thick; the last row and any header or footer get none.
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#e5e5e5"), DisplayUtil.dip2px(getContext(), 1), 20, 0);
        itemDecoration.setDrawLastItem(false);
        itemDecoration.setDrawHeaderFooter(false);
        mRecyclerView.addItemDecoration(itemDecoration);

        loadData(true);
    }

    private void initData() {
        // setAdapterWithProgress shows a progress view until data arrives; each row is drawn by
        // MenuViewHolder, which is also handed the adapter.
        mRecyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<MenuCollectionBean.ResultBean>(getActivity()) {

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new MenuViewHolder(parent, getActivity(), adapter);
            }
        });
        adapter.setOnItemClickListener(this);
        // Registering the more footer makes the adapter call onLoadMore when the list is scrolled
        // down to it.
        adapter.setMore(R.layout.view_more, this);
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {

            }

            @Override
            public void onErrorClick() {
                // Tapping the error footer retries the paused load-more.
                adapter.resumeMore();
            }
        });
        mRecyclerView.setEmptyView(R.layout.no_data);
        // The empty view shows until the first batch comes in; onRefresh then asks for page 1.
        mRecyclerView.showEmpty();
        onRefresh();
    }

    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        // Only the updateMenu message reloads the list; other messages are ignored.
        switch (event.getMsg()) {
            case "updateMenu":
                onRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Refresh asks for page 1 again; load-more asks for the page after page_num, for example page
     * 2 after the first page.
     */
    private void loadData(final boolean refresh){
        if (refresh) {
            page_num = 1;
        } else {
            page_num = page_num + 1;
        }

        Map<String, String> map = new HashMap<>();
        map.put("target_type", "cook");
        // Values are sent as strings: page 3 of size 20 goes out as page_num "3" and page_size
        // "20".
        map.put("page_num", page_num + "");
        map.put("page_size", pageSize + "");
        HttpUtils.postByMapPlus("http://api-h.example/webapp/Collectionlikeindex/lists" , map,
                new HttpCallback<String>() {
                    @Override
                    public void onSuc(String result) {
                        // A null parse result leaves the batch empty, so nothing is added.
                        mBeanList = new ArrayList<>();
                        Gson gson = new Gson();
                        MenuCollectionBean bean = gson.fromJson(result, new TypeToken<MenuCollectionBean>() {
                        }.getType());
                        if (bean != null) {
                            mBeanList.addAll(bean.getResult());
                        }
                        // Clearing only on refresh makes load-more append: after pages 1 and 2 the
                        // adapter holds up to 40 items.
                        if (refresh && adapter != null) {
                            adapter.clear();
                        }
                        adapter.addAll(mBeanList);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onErr(Throwable ex, boolean isOnCallback) {
                        // A 404 is the back-end's answer for no more data: the adapter gets an empty
                        // batch. On other failures it shows its error footer and a load-more's page
                        // counter steps back.
                        if (ex instanceof HttpException && ((HttpException) ex).getCode() == 404) {
                            adapter.addAll(new ArrayList());
                        } else {
                            // Stepping back keeps the next load-more on the same page: if page 3
                            // fails, page_num returns to 2 and the retry asks for page 3 again.
                            if (!refresh) {
                                page_num = page_num - 1;
                            }
                            adapter.pauseMore();
                        }
                        if (ex instanceof HttpException) {
                            HttpException httpEx = (HttpException) ex;

                            try {
                                String errorResult = httpEx.getResult();
                                JSONObject jsonObject = new JSONObject(errorResult);
                                // A toast appears only for non-404 errors whose body is JSON with
                                // a message, and only while the fragment has a context. A body
                                // that is not JSON is logged and dropped.
                                if (jsonObject.has("message") && httpEx.getCode() != 404 && getContext() != null) {
                                    Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

        // Runs right after the request is sent, not when its answer comes, so the spinner stops at
        // once.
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

    //跳转至详情界面
    @Override
    public void onItemClick(int position) {
        MenuCollectionBean.ResultBean resultBean = adapter.getAllData().get(position);
        int mId = 0;
        // An empty target id sends 0; any other value must parse as an int, so "57" sends 57.
        if (!TextUtils.isEmpty(resultBean.getTarget_id())) {
            mId = Integer.parseInt(resultBean.getTarget_id());
        }
        Intent intent = new Intent(getContext(), MenuDetailActivity.class);
        intent.putExtra("id", mId);
        startActivity(intent);
    }
}
