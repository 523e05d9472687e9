/*
 * Holds a city id and name with a selection flag that starts false.
 */
package com.quamevik.sellhousemanager.bean;

public class CityBean {

    public int cityId;

    public String cityName;

    public boolean isChoosed;

    public CityBean(int cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
    }

}
