/*
 * Paged order list of OrderItems with the NewBasePage paging fields.
 */
package com.quamevik.sellhousemanager.bean;

import com.quamevik.sellhousemanager.bean.rsp.NewBasePage;

import java.util.List;

/**
 * 订单分页数据
 */
public class OrderInfo extends NewBasePage {

    private List<OrderItems> items;

    public List<OrderItems> getItems() {
        return items;
    }
}
