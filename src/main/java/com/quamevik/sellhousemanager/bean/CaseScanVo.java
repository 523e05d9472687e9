/*
 * Data for the QR code screen: the code images and the list of cases.
 */
package com.quamevik.sellhousemanager.bean;

import java.util.List;

/**
 * 我的二维码：二维码图片与案场列表
 */
public class CaseScanVo {

    private List<CaseScanImageVo> imgList;//二维码图片
    private List<CaseListBean> caseList;//案场列表

    public List<CaseScanImageVo> getImgList() {
        return imgList;
    }

    public List<CaseListBean> getCaseList() {
        return caseList;
    }

    /**
     * Case entry whose checked flag is its only setter, so the screen can toggle selection on the
     * parsed objects.
     */
    public static class CaseListBean {
        private int caseId;
        private String caseName;
        private boolean checked;//是否选中

        public int getCaseId() {
            return caseId;
        }

        public String getCaseName() {
            return caseName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
