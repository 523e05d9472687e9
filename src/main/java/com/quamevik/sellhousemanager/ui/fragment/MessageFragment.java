package com.quamevik.sellhousemanager.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.MessageAdapter;
import com.quamevik.sellhousemanager.base.BaseFragment;
import com.quamevik.sellhousemanager.bean.MessageSummaryByTypeVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.activity.MainActivity;
import com.quamevik.sellhousemanager.ui.activity.SystemMsgActivity;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.view.CommRefreshViewHeader;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class MessageFragment extends BaseFragment {

    private int currenPage = 1;
    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
    private List<MessageSummaryByTypeVo> accountMessageVoList;
    private MessageAdapter messageAdapter;
    private LoadingHelper loadingHelper;
    private RequestMessageDataReceiver requestMessageDataReceiver;//获取消息信息的广播
    public static final String QUEST_MESSAGEDATA_ACTION = "com.quamevik.requestMessagedata";
    public static final int QUEST_MESSAGEDATA = 10000;
    private TextView tvTitle;
    private int unreadMessageCount;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        requestMessageDataReceiver = new RequestMessageDataReceiver();
        //动态注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(QUEST_MESSAGEDATA_ACTION);
        getActivity().registerReceiver(requestMessageDataReceiver, intentFilter);
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        view.findViewById(R.id.tv_back).setVisibility(View.GONE);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("消息");
        xRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        loadingHelper = new LoadingHelper(getActivity());
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                getMessageList();
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(getActivity()));
        xRefreshView.stopLoadMore(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                currenPage = 1;
                getMessageList();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                xRefreshView.stopRefresh();
            }

        });
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    private void confirmMessage(int messageType, final int position) {
        if (NetUtils.isNetworkAvailable() == false) {
            loadingHelper.showNetError(R.id.ll_head);
        } else {
            String userId = (String) SharedPreferenceUtil.getValue(getActivity(), "userId", "");
            HashMap<String, String> params = new HashMap<>();
            params.put("appId", "10001");
            params.put("userId", userId);
            params.put("messageType", messageType + "");
            String input = new com.google.gson.Gson().toJson(params);
            String url = "/api/v1/messageRequests/confirmMessages?appId=10001&messageType=" + messageType + "&userId=" + userId;
            HttpService.pushPut(url, input, new NetResponse<String>() {
                @Override
                public void onError(Call call, Exception e) {
                    loadingHelper.showServerError();
                }

                @Override
                public void onResponse(NetResult<String> response) {
                    loadingHelper.closeLoading();
                    if (response.getCode() == 0) {
                        accountMessageVoList.get(position).setUnreadMessageCount(0);
                        messageAdapter.notifyItemChanged(position);
                        if (summUnrederMessageCount(accountMessageVoList) == 0) {
                            MainActivity activity = (MainActivity) getActivity();
                            if (activity != null) {
                                activity.hidenMessageCount();
                            }
                        }
                        loadingHelper.closeLoading();
                    } else {
                        loadingHelper.showServerError();
                    }
                }
            });
        }

    }

    /**
     * 统计未读消息总数
     */
    private int summUnrederMessageCount(List<MessageSummaryByTypeVo> messageSummaryByTypeVoList) {
        int messageCount = 0;
        if (CollectionUtils.isNullList(messageSummaryByTypeVoList) == false) {
            for (MessageSummaryByTypeVo messageSummaryByTypeVo : messageSummaryByTypeVoList) {
                messageCount = messageCount + messageSummaryByTypeVo.getUnreadMessageCount();
            }
        }
        return messageCount;
    }


    /**
     * 请求消息列表
     */
    private void getMessageList() {
        if (NetUtils.isNetworkAvailable() == false) {
            loadingHelper.showNetError(R.id.ll_head);
        } else {
            String userId = (String) SharedPreferenceUtil.getValue(getActivity(), "userId", "");
            HashMap<String, String> params = new HashMap<>();
            params.put("appId", "10001");
            params.put("userId", userId);
            HttpService.pushGet("/api/v1/messageRequests/summaryByType", params, new NetResponse<List<MessageSummaryByTypeVo>>() {
                @Override
                public void onError(Call call, Exception e) {
                    loadingHelper.showServerError();
                    xRefreshView.stopRefresh();
                }

                @Override
                public void onResponse(NetResult<List<MessageSummaryByTypeVo>> response) {
                    loadingHelper.closeLoading();
                    if (response.getCode() == 0) {
                        accountMessageVoList = response.getData();
                        //显示消息数量
                        if (!CollectionUtils.isNullList(accountMessageVoList)) {
                            messageAdapter = new MessageAdapter(getActivity(), accountMessageVoList);
                            MainActivity activity = (MainActivity) getActivity();
                            int messageCount = summUnrederMessageCount(accountMessageVoList);
                            if (activity == null) {
                                // 页面已脱离，不更新角标
                            } else if (messageCount == 0) {
                                activity.hidenMessageCount();
                            } else {
                                activity.showMessageCount();
                            }
                            recyclerView.setAdapter(messageAdapter);
                            //设置点击事件
                            messageAdapter.setOnItemClickLitener(new MessageAdapter.OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    //点击进入消息详情
                                    Intent intent = new Intent(getContext(), SystemMsgActivity.class);
                                    intent.putExtra("messageType", accountMessageVoList.get(position).getMessageType());
                                    intent.putExtra("lastMessageId", accountMessageVoList.get(position).getLastMessageId());
                                    intent.putExtra("lastMessageCreateTime", accountMessageVoList.get(position).getLastMessageCreateTime());
                                    if (accountMessageVoList.get(position).getUnreadMessageCount() != 0) {
                                        confirmMessage(accountMessageVoList.get(position).getMessageType(), position);
                                    }
                                    startActivity(intent);

                                }

                                @Override
                                public void onItemLongClick(View view, int position) {
                                }
                            });
                        } else {
                            loadingHelper.showNoData("暂无数据");
                        }
                        loadingHelper.closeLoading();
                    } else {
                        loadingHelper.showServerError();
                    }
                    xRefreshView.stopRefresh();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        //注销广播
        getActivity().unregisterReceiver(requestMessageDataReceiver);
        super.onDestroy();
    }

    //广播接收
    private class RequestMessageDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getMessageList();
        }
    }
}
