/*
 * Monthly price point (month, average price, units sold) that can be passed between screens as a
 * Parcelable.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 月度价格走势
 */
public class PriceTrendVo implements Parcelable {

    private String month;//月份
    private int averagePrice;//均价
    private int sellCount;//成交套数

    public String getMonth() {
        return month;
    }

    public int getAveragePrice() {
        return averagePrice;
    }

    public int getSellCount() {
        return sellCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: month,
        // averagePrice, sellCount. Reordering either side mixes up the values.
        dest.writeString(this.month);
        dest.writeInt(this.averagePrice);
        dest.writeInt(this.sellCount);
    }

    public PriceTrendVo() {
    }

    protected PriceTrendVo(Parcel in) {
        this.month = in.readString();
        this.averagePrice = in.readInt();
        this.sellCount = in.readInt();
    }

    /**
     * Lets Android rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<PriceTrendVo> CREATOR = new Creator<PriceTrendVo>() {
        @Override
        public PriceTrendVo createFromParcel(Parcel source) {
            return new PriceTrendVo(source);
        }

        @Override
        public PriceTrendVo[] newArray(int size) {
            return new PriceTrendVo[size];
        }
    };
}
