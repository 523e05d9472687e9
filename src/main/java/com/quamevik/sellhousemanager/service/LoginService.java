/*
 * Handles sign-in, the locally kept user profile and push-device registration. login posts the
 * credentials as JSON and answers asynchronously through a Handler: what 1 carries the parsed User
 * under "user", 2 carries the server's "errorMsg", and 3 means the request failed. On success
 * saveUserInfo writes the user's fields into SharedPreferenceUtil under the KEY_ constants, and
 * cleanUserInfo resets the same keys. registerDevices and unRegisterDevices read the stored userId
 * back, so before a successful login they send an empty userId. passwordDigest turns a password
 * into a salted PBKDF2 hash.
 */
package com.quamevik.sellhousemanager.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quamevik.sellhousemanager.bean.User;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.HashMap;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

public class LoginService {
    /**
     * Preference keys shared by saveUserInfo and cleanUserInfo; other classes can read the stored
     * values through these same names.
     */
    public static final String KEY_TOKEN = "token";
    public static final String KEY_TOKEN_INVALID = "token_invalid";
    public static final String KEY_CASEID = "caseId";
    public static final String KEY_CASENAME = "caseName";
    public static final String KEY_USERID = "userId";
    public static final String KEY_USERNAME = "userName";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_HEADERIMG = "headerImg";
    public static final String KEY_DECLARATION = "declaration";
    public static final String KEY_CITYID = "cityId";

    /**
     * Returns at once; the result arrives later in one of the callbacks below. caseId goes as a
     * string header, not in the JSON body.
     */
    public static void login(final Context context, final Handler mHandler, String url, String loginId, String passWord, int caseId) {
        // One Message is shared by both callbacks; only one of them fills in its what and data and
        // sends it.
        final Message message = new Message();
        HashMap<String, String> userMap = new HashMap<>();
        userMap.put("loginId", loginId);
        userMap.put("password", passWord);
        String content = JSON.toJSONString(userMap);
        Log.d("login=====", loginId);
        OkHttpUtils.postString().url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(content)
                .addHeader("caseId", caseId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Transport failures carry no Bundle, only the code.
                        message.what = 3;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response) {
                        // Expects an envelope with a "status" object holding "code" and "msg", and
                        // a "data" object holding the user.
                        JSONObject object = JSON.parseObject(response);
                        JSONObject status = object.getJSONObject("status");
                        // If the response has no status object, neither branch runs and the
                        // handler gets no message.
                        if (status != null) {
                            // The code is read with getString, so a numeric 0 and the string "0"
                            // both count as success.
                            if ("0".equals(status.getString("code"))) {
                                //成功
                                User user = JSON.parseObject(object.getString("data"), User.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("user", user);
                                message.setData(bundle);
                                message.what = 1;
                                // The handler gets the user before the preferences are written on
                                // the next line.
                                mHandler.sendMessage(message);
                                //把用户信息保存到本地
                                saveUserInfo(context, user);
                            } else {
                                //其他失败情况
                                Bundle bundle = new Bundle();
                                // The server's message is passed on as it is and may be null.
                                String errorMsg = status.getString("msg");
                                bundle.putString("errorMsg", errorMsg);
                                message.setData(bundle);
                                message.what = 2;
                                mHandler.sendMessage(message);
                            }
                        }
                    }
                });
    }

    /**
     * Parses the whole response body as a User, not the status/data envelope that login reads.
     * Because the class is a non-static inner class, a subclass needs a LoginService instance.
     */
    public abstract class UserCallback extends Callback<User> {
        @Override
        public User parseNetworkResponse(Response response) throws IOException {
            // OkHttp lets a body be read only once, so the parsed result comes from this single
            // string.
            String body = response.body().string();
            User user = JSON.parseObject(body, User.class);
            return user;
        }
    }

    /**
     * A null user writes nothing, so values already stored stay in place.
     */
    public static void saveUserInfo(Context context, User user) {
        if (user != null) {
            SharedPreferenceUtil.setValue(context, KEY_USERID, user.getUserId());
            SharedPreferenceUtil.setValue(context, KEY_USERNAME, user.getUserName());
            SharedPreferenceUtil.setValue(context, KEY_CASEID, user.getCaseId());
            SharedPreferenceUtil.setValue(context, KEY_CASENAME, user.getCaseName());
            SharedPreferenceUtil.setValue(context, KEY_PHONE, user.getPhone());
            SharedPreferenceUtil.setValue(context, KEY_TOKEN, user.getToken());
            // A null or empty header image is stored as "" so that a later read gets an empty
            // string, not a missing value.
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
        }
    }

    public static void cleanUserInfo(Context context) {
        SharedPreferenceUtil.setValue(context, KEY_USERID, "");
        SharedPreferenceUtil.setValue(context, KEY_USERNAME, "");
        // caseId is reset with the int 0, while the other keys are reset to empty strings.
        SharedPreferenceUtil.setValue(context, KEY_CASEID, 0);
        SharedPreferenceUtil.setValue(context, KEY_CASENAME, "");
        SharedPreferenceUtil.setValue(context, KEY_PHONE, "");
        SharedPreferenceUtil.setValue(context, KEY_TOKEN, "");
        SharedPreferenceUtil.setValue(context, KEY_HEADERIMG, "");
        SharedPreferenceUtil.setValue(context, KEY_DECLARATION, "");
    }

    /*密码只在本地保存其摘要（以工号加盐），修改密码时用它校验原密码*/
    public static String passwordDigest(String loginId, String password) {
        try {
            // The login id's UTF-8 bytes are the salt, with 10000 iterations and a 256-bit output.
            // The 32 bytes encode to 44 Base64 characters, with no line break because of NO_WRAP.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), loginId.getBytes("UTF-8"), 10000, 256);
            byte[] digest = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a NullPointerException from a null argument, surfaces as an
            // unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Links this device's JPush registration id and device id to the stored user id on the push
     * server.
     */
    public static void registerDevices(final Context context) {
        String registerId = JPushInterface.getRegistrationID(context);
        Log.d("loginService", registerId);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        // Falls back to "" when no user has been saved yet.
        String userId = (String) SharedPreferenceUtil.getValue(context, LoginService.KEY_USERID, "");
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", "10001");
        params.put("deviceId", deviceId);
        params.put("registerId", registerId);
        params.put("userId", userId);
        params.put("vendorId", "113");
        // The parameter map goes as is to pushPost, while unRegisterDevices serializes it itself.
        HttpService.pushPost("/api/v1/appAccountDevices", params, new NetResponse<Object>() {
            @Override
            public void onResponse(NetResult<Object> objectNetResult) {
                // The "registerSuccess" flag is only ever set to true, and only when the result
                // code is 0.
                if (objectNetResult.getCode() == 0) {
                    SharedPreferenceUtil.setValue(context, "registerSuccess", true);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.d("onError", e.toString());
            }
        });
    }

    /*解除设备注册*/
    public static void unRegisterDevices(final Context context) {
        // Builds the same five fields as registerDevices so the server can match the registration
        // being removed.
        String registerId = JPushInterface.getRegistrationID(context);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        String userId = (String) SharedPreferenceUtil.getValue(context, LoginService.KEY_USERID, "");
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", "10001");
        params.put("deviceId", deviceId);
        params.put("registerId", registerId);
        params.put("userId", userId);
        params.put("vendorId", "113");
        // Gson turns the map into one JSON object string because pushPut takes a string body.
        String json = new Gson().toJson(params);
        HttpService.pushPut("/api/v1/appAccountDevices/unregister", json, new NetResponse<Object>() {
            @Override
            public void onResponse(NetResult<Object> objectNetResult) {
                // The result is only logged, and no preference changes either way.
                Log.d("onResponse", objectNetResult.getCode() + "");
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }
}
