/*
 * One selectable option of a question, with its id and text, parcelled as an int followed by a
 * string.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 问题的选项
 */
public class OpinionItemEntity implements Parcelable {

    private int id;//选项id
    private String opinionContent;//选项内容

    public int getId() {
        return id;
    }

    public String getOpinionContent() {
        return opinionContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below reads id before opinionContent; changing the order on one side
        // only makes it misread both fields.
        dest.writeInt(this.id);
        dest.writeString(this.opinionContent);
    }

    public OpinionItemEntity() {
    }

    protected OpinionItemEntity(Parcel in) {
        this.id = in.readInt();
        this.opinionContent = in.readString();
    }

    /**
     * Lets the framework rebuild options from a Parcel, one at a time or as typed arrays.
     */
    public static final Creator<OpinionItemEntity> CREATOR = new Creator<OpinionItemEntity>() {
        @Override
        public OpinionItemEntity createFromParcel(Parcel source) {
            return new OpinionItemEntity(source);
        }

        @Override
        public OpinionItemEntity[] newArray(int size) {
            return new OpinionItemEntity[size];
        }
    };
}
