/*
 * Listener interface that receives a loaded SellParam through onLoadDataSuccess.
 */
package com.quamevik.sellhousemanager.service;

import com.quamevik.sellhousemanager.bean.SellParam;

public interface INetSuccess {
    public void onLoadDataSuccess(SellParam sellParam);
}
