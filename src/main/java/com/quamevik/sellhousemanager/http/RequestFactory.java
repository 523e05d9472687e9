/*
 * Returns the IRequestManager implementation supplied by HttpRequestManager.getInstance.
 */
package com.quamevik.sellhousemanager.http;

public class RequestFactory {

    public static IRequestManager getRequestManager() {
        return HttpRequestManager.getInstance();
    }
}
