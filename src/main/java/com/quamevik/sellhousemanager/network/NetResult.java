/*
 * Immutable wrapper for one parsed server answer holding the status code, its message and the
 * typed payload; callers here treat code 0 with non-null data as success.
 */
package com.quamevik.sellhousemanager.network;

/**
 * 接口返回结果：status.code、status.msg 与解析后的 data
 */
public class NetResult<T> {

    private int code;
    private String msg;
    private T data;

    public NetResult(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
