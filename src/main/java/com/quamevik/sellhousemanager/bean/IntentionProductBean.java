/*
 * Wraps a list of IntentionProductItem entries. typeList is public, so it can be read or replaced
 * directly as well as through the accessors.
 */
package com.quamevik.sellhousemanager.bean;

import java.util.List;

/**
 * 带看-意向产品
 */

public class IntentionProductBean {

    public List<IntentionProductItem> typeList;

    public List<IntentionProductItem> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<IntentionProductItem> typeList) {
        this.typeList = typeList;
    }
}
