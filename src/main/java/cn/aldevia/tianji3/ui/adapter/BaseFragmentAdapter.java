/*
 * Makes fragment i page i of a pager, with one page per list entry.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a tabbed screen: fragment i is page i.
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference; FragmentPagerAdapter reuses fragments it has already created by position,
     * so changing the list does not replace those pages.
     */
    private List<Fragment> mFragments;

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
