/*
 * Lists the customers the current broker has referred out, fetched 20 per page from a per-user
 * endpoint, with a name/phone search box, a status filter popup, pull-to-refresh and load-more.
 * Every load goes through getReferralCustomerInfo: refresh type "1" starts again from page 1 and
 * replaces the adapter data, and "2" appends the next page. currenPage, status and the search text
 * are shared state. Refresh, search, retry and a filter pick all reset currenPage to 1 and reuse
 * the current status and text. A successful response moves currenPage forward only when the server
 * reports another page. The filter popup marks one option as chosen, maps its position to a server
 * status code and reloads.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.MeCustomerReferralAdapter;
import com.quamevik.sellhousemanager.adapter.NotDealSelectPopAdapter;
import com.quamevik.sellhousemanager.base.BaseFragment;
import com.quamevik.sellhousemanager.bean.PopSelectBean;
import com.quamevik.sellhousemanager.bean.rsp.CustomerLibray;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.view.ClearableEditText;
import com.quamevik.sellhousemanager.view.CommRefreshViewHeader;
import com.quamevik.sellhousemanager.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class ReferralOutFragment extends BaseFragment {
    private TextView tvTips, tvAll, mTvTotalNum;
    private LinearLayout llContent;
    private ClearableEditText clearableEditText;
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView, mSelectRv;
    private List<CustomerLibray.ItemsBean> customerInfoList = new ArrayList<>();
    private MeCustomerReferralAdapter meCustomerReferralAdapter;
    private NotDealSelectPopAdapter notDealSelectPopAdapter;
    private PopupWindow popupWindow;
    /**
     * Page number for the next request; after a successful load it points at the page to fetch
     * next, e.g. a refresh loads page 1 with hasNextPage true and leaves it at 2 for load-more.
     */
    private int currenPage = 1;
    private List<PopSelectBean> mSelectData = new ArrayList<>();
    /**
     * Popup labels in display order; the index is the popup position, not the status code sent to
     * the server (setSelectRvData maps one to the other).
     */
    private String[] statusOptions = {"全部", "待接受", "接受", "接受失败", "来电", "来人", "回访", "认筹", "认购", "签约"};
    /**
     * Server status code sent with every request; 0 is the first ("all") option and is still sent
     * explicitly.
     */
    private int status = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_me_customer_referral, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before the first request below, since both the offline path and the request
        // callbacks use it.
        loadingHelper = new LoadingHelper(getActivity());
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                // Retry repeats a first-page load with the current filter and search text.
                currenPage = 1;
                getReferralCustomerInfo("1", status, clearableEditText.getText().toString());
            }
        });
        getReferralCustomerInfo("1", 0, "");
        initView(view);
        ininEvent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Set after the first response or error; once true, onBefore skips the full loading overlay,
     * so later refreshes and load-mores show only XRefreshView's own indicators.
     */
    private boolean isLoddinged;

    // 解析出转介客户信息
    private void getReferralCustomerInfo(final String refreashType, int status, String nameOrPhone) {
        // When offline no request is made; the retry listener set in onViewCreated reloads page 1
        // later.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("page", "" + currenPage);
            params.put("rows", "20");
            String userId = (String) SharedPreferenceUtil.getValue(getActivity(), "userId", "");
            if (status != 0) {
                params.put("status", "" + status);
            } else {
                params.put("status", "0");
            }
            // An empty search box leaves nameOrPhone out of the query entirely.
            if (!TextUtils.isEmpty(nameOrPhone)) {
                params.put("nameOrPhone", "" + nameOrPhone);
            }

            String url = "/api/v1/app/brokers/" + userId + "/transformedCus";
            HttpService.get(url, params, new NetResponse<CustomerLibray>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    if (!isLoddinged) {
                        loadingHelper.showLoading(R.id.rl_title);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    // Stops whichever indicator matches the request type, refresh for "1" and
                    // load-more otherwise.
                    if ("1".equals(refreashType)) {
                        xRefreshView.stopRefresh();
                    } else {
                        xRefreshView.stopLoadMore();
                    }
                    loadingHelper.showServerError();
                    isLoddinged = true;
                }

                @Override
                public void onResponse(NetResult<CustomerLibray> response) {
                    // Code 0 means success; any other code stops the indicator and shows the
                    // server's message as a no-data state.
                    if (response.getCode() == 0) {
                        isLoddinged = true;
                        CustomerLibray result = response.getData();
                        if (result != null) {
                            mTvTotalNum.setText("总数：" + result.getTotalCount());
                            List<CustomerLibray.ItemsBean> items = result.getItems();
                            if (!CollectionUtils.isNullList(items)) {
                                // Refresh path: replaces the adapter contents with this page and
                                // resets currenPage to 1, then moves it to 2 only if more pages
                                // exist; on the last page pull-up loading is turned off.
                                if ("1".equals(refreashType)) {
                                    llContent.setVisibility(View.VISIBLE);
                                    tvTips.setVisibility(View.GONE);
                                    xRefreshView.setVisibility(View.VISIBLE);
                                    currenPage = 1;
                                    meCustomerReferralAdapter.downCustomerData(items);
                                    if (!result.isHasNextPage()) {
                                        xRefreshView.setPullLoadEnable(false);
                                    } else {
                                        currenPage += 1;
                                        xRefreshView.setPullLoadEnable(true);
                                        xRefreshView.setLoadComplete(false);
                                    }
                                    xRefreshView.stopRefresh();
                                } else {
                                    // Load-more path appends to the existing rows; without a next
                                    // page currenPage stays put and setLoadComplete(true) marks
                                    // the end of the list.
                                    meCustomerReferralAdapter.pullCustomerData(items);
                                    if (result.isHasNextPage()) {
                                        currenPage += 1;
                                        xRefreshView.stopLoadMore();
                                    } else {
                                        xRefreshView.setLoadComplete(true);
                                    }
                                }
                            } else {
                                // A successful response with no items hides the list area and
                                // shows the tips text instead.
                                tvTips.setText("暂无转介客户记录");
                                llContent.setVisibility(View.GONE);
                                tvTips.setVisibility(View.VISIBLE);
                                xRefreshView.stopRefresh();
                            }
                        } else {
                            tvTips.setText("暂无转介客户记录");
                            llContent.setVisibility(View.GONE);
                            tvTips.setVisibility(View.VISIBLE);
                            xRefreshView.stopRefresh();
                        }
                        // The loading overlay is closed only on success; the error and non-zero
                        // paths replace it with an error or no-data state.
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

    private LoadingHelper loadingHelper;

    /**
     * Rebuilds the option list with only the first label marked as chosen; status itself is not
     * changed here.
     */
    private void resetSelectData() {
        mSelectData.clear();
        for (int i = 0; i < statusOptions.length; i++) {
            if (i == 0) {
                insertSelectData(statusOptions[0], true, mSelectData);
            } else {
                insertSelectData(statusOptions[i], false, mSelectData);
            }
        }
    }

    private void insertSelectData(String content, boolean isChoosed, List<PopSelectBean> mSelectData) {
        PopSelectBean bean = new PopSelectBean(content, isChoosed);
        mSelectData.add(bean);
    }

    private void initView(View view) {
        tvTips = (TextView) view.findViewById(R.id.tv_tips);
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        clearableEditText = (ClearableEditText) view.findViewById(R.id.cet_customer);
        tvAll = (TextView) view.findViewById(R.id.tv_all);
        mTvTotalNum = (TextView) view.findViewById(R.id.tv_total_num);
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
        recyclerView = (RecyclerView) view.findViewById(R.id.rlv_customer);

        // The adapter starts on customerInfoList; later loads change its rows through
        // downCustomerData and pullCustomerData.
        meCustomerReferralAdapter = new MeCustomerReferralAdapter(getActivity(), customerInfoList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(meCustomerReferralAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.split_line_color));
        recyclerView.addItemDecoration(divider);

        // 设置上拉加载是否可用
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);
        CommRefreshViewHeader rvh = new CommRefreshViewHeader(getActivity());
        xRefreshView.setCustomHeaderView(rvh);
        XRefreshViewFooter rvf = new XRefreshViewFooter(getActivity());
        // The load-more footer is attached through the adapter rather than through XRefreshView.
        meCustomerReferralAdapter.setCustomLoadMoreView(rvf);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts at page 1 with the current filter and search
                // text.
                currenPage = 1;
                getReferralCustomerInfo("1", status, clearableEditText.getText().toString());

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more fetches currenPage as moved forward by the last successful response.
                getReferralCustomerInfo("2", status, clearableEditText.getText().toString());
            }
        });

        // Sets up the popup options once per view creation, so the popup first opens with the
        // first option chosen.
        resetSelectData();
    }

    private void ininEvent() {
        clearableEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a reload; it hides the keyboard and
                // loads page 1 with the typed text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) clearableEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    currenPage = 1;
                    getReferralCustomerInfo("1", status, clearableEditText.getText().toString());
                    return true;
                }
                // Returning false for other actions lets the default editor handling run.
                return false;
            }
        });

        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 状态选择
                showSelectPop();
            }
        });

    }

    private void showSelectPop() {
        // Flips the chevron on tvAll to point up while the popup is open; onDismiss flips it back.
        Drawable drawable = getResources().getDrawable(R.mipmap.ico_chevron_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvAll.setCompoundDrawables(null, null, drawable, null);
        // An older popup still showing is dismissed before a new one is built, so only one is open
        // at a time.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // A fresh popup view and adapter are built on every open, but mSelectData persists, so the
        // chosen mark carries over between openings.
        View popupWindow_view = getActivity().getLayoutInflater().inflate(R.layout.layout_customer_not_deal_pop, null, false);
        mSelectRv = (RecyclerView) popupWindow_view.findViewById(R.id.rv_select_pop);
        setSelectRvData(mSelectRv);
        // Full-size focusable popup, placed just below the title bar.
        popupWindow = new PopupWindow(popupWindow_view, RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT, true);
        popupWindow.showAsDropDown(getActivity().findViewById(R.id.rl_title));
        // Any touch on the popup's root view dismisses it and clears the reference; returning
        // false leaves the touch unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        // Runs on every kind of dismissal, so the down chevron comes back however the popup
        // closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.mipmap.ico_chevron);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvAll.setCompoundDrawables(null, null, drawable, null);
            }
        });
    }

    private void setSelectRvData(RecyclerView recyclerView) {
        notDealSelectPopAdapter = new NotDealSelectPopAdapter(getActivity(), mSelectData);
        notDealSelectPopAdapter.setOnItemClickLitener(new NotDealSelectPopAdapter.OnItemClickLitener() {

            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onItemClick(View view, int position) {
                // Single choice: only the tapped position stays marked, every other option is
                // cleared.
                for (int i = 0; i < mSelectData.size(); i++) {
                    if (i == position) {
                        mSelectData.get(position).isChoosed = true;
                    } else {
                        mSelectData.get(i).isChoosed = false;
                    }
                }
                notDealSelectPopAdapter.notifyDataSetChanged();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // The header text shows the chosen label, taken by the same index as the popup
                // row.
                tvAll.setText(statusOptions[position]);
                // Maps popup position to server code, e.g. position 1 sends 8, position 2 sends 1,
                // position 3 sends 9, and positions 4 to 9 send 2 to 7; position 0 sends 0.
                switch (position) {
                    case 0:
                        status = 0;
                        break;

                    case 1:
                        status = 8;
                        break;

                    case 2:
                        status = 1;
                        break;

                    case 3:
                        status = 9;
                        break;
                    case 4:
                        status = 2;
                        break;
                    case 5:
                        status = 3;
                        break;
                    case 6:
                        status = 4;
                        break;
                    case 7:
                        status = 5;
                        break;
                    case 8:
                        status = 6;
                        break;
                    case 9:
                        status = 7;
                        break;
                }
                // A new filter always reloads from page 1, keeping the current search text.
                currenPage = 1;
                getReferralCustomerInfo("1", status, clearableEditText.getText().toString());
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(notDealSelectPopAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 2, getResources().getColor(R.color.split_line_color));
        recyclerView.addItemDecoration(divider);
    }
}
