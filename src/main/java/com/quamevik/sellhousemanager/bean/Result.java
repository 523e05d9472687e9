/*
 * Exposes two nullable integer status codes through getters only; no setters are declared.
 */
package com.quamevik.sellhousemanager.bean;

public class Result {
    private Integer receiveStatus;

    private Integer status;

    public Integer getReceiveStatus() {
        return receiveStatus;
    }

    public Integer getStatus() {
        return status;
    }
}
