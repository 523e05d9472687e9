/*
 * Pairs a name string with an int icon value, both public, non-final and set by the constructor.
 */
package com.quamevik.sellhousemanager.bean;

public class HeaderViewBean {
    public String name;

    public int iconRes;

    public HeaderViewBean(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }
}
