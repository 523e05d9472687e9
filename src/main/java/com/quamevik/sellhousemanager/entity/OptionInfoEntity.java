/*
 * Describes one question with a title, the option strings to pick from, whether several may be
 * chosen, and a list of Integer answers. It is Parcelable: the fields are written in declaration
 * order and read back in that same order through CREATOR.
 */
package com.quamevik.sellhousemanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OptionInfoEntity implements Parcelable {
    private String title;
    private String[] dataSource;
    private boolean isMultiSelect;
    private ArrayList<Integer> answer;

    public OptionInfoEntity(String title, String[] dataSource, boolean isMultiSelect, ArrayList<Integer> answer) {
        this.title = title;
        this.dataSource = dataSource;
        this.isMultiSelect = isMultiSelect;
        this.answer = answer;
    }

    /**
     * This constructor leaves answer null. After a parcel round trip it comes back as an empty
     * list, not null, because the reader always creates a list and readList adds nothing for a
     * null.
     */
    public OptionInfoEntity(String title, String[] dataSource, boolean isMultiSelect) {
        this.title = title;
        this.dataSource = dataSource;
        this.isMultiSelect = isMultiSelect;
    }

    public String getTitle() {
        return title;
    }

    public String[] getDataSource() {
        return dataSource;
    }

    public boolean isMultiSelect() {
        return isMultiSelect;
    }

    public ArrayList<Integer> getAnswer() {
        return answer;
    }

    public void setAnswer(ArrayList<Integer> answer) {
        this.answer = answer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeStringArray(this.dataSource);
        // The flag is stored as byte 1 or 0. On reading, any nonzero byte means true.
        dest.writeByte(this.isMultiSelect ? (byte) 1 : (byte) 0);
        dest.writeList(this.answer);
    }

    public OptionInfoEntity() {
    }

    protected OptionInfoEntity(Parcel in) {
        this.title = in.readString();
        this.dataSource = in.createStringArray();
        this.isMultiSelect = in.readByte() != 0;
        // The list must exist before readList runs, because readList appends into a list it is
        // given.
        this.answer = new ArrayList<Integer>();
        in.readList(this.answer, Integer.class.getClassLoader());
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
