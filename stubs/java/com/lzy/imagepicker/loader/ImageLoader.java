// Stand-in for ImagePicker (com.lzy.imagepicker.loader, not served): how the picker screens show an image;
// the app gives its GlideImageLoader.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
