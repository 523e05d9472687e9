// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule.message, not served): a message
// with a web page or image object, title, content and thumbnail.
package com.android.dingtalk.share.ddsharemodule.message;

import android.graphics.Bitmap;

public class DDMediaMessage {
    public IMediaObject mMediaObject;
    public String mTitle;
    public String mContent;
    public String mThumbUrl;
    private Bitmap mThumbImage;

    public void setThumbImage(Bitmap thumbImage) {
        mThumbImage = thumbImage;
    }

    public interface IMediaObject {
    }
}
