/*
 * Serves one fragment per article category, with its tab title taken from a parallel list. The
 * fragment list sets the page count, so titles needs an entry for every fragment. Both lists are
 * kept by reference as given.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per article category; the tab of page i shows titles[i].
 */
public class NutritionEncyclopediaFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public NutritionEncyclopediaFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Page i gets titles.get(i); a titles list shorter than fragments throws
     * IndexOutOfBoundsException here.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
