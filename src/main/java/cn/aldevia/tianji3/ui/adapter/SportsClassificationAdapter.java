/*
 * Supplies a pager with fragments taken from a list passed in, and titles each page with the name
 * of the matching classification bean. The page count comes from the classification list, so the
 * fragment list must hold at least as many entries, each a SportTypeFragment, or getItem fails.
 */
package cn.aldevia.tianji3.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.aldevia.tianji3.module.bean.SportTypeBean;
import cn.aldevia.tianji3.module.bean.SportsClassificationBean;
import cn.aldevia.tianji3.ui.activity.health.SportTypeFragment;

import java.util.ArrayList;
import java.util.List;

public class SportsClassificationAdapter extends FragmentStatePagerAdapter {


    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private SportTypeFragment mIFragment;
    private List<SportsClassificationBean> mList;
    private ArrayList<SportTypeBean> mSportTypeList = new ArrayList<>();

    public SportsClassificationAdapter(FragmentManager fm, List<SportsClassificationBean> list, ArrayList<Fragment> fragment, ArrayList<SportTypeBean> listData) {
        super(fm);
        mList = list;
        mFragments = fragment;
        mSportTypeList = listData;
    }

    @Override
    public Fragment getItem(int position) {
        // The fragment is reused from the passed list rather than created here, and the last one
        // returned is kept in a field.
        mIFragment = (SportTypeFragment) mFragments.get(position);
        return mIFragment;
    }

    @Override
    public int getCount() {
        return  mList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position).name;
    }
}
