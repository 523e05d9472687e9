/*
 * Sends HTTP requests to paths under HttpUrl.SERVER through OkHttpUtils and hands each result to
 * the caller's NetResponse callback. Each verb method builds its request and passes it to
 * buildWithHeader, which adds headers from stored preferences and the app version before the call
 * is built. Callers reach the shared object through getInstance.
 */
package com.quamevik.sellhousemanager.http;

import com.alibaba.fastjson.JSON;
import com.quamevik.sellhousemanager.app.MyApplication;
import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.util.AppInfoUtil;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpRequestManager implements IRequestManager {

    public static HttpRequestManager singleInstance = null;

    @Override
    public void get(String url, NetResponse netResponse) {
        // The url argument is appended to HttpUrl.SERVER, so callers pass a path relative to that
        // base.
        buildWithHeader(OkHttpUtils.get().url(HttpUrl.SERVER + url))
                .execute(netResponse);
    }

    @Override
    public void post(String url, HashMap<String, String> params, NetResponse netResponse) {
        // A null map is replaced by an empty one, so fastjson serializes it as "{}" and a JSON
        // body is still sent.
        if (params == null) {
            params = new HashMap<>();
        }
        if (params != null) {
            String content = JSON.toJSONString(params);

            // The relative path also becomes the request tag, which OkHttpUtils can use to cancel
            // requests sharing that tag.
            buildWithHeader(OkHttpUtils
                    .postString()
                    .url(HttpUrl.SERVER + url)
                    .tag(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(content))
                    .execute(netResponse);
        }
    }

    @Override
    public void delete(String url, HashMap<String, String> params, NetResponse netResponse) {
        // The request is sent with only the URL and headers, and no body.
        buildWithHeader(OkHttpUtils
                .delete()
                .url(HttpUrl.SERVER + url))
                .execute(netResponse);
    }

    @Override
    public void put(String url, String content, NetResponse netResponse) {
        // The content string is sent unchanged as the JSON body, so the caller must pass text that
        // is already serialized.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);

        buildWithHeader(OkHttpUtils
                .put()
                .url(HttpUrl.SERVER + url)
                .requestBody(requestBody))
                .execute(netResponse);
    }

    /**
     * Creates the instance on the first call, and later calls return that same object.
     */
    public static HttpRequestManager getInstance() {
        if (singleInstance == null) {
            synchronized (HttpRequestManager.class) {
                singleInstance = new HttpRequestManager();
            }
        }

        return singleInstance;
    }

    /**
     * Token and case id are read from shared preferences on every call, so a new login or case
     * choice applies to the next request. A case id of 0 means no case is chosen, and X-CaseId is
     * then left out. For example, a stored caseId of 7 adds the header "X-CaseId: 7".
     */
    public static RequestCall buildWithHeader(OkHttpRequestBuilder requestBuilder) {
        String xToken = (String) SharedPreferenceUtil.getValue(MyApplication.getContext(), "token", "");
        int pushCaseId = (int) SharedPreferenceUtil.getValue(MyApplication.getContext(), "caseId", 0);
        String xAppOS = "android";
        String xVersion = AppInfoUtil.getAppVersion(MyApplication.getContext());

        return pushCaseId == 0 ? requestBuilder
                .addHeader("X-Token", xToken)
                .addHeader("X-appOS", xAppOS)
                .addHeader("X-version", xVersion)
                .build()
                : requestBuilder
                .addHeader("X-Token", xToken)
                .addHeader("X-appOS", xAppOS)
                .addHeader("X-version", xVersion)
                .addHeader("X-CaseId", pushCaseId + "")
                .build();
    }
}
