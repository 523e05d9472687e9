/*
 * Carries one customer's record, including the cases linked to it, so it can be passed between
 * Android components as a Parcelable. writeToParcel writes the fields one after another, and the
 * Parcel constructor reads them back in exactly that order. CREATOR is the entry point Android
 * uses to rebuild an instance, and it calls that constructor. The nested caseVo array is written
 * and rebuilt through CustomerCaseVo's own Parcelable support.
 */
package com.quamevik.sellhousemanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 客户详情
 */
public class CustomerAscriptionVo implements Parcelable {

    private int customerId; /** 客户唯一标识*/
    /**
     * This is the only field without its own comment, but it is parcelled like the others, as the
     * second int.
     */
    private int customerDemandId;
    private String customerName; /** 姓名*/
    private String phone; /** 电话*/
    private int gender; /** 性别* */
    private int source; /** 客户来源*/
    private int caseId; /** 	所属楼盘案场id*/
    private String brokerId; /** 所属经纪人工号*/
    private String brokerName; /** 所属经纪人姓名*/
    private String createDate; /** 创建时间*/
    private int type; /** 用户类型* */
    private int intentionLevel; /** 意向等级* **/
    private String transctionStatus;   /*成交状态**/
    /**
     * Each element must be a CustomerCaseVo, because reading it back uses that class's CREATOR. A
     * null array survives the round trip as null.
     */
    private CustomerCaseVo[] caseVo;  /*案场信息*/

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public int getCustomerDemandId() {
        return customerDemandId;
    }

    public void setCustomerDemandId(int customerDemandId) {
        this.customerDemandId = customerDemandId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getCaseId() {
        return caseId;
    }

    public void setCaseId(int caseId) {
        this.caseId = caseId;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIntentionLevel() {
        return intentionLevel;
    }

    public void setIntentionLevel(int intentionLevel) {
        this.intentionLevel = intentionLevel;
    }

    public String getTransctionStatus() {
        return transctionStatus;
    }

    public void setTransctionStatus(String transctionStatus) {
        this.transctionStatus = transctionStatus;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to its elements show up in this
     * object.
     */
    public CustomerCaseVo[] getCaseVo() {
        return caseVo;
    }

    public void setCaseVo(CustomerCaseVo[] caseVo) {
        this.caseVo = caseVo;
    }

    /**
     * Leaves every int at 0 and every String and the array at null until the setters are called.
     */
    public CustomerAscriptionVo() {

    }

    @Override
    public int describeContents() {
        // 0 means the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is int, int, String, String, int, int, int, String, String, String, int,
        // int, String, then the typed array. The Parcel constructor must read in the same order.
        // Adding or moving a field in only one place shifts every later value into the wrong
        // field.
        dest.writeInt(this.customerId);
        dest.writeInt(this.customerDemandId);
        dest.writeString(this.customerName);
        dest.writeString(this.phone);
        dest.writeInt(this.gender);
        dest.writeInt(this.source);
        dest.writeInt(this.caseId);
        dest.writeString(this.brokerId);
        dest.writeString(this.brokerName);
        dest.writeString(this.createDate);
        dest.writeInt(this.type);
        dest.writeInt(this.intentionLevel);
        dest.writeString(this.transctionStatus);
        // The flags are passed on to each element's own writeToParcel.
        dest.writeTypedArray(this.caseVo, flags);
    }

    protected CustomerAscriptionVo(Parcel in) {
        this.customerId = in.readInt();
        this.customerDemandId = in.readInt();
        this.customerName = in.readString();
        this.phone = in.readString();
        this.gender = in.readInt();
        this.source = in.readInt();
        this.caseId = in.readInt();
        this.brokerId = in.readString();
        this.brokerName = in.readString();
        this.createDate = in.readString();
        this.type = in.readInt();
        this.intentionLevel = in.readInt();
        this.transctionStatus = in.readString();
        // createTypedArray builds each element with CustomerCaseVo.CREATOR and returns null when a
        // null array was written.
        this.caseVo = in.createTypedArray(CustomerCaseVo.CREATOR);
    }

    /**
     * Android finds this field by reflection, so it must stay public, static, final and named
     * CREATOR.
     */
    public static final Creator<CustomerAscriptionVo> CREATOR = new Creator<CustomerAscriptionVo>() {
        @Override
        public CustomerAscriptionVo createFromParcel(Parcel source) {
            return new CustomerAscriptionVo(source);
        }

        @Override
        public CustomerAscriptionVo[] newArray(int size) {
            // The array holds size null slots that the caller fills.
            return new CustomerAscriptionVo[size];
        }
    };

}
