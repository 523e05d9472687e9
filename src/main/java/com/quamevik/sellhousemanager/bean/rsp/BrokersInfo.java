/*
 * Holds one broker's figures: an id, two float rates, two int ranks, three nested period objects
 * of identical shape, and a block of twelve int fields. The outer class and each nested class
 * implement Parcelable on their own. The outer writeToParcel writes its scalars, then passes
 * today, thisWeek and thisMonth to writeParcelable, which calls each nested writeToParcel in turn.
 * The Parcel constructor reads everything back in the same sequence. The nested classes declare
 * only a protected Parcel constructor, so they have no no-arg constructor.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import android.os.Parcel;
import android.os.Parcelable;

public class BrokersInfo implements Parcelable {

	private String brokerId;
	/**
	 * Both rates are stored as float and parcelled with writeFloat/readFloat, keeping float
	 * precision across the round trip.
	 */
	private float goalCompleteRate;
	private float payCompleteRate;
	private int moneyRank;
	private int areaRank;

	/**
	 * Any of these three may be null. writeParcelable writes a null marker for a null object and
	 * readParcelable returns null for it, so code reading them after unparcelling still needs a
	 * null check.
	 */
	private TodayBean today;
	private ThisWeekBean thisWeek;
	private ThisMonthBean thisMonth;
	/**
	 * 今日已拜访
	 */
	private int visitForToday;
	/**
	 * These twelve ints, from visitForToday to overtimeForPay, are written and read as one
	 * contiguous block after the three nested objects; each is 0 if never set.
	 */
	private int overtimeForFollow;
	private int timeForRecycle;
	private int newAllocated;
	private int needFillData;
	private int timeForVisit;
	private int timeForSubscription;
	private int timeForSigned;
	private int timeForPay;
	private int overtimeForSubscription;
	private int overtimeForSigned;
	private int overtimeForPay;

	public String getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}

	public float getGoalCompleteRate() {
		return goalCompleteRate;
	}

	/**
	 * Takes an int, which Java widens to float on assignment, so setGoalCompleteRate(85) stores
	 * 85.0f; the same applies to setPayCompleteRate.
	 */
	public void setGoalCompleteRate(int goalCompleteRate) {
		this.goalCompleteRate = goalCompleteRate;
	}

	public float getPayCompleteRate() {
		return payCompleteRate;
	}

	public void setPayCompleteRate(int payCompleteRate) {
		this.payCompleteRate = payCompleteRate;
	}

	public int getMoneyRank() {
		return moneyRank;
	}

	public void setMoneyRank(int moneyRank) {
		this.moneyRank = moneyRank;
	}

	public int getAreaRank() {
		return areaRank;
	}

	public void setAreaRank(int areaRank) {
		this.areaRank = areaRank;
	}

	public TodayBean getToday() {
		return today;
	}

	public void setToday(TodayBean today) {
		this.today = today;
	}

	public ThisWeekBean getThisWeek() {
		return thisWeek;
	}

	public void setThisWeek(ThisWeekBean thisWeek) {
		this.thisWeek = thisWeek;
	}

	public ThisMonthBean getThisMonth() {
		return thisMonth;
	}

	public void setThisMonth(ThisMonthBean thisMonth) {
		this.thisMonth = thisMonth;
	}

	public int getVisitForToday() {
		return visitForToday;
	}

	public void setVisitForToday(int visitForToday) {
		this.visitForToday = visitForToday;
	}

	public int getOvertimeForFollow() {
		return overtimeForFollow;
	}

	public void setOvertimeForFollow(int overtimeForFollow) {
		this.overtimeForFollow = overtimeForFollow;
	}

	public int getTimeForRecycle() {
		return timeForRecycle;
	}

	public void setTimeForRecycle(int timeForRecycle) {
		this.timeForRecycle = timeForRecycle;
	}

	public int getNewAllocated() {
		return newAllocated;
	}

	public void setNewAllocated(int newAllocated) {
		this.newAllocated = newAllocated;
	}

	public int getNeedFillData() {
		return needFillData;
	}

	public void setNeedFillData(int needFillData) {
		this.needFillData = needFillData;
	}

	public int getTimeForVisit() {
		return timeForVisit;
	}

	public void setTimeForVisit(int timeForVisit) {
		this.timeForVisit = timeForVisit;
	}

	public int getTimeForSubscription() {
		return timeForSubscription;
	}

	public void setTimeForSubscription(int timeForSubscription) {
		this.timeForSubscription = timeForSubscription;
	}

	public int getTimeForSigned() {
		return timeForSigned;
	}

	public void setTimeForSigned(int timeForSigned) {
		this.timeForSigned = timeForSigned;
	}

	public int getTimeForPay() {
		return timeForPay;
	}

	public void setTimeForPay(int timeForPay) {
		this.timeForPay = timeForPay;
	}

	public int getOvertimeForSubscription() {
		return overtimeForSubscription;
	}

	public void setOvertimeForSubscription(int overtimeForSubscription) {
		this.overtimeForSubscription = overtimeForSubscription;
	}

	public int getOvertimeForSigned() {
		return overtimeForSigned;
	}

	public void setOvertimeForSigned(int overtimeForSigned) {
		this.overtimeForSigned = overtimeForSigned;
	}

	public int getOvertimeForPay() {
		return overtimeForPay;
	}

	public void setOvertimeForPay(int overtimeForPay) {
		this.overtimeForPay = overtimeForPay;
	}

	/**
	 * ThisMonthBean, ThisWeekBean and TodayBean share the same nine int fields and the same parcel
	 * layout, but they are distinct types. readParcelable picks the CREATOR of whichever class
	 * name was written, so a change to one layout does not touch the other two.
	 */
	public static class ThisMonthBean implements Parcelable {

		private int orderPledged;
		private int returnPledged;
		private int orderSigned;
		private int returnSigned;
		private int orderSubscrition;
		private int returnSubscrition;
		private int notCallAndToPeople;
		private int call;
		private int toPeople;

		/**
		 * readParcelable reaches this CREATOR through the class name that writeParcelable stored,
		 * then uses it to rebuild the object from the ints that follow.
		 */
		public static final Creator<ThisMonthBean> CREATOR = new Creator<ThisMonthBean>() {
			@Override
			public ThisMonthBean createFromParcel(Parcel in) {
				return new ThisMonthBean(in);
			}

			@Override
			public ThisMonthBean[] newArray(int size) {
				return new ThisMonthBean[size];
			}
		};

		/**
		 * This is the class's only constructor, so instances come from a Parcel. It reads the nine
		 * ints in declaration order, matching writeToParcel below.
		 */
		protected ThisMonthBean(Parcel in) {
			this.orderPledged = in.readInt();
			this.returnPledged = in.readInt();
			this.orderSigned = in.readInt();
			this.returnSigned = in.readInt();
			this.orderSubscrition = in.readInt();
			this.returnSubscrition = in.readInt();
			this.notCallAndToPeople = in.readInt();
			this.call = in.readInt();
			this.toPeople = in.readInt();
		}

		/**
		 * Nine ints at 4 bytes each, so one ThisMonthBean body takes 36 bytes after the class name
		 * that the outer writeParcelable placed in front of it.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.orderPledged);
			dest.writeInt(this.returnPledged);
			dest.writeInt(this.orderSigned);
			dest.writeInt(this.returnSigned);
			dest.writeInt(this.orderSubscrition);
			dest.writeInt(this.returnSubscrition);
			dest.writeInt(this.notCallAndToPeople);
			dest.writeInt(this.call);
			dest.writeInt(this.toPeople);
		}

		/**
		 * Returns 0 because only ints are written, with no file descriptors.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		public int getOrderPledged() {
			return orderPledged;
		}

		public void setOrderPledged(int orderPledged) {
			this.orderPledged = orderPledged;
		}

		public int getReturnPledged() {
			return returnPledged;
		}

		public void setReturnPledged(int returnPledged) {
			this.returnPledged = returnPledged;
		}

		public int getOrderSigned() {
			return orderSigned;
		}

		public void setOrderSigned(int orderSigned) {
			this.orderSigned = orderSigned;
		}

		public int getReturnSigned() {
			return returnSigned;
		}

		public void setReturnSigned(int returnSigned) {
			this.returnSigned = returnSigned;
		}

		public int getOrderSubscrition() {
			return orderSubscrition;
		}

		public void setOrderSubscrition(int orderSubscrition) {
			this.orderSubscrition = orderSubscrition;
		}

		public int getReturnSubscrition() {
			return returnSubscrition;
		}

		public void setReturnSubscrition(int returnSubscrition) {
			this.returnSubscrition = returnSubscrition;
		}

		public int getNotCallAndToPeople() {
			return notCallAndToPeople;
		}

		public void setNotCallAndToPeople(int notCallAndToPeople) {
			this.notCallAndToPeople = notCallAndToPeople;
		}

		public int getCall() {
			return call;
		}

		public void setCall(int call) {
			this.call = call;
		}

		public int getToPeople() {
			return toPeople;
		}

		public void setToPeople(int toPeople) {
			this.toPeople = toPeople;
		}
	}

	/**
	 * Same nine-int layout as ThisMonthBean. The read list and write list here must be kept in
	 * step with each other, independently of the other two classes.
	 */
	public static class ThisWeekBean implements Parcelable {

		private int orderPledged;
		private int returnPledged;
		private int orderSigned;
		private int returnSigned;
		private int orderSubscrition;
		private int returnSubscrition;
		private int notCallAndToPeople;
		private int call;
		private int toPeople;

		/**
		 * Used by readParcelable once it has read the name of this class from the parcel.
		 */
		public static final Creator<ThisWeekBean> CREATOR = new Creator<ThisWeekBean>() {
			@Override
			public ThisWeekBean createFromParcel(Parcel in) {
				return new ThisWeekBean(in);
			}

			@Override
			public ThisWeekBean[] newArray(int size) {
				return new ThisWeekBean[size];
			}
		};

		/**
		 * Reads in field order. Reordering the writes below without the same change here would
		 * shift every later value by one slot.
		 */
		protected ThisWeekBean(Parcel in) {
			this.orderPledged = in.readInt();
			this.returnPledged = in.readInt();
			this.orderSigned = in.readInt();
			this.returnSigned = in.readInt();
			this.orderSubscrition = in.readInt();
			this.returnSubscrition = in.readInt();
			this.notCallAndToPeople = in.readInt();
			this.call = in.readInt();
			this.toPeople = in.readInt();
		}

		/**
		 * Writes the same 36-byte block as the other two period classes, in declaration order.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.orderPledged);
			dest.writeInt(this.returnPledged);
			dest.writeInt(this.orderSigned);
			dest.writeInt(this.returnSigned);
			dest.writeInt(this.orderSubscrition);
			dest.writeInt(this.returnSubscrition);
			dest.writeInt(this.notCallAndToPeople);
			dest.writeInt(this.call);
			dest.writeInt(this.toPeople);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public int getOrderPledged() {
			return orderPledged;
		}

		public void setOrderPledged(int orderPledged) {
			this.orderPledged = orderPledged;
		}

		public int getReturnPledged() {
			return returnPledged;
		}

		public void setReturnPledged(int returnPledged) {
			this.returnPledged = returnPledged;
		}

		public int getOrderSigned() {
			return orderSigned;
		}

		public void setOrderSigned(int orderSigned) {
			this.orderSigned = orderSigned;
		}

		public int getReturnSigned() {
			return returnSigned;
		}

		public void setReturnSigned(int returnSigned) {
			this.returnSigned = returnSigned;
		}

		public int getOrderSubscrition() {
			return orderSubscrition;
		}

		public void setOrderSubscrition(int orderSubscrition) {
			this.orderSubscrition = orderSubscrition;
		}

		public int getReturnSubscrition() {
			return returnSubscrition;
		}

		public void setReturnSubscrition(int returnSubscrition) {
			this.returnSubscrition = returnSubscrition;
		}

		public int getNotCallAndToPeople() {
			return notCallAndToPeople;
		}

		public void setNotCallAndToPeople(int notCallAndToPeople) {
			this.notCallAndToPeople = notCallAndToPeople;
		}

		public int getCall() {
			return call;
		}

		public void setCall(int call) {
			this.call = call;
		}

		public int getToPeople() {
			return toPeople;
		}

		public void setToPeople(int toPeople) {
			this.toPeople = toPeople;
		}
	}

	/**
	 * Third class with the identical nine-int layout; the outer class stores it in the today field
	 * and parcels it first of the three.
	 */
	public static class TodayBean implements Parcelable {

		private int orderPledged;
		private int returnPledged;
		private int orderSigned;
		private int returnSigned;
		private int orderSubscrition;
		private int returnSubscrition;
		private int notCallAndToPeople;
		private int call;
		private int toPeople;


		/**
		 * Resolved by name during BrokersInfo unparcelling, before thisWeek and thisMonth are
		 * read.
		 */
		public static final Creator<TodayBean> CREATOR = new Creator<TodayBean>() {
			@Override
			public TodayBean createFromParcel(Parcel in) {
				return new TodayBean(in);
			}

			@Override
			public TodayBean[] newArray(int size) {
				return new TodayBean[size];
			}
		};

		/**
		 * The read order must mirror writeToParcel below exactly, because Parcel stores no field
		 * names, only positions.
		 */
		protected TodayBean(Parcel in) {
			this.orderPledged = in.readInt();
			this.returnPledged = in.readInt();
			this.orderSigned = in.readInt();
			this.returnSigned = in.readInt();
			this.orderSubscrition = in.readInt();
			this.returnSubscrition = in.readInt();
			this.notCallAndToPeople = in.readInt();
			this.call = in.readInt();
			this.toPeople = in.readInt();
		}

		/**
		 * Any field added here must be written at the same position as its read in the constructor
		 * above, or TodayBean and every later outer field will be misread.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.orderPledged);
			dest.writeInt(this.returnPledged);
			dest.writeInt(this.orderSigned);
			dest.writeInt(this.returnSigned);
			dest.writeInt(this.orderSubscrition);
			dest.writeInt(this.returnSubscrition);
			dest.writeInt(this.notCallAndToPeople);
			dest.writeInt(this.call);
			dest.writeInt(this.toPeople);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public int getOrderPledged() {
			return orderPledged;
		}

		public void setOrderPledged(int orderPledged) {
			this.orderPledged = orderPledged;
		}

		public int getReturnPledged() {
			return returnPledged;
		}

		public void setReturnPledged(int returnPledged) {
			this.returnPledged = returnPledged;
		}

		public int getOrderSigned() {
			return orderSigned;
		}

		public void setOrderSigned(int orderSigned) {
			this.orderSigned = orderSigned;
		}

		public int getReturnSigned() {
			return returnSigned;
		}

		public void setReturnSigned(int returnSigned) {
			this.returnSigned = returnSigned;
		}

		public int getOrderSubscrition() {
			return orderSubscrition;
		}

		public void setOrderSubscrition(int orderSubscrition) {
			this.orderSubscrition = orderSubscrition;
		}

		public int getReturnSubscrition() {
			return returnSubscrition;
		}

		public void setReturnSubscrition(int returnSubscrition) {
			this.returnSubscrition = returnSubscrition;
		}

		public int getNotCallAndToPeople() {
			return notCallAndToPeople;
		}

		public void setNotCallAndToPeople(int notCallAndToPeople) {
			this.notCallAndToPeople = notCallAndToPeople;
		}

		public int getCall() {
			return call;
		}

		public void setCall(int call) {
			this.call = call;
		}

		public int getToPeople() {
			return toPeople;
		}

		public void setToPeople(int toPeople) {
			this.toPeople = toPeople;
		}
	}

	/**
	 * Returns 0 because neither the outer object nor its nested objects hold file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Wire order is brokerId, the two float rates, the two int ranks, today, thisWeek, thisMonth,
	 * then the twelve ints. The Parcel constructor below must follow it field for field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.brokerId);
		dest.writeFloat(this.goalCompleteRate);
		dest.writeFloat(this.payCompleteRate);
		dest.writeInt(this.moneyRank);
		dest.writeInt(this.areaRank);
		// writeParcelable stores the nested class name, then calls that object's writeToParcel
		// with the same flags; for a null field it writes only a null marker.
		dest.writeParcelable(this.today, flags);
		dest.writeParcelable(this.thisWeek, flags);
		dest.writeParcelable(this.thisMonth, flags);
		// The int block starts only after the three nested bodies, so its position in the parcel
		// depends on whether each nested object was null.
		dest.writeInt(this.visitForToday);
		dest.writeInt(this.overtimeForFollow);
		dest.writeInt(this.timeForRecycle);
		dest.writeInt(this.newAllocated);
		dest.writeInt(this.needFillData);
		dest.writeInt(this.timeForVisit);
		dest.writeInt(this.timeForSubscription);
		dest.writeInt(this.timeForSigned);
		dest.writeInt(this.timeForPay);
		dest.writeInt(this.overtimeForSubscription);
		dest.writeInt(this.overtimeForSigned);
		dest.writeInt(this.overtimeForPay);
	}

	/**
	 * Leaves the three nested objects and brokerId null and every number 0; it is separate from
	 * the Parcel constructor that CREATOR calls.
	 */
	public BrokersInfo() {
	}

	/**
	 * Reads the fields in the same order writeToParcel wrote them; any mismatch shifts every later
	 * value.
	 */
	protected BrokersInfo(Parcel in) {
		this.brokerId = in.readString();
		this.goalCompleteRate = in.readFloat();
		this.payCompleteRate = in.readFloat();
		this.moneyRank = in.readInt();
		this.areaRank = in.readInt();
		// Each nested read passes a loader that can resolve this app's classes, so the stored
		// class name maps to the right nested class and its CREATOR. A loader that cannot see app
		// classes would fail to find them.
		this.today = in.readParcelable(TodayBean.class.getClassLoader());
		this.thisWeek = in.readParcelable(ThisWeekBean.class.getClassLoader());
		this.thisMonth = in.readParcelable(ThisMonthBean.class.getClassLoader());
		// These reads come only after all three nested objects have been consumed, because each
		// nested body sits between the ranks and this block.
		this.visitForToday = in.readInt();
		this.overtimeForFollow = in.readInt();
		this.timeForRecycle = in.readInt();
		this.newAllocated = in.readInt();
		this.needFillData = in.readInt();
		this.timeForVisit = in.readInt();
		this.timeForSubscription = in.readInt();
		this.timeForSigned = in.readInt();
		this.timeForPay = in.readInt();
		this.overtimeForSubscription = in.readInt();
		this.overtimeForSigned = in.readInt();
		this.overtimeForPay = in.readInt();
	}

	/**
	 * Public static entry point the framework uses to rebuild a BrokersInfo, including when it
	 * sits inside another Parcelable that is read with readParcelable.
	 */
	public static final Creator<BrokersInfo> CREATOR = new Creator<BrokersInfo>() {
		@Override
		public BrokersInfo createFromParcel(Parcel source) {
			return new BrokersInfo(source);
		}

		@Override
		public BrokersInfo[] newArray(int size) {
			// Returns an array of nulls of the given size, which the caller fills when reading
			// typed arrays.
			return new BrokersInfo[size];
		}
	};
}
