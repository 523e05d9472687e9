/*
 * Holds four Number totals, two for area and two for price, exposed only through getters and
 * parceled with Java serialization. The shown class has no setters, so the Parcel constructor is
 * its only place that assigns them; otherwise they stay null.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HouseAptAnalysisVo implements Parcelable {

    private Number caseTotalArea;
    private Number estimateTotalPrice;
    private Number soldTotalArea;
    private Number soldTotalPrice;

    public Number getCaseTotalArea() {
        return caseTotalArea;
    }

    public Number getEstimateTotalPrice() {
        return estimateTotalPrice;
    }

    public Number getSoldTotalArea() {
        return soldTotalArea;
    }

    public Number getSoldTotalPrice() {
        return soldTotalPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeSerializable keeps the concrete Number subclass, so an Integer comes back as an
        // Integer and a Double as a Double. A null field is written and read back as null. The
        // order written here is the order the constructor reads.
        dest.writeSerializable(this.caseTotalArea);
        dest.writeSerializable(this.estimateTotalPrice);
        dest.writeSerializable(this.soldTotalArea);
        dest.writeSerializable(this.soldTotalPrice);
    }

    public HouseAptAnalysisVo() {
    }

    /**
     * Each cast to Number holds only while the slots are read in the order writeToParcel wrote
     * them.
     */
    protected HouseAptAnalysisVo(Parcel in) {
        this.caseTotalArea = (Number) in.readSerializable();
        this.estimateTotalPrice = (Number) in.readSerializable();
        this.soldTotalArea = (Number) in.readSerializable();
        this.soldTotalPrice = (Number) in.readSerializable();
    }

    public static final Creator<HouseAptAnalysisVo> CREATOR = new Creator<HouseAptAnalysisVo>() {
        @Override
        public HouseAptAnalysisVo createFromParcel(Parcel source) {
            return new HouseAptAnalysisVo(source);
        }

        @Override
        public HouseAptAnalysisVo[] newArray(int size) {
            return new HouseAptAnalysisVo[size];
        }
    };
}
