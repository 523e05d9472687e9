package com.quamevik.sellhousemanager.ui.fragment;

/**
 * 信息填写接口
 * 1.检验填写的内容是否符合校验规则
 * 2.获取要上传的值
 */
public interface OnCustomerActivityControl {

    /**
     * 验证信息项合法性
     * @return 是否符合验证规则
     */
    boolean checkValidate();

    /**
     * @return 要上传的值
     */
    String getContentValue();

}
