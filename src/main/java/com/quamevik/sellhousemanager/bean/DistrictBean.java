/*
 * Holds a district's name, id and chosen flag, Serializable for Java serialization.
 */
package com.quamevik.sellhousemanager.bean;

import java.io.Serializable;

public class DistrictBean implements Serializable {
    public String districtName;//分区名
    public int districtId;//分区ID
    public boolean isChoosed;

    /**
     * districtId is not set here and stays 0 until assigned directly.
     */
    public DistrictBean(String districtName,boolean isChoosed) {
        this.districtName = districtName;
        this.isChoosed = isChoosed;
    }

}
