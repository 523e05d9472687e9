/*
 * Holds the detail of one subscription order and lets it travel between Android components as a
 * Parcelable. Most fields carry DicFieldName metadata (an index, a label and sometimes a unit),
 * and the long date fields also carry FormatDateAnnotation. How that metadata is read happens
 * outside this class. The parcel path has one rule: writeToParcel writes the base class state and
 * then each field in a fixed order, and the Parcel constructor must read them back in exactly that
 * order. The two nested image types are flattened the same way and written as typed lists at the
 * end of the stream.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.quamevik.sellhousemanager.bean.DicFieldName;
import com.quamevik.sellhousemanager.bean.FormatDateAnnotation;

import java.util.List;

/**
 * Base-class state always comes first in the parcel, because both writeToParcel and the Parcel
 * constructor call super before touching any field declared here.
 */
public class OrderSubscriptionDetailBaseVo extends OrderDetailBaseVo implements Parcelable {
    /**
     * Across this class the DicFieldName index values run from 0 to 11, and each value is used
     * once. subscriptionNum is 0 and auditDate is 11. A new annotated field would need an index
     * that does not clash with these.
     */
    @DicFieldName(index = 9, value = "签约人") private String signedBrokerName;
    @DicFieldName(index = 10, value = "客户归属") private String customerBlongToBrokerName;
    /**
     * UINT_YUAN marks a money amount; deposit, surfacePrice and finalSum use it, while area uses
     * UINT_M2. bottomPrice has no annotation, so it carries no unit metadata at all.
     */
    @DicFieldName(index = 5, unit = DicFieldName.UINT.UINT_YUAN, value = "定金") private double deposit;
    /**
     * Dates are kept as raw long values and are not formatted in this class. A value that is never
     * set stays 0.
     */
    @DicFieldName(index = 7, value = "定金时间") @FormatDateAnnotation private long depositDate;
    @DicFieldName(index = 8, value = "预计签约时间") @FormatDateAnnotation private long signedDate;
    @DicFieldName(index = 2, unit = DicFieldName.UINT.UINT_M2, value = "面积") private double area;
    @DicFieldName(index = 1, value = "房间") private String room;//房间号
    @DicFieldName(index = 6, value = "认购时间") @FormatDateAnnotation private long signDate;
    /**
     * orderId and the other fields without DicFieldName still go through the parcel. They only
     * lack the label, index and unit metadata.
     */
    private int orderId;
    @DicFieldName(index = 3, unit = DicFieldName.UINT.UINT_YUAN, value = "房间总价") private double surfacePrice;
    @DicFieldName(index = 4, unit = DicFieldName.UINT.UINT_YUAN, value = "成交总额") private double finalSum;
    @DicFieldName(index = 11, value = "审核日期") @FormatDateAnnotation private long auditDate;
    private int enableUpSignContactDate;
    @DicFieldName(index = 0, value = "订单号") private String subscriptionNum;
    private int channel;
    private int shared;
    private int businessLoanYear;//商贷年限
    private double bottomPrice;//底价
    private int housingFundLoanYear;//公积金贷款年限
    /**
     * Either image list can be null. writeTypedList records a null list, and createTypedArrayList
     * gives null back for it, so null survives the round trip.
     */
    private List<InformContractImage> informContractImage;//告知合同照片
    private List<SubscriptionContractImage> subscriptionContractImage;//认购合同照片
    
    private String sigAuditFailComment; //签约审核失败信息
    private int sigAuditType;   //签约审核类型
    private int sigAuditStatus; //签约审核状态
    private int signId;
    
    public double getBottomPrice() {
		return bottomPrice;
	}

    

    public int getHousingFundLoanYear() {
		return housingFundLoanYear;
	}



	public void setHousingFundLoanYear(int housingFundLoanYear) {
		this.housingFundLoanYear = housingFundLoanYear;
	}



	public int getBusinessLoanYear() {
		return businessLoanYear;
	}



	public void setBusinessLoanYear(int businessLoanYear) {
		this.businessLoanYear = businessLoanYear;
	}



	public int getEnableUpSignContactDate() {
		return enableUpSignContactDate;
	}

	public List<InformContractImage> getInformContractImage() {
		return informContractImage;
	}

	public void setInformContractImage(List<InformContractImage> informContractImage) {
		this.informContractImage = informContractImage;
	}

	public List<SubscriptionContractImage> getSubscriptionContractImage() {
		return subscriptionContractImage;
	}

	public void setSubscriptionContractImage(List<SubscriptionContractImage> subscriptionContractImage) {
		this.subscriptionContractImage = subscriptionContractImage;
	}


	public void setEnableUpSignContactDate(int enableUpSignContactDate) {
        this.enableUpSignContactDate = enableUpSignContactDate;
    }

    public String getSubscriptionNum() {
        return subscriptionNum;
    }

    public void setSubscriptionNum(String subscriptionNum) {
        this.subscriptionNum = subscriptionNum;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getShared() {
        return shared;
    }

    public void setShared(int shared) {
        this.shared = shared;
    }

    public String getSignedBrokerName() {
        return signedBrokerName;
    }

    public void setSignedBrokerName(String signedBrokerName) {
        this.signedBrokerName = signedBrokerName;
    }

    public String getCustomerBlongToBrokerName() {
        return customerBlongToBrokerName;
    }

    public void setCustomerBlongToBrokerName(String customerBlongToBrokerName) {
        this.customerBlongToBrokerName = customerBlongToBrokerName;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public long getDepositDate() {
        return depositDate;
    }

    public void setDepositDate(long depositDate) {
        this.depositDate = depositDate;
    }

    public long getSignedDate() {
        return signedDate;
    }

    public void setSignedDate(long signedDate) {
        this.signedDate = signedDate;
    }

    public double getArea() {
        return area;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public long getSignDate() {
        return signDate;
    }

    public void setSignDate(long signDate) {
        this.signDate = signDate;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }


    public void setArea(double area) {
        this.area = area;
    }

    public double getSurfacePrice() {
        return surfacePrice;
    }

    public void setSurfacePrice(double surfacePrice) {
        this.surfacePrice = surfacePrice;
    }

    public double getFinalSum() {
        return finalSum;
    }

    public void setFinalSum(double finalSum) {
        this.finalSum = finalSum;
    }

    public long getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(long auditDate) {
        this.auditDate = auditDate;
    }

    public String getSigAuditFailComment() {
        return sigAuditFailComment;
    }

    public void setSigAuditFailComment(String sigAuditFailComment) {
        this.sigAuditFailComment = sigAuditFailComment;
    }

    public int getSigAuditType() {
        return sigAuditType;
    }

    public void setSigAuditType(int sigAuditType) {
        this.sigAuditType = sigAuditType;
    }

    public int getSigAuditStatus() {
        return sigAuditStatus;
    }

    public void setSigAuditStatus(int sigAuditStatus) {
        this.sigAuditStatus = sigAuditStatus;
    }

    /**
     * All fields keep their Java defaults after this constructor: null for Strings and lists, 0
     * for ints and longs, 0.0 for doubles.
     */
    public OrderSubscriptionDetailBaseVo() {
        super();
    }

    public int getSignId() {
        return signId;
    }

    public void setSignId(int signId) {
        this.signId = signId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.signedBrokerName);
        dest.writeString(this.customerBlongToBrokerName);
        dest.writeDouble(this.deposit);
        dest.writeLong(this.depositDate);
        dest.writeLong(this.signedDate);
        dest.writeDouble(this.area);
        dest.writeString(this.room);
        dest.writeLong(this.signDate);
        dest.writeInt(this.orderId);
        dest.writeDouble(this.surfacePrice);
        dest.writeDouble(this.finalSum);
        dest.writeLong(this.auditDate);
        dest.writeInt(this.enableUpSignContactDate);
        dest.writeString(this.subscriptionNum);
        dest.writeInt(this.channel);
        dest.writeInt(this.shared);
        dest.writeInt(this.businessLoanYear);
        dest.writeDouble(this.bottomPrice);
        dest.writeInt(this.housingFundLoanYear);
        dest.writeString(this.sigAuditFailComment);
        dest.writeInt(this.sigAuditType);
        dest.writeInt(this.sigAuditStatus);
        dest.writeInt(this.signId);
        // The lists are written last, after signId, and the constructor reads them last in the
        // same order: informContractImage first, then subscriptionContractImage.
        dest.writeTypedList( informContractImage);
        dest.writeTypedList(subscriptionContractImage);
    }

    /**
     * This mirrors writeToParcel step for step, with a String for each writeString, a double for
     * each writeDouble, and so on. It is protected so that subclasses can chain to it after their
     * own super(in).
     */
    protected OrderSubscriptionDetailBaseVo(Parcel in) {
        super(in);
        this.signedBrokerName = in.readString();
        this.customerBlongToBrokerName = in.readString();
        this.deposit = in.readDouble();
        this.depositDate = in.readLong();
        this.signedDate = in.readLong();
        this.area = in.readDouble();
        this.room = in.readString();
        this.signDate = in.readLong();
        this.orderId = in.readInt();
        this.surfacePrice = in.readDouble();
        this.finalSum = in.readDouble();
        this.auditDate = in.readLong();
        this.enableUpSignContactDate = in.readInt();
        this.subscriptionNum = in.readString();
        this.channel = in.readInt();
        this.shared = in.readInt();
        this.businessLoanYear = in.readInt();
        this.bottomPrice = in.readDouble();
        this.housingFundLoanYear = in.readInt();
        this.sigAuditFailComment = in.readString();
        this.sigAuditType = in.readInt();
        this.sigAuditStatus = in.readInt();
        this.signId = in.readInt();
        // Each list is rebuilt with its own element CREATOR. The two image types have the same
        // layout, but they are different classes, so their CREATORs cannot be swapped.
        informContractImage = in.createTypedArrayList(InformContractImage.CREATOR);
        subscriptionContractImage = in.createTypedArrayList(SubscriptionContractImage.CREATOR);
    }

    /**
     * The CREATOR always builds this exact class. A subclass needs its own CREATOR, or it comes
     * back from a parcel as this base type.
     */
    public static final Creator<OrderSubscriptionDetailBaseVo> CREATOR = new Creator<OrderSubscriptionDetailBaseVo>() {
        @Override
        public OrderSubscriptionDetailBaseVo createFromParcel(Parcel source) {
            return new OrderSubscriptionDetailBaseVo(source);
        }

        @Override
        public OrderSubscriptionDetailBaseVo[] newArray(int size) {
            return new OrderSubscriptionDetailBaseVo[size];
        }
    };

	/**
	 * This nested class is static, so it holds no reference to an outer order. Its parcel layout
	 * is one int followed by one String.
	 */
	public static class SubscriptionContractImage implements Parcelable {
		private int imageDataRelationId;
		private String imageUrl;

		public int getImageDataRelationId() {
			return imageDataRelationId;
		}

		public void setImageDataRelationId(int imageDataRelationId) {
			this.imageDataRelationId = imageDataRelationId;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The id is written before the URL, and the constructor below reads them in that same
			// order.
			dest.writeInt(this.imageDataRelationId);
			dest.writeString(this.imageUrl);
		}

		protected SubscriptionContractImage(Parcel in) {
			this.imageDataRelationId = in.readInt();
			this.imageUrl = in.readString();
		}

		public static final Creator<SubscriptionContractImage> CREATOR = new Creator<SubscriptionContractImage>() {
			@Override
			public SubscriptionContractImage createFromParcel(Parcel source) {
				return new SubscriptionContractImage(source);
			}

			@Override
			public SubscriptionContractImage[] newArray(int size) {
				return new SubscriptionContractImage[size];
			}
		};
	}

	/**
	 * This class has the same fields and parcel layout as SubscriptionContractImage, but it is a
	 * separate type. It is used only for the informContractImage list.
	 */
	public static class InformContractImage implements Parcelable {
		private int imageDataRelationId;
		private String imageUrl;

		public int getImageDataRelationId() {
			return imageDataRelationId;
		}

		public void setImageDataRelationId(int imageDataRelationId) {
			this.imageDataRelationId = imageDataRelationId;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The int comes first and the String second, matching the reads in the Parcel
			// constructor.
			dest.writeInt( this.imageDataRelationId);
			dest.writeString(this.imageUrl);
		}

		protected InformContractImage(Parcel in) {
			this.imageDataRelationId = in.readInt();
			this.imageUrl = in.readString();
		}

		public static final Creator<InformContractImage> CREATOR = new Creator<InformContractImage>() {
			@Override
			public InformContractImage createFromParcel(Parcel source) {
				return new InformContractImage(source);
			}

			@Override
			public InformContractImage[] newArray(int size) {
				return new InformContractImage[size];
			}
		};
	}
}
