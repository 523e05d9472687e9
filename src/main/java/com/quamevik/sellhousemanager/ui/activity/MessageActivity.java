package com.quamevik.sellhousemanager.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.MessageAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.MessageSummaryByTypeVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.AppInfoUtil;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.quamevik.sellhousemanager.view.CommRefreshViewHeader;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Lists message summaries grouped by type, and reports the total unread count back to the caller
 * under "msgCount" when the user leaves.
 */
public class MessageActivity extends BaseActivity {

    public static final int QUEST_MESSAGEDATA = 10000;
    private int currenPage = 1;
    private RecyclerView recyclerView;
    private XRefreshView xRefreshView;
    private MessageAdapter messageAdapter;
    private List<MessageSummaryByTypeVo> accountMessageVoList;
    private LoadingHelper loadingHelper;
    private TextView tvTitle;
    private TextView tvTips;
    /**
     * Sum of unread counts over all types. It is recomputed after each successful load and after
     * each successful confirm, and returned to the caller on exit.
     */
    private int unreadMessageCount;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_message);
        setTitle("我的消息");

        xRefreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        loadingHelper = new LoadingHelper(this);
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                currenPage  = 1;
                getMessageList();
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Only pull-down refresh reloads, because the summary comes from one request. onLoadMore
        // just stops the refresh indicator.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);

        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(this));//设置刷新头部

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

        //跳版本指引
        if("2.0.0".equals(AppInfoUtil.getAppVersion(this))){
            // The guide shows only on this app version, and only until the flag is stored. Posting
            // with a delay lets the window attach first, since showAtLocation needs the anchor's
            // window token.
            if(!(boolean)SharedPreferenceUtil.getValue(this,"isFirstRead",false)){
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showRemind();
                    }
                }, 100);
            }
        }

        tvTips = (TextView) findViewById(R.id.tv_tips);

        getMessageList();

    }

    private PopupWindow popupWindow;


    private void showRemind() {
        // This reduces to "no popup yet, or not showing", so a second guide is never stacked over
        // a visible one.
        if (popupWindow == null || popupWindow != null && !popupWindow.isShowing()) {

            View popView = LayoutInflater.from(this).inflate(R.layout.popwindow_message, null);
            popupWindow = new PopupWindow(this);
            popupWindow.setContentView(popView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            // On older platform versions a focusable PopupWindow needs a background drawable for
            // the back key to dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            popupWindow.showAtLocation(recyclerView, Gravity.NO_GRAVITY, 0, 0);

            Button btnOne = (Button) popView.findViewById(R.id.btn_one);
            btnOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The flag is written only from this button. Dismissing another way leaves it
                    // unset, so the guide appears again on the next visit.
                    SharedPreferenceUtil.setValue(MessageActivity.this, "isFirstRead", true);
                    popupWindow.dismiss();
                }
            });
        }
    }

    @Override
    protected void onLeftTitleClick() {
        // Both exits must put the same "msgCount" extra with RESULT_OK so the caller can update
        // its unread badge.
        Intent i = new Intent();
        i.putExtra("msgCount", unreadMessageCount);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        i.putExtra("msgCount", unreadMessageCount);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    /**
     * Marks every message of one type as read on the server. position indexes
     * accountMessageVoList. If a refresh replaces the list before the response arrives, position
     * points into the new list.
     */
    private void confirmMessage(int messageType, final int position){
        if (NetUtils.isNetworkAvailable()) {
            String userId = (String) SharedPreferenceUtil.getValue(this, "userId", "");
            Map<String, String> params = new HashMap<>();
            params.put("appId", "10001");
            params.put("userId", userId);
            params.put("messageType", messageType + "");
            String body = new Gson().toJson(params);

            // The same three values go in both the query string and the JSON body.
            String url = "/api/v1/messageRequests/confirmMessages?appId=10001&messageType="+messageType+"&userId="+userId;
            HttpService.pushPut(url, body, new NetResponse<String>() {
                @Override
                public void onError(Call call, Exception e) {
                    loadingHelper.showServerError();
                }

                @Override
                public void onResponse(NetResult<String> response) {
                    loadingHelper.closeLoading();
                    // Code 0 is success. Only then is the row's unread count zeroed and the total
                    // recomputed, so a failed confirm keeps the old counts.
                    if (response.getCode() == 0) {
                        accountMessageVoList.get(position).setUnreadMessageCount(0);
                        messageAdapter.notifyItemChanged(position);
                        unreadMessageCount = summUnrederMessageCount(accountMessageVoList);
                        loadingHelper.closeLoading();
                    } else {
                        loadingHelper.showServerError();
                    }
                }
            });
        }else {
            loadingHelper.showNetError(R.id.ll_head);
        }
    }

    /**
     * Returns 0 for a null or empty list. For example, counts 2, 0 and 5 give 7.
     */
    private int summUnrederMessageCount(List<MessageSummaryByTypeVo> messageSummaryByTypeVoList){
        int messageCount = 0;
        if(!CollectionUtils.isNullList(messageSummaryByTypeVoList)){
            for (MessageSummaryByTypeVo messageSummaryByTypeVo : messageSummaryByTypeVoList){
                messageCount = messageCount + messageSummaryByTypeVo.getUnreadMessageCount();
            }
        }
        return messageCount;
    }

    /**
     * Loads the per-type summary. A non-empty result builds a fresh adapter and click listener. An
     * empty or null result hides the list and shows the tips text instead.
     */
    private void getMessageList() {

        if (NetUtils.isNetworkAvailable()) {
            String userId = (String) SharedPreferenceUtil.getValue(this, "userId", "");
            Map<String, String> params = new HashMap<>();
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
                        if (!CollectionUtils.isNullList(accountMessageVoList)) {

                            tvTips.setVisibility(View.GONE);
                            xRefreshView.setVisibility(View.VISIBLE);

                            // Each successful load replaces the adapter, so click positions always
                            // index the list just received.
                            messageAdapter = new MessageAdapter(MessageActivity.this, accountMessageVoList);
                            unreadMessageCount = summUnrederMessageCount(accountMessageVoList);
                            recyclerView.setAdapter(messageAdapter);
                            messageAdapter.setOnItemClickLitener(new MessageAdapter.OnItemClickLitener() {
                                @Override
                                public void onItemClick(View view, int position) {

                                    // Only types 10 to 13 send an analytics event. Other types
                                    // skip it but still open the detail screen.
                                    switch (accountMessageVoList.get(position).getMessageType()) {
                                        case 10:
                                            StatisticsUtil.businessEvent(MessageActivity.this,"我的","我的消息-系统消息");
                                            break;
                                        case 11:
                                            StatisticsUtil.businessEvent(MessageActivity.this,"我的","我的消息-客户消息");
                                            break;
                                        case 12:
                                            StatisticsUtil.businessEvent(MessageActivity.this,"我的","我的消息-逾期未签约提醒");
                                            break;
                                        case 13:
                                            StatisticsUtil.businessEvent(MessageActivity.this,"我的","我的消息-逾期未回款提醒");
                                            break;
                                    }

                                    Intent intent = new Intent(MessageActivity.this, SystemMsgActivity.class);
                                    intent.putExtra("messageType", accountMessageVoList.get(position).getMessageType());
                                    intent.putExtra("lastMessageId", accountMessageVoList.get(position).getLastMessageId());
                                    intent.putExtra("lastMessageCreateTime", accountMessageVoList.get(position).getLastMessageCreateTime());

                                    // The confirm request is skipped when nothing is unread. The
                                    // detail screen opens without waiting for the confirm to
                                    // finish.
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
                            tvTips.setVisibility(View.VISIBLE);
                            xRefreshView.setVisibility(View.GONE);
                        }

                        loadingHelper.closeLoading();
                    } else {
                        loadingHelper.showServerError();
                    }
                    // Reached on both success and server error, so the refresh header always
                    // closes once a response arrives.
                    xRefreshView.stopRefresh();
                }
            });
        }else {
            loadingHelper.showNetError(R.id.ll_head);
        }
    }
}
