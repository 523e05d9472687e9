/*
 * Home feature entry: a name, an icon, and a type that says whether productLink (1, web) or
 * productDir (2, native) applies.
 */
package com.quamevik.sellhousemanager.bean;

/**
 * 首页功能入口
 */
public class Product {

    private String productName;
    private String productPicture;//图标
    private String productLink;//web链接
    private int type;//1 web链接 2 原生功能
    private int productDir;//原生功能目录

    public String getProductName() {
        return productName;
    }

    public String getProductPicture() {
        return productPicture;
    }

    public String getProductLink() {
        return productLink;
    }

    public int getType() {
        return type;
    }

    public int getProductDir() {
        return productDir;
    }
}
