/*
 * Shows a searchable, paged customer list for one case and rule, and sends the picked customer on
 * to the adviser step. Every load goes through getCustoermList, which reads the shared fields
 * currenPage and refreshType. A load-more request or the first load passes its page to
 * updateCustomerData, while a search, a cleared input or a first-page retry passes it to
 * downCustomerData. Tapping a row checks it against the case with validateOrDeleteReferral. Only a
 * success code advances the host activity and adds ChoiceAdviserFragment with caseId, caseName,
 * ruleId and the one-element customerIds list.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.CustomerChooseAdapter;
import com.quamevik.sellhousemanager.base.BaseFragment;
import com.quamevik.sellhousemanager.bean.Customer;
import com.quamevik.sellhousemanager.bean.CustomerPage;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.activity.ReferralCustomerActivity;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.view.ClearableEditText;
import com.quamevik.sellhousemanager.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 选择推荐客户界面
 */
public class ChoiceCustomerFragment extends BaseFragment {

    private ClearableEditText clearableEditText;
    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
    private LoadingHelper loadingHelper;

    /**
     * Next page to request, starting at 1, and reset to 1 by each search; it goes up only when the
     * server reports a further page.
     */
    private int currenPage = 1;
    private int caseId;
    private String caseName;
    private int ruleId;
    private TextView tvTips;
    /**
     * Rebuilt on every tap to hold just the tapped customer's id, and then handed to the adviser
     * step.
     */
    private ArrayList<Integer> customerIds;
    /**
     * Stays false until the first non-empty response or the first empty one that hides the waiting
     * dialog. After that, later requests skip creating and showing the dialog.
     */
    private boolean isLoadding;

    private CustomerChooseAdapter customerChooseAdapter;

    protected List<Customer> mCustomerList = new ArrayList<Customer>();

    private int refreshType = 0;//0，加载更多.1,输入框变化，搜索刷新
    /**
     * 等待对话框
     */
    private NetWaitingDialogFragment waitingDialogFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments caseId and ruleId stay 0 and caseName stays null, and those values are
        // then sent to the server and the next step.
        if (getArguments() != null) {
            caseId = getArguments().getInt("caseId");
            caseName = getArguments().getString("caseName");
            ruleId = getArguments().getInt("ruleId");
        }
    }
    public static ChoiceCustomerFragment newInstance(int caseId, String caseName, int ruleId) {
        // The keys used here must match the keys read in onCreate.
        ChoiceCustomerFragment fragment = new ChoiceCustomerFragment();
        Bundle args = new Bundle();
        args.putInt("caseId", caseId);
        args.putInt("ruleId", ruleId);
        args.putString("caseName", caseName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_choice_customer, container, false);
        clearableEditText = (ClearableEditText) view.findViewById(R.id.cet_customer);
        loadingHelper = new LoadingHelper(getActivity());
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                // A failed first-page load is retried as a search, so its result goes through
                // downCustomerData. A retry on a later page keeps the last refreshType.
                if(currenPage == 1){
                    refreshType = 1;
                }
                getCustoermList(clearableEditText.getText().toString());
            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.rlv_customer);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        customerChooseAdapter = new CustomerChooseAdapter(getActivity(),mCustomerList);
        recyclerView.setAdapter(customerChooseAdapter);
        xRefreshView = (XRefreshView)view.findViewById(R.id.xrefreshview);
        // 设置是否可以上拉加载
        xRefreshView.setPullLoadEnable(true);
        // 设置是否可以下拉刷新
        xRefreshView.setPullRefreshEnable(false);
        // 设置刷新完成后头部停留的时间
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);
        customerChooseAdapter.setCustomLoadMoreView(new XRefreshViewFooter(getContext()));
        // First load for page 1 with the input's current text, before any listener is attached.
        getCustoermList(clearableEditText.getText().toString());
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Load more keeps the current search text and requests currenPage, which the last
                // successful response has already moved forward.
                refreshType = 0;
                getCustoermList(clearableEditText.getText().toString());
            }
        });

        clearableEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) clearableEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getCurrentFocus must be non-null here to get the window token for hiding the
                    // keyboard.
                    imm.hideSoftInputFromWindow (getActivity().getCurrentFocus ().getWindowToken (), InputMethodManager.HIDE_NOT_ALWAYS);
                    refreshType = 1;
                    currenPage = 1;
                    getCustoermList(clearableEditText.getText().toString());
                    return true;
                }
                return false;
            }
        });
        clearableEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptying the field, for example through the clear control, reloads from
                // page 1 with an empty search value. Other edits wait for the keyboard search
                // action.
                if(s.length() == 0){
                    refreshType = 1;
                    currenPage = 1;
                    getCustoermList(clearableEditText.getText().toString());
                }
            }
        });
        customerChooseAdapter.setOnItemClickLitener(new CustomerChooseAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

                //list状态修改
                if(mCustomerList.get(position).isCheck()){
                    mCustomerList.get(position).setCheck(false);
                }else{
                    mCustomerList.get(position).setCheck(true);
                }
                customerChooseAdapter.updateListCheckStatus(position);
                // The list is replaced on each tap rather than added to, so only the most recently
                // tapped customer is passed forward.
                customerIds = new ArrayList<>();
                customerIds.add(customerChooseAdapter.getItem(position).getCustomerId());
                // Validation runs whether the tap just checked the row or unchecked it.
                validateOrDeleteReferral(customerChooseAdapter.getItem(position).getCustomerId());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        tvTips = (TextView)view.findViewById(R.id.tv_tips);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 获取客户列表
     */
    private void getCustoermList(final String searchValue) {
        // With no network the error view is shown and no request is sent, so currenPage and
        // refreshType keep their values for the retry.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else {

            if (refreshType == 1) {
                // A new search clears the load-complete state and re-enables pull-up, which an
                // earlier search may have turned off on reaching its last page.
                xRefreshView.setLoadComplete(false);
                xRefreshView.setPullLoadEnable(true);
            }
            HashMap<String, String> params = new HashMap<>();
            // Fixed page size of 20 rows. For example, if page 1 reports a next page, currenPage
            // becomes 2, and the next load-more asks for page=2.
            params.put("page", "" + currenPage);
            params.put("rows", "20");
            params.put("isRequireInfoComplete", "0");
            params.put("searchValue", searchValue);
            if(!isLoadding){
                waitingDialogFragment = new NetWaitingDialogFragment();
                waitingDialogFragment.show(getFragmentManager(), "waiting");
            }
            HttpService.get("/api/v1/app/customer/searchCustomer", params, new NetResponse<CustomerPage>() {
                @Override
                public void onError(Call call, Exception e) {
                    if (waitingDialogFragment != null) waitingDialogFragment.dismissAllowingStateLoss();
                    xRefreshView.stopRefresh();
                    loadingHelper.showServerError();
                }

                @Override
                public void onResponse(NetResult<CustomerPage> response) {
                    if (response.getCode() == 0) {
                        CustomerPage customerPage = response.getData();
                        List<Customer> list = customerPage.getItems();
                        // An empty or null page hides the list and shows the tips view, and it
                        // returns before the closing dismiss at the end of this method.
                        if(CollectionUtils.isNullList(list)){
                            if(!isLoadding){
                                isLoadding = true;
                                waitingDialogFragment.dismissAllowingStateLoss();//关闭加载框
                            }
                            tvTips.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            xRefreshView.stopRefresh();
                            return;
                        }else{
                            // When there is no further page, currenPage is not moved forward, and
                            // pull-up is disabled until the next search re-enables it.
                            if(customerPage.isHasNextPage()){
                                currenPage++;
                                xRefreshView.stopLoadMore();
                            }else{
                                xRefreshView.setLoadComplete(true);
                                xRefreshView.setPullLoadEnable(false);
                            }
                            if(refreshType != 1){
                                customerChooseAdapter.updateCustomerData(list);
                            }else{
                                ChoiceCustomerFragment.this.customerChooseAdapter.downCustomerData(list);
                            }
                            tvTips.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            if(!isLoadding){
                                waitingDialogFragment.dismissAllowingStateLoss();//关闭加载框
                                isLoadding = true;
                            }
                            loadingHelper.closeLoading();
                        }

                    } else {
                        xRefreshView.stopLoadMore();
                        loadingHelper.showErrorResultCode();
                    }
                    // Reached on every non-empty success and on every non-zero code, using the
                    // most recent dialog reference.
                    waitingDialogFragment.dismissAllowingStateLoss();
                }
            });
        }
    }

    /**
     * 案场选择客户校验接口
     */
    private void validateOrDeleteReferral(int customerId) {
        // Like the list request, nothing is sent offline, and the error view is shown instead.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else {

            HashMap<String, String> params = new HashMap<>();
            params.put("caseId", "" + caseId);
            params.put("customerId", "" + customerId);
            HttpService.get("/api/v1/app/customer/validateOrDeleteReferral", params, new NetResponse<Object>() {
                @Override
                public void onError(Call call, Exception e) {
                    loadingHelper.showServerError();
                }

                @Override
                public void onResponse(NetResult<Object> response) {
                    // Code 0 moves the host activity forward and adds the adviser step on top of
                    // this fragment in the back stack, so back returns here. The host activity
                    // must be a ReferralCustomerActivity for the cast to work.
                    if (response.getCode() == 0) {
                        ((ReferralCustomerActivity)getActivity()).btnNext();
                        getFragmentManager().beginTransaction().add(R.id.content,ChoiceAdviserFragment.newInstance(caseId,caseName,ruleId,customerIds)).addToBackStack("ChoiceAdviserFragment").commitAllowingStateLoss();
                    } else if(response.getCode() == 5001){
                        Toast.makeText(getActivity(),"该用户记录已存在于该案场，请重新选择希望转介的客户",Toast.LENGTH_SHORT).show();
                    }else {
                        loadingHelper.showServerError();
                    }
                }
            });
        }
    }

}
