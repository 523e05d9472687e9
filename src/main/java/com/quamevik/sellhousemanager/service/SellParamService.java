/*
 * Fetches the sell parameters from a fixed API path through HttpService.get. The parsed SellParam
 * reaches the caller's callback only when the response code is 0. A failed request or a nonzero
 * code shows a short toast instead, and the callback is not invoked.
 */
package com.quamevik.sellhousemanager.service;

import android.content.Context;
import android.widget.Toast;

import com.quamevik.sellhousemanager.bean.SellParam;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.growingio.android.sdk.agent.VdsAgent;

import okhttp3.Call;

public class SellParamService {
    /**
     * 获取销售参数
     *
     * @param iNetSuccess 操作反馈
     */
    public static void getSellParams(Context context, final INetSuccess iNetSuccess) {
        String url = "/api/v1/app/sellparams";
        HttpService.get(url, new NetResponse<SellParam>() {
            @Override
            public void onError(Call call, Exception e) {
                // A transport failure gets a fixed message asking the user to submit again.
                Toast toast = Toast.makeText(context, "服务器异常，请再次提交", Toast.LENGTH_SHORT);
                VdsAgent.showToast(toast);
            }

            @Override
            public void onResponse(NetResult<SellParam> response) {
                if (response.getCode() == 0) {
                    iNetSuccess.onLoadDataSuccess(response.getData());
                } else {
                    // For a nonzero code the toast shows the server's own msg text.
                    Toast toast = Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                }
            }
        });
    }

}
