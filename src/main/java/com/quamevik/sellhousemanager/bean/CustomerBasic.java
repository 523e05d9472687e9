/*
 * Carries one customer's record (ids, contact details, credential data, follow-up and intention
 * flags) as plain fields with getters and setters, and implements Android's Parcelable so it can
 * be passed between components. writeToParcel flattens all 25 fields in one fixed order, the
 * protected Parcel constructor reads them back in that same order, and CREATOR is the entry point
 * the framework uses to rebuild instances. The field order of those two methods is a shared
 * format, so any new field must be added at the same position in both.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerBasic implements Parcelable {

    private int attention;
    private int call;
    private int caseId;
    private int customerDemandId;
    private int customerId;
    private String description;
    private int gender;
    private String headPortrait;
    private int intentionLevel;
    private String keyInfo;
    private String name;
    private int notCallAndToPeople;
    private String phone;
    private int relationship;
    private int source;
    private int toPeople;
    private String workNo;
    private String intentionProduct;
    private int followStatus;
    private int updateFlag;
    private int credentialType; //证件类型
    private String credentialNo;  //证件号
    private String postcode; //邮编
    private String address; //联系地址
    /**
     * Has a getter but no setter, so in the code shown it gets a value only from the Parcel
     * constructor and otherwise stays 0.
     */
    private int channelFlag;




    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public int getChannelFlag() {
        return channelFlag;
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

    public int getCredentialType() {
        return credentialType;
    }

    public void setCredentialType(int credentialType) {
        this.credentialType = credentialType;
    }

    public int getUpdateFlag() {
        return updateFlag;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    public String getIntentionProduct() {
        return intentionProduct;
    }

    public void setIntentionProduct(String intentionProduct) {
        this.intentionProduct = intentionProduct;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public int getCall() {
        return call;
    }

    public void setCall(int call) {
        this.call = call;
    }

    public int getCaseId() {
        return caseId;
    }

    public void setCaseId(int caseId) {
        this.caseId = caseId;
    }

    public int getCustomerDemandId() {
        return customerDemandId;
    }

    public void setCustomerDemandId(int customerDemandId) {
        this.customerDemandId = customerDemandId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public int getIntentionLevel() {
        return intentionLevel;
    }

    public void setIntentionLevel(int intentionLevel) {
        this.intentionLevel = intentionLevel;
    }

    public String getKeyInfo() {
        return keyInfo;
    }

    public void setKeyInfo(String keyInfo) {
        this.keyInfo = keyInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNotCallAndToPeople() {
        return notCallAndToPeople;
    }

    public void setNotCallAndToPeople(int notCallAndToPeople) {
        this.notCallAndToPeople = notCallAndToPeople;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getToPeople() {
        return toPeople;
    }

    public void setToPeople(int toPeople) {
        this.toPeople = toPeople;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    /**
     * Leaves every int at 0 and every String null; declaring the Parcel constructor removes Java's
     * implicit no-arg constructor, so this one is needed for plain construction.
     */
    public CustomerBasic() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, which is the only case Parcelable
        // flags here.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence is the wire format: int, int, int, int, int, String, and so on. The
        // reader has no field names, so if, for example, gender were written before description,
        // the constructor would read gender's slot as a String and every later field would be
        // shifted.
        dest.writeInt(this.attention);
        dest.writeInt(this.call);
        dest.writeInt(this.caseId);
        dest.writeInt(this.customerDemandId);
        dest.writeInt(this.customerId);
        // Parcel.writeString accepts null, and readString returns null for it, so unset String
        // fields survive the round trip as null.
        dest.writeString(this.description);
        dest.writeInt(this.gender);
        dest.writeString(this.headPortrait);
        dest.writeInt(this.intentionLevel);
        dest.writeString(this.keyInfo);
        dest.writeString(this.name);
        dest.writeInt(this.notCallAndToPeople);
        dest.writeString(this.phone);
        dest.writeInt(this.relationship);
        dest.writeInt(this.source);
        dest.writeInt(this.toPeople);
        dest.writeString(this.workNo);
        dest.writeString(this.intentionProduct);
        dest.writeInt(this.followStatus);
        dest.writeInt(this.updateFlag);
        dest.writeInt(this.credentialType);
        dest.writeString(this.credentialNo);
        dest.writeString(this.postcode);
        dest.writeString(this.address);
        // Written last; new fields are safest appended after this line, with a matching read
        // appended after the last read in the constructor.
        dest.writeInt(this.channelFlag);
    }

    /**
     * Each read must match writeToParcel in position and type (readInt for writeInt, readString
     * for writeString); the order of the field declarations does not matter here.
     */
    protected CustomerBasic(Parcel in) {
        this.attention = in.readInt();
        this.call = in.readInt();
        this.caseId = in.readInt();
        this.customerDemandId = in.readInt();
        this.customerId = in.readInt();
        this.description = in.readString();
        this.gender = in.readInt();
        this.headPortrait = in.readString();
        this.intentionLevel = in.readInt();
        this.keyInfo = in.readString();
        this.name = in.readString();
        this.notCallAndToPeople = in.readInt();
        this.phone = in.readString();
        this.relationship = in.readInt();
        this.source = in.readInt();
        this.toPeople = in.readInt();
        this.workNo = in.readString();
        this.intentionProduct = in.readString();
        this.followStatus = in.readInt();
        this.updateFlag = in.readInt();
        this.credentialType = in.readInt();
        this.credentialNo = in.readString();
        this.postcode = in.readString();
        this.address = in.readString();
        // Reads the only source of channelFlag in the code shown, since no setter exists.
        this.channelFlag = in.readInt();

    }

    /**
     * Parcelable requires a public static field named exactly CREATOR; the framework looks it up
     * by that name when unparcelling, so renaming it breaks reading.
     */
    public static final Parcelable.Creator<CustomerBasic> CREATOR = new Parcelable.Creator<CustomerBasic>() {
        @Override
        public CustomerBasic createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which consumes the fields from the parcel's
            // current position.
            return new CustomerBasic(source);
        }

        @Override
        public CustomerBasic[] newArray(int size) {
            // Returns an array of nulls of the given length, used when a Parcel reads back a typed
            // array of this class.
            return new CustomerBasic[size];
        }
    };
}
