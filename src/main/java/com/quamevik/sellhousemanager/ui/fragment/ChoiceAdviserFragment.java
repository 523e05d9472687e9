/*
 * Builds a screen that loads the brokers available for a case, lets the user tick which of them
 * should receive the customers passed in the arguments, and submits that assignment. Arguments set
 * by newInstance are read in onCreate, and onCreateView wires the list and starts the load. A
 * successful load installs a confirm action in the host activity's title bar. Selection is kept in
 * two places that must stay in step: the check flag on each BrokerCaseReferralVo, and the
 * brokerIds list, which is what gets sent. Confirm validates the count and calls
 * transformCustomer, whose success hands off to a success fragment on the back stack.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.ReferralBrokerAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.base.BaseFragment;
import com.quamevik.sellhousemanager.bean.rsp.BrokerCaseReferralVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.activity.ReferralCustomerActivity;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ChoiceAdviserFragment extends BaseFragment {


    private RecyclerView recyclerView;
    private ReferralBrokerAdapter referralBrokerAdapter;
    /**
     * Host activity, captured in onAttach; its title bar carries the confirm action and is reset
     * in onDestroyView and after a successful submit.
     */
    private BaseActivity baseActivity;

    /**
     * Brokers shown in the list; starts empty for the adapter and is replaced by each successful
     * load, so code must read the field rather than keep an old reference.
     */
    private List<BrokerCaseReferralVo> brokerCaseReferralVoList = new ArrayList<>();
    //所选择的客户列表
    private List<Integer> customerIds = new ArrayList<>();
    //所选择的业务员列表
    private List<String> brokerIds = new ArrayList<>();

    private TextView tvChoose;
    private String caseName;
    /**
     * caseId is sent with both the load and the submit request, ruleId only with the submit; both
     * come from the arguments.
     */
    private int caseId;
    /**
     * Shows the network, server and result-code error states; its retry reloads the brokers.
     */
    private LoadingHelper loadingHelper;
    private int ruleId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: customerIds stays the empty list and
        // the numbers stay 0.
        if (getArguments() != null) {
            // getIntegerArrayList returns null if the key is missing, which would replace the
            // empty default list.
            customerIds = getArguments().getIntegerArrayList("customerIds");
            caseName = getArguments().getString("caseName");
            caseId = getArguments().getInt("caseId");
            ruleId = getArguments().getInt("ruleId");
        }
    }

    /**
     * Packs the four values under the same keys that onCreate reads back, so the keys must match
     * there.
     */
    public static ChoiceAdviserFragment newInstance(int caseId, String caseName, int ruleId, ArrayList<Integer> customerIds) {
        ChoiceAdviserFragment fragment = new ChoiceAdviserFragment();
        Bundle args = new Bundle();
        args.putIntegerArrayList("customerIds", customerIds);
        args.putInt("caseId", caseId);
        args.putString("caseName", caseName);
        args.putInt("ruleId", ruleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choice_adviser, container, false);

        loadingHelper = new LoadingHelper(getActivity());
        // Retry reruns the whole load, which opens the waiting dialog again.
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                getReferralBroker();
            }
        });

        tvChoose = (TextView) view.findViewById(R.id.tv_choose);
        referralBrokerAdapter = new ReferralBrokerAdapter(getActivity(), brokerCaseReferralVoList);
        recyclerView = (RecyclerView) view.findViewById(R.id.rlv_adviser);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(referralBrokerAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        // Toggles one broker and keeps brokerIds matching the check flags. When the list has 3 or
        // more brokers, a new tick is refused once 3 are chosen: with 5 brokers and 3 ticked, a
        // fourth click only shows a toast and leaves that item unchecked. With fewer than 3
        // brokers every tick is allowed.
        referralBrokerAdapter.setOnItemClickLitener(new ReferralBrokerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                if (referralBrokerAdapter.getItem(position).isCheck()) {
                    referralBrokerAdapter.getItem(position).setCheck(false);
                    referralBrokerAdapter.notifyItemChanged(position);
                    // remove takes the id as an object and drops its first equal entry; the size
                    // guard skips the call when nothing is selected.
                    if (brokerIds.size() >= 1) {
                        brokerIds.remove(referralBrokerAdapter.getItem(position).getBrokerId());
                    }

                } else {
                    if (brokerCaseReferralVoList.size()>=3) {
                        //option select limited to three
                        if (brokerIds.size() >= 3) {
                            referralBrokerAdapter.getItem(position).setCheck(false);
                            Toast.makeText(getActivity(), "最多选择3位置业顾问", Toast.LENGTH_SHORT).show();
                        } else {
                            referralBrokerAdapter.getItem(position).setCheck(true);
                            referralBrokerAdapter.notifyItemChanged(position);
                            brokerIds.add(referralBrokerAdapter.getItem(position).getBrokerId());
                        }
                    }else{
                        referralBrokerAdapter.getItem(position).setCheck(true);
                        referralBrokerAdapter.notifyItemChanged(position);
                        brokerIds.add(referralBrokerAdapter.getItem(position).getBrokerId());
                    }

                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // The first load starts as soon as the views exist.
        getReferralBroker();

        tvTips = (TextView) view.findViewById(R.id.tv_tips);
        return view;
    }

    private TextView tvTips;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other host fails this cast.
        baseActivity = (BaseActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the confirm action so the host title bar stops calling into this fragment once
        // its view is gone.
        baseActivity.setRightTilteText("");
        baseActivity.setTitleBarClickListener(null);
    }

    private void getReferralBroker() {

        // When offline, shows the network error without opening the waiting dialog or sending the
        // request.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else {

            HashMap<String, String> params = new HashMap<>();

            params.put("caseId", caseId + "");
            final NetWaitingDialogFragment waitingDialogFragment = new NetWaitingDialogFragment();
            waitingDialogFragment.show(getFragmentManager(), "waiting");
            HttpService.get("/api/v1/app/brokers/referralBroker", params, new NetResponse<List<BrokerCaseReferralVo>>() {
                @Override
                public void onError(Call call, Exception e) {
                    waitingDialogFragment.dismiss();
                    loadingHelper.showServerError();
                }


                @Override
                public void onResponse(NetResult<List<BrokerCaseReferralVo>> response) {
                    if (response.getCode() == 0) {
                        brokerCaseReferralVoList = response.getData();
                        // Selections from any earlier load are dropped before the new list is
                        // applied, since those ids may no longer be in it.
                        brokerIds.clear();
                        // With no brokers, hide the list, show the tips text, and return without
                        // installing the confirm action.
                        if (CollectionUtils.isNullList(brokerCaseReferralVoList)) {
                            tvChoose.setText("");
                            recyclerView.setVisibility(View.GONE);
                            tvTips.setVisibility(View.VISIBLE);
                            waitingDialogFragment.dismiss();
                            return;
                        }

                        // With more than 3 brokers nothing is preselected and the user must pick
                        // exactly 3. With 3 or fewer, all of them are ticked and added to
                        // brokerIds up front, so with 2 brokers the prompt asks for 2 and confirm
                        // works right away.
                        if (brokerCaseReferralVoList.size() > 3) {
                            tvChoose.setText("请选择3位接收您客户的置业顾问：");
                        } else {
                            if (brokerCaseReferralVoList.size() <=3) {
                                for (int i = 0, size = brokerCaseReferralVoList.size(); i < size; i++) {
                                    brokerIds.add(brokerCaseReferralVoList.get(i).getBrokerId());
                                    brokerCaseReferralVoList.get(i).setCheck(true);
                                }
                            }
                            tvChoose.setText("请选择" + brokerCaseReferralVoList.size() + "位接收您客户的置业顾问：");
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        tvTips.setVisibility(View.GONE);

                        // The adapter is handed the new list so item clicks and getItem read the
                        // loaded brokers.
                        referralBrokerAdapter.updateCaseProductData(brokerCaseReferralVoList);

                        baseActivity.setRightTilteText("确认");
                        // Confirm rule: with 3 or more brokers exactly 3 ids must be chosen; with
                        // fewer, the count must reach the list size, which only holds when all are
                        // ticked. For example, 4 brokers with 2 ticked gives the at-least-3 toast,
                        // while 2 brokers with both ticked submits.
                        baseActivity.setTitleBarClickListener(new BaseActivity.ITitleBarClickListener() {
                            @Override
                            public void onRightClick() {

                                //option select limited to three
                                if (brokerCaseReferralVoList.size()>=3) {
                                    if (brokerIds.size() < 3) {
                                        Toast.makeText(getActivity(), "至少选择3位置业顾问", Toast.LENGTH_SHORT).show();

                                    } else if (brokerIds.size() > 3) {
                                        Toast.makeText(getActivity(), "最多选择3位置业顾问", Toast.LENGTH_SHORT).show();

                                    } else {
                                        //请求网路 分配客户
                                        transformCustomer();

                                    }
                                }else{
                                    if (brokerIds.size()<brokerCaseReferralVoList.size()){
                                        Toast.makeText(getActivity(), "至少选择"+brokerCaseReferralVoList.size()+"位置业顾问", Toast.LENGTH_SHORT).show();

                                    }else{
                                        //请求网路 分配客户
                                        transformCustomer();
                                    }
                                }
                            }
                        });
                        loadingHelper.closeLoading();
                    } else {
                        // A nonzero code shows the result-code error; the dialog is still
                        // dismissed below.
                        loadingHelper.showErrorResultCode();
                    }
                    // Reached on both code branches; the empty-list branch dismissed the dialog
                    // itself before returning.
                    waitingDialogFragment.dismiss();
                }
            });
        }
    }

    /**
     * Sends the chosen assignment as a JSON PUT under the current user's id.
     */
    private void transformCustomer() {
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else {
            final NetWaitingDialogFragment waitingDialogFragment = new NetWaitingDialogFragment();
            waitingDialogFragment.show(getFragmentManager(), "waiting");
            // The user id comes from shared preferences with an empty default, and the stored
            // value must be a String for this cast.
            String id = (String) SharedPreferenceUtil.getValue(getActivity(), "userId", "");
            String url = "/api/v1/app/brokers/" + id + "/transformCus";
            HashMap<String, Object> params = new HashMap<>();
            params.put("caseId", caseId);
            params.put("customerIds", customerIds);
            params.put("brokerIds", brokerIds);
            params.put("ruleId", ruleId);
            // Gson turns the map into one JSON object, with the two ids as numbers and the two
            // lists as arrays.
            String content = new Gson().toJson(params);
            HttpService.put(url, content, new NetResponse<Object>() {


                @Override
                public void onResponse(NetResult<Object> response) {
                    // On success the host, which must be a ReferralCustomerActivity, advances its
                    // step. The confirm action is removed so it cannot resubmit, and the success
                    // fragment is added on top of this one with a back stack entry.
                    if (response.getCode() == 0) {
                        ((ReferralCustomerActivity) getActivity()).btnNext();
                        baseActivity.setRightTilteText("");
                        baseActivity.setTitleBarClickListener(null);
                        // commitAllowingStateLoss lets the transaction go through even if the
                        // response arrives after the host has saved its state.
                        getFragmentManager().beginTransaction().add(R.id.content, ReferralSuccessFragment
                                .newInstance()).addToBackStack("ReferralSuccessFragment").commitAllowingStateLoss();
                    } else {
                        // Failure shows the server's message and keeps the selection for another
                        // try.
                        Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    waitingDialogFragment.dismiss();
                }

                @Override
                public void onError(Call call, Exception e) {
                    // On a transport error only the dialog and the error state change; brokerIds
                    // and the title bar action stay, so confirm can be pressed again.
                    waitingDialogFragment.dismiss();
                    loadingHelper.showServerError();
                }
            });
        }
    }

}
