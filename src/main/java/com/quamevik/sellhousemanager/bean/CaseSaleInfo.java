/*
 * Carries a sales summary for one case: total, for-sale and sold counts, average price, case id
 * and name, a case image and a bird image. It travels between components as a Parcelable,
 * including as a nested part of AptAnalysisVo. Only birdImg has a setter. The other fields are
 * filled by the Parcel constructor.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CaseSaleInfo implements Parcelable {

    private Integer allCount;
    private Number avgPrice;
    private Integer caseId;
    private String caseImg;
    private String caseName;
    private Integer saleCount;
    private Integer soldCount;
    private String birdImg;

    public String getBirdImg() {
        return birdImg;
    }

    public void setBirdImg(String birdImg) {
        this.birdImg = birdImg;
    }

    public Integer getAllCount() {
        return allCount;
    }

    public Number getAvgPrice() {
        return avgPrice;
    }

    public Integer getCaseId() {
        return caseId;
    }

    public String getCaseImg() {
        return caseImg;
    }

    public String getCaseName() {
        return caseName;
    }

    public Integer getSaleCount() {
        return saleCount;
    }

    public Integer getSoldCount() {
        return soldCount;
    }

    public CaseSaleInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.allCount);
        // avgPrice is a Number, so it goes through writeSerializable, which keeps its concrete
        // subclass, such as Integer or Double, across the round trip. The write order puts birdImg
        // before the two counts, unlike the field order, and the constructor follows this write
        // order.
        dest.writeSerializable(this.avgPrice);
        dest.writeValue(this.caseId);
        dest.writeString(this.caseImg);
        dest.writeString(this.caseName);
        dest.writeString(this.birdImg);
        dest.writeValue(this.saleCount);
        dest.writeValue(this.soldCount);
    }

    protected CaseSaleInfo(Parcel in) {
        this.allCount = (Integer) in.readValue(Integer.class.getClassLoader());
        // Casts back to Number. The value keeps whatever subclass was written, or is null.
        this.avgPrice = (Number) in.readSerializable();
        this.caseId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.caseImg = in.readString();
        this.caseName = in.readString();
        // birdImg is read here, between caseName and saleCount, to mirror writeToParcel rather
        // than the field declarations.
        this.birdImg = in.readString();
        this.saleCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.soldCount = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * AptAnalysisVo reads its nested instance with this class's loader, which is how
     * readParcelable reaches this CREATOR.
     */
    public static final Creator<CaseSaleInfo> CREATOR = new Creator<CaseSaleInfo>() {
        @Override
        public CaseSaleInfo createFromParcel(Parcel source) {
            return new CaseSaleInfo(source);
        }

        @Override
        public CaseSaleInfo[] newArray(int size) {
            return new CaseSaleInfo[size];
        }
    };
}
