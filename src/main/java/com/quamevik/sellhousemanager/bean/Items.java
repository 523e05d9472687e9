/*
 * Holds one customer record made of counters, strings and viewing values, and parcels all
 * thirty-one fields. The field declarations are scattered, some below their accessors, but only
 * the order inside writeToParcel matters: the protected constructor reads that same sequence back.
 * ints go through writeInt/readInt, so an unset one returns as 0; strings go through
 * writeString/readString, so null stays null. CREATOR calls that constructor, so a new field must
 * be written and read at the same position.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 找客详情-顶部item
 */
public class Items implements Parcelable {

    /**
     * note :
     * brokerPhone :
     * referralId : 0
     * gender : 0
     * pledgedCount : 0
     * signCount : 0
     * phone2 :
     * subscriptionCount : 0
     * intentionLevel : 1
     * source : 1
     * transactionFlag : 0
     * userId :
     * customerName :
     * token :
     * protectionPeriod : 0 天
     * followContent :
     * lastcontactTime :
     * phone :
     * caseId : 0
     * idcard :
     * customerId : 0
     * attention : 0
     * relationship : 0
     * customerDemandId : 0
     * age : 0
     * cruxInfo :
     */

    private String note;
    private String brokerPhone;
    private int referralId;
    private int gender;
    private int pledgedCount;
    private int signCount;

    private String phone2;
    private int subscriptionCount;
    private int intentionLevel;
    private int source;
    private int transactionFlag;
    private String userId;
    private String customerName;
    private String token;
    /**
     * protectionPeriod is a String, so a value like the sample "0 天" carries its unit inside the
     * text rather than a number.
     */
    private String protectionPeriod;
    private String followContent;
    private String lastcontactTime;
    private String phone;
    private int caseId;
    private String idcard;
    private int customerId;
    private int attention;
    private int relationship;
    private int customerDemandId;
    private int age;
    private String cruxInfo;

    /**
     * referralCase, brokerName, followStatus, referralTime and referralnId are declared apart from
     * the main block. They are parceled last, after cruxInfo, in that order.
     */
    private String referralCase;

    /**
     * These accessors appear before brokerName's declaration below; Java allows this because field
     * order matters only for initializers.
     */
    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    private String brokerName;


    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    /**
     * followStatus is an int, so a status that was never set stays 0, and the parcel round trip
     * keeps it as 0.
     */
    private int followStatus;


    //带看信息
    public String getReferralCase() {
        return referralCase;
    }

    public void setReferralCase(String referralCase) {
        this.referralCase = referralCase;
    }

    public String getReferralTime() {
        return referralTime;
    }

    public void setReferralTime(String referralTime) {
        this.referralTime = referralTime;
    }

    /**
     * referralnId is a String field separate from the int referralId; each has its own accessors
     * and its own parcel slot.
     */
    public String getReferralnId() {
        return referralnId;
    }

    public void setReferralnId(String referralnId) {
        this.referralnId = referralnId;
    }

    private String referralTime;
    private String referralnId;


    public int getPledgedCount() {
        return pledgedCount;
    }

    public void setPledgedCount(int pledgedCount) {
        this.pledgedCount = pledgedCount;
    }

    public int getSignCount() {
        return signCount;
    }

    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }


    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public int getSubscriptionCount() {
        return subscriptionCount;
    }

    public void setSubscriptionCount(int subscriptionCount) {
        this.subscriptionCount = subscriptionCount;
    }

    public int getIntentionLevel() {
        return intentionLevel;
    }

    public void setIntentionLevel(int intentionLevel) {
        this.intentionLevel = intentionLevel;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getTransactionFlag() {
        return transactionFlag;
    }

    public void setTransactionFlag(int transactionFlag) {
        this.transactionFlag = transactionFlag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getProtectionPeriod() {
        return protectionPeriod;
    }

    public void setProtectionPeriod(String protectionPeriod) {
        this.protectionPeriod = protectionPeriod;
    }

    public String getFollowContent() {
        return followContent;
    }

    public void setFollowContent(String followContent) {
        this.followContent = followContent;
    }

    public String getLastcontactTime() {
        return lastcontactTime;
    }

    public void setLastcontactTime(String lastcontactTime) {
        this.lastcontactTime = lastcontactTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getCaseId() {
        return caseId;
    }

    public void setCaseId(int caseId) {
        this.caseId = caseId;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public int getCustomerDemandId() {
        return customerDemandId;
    }

    public void setCustomerDemandId(int customerDemandId) {
        this.customerDemandId = customerDemandId;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCruxInfo() {
        return cruxInfo;
    }

    public void setCruxInfo(String cruxInfo) {
        this.cruxInfo = cruxInfo;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    //带看经纪人信息(详情中)
    public String getBrokerPhone() {
        return brokerPhone;
    }

    public int getReferralId() {
        return referralId;
    }

    public void setBrokerPhone(String brokerPhone) {
        this.brokerPhone = brokerPhone;
    }

    public void setReferralId(int referralId) {
        this.referralId = referralId;
    }

    /**
     * Leaves the strings null and the ints 0. It is required because the Parcel constructor
     * removes the implicit default one.
     */
    public Items() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence of writes below is the wire format, and each write type must match the read
        // at the same position. Writing an int where a string is read, or the reverse, garbles
        // that field and every field after it.
        dest.writeString(this.note);
        dest.writeString(this.brokerPhone);
        dest.writeInt(this.referralId);
        dest.writeInt(this.gender);
        dest.writeInt(this.pledgedCount);
        dest.writeInt(this.signCount);
        dest.writeString(this.phone2);
        dest.writeInt(this.subscriptionCount);
        dest.writeInt(this.intentionLevel);
        dest.writeInt(this.source);
        dest.writeInt(this.transactionFlag);
        dest.writeString(this.userId);
        dest.writeString(this.customerName);
        dest.writeString(this.token);
        dest.writeString(this.protectionPeriod);
        dest.writeString(this.followContent);
        dest.writeString(this.lastcontactTime);
        dest.writeString(this.phone);
        dest.writeInt(this.caseId);
        dest.writeString(this.idcard);
        dest.writeInt(this.customerId);
        dest.writeInt(this.attention);
        dest.writeInt(this.relationship);
        dest.writeInt(this.customerDemandId);
        dest.writeInt(this.age);
        dest.writeString(this.cruxInfo);
        // The five late-declared fields are appended after cruxInfo; the constructor reads them in
        // the same order after cruxInfo.
        dest.writeString(this.referralCase);
        dest.writeString(this.brokerName);
        dest.writeInt(this.followStatus);
        dest.writeString(this.referralTime);
        dest.writeString(this.referralnId);
    }

    /**
     * Reads strictly in writeToParcel's order, one call per field, thirty-one in all.
     */
    protected Items(Parcel in) {
        this.note = in.readString();
        this.brokerPhone = in.readString();
        this.referralId = in.readInt();
        this.gender = in.readInt();
        this.pledgedCount = in.readInt();
        this.signCount = in.readInt();
        this.phone2 = in.readString();
        this.subscriptionCount = in.readInt();
        this.intentionLevel = in.readInt();
        this.source = in.readInt();
        this.transactionFlag = in.readInt();
        this.userId = in.readString();
        this.customerName = in.readString();
        this.token = in.readString();
        this.protectionPeriod = in.readString();
        this.followContent = in.readString();
        this.lastcontactTime = in.readString();
        this.phone = in.readString();
        this.caseId = in.readInt();
        this.idcard = in.readString();
        this.customerId = in.readInt();
        this.attention = in.readInt();
        this.relationship = in.readInt();
        this.customerDemandId = in.readInt();
        this.age = in.readInt();
        this.cruxInfo = in.readString();
        this.referralCase = in.readString();
        this.brokerName = in.readString();
        this.followStatus = in.readInt();
        this.referralTime = in.readString();
        this.referralnId = in.readString();
    }

    /**
     * Android rebuilds Items from a Parcel through this CREATOR, which calls the protected
     * constructor.
     */
    public static final Creator<Items> CREATOR = new Creator<Items>() {
        @Override
        public Items createFromParcel(Parcel source) {
            return new Items(source);
        }

        @Override
        public Items[] newArray(int size) {
            return new Items[size];
        }
    };
}
