// Stand-in for okhttputils 2.5.x (com.zhy.http.okhttp.callback, not served): request callback in the form the
// app overrides (no id argument).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * 请求发出前，在调用线程执行
     */
    public void onBefore(Request request) {
    }

    /**
     * onResponse或onError之后，在主线程执行
     */
    public void onAfter() {
    }

    /**
     * 在子线程解析响应
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
