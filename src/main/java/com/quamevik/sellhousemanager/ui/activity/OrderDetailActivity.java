/*
 * Shows one order's details from the server, for one of three order kinds, and offers the
 * follow-up actions that order allows. A launcher puts the order id and kind, plus optional flags,
 * into the intent. onCreate reads them, picks a layout and calls getDetailInfo, which fetches the
 * detail as the type matching orderType, stores it in orderDetailBaseVo and swaps in the matching
 * fragment. With needHeader set, the init methods read the audit fields to choose the title
 * buttons, the action button label and needReaction. Click handlers branch on orderType again to
 * submit exits, open renaming, or start a new or redone subscription or signing, and results
 * coming back trigger a reload.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.Customer;
import com.quamevik.sellhousemanager.bean.OrderItems;
import com.quamevik.sellhousemanager.bean.rsp.CustomersBean;
import com.quamevik.sellhousemanager.bean.rsp.OrderDetailBaseVo;
import com.quamevik.sellhousemanager.bean.rsp.OrderPledgedDetailBaseVo;
import com.quamevik.sellhousemanager.bean.rsp.OrderSignedDetailBaseVo;
import com.quamevik.sellhousemanager.bean.rsp.OrderSubscriptionDetailBaseVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.fragment.CPledgedInfoFragment;
import com.quamevik.sellhousemanager.ui.fragment.CSingedInfoFragment;
import com.quamevik.sellhousemanager.ui.fragment.CSubscriptionInfoFragment;
import com.quamevik.sellhousemanager.ui.fragment.NetWaitingDialogFragment;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.quamevik.sellhousemanager.widget.AlertDialog;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OrderDetailActivity extends BaseActivity {

    /**
     * Request code used when the rename screen is started; onActivityResult reloads the detail
     * whenever this code comes back, whatever the result code.
     */
    public static final int REQUEST_ORDER_DETAIL = 0x25b3;

    /**
     * Both read from the intent extras; orderType picks the branch in getDetailInfo,
     * onRightTitleClick and the action button listener, and is compared with the three
     * OrderDetailBaseVo order constants.
     */
    private int orderId;
    private int orderType;
    /**
     * Defaults to 0 when the extra is absent; both this and isShowCustomerInfo are only handed on
     * to the signed-order fragment.
     */
    private int tradeType;
    private boolean isShowCustomerInfo;
    /**
     * True only through showWithCustomerInfo; it switches to the layout with the action button and
     * is the only path on which the init methods run.
     */
    private boolean needHeader;
    /**
     * Set only by initPledge and initSubscription; when true the action button redoes the earlier
     * subscription or signing instead of starting a new one.
     */
    private boolean needReaction = false; //是否是重新认购/重新签约(1.认购 2.签约)
    /**
     * Filled only by the signed-order branch of getDetailInfo; the rename flow reads its
     * certificate clients, so it must be loaded before that flow runs.
     */
    private OrderSignedDetailBaseVo orderSignedDetailBaseVo;
    /**
     * Id of the container the detail fragment replaces: base_content by default, content_order
     * when the header layout is used.
     */
    private int layoutId;

    /**
     * Opens the plain detail view; tradeType is absent, so onCreate reads 0, and
     * isShowCustomerInfo falls back to true.
     */
    public static void showOrederInfo(Activity activity, int orderType, int orderId) {
        Intent intent = new Intent(activity,
                OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("orderId", orderId);
        bundle.putInt("orderType", orderType);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    /**
     * Like the first launcher, but passes the trade type and customer-info flag that reach the
     * signed-order fragment; still no header or action button.
     */
    public static void showOrederInfo(Activity activity, int orderType, int orderId, int tradeType, boolean isShowCustomerInfo) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("orderId", orderId);
        bundle.putInt("orderType", orderType);
        bundle.putInt("tradeType", tradeType);
        bundle.putBoolean("isShowCustomerInfo", isShowCustomerInfo);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    /**
     * The only launcher that sets needHeader, so only screens opened this way get the action
     * button and audit-driven title buttons.
     */
    public static void showWithCustomerInfo(Activity activity, int orderType, int orderId) {
        Intent intent = new Intent(activity,
                OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("orderId", orderId);
        bundle.putInt("orderType", orderType);
        bundle.putBoolean("needHeader", true);
        intent.putExtras(bundle);

        activity.startActivity(intent);
    }

    /**
     * Shows loading, network, server and no-data states over the screen; its retry callback
     * re-runs getDetailInfo.
     */
    private LoadingHelper loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the extras are read so that the header branch below can override it.
        layoutId = R.id.base_content;
        loadingHelper = new LoadingHelper(this);
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                getDetailInfo();
            }
        });
        // Without extras nothing is requested and the screen keeps the base layout.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getInt("orderId");
            orderType = bundle.getInt("orderType");
            // needHeader defaults to false and isShowCustomerInfo to true when the extras are
            // missing.
            needHeader = bundle.getBoolean("needHeader", false);
            tradeType = bundle.getInt("tradeType");
            isShowCustomerInfo = bundle.getBoolean("isShowCustomerInfo", true);
            position = bundle.getInt("position");
            orderItems = (OrderItems) bundle.getSerializable("orderItems");
            // btn_action is only found in this branch, and it must be found before getDetailInfo,
            // because the init methods write to it when the response arrives.
            if (needHeader) {
                setContentView(R.layout.layout_order_detail);
                layoutId = R.id.content_order;
                btn_action = (Button) findViewById(R.id.btn_action);
                btn_action.setOnClickListener(onClickListener);
            }
            // Called after the layout is chosen so the request captures the right container id.
            getDetailInfo();
        }
    }

    /**
     * Kept so onActivityResult can hand results to the current signed fragment; null until a
     * signed-order detail has loaded.
     */
    private CSingedInfoFragment cSingedInfoFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first two branches both reload for REQUEST_ORDER_DETAIL, so any return from the
        // rename screen refreshes. The final branch reloads for any other request code that
        // returns RESULT_OK, for example 0x0001 from doSignReAction.
        if (requestCode == REQUEST_ORDER_DETAIL && resultCode == Activity.RESULT_OK) {
            getDetailInfo();
        } else if (requestCode == REQUEST_ORDER_DETAIL) {
            getDetailInfo();
        } else if (requestCode == 0x23b9 && resultCode == Activity.RESULT_OK) {
            // Forwarded only when extras exist; cSingedInfoFragment is only created in the signed
            // branch of getDetailInfo.
            if (data.getExtras() != null) {
                cSingedInfoFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == RESULT_OK) {
            getDetailInfo();
        }
        // Runs after this class's handling, so the base class also sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Without a network connection it shows the network error and returns before any request,
     * leaving the retry callback to try again.
     */
    private void getDetailInfo() {
        if(NetUtils.isNetworkAvailable()) {
            loadingHelper.showLoading(R.id.toolbar);
        } else {
            loadingHelper.showNetError(R.id.m_toolbar);
            return;
        }
        // The same endpoint serves all three kinds; doSubReAction and doSignReAction also call it
        // with type 2 and type 3.
        String url = "/api/v1/app/customer/getOrderDetail?orderType=" +
                orderType + "&orderId=" + orderId;
        // For an orderType matching no case, no request is sent and the loading state shown above
        // stays up.
        switch (orderType) {
            case OrderDetailBaseVo.ORDER_PLEDGED://认筹
                // The container id is copied when the request is sent, so the fragment goes into
                // the container chosen at that moment.
                final int finalLayoutId = layoutId;
                HttpService.get(url, new NetResponse<OrderPledgedDetailBaseVo>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        loadingHelper.showServerError();
                    }

                    @Override
                    public void onResponse(NetResult<OrderPledgedDetailBaseVo> response) {
                        // Code 0 means success; null data shows the no-data state, and any other
                        // code shows the error-code state.
                        if (response.getCode() == 0) {
                            // Stored in the shared field that the action button listener and
                            // checkKeyInfo read.
                            orderDetailBaseVo = response.getData();
                            if (orderDetailBaseVo == null) {
                                loadingHelper.showNoData("暂无数据");
                            } else {
                                // initPledge runs before the fragment swap so the buttons match
                                // this detail when it appears.
                                if (needHeader) {
                                    initPledge(response.getData());
                                }
                                // Replacing under the tag "detail" puts a reload in place of the
                                // previous fragment instead of stacking it;
                                // commitAllowingStateLoss lets a late callback commit after state
                                // is saved.
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(finalLayoutId, !needHeader ?
                                                CPledgedInfoFragment.newInstance(response.getData()) :
                                                CPledgedInfoFragment.newInstanceWithCustomerInfo(response.getData()), "detail")
                                        .commitAllowingStateLoss();
                                // The loading state is closed only on success; the error paths
                                // leave their own state showing.
                                loadingHelper.closeLoading();
                            }
                        } else {
                            loadingHelper.showErrorResultCode();
                        }
                    }
                });
                break;
            case OrderDetailBaseVo.ORDER_SUBSCRIPTION://认购
                final int finalLayoutId1 = layoutId;
                HttpService.get(url, new NetResponse<OrderSubscriptionDetailBaseVo>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        loadingHelper.showServerError();
                    }

                    @Override
                    public void onResponse(NetResult<OrderSubscriptionDetailBaseVo> response) {
                        if (response.getCode() == 0) {
                            orderDetailBaseVo = response.getData();
                            if (orderDetailBaseVo == null) {
                                loadingHelper.showNoData("暂无数据");
                            } else {
                                // Sets the exit title button, the action button label and
                                // needReaction from the subscription's audit fields.
                                if (needHeader) {
                                    initSubscription(response.getData());
                                }
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(finalLayoutId1, !needHeader ?
                                                CSubscriptionInfoFragment.newInstance(response.getData()) :
                                                CSubscriptionInfoFragment.newInstanceWithCustomerInfo(response.getData()), "detail")
                                        .commitAllowingStateLoss();
                                loadingHelper.closeLoading();
                            }
                        } else {
                            loadingHelper.showErrorResultCode();
                        }
                    }
                });
                break;
            case OrderDetailBaseVo.ORDER_SIGNED://网签
                final int finalLayoutId2 = layoutId;
                HttpService.get(url, new NetResponse<OrderSignedDetailBaseVo>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        loadingHelper.showServerError();
                    }

                    @Override
                    public void onResponse(NetResult<OrderSignedDetailBaseVo> response) {
                        if (response.getCode() == 0) {
                            orderDetailBaseVo = response.getData();
                            // Kept under its concrete type as well, because the rename flow needs
                            // getCertificateClients from it.
                            orderSignedDetailBaseVo = response.getData();
                            if (orderDetailBaseVo == null) {
                                loadingHelper.showNoData("暂无数据");
                            } else {
                                if (needHeader) {
                                    initSinged(response.getData());
                                }
                                // Unlike the other two fragments, this one also gets orderId,
                                // tradeType and isShowCustomerInfo, and it is kept for result
                                // forwarding.
                                cSingedInfoFragment = !needHeader ?
                                        CSingedInfoFragment.newInstance(response.getData(), orderId, tradeType, isShowCustomerInfo) :
                                        CSingedInfoFragment.newInstanceWithCustomerInfo(response.getData(), orderId, tradeType, isShowCustomerInfo);
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .replace(finalLayoutId2, cSingedInfoFragment, "detail")
                                        .commitAllowingStateLoss();
                                loadingHelper.closeLoading();
                            }
                        } else {
                            loadingHelper.showErrorResultCode();
                        }
                    }
                });
                break;
        }


    }

    /**
     * The action differs by orderType: a pledged or subscription order asks to confirm and then
     * submits an exit, and a signed order opens the rename screen.
     */
    @Override
    protected void onRightTitleClick() {
        switch (orderType) {
            case OrderDetailBaseVo.ORDER_PLEDGED://认筹--退筹
                new AlertDialog(this).builder()
                        .setTitle("退筹")
                        .setMsg("确定将此订单进行退筹处理？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                // Analytics hook called first in each instrumented click handler,
                                // including the cancel buttons, which do nothing else.
                                VdsAgent.onClick(this, v);
                                StatisticsUtil.statisticsEvent(OrderDetailActivity.this,
                                        "新建认筹", "新建认筹-退筹");
                                // The request body is the JSON object {"orderId": <orderId>}.
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("orderId", orderId);
                                HttpService.put("/api/v1/app/orderPledgeds", jsonObject.toString(), new NetResponse<Object>() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        toastMsg("退筹提交 onError");
                                    }

                                    @Override
                                    public void onResponse(NetResult<Object> response) {
                                        if (response.getCode() == 0) {
                                            toastMsg("退筹提交成功");
                                            // The screen closes only when the server returns code
                                            // 0; failures just show a toast and leave it open.
                                            finish();
                                        } else {
                                            toastMsg("退筹提交失败");
                                        }
                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                            }
                        }).show();
                break;
            // The subscription exit uses a fixed path and sends the order id only in the body.
            case OrderDetailBaseVo.ORDER_SUBSCRIPTION://认购--退房
                new AlertDialog(this).builder()
                        .setTitle("退房")
                        .setMsg("确定将此订单进行退房处理？")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                StatisticsUtil.statisticsEvent(OrderDetailActivity.this,
                                        "新建认购", "新建认购-退房");
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("orderId", orderId);
                                String url = "/api/v1/app/orderSubscriptions/exit";
                                // As with the pledge exit, only code 0 closes the screen.
                                HttpService.put(url, jsonObject.toString(), new NetResponse<String>() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        toastMsg("退房提交 onError");
                                    }

                                    @Override
                                    public void onResponse(NetResult<String> response) {
                                        if (response.getCode() == 0) {
                                            toastMsg("退房提交成功");
                                            finish();
                                        } else {
                                            toastMsg("退房提交失败");
                                        }
                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                            }
                        }).show();
                break;
            case OrderDetailBaseVo.ORDER_SIGNED://网签--更名
                // Reads the shared detail, which exists here because the title buttons are only
                // labelled after a signed detail has loaded.
                ArrayList<CustomersBean> customers = orderDetailBaseVo.getCustomers();
                String names = null;
                // Joins the names with commas and drops the last one, for example customers A and
                // B give "A,B"; an empty or null list leaves names null.
                if (!CollectionUtils.isNullList(customers)) {
                    StringBuilder sb = new StringBuilder();
                    for (CustomersBean customer : customers) {
                        sb.append(customer.getName()).append(",");
                    }
                    sb.deleteCharAt(sb.length() - 1);
                    names = sb.toString();
                }
                Intent intent = new Intent(this, CustomerChangeNameActivity.class);

                // Each customer is copied with only name, credential, address, postcode and id,
                // which is fewer fields than getCustomerList copies.
                ArrayList<Customer> customerList = new ArrayList<>();
                if (customers != null) for (CustomersBean customersBean : customers) {
                    Customer customer = new Customer();
                    customer.setName(customersBean.getName());
                    customer.setCredentialNo(customersBean.getCredentialNo());
                    customer.setCredentialType(customersBean.getCredentialType());
                    customer.setAddress(customersBean.getAddress());
                    customer.setPostcode(customersBean.getPostcode());
                    customer.setCustomerId(customersBean.getId());
                    customerList.add(customer);
                }
                //增加证书客户
                ArrayList<Customer> certificateClients = (ArrayList<Customer>) orderSignedDetailBaseVo.getCertificateClients();
                // Certificate clients come after the regular customers and get customer type 1;
                // they are the same objects held in orderSignedDetailBaseVo, so the stored detail
                // is changed too.
                for (Customer customersBean : certificateClients) {
                    customersBean.setCustomerType(1);
                    customerList.add(customersBean);
                }

                Bundle bundle = new Bundle();
                // The rename screen gets this order id under demandId, the joined names under
                // oldName, and the combined list under customer.
                bundle.putInt("demandId", orderId);
                bundle.putString("oldName", names);
                bundle.putParcelableArrayList("customer", customerList);
                intent.putExtras(bundle);
                // Started with REQUEST_ORDER_DETAIL, so returning from it reloads this detail.
                startActivityForResult(intent, REQUEST_ORDER_DETAIL);
                break;
        }
    }

    @Override
    protected void onRightTitle2Click() {//网签--退房
        // Exit for a signed order; initSinged labels this second title button with the exit text.
        new AlertDialog(this).builder()
                .setTitle("退房")
                .setMsg("确定将此订单进行退房处理？")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        StatisticsUtil.statisticsEvent(OrderDetailActivity.this,
                                "新建签约", "新建签约-退房");
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("orderId", orderId);
                        // The order id goes into the path and is also sent in the body.
                        String url = "/api/v1/app/orderSigneds/" + orderId + "/exit";
                        HttpService.put(url, jsonObject.toString(), new NetResponse<String>() {
                            @Override
                            public void onError(Call call, Exception e) {
                                toastMsg("退房提交 onError");
                            }

                            @Override
                            public void onResponse(NetResult<String> response) {
                                // Same outcome handling as the other exits: code 0 closes the
                                // screen, and anything else leaves it open with a toast.
                                if (response.getCode() == 0) {
                                    toastMsg("退房提交成功");
                                    finish();
                                } else {
                                    toastMsg("退房提交失败");
                                }
                            }
                        });
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                    }
                }).show();
    }

    /**
     * Maps each CustomersBean to a new Customer with id, name, demand id, phone, cruxInfo, channel
     * flag, credential type and number, address and postcode; an empty list gives an empty result.
     * It feeds the new and redone subscription and signing launches.
     */
    private ArrayList<Customer> getCustomerList(List<CustomersBean> customers) {
        ArrayList<Customer> customerList = new ArrayList<>();
        for (CustomersBean customer : customers) {
            Customer temp = new Customer();
            temp.setCustomerId(customer.getId());
            temp.setName(customer.getName());
            temp.setDemandId(customer.getCustomerDemandId());
            temp.setPhone(customer.getPhone());
            temp.setCruxInfo(customer.getCruxInfo());
            temp.setChannelFlag(customer.getChannelFlag());
            temp.setCredentialType(customer.getCredentialType());
            temp.setAddress(customer.getAddress());
            temp.setPostcode(customer.getPostcode());
            temp.setCredentialNo(customer.getCredentialNo());
            customerList.add(temp);
        }
        return customerList;
    }

    /**
     * Same mapping over the detail's customers, with the detail's certificate clients then
     * appended and marked customer type 1; only doSignReAction uses it.
     */
    private ArrayList<Customer> getCustomerList(OrderSignedDetailBaseVo orderSignedDetailBaseVo) {
        ArrayList<Customer> customerList = new ArrayList<>();
        ArrayList<CustomersBean> customers = orderSignedDetailBaseVo.getCustomers();
        for (CustomersBean customer : customers) {
            Customer temp = new Customer();
            temp.setCustomerId(customer.getId());
            temp.setName(customer.getName());
            temp.setDemandId(customer.getCustomerDemandId());
            temp.setPhone(customer.getPhone());
            temp.setCruxInfo(customer.getCruxInfo());
            temp.setChannelFlag(customer.getChannelFlag());
            temp.setCredentialType(customer.getCredentialType());
            temp.setAddress(customer.getAddress());
            temp.setPostcode(customer.getPostcode());
            temp.setCredentialNo(customer.getCredentialNo());
            customerList.add(temp);
        }

        //增加证书客户
        ArrayList<Customer> certificateClients = (ArrayList<Customer>) orderSignedDetailBaseVo.getCertificateClients();
        for (Customer customersBean : certificateClients) {
            customersBean.setCustomerType(1);
            customerList.add(customersBean);
        }
        return customerList;
    }

    //信息是否完善
    private boolean checkKeyInfo() {
        // Returns true as soon as one customer's cruxInfo splits on "/" into exactly two parts
        // that are equal after trimming. For example "3/3" passes, "2/3" fails, and "3" fails with
        // one part. An empty customer list returns false.
        boolean isOk = false;
        ArrayList<CustomersBean> customers = orderDetailBaseVo.getCustomers();
        for (CustomersBean customersBean : customers) {
            String info = customersBean.getCruxInfo();
            //检查条件
            boolean tf;
            if (!TextUtils.isEmpty(info)) {
                // String.split drops trailing empty strings, so "3/" gives one part and fails the
                // length check.
                String[] str = info.split("/");
                tf = str.length == 2 && str[0].trim().equals(str[1].trim());
            } else {
                tf = false;
            }
            if (tf) {
                isOk = true;
                break;
            } else {
                isOk = false;
            }
        }

        return isOk;
    }

    /**
     * Null unless the header layout was set in onCreate.
     */
    private Button btn_action;
    private int position;
    private OrderItems orderItems;
    /**
     * Latest loaded detail, whose concrete type follows orderType; the click handlers cast it back
     * to that type.
     */
    OrderDetailBaseVo orderDetailBaseVo;

    /**
     * Bound only to btn_action; clicks before any detail has loaded are ignored by the null check
     * below.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (orderDetailBaseVo == null) return;
            switch (orderType) {
                case OrderDetailBaseVo.ORDER_PLEDGED://认购
                    //1.先检查信息是否完善
                    if (!checkKeyInfo()) {
                        toastMsg("资料信息未完善，不能发起认购!");
                        return;
                    }
                    //2.再判断是否是重新认购，request and goto activity
                    if (needReaction) {
                        // The cast relies on orderType matching the type fetched in getDetailInfo;
                        // the redo path fetches the earlier subscription by its subId.
                        doSubReAction(((OrderPledgedDetailBaseVo) (orderDetailBaseVo)).getSubId());
                    } else {
                        OrderPledgedDetailBaseVo pledgedDetail = (OrderPledgedDetailBaseVo) orderDetailBaseVo;

                        StatisticsUtil.statisticsEvent(OrderDetailActivity.this,
                                "新建认购", "新建认购-认筹单详情-发起认购");
                        Bundle bundle = new Bundle();
                        // A new subscription gets this order id as PLEDGEDID, the mapped
                        // customers, an event label and the bottom price.
                        bundle.putInt("PLEDGEDID", orderId);
                        ArrayList<Customer> customerList = getCustomerList(orderDetailBaseVo.getCustomers());
                        bundle.putParcelableArrayList("customer", customerList);
                        bundle.putString("event", "新建认购-认筹单详情页");
                        bundle.putDouble("APARTMENT_BOTTOM_PRICE", pledgedDetail.getBottomPrice());

                        IntentUtils.showActivity(OrderDetailActivity.this, CustomerAddSubscriptionActivity.class, bundle);
                    }
                    break;
                case OrderDetailBaseVo.ORDER_SUBSCRIPTION://签约
                    // Logged before the branch, so both a new and a redone signing are counted.
                    StatisticsUtil.statisticsEvent(OrderDetailActivity.this,
                            "新建签约", "新建签约-认购单详情-发起签约");
                    if (needReaction) {
                        doSignReAction(((OrderSubscriptionDetailBaseVo) orderDetailBaseVo).getSignId());
                    } else {

                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(OrderDetailActivity.this, CustomerAddSignActivity.class));
                        OrderSubscriptionDetailBaseVo subscriptionDetailBaseVo = (OrderSubscriptionDetailBaseVo) orderDetailBaseVo;
                        // A new signing gets the final sum, the broker name, this order id as
                        // PLEDGEDID, the apartment fields and the mapped customers.
                        intent.putExtra("subscriptio_final_sum", subscriptionDetailBaseVo.getFinalSum());
                        intent.putExtra("SignedBroker", subscriptionDetailBaseVo.getSignedBrokerName());
                        intent.putExtra("PLEDGEDID", orderId);
                        intent.putExtra("APARTMENT_ID", subscriptionDetailBaseVo.getAptId());
                        intent.putExtra("APARTMENT_NAME", subscriptionDetailBaseVo.getRoom());
                        intent.putExtra("APARTMENT_AREA", subscriptionDetailBaseVo.getArea());
                        intent.putExtra("APARTMENT_SURFACE_PRICE", subscriptionDetailBaseVo.getSurfacePrice());
                        intent.putExtra("APARTMENT_BOTTOM_PRICE", subscriptionDetailBaseVo.getBottomPrice());
                        intent.putExtra("customer", getCustomerList(subscriptionDetailBaseVo.getCustomers()));

                        startActivity(intent);
                    }
                    break;
            }
        }
    };


    private void initPledge(OrderPledgedDetailBaseVo orderPledgedDetailBaseVo) {
        // Only this init method checks btn_action for null; all three run only when needHeader is
        // true, when btn_action is already found.
        if(btn_action != null){
            // 审核状态为2且审核类型不为3时显示退筹和认购按钮
            if (orderPledgedDetailBaseVo.getAuditStatus() == 2 &&
                    orderPledgedDetailBaseVo.getAuditType() != 3) {
                setRightTilteText("退筹", R.drawable.bg_radius_blue_empty_100);
                // 认购审核类型为4且认购审核状态为3时，按钮文字换成重新认购
                needReaction = orderPledgedDetailBaseVo.getSubAuditType() == 4 && orderPledgedDetailBaseVo.getSubAuditStatus() == 3;
                // For example, sub audit type 4 with status 3 shows the redo label, and a click
                // then goes to doSubReAction.
                btn_action.setText(needReaction ? "重新认购" : "发起认购");
                btn_action.setVisibility(View.VISIBLE);
            } else {
                setRightTilteText("");
            }
        }
    }

    /**
     * Only runs on the header layout, so btn_action is used without a null check.
     */
    private void initSubscription(OrderSubscriptionDetailBaseVo orderSubscriptionDetailBaseVo) {
        // 认购审核状态为2且审核类型不为6时显示退房和签约按钮；
        // 签约审核类型为7且签约审核状态为3时，按钮文字换成重新签约
        if (orderSubscriptionDetailBaseVo.getAuditStatus() == 2 && orderSubscriptionDetailBaseVo.getAuditType() != 6) {
            setRightTilteText("退房", R.drawable.bg_radius_blue_empty_100);
            needReaction = orderSubscriptionDetailBaseVo.getSigAuditType() == 7 && orderSubscriptionDetailBaseVo.getSigAuditStatus() == 3;
            btn_action.setVisibility(View.VISIBLE);
            // For example, signing audit type 7 with status 3 shows the redo label, and a click
            // then goes to doSignReAction.
            btn_action.setText(needReaction ? "重新签约" : "发起签约");
        } else {
            setRightTilteText("");
        }
    }

    /**
     * Sets no action button and leaves needReaction untouched; for signed orders only the rename
     * and exit title texts change.
     */
    private void initSinged(OrderSignedDetailBaseVo orderSignedDetailBaseVo) {
        // 签约审核状态为2且审核类型不为9时显示更名和退房
        if (orderSignedDetailBaseVo.getAuditStatus() == 2 && orderSignedDetailBaseVo.getAuditType() != 9) {
            setRightTilteText("更名", R.drawable.bg_radius_blue_empty_100);
            setRightTilte2Text("退房", R.drawable.bg_radius_blue_empty_100);
        } else {
            setRightTilteText("");
            setRightTilte2Text("");
        }
    }


    //重新认购 (subDemandId认购单id)
    private void doSubReAction(int subDemandId) {
        // Offline, only a toast is shown and nothing is requested. Otherwise a wait dialog covers
        // the request for order subDemandId as order type 2, parsed as a subscription detail.
        if (!NetUtils.isNetworkAvailable()) {
            toastMsg("网络异常，请稍后再试");
            return;
        }
        final NetWaitingDialogFragment waitingDialogFragment = new NetWaitingDialogFragment();
        waitingDialogFragment.show(getSupportFragmentManager(), "wait");

        String url = "/api/v1/app/customer/getOrderDetail?orderType=2&orderId=" + subDemandId;
        HttpService.get(url, new NetResponse<OrderSubscriptionDetailBaseVo>() {
            @Override
            public void onError(Call call, Exception e) {
                // The wait dialog is dismissed in both callbacks before anything else happens.
                waitingDialogFragment.dismiss();
                toastMsg("获取认购数据 onError");
            }

            @Override
            public void onResponse(NetResult<OrderSubscriptionDetailBaseVo> response) {
                waitingDialogFragment.dismiss();
                if (response.getCode() == 0) {
                    // This local shadows the shared field, so the screen's stored pledged detail
                    // is left as it was.
                    OrderSubscriptionDetailBaseVo orderDetailBaseVo = response.getData();
                    if (orderDetailBaseVo == null) {
                        toastMsg("暂无数据");
                    } else {
                        //传递重新认购单参数 KEY_OLD_DATA
                        Bundle bundle = new Bundle();
                        // Marks the launch as a redo and passes the old subscription. PLEDGEDID
                        // carries that subscription's own order id, not this screen's, along with
                        // its customers, bottom price and both contract image lists.
                        bundle.putBoolean("KEY_IS_RE_ACTION", true);
                        bundle.putParcelable("KEY_OLD_DATA", orderDetailBaseVo);

                        bundle.putInt("PLEDGEDID", orderDetailBaseVo.getOrderId());
                        bundle.putParcelableArrayList("customer", getCustomerList(orderDetailBaseVo.getCustomers()));
                        bundle.putDouble("APARTMENT_BOTTOM_PRICE", orderDetailBaseVo.getBottomPrice());
                        bundle.putParcelableArrayList("informContractImage", (ArrayList<? extends Parcelable>) orderDetailBaseVo.getInformContractImage());
                        bundle.putParcelableArrayList("subscriptionContractImage", (ArrayList<? extends Parcelable>) orderDetailBaseVo.getSubscriptionContractImage());

                        IntentUtils.showActivity(OrderDetailActivity.this, CustomerAddSubscriptionActivity.class, bundle);
                    }
                } else {
                    toastMsg("获取认购数据 失败：" + response.getMsg());
                }
            }
        });
    }

    private void doSignReAction(int signDemandId) {
        // Mirrors doSubReAction, fetching order signDemandId as order type 3, parsed as a signed
        // detail, behind a wait dialog.
        if (!NetUtils.isNetworkAvailable()) {
            toastMsg("网络异常，请稍后再试");
            return;
        }
        final NetWaitingDialogFragment waitingDialogFragment = new NetWaitingDialogFragment();
        waitingDialogFragment.show(getSupportFragmentManager(), "wait");

        String url = "/api/v1/app/customer/getOrderDetail?orderType=3&orderId=" + signDemandId;
        HttpService.get(url, new NetResponse<OrderSignedDetailBaseVo>() {
            @Override
            public void onError(Call call, Exception e) {
                waitingDialogFragment.dismiss();
                toastMsg("获取签约数据 onError");
            }

            @Override
            public void onResponse(NetResult<OrderSignedDetailBaseVo> response) {
                waitingDialogFragment.dismiss();
                if (response.getCode() == 0) {
                    // This local shadows the shared field; the stored detail is not replaced.
                    OrderSignedDetailBaseVo orderDetailBaseVo = response.getData();
                    if (orderDetailBaseVo == null) {
                        toastMsg("暂无数据");
                    } else {
                        //传递重新签约单参数 KEY_OLD_DATA
                        Intent intent = new Intent();
                        intent.setComponent(new ComponentName(OrderDetailActivity.this, CustomerAddSignActivity.class));
                        intent.putExtra("KEY_IS_RE_ACTION", true);
                        intent.putExtra("KEY_OLD_DATA", orderDetailBaseVo);

                        intent.putExtra("PLEDGEDID", orderDetailBaseVo.getOrderId());
                        intent.putExtra("APARTMENT_ID", orderDetailBaseVo.getAptId());
                        intent.putExtra("APARTMENT_NAME", orderDetailBaseVo.getRoom());
                        intent.putExtra("APARTMENT_AREA", orderDetailBaseVo.getArea());
                        intent.putExtra("APARTMENT_SURFACE_PRICE", orderDetailBaseVo.getSurfacePrice());
                        intent.putExtra("APARTMENT_BOTTOM_PRICE", orderDetailBaseVo.getBottomPrice());
                        // Uses the signed overload, so the certificate clients are included and
                        // marked type 1.
                        intent.putExtra("customer", getCustomerList(orderDetailBaseVo));

                        // Started for result code 0x0001; a RESULT_OK return reaches the last
                        // branch of onActivityResult and reloads this detail.
                        startActivityForResult(intent, 0x0001);
                    }
                } else {
                    toastMsg("获取签约数据 失败：" + response.getMsg());
                }
            }
        });
    }
}
