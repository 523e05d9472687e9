// Stand-in for ImagePicker fork (com.lzy.imagepicker.bean, not served): one picked image, passed between
// screens as a Serializable extra; imageDataRelationId is the fork's id of the image on the server.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;
    public int imageDataRelationId;
}
