/*
 * Order list response wrapping one paged OrderInfo.
 */
package com.quamevik.sellhousemanager.bean;

/**
 * 订单列表数据
 */
public class OrderData {

    private OrderInfo list;

    public OrderInfo getList() {
        return list;
    }
}
