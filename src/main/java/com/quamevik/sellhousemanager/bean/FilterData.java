/*
 * Groups the option lists used for filtering: price, layout, area, tag and property-right choices,
 * plus a district list. It implements Serializable, so it can be written with Java serialization.
 * That only works if each stored list object and every element in it is itself serializable.
 * Getters hand back the stored list reference and setters store the caller's reference, so changes
 * made through either side are shared.
 */
package com.quamevik.sellhousemanager.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Every list is null until its setter is called, so callers must check for null before iterating.
 */
public class FilterData implements Serializable{
    private List<CommonSelectBean> totalPriceList;//总价
    private List<CommonSelectBean> houseStyleList;//户型
    private List<CommonSelectBean> areaList;//面积
    private List<CommonSelectBean> tagList;//标签
    private List<CommonSelectBean> rightList;//产权
    /**
     * Unlike the other lists it has no label comment; it holds DistrictBean items, not
     * CommonSelectBean items.
     */
    private List<DistrictBean> districtBeanList;

    public List<DistrictBean> getDistrictBeanList() {
        return districtBeanList;
    }

    public void setDistrictBeanList(List<DistrictBean> districtBeanList) {
        this.districtBeanList = districtBeanList;
    }

    public List<CommonSelectBean> getTotalPriceList() {
        return totalPriceList;
    }

    public List<CommonSelectBean> getHouseStyleList() {
        return houseStyleList;
    }

    public List<CommonSelectBean> getAreaList() {
        return areaList;
    }

    public List<CommonSelectBean> getTagList() {
        return tagList;
    }

    public List<CommonSelectBean> getRightList() {
        return rightList;
    }

    public void setTotalPriceList(List<CommonSelectBean> totalPriceList) {
        this.totalPriceList = totalPriceList;
    }

    public void setHouseStyleList(List<CommonSelectBean> houseStyleList) {
        this.houseStyleList = houseStyleList;
    }

    public void setAreaList(List<CommonSelectBean> areaList) {
        this.areaList = areaList;
    }

    public void setTagList(List<CommonSelectBean> tagList) {
        this.tagList = tagList;
    }

    public void setRightList(List<CommonSelectBean> rightList) {
        this.rightList = rightList;
    }

}
