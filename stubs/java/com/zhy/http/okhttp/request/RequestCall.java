// Stand-in for okhttputils 2.5.x (com.zhy.http.okhttp.request, not served): runs one built request.
// onBefore runs on the calling thread, the response is read and parsed on OkHttp's worker thread, and
// onResponse/onError then onAfter are posted to the main looper. A non-2xx status or a parse exception
// becomes onError.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request mRequest;

    public RequestCall(Request request) {
        mRequest = request;
    }

    @SuppressWarnings("unchecked")
    public void execute(final Callback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // A null callback throws a NullPointerException here; okhttputils puts its do-nothing
        // default callback in its place.
        callback.onBefore(mRequest);
        // Each call uses the shared client as is; okhttputils' RequestCall can also set per-call
        // read, write and connect timeouts.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(mRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(mainHandler, call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendError(mainHandler, call, new IOException("Canceled!"), callback);
                    } else if (!response.isSuccessful()) {
                        sendError(mainHandler, call, new IOException("request failed , reponse's code is : " + response.code()), callback);
                    } else {
                        final Object result = callback.parseNetworkResponse(response);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(result);
                                callback.onAfter();
                            }
                        });
                    }
                } catch (Exception e) {
                    sendError(mainHandler, call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void sendError(Handler mainHandler, final Call call, final Exception e, final Callback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
                callback.onAfter();
            }
        });
    }
}
