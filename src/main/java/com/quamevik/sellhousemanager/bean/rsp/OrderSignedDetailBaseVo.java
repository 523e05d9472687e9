/*
 * Holds the detail data of a signed order and carries it between Android components inside a
 * Parcel. The outer class extends OrderDetailBaseVo. It adds signing, price, loan, date and
 * customer fields, plus eight lists of small image records. Each image record is a nested
 * Parcelable class with an int relation id and a URL string. writeToParcel lets the superclass
 * write its part first and then writes this class's fields in one fixed order. The Parcel
 * constructor calls super(in) and reads the same fields back in that same order, so the two
 * methods must always be changed together.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.quamevik.sellhousemanager.bean.Customer;
import com.quamevik.sellhousemanager.bean.DicFieldName;
import com.quamevik.sellhousemanager.bean.FormatDateAnnotation;

import java.util.ArrayList;
import java.util.List;

/**
 * Nine fields carry DicFieldName, with indexes 0 through 8, each used once. The index-0 field,
 * contractNum, is declared far below the others, so declaration order does not match index order.
 * Getters and setters only read or assign fields and do no checking.
 */
public class OrderSignedDetailBaseVo extends OrderDetailBaseVo implements Parcelable {
    @DicFieldName(index = 7, value = "客户归属")
    private String customerBlongToBrokerName;
    @DicFieldName(index = 6, value = "签约人")
    private String signedBrokerName;
    /**
     * Dates are held as long values and stay 0 when never set. signedDate and auditDate carry
     * FormatDateAnnotation. The other long dates declared further down (foreshowRegisterDate,
     * receiptDate) do not.
     */
    @DicFieldName(index = 5, value = "签约时间")
    @FormatDateAnnotation
    private long signedDate;
    /**
     * area, surfacePrice and finalSum are primitive doubles whose annotations also name a unit.
     * Because they are primitives, an absent value reads as 0.0, never null.
     */
    @DicFieldName(index = 2, value = "面积", unit = DicFieldName.UINT.UINT_M2)
    private double area;
    @DicFieldName(index = 1, value = "房间")
    private String room;
    /**
     * orderId has no DicFieldName, unlike its neighbours. It is still written and read in the
     * Parcel, between room and surfacePrice.
     */
    private int orderId;
    @DicFieldName(index = 3, value = "房间总价", unit = DicFieldName.UINT.UINT_YUAN)
    private double surfacePrice;
    @DicFieldName(index = 4, value = "成交总额", unit = DicFieldName.UINT.UINT_YUAN)
    private double finalSum;
    @DicFieldName(index = 8, value = "审核日期")
    @FormatDateAnnotation
    private long auditDate;


    /**
     * payType is a plain int with no annotation. In the Parcel it sits right after auditDate and
     * before bank.
     */
    private int payType;

    /**
     * Returns the stored list itself, so a caller that changes the list changes this object. It is
     * null when nothing was assigned or when the Parcel held a null list. There is no setter, so
     * within this class certificateClients is assigned only by the Parcel constructor.
     */
    public List<Customer> getCertificateClients() {
        return certificateClients;
    }

    /**
     * bottomPrice also has no setter. Inside this class it is assigned only from the Parcel, and
     * it defaults to 0.0.
     */
    public double getBottomPrice() {
        return bottomPrice;
    }

    /**
     * contractNo is a different field from contractNum further down. Both are parcelled:
     * contractNo right after bank, and contractNum after subscriptionFinalSum.
     */
    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public long getForeshowRegisterDate() {
        return foreshowRegisterDate;
    }

    public void setForeshowRegisterDate(long foreshowRegisterDate) {
        this.foreshowRegisterDate = foreshowRegisterDate;
    }

    public long getReceiptDate() {
        return receiptDate;
    }

    public void setReceiptDate(long receiptDate) {
        this.receiptDate = receiptDate;
    }

    /**
     * Loan years are ints and stay 0 when not given. businessLoanYear is written before
     * housingFundLoanYear, and they are read back in the same order.
     */
    public int getBusinessLoanYear() {
        return businessLoanYear;
    }

    public void setBusinessLoanYear(int businessLoanYear) {
        this.businessLoanYear = businessLoanYear;
    }

    public int getHousingFundLoanYear() {
        return housingFundLoanYear;
    }

    public void setHousingFundLoanYear(int housingFundLoanYear) {
        this.housingFundLoanYear = housingFundLoanYear;
    }

    /**
     * The image-list getters return the stored list references directly. informContractImage,
     * subscriptionContractImage, customerChannelImage and oldCategoryImage have getters but no
     * setters. The other four image lists have both.
     */
    public List<InformContractImage> getInformContractImage() {
        return informContractImage;
    }

    public List<SubscriptionContractImage> getSubscriptionContractImage() {
        return subscriptionContractImage;
    }

    public List<CustomerChannelImage> getCustomerChannelImage() {
        return customerChannelImage;
    }

    public List<OldCategoryImage> getOldCategoryImage() {
        return oldCategoryImage;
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

    /**
     * subscriptionFinalSum is kept apart from finalSum. In the Parcel, finalSum follows
     * surfacePrice, and subscriptionFinalSum follows bottomPrice.
     */
    public double getSubscriptionFinalSum() {
        return subscriptionFinalSum;
    }

    public void setSubscriptionFinalSum(double subscriptionFinalSum) {
        this.subscriptionFinalSum = subscriptionFinalSum;
    }

    /**
     * Image record with an int relation id and a URL string. The seven nested image classes below
     * have the same two fields and the same Parcel layout. They are still distinct types, and each
     * list field is rebuilt with the CREATOR of its own element type.
     */
    public static class OldCategoryImage implements Parcelable {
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

        /**
         * Parcelable requires a public static field named CREATOR. The outer Parcel constructor
         * passes this one to createTypedArrayList to rebuild oldCategoryImage.
         */
        public static final Creator<OldCategoryImage> CREATOR = new Creator<OldCategoryImage>() {
            @Override
            public OldCategoryImage createFromParcel(Parcel in) {
                return new OldCategoryImage(in);
            }

            @Override
            public OldCategoryImage[] newArray(int size) {
                return new OldCategoryImage[size];
            }
        };

        /**
         * Returning 0 declares that the record holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the id first and then the URL. A null URL passes through writeString and comes
         * back as null from readString.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.imageDataRelationId);
            dest.writeString(this.imageUrl);
        }

        /**
         * Reads back exactly what writeToParcel wrote: an int, then a string. Swapping these two
         * reads would take the URL's bytes as the id and throw off everything read after this
         * record.
         */
        protected OldCategoryImage(Parcel in) {
            this.imageDataRelationId = in.readInt();
            this.imageUrl = in.readString();
        }
    }

    /**
     * Same two fields and Parcel layout as OldCategoryImage. The outer constructor rebuilds
     * informContractImage from its CREATOR.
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

        public static final Parcelable.Creator<InformContractImage> CREATOR = new Parcelable.Creator<InformContractImage>() {
            @Override
            public InformContractImage createFromParcel(Parcel in) {
                return new InformContractImage(in);
            }

            @Override
            public InformContractImage[] newArray(int size) {
                return new InformContractImage[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.imageDataRelationId);
            dest.writeString(this.imageUrl);
        }

        protected InformContractImage(Parcel in) {
            this.imageDataRelationId = in.readInt();
            this.imageUrl = in.readString();
        }
    }

    /**
     * Same layout again: an int id, then a URL string. Used only for the subscriptionContractImage
     * list.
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

        public static final Creator<SubscriptionContractImage> CREATOR = new Creator<SubscriptionContractImage>() {
            @Override
            public SubscriptionContractImage createFromParcel(Parcel in) {
                return new SubscriptionContractImage(in);
            }

            @Override
            public SubscriptionContractImage[] newArray(int size) {
                return new SubscriptionContractImage[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.imageDataRelationId);
            dest.writeString(this.imageUrl);
        }

        protected SubscriptionContractImage(Parcel in) {
            this.imageDataRelationId = in.readInt();
            this.imageUrl = in.readString();
        }
    }

    /**
     * Same layout as the other image records. Backs customerChannelImage, which has a getter but
     * no setter in the outer class.
     */
    public static class CustomerChannelImage implements Parcelable {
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

        public static final Parcelable.Creator<CustomerChannelImage> CREATOR = new Parcelable.Creator<CustomerChannelImage>() {
            @Override
            public CustomerChannelImage createFromParcel(Parcel in) {
                return new CustomerChannelImage(in);
            }

            @Override
            public CustomerChannelImage[] newArray(int size) {
                return new CustomerChannelImage[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.imageDataRelationId);
            dest.writeString(this.imageUrl);
        }

        protected CustomerChannelImage(Parcel in) {
            this.imageDataRelationId = in.readInt();
            this.imageUrl = in.readString();
        }
    }

    /**
     * Same layout as the other image records. Backs signedContractImage, which can also be
     * replaced through its setter.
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

        public static final Parcelable.Creator<SignedContractImage> CREATOR = new Parcelable.Creator<SignedContractImage>() {
            @Override
            public SignedContractImage createFromParcel(Parcel in) {
                return new SignedContractImage(in);
            }

            @Override
            public SignedContractImage[] newArray(int size) {
                return new SignedContractImage[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.imageDataRelationId);
            dest.writeString(this.imageUrl);
        }

        protected SignedContractImage(Parcel in) {
            this.imageDataRelationId = in.readInt();
            this.imageUrl = in.readString();
        }
    }

    /**
     * Same layout as the other image records. Backs draftSignedContractImage, which is written
     * right after signedContractImage.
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

        public static final Parcelable.Creator<DraftSignedContractImage> CREATOR = new Parcelable.Creator<DraftSignedContractImage>() {
            @Override
            public DraftSignedContractImage createFromParcel(Parcel in) {
                return new DraftSignedContractImage(in);
            }

            @Override
            public DraftSignedContractImage[] newArray(int size) {
                return new DraftSignedContractImage[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.imageDataRelationId);
            dest.writeString(this.imageUrl);
        }

        protected DraftSignedContractImage(Parcel in) {
            this.imageDataRelationId = in.readInt();
            this.imageUrl = in.readString();
        }
    }

    /**
     * Same layout as the other image records. Backs initialPaymentImage, which is parcelled
     * between draftSignedContractImage and specialApplyImage.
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

        public static final Parcelable.Creator<InitialPaymentImage> CREATOR = new Parcelable.Creator<InitialPaymentImage>() {
            @Override
            public InitialPaymentImage createFromParcel(Parcel in) {
                return new InitialPaymentImage(in);
            }

            @Override
            public InitialPaymentImage[] newArray(int size) {
                return new InitialPaymentImage[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.imageDataRelationId);
            dest.writeString(this.imageUrl);
        }

        protected InitialPaymentImage(Parcel in) {
            this.imageDataRelationId = in.readInt();
            this.imageUrl = in.readString();
        }
    }

    /**
     * Same layout as the other image records. Backs specialApplyImage, the second-to-last list in
     * the Parcel.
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

        public static final Parcelable.Creator<SpecialApplyImage> CREATOR = new Parcelable.Creator<SpecialApplyImage>() {
            @Override
            public SpecialApplyImage createFromParcel(Parcel in) {
                return new SpecialApplyImage(in);
            }

            @Override
            public SpecialApplyImage[] newArray(int size) {
                return new SpecialApplyImage[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.imageDataRelationId);
            dest.writeString(this.imageUrl);
        }

        protected SpecialApplyImage(Parcel in) {
            this.imageDataRelationId = in.readInt();
            this.imageUrl = in.readString();
        }
    }

    /**
     * bank is an int code. It is written right after payType and before contractNo.
     */
    private int bank;
    private String contractNo; // 合同编号
    private long foreshowRegisterDate; // 网签日期
    private long receiptDate; // 回执日期
    private int businessLoanYear; // 商贷年限
    private int housingFundLoanYear; // 公积金贷款年限
    private List<Customer> certificateClients; // 凭证客户

    private double bottomPrice;
    private double subscriptionFinalSum;
    /**
     * contractNum holds DicFieldName index 0, the lowest index in this class, even though it is
     * declared last among the annotated fields.
     */
    @DicFieldName(index = 0, value = "订单号")
    private String contractNum;       //订单号
    /**
     * shared is an int, not a boolean, so any int value is stored and parcelled exactly as given.
     */
    private int shared;               //是否分享
    private int channel;              //客户渠道
    /**
     * imgUrls is a plain String array, kept apart from the typed image lists. A null array is
     * written by writeStringArray and read back as null by createStringArray.
     */
    private String[] imgUrls;

    /**
     * Declared as ArrayList rather than List because the constructor assigns the ArrayList
     * returned by createTypedArrayList straight to it.
     */
    private ArrayList<PayPlansBean> payPlans;//付款方式

    private List<InformContractImage> informContractImage;
    private List<SubscriptionContractImage> subscriptionContractImage;
    private List<CustomerChannelImage> customerChannelImage;
    private List<SignedContractImage> signedContractImage;
    private List<DraftSignedContractImage> draftSignedContractImage;
    private List<InitialPaymentImage> initialPaymentImage;
    private List<SpecialApplyImage> specialApplyImage;
    private List<OldCategoryImage> oldCategoryImage;

    public String getContractNum() {
        return contractNum;
    }

    public void setContractNum(String contractNum) {
        this.contractNum = contractNum;
    }

    public int getShared() {
        return shared;
    }

    public void setShared(int shared) {
        this.shared = shared;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Returns the stored array, not a copy, so writing into its slots changes this object.
     */
    public String[] getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String[] imgUrls) {
        this.imgUrls = imgUrls;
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

    /**
     * Unlike most of the fields above, payType and orderId have no DicFieldName annotation. Their
     * getters and setters are still plain field access.
     */
    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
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

    public int getBank() {
        return bank;
    }

    public void setBank(int bank) {
        this.bank = bank;
    }

    public long getAuditDate() {
        return auditDate;
    }

    public void setAuditDate(long auditDate) {
        this.auditDate = auditDate;
    }

    /**
     * Returns the stored ArrayList, which may be null if none was set or parcelled.
     */
    public ArrayList<PayPlansBean> getPayPlans() {
        return payPlans;
    }

    public void setPayPlans(ArrayList<PayPlansBean> payPlans) {
        this.payPlans = payPlans;
    }

    /**
     * Leaves every field at its default: numbers at 0, and strings, arrays and lists at null. The
     * superclass's no-argument constructor runs first.
     */
    public OrderSignedDetailBaseVo() {

    }


    /**
     * Returns 0, declaring no special contents such as file descriptors for this object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here is the format: the Parcel constructor must read the same types in
     * the same sequence. For example, room is written as a string and orderId straight after it as
     * an int. A reader that took orderId first would read the string's bytes as an int, and every
     * later field would be shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first, so super(in) in the constructor consumes that part before
        // this class reads its own fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.customerBlongToBrokerName);
        dest.writeString(this.signedBrokerName);
        dest.writeLong(this.signedDate);
        dest.writeDouble(this.area);
        dest.writeString(this.room);
        dest.writeInt(this.orderId);
        dest.writeDouble(this.surfacePrice);
        dest.writeDouble(this.finalSum);
        dest.writeLong(this.auditDate);
        dest.writeInt(this.payType);
        dest.writeInt(this.bank);
        dest.writeString(this.contractNo);
        dest.writeLong(this.foreshowRegisterDate);
        dest.writeLong(this.receiptDate);
        dest.writeInt(this.businessLoanYear);
        dest.writeInt(this.housingFundLoanYear);
        // A null list is written as a count of -1 and comes back null from createTypedArrayList.
        // An empty list comes back as an empty ArrayList. A list with two customers is written as
        // the count 2, followed by each customer's own parcelled data.
        dest.writeTypedList(this.certificateClients);
        dest.writeDouble(this.bottomPrice);
        dest.writeDouble(this.subscriptionFinalSum);
        dest.writeString(this.contractNum);
        dest.writeInt(this.shared);
        dest.writeInt(this.channel);
        // A null imgUrls is recorded as such and restored as null, not as an empty array.
        dest.writeStringArray(this.imgUrls);
        // payPlans is read back with PayPlansBean.CREATOR, so it keeps its ArrayList type.
        dest.writeTypedList(this.payPlans);
        // The eight image lists follow in a fixed order that the constructor repeats field for
        // field, ending with oldCategoryImage.
        dest.writeTypedList(this.informContractImage);
        dest.writeTypedList(this.subscriptionContractImage);
        dest.writeTypedList(this.customerChannelImage);
        dest.writeTypedList(this.signedContractImage);
        dest.writeTypedList(this.draftSignedContractImage);
        dest.writeTypedList(this.initialPaymentImage);
        dest.writeTypedList(this.specialApplyImage);
        dest.writeTypedList(this.oldCategoryImage);
    }

    /**
     * Android uses this CREATOR to rebuild the type from a Parcel. It delegates to the protected
     * constructor, which subclasses can also chain to.
     */
    public static final Parcelable.Creator<OrderSignedDetailBaseVo> CREATOR = new Parcelable.Creator<OrderSignedDetailBaseVo>() {
        @Override
        public OrderSignedDetailBaseVo createFromParcel(Parcel source) {
            return new OrderSignedDetailBaseVo(source);
        }

        @Override
        public OrderSignedDetailBaseVo[] newArray(int size) {
            // Returns an array of the requested size in which every slot is null.
            return new OrderSignedDetailBaseVo[size];
        }
    };

    /**
     * Mirrors writeToParcel line for line. A field added there must be read here at the same
     * position, or every field after it is misread.
     */
    protected OrderSignedDetailBaseVo(Parcel in) {
        // super(in) must come first, as Java requires. It also has to read exactly what
        // super.writeToParcel wrote, so the next read lands on customerBlongToBrokerName.
        super(in);
        this.customerBlongToBrokerName = in.readString();
        this.signedBrokerName = in.readString();
        this.signedDate = in.readLong();
        this.area = in.readDouble();
        this.room = in.readString();
        this.orderId = in.readInt();
        this.surfacePrice = in.readDouble();
        this.finalSum = in.readDouble();
        this.auditDate = in.readLong();
        this.payType = in.readInt();
        this.bank = in.readInt();
        this.contractNo = in.readString();
        this.foreshowRegisterDate = in.readLong();
        this.receiptDate = in.readLong();
        this.businessLoanYear = in.readInt();
        this.housingFundLoanYear = in.readInt();
        // Each typed list is rebuilt with its element type's CREATOR, giving a new ArrayList, or
        // null if a null list was written.
        this.certificateClients = in.createTypedArrayList(Customer.CREATOR);
        this.bottomPrice = in.readDouble();
        this.subscriptionFinalSum = in.readDouble();
        this.contractNum = in.readString();
        this.shared = in.readInt();
        this.channel = in.readInt();
        // Returns null when a null array was written, and otherwise a new array of the written
        // length.
        this.imgUrls = in.createStringArray();
        this.payPlans = in.createTypedArrayList(PayPlansBean.CREATOR);
        // Each image list uses its own nested class's CREATOR. The field's generic type decides
        // which CREATOR fits, even though all eight records share one layout.
        this.informContractImage = in.createTypedArrayList(InformContractImage.CREATOR);
        this.subscriptionContractImage = in.createTypedArrayList(SubscriptionContractImage.CREATOR);
        this.customerChannelImage = in.createTypedArrayList(CustomerChannelImage.CREATOR);
        this.signedContractImage = in.createTypedArrayList(SignedContractImage.CREATOR);
        this.draftSignedContractImage = in.createTypedArrayList(DraftSignedContractImage.CREATOR);
        this.initialPaymentImage = in.createTypedArrayList(InitialPaymentImage.CREATOR);
        this.specialApplyImage = in.createTypedArrayList(SpecialApplyImage.CREATOR);
        this.oldCategoryImage = in.createTypedArrayList(OldCategoryImage.CREATOR);
    }
}
