/*
 * Holds a broker id and name, four int fields and a boolean isCheck flag, and is Parcelable so
 * instances can travel through an Android Parcel. writeToParcel and the protected Parcel
 * constructor must keep the same field order, and CREATOR links the framework to that constructor.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import android.os.Parcel;
import android.os.Parcelable;

public class BrokerCaseReferralVo implements Parcelable{

	/**
	 * isCheck uses the accessor names isCheck/setCheck and is included in the parcel, written
	 * after all other fields, so its value survives a round trip.
	 */
	private boolean isCheck;

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	private int awaitReception;
	private String brokerId;
	private String brokerName;
	private int comeCustomer;
	private int succeedReception;
	private int succeedSigned;


	public int getAwaitReception() {
		return awaitReception;
	}

	public void setAwaitReception(int awaitReception) {
		this.awaitReception = awaitReception;
	}

	public String getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}

	public String getBrokerName() {
		return brokerName;
	}

	public void setBrokerName(String brokerName) {
		this.brokerName = brokerName;
	}

	public int getComeCustomer() {
		return comeCustomer;
	}

	public void setComeCustomer(int comeCustomer) {
		this.comeCustomer = comeCustomer;
	}

	public int getSucceedReception() {
		return succeedReception;
	}

	public void setSucceedReception(int succeedReception) {
		this.succeedReception = succeedReception;
	}

	public int getSucceedSigned() {
		return succeedSigned;
	}

	public void setSucceedSigned(int succeedSigned) {
		this.succeedSigned = succeedSigned;
	}

	/**
	 * Leaves the ints at 0, the Strings null and isCheck false.
	 */
	public BrokerCaseReferralVo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.awaitReception);
		dest.writeString(this.brokerId);
		dest.writeString(this.brokerName);
		dest.writeInt(this.comeCustomer);
		dest.writeInt(this.succeedReception);
		dest.writeInt(this.succeedSigned);
		// The flag goes out as a single byte, 1 for true and 0 for false, after the six other
		// fields.
		dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
	}

	protected BrokerCaseReferralVo(Parcel in) {
		this.awaitReception = in.readInt();
		this.brokerId = in.readString();
		this.brokerName = in.readString();
		this.comeCustomer = in.readInt();
		this.succeedReception = in.readInt();
		this.succeedSigned = in.readInt();
		// Any nonzero byte reads as true, so 1 from writeToParcel becomes true and 0 becomes
		// false. This read must stay last to match the write order.
		this.isCheck = in.readByte() != 0;
	}

	/**
	 * createFromParcel hands the source to the protected constructor; newArray returns an array of
	 * nulls of the requested size.
	 */
	public static final Creator<BrokerCaseReferralVo> CREATOR = new Creator<BrokerCaseReferralVo>() {
		@Override
		public BrokerCaseReferralVo createFromParcel(Parcel source) {
			return new BrokerCaseReferralVo(source);
		}

		@Override
		public BrokerCaseReferralVo[] newArray(int size) {
			return new BrokerCaseReferralVo[size];
		}
	};
}
