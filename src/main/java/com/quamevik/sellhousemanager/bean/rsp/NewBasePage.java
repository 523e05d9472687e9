/*
 * Base class for paged responses. It holds whether another page exists and the total row count,
 * and parcels both.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分页数据基类
 */
public class NewBasePage implements Parcelable {

    private boolean hasNextPage;//是否有下一页
    private int totalCount;//总条数

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as byte 1 for true and 0 for false; the constructor reads it back
        // with != 0, so any non-zero byte means true.
        dest.writeByte(this.hasNextPage ? (byte) 1 : (byte) 0);
        dest.writeInt(this.totalCount);
    }

    public NewBasePage() {
    }

    /**
     * Protected so a subclass can reach it from its own Parcel constructor.
     */
    protected NewBasePage(Parcel in) {
        this.hasNextPage = in.readByte() != 0;
        this.totalCount = in.readInt();
    }

    public static final Creator<NewBasePage> CREATOR = new Creator<NewBasePage>() {
        @Override
        public NewBasePage createFromParcel(Parcel source) {
            return new NewBasePage(source);
        }

        @Override
        public NewBasePage[] newArray(int size) {
            return new NewBasePage[size];
        }
    };
}
