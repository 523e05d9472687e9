// Stand-in for GalleryFinal 1.4.8 (cn.finalteam.galleryfinal.model, not served): a picked photo's path.
package cn.finalteam.galleryfinal.model;

public class PhotoInfo {
    private String photoPath;

    public String getPhotoPath() {
        // Nothing here sets it, unlike GalleryFinal's setPhotoPath.
        return photoPath;
    }
}
