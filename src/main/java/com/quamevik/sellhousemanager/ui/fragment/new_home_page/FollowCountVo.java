/*
 * Plain holder for the four counts that FollowCountVoDelegate displays: comeCount, signCount and
 * their yearly versions, each with a getter and setter. The fields are Integer, not int, so an
 * unset count stays null and shows as "null" when the delegate concatenates it into text.
 */
package com.quamevik.sellhousemanager.ui.fragment.new_home_page;

public class FollowCountVo {
    private Integer comeCount;
    private Integer signCount;
    private Integer yearComeCount;

    public Integer getComeCount() {
        return comeCount;
    }

    public void setComeCount(Integer comeCount) {
        this.comeCount = comeCount;
    }

    public Integer getSignCount() {
        return signCount;
    }

    public void setSignCount(Integer signCount) {
        this.signCount = signCount;
    }

    public Integer getYearComeCount() {
        return yearComeCount;
    }

    public void setYearComeCount(Integer yearComeCount) {
        this.yearComeCount = yearComeCount;
    }

    public Integer getYearSignCount() {
        return yearSignCount;
    }

    public void setYearSignCount(Integer yearSignCount) {
        this.yearSignCount = yearSignCount;
    }

    private Integer yearSignCount;
}
