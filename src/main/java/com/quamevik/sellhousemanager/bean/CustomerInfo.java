/*
 * Paged customer list whose entries are Items objects.
 */
package com.quamevik.sellhousemanager.bean;

import com.quamevik.sellhousemanager.bean.rsp.NewBasePage;

import java.util.List;

/**
 * 客户分页数据
 */
public class CustomerInfo extends NewBasePage {

    private List<Items> items;

    public List<Items> getItems() {
        return items;
    }
}
