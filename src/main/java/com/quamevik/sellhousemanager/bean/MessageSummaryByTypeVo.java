/*
 * Summarizes one message type: its label, the latest message's time, id and text, a type code and
 * an unread count. Strings are parceled with writeString and the three Integer fields with
 * writeValue, so null survives for both kinds. writeToParcel and the protected constructor
 * interleave them in the same order: label, time, id, summary, type, unread.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageSummaryByTypeVo implements Parcelable {
    /**
     * label : 系统通知
     * lastMessageCreateTime : 10:20
     * lastMessageId : 822
     * lastMessageSummary : CRM系统正在装修，明天将提前进入锁定状态，无法使用，给您带来的不便，敬请谅解！
     * messageType : 0
     * unreadMessageCount : 0
     */

    private String label;
    /**
     * lastMessageCreateTime is kept as text, such as the sample "10:20", and is not parsed into a
     * time value.
     */
    private String lastMessageCreateTime;
    private Integer lastMessageId;
    private String lastMessageSummary;
    private Integer messageType;
    /**
     * unreadMessageCount is boxed, so an absent count stays null; unboxing it into an int throws a
     * NullPointerException.
     */
    private Integer unreadMessageCount;


    public void setLabel(String label) {
        this.label = label;
    }

    public void setLastMessageCreateTime(String lastMessageCreateTime) {
        this.lastMessageCreateTime = lastMessageCreateTime;
    }

    public void setLastMessageId(Integer lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public void setLastMessageSummary(String lastMessageSummary) {
        this.lastMessageSummary = lastMessageSummary;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public void setUnreadMessageCount(Integer unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public String getLabel() {
        return label;
    }

    public String getLastMessageCreateTime() {
        return lastMessageCreateTime;
    }

    public Integer getLastMessageId() {
        return lastMessageId;
    }

    public String getLastMessageSummary() {
        return lastMessageSummary;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public Integer getUnreadMessageCount() {
        return unreadMessageCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeString(this.lastMessageCreateTime);
        // writeValue tags each Integer, so readValue can return either null or the number.
        // Changing one of these to writeInt would also require readInt at the same read position,
        // and null would become impossible.
        dest.writeValue(this.lastMessageId);
        dest.writeString(this.lastMessageSummary);
        dest.writeValue(this.messageType);
        dest.writeValue(this.unreadMessageCount);
    }

    public MessageSummaryByTypeVo() {
    }

    protected MessageSummaryByTypeVo(Parcel in) {
        this.label = in.readString();
        this.lastMessageCreateTime = in.readString();
        // The cast relies on this slot holding an Integer or a null tag, which holds as long as
        // the write order matches.
        this.lastMessageId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.lastMessageSummary = in.readString();
        this.messageType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.unreadMessageCount = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<MessageSummaryByTypeVo> CREATOR = new Creator<MessageSummaryByTypeVo>() {
        @Override
        public MessageSummaryByTypeVo createFromParcel(Parcel source) {
            return new MessageSummaryByTypeVo(source);
        }

        @Override
        public MessageSummaryByTypeVo[] newArray(int size) {
            return new MessageSummaryByTypeVo[size];
        }
    };
}
