package com.quamevik.sellhousemanager.constant;

/**
 * 服务器地址
 */
public class HttpUrl {
    /** 接口服务器 */
    public static String SERVER = "http://127.0.0.1:8686";
    /** 推送/消息服务 (路径 /push/...) */
    public static String PUSH_SERVER = SERVER;
    /** URM 分享统计服务 (路径 /urm/...) */
    public static String URM_SERVER = SERVER;
    /** H5 页面 (路径 /platform-h5/...) */
    public static String H5_SERVER = SERVER;
    /** 统计 (路径 /piwik/...) */
    public static String STAT_SERVER = SERVER;

    /**
     * 切换服务器地址，其它服务随之指向同一地址
     */
    public void setSERVER(String server) {
        SERVER = server;
        PUSH_SERVER = server;
        URM_SERVER = server;
        H5_SERVER = server;
        STAT_SERVER = server;
    }
}
