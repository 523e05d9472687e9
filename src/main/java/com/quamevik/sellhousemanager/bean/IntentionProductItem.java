/*
 * Describes one intention-product option and supplies its text to SimpleOptionListDialogFragment
 * through getDisplayValue. A boolean flag, exposed through isChecked/setChecked, is kept beside
 * the payload fields. The display text comes from a fixed eight-entry label table, looked up with
 * the numeric propertyType.
 */
package com.quamevik.sellhousemanager.bean;

import android.text.TextUtils;

import com.quamevik.sellhousemanager.ui.fragment.SimpleOptionListDialogFragment;

/**
 * 带看-意向产品-item
 */

public class IntentionProductItem implements SimpleOptionListDialogFragment.ISimpleListEntity {
    // indexed by propertyType - 1
    private static final String[] intentProducts = {"\u4f4f\u5b85", "\u516c\u5bd3", "\u522b\u5885", "\u5546\u4e1a",
            "\u50a8\u85cf\u5ba4", "\u5730\u4e0b\u5ba4", "\u8f66\u5e93", "\u8f66\u4f4d"};
    /**
     * "caseId": 45712936,
     * "propertyType": "4",
     * "propertyPeriod": null,
     * "productId": 1111,
     * "propertyCompany": null,
     * "productName": "1.产品文本",
     * "propertyFee": 3,
     * "decorateType": null,
     * "roomRule": null,
     * "buildType": null
     */
    private boolean isChecked;
    private int caseId;
    /**
     * propertyType is kept as a String even though it holds a number. getDisplayValue parses it,
     * so when it is non-empty it must be a decimal from 1 to 8.
     */
    private String propertyType;
    private Object propertyPeriod;
    private int productId;
    private String propertyCompany;
    private String productName;
    private int propertyFee;
    private String decorateType;
    private String roomRule;
    private String buildType;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getCaseId() {
        return caseId;
    }

    public void setCaseId(int caseId) {
        this.caseId = caseId;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public Object getPropertyPeriod() {
        return propertyPeriod;
    }

    public void setPropertyPeriod(Object propertyPeriod) {
        this.propertyPeriod = propertyPeriod;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getPropertyCompany() {
        return propertyCompany;
    }

    public void setPropertyCompany(String propertyCompany) {
        this.propertyCompany = propertyCompany;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPropertyFee() {
        return propertyFee;
    }

    public void setPropertyFee(int propertyFee) {
        this.propertyFee = propertyFee;
    }

    public String getDecorateType() {
        return decorateType;
    }

    public void setDecorateType(String decorateType) {
        this.decorateType = decorateType;
    }

    public String getRoomRule() {
        return roomRule;
    }

    public void setRoomRule(String roomRule) {
        this.roomRule = roomRule;
    }

    public String getBuildType() {
        return buildType;
    }

    public void setBuildType(String buildType) {
        this.buildType = buildType;
    }

    /**
     * If propertyType is null or empty, the result is productName alone, which may itself be null.
     * Otherwise the value is parsed and reduced by one to index the label table. For example,
     * propertyType "4" with productName "1.产品文本" gives index 3, so the result is the fourth label,
     * then " - ", then the product name. A value outside 1..8 throws
     * ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
     */
    @Override
    public String getDisplayValue() {
        return !TextUtils.isEmpty(getPropertyType()) ? intentProducts[Integer.parseInt(getPropertyType()) - 1]
                + " - " + getProductName() : getProductName();
    }
}
