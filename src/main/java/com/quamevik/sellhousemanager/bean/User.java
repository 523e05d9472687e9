/*
 * Holds the signed-in broker's profile: identity, current case and city, contact details, session
 * token and two int flags. It is filled through the no-argument constructor and setters, and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor walk
 * the fourteen fields in one fixed order, and CREATOR sends unparceling to that constructor.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录用户（fastjson 解析，需要无参构造和 setter）
 */
public class User implements Parcelable {

    private String userId;//工号
    private String userName;
    private int caseId;//当前案场id
    private String caseName;
    private String phone;
    /**
     * The session token is written into the parcel like every other field, so it travels wherever
     * a User is put into an Intent or Bundle.
     */
    private String token;
    private String headerImg;//头像
    private String declaration;//个人宣言
    private String email;
    private String wechat;
    private int cityId;
    private String cityName;
    /**
     * Kept as an int rather than a boolean; the field comment says it marks whether exclusive
     * sales is on, and 0 is also what a field that was never set holds.
     */
    private int isExclusiveSale;//是否开启独家销售
    private int isFixPwd;//是否已修改初始密码

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getCaseId() {
        return caseId;
    }

    public void setCaseId(int caseId) {
        this.caseId = caseId;
    }

    public String getCaseName() {
        return caseName;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHeaderImg() {
        return headerImg;
    }

    public void setHeaderImg(String headerImg) {
        this.headerImg = headerImg;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getIsExclusiveSale() {
        return isExclusiveSale;
    }

    public void setIsExclusiveSale(int isExclusiveSale) {
        this.isExclusiveSale = isExclusiveSale;
    }

    public int getIsFixPwd() {
        return isFixPwd;
    }

    public void setIsFixPwd(int isFixPwd) {
        this.isFixPwd = isFixPwd;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values go out in declaration order, mixing writeString and writeInt. Parcel stores no
        // field names, so the Parcel constructor must read the same types in the same order. A new
        // field must go at the same position in both places, or every later field is read from the
        // wrong slot.
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeInt(this.caseId);
        dest.writeString(this.caseName);
        dest.writeString(this.phone);
        dest.writeString(this.token);
        dest.writeString(this.headerImg);
        dest.writeString(this.declaration);
        dest.writeString(this.email);
        dest.writeString(this.wechat);
        dest.writeInt(this.cityId);
        dest.writeString(this.cityName);
        dest.writeInt(this.isExclusiveSale);
        dest.writeInt(this.isFixPwd);
    }

    /**
     * Needed by the JSON parser named in the class comment, which builds the object empty and then
     * calls the setters.
     */
    public User() {
    }

    /**
     * Mirrors writeToParcel step by step; for example the third value is read with readInt into
     * caseId because the third value written was caseId with writeInt.
     */
    protected User(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.caseId = in.readInt();
        this.caseName = in.readString();
        this.phone = in.readString();
        this.token = in.readString();
        this.headerImg = in.readString();
        this.declaration = in.readString();
        this.email = in.readString();
        this.wechat = in.readString();
        this.cityId = in.readInt();
        this.cityName = in.readString();
        this.isExclusiveSale = in.readInt();
        this.isFixPwd = in.readInt();
    }

    /**
     * Used by the Android framework when a User is read from a Parcel, Intent or Bundle; newArray
     * supplies typed arrays of Users.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
