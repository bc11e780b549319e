/*
 * Lists the entries of one sport-type tab in a pull-to-refresh, paged list and returns the tapped
 * entry to the host activity. onCreateView reads motion_type and record_id from the arguments.
 * initView then sets up the list, and initData attaches the adapter with load-more, no-more and
 * error footers. loadData posts a request for a page of 20: a refresh restarts at page 1 and
 * replaces the rows, while a load-more appends the next page. page_num is shared by these calls
 * and is stepped back when a load-more fails.
 */
package cn.aldevia.tianji3.ui.activity.health;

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

import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.SportTypeListBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.view.viewholder.SportTypeViewHolder;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;

/**
 * 运动类型对应列表的碎片
 */

public class SportTypeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener, RecyclerArrayAdapter.OnItemClickListener {
    private EasyRecyclerView mRecyclerView;
    /**
     * The motion_type argument as text; "-1" marks the common tab, whose requests carry no type
     * filter.
     */
    private String mId;
    private int record_id = 0;
    /**
     * Page of the latest request, counted from 1; a refresh resets it to 1, and each load-more
     * raises it before sending.
     */
    private int page_num = 1;
    private RecyclerArrayAdapter<SportTypeListBean.ResultBean> adapter;
    private List<SportTypeListBean.ResultBean> mBeanList;

    /**
     * Result code set on the host activity when an item is picked; RES_SPORT_TYPE is the extra key
     * under which the picked item travels.
     */
    public final static int RES_CODE_SPORT_TYPE = 1;
    public final static String RES_SPORT_TYPE = "RES_SPORT_TYPE";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_merchandise, null);
        ButterKnife.bind(this, view);
        // SportTypeActivity sets these arguments for each tab; both values are read before
        // initView and initData, whose loads depend on them.
        mId = getArguments().getString("motion_type");
        record_id = getArguments().getInt("record_id");
        initView(view);
        initData();
        return view;
    }


    private void initView(View view) {
        mRecyclerView = (EasyRecyclerView) view.findViewById(R.id.recyclerview);
        mRecyclerView.setRefreshListener(this);
        mRecyclerView.setRefreshingColorResources(R.color.orange, R.color.green, R.color.red, R.color.yellow);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#d4d4d4"), DisplayUtil.dip2px(getContext(), 1), 0, 0);
        itemDecoration.setDrawLastItem(false);
        itemDecoration.setDrawHeaderFooter(false);
        mRecyclerView.addItemDecoration(itemDecoration);

        // This first load is started before initData creates the adapter; initData then starts
        // another page-1 load through onRefresh.
        loadData(true);
    }


    private void initData() {
        mRecyclerView.setAdapterWithProgress(adapter = new RecyclerArrayAdapter<SportTypeListBean.ResultBean>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row holder receives the hosting activity and this adapter.
                return new SportTypeViewHolder(parent, getActivity(), adapter);
            }
        });
        adapter.setOnItemClickListener(this);
        // Reaching the load-more footer requests the next page through loadData(false).
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        adapter.setNoMore(R.layout.view_nomore);
        adapter.setError(R.layout.view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {

            }

            @Override
            public void onErrorClick() {
                // Tapping the error footer resumes loading more after onErr paused it.
                adapter.resumeMore();
            }
        });
        mRecyclerView.setEmptyView(R.layout.no_data);
        // The empty layout shows until a load adds rows.
        mRecyclerView.showEmpty();

        onRefresh();
    }

    private void loadData(final boolean refresh) {
        if (refresh) {
            page_num = 1;
        } else {
            page_num++;
        }
        String url = "http://api.sportdemo.example/webapp/motionrecordindex/motionLists";
        Map<String, String> map = new HashMap<String, String>();
        // Example: after a refresh and two load-mores, the request sends page_num 3 with page_size
        // 20.
        map.put("page_num", page_num + "");
        map.put("page_size", "20");
        map.put("motion_record_id", record_id + "");
        // A typed tab filters by its motion_type; the "-1" tab sends no type parameter at all.
        if (!mId.equals("-1")){
            map.put("motion_type", mId);
        }

        HttpUtils.postByMapPlus(url, map, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                // A new list is built for each response; if the body does not parse, it stays
                // empty and no rows are added.
                mBeanList = new ArrayList<>();
                SportTypeListBean sportTypeListBean = (SportTypeListBean) JsonUtil.parseJson(result, new TypeToken<SportTypeListBean>() {
                }.getType());
                if (sportTypeListBean != null) {
                    mBeanList.addAll(sportTypeListBean.getResult());
                }
                // On a refresh, old rows are cleared only when the response arrives, so they stay
                // visible while the request is pending.
                if (refresh && adapter != null) {
                    adapter.clear();
                }
                adapter.addAll(mBeanList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onErr(Throwable e, boolean isOnCallback) {
                // A 404 is the back-end's answer for no more data: an empty batch ends the list.
                // Other failures show the error footer, and a load-more's page counter steps back.
                if (e instanceof HttpException && ((HttpException) e).getCode() == 404) {
                    adapter.addAll(new ArrayList<SportTypeListBean.ResultBean>());
                } else {
                    if (!refresh) {
                        page_num--;
                    }
                    adapter.pauseMore();
                }
                // A body that is not JSON is caught and its stack trace printed.
                if (e instanceof HttpException) {
                    HttpException ex = (HttpException) e;
                    try {
                        String errorResult = ex.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            jsonObject.getString("message");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
        // This runs right after postByMapPlus returns, not from either callback.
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

    @Override
    public void onItemClick(int position) {
        // A tap takes effect only when the host is SportTypeActivity; position indexes the
        // adapter's full data list.
        if (getActivity() instanceof SportTypeActivity) {
            SportTypeListBean.ResultBean resultBean = adapter.getAllData().get(position);

            Intent intent = new Intent();
            intent.putExtra(RES_SPORT_TYPE, resultBean);
            // The caller receives RES_CODE_SPORT_TYPE with the tapped item under RES_SPORT_TYPE,
            // and then this activity closes.
            getActivity().setResult(RES_CODE_SPORT_TYPE, intent);
            getActivity().finish();
        }
    }
}
