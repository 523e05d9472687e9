/*
 * Holds a page of case names: it extends NewBasePage for the paging data and adds the item list,
 * passed as a Parcelable.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.quamevik.sellhousemanager.bean.rsp.NewBasePage;

import java.util.List;

/**
 * 楼盘列表
 */
public class CasesBean extends NewBasePage implements Parcelable {

    private List<CaseNameVo> items;

    public List<CaseNameVo> getItems() {
        return items;
    }

    public void setItems(List<CaseNameVo> items) {
        this.items = items;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class's fields are written first and read first by super(in), so this call must
        // stay before the list.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.items);
    }

    public CasesBean() {
    }

    protected CasesBean(Parcel in) {
        super(in);
        // Uses CaseNameVo.CREATOR for each element. It returns null if writeTypedList was given a
        // null list.
        this.items = in.createTypedArrayList(CaseNameVo.CREATOR);
    }

    public static final Parcelable.Creator<CasesBean> CREATOR = new Parcelable.Creator<CasesBean>() {
        @Override
        public CasesBean createFromParcel(Parcel source) {
            return new CasesBean(source);
        }

        @Override
        public CasesBean[] newArray(int size) {
            return new CasesBean[size];
        }
    };


}
