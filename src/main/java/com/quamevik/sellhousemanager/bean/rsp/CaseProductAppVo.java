/*
 * Represents one product rule in a list, pairing display state (expanded and checked flags) with
 * reward and commission text and a rule number. It can be passed between Android components
 * through Parcelable. Writing and reading use the same fixed order of seven values: six strings,
 * then the int rule number.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 列表对象
 */
public class CaseProductAppVo implements Parcelable {


    /**
     * Only screen state: neither this nor isCheck is written to the parcel, so an object rebuilt
     * from a parcel starts with both false.
     */
    private boolean isExpand;//true-展开,false-收回

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    private boolean isCheck;//是否选中,有的规则可以一起选

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    private String award;//报备奖励
    private String awardExplain;//报备奖励说明
    private String brokerageExplain;//提佣说明
    private String commissionType;//报备结构
    private String endDate;//结束日期
    private String productName;//产品名称
    private int ruleId;//规则编号

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getAwardExplain() {
        return awardExplain;
    }

    public void setAwardExplain(String awardExplain) {
        this.awardExplain = awardExplain;
    }

    public String getBrokerageExplain() {
        return brokerageExplain;
    }

    public void setBrokerageExplain(String brokerageExplain) {
        this.brokerageExplain = brokerageExplain;
    }

    public String getCommissionType() {
        return commissionType;
    }

    public void setCommissionType(String commissionType) {
        this.commissionType = commissionType;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.award);
        dest.writeString(this.awardExplain);
        dest.writeString(this.brokerageExplain);
        dest.writeString(this.commissionType);
        dest.writeString(this.endDate);
        dest.writeString(this.productName);
        dest.writeInt(this.ruleId);
    }

    public CaseProductAppVo() {
    }

    /**
     * Reads values in the order writeToParcel wrote them; a mismatch would assign each later value
     * to the wrong field.
     */
    protected CaseProductAppVo(Parcel in) {
        this.award = in.readString();
        this.awardExplain = in.readString();
        this.brokerageExplain = in.readString();
        this.commissionType = in.readString();
        this.endDate = in.readString();
        this.productName = in.readString();
        this.ruleId = in.readInt();
    }

    /**
     * The Android framework uses this to rebuild instances and typed arrays; newArray returns an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<CaseProductAppVo> CREATOR =
            new Parcelable.Creator<CaseProductAppVo>() {
                @Override
                public CaseProductAppVo createFromParcel(Parcel source) {
                    return new CaseProductAppVo(source);
                }

                @Override
                public CaseProductAppVo[] newArray(int size) {
                    return new CaseProductAppVo[size];
                }
            };
}
