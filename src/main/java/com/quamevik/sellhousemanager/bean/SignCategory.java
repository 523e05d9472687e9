/*
 * Describes one category of signing details: a title, three display flags and a list of
 * SignInfoItem entries, passed between Android components as a Parcelable. The list is reached
 * through two accessor pairs, SignInfoItems and ItemInfos, which read and write the same field.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SignCategory implements Parcelable {
    private String title;
    private boolean isShowState;
    private ArrayList<SignInfoItem> signInfoItems;
    private boolean isShowIcon;
    private boolean isClick;

    public boolean isShowState() {
        return isShowState;
    }

    public void setShowState(boolean showState) {
        isShowState = showState;
    }

    public boolean isShowIcon() {
        return isShowIcon;
    }

    public void setShowIcon(boolean showIcon) {
        isShowIcon = showIcon;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public ArrayList<SignInfoItem> getSignInfoItems() {
        return signInfoItems;
    }

    public void setSignInfoItems(ArrayList<SignInfoItem> signInfoItems) {
        this.signInfoItems = signInfoItems;
    }

    /**
     * Returns 0 for a null list, so callers get a count without a null check; a list of three
     * items gives 3.
     */
    public int getCatogryItemCount() {
        return signInfoItems == null ? 0 : signInfoItems.size();
    }

    /**
     * Stores the list reference as given, so later changes to that list show through this
     * category.
     */
    public SignCategory(String title, boolean isShowState, boolean isShowIcon, boolean isClick, ArrayList<SignInfoItem> signInfoItems) {
        this.title = title;
        this.isShowState = isShowState;
        this.isShowIcon = isShowIcon;
        this.isClick = isClick;
        this.signInfoItems = signInfoItems;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Same field as getSignInfoItems; setItemInfos likewise replaces the list that
     * getSignInfoItems returns.
     */
    public ArrayList<SignInfoItem> getItemInfos() {
        return signInfoItems;
    }

    public void setItemInfos(ArrayList<SignInfoItem> itemInfos) {
        this.signInfoItems = itemInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is title, list, then the three flags, which is not the constructor's
        // argument order; the Parcel constructor must read in this order.
        dest.writeString(this.title);
        // writeTypedList marks a null list, so createTypedArrayList returns null for it rather
        // than an empty list.
        dest.writeTypedList(this.signInfoItems);
        // Each boolean goes as one byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte(this.isShowState ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowIcon ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClick ? (byte) 1 : (byte) 0);
    }

    protected SignCategory(Parcel in) {
        this.title = in.readString();
        // Uses SignInfoItem.CREATOR directly, so every element is rebuilt as a SignInfoItem and no
        // class name is stored per element.
        this.signInfoItems = in.createTypedArrayList(SignInfoItem.CREATOR);
        this.isShowState = in.readByte() != 0;
        this.isShowIcon = in.readByte() != 0;
        this.isClick = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SignCategory> CREATOR = new Creator<SignCategory>() {
        @Override
        public SignCategory createFromParcel(Parcel source) {
            return new SignCategory(source);
        }

        @Override
        public SignCategory[] newArray(int size) {
            return new SignCategory[size];
        }
    };
}
