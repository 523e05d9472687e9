/*
 * Holds one banner's id, name, image URL and visit URL as public fields.
 */
package com.quamevik.sellhousemanager.bean;

public class BannerBean {

    public String id;
    public String bannerName;
    public String bannerUrl;
    public String visitUrl;

}
