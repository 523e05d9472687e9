/*
 * Screen for renaming the customers on a signed order: it gathers the new customer list and
 * optional attached images, checks them, and posts everything in one multipart request. The list
 * comes in through intent extras. It is then replaced or edited by results from the chooser and
 * editor screens in onActivityResult, and by an in-app broadcast; selectPosition remembers which
 * row an editor was opened for. Picked or captured images go into showSpecialImageList for display
 * at once, while compressImage moves each successfully compressed copy into
 * selectSpecialImageList, which is the list uploaded. Saving runs checkInputInfo, then
 * saveFromData, which finishes with RESULT_OK when the server returns code 0.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.CustomerInfoAdapter;
import com.quamevik.sellhousemanager.adapter.ImagePickerAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.Customer;
import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.ImageCompressUtils;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.PictureUtil;
import com.quamevik.sellhousemanager.widget.DividerItemDecoration;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Relies on CustomerBaseAddActivity for tvCustomer, customerIds, toastMsg, findView, TAG and the
 * title bar hooks, none of which are declared here.
 */
public class CustomerChangeNameActivity extends CustomerBaseAddActivity {

    /**
     * Request codes for startActivityForResult; onActivityResult routes each result by pairing one
     * of these with the returned result code.
     */
    public static final int CREDENTIALSCUSTOMER = 9502;
    public static final int EDITCREDENTIALS = 9011;
    public static final int EDITCREDENTIALSCUSTOMER = 9503;
    private static final int SELECT_CUSTOMER = 17;

    /**
     * Stays -1 when the launching intent has no "demandId" extra; it is sent to the server as the
     * orderSignedId parameter.
     */
    private int demandId = -1;
    private String oldName;
    private CustomerInfoAdapter customerInfoAdapter;
    private ArrayList<Customer> customerList;
    /**
     * Row index of the customer last opened for editing, set in the item click handler and read
     * back when the editor returns; -1 until a row is tapped.
     */
    private int selectPosition = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_change_name);
        // When launched through jump2Me the extras hold only demandId and oldName, so the
        // "customer" list is null and the check below swaps in an empty list.
        if (getIntent().getExtras() != null) {
            customerList = getIntent().getExtras().getParcelableArrayList("customer");
            if (CollectionUtils.isNullList(customerList)) {
                customerList = new ArrayList<>();
            }
        }
        // The order matters: the base views come first, initView needs customerList already set to
        // build its adapter, and cleanCustomer runs last to blank the base customer field.
        initBaseViewAndEvent(0);
        initView();
        ininEvent();
        registerSelectCustomerInfoBroadcastReceiver();
        cleanCustomer();
    }

    // 清空所有已选的客户
    @Override
    protected void cleanCustomer(){
        // Only touches the inherited tvCustomer once the base class has assigned it, clearing both
        // text and hint so no earlier choice shows.
        if(tvCustomer != null){
            tvCustomer.setText("");
            tvCustomer.setHint("");
        }
    }

    @Override
    protected boolean needShowCustomerInfo() {
        return false;
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-activity context; the two
     * extras are read back in initData.
     */
    public static void jump2Me(Context context, int demandId, String oldName) {
        Intent intent = new Intent(context, CustomerChangeNameActivity.class);
        intent.putExtra("demandId", demandId);
        intent.putExtra("oldName", oldName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Upper bound on attached images; the add tile limits each picker session to this value minus
     * the images already shown.
     */
    private int maxImgCount = 15;   //允许选择图片最大数

    /**
     * Position value that the image adapter reports for its add tile, which the click switch in
     * initView tests against.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_SPECIAL_CODE_SELECT = 104; // 选择图片
    public static final int REQUEST_SPECIAL_CODE_PREVIEW = 105;     //预览
    private ImagePickerAdapter imageSpecialPickerAdapter;
    private RecyclerView rvSpecial;
    /**
     * Compressed images that will be uploaded, filled only by compressImage callbacks and by
     * preview results.
     */
    private ArrayList<ImageItem> selectSpecialImageList;
    /**
     * Images shown in the grid, updated right after picking, before compression finishes.
     */
    private ArrayList<ImageItem> showSpecialImageList;
    private SwipeMenuRecyclerView recyclerView;
    private TextView tvAddCustomer;
    private TextView tvCredentialsCustomer;

    /**
     * initData must run first so oldName is set and both image lists exist before the adapter is
     * built on them.
     */
    private void initView() {
        initData();
        setTitle("更名");
        setRightTilteText("保存");
        TextView tv_oldname = findView(R.id.tv_oldname);
        tv_oldname.setText(oldName);
        TextView tv_customer_label = (TextView) findViewById(R.id.tv_customer_label);
        tv_customer_label.setText("更名客户");
        //-------------------------------------- imageSpecialPicker ----------------------------------------------------
        imageSpecialPickerAdapter = new ImagePickerAdapter(this, selectSpecialImageList, maxImgCount);
        imageSpecialPickerAdapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    // Limits this pick to the free slots, for example 15 - 4 shown = 11 more; the
                    // limit is set on the shared ImagePicker instance before the grid activity
                    // opens.
                    case IMAGE_ITEM_ADD:
                        //打开选择,本次允许选择的数量
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - showSpecialImageList.size());
                        Intent intent = new Intent(CustomerChangeNameActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_SPECIAL_CODE_SELECT);
                        break;
                    // Any other position is a real image and opens the preview, which can delete
                    // images and returns the edited list with RESULT_CODE_BACK.
                    default:
                        //点击跳转预览界面，查看大图
                        //打开预览
                        Intent intentPreview = new Intent(CustomerChangeNameActivity.this, ImagePreviewDelActivity.class);
                        intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) imageSpecialPickerAdapter.getImages());
                        intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                        intentPreview.putExtra("extra_type", "特殊申请");
                        startActivityForResult(intentPreview, REQUEST_SPECIAL_CODE_PREVIEW);
                        break;
                }
            }
        });

        rvSpecial = (RecyclerView) findViewById(R.id.rv_special);
        // Lays the images out four per row.
        rvSpecial.setLayoutManager(new GridLayoutManager(this, 4));
        rvSpecial.setHasFixedSize(true);
        rvSpecial.setAdapter(imageSpecialPickerAdapter);
        rvSpecial.setNestedScrollingEnabled(false);

        // ---------------------------------- customerInfoList --------------------------------------
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerView);
        customerInfoAdapter = new CustomerInfoAdapter(this, customerList,recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(customerInfoAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Tapping a row remembers its index and opens an editor chosen by customer type, passing
        // that customer in the bundle.
        customerInfoAdapter.setOnItemClickLitener(new CustomerInfoAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                selectPosition = position;
                Bundle bundle = new Bundle();
                bundle.putParcelable("customer", customerList.get(position));
                // Type 0 customers open the credentials-only editor, whose result fills just
                // credential and address fields; any other type opens the full customer editor.
                if( customerList.get(position).getCustomerType() == 0){
                    IntentUtils.showActivityForResult(CustomerChangeNameActivity.this, EditCredentialsInfoActivity.class, bundle, EDITCREDENTIALS);
                }else{
                    IntentUtils.showActivityForResult(CustomerChangeNameActivity.this, EditCredentialsCustomerActivity.class, bundle, EDITCREDENTIALSCUSTOMER);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                //长按
            }

            @Override
            public void onItemModify(ArrayList<Customer> mCustomerList) {
                // Takes the adapter's list as the activity's own, so later checks and saving see
                // the adapter's changes.
                CustomerChangeNameActivity.this.customerList = mCustomerList;
                customerInfoAdapter.notifyDataSetChanged();
            }
        });

        //添加客户信息
        tvAddCustomer = findView(R.id.tv_add_customer);
        tvCredentialsCustomer = findView(R.id.tv_credentials_customer);
        tvAddCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Hands the current list to the chooser; its SELECT_CUSTOMER result replaces the
                // whole list.
                bundle.putParcelableArrayList("customer", customerList);
                bundle.putInt("type", 0);
                IntentUtils.showActivityForResult(CustomerChangeNameActivity.this, CustomerChooseCusActivity.class, bundle, SELECT_CUSTOMER);
            }
        });

        tvCredentialsCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full editor with no customer, and its CREDENTIALSCUSTOMER result is
                // appended as a new entry.
                IntentUtils.showActivityForResult(CustomerChangeNameActivity.this, EditCredentialsCustomerActivity.class, CREDENTIALSCUSTOMER);
            }
        });

    }

    /**
     * Reads the launch extras and creates both image lists empty; a missing demandId leaves it at
     * -1.
     */
    private void initData() {
        demandId = getIntent().getIntExtra("demandId", -1);
        oldName = getIntent().getStringExtra("oldName");
        selectSpecialImageList = new ArrayList<>();
        showSpecialImageList = new ArrayList<>();
    }

    /**
     * Binds the right title action ("保存") so saving only goes ahead after checkInputInfo passes.
     */
    private void ininEvent() {
        setTitleBarClickListener(new BaseActivity.ITitleBarClickListener() {
            @Override
            public void onRightClick() {

                if (checkInputInfo()) {
                    saveFromData();
                }
            }
        });
    }


    /**
     * 此方法用于校验输入信息的完整性
     */
    private boolean checkInputInfo() {
        boolean canSave = false;

        // An empty list stops the save at once with a prompt to pick a customer.
        if (customerList.size() == 0) {
            toastMsg("请选择客户");
            return canSave;
        }
        // 对客户个人信息校验
        if (!CollectionUtils.isNullList(customerList)) {
            // Only type 0 customers are checked; other types pass with no field checks.
            List<Customer> normalCustomerList = new ArrayList<>();
            if (!CollectionUtils.isNullList(customerList)) {
                for (Customer customer : customerList) {
                    if (customer.getCustomerType() == 0) {
                        normalCustomerList.add(customer);
                    }
                }
            }
            // Example: type 0 customers A with credential number, address and postcode and B with
            // none give isComplete 1 and isSatisfy 1; the first check passes and the second fails
            // because 1 < 2. With no type 0 customers both counts stay 0, so the first check
            // fails.
            int isSatisfy = 0;
            int isComplete = 0;
            for (Customer customer : normalCustomerList) {
                if (!TextUtils.isEmpty(customer.getCredentialNo())) {
                    isSatisfy++;
                }
                if (!TextUtils.isEmpty(customer.getCredentialNo()) && !TextUtils.isEmpty(customer.getAddress()) && !TextUtils.isEmpty(customer.getPostcode())) {
                    isComplete++;
                }
            }
            // At least one type 0 customer must have credential number, address and postcode all
            // set.
            if (isComplete <= 0) {
                toastMsg("请保证至少一个客户的证件，联系地址和邮编信息完整");
                return canSave;
            }
            // Every type 0 customer must have a credential number.
            if (isSatisfy < normalCustomerList.size()) {
                toastMsg("请保证所有客户的证件类型和证件号码完整");
                return canSave;
            }

        }

        canSave = true;
        return canSave;
    }

    /**
     * 此方法用于保存数据
     */
    private void saveFromData() {
        // customerIds comes from the base class and is sent as newIds; an empty value stops the
        // save before any network work.
        if (TextUtils.isEmpty(customerIds)) {
            toastMsg("请选择更名客户");
            return;
        } else {
            // With no network the user only gets a toast and no request is made.
            if (!NetUtils.isNetworkAvailable()) {
                Toast.makeText(this, R.string.label_hint_net_error, Toast.LENGTH_SHORT).show();

            } else {
                // Uploads only selectSpecialImageList, so an image still being compressed or one
                // whose compression failed is left out; files are keyed by path, so a repeated
                // path is sent once.
                HashMap<String, File> fileMap = new HashMap<>();
                if (!CollectionUtils.isNullList(selectSpecialImageList)) {
                    for (int i = 0; i < selectSpecialImageList.size(); i++) {
                        File file = new File(selectSpecialImageList.get(i).path);
                        fileMap.put(selectSpecialImageList.get(i).path, file);
                    }
                }

                HashMap<String, String> params = new HashMap<>();
                params.put("newIds", customerIds);
                // Splits customers by type: 0 goes to customerInfo, 1 to certificateClientInfo,
                // and any other type is sent in neither.
                List<Customer> normalCustomerList = new ArrayList<>();
                List<Customer> certificateCustomerList = new ArrayList<>();
                if (!CollectionUtils.isNullList(customerList)) {
                    for (Customer customer : customerList) {
                        if (customer.getCustomerType() == 0) {
                            normalCustomerList.add(customer);
                        } else if (customer.getCustomerType() == 1) {
                            certificateCustomerList.add(customer);
                        }
                    }
                }
                // Both lists are sent as JSON strings, and demandId as its decimal text.
                params.put("customerInfo", new Gson().toJson(normalCustomerList));
                params.put("certificateClientInfo", new Gson().toJson(certificateCustomerList));
                params.put("orderSignedId", demandId + "");
                // Multipart POST with the shared headers from HttpService, with images under the
                // "imageFiles" field.
                HttpService.buildWithHeader(OkHttpUtils.post().url(HttpUrl.SERVER + "/api/v1/app/orderSigneds/customers")
                        .params(params).files("imageFiles", fileMap))
                        .execute(new NetResponse<Object>() {
                            @Override
                            public void onError(Call call, Exception e) {
                                toastMsg("更名 onError");

                            }

                            @Override
                            public void onResponse(NetResult<Object> response) {
                                // Code 0 means success: the caller gets RESULT_OK and the screen
                                // closes; other codes show the server message and keep the screen
                                // open.
                                if (response.getCode() == 0) {
                                    toastMsg("更名成功");
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    toastMsg("更名失败：" + response.getMsg());
                                }
                            }
                        });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_ITEMS comes from the picker and RESULT_CODE_BACK from the preview; the
        // request-code branches below run only for neither of these.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_SPECIAL_CODE_SELECT) {
                // A non-empty "extra_image_items" string is handled as a gallery pick of one or
                // more images; otherwise the result is taken as a camera shot, and only its first
                // item is used.
                String photo = data.getExtras().getString("extra_image_items");
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (!TextUtils.isEmpty(photo)) {
                    {
                        if (!CollectionUtils.isNullList(images)) {
                            for (ImageItem imageItem : images) {
                                String name = imageItem.name;
                                if (!TextUtils.isEmpty(name)) {
                                    // Renames each image with a prefix and a random six-digit tag,
                                    // since (random*9+1)*100000 truncates to 100000..999999; for
                                    // example "a.jpg" becomes "specialApply_a_123456.jpg" and
                                    // "photo" becomes "specialApply_photo_123456".
                                    int dot = name.lastIndexOf(".");
                                    String temp = dot < 0 ? name : name.substring(0, dot);
                                    String suffix = dot < 0 ? "" : name.substring(dot, name.length());
                                    StringBuilder builder = new StringBuilder(128);
                                    builder.append("specialApply_").append(temp).append("_" + (int) (((Math.random() * 9 + 1) * 100000))).append(suffix);
                                    imageItem.name = builder.toString();
                                }
                            }
                            // The new images are shown straight away, then compressed; only
                            // compressed copies reach selectSpecialImageList.
                            if (showSpecialImageList.size() <= 15) {
                                showSpecialImageList.addAll(images);
                                imageSpecialPickerAdapter.setImages(showSpecialImageList);
                                compressImage(images);
                            }
                        }
                    }
                } else {
                    // Any failure here, such as an empty result list, is caught and logged, and
                    // nothing is added.
                    try {
                    // 拍照完毕回传
                    ImageItem imageItem = images.get(0);
                    String path = imageItem.path;
                    // Takes the name from the last path segment, so "/x/y/p.jpg" becomes
                    // "specialApply_p.jpg".
                    String name = "specialApply_" + path.substring(path.lastIndexOf("/") + 1, path.length());
                    imageItem.name = name;
                    showSpecialImageList.add(imageItem);
                    imageSpecialPickerAdapter.setImages(showSpecialImageList);
                    compressImage(images);
                    } catch (Exception e) {
                        Log.d("",e.toString());
                    }
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_SPECIAL_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                // The preview returns the images that remain after deletions, so both the upload
                // and display lists are replaced with it.
                selectSpecialImageList.clear();
                selectSpecialImageList.addAll(images);

                showSpecialImageList.clear();
                showSpecialImageList.addAll(images);
                imageSpecialPickerAdapter.setImages(showSpecialImageList);

            }
        } else if (requestCode == EDITCREDENTIALS && resultCode == RESULT_OK) {
            // Writes the credential fields back into the row at selectPosition and redraws only
            // that row.
            if (data.getExtras() != null) {
                // 证件信息
                customerList.get(selectPosition).setCredentialNo(data.getExtras().getString("credentialsNo"));
                customerList.get(selectPosition).setCredentialType(data.getExtras().getInt("credentialsType"));
                customerList.get(selectPosition).setAddress(data.getExtras().getString("address"));
                customerList.get(selectPosition).setPostcode(data.getExtras().getString("postCode"));

                customerInfoAdapter.notifyItemChanged(selectPosition);
            }
        } else if (requestCode == EDITCREDENTIALSCUSTOMER && resultCode == RESULT_OK) {
            if (data.getExtras() != null) {
                // 证件信息
                Customer customer = data.getExtras().getParcelable("customer");
                // Copies name, phone, credential, address and postcode from the edited copy into
                // the existing row object instead of replacing it.
                customerList.get(selectPosition).setCustomerName(customer.getCustomerName());
                customerList.get(selectPosition).setPhone(customer.getPhone());
                customerList.get(selectPosition).setCredentialNo(customer.getCredentialNo());
                customerList.get(selectPosition).setCredentialType(customer.getCredentialType());
                customerList.get(selectPosition).setAddress(customer.getAddress());
                customerList.get(selectPosition).setPostcode(customer.getPostcode());
                customerInfoAdapter.notifyItemChanged(selectPosition);
            }
        } else if (requestCode == CREDENTIALSCUSTOMER && resultCode == RESULT_OK) {
            if (data.getExtras() != null) {
                // Appends the new customer, then gives the adapter the full list.
                customerList.add((Customer) data.getExtras().getParcelable("customer"));
                customerInfoAdapter.addCustomerData(customerList);
            }
        } else if (requestCode == SELECT_CUSTOMER && resultCode == RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                // The chooser returns the complete selection, which replaces the list the activity
                // and adapter use.
                customerList = data.getExtras().getParcelableArrayList("customer");
                customerInfoAdapter.updateCustomerData(customerList);
            }
        }

    }

    /**
     * 压缩图片
     */
    private void compressImage(List<ImageItem> imageItems) {
        // Compresses each image to an album path built from its renamed name; on success the
        // item's path is switched to the compressed file and the item joins the upload list.
        try {
            final ArrayList<String> imageList = new ArrayList<String>();
            for (final ImageItem imageItem : imageItems) {
                ImageCompressUtils.from(this).load(imageItem.path).setSaveFilePath(PictureUtil.getAlbumPath(imageItem.name, this)).execute(new ImageCompressUtils.OnCompressListener() {
                    @Override
                    public void onSuccess(File file) {
                        imageList.add(file.getAbsolutePath());
                        imageItem.path = file.getAbsolutePath();
                        selectSpecialImageList.add(imageItem);
                        // Logs once the number of successes equals the number of inputs, so if any
                        // image fails this message never appears.
                        if (imageList.size() == imageItems.size()) {
                            Log.d(TAG, "压缩图片成功");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "压缩图片失败");
                    }
                });
            }
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }


    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Builds one red "删除" item on the right side of each row, 60dp-dimen wide and as tall
            // as the row.
            int width = getResources().getDimensionPixelSize(R.dimen.dimen_60);
            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定数值;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            SwipeMenuItem deleteItem = new SwipeMenuItem(CustomerChangeNameActivity.this)
                    .setBackground(R.color.color_FF3300) // 点击的背景。
                    .setText("删除")
                    .setTextColor(Color.WHITE) // 文字颜色。
                    .setWidth(width) // 宽度。
                    .setHeight(height); // 高度。
            swipeRightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the menu first, then deletes the row through the adapter; the right side
            // holds only the delete item, so direction alone picks the action.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            menuBridge.getPosition();

            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // 这里不判断值了，因为只有这一个
                customerInfoAdapter.deleteCustomerData(adapterPosition);
            }
        }
    };

    private SelectCustomerInfoBroadcastReceiver selectCustomerInfoBroadcastReceiver;
    /**
     * Action of the broadcast that carries a refreshed customer list under the "customer" extra.
     */
    public static final String SELECT_CUSTOMER_SUCCESS_ACTION = "com.quamevik.selectCustomer";

    // 注册客户改版选择新建或选择更新的客户信息广播
    private void registerSelectCustomerInfoBroadcastReceiver() {
        selectCustomerInfoBroadcastReceiver = new SelectCustomerInfoBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SELECT_CUSTOMER_SUCCESS_ACTION);
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps
        // cannot reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(selectCustomerInfoBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(selectCustomerInfoBroadcastReceiver, intentFilter);
        }
    }

    private void unRegisterSelectCustomerInfoBroadcastReceiver() {
        // Guarded so onDestroy does not unregister a receiver that was never created.
        if (selectCustomerInfoBroadcastReceiver != null) {
            unregisterReceiver(selectCustomerInfoBroadcastReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterSelectCustomerInfoBroadcastReceiver();
    }

    private class SelectCustomerInfoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context,
                              Intent intent) {
            if (intent != null) {
                // 拿到数据
                if (intent.getExtras() != null) {
                    // Replaces the whole list with the broadcast's list and pushes it to the
                    // adapter.
                    customerList = intent.getExtras().getParcelableArrayList("customer");
                    customerInfoAdapter.updateCustomerData(customerList);
                }

            }
        }
    }

}
