/*
 * Holds a repayment amount and its date as a Parcelable so it can be passed between screens in
 * intents or bundles.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 新增回款：金额与日期
 */
public class ReturnMoneyEntity implements Parcelable {

    private double value;//回款金额
    private String date;//回款日期

    public ReturnMoneyEntity(double value, String date) {
        this.value = value;
        this.date = date;
    }

    public double getValue() {
        return value;
    }

    public String getDate() {
        return date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as double then string; the Parcel constructor must read in exactly this order,
        // or both fields come back wrong.
        dest.writeDouble(this.value);
        dest.writeString(this.date);
    }

    protected ReturnMoneyEntity(Parcel in) {
        this.value = in.readDouble();
        this.date = in.readString();
    }

    /**
     * Required by the Parcelable contract so the framework can rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<ReturnMoneyEntity> CREATOR = new Creator<ReturnMoneyEntity>() {
        @Override
        public ReturnMoneyEntity createFromParcel(Parcel source) {
            return new ReturnMoneyEntity(source);
        }

        @Override
        public ReturnMoneyEntity[] newArray(int size) {
            return new ReturnMoneyEntity[size];
        }
    };
}
