/*
 * Pairs a banner ImageView with its click target: a flag for whether tapping may open the H5 page,
 * and the URL to open.
 */
package com.quamevik.sellhousemanager.bean;

import android.widget.ImageView;

public class BannerEntity {
    /**
     * 产品图标
     */
    private ImageView imageView;
    /**
     *
     * 是否可以跳转到H5页面,1可以,0不可以
     */
    private int isClick;
    /**
     * Banner图点击可跳转的url
     */
    private String visitUrl;

    public String getVisitUrl() {
        return visitUrl;
    }

    public void setVisitUrl(String visitUrl) {
        this.visitUrl = visitUrl;
    }

    public ImageView getImageView() {
        return imageView;
    }


    /**
     * Returns 0 when never set, which by the field note means not clickable.
     */
    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
