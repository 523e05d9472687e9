/*
 * Paged list of PriceDetailVo entries, with the paging fields of NewBasePage.
 */
package com.quamevik.sellhousemanager.bean;

import com.quamevik.sellhousemanager.bean.rsp.NewBasePage;

import java.util.List;

/**
 * 均价分页数据
 */
public class AveragePriceBean extends NewBasePage {

    private List<PriceDetailVo> items;

    public List<PriceDetailVo> getItems() {
        return items;
    }
}
