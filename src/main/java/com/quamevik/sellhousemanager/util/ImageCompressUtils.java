/*
 * Holds a source file and a destination path set through chained calls. On execute it decodes the
 * source at a power-of-two sample size, so that its longer side is about 1280 pixels or less, and
 * writes it as JPEG at quality 80. Both fields are read on the worker thread, so they must be set
 * before execute. The saved file or the failure goes to the listener.
 */
package com.quamevik.sellhousemanager.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩：ImageCompressUtils.from(context).load(path).setSaveFilePath(savePath).execute(listener)
 * 在后台线程压缩，结果回调在主线程
 */
public class ImageCompressUtils {
    /** 压缩后长边的最大像素 */
    private static final int MAX_SIZE = 1280;
    private static final int QUALITY = 80;

    private File mSourceFile;
    private String mSaveFilePath;

    private ImageCompressUtils() {
    }

    /**
     * The context is not kept, and each call returns a new builder.
     */
    public static ImageCompressUtils from(Context context) {
        return new ImageCompressUtils();
    }

    public ImageCompressUtils load(String path) {
        return load(new File(path));
    }

    public ImageCompressUtils load(File file) {
        mSourceFile = file;
        return this;
    }

    public ImageCompressUtils setSaveFilePath(String path) {
        mSaveFilePath = path;
        return this;
    }

    public void execute(final OnCompressListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = compress();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(file);
                        }
                    });
                } catch (final Exception e) {
                    // Any exception, whether a decode failure or an IO error, is posted to onError
                    // instead of ending the worker thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private File compress() throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills in width and height without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mSourceFile.getAbsolutePath(), options);
        int sampleSize = 1;
        // Worked example: for a 4000-pixel long side the loop checks 4000, 2000 and 1000, so
        // sampleSize ends at 4 and the decoded side is about 1000.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(mSourceFile.getAbsolutePath(), options);
        // A null bitmap means the file could not be decoded, and the exception thrown here reaches
        // the listener's onError.
        if (bitmap == null) {
            throw new IllegalArgumentException("无法读取图片: " + mSourceFile);
        }
        File saveFile = new File(mSaveFilePath);
        saveFile.getParentFile().mkdirs();
        FileOutputStream fos = new FileOutputStream(saveFile);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
        } finally {
            fos.close();
            bitmap.recycle();
        }
        return saveFile;
    }

    public interface OnCompressListener {
        void onSuccess(File file);

        void onError(Throwable e);
    }
}
