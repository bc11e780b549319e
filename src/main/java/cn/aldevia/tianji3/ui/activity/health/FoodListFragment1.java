/*
 * Shows one category's ingredients, fetched 20 per page by posting the category id from the
 * fragment arguments to a list endpoint, and lets the user set a weight for each item in a ruler
 * popup. Selections live in the static map RecordEatingActivity.mapSelectedFood, keyed by food id;
 * each parsed page copies stored weights from it into the new beans, and the popup's confirm and
 * delete handlers write back to it and ask the hosting AddEatingFoodActivity to update its
 * summary. The first page is requested in onCreate, before the views exist; pull-to-refresh
 * reloads page 1 and the load listener appends the next page. mList backs the adapter, so changes
 * to it appear through notifyDataSetChanged.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.FoodBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.adapter.SelectFoodListAdapter;
import cn.aldevia.tianji3.ui.fragment.BaseFragment;
import cn.aldevia.tianji3.ui.view.RefreshLayout;
import cn.aldevia.tianji3.ui.view.dialog.RulerPopuwindow;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;

/**
 * Registered in onCreateView as the list's item-click listener and as both the refresh and load
 * listener of mRefreshLayout.
 */
public class FoodListFragment1 extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    @Bind(R.id.lv_ingredients)
    ListView mLvIngredients;
    @Bind(R.id.tv_no_record)
    TextView mTvNoRecord;
    @Bind(R.id.btn_confirm)
    Button mBtnConfirm;
    @Bind(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @Bind(R.id.tv_food_num)
    TextView mTvFoodNum;

    /**
     * The same list object is handed to mAdapter; requests clear and refill it in place instead of
     * replacing it, so the adapter keeps showing its current contents.
     */
    private ArrayList<FoodBean> mList = new ArrayList<>();
    private SelectFoodListAdapter mAdapter;
    /**
     * Static, so every instance shares one value; it holds the id of the item clicked last, and
     * the popup handlers use it as the key into mapSelectedFood.
     */
    public static int mFoodId;

    private View viewContent;
    private int mId1;
    /**
     * Category id from the arguments, sent as cat_id by every list request.
     */
    private String mId;
    private boolean isCreated;//标记fragment是否被初始化

    @Override
    protected int setContentView() {
        return 0;
    }

    @Override
    protected void initView(View rootView) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取ID
        mId = getArguments().getString("id");

        isCreated = true;

        //请求后台列表接口
        getFoodList2Server(mId);

    }

    private void getFoodList2Server(String id) {
        // Dismissed on both the success and the error path below.
        showProgress();

        if (mList.size() != 0){
            mList.clear();
        }
        Map<String, String> params = new HashMap<>();
        // On first creation page_num still holds its starting value 1.
        params.put("page_num", page_num + "");
        params.put("page_size", 20 + "");
        params.put("cat_id", id);
        HttpUtils.postByMapPlus("http://api.foodcatalog.example/webapp/Foodmaterialindex/lists_ingredient", params, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {

                try {
                    new JSONObject(result).getString("message");

                    // getJSONArray throws if "result" is missing, skipping the loop; a missing key
                    // inside one item stops the loop there, leaving the earlier items in mList.
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        mId1 = jsonObject.getInt("id");
                        String name = jsonObject.getString("name");
                        String imgUrl = jsonObject.getString("image_url");
                        int energykcal = jsonObject.getInt("energykcal");

                        FoodBean foodBean = new FoodBean(imgUrl, name, "", energykcal);
                        foodBean.setId(mId1);

                        // Restores a weight chosen earlier, e.g. an item stored with 150 comes
                        // back showing 150 instead of 0.
                        if (RecordEatingActivity.mapSelectedFood.containsKey(mId1)) {
                            foodBean.setTotalWeight(RecordEatingActivity.mapSelectedFood.get(mId1).getTotalWeight());
                        }

                        int type = 1;
                        foodBean.setType(type);
                        mList.add(foodBean);
                    }
                    // If the response beats onCreateView, only mList is filled; onCreateView later
                    // wraps the same list in the adapter and sets visibility from its size.
                    if (mTvNoRecord == null || mAdapter == null) {
                        dismissProgress();
                        return;
                    }
                    if (mList.size() == 0){
                        mTvNoRecord.setVisibility(View.VISIBLE);
                        mLvIngredients.setVisibility(View.GONE);
                    } else {
                        mTvNoRecord.setVisibility(View.GONE);
                        mLvIngredients.setVisibility(View.VISIBLE);
                    }
                    mAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Outside the try, so the progress closes even when parsing fails.
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {

                // A failed first load leaves mList as cleared above, so the empty state set in
                // onCreateView stays.
                if (ex instanceof HttpException) {
                    HttpException httpExc = (HttpException) ex;
                    try {
                        String errorResult = httpExc.getResult();
                        JSONObject jsonObject1 = new JSONObject(errorResult);
                        if (jsonObject1.has("message")) {
                            String message = jsonObject1.getString("message");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                dismissProgress();
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewContent = inflater.inflate(R.layout.fragment_content1, container, false);
        // Must come before any use of the bound fields below; onDestroyView undoes it.
        ButterKnife.bind(this, viewContent);

        // Reflects whatever the first request has added so far, which is nothing if it has not
        // answered yet.
        if( mList.size() == 0){
            mTvNoRecord.setVisibility(View.VISIBLE);
            mLvIngredients.setVisibility(View.GONE);
        } else {
            mTvNoRecord.setVisibility(View.GONE);
            mLvIngredients.setVisibility(View.VISIBLE);
        }
        // Wraps mList itself, so items added by a request that already finished show at once.
        mAdapter = new SelectFoodListAdapter(getContext(), mList);
        mRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.red, R.color.yellow);
        mRefreshLayout.setRefreshEnable(true);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mLvIngredients.setAdapter(mAdapter);
        mLvIngredients.setOnItemClickListener(this);
        return viewContent;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected void onFragmentInvisible() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CalculateEventUtils.markClick(getContext(), "005-01-10");//具体食材列表页食材项
        // position is used directly as an index into mList, the list the adapter shows.
        final FoodBean foodBean = mList.get(position);


        // Set before the popup is built; the confirm and delete handlers read this static field
        // when they run.
        mFoodId = foodBean.getId();
        final int foodCount = foodBean.getCount();
        final int foodUnit = foodBean.getUnit();
        // The cast drops any fraction of the stored weight.
        int foodWeight = (int) foodBean.getTotalWeight();
        int type = foodBean.getType();
        String foodName = foodBean.getFirstTitle();


        // Receives the weight before the 0-to-100 default below is applied.
        final RulerPopuwindow popuwindow = new RulerPopuwindow(getActivity(), type,
                foodWeight, mFoodId);

        //设置title
        popuwindow.setPopuwindowTitle(foodName);

        //设置当前位置的值
        if (foodWeight == 0) {
            foodWeight = 100;
        }
        // Float division: count 3 and unit 2 give 1.5; a unit of 0 gives Infinity, or NaN when
        // count is also 0, rather than an exception.
        popuwindow.setCurrentValue(foodWeight, foodCount / (foodUnit * 1f));

        popuwindow.setConfirmLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalculateEventUtils.markClick(getContext(), "005-01-11");//具体食材列表页确定按钮

                int weight = (int) popuwindow.getResultWeight();
                foodBean.setTotalWeight(weight);
                // A confirmed weight of 0 deselects the item; any other weight stores this same
                // bean under its id, so the map and the list share one object.
                if (weight == 0) {
                    if (RecordEatingActivity.mapSelectedFood.containsKey(mFoodId)) {
                        RecordEatingActivity.mapSelectedFood.remove(mFoodId);
                    }
                } else {
                    RecordEatingActivity.mapSelectedFood.put(mFoodId, foodBean);
                }
                // The host updates its summary before the list redraws.
                changeSelectFoodResult();
                mAdapter.notifyDataSetChanged();
            }
        });
        popuwindow.setDeleteItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike confirm, delete always zeroes the weight and removes the id, whatever the
                // ruler shows.
                foodBean.setTotalWeight(0);
                RecordEatingActivity.mapSelectedFood.remove(mFoodId);
                changeSelectFoodResult();
                mAdapter.notifyDataSetChanged();
            }
        });
        // mBtnConfirm only supplies the window; the popup sits at the bottom with no offset.
        popuwindow.showAtLocation(mBtnConfirm, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 改变页面底部显示已选食材结果
     */
    private void changeSelectFoodResult() {
        // The fragment must be hosted by AddEatingFoodActivity; any other host throws
        // ClassCastException here.
        AddEatingFoodActivity addEatingFoodActivity = (AddEatingFoodActivity) getActivity();
        addEatingFoodActivity.changeSelectFoodResult();
    }

    @Override
    public void onResume() {
        super.onResume();

        //刷新页面使得数据恢复打开前的数据
        refreshFoodList();
    }

    /**
     * 页面刷新
     */
    public void refreshFoodList() {
        // Copies weights only for ids still in the map; items whose ids were removed keep their
        // current weight, which refreshClear and refreshRemove reset.
        for (int i = 0; i < mList.size(); i++) {
            FoodBean foodBean = mList.get(i);
            if (RecordEatingActivity.mapSelectedFood.containsKey(foodBean.getId())) {
                foodBean.setTotalWeight(RecordEatingActivity.mapSelectedFood.get(foodBean.getId()).getTotalWeight());
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Zeroes only items whose ids are in mapSelectedFood, so it has an effect only while the map
     * still holds those entries; once the map is emptied it changes nothing.
     */
    public void refreshClear() {
        for (int i = 0; i < mList.size(); i++) {
            FoodBean foodBean = mList.get(i);
            if (RecordEatingActivity.mapSelectedFood.containsKey(foodBean.getId())) {
                foodBean.setTotalWeight(0);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Zeroes every item with the given id, whether or not the map still contains it.
     */
    public void refreshRemove(int id) {
        for (int i = 0; i < mList.size(); i++) {
            FoodBean foodBean = mList.get(i);
            if (foodBean.getId() == id) {
                foodBean.setTotalWeight(0);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Resets paging to page 1 and re-enables loading, which loadMoreData switches off when
        // isHaveNext returns false.
        page_num = 1;
        mRefreshLayout.setLoadingEnable(true);
        refresh(mId);
    }

    private void refresh(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("page_num", page_num + "");
        params.put("page_size", 20 + "");
        params.put("cat_id", id);
        HttpUtils.postByMapPlus("http://api.foodcatalog.example/webapp/Foodmaterialindex/lists_ingredient", params, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    new JSONObject(result).getString("message");
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
                    // the first page replaces the current list
                    mList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        mId1 = jsonObject.getInt("id");
                        String name = jsonObject.getString("name");
                        String imgUrl = jsonObject.getString("image_url");
                        int energykcal = jsonObject.getInt("energykcal");

                        FoodBean foodBean = new FoodBean(imgUrl, name, "", energykcal);
                        foodBean.setId(mId1);

                        // Same weight restore as the first load, so selections survive a
                        // pull-to-refresh.
                        if (RecordEatingActivity.mapSelectedFood.containsKey(mId1)) {
                            foodBean.setTotalWeight(RecordEatingActivity.mapSelectedFood.get(mId1).getTotalWeight());
                        }

                        int type = 1;
                        foodBean.setType(type);
                        mList.add(foodBean);
                    }
                    if (mList.size() == 0){
                        mTvNoRecord.setVisibility(View.VISIBLE);
                        mLvIngredients.setVisibility(View.GONE);
                    } else {
                        mTvNoRecord.setVisibility(View.GONE);
                        mLvIngredients.setVisibility(View.VISIBLE);
                    }
                    mAdapter.notifyDataSetChanged();
                    mRefreshLayout.setRefreshing(false);

                } catch (JSONException e) {
                    // The list was already cleared, so it may hold only the items parsed before
                    // the bad entry; the refresh spinner still stops.
                    mAdapter.notifyDataSetChanged();
                    mRefreshLayout.setRefreshing(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // A failed refresh empties the list, so after this the no-record text shows
                // instead of old rows.
                if (mList.size() != 0){
                    mList.clear();
                }
                if (mList.size() == 0){
                    mTvNoRecord.setVisibility(View.VISIBLE);
                    mLvIngredients.setVisibility(View.GONE);
                } else {
                    mTvNoRecord.setVisibility(View.GONE);
                    mLvIngredients.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
                mRefreshLayout.setRefreshing(false);
                if (ex instanceof HttpException) {
                    HttpException httpExc = (HttpException) ex;
                    try {
                        String errorResult = httpExc.getResult();
                        JSONObject jsonObject1 = new JSONObject(errorResult);
                        if (jsonObject1.has("message")) {
                            String message = jsonObject1.getString("message");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Page last requested; advanced by loadMore, reset by onRefresh, and sent with a page_size of
     * 20 by all three request methods.
     */
    private int page_num = 1;

    @Override
    public void onLoad() {
        // Always passes true, so each load callback advances the page.
        loadMore(true);
    }

    private void loadMore(boolean isLoadMore) {
        if (isLoadMore) {
            mRefreshLayout.setLoadingEnable(true);
            // The page advances before the request and is rolled back on error.
            page_num++;
            loadMoreData(mId);
        }
    }

    private void loadMoreData(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("page_num", page_num + "");
        params.put("page_size", 20 + "");
        params.put("cat_id", id);
        HttpUtils.postByMapPlus("http://api.foodcatalog.example/webapp/Foodmaterialindex/lists_ingredient", params, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                try {
                    //获取数据
                    new JSONObject(result).getString("message");
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
                    // Appends to mList; unlike refresh, nothing is cleared first.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        mId1 = jsonObject.getInt("id");
                        String name = jsonObject.getString("name");
                        String imgUrl = jsonObject.getString("image_url");
                        int energykcal = jsonObject.getInt("energykcal");

                        FoodBean foodBean = new FoodBean(imgUrl, name, "", energykcal);
                        foodBean.setId(mId1);

                        if (RecordEatingActivity.mapSelectedFood.containsKey(mId1)) {
                            foodBean.setTotalWeight(RecordEatingActivity.mapSelectedFood.get(mId1).getTotalWeight());
                        }

                        int type = 1;
                        foodBean.setType(type);
                        mList.add(foodBean);
                    }
                    if (mList.size() == 0){
                        mTvNoRecord.setVisibility(View.VISIBLE);
                        mLvIngredients.setVisibility(View.GONE);
                    } else {
                        mTvNoRecord.setVisibility(View.GONE);
                        mLvIngredients.setVisibility(View.VISIBLE);
                    }
                    mAdapter.notifyDataSetChanged();

                    //判断是否加载完毕
                    if (HttpUtils.isHaveNext(page_num, 20, mList)) {
                        mRefreshLayout.setLoading(false);
                    } else {
                        mRefreshLayout.setLoadingEnable(false);
                        mRefreshLayout.setLoading(false);
                    }

                } catch (JSONException e) {
                    // Items appended before a bad entry stay, and page_num is not rolled back on
                    // this path, so the next load asks for the page after this one.
                    mAdapter.notifyDataSetChanged();
                    e.printStackTrace();
                }
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // After a failed request for page 3 the counter drops back to 2, so the next
                // onLoad asks for page 3 again.
                page_num--;
                // Rechecks with the restored page so the load indicator stops or loading is
                // disabled just as after a success.
                if (HttpUtils.isHaveNext(page_num, 20, mList)) {
                    mRefreshLayout.setLoading(false);
                } else {
                    mRefreshLayout.setLoadingEnable(false);
                    mRefreshLayout.setLoading(false);
                }
                mAdapter.notifyDataSetChanged();
                if (ex instanceof HttpException) {
                    HttpException httpExc = (HttpException) ex;
                    try {
                        String errorResult = httpExc.getResult();
                        JSONObject jsonObject1 = new JSONObject(errorResult);
                        if (jsonObject1.has("message")) {
                            String message = jsonObject1.getString("message");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });
    }
}
