/*
 * Paged property list; each item is the recommended-case object, reused unchanged through an empty
 * subclass.
 */
package com.quamevik.sellhousemanager.bean;

import com.quamevik.sellhousemanager.bean.rsp.HouseRecommendVo;
import com.quamevik.sellhousemanager.bean.rsp.NewBasePage;

import java.util.List;

/**
 * 楼盘分页数据
 */
public class PropertyBean extends NewBasePage {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * 楼盘列表项，与推荐楼盘对象相同
     */
    public static class ItemsBean extends HouseRecommendVo.HouseCaseRespVo {
    }
}
