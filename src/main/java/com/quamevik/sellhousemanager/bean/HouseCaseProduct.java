/*
 * Option lists for one case: intended product types and customer channels, each an id and name
 * pair.
 */
package com.quamevik.sellhousemanager.bean;

import java.util.List;

/**
 * 案场的意向业态与渠道
 */
public class HouseCaseProduct {

    private List<TypeListBean> typeList;//意向业态
    private List<ChannelListBean> channelList;//渠道

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public List<ChannelListBean> getChannelList() {
        return channelList;
    }

    /**
     * Product type option; productId identifies it and productName is the shown text.
     */
    public static class TypeListBean {
        private int productId;
        private String productName;

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }
    }

    /**
     * Channel option parsed from the response; unlike ChannelInfo it has no setters.
     */
    public static class ChannelListBean {
        private int channelId;
        private String channelName;

        public int getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }
    }
}
