/*
 * Generic page whose items field has the type T chosen by the caller.
 */
package com.quamevik.sellhousemanager.bean;

import com.quamevik.sellhousemanager.bean.rsp.NewBasePage;

/**
 * 通用分页数据，T 为列表类型
 */
public class PageDataEntity<T> extends NewBasePage {

    private T items;

    public T getItems() {
        return items;
    }
}
