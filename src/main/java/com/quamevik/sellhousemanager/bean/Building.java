/*
 * A building within a product line: its id, name, sale status and number of units still for sale.
 */
package com.quamevik.sellhousemanager.bean;

/**
 * 楼栋
 */
public class Building {

    private int buildingId;
    private String buildingName;
    private int status;//1 不可售
    private int vendibilityCount;//可售套数

    public int getBuildingId() {
        return buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public int getStatus() {
        return status;
    }

    public int getVendibilityCount() {
        return vendibilityCount;
    }
}
