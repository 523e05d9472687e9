/*
 * Looks up which sales case and agent a customer phone number belongs to, and renders that
 * ownership result. A result arrives in one of two ways. It can come as a parcelable in the
 * launching intent, which initView renders without any network call. Or it comes from
 * getCustomerInfo, which queries the server with the number typed into the search field. Both
 * paths fill the same views through matching switches on the result's type value, 0 to 5. The
 * result is kept in customerEntity, which the button listeners read at click time, and queryType
 * records which network action the retry listener repeats.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.rsp.CustomerAppVo;
import com.quamevik.sellhousemanager.entity.CustomerAscriptionVo;
import com.quamevik.sellhousemanager.entity.CustomerCaseVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.quamevik.sellhousemanager.view.ClearableEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

/**
 * onCreate reads the intent extras first, then wires the retry callback, and only then builds the
 * views, because initView branches on what the extras supplied.
 */
public class CustomerAscriptionQueryActivity extends BaseActivity {

    /**
     * Shows the offline, server-error and no-data states, and calls back into the retry listener
     * set in onCreate.
     */
    private LoadingHelper loadingHelper;
    private ClearableEditText clearableEditText;
    /**
     * Caps input at 11 characters; afterTextChanged applies it whenever the text begins with "1".
     */
    private InputFilter[] inputFilters11 = {new InputFilter.LengthFilter(11)};
    /**
     * Caps input at 12 characters; applied for text starting with "0", any other first character,
     * and empty text.
     */
    private InputFilter[] inputFilters12 = {new InputFilter.LengthFilter(12)};

    private Button btIntroduce;
    private TextView tvTips;
    private TextView tvDesc;
    private TextView tvName;
    private TextView tvType;
    private TextView tvMobileNo;
    private ImageView ivPhoto;
    private LinearLayout llCustomer;
    private ImageView imgState;
    private RecyclerView recyclerView;
    private TextView tv_hint_hository;

    /**
     * Latest ownership result, from the intent or from the last successful query. The click
     * listeners read this field when clicked, not when attached, so they always act on the newest
     * result.
     */
    private CustomerAscriptionVo customerEntity;
    private String name;
    /**
     * Holds the creation date cut to its yyyy-MM-dd form when it parses; otherwise it keeps the
     * raw server value. It is shown in the type 2 and type 3 descriptions.
     */
    private String createDate;
    /**
     * On the intent path this is the entity's phone; each query overwrites it with the search
     * field text, which the type 0 new-customer button then uses.
     */
    private String mobileNo;
    /**
     * Number passed in the intent; it takes priority over the entity phone when prefilling the
     * search field.
     */
    private String bundleMobileNo;
    private String brokerName;
    /**
     * Only forwarded to addNewByIntroduce when a customer is introduced.
     */
    private String openid;
    private MAdapter mAdapter;

    /**
     * 0 until something sets it, 1 after a valid search, 2 once a type 2 result is shown. Only
     * those two spots change it, so after a type 2 result a retry repeats the introduce step until
     * the next valid search sets it back to 1.
     */
    private int queryType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_ascription_query_new);
        setTitle("归属查询");

        // Without extras all three stay null, so initView neither renders a result nor starts a
        // query and only the empty search field is usable.
        if (getIntent().getExtras() != null) {
            customerEntity = (CustomerAscriptionVo) getIntent().getExtras().getParcelable("customerEntity");
            bundleMobileNo = getIntent().getExtras().getString("mobileNo");
            openid = getIntent().getExtras().getString("openid");
        }

        loadingHelper = new LoadingHelper(this);
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                // queryType 0 matches neither case, so a retry before any valid search or type 2
                // result does nothing.
                switch (queryType) {
                    case 1:
                        getCustomerInfo();
                        break;
                    case 2:
                        introduceCustomer(customerEntity);
                        break;
                }

            }
        });

        // Must run after the extras are read, since it branches on customerEntity and
        // bundleMobileNo.
        initView();
    }

    /**
     * Binds the views and, if a result came in the intent, renders it directly. Otherwise, if only
     * a number came in, it prefills the field and queries the server.
     */
    private void initView() {
        clearableEditText = (ClearableEditText) findViewById(R.id.cet_customer);
        // Listeners are attached before the setText calls below, so afterTextChanged also fires
        // for prefilled text and applies the matching length filter.
        ininEvent();

        llCustomer = (LinearLayout) findViewById(R.id.ll_customer);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvMobileNo = (TextView) findViewById(R.id.tv_mobileNo);
        btIntroduce = (Button) findViewById(R.id.bt_introduce);
        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        imgState = (ImageView) findViewById(R.id.img_state);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        tv_hint_hository = (TextView) findView(R.id.tv_hint_hository);
        // The adapter starts with a null array and so shows zero rows until showHistoryList hands
        // it data.
        mAdapter = new MAdapter();
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (customerEntity != null) {
            name = customerEntity.getCustomerName();
            createDate = customerEntity.getCreateDate();
            mobileNo = customerEntity.getPhone();

            // Prefers the number from the intent. It falls back to the entity's phone, which must
            // then be non-null for the length call on the next line.
            if (!TextUtils.isEmpty(bundleMobileNo)) {
                clearableEditText.setText(bundleMobileNo);
                clearableEditText.setSelection(bundleMobileNo.length());
            } else {
                clearableEditText.setText(mobileNo);
                clearableEditText.setSelection(mobileNo.length());
            }

            // Re-formats with the same pattern it parses. Parsing reads only the leading date, so
            // a value with a trailing time of day comes out as just its date part. An unparsable
            // value is left unchanged.
            if (!TextUtils.isEmpty(createDate)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date d = sdf.parse(createDate);
                    createDate = sdf.format(d);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            brokerName = customerEntity.getBrokerName();
            // Source codes 1 to 3 each get a label; any other value hides the label entirely.
            switch (customerEntity.getSource()) {
                case 1:
                    tvType.setText("来电");
                    break;
                case 2:
                    tvType.setText("来人");
                    break;
                case 3:
                    tvType.setText("其他");
                    break;
                default:
                    tvType.setVisibility(View.GONE);
            }

            // Gender 0 and 1 pick an icon, using the "off" variant for type 0 (not found) and the
            // "on" variant otherwise. Other gender values leave the image as it was.
            switch (customerEntity.getGender()) {
                case 0:
                    if (customerEntity.getType() == 0) {
                        ivPhoto.setImageResource(R.mipmap.boy_off);
                    } else {
                        ivPhoto.setImageResource(R.mipmap.boy_on);
                    }
                    break;
                case 1:
                    if (customerEntity.getType() == 0) {
                        ivPhoto.setImageResource(R.mipmap.girl_off);
                    } else {
                        ivPhoto.setImageResource(R.mipmap.girl_on);
                    }
                    break;
            }
            // The history list is hidden by default; only the type 2 branch shows it again.
            recyclerView.setVisibility(View.GONE);
            tv_hint_hository.setVisibility(View.GONE);
            // The type value picks which of six states is shown; comments on each case give its
            // meaning.
            switch (customerEntity.getType()) {
                //原客户不存在本案场
                case 0:
                    tvTips.setText("该客户不存在");
                    tvTips.setTextColor(getResources().getColor(R.color.font_black_color));
                    imgState.setVisibility(View.VISIBLE);
                    imgState.setImageResource(R.mipmap.guishu_error);
                    tvDesc.setVisibility(View.GONE);
                    tvType.setText("");
                    tvName.setText("");
                    tvMobileNo.setText("");
                    btIntroduce.setText("新增客户");
                    btIntroduce.setVisibility(View.VISIBLE);
                    btIntroduce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Records an analytics event before opening the add-customer screen.
                            StatisticsUtil.statisticsEvent(CustomerAscriptionQueryActivity.this,"新建客户","新建客户-跟进提醒-客户列表");
                            CustomerAppVo item = new CustomerAppVo();
                            // Uses the number from the intent, not the entity's phone, as the new
                            // customer's phone.
                            item.setPhone(bundleMobileNo);
                            AddCustomerActivity.addNew(getBaseContext(), item, "新建客户-客户归属查询页");
                        }
                    });
                    break;
                //原客户存在本案场在我名下
                case 1:
                    tvTips.setText("该客户已经在您名下");
                    tvTips.setTextColor(getResources().getColor(R.color.font_black_color));
                    imgState.setVisibility(View.VISIBLE);
                    imgState.setImageResource(R.mipmap.success);
                    tvDesc.setVisibility(View.GONE);
                    tvName.setText(name);
                    // Splits an 11-or-more character number 3-4-rest with two spaces between
                    // groups, e.g. "12345678901" becomes "123  4567  8901". Shorter values leave
                    // the view's text unchanged.
                    if (!TextUtils.isEmpty(mobileNo) && mobileNo.length() >= 11) {
                        String mobile1 = mobileNo.substring(0, 3);
                        String mobile2 = mobileNo.substring(3, 7);
                        String mobile3 = mobileNo.substring(7, mobileNo.length());
                        String phone = mobile1 + "  " + mobile2 + "  " + mobile3;
                        tvMobileNo.setText(phone);
                    }
                    btIntroduce.setVisibility(View.VISIBLE);
                    btIntroduce.setText("查看客户信息");
                    btIntroduce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("customerId", customerEntity.getCustomerId());
                            bundle.putInt("demandId", customerEntity.getCustomerDemandId());
                            // The transaction status string must hold an integer, as parseInt
                            // throws otherwise. A value of 2 opens the detail screen in traded
                            // mode; anything else opens it in untraded mode.
                            bundle.putInt("type", Integer.parseInt(customerEntity.getTransctionStatus()) != 2 ? CustomerDetailActivity.TYPE_NO_TRADE : CustomerDetailActivity.TYPE_HAS_TRADE);
                            showActivity(CustomerDetailActivity.class, bundle);

                        }
                    });
                    break;
                //客户存在，但是不在本案场
                case 2:
                    tvTips.setText("该客户已存在，但不属于该案场");
                    tvTips.setTextColor(getResources().getColor(R.color.font_black_color));
                    tvDesc.setText(createDate + "创建,您可以引入客户");
                    tvDesc.setVisibility(View.VISIBLE);
                    tvName.setText(name);
                    if (!TextUtils.isEmpty(mobileNo) && mobileNo.length() >= 11) {
                        String mobile1 = mobileNo.substring(0, 3);
                        String mobile2 = mobileNo.substring(3, 7);
                        String mobile3 = mobileNo.substring(7, mobileNo.length());
                        String phone = mobile1 + "  " + mobile2 + "  " + mobile3;
                        tvMobileNo.setText(phone);
                    }
                    // Lets a retry after a failure rerun the introduce step rather than the
                    // search.
                    queryType = 2;
                    btIntroduce.setVisibility(View.VISIBLE);
                    btIntroduce.setText("引入客户");
                    btIntroduce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            introduceCustomer(customerEntity);
                        }
                    });
                    // Only this state lists the cases the customer already belongs to.
                    showHistoryList(customerEntity.getCaseVo());
                    break;
                //原客户由本案场其他人跟进
                case 3:
                    tvTips.setText("该客户已经不在您名下");
                    tvTips.setTextColor(getResources().getColor(R.color.font_red_color));
                    tvDesc.setText(createDate + "创建,被业务员" + brokerName + "跟进");
                    tvDesc.setVisibility(View.VISIBLE);
                    tvName.setText(name);
                    if (!TextUtils.isEmpty(mobileNo) && mobileNo.length() >= 11) {
                        String mobile1 = mobileNo.substring(0, 3);
                        String mobile2 = mobileNo.substring(3, 7);
                        String mobile3 = mobileNo.substring(7, mobileNo.length());
                        String phone = mobile1 + "  " + mobile2 + "  " + mobile3;
                        tvMobileNo.setText(phone);
                    }
                    // INVISIBLE rather than GONE keeps the button's space in the layout, so the
                    // card keeps the same height.
                    btIntroduce.setVisibility(View.INVISIBLE);
                    break;
                //客户在本案场的公共池
                case 4:
                    tvTips.setText("该客户已经不在您名下");
                    tvTips.setTextColor(getResources().getColor(R.color.font_red_color));
                    tvDesc.setText("该客户在本案场的公共池，请找专案进行客户分配");
                    tvDesc.setVisibility(View.VISIBLE);
                    tvName.setText(name);
                    if (!TextUtils.isEmpty(mobileNo) && mobileNo.length() >= 11) {
                        String mobile1 = mobileNo.substring(0, 3);
                        String mobile2 = mobileNo.substring(3, 7);
                        String mobile3 = mobileNo.substring(7, mobileNo.length());
                        String phone = mobile1 + "  " + mobile2 + "  " + mobile3;
                        tvMobileNo.setText(phone);
                    }

                    btIntroduce.setVisibility(View.INVISIBLE);
                    break;
                //客户是本案场无效客户
                case 5:
                    tvTips.setText("该客户已经不在您名下");
                    tvTips.setTextColor(getResources().getColor(R.color.font_red_color));
                    tvDesc.setText("该客户是本案无效客户，请找专案进行客户分配");
                    tvDesc.setVisibility(View.VISIBLE);
                    tvName.setText(name);
                    if (!TextUtils.isEmpty(mobileNo) && mobileNo.length() >= 11) {
                        String mobile1 = mobileNo.substring(0, 3);
                        String mobile2 = mobileNo.substring(3, 7);
                        String mobile3 = mobileNo.substring(7, mobileNo.length());
                        String phone = mobile1 + "  " + mobile2 + "  " + mobile3;
                        tvMobileNo.setText(phone);
                    }
                    btIntroduce.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            if (!TextUtils.isEmpty(bundleMobileNo)) {
                clearableEditText.setText(bundleMobileNo);
                clearableEditText.setSelection(bundleMobileNo.length());
                getCustomerInfo();
            }
        }

        // The result container is made visible on every path, even when nothing has been rendered
        // into it.
        llCustomer.setVisibility(View.VISIBLE);
    }

    /**
     * Hands the array to the adapter as-is and forces a full rebind. A null array yields zero rows
     * through getItemCount.
     */
    private void showHistoryList(CustomerCaseVo[] caseVo) {
        recyclerView.setVisibility(View.VISIBLE);
        tv_hint_hository.setVisibility(View.VISIBLE);
        mAdapter.customerCaseVos = caseVo;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Queries ownership for the number currently in the search field and renders the reply.
     * Offline, server-error and non-zero-code replies go to loadingHelper instead of the views.
     */
    private void getCustomerInfo() {
        // Checked before reading the field, so an offline attempt sends nothing and leaves
        // mobileNo unchanged.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
            return;
        }
        // The field text is appended unaltered as the last path segment. Only the search action
        // checks its format; retries and onActivityResult send whatever the field holds.
        mobileNo = clearableEditText.getText().toString();
        String url = "/api/v1/app/customer/ascriptionSearch/" + mobileNo;
        HttpService.get(url, new NetResponse<CustomerAscriptionVo>() {
            @Override
            public void onError(Call call, Exception e) {
                loadingHelper.showServerError();
            }

            @Override
            public void onResponse(NetResult<CustomerAscriptionVo> response) {
                // Code 0 means success; any other code shows the server's message as a no-data
                // state.
                if (response.getCode() == 0) {
                    customerEntity = response.getData();
                    if (customerEntity != null) {
                        name = customerEntity.getCustomerName();
                        createDate = customerEntity.getCreateDate();
                        if (!TextUtils.isEmpty(createDate)) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                Date d = sdf.parse(createDate);
                                createDate = sdf.format(d);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        brokerName = customerEntity.getBrokerName();
                        // Reset before the switch because a previous result may have hidden the
                        // label.
                        tvType.setVisibility(View.VISIBLE);
                        switch (customerEntity.getSource()) {
                            case 1:
                                tvType.setText("来电");
                                break;
                            case 2:
                                tvType.setText("来人");
                                break;
                            case 3:
                                tvType.setText("其他");
                                break;
                            default:
                                tvType.setVisibility(View.GONE);
                        }

                        switch (customerEntity.getGender()) {
                            case 0:
                                if (customerEntity.getType() == 0) {
                                    ivPhoto.setImageResource(R.mipmap.boy_off);
                                } else {
                                    ivPhoto.setImageResource(R.mipmap.boy_on);
                                }
                                break;
                            case 1:
                                if (customerEntity.getType() == 0) {
                                    ivPhoto.setImageResource(R.mipmap.girl_off);
                                } else {
                                    ivPhoto.setImageResource(R.mipmap.girl_on);
                                }
                                break;
                        }
                    }
                    // A success code with no data is shown the same way as a failure code.
                    if (customerEntity == null) {
                        loadingHelper.showNoData(response.getMsg());
                        return;
                    }
                    // Hidden for each new result so a history list from an earlier type 2 reply
                    // does not linger.
                    recyclerView.setVisibility(View.GONE);
                    tv_hint_hository.setVisibility(View.GONE);

                    switch (customerEntity.getType()) {
                        //原客户不存在本案场
                        case 0:
                            tvTips.setText("该客户不存在");
                            tvTips.setTextColor(getResources().getColor(R.color.font_black_color));
                            imgState.setVisibility(View.VISIBLE);
                            imgState.setImageResource(R.mipmap.guishu_error);
                            tvDesc.setVisibility(View.GONE);
                            tvType.setText("");
                            tvName.setText("");
                            tvMobileNo.setText("");
                            btIntroduce.setText("新增客户");
                            btIntroduce.setVisibility(View.VISIBLE);
                            btIntroduce.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CustomerAppVo item = new CustomerAppVo();
                                    // Uses mobileNo, which holds the number that was just queried.
                                    item.setPhone(mobileNo);
                                    AddCustomerActivity.addNew(getBaseContext(), item, "新建客户-客户归属查询页");
                                }
                            });
                            break;
                        //原客户存在本案场在我名下
                        case 1:
                            tvTips.setText("该客户已经在您名下");
                            tvTips.setTextColor(getResources().getColor(R.color.font_black_color));
                            imgState.setVisibility(View.VISIBLE);
                            imgState.setImageResource(R.mipmap.success);
                            tvDesc.setVisibility(View.GONE);
                            tvName.setText(name);
                            // This path formats the entity's phone rather than mobileNo, so the
                            // shown number is the server's copy.
                            if (!TextUtils.isEmpty(customerEntity.getPhone()) && customerEntity.getPhone().length() >= 11) {
                                String mobile1 = customerEntity.getPhone().substring(0, 3);
                                String mobile2 = customerEntity.getPhone().substring(3, 7);
                                String mobile3 = customerEntity.getPhone().substring(7, customerEntity.getPhone().length());
                                String phone = mobile1 + "  " + mobile2 + "  " + mobile3;
                                tvMobileNo.setText(phone);
                            }
                            btIntroduce.setVisibility(View.VISIBLE);
                            btIntroduce.setText("查看客户信息");
                            btIntroduce.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("customerId", customerEntity.getCustomerId());
                                    bundle.putInt("demandId", customerEntity.getCustomerDemandId());
                                    bundle.putInt("type", Integer.parseInt(customerEntity.getTransctionStatus()) != 2 ? CustomerDetailActivity.TYPE_NO_TRADE : CustomerDetailActivity.TYPE_HAS_TRADE);
                                    showActivity(CustomerDetailActivity.class, bundle);

                                }
                            });
                            break;
                        //客户存在，但是不在本案场
                        case 2:
                            tvTips.setText("该客户已存在，但不属于该案场");
                            tvTips.setTextColor(getResources().getColor(R.color.font_black_color));
                            tvDesc.setText(createDate + "创建,您可以引入客户");
                            tvDesc.setVisibility(View.VISIBLE);
                            tvName.setText(name);
                            if (!TextUtils.isEmpty(customerEntity.getPhone()) && customerEntity.getPhone().length() >= 11) {
                                String mobile1 = customerEntity.getPhone().substring(0, 3);
                                String mobile2 = customerEntity.getPhone().substring(3, 7);
                                String mobile3 = customerEntity.getPhone().substring(7, customerEntity.getPhone().length());
                                String phone = mobile1 + "  " + mobile2 + "  " + mobile3;
                                tvMobileNo.setText(phone);
                            }
                            // Lets a retry after a failure rerun the introduce step rather than
                            // the search.
                            queryType = 2;
                            btIntroduce.setVisibility(View.VISIBLE);
                            btIntroduce.setText("引入客户");
                            btIntroduce.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    introduceCustomer(customerEntity);
                                }
                            });
                            // Shows the customer's existing cases for this state only.
                            showHistoryList(customerEntity.getCaseVo());
                            break;
                        //原客户由本案场其他人跟进
                        case 3:
                            tvTips.setText("该客户已经不在您名下");
                            tvTips.setTextColor(getResources().getColor(R.color.font_red_color));
                            tvDesc.setText(createDate + "创建,被业务员" + brokerName + "跟进");
                            tvDesc.setVisibility(View.VISIBLE);
                            tvName.setText(name);
                            if (!TextUtils.isEmpty(customerEntity.getPhone()) && customerEntity.getPhone().length() >= 11) {
                                String mobile1 = customerEntity.getPhone().substring(0, 3);
                                String mobile2 = customerEntity.getPhone().substring(3, 7);
                                String mobile3 = customerEntity.getPhone().substring(7, customerEntity.getPhone().length());
                                String phone = mobile1 + "  " + mobile2 + "  " + mobile3;
                                tvMobileNo.setText(phone);
                            }
                            btIntroduce.setVisibility(View.INVISIBLE);
                            break;
                        //客户在本案场的公共池
                        case 4:
                            tvTips.setText("该客户已经不在您名下");
                            tvTips.setTextColor(getResources().getColor(R.color.font_red_color));
                            tvDesc.setText("该客户在本案场的公共池，请找专案进行客户分配");
                            tvDesc.setVisibility(View.VISIBLE);
                            tvName.setText(name);
                            if (!TextUtils.isEmpty(customerEntity.getPhone()) && customerEntity.getPhone().length() >= 11) {
                                String mobile1 = customerEntity.getPhone().substring(0, 3);
                                String mobile2 = customerEntity.getPhone().substring(3, 7);
                                String mobile3 = customerEntity.getPhone().substring(7, customerEntity.getPhone().length());
                                String phone = mobile1 + "  " + mobile2 + "  " + mobile3;
                                tvMobileNo.setText(phone);
                            }

                            btIntroduce.setVisibility(View.INVISIBLE);
                            break;
                        //客户是本案场无效客户
                        case 5:
                            tvTips.setText("该客户已经不在您名下");
                            tvTips.setTextColor(getResources().getColor(R.color.font_red_color));
                            tvDesc.setText("该客户是本案无效客户，请找专案进行客户分配");
                            tvDesc.setVisibility(View.VISIBLE);
                            tvName.setText(name);
                            if (!TextUtils.isEmpty(customerEntity.getPhone()) && customerEntity.getPhone().length() >= 11) {
                                String mobile1 = customerEntity.getPhone().substring(0, 3);
                                String mobile2 = customerEntity.getPhone().substring(3, 7);
                                String mobile3 = customerEntity.getPhone().substring(7, customerEntity.getPhone().length());
                                String phone = mobile1 + "  " + mobile2 + "  " + mobile3;
                                tvMobileNo.setText(phone);
                            }
                            btIntroduce.setVisibility(View.INVISIBLE);
                            break;
                    }


                    // The loading overlay is closed only after a result has been rendered.
                    loadingHelper.closeLoading();
                    llCustomer.setVisibility(View.VISIBLE);
                } else {
                    // Non-zero codes surface the server message; the earlier result, if any, stays
                    // in customerEntity.
                    loadingHelper.showNoData(response.getMsg());
                }
            }
        });
    }

    /**
     * Starts the introduce flow with a customer carrying only the customer and case ids. The
     * argument must be non-null; the retry path passes customerEntity, which queryType 2
     * guarantees came from a type 2 result.
     */
    private void introduceCustomer(CustomerAscriptionVo customer) {
        CustomerAppVo customerAppVo = new CustomerAppVo();
        customerAppVo.setCustomerId(customer.getCustomerId());
        customerAppVo.setCaseId(customer.getCaseId());
        AddCustomerActivity.addNewByIntroduce(this, customerAppVo, 1, openid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1 is the same value introduceCustomer passes to addNewByIntroduce. Only an OK result
        // triggers a re-query, so the screen shows the customer's updated ownership.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getCustomerInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wires the search action to validation and querying, and adjusts the length cap on every text
     * change.
     */
    private void ininEvent() {
        clearableEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Stays false for every action except search, leaving those to the field's default
                // handling.
                boolean flag_seach = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    flag_seach = true;
                    InputMethodManager imm = (InputMethodManager) clearableEditText.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard before querying so the result area is not covered.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    String curText = clearableEditText.getText().toString();
                    // Accepts "1" followed by exactly 10 more characters, or "0" followed by 10 or
                    // more. With the 12-character cap that means "0" numbers of length 11 or 12;
                    // anything else only shows a hint toast.
                    if ((curText.startsWith("1") && curText.length() == 11)
                            || (curText.startsWith("0") && curText.length() >= 11)) {
                        // Set before querying so a retry after a failure reruns this search.
                        queryType = 1;
                        getCustomerInfo();
                    } else {
                        Toast.makeText(CustomerAscriptionQueryActivity.this, R.string.customer_ascription_hint, Toast.LENGTH_SHORT).show();
                    }
                }
                return flag_seach;
            }
        });

        clearableEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Chooses the cap from the first character: text starting with "1" is limited to
                // 11, and everything else, including an empty field, to 12.
                String curText = clearableEditText.getText().toString();
                if (curText.startsWith("1")) {
                    clearableEditText.setFilters(inputFilters11);
                } else {
                    if (curText.startsWith("0")) {
                        clearableEditText.setFilters(inputFilters12);
                    } else {
                        clearableEditText.setFilters(inputFilters12);
                    }
                }
            }
        });
    }

    /**
     * Caches the title and summary views of one history row.
     */
    private class MVHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_summary;

        public MVHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_summary = (TextView) itemView.findViewById(R.id.tv_summary);
        }
    }

    /**
     * Lists the cases a type 2 customer already belongs to, numbered, each with its follow status
     * text.
     */
    private class MAdapter extends RecyclerView.Adapter<MVHolder> {

        /**
         * Assigned directly by showHistoryList; null means no rows.
         */
        CustomerCaseVo[] customerCaseVos;
        /**
         * Status labels from a string array resource, loaded once and reused by every bind.
         */
        String[] followStatus;

        @Override
        public MVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.
                    from(parent.getContext()).
                    inflate(R.layout.item_ascription_query_history, parent, false);
            // Loaded on the first row creation, which always precedes the first bind that needs
            // it.
            if (followStatus == null) {
                followStatus = parent.getResources().getStringArray(R.array.followStatus);
            }
            return new MVHolder(v);
        }

        @Override
        public void onBindViewHolder(MVHolder holder, int position) {
            CustomerCaseVo item = customerCaseVos[position];
            // Numbering is 1-based, so position 0 shows as "1." before the case name.
            holder.tv_title.setText((position + 1) + "." + item.getCaseName());
            // Statuses above 1 map to index status minus 1, and anything else maps to index 0. So
            // 3 picks index 2, 2 picks index 1, and both 1 and 0 pick index 0.
            holder.tv_summary.setText(followStatus[item.getFollowStatus() > 1 ? item.getFollowStatus() - 1 : 0]);
        }

        @Override
        public int getItemCount() {
            // Logs the row count each time the RecyclerView asks for it.
            Log.d(TAG, "getItemCount() = " + (customerCaseVos == null ? 0 : customerCaseVos.length));
            // A null array counts as empty, so the list renders no rows before any history
            // arrives.
            return customerCaseVos != null ? customerCaseVos.length : 0;
        }
    }
}
