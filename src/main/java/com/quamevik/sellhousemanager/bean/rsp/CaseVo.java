/*
 * One case the broker belongs to, with its city, exclusive-sales flag and QR-code marker, read
 * through getters only.
 */
package com.quamevik.sellhousemanager.bean.rsp;

/**
 * 经纪人所属案场
 */
public class CaseVo {

    private int caseId;
    private String caseName;
    private int cityId;
    private String cityName;
    private int isExclusiveSale;//是否开启独家销售
    /**
     * Boxed Integer: when absent it is null, and unboxing it to compare with 1 would throw.
     */
    private Integer haveCode;//1 有二维码

    public int getCaseId() {
        return caseId;
    }

    public String getCaseName() {
        return caseName;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getIsExclusiveSale() {
        return isExclusiveSale;
    }

    public Integer getHaveCode() {
        return haveCode;
    }
}
