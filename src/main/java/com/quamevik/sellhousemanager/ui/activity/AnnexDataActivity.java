/*
 * Lets the user pick, preview and delete images in two categories, customer notice and
 * subscription form, each shown in a four-column grid that shares a combined limit. Each category
 * keeps two lists: the show list backs its grid and is updated at once, and the select list
 * receives items only after compressImage has written a compressed copy. New picks return through
 * onActivityResult, which renames them with a category prefix, adds them to the show list and
 * starts compression. A preview result replaces both lists of that category with what remains.
 * Both title buttons return all four lists and the combined count, and a caller can pass those
 * lists back in to restore this screen.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.ImagePickerAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.ui.fragment.NetWaitingDialogFragment;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.ImageCompressUtils;
import com.quamevik.sellhousemanager.util.PictureUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片和附件列表Actvity
 */
public class AnnexDataActivity extends BaseActivity {
    private TextView tvCustomer, tvSubscription;
    /**
     * The four request codes tell onActivityResult which category and which action (select or
     * preview) a result belongs to.
     */
    public static final int REQUEST_CUSTOMER_CODE_SELECT = 100;
    public static final int REQUEST_CUSTOMER_CODE_PREVIEW = 101;
    public static final int REQUEST_SUBSCRIPTION_CODE_SELECT = 102;
    public static final int REQUEST_SUBSCRIPTION_CODE_PREVIEW = 103;
    private RecyclerView rvCustomer;
    private RecyclerView rvSubscription;
    private ImagePickerAdapter imageCustomerPickerAdapter;
    private ImagePickerAdapter imageSubscriptionPickerAdapter;
    /**
     * This cap covers both categories together, not each one separately.
     */
    private int maxImgCount = 15;
    private ArrayList<ImageItem> selectCustomerImageList;
    private ArrayList<ImageItem> selectSubscriptionImageList;
    private ArrayList<ImageItem> showCustomerImageList;
    private ArrayList<ImageItem> showSubscriptionImageList;
    /**
     * The adapter reports this position when the add tile is tapped instead of an image.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * 0 means customer and 1 means subscription. The value tells compressImage which select list
     * gets the compressed items.
     */
    private int imageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annex_data);
        setRightTilteText("完成");
        // Each list passed by the caller may be missing or null. The checks below replace any null
        // or empty list with a new empty one.
        if (getIntent().getExtras() != null) {
            selectCustomerImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("selectCustomerImageList");
            selectSubscriptionImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("selectSubscriptionImageList");
            showCustomerImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("showCustomerImageList");
            showSubscriptionImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("showSubscriptionImageList");
        }
        if (CollectionUtils.isNullList(selectCustomerImageList)) {
            selectCustomerImageList = new ArrayList<>();
        }
        if (CollectionUtils.isNullList(showCustomerImageList)) {
            showCustomerImageList = new ArrayList<>();
        }
        if (CollectionUtils.isNullList(selectSubscriptionImageList)) {
            selectSubscriptionImageList = new ArrayList<>();
        }
        if (CollectionUtils.isNullList(showSubscriptionImageList)) {
            showSubscriptionImageList = new ArrayList<>();
        }
        initView();
    }

    /**
     * The first position characters are colored with font_black_color and the last character with
     * tip_color. For example, "Name*" with position 4 gives "Name" in black and "*" in the tip
     * color. result must be non-empty and position must not exceed its length.
     */
    public CharSequence dealFontColor(String result, int position) {
        SpannableString spannableString = new SpannableString(result);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_black_color)), 0, position, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tip_color)), result.length() - 1, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void initView() {

        tvSubscription = (TextView) findViewById(R.id.tv_subscription);
        tvCustomer = (TextView) findViewById(R.id.tv_customer);
        // The adapter limit stays 15 while fewer than 15 images are shown in total. At 15 or more
        // it becomes 15 minus the total, so 15 shown gives 0. The ==0 and <15 branches build the
        // same adapter.
        if (showCustomerImageList.size() + showSubscriptionImageList.size() == 0) {
            imageCustomerPickerAdapter = new ImagePickerAdapter(this, selectCustomerImageList, maxImgCount);
        } else {
            if (showCustomerImageList.size() + showSubscriptionImageList.size() < 15) {
                imageCustomerPickerAdapter = new ImagePickerAdapter(this, selectCustomerImageList, maxImgCount);
            } else {
                imageCustomerPickerAdapter = new ImagePickerAdapter(this, selectCustomerImageList, maxImgCount - (showCustomerImageList.size() + showSubscriptionImageList.size()));
            }
        }
        imageCustomerPickerAdapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case IMAGE_ITEM_ADD:
                        //打开选择,本次允许选择的数量
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - (showCustomerImageList.size() + showSubscriptionImageList.size()));
                        Intent intent = new Intent(AnnexDataActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CUSTOMER_CODE_SELECT);
                        break;
                    default:
                        //打开预览
                        Intent intentPreview = new Intent(AnnexDataActivity.this, ImagePreviewDelActivity.class);
                        // The preview gets the adapter's current list. Its result comes back with
                        // RESULT_CODE_BACK and this request code.
                        intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) imageCustomerPickerAdapter.getImages());
                        intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                        intentPreview.putExtra("extra_type", "客户告知书");
                        startActivityForResult(intentPreview, REQUEST_CUSTOMER_CODE_PREVIEW);
                        break;
                }
            }
        });

        rvCustomer = (RecyclerView) findViewById(R.id.rv_customer);
        rvCustomer.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                //设置recycleview滑动冲突
                return false;
            }
        });
        rvCustomer.setHasFixedSize(true);
        rvCustomer.setAdapter(imageCustomerPickerAdapter);


        // This uses the same limit rule as the customer adapter above.
        if (showCustomerImageList.size() + showSubscriptionImageList.size() == 0) {
            imageSubscriptionPickerAdapter = new ImagePickerAdapter(this, selectSubscriptionImageList, maxImgCount);
        } else {
            if (showCustomerImageList.size() + showSubscriptionImageList.size() < 15) {
                imageSubscriptionPickerAdapter = new ImagePickerAdapter(this, selectSubscriptionImageList, maxImgCount);
            } else {
                imageSubscriptionPickerAdapter = new ImagePickerAdapter(this, selectSubscriptionImageList, maxImgCount - (showCustomerImageList.size() + showSubscriptionImageList.size()));
            }
        }
        imageSubscriptionPickerAdapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case IMAGE_ITEM_ADD:
                        //打开选择,本次允许选择的数量
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - (showCustomerImageList.size() + showSubscriptionImageList.size()));
                        Intent intent = new Intent(AnnexDataActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_SUBSCRIPTION_CODE_SELECT);
                        break;
                    default:
                        //打开预览
                        Intent intentPreview = new Intent(AnnexDataActivity.this, ImagePreviewDelActivity.class);
                        // The preview starts on the tapped position. The list returned by
                        // ImagePreviewDelActivity replaces this category's lists in
                        // onActivityResult.
                        intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) imageSubscriptionPickerAdapter.getImages());
                        intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                        intentPreview.putExtra("extra_type", "认购单");
                        startActivityForResult(intentPreview, REQUEST_SUBSCRIPTION_CODE_PREVIEW);
                        break;
                }
            }
        });

        rvSubscription = (RecyclerView) findViewById(R.id.rv_subscription);
        rvSubscription.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvSubscription.setHasFixedSize(true);
        rvSubscription.setAdapter(imageSubscriptionPickerAdapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
//      添加图片返回
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CUSTOMER_CODE_SELECT) {
                imageType = 0;
                // An empty EXTRA_IMAGE_ITEMS string selects the single-image path, which uses only
                // the first returned item. Otherwise every returned item is renamed in the loop.
                String image_path = data.getExtras().getString(ImagePicker.EXTRA_IMAGE_ITEMS);
                final ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (TextUtils.isEmpty(image_path)) {
                    try {
                        ImageItem imageItem = images.get(0);
                        String filePath = imageItem.path;
                        // A path ending in "/a.jpg" gives "a.jpg" and then "informContract_a.jpg".
                        // Any exception, such as an empty result list, is logged and the pick is
                        // dropped.
                        String tempFilePath = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
                        String name = "informContract_" + tempFilePath;
                        imageItem.name = name;
                        showCustomerImageList.add(imageItem);
                        imageCustomerPickerAdapter.setImages(showCustomerImageList);
                        compressImage(images, imageType);
                    } catch (Exception e) {
                        Log.d("", e.toString());
                    }

                } else {
                    if (!CollectionUtils.isNullList(images)) {
                        for (final ImageItem imageItem : images) {
                            final String tempFilePath = imageItem.name;
                            if (!TextUtils.isEmpty(tempFilePath)) {
                                // A name "photo.jpg" with a random value of 345678 becomes
                                // "informContract_photo_345678.jpg". The value is always six
                                // digits, from 100000 to 999999. A name without a dot gets the
                                // suffix and no extension. Empty names are left as they are.
                                int dot = tempFilePath.lastIndexOf(".");
                                String fileName = dot < 0 ? tempFilePath : tempFilePath.substring(0, dot);
                                String extend = dot < 0 ? "" : tempFilePath.substring(dot, tempFilePath.length());

                                StringBuilder strFileName = new StringBuilder(128);
                                double value = (Math.random() * 9 + 1) * 100000;
                                strFileName.append("informContract_").append(fileName).append("_" + (int) value).append(extend);
                                imageItem.name = strFileName.toString();
                            }
                        }
                        // Only the newly returned images are compressed, not the whole show list,
                        // so earlier items are not added to the select list twice.
                        if (showCustomerImageList.size() <= 15) {
                            showCustomerImageList.addAll(images);
                            imageCustomerPickerAdapter.setImages(showCustomerImageList);
                            compressImage(images, imageType);
                        }
                        // This shrinks both adapters' limits once the combined total reaches 15.
                        updateImageList();
                    }


                }

            } else if (data != null && requestCode == REQUEST_SUBSCRIPTION_CODE_SELECT) {
                imageType = 1;
                // This branch mirrors the customer branch but uses the subscriptionContract_
                // prefix and the subscription lists.
                String image_path = data.getExtras().getString(ImagePicker.EXTRA_IMAGE_ITEMS);
                final ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (TextUtils.isEmpty(image_path)) {
                    try {
                        ImageItem imageItem = images.get(0);
                        String filePath = imageItem.path;
                        String tempFilePath = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
                        String name = "subscriptionContract_" + tempFilePath;
                        imageItem.name = name;
                        showSubscriptionImageList.add(imageItem);
                        imageSubscriptionPickerAdapter.setImages(showSubscriptionImageList);
                        compressImage(images, imageType);
                    } catch (Exception e) {
                        Log.d("", e.toString());
                    }

                } else {
                    if (!CollectionUtils.isNullList(images)) {
                        for (final ImageItem imageItem : images) {
                            final String tempFilePath = imageItem.name;
                            if (!TextUtils.isEmpty(tempFilePath)) {
                                int dot = tempFilePath.lastIndexOf(".");
                                String fileName = dot < 0 ? tempFilePath : tempFilePath.substring(0, dot);
                                String extend = dot < 0 ? "" : tempFilePath.substring(dot, tempFilePath.length());

                                StringBuilder strFileName = new StringBuilder(128);
                                double value = (Math.random() * 9 + 1) * 100000;
                                strFileName.append("subscriptionContract_").append(fileName).append("_" + (int) value).append(extend);
                                imageItem.name = strFileName.toString();

                            }
                        }
                        // As with customer picks, only the new images are passed to compression.
                        if (showSubscriptionImageList.size() <= 15) {
                            showSubscriptionImageList.addAll(images);
                            imageSubscriptionPickerAdapter.setImages(showSubscriptionImageList);
                            compressImage(images, imageType);
                        }

                        updateImageList();
                    }

                }

            }


        }
        else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            // Both lists of the category are replaced by the preview's remaining items, so
            // deletions made there take effect. The compressed paths already stored on those items
            // are kept.
            if (data != null && requestCode == REQUEST_CUSTOMER_CODE_PREVIEW) {
                final ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                selectCustomerImageList.clear();
                selectCustomerImageList.addAll(images);
                showCustomerImageList.clear();
                showCustomerImageList.addAll(images);
                imageCustomerPickerAdapter.setImages(showCustomerImageList);
                // refreshImageList then resets each adapter's limit from the other category's
                // count.
                refreshImageList();

            } else if (data != null && requestCode == REQUEST_SUBSCRIPTION_CODE_PREVIEW) {
                final ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                selectSubscriptionImageList.clear();
                selectSubscriptionImageList.addAll(images);
                showSubscriptionImageList.clear();
                showSubscriptionImageList.addAll(images);
                imageSubscriptionPickerAdapter.setImages(showSubscriptionImageList);
                refreshImageList();

            }
        }
    }


    /**
     * The method does nothing below a combined 15. In that case the adapters keep whatever limit
     * they had before.
     */
    private void updateImageList() {
        if (showCustomerImageList.size() + showSubscriptionImageList.size() >= 15) {
            imageCustomerPickerAdapter.update(this, imageCustomerPickerAdapter.getImages(), maxImgCount - (showCustomerImageList.size() + showSubscriptionImageList.size()));
            imageSubscriptionPickerAdapter.update(this, imageSubscriptionPickerAdapter.getImages(), maxImgCount - (showCustomerImageList.size() + showSubscriptionImageList.size()));
        }
    }


    /**
     * 按另一类已选图片数量刷新可选上限
     */
    private void refreshImageList() {
            // Each grid's limit is 15 minus the other category's count. For example, 3 customer
            // and 5 subscription images give the customer adapter 10 and the subscription adapter
            // 12.
            imageCustomerPickerAdapter.update(this, imageCustomerPickerAdapter.getImages(), maxImgCount -showSubscriptionImageList.size());
            imageSubscriptionPickerAdapter.update(this, imageSubscriptionPickerAdapter.getImages(), maxImgCount - showCustomerImageList.size());
    }

    /**
     * 压缩图片
     */
    private void compressImage(final List<ImageItem> imageItems, final int type) {
        // The dialog is shown before compression starts and is cancelable by the user. It closes
        // when every item has succeeded, on the first error, or on an exception thrown while
        // starting the jobs.
        final NetWaitingDialogFragment waitingDialogFragment = new NetWaitingDialogFragment();
        waitingDialogFragment.setCancelable(true);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        VdsAgent.showDialogFragment(waitingDialogFragment, supportFragmentManager, "wait");
        try {
            final ArrayList<String> imageList = new ArrayList<>();
            for (final ImageItem imageItem : imageItems) {
                // The save path comes from the item's renamed name, so renaming must happen before
                // this call.
                ImageCompressUtils.from(this).load(imageItem.path)
                        .setSaveFilePath(PictureUtil.getAlbumPath(imageItem.name, this))
                        .execute(new ImageCompressUtils.OnCompressListener() {
                            @Override
                            public void onSuccess(File file) {
                                // imageList counts successes. Each success also points the item's
                                // path at the compressed file and appends the item to the select
                                // list for its type. With 3 items, the dialog closes after the
                                // third success.
                                imageList.add(file.getAbsolutePath());
                                imageItem.path = file.getAbsolutePath();
                                if (type == 0) {
                                    selectCustomerImageList.add(imageItem);
                                } else if (type == 1) {
                                    selectSubscriptionImageList.add(imageItem);

                                }

                                if (imageList.size() == imageItems.size()) {
                                    Log.d(TAG, "压缩图片成功");
                                    waitingDialogFragment.dismiss();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // After a failure, that item never reaches the select list. Its
                                // entry in the show list keeps its original path.
                                Log.d(TAG, "压缩图片失败");
                                waitingDialogFragment.dismiss();
                            }
                        });
            }
        } catch (Exception e) {
            waitingDialogFragment.dismiss();
            Log.d(TAG, e.toString());
        }

    }

    @Override
    protected void onLeftTitleClick() {
        // Back returns the same RESULT_OK payload as the done button, so leaving either way keeps
        // the current picks. selectedImageCount is the sum of the two show lists.
        Intent intent = new Intent();
        intent.putExtra("selectedImageCount", showCustomerImageList.size() + showSubscriptionImageList.size());
        intent.putExtra("selectCustomerImageList", selectCustomerImageList);
        intent.putExtra("selectSubscriptionImageList", selectSubscriptionImageList);
        intent.putExtra("showCustomerImageList", showCustomerImageList);
        intent.putExtra("showSubscriptionImageList", showSubscriptionImageList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onRightTitleClick() {
        // The four lists go back under the same keys onCreate reads, so the caller can reopen this
        // screen with the same state.
        Intent intent = new Intent();
        intent.putExtra("selectedImageCount", showCustomerImageList.size() + showSubscriptionImageList.size());
        intent.putExtra("selectCustomerImageList", selectCustomerImageList);
        intent.putExtra("selectSubscriptionImageList", selectSubscriptionImageList);
        intent.putExtra("showCustomerImageList", showCustomerImageList);
        intent.putExtra("showSubscriptionImageList", showSubscriptionImageList);
        setResult(RESULT_OK, intent);
        finish();
    }


}
