/*
 * Scan statistics per sales consultant. list is a NewBasePage page whose items give the person's
 * name, role and case, scan time, scan count, number of records still to complete and a status
 * code. No field has a setter, so the data stays as parsed.
 */
package com.quamevik.sellhousemanager.bean;

import com.quamevik.sellhousemanager.bean.rsp.NewBasePage;

import java.util.List;

/**
 * 置业顾问扫码统计数据
 */
public class ScanCodeBean {

    private ScanCodeInfo list;

    public ScanCodeInfo getList() {
        return list;
    }

    /**
     * Page wrapper that adds the item list to the paging fields.
     */
    public static class ScanCodeInfo extends NewBasePage {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String userName;
            private String roleName;
            private String caseName;
            private String scanTime;
            private int scanCount;//扫码人次
            private int unperfectCount;//待完善数
            private int status;

            public String getUserName() {
                return userName;
            }

            public String getRoleName() {
                return roleName;
            }

            public String getCaseName() {
                return caseName;
            }

            public String getScanTime() {
                return scanTime;
            }

            public int getScanCount() {
                return scanCount;
            }

            public int getUnperfectCount() {
                return unperfectCount;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
