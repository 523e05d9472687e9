// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.message, not served): a request.
package com.android.dingtalk.share.ddsharemodule.message;

public abstract class BaseReq {
}
