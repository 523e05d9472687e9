/*
 * One questionnaire question with its answer strings, parcelled as the description followed by the
 * answer list.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 客户问卷问题及答案
 */
public class AppQuestionInfoViewVo implements Parcelable {

    private String questionDesc;//问题描述
    /**
     * Declared as ArrayList so it can take the list returned by createStringArrayList as is; a
     * null list is written as null and comes back as null.
     */
    private ArrayList<String> answers;//答案

    public String getQuestionDesc() {
        return questionDesc;
    }

    public void setQuestionDesc(String questionDesc) {
        this.questionDesc = questionDesc;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object.
     */
    public ArrayList<String> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<String> answers) {
        this.answers = answers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.questionDesc);
        dest.writeStringList(this.answers);
    }

    public AppQuestionInfoViewVo() {
    }

    protected AppQuestionInfoViewVo(Parcel in) {
        this.questionDesc = in.readString();
        // Read after questionDesc because it was written after it.
        this.answers = in.createStringArrayList();
    }

    public static final Creator<AppQuestionInfoViewVo> CREATOR = new Creator<AppQuestionInfoViewVo>() {
        @Override
        public AppQuestionInfoViewVo createFromParcel(Parcel source) {
            return new AppQuestionInfoViewVo(source);
        }

        @Override
        public AppQuestionInfoViewVo[] newArray(int size) {
            return new AppQuestionInfoViewVo[size];
        }
    };
}
