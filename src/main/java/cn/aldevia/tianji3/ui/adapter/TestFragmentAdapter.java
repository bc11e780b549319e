/*
 * Supplies the pages of a tabbed pager. The title list sets how many pages there are and each
 * page's tab text, while the position alone picks which fragment class is built.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.aldevia.tianji3.ui.fragment.IngredientsFragment;
import cn.aldevia.tianji3.ui.fragment.KnowledgeFragment;
import cn.aldevia.tianji3.ui.fragment.MenuFragment;
import cn.aldevia.tianji3.ui.fragment.MerchandiseFragment;

import java.util.List;

/**
 * Pages of "my favourites", one per tab title: articles, ingredients, recipes, goods.
 */
public class TestFragmentAdapter extends FragmentPagerAdapter {

    private List<String> mTitles;

    public TestFragmentAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 2 map to fixed fragments and every other position builds a
        // MerchandiseFragment, so a title list longer than four repeats that page.
        // FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
        switch (position) {
            case 0:
                return new KnowledgeFragment();
            case 1:
                return new IngredientsFragment();
            case 2:
                return new MenuFragment();
            default:
                return new MerchandiseFragment();
        }
    }

    @Override
    public int getCount() {
        // The page count comes from the titles alone, so adding a title adds a page.
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
