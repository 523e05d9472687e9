/*
 * Holds one account message as a read-only value: case id and name, content and its type, cover
 * image, creation time, message id and type, summary, timestamp and title. There are no setters.
 * Android passes it between components as a Parcelable: writeToParcel and the Parcel constructor
 * handle the eleven fields in the same order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的消息
 */
public class AccountMessageVo implements Parcelable {

    private Integer caseId;
    private String caseName;
    private String content;
    private Integer contentType;
    private String coverImageUrl;
    private String messageCreateTime;
    private Integer messageId;
    private Integer messageType;
    private String summary;
    private String timestamp;
    private String title;

    public Integer getCaseId() {
        return caseId;
    }

    public String getCaseName() {
        return caseName;
    }

    public String getContent() {
        return content;
    }

    public Integer getContentType() {
        return contentType;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public String getMessageCreateTime() {
        return messageCreateTime;
    }

    public Integer getMessageId() {
        return messageId;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public String getSummary() {
        return summary;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Integer fields go through writeValue, which tags each value with its type so a null
        // survives the round trip. The strings use writeString, which also carries null. Moving
        // any line here without the same change in the Parcel constructor would shift every later
        // field.
        dest.writeValue(this.caseId);
        dest.writeString(this.caseName);
        dest.writeString(this.content);
        dest.writeValue(this.contentType);
        dest.writeString(this.coverImageUrl);
        dest.writeString(this.messageCreateTime);
        dest.writeValue(this.messageId);
        dest.writeValue(this.messageType);
        dest.writeString(this.summary);
        dest.writeString(this.timestamp);
        dest.writeString(this.title);
    }

    /**
     * Leaves every field null. With no setters, the Parcel constructor is the only shown way to
     * fill them.
     */
    public AccountMessageVo() {
    }

    protected AccountMessageVo(Parcel in) {
        // Reads fields in exactly the write order. readValue gives back null where writeValue
        // wrote null, and the cast keeps it.
        this.caseId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.caseName = in.readString();
        this.content = in.readString();
        this.contentType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.coverImageUrl = in.readString();
        this.messageCreateTime = in.readString();
        this.messageId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.messageType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.summary = in.readString();
        this.timestamp = in.readString();
        this.title = in.readString();
    }

    public static final Creator<AccountMessageVo> CREATOR = new Creator<AccountMessageVo>() {
        @Override
        public AccountMessageVo createFromParcel(Parcel source) {
            return new AccountMessageVo(source);
        }

        @Override
        public AccountMessageVo[] newArray(int size) {
            return new AccountMessageVo[size];
        }
    };
}
