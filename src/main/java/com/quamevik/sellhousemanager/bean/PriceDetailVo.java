/*
 * Carries one area's average price, month-on-month change, id, name and type, and lets Android
 * pass it between components as a Parcelable. writeToParcel stores the five fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceDetailVo implements Parcelable {
    private Number averagePrice;//本月均价
    private Integer id;//板块id
    private Number monthOnMonthByPrice;//环比
    private String name;//片区名称
    private Integer type;//片区类型 1=板块,2=入驻商圈

    public PriceDetailVo() {

    }

    public Number getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(Number averagePrice) {
        this.averagePrice = averagePrice;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Widens whatever Number is stored to a Double and keeps null as null; for example, a stored
     * Integer 3 comes back as 3.0.
     */
    public Double getMonthOnMonthByPrice() {
        return monthOnMonthByPrice == null ? null : monthOnMonthByPrice.doubleValue();
    }

    public void setMonthOnMonthByPrice(Number monthOnMonthByPrice) {
        this.monthOnMonthByPrice = monthOnMonthByPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor. The Number fields go
        // through serialization, so their runtime class is kept, and writeValue lets a null
        // Integer come back as null.
        dest.writeSerializable(this.averagePrice);
        dest.writeValue(this.id);
        dest.writeSerializable(this.monthOnMonthByPrice);
        dest.writeString(this.name);
        dest.writeValue(this.type);
    }

    /**
     * Reads the fields in the order they were written; swapping any two reads would put values
     * into the wrong fields.
     */
    protected PriceDetailVo(Parcel in) {
        this.averagePrice = (Number) in.readSerializable();
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.monthOnMonthByPrice = (Number) in.readSerializable();
        this.name = in.readString();
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<PriceDetailVo> CREATOR = new Creator<PriceDetailVo>() {
        @Override
        public PriceDetailVo createFromParcel(Parcel source) {
            return new PriceDetailVo(source);
        }

        @Override
        public PriceDetailVo[] newArray(int size) {
            return new PriceDetailVo[size];
        }
    };
}
