/*
 * Builds the sales workbench home screen from a single workspace request and keeps it current. The
 * data is fetched from "/api/v1/plat/workSpace" in several cases: when the view is created, on
 * pull-to-refresh, on a network retry, on a broadcast with QUEST_WORKBENCHDATA_ACTION, on
 * refreshData, and after the case switcher returns RESULT_OK. Each successful response is split
 * into an ordered list of mixed items, and WorkBenchAdapter hands that list to the delegates
 * registered in onCreate. The title bar opens the case switcher, and the right icon opens a popup
 * menu that dims the activity window while it is shown. The fields platWorkSpaceVo and caseId are
 * shared between the fetch callbacks, initView and setUserVisibleHint.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.AdapterDelegatesManager;
import com.quamevik.sellhousemanager.adapter.CommRecyclerviewAdapter;
import com.quamevik.sellhousemanager.adapter.DelegationRecyclerAdapter;
import com.quamevik.sellhousemanager.adapter.MultiItemTypeAdapter;
import com.quamevik.sellhousemanager.adapter.base.ViewHolder;
import com.quamevik.sellhousemanager.app.MyApplication;
import com.quamevik.sellhousemanager.base.BaseRefreshFragment;
import com.quamevik.sellhousemanager.base.IRefreshCallBack;
import com.quamevik.sellhousemanager.bean.AchievementBean;
import com.quamevik.sellhousemanager.bean.FollowOrderCountVo;
import com.quamevik.sellhousemanager.bean.MenuBean;
import com.quamevik.sellhousemanager.bean.PlatWorkSpaceVo;
import com.quamevik.sellhousemanager.bean.WorkBenchBusinessData;
import com.quamevik.sellhousemanager.bean.WorkBenchFollowData;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.activity.AppCenterActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerAnalyzeActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerAscriptionActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerLibraryActivity;
import com.quamevik.sellhousemanager.ui.activity.HouseAnalysisActivity;
import com.quamevik.sellhousemanager.ui.activity.NewReferralCustomerActivity;
import com.quamevik.sellhousemanager.ui.activity.SwitchCaseActivity;
import com.quamevik.sellhousemanager.ui.fragment.index.AchievementAdapterDelegate;
import com.quamevik.sellhousemanager.ui.fragment.index.BusinessDelegate;
import com.quamevik.sellhousemanager.ui.fragment.index.CustomerAndOrderDalegate;
import com.quamevik.sellhousemanager.ui.fragment.index.FollowDalegate;
import com.quamevik.sellhousemanager.ui.fragment.index.FollowOrderCountVoDelegate;
import com.quamevik.sellhousemanager.ui.fragment.index.PersonalDelegate;
import com.quamevik.sellhousemanager.ui.fragment.new_home_page.OperateActivityAdapterDelegate;
import com.quamevik.sellhousemanager.util.DensityUtil;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.PxUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @Desc 首页
 */

public class WorkBenchFragment extends BaseRefreshFragment implements IRefreshCallBack {
    /**
     * Action that triggers a full reload. The receiver is registered on the host activity, so a
     * broadcast with this action reaches it only between onCreate and onDestroy.
     */
    public static final String QUEST_WORKBENCHDATA_ACTION = "com.quamevik.requestWorkbenchdata";
    private RecyclerView workBenchRecyclerView;
    private WorkBenchAdapter workBenchAdapter;
    /**
     * The same manager instance is given to the adapter, so the delegates added in onCreate are
     * the only item renderers the workbench list has.
     */
    private AdapterDelegatesManager<ArrayList> adapterDelegatesManager;
    private LoadingHelper loadingHelper;
    /**
     * Holds the last successful response. It is null until the first success, and
     * setUserVisibleHint relies on that to skip patching before any data exists.
     */
    private PlatWorkSpaceVo platWorkSpaceVo;
    /**
     * Rebuilt from scratch on every successful response. The order of the add calls is the order
     * of the rows on screen.
     */
    private ArrayList<Object> objectArrayList;
    private RequestWorkBenchDataReceiver requestWorkBenchDataReceiver;
    /**
     * Read from the "caseId" preference, with 0 as the default. It is compared against 40000027
     * both when deciding whether the right icon is shown and when deciding which rows are built.
     */
    private int caseId;


    /**
     * Delegates are registered before the adapter is constructed, and the receiver is registered
     * on the activity, not the fragment. That is why onDestroy must unregister the same instance.
     * caseId is read here because initView, which runs later from onCreateView, needs it for the
     * icon's visibility.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapterDelegatesManager = new AdapterDelegatesManager<>();
        adapterDelegatesManager.addDelegate(new OperateActivityAdapterDelegate());
        adapterDelegatesManager.addDelegate(new PersonalDelegate(getActivity()));
        adapterDelegatesManager.addDelegate(new AchievementAdapterDelegate(getActivity()));
        adapterDelegatesManager.addDelegate(new FollowOrderCountVoDelegate(getActivity()));
        adapterDelegatesManager.addDelegate(new CustomerAndOrderDalegate(getActivity()));
        adapterDelegatesManager.addDelegate(new FollowDalegate(getActivity()));
        adapterDelegatesManager.addDelegate(new BusinessDelegate(getActivity()));
        workBenchAdapter = new WorkBenchAdapter(adapterDelegatesManager);
        //注册广播
        requestWorkBenchDataReceiver = new RequestWorkBenchDataReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(QUEST_WORKBENCHDATA_ACTION);
        getActivity().registerReceiver(requestWorkBenchDataReceiver, intentFilter);
        caseId = (int) SharedPreferenceUtil.getValue(getActivity(), "caseId", 0);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, as the fragment API requires. initView
        // binds the title, indicator and recycler here, before onViewCreated triggers the first
        // fetch that writes to them.
        View view = inflater.inflate(R.layout.fragment_workbench, container, false);
        initView(view);
        return view;
    }

    private SmartRefreshLayout smartRefreshLayout;


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadingHelper and smartRefreshLayout must both exist before getWorkSpaceData runs. Every
        // branch of the fetch and its callbacks uses the helper, and the response callbacks call
        // finishRefresh.
        loadingHelper = new LoadingHelper(getActivity());
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                getWorkSpaceData();
            }
        });
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getWorkSpaceData();
            }
        });

        // Initial load. The same method also serves retry, pull-to-refresh, broadcasts and the
        // case-switch result.
        getWorkSpaceData();
    }


    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    /**
     * When the fragment becomes visible again after data has loaded, this copies the "headerImg"
     * preference into the cached user card and redraws the list. A portrait stored in that
     * preference since the last fetch therefore shows without a new request.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check also covers calls that arrive before onCreate. At that point
        // workBenchAdapter is still null, but platWorkSpaceVo is null too, so the branch is
        // skipped.
        if (isVisibleToUser && platWorkSpaceVo != null) {
            String headerImg = (String) SharedPreferenceUtil.getValue(MyApplication.getContext(), "headerImg", "");
            if (platWorkSpaceVo.getUserCard() != null) {
                if (!TextUtils.equals(platWorkSpaceVo.getUserCard().getUserHeadPortrait(), headerImg)) {
                    platWorkSpaceVo.getUserCard().setUserHeadPortrait(headerImg);
                }
                // The whole list is redrawn whenever a user card exists, even when the portrait
                // was already equal.
                workBenchAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取工作台首页数据
     */
    private void getWorkSpaceData() {
        // When offline, only the network-error view anchored at ll_head is shown and no request is
        // sent. Its retry listener calls back into this method.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.ll_head);
        } else {
            HttpService.get("/api/v1/plat/workSpace", new NetResponse<PlatWorkSpaceVo>() {
                @Override
                public void onError(Call call, Exception e) {
                    loadingHelper.showServerError();
                    smartRefreshLayout.finishRefresh();
                }

                @Override
                public void onResponse(NetResult<PlatWorkSpaceVo> response) {
                    loadingHelper.closeLoading();
                    // Only code 0 counts as success. Any other code shows the server-error view
                    // and a short toast, and keeps the old list.
                    if (response.getCode() == 0) {
                        platWorkSpaceVo = response.getData();
                        // A success with null data closes the loading view but leaves the title,
                        // the list and the adapter as they were.
                        if (platWorkSpaceVo != null) {
                            tvTitle.setText(platWorkSpaceVo.getCaseSaleInfo().getCaseName());
                            // A new list is created on each response instead of clearing the old
                            // one, so the adapter always receives a fresh list.
                            objectArrayList = new ArrayList();
                            objectArrayList.add(platWorkSpaceVo.getActivityApps());
                            // caseId is re-read from preferences on every response, so a value
                            // stored after onCreate decides which rows are built.
                            caseId = (int) SharedPreferenceUtil.getValue(MyApplication.getContext(), "caseId", 0);
                            // When caseId equals 40000027, the list holds only the activity-apps
                            // item. Otherwise it holds up to seven items: apps, user card (only
                            // when non-null), achievement bean, the today/week/month array, the
                            // raw response object, the follow tiles and the business tiles. For
                            // example, with a null user card and a caseId of 0, the list has six
                            // items.
                            if (caseId != 40000027) {
                                if (platWorkSpaceVo.getUserCard() != null) {
                                    objectArrayList.add(platWorkSpaceVo.getUserCard());
                                    //将UserCard中的头像信息保存到本地
                                    SharedPreferenceUtil.setValue(MyApplication.getContext(), "headerImg", platWorkSpaceVo.getUserCard().getUserHeadPortrait());
                                }
                                objectArrayList.add(assembleAchievementData(platWorkSpaceVo));
                                objectArrayList.add(assembleFollowOrderCountVo(platWorkSpaceVo));
                                // The response object itself is added as a row, so a delegate can
                                // read its fields directly.
                                objectArrayList.add(platWorkSpaceVo);
                                objectArrayList.add(assembleFollowData(platWorkSpaceVo));
                                objectArrayList.add(assembleBusinessData(platWorkSpaceVo));
                            }
                            workBenchAdapter.setDataItems(objectArrayList);
                            // The adapter is re-attached after every successful load, so the
                            // recycler rebinds from the new list.
                            workBenchRecyclerView.setAdapter(workBenchAdapter);
                        }
                        loadingHelper.closeLoading();
                    } else {
                        loadingHelper.showServerError();
                        Toast.makeText(getContext(), "获取首页数据失败", Toast.LENGTH_SHORT).show();
                    }
                    // Stops the refresh animation on both the success and error-code paths of
                    // onResponse.
                    smartRefreshLayout.finishRefresh();
                }
            });
        }
    }

    /**
     * Copies the seven target, rate and month-name fields from the response into a standalone
     * AchievementBean list item. No values are computed here.
     */
    private AchievementBean assembleAchievementData(PlatWorkSpaceVo platWorkSpaceVo) {
        AchievementBean achievementBean=new AchievementBean();
        achievementBean.setBackTarget(platWorkSpaceVo.getBackTarget());
        achievementBean.setBackTargetThisMonth(platWorkSpaceVo.getBackTargetThisMonth());
        achievementBean.setGoalCompleteRate(platWorkSpaceVo.getGoalCompleteRate());
        achievementBean.setPayCompleteRate(platWorkSpaceVo.getPayCompleteRate());
        achievementBean.setSaleTarget(platWorkSpaceVo.getSaleTarget());
        achievementBean.setSaleTargetThisMonth(platWorkSpaceVo.getSaleTargetThisMonth());
        achievementBean.setThisMonthName(platWorkSpaceVo.getThisMonthName());
        return
                achievementBean;
    }

    /**
     * 组装FollowOrderCountVo，数据为首页的：今日，本周，本月
     *
     * @return 今日，本周，本月内容
     */
    private FollowOrderCountVo[] assembleFollowOrderCountVo(PlatWorkSpaceVo platWorkSpaceVo) {
        // The same thirteen counters are copied for each of the three periods. Each period object
        // returned by getToday, getThisWeek and getThisMonth must be non-null, because every field
        // read dereferences it.
        FollowOrderCountVo today = new FollowOrderCountVo();
        today.setCall(platWorkSpaceVo.getToday().getCall());
        today.setNotCallAndToPeople(platWorkSpaceVo.getToday().getNotCallAndToPeople());
        today.setOrderPledged(platWorkSpaceVo.getToday().getOrderPledged());
        today.setOrderSigned(platWorkSpaceVo.getToday().getOrderSigned());
        today.setOrderSubscrition(platWorkSpaceVo.getToday().getOrderSubscrition());
        today.setReturnPledged(platWorkSpaceVo.getToday().getReturnPledged());
        today.setReturnSigned(platWorkSpaceVo.getToday().getReturnSigned());
        today.setReturnSubscrition(platWorkSpaceVo.getToday().getReturnSubscrition());
        today.setToPeople(platWorkSpaceVo.getToday().getToPeople());
        today.setScanCode(platWorkSpaceVo.getToday().getScanCode());
          today.setConsignmentDoukeyCount(platWorkSpaceVo.getToday().getConsignmentDoukeyCount());
        today.setConsignmentSubCount(platWorkSpaceVo.getToday().getConsignmentSubCount());
        today.setConsignmentSignCount(platWorkSpaceVo.getToday().getConsignmentSignCount());

        FollowOrderCountVo thisWeek = new FollowOrderCountVo();
        thisWeek.setCall(platWorkSpaceVo.getThisWeek().getCall());
        thisWeek.setNotCallAndToPeople(platWorkSpaceVo.getThisWeek().getNotCallAndToPeople());
        thisWeek.setOrderPledged(platWorkSpaceVo.getThisWeek().getOrderPledged());
        thisWeek.setOrderSigned(platWorkSpaceVo.getThisWeek().getOrderSigned());
        thisWeek.setOrderSubscrition(platWorkSpaceVo.getThisWeek().getOrderSubscrition());
        thisWeek.setReturnPledged(platWorkSpaceVo.getThisWeek().getReturnPledged());
        thisWeek.setReturnSigned(platWorkSpaceVo.getThisWeek().getReturnSigned());
        thisWeek.setReturnSubscrition(platWorkSpaceVo.getThisWeek().getReturnSubscrition());
        thisWeek.setToPeople(platWorkSpaceVo.getThisWeek().getToPeople());
        thisWeek.setScanCode(platWorkSpaceVo.getThisWeek().getScanCode());
        thisWeek.setConsignmentDoukeyCount(platWorkSpaceVo.getThisWeek().getConsignmentDoukeyCount());
        thisWeek.setConsignmentSubCount(platWorkSpaceVo.getThisWeek().getConsignmentSubCount());
        thisWeek.setConsignmentSignCount(platWorkSpaceVo.getThisWeek().getConsignmentSignCount());


        FollowOrderCountVo thisMonth = new FollowOrderCountVo();
        thisMonth.setCall(platWorkSpaceVo.getThisMonth().getCall());
        thisMonth.setNotCallAndToPeople(platWorkSpaceVo.getThisMonth().getNotCallAndToPeople());
        thisMonth.setOrderPledged(platWorkSpaceVo.getThisMonth().getOrderPledged());
        thisMonth.setOrderSigned(platWorkSpaceVo.getThisMonth().getOrderSigned());
        thisMonth.setOrderSubscrition(platWorkSpaceVo.getThisMonth().getOrderSubscrition());
        thisMonth.setReturnPledged(platWorkSpaceVo.getThisMonth().getReturnPledged());
        thisMonth.setReturnSigned(platWorkSpaceVo.getThisMonth().getReturnSigned());
        thisMonth.setReturnSubscrition(platWorkSpaceVo.getThisMonth().getReturnSubscrition());
        thisMonth.setToPeople(platWorkSpaceVo.getThisMonth().getToPeople());
        thisMonth.setScanCode(platWorkSpaceVo.getThisMonth().getScanCode());
        thisMonth.setConsignmentDoukeyCount(platWorkSpaceVo.getThisMonth().getConsignmentDoukeyCount());
        thisMonth.setConsignmentSubCount(platWorkSpaceVo.getThisMonth().getConsignmentSubCount());
        thisMonth.setConsignmentSignCount(platWorkSpaceVo.getThisMonth().getConsignmentSignCount());
        // The array order is fixed: index 0 is today, 1 is this week and 2 is this month. Whatever
        // renders this item indexes it in that order.
        FollowOrderCountVo[] followOrderCountVos = {today, thisWeek, thisMonth};
        return followOrderCountVos;
    }

    /**
     * 组装需要显示的业务数据
     */
    private WorkBenchBusinessData[] assembleBusinessData(PlatWorkSpaceVo platWorkSpaceVo) {
        // Builds six tiles, each pairing one count from the response with a fixed title. Indexes 0
        // to 2 are the three-day subscription, sign and pay counts, and 3 to 5 are the overdue
        // subscription, sign and payment counts.
        WorkBenchBusinessData threeDaySubscriptionData = new WorkBenchBusinessData();
        threeDaySubscriptionData.setNumber(platWorkSpaceVo.getThreeDaySubscription());
        threeDaySubscriptionData.setTitle("三日内认购");
        WorkBenchBusinessData threeDaySignData = new WorkBenchBusinessData();
        threeDaySignData.setNumber(platWorkSpaceVo.getThreeDaySign());
        threeDaySignData.setTitle("三日内签约");
        WorkBenchBusinessData threeDayPayData = new WorkBenchBusinessData();
        threeDayPayData.setNumber(platWorkSpaceVo.getThreeDayPay());
        threeDayPayData.setTitle("三日内到账");
        WorkBenchBusinessData overdueSubscriptionData = new WorkBenchBusinessData();
        overdueSubscriptionData.setNumber(platWorkSpaceVo.getOverdueSubscription());
        overdueSubscriptionData.setTitle("逾期未认购");
        WorkBenchBusinessData overdueSignData = new WorkBenchBusinessData();
        overdueSignData.setNumber(platWorkSpaceVo.getOverdueSign());
        overdueSignData.setTitle("逾期未签约");
        WorkBenchBusinessData overduePayData = new WorkBenchBusinessData();
        overduePayData.setNumber(platWorkSpaceVo.getOverduePay());
        overduePayData.setTitle("逾期未回款");
        // The tile order in this array is the order in which the tiles are handed to the list.
        WorkBenchBusinessData[] workBenchBusinessData = {threeDaySubscriptionData, threeDaySignData, threeDayPayData, overdueSubscriptionData, overdueSignData, overduePayData};
        return workBenchBusinessData;
    }

    /**
     * 组装跟进数据
     */
    private WorkBenchFollowData[] assembleFollowData(PlatWorkSpaceVo platWorkSpaceVo) {
        // Builds six follow-up tiles in this order: today's return visits, overdue follow-ups,
        // three-day recycling, newly allocated customers, incomplete profiles, and three-day
        // return visits. Each tile pairs a count from the response with a fixed title.
        WorkBenchFollowData visitForTodayData = new WorkBenchFollowData();
        visitForTodayData.setNumber(platWorkSpaceVo.getVisitForToday());
        visitForTodayData.setTitle("今日待回访");
        WorkBenchFollowData overtimeForFollowData = new WorkBenchFollowData();
        overtimeForFollowData.setNumber(platWorkSpaceVo.getOvertimeForFollow());
        overtimeForFollowData.setTitle("逾期未跟进");
        WorkBenchFollowData timeForRecycleData = new WorkBenchFollowData();
        timeForRecycleData.setNumber(platWorkSpaceVo.getTimeForRecycle());
        timeForRecycleData.setTitle("三日内回收");
        WorkBenchFollowData newAllocatedData = new WorkBenchFollowData();
        newAllocatedData.setNumber(platWorkSpaceVo.getNewAllocated());
        newAllocatedData.setTitle("新分配客户");
        WorkBenchFollowData needFillData = new WorkBenchFollowData();
        needFillData.setNumber(platWorkSpaceVo.getNeedFillData());
        needFillData.setTitle("资料待完善");
        WorkBenchFollowData timeForVisitData = new WorkBenchFollowData();
        timeForVisitData.setNumber(platWorkSpaceVo.getTimeForVisit());
        timeForVisitData.setTitle("三日内回访");
        WorkBenchFollowData[] workBenchFollowData = {visitForTodayData, overtimeForFollowData, timeForRecycleData, newAllocatedData, needFillData, timeForVisitData};
        return workBenchFollowData;
    }

    /**
     * 自定义适配器类,继承DelegationRecyclerAdapter，需要把管理的类传入DelegationRecyclerAdapter中
     */
    private class WorkBenchAdapter extends DelegationRecyclerAdapter<ArrayList> {


        /**
         * Passes the shared delegate manager to the base adapter, which takes care of view types
         * and binding.
         */
        public WorkBenchAdapter(AdapterDelegatesManager delegatesManager) {
            super(delegatesManager);
        }

        /**
         * Reports 0 while the base class's items are still null, which is the case before the
         * first successful load calls setDataItems.
         */
        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate. Android throws an
        // IllegalArgumentException if a receiver that is not registered is unregistered, so these
        // two calls must stay paired.
        getActivity().unregisterReceiver(requestWorkBenchDataReceiver);
    }

    private TextView tvChange;
    private ImageView ivRight;
    private TextView tvTitle;
    private ImageView iv_indicator;
    private View layout_title;

    /**
     * Called from onCreateView, after onCreate has set caseId. The right icon is only ever made
     * visible here; its hidden state comes from the layout.
     */
    private void initView(View view) {
        tvChange = (TextView) view.findViewById(R.id.tv_back);
        ivRight = (ImageView) view.findViewById(R.id.iv_right);
        if (caseId != 40000027) {
            ivRight.setVisibility(View.VISIBLE);
        }
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the app center and records a business statistics event.
                IntentUtils.showActivity(getActivity(), AppCenterActivity.class);
                StatisticsUtil.businessEvent(getActivity(), "首页", " 应用中心");
            }
        });
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreMenu();
            }
        });
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        iv_indicator = (ImageView) view.findViewById(R.id.iv_indicator);
        workBenchRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        workBenchRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        layout_title = view.findViewById(R.id.layout_title);
        layout_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The indicator switches to its "on" image before the switcher opens.
                // onActivityResult switches it back to "off" for any result.
                iv_indicator.setImageResource(R.mipmap.home_title_tab_on);
                // Request code 1004 is the code onActivityResult checks before it reloads.
                startActivityForResult(new Intent(getContext(), SwitchCaseActivity.class), 1004);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * Shared entry point for the broadcast receiver and refreshData. It runs the same fetch as
     * pull-to-refresh.
     */
    private void initData() {
        getWorkSpaceData();
    }

    /**
     * The intent's contents are ignored, so any broadcast with the registered action triggers a
     * full reload.
     */
    private class RequestWorkBenchDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    }

    private RecyclerView recyclerView;
    private CommRecyclerviewAdapter<MenuBean> commRecyclerviewAdapter;
    private PopupWindow popupWindow;

    /**
     * Dismisses and drops the popup, so the next showMoreMenu builds a fresh one. The window alpha
     * is reset even when no popup was showing. A real dismissal also runs the popup's own
     * listener, which sets the alpha to 1 as well.
     */
    private void disMissWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        backgroundAlpha(1f);
    }

    /**
     * 初始化菜单数据
     */
    private List<MenuBean> ininMenuData() {
        // Builds four entries whose list order must match the switch cases 0 to 3 in showMoreMenu.
        // Reordering the entries here requires reordering those cases.
        List<MenuBean> menuBeanList = new ArrayList<>();
        MenuBean ascriptionMenu = new MenuBean();
        ascriptionMenu.setResId(R.mipmap.more_ascription);
        ascriptionMenu.setTitle("归属查询");

        MenuBean customerMenu = new MenuBean();
        customerMenu.setResId(R.mipmap.more_customer);
        customerMenu.setTitle("客户库");

        MenuBean analysisMenu = new MenuBean();
        analysisMenu.setResId(R.mipmap.more_analysis);
        analysisMenu.setTitle("客户分析");

        MenuBean statisticsMenu = new MenuBean();
        statisticsMenu.setResId(R.mipmap.more_statistics);
        statisticsMenu.setTitle("房源分析");

        menuBeanList.add(ascriptionMenu);
        menuBeanList.add(customerMenu);
        menuBeanList.add(analysisMenu);
        menuBeanList.add(statisticsMenu);
        return menuBeanList;
    }

    /**
     * 显示更多的菜单popwindow
     */
    private void showMoreMenu() {
        // Guards against opening a second popup over one that is already showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        // Inflated without a parent because the PopupWindow hosts the content view.
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.more_menu, null);
        recyclerView = (RecyclerView) popView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        final List<MenuBean> menuBeanList = ininMenuData();
        recyclerView.setLayoutManager(linearLayoutManager);

        commRecyclerviewAdapter = new CommRecyclerviewAdapter<MenuBean>(getActivity(), R.layout.item_menu, menuBeanList) {
            @Override
            protected void convert(ViewHolder holder, final MenuBean menuBean, int position) {

                // Hides the divider on the last row only. With four entries, that is position 3.
                if (menuBeanList.size() - 1 == position) {
                    holder.getView(R.id.line).setVisibility(View.GONE);
                }
                ImageView imageView = holder.getView(R.id.iv_icon);
                imageView.setImageResource(menuBeanList.get(position).getResId());
                TextView tvTitle = holder.getView(R.id.tv_title);
                tvTitle.setText(menuBeanList.get(position).getTitle());
            }
        };
        commRecyclerviewAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // The click position is the menu list index. Every handled case opens its screen
                // first and then closes the popup.
                switch (position) {
                    case 0:
                        //归属
                        StatisticsUtil.statisticsEvent(getActivity(), "新建客户", "新建客户-归属查询");//新建客户-归属查询统计次数
                        IntentUtils.showActivity(getActivity(), CustomerAscriptionActivity.class);
                        disMissWindow();
                        break;
                    case 1:
                        //客户库
                        IntentUtils.showActivity(getActivity(), CustomerLibraryActivity.class);
                        disMissWindow();
                        break;
                    case 2:
                        //客户分析
                        IntentUtils.showActivity(getActivity(), CustomerAnalyzeActivity.class);
                        disMissWindow();
                        break;
                    case 3:
                        //房源分析
                        IntentUtils.showActivity(getActivity(), HouseAnalysisActivity.class);
                        disMissWindow();
                        break;
                    case 4:
                        //新增转介绍客户
                        IntentUtils.showActivity(getActivity(), NewReferralCustomerActivity.class);
                        disMissWindow();
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // Long clicks are not consumed.
                return false;
            }
        });
        recyclerView.setAdapter(commRecyclerviewAdapter);
        // Width is 136dp converted to pixels, and height wraps the rows.
        popupWindow = new PopupWindow(getActivity());
        popupWindow.setContentView(popView);
        popupWindow.setWidth(PxUtils.dpToPx(136, getActivity()));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside, or the back key, dismiss the popup.
        // Setting a background drawable keeps outside-touch dismissal working on older platform
        // versions.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Dims the host window while the menu is open. The dismiss listener below restores full
        // opacity on every dismissal path, including outside taps.
        backgroundAlpha(0.7f);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.pop_bg));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        //在指定控件之后弹出
        popupWindow.showAsDropDown(ivRight, 0, DensityUtil.dip2px(getActivity(), 10));
    }

    /**
     * Changes the alpha of the whole activity window, not just this fragment. For example, 0.7
     * leaves everything in the activity 70% opaque until it is set back to 1.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Callback used by the refresh contract. It reloads through the same path as the broadcast.
     */
    @Override
    public void refreshData() {
        initData();
    }

    /**
     * The title indicator is reset for any result. Data is reloaded only when the case switcher
     * (request 1004) returns RESULT_OK, so a cancelled switch keeps the current list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        iv_indicator.setImageResource(R.mipmap.home_title_tab_off);
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {
            getWorkSpaceData();
        }
    }
}
