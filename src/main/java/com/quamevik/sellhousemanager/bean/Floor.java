/*
 * One floor of a building: its name, status code and the apartments on it.
 */
package com.quamevik.sellhousemanager.bean;

import java.util.ArrayList;

/**
 * 楼层及其房源
 */
public class Floor {

    private String floor;//楼层名称
    private int status;
    private ArrayList<Apartment> aptInfos;//本层房源

    public String getFloor() {
        return floor;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<Apartment> getAptInfos() {
        return aptInfos;
    }
}
