/*
 * Shows food categories as tabs over a ViewPager, one FoodListFragment1 page per category.
 * onCreateView binds the views, wires the clicks and starts initData. initData posts a request,
 * and its callback turns the returned categories into FoodListBean entries plus matching pages.
 * The callback then builds a FoodListFragmentAdapter1 over them and links the tabs to the pager.
 * The refresh methods forward a call to the current page and to the pages on each side of it.
 */
package cn.aldevia.tianji3.ui.activity.health;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.aldevia.tianji3.R;
import cn.aldevia.tianji3.bean.FoodListBean;
import cn.aldevia.tianji3.module.bean.FoodBean;
import cn.aldevia.tianji3.module.http.HttpCallback;
import cn.aldevia.tianji3.ui.adapter.FoodListFragmentAdapter1;
import cn.aldevia.tianji3.ui.fragment.BaseFragment;
import cn.aldevia.tianji3.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodFragment1 extends BaseFragment implements View.OnClickListener{
    @Bind(R.id.tab_essence)
    TabLayout mTabEssence;
    @Bind(R.id.vp_essence)
    ViewPager mVpEssence;
    @Bind(R.id.tv_empty)
    TextView mTvEmpty;
    @Bind(R.id.tv_food_num)
    TextView mTvFoodNum;
    @Bind(R.id.btn_confirm)
    Button mBtnConfirm;
    @Bind(R.id.linear_selected)
    LinearLayout mLinearSelected;
    /**
     * Category beans, index-aligned with mFragments: entry i and page i come from the same JSON
     * element.
     */
    private List<FoodListBean> list= new ArrayList<>();
    private FoodListFragmentAdapter1 mFragmentAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Handed to every adapter built in initData, so the adapter uses this same list.
     */
    public ArrayList<FoodBean> listFoodData = new ArrayList<>();

    @Override
    protected int setContentView() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated here directly, while setContentView returns 0.
        View view = inflater.inflate(R.layout.fragment_food1, container, false);
        // Binding must come before the listener calls below, since the fields are null until then.
        ButterKnife.bind(this, view);
        mLinearSelected.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        initView(view);
        // Returns at once; the pages appear only when the callback runs.
        initData();
        return view;
    }
    /**
     * 改变已选食材数目
     */
    private void changeSelectFoodResult() {
        int num = RecordEatingActivity.mapSelectedFood.size();
        mTvFoodNum.setText(num + "");
    }

    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected void onFragmentInvisible() {

    }

    @Override
    protected void initView(View rootView) {

    }

    private void initData() {
        Map<String,String>  paramsMap = new HashMap<>();
        showProgress();
        HttpUtils.postByMapPlus("http://api-h.healthapp.example/webapp/Foodmaterialindex/lists_ingredientcat", paramsMap, new HttpCallback<String>() {
            @Override
            public void onSuc(String result) {
                // After onDestroyView has unbound the view, mVpEssence is null, so a late response
                // is ignored.
                if (mVpEssence == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject json2 = object.optJSONObject("result");
                    // Throws JSONException when the key is missing, which the catch below handles.
                    JSONArray jsonArray1 = json2.getJSONArray("ingredientcat");
                    // The lists outlive the view: when it is made anew, the categories and pages
                    // already held are kept, so only those after them are added.
                    for (int i = list.size(); i < jsonArray1.length(); i++) {
                        JSONObject jsonObject2 = jsonArray1.getJSONObject(i);
                        String imageUrl = jsonObject2.getString("image_url");
                        String name = jsonObject2.getString("name");
                        String id = jsonObject2.getString("id");
                        FoodListBean bean = new FoodListBean();
                        bean.id = id;
                        bean.name = name;
                        list.add(bean);
                        FoodListFragment1 fragment = new FoodListFragment1();
                        Bundle bundle = new Bundle();
                        bundle.putString("id",id);
                        fragment.setArguments(bundle);
                        mFragments.add(fragment);
                    }
                    // A new adapter is built on each response over the full lists. With two
                    // categories held and five returned, it shows five pages.
                    mFragmentAdapter = new FoodListFragmentAdapter1(getChildFragmentManager(), list,mFragments,listFoodData);
                    mVpEssence.setAdapter(mFragmentAdapter);
                    //将TabLayout与ViewPager绑定在一起
                    mTabEssence.setupWithViewPager(mVpEssence);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try/catch, so the progress indicator is also dismissed when
                // parsing throws.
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
        // Unbinding nulls the bound fields; the null check in onSuc depends on this.
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.btn_confirm:

                break;

            case R.id.linear_selected:

                break;

        }
    }
    /**
     * The adjacent pages are included because ViewPager keeps the neighbours of the current page
     * alive by default. With three pages and page 0 current, the bounds checks reach only pages 0
     * and 1. The method needs the adapter to be set already, since it reads
     * mFragmentAdapter.getCount().
     */
    public void refresh(){
        ((FoodListFragment1)mFragments.get(mVpEssence.getCurrentItem())).refreshClear();
        if (mVpEssence.getCurrentItem() - 1 >= 0){
            ((FoodListFragment1)mFragments.get(mVpEssence.getCurrentItem() - 1)).refreshClear();
        }
        // With page 2 of 3 current, 2 + 1 is not below 3, so no page to the right is touched.
        if (mVpEssence.getCurrentItem() + 1 < mFragmentAdapter.getCount()){
            ((FoodListFragment1)mFragments.get(mVpEssence.getCurrentItem() + 1)).refreshClear();
        }
    }
    /**
     * Uses the same neighbour walk as refresh, but calls refreshFoodList on each page.
     */
    public void refreshFoodList(){
        ((FoodListFragment1)mFragments.get(mVpEssence.getCurrentItem())).refreshFoodList();
        if (mVpEssence.getCurrentItem() - 1 >= 0){
            ((FoodListFragment1)mFragments.get(mVpEssence.getCurrentItem() - 1)).refreshFoodList();
        }
        if (mVpEssence.getCurrentItem() + 1 < mFragmentAdapter.getCount()){
            ((FoodListFragment1)mFragments.get(mVpEssence.getCurrentItem() + 1)).refreshFoodList();
        }
    }

    /**
     * Passes the same position to the current page and to each neighbour within bounds. Every page
     * gets one call.
     */
    public void refreshRemove(int position){

        ((FoodListFragment1)mFragments.get(mVpEssence.getCurrentItem())).refreshRemove(position);
        if (mVpEssence.getCurrentItem() - 1 >= 0){
            ((FoodListFragment1)mFragments.get(mVpEssence.getCurrentItem() - 1)).refreshRemove(position);
        }
        if (mVpEssence.getCurrentItem() + 1 < mFragmentAdapter.getCount()){
            ((FoodListFragment1)mFragments.get(mVpEssence.getCurrentItem() + 1)).refreshRemove(position);
        }
    }
}
