/*
 * HTTP verb contract; each request delivers its outcome to a NetResponse callback.
 */
package com.quamevik.sellhousemanager.http;

import com.quamevik.sellhousemanager.network.NetResponse;

import java.util.HashMap;

public interface IRequestManager {

    void get(String url, NetResponse netResponse);

    void post(String url, HashMap<String, String> params, NetResponse netResponse);

    void delete(String url, HashMap<String, String> params, NetResponse netResponse);

    /**
     * Unlike post and delete, put sends a raw body string, not parameters.
     */
    void put(String url, String body, NetResponse netResponse);
}
