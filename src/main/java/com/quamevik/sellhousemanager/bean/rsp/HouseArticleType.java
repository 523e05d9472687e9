/*
 * A news-article category: a numeric id plus a display name, read through getters only.
 */
package com.quamevik.sellhousemanager.bean.rsp;

/**
 * 房产资讯分类
 */
public class HouseArticleType {

    private int articleTypeId;
    private String articleTypeName;

    public int getArticleTypeId() {
        return articleTypeId;
    }

    public String getArticleTypeName() {
        return articleTypeName;
    }
}
