/*
 * Customer inside an order: it extends Customer with the customer id and demand id, and defines
 * its own parcel layout covering both the two ids and the inherited fields.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.quamevik.sellhousemanager.bean.Customer;

/**
 * 订单中的客户：在客户基础上加上客户id与需求id
 */
public class CustomersBean extends Customer {

    private int id;//客户id
    private int customerDemandId;//需求id

    public int getId() {
        return id;
    }

    public int getCustomerDemandId() {
        return customerDemandId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.customerDemandId);
        dest.writeString(getName());
        dest.writeString(getPhone());
        dest.writeInt(getGender());
        dest.writeString(getCruxInfo());
        dest.writeInt(getChannelFlag());
        dest.writeInt(getCustomerType());
        dest.writeInt(getCredentialType());
        dest.writeString(getCredentialNo());
        dest.writeString(getAddress());
        dest.writeString(getPostcode());
    }

    public CustomersBean() {
    }

    /**
     * Reads back in the write order and assigns inherited fields through Customer's setters.
     */
    protected CustomersBean(Parcel in) {
        this.id = in.readInt();
        this.customerDemandId = in.readInt();
        setName(in.readString());
        setPhone(in.readString());
        setGender(in.readInt());
        setCruxInfo(in.readString());
        setChannelFlag(in.readInt());
        setCustomerType(in.readInt());
        setCredentialType(in.readInt());
        setCredentialNo(in.readString());
        setAddress(in.readString());
        setPostcode(in.readString());
    }

    /**
     * Declared here so that unparceling produces a CustomersBean, not a plain Customer.
     */
    public static final Parcelable.Creator<CustomersBean> CREATOR = new Parcelable.Creator<CustomersBean>() {
        @Override
        public CustomersBean createFromParcel(Parcel source) {
            return new CustomersBean(source);
        }

        @Override
        public CustomersBean[] newArray(int size) {
            return new CustomersBean[size];
        }
    };
}
