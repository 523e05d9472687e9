/*
 * The case a customer belongs to and the follow-up status there, parcelled as a string and then an
 * int.
 */
package com.quamevik.sellhousemanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 客户所在案场及跟进状态
 */
public class CustomerCaseVo implements Parcelable {

    private String caseName; /** 案场名称*/
    /**
     * Raw status code; this class gives its values no meaning.
     */
    private int followStatus; /** 跟进状态*/

    public String getCaseName() {
        return caseName;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor, which reads caseName first and
        // followStatus second.
        dest.writeString(this.caseName);
        dest.writeInt(this.followStatus);
    }

    public CustomerCaseVo() {
    }

    protected CustomerCaseVo(Parcel in) {
        this.caseName = in.readString();
        this.followStatus = in.readInt();
    }

    /**
     * CREATOR sends unparceling to that constructor.
     */
    public static final Creator<CustomerCaseVo> CREATOR = new Creator<CustomerCaseVo>() {
        @Override
        public CustomerCaseVo createFromParcel(Parcel source) {
            return new CustomerCaseVo(source);
        }

        @Override
        public CustomerCaseVo[] newArray(int size) {
            return new CustomerCaseVo[size];
        }
    };
}
