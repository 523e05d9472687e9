/*
 * Request body for adding a follow-up on a customer demand, filled through setters only; it has no
 * getters.
 */
package com.quamevik.sellhousemanager.bean.req;

/**
 * 新增跟进请求
 */
public class CustomersFollowVo {

    /**
     * An int field never set holds 0, so a request built without one of these setters carries 0
     * for that value.
     */
    private int customerId;
    private int customerDemandId;//需求id
    private int type;//跟进方式
    private int intentionProduct;//意向业态
    private int level;//意向等级
    private String content;//跟进内容

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setCustomerDemandId(int customerDemandId) {
        this.customerDemandId = customerDemandId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIntentionProduct(int intentionProduct) {
        this.intentionProduct = intentionProduct;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
