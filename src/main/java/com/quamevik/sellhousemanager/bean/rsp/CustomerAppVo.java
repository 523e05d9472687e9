/*
 * Describes one customer entry with identity, contact, demand and channel details, and lets it
 * travel between Android components as a Parcelable. Every field is a plain value with direct
 * accessors. writeToParcel and the Parcel constructor carry all twenty-two fields in one shared
 * order that differs from declaration order, so the two methods must be kept in step.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 客户对象
 */
public class CustomerAppVo implements Parcelable {
    /**
     * Declared first but parceled eighteenth, after userId; only its parcel position matters for
     * reading it back.
     */
    private int intentionProduct;

    private int age;//年龄
    private int attention;//关注词特征编号
    private int caseId;//楼盘编号
    private int customerDemandId;//客户需求编号
    private int customerId;//客户编号
    private String customerName;//客户姓名
    private int gender;//性别：0男，1女
    private String headerImg;//头像
    private String idcard;//身份证
    private int intentionLevel;//意向等级
    private String note;//备注
    private String phone;//电话
    private String phone2;
    /**
     * Stored as the raw int code, and nothing here checks it against the listed values, so an
     * unlisted code such as 2 passes through unchanged.
     */
    private int relationship;//与买房人关系0非亲属1子女3配偶4父母5父女6母女7父子8母子9爷孙女10爷孙子11外孙女12外孙子
    private int source;//客源
    private String token;
    private String userId;
    /**
     * Raw int with no check limiting it to the two listed values, and its default of 0 matches
     * neither.
     */
    private int channelFlag;//1产品渠道 2线下渠道


    public void setChannelFlag(int channelFlag) {
        this.channelFlag = channelFlag;
    }

    public int getChannelFlag() {
        return channelFlag;
    }

    public int getIntentionProduct() {
        return intentionProduct;
    }

    public void setIntentionProduct(int intentionProduct) {
        this.intentionProduct = intentionProduct;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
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

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public int getIntentionLevel() {
        return intentionLevel;
    }

    public void setIntentionLevel(int intentionLevel) {
        this.intentionLevel = intentionLevel;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFamilies() {
        return families;
    }

    public void setFamilies(String families) {
        this.families = families;
    }

    public int getIsOversea() {
        return isOversea;
    }

    public void setIsOversea(int isOversea) {
        this.isOversea = isOversea;
    }

    /**
     * Kept as free text rather than a number. Like isOversea, it is declared after its accessors,
     * which Java allows without effect.
     */
    private String families;//关注级别
    private int isOversea;//是否是海外渠道(1为是)

    /**
     * Leaves every int at zero and every String null; the fields are filled through setters
     * afterwards.
     */
    public CustomerAppVo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }


    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * Parceled twenty-first, between families and isOversea, and read back at the same spot in the
     * Parcel constructor.
     */
    private int channelId;//渠道Id


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.age);
        dest.writeInt(this.attention);
        dest.writeInt(this.caseId);
        dest.writeInt(this.customerDemandId);
        dest.writeInt(this.customerId);
        dest.writeString(this.customerName);
        dest.writeInt(this.gender);
        dest.writeString(this.headerImg);
        dest.writeString(this.idcard);
        dest.writeInt(this.intentionLevel);
        dest.writeString(this.note);
        dest.writeString(this.phone);
        dest.writeString(this.phone2);
        dest.writeInt(this.relationship);
        dest.writeInt(this.source);
        dest.writeString(this.token);
        dest.writeString(this.userId);
        dest.writeInt(this.intentionProduct);
        dest.writeInt(this.channelFlag);
        dest.writeString(this.families);
        dest.writeInt(this.channelId);
        dest.writeInt(this.isOversea);

    }

    /**
     * Mirrors writeToParcel line for line; strings written as null come back as null.
     */
    protected CustomerAppVo(Parcel in) {
        this.age = in.readInt();
        this.attention = in.readInt();
        this.caseId = in.readInt();
        this.customerDemandId = in.readInt();
        this.customerId = in.readInt();
        this.customerName = in.readString();
        this.gender = in.readInt();
        this.headerImg = in.readString();
        this.idcard = in.readString();
        this.intentionLevel = in.readInt();
        this.note = in.readString();
        this.phone = in.readString();
        this.phone2 = in.readString();
        this.relationship = in.readInt();
        this.source = in.readInt();
        this.token = in.readString();
        this.userId = in.readString();
        this.intentionProduct = in.readInt();
        this.channelFlag = in.readInt();
        this.families = in.readString();
        this.channelId = in.readInt();
        this.isOversea = in.readInt();
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray gives an array of nulls
     * of the given size.
     */
    public static final Parcelable.Creator<CustomerAppVo> CREATOR = new Parcelable.Creator<CustomerAppVo>() {
        @Override
        public CustomerAppVo createFromParcel(Parcel source) {
            return new CustomerAppVo(source);
        }

        @Override
        public CustomerAppVo[] newArray(int size) {
            return new CustomerAppVo[size];
        }
    };
}
