/*
 * Shows customers referred to the current user in a paged, pull-to-refresh list with two drop-down
 * filters. One filter is referral status, held in referralFlag as 1 or 2. The other is intention
 * level, held in level as 0 for all or 1 to 4 for A to D. onViewCreated builds the LoadingHelper,
 * then initView wires the list and fires the first request, then ininEvent attaches the click
 * handlers. Every load goes through getReferralCustomerInfo, which reads currenPage, referralFlag
 * and level as shared state. A filter change therefore resets currenPage to 1 before calling it
 * with refresh type "1", while type "2" appends the next page. Tapping a row's action view first
 * validates the referral on the server, then either dials the broker or drops the row.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.CustomerReferralAdapter;
import com.quamevik.sellhousemanager.adapter.NotDealSelectPopAdapter;
import com.quamevik.sellhousemanager.base.BaseFragment;
import com.quamevik.sellhousemanager.bean.CustomerData;
import com.quamevik.sellhousemanager.bean.CustomerInfo;
import com.quamevik.sellhousemanager.bean.Items;
import com.quamevik.sellhousemanager.bean.PopSelectBean;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.activity.CustomerDetailActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerReferralQueryActivity;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.quamevik.sellhousemanager.view.CommRefreshViewHeader;
import com.quamevik.sellhousemanager.widget.AlertDialog;
import com.quamevik.sellhousemanager.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 转介客户转给我
 */

public class ReferralToMeFragment extends BaseFragment {
    private TextView tvTips;
    private TextView tvAll;
    private TextView tvStatus;
    private TextView tvFollow;
    /**
     * Overlays the loading, network-error, server-error and no-data states on the screen; it must
     * exist before initView runs, because initView sends a request at once.
     */
    private LoadingHelper loadingHelper;

    /**
     * Only 1 and 2 are ever assigned, by the status popup. Besides being sent as the referralFlag
     * request parameter, it goes to the adapter on every load and decides whether a row tap opens
     * the detail screen.
     */
    private int referralFlag=1;//转介客户类型，1待确认，2已接受

    private LinearLayout llContent;
    private XRefreshView xRefreshView;
    private RecyclerView recyclerView;
    /**
     * Handed to the adapter's constructor; validateReferral reads rows from this list by adapter
     * position and removes from it when the server answers 5001.
     */
    private List<Items> customerInfoList=new ArrayList<>();


    /**
     * Next page to request. It is set back to 1 before every refresh and moves forward only when
     * the server reports hasNextPage.
     */
    private int currenPage=1;
    /**
     * Starts false and becomes true once any request finishes or fails, and nothing sets it back,
     * so the full loading overlay appears only until a first request completes.
     */
    private boolean isLoddinged;
    private CustomerReferralAdapter customerReferralAdapter;

    private PopupWindow popupWindow;

    private NotDealSelectPopAdapter notDealSelectPopAdapter;
    /**
     * Backing lists for the two popups; after each pick exactly one entry in the touched list has
     * isChoosed set.
     */
    private List<PopSelectBean> mSelectData=new ArrayList<>();
    private List<PopSelectBean> selectStatusData =new ArrayList<>();
    /**
     * The index into this array is also the level value sent to the server, so index 0 means no
     * level filter.
     */
    private String[] options = { "全部", "A", "B", "C", "D"};
    /**
     * Index 0 maps to referralFlag 1 and index 1 maps to referralFlag 2 in setSelectRvData.
     */
    private String[] status={"待确认","已接受"};
    private RecyclerView mSelectRv;
    private View searchView;
    private View line;
    private TextView tvSearch;
    private View selectView;

    /**
     * Filled from the tapped row just before validateReferral runs; phone is read only when the
     * validation response arrives, so it holds the most recently tapped row's number at that
     * moment.
     */
    private int caseId;
    private int referralId;
    private String phone;
    private int followTipsType;
    private TextView mTvTotalNum;
    private String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_customer_referral, container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // Created before initView because initView's first request calls showLoading on it.
        loadingHelper=new LoadingHelper(getActivity());
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                // Retry sends another refresh-type request with the current level filter and
                // whatever page number currenPage holds.
                getReferralCustomerInfo("1",level);
            }
        });
        // initView must run first: ininEvent attaches listeners to customerReferralAdapter and to
        // views that initView looks up, and would meet null fields otherwise.
        initView(view);
        ininEvent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * A refreashType of "1" replaces the list with the page in currenPage, and any other value
     * appends that page. intentionLevel is sent unchanged, with 0 meaning all levels. Without a
     * network connection it only shows the network-error view and sends nothing.
     */
    private void getReferralCustomerInfo(final String refreashType,int intentionLevel) {
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.layout_search);
        } else {
            HashMap<String, String> params  = new HashMap<String, String>();
            // Pages hold 20 rows; page 1 covers rows 1 to 20, page 2 covers rows 21 to 40, and so
            // on.
            params.put("page",currenPage+"");
            params.put("rows","20");
            params.put("referralFlag",referralFlag+"");
            // The user id comes from shared preferences and falls back to an empty string when
            // none is stored.
            String userId = (String) SharedPreferenceUtil.getValue(getActivity(), "userId", "");
            params.put("userId", userId);
            params.put("intentionLevel",intentionLevel+"");
            HttpService.get("/api/v1/app/brokers/byReferralCustomer", params, new NetResponse<CustomerData>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // Skipped once isLoddinged is true, so pulls and filter changes rely on the
                    // refresh header or footer instead of the full overlay.
                    if (!isLoddinged)
                        loadingHelper.showLoading(R.id.layout_search);
                }

                @Override
                public void onError(Call call, Exception e) {

                    // Ends whichever gesture started this request: the pull-down header for type
                    // "1", the footer otherwise.
                    if ("1".equals(refreashType)) {
                        xRefreshView.stopRefresh();
                    } else {
                        xRefreshView.stopLoadMore();
                    }
                    isLoddinged=true;
                    loadingHelper.showServerError();
                }

                @Override
                public void onResponse(NetResult<CustomerData> response) {
                    isLoddinged=true;
                    // Code 0 is success; any other code stops the gesture and shows the server's
                    // message through showNoData.
                    if (response.getCode() == 0) {

                        CustomerData result = response.getData();
                        if (result != null) {
                            // A null list means there is nothing to show, so the empty tip
                            // replaces the content and the total is forced to 0.
                            if (result.getList()==null){
                                tvTips.setText("暂无转介客户记录");
                                llContent.setVisibility(View.GONE);
                                tvTips.setVisibility(View.VISIBLE);
                                xRefreshView.stopRefresh();
                                mTvTotalNum.setText("总数：0");

                            }
                            else
                            {
                                // The total comes from the server's count of all matches, not from
                                // the number of rows loaded so far.
                                mTvTotalNum.setText("总数："+result.getList().getTotalCount());
                                if ("1".equals(refreashType)) {
                                    // The page is reset here and then advanced if more pages
                                    // exist. Example: a refresh returns page 1 with hasNextPage
                                    // true, so currenPage becomes 2 and the next load-more asks
                                    // for page 2.
                                    currenPage = 1;
                                    CustomerInfo customerList = result.getList();

                                    if (customerList != null) {
                                        // This local list shadows the field of the same name. The
                                        // items reach the adapter through downCustomerData
                                        // together with the current referralFlag.
                                        List<Items> customerInfoList = customerList.getItems();
                                        //判断是否为空
                                        if (!CollectionUtils.isNullList(customerInfoList)) {
                                            llContent.setVisibility(View.VISIBLE);
                                            tvTips.setVisibility(View.GONE);
                                            customerReferralAdapter.downCustomerData(customerInfoList,referralFlag);
                                        } else {
                                            tvTips.setText("暂无转介客户记录");
                                            llContent.setVisibility(View.GONE);
                                            tvTips.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // With no further page, pull-load is switched off. Otherwise
                                    // setLoadComplete(false) re-arms a footer that an earlier last
                                    // page marked as complete.
                                    if (!result.getList().isHasNextPage()) {
                                        xRefreshView.setPullLoadEnable(false);
                                    } else {
                                        currenPage++;
                                        xRefreshView.setPullLoadEnable(true);
                                        xRefreshView.setLoadComplete(false);
                                    }
                                    xRefreshView.stopRefresh();
                                } else {
                                    // Load-more branch: pullCustomerData adds the new page's items
                                    // to what the adapter already holds.
                                    CustomerInfo customerList = result.getList();
                                    if (customerList != null) {
                                        customerReferralAdapter.pullCustomerData(customerList.getItems(),referralFlag);
                                    }

                                    // Example: page 2 arrives with hasNextPage false, so
                                    // currenPage stays 2 and setLoadComplete(true) ends the footer
                                    // instead of stopLoadMore.
                                    if (result.getList().isHasNextPage()) {
                                        currenPage++;
                                        xRefreshView.stopLoadMore();
                                    } else {
                                        xRefreshView.setLoadComplete(true);
                                    }
                                }

                            }

                        } else {
                            // A success code with no data body shows the empty tip but leaves the
                            // total label as it was.
                            tvTips.setText("暂无转介客户记录");
                            llContent.setVisibility(View.GONE);
                            tvTips.setVisibility(View.VISIBLE);
                            xRefreshView.stopRefresh();
                        }
                        // The overlay is closed only on a success code; error codes replace it
                        // with the no-data view instead.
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


    private void showNoDataNotice(){
        tvTips.setVisibility(View.VISIBLE);
        // The empty text is chosen by the current status filter, pending or accepted.
        if (referralFlag==1){
            tvTips.setText("暂无待确认的客户");
        }else {
            tvTips.setText("暂无已接受的客户");
        }
    }

    /**
     * 重置初始数据
     */
    private void resetSelectData() {
        // Appends the five level entries in option order, so a popup position equals an index into
        // options. Entry 0 starts chosen, matching level's default of 0.
        insertSelectData(options[0], true);
        insertSelectData(options[1], false);
        insertSelectData(options[2], false);
        insertSelectData(options[3], false);
        insertSelectData(options[4], false);
    }
    private void setStatusData(String[] status) {
        // Cleared first so that a repeat call does not duplicate entries. The array needs at least
        // two elements, because indexes 0 and 1 are read directly.
        selectStatusData.clear();
        if (status!=null)
        {
            insertStatusData(status[0],true);
            insertStatusData(status[1],false);
        }
    }

    /**
     * 对要显示的数据进行添加和是否被选中的设置
     */
    private void insertSelectData(String content, boolean isChoosed) {
        // Each bean pairs the label shown in the popup with its selected flag, which the popup
        // adapter renders.
        PopSelectBean bean = new PopSelectBean(content, isChoosed);
        mSelectData.add(bean);
    }

    private void insertStatusData(String content, boolean isChoosed) {
        PopSelectBean bean = new PopSelectBean(content, isChoosed);
        selectStatusData.add(bean);
    }
    /**
     * 数据初始化
     *
     */
    private void initView(View view) {
        searchView=view.findViewById(R.id.layout_search);
        line=view.findViewById(R.id.line);
       // The page opens in the pending state, where the search bar and its divider are hidden; the
       // status popup shows them again for accepted referrals.
       if (referralFlag==1)
       {
           searchView.setVisibility(View.GONE);
           line.setVisibility(View.GONE);
       }
        selectView=view.findViewById(R.id.rl_title);
        tvSearch=(TextView)view.findViewById(R.id.tv_search);
        llContent=(LinearLayout)view.findViewById(R.id.ll_content);
        tvTips=(TextView)view.findViewById(R.id.tv_tips);
        tvAll=(TextView)view.findViewById(R.id.tv_all);
        tvStatus=(TextView)view.findViewById(R.id.tv_status);
        tvFollow=(TextView)view.findViewById(R.id.tv_follow);
        mTvTotalNum=(TextView)view.findViewById(R.id.tv_total_num);
        xRefreshView=(XRefreshView)view.findViewById(R.id.xrefreshview);
        recyclerView=(RecyclerView)view.findViewById(R.id.rlv_customer);

        // The adapter starts with the field list and the initial referralFlag; later loads pass it
        // fresh items and the current flag.
        customerReferralAdapter=new CustomerReferralAdapter(getActivity(),customerInfoList,referralFlag);

        // The initial request asks for page 1 with level at its default of 0, meaning all levels.
        getReferralCustomerInfo("1",level);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(customerReferralAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        RecycleViewDivider divider = new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL,2,getResources().getColor(R.color.split_line_color));
        recyclerView.addItemDecoration(divider);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPinnedTime(500);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setCustomHeaderView(new CommRefreshViewHeader(getActivity()));
        // The load-more footer is given to the adapter, not to the refresh view, so it is drawn as
        // the list's last item.
        customerReferralAdapter.setCustomLoadMoreView(new XRefreshViewFooter(getActivity()));
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down restarts from page 1; onLoadMore relies on currenPage having been
                // advanced by the previous response.
                currenPage=1;
                getReferralCustomerInfo("1",level);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getReferralCustomerInfo("2",level);
            }
        });

        //设置popwindow需要显示的数据
        resetSelectData();
        // Both popup lists are built once here, and later popups reuse them, so selections survive
        // between openings.
        setStatusData(status);


    }

    /**
     * 事件初始化
     */
    private void ininEvent() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The query screen is opened with type 1.
                bundle.putInt("type",1);
                IntentUtils.showActivity(getActivity(),CustomerReferralQueryActivity.class,bundle);
            }
        });
        customerReferralAdapter.setOnItemClickLitener(new CustomerReferralAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows open the detail screen only for accepted referrals; in the pending state a
                // row tap does nothing. The customer id and demand id of the tapped row are passed
                // along.
                if (referralFlag!=1){
                    Bundle bundle=new Bundle();
                    Items info=(Items) customerReferralAdapter.getItem(position);
                    bundle.putInt("type",CustomerDetailActivity.TYPE_NO_TRADE);
                    bundle.putInt("customerId",info.getCustomerId());
                    bundle.putInt("demandId",info.getCustomerDemandId());
                    IntentUtils.showActivity(getActivity(), CustomerDetailActivity.class,bundle);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        customerReferralAdapter.setOnViewClickListener(new CustomerReferralAdapter.OnViewClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Values are read from the field list by adapter position and kept in fields, so
                // the validation callback can reach phone.
                caseId= customerInfoList.get(position).getCaseId();
                referralId=customerInfoList.get(position).getReferralId();
                phone=customerInfoList.get(position).getBrokerPhone();
                //验证是否是否录入案场
                validateReferral(caseId,referralId,position);



            }
        });
        //全部的点击事件
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectPop(1);
            }
        });

        tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectPop(0);
            }
        });

    }

    /*验证是否是否录入案场
                * */
    private void validateReferral(final int caseId, int referralId, final int position) {
        HashMap<String, String> param  = new HashMap<String, String>();
        param.put("caseId", caseId+"");
        param.put("referralId", referralId+"");
        HttpService.get("/api/v1/app/customer/validateOrDeleteReferral", param, new NetResponse<Object>() {
            @Override
            public void onError(Call call, Exception e) {
                Log.e("DEBUG",e.toString());
            }

            @Override
            public void onResponse(NetResult<Object> response) {
                if (response.getCode()==0)
                {
                    if (!TextUtils.isEmpty(phone)){
                        IntentUtils.intent2Call(getActivity(),phone);
                    }else {
                        Toast.makeText(getActivity(), "电话号码为空", Toast.LENGTH_SHORT).show();
                    }


                }else if (response.getCode()==5001){
                    new AlertDialog(getActivity()).builder()
                            .setMsg("该用户已在您所转介的案场存在，\n点击确定后该记录将自动删除。" )
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick( View v) {
                                    // position was captured when the row was tapped; the row is
                                    // removed from the field list and the whole adapter is
                                    // refreshed.
                                    customerInfoList.remove(position);
                                    customerReferralAdapter.notifyDataSetChanged();

                                }
                            }).show();

                }
                else {
                    Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 显示选项框
     */
    private void showSelectPop(final int type) {
        // A type of 0 opens the status popup and 1 opens the level popup; the tapped label gets an
        // up chevron here and gets its down chevron back in the dismiss listener.
        Drawable drawable = getResources().getDrawable(R.mipmap.ico_chevron_up);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (type==0){
            tvStatus.setCompoundDrawables(null, null, drawable, null);
        }else
        {
            tvAll.setCompoundDrawables(null, null, drawable, null);
        }
        // Any popup still open is closed first, so only one is on screen at a time.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // A new view and list are inflated on every opening; only the backing lists persist
        // between openings.
        View popupView = getActivity().getLayoutInflater().inflate(R.layout.layout_customer_not_deal_pop,null, false);

        mSelectRv = (RecyclerView) popupView.findViewById(R.id.rv_select_pop);
        setSelectRvData(mSelectRv,type);

        // The popup fills the screen and takes focus, and it is anchored below the tab_line view
        // found in the host activity's layout, not in this fragment's view.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // 设置可以获取焦点，否则无法点击

        popupWindow.showAsDropDown(getActivity().findViewById(R.id.tab_line));
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.pop_bg));
        // A touch that reaches the popup's root view dismisses it and clears the field. Returning
        // false leaves the event unconsumed.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
//点击mPopupWindow之外的区域，框消失。
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        // type is captured, so the dismiss listener restores the chevron on the same label that
        // opened this popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = getResources().getDrawable(R.mipmap.ico_chevron);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                if (type==0){
                    tvStatus.setCompoundDrawables(null, null, drawable, null);
                }else
                {
                    tvAll.setCompoundDrawables(null, null, drawable, null);
                }
            }
        });


    }

    /**
     * The current intention-level filter, 0 by default. It is set only from the level popup and
     * passed to every request.
     */
    private int level;

    /**
     * 数据填充
     *
     * @param recyclerView 列表
     */
    private void setSelectRvData(RecyclerView recyclerView, final int type) {
        // Each popup gets a new adapter over the list that matches type, so the isChoosed flags
        // shown reflect the last pick.
        if (type==0){
            notDealSelectPopAdapter = new NotDealSelectPopAdapter(getActivity(), selectStatusData);

        }else {
            notDealSelectPopAdapter = new NotDealSelectPopAdapter(getActivity(), mSelectData);

        }

        notDealSelectPopAdapter.setOnItemClickLitener(new NotDealSelectPopAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: the tapped entry is flagged and every other entry in the same
                // list is cleared.
                if (type==0){
                    for (int i = 0; i < selectStatusData.size(); i++) {
                        if (i == position) {
                            selectStatusData.get(position).isChoosed = true;
                        } else {
                            selectStatusData.get(i).isChoosed = false;
                        }
                    }

                }
                else
                {
                    for (int i = 0; i < mSelectData.size(); i++) {
                        if (i == position) {
                            mSelectData.get(position).isChoosed = true;
                        } else {
                            mSelectData.get(i).isChoosed = false;
                        }
                    }

                }

                notDealSelectPopAdapter.notifyDataSetChanged();
                if (popupWindow != null)
                    popupWindow.dismiss();
                // Any filter change reloads from page 1, so currenPage is reset before the request
                // below.
                currenPage=1;
                if (type==0){
                    tvStatus.setText(status[position]);
                    // Example: picking position 1 sets referralFlag to 2 and shows the level label
                    // and search bar. Switching back to pending hides the level label, but level
                    // keeps its last value and is still sent.
                    switch(position){
                        case 0:
                            // An analytics event is logged for each status choice before the flag
                            // changes.
                            StatisticsUtil.businessEvent(getActivity(),"首页","客户管理-转介客户-转给我-待确认");
                            referralFlag=1;//待确认
                            tvAll.setVisibility(View.GONE);
                            searchView.setVisibility(View.GONE);
                            line.setVisibility(View.GONE);
                            break;
                        case 1:
                            StatisticsUtil.businessEvent(getActivity(),"首页","客户管理-转介客户-转给我-已接受");
                            referralFlag=2;//已接受
                            tvAll.setVisibility(View.VISIBLE);
                            searchView.setVisibility(View.VISIBLE);
                            line.setVisibility(View.VISIBLE);
                            break;
                    }
                    getReferralCustomerInfo("1",level);
                }else {
                    tvAll.setText(options[position]);
                    // level equals the picked position; for example, choosing "C" at index 3 sets
                    // level to 3 and reloads with intentionLevel 3.
                    switch (position) {
                        case 0:
                            level=0;//全部

                            break;
                        case 1:
                            //A
                            level=1;

                            break;
                        case 2:
                            //B
                            level=2;


                            break;
                        case 3:
                            //C
                            level=3;


                            break;
                        case 4:
                            //D
                            level=4;

                            break;
                    }
                    getReferralCustomerInfo("1",level);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Lays out the popup's fresh RecyclerView vertically with its own adapter and divider.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(notDealSelectPopAdapter);

        LinearLayoutManager layoutManager =new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        //add ItemDecoration
        RecycleViewDivider divider = new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL,2, getResources().getColor(R.color.split_line_color));
        recyclerView.addItemDecoration(divider);
    }
}
