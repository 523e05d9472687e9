/*
 * Holds version-check data as four Strings: the latest version, the latest forced version, a
 * description and a download address.
 */
package com.quamevik.sellhousemanager.bean.rsp;

public class VersionBean {
    private String lastVersion;//最新版本
    /**
     * The class has only getters and never assigns these fields. They stay null unless set from
     * outside the shown methods, and no version comparison happens here.
     */
    private String lastForceVersion;//最新强制版本
    private String versionDesc;//版本描述内容
    private String downloadUrl;//下载地址

    public String getLastVersion() {
        return lastVersion;
    }

    public String getLastForceVersion() {
        return lastForceVersion;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
