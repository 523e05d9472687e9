/*
 * Holds one customer record as a mutable bean that Android can pass between components inside a
 * Parcel. Callers fill it with one of three partial constructors or with setters, and any field
 * left out keeps its Java default. Equality and hashing look only at customerId. writeToParcel and
 * the Parcel constructor walk the same field list in the same order, so the two must always be
 * changed together.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Customer implements Parcelable {

    /**
     * Kept apart from name: only name is filled by the constructors and printed by toString, while
     * both go through the parcel.
     */
    private String customerName;
    /**
     * The only identity key, used by equals and hashCode; it stays 0 unless setCustomerId or the
     * parcel sets it.
     */
    private int customerId;
    private String name;
    private int gender;
    private String mobileNo;
    private String level;
    private String desc;
    private String progress;
    private String protectDate;
    private String followDate;
    private String type;
    private int isRelationship;
    /**
     * No constructor argument sets this flag, so it starts false unless setCheck or the parcel
     * sets it.
     */
    private boolean isCheck;
    private int isCollection;
    private String room;
    private String signDate;
    private String arrears;
    private String overdue;
    private String mobileNo2;
    private String caseName;     //项目名称
    private String channel;      //来源渠道
    private String followSales;  //跟进销售
    private String intentionLevel;  //意向等级
    private String lastFollowTime;  //最后跟进时间

    private String tag;                //标签
    private String phone;      //项目联系方式
    private int demandId;        //买家需求id
    private int questionCount;  //提问数量
    private int opinionCount;   //意见数量
    private String cruxInfo;
    private int requestType;
    private int channelFlag;

    private int credentialType;   //证件类型
    private String credentialNo;     //证件号码
    private String postcode;   //邮编
    private String address;     //联系地址
    private int customerType;   //关系状态


    public int getCustomerType() {
        return customerType;
    }

    public void setCustomerType(int customerType) {
        this.customerType = customerType;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getCredentialType() {
        return credentialType;
    }

    public void setCredentialType(int credentialType) {
        this.credentialType = credentialType;
    }

    public String getCredentialNo() {
        return credentialNo;
    }

    public void setCredentialNo(String credentialNo) {
        this.credentialNo = credentialNo;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getChannelFlag() {
        return channelFlag;
    }

    public void setChannelFlag(int channelFlag) {
        this.channelFlag = channelFlag;
    }

    public String getCruxInfo() {
        return cruxInfo;
    }

    public void setCruxInfo(String cruxInfo) {
        this.cruxInfo = cruxInfo;
    }

    public void setDemandId(int demandId) {
        this.demandId = demandId;
    }

    public void setOpinionCount(int opinionCount) {
        this.opinionCount = opinionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getDemandId() {
        return demandId;
    }

    public int getOpinionCount() {
        return opinionCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobileNo2() {
        return mobileNo2;
    }

    public void setMobileNo2(String mobileNo2) {
        this.mobileNo2 = mobileNo2;
    }

    public String getCaseName() {
        return caseName;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getFollowSales() {
        return followSales;
    }

    public void setFollowSales(String followSales) {
        this.followSales = followSales;
    }

    public String getIntentionLevel() {
        return intentionLevel;
    }

    public void setIntentionLevel(String intentionLevel) {
        this.intentionLevel = intentionLevel;
    }

    public String getLastFollowTime() {
        return lastFollowTime;
    }

    public void setLastFollowTime(String lastFollowTime) {
        this.lastFollowTime = lastFollowTime;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getArrears() {
        return arrears;
    }

    public void setArrears(String arrears) {
        this.arrears = arrears;
    }

    public String getOverdue() {
        return overdue;
    }

    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getSignDate() {
        return signDate;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getProtectDate() {
        return protectDate;
    }

    public void setProtectDate(String protectDate) {
        this.protectDate = protectDate;
    }

    public String getFollowDate() {
        return followDate;
    }

    public void setFollowDate(String followDate) {
        this.followDate = followDate;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIsRelationship() {
        return isRelationship;
    }

    public void setIsRelationship(int isRelationship) {
        this.isRelationship = isRelationship;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Leaves every field at its default: null strings, 0 ints and false for isCheck.
     */
    public Customer() {
    }

    /**
     * Fills the same ten fields as the ten-argument form, plus room and requestType; every other
     * field keeps its default.
     */
    public Customer(String mobileNo, String name, String level, String type, int isRelationship, String desc, String progress, String protectDate, String followDate, int isCollection,String room,int requestType) {
        this.mobileNo = mobileNo;
        this.name = name;
        this.level = level;
        this.type = type;
        this.isRelationship = isRelationship;
        this.desc = desc;
        this.progress = progress;
        this.protectDate = protectDate;
        this.followDate = followDate;
        this.isCollection = isCollection;
        this.room = room;
        this.requestType = requestType;
    }

    /**
     * Same as the twelve-argument form without room and requestType, which stay null and 0.
     */
    public Customer(String mobileNo, String name, String level, String type, int isRelationship, String desc, String progress, String protectDate, String followDate, int isCollection) {
        this.mobileNo = mobileNo;
        this.name = name;
        this.level = level;
        this.type = type;
        this.isRelationship = isRelationship;
        this.desc = desc;
        this.progress = progress;
        this.protectDate = protectDate;
        this.followDate = followDate;
        this.isCollection = isCollection;
    }

    /**
     * Argument order differs from the other constructors: room comes before isCollection, and
     * signDate, overdue and arrears come last. Swapping two String arguments still compiles but
     * stores values in the wrong fields. protectDate, followDate, desc, progress and
     * isRelationship are left unset here.
     */
    public Customer(String mobileNo, String name, String level, String type, String room, int isCollection, String signDate, String overdue, String arrears) {
        this.mobileNo = mobileNo;
        this.name = name;
        this.level = level;
        this.type = type;
        this.isCollection = isCollection;
        this.room = room;
        this.arrears = arrears;
        this.signDate = signDate;
        this.overdue = overdue;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    /**
     * Prints only mobileNo, customerId and name; none of the other fields appear.
     */
    @Override
    public String toString() {
        return "Customer{" +
                "mobileNo='" + mobileNo + '\''+
                "customerId='" + customerId + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * getClass() rather than instanceof means a subclass instance never equals a plain Customer.
     * Only customerId is compared, so two records both built without setCustomerId (id 0) are
     * equal even when names and phones differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Customer customer = (Customer) o;

        return customerId == customer.customerId;

    }


    /**
     * Returns the id itself, which keeps it consistent with equals: equal ids give equal hashes.
     */
    @Override
    public int hashCode() {
        return customerId;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each write has a matching read at the same position in Customer(Parcel). If one list moves a
     * field without the other, every later value is read from the wrong slot. For example, moving
     * writeInt(gender) after mobileNo2 would make the reader take the gender int as the mobileNo2
     * string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.customerId);
        dest.writeInt(this.requestType);
        dest.writeString(this.level);
        dest.writeString(this.type);
        dest.writeString(this.desc);
        dest.writeString(this.mobileNo);
        dest.writeString(this.name);
        dest.writeString(this.customerName);
        dest.writeInt(this.gender);
        dest.writeString(this.mobileNo2);
        dest.writeString(this.progress);
        dest.writeString(this.protectDate);
        dest.writeString(this.followDate);
        dest.writeInt(this.isRelationship);
        dest.writeInt(this.isCollection);
        // A Parcel has no boolean writer used here, so the flag goes out as one byte, 1 or 0.
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeString(this.room);
        dest.writeString(this.signDate);
        dest.writeString(this.overdue);
        dest.writeString(this.arrears);
        dest.writeString(this.caseName);
        dest.writeString(this.channel);
        dest.writeString(this.followSales);
        dest.writeString(this.intentionLevel);
        dest.writeString(this.lastFollowTime);
        dest.writeString(this.tag);
        dest.writeString(this.phone);
        dest.writeInt(this.demandId);
        dest.writeInt(this.opinionCount);
        dest.writeInt(this.questionCount);
        dest.writeString(this.cruxInfo);
        dest.writeInt(this.channelFlag);
        dest.writeInt(this.credentialType);
        dest.writeString(this.credentialNo);
        dest.writeString(this.postcode);
        dest.writeString(this.address);
        dest.writeInt(this.customerType);
    }

    /**
     * Must read in exactly the order writeToParcel writes. In this class it is reached only
     * through CREATOR.createFromParcel.
     */
    protected Customer(Parcel in) {
        this.customerId = in.readInt();
        this.requestType = in.readInt();
        this.level = in.readString();
        this.type = in.readString();
        this.desc = in.readString();
        this.mobileNo = in.readString();
        this.name = in.readString();
        this.customerName = in.readString();
        this.gender = in.readInt();
        this.mobileNo2 = in.readString();
        this.progress = in.readString();
        this.protectDate = in.readString();
        this.followDate = in.readString();
        this.isRelationship = in.readInt();
        this.isCollection = in.readInt();
        // Any non-zero byte is read back as true.
        this.isCheck = in.readByte() != 0;
        this.room = in.readString();
        this.signDate = in.readString();
        this.overdue = in.readString();
        this.arrears = in.readString();
        this.caseName = in.readString();
        this.channel = in.readString();
        this.followSales = in.readString();
        this.intentionLevel = in.readString();
        this.lastFollowTime = in.readString();
        this.tag = in.readString();
        this.phone = in.readString();
        this.demandId = in.readInt();
        this.opinionCount = in.readInt();
        this.questionCount = in.readInt();
        this.cruxInfo = in.readString();
        this.channelFlag = in.readInt();
        this.credentialType = in.readInt();
        this.credentialNo = in.readString();
        this.postcode = in.readString();
        this.address = in.readString();
        this.customerType = in.readInt();
    }

    /**
     * Android finds this public static field named CREATOR by reflection to rebuild Customer
     * objects. newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<Customer> CREATOR = new Parcelable.Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel source) {
            return new Customer(source);
        }

        @Override
        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };
}
