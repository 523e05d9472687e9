/*
 * Sends customer-related HTTP requests asynchronously and reports each outcome to the caller's
 * Handler as a Message whose what field is one of the int codes below. Each method reads the token
 * and caseId from shared preferences and sends them as X-Token and X-CaseId headers. It then runs
 * the request through OkHttpUtils with a StringCallback and parses the reply with fastjson. A
 * "status.code" of "0" means success; other codes pass the server's "msg" back in a Bundle. The
 * methods keep no mutable state, so they can be called in any order.
 */
package com.quamevik.sellhousemanager.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quamevik.sellhousemanager.bean.rsp.OptionInfoEntity;
import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class CustomerService {
    /**
     * Result codes written into Message.what; every value is distinct so one Handler can tell the
     * outcomes apart, and getCustomerQuestion reuses SAVE_ERROR and SAVE_FAILED for its own
     * failures.
     */
    public static final int EXIT = 3;
    public static final int NOT_EXIT = 4;
    public static final int CHECK_ERROR = 5;
    public static final int SAVE_SUCCESS = 6;
    public static final int SAVE_FAILED = 7;
    public static final int SAVE_ERROR = 8;
    public static final int QUESTION_SUCCESS = 9;

    /**
     * 校验是否在库中
     *
     * @param phone
     */
    public static void checkPhone(final Context context, final Handler mHandler, String phone) {
        // The phone string becomes the last path segment, e.g. "123" gives SERVER +
        // "/api/v1/app/customer/checkPhone/123".
        String url = HttpUrl.SERVER + "/api/v1/app/customer/checkPhone/" + phone;
        Log.d("checkPhone", url);
        // Falls back to an empty token and caseId 0 when nothing is stored; the casts expect the
        // stored values to be a String and an Integer.
        String token = (String) SharedPreferenceUtil.getValue(context, "token", "");
        int caseId = (Integer) SharedPreferenceUtil.getValue(context, "caseId", 0);
        // One Message is created per request and filled in by whichever callback runs, so each
        // request sends it to the Handler at most once.
        final Message message = new Message();
        OkHttpUtils.get().url(url).addHeader("X-Token", token).addHeader("X-CaseId", "" + caseId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Logs the names of the headers that were sent, then reports the transport failure
                // as CHECK_ERROR.
                Log.d("header", call.request().headers().names().toString());
                message.what = CHECK_ERROR;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                JSONObject status = object.getJSONObject("status");
                // When the reply has no "status" object, neither branch runs and the Handler
                // receives nothing.
                if (status != null) {
                    // Only the exact string "0" counts as not found (NOT_EXIT); any other code,
                    // including a missing one, is reported as EXIT.
                    if ("0".equals(status.getString("code"))) {
//                        号码不在库中
                        message.what = NOT_EXIT;
                        mHandler.sendMessage(message);
                    } else {
//                        号码已在库中
                        message.what = EXIT;
                        // The server's explanation is passed on under the Bundle key "msg".
                        String msg = status.getString("msg");
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", msg);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    }
                }
            }
        });
    }

    /**
     * 保存客户信息
     */
    public static void saveCustomerInfo(final Context context, final Handler mHandler, String customerInfo) {
        String url = HttpUrl.SERVER + "/api/v1/app/customer/addCustomer";
        String token = (String) SharedPreferenceUtil.getValue(context, "token", "");
        int caseId = (Integer) SharedPreferenceUtil.getValue(context, "caseId", 0);
        final Message message = new Message();
        // customerInfo is posted unchanged as a UTF-8 JSON body, so the caller must pass an
        // already serialized JSON string.
        OkHttpUtils.postString().url(url).mediaType(MediaType.parse("application/json; charset=utf-8")).content(customerInfo)
                .addHeader("X-CaseId", "" + caseId).addHeader("X-Token", token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                message.what = SAVE_ERROR;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                JSONObject status = object.getJSONObject("status");
                if (status != null) {
                    if ("0".equals(status.getString("code"))) {
//                        保存成功
                        JSONObject data = JSON.parseObject(object.getString("data"));
                        int customerId = data.getInteger("customerId");
                        int customerDemandId = data.getInteger("customerDemandId");
                        Bundle bundle = new Bundle();
                        bundle.putInt("customerId", customerId);
                        bundle.putInt("customerDemandId", customerDemandId);
                        message.setData(bundle);
                        message.what = SAVE_SUCCESS;
                        mHandler.sendMessage(message);
                    } else {
//                      保存失败
                        Bundle bundle = new Bundle();
                        // Unlike checkPhone, the failure text travels under the key "errorMsg".
                        String errorMsg = status.getString("msg");
                        bundle.putString("errorMsg", errorMsg);
                        message.setData(bundle);
                        message.what = SAVE_FAILED;
                        mHandler.sendMessage(message);
                    }
                }
            }
        });
    }

    /**
     * 获取特点和需求问题
     */
    public static void getCustomerQuestion(final Context context, final Handler mHandler, int demandId) {
        // demandId becomes the last path segment, e.g. 12 gives SERVER +
        // "/api/v1/app/question/12".
        String url = HttpUrl.SERVER + "/api/v1/app/question/" + demandId;
        String token = (String) SharedPreferenceUtil.getValue(context, "token", "");
        int caseId = (Integer) SharedPreferenceUtil.getValue(context, "caseId", 0);
        final Message message = new Message();
        OkHttpUtils.get().url(url).addHeader("X-CaseId", "" + caseId).addHeader("X-Token", token).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Transport failures here use the same SAVE_ERROR code as saveCustomerInfo, so the
                // Handler cannot tell which request failed from the code alone.
                message.what = SAVE_ERROR;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                JSONObject status = object.getJSONObject("status");
                if (status != null) {
                    if ("0".equals(status.getString("code"))) {
                        JSONObject data = JSON.parseObject(object.getString("data"));
                        // The "feature" and "demand" arrays inside data are each turned into a
                        // list of OptionInfoEntity.
                        List<OptionInfoEntity> featureList = JSON.parseArray(data.getString("feature"), OptionInfoEntity.class);
                        List<OptionInfoEntity> demandList = JSON.parseArray(data.getString("demand"), OptionInfoEntity.class);
                        message.what = QUESTION_SUCCESS;
                        Bundle bundle = new Bundle();
                        // The raw ArrayList cast satisfies putParcelableArrayList. It needs the
                        // list from JSON.parseArray to be an ArrayList and OptionInfoEntity to be
                        // Parcelable.
                        bundle.putParcelableArrayList("featureList", (ArrayList) featureList);
                        bundle.putParcelableArrayList("demandList", (ArrayList) demandList);
                        message.setData(bundle);
                        mHandler.sendMessage(message);
                    } else {
                        //获取失败
                        Bundle bundle = new Bundle();
                        String errorMsg = status.getString("msg");
                        bundle.putString("errorMsg", errorMsg);
                        message.setData(bundle);
                        // A non-zero status code is reported as SAVE_FAILED with the server
                        // message under "errorMsg".
                        message.what = SAVE_FAILED;
                        mHandler.sendMessage(message);
                    }
                }
            }
        });
    }

}
