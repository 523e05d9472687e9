/*
 * Lets the user see the stored QR code image of a given type and replace it with a camera photo or
 * one picture from the gallery. changeImageAndTips picks the matching entry from the passed
 * CaseScanImageVo list and shows its URL, a placeholder or a hint. takePictures offers both
 * sources and checks runtime permissions. onActivityResult turns either result into ImageItems,
 * and compressImage writes compressed copies whose paths getPictures returns. When all copies are
 * written, the first is shown and the host activity, which must be an UpLoadQrCodeActivity, is
 * told through setFinishClick.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseFragment;
import com.quamevik.sellhousemanager.bean.CaseScanImageVo;
import com.quamevik.sellhousemanager.ui.activity.UpLoadQrCodeActivity;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.ImageCompressUtils;
import com.quamevik.sellhousemanager.util.PictureUtil;
import com.quamevik.sellhousemanager.widget.ActionSheetDialog;
import com.quamevik.sellhousemanager.widget.GlideImageLoader;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadQrCodeFragment extends BaseFragment{



    /**
     * Request codes for permission prompts. takePictures passes the same numbers as literals: 1
     * for the camera, 2 for storage before the camera, and 3 for storage before the album.
     */
    public static final int CAMEAR = 1;
    public static final int WRITE_EXTERNAL_STORAGE = 2;
    public static final int ALBUM_EXTERNAL_STORAGE = 3;
    /**
     * Request code for the gallery picker, distinct from the 1001 used for the camera so
     * onActivityResult can tell the two apart.
     */
    private int REQUEST_CODE_SELECT = 1000;

    private int type;
    private List<CaseScanImageVo> caseScanImageVoList;
    private TextView tvTips;
    private ImageView ivQrcode,ivShow;
    private Button btUpload;
    /**
     * Target file for the camera photo, set in openCamera before launching and read in
     * onActivityResult. It is kept in the saved state because the fragment may be recreated while
     * the camera app is in front.
     */
    private File takeImageFile;
    /**
     * Absolute paths of compressed images; null until a picture has been chosen, then refilled
     * from empty on each new choice.
     */
    private ArrayList<String> imageList;
    private CaseScanImageVo caseScanImageVo;
    private LinearLayout llPage;



    public static UploadQrCodeFragment newInstance(int type) {
        UploadQrCodeFragment fragment = new UploadQrCodeFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    public static UploadQrCodeFragment newInstance(int type,List<CaseScanImageVo> caseScanImageVoList) {
        UploadQrCodeFragment fragment = new UploadQrCodeFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        // The cast needs the caller to pass an ArrayList or null; any other List implementation
        // throws ClassCastException here.
        args.putParcelableArrayList("caseScanImageVoList", (ArrayList<? extends Parcelable>) caseScanImageVoList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Arguments and the saved file are read before super.onCreate. takeImageFile is only
        // restored when this instance has not already set it.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            caseScanImageVoList = getArguments().getParcelableArrayList("caseScanImageVoList");
        }
        if (savedInstanceState != null && takeImageFile == null) {
            takeImageFile = (File) savedInstanceState.getSerializable("takeImageFile");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (takeImageFile != null) {
            outState.putSerializable("takeImageFile", takeImageFile);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_upload_qrcode,container,false);
        ivQrcode = (ImageView)view.findViewById(R.id.iv_qrcode);
        ivShow = (ImageView)view.findViewById(R.id.iv_show);
        tvTips = (TextView)view.findViewById(R.id.tv_tips);
        btUpload = (Button)view.findViewById(R.id.bt_upload);
        llPage = (LinearLayout)view.findViewById(R.id.ll_page);
        btUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                takePictures();
            }
        });
        // Runs on every view creation, so a view recreated from the back stack gets the same image
        // and hint again.
        changeImageAndTips(type);
        return view;
    }

    public void changeImageAndTips(int type){
        boolean isWeixinCode =false, isDevCode = false;
        int weixinIndex = 0,devIndex = 0;
        // A null or empty list skips the scan, leaving both flags false so only the hint text is
        // set. When several entries share a type, the last one wins because its index is
        // overwritten each time.
        if(!CollectionUtils.isNullList(caseScanImageVoList)){
            for( int i=0;i<caseScanImageVoList.size(); i ++){
                  if(caseScanImageVoList.get(i).getType() == 2){
                      weixinIndex = i;
                      isWeixinCode = true;
                  }else if(caseScanImageVoList.get(i).getType() == 3){
                      isDevCode = true;
                      devIndex = i;
                  }
            }
        }

        // Only types 2 and 3 change the views; any other type leaves the layout as inflated. For
        // an entry with a non-empty URL, the page is hidden, the image is loaded, and tapping the
        // image reopens the source chooser. An entry without a URL only gets the placeholder
        // background.
        if(type == 2){
            if(isWeixinCode){
                caseScanImageVo = caseScanImageVoList.get(weixinIndex);
                if(caseScanImageVo != null && !TextUtils.isEmpty(caseScanImageVo.getQrCodeUrl())){
                    ivShow.setVisibility(View.VISIBLE);
                    llPage.setVisibility(View.GONE);
                    Glide.with(this).load(caseScanImageVo.getQrCodeUrl()).error(R.mipmap.upload_prompt_icon).fitCenter().into(ivShow);
                    ivShow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            takePictures();
                        }
                    });
                }else{
                    ivQrcode.setBackgroundResource(R.mipmap.upload_prompt_icon);
                }
            }else{
                tvTips.setText("暂无微信二维码\n请点击以下按钮上传");
            }

        }else if(type == 3){

            if(isDevCode){
                caseScanImageVo = caseScanImageVoList.get(devIndex);
                if(caseScanImageVo != null && !TextUtils.isEmpty(caseScanImageVo.getQrCodeUrl())){
                    ivShow.setVisibility(View.VISIBLE);
                    llPage.setVisibility(View.GONE);
                    Glide.with(this).load(caseScanImageVo.getQrCodeUrl()).error(R.mipmap.upload_prompt_developer).into(ivShow);
                    ivShow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            takePictures();
                        }
                    });
                }else {
                    ivQrcode.setBackgroundResource(R.mipmap.upload_prompt_developer);
                }

            } else{
                tvTips.setText("暂无开发商二维码\n请点击以下按钮上传");
            }

        }

    }

    /**
     * 拍照
     */
    private void takePictures(){

        // The sheet has two items: camera and gallery. On API 23 and later each item checks
        // runtime permissions first; when one is missing it only requests it and does not open the
        // source from this handler.
        new ActionSheetDialog(getActivity()).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照",
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                    //判断当前权限
                                    if(ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            == PackageManager.PERMISSION_GRANTED){
                                        // The camera needs both permissions. Storage is checked
                                        // first (request code 2), and the camera permission is
                                        // checked only once storage is granted (request code 1).
                                        if(ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA)
                                                == PackageManager.PERMISSION_GRANTED) {
                                            openCamera(1001);
                                        }else{
                                            requestPermissions(new String[]{android.Manifest.permission.CAMERA},1);
                                        }
                                    }else{
                                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},2);
                                    }
                                }else{

                                    openCamera(1001);
                                }

                            }
                        })
                .addSheetItem("从手机相册选择",
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                    //判断当前权限
                                    if(ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            == PackageManager.PERMISSION_GRANTED){
                                        openAlbum();
                                    }else{
                                        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},3);
                                    }
                                }else{

                                    openAlbum();
                                }
                            }
                        })
                .show();
    }

    private void openCamera(int requestCode){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The output file is attached only when a camera app resolves and the file could be
        // created. onActivityResult relies on takeImageFile, not on the returned Intent, to find
        // the photo.
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Create the File where the photo should go
            takeImageFile = PictureUtil.getImageDirectoryPath(getActivity());
            // Continue only if the File was successfully created
            if (takeImageFile != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(takeImageFile));
            }
        }

        startActivityForResult(takePictureIntent, requestCode);
    }

    private void compressImage(final List<ImageItem> imageItems){
        // Compression is asynchronous, one task per image. Each success appends a path, and the
        // views update only when the count reaches the number of inputs. For example, with one
        // input the first onSuccess makes both sizes 1 and triggers the display.
        imageList = new ArrayList<>();
        for(final ImageItem imageItem : imageItems){

            ImageCompressUtils.from(getActivity()).load(imageItem.path).setSaveFilePath(PictureUtil.getAlbumPath(imageItem.name,getActivity()))
                    .execute(new ImageCompressUtils.OnCompressListener() {
                        @Override
                        public void onSuccess(File file) {
                            imageList.add(file.getAbsolutePath());
                            if(imageList.size() == imageItems.size()){
                                // Posted with runOnUiThread so the view changes run on the main
                                // thread whatever thread the callback arrives on. It hides the
                                // page, shows the first compressed image and calls setFinishClick
                                // on the host activity.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                      llPage.setVisibility(View.GONE);
                                      ivShow.setVisibility(View.VISIBLE);

                                      Glide.with(getActivity()).load(imageList.get(0)).into(ivShow);
                                      ((UpLoadQrCodeActivity)getActivity()).setFinishClick();
                                    }
                                });
                            }


                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });

        }


    }

    /**
     * 相册
     */
    private void openAlbum(){
        // The picker is a singleton, so these settings also stay in effect for any later use of
        // it. The select limit of 1 restricts the choice to one image.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(false);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
        Intent intent = new Intent(getActivity(), ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picker results are recognised first by their own result code. Camera results arrive as
        // RESULT_OK with request code 1001.
        if(resultCode == ImagePicker.RESULT_CODE_ITEMS){
            if(data != null && requestCode == REQUEST_CODE_SELECT){
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                if(!CollectionUtils.isNullList(images)){

                    for(ImageItem imageItem : images){
                        String name  = imageItem.name;

                        if(!TextUtils.isEmpty(name)){
                            // Adds a random six-digit suffix before the extension so the
                            // compressed copy gets its own file name. Math.random() r lies in
                            // [0,1), so (r*9+1)*100000 falls in [100000, 1000000). For example,
                            // r=0.5 turns qr.jpg into qr_550000.jpg, and a name with no dot, such
                            // as qr, becomes qr_550000 with an empty suffix.
                            int dot = name.lastIndexOf(".");
                            String temp  = dot < 0 ? name : name.substring(0,dot);
                            String suffix = dot < 0 ? "" : name.substring(dot,name.length());
                            StringBuilder builder = new StringBuilder(128);
                            builder.append(temp).append("_" + (int)((Math.random() * 9 + 1)*100000))
                                    .append(suffix);
                            imageItem.name = builder.toString();
                        }
                    }
                    compressImage(images);

                }

            }

        }else if(resultCode  == Activity.RESULT_OK){
            if(requestCode == 1001 && takeImageFile != null){
                ImageItem imageItem = new ImageItem();
                imageItem.path = takeImageFile.getAbsolutePath();

                String path = takeImageFile.getAbsolutePath();
                // The name is the text after the last slash, so /x/y/p.jpg gives p.jpg.
                // compressImage passes it to PictureUtil.getAlbumPath to build the save path.
                String name = path.substring(path.lastIndexOf("/")+1,path.length());
                imageItem.name = name;
                List<ImageItem> imageItems = new ArrayList<>();
                imageItems.add(imageItem);
                compressImage(imageItems);
            }

        }


    }

    /**
     * Paths of the compressed images, or null before any picture was processed. While compression
     * is still running, the list may hold fewer paths than were chosen.
     */
    public List<String> getPictures(){
        return  imageList;
    }


}
