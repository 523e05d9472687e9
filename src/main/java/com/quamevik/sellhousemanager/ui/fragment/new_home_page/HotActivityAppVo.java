package com.quamevik.sellhousemanager.ui.fragment.new_home_page;

import com.quamevik.sellhousemanager.bean.StartupBannerBean;

/**
 * 首页热门活动（与运营活动字段相同，按类型区分列表项）
 */
public class HotActivityAppVo extends StartupBannerBean {
}
