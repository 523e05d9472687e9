/*
 * Holds one survey question with its selectable opinions and its already submitted answers, and
 * passes between Android components as a Parcelable. The question type decides whether several
 * opinions may be picked. getAnswerEntity turns a picked opinion position into an answer object
 * tied to this question's id. writeToParcel and the Parcel constructor must keep the same order:
 * the id, three strings, the key flag, the answers, then the opinions.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OptionInfoEntity implements Parcelable {

    private int questionId;
    private String questionDesc;
    private String questionType;
    private String questionCategory;
    /**
     * The choices shown for the question; positions passed to getAnswerEntity index into this
     * list.
     */
    private ArrayList<OpinionItemEntity> opinionList;
    private ArrayList<OptionAnswerEntity> feedList;
    private boolean isKey;

    public ArrayList<OptionAnswerEntity> getFeedList() {
        return feedList;
    }

    public void setFeedList(ArrayList<OptionAnswerEntity> feedList) {
        this.feedList = feedList;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    public void setQuestionDesc(String questionDesc) {
        this.questionDesc = questionDesc;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionCategory() {
        return questionCategory;
    }

    public void setQuestionCategory(String questionCategory) {
        this.questionCategory = questionCategory;
    }

    public ArrayList<OpinionItemEntity> getOpinionList() {
        return opinionList;
    }

    public void setOpinionList(ArrayList<OpinionItemEntity> opinionList) {
        this.opinionList = opinionList;
    }

    /**
     * Only the exact type "checkbox" counts as multi-select. Because equals is called on the
     * literal, a null type yields false instead of throwing.
     */
    public boolean isMultiSelect() {
        return "checkbox".equals(questionType);
    }

    public boolean isKey() {
        return isKey;
    }

    public void setKey(boolean key) {
        isKey = key;
    }

    /**
     * 获取答案bean
     */
    public OptionAnswerEntity getAnswerEntity(int postion) {
        // Throws if opinionList is null or postion is outside 0..size-1; for example, with three
        // opinions, postion 3 fails.
        OpinionItemEntity opinionItemEntity = opinionList.get(postion);
        // Each call builds a new answer object that takes this question's id and the chosen
        // opinion's id and text.
        return new OptionAnswerEntity(questionId, opinionItemEntity.getId(), opinionItemEntity.getOpinionContent());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.questionId);
        dest.writeString(this.questionDesc);
        dest.writeString(this.questionType);
        dest.writeString(this.questionCategory);
        // The flag is written as byte 1 or 0, and the Parcel constructor reads any nonzero byte
        // back as true.
        dest.writeByte(this.isKey ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.feedList);
        dest.writeTypedList(this.opinionList);
    }

    public OptionInfoEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; swapping two reads would shift every later
     * value, for example feedList would be rebuilt from the opinion data.
     */
    protected OptionInfoEntity(Parcel in) {
        this.questionId = in.readInt();
        this.questionDesc = in.readString();
        this.questionType = in.readString();
        this.questionCategory = in.readString();
        this.isKey = in.readByte() != 0;
        this.feedList = in.createTypedArrayList(OptionAnswerEntity.CREATOR);
        this.opinionList = in.createTypedArrayList(OpinionItemEntity.CREATOR);
    }

    public static final Creator<OptionInfoEntity> CREATOR = new Creator<OptionInfoEntity>() {
        @Override
        public OptionInfoEntity createFromParcel(Parcel source) {
            return new OptionInfoEntity(source);
        }

        @Override
        public OptionInfoEntity[] newArray(int size) {
            return new OptionInfoEntity[size];
        }
    };
}
