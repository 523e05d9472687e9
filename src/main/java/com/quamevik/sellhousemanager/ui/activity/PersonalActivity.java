/*
 * Shows the user's profile and lets them change their avatar, WeChat ID and email. The avatar URL,
 * email and WeChat values come from shared preferences, and the name and phone come from the
 * launching intent. Tapping the avatar row opens an action sheet offering camera or album.
 * Permission checks either start that source directly or resume it from
 * onRequestPermissionsResult. Picked or captured images arrive in onActivityResult, are renamed
 * and compressed into imageList, and once every item is compressed uploadHeadImg posts the first
 * one and stores the returned URL under "headerImg". The WeChat and email rows launch
 * UpdatePersonalActivity for a result, and the returned text refreshes the matching row.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.app.MyApplication;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.fragment.NetWaitingDialogFragment;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.ImageCompressUtils;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.PictureUtil;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.widget.ActionSheetDialog;
import com.quamevik.sellhousemanager.widget.GlideImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 我的 --> 个人信息 --> 页面
 */

public class PersonalActivity extends BaseActivity {

    /**
     * Request code for UpdatePersonalActivity; onActivityResult matches it together with RESULT_OK
     * before reading the edited value.
     */
    private static final int UPDATE_INFO_CODE = 9528;
    private Context mContext;
    private CircleImageView civPortrait;
    private RelativeLayout rlAvatar;
    private RelativeLayout rlName;
    private RelativeLayout rlPhoneNumber;
    private RelativeLayout rlWeixin;
    private RelativeLayout rlEmail;
    private RelativeLayout rlQrCode;

    private TextView tvName;
    private TextView tvPhoneNumber;
    private TextView tvWeixin;
    private TextView tvEmail;

    /**
     * Permission request codes; each one tells onRequestPermissionsResult which follow-up to run:
     * storage then camera, camera alone, or storage then album.
     */
    public static final int CAMEAR = 1;
    public static final int WRITE_EXTERNAL_STORAGE = 2;
    public static final int ALBUM_EXTERNAL_STORAGE = 3;

    /**
     * Camera output file chosen in openCamera and read back in the 1001 branch of
     * onActivityResult, so it must be set before the capture result arrives.
     */
    private File takeImageFile;
    /**
     * Request code for the ImagePicker grid; onActivityResult also requires
     * ImagePicker.RESULT_CODE_ITEMS as the result code.
     */
    private int REQUEST_CODE_SELECT = 1000;
    /**
     * Absolute paths of compressed files; reset by each compressImage call and read at index 0 by
     * uploadHeadImg.
     */
    private ArrayList<String> imageList;//选中的图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        // Kept as a field so the anonymous listeners and permission code can use the activity as a
        // Context.
        mContext = this;
        // initView must run first because initEvent attaches listeners to the rows it looks up.
        initView();
        initEvent();
    }

    private void initView() {
        civPortrait = ((CircleImageView) findViewById(R.id.iv_portrait));

        // Same key that uploadHeadImg writes after a successful upload, so the latest server
        // avatar shows on the next visit.
        String headerImgUrl = (String) SharedPreferenceUtil.getValue(MyApplication.getContext(), "headerImg", "");
        // If the load fails, the error drawable is shown instead.
        Glide.with(this)
                .load(headerImgUrl)
                .error(R.mipmap.home_card_head)
                .centerCrop()
                .into(civPortrait);

        rlAvatar = (RelativeLayout) findViewById(R.id.rl_avatar);
        rlName = (RelativeLayout) findViewById(R.id.rl_name);
        rlPhoneNumber = (RelativeLayout) findViewById(R.id.rl_phone);
        rlWeixin = (RelativeLayout) findViewById(R.id.rl_weixin);
        rlEmail = (RelativeLayout) findViewById(R.id.rl_email);
        rlQrCode = (RelativeLayout) findViewById(R.id.rl_qrCode);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        tvWeixin = (TextView) findViewById(R.id.tv_weixin);
        tvEmail = (TextView) findViewById(R.id.tv_email);

        // Name and phone are only filled when the caller passed extras; otherwise those rows keep
        // their layout text.
        if (getIntent().getExtras() != null) {
            String userName = getIntent().getStringExtra("userName");
            String phoneNumber = getIntent().getStringExtra("phoneNumber");
            tvName.setText(userName);
            tvPhoneNumber.setText(phoneNumber);
        }
        // Email and WeChat are read from preferences rather than from the intent.
        String email = (String) SharedPreferenceUtil.getValue(PersonalActivity.this, "email", "");
        String wechat = (String) SharedPreferenceUtil.getValue(PersonalActivity.this, "wechat", "");
        tvEmail.setText(email);
        tvWeixin.setText(wechat);
    }

    private void initEvent() {
        rlAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePictures();
            }
        });

        // One Bundle is shared by both listeners; each click overwrites "type" and "param" before
        // launching, so only the clicked row's values are sent.
        final Bundle bundle = new Bundle();
        rlWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 marks WeChat; onActivityResult uses the same number to pick which
                // TextView to update.
                bundle.putInt("type", 0);
                bundle.putString("param", tvWeixin.getText().toString());
                IntentUtils.showActivityForResult(PersonalActivity.this, UpdatePersonalActivity.class, bundle, UPDATE_INFO_CODE);
            }
        });

        rlEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 marks email, matching case 1 in onActivityResult.
                bundle.putInt("type", 1);
                bundle.putString("param", tvEmail.getText().toString());
                IntentUtils.showActivityForResult(PersonalActivity.this, UpdatePersonalActivity.class, bundle, UPDATE_INFO_CODE);
            }
        });

        rlQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.showActivity(PersonalActivity.this, MyQrCodeActivity.class);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Edit results are checked first; a type other than 0 or 1 is ignored.
        if (requestCode == UPDATE_INFO_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                // Reads the extras without a null check, so the result intent is expected to carry
                // both "param" and "type".
                String param = data.getExtras().getString("param");
                int type = data.getExtras().getInt("type");
                switch (type) {
                    case 0:
                        tvWeixin.setText(param);
                        break;
                    case 1:
                        tvEmail.setText(param);
                        break;
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (!CollectionUtils.isNullList(images)) {
                    for (ImageItem image : images) {
                        String name = image.name;
                        // Adds a random six-digit tag before the extension so the compressed copy
                        // gets a distinct name.
                        if (!TextUtils.isEmpty(name)) {
                            int dot = name.lastIndexOf(".");
                            String temp = dot < 0 ? name : name.substring(0, dot);
                            String suffix = dot < 0 ? "" : name.substring(dot, name.length());
                            StringBuilder imageName = new StringBuilder(128);
                            // The factor (random*9+1) lies in [1,10), so the tag lies between
                            // 100000 and 999999. For example, random 0.5 gives 5.5*100000 =
                            // 550000, so "photo.jpg" becomes "photo_550000.jpg", and a name
                            // without a dot such as "photo" becomes "photo_550000".
                            imageName.append(temp).append("_" + (int) ((Math.random() * 9 + 1) * 100000)).append(suffix);
                            image.name = imageName.toString();
                        }
                    }
                    compressImage(images);
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 1001) {
            ImageItem image = new ImageItem();
            image.path = takeImageFile.getAbsolutePath();
            String path = takeImageFile.getAbsolutePath();
            // The name is the text after the last slash, e.g. "/dir/IMG_1.jpg" gives "IMG_1.jpg";
            // it is used as the compressed file's name.
            String name = path.substring(path.lastIndexOf("/") + 1, path.length());
            image.name = name;
            List<ImageItem> list = new ArrayList<>();
            list.add(image);
            compressImage(list);
        }
    }

    /**
     * 拍照
     */
    @SuppressWarnings("deprecation")
    private void takePictures() {
        // Builds a two-item action sheet that can be dismissed by back or by tapping outside.
        ActionSheetDialog mActionSheetDialog = new ActionSheetDialog(mContext).builder();
        mActionSheetDialog.setCancelable(true);
        mActionSheetDialog.setCanceledOnTouchOutside(true);
        mActionSheetDialog.addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue
                , new ActionSheetDialog.OnSheetItemClickListener() {
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onClick(int which) {
                        // On API 23 and above, storage is checked before camera. A missing storage
                        // grant asks for storage first, and onRequestPermissionsResult then goes
                        // on to check the camera.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int checkCallPhonePermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                                int checkCallPhone = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                                if (checkCallPhone == PackageManager.PERMISSION_GRANTED) {
                                    openCamera(1001);
                                } else {
                                    requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMEAR);
                                }
                            } else {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE);
                            }
                        } else {
                            // Below API 23 permissions are granted at install, so the camera opens
                            // directly.
                            openCamera(1001);
                        }
                    }
                });

        mActionSheetDialog.addSheetItem("从手机相册选择", ActionSheetDialog.SheetItemColor.Blue
                , new ActionSheetDialog.OnSheetItemClickListener() {
                    @TargetApi(Build.VERSION_CODES.M)
                    @Override
                    public void onClick(int which) {
                        // The album needs only storage; a missing grant is requested with
                        // ALBUM_EXTERNAL_STORAGE so the result handler reopens the album.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int checkCallPhonePermission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                                openAlbum();
                            } else {
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, ALBUM_EXTERNAL_STORAGE);
                            }
                        } else {
                            openAlbum();
                        }
                    }
                });
        mActionSheetDialog.show();
    }

    /**
     * 启动相机
     */
    private void openCamera(int requestCode) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // CLEAR_TOP is set on the capture intent before it is launched.
        takePictureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A target file is only created and passed as EXTRA_OUTPUT when some app can handle the
        // capture intent.
        if (takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {
            takeImageFile = PictureUtil.getImageDirectoryPath(mContext);
            if (takeImageFile != null) {
                // 默认情况下，即不需要指定intent.putExtra(MediaStore.EXTRA_OUTPUT,
                // 拍照后，图片名称为"data"代表的bitmap数据
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(takeImageFile));
            }
        }
        // Started regardless of the resolve check; the result returns to onActivityResult with the
        // given request code.
        startActivityForResult(takePictureIntent, requestCode);
    }

    /**
     * Compresses each item into the album path under its (possibly renamed) name. Results arrive
     * through callbacks, and the upload starts when the count of compressed paths equals the input
     * count.
     */
    private void compressImage(final List<ImageItem> imageItems) {
        // A fresh list per call, so counts from an earlier batch cannot trigger this batch's
        // upload.
        imageList = new ArrayList<>();
        for (ImageItem imageItem : imageItems) {
            ImageCompressUtils.from(this)
                    .load(imageItem.path)    //传人要压缩的图片
                    .setSaveFilePath(PictureUtil.getAlbumPath(imageItem.name, this))  //设置压缩后输出路径
                    .execute(new ImageCompressUtils.OnCompressListener() {
                        @Override
                        public void onSuccess(File file) {
                            imageList.add(file.getAbsolutePath());
                            // With one item, the first success triggers the upload. Because
                            // onError adds nothing, one failed item keeps the count short, and no
                            // upload starts for that batch.
                            if (imageList.size() == imageItems.size()) {
                                uploadHeadImg();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
    }

    /**
     * 选择相册
     */
    private void openAlbum() {
        // getInstance returns a shared picker, so these settings are applied again before every
        // album launch.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(false);//显示拍照按钮
        imagePicker.setCrop(false);//允许裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        // Limit of one keeps the result to a single image, which suits uploadHeadImg reading only
        // index 0.
        imagePicker.setSelectLimit(1);//最大选择图片数量
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);//裁剪框的形状
        imagePicker.setFocusWidth(800);//裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);//裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    /**
     * 上传头像
     */
    private void uploadHeadImg() {
        // Without a network no dialog is shown and nothing is sent; the user only sees a toast.
        if (!NetUtils.isNetworkAvailable()) {
            Toast.makeText(this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
        } else {
            final NetWaitingDialogFragment waitingDialogFragment = new NetWaitingDialogFragment();
            // commitAllowingStateLoss lets the dialog be added even if the activity state was
            // already saved, e.g. while returning from the camera.
            getSupportFragmentManager().beginTransaction().add(waitingDialogFragment, "wait").commitAllowingStateLoss();
            HashMap<String, File> map = new HashMap<>();
            // Only the first compressed path is uploaded.
            String path = imageList.get(0);

            File file = new File(path);
            // The file map is keyed by its path and sent under the form field "imageFiles".
            map.put(path, file);
            HttpService.buildWithHeader(OkHttpUtils.post().url(HttpUrl.SERVER + "/api/v1/sysUsers/uploadHeadImg")
                    .files("imageFiles", map))
                    .execute(new NetResponse<String[]>() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Toast.makeText(PersonalActivity.this, "服务器异常，请重新上传", Toast.LENGTH_SHORT).show();
                            waitingDialogFragment.dismissAllowingStateLoss();
                        }

                        @Override
                        public void onResponse(NetResult<String[]> response) {
                            // The dialog is dismissed on every response before the code is
                            // checked, and also in onError, so it never stays up after a reply.
                            waitingDialogFragment.dismissAllowingStateLoss();
                            // Code 0 means success; the first entry of the returned array is taken
                            // as the new avatar URL.
                            if (response.getCode() == 0) {
                                String[] backHeadUrl = response.getData();
                                // Persisting under "headerImg" lets initView load this URL next
                                // time.
                                SharedPreferenceUtil.setValue(MyApplication.getContext(), "headerImg", backHeadUrl[0]);
                                Toast.makeText(PersonalActivity.this, "上传图像成功", Toast.LENGTH_SHORT).show();
                                Glide.with(PersonalActivity.this).load(backHeadUrl[0]).into(civPortrait);
                            } else {
                                Toast.makeText(PersonalActivity.this, "服务器异常，请重新上传", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });


        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
    int[] grantResults) {
        // Storage granted for the camera flow still needs the camera check, which either opens the
        // camera or asks for the camera permission next.
        if (requestCode == WRITE_EXTERNAL_STORAGE) {
            // grantResults is tested for length because it can be empty when the request is
            // interrupted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                int checkCallPhone = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                if (checkCallPhone == PackageManager.PERMISSION_GRANTED) {
                    openCamera(1001);
                } else {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMEAR);
                }
            } else {
                Toast.makeText(mContext, "请打开手机权限允许访问SD卡", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CAMEAR) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera(1001);
            } else {
                Toast.makeText(mContext, "请打开手机权限允许访问相机", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == ALBUM_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            } else {
                Toast.makeText(mContext, "请打开手机权限允许访问", Toast.LENGTH_SHORT).show();
            }
        }
        // Calls super after handling so that the base class and any fragments also get the result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 下面是选择相会图片的监听器
     */
    private GalleryFinal.OnHanlderResultCallback onHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            final PhotoInfo photoInfo = resultList.get(0);

            if (!NetUtils.isNetworkAvailable()) {
                Toast.makeText(PersonalActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            } else {
                final NetWaitingDialogFragment waitingDialogFragment = new NetWaitingDialogFragment();
                getSupportFragmentManager().beginTransaction().add(waitingDialogFragment, "wait").commitAllowingStateLoss();
                HashMap<String, File> map = new HashMap<>();
                String path = photoInfo.getPhotoPath();
                File file = new File(path);
                map.put(path, file);
                HttpService.buildWithHeader(OkHttpUtils.post().url(HttpUrl.SERVER + "/api/v1/sysUsers/uploadHeadImg")
                        .files("imageFiles", map))
                        .execute(new NetResponse<String[]>() {
                            @Override
                            public void onError(Call call, Exception e) {
                                Toast.makeText(PersonalActivity.this, "服务器异常，请重新上传", Toast.LENGTH_SHORT).show();
                                waitingDialogFragment.dismissAllowingStateLoss();
                            }

                            @Override
                            public void onResponse(NetResult<String[]> response) {
                                waitingDialogFragment.dismissAllowingStateLoss();
                                if (response.getCode() == 0) {
                                    Toast.makeText(PersonalActivity.this, "上传图像成功", Toast.LENGTH_SHORT).show();
                                    // Unlike uploadHeadImg, the avatar is refreshed from the local
                                    // photo path while the server URL is only stored in
                                    // preferences.
                                    Glide.with(PersonalActivity.this).load(photoInfo.getPhotoPath()).into(civPortrait);
                                    String[] backHeadUrl = response.getData();
                                    SharedPreferenceUtil.setValue(MyApplication.getContext(), "headerImg", backHeadUrl[0]);
                                } else {
                                    Toast.makeText(PersonalActivity.this, "服务器异常，请重新上传", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };
}
