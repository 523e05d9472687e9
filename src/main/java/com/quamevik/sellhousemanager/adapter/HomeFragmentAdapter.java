/*
 * Pager adapter over a fragment list supplied by the caller, one fragment per bottom tab.
 */
package com.quamevik.sellhousemanager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页底部各Tab对应的Fragment适配器
 */
public class HomeFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public HomeFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance built by the caller rather than creating a new one.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
