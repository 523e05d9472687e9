/*
 * Wraps a list of BuildingInfo and parcels it as a typed list, rebuilding each element with
 * BuildingInfo.CREATOR. A null list is written as -1 and read back as null.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NewBuilding implements Parcelable {

    /**
     * The class has no setter, so the shown code assigns this list only in the Parcel constructor.
     */
    private List<BuildingInfo> list;

    public List<BuildingInfo> getList() {
        return list;
    }


    public NewBuilding() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }

    protected NewBuilding(Parcel in) {
        this.list = in.createTypedArrayList(BuildingInfo.CREATOR);
    }

    public static final Creator<NewBuilding> CREATOR = new Creator<NewBuilding>() {
        @Override
        public NewBuilding createFromParcel(Parcel source) {
            return new NewBuilding(source);
        }

        @Override
        public NewBuilding[] newArray(int size) {
            return new NewBuilding[size];
        }
    };
}
