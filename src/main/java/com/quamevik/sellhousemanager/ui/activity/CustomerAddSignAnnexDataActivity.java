/*
 * Collects contract-signing images in three sections (contract key pages, down-payment vouchers,
 * special approvals), each shown in its own four-column grid backed by an ImagePickerAdapter. The
 * three "show" lists feed the grids, and their combined size is measured against one shared budget
 * of 15 images. The "select" lists receive items only after compression succeeds, or are replaced
 * wholesale when a preview screen returns. Taps on a grid start the picker or the preview for a
 * result, onActivityResult routes each result by request code and result code, and either title
 * button returns every list plus the contract type to the caller with RESULT_OK.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.ImagePickerAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.ui.fragment.NetWaitingDialogFragment;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.ImageCompressUtils;
import com.quamevik.sellhousemanager.util.PictureUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 合同录入，签约资料
 */

public class CustomerAddSignAnnexDataActivity extends BaseActivity {

    private TextView tvContract;
    private RecyclerView rvContract;
    private TextView tvPayment;
    private RecyclerView rvPayment;
    private RecyclerView rvSpecial;
    /**
     * Each adapter is bound to one grid and is handed its section's show list whenever images are
     * added or removed; the third constructor or update argument caps how many images that grid
     * accepts.
     */
    private ImagePickerAdapter imageContractPickerAdapter;
    private ImagePickerAdapter imagePaymentPickerAdapter;
    private ImagePickerAdapter imageSpecialPickerAdapter;

    /**
     * Select lists hold items whose path has been rewritten to the compressed file, or the list
     * returned from preview; they are sent back to the caller on exit.
     */
    private ArrayList<ImageItem> selectContractImageList; //合同关键页图片List
    /**
     * Show lists change the moment images are picked, before compression, and their summed size
     * across all three sections is what the 15-image budget is counted against.
     */
    private ArrayList<ImageItem> showContractImageList; //合同关键页图片List

    private ArrayList<ImageItem> selectPaymentImageList; //首付款凭证图片List
    private ArrayList<ImageItem> showPaymentImageList; //首付款凭证图片List

    private ArrayList<ImageItem> selectSpecialImageList; //特殊审批图片List
    private ArrayList<ImageItem> showSpecialImageList; //特殊审批图片List

    private ArrayList<ImageItem> selectDraftSignedContractImageList; //签约确认单时的合同关键页图片List
    private ArrayList<ImageItem> showDraftSignedContractImageList; //签约确认单时的合同关键页图片List

    private RadioGroup rgContract;
    private RadioButton rbSignedContract;
    private RadioButton rbDraftSignedContract;
    /**
     * 0 means signed contract and 1 means draft confirmation; set by the radio buttons, it picks
     * the name prefix for single contract picks and is returned on exit.
     */
    private int signContractType;
    //签约合同还是签约确认单
    private boolean isReAction;


    /**
     * Each section has one select code and one preview code; onActivityResult pairs the request
     * code with the ImagePicker result code to know which section and which action a result
     * belongs to.
     */
    public static final int REQUEST_CONTRACT_CODE_SELECT = 100; //合同关键页选择图片返回值
    public static final int REQUEST_CONTRACT_CODE_PREVIEW = 101; //合同关键页图片预览返回值
    public static final int REQUEST_PAYMENT_CODE_SELECT = 102; //首付款凭证选择图片返回值
    public static final int REQUEST_PAYMENT_CODE_PREVIEW = 103; //首付款凭证图片预览返回值
    public static final int REQUEST_SPECIAL_CODE_SELECT = 104; //特殊审批选择图片返回值
    public static final int REQUEST_SPECIAL_CODE_PREVIEW = 105; //特殊审批图片预览返回值
    /**
     * Position value the grid click handlers treat as the add tile rather than an existing image.
     */
    public static final int IMAGE_ITEM_ADD = -1;

    /**
     * A single budget for all three sections together, not 15 each; the limits below subtract
     * section counts from it.
     */
    private int maxImgCount = 15;//允许选择图片最大数

    /**
     * Set just before compressImage runs so its success callback knows which select list receives
     * the compressed item.
     */
    private int imageType;//选择框类型，0-合同关键页，1-首付款凭证，2-特殊审批

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_annex_data);
        // The right title acts as the finish button; see onRightTitleClick.
        setRightTilteText("完成");

        // Lists arrive as Serializable extras so an earlier selection can be edited again; absent
        // extras leave the fields null until the defaults below.
        if (getIntent().getExtras() != null) {
            selectContractImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("selectContractImageList");
            showContractImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("showContractImageList");
            selectPaymentImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("selectPaymentImageList");
            showPaymentImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("showPaymentImageList");
            selectSpecialImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("selectSpecialImageList");
            showSpecialImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("showSpecialImageList");
            signContractType = getIntent().getIntExtra("signContractType", 0);

            isReAction = getIntent().getBooleanExtra("isReAction", false);
            selectDraftSignedContractImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("selectDraftSignedContractImageList");
            showDraftSignedContractImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("showDraftSignedContractImageList");
            signContractType = getIntent().getIntExtra("signContractType", 0);
        }

        // Every list is made non-null here because initView, the click handlers and the result
        // handlers call size, clear and addAll on them without checks.
        if (CollectionUtils.isNullList(selectContractImageList)) {
            selectContractImageList = new ArrayList<ImageItem>();
        }

        if (CollectionUtils.isNullList(showContractImageList)) {
            showContractImageList = new ArrayList<ImageItem>();
        }

        if (CollectionUtils.isNullList(selectPaymentImageList)) {
            selectPaymentImageList = new ArrayList<ImageItem>();
        }

        if (CollectionUtils.isNullList(showPaymentImageList)) {
            showPaymentImageList = new ArrayList<ImageItem>();
        }

        if (CollectionUtils.isNullList(selectSpecialImageList)) {
            selectSpecialImageList = new ArrayList<ImageItem>();
        }

        if (CollectionUtils.isNullList(showSpecialImageList)) {
            showSpecialImageList = new ArrayList<ImageItem>();
        }

        if (CollectionUtils.isNullList(selectDraftSignedContractImageList)) {
            selectDraftSignedContractImageList = new ArrayList<ImageItem>();
        }

        if (CollectionUtils.isNullList(showDraftSignedContractImageList)) {
            showDraftSignedContractImageList = new ArrayList<ImageItem>();
        }

        // Must run after the defaults above, since initView sizes the adapters from the show lists
        // and sets the radio state from signContractType.
        initView();
        initData();
    }

    /**
     * 处理Title的字体颜色
     */
    public CharSequence dealFontColor(String result, int index) {
        // Colors characters from 0 up to index black and the last character gray, leaving anything
        // between in the default color. For the contract title, which is 13 characters, index 11
        // blacks the two five-character names and the ampersand, leaves the space uncolored and
        // grays the trailing asterisk. An index above the length, or an empty string, makes
        // setSpan throw.
        SpannableString spannableString = new SpannableString(result);
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(getResources().getColor(R.color.font_black_color));
        spannableString.setSpan(blackSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan grarySpan = new ForegroundColorSpan(getResources().getColor(R.color.tip_color));
        spannableString.setSpan(grarySpan, result.length() - 1, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void initView() {
        tvContract = (TextView) findViewById(R.id.tv_contract);
        tvPayment = (TextView) findViewById(R.id.tv_payment);
        tvContract.setText(dealFontColor("合同关键页&签约确认单 *", 11));
        /*合同类型*/
        rgContract = (RadioGroup) findViewById(R.id.rg_contract);
        rbSignedContract = (RadioButton) findViewById(R.id.rb_signedContract);
        rbDraftSignedContract = (RadioButton) findViewById(R.id.rb_draftSignedContract);
        // Any non-zero incoming type checks the draft button.
        if (signContractType == 0) {
            rbSignedContract.setChecked(true);
        } else {
            rbDraftSignedContract.setChecked(true);
        }
        // Reading back the checked button settles signContractType to exactly 0 or 1 whatever the
        // intent carried; for example, an incoming 2 becomes 1.
        if (rgContract.getCheckedRadioButtonId() == R.id.rb_signedContract) {
            signContractType = 0;//签约合同
        } else {
            signContractType = 1;//签约确认单
        }

        // Clicks only update the field; it takes effect when a single contract image is named or
        // when the page closes.
        rbSignedContract.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                signContractType = 0;
            }
        });

        rbDraftSignedContract.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                signContractType = 1;
            }
        });

/*----------------------------合同关键业-----------------------*/
        if (showContractImageList.size() + showPaymentImageList.size() + showSpecialImageList.size() == 0) { //没有默认图片
            // Capacity rule: a combined show count below 15, including none, gives the grid the
            // full 15; at 15 or more it gets 15 minus the total, so 6+5+4 = 15 gives 0.
            imageContractPickerAdapter = new ImagePickerAdapter(this, selectContractImageList, maxImgCount);
        } else {
            if (showContractImageList.size() + showPaymentImageList.size() + showSpecialImageList.size() < 15) {
                imageContractPickerAdapter = new ImagePickerAdapter(this, selectContractImageList, maxImgCount);
            } else {
                imageContractPickerAdapter = new ImagePickerAdapter(this, selectContractImageList, maxImgCount - (showContractImageList.size() + showPaymentImageList.size() + showSpecialImageList.size()));
            }
        }

        // Image taps open preview for that image; a tap on the add tile opens the picker.
        imageContractPickerAdapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case IMAGE_ITEM_ADD: //跳转至选择图片界面
                        // The picker is a shared singleton, so its limit is reset on every add tap
                        // to the budget left across all sections; with 3+2+1 already shown, 9 more
                        // may be picked.
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - (showContractImageList.size() + showPaymentImageList.size() + showSpecialImageList.size()));
                        Intent intent = new Intent(CustomerAddSignAnnexDataActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CONTRACT_CODE_SELECT);
                        break;
                    default:
                        //打开预览
                        Intent intentPreview = new Intent(CustomerAddSignAnnexDataActivity.this, ImagePreviewDelActivity.class);
                        // Sends the adapter's current images and the tapped position; on return,
                        // onActivityResult reads the edited list from the same extra key when the
                        // result code is RESULT_CODE_BACK.
                        intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) imageContractPickerAdapter.getImages());
                        intentPreview.putExtra("selected_image_position", position);
                        // Label shown by the preview screen for this section.
                        intentPreview.putExtra("extra_type", "合同关键页");
                        startActivityForResult(intentPreview, REQUEST_CONTRACT_CODE_PREVIEW);
                        break;
                }
            }
        });
        rvContract = (RecyclerView) findViewById(R.id.rv_contract);

        //子类重写canScrollVertically方法返回false。这样有滑动冲突的父类就不滑动了。子类又可以上下滑动了。
        rvContract.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Tells RecyclerView its own size does not depend on adapter contents, so item changes do
        // not force a relayout of the view itself.
        rvContract.setHasFixedSize(true);
        rvContract.setAdapter(imageContractPickerAdapter);
/*----------------------------------首付款业-------------------------*/
        if (showContractImageList.size() + showPaymentImageList.size() + showSpecialImageList.size() == 0) { //没有默认图片
            // Same capacity rule as the contract grid, using the combined count of all three
            // sections.
            imagePaymentPickerAdapter = new ImagePickerAdapter(this, selectPaymentImageList, maxImgCount);
        } else {
            if (showContractImageList.size() + showPaymentImageList.size() + showSpecialImageList.size() < 15) {
                imagePaymentPickerAdapter = new ImagePickerAdapter(this, selectPaymentImageList, maxImgCount);
            } else {
                imagePaymentPickerAdapter = new ImagePickerAdapter(this, selectPaymentImageList, maxImgCount - (showContractImageList.size() + showPaymentImageList.size() + showSpecialImageList.size()));
            }
        }

        imagePaymentPickerAdapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case IMAGE_ITEM_ADD: //跳转至选择图片界面
                        // Same remaining-budget limit as the contract section, so any section can
                        // use the slots left by the others.
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - (showContractImageList.size() + showPaymentImageList.size() + showSpecialImageList.size()));
                        Intent intent = new Intent(CustomerAddSignAnnexDataActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_PAYMENT_CODE_SELECT);
                        break;
                    default:
                        //打开预览
                        Intent intentPreview = new Intent(CustomerAddSignAnnexDataActivity.this, ImagePreviewDelActivity.class);
                        // Preview for the payment grid; its result comes back under
                        // REQUEST_PAYMENT_CODE_PREVIEW.
                        intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) imagePaymentPickerAdapter.getImages());
                        intentPreview.putExtra("selected_image_position", position);
                        intentPreview.putExtra("extra_type", "首付款凭证");
                        startActivityForResult(intentPreview, REQUEST_PAYMENT_CODE_PREVIEW);
                        break;
                }
            }
        });
        rvPayment = (RecyclerView) findViewById(R.id.rv_payment);

        //子类重写canScrollVertically方法返回false。这样有滑动冲突的父类就不滑动了。子类又可以上下滑动了。
        rvPayment.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvPayment.setHasFixedSize(true);
        rvPayment.setAdapter(imagePaymentPickerAdapter);
/*---------------------------------特殊审批业------------------------*/
        if (showContractImageList.size() + showPaymentImageList.size() + showSpecialImageList.size() == 0) { //没有默认图片
            // Same capacity rule again for the special-approval grid.
            imageSpecialPickerAdapter = new ImagePickerAdapter(this, selectSpecialImageList, maxImgCount);
        } else {
            if (showContractImageList.size() + showPaymentImageList.size() + showSpecialImageList.size() < 15) {
                imageSpecialPickerAdapter = new ImagePickerAdapter(this, selectSpecialImageList, maxImgCount);
            } else {
                imageSpecialPickerAdapter = new ImagePickerAdapter(this, selectSpecialImageList, maxImgCount - (showContractImageList.size() + showPaymentImageList.size() + showSpecialImageList.size()));
            }
        }

        imageSpecialPickerAdapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case IMAGE_ITEM_ADD: //跳转至选择图片界面
                        // Shared picker limit recomputed from all three show lists before opening
                        // the picker.
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - (showContractImageList.size() + showPaymentImageList.size() + showSpecialImageList.size()));
                        Intent intent = new Intent(CustomerAddSignAnnexDataActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_SPECIAL_CODE_SELECT);
                        break;
                    default:
                        //打开预览
                        Intent intentPreview = new Intent(CustomerAddSignAnnexDataActivity.this, ImagePreviewDelActivity.class);
                        // Preview for the special-approval grid; its result comes back under
                        // REQUEST_SPECIAL_CODE_PREVIEW.
                        intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) imageSpecialPickerAdapter.getImages());
                        intentPreview.putExtra("selected_image_position", position);
                        intentPreview.putExtra("extra_type", "特殊申请");
                        startActivityForResult(intentPreview, REQUEST_SPECIAL_CODE_PREVIEW);
                        break;
                }
            }
        });
        rvSpecial = (RecyclerView) findViewById(R.id.rv_special);

        //子类重写canScrollVertically方法返回false。这样有滑动冲突的父类就不滑动了。子类又可以上下滑动了。
        rvSpecial.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvSpecial.setHasFixedSize(true);
        rvSpecial.setAdapter(imageSpecialPickerAdapter);
    }

    private void initData() {

    }

    /**
     * Two result kinds are handled: RESULT_CODE_ITEMS brings newly picked images, which are
     * renamed, shown at once and compressed into the select list; RESULT_CODE_BACK brings a
     * preview's edited list, which replaces both lists of that section. Results with any other
     * code, or with null data, change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CONTRACT_CODE_SELECT) {
                // Recorded before compression so the callbacks put items into the contract select
                // list.
                imageType = 0;
                // A non-empty string under this key selects the multi-image path; otherwise the
                // result is handled as a single pick using only the first item.
                String photo = data.getExtras().getString("extra_image_items");
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (!TextUtils.isEmpty(photo)) {//多图编辑
                    if (!CollectionUtils.isNullList(images)) {
                        //图片名称处理
                        for (ImageItem item : images) {
                            String name = item.name;
                            if (!TextUtils.isEmpty(name)) {
                                // Splits at the last dot; a name without one keeps its whole text
                                // as the base and gets no extension.
                                int dot = name.lastIndexOf(".");
                                String nameStr = dot < 0 ? name : name.substring(0, dot);
                                String endStr = dot < 0 ? "" : name.substring(dot, name.length());
                                StringBuilder sb = new StringBuilder(128);
                                //1-9
                                sb.append(nameStr).append("_" + (int) ((Math.random() * 9 + 1) * 100000)).append(endStr);
                                item.name = sb.toString();
                            }
                        }

                        // Checks only this section's count, taken before adding; the shared picker
                        // limit is what bounds the combined total.
                        if (showContractImageList.size() <= 15) {
                            // The grid shows the new items right away, while the select list gets
                            // each one only after it compresses.
                            showContractImageList.addAll(images);
                            imageContractPickerAdapter.setImages(showContractImageList);
                            compressImage(images, imageType); //图片压缩
                        }
                        // Shrinks every grid's capacity once the combined total reaches 15.
                        updateImageList();
                    }
                } else { //单图裁剪
                    // Any exception here, for example from a null or empty result list, is logged
                    // under an empty tag and the rest of the step is skipped.
                    try {
                        ImageItem picked = images.get(0);
                        String path = picked.path;
                        String name = "";
                        // The prefix follows the radio choice: a path ending "/a.jpg" gives
                        // "signedContract_a.jpg" for type 0 and "draftSignedContract_a.jpg"
                        // otherwise.
                        if (signContractType == 0) {
                            name = "signedContract_" + path.substring(path.lastIndexOf("/") + 1, path.length());
                        } else {
                            name = "draftSignedContract_" + path.substring(path.lastIndexOf("/") + 1, path.length());
                        }
                        picked.name = name;
                        showContractImageList.add(picked);
                        imageContractPickerAdapter.setImages(showContractImageList);
                        compressImage(images, imageType); //图片压缩
                    } catch (Exception e) {
                        Log.d("", e.toString());
                    }
                }
            } else if (data != null && requestCode == REQUEST_PAYMENT_CODE_SELECT) {
                // Recorded before compression so the callbacks put items into the payment select
                // list.
                imageType = 1;
                String photo = data.getExtras().getString("extra_image_items");
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (!TextUtils.isEmpty(photo)) {//多图编辑
                    if (!CollectionUtils.isNullList(images)) {
                        //图片名称处理
                        for (ImageItem item : images) {
                            String name = item.name;
                            if (!TextUtils.isEmpty(name)) {
                                int dot = name.lastIndexOf(".");
                                String nameStr = dot < 0 ? name : name.substring(0, dot);
                                String endStr = dot < 0 ? "" : name.substring(dot, name.length());
                                StringBuilder sb = new StringBuilder(128);
                                //1-9
                                sb.append("initialPayment_").append(nameStr).append("_" + (int) ((Math.random() * 9 + 1) * 100000)).append(endStr);
                                item.name = sb.toString();
                            }
                        }

                        if (showPaymentImageList.size() <= 15) {
                            showPaymentImageList.addAll(images);
                            imagePaymentPickerAdapter.setImages(showPaymentImageList);
                            compressImage(images, imageType); //图片压缩
                        }
                        updateImageList();
                    }
                } else { //单图裁剪
                    try {
                        ImageItem picked = images.get(0);
                        String path = picked.path;
                        // Name is the prefix plus the file name after the last slash in the path.
                        String name = "initialPayment_" + path.substring(path.lastIndexOf("/") + 1, path.length());
                        picked.name = name;
                        showPaymentImageList.add(picked);
                        imagePaymentPickerAdapter.setImages(showPaymentImageList);
                        compressImage(images, imageType); //图片压缩
                    } catch (Exception e) {
                        Log.d("", e.toString());
                    }
                }
            } else if (data != null && requestCode == REQUEST_SPECIAL_CODE_SELECT) {
                // Recorded before compression so the callbacks put items into the special select
                // list.
                imageType = 2;
                String photo = data.getExtras().getString("extra_image_items");
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (!TextUtils.isEmpty(photo)) {//多图编辑
                    if (!CollectionUtils.isNullList(images)) {
                        //图片名称处理
                        for (ImageItem item : images) {
                            String name = item.name;
                            if (!TextUtils.isEmpty(name)) {
                                int dot = name.lastIndexOf(".");
                                String nameStr = dot < 0 ? name : name.substring(0, dot);
                                String endStr = dot < 0 ? "" : name.substring(dot, name.length());
                                StringBuilder sb = new StringBuilder(128);
                                //1-9
                                sb.append("specialApply_").append(nameStr).append("_" + (int) ((Math.random() * 9 + 1) * 100000)).append(endStr);
                                item.name = sb.toString();
                            }
                        }

                        if (showSpecialImageList.size() <= 15) {
                            showSpecialImageList.addAll(images);
                            imageSpecialPickerAdapter.setImages(showSpecialImageList);
                            compressImage(images, imageType); //图片压缩
                        }
                        updateImageList();
                    }
                } else { //单图裁剪
                    try {
                        ImageItem picked = images.get(0);
                        String path = picked.path;
                        // Name is the prefix plus the file name after the last slash in the path.
                        String name = "specialApply_" + path.substring(path.lastIndexOf("/") + 1, path.length());
                        picked.name = name;
                        showSpecialImageList.add(picked);
                        imageSpecialPickerAdapter.setImages(showSpecialImageList);
                        compressImage(images, imageType); //图片压缩
                    } catch (Exception e) {
                        Log.d("", e.toString());
                    }
                }
            }

        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CONTRACT_CODE_PREVIEW) {
                // Preview returns the whole edited list, so both lists are replaced rather than
                // patched, and images deleted in preview leave the select list as well.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                selectContractImageList.clear();
                selectContractImageList.addAll(images);

                showContractImageList.clear();
                showContractImageList.addAll(images);
                imageContractPickerAdapter.setImages(showContractImageList);

                // Capacities are recomputed after replacement, which lets grids grow again after
                // deletions.
                refreshImageList();
            } else if (data != null && requestCode == REQUEST_PAYMENT_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                selectPaymentImageList.clear();
                selectPaymentImageList.addAll(images);

                showPaymentImageList.clear();
                showPaymentImageList.addAll(images);
                imagePaymentPickerAdapter.setImages(showPaymentImageList);

                refreshImageList();
            } else if (data != null && requestCode == REQUEST_SPECIAL_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                selectSpecialImageList.clear();
                selectSpecialImageList.addAll(images);

                showSpecialImageList.clear();
                showSpecialImageList.addAll(images);
                imageSpecialPickerAdapter.setImages(showSpecialImageList);
                refreshImageList();
            }
        }
    }

    /**
     * 显示图片
     */
    private void updateImageList() {
        // Acts only at 15 or more; below that, capacities are left as they are.
        if (showContractImageList.size() + showPaymentImageList.size() + showSpecialImageList.size() >= 15) { //到15图片了
            // At exactly 15 each grid gets 15 minus 15 = 0.
            imageContractPickerAdapter.update(this, imageContractPickerAdapter.getImages(), maxImgCount - (showContractImageList.size() + showPaymentImageList.size() + showSpecialImageList.size()));
            imagePaymentPickerAdapter.update(this, imagePaymentPickerAdapter.getImages(), maxImgCount - (showContractImageList.size() + showPaymentImageList.size() + showSpecialImageList.size()));
            imageSpecialPickerAdapter.update(this, imageSpecialPickerAdapter.getImages(), maxImgCount - (showContractImageList.size() + showPaymentImageList.size() + showSpecialImageList.size()));
        }
    }

    /**
     * 删除图片后更新状态
     */
    private void refreshImageList() {
        // Each grid's cap is 15 minus the other two sections' counts, so it covers its own images
        // plus the free slots; with 4, 3 and 2 shown, the caps are 10, 9 and 8.
        imageContractPickerAdapter.update(this, imageContractPickerAdapter.getImages(), maxImgCount - (showPaymentImageList.size() + showSpecialImageList.size()));
        imagePaymentPickerAdapter.update(this, imagePaymentPickerAdapter.getImages(), maxImgCount - (showContractImageList.size() + showSpecialImageList.size()));
        imageSpecialPickerAdapter.update(this, imageSpecialPickerAdapter.getImages(), maxImgCount - (showContractImageList.size() + showPaymentImageList.size()));
    }

    /*压缩图片*/
    private void compressImage(List<ImageItem> list, int type) {
        // A cancelable waiting dialog covers the compression; the callbacks below dismiss it.
        final NetWaitingDialogFragment waitingDialogFragment = new NetWaitingDialogFragment();
        waitingDialogFragment.setCancelable(true);
        waitingDialogFragment.show(getSupportFragmentManager(), "wait");

        try {
            ArrayList<String> imageList = new ArrayList<String>();
            // Starts one compression per item; results arrive through the listener, so this loop
            // ends before they are counted.
            for (final ImageItem item : list) {
                ImageCompressUtils.from(CustomerAddSignAnnexDataActivity.this).load(item.path)
                        .setSaveFilePath(PictureUtil.getAlbumPath(item.name, this))
                        .execute(new ImageCompressUtils.OnCompressListener() {
                            @Override
                            public void onSuccess(File file) {
                                // Counts successes so the batch can tell when every item is done.
                                imageList.add(file.getAbsolutePath());
                                // The same ImageItem object sits in the show list, so its path
                                // there now points at the compressed file too.
                                item.path = file.getAbsolutePath();
                                if (type == 0 ) {
                                    selectContractImageList.add(item);
                                } else if (type == 1) {
                                    selectPaymentImageList.add(item);
                                } else if (type == 2) {
                                    selectSpecialImageList.add(item);
                                }
                                // The dialog closes when the success count reaches the list size;
                                // for a list of 3, the third success dismisses it.
                                if (imageList.size() == list.size()) { //压缩全部完成

                                    Log.d(TAG, "压缩图片成功");
                                    waitingDialogFragment.dismiss();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d(TAG, "压缩图片失败");
                                waitingDialogFragment.dismiss();
                            }
                        });
            }
        } catch (Exception ex) {
            // A synchronous exception while starting compressions also closes the dialog.
            Log.d(TAG, ex.toString());
            waitingDialogFragment.dismiss();
        }
    }

    @Override
    protected void onLeftTitleClick() {
        // The left title returns the same RESULT_OK data as the finish button, so leaving this way
        // keeps the edits.
        Intent intent = new Intent();
        // The count is the sum of the three show lists, including images still being compressed.
        intent.putExtra("selectedImageCount", showContractImageList.size() + showPaymentImageList.size() + showSpecialImageList.size());
        intent.putExtra("selectContractImageList", selectContractImageList);
        intent.putExtra("selectPaymentImageList", selectPaymentImageList);
        intent.putExtra("selectSpecialImageList", selectSpecialImageList);
        intent.putExtra("showContractImageList", showContractImageList);
        intent.putExtra("showPaymentImageList", showPaymentImageList);
        intent.putExtra("showSpecialImageList", showSpecialImageList);
        // Returns the normalized 0 or 1 from the radio buttons.
        intent.putExtra("signContractType", signContractType);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onRightTitleClick() {
        // Same payload as onLeftTitleClick: every select and show list, their combined count and
        // the contract type.
        Intent intent = new Intent();
        intent.putExtra("selectedImageCount", showContractImageList.size() + showPaymentImageList.size() + showSpecialImageList.size());
        intent.putExtra("selectContractImageList", selectContractImageList);
        intent.putExtra("selectPaymentImageList", selectPaymentImageList);
        intent.putExtra("selectSpecialImageList", selectSpecialImageList);
        intent.putExtra("showContractImageList", showContractImageList);
        intent.putExtra("showPaymentImageList", showPaymentImageList);
        intent.putExtra("showSpecialImageList", showSpecialImageList);
        intent.putExtra("signContractType", signContractType);

        setResult(RESULT_OK, intent);
        finish();
    }
}
