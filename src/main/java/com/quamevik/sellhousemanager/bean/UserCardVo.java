/*
 * Broker business card with name, avatar, case name and share link, read through getters. It is
 * carried between components as a Parcelable whose four strings are written and read in one fixed
 * order.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 经纪人名片
 */
public class UserCardVo implements Parcelable {

    private String userName;
    private String userHeadPortrait;//头像
    private String caseName;
    private String url;//名片分享链接

    public String getUserName() {
        return userName;
    }

    public String getUserHeadPortrait() {
        return userHeadPortrait;
    }

    /**
     * The avatar is the only field with a setter, so it alone can be replaced after the card is
     * built.
     */
    public void setUserHeadPortrait(String userHeadPortrait) {
        this.userHeadPortrait = userHeadPortrait;
    }

    public String getCaseName() {
        return caseName;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout and must match the Parcel constructor below.
        dest.writeString(this.userName);
        dest.writeString(this.userHeadPortrait);
        dest.writeString(this.caseName);
        dest.writeString(this.url);
    }

    public UserCardVo() {
    }

    protected UserCardVo(Parcel in) {
        this.userName = in.readString();
        this.userHeadPortrait = in.readString();
        this.caseName = in.readString();
        this.url = in.readString();
    }

    public static final Creator<UserCardVo> CREATOR = new Creator<UserCardVo>() {
        @Override
        public UserCardVo createFromParcel(Parcel source) {
            return new UserCardVo(source);
        }

        @Override
        public UserCardVo[] newArray(int size) {
            return new UserCardVo[size];
        }
    };
}
