/*
 * Groups the buildings listed under one product name, as parsed from a response.
 */
package com.quamevik.sellhousemanager.bean;

import java.util.List;

/**
 * 产品类型下的楼栋列表
 */
public class BuildingContainer {

    private String productName;//产品名称
    private List<Building> buildingInfoList;

    public String getProductName() {
        return productName;
    }

    public List<Building> getBuildingInfoList() {
        return buildingInfoList;
    }
}
