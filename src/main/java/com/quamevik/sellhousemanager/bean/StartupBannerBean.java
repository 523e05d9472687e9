/*
 * Read-only record of one campaign or advertising image and its click target; isClick says whether
 * visitUrl applies, and being Serializable lets it be put in an Intent or Bundle, with two
 * list-item subclasses reusing these fields.
 */
package com.quamevik.sellhousemanager.bean;

import java.io.Serializable;

/**
 * 运营活动 / 广告图
 */
public class StartupBannerBean implements Serializable {

    private String id;
    private String imageUrl1;//活动图
    private String imageUrl4;//启动页图
    private int isClick;//1 可点击
    private String visitUrl;//跳转链接

    public String getId() {
        return id;
    }

    public String getImageUrl1() {
        return imageUrl1;
    }

    public String getImageUrl4() {
        return imageUrl4;
    }

    public int getIsClick() {
        return isClick;
    }

    public String getVisitUrl() {
        return visitUrl;
    }
}
