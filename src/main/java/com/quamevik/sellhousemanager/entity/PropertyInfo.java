/*
 * A plain holder of seven public text fields describing a listing, all set at once by the
 * constructor, with price kept as a string and no Parcelable support.
 */
package com.quamevik.sellhousemanager.entity;

public class PropertyInfo {
    public String promotion;
    public String imgUrl;
    public String name;
    public String address;
    public String region;
    public String tag;
    public String price;

    public PropertyInfo(String promotion, String imgUrl, String name, String address, String region, String tag, String price) {
        this.promotion = promotion;
        this.imgUrl = imgUrl;
        this.name = name;
        this.address = address;
        this.region = region;
        this.tag = tag;
        this.price = price;
    }
}
