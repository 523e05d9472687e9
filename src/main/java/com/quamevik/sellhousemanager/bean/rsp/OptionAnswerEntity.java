/*
 * Holds one chosen answer to a question, tied to it by option and question ids, and can cross
 * Android component boundaries as a Parcelable. Equality looks only at the option id. Collections
 * that rely on equals, such as List.contains or remove, therefore treat answers for the same
 * option as one item.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 答案Item
 */
public class OptionAnswerEntity implements Parcelable {

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getOpinionId() {
        return opinionId;
    }

    public void setOpinionId(int opinionId) {
        this.opinionId = opinionId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    private int opinionId;
    private String answer;
    private int questionId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.answer);
        dest.writeInt(this.opinionId);
        dest.writeInt(this.questionId);
    }

    public OptionAnswerEntity() {
    }

    /**
     * Parameter order is questionId, opinionId, answer, unlike the parcel order. Swapping the two
     * ints still compiles but stores each in the wrong field.
     */
    public OptionAnswerEntity(int questionId, int opinionId, String answer) {
        this.answer = answer;
        this.opinionId = opinionId;
        this.questionId = questionId;
    }

    protected OptionAnswerEntity(Parcel in) {
        this.answer = in.readString();
        this.opinionId = in.readInt();
        this.questionId = in.readInt();
    }

    public static final Parcelable.Creator<OptionAnswerEntity> CREATOR = new Parcelable.Creator<OptionAnswerEntity>() {
        @Override
        public OptionAnswerEntity createFromParcel(Parcel source) {
            return new OptionAnswerEntity(source);
        }

        @Override
        public OptionAnswerEntity[] newArray(int size) {
            return new OptionAnswerEntity[size];
        }
    };

    // Two answers are equal when they refer to the same option
    @Override
    public boolean equals(Object o) {
        // Compares opinionId alone, so (1, 5, "a") equals (2, 5, "b"), while null or any other
        // type gives false.
        boolean result = false;
        if (o instanceof OptionAnswerEntity) {
            OptionAnswerEntity answerEntity = (OptionAnswerEntity) o;
            if (answerEntity.getOpinionId() == opinionId) {
                result = true;
            }
        }
        return result;
    }
}
