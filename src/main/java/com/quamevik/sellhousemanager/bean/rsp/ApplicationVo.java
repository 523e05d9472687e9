/*
 * One entry in the application center grid. Besides full entries, the two-argument constructor
 * builds category titles and the add button, which carry only a type and a name.
 */
package com.quamevik.sellhousemanager.bean.rsp;

/**
 * 应用中心的应用（type 为分类标题 / 添加按钮时只有名称）
 */
public class ApplicationVo {

    private int type;
    private String applicationName;//应用名称
    private String applicationPicture;//图标
    private String applicationLink;//链接

    public ApplicationVo() {
    }

    /**
     * Picture and link stay null for entries built here.
     */
    public ApplicationVo(int type, String applicationName) {
        this.type = type;
        this.applicationName = applicationName;
    }

    public int getType() {
        return type;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getApplicationPicture() {
        return applicationPicture;
    }

    public String getApplicationLink() {
        return applicationLink;
    }
}
