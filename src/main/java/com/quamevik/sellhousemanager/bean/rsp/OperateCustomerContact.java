/*
 * One follow-up record for a customer: when, how, what was said and by which broker, carried
 * between components as a Parcelable.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 客户跟进记录
 */
public class OperateCustomerContact implements Parcelable {

    /**
     * Kept as text; nothing here parses or checks the yyyy-MM-dd HH:mm form.
     */
    private String fillDate;//跟进时间 yyyy-MM-dd HH:mm
    private int type;//跟进方式
    private String content;//跟进内容
    private String brokerId;//跟进人

    public String getFillDate() {
        return fillDate;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getBrokerId() {
        return brokerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as string, int, string, string. The Parcel constructor must read the same four
        // types in this order, or the int would be read from a string slot.
        dest.writeString(this.fillDate);
        dest.writeInt(this.type);
        dest.writeString(this.content);
        dest.writeString(this.brokerId);
    }

    public OperateCustomerContact() {
    }

    protected OperateCustomerContact(Parcel in) {
        this.fillDate = in.readString();
        this.type = in.readInt();
        this.content = in.readString();
        this.brokerId = in.readString();
    }

    /**
     * CREATOR hands each parcel to the protected constructor.
     */
    public static final Creator<OperateCustomerContact> CREATOR = new Creator<OperateCustomerContact>() {
        @Override
        public OperateCustomerContact createFromParcel(Parcel source) {
            return new OperateCustomerContact(source);
        }

        @Override
        public OperateCustomerContact[] newArray(int size) {
            return new OperateCustomerContact[size];
        }
    };
}
