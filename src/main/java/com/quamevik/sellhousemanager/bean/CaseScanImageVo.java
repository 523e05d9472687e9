/*
 * Holds what a trade-disclosure code display needs: the case name, a type code, the QR code URL
 * and name, and the broker's avatar URL and name. It is a mutable bean that Android can pass as a
 * Parcelable. writeToParcel and the Parcel constructor handle the six fields in the same order.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 交易公示 条形码 二维码
 */
public class CaseScanImageVo implements Parcelable {

    private String caseName;
    /**
     * type is a primitive int, so an unset type reads as 0 and never carries null through the
     * parcel.
     */
    private int type;
    private String qrCodeUrl;
    private String qrName;
    private String headImgUrl;
    private String brokerName;

    public String getCaseName() {
        return caseName;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getQrName() {
        return qrName;
    }

    public void setQrName(String qrName) {
        this.qrName = qrName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    /**
     * Leaves the strings null and the type 0 for filling through the setters.
     */
    public CaseScanImageVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings use writeString, which keeps nulls, and the type goes as a plain int. The
        // order must match the Parcel constructor.
        dest.writeString(this.caseName);
        dest.writeInt(this.type);
        dest.writeString(this.qrCodeUrl);
        dest.writeString(this.qrName);
        dest.writeString(this.headImgUrl);
        dest.writeString(this.brokerName);
    }

    /**
     * Reads fields in exactly the write order. Any change to one side must be made to the other,
     * or later fields are misread.
     */
    protected CaseScanImageVo(Parcel in) {
        this.caseName = in.readString();
        this.type = in.readInt();
        this.qrCodeUrl = in.readString();
        this.qrName = in.readString();
        this.headImgUrl = in.readString();
        this.brokerName = in.readString();
    }

    /**
     * Declared as Parcelable.Creator, the same type the other beans reach through the inherited
     * Creator name.
     */
    public static final Parcelable.Creator<CaseScanImageVo> CREATOR = new Parcelable.Creator<CaseScanImageVo>() {
        @Override
        public CaseScanImageVo createFromParcel(Parcel source) {
            return new CaseScanImageVo(source);
        }

        @Override
        public CaseScanImageVo[] newArray(int size) {
            return new CaseScanImageVo[size];
        }
    };
}
