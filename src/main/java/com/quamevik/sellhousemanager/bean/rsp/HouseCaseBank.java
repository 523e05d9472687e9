/*
 * A lending bank for a case, usable as an option in SimpleOptionListDialogFragment lists.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import com.quamevik.sellhousemanager.ui.fragment.SimpleOptionListDialogFragment;

/**
 * 案场贷款银行
 */
public class HouseCaseBank implements SimpleOptionListDialogFragment.ISimpleListEntity {

    private int bankId;
    private String bankName;

    public int getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    @Override
    public String getDisplayValue() {
        return bankName;
    }
}
