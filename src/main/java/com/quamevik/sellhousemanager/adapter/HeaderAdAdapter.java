/*
 * Feeds a ViewPager with banner ImageViews taken from each BannerEntity, repeating them endlessly
 * when there are two or more. getCount reports Integer.MAX_VALUE in that case and instantiateItem
 * maps any page position back into the list with a modulo. Banners whose isClick flag is non-zero
 * open BannerWebActivity with the entity's visit URL. One ImageView serves every page that maps to
 * its banner, so it is detached before being added again, and destroyItem leaves views in place.
 */
package com.quamevik.sellhousemanager.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quamevik.sellhousemanager.bean.BannerEntity;
import com.quamevik.sellhousemanager.ui.activity.BannerWebActivity;
import com.quamevik.sellhousemanager.util.IntentUtils;

import java.util.List;

/**
 * 首页轮播Adapter
 */
public class HeaderAdAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Fixed at construction; later changes to the list do not change the page count.
     */
    private int count = 0;
    private List<BannerEntity> bannerEntityList;

    public HeaderAdAdapter(Context context, List<BannerEntity> bannerEntityList) {
        mContext = context;
        this.bannerEntityList = bannerEntityList;
        if (bannerEntityList != null && bannerEntityList.size() > 0) {
            count = bannerEntityList.size();
        }
    }

    @Override
    public int getCount() {
        // Zero or one banner gives exactly that many pages with no looping.
        return count <= 1 ? count : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // With 3 banners, page 7 shows banner 7 % 3 = 1.
        final int newPosition = position % count;
        final ImageView iv = bannerEntityList.get(newPosition).getImageView();
        if (bannerEntityList.get(newPosition).getIsClick() != 0){
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url",bannerEntityList.get(newPosition).getVisitUrl());
                    bundle.putString("title","首页轮播图");
                    // mContext must be an Activity, since it is cast here.
                    IntentUtils.showActivity((Activity) mContext, BannerWebActivity.class,bundle);
                }
            });
        }
        container.removeView(iv);
        container.addView(iv);
        return iv;
    }

}
