// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.message, not served): the
// send-a-message request.
package com.android.dingtalk.share.ddsharemodule.message;

public class SendMessageToDD {

    public static class Req extends BaseReq {
        public DDMediaMessage mMediaMessage;
    }
}
