/*
 * Holds four nullable Integer flags for trade-disclosure query control (perfect, broker, case and
 * cloud), with getters only. Android passes them between components as a Parcelable.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 交易公示查询控制
 */
public class CaseScanLogicVo implements Parcelable {

    /**
     * The flags are Integer, not int, so a missing flag is null. Comparing with a number such as
     * == 1 unboxes and throws on null, so check for null or use equals.
     */
    private Integer perfectFlag;
    private Integer brokerFlag;
    private Integer caseFlag;
    private Integer cloudFlag;

    public Integer getPerfectFlag() {
        return perfectFlag;
    }

    public Integer getBrokerFlag() {
        return brokerFlag;
    }

    public Integer getCaseFlag() {
        return caseFlag;
    }

    public Integer getCloudFlag() {
        return cloudFlag;
    }

    public CaseScanLogicVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each flag so a null survives. The order must match the Parcel
        // constructor.
        dest.writeValue(this.perfectFlag);
        dest.writeValue(this.brokerFlag);
        dest.writeValue(this.caseFlag);
        dest.writeValue(this.cloudFlag);
    }

    protected CaseScanLogicVo(Parcel in) {
        this.perfectFlag = (Integer) in.readValue(Integer.class.getClassLoader());
        this.brokerFlag = (Integer) in.readValue(Integer.class.getClassLoader());
        this.caseFlag = (Integer) in.readValue(Integer.class.getClassLoader());
        this.cloudFlag = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<CaseScanLogicVo> CREATOR = new Parcelable.Creator<CaseScanLogicVo>() {
        @Override
        public CaseScanLogicVo createFromParcel(Parcel source) {
            return new CaseScanLogicVo(source);
        }

        @Override
        public CaseScanLogicVo[] newArray(int size) {
            return new CaseScanLogicVo[size];
        }
    };
}
