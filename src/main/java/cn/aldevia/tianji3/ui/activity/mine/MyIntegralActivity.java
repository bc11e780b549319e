/*
 * Shows a paged list of integral tasks fetched from a task-list endpoint, with the total taken
 * from the launching intent. onCreate binds views, starts the first page request, then sets up the
 * list, refresh layout and back button. Pull-to-refresh resets pageNum to 1 and replaces mList,
 * while load-more raises pageNum and appends to it. All three request paths share mList, pageNum
 * and mAdapter and send page_size and page_num as strings. Tapping a row opens
 * IntegralDetailsActivity with that row's task_sn.
 */
package cn.aldevia.tianji3.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.IntegralListBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.base.BaseActivity;
import cn.aldevia.tianji3.ui.adapter.IntegralAdapter;
import cn.aldevia.tianji3.ui.view.RefreshLayout;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class MyIntegralActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.iv_left)
    ImageView mIvLeft;
    @Bind(R.id.lv_my_integral)
    ListView mLvMyIntegral;
    @Bind(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @Bind(R.id.tv_center)
    TextView mTvCenter;
    @Bind(R.id.tv_total_integral)
    TextView mTvTotalIntegral;
    @Bind(R.id.tv_no_record)
    TextView mTvNoRecord;
    @Bind(R.id.tv_right)
    TextView mTvRight;

    /**
     * Rows behind the adapter. The first load and refresh clear it, load-more appends to it, and
     * item clicks index it by position.
     */
    private List<IntegralListBean.ResultBean> mList = new ArrayList<>();
    /**
     * One-based page index sent as page_num. onLoad moves it up, a failed load-more moves it back,
     * and onRefresh resets it to 1.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Created by the first successful full load, in getDataFromServer or refresh. Load-more only
     * notifies it, and skips that step while it is null.
     */
    private IntegralAdapter mAdapter;
    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        ButterKnife.bind(this);

        getDataFromServer();

        initData();

        initListener();

    }

    private void getDataFromServer() {
        // The progress dialog is used for this first load only, and both callbacks dismiss it.
        // Refresh and load-more use the layout's own indicators instead.
        this.showProgress(getString(R.string.loading));

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page_size", "" + pageSize);
        paramsMap.put("page_num", "" + pageNum);
        HttpUtils.getByMap("http://api-h.shop.example/webapp/task/lists", paramsMap, new HttpCallback<String>() {

            @Override
            public void onSuc(String result) {
                Log.d("", "integral: "+result);
                IntegralListBean bean = (IntegralListBean) JsonUtil.parseJson(result, new TypeToken<IntegralListBean>() {
                }.getType());

                // Clearing first makes this a full replacement rather than an append. A new
                // adapter is set over the list each time this path succeeds.
                mList.clear();
                mList.addAll(bean.getResult());
                mAdapter = new IntegralAdapter(mList, mContext);
                mLvMyIntegral.setAdapter(mAdapter);
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Dismissed first so the progress never stays up on an error path. Only an
                // HttpException whose body is JSON with a message key produces a toast. A non-JSON
                // body only prints a stack trace, and other exception types show nothing.
                dismissProgress();
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                            ToastUtils.showToast( x.app(), errStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initData() {
        mTvCenter.setText(R.string.my_integrals);
        String total = getIntent().getStringExtra("total");
        mTvTotalIntegral.setText(total);

        // The ListView shows mTvNoRecord whenever it has no adapter or an empty one. It is
        // therefore visible until the first page arrives, and after any empty result.
        mLvMyIntegral.setEmptyView(mTvNoRecord);
        mLvMyIntegral.setOnItemClickListener(this);

        // The layout drives both gestures: its OnLoadListener calls onLoad for the next page, and
        // the SwipeRefreshLayout listener calls onRefresh. The four colours are used by the pull
        // spinner.
        mRefreshLayout.setRefreshEnable(true);
        mRefreshLayout.setOnLoadListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.orange,
                R.color.green, R.color.red, R.color.yellow);

    }

    private void initListener() {
        mIvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mList directly, the same list handed to the adapter. The detail screen
        // receives that row's task_sn under the key taskSn.
        Intent intent = new Intent(MyIntegralActivity.this, IntegralDetailsActivity.class);
        intent.putExtra("taskSn", mList.get(position).getTask_sn());
        startActivity(intent);
    }

    @Override
    public void onLoad() {
        // Moves to the next page before asking for it. From the first page, pageNum becomes 2 and
        // page_num "2" is sent.
        pageNum += 1;
        loadMore();
    }

    public void loadMore() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page_size", "" + pageSize);
        paramsMap.put("page_num", "" + pageNum);
        HttpUtils.getByMap("http://api-h.shop.example/webapp/task/lists", paramsMap, new HttpCallback<String>() {

            @Override
            public void onSuc(String result) {
                Log.d("", "integral: "+result);

                IntegralListBean bean = (IntegralListBean) JsonUtil.parseJson(result, new TypeToken<IntegralListBean>() {
                }.getType());
                // Appends rather than clears, so rows from earlier pages stay above the new ones.
                mList.addAll(bean.getResult());

                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                // Both callbacks clear the loading flag, ending this load on either outcome.
                mRefreshLayout.setLoading(false);
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                mRefreshLayout.setLoading(false);
                // Undoes the increment from onLoad so the same page is requested again next time.
                // After a failed request for page 2, pageNum is back to 1 and the next onLoad
                // retries page 2.
                pageNum -= 1;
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
    public void onRefresh() {
        // Starting over at page 1 drops the paging position, so a later onLoad continues from page
        // 2.
        pageNum = 1;
        refresh();
    }

    public void refresh() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page_size", "" + pageSize);
        paramsMap.put("page_num", "" + pageNum);
        HttpUtils.getByMap("http://api-h.shop.example/webapp/task/lists", paramsMap, new HttpCallback<String>() {

            @Override
            public void onSuc(String result) {
                IntegralListBean bean = (IntegralListBean) JsonUtil.parseJson(result, new TypeToken<IntegralListBean>() {
                }.getType());
                mList.clear();
                mList.addAll(bean.getResult());
                // Reuses the adapter when one exists, and creates and sets one only if no earlier
                // load succeeded.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter = new IntegralAdapter(mList, mContext);
                    mLvMyIntegral.setAdapter(mAdapter);
                }
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Unlike a failed load-more, a failure here leaves pageNum at 1 and keeps the old
                // rows in mList.
                mRefreshLayout.setRefreshing(false);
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
}
