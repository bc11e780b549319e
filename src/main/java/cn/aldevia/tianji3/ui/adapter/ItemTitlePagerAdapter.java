/*
 * Pages the goods screen's fragments, taking titles from a parallel array. The count comes from
 * the fragment list, so the array needs an entry for every fragment, or getPageTitle throws
 * ArrayIndexOutOfBoundsException.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the goods screen (goods, detail): fragment i under title i.
 */
public class ItemTitlePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private String[] mTitles;

    public ItemTitlePagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    /**
     * FragmentPagerAdapter calls this only when its manager does not yet hold a fragment for the
     * position.
     */
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
