/*
 * Holds the summary figures for a broker's customer home screen: customer counts, order counts and
 * referral counts. It is Parcelable so it can move between Android components. writeToParcel
 * writes the fields in declaration order, the Parcel constructor reads them back in the same
 * order, and CREATOR uses that constructor to rebuild an instance. The class only stores these
 * figures. Nothing here computes them or checks that they agree with one another.
 */
package com.quamevik.sellhousemanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 客户主页数据
 */
public class CustomerHomeEntity implements Parcelable {
    private String brokerId; /** 经纪人编号 * */
    /**
     * Nothing here keeps customerTotal equal to hasTransactionCustomerCount plus
     * noTransactionCustomerCount. Each value is stored as set.
     */
    private int customerTotal; /** 客户总数量 * */
    private int hasTransactionCustomerCount; /** 交易状态 有交易 的客户数量 * */
    private int noTransactionCustomerCount; /** 没有 交易记录的客户数量 * */
    /**
     * Likewise, orderTotal is not derived from the pledged, signed and subscription counts.
     */
    private int orderTotal; /** 订单总数量 * */
    private int pledgedOrderCount;  /*定金订单**/
    private int signedOrderCount; /*签约订单**/
    private int subscriptionOrderCount;  /*认购订单**/
    private int newReferralCount;  /*新增的推荐客户**/
    /**
     * referralsCount and referralAllCount are separate stored values. Neither is computed from the
     * other.
     */
    private int referralsCount;  /*包含自己在内的推荐客户**/
    private int referralAllCount;  /**除了自己外所有人的推荐客户**/
    private int overseaCount; /**海外的客户数量**/

    public int getCustomerTotal() {
        return customerTotal;
    }

    public void setCustomerTotal(int customerTotal) {
        this.customerTotal = customerTotal;
    }

    public int getHasTransactionCustomerCount() {
        return hasTransactionCustomerCount;
    }

    public void setHasTransactionCustomerCount(int hasTransactionCustomerCount) {
        this.hasTransactionCustomerCount = hasTransactionCustomerCount;
    }

    public int getNoTransactionCustomerCount() {
        return noTransactionCustomerCount;
    }

    public void setNoTransactionCustomerCount(int noTransactionCustomerCount) {
        this.noTransactionCustomerCount = noTransactionCustomerCount;
    }

    public int getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(int orderTotal) {
        this.orderTotal = orderTotal;
    }

    public int getPledgedOrderCount() {
        return pledgedOrderCount;
    }

    public void setPledgedOrderCount(int pledgedOrderCount) {
        this.pledgedOrderCount = pledgedOrderCount;
    }

    public int getSignedOrderCount() {
        return signedOrderCount;
    }

    public void setSignedOrderCount(int signedOrderCount) {
        this.signedOrderCount = signedOrderCount;
    }

    public int getSubscriptionOrderCount() {
        return subscriptionOrderCount;
    }

    public void setSubscriptionOrderCount(int subscriptionOrderCount) {
        this.subscriptionOrderCount = subscriptionOrderCount;
    }

    /**
     * The getters and setters are not in field order, but this has no effect on parcelling, which
     * follows the field declarations.
     */
    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public int getNewReferralCount() {
        return newReferralCount;
    }

    public void setNewReferralCount(int newReferralCount) {
        this.newReferralCount = newReferralCount;
    }

    public int getOverseaCount() {
        return overseaCount;
    }

    public void setOverseaCount(int overseaCount) {
        this.overseaCount = overseaCount;
    }

    public int getReferralAllCount() {
        return referralAllCount;
    }

    public void setReferralAllCount(int referralAllCount) {
        this.referralAllCount = referralAllCount;
    }

    public int getReferralsCount() {
        return referralsCount;
    }

    public void setReferralsCount(int referralsCount) {
        this.referralsCount = referralsCount;
    }

    /**
     * A new instance has every count at 0 and brokerId at null.
     */
    public CustomerHomeEntity() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // brokerId goes first as the only String, then eleven ints from customerTotal through
        // overseaCount. A new field must be added at the same position here and in the Parcel
        // constructor.
        dest.writeString(this.brokerId);
        dest.writeInt(this.customerTotal);
        dest.writeInt(this.hasTransactionCustomerCount);
        dest.writeInt(this.noTransactionCustomerCount);
        dest.writeInt(this.orderTotal);
        dest.writeInt(this.pledgedOrderCount);
        dest.writeInt(this.signedOrderCount);
        dest.writeInt(this.subscriptionOrderCount);
        dest.writeInt(this.newReferralCount);
        dest.writeInt(this.referralsCount);
        dest.writeInt(this.referralAllCount);
        dest.writeInt(this.overseaCount);
    }

    /**
     * The reads mirror writeToParcel one for one. Reading a value as the wrong type, or in the
     * wrong order, shifts every later count.
     */
    protected CustomerHomeEntity(Parcel in) {
        this.brokerId = in.readString();
        this.customerTotal = in.readInt();
        this.hasTransactionCustomerCount = in.readInt();
        this.noTransactionCustomerCount = in.readInt();
        this.orderTotal = in.readInt();
        this.pledgedOrderCount = in.readInt();
        this.signedOrderCount = in.readInt();
        this.subscriptionOrderCount = in.readInt();
        this.newReferralCount = in.readInt();
        this.referralsCount = in.readInt();
        this.referralAllCount = in.readInt();
        this.overseaCount = in.readInt();
    }

    /**
     * Android looks this field up by reflection, so its modifiers and name must stay as they are.
     */
    public static final Creator<CustomerHomeEntity> CREATOR = new Creator<CustomerHomeEntity>() {
        @Override
        public CustomerHomeEntity createFromParcel(Parcel source) {
            return new CustomerHomeEntity(source);
        }

        @Override
        public CustomerHomeEntity[] newArray(int size) {
            return new CustomerHomeEntity[size];
        }
    };
}
