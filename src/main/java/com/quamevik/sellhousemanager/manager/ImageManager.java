/*
 * Loads images into ImageViews through Glide, from a web address or from a local file,
 * center-cropping both.
 */
package com.quamevik.sellhousemanager.manager;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 图片加载（Glide）
 */
public class ImageManager {
    private Context mContext;

    public ImageManager(Context context) {
        mContext = context;
    }

    /**
     * 加载网络图片
     */
    public void loadUrlImage(String url, ImageView imageView) {
        Glide.with(mContext).load(url).centerCrop().into(imageView);
    }

    /**
     * 加载本地缓存的启动页图片
     */
    public void loadLocalStartupImage(String path, ImageView imageView) {
        // The path is wrapped in a File, so Glide reads from disk instead of treating the string
        // as a URL.
        Glide.with(mContext).load(new File(path)).centerCrop().into(imageView);
    }
}
