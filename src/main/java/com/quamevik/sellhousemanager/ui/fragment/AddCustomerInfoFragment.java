/*
 * Collects a customer's details for a sales record: name, gender, phones, intention level, source,
 * channel, intended product type, family, overseas flag, notes and up to four photos. Three
 * factories choose the mode through bundle flags: new (optionally from a QR scan), referral
 * (prefilled, all fields) or edit (server copy, product, source and channel hidden). onCreate
 * reads the arguments, fetches the full customer in edit mode and creates the speech recognizer;
 * onViewCreated binds the widgets, prefills them and starts loading product and channel data. The
 * host activity calls checkValidate, then reads getContentValue (JSON) and getCustomerParams (form
 * map), and getUploadImageList for compressed photos produced through onActivityResult and
 * compressImage. Voice dictation appends recognized text to the description, and a layout listener
 * closes the voice panel once the soft keyboard shows.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.CommRecyclerviewAdapter;
import com.quamevik.sellhousemanager.adapter.ImagePickerAdapter;
import com.quamevik.sellhousemanager.adapter.MultiItemTypeAdapter;
import com.quamevik.sellhousemanager.adapter.base.ViewHolder;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.base.BaseFragment;
import com.quamevik.sellhousemanager.bean.ChannelInfo;
import com.quamevik.sellhousemanager.bean.HouseCaseProduct;
import com.quamevik.sellhousemanager.bean.rsp.CustomerAppVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.IflytekJsonParser;
import com.quamevik.sellhousemanager.util.ImageCompressUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.PictureUtil;
import com.quamevik.sellhousemanager.view.ItemSelectedView;
import com.quamevik.sellhousemanager.view.NoScrollListView;
import com.quamevik.sellhousemanager.view.WaveformView;
import com.quamevik.sellhousemanager.widget.AlertDialog;
import com.google.gson.Gson;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

/**
 * Acts as the form behind the host's OnCustomerActivityControl callbacks and as the click listener
 * of the photo grid adapter, so add and preview taps come back into onItemClick.
 */
public class AddCustomerInfoFragment extends BaseFragment implements OnCustomerActivityControl, ImagePickerAdapter.OnRecyclerViewItemClickListener {

    /**
     * Bundle key for the CustomerAppVo parcelable; the other argument keys are written as literals
     * in the factories and read back with the same literals in onCreate.
     */
    private static final String ARG_CUSTOMER = "customer";

    private EditText etName;
    private RadioGroup rgSex;
    private TextView tvPhone;
    private EditText etPhoneNumSecond;
    private EditText et_family_name;
    private EditText etDescription;
    private TextView tvDescriptionNum;
    private ImageButton ibHelp;
    private RadioGroup rgIntention;
    private RadioGroup rgCustomerSource;
    private RadioGroup rg_oversea;
    private LinearLayout llChannel;
    private ItemSelectedView isvChannel;
    private ItemSelectedView isv_intent_product;
    private NoScrollListView productsLv;

    private BaseActivity baseActivity;

    /**
     * Comes from the arguments and is replaced by the server copy in edit mode. checkValidate
     * mutates it and serializes it into content. onViewCreated reads getPhone unconditionally, so
     * it must be non-null by then.
     */
    private CustomerAppVo customerBasic;
    private boolean isIntroduce; // 是否是转介绍
    private boolean isEidt = false; // 是否是编辑

    /**
     * Index into houseCaseProduct.getTypeList(); -1 means nothing picked, which verifyInputValid
     * rejects for new customers before checkValidate and getProductId index with it.
     */
    private int productSelected = -1;
    private List<ChannelInfo> channelInfoList; // 渠道
    private Integer channleId;
    /**
     * Index into houseCaseProduct.getChannelList(), set by the channel dialog; it is only required
     * and read when selectChannelFlag is 2.
     */
    private int channelSelected = -1;
    /**
     * JSON of customerBasic from the last successful checkValidate; null until one succeeds.
     */
    private String content;
    /**
     * Rebuilt on every successful checkValidate and handed out as the same map object by
     * getCustomerParams.
     */
    private HashMap<String, String> params;
    /**
     * Set asynchronously by getCaseDataList; null until the response arrives or when the server
     * returns a non-zero code, so both pickers return early until then.
     */
    private HouseCaseProduct houseCaseProduct;

    private WaveformView waveformView;
    private View layout_voice;
    private TextView tv_voice_input;
    private ScrollView root_scrollview;

    /**
     * A value of 1 prefills the name in onViewCreated and adds scanCutomer and urmuserId to the
     * request params.
     */
    private int scanCutomer; // 判断是否为二维码扫描
    private int urmuserId; // 二维码用户Id
    
    /**
     * Caps the photo grid; onItemClick derives each picker session's limit from it.
     */
    private int maxImgCount = 4;               //图片允许最大选择数
    /**
     * Position value that onItemClick treats as the add-photo tile rather than an existing image.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    private ImagePickerAdapter imagePickerAdapter;

    /**
     * The same list object is given to ImagePickerAdapter and returned by getUploadImageList;
     * compressImage adds items only after their compression succeeds, with path pointing at the
     * compressed file.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    /**
     * Images the grid displays; its size sets how many more images the picker may return.
     */
    private ArrayList<ImageItem> showImageList; //默认集合

    private RecyclerView rvUploadImg;

    private RecyclerView rcvChannel;
    private CommRecyclerviewAdapter<ChannelInfo> commRecyclerviewAdapter;
    private int selectChannelFlag = 0; //渠道标识,1广告渠道
    /**
     * Holds the channelId, not the list position, of the tapped channel chip; 0 means none chosen,
     * and 2 additionally requires a specific channel from the dialog.
     */
    private InputMethodManager inputmanger;

    public AddCustomerInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read here rather than in onViewCreated so the edit-mode fetch below can
        // use the customer id before the view exists.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            customerBasic = getArguments().getParcelable(ARG_CUSTOMER);
            isIntroduce = getArguments().getBoolean("isIntroduce", false);
            isEidt = getArguments().getBoolean("isEidt", false);
            scanCutomer = getArguments().getInt("scanCutomer");
            urmuserId = getArguments().getInt("urmuserId");
        }

        // Edit mode loads the full record because the passed-in object only needs customerId,
        // customerName and phone.
        if (isEidt) {
            final LoadingHelper loadingHelper = new LoadingHelper(getActivity());
            if (!NetUtils.isNetworkAvailable()) {
                loadingHelper.showNetError(R.id.toolbar);
                return;
            }
            // The response may land before or after onViewCreated. If the view already exists the
            // fields are refilled here; otherwise onViewCreated's own initEidtInfo call picks up
            // the server copy assigned to customerBasic.
            HttpService.get("/api/v1/app/customer/getCustomer?customerId=" + customerBasic.getCustomerId(),
                    new NetResponse<CustomerAppVo>() {
                        @Override
                        public void onError(Call call, Exception e) {
                            loadingHelper.showErrorResultCode();
                        }

                        @Override
                        public void onResponse(NetResult<CustomerAppVo> response) {
                            Log.i(TAG, "onResponse: thread=" + Thread.currentThread());
                            // Code 0 means success; any other code shows the loading helper's
                            // error state and leaves the passed-in customer in place.
                            if (response.getCode() == 0) {
                                customerBasic = response.getData();
                                if (getView() != null) {
                                    initEidtInfo(getView());
                                }
                                loadingHelper.closeLoading();
                            } else {
                                loadingHelper.showErrorResultCode();
                            }
                        }
                    });
        }

        // mIat must exist before the voice button's click handler and onDestroy touch it.
        initVocieRecognizer();

        // Both lists are created here because onViewCreated passes selImageList straight into the
        // adapter.
        showImageList = new ArrayList<>();
        selImageList = new ArrayList<>();
    }

    /**
     * @param customerBasic customerBasic需携带其中三个参数：customerId,customerName,phone
     * @return A new instance of fragment AddCustomerInfoFragment.
     */
    public static AddCustomerInfoFragment newInstance(CustomerAppVo customerBasic, int scanCutomer, int urmuserId) {
        // New-customer mode; scanCutomer 1 with urmuserId marks a customer added by scanning a QR
        // code.
        AddCustomerInfoFragment fragment = new AddCustomerInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CUSTOMER, customerBasic);
        args.putInt("scanCutomer", scanCutomer);
        args.putInt("urmuserId", urmuserId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param customerBasic 需携带customerBasic需携带其中三个参数：customerId,customerName,phone
     * @return A new instance of fragment AddCustomerInfoFragment.
     */
    public static AddCustomerInfoFragment newInstanceWithIntroduce(CustomerAppVo customerBasic) {
        // Referral mode: all fields stay visible and initIntoduceInfo prefills them, including
        // source.
        AddCustomerInfoFragment fragment = new AddCustomerInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CUSTOMER, customerBasic);
        args.putBoolean("isIntroduce", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param customerBasic 需携带customerBasic
     * @return A new instance of fragment AddCustomerInfoFragment.
     */
    public static AddCustomerInfoFragment eidtInstance(CustomerAppVo customerBasic) {
        // Edit mode: onCreate refetches the customer, and the product, source and channel inputs
        // are hidden and not validated.
        AddCustomerInfoFragment fragment = new AddCustomerInfoFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CUSTOMER, customerBasic);
        args.putBoolean("isEidt", true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The third argument is false because the fragment manager attaches the view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_add_customer_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Product picker: it does nothing until houseCaseProduct has a non-empty type list, then
        // lists the product names with the current choice preselected and stores the picked index.
        isv_intent_product = (ItemSelectedView) view.findViewById(R.id.isv_intent_product);
        isv_intent_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (houseCaseProduct == null || CollectionUtils.isNullList(houseCaseProduct.getTypeList())) {
                    return;
                }

                final List<String> typeNameList = new ArrayList<>();
                final List<HouseCaseProduct.TypeListBean> typeListBeen = houseCaseProduct.getTypeList();
                if (CollectionUtils.isNullList(typeListBeen)) {
                    return;
                }

                for (HouseCaseProduct.TypeListBean typeList : typeListBeen) {
                    typeNameList.add(typeList.getProductName());
                }
                final String[] productNames = new String[typeNameList.size()];
                typeNameList.toArray(productNames);
                SimpleOptionListDialogFragment fragment = SimpleOptionListDialogFragment.newInstance("意向业态", productNames, productSelected);
                fragment.setSelectedListener(new SimpleOptionListDialogFragment.OnItemSelctedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        productSelected = index;
                        isv_intent_product.setSummary(productNames[productSelected]);
                    }
                });
                fragment.show(getFragmentManager(), "product");
            }
        });

        // Channel picker for the specific-channel row. The guard checks the type list, and an
        // empty channel list still opens an empty dialog and clears the summary.
        isvChannel = (ItemSelectedView) view.findViewById(R.id.isv_channel);
        isvChannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (houseCaseProduct == null || CollectionUtils.isNullList(houseCaseProduct.getTypeList())) {
                    return;
                }
                final List<String> channelNameList = new ArrayList<>();
                final List<HouseCaseProduct.ChannelListBean> channelListBeen = houseCaseProduct.getChannelList();

                if (!CollectionUtils.isNullList(channelListBeen)) {
                    for (HouseCaseProduct.ChannelListBean channelList : channelListBeen) {
                        channelNameList.add(channelList.getChannelName());
                    }
                    final String[] channelNames = new String[channelNameList.size()];
                    channelNameList.toArray(channelNames);
                    SimpleOptionListDialogFragment fragment = SimpleOptionListDialogFragment.newInstance("渠道选择", channelNames, channelSelected);
                    fragment.setSelectedListener(new SimpleOptionListDialogFragment.OnItemSelctedListener() {
                        @Override
                        public void onItemSelected(int index) {
                            channelSelected = index;
                            isvChannel.setSummary(channelNames[channelSelected]);
                        }
                    });
                    fragment.show(getFragmentManager(), "channel");
                } else {
                    // The empty option array leaves nothing to pick, so any index the dialog
                    // reports is stored without a name to show.
                    SimpleOptionListDialogFragment fragment = SimpleOptionListDialogFragment.newInstance("渠道选择", new String[0], 0);
                    fragment.setSelectedListener(new SimpleOptionListDialogFragment.OnItemSelctedListener() {
                        @Override
                        public void onItemSelected(int index) {
                            channelSelected = index;
                            isvChannel.setSummary("");
                        }
                    });
                    fragment.show(getFragmentManager(), "channel");
                }

            }
        });
        tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        etName = (EditText) view.findViewById(R.id.et_name);
        // Only a scanned customer gets the name prefilled here; edit and referral modes fill it in
        // their own init methods.
        if (scanCutomer == 1) {
            etName.setText(customerBasic.getCustomerName());
        }
        etPhoneNumSecond = (EditText) view.findViewById(R.id.et_phone_second);
        et_family_name = (EditText) view.findViewById(R.id.et_family_name);
        etDescription = (EditText) view.findViewById(R.id.ed_description);
        // Lets the multi-line description scroll inside the outer ScrollView instead of growing
        // without bound.
        etDescription.setMovementMethod(new ScrollingMovementMethod());
        tvDescriptionNum = (TextView) view.findViewById(R.id.tv_description_input_num);

        ibHelp = (ImageButton) view.findViewById(R.id.ib_help);
        rgSex = (RadioGroup) view.findViewById(R.id.rg_sex);
        llChannel = (LinearLayout) view.findViewById(R.id.ll_channel);
        rgIntention = (RadioGroup) view.findViewById(R.id.rg_intention);
        rgCustomerSource = (RadioGroup) view.findViewById(R.id.rg_customer_source);
        rg_oversea = (RadioGroup) view.findViewById(R.id.rg_oversea);
        TextView tv_intention = (TextView) view.findViewById(R.id.tv_intention);
        // Appends the gray "( 必选 )" marker to the three section labels that verifyInputValid
        // requires.
        tv_intention.setText(getLabelHint(getString(R.string.label_intention)));
        TextView tv_customer_source = (TextView) view.findViewById(R.id.tv_customer_source);
        tv_customer_source.setText(getLabelHint(getString(R.string.label_customer_source)));
        TextView tv_customer_chanel = (TextView) view.findViewById(R.id.tv_customer_chanel);
        tv_customer_chanel.setText(getLabelHint(getString(R.string.label_channel)));

        etDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Counter only; nothing here stops typing past 200, while printResult warns when
                // dictation would exceed it.
                tvDescriptionNum.setText(text.length() + "/200");
            }
        });

        // Caps the name at 60 weighted units, where each CJK ideograph counts as 2.
        etName.addTextChangedListener(nameTextWatcher);

        ibHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerIntentHelperDialogFragment fragment = new CustomerIntentHelperDialogFragment();
                fragment.show(getFragmentManager(), "help");
            }
        });

        // The phone is display-only here; checkValidate reads it back from this TextView into both
        // outputs.
        tvPhone.setText(customerBasic.getPhone());
        root_scrollview = (ScrollView) view.findViewById(R.id.root_scrollview);
        waveformView = (WaveformView) view.findViewById(R.id.waveform_view);
        layout_voice = view.findViewById(R.id.layout_voice);
        tv_voice_input = (TextView) view.findViewById(R.id.tv_voice_input);
        // Starts dictation only when the recognizer is idle; a non-zero return from startListening
        // is an SDK error code shown as a tip, and success opens the voice panel.
        tv_voice_input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "isListening=" + mIat.isListening());
                if (!mIat.isListening()) {
                    ret = mIat.startListening(mRecognizerListener);
                    if (ret != 0) {
                        showTip("听写失败,错误码：" + ret);
                    } else {
                        showVoiceInput();
                    }
                }
            }
        });

        // The stop button only hides the panel and stops the recognizer, keeping text already
        // appended.
        view.findViewById(R.id.tv_stop_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeVoiceInput();
            }
        });

        // Must run after root_scrollview is found above, because the listener it registers
        // measures that view.
        initInputKeyborad();

        // Prefills from whatever customerBasic holds now; if the edit-mode fetch finishes later,
        // it refills the fields itself.
        if (isEidt) {
            initEidtInfo(view);
        }
        if (isIntroduce) {
            initIntoduceInfo(view);
        }

        // Must run before the channel adapter below is built, since that adapter takes
        // channelInfoList by reference.
        initData();

        // Shares selImageList with the adapter, and maxImgCount caps how many images it shows.
        imagePickerAdapter = new ImagePickerAdapter(getActivity(), selImageList, maxImgCount);
        imagePickerAdapter.setOnItemClickListener(this);

        rvUploadImg = (RecyclerView) view.findViewById(R.id.rv_upload_img);
        // Four columns, so the four allowed photos fit on one row.
        rvUploadImg.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rvUploadImg.setHasFixedSize(true);
        rvUploadImg.setAdapter(imagePickerAdapter);


        rcvChannel = (RecyclerView) view.findViewById(R.id.rcv_channel);
        rcvChannel.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rcvChannel.setHasFixedSize(true);
        // A chip's enabled state stands in for "checked", so the one chip updateList marks checked
        // is drawn differently from the rest.
        commRecyclerviewAdapter = new CommRecyclerviewAdapter<ChannelInfo>(getActivity(), R.layout.item_channel, channelInfoList) {
            @Override
            protected void convert(ViewHolder holder, final ChannelInfo channelInfo, final int position) {
                TextView textView = holder.getView(R.id.tv_channel);
                textView.setText(channelInfoList.get(position).getChannelName());
                if (channelInfoList.get(position).isCheck()) {
                    textView.setEnabled(true);
                } else {
                    textView.setEnabled(false);
                }
            }
        };
        rcvChannel.setAdapter(commRecyclerviewAdapter);
        commRecyclerviewAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Position 1 is the intermediary chip (channelId 2) given the order built in
                // initData. Only that chip shows the specific-channel row, which verifyInputValid
                // then requires.
                if (position == 1) {
                    llChannel.setVisibility(View.VISIBLE);
                } else {
                    llChannel.setVisibility(View.GONE);
                }
                // Stores the id rather than the position: tapping the last chip ("other", position
                // 6) sets the flag to 4.
                selectChannelFlag = channelInfoList.get(position).getChannelId();
                updateList(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
    }

    /**
     * Single-select: marks only the tapped entry checked, clears every other one in place on the
     * shared list, then pushes it to the adapter to redraw.
     */
    private void updateList(int position) {
        List<ChannelInfo> tempChannelList = this.channelInfoList;

        for (int i = 0; i < tempChannelList.size(); i++) {
            if (i == position) {
                tempChannelList.get(i).setCheck(true);
            } else {
                tempChannelList.get(i).setCheck(false);
            }
        }
        List<ChannelInfo> result = tempChannelList;
        commRecyclerviewAdapter.update(result);
    }

    /**
     * 编辑页面初始化
     */
    private void initEidtInfo(View view) {

        if (customerBasic.getCustomerName() != null) {
            etName.setText(customerBasic.getCustomerName());
        }
        // Gender 0 selects male and any other value selects female, the inverse of checkValidate's
        // mapping.
        rgSex.check(customerBasic.getGender() == 0 ? R.id.rb_male : R.id.rb_female);
        etPhoneNumSecond.setText(customerBasic.getPhone2());

        view.findViewById(R.id.layout_customer_chanel).setVisibility(View.GONE);
        view.findViewById(R.id.layout_customer_source).setVisibility(View.GONE);
        isv_intent_product.setVisibility(View.GONE);
        // Intention levels 1 to 4 map to radio children 0 to 3; 0 or less leaves nothing checked,
        // so validation asks for one.
        if (customerBasic.getIntentionLevel() > 0) {
            rgIntention.check(rgIntention.getChildAt(customerBasic.getIntentionLevel() - 1).getId());
        }
        etDescription.setText(customerBasic.getNote());
        et_family_name.setText(customerBasic.getFamilies());
        //首项为“是”：isOversea为1时选中首项，为0时选中第二项
        rg_oversea.check(rg_oversea.getChildAt((customerBasic.getIsOversea() + 1) % 2).getId());
    }

    /**
     * Referral prefill: the same fields as edit mode, but source, channel and product stay visible
     * and source is preselected.
     */
    private void initIntoduceInfo(View view) {
        etName.setText(customerBasic.getCustomerName());
        rgSex.check(customerBasic.getGender() == 0 ? R.id.rb_male : R.id.rb_female);
        etPhoneNumSecond.setText(customerBasic.getPhone2());
        if (customerBasic.getSource() > 0) {
            //来源 1、2、4、7 除以 2 即为来电、来访、中介、其他的下标
            rgCustomerSource.check(rgCustomerSource.getChildAt(Math.min(customerBasic.getSource() / 2, 3)).getId());
        }
        if (customerBasic.getIntentionLevel() > 0) {
            View childAt = rgIntention.getChildAt(customerBasic.getIntentionLevel() - 1);
            // A level above the number of radio children gives null here, and the selection is
            // then skipped.
            if (childAt != null) {
                rgIntention.check(childAt.getId());
            }
        }
        etDescription.setText(customerBasic.getNote());
        et_family_name.setText(customerBasic.getFamilies());
        //首项为“是”：isOversea为1时选中首项，为0时选中第二项
        rg_oversea.check(rg_oversea.getChildAt((customerBasic.getIsOversea() + 1) % 2).getId());
    }

    /**
     * Returns the title followed by "( 必选 )" tinted with font_gray_color; the span covers only the
     * marker, not the title.
     */
    private CharSequence getLabelHint(String title) {
        SpannableString spannableString = new SpannableString("( 必选 )");
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.font_gray_color)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb = new SpannableStringBuilder(title);
        ssb.append(spannableString);
        return ssb;
    }

    private void initData() {
        // Fires the async product and channel request; the fixed chip list below is built
        // immediately, without waiting for it.
        getCaseDataList();

        // Seven fixed channel categories with ids 1 to 7. List order differs from id order:
        // "other" (id 4) is added last, so positions and ids match only for the first two chips.
        ChannelInfo channelAd = new ChannelInfo();
        channelAd.setChannelName(getResources().getString(R.string.label_channel_ad));
        channelAd.setChannelId(1);

        ChannelInfo channelIntermediary = new ChannelInfo();
        channelIntermediary.setChannelName(getResources().getString(R.string.label_channel_intermediary));
        channelIntermediary.setChannelId(2);

        ChannelInfo channelRecommand = new ChannelInfo();
        channelRecommand.setChannelName(getResources().getString(R.string.label_channel_recommand));
        channelRecommand.setChannelId(3);

        ChannelInfo channelOther = new ChannelInfo();
        channelOther.setChannelName(getResources().getString(R.string.label_channel_other));
        channelOther.setChannelId(4);

        ChannelInfo channelCC = new ChannelInfo();
        channelCC.setChannelName(getResources().getString(R.string.label_channel_cc));
        channelCC.setChannelId(5);

        ChannelInfo channelTour = new ChannelInfo();
        channelTour.setChannelName(getResources().getString(R.string.label_channel_tour));
        channelTour.setChannelId(6);

        ChannelInfo channelIntroduction = new ChannelInfo();
        channelIntroduction.setChannelName(getResources().getString(R.string.label_channel_introduction));
        channelIntroduction.setChannelId(7);

        channelInfoList = new ArrayList<>();
        channelInfoList.add(channelAd);
        channelInfoList.add(channelIntermediary);
        channelInfoList.add(channelRecommand);
        channelInfoList.add(channelCC);
        channelInfoList.add(channelTour);
        channelInfoList.add(channelIntroduction);
        channelInfoList.add(channelOther);
    }

    /**
     * 获取产品，渠道列表
     */
    private void getCaseDataList() {

        HttpService.get("/api/v1/app/customer/getCaseDataList", new NetResponse<HouseCaseProduct>() {

            @Override
            public void onError(Call call, Exception e) {
                Log.d("DEBUG", "onError: " + e.toString());
            }

            @Override
            public void onResponse(NetResult<HouseCaseProduct> response) {
                // Code 0 keeps the returned data; any other code clears it and shows the server
                // message.
                if (response.getCode() == 0) {
                    houseCaseProduct = response.getData();
                } else {
                    houseCaseProduct = null;
                    Toast.makeText(getContext(), "获取意向业态 失败：" + response.getMsg(), Toast.LENGTH_SHORT).show();
                }

                // With no product types the form cannot pass validation, so the dialog's only
                // button leaves the screen through onBackPressed.
                if (houseCaseProduct==null ||houseCaseProduct.getTypeList().size() == 0) {
                    AlertDialog alertDialog = new AlertDialog(getActivity());
                    alertDialog.builder()
                            .setMsg("请联系销售经理，添加产品类型")
                            .setPositiveButton("确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    getActivity().onBackPressed();
                                }
                            })
                            .show();
                }
            }
        });

    }


    /**
     * 输入校验
     *
     * @return
     */
    private boolean verifyInputValid() {
        // Checks stop at the first failure, each with its own toast: name, gender and intention,
        // then (new customers only) product, source, channel and the specific channel, then a
        // non-empty description in every mode.
        boolean isValid = true;
        if (TextUtils.isEmpty(etName.getText().toString())) {
            isValid = false;
            Toast.makeText(getActivity(), "请输入姓名", Toast.LENGTH_SHORT).show();
        } else if (rgSex.getCheckedRadioButtonId() == -1) {
            isValid = false;
            Toast.makeText(getActivity(), "请选择性别", Toast.LENGTH_SHORT).show();
        } else if (rgIntention.getCheckedRadioButtonId() == -1) {
            isValid = false;
            Toast.makeText(getActivity(), "请选择客户意向", Toast.LENGTH_SHORT).show();
        } else {
            // 编辑界面不用校验意向业态和客户渠道
            if (!isEidt) {

                // The product, source and channel checks return early so only one toast shows; the
                // description check below is reached only if they all pass.
                if (productSelected < 0) {
                    isValid = false;
                    Toast.makeText(getActivity(), "请选择意向业态", Toast.LENGTH_SHORT).show();
                    return isValid;
                }

                if (rgCustomerSource.getCheckedRadioButtonId() == -1) {
                    isValid = false;
                    Toast.makeText(getActivity(), "请选择客户来源", Toast.LENGTH_SHORT).show();
                    return isValid;
                }
                if (selectChannelFlag == 0) {
                    isValid = false;
                    Toast.makeText(getActivity(), "请选择客户渠道", Toast.LENGTH_SHORT).show();
                    return isValid;
                }
                // Flag 2 is the intermediary chip, whose visible row needs a concrete channel from
                // the dialog; checkValidate indexes the channel list with channelSelected in that
                // case.
                if (selectChannelFlag == 2 && channelSelected < 0) {
                    isValid = false;
                    Toast.makeText(getActivity(), "请选择渠道", Toast.LENGTH_SHORT).show();
                    return isValid;
                }
            }
            if (TextUtils.isEmpty(etDescription.getText().toString())) {
                isValid = false;
                Toast.makeText(getActivity(), "请输入客户描述", Toast.LENGTH_SHORT).show();
            }
        }

        return isValid;
    }

    @Override
    public void onDestroyView() {
        // Clears the host title bar's right text and click listener when the view goes away.
        if (baseActivity != null) {
            baseActivity.setRightTilteText("");
            baseActivity.setTitleBarClickListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a BaseActivity host is kept; other hosts leave baseActivity null, and onDestroyView
        // then skips the title bar reset.
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        baseActivity = null;
    }


    /**
     * When text exceeds 60 units, the watcher keeps the text before and after the edit and re-adds
     * the inserted characters one at a time while the total fits. Example: 58 units present, "ab中"
     * pasted at the end: a gives 59, b gives 60, 中 would make 62, so a toast shows and 中 is
     * dropped. setText re-enters this watcher, but the text is then within 60 and nothing more
     * happens.
     */
    private TextWatcher nameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            if (getStringLength(text.toString()) > 60) {
                int lenght = getStringLength(text.toString()) - 60;
                if (lenght > 0) {
                    String s1 = text.subSequence(0, start).toString();
                    int s1Len = getStringLength(s1);
                    String s2 = text.subSequence(start + count, text.length()).toString();
                    int s2Len = getStringLength(s2);
                    StringBuilder sb = new StringBuilder(s1);
                    int cusor = start;
                    for (int i = start; i < start + count; i++) {
                        int plus = 1;
                        if (checkIsZhongWen(text.subSequence(i, i + 1).toString())) {
                            plus = 2;
                        }
                        cusor = i;
                        if (s1Len + s2Len + plus <= 60) {
                            sb.append(text.subSequence(i, i + 1));
                            s1Len += plus;
                        } else {
                            Toast.makeText(getActivity(), "已达到可输入文字的最大长度", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    sb.append(s2);
                    etName.setText(sb.toString());
                    Editable etext = etName.getText();
                    // cusor holds the index of the last inserted character examined (the rejected
                    // one when the cap is hit), and the caret is placed there in the rebuilt text.
                    Selection.setSelection(etext, cusor);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Weighted length: 2 per ideograph in U+4E00–U+9FA5, 1 for every other UTF-16 unit, so "张a"
     * gives 3.
     */
    private int getStringLength(String text) {
        int sum = 0;
        for (int i = 0; i < text.length(); i++) {
            if (checkIsZhongWen(text.substring(i, i + 1))) {
                sum += 2;
            } else {
                sum++;
            }
        }
        return sum;
    }

    /**
     * Matches exactly one character in the range U+4E00–U+9FA5; anything longer or outside it
     * returns false. The pattern is recompiled on every call.
     */
    private boolean checkIsZhongWen(String s) {
        String regEx = "[\u4e00-\u9fa5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(s);
        return m.matches();
    }

    @Override
    public boolean checkValidate() {
        if (verifyInputValid()) {
            params = new HashMap<>();

            String customerName = etName.getText().toString();
            String phone = tvPhone.getText().toString();
            String phone2 = etPhoneNumSecond.getText().toString();
            int gender = rgSex.getCheckedRadioButtonId() == R.id.rb_male ? 0 : 1;
            int intentionLevel = 0;
            // Radios A to D map to intention levels 1 to 4, the inverse of the child-index mapping
            // in initEidtInfo.
            switch (rgIntention.getCheckedRadioButtonId()) {
                case R.id.rb_a:
                    intentionLevel = 1;
                    break;
                case R.id.rb_b:
                    intentionLevel = 2;
                    break;
                case R.id.rb_c:
                    intentionLevel = 3;
                    break;
                case R.id.rb_d:
                    intentionLevel = 4;
                    break;
            }
            String note = etDescription.getText().toString();

            customerBasic.setCustomerName(customerName);
            customerBasic.setGender(gender);
            customerBasic.setPhone(phone);
            customerBasic.setPhone2(phone2);
            customerBasic.setIntentionLevel(intentionLevel);
            customerBasic.setNote(note);
            customerBasic.setFamilies(et_family_name.getText().toString());
            customerBasic.setIsOversea(rg_oversea.getCheckedRadioButtonId() == R.id.rb_oversea_yes ? 1 : 0);
            if (!isEidt) {
                int source = 0;
                // Source codes are phone 1, visit 2, intermediary 4, other 7, the values
                // initIntoduceInfo halves back to radio indexes.
                switch (rgCustomerSource.getCheckedRadioButtonId()) {
                    case R.id.rb_s_phone:
                        source = 1;
                        break;
                    case R.id.rb_s_people:
                        source = 2;
                        break;
                    case R.id.rb_s_intermediary:
                        source = 4;
                        break;
                    case R.id.rb_s_other:
                        source = 7;
                        break;
                }

                // Safe to index here only because verifyInputValid already required
                // productSelected ≥ 0, which a choice from a loaded type list guarantees in
                // non-edit mode.
                customerBasic.setIntentionProduct(houseCaseProduct.getTypeList().get(productSelected).getProductId());
                customerBasic.setChannelFlag(selectChannelFlag);
                customerBasic.setSource(source);
                if (selectChannelFlag == 2) {
                    customerBasic.setChannelId(houseCaseProduct.getChannelList().get(channelSelected).getChannelId());
                }
                params.put("intentionProduct", "" + houseCaseProduct.getTypeList().get(productSelected).getProductId());
                params.put("channelFlag", "" + selectChannelFlag);
                params.put("source", "" + source);
            }
            // A scanned customer sends both scan fields, and everyone else sends scanCutomer 0
            // without urmuserId.
            if (scanCutomer == 1) {

                params.put("scanCutomer", "" + scanCutomer);
                params.put("urmuserId", "" + urmuserId);
            } else {
                params.put("scanCutomer", "0");
            }
            // content is serialized from customerBasic after every setter above, so it carries the
            // same values as the params map built below.
            Gson gson = new Gson();
            content = gson.toJson(customerBasic);


            // customerId goes into params only when non-zero, so new customers are sent without
            // one.
            if (customerBasic != null && customerBasic.getCustomerId() != 0) {

                params.put("customerId", "" + customerBasic.getCustomerId());
            }
            params.put("customerName", customerName);
            params.put("gender", "" + gender);
            params.put("phone", phone);
            params.put("phone2", phone2);
            params.put("intentionLevel", "" + intentionLevel);
            params.put("note", note);
            params.put("families", et_family_name.getText().toString());
            params.put("isOversea", String.valueOf(rg_oversea.getCheckedRadioButtonId() == R.id.rb_oversea_yes ? 1 : 0));
            // In edit mode selectChannelFlag stays 0 because the channel chips are hidden, so
            // channelId is never added there.
            if (selectChannelFlag == 2) {
                params.put("channelId", "" + houseCaseProduct.getChannelList().get(channelSelected).getChannelId());
            }
            return true;
        }
        return false;
    }

    @Override
    public String getContentValue() {
        // Null until checkValidate succeeds; after that, the JSON from the latest successful call.
        return content;
    }

    /**
     * 获取客户参数
     *
     * @return
     */
    public HashMap<String, String> getCustomerParams() {
        return params;
    }

    /**
     * 获取图片路径
     *
     * @return
     */
    public List<ImageItem> getUploadImageList() {
        // Returns the live list, holding only images whose compression has succeeded so far.
        return selImageList;
    }

    /**
     * 清除资源图片
     */
    public void cleanUploadImageData() {
        // Clears both lists in place without replacing them, so the adapter keeps holding the same
        // selImageList object.
        if (selImageList != null) {
            selImageList.clear();
        }

        if (showImageList != null) {
            showImageList.clear();
        }
    }

    /**
     * 获取意向产品Id
     *
     * @return
     */
    public int getProductId() {
        // Requires loaded product data and productSelected ≥ 0; the same lookup checkValidate uses
        // for intentionProduct.
        return houseCaseProduct.getTypeList().get(productSelected).getProductId();
    }

    //捕获声音部分-----------------------------------------------------------------------------------------------

    private static final String TAG = "AddCustomerInfoFragment";
    /**
     * Last return code from startListening; 0 means listening started.
     */
    private int ret = 0; // 函数调用返回值
    private SpeechRecognizer mIat;
    private Toast mToast;


    private void initVocieRecognizer() {

        // A single Toast reused by showTip, so a new tip replaces the current text instead of
        // queuing another toast.
        mToast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);

        // 初始化识别无UI识别对象
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        SpeechUtility.createUtility(getActivity(), "appid=YOUR_IFLYTEK_APPID");
        // Creates the recognizer without a built-in UI; results and volume arrive through
        // mRecognizerListener, and the panel is drawn by this fragment.
        mIat = SpeechRecognizer.createRecognizer(getActivity(), mInitListener);

        //设置录音后5000ms静音爵停止录音
        mIat.setParameter("vad_bos", "5000");
        //设置说话后静音10000ms结束录音
        mIat.setParameter("vad_eos", "10000");
    }

    /**
     * 初始化监听。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            // A non-zero init code is reported as a tip only; mIat is still kept and used
            // afterwards.
            if (code != 0) {
                showTip("初始化失败，错误码：" + code);
            }
        }
    };

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
        }

        @Override
        public void onError(SpeechError error) {
            showTip(error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            ret = mIat.startListening(mRecognizerListener);
            if (ret != 0) {
                showTip("听写失败,错误码：" + ret);
            }
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Log.d(TAG, results.getResultString());

            printResult(results);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.d(TAG, "返回音频数据：volume=" + volume + "  data=" + data.length);
            // Scales the SDK volume down by 20 for the waveform; a volume of 10 draws an amplitude
            // of 0.5.
            waveformView.updateAmplitude(volume * 1.0f / 20);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted rather than run directly so the scroll happens after layout has measured the
            // newly visible voice panel.
            root_scrollview.fullScroll(ScrollView.FOCUS_DOWN);
        }
    };

    private boolean isShowKeyboard; //软键盘是否展开
    private int statusBarHeight; //状态栏高度
    private int keyboardHeight; //键盘高度
    /**
     * Infers keyboard state from the gap between the root view height and the visible window
     * frame. Example: root 1920, status bar 60; with no keyboard the frame spans 60–1920, giving a
     * gap of 60, so it counts as hidden. An 800 px keyboard moves the bottom to 1120, giving a gap
     * of 860 > 60, so it counts as shown and 800 is recorded as keyboardHeight.
     */
    private void initInputKeyborad(){
        statusBarHeight = getStatusBarHeight(getActivity().getApplicationContext());// 获到状态栏高度

        // 注册一个监听器
        root_scrollview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // 当布局状态发展变化时，View树中的视图的可视状态也有可能发生变化，获取当前界面可视部分
                root_scrollview.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = root_scrollview.getRootView().getHeight();

                //屏幕高度与可视区域高度之差，键盘弹出时大于状态栏高度
                int heightDifference = screenHeight - (r.bottom - r.top);
                // keyboardHeight is captured only the first time a gap exceeds the status bar and
                // is never updated later.
                if (keyboardHeight == 0 && heightDifference > statusBarHeight) {
                    keyboardHeight = heightDifference - statusBarHeight;
                }

                // isShowKeyboard makes each state change act once: closeVoiceInput runs on the
                // hidden-to-shown transition, not on every layout pass.
                if (isShowKeyboard) { // 如果软键盘是弹出的状态，并且heightDifference小于等于状态栏高度，说明这时软键盘已经收起
                    if (heightDifference <= statusBarHeight) {
                        isShowKeyboard = false;
                        Log.d(TAG, "onGlobalLayout() called 键盘已经收起");
                    }

                } else {    // 如果软键盘是收起的状态，并且heightDifference大于状态栏高度，说明这时软键盘已经弹出
                    if (heightDifference > statusBarHeight) {
                        isShowKeyboard = true;
                        Log.d(TAG, "onGlobalLayout() called 键盘已经弹出");

                        // The keyboard and the voice panel never stay open together; typing closes
                        // dictation.
                        closeVoiceInput(); //如果键盘弹起，关闭语音输入窗口
                    }
                }
            }
        });
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the internal status_bar_height dimension id by reflection, then resolves it to
        // pixels. Any failure returns 0, and then any positive gap in onGlobalLayout counts as the
        // keyboard being shown.
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    private void showTip(final String str) {
        // Reuses mToast so rapid recognizer errors update one toast.
        mToast.setText(str);
        mToast.show();
    }


    private void printResult(RecognizerResult results) {
        // Turns the recognizer's JSON result into plain text with IflytekJsonParser before
        // appending it.
        String text = IflytekJsonParser.parseIatResult(results.getResultString());

        Log.d(TAG, "printResult() text = [" + text + "]");
        // Crossing 200 characters only shows a tip; the text is still appended below.
        if (etDescription.getText().length() + text.length() > 200) {
            showTip("输入的内容超出限制长度");
        }
        etDescription.setText(etDescription.getText() + text);
        // Moves the caret to the end so later typing continues after the dictated text.
        etDescription.setSelection(etDescription.getText().length());
    }

    private void showVoiceInput() {
        // The InputMethodManager is fetched lazily on first use and then cached.
        if (inputmanger == null) {
            inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // The keyboard is hidden first because the layout listener closes the voice panel whenever
        // the keyboard is showing.
        inputmanger.hideSoftInputFromWindow(tv_voice_input.getWindowToken(), 0); // 强制隐藏键盘
        layout_voice.setVisibility(View.VISIBLE);
        root_scrollview.post(scrollRunnable);

        // The click handler has already called startListening once successfully before this method
        // runs; this is a second call.
        mIat.startListening(mRecognizerListener);
    }

    private void closeVoiceInput() {
        // Called both from the stop button and whenever the keyboard appears, so it runs whether
        // or not the recognizer is listening.
        layout_voice.setVisibility(View.GONE);
        mIat.stopListening();
        mIat.cancel();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and cancels any session before destroy releases the recognizer; mIat is not used
        // after this.
        mIat.stopListening();
        mIat.cancel();
        mIat.destroy();
    }


    @Override
    public void onItemClick(View view, int position) {
        switch (position) {
            case IMAGE_ITEM_ADD:
                //打开选择,本次允许选择的数量
                ImagePicker.getInstance().setSelectLimit(maxImgCount - showImageList.size());
                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            default:
                Intent intentPreview = new Intent(getActivity(), ImagePreviewDelActivity.class);
                // Preview gets the adapter's current images and the tapped index; deletions made
                // there return through RESULT_CODE_BACK.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (ArrayList<ImageItem>) imagePickerAdapter.getImages());
                intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_ITEMS comes back from the picker, RESULT_CODE_BACK from the preview screen;
        // other result codes are ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                String photo = data.getExtras().getString(ImagePicker.EXTRA_IMAGE_ITEMS);
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // A non-empty EXTRA_IMAGE_ITEMS string selects the multi-image path with renaming;
                // otherwise only the first returned item is taken and named from its path.
                if (!TextUtils.isEmpty(photo)) {
                    if (CollectionUtils.isNullList(images)) return;
                    for (ImageItem imageItem : images) {
                        String name = imageItem.name;
                        if (!TextUtils.isEmpty(name)) {
                            int dot = name.lastIndexOf(".");
                            String temp = dot < 0 ? name : name.substring(0, dot);
                            String suffix = dot < 0 ? "" : name.substring(dot, name.length());
                            StringBuilder builder = new StringBuilder(128);
                            // 文件名后追加随机数，避免重名
                            builder.append(temp).append("_" + (int) ((Math.random() * 9 + 1) * 100000)).append(suffix);
                            imageItem.name = builder.toString();
                        }
                    }
                    // Checks the count before adding; the picker limit set in onItemClick is what
                    // keeps the total within maxImgCount.
                    if (showImageList.size() <= maxImgCount) {
                        showImageList.addAll(images);
                        imagePickerAdapter.setImages(showImageList);
                        //添加到压缩集合中且压缩处理
                        compressImage(images);
                    }
                } else {
                    try {
                        ImageItem imageItem = images.get(0);
                        String path = imageItem.path;
                        // Takes the file name after the last "/" of the path; a path without "/"
                        // becomes the whole path.
                        String name = path.substring(path.lastIndexOf("/") + 1, path.length());
                        imageItem.name = name;
                        showImageList.add(imageItem);
                        imagePickerAdapter.setImages(showImageList);
                        //添加到压缩集合且压缩处理
                        compressImage(images);
                    } catch (Exception e) {
                        // Any failure on this path, such as an empty result list, is only logged,
                        // and the grid stays unchanged.
                        Log.d("", e.toString());
                    }
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            // Preview returns the images that remain after deletions, so both lists are rebuilt
            // from them to match the grid.
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                selImageList.clear();
                selImageList.addAll(images);
                showImageList.clear();
                showImageList.addAll(images);
                imagePickerAdapter.setImages(showImageList);
            }
        }
    }

    /**
     * 压缩图片处理，并缓存到指定路径
     *
     * @param imageItems
     */
    private void compressImage(final List<ImageItem> imageItems) {
        try {
            final ArrayList<String> imageList = new ArrayList<>();
            for (final ImageItem imageItem : imageItems) {
                ImageCompressUtils.from(getActivity()).load(imageItem.path)
                        //缓存到相册
                        .setSaveFilePath(PictureUtil.getAlbumPath(imageItem.name, getActivity()))
                        .execute(new ImageCompressUtils.OnCompressListener() {
                            @Override
                            public void onSuccess(final File file) {
                                imageList.add(file.getAbsolutePath());
                                imageItem.path = file.getAbsolutePath();
                                selImageList.add(imageItem);
                                // imageList counts only successes, so the completion log runs once
                                // and only when every image compressed.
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
}
