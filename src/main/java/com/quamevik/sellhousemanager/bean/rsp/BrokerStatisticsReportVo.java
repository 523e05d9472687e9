/*
 * A broker's customer count for a single day, given by month and day with no year.
 */
package com.quamevik.sellhousemanager.bean.rsp;

/**
 * 经纪人每日客户统计
 */
public class BrokerStatisticsReportVo {

    private int month;
    private int day;
    private int count;//客户数

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getCount() {
        return count;
    }
}
