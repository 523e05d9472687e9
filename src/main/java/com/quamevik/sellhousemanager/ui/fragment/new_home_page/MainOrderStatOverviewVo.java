/*
 * Holds last month's figures (a month label, an average price and a total sales count) that
 * MainOrderStatOverDelegate reads to fill its row.
 */
package com.quamevik.sellhousemanager.ui.fragment.new_home_page;

public class MainOrderStatOverviewVo {

    /**
     * Shown verbatim in front of the "月成交" suffix, so it must already be in display form.
     */
    private String lastMonth;// 上月
    private int previousMonthPrice;// 上月均价
    private int previousSellCount;// 上月总销量

    public String getLastMonth() {
        return lastMonth;
    }

    public void setLastMonth(String lastMonth) {
        this.lastMonth = lastMonth;
    }

    public int getPreviousMonthPrice() {
        return previousMonthPrice;
    }

    public void setPreviousMonthPrice(int previousMonthPrice) {
        this.previousMonthPrice = previousMonthPrice;
    }

    public int getPreviousSellCount() {
        return previousSellCount;
    }

    public void setPreviousSellCount(int previousSellCount) {
        this.previousSellCount = previousSellCount;
    }
}
