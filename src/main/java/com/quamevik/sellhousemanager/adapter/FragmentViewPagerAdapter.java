/*
 * ViewPager adapter that builds a new QrcodeFragment for each QR code image in the list.
 */
package com.quamevik.sellhousemanager.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quamevik.sellhousemanager.bean.CaseScanImageVo;
import com.quamevik.sellhousemanager.ui.fragment.QrcodeFragment;

import java.util.List;

/**
 * 我的二维码：每个二维码一页
 */
public class FragmentViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<CaseScanImageVo> mList;

    public FragmentViewPagerAdapter(FragmentManager fm, List<CaseScanImageVo> list) {
        super(fm);
        mList = list;
    }

    /**
     * 更新二维码列表并重建页面
     */
    public void updateData(List<CaseScanImageVo> list) {
        // Swaps the list reference and then refreshes; because of POSITION_NONE below, the pager
        // rebuilds every page.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return QrcodeFragment.newInstance(mList.get(position));
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so notifyDataSetChanged makes FragmentStatePagerAdapter
        // destroy and recreate the pages and the replaced data is shown instead of old fragments.
        return POSITION_NONE;
    }
}
