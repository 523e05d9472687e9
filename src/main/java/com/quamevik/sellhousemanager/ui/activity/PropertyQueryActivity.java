/*
 * Searches property listings by name and shows the results in a list that pages with
 * pull-to-refresh and load-more. The search key, pull-down refresh, the network-retry hook and
 * load-more all call getPropertyList with the current text of the search box. Its callback either
 * replaces mData when the refresh type is "1" or appends to it otherwise. currenPage is the shared
 * page cursor: refresh paths reset it to 1 before the call, and a successful reply moves it
 * forward only when the server reports another page. A 401 reply clears the stored token and opens
 * LoginActivity.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.CustomerFromAdapter;
import com.quamevik.sellhousemanager.adapter.PropertyRecyclerListAdapterNew;
import com.quamevik.sellhousemanager.app.MyApplication;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.Items;
import com.quamevik.sellhousemanager.bean.PropertyBean;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.view.ClearableEditText;
import com.quamevik.sellhousemanager.widget.RecycleViewDivider;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class PropertyQueryActivity extends BaseActivity {
    private ClearableEditText clearableEditText;
    private TextView tvCancel;
    private RecyclerView recyclerView;


    private RelativeLayout noDataLayout;
    private TextView tvTips;
    private LinearLayout llCommNetwork;
    private Button btReload;

    private PropertyRecyclerListAdapterNew mAdapter;
    private XRefreshView xRefreshView;
    private List<Items> customerList = new ArrayList<Items>();
    private CustomerFromAdapter customerFromAdapter;

    /**
     * The same list object is handed to the adapter in initView, so callbacks change it in place
     * and then notify the adapter. Item clicks also index into it by position.
     */
    private List<PropertyBean.ItemsBean> mData = new ArrayList<PropertyBean.ItemsBean>();
    /**
     * Page size sent as the rows parameter on every request.
     */
    private int rows = 30;
    private int districtId = -1;//全部
    /**
     * One-based number of the page the next request asks for. Example: a refresh sends page=1, and
     * if hasNextPage is true it becomes 2, so the next load-more fetches page 2 and appends it.
     */
    private int currenPage = 1;
    /**
     * Filled from shared preferences in initView, defaulting to 0, and sent as cityId on every
     * request.
     */
    private int cityId;
    private String cityName;
    private String caseName;
    private long startMoney;
    private long endMoney;
    private String houseInfo;
    private String houseArea;
    private String label;
    private String interest;
    /**
     * Taken from the launching intent. The value 0 means no house-type filter is sent.
     */
    private int houseType;
    /**
     * Becomes true after the first reply or error, so showLoading runs only for the first request
     * and later refreshes rely on the refresh view's own indicator.
     */
    private boolean isLoddinged = false;
    private LoadingHelper loadingHelper;
    private boolean homeSearch = false;
    private CharSequence temp;

    @Override
    protected boolean needTitleBar() {
        return false;
    }

    /**
     * Starts the activity with the homeSearch extra set to true and no house-type filter.
     */
    public static void homePageQuery(Context context) {
        Intent intent = new Intent(context, PropertyQueryActivity.class);
        intent.putExtra("homeSearch", true);
        context.startActivity(intent);
    }

    /**
     * Starts the activity with a houseType extra, which onCreate reads and getPropertyList adds as
     * a filter when it is non-zero.
     */
    public static void queryWithHoustType(Context context, int houstType) {
        Intent intent = new Intent(context, PropertyQueryActivity.class);
        intent.putExtra("houseType", houstType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_query);
        // The extras are read before the views and listeners are set up, so any request that
        // follows already sees houseType.
        homeSearch = getIntent().getBooleanExtra("homeSearch", false);
        houseType = getIntent().getIntExtra("houseType", 0);
        loadingHelper = new LoadingHelper(this);
        // A retry behaves like a pull-down refresh: it resets to the first page and reloads with
        // the current search text.
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                currenPage = 1;
                getPropertyList("1", cityId, -1, clearableEditText.getText().toString(), 0, 0, "", "", "", "");
            }
        });
        // initView must run before ininEvent, because ininEvent attaches listeners to mAdapter and
        // clearableEditText, which initView creates.
        initView();
        ininEvent();
    }

    private void initView() {
        // The cast assumes the stored value is an Integer. The default 0 is used when nothing was
        // saved.
        cityId = (Integer) SharedPreferenceUtil.getValue(this, "cityIdChoosed", 0);
        clearableEditText = (ClearableEditText) findViewById(R.id.cet_customer);
        clearableEditText.setHint("请输入楼盘名称");
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvTips = (TextView) findViewById(R.id.tv_tips);
        noDataLayout = (RelativeLayout) findViewById(R.id.rl_tips);
        noDataLayout.setVisibility(View.GONE);
        llCommNetwork = (LinearLayout) findViewById(R.id.ll_comm_network);
        btReload = (Button) findViewById(R.id.bt_reload);
        recyclerView = (RecyclerView) findViewById(R.id.rlv_customer);
        // The adapter is bound to mData itself, not to a copy.
        mAdapter = new PropertyRecyclerListAdapterNew(this, mData);
        recyclerView.setAdapter(mAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.split_line_color));
        recyclerView.addItemDecoration(divider);
        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        // Turns on the load-more gesture. The response handler later switches it off through
        // setLoadComplete(true) once the last page has arrived.
        xRefreshView.setPullLoadEnable(true);
        recyclerView.setHasFixedSize(true);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);
        mAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1, so the response replaces the list instead
                // of appending to it.
                currenPage = 1;
                getPropertyList("1", cityId, -1, clearableEditText.getText().toString(), 0, 0, "", "", "", "");
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Load-more does not touch currenPage; it requests whatever page the last
                // successful reply moved it to.
                getPropertyList("2", cityId, -1, clearableEditText.getText().toString(), 0, 0, "", "", "", "");
            }
        });
    }

    // refreashType: "1" reloads the list, anything else appends the next page
    private void getPropertyList(final String refreashType, int cityId, int districtId, String caseName, long startMoney, long endMoney, String houseInfo, String houseArea, String label, String interest) {
        // Without a network connection, the request is skipped and a network-error view is shown
        // against the title area.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.rl_title);
        } else {
            // Only page, rows and cityId are always sent. Each filter is added only when it
            // differs from its "unset" value, so the empty strings and zeros passed by callers add
            // nothing.
            Map<String, String> param = new HashMap<>();
            param.put("page", "" + currenPage);
            param.put("rows", "" + rows);
            param.put("cityId", "" + cityId);
            if (houseType != 0) {
                param.put("houseType", "" + houseType);
            }
            // Callers in this class pass -1, so no districtId parameter is added from here.
            if (districtId != -1) {
                param.put("districtId", "" + districtId);
            }
            if (!TextUtils.isEmpty(caseName)) {
                param.put("caseName", caseName);
            }
            // A price range is sent only when both bounds are non-zero. Callers here pass 0 and 0,
            // so it is omitted.
            if (startMoney != 0 && endMoney != 0) {
                param.put("startMoney", "" + startMoney);
                param.put("endMoney", "" + endMoney);
            }
            if (!TextUtils.isEmpty(houseInfo)) {
                param.put("houseInfo", houseInfo);
            }
            if (!TextUtils.isEmpty(houseArea)) {
                param.put("houseArea", houseArea);
            }
            if (!TextUtils.isEmpty(label)) {
                param.put("label", label);
            }
            if (!TextUtils.isEmpty(interest)) {
                param.put("interest", interest);
            }
            if (homeSearch) {
            }
            HttpService.get("/api/v1/app/case", param, new NetResponse<PropertyBean>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // Shows the full-screen loading state only before the first reply has arrived.
                    if (!isLoddinged) {
                        showLoading();
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    // On a transport failure, the indicator that matches the request type is
                    // stopped, and then a server-error view is shown.
                    isLoddinged = true;
                    hideLoading();
                    if ("1".equals(refreashType)) {
                        xRefreshView.stopRefresh();
                    } else {
                        xRefreshView.stopLoadMore();
                    }
                    loadingHelper.showServerError();
                    isLoddinged = true;
                    Log.e("ERROR", e.toString());
                }

                @Override
                public void onResponse(NetResult<PropertyBean> response) {
                    isLoddinged = true;
                    hideLoading();
                    // Code 0 is treated as success. Code 401 and every other code are handled in
                    // the branches below.
                    if (response.getCode() == 0) {
                        if (response.getData() != null) {
                            PropertyBean bean = response.getData();
                            if ("1".equals(refreashType)) {
                                xRefreshView.stopRefresh();
                                // An empty or null item list on a refresh hides the list and shows
                                // the no-data layout, and the old items in mData are left
                                // untouched.
                                if (!CollectionUtils.isNullList(bean.getItems())) {
                                    noDataLayout.setVisibility(View.GONE);
                                    mData.clear();
                                    mData.addAll(bean.getItems());
                                    mAdapter.notifyDataSetChanged();
                                    xRefreshView.setVisibility(View.VISIBLE);
                                } else {
                                    xRefreshView.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                }
                                // When the server reports no next page, further load-more is
                                // disabled; otherwise the page cursor advances. Example: page 1
                                // with hasNextPage true sets currenPage to 2 and re-enables
                                // load-more.
                                if (response.getData().isHasNextPage() == false) {
                                    xRefreshView.setLoadComplete(true);
                                } else {
                                    currenPage++;
                                    xRefreshView.setLoadComplete(false);
                                }
                            } else {
                                // Appends the page to the existing items. A null item list adds
                                // nothing, but the adapter is still notified and the paging state
                                // is still updated.
                                if (bean.getItems() != null) {
                                    mData.addAll(bean.getItems());
                                }
                                mAdapter.notifyDataSetChanged();
                                // After appending, the cursor advances only if more pages exist.
                                // Otherwise load-more is marked complete.
                                if (response.getData().isHasNextPage() == true) {
                                    currenPage++;
                                    xRefreshView.stopLoadMore();
                                } else {
                                    xRefreshView.setLoadComplete(true);
                                }
                            }
                        } else {
                            // A success code with no data payload shows the helper's no-data view
                            // instead of changing the list.
                            loadingHelper.showNoData("暂无数据");
                        }
                    } else if (response.getCode() == 401) {
                        // On 401, the token is flagged invalid and cleared, and LoginActivity is
                        // brought up with FLAG_ACTIVITY_CLEAR_TOP.
                        SharedPreferenceUtil.setValue(MyApplication.getContext(), "token_invalid", true);
                        showActivityByFlags(LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        SharedPreferenceUtil.setValue(PropertyQueryActivity.this, "token", "");
                    } else {
                        // Any other code stops the matching indicator and shows the server's
                        // message through the loading helper's no-data view.
                        if ("1".equals(refreashType)) {
                            xRefreshView.stopRefresh();
                        } else {
                            xRefreshView.stopLoadMore();
                        }
                        loadingHelper.showLoading(R.id.rl_title);
                        loadingHelper.showNoData(response.getMsg());
                    }
                }
            });
        }
    }

    private void ininEvent() {
        mAdapter.setOnItemClickLitener(new PropertyRecyclerListAdapterNew.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the detail screen for the tapped row, using the caseId of the item at the
                // same position in mData.
                EstateDetailActivity.jump2Me(PropertyQueryActivity.this, mData.get(position).getCaseId());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        clearableEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. It hides the keyboard and starts a
                // first-page search; an empty search box is ignored, but the action is still
                // consumed by returning true.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) clearableEditText
                            .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    if (!TextUtils.isEmpty(clearableEditText.getText().toString())) {
                        currenPage = 1;
                        getPropertyList("1", cityId, -1, clearableEditText.getText().toString(), 0, 0, "", "", "", "");
                    }
                    return true;
                }
                return false;
            }
        });

        clearableEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = clearableEditText.getText().toString();
                if (TextUtils.isEmpty(editable)) {
                }
            }
        });
        // The cancel button reports the click to the GrowingIO agent and then closes the activity.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
