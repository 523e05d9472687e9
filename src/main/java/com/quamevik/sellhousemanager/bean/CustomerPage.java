/*
 * Paged list of Customer entries used when selecting a customer.
 */
package com.quamevik.sellhousemanager.bean;

import com.quamevik.sellhousemanager.bean.rsp.NewBasePage;

import java.util.List;

/**
 * 选择客户分页数据
 */
public class CustomerPage extends NewBasePage {

    private List<Customer> items;

    public List<Customer> getItems() {
        return items;
    }
}
