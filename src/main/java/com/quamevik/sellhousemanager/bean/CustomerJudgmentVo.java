/*
 * Carries one customer-judgment record whose numeric fields are boxed Integers, so null can be
 * told apart from 0. Writing and reading the parcel both use the same field order. The three
 * Integer fields go through writeValue/readValue, which keep null, while the String fields go
 * through writeString/readString. flag, headImgUrl, name, nickName and openid have getters but no
 * setters, so within this class only the Parcel constructor assigns them.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerJudgmentVo  implements Parcelable {

    /**
     * The Integer fields default to null, not 0, until a setter or the parcel fills them.
     */
    private Integer caseId;
    private Integer isJudge;
    private String phone;
    private Integer flag;
    private String headImgUrl;
    private String name;
    private String nickName;
    private String openid;

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenid() {
        return openid;
    }

    public Integer getCaseId() {
        return caseId;
    }

    public void setCaseId(Integer caseId) {
        this.caseId = caseId;
    }

    public Integer getIsJudge() {
        return isJudge;
    }

    public void setIsJudge(Integer isJudge) {
        this.isJudge = isJudge;
    }

    public String getPhone() {
        return phone;
    }

    public Integer getFlag() {
        return flag;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag before the value, so a null Integer survives the round
        // trip as null instead of turning into 0.
        dest.writeValue(this.caseId);
        dest.writeValue(this.isJudge);
        dest.writeString(this.phone);
        dest.writeValue(this.flag);
        dest.writeString(this.headImgUrl);
        dest.writeString(this.name);
        dest.writeString(this.nickName);
        dest.writeString(this.openid);
    }

    public CustomerJudgmentVo() {
    }

    /**
     * The order here must match writeToParcel exactly: three readValue calls at positions 1, 2 and
     * 4, with readString at the other positions.
     */
    protected CustomerJudgmentVo(Parcel in) {
        // readValue returns whatever writeValue stored, either an Integer or null, so the cast
        // never meets another type when the parcel came from writeToParcel.
        this.caseId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isJudge = (Integer) in.readValue(Integer.class.getClassLoader());
        this.phone = in.readString();
        this.flag = (Integer) in.readValue(Integer.class.getClassLoader());
        this.headImgUrl = in.readString();
        this.name = in.readString();
        this.nickName = in.readString();
        this.openid = in.readString();
    }

    /**
     * Android reads this CREATOR field when it rebuilds the object from a parcel. newArray returns
     * a null-filled array.
     */
    public static final Parcelable.Creator<CustomerJudgmentVo> CREATOR = new Parcelable.Creator<CustomerJudgmentVo>() {
        @Override
        public CustomerJudgmentVo createFromParcel(Parcel source) {
            return new CustomerJudgmentVo(source);
        }

        @Override
        public CustomerJudgmentVo[] newArray(int size) {
            return new CustomerJudgmentVo[size];
        }
    };
}
