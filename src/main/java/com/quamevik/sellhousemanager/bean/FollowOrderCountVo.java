/*
 * Carries thirteen nullable Integer counters and moves them across Android Parcels. Each counter
 * is boxed, so null means "not set" rather than zero. That difference survives parceling because
 * writeToParcel uses writeValue, which stores a type tag before each value. writeToParcel and the
 * Parcel constructor visit the same thirteen fields in the same order, and CREATOR calls that
 * constructor when a Parcel is read back, so the two lists must always change together.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FollowOrderCountVo implements Parcelable {

    /**
     * call : 0
     * notCallAndToPeople : 0
     * orderPledged : 0
     * orderSigned : 0
     * orderSubscrition : 0
     * returnPledged : 0
     * returnSigned : 0
     * returnSubscrition : 0
     * scanCode : 0
     * toPeople : 0
     * consignmentDoukeyCount
     * consignmentSubCount
     * consignmentSignCount
     */

    private Integer call;
    private Integer notCallAndToPeople;
    private Integer orderPledged;
    private Integer orderSigned;
    private Integer orderSubscrition;
    private Integer returnPledged;
    private Integer returnSigned;
    private Integer returnSubscrition;
    private Integer toPeople;
    private Integer scanCode;
    //委托找客
    private Integer consignmentDoukeyCount;
    private Integer consignmentSubCount;
    private Integer consignmentSignCount;

    /**
     * Returns null, not 0, when the counter was never set; a caller that unboxes the result into
     * an int gets a NullPointerException in that case.
     */
    public Integer getCall() {
        return call;
    }

    public void setCall(Integer call) {
        this.call = call;
    }

    public Integer getNotCallAndToPeople() {
        return notCallAndToPeople;
    }

    public void setNotCallAndToPeople(Integer notCallAndToPeople) {
        this.notCallAndToPeople = notCallAndToPeople;
    }

    /**
     * scanCode's accessors come early here, but the field is declared after toPeople and parceled
     * tenth, right after toPeople.
     */
    public Integer getScanCode() {
        return scanCode;
    }

    public void setScanCode(Integer scanCode) {
        this.scanCode = scanCode;
    }

    public Integer getOrderPledged() {
        return orderPledged;
    }

    public void setOrderPledged(Integer orderPledged) {
        this.orderPledged = orderPledged;
    }

    public Integer getOrderSigned() {
        return orderSigned;
    }

    public void setOrderSigned(Integer orderSigned) {
        this.orderSigned = orderSigned;
    }

    public Integer getOrderSubscrition() {
        return orderSubscrition;
    }

    public void setOrderSubscrition(Integer orderSubscrition) {
        this.orderSubscrition = orderSubscrition;
    }

    public Integer getReturnPledged() {
        return returnPledged;
    }

    public void setReturnPledged(Integer returnPledged) {
        this.returnPledged = returnPledged;
    }

    public Integer getReturnSigned() {
        return returnSigned;
    }

    public void setReturnSigned(Integer returnSigned) {
        this.returnSigned = returnSigned;
    }

    public Integer getReturnSubscrition() {
        return returnSubscrition;
    }

    public void setReturnSubscrition(Integer returnSubscrition) {
        this.returnSubscrition = returnSubscrition;
    }

    public Integer getToPeople() {
        return toPeople;
    }

    public void setToPeople(Integer toPeople) {
        this.toPeople = toPeople;
    }

    public Integer getConsignmentDoukeyCount() {
        return consignmentDoukeyCount;
    }

    public void setConsignmentDoukeyCount(Integer consignmentDoukeyCount) {
        this.consignmentDoukeyCount = consignmentDoukeyCount;
    }

    public void setConsignmentSubCount(Integer consignmentSubCount) {
        this.consignmentSubCount = consignmentSubCount;
    }

    public void setConsignmentSignCount(Integer consignmentSignCount) {
        this.consignmentSignCount = consignmentSignCount;
    }

    public Integer getConsignmentSubCount() {
        return consignmentSubCount;
    }

    public Integer getConsignmentSignCount() {
        return consignmentSignCount;
    }

    /**
     * Leaves every counter null. An explicit no-arg constructor is needed because declaring the
     * Parcel constructor removes the implicit default one.
     */
    public FollowOrderCountVo() {
    }

    @Override
    public int describeContents() {
        // 0 means none of the parceled values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format, because the Parcel constructor reads by position.
        // If a line is inserted or moved here without the same change there, every later field
        // lands in the wrong variable.
        dest.writeValue(this.call);
        dest.writeValue(this.notCallAndToPeople);
        dest.writeValue(this.orderPledged);
        dest.writeValue(this.orderSigned);
        dest.writeValue(this.orderSubscrition);
        dest.writeValue(this.returnPledged);
        dest.writeValue(this.returnSigned);
        dest.writeValue(this.returnSubscrition);
        dest.writeValue(this.toPeople);
        dest.writeValue(this.scanCode);
        // The three consignment counters are written last. A new field can be appended after them
        // on both sides without moving the earlier positions.
        dest.writeValue(this.consignmentDoukeyCount);
        dest.writeValue(this.consignmentSubCount);
        dest.writeValue(this.consignmentSignCount);
    }

    protected FollowOrderCountVo(Parcel in) {
        // readValue returns an Integer or null according to the tag that writeValue stored. For
        // example, a null call comes back as null rather than 0. The cast holds only while this
        // slot matches the one written.
        this.call = (Integer) in.readValue(Integer.class.getClassLoader());
        this.notCallAndToPeople = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderPledged = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderSigned = (Integer) in.readValue(Integer.class.getClassLoader());
        this.orderSubscrition = (Integer) in.readValue(Integer.class.getClassLoader());
        this.returnPledged = (Integer) in.readValue(Integer.class.getClassLoader());
        this.returnSigned = (Integer) in.readValue(Integer.class.getClassLoader());
        this.returnSubscrition = (Integer) in.readValue(Integer.class.getClassLoader());
        this.toPeople = (Integer) in.readValue(Integer.class.getClassLoader());
        this.scanCode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.consignmentDoukeyCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.consignmentSubCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.consignmentSignCount = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android finds this public static field by the name CREATOR and uses it to rebuild instances,
     * for example when the object travels in an Intent or Bundle.
     */
    public static final Creator<FollowOrderCountVo> CREATOR = new Creator<FollowOrderCountVo>() {
        @Override
        public FollowOrderCountVo createFromParcel(Parcel source) {
            return new FollowOrderCountVo(source);
        }

        @Override
        public FollowOrderCountVo[] newArray(int size) {
            // Returns an array of the requested length with every slot null; Parcel uses it when
            // reading arrays of this type.
            return new FollowOrderCountVo[size];
        }
    };
}
