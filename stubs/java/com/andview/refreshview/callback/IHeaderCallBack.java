// Stand-in for XRefreshView 3.6.x (com.andview.refreshview.callback, not served): what a custom header
// (the app's CommRefreshViewHeader) implements; XRefreshView calls it as the refresh state changes.
package com.andview.refreshview.callback;

public interface IHeaderCallBack {
    void onStateNormal();

    void onStateReady();

    void onStateRefreshing();

    void onStateFinish(boolean success);

    void setRefreshTime(long lastRefreshTime);

    void hide();

    void show();
}
