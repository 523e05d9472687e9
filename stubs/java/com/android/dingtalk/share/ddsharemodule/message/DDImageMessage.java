// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.message, not served): a local image.
package com.android.dingtalk.share.ddsharemodule.message;

public class DDImageMessage implements DDMediaMessage.IMediaObject {
    public String mImagePath;
}
