/*
 * Read-only contact entry: name, phone and gender code.
 */
package com.quamevik.sellhousemanager.bean;

/**
 * 通讯录联系人
 */
public class ContactsBean {

    private String userName;
    private String phone;
    private int gender;//0男 1女

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public int getGender() {
        return gender;
    }
}
