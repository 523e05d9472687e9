/*
 * Shows a web page in a WebView and links it to native features such as sharing, photo picking,
 * GPS checks, screenshots and QR images. Intent extras supply the url, title, share id and
 * title-bar flags, so initIntentData must run before init loads the url. The page calls the
 * JsObject bridge, which fills the msg* share fields, and startShare reads them later. Results go
 * back to the page by loading "javascript:" URLs on the UI thread. Each finished page load also
 * forwards any JPush extras from the launching intent to the page after a one-second delay.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.entity.ShareEntity;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.FileUtils;
import com.quamevik.sellhousemanager.util.ImageCompressUtils;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.PictureUtil;
import com.quamevik.sellhousemanager.util.ScreenShotsUtil;
import com.quamevik.sellhousemanager.util.SystemUtils;
import com.quamevik.sellhousemanager.util.ZxingUtil;
import com.quamevik.sellhousemanager.view.SharedDialog;
import com.quamevik.sellhousemanager.widget.ActionSheetDialog;
import com.quamevik.sellhousemanager.widget.GlideImageLoader;
import com.quamevik.sellhousemanager.widget.MyWebView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class BannerWebActivity extends BaseActivity {

    /**
     * Permission request codes passed to requestPermissions and matched again in
     * onRequestPermissionsResult; TO_SHAER is instead the Message.what the QR worker thread sends
     * to mHandler.
     */
    public static final int WRITE_EXTERNAL_STORAGE = 2;
    public static final int ALBUM_EXTERNAL_STORAGE = 3;
    public static final int CAMEAR = 1;
    public static final int TO_SHAER = 9520;
    private String mTitle = "";
    private String url = "";
    /**
     * Set by the page through JsObject.share and read on every onPageFinished to show "分享" or
     * blank text on the right of the title bar.
     */
    private boolean canShare = false;
    private String shareId = "";
    /**
     * msgTitle, msgDesc, msgImgUrl and msgLink are filled by the page; startShare treats null,
     * empty or the literal string "null" as absent and falls back to the title, url or bundled
     * logo.
     */
    private String msgTitle;

    private String msgDesc;

    private String msgImgUrl;

    private String msgLink;

    /**
     * Intent extra "message"; when it equals 1, title updates sent by the page are ignored, so the
     * title stays the one from the intent.
     */
    private int message = 0;
    private boolean isHiddenTitle;
    private boolean isShowClose;
    private LinearLayout parentView;
    /**
     * Static, so one reference is shared by every instance of this screen; onDestroy sets it to
     * null, after which getWebView returns null.
     */
    public static MyWebView mWebView;
    /**
     * Camera output target; it is stored in onSaveInstanceState and restored in onCreate, so a
     * camera result that arrives after the activity is recreated still finds the file.
     */
    private File takeImageFile;
    private Context mContext;

    public static final String DDSHARE_SUCCESS_ACTION = "com.quamevik.ddsharesuccess";

    private DDShareBroadcastReceiver ddShareBroadcastReceiver;
    /**
     * Set from the page's share JSON; the value 1 sends sharing to ShareActivity, and any other
     * value opens SharedDialog.
     */
    private int msgShareIsNeedDIYTitle;
    private String msgShareDIYTitles;
    private int msgLinkChannel;
    /**
     * Request code for the ImagePicker grid; onActivityResult accepts picked items only under this
     * code.
     */
    private int REQUEST_CODE_SELECT = 1000;
    /**
     * Selection limit for the album picker, parsed from the params of the "getPictures" action
     * just before the action sheet opens.
     */
    private int maxCount;
    /**
     * Absolute paths of every image compressed here; the set is synchronized because compress
     * callbacks add to it, and "deleteFile" removes only paths found in it.
     */
    private final Set<String> pickedFilePaths = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Static foreground flag, true between onResume and onPause; loadMessageUrl passes it to the
     * page as active 1 or 0.
     */
    public static boolean isForeground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera file only when none is set, so a value already held by the instance
        // is kept.
        if (savedInstanceState != null && takeImageFile == null) {
            takeImageFile = (File) savedInstanceState.getSerializable("takeImageFile");
        }
        setContentView(R.layout.activity_banner_webview);
        parentView = findView(R.id.page);
        mContext = this;
        // Must run before init, because init calls loadData, which loads the url read here.
        initIntentData();
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (takeImageFile != null) {
            outState.putSerializable("takeImageFile", takeImageFile);
        }
    }

    /**
     * Reads JPush's EXTRA_EXTRA from the launching intent and, 1000 ms later, calls
     * msgParseTo(extras, active) in the page. The active flag is captured when this runs, not when
     * the delayed task fires. With no extras bundle it returns at once, and an empty or "{}"
     * payload is dropped. Since each onPageFinished calls this, every finished page load sends the
     * same extras again.
     */
    private void loadMessageUrl() {
        final String extras;
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        } else {
            return;
        }

        final int active;
        if (isForeground) {
            active = 1;
        } else {
            active = 0;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(extras) || "{}".equals(extras)) {
                    return;
                }

                // extras is inserted as a raw script expression, so it must be a JSON object
                // literal for the call to parse.
                mWebView.loadUrl("javascript:msgParseTo(" + extras + "," + active + ")");
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        // The flag is set before super so it is already true for any code that runs during resume.
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void init() {
        // Turns on JavaScript, DOM storage, geolocation and file/content access, disables caching,
        // then loads the url before it attaches the client, bridges and chrome client.
        mWebView = (MyWebView) findViewById(R.id.webView);

        final WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setHorizontalScrollbarOverlay(true);
        loadData();

        mWebView.setWebViewClient(getViewClient());
        // With false, only the WebView's in-memory cache is cleared and files on disk stay.
        mWebView.clearCache(false);
        initTitle();
        // The same bridge class is exposed under two names, so the page can call either
        // SHPWebViewObject or shareHandle; each name gets its own JsObject, and both write the
        // activity's fields.
        mWebView.addJavascriptInterface(new JsObject(this), "SHPWebViewObject");
        mWebView.addJavascriptInterface(new JsObject(this), "shareHandle");

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants geolocation to every origin that asks, without remembering the grant
                // (retain false), so no prompt is shown.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
    }

    public static MyWebView getWebView() {
        return mWebView;
    }

    /**
     * 创建二维码
     *
     * @param params title,url
     */
    private void createQRImage(final boolean isShare, String params) {
        // Expects params as "title,url" split on commas; for "Case 12,page" the title is "Case 12"
        // and the url is "page". A worker thread draws an 800x800 QR image. To share, it sends
        // TO_SHAER with the file path to mHandler; to save, it reports msg_saveImage_success(1) on
        // success or (0) when no path came back. When sharing yields no path, nothing is reported.
        if (TextUtils.isEmpty(params)) return;
        String[] titleAndUrl = params.split(",");
        if (titleAndUrl == null || titleAndUrl.length <= 0) return;
        final String title = titleAndUrl[0];
        final String url = titleAndUrl[1];

        new Thread(new Runnable() {
            @Override
            public void run() {
                String qrCodeFilePath = ZxingUtil.getInstance().createQRImage(mContext, url, 800, 800, null, PictureUtil.getImageDirectoryPath(BannerWebActivity.this), title);
                if (isShare) {
                    if (!TextUtils.isEmpty(qrCodeFilePath)){
                        Message msg = new Message();
                        msg.what = TO_SHAER;
                        Bundle bundle = new Bundle();
                        bundle.putString("qrCodeFilePath", qrCodeFilePath);
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    }
                } else {
                    if (!TextUtils.isEmpty(qrCodeFilePath)) {
                        // loadUrl must run on the WebView's thread, so the result is posted back
                        // from the worker thread.
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl("javascript:msg_saveImage_success(" + 1 + ")");
                            }
                        });
                    } else {
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl("javascript:msg_saveImage_success(" + 0 + ")");
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * A missing or empty "title" extra leaves the title set by the layout or base class.
     */
    private void initTitle() {
        Intent intent = getIntent();
        if (null != intent) {
            mTitle = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(mTitle))
                setTitle(mTitle);
        }
    }

    /**
     * Reads the url, share id, message flag and title-bar options; the two booleans default to
     * false, so the title shows and the close button stays hidden unless asked for.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            url = intent.getStringExtra("url");
            shareId = intent.getStringExtra("shareId");
            message = intent.getIntExtra("message", 0);
            isHiddenTitle = intent.getBooleanExtra("isHiddenTitle", false);
            if (isHiddenTitle)
                hidenTitle();
            isShowClose = intent.getBooleanExtra("isShowClose", false);
            if (isShowClose)
                setLeftCloseVisible(true);
        }
    }

    private WebViewClient getViewClient() {
        return new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.KITKAT)
            public void onPageFinished(WebView view, String url) {
                // Runs on every finished load, so a canShare value set by one page's script takes
                // effect when the next load finishes.
                if (!canShare) {
                    setRightTilteText("");
                } else {
                    setRightTilteText("分享");
                }

                loadMessageUrl();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean handled = false;

                // tel: links open the dialer through ACTION_VIEW instead of loading in the
                // WebView; all other URLs get the default handling.
                if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    handled = true;
                } else {
                    handled = super.shouldOverrideUrlLoading(view, url);
                }

                return handled;
            }
        };
    }

    /**
     * 拍照选择
     */
    private void takePictures() {
        // Shows an action sheet with camera and album choices. On Android M and up, the camera
        // path checks storage first and then camera, and asks for one permission at a time;
        // onRequestPermissionsResult carries on the same chain. The album needs only storage.
        // Below M, both open at once.
        new ActionSheetDialog(mContext).builder().setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int hasPermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                                int hasCameraPermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                                if (hasCameraPermission == PackageManager.PERMISSION_GRANTED) {
                                    openCamera(1001);
                                } else {
                                    requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMEAR);
                                }
                            } else {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE);
                            }
                        } else {
                            openCamera(1001);
                        }
                    }
                })
                .addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int hasPermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                                openAlbum();
                            } else {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ALBUM_EXTERNAL_STORAGE);
                            }
                        } else {
                            openAlbum();
                        }
                    }
                }).show();
    }

    /**
     * Request code 1001 is matched in onActivityResult. takeImageFile is set only when a camera
     * app resolves the intent, and the result handler skips the photo when it is null.
     */
    private void openCamera(int activityCode) {
        //调用系统拍照并保存
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 确保有相机存在
        if (takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {
            takeImageFile = PictureUtil.getImageDirectoryPath(mContext);
            if (takeImageFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takeImageFile));
            }
        }
        startActivityForResult(takePictureIntent, activityCode);
    }

    /**
     * Compresses each item asynchronously into the album path under its name. Each success records
     * the path. When the success count reaches the list size, the trailing comma is dropped, for
     * example "a.jpg,b.jpg," becomes "a.jpg,b.jpg", and
     * msg_pickerImageComplete('0','成功',paths,dataURI) is sent. Each failure sends code '1' on its
     * own, and a list with any failure never reaches the success call.
     */
    private void compressImage(List<ImageItem> list) {
        ArrayList<String> filePaths = new ArrayList<>();
        final JSONArray jsonArray = new JSONArray();
        final StringBuilder builder = new StringBuilder(24);
        final String[] base64 = new String[1];
        for (final ImageItem imageItem : list) {
            ImageCompressUtils.from(mContext).load(imageItem.path)
                    .setSaveFilePath(PictureUtil.getAlbumPath(imageItem.name, mContext))
                    .execute(new ImageCompressUtils.OnCompressListener() {

                        @Override
                        public void onSuccess(final File file) {
                            filePaths.add(file.getAbsolutePath());
                            pickedFilePaths.add(file.getAbsolutePath());
                            // Appending the File adds its absolute path string, the same value
                            // stored in filePaths.
                            builder.append(file.getAbsoluteFile()).append(",");
                            if (filePaths.size() == list.size()) {
                                mWebView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 去掉末尾的逗号
                                        builder.deleteCharAt(builder.lastIndexOf(","));
                                        // 将最后压缩的图片转成base64
                                        Bitmap bm = null;
                                        try {
                                            bm = BitmapFactory.decodeStream(new FileInputStream(file));
                                            // Only the file whose success completed the count is
                                            // turned into base64, so the page gets one preview
                                            // image however many were picked.
                                            base64[0] = PictureUtil.bitmapToBase64(bm);
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        mWebView.loadUrl("javascript:msg_pickerImageComplete('" + 0 + "','" + "成功" + "','" + builder.toString() + "','data:image/jpg;base64," + base64[0] + "')");
                                    }
                                });

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl("javascript:msg_pickerImageComplete('" + 1 + "','" + "图片压缩失败" + "','')");
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Sets up the shared ImagePicker singleton for multi-select from the album, limited to
     * maxCount and with no in-grid camera or cropping; results come back under
     * REQUEST_CODE_SELECT.
     */
    private void openAlbum() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(false);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxCount);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);

        Intent intent = new Intent(mContext, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    private WebChromeClient getChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitle = title;
                setTitle(mTitle);
            }
        };
    }

    private void loadData() {
        mWebView.loadUrl(url);
    }

    /**
     * Unregisters the share receiver, removes the WebView from the layout and destroys it, then
     * clears the static reference; any exception is swallowed so super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            unRegisterDDShareBroadcastReceiver();
            if (parentView != null) {
                parentView.removeView(mWebView);
                if (mWebView != null) {
                    mWebView.removeAllViews();
                    mWebView.destroy();
                }
            }

            if (mWebView != null)
                mWebView = null;
        } catch (Exception ex) {
        }
        super.onDestroy();
    }

    @Override
    protected void onRightTitleClick() {
        getSharePrarms();
    }

    /**
     * Opens the share UI, then registers a receiver for DDSHARE_SUCCESS_ACTION so a success
     * broadcast can be passed to the page.
     */
    public void getSharePrarms() {
        startShare();
        registerDDShareBroadcastReceiver();
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs on the UI
     * thread. It opens ShareActivity with the QR file as an image-type-3 entity and shareType 1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String qrCodeFilePath ;
            if (msg != null && msg.what == TO_SHAER && msg.getData()!= null){
                qrCodeFilePath = msg.getData().getString("qrCodeFilePath");
                ShareEntity shareEntity = new ShareEntity();
                shareEntity.setImageType(3);
                shareEntity.setImageUrl(qrCodeFilePath);
                Bundle bundle = new Bundle();
                bundle.putParcelable("shareEntity", shareEntity);
                bundle.putInt("shareType", 1);
                IntentUtils.showActivity(BannerWebActivity.this, ShareActivity.class, bundle);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds a ShareEntity from the page's msg* fields, falling back to the loaded url and current
     * title. Image type 1 is a remote URL, type 2 is the bundled logo resource, and type 3 (used
     * by mHandler and the screenshot action) is a local file path.
     */
    public void startShare() {
        ShareEntity shareEntity = new ShareEntity();
        if (!TextUtils.isEmpty(shareId)) {
            shareEntity.setShareId(shareId);
        } else {
            shareEntity.setShareId("");
        }
        if (!TextUtils.equals(msgLink, "null") && !TextUtils.isEmpty(msgLink)) {
            shareEntity.setShareUrl(msgLink);
        } else {
            shareEntity.setShareUrl(url);
        }

        if (!TextUtils.equals(msgDesc, "null") && !TextUtils.isEmpty(msgDesc)) {
            shareEntity.setShareContent(msgDesc);
        } else {
            shareEntity.setShareContent(mTitle);
        }
        if (!TextUtils.equals(msgTitle, "null") && !TextUtils.isEmpty(msgTitle)) {
            shareEntity.setShareTitle(msgTitle);
        } else {
            shareEntity.setShareTitle(mTitle);
        }
        if ((!TextUtils.isEmpty(msgImgUrl) && !TextUtils.equals(msgImgUrl, "null"))) {
            shareEntity.setImageUrl(msgImgUrl);
            shareEntity.setImageType(1);
        } else {
            // The logo is passed as its resource id written as a decimal string, marked by image
            // type 2.
            shareEntity.setImageUrl(R.mipmap.share_logo + "");
            shareEntity.setImageType(2);
        }
        shareEntity.setMsgShareIsNeedDIYTitle(msgShareIsNeedDIYTitle);
        shareEntity.setMsgLinkChannel(msgLinkChannel);
        shareEntity.setMsgShareDIYTitles(msgShareDIYTitles);
        if (msgShareIsNeedDIYTitle == 1) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("shareEntity", shareEntity);
            IntentUtils.showActivity(this, ShareActivity.class, bundle);
        } else {
            SharedDialog shareDialog = new SharedDialog(this, shareEntity, mWebView);
            shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            shareDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded first so the share SDK gets its own activity results before the image cases
        // below run.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // Picked images arrive with ImagePicker's own result code, not RESULT_OK, so this branch
        // is checked apart from the camera one.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (!CollectionUtils.isNullList(images)) {
                    for (ImageItem item : images) {
                        String name = item.name;
                        if (!TextUtils.isEmpty(name)) {
                            int dot = name.lastIndexOf(".");
                            String tempName = dot < 0 ? name : name.substring(0, dot);
                            String suffix = dot < 0 ? "" : name.substring(dot, name.length());
                            StringBuilder sb = new StringBuilder(128);
                            // The suffix is (int)((r*9+1)*100000) for r in [0,1), a number from
                            // 100000 to 999999; "photo.jpg" becomes, for example,
                            // "photo_482913.jpg", and a name with no dot gets no suffix.
                            sb.append(tempName).append("_" + (int) ((Math.random() * 9.0 + 1.0) * 100000.0)).append(suffix);
                            item.name = sb.toString();
                        }

                    }
                    compressImage(images);
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1001 && takeImageFile != null) {
            ImageItem takeImage = new ImageItem();
            takeImage.path = takeImageFile.getAbsolutePath();
            String path = takeImageFile.getAbsolutePath();
            // The name is the part after the last '/', so ".../IMG_1.jpg" gives "IMG_1.jpg".
            String name = path.substring(path.lastIndexOf("/") + 1, path.length());
            takeImage.name = name;
            List<ImageItem> takeImageBeans = new ArrayList<>();
            takeImageBeans.add(takeImage);
            compressImage(takeImageBeans);
        }
    }

    @Override
    protected void onLeftTitleClick() {
        goBack();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * With history, a current url containing "/home" closes the screen and any other url steps
     * back. With no history, the page's pauseTimeBillMusic() is called before finishing.
     * Exceptions are only logged.
     */
    private void goBack() {
        try {
            if (null != mWebView && mWebView.canGoBack()) {
                String url = mWebView.getUrl();
                if (!TextUtils.isEmpty(url) && url.contains("/home"))
                    finish();
                else
                    mWebView.goBack();
            } else {
                mWebView.loadUrl("javascript:pauseTimeBillMusic()");
                finish();
            }
        } catch (Exception ex) {
            Log.e("goBack", ex.toString());
        }
    }


    /**
     * 处理js某些方法的类
     */
    public class JsObject {
        private Context mContext;

        /**
         * Bridge methods are called on a WebView background thread, not the UI thread, so UI work
         * below goes through runOnUiThread or mWebView.post.
         */
        public JsObject(Context mContext) {
            this.mContext = mContext;
        }

        @JavascriptInterface
        public void share(String msg_title, String msg_desc, String msg_cdn_url, String msg_link, boolean msg_can_share) {
            msgTitle = msg_title;
            msgDesc = msg_desc;
            msgImgUrl = msg_cdn_url;
            msgLink = msg_link;
            canShare = msg_can_share;
        }

        @JavascriptInterface
        public void webViewJSAction(String action, final String params) {
            // Dispatches on the full action string; an unknown action does nothing.
            if ("com.quamevik.sellhousemanager.UpdateWebViewTitle".equals(action)) {     //更改title
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (message != 1)
                            setTitle(params);            //参数就是标题
                    }
                });
            } else if ("com.quamevik.sellhousemanager.close".equals(action)) {   //关闭界面
                finish();
            } else if ("com.quamevik.sellhousemanager.share".equals(action)) {   //分享
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JsonParser json_parser = new JsonParser();
                            // All seven keys must be present. A missing key throws inside the try,
                            // is logged, and no share opens, though fields already set keep their
                            // new values.
                            JsonObject temp = json_parser.parse(params).getAsJsonObject();

                            //解析分享信息
                            msgDesc = temp.get("msg_desc").getAsString();
                            msgTitle = temp.get("msg_title").getAsString();
                            msgLink = temp.get("msg_link").getAsString();
                            msgImgUrl = temp.get("msg_cdn_url").getAsString();
                            msgShareIsNeedDIYTitle = temp.get("msg_share_isNeedDIYTitle").getAsInt();
                            msgShareDIYTitles = temp.get("msg_share_DIYTitles").getAsString();
                            msgLinkChannel = temp.get("msg_link_channel").getAsInt();
                            // Opens the share UI right away and registers the success receiver, as
                            // a title-bar click would.
                            getSharePrarms();

                        } catch (Exception ex) {
                            Log.e("share", ex.toString());
                        }
                    }
                });
            } else if ("com.quamevik.sellhousemanager.checkGPSServer".equals(action)) {   //检查gps是否开启
                // Replies 0 when GPS is off and 1 when it is on, through msg_gpsIsOpen.
                if (!SystemUtils.isOpenGps(BannerWebActivity.this)) {    //没有开启
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:msg_gpsIsOpen(" + 0 + ")");
                        }
                    });
                } else {
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:msg_gpsIsOpen(" + 1 + ")");
                        }
                    });
                }
            } else if ("com.quamevik.sellhousemanager.jumpToSetGPS".equals(action)) {
                SystemUtils.openGPS(BannerWebActivity.this);
            } else if ("com.quamevik.sellhousemanager.getPictures".equals(action)) {
                // params must be a decimal integer; it becomes the album selection limit before
                // the action sheet opens.
                maxCount = Integer.valueOf(params);
                takePictures();
            } else if ("com.quamevik.sellhousemanager.deleteFile".equals(action)) {
                if (!TextUtils.isEmpty(params)) {
                    // Takes a comma list and keeps only paths recorded by compressImage; for
                    // "a,b,c" where only b was compressed here, only b is deleted.
                    String[] strings = params.split(",");
                    List<String> toDelete = new ArrayList<>(Arrays.asList(strings));
                    toDelete.retainAll(pickedFilePaths);
                    if (!CollectionUtils.isNullList(toDelete)) {
                        FileUtils.deleteFile(toDelete);
                    }
                }
            } else if ("com.quamevik.sellhousemanager.shotScreen".equals(action)) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Captures the WebView to an image file and, when a path comes back,
                            // opens ShareActivity with it as a type-3 local image.
                            String imgFile = ScreenShotsUtil.shotScreen(BannerWebActivity.this, mWebView);
                            if (!TextUtils.isEmpty(imgFile)) {
                                ShareEntity shareEntity = new ShareEntity();
                                shareEntity.setImageType(3);
                                shareEntity.setImageUrl(imgFile);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("shareEntity", shareEntity);
                                bundle.putInt("shareType", 1);
                                IntentUtils.showActivity(BannerWebActivity.this, ShareActivity.class, bundle);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            } else if ("com.quamevik.sellhousemanager.saveCaseQRImage".equals(action)) {
                // Both QR actions take the same "title,url" params; the flag chooses between
                // saving with a page callback and opening the share screen.
                createQRImage(false, params);
            } else if ("com.quamevik.sellhousemanager.shareCaseQRImage".equals(action)) {
                createQRImage(true, params);
            }
        }
    }

    /**
     * On Android 13 and up the receiver is registered as not exported, so only broadcasts from
     * this app reach it.
     */
    private void registerDDShareBroadcastReceiver() {
        ddShareBroadcastReceiver = new DDShareBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DDSHARE_SUCCESS_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(ddShareBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(ddShareBroadcastReceiver, intentFilter);
        }
    }

    private void unRegisterDDShareBroadcastReceiver() {
        // Unregisters only when getSharePrarms has registered a receiver.
        if (null != ddShareBroadcastReceiver)
            unregisterReceiver(ddShareBroadcastReceiver);
    }

    /**
     * On a share-success broadcast, passes the "channel" extra to the page's msg_success, running
     * on the UI thread.
     */
    private class DDShareBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (null != mWebView && null != intent) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String pic = intent.getStringExtra("channel");
                        StringBuilder safe = new StringBuilder();
                        for (char c : String.valueOf(pic).toCharArray()) {
                            safe.append(Character.isLetterOrDigit(c) ? String.valueOf(c) : String.format("\\u%04x", (int) c));
                        }
                        mWebView.loadUrl("javascript:msg_success('" + safe + "')");
                    }
                });
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Each request asks for one permission, so only grantResults[0] is read. A storage grant
        // for the camera goes on to the camera check, the same as takePictures does.
        if (requestCode == WRITE_EXTERNAL_STORAGE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                int hasPermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                    openCamera(1001);
                } else {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMEAR);
                }
            } else {
                Toast.makeText(mContext, "请打开手机权限允许访问SD卡", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CAMEAR) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera(1001);
            } else {
                Toast.makeText(mContext, "请打开手机权限允许访问相机", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == ALBUM_EXTERNAL_STORAGE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            } else {
                Toast.makeText(mContext, "请打开手机权限允许访问", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
