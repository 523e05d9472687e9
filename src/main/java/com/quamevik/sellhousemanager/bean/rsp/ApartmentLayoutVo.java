/*
 * Holds one apartment layout record as plain fields with getters and setters, and makes it
 * Parcelable so it can be written to and rebuilt from an Android Parcel. writeToParcel flattens
 * all fourteen fields in a fixed order, and the protected Parcel constructor reads them back in
 * that same order. CREATOR is how the framework reaches that constructor when unparcelling.
 * Adding, removing or reordering a field means changing both methods together, or every later
 * value is read from the wrong slot.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import android.os.Parcel;
import android.os.Parcelable;

public class ApartmentLayoutVo implements Parcelable {

	private int caseId;
	private String description;
	private float houseArea;
	private String houseType;
	private int houseTypeId;
	private String houseTypeName;

	private int imageId;
	private String imageName;
	private String originalUrl;
	/**
	 * parlour, room and toilet are Strings, not numbers, so their values go through the parcel
	 * unchanged, null included, and any arithmetic on them needs parsing first.
	 */
	private String parlour;
	private String room;
	private String saleStatus;

	private String smallUrl;
	private String toilet;

	public int getCaseId() {
		return caseId;
	}

	public void setCaseId(int caseId) {
		this.caseId = caseId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public float getHouseArea() {
		return houseArea;
	}

	public void setHouseArea(float houseArea) {
		this.houseArea = houseArea;
	}

	public String getHouseType() {
		return houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public int getHouseTypeId() {
		return houseTypeId;
	}

	public void setHouseTypeId(int houseTypeId) {
		this.houseTypeId = houseTypeId;
	}

	public String getHouseTypeName() {
		return houseTypeName;
	}

	public void setHouseTypeName(String houseTypeName) {
		this.houseTypeName = houseTypeName;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public String getParlour() {
		return parlour;
	}

	public void setParlour(String parlour) {
		this.parlour = parlour;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getSaleStatus() {
		return saleStatus;
	}

	public void setSaleStatus(String saleStatus) {
		this.saleStatus = saleStatus;
	}

	public String getSmallUrl() {
		return smallUrl;
	}

	public void setSmallUrl(String smallUrl) {
		this.smallUrl = smallUrl;
	}

	public String getToilet() {
		return toilet;
	}

	public void setToilet(String toilet) {
		this.toilet = toilet;
	}

	/**
	 * Leaves the three ints and the float at 0 and every String null until setters run; it is
	 * separate from the Parcel constructor that CREATOR calls.
	 */
	public ApartmentLayoutVo() {
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire format: int, String, float, String, int, String, int, then seven
		// Strings. writeString accepts null, so unset text fields come back as null.
		dest.writeInt(this.caseId);
		dest.writeString(this.description);
		dest.writeFloat(this.houseArea);
		dest.writeString(this.houseType);
		dest.writeInt(this.houseTypeId);
		dest.writeString(this.houseTypeName);
		dest.writeInt(this.imageId);
		dest.writeString(this.imageName);
		dest.writeString(this.originalUrl);
		dest.writeString(this.parlour);
		dest.writeString(this.room);
		dest.writeString(this.saleStatus);
		dest.writeString(this.smallUrl);
		dest.writeString(this.toilet);
	}

	protected ApartmentLayoutVo(Parcel in) {
		// Must read in exactly the order writeToParcel wrote. Swapping two reads of the same type
		// would silently swap values, and swapping reads of different types would misread the rest
		// of the parcel.
		this.caseId = in.readInt();
		this.description = in.readString();
		this.houseArea = in.readFloat();
		this.houseType = in.readString();
		this.houseTypeId = in.readInt();
		this.houseTypeName = in.readString();
		this.imageId = in.readInt();
		this.imageName = in.readString();
		this.originalUrl = in.readString();
		this.parlour = in.readString();
		this.room = in.readString();
		this.saleStatus = in.readString();
		this.smallUrl = in.readString();
		this.toilet = in.readString();
	}

	/**
	 * The framework looks up this public static CREATOR when unparcelling; createFromParcel
	 * delegates to the protected constructor and newArray sizes arrays for typed array reads.
	 */
	public static final Creator<ApartmentLayoutVo> CREATOR = new Creator<ApartmentLayoutVo>() {
		@Override
		public ApartmentLayoutVo createFromParcel(Parcel source) {
			return new ApartmentLayoutVo(source);
		}

		@Override
		public ApartmentLayoutVo[] newArray(int size) {
			return new ApartmentLayoutVo[size];
		}
	};
}
