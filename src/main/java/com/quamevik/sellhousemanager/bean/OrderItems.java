/*
 * Carries one order record's customer, pricing, date and audit fields, and can be moved between
 * components either by Java serialization or as an Android Parcel. On the parcel path,
 * writeToParcel writes every field in a fixed sequence and the protected Parcel constructor reads
 * them back in that same sequence, with CREATOR as the entry point the platform uses to rebuild
 * instances. Both sequences must change together: inserting, removing or reordering a field on one
 * side only shifts every later read onto the wrong bytes.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderItems implements Serializable ,Parcelable{
  /**
   * Required by Parcelable; createFromParcel delegates to the Parcel constructor, and newArray
   * returns an array of nulls of the given size.
   */
  public static final Creator<OrderItems> CREATOR = new Creator<OrderItems>() {
    @Override
    public OrderItems createFromParcel(Parcel source) {
      return new OrderItems(source);
    }

    @Override
    public OrderItems[] newArray(int size) {
      return new OrderItems[size];
    }
  };

  private int overSubscriptionTime;
  private String predictSubscriptionDate;
  /**
   * Boxed so it can be null; it is parcelled with writeValue and readValue, which keep null,
   * unlike the int fields around it.
   */
  private Integer orderId;
  private String phone;
  private int customerId;
  private int intentionLevel;
  private int attention;
  private int auditStatus;
  private double deposit;
  private String customerName;
  private String room;
  private String cruxInfo;
  private int shared;
  private double finalSum;
  private String signDate;
  /**
   * Elements are CustomersListBean, which is Serializable but not Parcelable, so they travel
   * inside the parcel as serialized objects.
   */
  private List<CustomersListBean> customers;
  private int sigAuditType;
  private int sigAuditStatus;
  private int subAuditType;
  private int subAuditStatus;
  private String subscriptionDate;
  private String signedDate;
  private String predictSignDate;
  private int overSignedTime;
  private int relationship;
  private int receiveStatus;
  private int overPayAmount;
  private int overPayTime;

  public int getShared() {
    return shared;
  }

  public void setReceiveStatus(int receiveStatus) {
    this.receiveStatus = receiveStatus;
  }

  public void setShared(int shared) {
    this.shared = shared;
  }

  /**
   * Boxed overload; unlike setOrderId(int) below, it can store null, which matters for getOrderId.
   */
  public void setOrderId(Integer orderId) {
    this.orderId = orderId;
  }

  public String getPredictSignDate() {
    return predictSignDate;
  }

  public void setPredictSignDate(String predictSignDate) {
    this.predictSignDate = predictSignDate;
  }

  public String getSubscriptionDate() {
    return subscriptionDate;
  }

  public void setSubscriptionDate(String subscriptionDate) {
    this.subscriptionDate = subscriptionDate;
  }

  public int getOverSignedTime() {
    return overSignedTime;
  }

  public void setOverSignedTime(int overSignedTime) {
    this.overSignedTime = overSignedTime;
  }

  public int getRelationship() {
    return relationship;
  }

  public void setRelationship(int relationship) {
    this.relationship = relationship;
  }

  public List<CustomersListBean> getCustomers() {
    return customers;
  }

  public void setCustomers(List<CustomersListBean> customers) {
    this.customers = customers;
  }

  public void setSubAuditStatus(int subAuditStatus) {
    this.subAuditStatus = subAuditStatus;
  }

  public void setSubAuditType(int subAuditType) {
    this.subAuditType = subAuditType;
  }

  public int getSubAuditStatus() {
    return subAuditStatus;
  }

  public int getSubAuditType() {
    return subAuditType;
  }

  public String getSignDate() {
    return signDate;
  }

  public void setSignDate(String signDate) {
    this.signDate = signDate;
  }

  public void setFinalSum(double finalSum) {
    this.finalSum = finalSum;
  }

  public double getFinalSum() {
    return finalSum;
  }

  public void setSigAuditStatus(int sigAuditStatus) {
    this.sigAuditStatus = sigAuditStatus;
  }

  public void setSigAuditType(int sigAuditType) {
    this.sigAuditType = sigAuditType;
  }

  public int getSigAuditStatus() {
    return sigAuditStatus;
  }

  public int getSigAuditType() {
    return sigAuditType;
  }

  public String getSignedDate() {
    return signedDate;
  }

  public void setSignedDate(String signedDate) {
    this.signedDate = signedDate;
  }

  public int getOverPayAmount() {
    return overPayAmount;
  }

  public void setOverPayAmount(int overPayAmount) {
    this.overPayAmount = overPayAmount;
  }

  public int getReceiveStatus() {
    return receiveStatus;
  }

  public int getOverPayTime() {
    return overPayTime;
  }

  public void setOverPayTime(int overPayTime) {
    this.overPayTime = overPayTime;
  }

  public int getOverSubscriptionTime() {
    return overSubscriptionTime;
  }

  public void setOverSubscriptionTime(int overSubscriptionTime) {
    this.overSubscriptionTime = overSubscriptionTime;
  }

  public String getPredictSubscriptionDate() {
    return predictSubscriptionDate;
  }

  public void setPredictSubscriptionDate(String predictSubscriptionDate) {
    this.predictSubscriptionDate = predictSubscriptionDate;
  }

  /**
   * Unboxes the Integer field, so it throws NullPointerException while orderId is null, for
   * example on a freshly constructed instance.
   */
  public int getOrderId() {
    return orderId;
  }

  public void setOrderId(int orderId) {
    this.orderId = orderId;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public int getCustomerId() {
    return customerId;
  }

  public void setCustomerId(int customerId) {
    this.customerId = customerId;
  }

  public int getIntentionLevel() {
    return intentionLevel;
  }

  public void setIntentionLevel(int intentionLevel) {
    this.intentionLevel = intentionLevel;
  }

  public int getAttention() {
    return attention;
  }

  public void setAttention(int attention) {
    this.attention = attention;
  }

  public int getAuditStatus() {
    return auditStatus;
  }

  public void setAuditStatus(int auditStatus) {
    this.auditStatus = auditStatus;
  }

  public double getDeposit() {
    return deposit;
  }

  /**
   * Takes an int that widens to the double field, so a deposit set here is a whole number, e.g.
   * 5000 is stored as 5000.0.
   */
  public void setDeposit(int deposit) {
    this.deposit = deposit;
  }

  public String getCustomerName() {
    return customerName;
  }

  public void setCustomerName(String customerName) {
    this.customerName = customerName;
  }

  public String getRoom() {
    return room;
  }

  public void setRoom(String room) {
    this.room = room;
  }

  public String getCruxInfo() {
    return cruxInfo;
  }

  public void setCruxInfo(String cruxInfo) {
    this.cruxInfo = cruxInfo;
  }

  /**
   * Customer entry held in the customers list; it must stay Serializable for both the Java
   * serialization of OrderItems and the parcel path. customerPhone is typed Object, so whatever is
   * stored there must itself be serializable at runtime, or serialization fails with
   * NotSerializableException.
   */
  public static class CustomersListBean implements Serializable {

    private int customerId;
    private String customerName;
    private Object customerPhone;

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

    public Object getCustomerPhone() {
      return customerPhone;
    }

    public void setCustomerPhone(Object customerPhone) {
      this.customerPhone = customerPhone;
    }
  }


  /**
   * No-argument constructor; all fields keep their defaults: 0 for numbers and null for strings,
   * orderId and customers.
   */
  public OrderItems() {
  }



  /**
   * Returns 0 since no file descriptors are written into the parcel.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes fields in the exact order the Parcel constructor reads them. Strings go through
   * writeString, which accepts null.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.overSubscriptionTime);
    dest.writeString(this.predictSubscriptionDate);
    dest.writeValue(this.orderId);
    dest.writeString(this.phone);
    dest.writeInt(this.customerId);
    dest.writeInt(this.intentionLevel);
    dest.writeInt(this.attention);
    dest.writeInt(this.auditStatus);
    dest.writeDouble(this.deposit);
    dest.writeString(this.customerName);
    dest.writeString(this.room);
    dest.writeString(this.cruxInfo);
    dest.writeInt(this.shared);
    dest.writeDouble(this.finalSum);
    dest.writeString(this.signDate);
    // writeList writes the size and then each element through writeValue, so each
    // CustomersListBean is serialized on its own.
    dest.writeList(this.customers);
    dest.writeInt(this.sigAuditType);
    dest.writeInt(this.sigAuditStatus);
    dest.writeInt(this.subAuditType);
    dest.writeInt(this.subAuditStatus);
    dest.writeString(this.subscriptionDate);
    dest.writeString(this.signedDate);
    dest.writeString(this.predictSignDate);
    dest.writeInt(this.overSignedTime);
    dest.writeInt(this.relationship);
    dest.writeInt(this.receiveStatus);
    dest.writeInt(this.overPayAmount);
    dest.writeInt(this.overPayTime);
  }

  /**
   * Rebuilds an instance from a parcel produced by writeToParcel; reads must mirror that method's
   * order one for one.
   */
  protected OrderItems(Parcel in) {
    this.overSubscriptionTime = in.readInt();
    this.predictSubscriptionDate = in.readString();
    // The cast is needed because readValue returns Object; a written null comes back as null.
    this.orderId = (Integer) in.readValue(Integer.class.getClassLoader());
    this.phone = in.readString();
    this.customerId = in.readInt();
    this.intentionLevel = in.readInt();
    this.attention = in.readInt();
    this.auditStatus = in.readInt();
    this.deposit = in.readDouble();
    this.customerName = in.readString();
    this.room = in.readString();
    this.cruxInfo = in.readString();
    this.shared = in.readInt();
    this.finalSum = in.readDouble();
    this.signDate = in.readString();
    // The list is created before readList fills it, so customers is never null after unparcelling.
    // The class loader lets the bean class be resolved when its elements are deserialized.
    this.customers = new ArrayList<>();
    in.readList(this.customers, CustomersListBean.class.getClassLoader());
    this.sigAuditType = in.readInt();
    this.sigAuditStatus = in.readInt();
    this.subAuditType = in.readInt();
    this.subAuditStatus = in.readInt();
    this.subscriptionDate = in.readString();
    this.signedDate = in.readString();
    this.predictSignDate = in.readString();
    this.overSignedTime = in.readInt();
    this.relationship = in.readInt();
    this.receiveStatus = in.readInt();
    this.overPayAmount = in.readInt();
    this.overPayTime = in.readInt();
  }
}
