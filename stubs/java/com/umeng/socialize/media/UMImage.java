// Stand-in for UMeng share 6.x (com.umeng.socialize.media, not served): the image of a share, a URL or a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private String mImageUrl;
    private Bitmap mBitmap;

    public UMImage(Context context, String imageUrl) {
        mImageUrl = imageUrl;
    }

    public UMImage(Context context, Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
