/*
 * Mutable channel option filled in through setters; check records whether the user picked it.
 */
package com.quamevik.sellhousemanager.bean;

/**
 * 客户来源渠道（本地选项）
 */
public class ChannelInfo {

    private int channelId;//渠道标识
    private String channelName;
    private boolean check;//是否选中

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
