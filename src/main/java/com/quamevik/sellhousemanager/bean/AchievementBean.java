/*
 * Holds an agent's achievement figures as a plain mutable bean with a getter and setter for each
 * field. These are two targets with this-month values, two completion rates and a month label.
 */
package com.quamevik.sellhousemanager.bean;

/**
 * 经纪人个人成就
 */
public class AchievementBean {

    /**
     * Fields are typed as Number, so any subclass may be stored. Read them with intValue or
     * doubleValue rather than casting to one type. Every field starts null, so check before
     * unboxing.
     */
    private Number backTarget;
    private Number backTargetThisMonth;
    private Number goalCompleteRate;
    private Number payCompleteRate;
    private Number saleTarget;
    private Number saleTargetThisMonth;
    private String thisMonthName;

    public Number getBackTarget() {
        return backTarget;
    }

    public void setBackTarget(Number backTarget) {
        this.backTarget = backTarget;
    }

    public Number getBackTargetThisMonth() {
        return backTargetThisMonth;
    }

    public void setBackTargetThisMonth(Number backTargetThisMonth) {
        this.backTargetThisMonth = backTargetThisMonth;
    }

    public Number getGoalCompleteRate() {
        return goalCompleteRate;
    }

    public void setGoalCompleteRate(Number goalCompleteRate) {
        this.goalCompleteRate = goalCompleteRate;
    }

    public Number getPayCompleteRate() {
        return payCompleteRate;
    }

    public void setPayCompleteRate(Number payCompleteRate) {
        this.payCompleteRate = payCompleteRate;
    }

    public Number getSaleTarget() {
        return saleTarget;
    }

    public void setSaleTarget(Number saleTarget) {
        this.saleTarget = saleTarget;
    }

    public Number getSaleTargetThisMonth() {
        return saleTargetThisMonth;
    }

    public void setSaleTargetThisMonth(Number saleTargetThisMonth) {
        this.saleTargetThisMonth = saleTargetThisMonth;
    }

    public String getThisMonthName() {
        return thisMonthName;
    }

    public void setThisMonthName(String thisMonthName) {
        this.thisMonthName = thisMonthName;
    }
}
