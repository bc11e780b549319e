/*
 * Shows a paged list of food items for the cat_id taken from the arguments, with pull-to-refresh,
 * load-on-scroll and item taps. onCreate reads the id and sort settings and sends the first
 * request. onCreateView binds the views and builds the adapter over mList, the single list that
 * every callback clears or appends to before notifying the adapter. refresh replaces the list with
 * new filters, and loadMoreData advances pageNum and appends; both keep the filters in fields so
 * later pages use them. Empty results swap the list for the no-record view.
 */
package cn.aldevia.tianji3.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FoodDataBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.activity.main.FoodDatabaseActivity;
import cn.aldevia.tianji3.ui.activity.main.FoodDetailActivity;
import cn.aldevia.tianji3.ui.view.RefreshLayout;
import cn.aldevia.tianji3.ui.view.dialog.LoadingDialog;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.JsonUtil;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;

/**
 * 食物名称特效列表
 */

public class FoodListFragment extends Fragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {


    /**
     * Sent as cat_id on every request; set once from the arguments.
     */
    private String mId;
    /**
     * Host activity, read for isFinishing, the request code and result delivery; assigned only
     * after the first request has been sent.
     */
    private FoodDatabaseActivity mActivity;
    /**
     * Shared by reference with mAdapter, so callbacks change it in place and then call
     * notifyDataSetChanged instead of building a new adapter.
     */
    private List<FoodDataBean.ResultBean> mList = new ArrayList<>();
    private ListFoodAdapter mAdapter;
    /**
     * Passed to the adapter when it is created and again after each refresh or load-more response.
     */
    private String mTextValue;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; the bundle supplies id, sort, fat and value.
        mId = getArguments().getString("id");
        String sort = getArguments().getString("sort");
        // A missing sort becomes the empty string, so the request map never holds null for it.
        if (sort == null || "".equals(sort)) {
            sort = "";
        }
        mSort = sort;
        String fat = getArguments().getString("fat");
        // The fat argument sets the ordering column; if it is absent or empty, it falls back to
        // id, the same as the field default.
        if (fat == null || "".equals(fat)) {
            fat = "id";
        }
        mOrderBy = fat;
        mTextValue = getArguments().getString("value");
        // The first page goes out with mOrderBy and mSort as just set, and without an effect_id
        // parameter.
        getFoodList2Server(mId);
        // The cast requires a FoodDatabaseActivity host; any other context throws
        // ClassCastException.
        mActivity = (FoodDatabaseActivity) getContext();
    }

    /**
     * Only stores the value; the adapter sees it when the next refresh or load-more callback calls
     * mAdapter.updateText.
     */
    public void updateText(String mValue) {
        mTextValue = mValue;
    }

    public LoadingDialog progressDialog;

    /**
     * Dismisses and drops any current dialog first, then shows a new one, so progressDialog tracks
     * at most one dialog.
     */
    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new LoadingDialog(getContext());
        if (!progressDialog.isShowing()) {
            progressDialog.showProgress();
        }
    }

    public void dismissProgress() {
        // Skipped while the host is finishing, and when no dialog is tracked or visible.
        if (!mActivity.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showProgress(String content) {
        // Unlike the no-argument form, this keeps an already visible dialog rather than replacing
        // it, so repeated refreshes do not stack dialogs.
        if (!mActivity.isFinishing() && (progressDialog == null || !progressDialog.isShowing())) {
            progressDialog = new LoadingDialog(getContext());
            progressDialog.showProgress(content);
        }
    }

    public void refresh(String id, String effectId, String orderBy, String sort) {
        // Storing the filters lets loadMore request later pages with the same effect, order and
        // sort.
        mEffectId = effectId;
        mOrderBy = orderBy;
        mSort = sort;
        // Turns paging back on in case an earlier load-more found no further page.
        mRefreshLayout.setLoadingEnable(true);
        showProgress(getResources().getString(R.string.loading));
        Map<String, String> map = new HashMap<>();
        // page_num is whatever pageNum holds; onRefresh resets it to 1 before calling here.
        map.put("page_num", pageNum + "");
        map.put("page_size", pageSize + "");
        map.put("cat_id", id);
        map.put("effect_id", effectId);
        map.put("orderby", orderBy);
        map.put("sort", sort);
        HttpUtils.postByMapPlus("http://api.example/webapp/Foodmaterialindex/lists_ingredient", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String response) {
                // mRefreshLayout is null once onDestroyView has unbound the views; the response is
                // then dropped after the dialog closes.
                if (mRefreshLayout == null) {
                    dismissProgress();
                    return;
                }
                try {
                    JSONObject jObject = new JSONObject(response);
                    Log.d("", "969: " + response);
                    // These lookups throw JSONException when message or result is missing, which
                    // jumps to the catch before the list is cleared, so the previous rows stay on
                    // screen.
                    jObject.getString("message");
                    new JSONObject(response).getJSONArray("result");
                    if (mList.size() != 0) {
                        mList.clear();
                    }
                    FoodDataBean dataBean = (FoodDataBean) JsonUtil.parseJson(response, new TypeToken<FoodDataBean>() {
                    }.getType());
                    // Replaces the previous contents; a response with 0 rows leaves mList empty
                    // and shows the no-record view.
                    mList.addAll(dataBean.getResult());
                    if (mList.size() == 0) {
                        mTvNoRecord.setVisibility(View.VISIBLE);
                        mLvIngredients.setVisibility(View.GONE);
                    } else {
                        mTvNoRecord.setVisibility(View.GONE);
                        mLvIngredients.setVisibility(View.VISIBLE);
                    }
                    mAdapter.updateText(mTextValue);
                    mAdapter.notifyDataSetChanged();
                    // Stops the pull-to-refresh spinner; dismissProgress below runs on both the
                    // success path and the JSON-failure path.
                    mRefreshLayout.setRefreshing(false);
                } catch (JSONException e) {
                    mAdapter.notifyDataSetChanged();
                    mRefreshLayout.setRefreshing(false);
                    e.printStackTrace();
                }
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Any transport or HTTP error empties the list, so the no-record view is shown
                // instead of stale rows.
                dismissProgress();
                if (mList.size() != 0) {
                    mList.clear();
                }
                if (mList.size() == 0) {
                    mTvNoRecord.setVisibility(View.VISIBLE);
                    mLvIngredients.setVisibility(View.GONE);
                } else {
                    mTvNoRecord.setVisibility(View.GONE);
                    mLvIngredients.setVisibility(View.VISIBLE);
                }
                mAdapter.updateText(mTextValue);
                mRefreshLayout.setRefreshing(false);
                mAdapter.notifyDataSetChanged();
                // The error body is parsed only to read message; a body that is not JSON is caught
                // and its stack trace printed.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String result = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("message")) {
                            jsonObject.getString("message");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * @param id
     * @Description 获取食材列表 参数为：type分类id
     */
    private void getFoodList2Server(String id) {
        // Uses the same endpoint as refresh, but sends no effect_id and leaves the dialog and the
        // refresh spinner untouched.
        Map<String, String> map = new HashMap<>();
        map.put("page_num", pageNum + "");
        map.put("page_size", pageSize + "");
        map.put("cat_id", id);
        map.put("orderby", mOrderBy);
        map.put("sort", mSort);
        HttpUtils.postByMapPlus("http://api.example/webapp/Foodmaterialindex/lists_ingredient", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String response) {
                try {
                    // A missing message or result throws before the list is cleared, leaving the
                    // list as it was.
                    new JSONObject(response).getString("message");
                    new JSONObject(response).getJSONArray("result");
                    if (mList.size() != 0) {
                        mList.clear();
                    }
                    FoodDataBean dataBean = (FoodDataBean) JsonUtil.parseJson(response, new TypeToken<FoodDataBean>() {
                    }.getType());
                    mList.addAll(dataBean.getResult());
                    if (mList.size() == 0) {
                        mTvNoRecord.setVisibility(View.VISIBLE);
                        mLvIngredients.setVisibility(View.GONE);
                    } else {
                        mTvNoRecord.setVisibility(View.GONE);
                        mLvIngredients.setVisibility(View.VISIBLE);
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    mAdapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // As in refresh, a failure empties the list and shows the no-record view.
                if (mList.size() != 0) {
                    mList.clear();
                }
                if (mList.size() == 0) {
                    mTvNoRecord.setVisibility(View.VISIBLE);
                    mLvIngredients.setVisibility(View.GONE);
                } else {
                    mTvNoRecord.setVisibility(View.GONE);
                    mLvIngredients.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String result = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("message")) {
                            jsonObject.getString("message");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept in viewContent and returned; bind must run before the bound fields
        // below are used.
        viewContent = inflater.inflate(R.layout.content_fragment, container, false);
        ButterKnife.bind(this, viewContent);
        // mList survives view recreation, so rows loaded earlier decide which of the two views is
        // visible.
        if (mList.size() == 0) {
            mTvNoRecord.setVisibility(View.VISIBLE);
            mLvIngredients.setVisibility(View.GONE);
        } else {
            mTvNoRecord.setVisibility(View.GONE);
            mLvIngredients.setVisibility(View.VISIBLE);
        }
        // The adapter wraps mList itself, so later changes to that list need only
        // notifyDataSetChanged.
        mAdapter = new ListFoodAdapter(mList, getContext(), mTextValue);
        mLvIngredients.setAdapter(mAdapter);
        mRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.red, R.color.yellow);
        mRefreshLayout.setRefreshEnable(true);
        // Pull-to-refresh is handled by onRefresh and bottom loading by onLoad, both on this
        // fragment.
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mLvIngredients.setOnItemClickListener(this);
        return viewContent;
    }

    private View viewContent;
    /**
     * Page counter: it starts at 1, onRefresh resets it to 1, loadMore increases it, and load-more
     * errors other than 404 step it back.
     */
    private int pageNum = 1;
    /**
     * Rows per page, sent as page_size.
     */
    private int pageSize = 20;

    @Bind(R.id.lv_ingredients)
    ListView mLvIngredients;
    @Bind(R.id.tv_no_record)
    LinearLayout mTvNoRecord;
    @Bind(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    /**
     * Filters last set by refresh; the initial request sends mOrderBy and mSort but no effect_id.
     */
    private String mEffectId = "";
    private String mOrderBy = "id";
    private String mSort = "";

    /**
     * pageNum is increased before the request so it names the page being fetched, and
     * loadMoreData's onErr can undo it. For example, pageNum 1 becomes 2; a timeout returns it to
     * 1, while a 404 leaves it at 2.
     */
    private void loadMore(boolean enable) {
        if (enable) {
            mRefreshLayout.setLoadingEnable(true);
            pageNum++;
            loadMoreData(mId, mEffectId, mOrderBy, mSort);
        }
    }

    private void loadMoreData(String id, String effectId, String orderBy, String sort) {
        Map<String, String> map = new HashMap<>();
        map.put("page_num", pageNum + "");
        map.put("page_size", pageSize + "");
        map.put("cat_id", id);
        map.put("effect_id", effectId);
        map.put("orderby", orderBy);
        map.put("sort", sort);
        HttpUtils.postByMapPlus("http://api.example/webapp/Foodmaterialindex/lists_ingredient", map, new HttpCallback<String>() {
            @Override
            public void onSuc(String response) {
                try {
                    new JSONObject(response).getString("message");
                    new JSONObject(response).getJSONArray("result");
                    FoodDataBean dataBean = (FoodDataBean) JsonUtil.parseJson(response, new TypeToken<FoodDataBean>() {
                    }.getType());
                    // Appends rather than replaces, so earlier pages stay in the list.
                    mList.addAll(dataBean.getResult());
                    if (mList.size() == 0) {
                        mTvNoRecord.setVisibility(View.VISIBLE);
                        mLvIngredients.setVisibility(View.GONE);
                    } else {
                        mTvNoRecord.setVisibility(View.GONE);
                        mLvIngredients.setVisibility(View.VISIBLE);
                    }
                    mAdapter.updateText(mTextValue);
                    mAdapter.notifyDataSetChanged();
                    // isHaveNext receives the literal 20, which matches pageSize's initial value.
                    // When it reports no next page, loading is switched off until refresh turns it
                    // back on.
                    if (HttpUtils.isHaveNext(pageNum, 20, mList)) {
                        mRefreshLayout.setLoading(false);
                    } else {
                        mRefreshLayout.setLoadingEnable(false);
                        mRefreshLayout.setLoading(false);
                    }
                } catch (JSONException e) {
                    // On a malformed response the loading indicator is cleared and the rows
                    // already shown are kept.
                    mRefreshLayout.setLoading(false);
                    mAdapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // A 404 is the back-end's answer for no more rows, so only other failures step back.
                if (!(ex instanceof HttpException) || ((HttpException) ex).getCode() != 404) {
                    pageNum--;
                }
                // The same next-page check runs with the adjusted pageNum, so a failed load can
                // also end paging.
                if (HttpUtils.isHaveNext(pageNum, 20, mList)) {
                    mRefreshLayout.setLoading(false);
                } else {
                    mRefreshLayout.setLoadingEnable(false);
                    mRefreshLayout.setLoading(false);
                }
                mAdapter.updateText(mTextValue);
                mAdapter.notifyDataSetChanged();
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    try {
                        String result = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("message")) {
                            jsonObject.getString("message");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; refresh's success callback checks mRefreshLayout for this case.
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // If the host's request code is 0x8c, a tap returns the chosen item to the caller as the
        // food extra with RESULT_OK. Otherwise it records a click event and opens the detail
        // screen. position indexes mList directly because the adapter is built over it.
        if (mActivity.mRequestCode == 0x8c) {
            FoodDataBean.ResultBean resultBean = mList.get(position);
            Intent intent = new Intent();
            intent.putExtra("food", resultBean);
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        } else {
            int foodId = mList.get(position).getId();
            // The event name carries the tapped item's id as a suffix.
            CalculateEventUtils.markClick(getContext(), "004-02-04-" + foodId);
            Intent intent = new Intent(getContext(), FoodDetailActivity.class);
            intent.putExtra("id", foodId);
            getContext().startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes refresh fetch the first page, so later loads continue from page 2.
        pageNum = 1;
        refresh(mId, mEffectId, mOrderBy, mSort);
    }

    @Override
    public void onLoad() {
        // Always passes true, so every load callback advances to the next page.
        loadMore(true);
    }
}
