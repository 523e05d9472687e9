/*
 * A branch company's progress toward its yearly goal: a name with an amount in yuan, usable both
 * as a Parcelable and through Java serialization.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 分公司年度目标完成情况（冲刺排行）
 */
public class YearGoalStatVo implements Parcelable, Serializable {

    private String subcompanyName;//分公司名称
    private double moneySum;//完成金额（元）

    public String getSubcompanyName() {
        return subcompanyName;
    }

    public double getMoneySum() {
        return moneySum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name first, then the amount as a double; the Parcel constructor reads them in this
        // order.
        dest.writeString(this.subcompanyName);
        dest.writeDouble(this.moneySum);
    }

    public YearGoalStatVo() {
    }

    protected YearGoalStatVo(Parcel in) {
        this.subcompanyName = in.readString();
        this.moneySum = in.readDouble();
    }

    /**
     * Only the Parcelable path goes through CREATOR; Java serialization restores the fields by its
     * own means, without these methods.
     */
    public static final Creator<YearGoalStatVo> CREATOR = new Creator<YearGoalStatVo>() {
        @Override
        public YearGoalStatVo createFromParcel(Parcel source) {
            return new YearGoalStatVo(source);
        }

        @Override
        public YearGoalStatVo[] newArray(int size) {
            return new YearGoalStatVo[size];
        }
    };
}
