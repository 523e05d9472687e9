package com.quamevik.sellhousemanager.ui.fragment.new_home_page;

import com.quamevik.sellhousemanager.bean.StartupBannerBean;

/**
 * 首页 / 工作台运营活动（按类型区分列表项）
 */
public class OperateActivityAppVo extends StartupBannerBean {
}
