/*
 * One order of a customer, with its type, signing date as text and audit status, carried between
 * components as a Parcelable.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 客户的订单
 */
public class CustomerOrderVo implements Parcelable {

    private int orderId;
    private int orderType;//订单类型
    /**
     * Kept as the raw date string; nothing here parses or checks it.
     */
    private String signDate;//签订日期
    /**
     * Raw int status; this class gives its values no meaning.
     */
    private int auditStatus;//审核状态

    public int getOrderId() {
        return orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getSignDate() {
        return signDate;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is int, int, string, int, and the Parcel constructor reads exactly this
        // sequence; reordering either side shifts every later value.
        dest.writeInt(this.orderId);
        dest.writeInt(this.orderType);
        dest.writeString(this.signDate);
        dest.writeInt(this.auditStatus);
    }

    public CustomerOrderVo() {
    }

    protected CustomerOrderVo(Parcel in) {
        this.orderId = in.readInt();
        this.orderType = in.readInt();
        this.signDate = in.readString();
        this.auditStatus = in.readInt();
    }

    /**
     * CREATOR sends unparceling through the protected Parcel constructor.
     */
    public static final Creator<CustomerOrderVo> CREATOR = new Creator<CustomerOrderVo>() {
        @Override
        public CustomerOrderVo createFromParcel(Parcel source) {
            return new CustomerOrderVo(source);
        }

        @Override
        public CustomerOrderVo[] newArray(int size) {
            return new CustomerOrderVo[size];
        }
    };
}
