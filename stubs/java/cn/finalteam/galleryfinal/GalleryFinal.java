// Stand-in for GalleryFinal 1.4.8 (cn.finalteam.galleryfinal, not served): only the result callback type the
// app declares (it never opens GalleryFinal).
package cn.finalteam.galleryfinal;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
