/*
 * A system message: the base message from AccountMessageVo plus a sub-type, a process id and the
 * related order ids.
 */
package com.quamevik.sellhousemanager.bean.rsp;

import com.quamevik.sellhousemanager.bean.AccountMessageVo;

/**
 * 系统消息：在我的消息基础上加上流程与订单信息
 */
public class SysMsgEntity extends AccountMessageVo {

    private int subMessageType;//子消息类型
    private int processId;//流程id
    private int[] orderIds;//订单id

    public int getSubMessageType() {
        return subMessageType;
    }

    public int getProcessId() {
        return processId;
    }

    /**
     * Returns the stored array itself, which is null when it was never set.
     */
    public int[] getOrderIds() {
        return orderIds;
    }
}
