/*
 * Parcelable list element with no fields of its own, so writing one puts nothing into the parcel
 * and reading one back just builds a new empty instance.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 签约信息分类下的条目（代码中只作为 SignCategory 的列表元素传递）
 */
public class SignInfoItem implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public SignInfoItem() {
    }

    public static final Creator<SignInfoItem> CREATOR = new Creator<SignInfoItem>() {
        @Override
        public SignInfoItem createFromParcel(Parcel source) {
            return new SignInfoItem();
        }

        @Override
        public SignInfoItem[] newArray(int size) {
            return new SignInfoItem[size];
        }
    };
}
