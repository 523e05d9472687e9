/*
 * Shows a paged list of referred customers for the ids passed in the launching intent, loading
 * each page from the server and feeding it to CustomerReferralAdapter. onCreate reads the extras,
 * initView wires the views and fires the first request, and ininEvent attaches the click handlers.
 * Pull-to-refresh, load-more and retry all go through getReferralCustomerInfo, which shares the
 * currenPage counter and the isLoddinged flag with its callbacks. Tapping an item's follow-up view
 * validates the referral with the server first, then either dials the broker phone or offers to
 * drop the row.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.CustomerReferralAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.CustomerData;
import com.quamevik.sellhousemanager.bean.CustomerInfo;
import com.quamevik.sellhousemanager.bean.Items;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.view.CommRefreshViewHeader;
import com.quamevik.sellhousemanager.widget.AlertDialog;
import com.quamevik.sellhousemanager.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 转介绍客户
 */

public class CustomerReferralActivity extends BaseActivity {
    private XRefreshView xRefreshView;
    private View searchView;
    private TextView tvSearch, tvTips, tvAll, tvStatus, tvFollow, mTvTotalNum;
    private RecyclerView recyclerView;
    private CustomerReferralAdapter customerReferralAdapter;
    private LoadingHelper loadingHelper;
    private String title, phone;
    /**
     * Ids of the customers to list; each request joins them into the customerIds parameter, and
     * null or empty sends an empty string.
     */
    private int[] customerIds;
    /**
     * Holds the comma-joined ids of the latest request and is read by the search click handler; if
     * no request was built yet (no network), it is still the initial empty builder.
     */
    private StringBuilder builder = new StringBuilder();
    /**
     * caseId is overwritten by the most recently tapped item before validation.
     */
    private int followTipsType, caseId, level;
    /**
     * The list handed to the adapter constructor; the 5001 dialog in validateReferral removes rows
     * from it by position.
     */
    private List<Items> customerInfoList = new ArrayList<>();
    /**
     * currenPage is the next page to request, reset to 1 on refresh or retry; referralFlag keeps 1
     * only when the intent has no extras at all.
     */
    private int currenPage = 1, referralId, referralFlag = 1;   // 转介绍状态标示 1 待确认 2 已接受
    /**
     * False until the first response or error arrives; onBefore shows the full loading overlay
     * only while it is false, so later requests rely on the refresh view's own indicator.
     */
    private boolean isLoddinged;
    private View selectView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_referral);
        // When extras exist but lack "referral_flag", Bundle.getInt returns 0, so referralFlag
        // becomes 0 and initView's flag branches leave the layout's own visibility.
        if (getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString("title");
            followTipsType = getIntent().getExtras().getInt("followTipsType");
            referralFlag = getIntent().getExtras().getInt("referral_flag");
            customerIds = getIntent().getExtras().getIntArray("customerIds");
        }
        Log.d("DEBUG", referralFlag + "//" + title);
        // Must exist before initView, because initView fires the first request, which reports
        // loading and errors through this helper.
        loadingHelper = new LoadingHelper(this);
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                // A retry restarts as a full refresh from page 1.
                currenPage = 1;
                getReferralCustomerInfo("1", 0);
            }
        });
        // Order matters: initView creates the adapter and finds tvSearch, tvAll and tvStatus,
        // which ininEvent then attaches listeners to.
        initView();
        ininEvent();
    }

    /**
     * refreashType "1" means refresh: the adapter's data is replaced via downCustomerData and
     * stopRefresh ends the gesture; any other value means load-more: rows are appended via
     * pullCustomerData and stopLoadMore or setLoadComplete ends it.
     */
    private void getReferralCustomerInfo(final String refreashType, int customerLevel) {
        // Offline, the net error is shown over layout_search and no request is sent; the retry
        // listener set in onCreate reloads page 1.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.layout_search);
        } else {
            HashMap<String, String> params = new HashMap<>();
            // Rebuilt on every call so the field matches this request; ids {12, 7, 30} append
            // "12,7,30," and deleteCharAt trims it to "12,7,30". The length check guarantees a
            // trailing comma to delete.
            builder = new StringBuilder(128);
            if (customerIds != null && customerIds.length > 0) {
                for (int idx = 0; idx < customerIds.length; idx++) {
                    builder.append(customerIds[idx]);
                    builder.append(",");
                }
                builder.deleteCharAt(builder.length() - 1);
            }
            params.put("customerIds",builder.toString());
            // The page sent is currenPage, with a fixed page size of 20 rows.
            params.put("page", "" + currenPage);
            params.put("rows", "20");
            // Level, search and referralFlag parameters are sent as fixed values, not taken from
            // the method arguments or the referralFlag field.
            params.put("customerLevel", "0");
            params.put("searchFiled", "");
            params.put("referralFlag", "1");

            HttpService.get("/api/v1/app/brokers/byReferralCustomerNew", params, new NetResponse<CustomerData>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    if (!isLoddinged) {
                        loadingHelper.showLoading(R.id.layout_search);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    // Stops whichever indicator matches the request kind, and marks loading done
                    // so later requests skip the overlay.
                    if ("1".equals(refreashType)) {
                        xRefreshView.stopRefresh();
                    } else {
                        xRefreshView.stopLoadMore();
                    }
                    isLoddinged = true;
                    loadingHelper.showServerError();
                }

                @Override
                public void onResponse(NetResult<CustomerData> response) {
                    isLoddinged = true;
                    if (response.getCode() == 0) {
                        CustomerData result = response.getData();
                        if (result != null) {
                            // A null list shows the notice and stops the refresh gesture whatever
                            // the request kind.
                            if (result.getList() == null) {
                                showNoDataNotice();
                                xRefreshView.stopRefresh();
                            } else if ("1".equals(refreashType)) {
                                tvTips.setVisibility(View.GONE);
                                xRefreshView.setVisibility(View.VISIBLE);
                                // Reset before the hasNextPage check so a refresh leaves the
                                // counter on the next page: page 1 with more data gives 2, a
                                // load-more of page 2 with more data gives 3.
                                currenPage = 1;
                                CustomerInfo customerList = result.getList();
                                if (customerList != null) {
                                    // This local list shadows the field; it goes to the adapter
                                    // and is not stored in customerInfoList.
                                    List<Items> customerInfoList = customerList.getItems();
                                    if (!CollectionUtils.isNullList(customerInfoList)) {
                                        tvTips.setVisibility(View.GONE);
                                        customerReferralAdapter.downCustomerData(customerInfoList, referralFlag);
                                    } else {//下拉刷新没有数据
                                        xRefreshView.setVisibility(View.GONE);
                                        showNoDataNotice();
                                    }
                                }
                                if (!result.getList().isHasNextPage()) {
                                    // With more pages, load-more is re-enabled and the complete
                                    // flag cleared, since an earlier load-more may have set it to
                                    // true.
                                    xRefreshView.setPullLoadEnable(false);
                                } else {
                                    currenPage++;
                                    xRefreshView.setPullLoadEnable(true);
                                    xRefreshView.setLoadComplete(false);
                                }
                                xRefreshView.stopRefresh();
                            } else {
                                CustomerInfo customerList = result.getList();
                                if (customerList != null) {
                                    List<Items> customerInfoList = customerList.getItems();
                                    tvTips.setVisibility(View.GONE);
                                    customerReferralAdapter.pullCustomerData(customerInfoList, referralFlag);
                                }
                                // On the last page setLoadComplete(true) ends the load-more and
                                // the counter stays put.
                                if (result.getList().isHasNextPage()) {
                                    currenPage++;
                                    xRefreshView.stopLoadMore();
                                } else {//没有更多数据
                                    xRefreshView.setLoadComplete(true);
                                }
                            }
                        } else {//没有数据
                            // Null data hides the list and shows the empty notice instead.
                            xRefreshView.setVisibility(View.GONE);
                            showNoDataNotice();
                            xRefreshView.stopRefresh();
                        }
                        // The overlay closes only for code 0; any other code replaces it with
                        // showNoData carrying the server message.
                        loadingHelper.closeLoading();
                    } else {
                        if ("1".equals(refreashType)) {
                            xRefreshView.stopRefresh();
                        } else {
                            xRefreshView.stopLoadMore();
                        }
                        loadingHelper.showNoData(response.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Shows tvTips with one of two fixed texts: referralFlag 1 picks the first, every other value
     * the second.
     */
    private void showNoDataNotice() {
        tvTips.setVisibility(View.VISIBLE);
        if (referralFlag == 1) {
            tvTips.setText("\u6682\u65e0\u5f85\u786e\u8ba4\u7684\u5ba2\u6237");
        } else {
            tvTips.setText("\u6682\u65e0\u5df2\u63a5\u53d7\u7684\u5ba2\u6237");
        }
    }

    private void initView() {
        searchView = findView(R.id.layout_search);
        selectView = findView(R.id.rl_title);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // Flags 1 and 3 hide selectView; flag 2 replaces any intent title with a fixed one and
        // shows both the search layout and selectView.
        if (referralFlag == 1) {
            selectView.setVisibility(View.GONE);
        } else if (referralFlag == 2) {
            setTitle("\u5df2\u63a5\u53d7\u5ba2\u6237");
            searchView.setVisibility(View.VISIBLE);
            selectView.setVisibility(View.VISIBLE);
        } else if (referralFlag == 3) {
            selectView.setVisibility(View.GONE);
        }

        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        tvAll = (TextView) findViewById(R.id.tv_all);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvFollow = (TextView) findViewById(R.id.tv_follow);
        mTvTotalNum = (TextView) findViewById(R.id.tv_total_num);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);

        recyclerView = (RecyclerView) findViewById(R.id.rlv_customer);
        // Created before the first request because the response callbacks feed data into this
        // adapter.
        customerReferralAdapter = new CustomerReferralAdapter(this, customerInfoList, referralFlag);
        // The first load is a refresh of page 1.
        getReferralCustomerInfo("1", 0);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(customerReferralAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.split_line_color));
        recyclerView.addItemDecoration(divider);

        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(this));
        customerReferralAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to page 1, while load-more requests whatever page the last
                // successful response left in currenPage.
                currenPage = 1;
                getReferralCustomerInfo("1", 0);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getReferralCustomerInfo("2", 0);
            }
        });
    }

    private void ininEvent() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putInt("referralFlag", referralFlag);
                // Passes the ids joined by the last built request, so the query screen works on
                // the same set of customers.
                bundle.putString("customerIds", builder.toString());
                showActivity(CustomerReferralQueryActivity.class, bundle);
            }
        });
        customerReferralAdapter.setOnItemClickLitener(new CustomerReferralAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Items on the pending list (flag 1) ignore taps; other lists open the customer
                // detail with the item's customer and demand ids.
                if (referralFlag != 1) {
                    Bundle bundle = new Bundle();
                    Items info = (Items) customerReferralAdapter.getItem(position);
                    bundle.putInt("type", CustomerDetailActivity.TYPE_NO_TRADE);
                    bundle.putInt("customerId",info.getCustomerId());
                    bundle.putInt("demandId",info.getCustomerDemandId());
                    showActivity(CustomerDetailActivity.class, bundle);
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        //跟进
        customerReferralAdapter.setOnViewClickListener(new CustomerReferralAdapter.OnViewClickListener() {
            @Override
            public void onClick(View v, int position) {
                Items item = (Items) customerReferralAdapter.getItem(position);
                // The ids go to validateReferral as arguments, but its callback reads phone from
                // the field, so the value from the latest tap is the one dialed.
                caseId = item.getCaseId();
                referralId = item.getReferralId();
                phone = item.getBrokerPhone();
                validateReferral(caseId, referralId, position);

            }
        });
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only resets the page counter; no request is issued here.
                currenPage = 1;
            }
        });

        tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like tvAll, this tap only resets the page counter.
                currenPage = 1;
            }
        });
    }

    /**
     * 验证资质
     */
    private void validateReferral(int caseId, int referralId, final int position) {

        // Sends the case and referral ids; code 0 dials the stored phone or toasts a fixed message
        // if it is empty, code 5001 opens a confirm dialog, and any other code toasts the server
        // message.
        HashMap<String, String> param = new HashMap<>();
        param.put("caseId", "" + caseId);
        param.put("referralId", "" + referralId);
        HttpService.get("/api/v1/app/customer/validateOrDeleteReferral", param, new NetResponse<Object>() {
            @Override
            public void onError(Call call, Exception e) {
                // Network failures are only logged; the user gets no feedback.
                Log.e("DEBUG", e.toString());
            }

            @Override
            public void onResponse(NetResult<Object> response) {
                if (response.getCode() == 0) {
                    if (!TextUtils.isEmpty(phone)) {
                        IntentUtils.intent2Call(getBaseContext(), phone);
                    } else
                        Toast.makeText(getBaseContext(), "\u7535\u8bdd\u53f7\u7801\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();

                } else if (response.getCode() == 5001) {
                    // The dialog has only a positive button; position is the index captured at tap
                    // time.
                    new AlertDialog(CustomerReferralActivity.this).builder()
                            .setMsg("\u8be5\u7528\u6237\u5df2\u5728\u60a8\u6240\u8f6c\u4ecb\u7684\u6848\u573a\u5b58\u5728\uff0c\n\u70b9\u51fb\u786e\u5b9a\u540e\u8be5\u8bb0\u5f55\u5c06\u81ea\u52a8\u5220\u9664\u3002")
                            .setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Removes the row from the list passed to the adapter's
                                    // constructor, then redraws the whole list.
                                    customerInfoList.remove(position);
                                    customerReferralAdapter.notifyDataSetChanged();
                                }
                            }).show();
                } else {
                    Toast.makeText(getBaseContext(), response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
