/*
 * Holds one payment-plan entry: planned and real amounts, a batch number, a type, an id linking it
 * to a signing, and two dates kept as strings. It is a Parcelable that flattens its eight fields
 * in a fixed order and rebuilds them in that same order.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import android.os.Parcel;
import android.os.Parcelable;

public class PayPlansBean implements Parcelable {
    private double amount;
    private int id;
    private int expectedBatchNo;
    private double realPayAnount;
    /**
     * Both dates are plain Strings and are neither parsed nor checked here. An empty or malformed
     * value is carried through unchanged.
     */
    private String realPayDate;
    private int type;
    private int signedId;
    private String expectedPayDate;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getExpectedBatchNo() {
        return expectedBatchNo;
    }

    public void setExpectedBatchNo(int expectedBatchNo) {
        this.expectedBatchNo = expectedBatchNo;
    }

    public double getRealPayAnount() {
        return realPayAnount;
    }

    public void setRealPayAnount(double realPayAnount) {
        this.realPayAnount = realPayAnount;
    }

    public String getRealPayDate() {
        return realPayDate;
    }

    public void setRealPayDate(String realPayDate) {
        this.realPayDate = realPayDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSignedId() {
        return signedId;
    }

    public void setSignedId(int signedId) {
        this.signedId = signedId;
    }

    public String getExpectedPayDate() {
        return expectedPayDate;
    }

    public void setExpectedPayDate(String expectedPayDate) {
        this.expectedPayDate = expectedPayDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.amount);
        dest.writeInt(this.id);
        dest.writeInt(this.expectedBatchNo);
        dest.writeDouble(this.realPayAnount);
        dest.writeString(this.realPayDate);
        dest.writeInt(this.type);
        dest.writeInt(this.signedId);
        dest.writeString(this.expectedPayDate);
    }

    /**
     * The no-arg constructor leaves the amounts at 0.0, the ints at 0 and the date strings null.
     */
    public PayPlansBean() {
    }

    /**
     * These reads mirror writeToParcel one for one. Changing the order in only one of the two
     * places corrupts every field after the change.
     */
    protected PayPlansBean(Parcel in) {
        this.amount = in.readDouble();
        this.id = in.readInt();
        this.expectedBatchNo = in.readInt();
        this.realPayAnount = in.readDouble();
        this.realPayDate = in.readString();
        this.type = in.readInt();
        this.signedId = in.readInt();
        this.expectedPayDate = in.readString();
    }

    /**
     * The CREATOR rebuilds entries through the protected Parcel constructor, and newArray only
     * allocates an array of the requested size.
     */
    public static final Creator<PayPlansBean> CREATOR = new Creator<PayPlansBean>() {
        @Override
        public PayPlansBean createFromParcel(Parcel source) {
            return new PayPlansBean(source);
        }

        @Override
        public PayPlansBean[] newArray(int size) {
            return new PayPlansBean[size];
        }
    };
}
