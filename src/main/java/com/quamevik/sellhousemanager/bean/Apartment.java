/*
 * Describes one unit in a building as a mutable bean: id, status code, area, surface and bottom
 * prices, full name and room number.
 */
package com.quamevik.sellhousemanager.bean;

/**
 * 楼盘单元户型
 */
public class Apartment {

    /**
     * The numeric fields are primitives, so an id, status, area or price that was never set reads
     * as 0 rather than null.
     */
    private int aptId;
    /**
     * 户型状态
     */
    private int satatus;
    private double area;
    /**
     * 户型世面价格
     */
    private double surfacePrice;
    private String fullName;
    private double bottomPrice;
    /**
     * The room number is a String, so it can be null when never set, unlike the numeric fields.
     */
    private String roomNumber;

    public double getBottomPrice() {
        return bottomPrice;
    }

    public void setBottomPrice(double bottomPrice) {
        this.bottomPrice = bottomPrice;
    }


    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }



    public int getSatatus() {
        return satatus;
    }

    public void setSatatus(int satatus) {
        this.satatus = satatus;
    }

    public int getAptId() {
        return aptId;
    }

    public void setAptId(int aptId) {
        this.aptId = aptId;
    }

    public double getSurfacePrice() {
        return surfacePrice;
    }

    public void setSurfacePrice(double surfacePrice) {
        this.surfacePrice = surfacePrice;
    }

    public double getArea() {
        return area;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

}
