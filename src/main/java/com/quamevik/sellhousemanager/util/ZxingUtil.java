/*
 * Renders text as a QR code bitmap, optionally stamps a logo in its centre, writes it to a JPEG
 * file and registers that file with the system image store. getInstance exposes one shared
 * instance, which keeps no state. Any exception along the way is caught, printed and reported as a
 * null return.
 */
package com.quamevik.sellhousemanager.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class ZxingUtil {
    private static final ZxingUtil sInstance = new ZxingUtil();

    private ZxingUtil() {
    }

    public static ZxingUtil getInstance() {
        return sInstance;
    }

    /**
     * 生成二维码（可在中间加 logo）保存到 file，并以 title 为名加入相册
     *
     * @return 保存的文件路径，失败返回 null
     */
    public String createQRImage(Context context, String content, int width, int height, Bitmap logo,
                                File file, String title) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Highest error-correction level, which tolerates the most covered modules, such as
            // the area the logo hides.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // A one-module quiet zone, narrower than the library default border.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row, so (x, y) is index y * width + x; at width 300 the
            // point x=5, y=2 is index 605.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                // logo 占二维码的 1/5
                int logoW = width / 5;
                int logoH = height / 5;
                // For a 500x500 code the logo box is 100x100 and runs from (200, 200) to (300,
                // 300), so the logo is scaled into the centre.
                Rect dst = new Rect((width - logoW) / 2, (height - logoH) / 2, (width + logoW) / 2, (height + logoH) / 2);
                new Canvas(bitmap).drawBitmap(logo, null, dst, null);
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // The finally block closes the stream and recycles the bitmap even if compress
                // throws, so the bitmap cannot be used after this block.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                fos.close();
                bitmap.recycle();
            }
            // Registers the saved image with MediaStore under title; the method then returns the
            // path of the given file.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), title, null);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
