/*
 * Builds an auto-rotating banner carousel and adds it as a ListView header. getView turns each
 * StartupBannerBean into a BannerEntity holding a Glide-loaded ImageView and its click data. It
 * places the entities in a HeaderAdAdapter on a new ViewPager and adds the pager to the list. When
 * there is more than one banner, a Handler-posted runnable advances the pager every five seconds
 * and reposts itself. Only stopADRotate removes that runnable, so rotation continues until it is
 * called.
 */
package com.quamevik.sellhousemanager.view;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.adapter.HeaderAdAdapter;
import com.quamevik.sellhousemanager.bean.BannerEntity;
import com.quamevik.sellhousemanager.bean.StartupBannerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表头部的广告轮播图
 */
public class HeaderAdViewView extends HeaderViewInterface<List<StartupBannerBean>> {
    /**
     * Delay in milliseconds between automatic page advances, used both for the first post and for
     * every repost.
     */
    private static final long AD_ROTATE_DELAY = 5000;
    private ViewPager mViewPager;
    private Handler mHandler = new Handler();
    private Runnable mRotateRunnable = new Runnable() {
        @Override
        public void run() {
            // Moves one position forward with animation, then schedules itself again, so each run
            // queues the next.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            mHandler.postDelayed(this, AD_ROTATE_DELAY);
        }
    };

    public HeaderAdViewView(Activity context) {
        super(context);
    }

    @Override
    protected void getView(List<StartupBannerBean> list, ListView listView) {
        List<BannerEntity> bannerEntityList = new ArrayList<>();
        for (StartupBannerBean bean : list) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mContext).load(bean.getImageUrl1()).into(imageView);
            BannerEntity entity = new BannerEntity();
            entity.setImageView(imageView);
            entity.setIsClick(bean.getIsClick());
            entity.setVisitUrl(bean.getVisitUrl());
            bannerEntityList.add(entity);
        }
        mViewPager = new ViewPager(mContext);
        // The height is 160 dp converted to pixels, e.g. 320 px at density 2.0.
        // AbsListView.LayoutParams are used because the pager becomes a ListView header.
        int height = (int) (160 * mContext.getResources().getDisplayMetrics().density);
        mViewPager.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        mViewPager.setAdapter(new HeaderAdAdapter(mContext, bannerEntityList));
        listView.addHeaderView(mViewPager);
        // A single banner gets neither the middle start position nor rotation, so it stays still.
        // With 3 banners the pager starts at item 3000.
        if (bannerEntityList.size() > 1) {
            //从中间开始，左右都可以无限滑动
            mViewPager.setCurrentItem(bannerEntityList.size() * 1000, false);
            mHandler.postDelayed(mRotateRunnable, AD_ROTATE_DELAY);
        }
    }

    /**
     * 停止自动轮播
     */
    public void stopADRotate() {
        mHandler.removeCallbacks(mRotateRunnable);
    }
}
