/*
 * Keeps the logged-in user's profile in shared preferences and sends JSON POST, GET, PUT and
 * DELETE requests through OkHttpUtils to the main server, the push server or an absolute URL. Each
 * request except postNoHeader passes through buildWithHeader, which reads the stored token and
 * case id back from the same preferences that saveUserInfo writes and cleanUserInfo resets.
 * Because of that, the token and case id sent with a request are whatever was saved last: saving
 * after login adds the token, and clearing on logout leaves it empty and drops the case-id header.
 * Requests built with tag(url) can later be cancelled by passing the same url string to
 * cancelRequest.
 */
package com.quamevik.sellhousemanager.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quamevik.sellhousemanager.app.MyApplication;
import com.quamevik.sellhousemanager.bean.User;
import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.util.AppInfoUtil;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpService {
    /**
     * These constants are shared-preference key names, and the strings match the ones in
     * LoginService, so both classes read and write the same entries; buildWithHeader reads
     * KEY_TOKEN and KEY_CASEID back, so renaming either changes what the headers carry.
     */
    public static final String KEY_TOKEN = "token";
    public static final String KEY_CASEID = "caseId";
    public static final String KEY_CASENAME = "caseName";
    public static final String KEY_USERID = "userId";
    public static final String KEY_USERNAME = "userName";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_HEADERIMG = "headerImg";
    public static final String KEY_DECLARATION = "declaration";
    public static final String KEY_CITYID_CHOOSED = "cityIdChoosed";
    public static final String KEY_CITYNAME_CHOOSED = "cityNameChoosed";
    public static final String KEY_CITYID = "cityId";
    public static final String KEY_CITYNAME = "cityName";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_WECHAT = "wechat";
    public static final String KEY_ISEXCLUSIVE_SALE = "isExclusiveSale";
    public static final String KEY_IS_FIX_PWD = "isFixPwd";

    /**
     * A null user writes nothing, leaving the previous values in place; otherwise each field is
     * overwritten, so a stale value from an earlier user cannot survive a new save.
     */
    public static void saveUserInfo(Context context, User user) {
        if (user != null) {
            SharedPreferenceUtil.setValue(context, KEY_USERID, user.getUserId());
            SharedPreferenceUtil.setValue(context, KEY_USERNAME, user.getUserName());
            SharedPreferenceUtil.setValue(context, KEY_CASEID, user.getCaseId());
            // TextUtils.isEmpty is true for both null and "", so either one is stored as "" and a
            // later read gets an empty string rather than null.
            if (!TextUtils.isEmpty(user.getCaseName())) {
                SharedPreferenceUtil.setValue(context, KEY_CASENAME, user.getCaseName());
            } else {
                SharedPreferenceUtil.setValue(context, KEY_CASENAME, "");
            }
            SharedPreferenceUtil.setValue(context, KEY_PHONE, user.getPhone());
            SharedPreferenceUtil.setValue(context, KEY_TOKEN, user.getToken());
            if (!TextUtils.isEmpty(user.getHeaderImg())) {
                SharedPreferenceUtil.setValue(context, KEY_HEADERIMG, user.getHeaderImg());
            } else {
                SharedPreferenceUtil.setValue(context, KEY_HEADERIMG, "");
            }
            if (!TextUtils.isEmpty(user.getDeclaration())) {
                SharedPreferenceUtil.setValue(context, KEY_DECLARATION, user.getDeclaration());
            } else {
                SharedPreferenceUtil.setValue(context, KEY_DECLARATION, "");
            }
            if (!TextUtils.isEmpty(user.getCityName())) {
                SharedPreferenceUtil.setValue(context, KEY_CITYNAME, user.getCityName());
            } else {
                SharedPreferenceUtil.setValue(context, KEY_CITYNAME, "");
            }
            if (!TextUtils.isEmpty(user.getEmail())) {
                SharedPreferenceUtil.setValue(context, KEY_EMAIL, user.getEmail());
            } else {
                SharedPreferenceUtil.setValue(context, KEY_EMAIL, "");
            }
            if (!TextUtils.isEmpty(user.getWechat())) {
                SharedPreferenceUtil.setValue(context, KEY_WECHAT, user.getWechat());
            } else {
                SharedPreferenceUtil.setValue(context, KEY_WECHAT, "");
            }
            // The case id is stored as returned here, but buildWithHeader casts it back to
            // Integer, so it must be saved as an int value.
            SharedPreferenceUtil.setValue(context, KEY_CITYID, user.getCityId());
            SharedPreferenceUtil.setValue(context, KEY_ISEXCLUSIVE_SALE, user.getIsExclusiveSale());
            SharedPreferenceUtil.setValue(context, KEY_IS_FIX_PWD, user.getIsFixPwd());
        }
    }

    /**
     * Resets eight keys: the case id goes to 0 so buildWithHeader stops sending X-CaseId, and the
     * token goes to "" so X-Token is sent empty; city, email, wechat, exclusive-sale and fix-pwd
     * entries are left unchanged.
     */
    public static void cleanUserInfo(Context context) {
        SharedPreferenceUtil.setValue(context, KEY_USERID, "");
        SharedPreferenceUtil.setValue(context, KEY_USERNAME, "");
        SharedPreferenceUtil.setValue(context, KEY_CASEID, 0);
        SharedPreferenceUtil.setValue(context, KEY_CASENAME, "");
        SharedPreferenceUtil.setValue(context, KEY_PHONE, "");
        SharedPreferenceUtil.setValue(context, KEY_TOKEN, "");
        SharedPreferenceUtil.setValue(context, KEY_HEADERIMG, "");
        SharedPreferenceUtil.setValue(context, KEY_DECLARATION, "");
    }

    /**
     * A null map sends nothing and the callback is never invoked; the map is turned into a JSON
     * object by fastjson, the path is appended to HttpUrl.SERVER, and the relative path becomes
     * the tag, so url "/api/x" can be cancelled with cancelRequest("/api/x").
     */
    public static void post(String url, HashMap<String, String> params, NetResponse tNetResponse) {
        if (params != null) {
            String content = JSON.toJSONString(params);
            buildWithHeader(OkHttpUtils.postString().url(HttpUrl.SERVER + url).tag(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8")).content(content))
                    .execute(tNetResponse);
        }
    }

    /*取消所有的网络请求*/
    public static void cancelAllRequest() {
        // Cancels both the dispatcher's waiting calls and the calls already in flight, so nothing
        // started through the shared client is left running.
        for (Call call : OkHttpUtils.getInstance().getOkHttpClient().dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCalls()) {
            call.cancel();
        }
    }

    /*取消单独的某条请求*/
    public static void cancelRequest(Object object) {
        // The object must equal a tag given at build time; post, postUrm, pushPost and
        // UpdatePwdPost tag with the url string exactly as passed in.
        OkHttpUtils.getInstance().cancelTag(object);
    }

    /**
     * The caller passes an already serialized JSON body; unlike the map version there is no null
     * check and no tag is set.
     */
    public static void post(String url, String content, NetResponse tNetResponse) {
        buildWithHeader(OkHttpUtils.postString().url(HttpUrl.SERVER + url)
                .mediaType(MediaType.parse("application/json; charset=utf-8")).content(content))
                .execute(tNetResponse);
    }

    /**
     * The url is used as given, with no server prefix, so it must be absolute.
     */
    public static void postUrm(String url, HashMap<String, String> params, NetResponse tNetResponse) {
        if (params != null) {
            String content = JSON.toJSONString(params);
            buildWithHeader(OkHttpUtils.postString().url(url).tag(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8")).content(content))
                    .execute(tNetResponse);
        }
    }

    /**
     * Requests go to the push server under "/push", so url "/api/v1/appAccountDevices" becomes
     * PUSH_SERVER + "/push/api/v1/appAccountDevices".
     */
    public static void pushPost(String url, HashMap<String, String> params, NetResponse tNetResponse) {
        if (params != null) {
            String content = JSON.toJSONString(params);
            buildWithHeader(OkHttpUtils.postString().url(HttpUrl.PUSH_SERVER + "/push" + url).tag(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8")).content(content))
                    .execute(tNetResponse);
        }
    }

    /**
     * The explicit token replaces the stored one in X-Token, unless it is null or empty, in which
     * case the stored token is used.
     */
    public static void UpdatePwdPost(String url, HashMap<String, String> params, String token, NetResponse tNetResponse) {
        if (params != null) {
            String content = JSON.toJSONString(params);
            OkHttpRequestBuilder requestBuilder = OkHttpUtils.postString().url(HttpUrl.SERVER + url).tag(url)
                    .mediaType(MediaType.parse("application/json; charset=utf-8")).content(content);
            buildWithHeader(requestBuilder, token).execute(tNetResponse);
        }
    }

    public static void get(String url, NetResponse tNetResponse) {
        buildWithHeader(OkHttpUtils.get().url(HttpUrl.SERVER + url)).execute(tNetResponse);
    }

    /**
     * The builder adds the map entries to the main-server URL as query parameters.
     */
    public static void get(String url, Map<String, String> param, NetResponse tNetResponse) {
        buildWithHeader(OkHttpUtils.get().url(HttpUrl.SERVER + url).params(param)).execute(tNetResponse);
    }

    /**
     * Same "/push" prefix rule as pushPost, but with query parameters and no tag.
     */
    public static void pushGet(String url, Map<String, String> param, NetResponse tNetResponse) {
        buildWithHeader(OkHttpUtils.get().url(HttpUrl.PUSH_SERVER + "/push" + url).params(param)).execute(tNetResponse);
    }

    /**
     * Sends the same headers, but hands the reply to a plain Callback<String> instead of a
     * NetResponse.
     */
    public static void get(String url, Map<String, String> param, Callback<String> callback) {
        buildWithHeader(OkHttpUtils.get().url(HttpUrl.SERVER + url).params(param)).execute(callback);
    }

    /**
     * The JSON string is wrapped directly in a RequestBody with the UTF-8 JSON media type, because
     * the put builder takes a body rather than string content.
     */
    public static <T> void put(String url, String content, NetResponse<T> netResponse) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        buildWithHeader(OkHttpUtils.put().url(HttpUrl.SERVER + url).requestBody(requestBody)).execute(netResponse);
    }

    //caseId不为0的情况下，才在header中添加
    public static RequestCall buildWithHeader(OkHttpRequestBuilder requestBuilder, String token) {
        // The cast requires an Integer under KEY_CASEID; 0 is both the default and the value
        // cleanUserInfo writes.
        int caseId = (Integer) SharedPreferenceUtil.getValue(MyApplication.getContext(), KEY_CASEID, 0);
        String appOs = "android";
        String version = AppInfoUtil.getAppVersion(MyApplication.getContext());
        // Both null and "" fall back to the stored token, so an empty override never reaches the
        // header.
        if (TextUtils.isEmpty(token)) {
            token = (String) SharedPreferenceUtil.getValue(MyApplication.getContext(), KEY_TOKEN, "");
        }
        // A case id of 0 means none is set and the X-CaseId header is omitted; a stored 12 adds
        // "X-CaseId: 12".
        if (caseId == 0) {
            return requestBuilder.addHeader("X-Token", token)
                    .addHeader("X-appOS", appOs)
                    .addHeader("X-version", version)
                    .build();
        } else {
            return requestBuilder.addHeader("X-Token", token)
                    .addHeader("X-appOS", appOs)
                    .addHeader("X-version", version)
                    .addHeader("X-CaseId", "" + caseId).build();
        }

    }

    /**
     * The token always comes from preferences; otherwise the headers match the two-argument
     * overload.
     */
    public static RequestCall buildWithHeader(OkHttpRequestBuilder requestBuilder) {
        String token = (String) SharedPreferenceUtil.getValue(MyApplication.getContext(), KEY_TOKEN, "");
        int caseId = (Integer) SharedPreferenceUtil.getValue(MyApplication.getContext(), KEY_CASEID, 0);
        String appOs = "android";
        String version = AppInfoUtil.getAppVersion(MyApplication.getContext());
        if (caseId == 0) {
            return requestBuilder.addHeader("X-Token", token)
                    .addHeader("X-appOS", appOs)
                    .addHeader("X-version", version)
                    .build();
        } else {
            return requestBuilder.addHeader("X-Token", token)
                    .addHeader("X-appOS", appOs)
                    .addHeader("X-version", version)
                    .addHeader("X-CaseId", "" + caseId).build();
        }

    }

    /**
     * No X-* headers and no tag are added, so the server sees no token or case id, and only
     * cancelAllRequest can stop this call.
     */
    public static void postNoHeader(String url, String content, NetResponse tNetResponse) {
        OkHttpUtils.postString().url(HttpUrl.SERVER + url)
                .mediaType(MediaType.parse("application/json; charset=utf-8")).content(content).build()
                .execute(tNetResponse);
    }

    public static void delete(String url, NetResponse netResponse) {
        buildWithHeader(OkHttpUtils.delete().url(HttpUrl.SERVER + url)).execute(netResponse);
    }


    /**
     * PUT to the push server under the same "/push" prefix as pushPost;
     * LoginService.unRegisterDevices sends its unregister body through here.
     */
    public static <T> void pushPut(String url, String content, NetResponse<T> netResponse) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
        buildWithHeader(OkHttpUtils.put().url(HttpUrl.PUSH_SERVER + "/push" + url).requestBody(requestBody)).execute(netResponse);
    }
}
