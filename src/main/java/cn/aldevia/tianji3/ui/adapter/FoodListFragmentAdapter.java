/*
 * Serves a pager of food-list tabs from a prebuilt fragment list, with each tab titled by the name
 * of the matching FoodListBean. Titles and fragments are matched by index. getCount uses the title
 * list, so the fragment list needs at least as many entries, and each entry must be a
 * FoodListFragment.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.aldevia.tianji3.bean.FoodListBean;
import cn.aldevia.tianji3.module.bean.FoodBean;
import cn.aldevia.tianji3.ui.fragment.FoodListFragment;

import java.util.ArrayList;
import java.util.List;

public class FoodListFragmentAdapter extends FragmentStatePagerAdapter {

    private List<FoodListBean> mTitles;

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<String> iFragmentList = new ArrayList<>();
    public static final String TAB_TAG = "@dream@";
    private FoodListFragment mIFragment;
    private ArrayList<FoodBean> listFoodData = new ArrayList<>();

    public FoodListFragmentAdapter(FragmentManager fm, List<FoodListBean> mTitles,ArrayList<Fragment> mFragmentlist,
                                   ArrayList<FoodBean> listFoodData) {
        super(fm);
        this.mTitles = mTitles;
        this.mFragments = mFragmentlist;
        this.listFoodData = listFoodData;
    }

    public void setListFoodData(ArrayList<FoodBean> listFoodData) {
        this.listFoodData = listFoodData;
    }

    /**
     * The empty body skips the base class's removal, so a page scrolled out of range keeps its
     * fragment attached, and no state is saved or dropped for it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Fragment getItem(int position) {
        // The cast throws ClassCastException for any other fragment type; the fragment last
        // returned stays in mIFragment.
        mIFragment = (FoodListFragment) mFragments.get(position);
        return mIFragment;

    }
    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return mTitles.get(position).name;
    }
}
