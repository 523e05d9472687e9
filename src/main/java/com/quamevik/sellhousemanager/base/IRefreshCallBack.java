/*
 * Callback with one no-argument method that returns nothing.
 */
package com.quamevik.sellhousemanager.base;

public interface IRefreshCallBack {

     void refreshData();
}
