/*
 * Everything a share action needs: title, description, link, an image whose source kind is chosen
 * by imageType, an activity id for share statistics, a flag for reporting after sharing, and
 * optional preset titles. Setters fill it, and as a Parcelable it moves between components with
 * its nine fields written and read in one fixed order.
 */
package com.quamevik.sellhousemanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享内容
 */
public class ShareEntity implements Parcelable {

    private String shareTitle;//分享标题
    private String shareContent;//分享描述
    private String shareUrl;//分享链接
    /**
     * One string serves as a web address, a resource id or a local file path; the field comment
     * ties the choice to imageType, so the two must be set together.
     */
    private String imageUrl;//图片：网络地址 / 资源id / 本地文件路径，由 imageType 决定
    private int imageType;//图片类型
    private String shareId;//活动id，用于分享统计
    /**
     * The field comment gives 1 as "report statistics after sharing".
     */
    private int msgLinkChannel;//1 分享后上报统计
    /**
     * Kept as one comma-separated string; no splitting happens in this class.
     */
    private String msgShareDIYTitles;//可选标题，逗号分隔
    /**
     * The field comment gives 1 as "a custom title is needed"; it is written to the parcel as the
     * ninth value.
     */
    private int msgShareIsNeedDIYTitle;//1 需要自定义标题

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public int getMsgLinkChannel() {
        return msgLinkChannel;
    }

    public void setMsgLinkChannel(int msgLinkChannel) {
        this.msgLinkChannel = msgLinkChannel;
    }

    public String getMsgShareDIYTitles() {
        return msgShareDIYTitles;
    }

    public void setMsgShareDIYTitles(String msgShareDIYTitles) {
        this.msgShareDIYTitles = msgShareDIYTitles;
    }

    public void setMsgShareIsNeedDIYTitle(int msgShareIsNeedDIYTitle) {
        this.msgShareIsNeedDIYTitle = msgShareIsNeedDIYTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is string, string, string, string, int, string, int, string, int. The Parcel
        // constructor reads this exact sequence, so a new field must go at the same position in
        // both.
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareContent);
        dest.writeString(this.shareUrl);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.imageType);
        dest.writeString(this.shareId);
        dest.writeInt(this.msgLinkChannel);
        dest.writeString(this.msgShareDIYTitles);
        dest.writeInt(this.msgShareIsNeedDIYTitle);
    }

    public ShareEntity() {
    }

    protected ShareEntity(Parcel in) {
        this.shareTitle = in.readString();
        this.shareContent = in.readString();
        this.shareUrl = in.readString();
        this.imageUrl = in.readString();
        this.imageType = in.readInt();
        this.shareId = in.readString();
        this.msgLinkChannel = in.readInt();
        this.msgShareDIYTitles = in.readString();
        this.msgShareIsNeedDIYTitle = in.readInt();
    }

    public static final Creator<ShareEntity> CREATOR = new Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel source) {
            return new ShareEntity(source);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };
}
