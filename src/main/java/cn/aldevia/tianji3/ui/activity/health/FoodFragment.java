/*
 * Lets the user pick foods and their weights, category by category, and keeps the picks in the
 * static map RecordEatingActivity.mapSelectedFood, keyed by food id. onCreateView binds the views
 * and fetches the categories. That callback calls initView, which builds the radio buttons and the
 * listeners; checking a button runs reqFoodList, which fills listFoodData for the list adapter.
 * The adapter is created in initView, and reqFoodList is only reached from listeners set there.
 * Tapping a row opens a ruler popup whose confirm stores or removes the pick; the selected-foods
 * popup removes picks and zeroes the matching rows.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.module.bean.FoodBean;
import cn.aldevia.tianji3.module.bean.FoodClassifyBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.adapter.RecordFoodAdapter;
import cn.aldevia.tianji3.ui.adapter.SelectFoodListAdapter;
import cn.aldevia.tianji3.ui.fragment.BaseFragment;
import cn.aldevia.tianji3.ui.view.MyRadioGroup;
import cn.aldevia.tianji3.ui.view.RefreshLayout;
import cn.aldevia.tianji3.ui.view.dialog.PopuWindowParent;
import cn.aldevia.tianji3.ui.view.dialog.RulerPopuwindow;
import cn.aldevia.tianji3.utils.HttpUtils;
import cn.aldevia.tianji3.utils.LogUtil;
import cn.aldevia.tianji3.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class FoodFragment extends BaseFragment implements View.OnClickListener{
    /** 选择食物成功 **/
    public static final int SELECT_FOOD_SUC = 1;
    /** 退出，结果取消 **/
    public static final int SELECT_FOOD_FAL = 2;

    @Bind(R.id.et_search)
    EditText mEtSearch;
    @Bind(R.id.linear)
    LinearLayout mLinear;
    @Bind(R.id.rg_top)
    MyRadioGroup mRgTop;
    @Bind(R.id.horizontal_scrollview)
    HorizontalScrollView mHorizontalScrollview;
    @Bind(R.id.lv_food)
    ListView mLvFood;

    @Bind(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @Bind(R.id.tv_empty)
    TextView mTvEmpty;
    @Bind(R.id.tv_food_num)
    TextView mTvFoodNum;
    @Bind(R.id.btn_confirm)
    Button mBtnConfirm;
    @Bind(R.id.linear_selected)
    LinearLayout mLinearSelected;

    /**
     * Category names in server order. Index i here matches index i of listBean, and the radio
     * listener relies on that to turn a checked button's tag into a category id.
     */
    private List<String> list = new ArrayList<>();
    private List<FoodClassifyBean> listBean = new ArrayList<>();
    /**
     * Rows of the category now shown. The list is passed to the adapter in initView, so it is
     * cleared and filled in place, and each change is followed by notifyDataSetChanged.
     */
    private List<FoodBean> listFoodData = new ArrayList<>();

    /**
     * Created in initView, so it is null until the category response has arrived.
     */
    private SelectFoodListAdapter adapter;
    /** 当前选中的食材分类 id **/
    private int classfiyId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food, container, false);
        ButterKnife.bind(this, view);

        initData();
        return view;
    }

    /**
     * Page to request next. It is reset to 1 on each fresh load and advanced only after a parsed
     * page that HttpUtils.isHaveNext reports has a follower.
     */
    private int nextPage = 1;

    /** Incremented at each fresh category load; responses of older loads are ignored. */
    private int reqSeq;

    /**
     * Loads one page of category classfiyId. With isLoadMore false it starts over: it bumps
     * reqSeq, empties the shown rows and enables loading more again. With true it appends the next
     * page to the rows already held.
     */
    private void reqFoodList(final boolean isLoadMore) {
        if (!isLoadMore) {
            reqSeq++;
            showProgress();
            listFoodData.clear();
            adapter.notifyDataSetChanged();
            nextPage = 1;
            mRefreshLayout.setLoadingEnable(true);
        }
        Map<String, String> paramsMap = new HashMap<>();
        // Read after any increment, so each callback compares against the load it belongs to. For
        // example, picking A makes reqSeq 1 and picking B before A answers makes it 2; A's reply
        // carries 1 and is dropped. A load-more keeps the current value, so its reply is accepted.
        final int seq = reqSeq;
        paramsMap.put("page_num", "" + nextPage);
        paramsMap.put("page_size", "1000");
        paramsMap.put("cat_id", "" + classfiyId);

        String url = "http://api.food-service.example/webapp/Foodmaterialindex/lists_ingredient";
        HttpUtils.postByMapPlus(url, paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String str) {
                if (seq != reqSeq) {
                    return;
                }
                // The view was destroyed and its fields unbound before the reply came, so nothing
                // can be shown; only the progress is dismissed.
                if (mRefreshLayout == null) {
                    dismissProgress();
                    return;
                }
                try {
                    // A missing key or a wrong type throws JSONException and skips the rest of
                    // this block, including the adapter refresh and setLoading(false).
                    // dismissProgress after the catch still runs.
                    JSONArray jsonArray = new JSONObject(str).getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int id = jsonObject.getInt("id");
                        String name = jsonObject.getString("name");
                        String imgUrl = jsonObject.getString("image_url");
                        int energykcal = jsonObject.getInt("energykcal");
                        int type = jsonObject.getInt("motion_type");
                        FoodBean foodBean = new FoodBean(imgUrl, name, "", energykcal);
                        foodBean.setId(id);
                        foodBean.setType(type);
                        // The new bean is a different object from the one stored in the map, so
                        // the stored weight is copied onto it. This is why the removal code zeroes
                        // rows by id and not by reference.
                        if (RecordEatingActivity.mapSelectedFood.containsKey(id)) {  //已经选择，显示选择的数据
                            foodBean.setTotalWeight(
                                    RecordEatingActivity.mapSelectedFood.get(id).getTotalWeight());
                        }
                        listFoodData.add(foodBean);
                    }
                    adapter.notifyDataSetChanged();
                    // Uses nextPage, a size of 20 and the rows now held to decide whether another
                    // page exists. If none does, loading more is switched off.
                    if (HttpUtils.isHaveNext(nextPage, 20, listFoodData)) {
                        nextPage += 1;
                    } else {
                        mRefreshLayout.setLoadingEnable(false);
                    }
                    mRefreshLayout.setLoading(false);
                    dismissProgress();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgress();
            }

            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                // Same staleness check as in onSuc, so the failure of an older load cannot wipe
                // the rows of a newer category.
                if (seq != reqSeq) {
                    return;
                }
                dismissProgress();
                // Only an HttpException carries a server body. If that body is JSON with a message
                // key, the message is toasted; a body that is not JSON is only logged.
                if (ex instanceof HttpException){ // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    //获取错误的请求
                    try {
                        String errorResult = httpEx.getResult();
                        JSONObject jsonObject = new JSONObject(errorResult);
                        if (jsonObject.has("message")) {
                            String errStr = jsonObject.getString("message");
                            ToastUtils.showToast(x.app(),errStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // The toast uses x.app() rather than the view, so it is shown even when the view
                // is already gone.
                if (mRefreshLayout == null) {
                    return;
                }
                // A failed page, even a load-more page, discards every row already shown and turns
                // loading more off.
                listFoodData.clear();
                adapter.notifyDataSetChanged();
                if (listFoodData.size() == 0) {
                    mRefreshLayout.setLoadingEnable(false);
                }
            }
        });
    }
    /**
     * The count comes from the shared map, so it includes picks made in other categories.
     */
    private void changeSelectFoodResult() {
        int num = RecordEatingActivity.mapSelectedFood.size();
        mTvFoodNum.setText(num + "");
    }

    /**
     * Fetches the categories on each view creation. initView waits for this reply because the
     * radio group is built from list.
     */
    private void initData() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("AccessToken", "");

        String url = "http://api.food-service.example/webapp/Foodmaterialindex/lists_ingredientcat";
        showProgress();
        HttpUtils.postByMap(url, paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String str) {
                LogUtil.debug(">>>>>>>>>>>>>>LIST_OF_INGREDIENTS" + str);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    JSONObject jsonObject1 = jsonObject.optJSONObject("result");
                    JSONArray jsonArray1 = jsonObject1.getJSONArray("ingredientcat");

                    // The lists outlive the view: when it is made anew, the categories already
                    // held are kept, so only those after them are added.
                    for (int i = list.size(); i < jsonArray1.length(); i++) {
                        JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                        String urlImg = jsonObject2.getString("image_url");
                        String name = jsonObject2.getString("name");
                        int id = jsonObject2.getInt("id");
                        list.add(name);
                        listBean.add(new FoodClassifyBean(urlImg, name,"",id));
                    }
                    // The reply can arrive after onDestroyView has unbound the fields. In that
                    // case the parsed categories are kept for the next view, but no views are
                    // built.
                    if (mRgTop != null) {
                        initView(rootView);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dismissProgress();
            }
            @Override
            public void onErr(Throwable ex, boolean isOnCallback) {
                dismissProgress();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, which is why pending callbacks test mRefreshLayout or mRgTop
        // against null.
        ButterKnife.unbind(this);
    }

    @Override
    protected int setContentView() {
        return 0;
    }

    /**
     * Called from the category callback while the view is bound. It builds one radio button per
     * entry of list and wires up the food list, paging and clicks. The adapter it creates is the
     * one that reqFoodList and both popups refresh.
     */
    @Override
    protected void initView(View rootView) {

        mRgTop.initViewWithOutDivideAT(list, R.layout.view_radiobuttom_simple);
        mRgTop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button is looked up through the activity and its String tag is matched
                // against list. The first equal name wins, so two categories with the same name
                // both map to the first one's getCount() value.
                RadioButton radioButton = (RadioButton) getActivity().findViewById(checkedId);
                String tag = (String) radioButton.getTag();
                LogUtil.i_test("group.checkedTag----" + tag);
                for (int i=0;i<list.size();i++) {
                    if (tag.equals(list.get(i))) {
                        classfiyId=listBean.get(i).getCount();
                        reqFoodList(false);
                        break;
                    }
                }
            }
        });

        adapter = new SelectFoodListAdapter(getActivity(), listFoodData);
        mLvFood.setAdapter(adapter);

        // Pull-to-refresh is off. Only load-more at the end of the list is used, and it always
        // appends the next page.
        mRefreshLayout.setRefreshEnable(false);
        mRefreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                reqFoodList(true);
            }
        });

        // When there are no rows, mTvEmpty is shown in place of the list.
        mLvFood.setEmptyView(mTvEmpty);
        mLvFood.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The popup edits this very bean, and the same object goes into the map. The row
                // and the stored pick therefore stay one object until the category is reloaded.
                final FoodBean foodBean = listFoodData.get(position);
                final int foodId = foodBean.getId();
                int foodCount = foodBean.getCount();
                int foodUnit = foodBean.getUnit();
                int foodWeight = (int)foodBean.getTotalWeight();
                String foodName = foodBean.getFirstTitle();
                final RulerPopuwindow popuwindow = new RulerPopuwindow(getActivity());
                popuwindow.setPopuwindowTitle(foodName);
                // A food that is not yet picked opens the ruler at 100 instead of 0.
                if(foodWeight==0){
                    foodWeight=100;
                }
                // The second value is count divided by unit in float; for example, count 50 and
                // unit 100 give 0.5f. Because the division is in float, a unit of 0 gives
                // Infinity, or NaN when count is also 0, instead of throwing.
                popuwindow.setCurrentValue(foodWeight,foodCount*1.0f/foodUnit);
                popuwindow.setConfirmLis(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The result is truncated to int, so 99.9 becomes 99. A weight of 0
                        // deletes the pick; any other weight adds it or replaces it under the food
                        // id.
                        int weight = (int) popuwindow.getResultWeight();
                        foodBean.setTotalWeight(weight);
                        if(weight==0){
                            if(RecordEatingActivity.mapSelectedFood.containsKey(foodId)){
                                RecordEatingActivity.mapSelectedFood.remove(foodId);
                            }
                        }else {
                            RecordEatingActivity.mapSelectedFood.put(foodId, foodBean);
                        }
                        changeSelectFoodResult();
                        adapter.notifyDataSetChanged();
                    }
                });
                // The confirm button only supplies the window token; Gravity.BOTTOM puts the popup
                // at the bottom of the window.
                popuwindow.showAtLocation(mBtnConfirm,Gravity.BOTTOM,0,0);
            }
        });
        mLinearSelected.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mEtSearch.setOnClickListener(this);
    }







    /**
     * Finishes the host activity with a result code but no Intent data. The picks themselves stay
     * in the static map for the caller to read.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_left:
                getActivity().setResult(SELECT_FOOD_FAL);
                getActivity().finish();
                break;
            case R.id.linear_selected:
                showPopuWindow(mLinearSelected);
                break;
            case R.id.btn_confirm:
                getActivity().setResult(SELECT_FOOD_SUC);
                getActivity().finish();
                break;
        }
    }

    /**
     * Lists the current picks in a popup. listData is a snapshot of the map's values in its
     * iteration order. Removing one pick, or all of them through tv_right, updates the map, the
     * snapshot and the rows of the food list together.
     */
    private void showPopuWindow(View view) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pop_window_already_select_food, null);
        final PopuWindowParent popuWindowParent = new PopuWindowParent(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_aready_food);
        TextView tv_right = (TextView) contentView.findViewById(R.id.tv_right);
        popuWindowParent.bindActivity(getActivity());
        Map<Integer, FoodBean> map = RecordEatingActivity.mapSelectedFood;
        final List<FoodBean> listData = new ArrayList<>();
        Set<Map.Entry<Integer, FoodBean>> entries = map.entrySet();
        for (Map.Entry<Integer, FoodBean> entry : entries) {
            listData.add(entry.getValue());
        }

        // This local shadows the field, so a plain adapter inside the callbacks below refers to
        // this popup's adapter.
        final RecordFoodAdapter adapter = new RecordFoodAdapter(getContext(), listData);
        adapter.setIsInAddEatingFoodActivity(true);
        adapter.setItemImgClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Zeroes the stored bean's weight and that of any row in the food list with the
                // same id. The outer adapter is named through FoodFragment.this
                // because the local adapter shadows it.
                FoodBean foodBean = listData.get(position);
                foodBean.setTotalWeight(0);
                for (FoodBean row : listFoodData) {
                    if (row.getId() == foodBean.getId()) {
                        row.setTotalWeight(0);
                    }
                }
                FoodFragment.this.adapter.notifyDataSetChanged();
                RecordEatingActivity.mapSelectedFood.remove(foodBean.getId());
                listData.remove(foodBean);
                adapter.notifyDataSetChanged();
                changeSelectFoodResult();
            }
        });
        listView.setAdapter(adapter);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every pick. It zeroes the snapshot's beans and every shown row, since a
                // row may be a different object with the same id, then empties the map and closes
                // the popup.
                for (FoodBean bean : listData) {
                    bean.setTotalWeight(0);
                }
                for (FoodBean row : listFoodData) {
                    row.setTotalWeight(0);
                }
                FoodFragment.this.adapter.notifyDataSetChanged();
                RecordEatingActivity.mapSelectedFood.clear();
                listData.clear();
                adapter.notifyDataSetChanged();
                changeSelectFoodResult();
                popuWindowParent.dismiss();
            }
        });
        popuWindowParent.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    /**
     * fragment 可见
     */
    @Override
    protected void onFragmentVisible() {

    }

    /**
     * fragment 不可见
     */
    @Override
    protected void onFragmentInvisible() {

    }
}
