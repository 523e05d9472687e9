// Stand-in for ImagePicker (com.lzy.imagepicker.view, not served): only the crop-shape enum the app passes to
// ImagePicker.setStyle (the stand-in does not crop).
package com.lzy.imagepicker.view;

public class CropImageView {

    public enum Style {
        RECTANGLE
    }
}
