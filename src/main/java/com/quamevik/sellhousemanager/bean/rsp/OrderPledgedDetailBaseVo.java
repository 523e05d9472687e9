/*
 * Detail model for an intent-stage order. It combines the display rows that the base class builds
 * by reflection with extra ids, subscription audit data, a price and four groups of images. Fields
 * with DicFieldName become rows in getFieldList, ordered by their index from 0 to 8, while the
 * other fields are only kept for program use and parcelling. Parcelling writes the base fields
 * first and then this class's fields in a fixed order that the Parcel constructor mirrors. Each
 * image group is a list of small Parcelable records that hold a relation id and an image URL.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.quamevik.sellhousemanager.bean.DicFieldName;
import com.quamevik.sellhousemanager.bean.FormatDateAnnotation;

import java.util.List;

public class OrderPledgedDetailBaseVo extends OrderDetailBaseVo implements Parcelable {

    /**
     * Index 0 makes the order number the first displayed row; a null value is shown as the
     * placeholder text.
     */
    @DicFieldName(index = 0, value = "订单号")
    private String pledgedNum;//订单号
    /**
     * The yuan unit makes getFieldList parse this value back from its text and pass it through
     * DecimalFormatUtils before adding a space and the currency character.
     */
    @DicFieldName(index = 1, value = "意向金", unit = DicFieldName.UINT.UINT_YUAN)
    private double deposit;//意向金
    /**
     * No unit is set, so the room text is shown as it is, or as the placeholder when null or
     * empty.
     */
    @DicFieldName(index = 2, value = "意向房间")
    private String room;
    /**
     * FormatDateAnnotation with no argument uses the annotation's default pattern. A stored value
     * of 0 shows the placeholder instead of a date.
     */
    @DicFieldName(index = 3, value = "签订日期")
    @FormatDateAnnotation()
    private long signedDate;//签订日期
    /**
     * Same date handling as signedDate: a timestamp of 0 is shown as the placeholder, and any
     * other value is formatted.
     */
    @DicFieldName(index = 4, value = "预计认购")
    @FormatDateAnnotation()
    private long subscriptionDate;//预计认购时间(时间戳)
    @DicFieldName(index = 5, value = "签约人")
    private String signedBrokerName;//签约人
    @DicFieldName(index = 6, value = "客户归属")
    private String customerBlongToBrokerName;//客户归属
    /**
     * Also formatted as a date, with 0 shown as the placeholder; it is the second-to-last
     * displayed row.
     */
    @DicFieldName(index = 7, value = "审核时间")
    @FormatDateAnnotation()
    private long auditDate;//审核时间
    /**
     * Has the highest index, so the remark is always the last displayed row.
     */
    @DicFieldName(index = 8, value = "备注")
    private String depict;//备注
    /**
     * The fields from here on have no DicFieldName, so getFieldList leaves them out of the
     * displayed rows.
     */
    private int orderId;
    private int subId;
    private String subAuditFailComment;//认购失败原因
    /**
     * Subscription audit type and status are kept separately from the base class's auditType and
     * auditStatus, and they are parcelled right after subAuditFailComment.
     */
    private int subAuditType;
    private int subAuditStatus;

    /**
     * Written to and restored from the parcel like the other fields; only a getter is declared for
     * it.
     */
    private double bottomPrice;
    /**
     * Each of the four image lists may be null; writeTypedList records a null list as such, and
     * createTypedArrayList then returns null, not an empty list.
     */
    private List<SignedContractImage> signedContractImage;
    private List<DraftSignedContractImage> draftSignedContractImage;
    private List<InitialPaymentImage> initialPaymentImage;
    private List<SpecialApplyImage> specialApplyImage;

    public double getBottomPrice() {
        return bottomPrice;
    }

    public List<SignedContractImage> getSignedContractImage() {
        return signedContractImage;
    }

    public void setSignedContractImage(List<SignedContractImage> signedContractImage) {
        this.signedContractImage = signedContractImage;
    }

    public List<DraftSignedContractImage> getDraftSignedContractImage() {
        return draftSignedContractImage;
    }

    public void setDraftSignedContractImage(List<DraftSignedContractImage> draftSignedContractImage) {
        this.draftSignedContractImage = draftSignedContractImage;
    }

    public List<InitialPaymentImage> getInitialPaymentImage() {
        return initialPaymentImage;
    }

    public void setInitialPaymentImage(List<InitialPaymentImage> initialPaymentImage) {
        this.initialPaymentImage = initialPaymentImage;
    }

    public List<SpecialApplyImage> getSpecialApplyImage() {
        return specialApplyImage;
    }

    public void setSpecialApplyImage(List<SpecialApplyImage> specialApplyImage) {
        this.specialApplyImage = specialApplyImage;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public long getSubscriptionDate() {
        return subscriptionDate;
    }

    public void setSubscriptionDate(long subscriptionDate) {
        this.subscriptionDate = subscriptionDate;
    }

    public String getPledgedNum() {
        return pledgedNum;
    }

    public void setPledgedNum(String pledgedNum) {
        this.pledgedNum = pledgedNum;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public long getSignedDate() {
        return signedDate;
    }

    public void setSignedDate(long signedDate) {
        this.signedDate = signedDate;
    }

    public String getCustomerBlongToBrokerName() {
        return customerBlongToBrokerName;
    }

    public void setCustomerBlongToBrokerName(String customerBlongToBrokerName) {
        this.customerBlongToBrokerName = customerBlongToBrokerName;
    }

    public String getSignedBrokerName() {
        return signedBrokerName;
    }

    public void setSignedBrokerName(String signedBrokerName) {
        this.signedBrokerName = signedBrokerName;
    }

    public long getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(long auditDate) {
        this.auditDate = auditDate;
    }

    public String getSubAuditFailComment() {
        return subAuditFailComment;
    }

    public void setSubAuditFailComment(String subAuditFailComment) {
        this.subAuditFailComment = subAuditFailComment;
    }

    public int getSubAuditType() {
        return subAuditType;
    }

    public void setSubAuditType(int subAuditType) {
        this.subAuditType = subAuditType;
    }

    public int getSubAuditStatus() {
        return subAuditStatus;
    }

    public void setSubAuditStatus(int subAuditStatus) {
        this.subAuditStatus = subAuditStatus;
    }

    public String getDepict() {
        return depict;
    }

    public void setDepict(String depict) {
        this.depict = depict;
    }

    public int getSubId() {
        return subId;
    }

    public void setSubId(int subId) {
        this.subId = subId;
    }

    /**
     * Leaves every number at zero and every reference null, so until values are set, each date
     * field shows the placeholder and each string field shows the placeholder text.
     */
    public OrderPledgedDetailBaseVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must be written before these, matching super(in) being the first call in
        // the Parcel constructor.
        super.writeToParcel(dest, flags);
        // This order starts with room, not pledgedNum, and differs from the declaration order. The
        // Parcel constructor must read in exactly this sequence, so a new field must be added at
        // the same position in both methods.
        dest.writeString(this.room);
        dest.writeInt(this.orderId);
        dest.writeString(this.pledgedNum);
        dest.writeDouble(this.deposit);
        dest.writeLong(this.signedDate);
        dest.writeLong(this.subscriptionDate);
        dest.writeString(this.customerBlongToBrokerName);
        dest.writeString(this.signedBrokerName);
        dest.writeLong(this.auditDate);
        dest.writeString(this.depict);
        dest.writeInt(this.subId);
        dest.writeString(this.subAuditFailComment);
        dest.writeInt(this.subAuditType);
        dest.writeInt(this.subAuditStatus);
        // bottomPrice is written as a double right after the two subscription audit ints; the
        // constructor reads it at the same point.
        dest.writeDouble(this.bottomPrice);
        // The four image lists go last, in this order, and are each read back with the matching
        // element CREATOR.
        dest.writeTypedList(this.signedContractImage);
        dest.writeTypedList(this.draftSignedContractImage);
        dest.writeTypedList(this.initialPaymentImage);
        dest.writeTypedList(this.specialApplyImage);
    }

    protected OrderPledgedDetailBaseVo(Parcel in) {
        // Reads the base fields first, so the read position lines up with the first value this
        // class wrote, room.
        super(in);
        this.room = in.readString();
        this.orderId = in.readInt();
        this.pledgedNum = in.readString();
        this.deposit = in.readDouble();
        this.signedDate = in.readLong();
        this.subscriptionDate = in.readLong();
        this.customerBlongToBrokerName = in.readString();
        this.signedBrokerName = in.readString();
        this.auditDate = in.readLong();
        this.depict = in.readString();
        this.subId = in.readInt();
        this.subAuditFailComment = in.readString();
        this.subAuditType = in.readInt();
        this.subAuditStatus = in.readInt();
        this.bottomPrice = in.readDouble();
        // Each list is rebuilt through its element type's CREATOR, so the element type used here
        // must match the one whose list was written at this position.
        this.signedContractImage = in.createTypedArrayList(SignedContractImage.CREATOR);
        this.draftSignedContractImage = in.createTypedArrayList(DraftSignedContractImage.CREATOR);
        this.initialPaymentImage = in.createTypedArrayList(InitialPaymentImage.CREATOR);
        this.specialApplyImage = in.createTypedArrayList(SpecialApplyImage.CREATOR);
    }

    /**
     * Parcel uses this to rebuild this subtype. It hands off to the protected constructor, which
     * also restores the base fields.
     */
    public static final Creator<OrderPledgedDetailBaseVo> CREATOR = new Creator<OrderPledgedDetailBaseVo>() {
        @Override
        public OrderPledgedDetailBaseVo createFromParcel(Parcel source) {
            return new OrderPledgedDetailBaseVo(source);
        }

        @Override
        public OrderPledgedDetailBaseVo[] newArray(int size) {
            return new OrderPledgedDetailBaseVo[size];
        }
    };

    /**
     * Image record for the special-application group. It has the same two fields and parcel layout
     * as the other three image classes: an int relation id, then the URL string.
     */
    public static class SpecialApplyImage implements Parcelable {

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
            // The id is written before the URL, and the Parcel constructor reads them in the same
            // order.
            dest.writeInt(this.imageDataRelationId);
            dest.writeString(this.imageUrl);
        }

        /**
         * This is the only declared constructor, so code outside the package and its subclasses
         * gets instances only through CREATOR.
         */
        protected SpecialApplyImage(Parcel in) {
            this.imageDataRelationId = in.readInt();
            this.imageUrl = in.readString();
        }

        public static final Creator<SpecialApplyImage> CREATOR = new Creator<SpecialApplyImage>() {
            @Override
            public SpecialApplyImage createFromParcel(Parcel in) {
                return new SpecialApplyImage(in);
            }

            @Override
            public SpecialApplyImage[] newArray(int size) {
                return new SpecialApplyImage[size];
            }
        };
    }

    /**
     * Image record for the initial-payment group, with the same relation id and URL layout as
     * SpecialApplyImage.
     */
    public static class InitialPaymentImage implements Parcelable {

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
            // The field order must match the Parcel constructor below: the id first, then the URL.
            dest.writeInt(this.imageDataRelationId);
            dest.writeString(this.imageUrl);
        }

        protected InitialPaymentImage(Parcel in) {
            this.imageDataRelationId = in.readInt();
            this.imageUrl = in.readString();
        }

        public static final Creator<InitialPaymentImage> CREATOR = new Creator<InitialPaymentImage>() {
            @Override
            public InitialPaymentImage createFromParcel(Parcel in) {
                return new InitialPaymentImage(in);
            }

            @Override
            public InitialPaymentImage[] newArray(int size) {
                return new InitialPaymentImage[size];
            }
        };
    }

    /**
     * Image record for draft signed contracts, with the same relation id and URL layout as the
     * other image records.
     */
    public static class DraftSignedContractImage implements Parcelable {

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
            // The same two-value layout; writing the URL first would make the constructor read it
            // as the id.
            dest.writeInt(this.imageDataRelationId);
            dest.writeString(this.imageUrl);
        }

        protected DraftSignedContractImage(Parcel in) {
            this.imageDataRelationId = in.readInt();
            this.imageUrl = in.readString();
        }

        public static final Creator<DraftSignedContractImage> CREATOR = new Creator<DraftSignedContractImage>() {
            @Override
            public DraftSignedContractImage createFromParcel(Parcel in) {
                return new DraftSignedContractImage(in);
            }

            @Override
            public DraftSignedContractImage[] newArray(int size) {
                return new DraftSignedContractImage[size];
            }
        };
    }

    /**
     * Image record for the signed-contract group, whose list is the first of the four image lists
     * in the parcel.
     */
    public static class SignedContractImage implements Parcelable {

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
            // Writes the id, then the URL, matching the reads in the constructor below.
            dest.writeInt(this.imageDataRelationId);
            dest.writeString(this.imageUrl);
        }

        protected SignedContractImage(Parcel in) {
            this.imageDataRelationId = in.readInt();
            this.imageUrl = in.readString();
        }

        /**
         * Lets createTypedArrayList in the enclosing class rebuild each element of
         * signedContractImage.
         */
        public static final Creator<SignedContractImage> CREATOR = new Creator<SignedContractImage>() {
            @Override
            public SignedContractImage createFromParcel(Parcel in) {
                return new SignedContractImage(in);
            }

            @Override
            public SignedContractImage[] newArray(int size) {
                return new SignedContractImage[size];
            }
        };
    }
}
