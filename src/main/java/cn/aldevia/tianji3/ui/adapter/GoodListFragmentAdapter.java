/*
 * Pages the mall categories, returning fragment i and title i from the two lists it was given. The
 * page count comes from the fragments list, so titles needs at least as many entries, or
 * getPageTitle throws IndexOutOfBoundsException.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Mall category pages: fragment i under title i.
 */
public class GoodListFragmentAdapter extends FragmentPagerAdapter {

    private List<String> mTitles;
    private List<Fragment> mFragments;

    public GoodListFragmentAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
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
        return mTitles.get(position);
    }
}
