/*
 * Callback pair: success receives the result string, onFailure the thrown error.
 */
package com.quamevik.sellhousemanager.http;

public interface IRequestCallback {
    void success(String
                         result);
    void onFailure(Throwable ex);
}
