/*
 * Carries the figures behind the home page so they can pass between Android components as a
 * Parcelable. These are follow-up and commission counts, sales and payback targets and rates,
 * per-period follow-order counts, a user card, case-site sales info and activity entries. Getters
 * and setters only store and return fields. writeToParcel and the Parcel constructor must visit
 * the fields in exactly the same order with matching write/read calls, because a Parcel is read
 * positionally. CREATOR is the entry point Android uses to rebuild instances from that stream.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import com.quamevik.sellhousemanager.ui.fragment.new_home_page.OperateActivityAppVo;

/**
 * 描述：首页vo类
 */

public class PlatWorkSpaceVo implements Parcelable {
    /**
     * Count fields are boxed Integer and may be null; writeValue/readValue carry a null through
     * the parcel, which a plain int write could not.
     */
    private Integer needFillData;//需填写数据
    private Integer visitForToday;//今日上门
    private Integer timeForRecycle;//待回收客户
    private Integer threeDaySign;//待签约/回访小于/等于三天
    private Integer newAllocated;//新分配客户
    private Integer timeForVisit;//待上门客户
    private Integer overtimeForFollow;//超期未回访
    private Integer overduePay;//逾期未收佣金
    private Integer threeDayPay;//待收佣金/回访小于/等于三天
    private Integer threeDaySubscription;//待签认购书/回访小于/等于三天
    private Integer overdueSubscription;//逾期未签认购书
    private Integer overdueSign;//逾期未签约
    private CaseSaleInfo caseSaleInfo;//案场销售信息
    private UserCardVo userCard;
    private OperateActivityAppVo[] activityApps;//活动

    private FollowOrderCountVo today;
    private FollowOrderCountVo thisWeek;
    private FollowOrderCountVo thisMonth;

    /**
     * Targets and rates are typed as Number, so their concrete class is whatever was assigned; the
     * parcel stores them by Java serialization, which keeps that class and allows null.
     */
    private Number backTarget;//回款目标
    private Number saleTarget;//销售目标
    private Number backTargetThisMonth;//本月回款目标
    private Number saleTargetThisMonth;//本月销售目标
    private Number payCompleteRate;//回款进度
    private Number goalCompleteRate;//目标完成率
    private String thisMonthName;//月份名称
    /**
     * caseSaleInfo and the twelve counts above have getters but no setters here, so inside this
     * class only the Parcel constructor assigns them.
     */
    public CaseSaleInfo getCaseSaleInfo() {
        return caseSaleInfo;
    }

    public Integer getNeedFillData() {
        return needFillData;
    }

    public Integer getNewAllocated() {
        return newAllocated;
    }

    public Integer getOverduePay() {
        return overduePay;
    }

    public Integer getOverdueSign() {
        return overdueSign;
    }

    public Integer getOverdueSubscription() {
        return overdueSubscription;
    }

    public Integer getOvertimeForFollow() {
        return overtimeForFollow;
    }

    public Integer getThreeDayPay() {
        return threeDayPay;
    }

    public Integer getThreeDaySign() {
        return threeDaySign;
    }

    public Integer getThreeDaySubscription() {
        return threeDaySubscription;
    }

    public Integer getTimeForRecycle() {
        return timeForRecycle;
    }

    public Integer getTimeForVisit() {
        return timeForVisit;
    }

    public Integer getVisitForToday() {
        return visitForToday;
    }

    public UserCardVo getUserCard() {
        return userCard;
    }

    public void setUserCard(UserCardVo userCard) {
        this.userCard = userCard;
    }

    public OperateActivityAppVo[] getActivityApps() {
        return activityApps;
    }

    public void setActivityApps(OperateActivityAppVo[] activityApps) {
        this.activityApps = activityApps;
    }

    public FollowOrderCountVo getToday() {
        return today;
    }

    public void setToday(FollowOrderCountVo today) {
        this.today = today;
    }

    public FollowOrderCountVo getThisWeek() {
        return thisWeek;
    }

    public void setThisWeek(FollowOrderCountVo thisWeek) {
        this.thisWeek = thisWeek;
    }

    public FollowOrderCountVo getThisMonth() {
        return thisMonth;
    }

    public void setThisMonth(FollowOrderCountVo thisMonth) {
        this.thisMonth = thisMonth;
    }

    public Number getBackTarget() {
        return backTarget;
    }

    public void setBackTarget(Number backTarget) {
        this.backTarget = backTarget;
    }

    public Number getBackTargetThisMonth() {
        return backTargetThisMonth;
    }

    public void setBackTargetThisMonth(Number backTargetThisMonth) {
        this.backTargetThisMonth = backTargetThisMonth;
    }

    public Number getGoalCompleteRate() {
        return goalCompleteRate;
    }

    public void setGoalCompleteRate(Number goalCompleteRate) {
        this.goalCompleteRate = goalCompleteRate;
    }

    public Number getPayCompleteRate() {
        return payCompleteRate;
    }

    public void setPayCompleteRate(Number payCompleteRate) {
        this.payCompleteRate = payCompleteRate;
    }

    public Number getSaleTarget() {
        return saleTarget;
    }

    public void setSaleTarget(Number saleTarget) {
        this.saleTarget = saleTarget;
    }

    public Number getSaleTargetThisMonth() {
        return saleTargetThisMonth;
    }

    public void setSaleTargetThisMonth(Number saleTargetThisMonth) {
        this.saleTargetThisMonth = saleTargetThisMonth;
    }

    public String getThisMonthName() {
        return thisMonthName;
    }

    public void setThisMonthName(String thisMonthName) {
        this.thisMonthName = thisMonthName;
    }

    /**
     * Leaves every field null, counts included, so callers must null-check before unboxing a count
     * or reading the activity array.
     */
    public PlatWorkSpaceVo() {

    }

    @Override
    public int describeContents() {
        // Returning 0 marks no file descriptors among this object's marshalled contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor. userCard sits between
        // threeDayPay and threeDaySign, not in declaration order. Adding, removing or moving a
        // write without the matching read shifts every later field.
        dest.writeParcelable(this.caseSaleInfo, flags);
        // writeValue prefixes a type tag, so a null Integer comes back as null rather than 0.
        dest.writeValue(this.needFillData);
        dest.writeValue(this.newAllocated);
        dest.writeValue(this.overduePay);
        dest.writeValue(this.overdueSign);
        dest.writeValue(this.overdueSubscription);
        dest.writeValue(this.overtimeForFollow);
        dest.writeValue(this.threeDayPay);
        dest.writeParcelable(this.userCard, flags);
        dest.writeValue(this.threeDaySign);
        dest.writeValue(this.threeDaySubscription);
        dest.writeValue(this.timeForRecycle);
        dest.writeValue(this.timeForVisit);
        dest.writeValue(this.visitForToday);
        // writeParcelable records the class name so the reader can find that type's CREATOR; a
        // null period object is written as null and read back as null.
        dest.writeParcelable(this.today, flags);
        dest.writeParcelable(this.thisWeek, flags);
        dest.writeParcelable(this.thisMonth, flags);
        // writeSerializable needs the runtime Number to be Serializable; Integer, Long, Double and
        // BigDecimal all are.
        dest.writeSerializable(this.backTarget);
        dest.writeSerializable(this.backTargetThisMonth);
        dest.writeSerializable(this.goalCompleteRate);
        dest.writeSerializable(this.payCompleteRate);
        dest.writeSerializable(this.saleTarget);
        dest.writeSerializable(this.saleTargetThisMonth);
        dest.writeString(this.thisMonthName);
        // writeArray writes each element as a generic value, so the reading side gets back an
        // Object[] rather than an OperateActivityAppVo[].
        dest.writeArray(this.activityApps);
    }

    /**
     * Reads fields in the same sequence writeToParcel wrote them. Each class loader passed in lets
     * the Parcel resolve the concrete class of the stored value.
     */
    protected PlatWorkSpaceVo(Parcel in) {
        this.caseSaleInfo = in.readParcelable(CaseSaleInfo.class.getClassLoader());
        this.needFillData = (Integer) in.readValue(Integer.class.getClassLoader());
        this.newAllocated = (Integer) in.readValue(Integer.class.getClassLoader());
        this.overduePay = (Integer) in.readValue(Integer.class.getClassLoader());
        this.overdueSign = (Integer) in.readValue(Integer.class.getClassLoader());
        this.overdueSubscription = (Integer) in.readValue(Integer.class.getClassLoader());
        this.overtimeForFollow = (Integer) in.readValue(Integer.class.getClassLoader());
        this.threeDayPay = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userCard = in.readParcelable(UserCardVo.class.getClassLoader());
        this.threeDaySign = (Integer) in.readValue(Integer.class.getClassLoader());
        this.threeDaySubscription = (Integer) in.readValue(Integer.class.getClassLoader());
        this.timeForRecycle = (Integer) in.readValue(Integer.class.getClassLoader());
        this.timeForVisit = (Integer) in.readValue(Integer.class.getClassLoader());
        this.visitForToday = (Integer) in.readValue(Integer.class.getClassLoader());
        this.today = in.readParcelable(FollowOrderCountVo.class.getClassLoader());
        this.thisWeek = in.readParcelable(FollowOrderCountVo.class.getClassLoader());
        this.thisMonth = in.readParcelable(FollowOrderCountVo.class.getClassLoader());
        this.backTarget = (Number) in.readSerializable();
        this.backTargetThisMonth = (Number) in.readSerializable();
        this.goalCompleteRate = (Number) in.readSerializable();
        this.payCompleteRate = (Number) in.readSerializable();
        this.saleTarget = (Number) in.readSerializable();
        this.saleTargetThisMonth = (Number) in.readSerializable();
        this.thisMonthName = in.readString();
        Object[] activityArray = in.readArray(OperateActivityAppVo.class.getClassLoader());
        // Casting the Object[] straight to OperateActivityAppVo[] would throw ClassCastException,
        // so the elements are copied into a new array of the right type. A null array stays null
        // and an empty one becomes an empty typed array.
        this.activityApps = activityArray == null ? null : Arrays.copyOf(activityArray, activityArray.length, OperateActivityAppVo[].class);
    }

    /**
     * Android looks up this public static CREATOR field by name to unmarshal PlatWorkSpaceVo
     * values, including arrays of them through newArray.
     */
    public static final Creator<PlatWorkSpaceVo> CREATOR = new Creator<PlatWorkSpaceVo>() {
        @Override
        public PlatWorkSpaceVo createFromParcel(Parcel source) {
            return new PlatWorkSpaceVo(source);
        }

        @Override
        public PlatWorkSpaceVo[] newArray(int size) {
            // Only allocates the array; every slot starts null.
            return new PlatWorkSpaceVo[size];
        }
    };
}
