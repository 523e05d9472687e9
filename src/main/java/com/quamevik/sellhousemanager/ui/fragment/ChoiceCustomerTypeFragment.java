/*
 * Loads the product rules for one case and lists them, with the first rule expanded. Tapping a
 * rule moves the host activity forward and adds ChoiceCustomerFragment for that rule's ruleId.
 * caseId and caseName come from the arguments set by newInstance and are passed on unchanged.
 * Every getProduct call shows its own waiting dialog, and each reply or error branch closes it.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.CaseProductAdapter;
import com.quamevik.sellhousemanager.base.BaseFragment;
import com.quamevik.sellhousemanager.bean.rsp.CaseProductAppVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.activity.ReferralCustomerActivity;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 选择推荐客户规则界面
 */
public class ChoiceCustomerTypeFragment extends BaseFragment {

    private TextView tvCaseName;
    private RecyclerView recyclerView;
    private TextView tvTips;
    private LoadingHelper loadingHelper;

    private int caseId;
    private String caseName;

    private CaseProductAdapter caseProductAdapter;
    private List<CaseProductAppVo> caseProductAppVoList = new ArrayList<CaseProductAppVo>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments caseId stays 0 and caseName stays null, so no case label is set below.
        if (getArguments() != null) {
            caseId = getArguments().getInt("caseId");
            caseName = getArguments().getString("caseName");
        }
    }
    public static ChoiceCustomerTypeFragment newInstance(int caseId, String caseName) {
        ChoiceCustomerTypeFragment fragment = new ChoiceCustomerTypeFragment();
        Bundle args = new Bundle();
        args.putInt("caseId", caseId);
        args.putString("caseName", caseName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_choice_type, container, false);
        loadingHelper = new LoadingHelper(getActivity());
        // Retry simply repeats the product request. There is no paging state to restore.
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                getProduct();
            }
        });
        tvCaseName = (TextView)view.findViewById(R.id.tv_caseName);
        // An empty or null caseName leaves the label with whatever text the layout gives it.
        if(!TextUtils.isEmpty(caseName)){
            tvCaseName.setText("案场：" + caseName);
        }
        caseProductAdapter = new CaseProductAdapter(getActivity(),caseProductAppVoList);
        recyclerView = (RecyclerView)view.findViewById(R.id.rlv_product);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(caseProductAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        caseProductAdapter.setOnItemClickLitener(new CaseProductAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                //list状态修改
                if(caseProductAppVoList.get(position).isCheck()){
                    caseProductAppVoList.get(position).setCheck(false);
                }else{
                    caseProductAppVoList.get(position).setCheck(true);
                }
                caseProductAdapter.updateListCheckStatus(position);
                ((ReferralCustomerActivity)getActivity()).btnNext();
                getFragmentManager().beginTransaction().add(R.id.content, ChoiceCustomerFragment.newInstance(caseId,caseName,caseProductAdapter.getItem(position).getRuleId())).addToBackStack("ChoiceCustomer").commitAllowingStateLoss();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        tvTips = (TextView)view.findViewById(R.id.tv_tips);
        getProduct();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 获取产品规则
     */
    private void getProduct() {
        // Offline, the error view is shown and no dialog is created. The retry listener calls this
        // method again.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else {

            HashMap<String, String> params = new HashMap<>();
            params.put("caseId", "" + caseId);
            // The dialog is final and local to this request, so each callback closes the dialog
            // that this call opened.
            final NetWaitingDialogFragment waitingDialogFragment = new NetWaitingDialogFragment();
            waitingDialogFragment.show(getFragmentManager(), "waiting");
            HttpService.get("/api/v1/app/case/getProduct", params, new NetResponse<List<CaseProductAppVo>>() {
                @Override
                public void onError(Call call, Exception e) {
                    waitingDialogFragment.dismissAllowingStateLoss();
                    loadingHelper.showServerError();
                }

                @Override
                public void onResponse(NetResult<List<CaseProductAppVo>> response) {
                    if (response.getCode() == 0) {
                        // The rules from the response are what the adapter receives. The same name
                        // refers to this local list, not the field given to the adapter's
                        // constructor.
                        List<CaseProductAppVo> caseProductAppVoList = response.getData();
                        if(!CollectionUtils.isNullList(caseProductAppVoList)){
                            // Only the first rule starts expanded. For a response of three rules,
                            // item 0 is expanded and items 1 and 2 keep the expand value they
                            // arrived with.
                            caseProductAppVoList.get(0).setExpand(true);
                            caseProductAdapter.updateCaseProductData(caseProductAppVoList);
                            tvTips.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            waitingDialogFragment.dismissAllowingStateLoss();//关闭加载框
                            loadingHelper.closeLoading();
                        }else{
                            // A success with no rules hides the list and shows the tips view.
                            recyclerView.setVisibility(View.GONE);
                            tvTips.setVisibility(View.VISIBLE);
                            waitingDialogFragment.dismissAllowingStateLoss();//关闭加载框
                        }
                    } else {
                        waitingDialogFragment.dismissAllowingStateLoss();//关闭加载框
                        loadingHelper.showErrorResultCode();
                    }
                }
            });
        }
    }

}
