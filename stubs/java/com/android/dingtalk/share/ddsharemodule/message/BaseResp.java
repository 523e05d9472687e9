// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.message, not served): the share
// result handed to IDDAPIEventHandler.onResp.
package com.android.dingtalk.share.ddsharemodule.message;

public class BaseResp {
    public int mErrCode;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
    }
}
