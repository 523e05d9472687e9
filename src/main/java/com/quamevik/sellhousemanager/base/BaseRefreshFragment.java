package com.quamevik.sellhousemanager.base;

/**
 * 可刷新页面的Fragment基类，子类实现IRefreshCallBack刷新数据
 */
public class BaseRefreshFragment extends BaseFragment {
}
