/*
 * Turns OkHttp responses shaped as {status:{code,msg}, data} into NetResult objects. Code 0
 * deserializes data with Gson into the subclass's type argument; any other code returns null data,
 * and 401 also clears the stored token, marks it invalid and opens LoginActivity as a fresh task.
 */
package com.quamevik.sellhousemanager.network;

import android.content.Intent;

import com.quamevik.sellhousemanager.app.MyApplication;
import com.quamevik.sellhousemanager.ui.activity.LoginActivity;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class NetResponse<T> extends Callback<NetResult<T>> {
    @Override
    public NetResult<T> parseNetworkResponse(Response response) throws Exception {
        JsonParser parser = new JsonParser();

        JsonObject jsonObject = parser.parse(response.body().string()).getAsJsonObject();

        JsonObject status = jsonObject.get("status").getAsJsonObject();

        int code = status.get("code").getAsInt();
        String msg = status.get("msg").getAsString();

        if (code == 0) {
            T data = new Gson().fromJson(jsonObject.get("data"), getGenericClass());
            return new NetResult<T>(code, msg, data);
        } else {
            if (code == 401) {
                SharedPreferenceUtil.setValue(MyApplication.getContext(), "token_invalid", true);
                SharedPreferenceUtil.setValue(MyApplication.getContext(), "token", "");

                Intent intent = new Intent(MyApplication.getContext(), LoginActivity.class);
                // NEW_TASK is needed because the start comes from the application context, not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MyApplication.getContext().startActivity(intent);
            }
            return new NetResult<T>(code, msg, null);
        }
    }

    /**
     * Reads T from the direct superclass, so callers must subclass NetResponse<Foo>, for example
     * an anonymous new NetResponse<User>(){}; a raw subclass fails the cast.
     */
    private Type getGenericClass() {
        Type genType = getClass().getGenericSuperclass();

        return ((ParameterizedType) genType).getActualTypeArguments()[0];
    }

}
