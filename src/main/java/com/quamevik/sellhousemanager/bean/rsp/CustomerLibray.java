/*
 * Page of customer-library or referral rows. Paging state such as hasNextPage and totalCount comes
 * from NewBasePage, and items holds the rows. Each row carries the customer's contact data,
 * questionnaire answers, one value per sales stage from call to signing, referral details and a
 * selection flag that callers can toggle.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import java.util.List;

/**
 * 客户库 / 我的转介 分页数据
 */
public class CustomerLibray extends NewBasePage {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String name;
        private String phone;
        /**
         * The intent questions with their answers, each of them parcelable on its own.
         */
        private List<AppQuestionInfoViewVo> appQuestionInfos;//意向问题
        private String caseName;
        private int clinch;//0未成交
        /**
         * One int per sales stage, in funnel order: call, visit, pledge, subscription, signing.
         */
        private int call;//来电
        private int toPeople;//来人
        private int pledged;//认筹
        private int subscription;//认购
        private int signed;//签约
        private int customerDemandId;
        private String statusName;//转介状态
        private String transformCaseName;//转介项目
        private String receivedBrokerName;//接收人
        private String receivedBrokerId;
        private int referralId;
        /**
         * Selection state for list checkboxes; it starts false and changes only through setCheck.
         */
        private boolean check;//是否选中

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public List<AppQuestionInfoViewVo> getAppQuestionInfos() {
            return appQuestionInfos;
        }

        public String getCaseName() {
            return caseName;
        }

        public int getClinch() {
            return clinch;
        }

        public int getCall() {
            return call;
        }

        public int getToPeople() {
            return toPeople;
        }

        public int getPledged() {
            return pledged;
        }

        public int getSubscription() {
            return subscription;
        }

        public int getSigned() {
            return signed;
        }

        public int getCustomerDemandId() {
            return customerDemandId;
        }

        public String getStatusName() {
            return statusName;
        }

        /**
         * Only the status label and the selection flag have setters; every other row field can
         * only be read through this class.
         */
        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getTransformCaseName() {
            return transformCaseName;
        }

        public String getReceivedBrokerName() {
            return receivedBrokerName;
        }

        public String getReceivedBrokerId() {
            return receivedBrokerId;
        }

        public int getReferralId() {
            return referralId;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
