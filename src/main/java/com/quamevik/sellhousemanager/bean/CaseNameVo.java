/*
 * Parcelable search result that adds no fields to PriceDetailVo. Its own CREATOR lets a parcel
 * rebuild it as a CaseNameVo rather than as the parent type.
 */
package com.quamevik.sellhousemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 行情搜索结果：板块 / 商圈 / 楼盘名称（id、name、type 同 PriceDetailVo）
 */
public class CaseNameVo extends PriceDetailVo {

    public CaseNameVo() {
    }

    protected CaseNameVo(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<CaseNameVo> CREATOR = new Parcelable.Creator<CaseNameVo>() {
        @Override
        public CaseNameVo createFromParcel(Parcel source) {
            return new CaseNameVo(source);
        }

        @Override
        public CaseNameVo[] newArray(int size) {
            return new CaseNameVo[size];
        }
    };
}
