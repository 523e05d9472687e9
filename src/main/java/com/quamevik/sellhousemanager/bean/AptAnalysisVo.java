/*
 * Groups one apartment analysis, a map of NewBuilding values and the case sales info into a single
 * Parcelable result with getters only. writeToParcel stores the map as a Serializable and the
 * other two as nested Parcelables. The Parcel constructor reads them back in that same order.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class AptAnalysisVo  implements Parcelable {


    private HouseAptAnalysisVo houseAptAnalysis;
    private HashMap<Object, NewBuilding> backMap;
    private CaseSaleInfo caseSaleInfo;

    public HouseAptAnalysisVo getHouseAptAnalysis() {
        return houseAptAnalysis;
    }

    public HashMap<Object, NewBuilding> getBackMap() {
        return backMap;
    }

    public CaseSaleInfo getCaseSaleInfo() {
        return caseSaleInfo;
    }

    public AptAnalysisVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The map goes through writeSerializable, so its keys and values must be Serializable at
        // run time or writing throws. The order here must match the Parcel constructor.
        dest.writeSerializable(this.backMap);
        dest.writeParcelable(this.caseSaleInfo, flags);
        dest.writeParcelable(this.houseAptAnalysis, flags);
    }

    protected AptAnalysisVo(Parcel in) {
        // The cast is unchecked and returns whatever map was serialized, or null if null was
        // written.
        this.backMap = (HashMap<Object, NewBuilding>) in.readSerializable();
        // Passing each nested class's loader lets readParcelable find that class's CREATOR, such
        // as CaseSaleInfo.CREATOR.
        this.caseSaleInfo = in.readParcelable(CaseSaleInfo.class.getClassLoader());
        this.houseAptAnalysis = in.readParcelable(HouseAptAnalysisVo.class.getClassLoader());
    }

    public static final Creator<AptAnalysisVo> CREATOR = new Creator<AptAnalysisVo>() {
        @Override
        public AptAnalysisVo createFromParcel(Parcel source) {
            return new AptAnalysisVo(source);
        }

        @Override
        public AptAnalysisVo[] newArray(int size) {
            return new AptAnalysisVo[size];
        }
    };
}
