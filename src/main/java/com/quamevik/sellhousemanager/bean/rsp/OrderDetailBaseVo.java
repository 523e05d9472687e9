/*
 * Base order-detail model that turns the annotated fields of a concrete subclass into a sorted
 * list of title and value rows for display. getFieldList reflects over the runtime class and reads
 * each field marked with DicFieldName. It puts a placeholder in place of empty values, formats
 * dates and amounts as the annotations say, and wraps each result in an ItemInfo. The order type,
 * audit state, apartment id and customer list are parcelled here, and subclasses add their own
 * fields after calling the parent's write and read.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.quamevik.sellhousemanager.bean.DicFieldName;
import com.quamevik.sellhousemanager.bean.FormatDateAnnotation;
import com.quamevik.sellhousemanager.util.DecimalFormatUtils;
import com.quamevik.sellhousemanager.util.TimeUtils;
import com.quamevik.sellhousemanager.util.UnitUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class OrderDetailBaseVo implements Parcelable {

    public static final int ORDER_PLEDGED = 1;//意向
    public static final int ORDER_SUBSCRIPTION = 2;//认购
    public static final int ORDER_SIGNED = 3;//签约

    private int orderType;
    private int auditStatus;
    private int auditType;
    private int aptId;
    private ArrayList<CustomersBean> customers;

    public int getAptId() {
        return aptId;
    }

    public void setAptId(int aptId) {
        this.aptId = aptId;
    }

    public ArrayList<CustomersBean> getCustomers() {
        return customers;
    }

    public void setCustomers(ArrayList<CustomersBean> customers) {
        this.customers = customers;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getAuditType() {
        return auditType;
    }

    public void setAuditType(int auditType) {
        this.auditType = auditType;
    }

    public OrderDetailBaseVo() {
    }

    public ArrayList<ItemInfo> getFieldList() {
        ArrayList<ItemInfo> itemInfos = new ArrayList<>();
        // getDeclaredFields on the runtime class returns only the fields declared by that
        // subclass, not those of this base class, and in no guaranteed order. That is why the rows
        // are sorted by annotation index afterwards.
        Field[] declaredFields = getClass().getDeclaredFields();
        for (Field field : declaredFields) {
            // Needed because the annotated fields are private; without it, field.get throws
            // IllegalAccessException.
            field.setAccessible(true);
            try {
                if (field.isAnnotationPresent(DicFieldName.class)) {
                    DicFieldName annotation = field.getAnnotation(DicFieldName.class);
                    // String.valueOf turns a null reference into the text "null", so the next
                    // check treats both null and empty values as missing and shows the
                    // placeholder.
                    String value = String.valueOf(field.get(this));
                    if (TextUtils.isEmpty(value) || "null".equals(value)) {
                        value = "暂无";
                    }
                    if (field.isAnnotationPresent(FormatDateAnnotation.class)) {
                        // Date fields are longs, so value holds their digits. For example, "0"
                        // parses to 0 and shows the placeholder, while a nonzero timestamp is
                        // formatted with the pattern given in the annotation.
                        long date = Long.parseLong(value);
                        if (date == 0) {
                            value = "暂无";
                        } else {
                            FormatDateAnnotation formatDateAnnotation = field.getAnnotation(FormatDateAnnotation.class);
                            value = TimeUtils.formatTime(formatDateAnnotation.format(), date);
                        }
                    }
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                    // Square-metre values keep their text and get a space plus the unit from
                    // UnitUtils appended. Yuan values are parsed and reformatted: a deposit of
                    // 5000.0 becomes the text "5000.0", is parsed back to 5000.0, goes through
                    // DecimalFormatUtils.format, and is followed by a space and the currency
                    // character.
                    if (annotation.unit() == DicFieldName.UINT.UINT_M2) {
                        spannableStringBuilder.append(value);
                        spannableStringBuilder.append(" ");
                        spannableStringBuilder.append(UnitUtils.getSqM());
                    } else if (annotation.unit() == DicFieldName.UINT.UINT_YUAN) {
                        spannableStringBuilder.append(DecimalFormatUtils.format(Double.parseDouble(value)));
                        spannableStringBuilder.append(" ");
                        spannableStringBuilder.append("元");
                    } else {
                        spannableStringBuilder.append(value);
                    }
                    itemInfos.add(new ItemInfo(annotation.index(), annotation.value(), spannableStringBuilder));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(itemInfos, comparator);
        return itemInfos;
    }

    /**
     * Orders rows by ascending annotation index, so indexes 3, 0, 1 give rows 0, 1, 3. Rows with
     * equal indexes keep their relative order because Collections.sort is stable.
     */
    private static Comparator<ItemInfo> comparator = new Comparator<ItemInfo>() {
        @Override
        public int compare(ItemInfo lhs, ItemInfo rhs) {
            return lhs.getIndex() - rhs.getIndex();
        }
    };

    /**
     * A non-static inner class, so each row holds a reference to the order it came from and needs
     * an enclosing instance to be created, as in getFieldList.
     */
    public class ItemInfo {
        private int index;
        private String title;
        private CharSequence summary;

        public ItemInfo(int index, String title, CharSequence summary) {
            this.index = index;
            this.title = title;
            this.summary = summary;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public CharSequence getSummary() {
            return summary;
        }

        public void setSummary(CharSequence summary) {
            this.summary = summary;
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses call this first and then write their own fields, so these five values always lead
     * the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.orderType);
        dest.writeInt(this.auditStatus);
        dest.writeInt(this.auditType);
        dest.writeInt(this.aptId);
        dest.writeTypedList(this.customers);
    }

    /**
     * Must read the same five values in the same order that writeToParcel wrote them. Subclass
     * constructors run this through super(in) before reading their own fields.
     */
    protected OrderDetailBaseVo(Parcel in) {
        this.orderType = in.readInt();
        this.auditStatus = in.readInt();
        this.auditType = in.readInt();
        this.aptId = in.readInt();
        this.customers = in.createTypedArrayList(CustomersBean.CREATOR);
    }

}
