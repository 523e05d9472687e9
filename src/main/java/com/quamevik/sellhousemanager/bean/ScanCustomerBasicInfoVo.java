/*
 * A scanned customer's phone, plus isJudge, where 1 means the customer's ownership must be
 * decided.
 */
package com.quamevik.sellhousemanager.bean;

/**
 * 扫码客户基本信息
 */
public class ScanCustomerBasicInfoVo {

    private int isJudge;//1 需要判断客户归属
    private String userPhone;

    public int getIsJudge() {
        return isJudge;
    }

    public String getUserPhone() {
        return userPhone;
    }
}
