/*
 * Wrapper for WeChat users who scanned a code. list is a NewBasePage page whose items hold the
 * avatar URL, nickname, openId, phone, scan time and bind flag.
 */
package com.quamevik.sellhousemanager.bean;

import com.quamevik.sellhousemanager.bean.rsp.NewBasePage;

import java.util.List;

/**
 * 扫码微信用户数据
 */
public class CustomerScanCodeInfo {

    private ListBean list;

    public ListBean getList() {
        return list;
    }

    /**
     * Page of scanning users, adding the item list to the paging fields.
     */
    public static class ListBean extends NewBasePage {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String createTime;
            private String imageUrl;//微信头像
            private int isBind;//1 已绑定
            private String nickName;
            private String openId;
            private String phone;

            public String getCreateTime() {
                return createTime;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public int getIsBind() {
                return isBind;
            }

            /**
             * The only setter, so the screen can mark an item as bound (1) after binding it,
             * without fetching again.
             */
            public void setIsBind(int isBind) {
                this.isBind = isBind;
            }

            public String getNickName() {
                return nickName;
            }

            public String getOpenId() {
                return openId;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
