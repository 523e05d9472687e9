/*
 * Customer list response: a paged CustomerInfo plus CustomerAttention counts, both read-only.
 */
package com.quamevik.sellhousemanager.bean;

/**
 * 客户列表数据：分页列表与各类客户数量
 */
public class CustomerData {

    private CustomerInfo list;
    private CustomerAttention attention;

    public CustomerInfo getList() {
        return list;
    }

    public CustomerAttention getAttention() {
        return attention;
    }
}
