/*
 * One workbench reminder: a title with a count.
 */
package com.quamevik.sellhousemanager.bean;

/**
 * 工作台业务提醒项
 */
public class WorkBenchBusinessData {

    /**
     * Boxed Integer, so a missing count stays null and must be checked before unboxing.
     */
    private Integer number;//数量
    private String title;

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
