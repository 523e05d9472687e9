/*
 * Chooses where photos are stored: external app storage when it is mounted, otherwise internal
 * storage. It names new image files by timestamp, manages a cache folder named album for
 * compressed copies, and converts bitmaps to Base64 JPEG text. Each directory getter creates its
 * folder on every call, so the returned paths can be written to at once.
 */
package com.quamevik.sellhousemanager.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片文件：拍照/截图/二维码的保存位置，压缩图片的缓存目录
 */
public class PictureUtil {

    /**
     * 图片保存目录
     */
    public static String getImagePath(Context context) {
        File dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * 在图片保存目录下新建一个以时间命名的图片文件
     */
    public static File getImageDirectoryPath(Context context) {
        // Millisecond precision in the name keeps two images taken within the same second from
        // sharing a file.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + ".jpg";
        return new File(getImagePath(context), name);
    }

    /**
     * 压缩图片的缓存目录
     */
    private static File getAlbumDir(Context context) {
        File dir = new File(context.getCacheDir(), "album");
        dir.mkdirs();
        return dir;
    }

    /**
     * 压缩后图片的保存路径
     */
    public static String getAlbumPath(String name, Context context) {
        return new File(getAlbumDir(context), name).getAbsolutePath();
    }

    /**
     * 删除压缩图片的缓存目录
     */
    public static void deleteAlbuPath(Context context) {
        // Deletes the folder's direct entries; listFiles gives null when the folder cannot be
        // listed, and that case is skipped.
        File[] files = getAlbumDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        // Quality 100 keeps the most detail, and NO_WRAP produces one line with no newline breaks.
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }
}
