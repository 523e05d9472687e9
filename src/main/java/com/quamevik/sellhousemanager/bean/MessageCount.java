/*
 * One unread message count read from a response.
 */
package com.quamevik.sellhousemanager.bean;

/**
 * 未读消息数
 */
public class MessageCount {

    private int count;

    public int getCount() {
        return count;
    }
}
