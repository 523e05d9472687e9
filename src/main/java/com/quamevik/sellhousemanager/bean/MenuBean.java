/*
 * Menu entry that reuses HeaderViewBean's iconRes and name fields, exposing them as resId and
 * title.
 */
package com.quamevik.sellhousemanager.bean;

/**
 * 菜单项：图标与标题
 */
public class MenuBean extends HeaderViewBean {

    public MenuBean() {
        // Starts with no name and icon 0 until the setters run.
        super(null, 0);
    }

    public int getResId() {
        return iconRes;
    }

    public void setResId(int resId) {
        this.iconRes = resId;
    }

    public String getTitle() {
        return name;
    }

    public void setTitle(String title) {
        this.name = title;
    }
}
