/*
 * Carries six int counters for a customer summary: an overall count, four level counts and an
 * attention count. It is Parcelable so it can move between Android components. writeToParcel and
 * the Parcel constructor handle the six ints in the same fixed order, which is the only contract
 * between them. The class does not override equals, so instances compare by reference.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerAttention implements Parcelable{
    /**
     * Every counter is a primitive int, so an unset counter reads as 0 and never as null.
     */
    private int myall;
    private int levela;
    private int levelb;
    private int levelc;
    private int leveld;
    private int attention;

    public int getMyall() {
        return myall;
    }

    public void setMyall(int myall) {
        this.myall = myall;
    }

    public int getLevela() {
        return levela;
    }

    public int getLevelb() {
        return levelb;
    }

    public int getLevelc() {
        return levelc;
    }

    public int getLeveld() {
        return leveld;
    }

    public int getAttention() {
        return attention;
    }

    public void setLevela(int levela) {
        this.levela = levela;
    }

    public void setLevelb(int levelb) {
        this.levelb = levelb;
    }

    public void setLevelc(int levelc) {
        this.levelc = levelc;
    }

    public void setLeveld(int leveld) {
        this.leveld = leveld;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is myall, levela, levelb, levelc, leveld, attention. The Parcel constructor reads
     * back by position only, so a reordering here must be copied there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.myall);
        dest.writeInt(this.levela);
        dest.writeInt(this.levelb);
        dest.writeInt(this.levelc);
        dest.writeInt(this.leveld);
        dest.writeInt(this.attention);
    }

    public CustomerAttention() {
    }

    /**
     * Reads the six ints in the same order as writeToParcel. A mismatch would silently swap
     * counts, for example levela landing in myall.
     */
    protected CustomerAttention(Parcel in) {
        this.myall = in.readInt();
        this.levela = in.readInt();
        this.levelb = in.readInt();
        this.levelc = in.readInt();
        this.leveld = in.readInt();
        this.attention = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to turn a parcel back into a CustomerAttention.
     */
    public static final Parcelable.Creator<CustomerAttention> CREATOR = new Parcelable.Creator<CustomerAttention>() {
        @Override
        public CustomerAttention createFromParcel(Parcel source) {
            return new CustomerAttention(source);
        }

        @Override
        public CustomerAttention[] newArray(int size) {
            return new CustomerAttention[size];
        }
    };
}
