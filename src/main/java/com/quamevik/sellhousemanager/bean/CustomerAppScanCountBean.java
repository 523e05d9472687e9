/*
 * Wrapper for scan records of customers whose details are still to be completed. list is a
 * NewBasePage page, and each item carries phone, names, scan time, note, visit and bind flags and
 * user identifiers. Only bindType can change after parsing, which lets the screen mark an entry as
 * bound without reloading.
 */
package com.quamevik.sellhousemanager.bean;

import com.quamevik.sellhousemanager.bean.rsp.NewBasePage;

import java.util.List;

/**
 * 扫码待完善客户数据
 */
public class CustomerAppScanCountBean {

    private ListBean list;

    public ListBean getList() {
        return list;
    }

    /**
     * Page of scan records with the NewBasePage paging fields.
     */
    public static class ListBean extends NewBasePage {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String phone;
            private String customerName;
            private String brokerName;
            private String createTime;//扫码时间
            private String note;
            private int isFirstVisit;//0 到访
            private int bindType;//1 已绑定
            private String openId;
            private int userId;
            private String workNo;

            public String getPhone() {
                return phone;
            }

            public String getCustomerName() {
                return customerName;
            }

            public String getBrokerName() {
                return brokerName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getNote() {
                return note;
            }

            public int getIsFirstVisit() {
                return isFirstVisit;
            }

            public int getBindType() {
                return bindType;
            }

            /**
             * The only setter, so after a local bind the item can show as bound (1).
             */
            public void setBindType(int bindType) {
                this.bindType = bindType;
            }

            public String getOpenId() {
                return openId;
            }

            public int getUserId() {
                return userId;
            }

            public String getWorkNo() {
                return workNo;
            }
        }
    }
}
