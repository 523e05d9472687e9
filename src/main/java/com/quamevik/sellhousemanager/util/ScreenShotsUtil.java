/*
 * Captures an Android view's drawing cache as a bitmap, optionally cutting fixed bands from the
 * top and bottom, and writes it to a file as JPEG. shotScreen picks a capture method and then
 * calls savePic, which writes and compresses the file. When compression succeeds, saveImgToGallery
 * registers the file with MediaStore. savePic recycles the bitmap in both compression callbacks,
 * so callers must not use it afterwards.
 */
package com.quamevik.sellhousemanager.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.quamevik.sellhousemanager.app.MyApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截图
 */
public class ScreenShotsUtil {



	
	/**
	 * 获取当前屏幕的截图（去掉状态栏和标题栏）
	 */
	private static Bitmap takeScreenShot(Activity activity) {
		// View是你需要截图的View
		View view = activity.getWindow().getDecorView();
		// Enabling and building the cache makes getDrawingCache return a bitmap of the whole decor
		// view, status bar included.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();

		// 获取状态栏高度
		Rect frame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is the status bar height. If it is 60px, the crop
		// starts at 60px plus 45dp converted to pixels.
		int statusBarHeight = frame.top;

		// 获取屏幕长和高
		int width = activity.getWindowManager().getDefaultDisplay()
				.getWidth();
		// The height is the display height, not the bitmap's height. The crop height subtracts the
		// status bar and 94dp, so the capture also drops a bottom band.
		int height = activity.getWindowManager().getDefaultDisplay()
				.getHeight();
		// 去掉标题栏
		Bitmap cropped = Bitmap.createBitmap(bitmap, 0, DensityUtil.dip2px(activity,45) + statusBarHeight, width, height
				- statusBarHeight- DensityUtil.dip2px(activity,94));
		// The cache is destroyed only after createBitmap has copied the cropped region into a new
		// bitmap.
		view.destroyDrawingCache();
		return cropped;
	}
	
	
	
	/**
	 * 获取指定View的截图（去掉顶部和底部栏）
	 */
	public static Bitmap screenShot(View view, Context context) {
		// View是你需要截图的View
		Bitmap bitmap = null;

		// A null view yields a null bitmap. savePic then returns false without writing anything.
		if (view != null) {
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			// Unlike takeScreenShot, the crop here uses the cached bitmap's own size and a fixed
			// 46dp top offset, with no status bar adjustment.
			Bitmap viewBitmap = view.getDrawingCache();

			// 去掉标题栏
			bitmap = Bitmap.createBitmap(viewBitmap, 0, DensityUtil.dip2px(context, 46), viewBitmap.getWidth(),
					viewBitmap.getHeight() - DensityUtil.dip2px(context, 94));
			PictureUtil.recycleBitmap(viewBitmap);
			view.destroyDrawingCache();
		}

		return bitmap;

	}

	/**
	 * 获取指定View的完整截图
	 */
	public static Bitmap takeViewShot(View view) {
		// View是你需要截图的View
		Bitmap bitmap = null;

		if (view != null) {
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			Bitmap viewBitmap = view.getDrawingCache();

			// The full view bounds are copied without any offset.
			bitmap = Bitmap.createBitmap(viewBitmap, 0, 0, view.getWidth(), view.getHeight());
			PictureUtil.recycleBitmap(viewBitmap);
			view.destroyDrawingCache();
		}

		return bitmap;

	}

	/**
	 * 保存截图
	 */
	public static boolean savePic(final Bitmap bitmap, File file, Activity activity) {
		// Only these two null checks decide the result. Stream errors are printed, not returned.
		if (bitmap == null) {
			return false;
		}

		if (file == null) {
			return false;
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			if (null != fos) {
				// Quality 100 keeps the full JPEG quality. The compression step afterwards
				// rewrites the same path.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			PictureUtil.recycleBitmap(bitmap);
		}

		ImageCompressUtils.from(activity).load(file).setSaveFilePath(file.getAbsolutePath()).execute(new ImageCompressUtils.OnCompressListener() {

			@Override
			public void onSuccess(File file) {
				try {
					//保存到相册
					saveImgToGallery(file);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The bitmap is recycled here rather than after the write, because compression
				// runs after the stream has closed.
				PictureUtil.recycleBitmap(bitmap);
			}

			@Override
			public void onError(Throwable e) {
				Log.d(ContentValues.TAG, "压缩图片失败");
				PictureUtil.recycleBitmap(bitmap);
			}
		});

		// A true result only means both arguments were non-null.
		return true;
	}

	/**
	 * 对当前窗口进行截屏,返回截图保存的路径
	 */
	public static String shotScreen(Activity activity) {

		File imageDir= PictureUtil.getImageDirectoryPath(activity);
		// The returned path is the directory value that was passed to savePic as the target file.
		savePic(takeScreenShot(activity), imageDir, activity);

		return imageDir.getAbsolutePath();
	}


	/**
	 * 对指定View进行截屏,返回截图保存的路径
	 */
	public static String shotScreen(Context context, View view) {

		File imageDir= PictureUtil.getImageDirectoryPath(context);
		// The context must be an Activity, or this cast throws ClassCastException.
		savePic(screenShot(view, context), imageDir, (Activity) context);

		return imageDir.getAbsolutePath();
	}


	/**
	 * 通知相册更新
	 */
	public static void saveImgToGallery(File file) {
		if (file.exists()) {
			// Nothing is registered unless external storage is mounted.
			boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
			if (sdCardExist) {

				try {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.TITLE, file.getName());
					values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
					values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
					// DATA holds the absolute path, which links the gallery entry to the existing
					// file.
					values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

					// The application context is used for the insert, so no activity is needed at
					// this point.
					MyApplication.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}
}
