/*
 * Paged contact list: ContactsBean items plus the paging fields of NewBasePage.
 */
package com.quamevik.sellhousemanager.bean;

import com.quamevik.sellhousemanager.bean.rsp.NewBasePage;

import java.util.List;

/**
 * 通讯录分页数据
 */
public class ContactsInfo extends NewBasePage {

    private List<ContactsBean> items;

    public List<ContactsBean> getItems() {
        return items;
    }
}
