/*
 * Holds one drop-down option's display text and whether it is currently chosen.
 */
package com.quamevik.sellhousemanager.bean;

/**
 * 下拉列表选择
 */
public class PopSelectBean {
    public String content;
    public boolean isChoosed;

    public PopSelectBean(String content, boolean isChoosed) {
        this.content = content;
        this.isChoosed = isChoosed;
    }
}
