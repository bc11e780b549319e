/*
 * Serves a pager of food-list tabs from a prebuilt list of FoodListFragment1 instances, titled by
 * index from the FoodListBean names. As a FragmentPagerAdapter, it detaches off-screen pages but
 * keeps their fragments in the FragmentManager for reuse instead of destroying them.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.aldevia.tianji3.bean.FoodListBean;
import cn.aldevia.tianji3.module.bean.FoodBean;
import cn.aldevia.tianji3.ui.activity.health.FoodListFragment1;

import java.util.ArrayList;
import java.util.List;

public class FoodListFragmentAdapter1  extends FragmentPagerAdapter {

    private List<FoodListBean> mTitles;

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<String> iFragmentList = new ArrayList<>();
    public static final String TAB_TAG = "@dream@";
    private FoodListFragment1 mIFragment;
    private ArrayList<FoodBean> listFoodData = new ArrayList<>();

    public FoodListFragmentAdapter1(FragmentManager fm, List<FoodListBean> mTitles, ArrayList<Fragment> mFragmentlist,
                                   ArrayList<FoodBean> listFoodData) {
        super(fm);
        this.mTitles = mTitles;
        this.mFragments = mFragmentlist;
        this.listFoodData = listFoodData;
    }

    public void setListFoodData(ArrayList<FoodBean> listFoodData) {
        this.listFoodData = listFoodData;
    }

    @Override
    public Fragment getItem(int position) {
        // Throws ClassCastException if the list holds any other fragment type.
        mIFragment = (FoodListFragment1) mFragments.get(position);
        return mIFragment;

    }
    @Override
    public int getCount() {
        // The tab count comes from the titles, so a title without a matching fragment makes
        // getItem throw IndexOutOfBoundsException.
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return mTitles.get(position).name;
    }
}
