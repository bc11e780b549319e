/*
 * Shows a paged list of cook menu items loaded from the server and lets the user pick a weight for
 * each one. Choices are recorded in the shared RecordEatingActivity.mapSelectedFood. onCreateView
 * binds the views, wires the list and RefreshLayout, and requests the first page. Pull-to-refresh
 * reloads page one into a cleared list, and reaching the list end appends the next page. Tapping
 * an item opens a RulerPopuwindow whose buttons update the item's weight and the shared map, then
 * ask the hosting AddEatingFoodActivity to recompute its summary. onResume and the public refresh
 * methods bring the shown weights back in line with that map.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.content.Context;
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
import cn.aldevia.tianji3.ui.adapter.SelectFoodMenuListAdapter;
import cn.aldevia.tianji3.ui.fragment.BaseFragment;
import cn.aldevia.tianji3.ui.view.RefreshLayout;
import cn.aldevia.tianji3.ui.view.dialog.RulerPopuwindow;
import cn.aldevia.tianji3.utils.CalculateEventUtils;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class FoodMenuFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    @Bind(R.id.listview)
    ListView mListview;
    @Bind(R.id.tv_empty)
    TextView mTvEmpty;
    @Bind(R.id.tv_food_num)
    TextView mTvFoodNum;
    @Bind(R.id.btn_confirm)
    Button mBtnConfirm;
    @Bind(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    /**
     * Handed to the adapter in onCreateView; request callbacks change it in place and then notify
     * the adapter.
     */
    ArrayList<FoodBean> menuList;
    public SelectFoodMenuListAdapter mAdapter;
    /**
     * Static, so every instance shares it. onItemClick sets it to the tapped item's id, and the
     * popup's buttons read it again as the key into mapSelectedFood.
     */
    public static int mFoodMenuId;
    private Context mContext = this.getActivity();
    /**
     * Page last requested: 1 after creation or pull-to-refresh, raised before each load-more
     * request and lowered again when that request fails.
     */
    private int page_num = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_menu, container, false);
        // Fills the @Bind fields through the generated binder; this must run before any of those
        // fields is used below.
        ButterKnife.bind(this, view);
        // Created before the adapter and before initData, so the first response has a list to
        // append to.
        menuList = new ArrayList<>();
        mAdapter = new SelectFoodMenuListAdapter(getContext(), menuList);
        mRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.red, R.color.yellow);
        mRefreshLayout.setRefreshEnable(true);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(this);
        // Starts the first-page request after the adapter is attached, so the parsed items appear
        // once notifyDataSetChanged runs.
        initData();
        return view;
    }



    @Override
    protected int setContentView() {
        return 0;
    }

    @Override
    protected void initView(View rootView) {

    }

    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected void onFragmentInvisible() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Requests page page_num (1 on first creation) with page size 20 and appends the parsed items.
     * A progress indicator is shown until either callback dismisses it.
     */
    private void initData() {
        showProgress();
        Map<String ,String > map = new HashMap<>();
        map.put("page_num",page_num+"");
        map.put("page_size","20");
        HttpUtils.postByMapPlus("http://api.example/webapp/cook/add",map, new HttpCallback<String>() {

            @Override
            public void onSuc(String result) {
                LogUtil.debug("result>>>>"+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    ToastUtils.showToast(mContext, message);
                    JSONArray jsonArray=jsonObject.getJSONArray("result");
                    // Each element needs image_id_cover, name, calories_pre100 and cook_id. A
                    // missing key or a non-numeric count throws JSONException, which ends the loop
                    // but keeps the items parsed so far.
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject arrayObj=(JSONObject)jsonArray.get(i);
                        String image_id_cover=arrayObj.getString("image_id_cover");
                        String name=arrayObj.getString("name");
                        int calories_pre100=arrayObj.getInt("calories_pre100");
                        int cook_id=arrayObj.getInt("cook_id");
                        FoodBean foodBean=new FoodBean(image_id_cover,name,"",calories_pre100);
                        // cook_id becomes the key used in mapSelectedFood, and the type set below
                        // is later passed to RulerPopuwindow on tap.
                        foodBean.setId(cook_id);
                        foodBean.setType(2);
                        menuList.add(foodBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgress();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                mAdapter.notifyDataSetChanged();
                if (ex instanceof HttpException){
                    HttpException httpEx=(HttpException) ex;
                    try {
                        String errorResult=httpEx.getResult();
                        JSONObject jsonObject=new JSONObject(errorResult);
                        if (jsonObject.has("message")){
                            String errStr=jsonObject.getString("message");
                            ToastUtils.showToast(x.app(),errStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dismissProgress();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        CalculateEventUtils.markClick(getContext(), "005-01-10");
        final FoodBean bean = menuList.get(position);
        // The popup's buttons read this static id again when clicked, so mapSelectedFood is keyed
        // by the id of the last tapped item.
        mFoodMenuId = bean.getId();
        int foodUnit = bean.getUnit();
        int foodCount =bean.getCount();
        int foodWeight = (int) bean.getTotalWeight();
        String foodName = bean.getFirstTitle();
        int type = bean.getType();
        final RulerPopuwindow popuwindow = new RulerPopuwindow(FoodMenuFragment.this.getActivity(), type,foodWeight, FoodMenuFragment.mFoodMenuId);
        popuwindow.setPopuwindowTitle(foodName);
        // An unweighed item starts the ruler at 100, otherwise at its current weight (0 becomes
        // 100, 250 stays 250). The second value is count divided by unit as a float, e.g. 3 / 2 =
        // 1.5.
        popuwindow.setCurrentValue(foodWeight == 0 ? 100 : foodWeight, foodCount * 1f / foodUnit);
        popuwindow.setConfirmLis(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalculateEventUtils.markClick(getContext(), "005-01-11");
                //更新mapSelectedFood中的当前选择食物重量：total weight
                int weight = (int) popuwindow.getResultWeight();
                // The tapped bean is changed in place, so its row shows the new weight after
                // notifyDataSetChanged.
                bean.setTotalWeight(weight);
                // A weight of zero drops the item from the selection instead of storing it; any
                // other weight stores or replaces the entry for this id.
                if (weight == 0) {
                    if (RecordEatingActivity.mapSelectedFood.containsKey(mFoodMenuId)) {
                        RecordEatingActivity.mapSelectedFood.remove(mFoodMenuId);
                    }
                } else {
                    RecordEatingActivity.mapSelectedFood.put(mFoodMenuId, bean);
                }
                changeSelectFoodResult();
                //更新选中显示适配器
                mAdapter.notifyDataSetChanged();
            }
        });
        // The delete button clears the weight and removes the id without checking whether it is
        // present, which ends the same as confirming a weight of 0.
        popuwindow.setDeleteItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更新mapSelectedFood中的当前选择食物重量：total weight
                bean.setTotalWeight(0f);
                RecordEatingActivity.mapSelectedFood.remove(mFoodMenuId);
                changeSelectFoodResult();
                //更新选中显示适配器
                mAdapter.notifyDataSetChanged();
            }
        });
        // The confirm button only supplies the window to attach to; the popup sits at the bottom
        // of that window with no offset.
        popuwindow.showAtLocation(mBtnConfirm, Gravity.BOTTOM, 0, 0);
    }

    private void changeSelectFoodResult() {
        // Requires the host activity to be AddEatingFoodActivity; in any other host this cast
        // throws ClassCastException.
        AddEatingFoodActivity addEatingFoodActivity = (AddEatingFoodActivity) FoodMenuFragment.this.getActivity();
        addEatingFoodActivity.changeSelectFoodResult();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so weights changed in mapSelectedFood while this fragment was
        // hidden are shown again.
        refreshFoodList();
    }

    public void refreshFoodList() {
        // Copies the selected weight from mapSelectedFood onto each list item with the same id.
        // Items not in the map keep the weight they already have.
        for (int i = 0; i < menuList.size(); i++) {
            FoodBean foodBean = menuList.get(i);
            if (RecordEatingActivity.mapSelectedFood.containsKey(foodBean.getId())) {
                FoodBean foodBean1 = RecordEatingActivity.mapSelectedFood.get(foodBean.getId());
                foodBean.setTotalWeight(foodBean1.getTotalWeight());
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void refresh() {
        // Zeroes the shown weight of every listed item that is currently in mapSelectedFood; the
        // map itself is left unchanged.
        for (int i = 0; i < menuList.size(); i++) {
            FoodBean foodBean = menuList.get(i);
            if (RecordEatingActivity.mapSelectedFood.containsKey(foodBean.getId())) {
                foodBean.setTotalWeight(0f);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void refreshRemove(int id) {
        // Zeroes the weight of every item with this id, including the same food appearing on more
        // than one page; the shared map is not touched.
        for (int i = 0; i < menuList.size(); i++) {
            FoodBean foodBean = menuList.get(i);
            if (foodBean.getId() == id) {
                foodBean.setTotalWeight(0f);
            }
        }
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onRefresh() {
        // Starts again from page 1 and turns load-more back on, because a previous short last page
        // may have switched it off.
        page_num=1;
        mRefreshLayout.setLoadingEnable(true);
        refreshList();
    }

    /**
     * Sends the same request as initData, but the response replaces the list instead of adding to
     * it. It also stops the refresh spinner rather than a progress dialog.
     */
    private void refreshList() {
        Map<String,String> map_param=new HashMap<>();
        map_param.put("page_num",page_num+"");
        map_param.put("page_size","20");
        HttpUtils.postByMapPlus("http://api.example/webapp/cook/add", map_param, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                LogUtil.debug("result>>>>"+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    ToastUtils.showToast(mContext, message);
                    JSONArray jsonArray=jsonObject.getJSONArray("result");
                    // reloading from the first page replaces the current list
                    menuList.clear();
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject arrayObj=(JSONObject)jsonArray.get(i);
                        String image_id_cover=arrayObj.getString("image_id_cover");
                        String name=arrayObj.getString("name");
                        int calories_pre100=arrayObj.getInt("calories_pre100");
                        int cook_id=arrayObj.getInt("cook_id");
                        FoodBean foodBean=new FoodBean(image_id_cover,name,"",calories_pre100);
                        foodBean.setId(cook_id);
                        foodBean.setType(2);
                        menuList.add(foodBean);
                    }
                    mAdapter.notifyDataSetChanged();

                    // The refresh spinner is stopped after parsing, and also when parsing fails.
                    mRefreshLayout.setRefreshing(false);

                } catch (JSONException e) {
                    e.printStackTrace();
                    mAdapter.notifyDataSetChanged();
                    mRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Stops the spinner first so a failed refresh never leaves it running; the current
                // list is kept as it was.
                mRefreshLayout.setRefreshing(false);
                mAdapter.notifyDataSetChanged();
                if (ex instanceof HttpException){
                    HttpException httpEx=(HttpException) ex;
                    try {
                        String errorResult=httpEx.getResult();
                        JSONObject jsonObject=new JSONObject(errorResult);
                        if (jsonObject.has("message")){
                            String errStr=jsonObject.getString("message");
                            ToastUtils.showToast(x.app(),errStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dismissProgress();
            }
        });
    }

    @Override
    public void onLoad() {
        // RefreshLayout calls this when the user reaches the end of the list; it always asks for
        // the next page.
        loadMore(true);
    }
    private void loadMore(boolean isLoadMore) {
        if (isLoadMore){
            mRefreshLayout.setLoadingEnable(true);
            // Raised before the request, so page 1 is followed by page 2; onErr lowers it again.
            page_num++;
            loadMoreData();
        }
    }
    /**
     * Appends page page_num to the list. Unlike refreshList, a JSON error keeps the items parsed
     * so far and still runs the paging check below.
     */
    private void loadMoreData() {
        Map<String,String> map_param=new HashMap<>();
        map_param.put("page_num",page_num+"");
        map_param.put("page_size","20");
        HttpUtils.postByMapPlus("http://api.example/webapp/cook/add",map_param, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                LogUtil.debug("result>>>>"+result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.getString("message");
                    ToastUtils.showToast(mContext, message);
                    JSONArray jsonArray=jsonObject.getJSONArray("result");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject arrayObj=(JSONObject)jsonArray.get(i);
                        String image_id_cover=arrayObj.getString("image_id_cover");
                        String name=arrayObj.getString("name");
                        int calories_pre100=arrayObj.getInt("calories_pre100");
                        int cook_id=arrayObj.getInt("cook_id");
                        FoodBean foodBean=new FoodBean(image_id_cover,name,"",calories_pre100);
                        foodBean.setId(cook_id);
                        foodBean.setType(2);
                        menuList.add(foodBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mAdapter.notifyDataSetChanged();
                // HttpUtils.isHaveNext decides from the page number, page size 20 and the list
                // whether another page may follow. If not, load-more stays off until the next
                // pull-to-refresh turns it back on.
                boolean hasNextPage=HttpUtils.isHaveNext(page_num,20,menuList);
                if (hasNextPage) {
                    mRefreshLayout.setLoading(false);
                } else {
                    mRefreshLayout.setLoadingEnable(false);
                    mRefreshLayout.setLoading(false);
                }
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // The failed page is requested again on the next load.
                page_num--;
                // Checks paging again with the lowered page number, so load-more is kept on or
                // switched off the same way as after a success.
                boolean hasNextPage=HttpUtils.isHaveNext(page_num,20,menuList);
                if (hasNextPage){
                    mRefreshLayout.setLoading(false);
                }else {
                    mRefreshLayout.setLoadingEnable(false);
                    mRefreshLayout.setLoading(false);
                }
                mAdapter.notifyDataSetChanged();

                if (ex instanceof HttpException){
                    HttpException httpEx=(HttpException) ex;
                    try {
                        String errorResult=httpEx.getResult();
                        JSONObject jsonObject=new JSONObject(errorResult);
                        if (jsonObject.has("message")){
                            String errStr=jsonObject.getString("message");
                            ToastUtils.showToast(x.app(),errStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                dismissProgress();
            }
        });
    }
}
