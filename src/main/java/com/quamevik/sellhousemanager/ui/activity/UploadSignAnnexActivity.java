/*
 * Shows the attachment images of a signed order, passed in through the intent, and, in the
 * editable audit state, lets the user add, preview-delete and upload contract key-page images.
 * onCreate runs acceptData, initView and initData in order: read the lists and status flags, build
 * one four-column grid per category and decide whether the contract grid is editable, then replace
 * missing lists and push lists into their adapters. Picked images return through onActivityResult,
 * are renamed, shown and compressed. The save action posts selectContractImageList and returns
 * both contract lists to the caller.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.ImagePickerAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.rsp.OrderSignedDetailBaseVo;
import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.fragment.NetWaitingDialogFragment;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.ImageCompressUtils;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.PictureUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * @Description: 补充附件
 */
public class UploadSignAnnexActivity extends BaseActivity {

    /**
     * One adapter per attachment category. Only the contract adapter is always created; the others
     * exist only when their list arrived non-empty, and initData repeats that same test before it
     * touches them.
     */
    private ImagePickerAdapter imageContractPickerAdapter, imageCustomerPickerAdapter, imageSubscriptionPickerAdapter,
            imagePaymentPickerAdapter, imageSpecialPickerAdapter, imageOldCategoryPickerAdapter, imageCustomerChannelPickerAdapter;
    /**
     * Grids paired with the adapters above; each one is looked up only when its adapter is
     * created.
     */
    private RecyclerView rvContract, rvCustomer, rvSubscription, rvPayment, rvSpecial, rvOldCategory, rvCustomerChannelImage;
    /**
     * Label above the contract grid; its text and colouring depend on tradeType, auditStatus and
     * signContractType.
     */
    private TextView tvContract;
    /**
     * Capacity of the contract grid in editable mode, and the total from which the picker's
     * remaining selection limit is computed.
     */
    private int maxImgCount = 15;  //允许选择图片最大数
    /**
     * showContractImageList is what the contract grid displays, and it grows as soon as picked
     * images return. selectContractImageList is what gets uploaded, and it grows only as
     * compression callbacks finish. The other lists are only displayed.
     */
    private ArrayList<ImageItem> selectContractImageList, selectCustomerImageList, selectSubscriptionImageList,
            selectPaymentImageList, selectSpecialImageList, selectOldCategoryImageList, selectCustomerChannelImageList,
            showContractImageList;
    /**
     * Read from the extras. auditStatus 2 together with signContractType 1 is the only combination
     * in which contract grid clicks lead to picking or deleting images.
     */
    private int auditStatus, signContractType, tradeType, orderSignedId;
    /**
     * The request codes separate picker results from preview results in onActivityResult.
     * IMAGE_ITEM_ADD is the position value that the contract click handler treats as the add cell.
     */
    public static final int REQUEST_CONTRACT_CODE_SELECT = 100, REQUEST_CONTRACT_CODE_PREVIEW = 101,
            IMAGE_ITEM_ADD = -1;

    /**
     * The order matters: acceptData fills the fields that initView branches on, and initView must
     * create the adapters before initData calls setImages on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_sign_annex_data);
        acceptData();
        initView();
        initData();
    }

    /**
     * Without extras every list stays null and all four ints keep 0, including auditStatus, whose
     * extra default of 1 is then never applied; initView then builds an empty read-only contract
     * grid.
     */
    private void acceptData() {
        if (getIntent().getExtras() != null) {
            // Each list is cast from a Serializable extra; a missing key leaves the field null.
            selectCustomerChannelImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("selectCustomerChannelImageList");
            selectCustomerImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("selectCustomerImageList");
            selectSubscriptionImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("selectSubscriptionImageList");
            selectPaymentImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("selectPaymentImageList");
            selectSpecialImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("selectSpecialImageList");
            selectOldCategoryImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("selectOldCategoryImageList");
            signContractType = getIntent().getIntExtra("signContractType", 0);
            auditStatus = getIntent().getIntExtra("auditStatus", 1);
            tradeType = getIntent().getIntExtra("tradeType", 0);
            selectContractImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("selectContractImageList");
            showContractImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("showContractImageList");
            // Re-upload case: at auditStatus 2 with a non-zero signContractType and existing
            // contract images, those images are dropped and the save action is shown. initView
            // then sees an empty list and sets signContractType to 1.
            if (!CollectionUtils.isNullList(selectContractImageList) && auditStatus == 2 && signContractType != 0) {
                setRightTilteText("保存");
                selectContractImageList = new ArrayList<>();
                showContractImageList = new ArrayList<>();
            }
            // Defaults to 0 when absent; it is the only form field sent with the upload.
            orderSignedId = getIntent().getIntExtra("orderSignedId", 0);
        }
    }

    /**
     * @Description: 加载指定颜色
     */
    public CharSequence dealFontColor(String result, int position) {
        // Colours the first position characters with the normal font colour and the final
        // character with the tip colour, leaving anything in between unstyled. For the contract
        // label, 11 covers the title, index 11 is the space and index 12 is the trailing asterisk.
        // result must be non-empty and position no larger than its length, or setSpan throws.
        SpannableString spannableString = new SpannableString(result);
        //这里是取特定的字符替换颜色
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_black_color)), 0, position, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tip_color)), result.length() - 1, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Read-only categories get an adapter whose third argument is the current image count. Only
     * the contract category can get maxImgCount instead.
     */
    private void initView() {
        //合同
        if (CollectionUtils.isNullList(selectContractImageList)) {
            // Nothing uploaded yet, so both contract lists are created here and signContractType
            // is forced to 1, the value the click handler needs before it allows picking.
            selectContractImageList = new ArrayList<>();
            showContractImageList = new ArrayList<>();
            signContractType = 1;
        }
        //合同关键页
        tvContract = (TextView) findViewById(R.id.tv_contract);
        // tradeType 2 takes precedence over the audit state: the label is plain and, further down,
        // the contract grid is read-only.
        if (tradeType == 2) {
            tvContract.setText("合同关键页&签约确认单");
        } else if (auditStatus == 2 && signContractType != 0) {
            // The asterisk variant, in the tip colour, marks the contract pages as required when
            // they can be edited.
            tvContract.setText(dealFontColor("合同关键页&签约确认单 *", 11));
        }
        //渠道确认书
        if (!CollectionUtils.isNullList(selectCustomerChannelImageList)) {
            // The third argument is the list size rather than maxImgCount, which fits display-only
            // use. Clicks open the preview with deletion off and without waiting for a result.
            imageCustomerChannelPickerAdapter = new ImagePickerAdapter(this, selectCustomerChannelImageList, selectCustomerChannelImageList.size());
            imageCustomerChannelPickerAdapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intentPreview = new Intent(UploadSignAnnexActivity.this, ImagePreviewDelActivity.class);
                    intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) imageCustomerChannelPickerAdapter.getImages());
                    intentPreview.putExtra("selected_image_position", position);
                    intentPreview.putExtra("extra_type", "渠道确认书");
                    intentPreview.putExtra("extra_isDelete", false);
                    startActivity(intentPreview);
                }
            });

            rvCustomerChannelImage = (RecyclerView) findViewById(R.id.rv_customerChannel);
            // Four columns. Vertical scrolling is turned off in the layout manager, so the grid
            // itself never scrolls.
            rvCustomerChannelImage.setLayoutManager(new GridLayoutManager(this, 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rvCustomerChannelImage.setHasFixedSize(true);
            rvCustomerChannelImage.setAdapter(imageCustomerChannelPickerAdapter);
        }

        //客户告知单
        if (!CollectionUtils.isNullList(selectCustomerImageList)) {
            // Same read-only pattern as the channel grid, with its own preview title.
            imageCustomerPickerAdapter = new ImagePickerAdapter(this, selectCustomerImageList, selectCustomerImageList.size());
            imageCustomerPickerAdapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intentPreview = new Intent(UploadSignAnnexActivity.this, ImagePreviewDelActivity.class);
                    intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) imageCustomerPickerAdapter.getImages());
                    intentPreview.putExtra("selected_image_position", position);
                    intentPreview.putExtra("extra_type", "客户告知书");
                    intentPreview.putExtra("extra_isDelete", false);
                    startActivity(intentPreview);
                }
            });
            rvCustomer = (RecyclerView) findViewById(R.id.rv_customer);
            rvCustomer.setLayoutManager(new GridLayoutManager(this, 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rvCustomer.setHasFixedSize(true);
            rvCustomer.setAdapter(imageCustomerPickerAdapter);
        }

        //认购单
        if (!CollectionUtils.isNullList(selectSubscriptionImageList)) {
            // Read-only like the grids above; only the list, view id and preview title differ.
            imageSubscriptionPickerAdapter = new ImagePickerAdapter(this, selectSubscriptionImageList, selectSubscriptionImageList.size());
            imageSubscriptionPickerAdapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intentPreview = new Intent(UploadSignAnnexActivity.this, ImagePreviewDelActivity.class);
                    intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) imageSubscriptionPickerAdapter.getImages());
                    intentPreview.putExtra("selected_image_position", position);
                    intentPreview.putExtra("extra_type", "认购单");
                    intentPreview.putExtra("extra_isDelete", false);
                    startActivity(intentPreview);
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

        //合同关键页
        if (tradeType == 2) {
            // With tradeType 2 the contract grid is sized to its current images and the right
            // title action is cleared, whatever the audit state.
            imageContractPickerAdapter = new ImagePickerAdapter(this, selectContractImageList, selectContractImageList.size());
            setRightTilteText("");
        } else if (auditStatus == 2) {
            if (signContractType == 0) {
                // signContractType 0 with images present is the state returned after a successful
                // upload, so the images are shown read-only. An empty list instead gets full
                // capacity and the save action.
                if (!CollectionUtils.isNullList(selectContractImageList)) {
                    imageContractPickerAdapter = new ImagePickerAdapter(this, selectContractImageList, selectContractImageList.size());
                    setRightTilteText("");
                } else {
                    imageContractPickerAdapter = new ImagePickerAdapter(this, selectContractImageList, maxImgCount);
                    setRightTilteText("保存");
                }
            } else {
                // Any non-zero type at auditStatus 2 gets a full-capacity grid and the save
                // action.
                imageContractPickerAdapter = new ImagePickerAdapter(this, selectContractImageList, maxImgCount);
                setRightTilteText("保存");
            }
        } else {
            // Every other audit state shows the contract images sized to their count, with no
            // right title action.
            imageContractPickerAdapter = new ImagePickerAdapter(this, selectContractImageList,
                    selectContractImageList.size());
            setRightTilteText("");
        }

        // Click behaviour is decided at click time from auditStatus and signContractType, not from
        // which adapter variant was built above.
        imageContractPickerAdapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (auditStatus == 2) {
                    if (signContractType == 1) {
                        switch (position) {
                            case IMAGE_ITEM_ADD: {
                                // The picker may only fill the remaining room: with 6 images shown
                                // the limit is 15 - 6 = 9. Its result comes back under
                                // REQUEST_CONTRACT_CODE_SELECT.
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - showContractImageList.size());
                                Intent intent = new Intent(UploadSignAnnexActivity.this, ImageGridActivity.class);
                                startActivityForResult(intent, REQUEST_CONTRACT_CODE_SELECT);
                                break;
                            }
                            default: {
                                //打开预览
                                Intent intentPreview = new Intent(UploadSignAnnexActivity.this,
                                        ImagePreviewDelActivity.class);
                                // Deletion is allowed here. The shortened list returns under
                                // REQUEST_CONTRACT_CODE_PREVIEW and replaces both contract lists.
                                intentPreview.putExtra("extra_image_items",
                                        (ArrayList<ImageItem>) imageContractPickerAdapter.getImages());
                                intentPreview.putExtra("selected_image_position",
                                        position);
                                intentPreview.putExtra("extra_type", "合同关键页");
                                intentPreview.putExtra("extra_isDelete", true);
                                startActivityForResult(intentPreview, REQUEST_CONTRACT_CODE_PREVIEW);
                                break;
                            }
                        }
                    } else {
                        // Any other signContractType at auditStatus 2 only previews, even when the
                        // grid was built with full capacity.
                        Intent intentPreview = new Intent(UploadSignAnnexActivity.this,
                                ImagePreviewDelActivity.class);
                        intentPreview.putExtra("extra_image_items",
                                (ArrayList<ImageItem>) imageContractPickerAdapter.getImages());
                        intentPreview.putExtra("selected_image_position",
                                position);
                        intentPreview.putExtra("extra_type", "合同关键页");
                        intentPreview.putExtra("extra_isDelete", false);
                        startActivity(intentPreview);
                    }
                } else {
                    Intent intentPreview = new Intent(UploadSignAnnexActivity.this,
                            ImagePreviewDelActivity.class);
                    intentPreview.putExtra("extra_image_items",
                            (ArrayList<ImageItem>) imageContractPickerAdapter.getImages());
                    intentPreview.putExtra("selected_image_position",
                            position);
                    intentPreview.putExtra("extra_type", "合同关键页");
                    intentPreview.putExtra("extra_isDelete", false);
                    startActivity(intentPreview);
                }
            }
        });
        // Set up unconditionally, unlike the optional categories, because a contract adapter
        // exists in every branch above.
        rvContract = (RecyclerView) findViewById(R.id.rv_contract);
        rvContract.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvContract.setHasFixedSize(true);
        rvContract.setAdapter(imageContractPickerAdapter);

        //首付款截图
        if (!CollectionUtils.isNullList(selectPaymentImageList)) {
            // Down-payment grid, again read-only and created only when its list is non-empty.
            imagePaymentPickerAdapter = new ImagePickerAdapter(this, selectPaymentImageList, selectPaymentImageList.size());
            imagePaymentPickerAdapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intentPreview = new Intent(UploadSignAnnexActivity.this, ImagePreviewDelActivity.class);
                    intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) imagePaymentPickerAdapter.getImages());
                    intentPreview.putExtra("selected_image_position", position);
                    intentPreview.putExtra("extra_type", "首付款凭证");
                    intentPreview.putExtra("extra_isDelete", false);
                    startActivity(intentPreview);
                }
            });
            rvPayment = (RecyclerView) findViewById(R.id.rv_payment);
            rvPayment.setLayoutManager(new GridLayoutManager(this, 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rvPayment.setHasFixedSize(true);
            rvPayment.setAdapter(imagePaymentPickerAdapter);
        }

        //特殊申请截图
        if (!CollectionUtils.isNullList(selectSpecialImageList)) {
            // Read-only like the other optional grids.
            imageSpecialPickerAdapter = new ImagePickerAdapter(this, selectSpecialImageList, selectSpecialImageList.size());
            imageSpecialPickerAdapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intentPreview = new Intent(UploadSignAnnexActivity.this, ImagePreviewDelActivity.class);
                    intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) imageSpecialPickerAdapter.getImages());
                    intentPreview.putExtra("selected_image_position", position);
                    intentPreview.putExtra("extra_type", "特殊申请");
                    intentPreview.putExtra("extra_isDelete", false);
                    startActivity(intentPreview);
                }
            });
            rvSpecial = (RecyclerView) findViewById(R.id.rv_special);
            rvSpecial.setLayoutManager(new GridLayoutManager(this, 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rvSpecial.setHasFixedSize(true);
            rvSpecial.setAdapter(imageSpecialPickerAdapter);
        }

        //未归类附件
        if (!CollectionUtils.isNullList(selectOldCategoryImageList)) {
            // This list is never replaced in initData, so it stays null when absent.
            imageOldCategoryPickerAdapter = new ImagePickerAdapter(this, selectOldCategoryImageList, selectOldCategoryImageList.size());
            imageOldCategoryPickerAdapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intentPreview = new Intent(UploadSignAnnexActivity.this, ImagePreviewDelActivity.class);
                    intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) imageOldCategoryPickerAdapter.getImages());
                    intentPreview.putExtra("selected_image_position", position);
                    intentPreview.putExtra("extra_type", "未归类");
                    intentPreview.putExtra("extra_isDelete", false);
                    startActivity(intentPreview);
                }
            });
            rvOldCategory = (RecyclerView) findViewById(R.id.rv_oldCategory);
            rvOldCategory.setLayoutManager(new GridLayoutManager(this, 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rvOldCategory.setHasFixedSize(true);
            rvOldCategory.setAdapter(imageOldCategoryPickerAdapter);
        }
    }

    /**
     * Swaps missing or empty lists for new ones (the channel and unclassified lists excepted), so
     * later add and clear calls on the contract lists never meet null. The setImages calls use the
     * same non-empty test initView used, so each reaches an adapter that exists.
     */
    private void initData() {
        if (CollectionUtils.isNullList(selectCustomerImageList)) {
            selectCustomerImageList = new ArrayList<ImageItem>();
        }
        if (CollectionUtils.isNullList(selectSubscriptionImageList)) {
            selectSubscriptionImageList = new ArrayList<ImageItem>();
        }
        if (CollectionUtils.isNullList(selectContractImageList)) {
            selectContractImageList = new ArrayList<ImageItem>();
        }
        if (CollectionUtils.isNullList(showContractImageList)) {
            showContractImageList = new ArrayList<ImageItem>();
        }
        if (CollectionUtils.isNullList(selectPaymentImageList)) {
            selectPaymentImageList = new ArrayList<ImageItem>();
        }
        if (CollectionUtils.isNullList(selectSpecialImageList)) {
            selectSpecialImageList = new ArrayList<ImageItem>();
        }
        if (!CollectionUtils.isNullList(selectCustomerChannelImageList)) {
            imageCustomerChannelPickerAdapter.setImages(selectCustomerChannelImageList);
            imageCustomerChannelPickerAdapter.notifyDataSetChanged();
        }
        if (!CollectionUtils.isNullList(selectCustomerImageList)) {
            imageCustomerPickerAdapter.setImages(selectCustomerImageList);
            imageCustomerPickerAdapter.notifyDataSetChanged();
        }
        if (!CollectionUtils.isNullList(selectSubscriptionImageList)) {
            imageSubscriptionPickerAdapter.setImages(selectSubscriptionImageList);
            imageSubscriptionPickerAdapter.notifyDataSetChanged();
        }
        if (!CollectionUtils.isNullList(selectContractImageList)) {
            imageContractPickerAdapter.setImages(selectContractImageList);
            imageContractPickerAdapter.notifyDataSetChanged();
        }
        if (!CollectionUtils.isNullList(selectPaymentImageList)) {
            imagePaymentPickerAdapter.setImages(selectPaymentImageList);
            imagePaymentPickerAdapter.notifyDataSetChanged();
        }
        if (!CollectionUtils.isNullList(selectSpecialImageList)) {
            imageSpecialPickerAdapter.setImages(selectSpecialImageList);
            imageSpecialPickerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Dispatches on resultCode first and checks requestCode inside each case, so a picker or
     * preview result paired with the other request code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            //选择图片
            case ImagePicker.RESULT_CODE_ITEMS:
                // photo is read as a String from the extra_image_items key. Whether it is empty
                // chooses between the renaming path and the single-image path below.
                String photo = "";
                List<ImageItem> images = null;
                if (data != null && requestCode == REQUEST_CONTRACT_CODE_SELECT) {
                    Bundle bundle = data.getExtras();
                    photo = bundle.getString("extra_image_items");
                    images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                } else {
                    return;
                }
                if (!TextUtils.isEmpty(photo)) {
                    if (!CollectionUtils.isNullList(images)) {
                        for (ImageItem imageItem : images) {
                            //重新规则图片名称
                            String name = imageItem.name;
                            // Names are rewritten before compression because compressImage builds
                            // the output path from imageItem.name. IMG_01.jpg gives temp IMG_01
                            // and suffix .jpg; with Math.random() = 0.5 the number is (0.5 * 9 +
                            // 1) * 100000 = 550000, giving signedContract_IMG_01_550000.jpg. The
                            // number always has six digits, and a name without a dot gets no
                            // suffix.
                            if (!TextUtils.isEmpty(name)) {
                                int dot = name.lastIndexOf(".");
                                String temp = dot < 0 ? name : name.substring(0, dot);
                                String suffix = dot < 0 ? "" : name.substring(dot, name.length());
                                StringBuilder sb = new StringBuilder(128);
                                sb.append("signedContract_").append(temp).append("_" + (int) ((Math.random() * 9 + 1) * 100000))
                                        .append(suffix);
                                imageItem.name = sb.toString();
                            }
                        }
                        // The count is compared before appending. New items appear in the grid at
                        // once but join selectContractImageList only when their compression
                        // callbacks run.
                        if (showContractImageList.size() <= 15) {
                            showContractImageList.addAll(images);
                            imageContractPickerAdapter.setImages(showContractImageList);
                            compressImage(images);
                        }
                    }
                } else {
                    try {
                        // The name is the text after the last slash, so /sdcard/DCIM/a.jpg gives
                        // a.jpg. Only this first item is added to the visible list, while the
                        // whole list goes to compressImage. A null or empty list throws here, and
                        // the exception is only logged.
                        ImageItem imageItem = images.get(0);
                        //重新规则图片名称
                        String path = imageItem.path;
                        String name = path.substring(path.lastIndexOf("/") + 1, path.length());
                        imageItem.name = name;
                        showContractImageList.add(imageItem);
                        imageContractPickerAdapter.setImages(showContractImageList);
                        compressImage(images);
                    } catch (Exception e) {
                        Log.d("", e.toString());
                    }
                }
                break;
            //预览
            case ImagePicker.RESULT_CODE_BACK: {
                if (data == null || requestCode != REQUEST_CONTRACT_CODE_PREVIEW) {
                    return;
                }
                // The preview returns the list left after deletions; it replaces both contract
                // lists so the upload matches the grid. images is the variable declared in the
                // previous case, since switch cases share one scope.
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                selectContractImageList.clear();
                selectContractImageList.addAll(images);
                showContractImageList.clear();
                showContractImageList.addAll(images);
                imageContractPickerAdapter.setImages(showContractImageList);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shows a cancelable waiting dialog, then compresses each item into the path that
     * PictureUtil.getAlbumPath gives for its name. Success and failure both add one entry to
     * imageList and append the item to selectContractImageList, so the counter reaches
     * imageItems.size() either way. With 3 items and one failure, the third callback sees 3 == 3
     * and dismisses the dialog.
     */
    private void compressImage(final List<ImageItem> imageItems) {
        final NetWaitingDialogFragment waitingDialogFragment = new NetWaitingDialogFragment();
        waitingDialogFragment.setCancelable(true);
        waitingDialogFragment.show(getSupportFragmentManager(), "wait");
        try {
            final ArrayList<String> imageList = new ArrayList<>();
            for (final ImageItem imageItem : imageItems) {
                ImageCompressUtils.from(this)
                        .load(imageItem.path)                     //传人要压缩的图片
                        .setSaveFilePath(PictureUtil.getAlbumPath(imageItem.name, this)) //设置压缩后文件存储位置
                        .execute(new ImageCompressUtils.OnCompressListener() {   //设置回调
                            @Override
                            public void onSuccess(File file) {
                                imageList.add(file.getAbsolutePath());
                                // Redirects the item to the compressed file. The same ImageItem
                                // object is in showContractImageList, so the grid's entry points
                                // to it too.
                                imageItem.path = file.getAbsolutePath();
                                selectContractImageList.add(imageItem);
                                if (imageList.size() == imageItems.size()) {
                                    Log.d(TAG, "压缩图片成功");
                                    waitingDialogFragment.dismiss();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d(TAG, "压缩图片失败");
                                // A failed item keeps its original path and is still queued for
                                // upload.
                                imageList.add(imageItem.path);
                                selectContractImageList.add(imageItem);
                                if (imageList.size() == imageItems.size()) {
                                    waitingDialogFragment.dismiss();
                                }
                            }
                        });
            }
        } catch (Exception e) {
            // If building or starting a compression throws, the dialog is dismissed here; items
            // already started still report through their callbacks.
            Log.d(TAG, e.toString());
            waitingDialogFragment.dismiss();
        }
    }

    /**
     * Checks first that selectContractImageList is non-empty, which counts only items whose
     * compression callback has run, and then that a network is available, before uploading.
     */
    @Override
    protected void onRightTitleClick() {
        if (CollectionUtils.isNullList(selectContractImageList)) {
            toastMsg("请完善附件资料");
        } else if (!NetUtils.isNetworkAvailable()) {
            Toast.makeText(UploadSignAnnexActivity.this, R.string.label_hint_net_error, Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("orderSignedId", "" + orderSignedId);
            // Files are keyed by path, so two entries with the same path collapse into one part of
            // the multipart body.
            Map<String, File> fileMap = new HashMap<>();
            if (!CollectionUtils.isNullList(selectContractImageList)) {
                for (int i = 0; i < selectContractImageList.size(); i++) {
                    File result = new File(selectContractImageList.get(i).path);
                    fileMap.put(selectContractImageList.get(i).path, result);
                }
            }
            // Sends orderSignedId as a form field and every file under the
            // signedContractImageFiles part. Both callbacks dismiss the dialog with
            // dismissAllowingStateLoss, which avoids an exception if the response arrives after
            // the activity's state has been saved.
            final NetWaitingDialogFragment waitingDialogFragment = new NetWaitingDialogFragment();
            waitingDialogFragment.show(getSupportFragmentManager(), "wait");
            /*
            * 提交签约合同附件
            * */
            HttpService.buildWithHeader(OkHttpUtils.post()
                    .url(HttpUrl.SERVER + "/api/v1/app/orderSigneds/signedContract")
                    .params(params)
                    .files("signedContractImageFiles", fileMap))
                    .execute(new NetResponse<List<OrderSignedDetailBaseVo.SignedContractImage>>() {

                        @Override
                        public void onError(Call call, Exception e) {
                            toastMsg("服务器异常，请再次提交");
                            waitingDialogFragment.dismissAllowingStateLoss();
                        }

                        @Override
                        public void onResponse(NetResult<List<OrderSignedDetailBaseVo.SignedContractImage>> response) {
                            waitingDialogFragment.dismissAllowingStateLoss();
                            // Code 0 is success. The result carries the contract lists under the
                            // extra names acceptData reads, with signContractType 0. Reopened at
                            // auditStatus 2 with images, that shows the contract grid read-only.
                            if (response.getCode() == 0) {
                                PictureUtil.deleteAlbuPath(UploadSignAnnexActivity.this);
                                Intent intent = new Intent();
                                intent.putExtra("selectedImageCount", selectContractImageList.size());
                                intent.putExtra("selectContractImageList", selectContractImageList);
                                intent.putExtra("showContractImageList", showContractImageList);
                                intent.putExtra("signContractType", 0);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                // Any other code shows the server message and keeps the screen
                                // open, so the user can press save again.
                                toastMsg(response.getMsg());
                            }
                        }
                    });
        }
    }
}
