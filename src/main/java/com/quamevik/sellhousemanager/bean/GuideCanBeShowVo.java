/*
 * Holds one guide entry, made of an int id and two strings. It parcels them in declaration order
 * (guideId, funcNo, funcName), and the Parcel constructor reads them back in that same order.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GuideCanBeShowVo implements Parcelable {
    /**
     * guideId : 4
     * funcNo : guideFollow001
     * funcName : 我的客户
     */

    private int guideId;
    private String funcNo;
    private String funcName;

    public int getGuideId() {
        return guideId;
    }

    public void setGuideId(int guideId) {
        this.guideId = guideId;
    }

    public String getFuncNo() {
        return funcNo;
    }

    public void setFuncNo(String funcNo) {
        this.funcNo = funcNo;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    /**
     * Leaves guideId at 0 and both strings null; it is needed beside the Parcel constructor, which
     * removes the implicit default one.
     */
    public GuideCanBeShowVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // guideId is a primitive, so an unset id is written as 0. writeString keeps a null string
        // as null on the way back.
        dest.writeInt(this.guideId);
        dest.writeString(this.funcNo);
        dest.writeString(this.funcName);
    }

    protected GuideCanBeShowVo(Parcel in) {
        this.guideId = in.readInt();
        this.funcNo = in.readString();
        this.funcName = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild instances by calling the protected Parcel constructor.
     */
    public static final Creator<GuideCanBeShowVo> CREATOR = new Creator<GuideCanBeShowVo>() {
        @Override
        public GuideCanBeShowVo createFromParcel(Parcel source) {
            return new GuideCanBeShowVo(source);
        }

        @Override
        public GuideCanBeShowVo[] newArray(int size) {
            return new GuideCanBeShowVo[size];
        }
    };
}
