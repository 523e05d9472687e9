/*
 * Groups the parts of one customer's detail: basic info, contact records, feature and level
 * answers, the order list and one order detail whose type T each caller chooses. Getters hand back
 * the held list references directly, so edits made through a getter change this object, and unset
 * parts stay null.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import com.quamevik.sellhousemanager.bean.CustomerBasic;

import java.util.ArrayList;

/**
 * 客户详情
 */
public class CustomerDetailBaseVo<T> {

    private ArrayList<OperateCustomerContact> custContact;
    /**
     * custFeatures and custLevel share the element type AppQuestionInfoViewVo but are kept as
     * separate lists.
     */
    private ArrayList<AppQuestionInfoViewVo> custFeatures;
    private CustomerBasic custInfo;
    private ArrayList<AppQuestionInfoViewVo> custLevel;
    private ArrayList<CustomerOrderVo> orderInfo;

    /**
     * Typed by T so one class can hold different order-detail shapes, with no runtime type check
     * after erasure.
     */
    private T orderDetail;

    public ArrayList<OperateCustomerContact> getCustContact() {
        return custContact;
    }

    public void setCustContact(ArrayList<OperateCustomerContact> custContact) {
        this.custContact = custContact;
    }

    public ArrayList<AppQuestionInfoViewVo> getCustFeatures() {
        return custFeatures;
    }

    public void setCustFeatures(ArrayList<AppQuestionInfoViewVo> custFeatures) {
        this.custFeatures = custFeatures;
    }

    public CustomerBasic getCustInfo() {
        return custInfo;
    }

    public void setCustInfo(CustomerBasic custInfo) {
        this.custInfo = custInfo;
    }

    public ArrayList<AppQuestionInfoViewVo> getCustLevel() {
        return custLevel;
    }

    public void setCustLevel(ArrayList<AppQuestionInfoViewVo> custLevel) {
        this.custLevel = custLevel;
    }

    public T getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(T orderDetail) {
        this.orderDetail = orderDetail;
    }

    public ArrayList<CustomerOrderVo> getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(ArrayList<CustomerOrderVo> orderInfo) {
        this.orderInfo = orderInfo;
    }

}
