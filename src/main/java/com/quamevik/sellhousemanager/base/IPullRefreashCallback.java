/*
 * Pull-down and pull-up listener interfaces, each receiving a single string.
 */
package com.quamevik.sellhousemanager.base;

public interface IPullRefreashCallback {
    interface OnPullDownToListener{
        void onPullDown(String  data);
    }
    interface OnPullUpToListener{
        void onPullUp(String data);
    }
}
