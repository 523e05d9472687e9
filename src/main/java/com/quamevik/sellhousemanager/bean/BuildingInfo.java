/*
 * Holds the sale counts for one building (sold, available and under sale control) along with an
 * id, name and status. It is a mutable bean that Android can pass as a Parcelable. The three
 * counts are primitive ints starting at 0, while the id is a nullable Integer. writeToParcel and
 * the Parcel constructor handle the six fields in the same order.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BuildingInfo implements Parcelable {


    private Integer buildingId;
    private String buildName;
    /**
     * The explicit 0 matches the int default, so these counts never read as null.
     */
    private int selledNum = 0;
    private int canSellNum = 0;
    private int sellControlNum = 0;
    private String status;

    public void setBuildingId(Integer buildingId) {
        this.buildingId = buildingId;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public void setSelledNum(int selledNum) {
        this.selledNum = selledNum;
    }

    public void setCanSellNum(int canSellNum) {
        this.canSellNum = canSellNum;
    }

    public void setSellControlNum(int sellControlNum) {
        this.sellControlNum = sellControlNum;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getBuildingId() {
        return buildingId;
    }

    public String getBuildName() {
        return buildName;
    }

    public int getSelledNum() {
        return selledNum;
    }

    public int getCanSellNum() {
        return canSellNum;
    }

    public int getSellControlNum() {
        return sellControlNum;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Leaves the id, name and status null and the counts 0, ready for the setters.
     */
    public BuildingInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // buildingId uses writeValue so a null id round-trips. The counts use writeInt. The order
        // must match the Parcel constructor field for field.
        dest.writeValue(this.buildingId);
        dest.writeString(this.buildName);
        dest.writeInt(this.selledNum);
        dest.writeInt(this.canSellNum);
        dest.writeInt(this.sellControlNum);
        dest.writeString(this.status);
    }

    protected BuildingInfo(Parcel in) {
        // Reads in the write order. If either side is reordered, every later field is misread.
        this.buildingId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.buildName = in.readString();
        this.selledNum = in.readInt();
        this.canSellNum = in.readInt();
        this.sellControlNum = in.readInt();
        this.status = in.readString();
    }

    /**
     * Parcel readers such as readParcelable or createTypedArrayList use this to rebuild instances
     * through the protected constructor.
     */
    public static final Creator<BuildingInfo> CREATOR = new Creator<BuildingInfo>() {
        @Override
        public BuildingInfo createFromParcel(Parcel source) {
            return new BuildingInfo(source);
        }

        @Override
        public BuildingInfo[] newArray(int size) {
            return new BuildingInfo[size];
        }
    };
}
