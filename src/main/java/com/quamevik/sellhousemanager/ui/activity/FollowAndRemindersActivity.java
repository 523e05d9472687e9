/*
 * Shows a follow-up reminders dashboard with twelve count rows for customer follow-ups and order
 * deadlines. The counts come from a PlatWorkSpaceVo passed in the launching intent. onCreate
 * inflates the layout, reads that object and calls initView. initView binds each row's container
 * and count label, makes this activity the click listener for every row and writes the counts.
 * onClick maps the tapped row's id to a pair of extras and opens a list screen: follow-up rows
 * send "title" and "followTipsType", and order rows send "orderTitle" and "orderType".
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.PlatWorkSpaceVo;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 跟进提醒页面
 */
public class FollowAndRemindersActivity extends BaseActivity implements View.OnClickListener{
    //今日待回访
    private LinearLayout llVisitForToday;
    //逾期未跟进
    private LinearLayout llOvertimeForFollow;
    //三日内回收
    private LinearLayout llTimeForRecycle;
    //新分配客户
    private LinearLayout llNewAllocated;
    //资料待完善
    private LinearLayout llNeedFillData;
    //三日内回访
    private LinearLayout llTimeForVisit;
    //三日内认购
    private LinearLayout llThreeDaySubscription;
    //三日内签约
    private LinearLayout llThreeDaySign;
    //三日内回款
    private LinearLayout llThreeDayPay;
    //逾期未认购
    private LinearLayout llOverdueSubscription;
    //逾期未签约
    private LinearLayout llOverdueSign;
    //逾期未回款
    private LinearLayout llOverduePay;

    //今日待回访
    private TextView tvVisitForToday;
    //逾期未跟进
    private TextView tvOvertimeForFollow;
    //三日内回收
    private TextView tvTimeForRecycle;
    //新分配客户
    private TextView tvNewAllocated;
    //资料待完善
    private TextView tvNeedFillData;
    //三日内回访
    private TextView tvTimeForVisit;
    //三日内认购
    private TextView tvThreeDaySubscription;
    //三日内签约
    private TextView tvThreeDaySign;
    //三日内回款
    private TextView tvThreeDayPay;
    //逾期未认购
    private TextView tvOverdueSubscription;
    //逾期未签约
    private TextView tvOverdueSign;
    //逾期未回款
    private TextView tvOverduePay;


    /**
     * Source of every count on screen; initView reads it only once, so the labels show the values
     * present when the screen was built.
     */
    private PlatWorkSpaceVo platWorkSpaceVo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_and_reminders);

        // Precondition: the launching intent carries extras with a Parcelable under
        // "platWorkSpaceVo"; when that key is absent the field stays null and initView leaves
        // every count label unchanged.
        platWorkSpaceVo = getIntent().getExtras().getParcelable("platWorkSpaceVo");

        // Must follow setContentView, since initView looks up its views in the inflated layout.
        initView();
    }

    /**
     * Binds twelve label and row pairs by id, wires the rows to onClick, then writes counts only
     * when platWorkSpaceVo is non-null. Each count is concatenated with "" so it reaches setText
     * as a CharSequence; if a getter returns an int, this avoids the setText(int) overload, which
     * treats its argument as a string resource id.
     */
    private void initView(){

        //今日待回访
        tvVisitForToday = (TextView) findView(R.id.tv_visitForToday);
        //逾期未跟进
        tvOvertimeForFollow = (TextView) findView(R.id.tv_overtimeForFollow);
        //三日内回收
        tvTimeForRecycle = (TextView) findView(R.id.tv_timeForRecycle);
        //新分配客户
        tvNewAllocated = (TextView) findView(R.id.tv_newAllocated);
        //资料待完善
        tvNeedFillData = (TextView) findView(R.id.tv_needFillData);
        //三日内回访
        tvTimeForVisit = (TextView) findView(R.id.tv_timeForVisit);
        //三日内认购
        tvThreeDaySubscription = (TextView) findView(R.id.tv_threeDaySubscription);
        //三日内签约
        tvThreeDaySign = (TextView) findView(R.id.tv_threeDaySign);
        //三日内回款
        tvThreeDayPay = (TextView) findView(R.id.tv_threeDayPay);
        //逾期未认购
        tvOverdueSubscription = (TextView) findView(R.id.tv_overdueSubscription);
        //逾期未签约
        tvOverdueSign = (TextView) findView(R.id.tv_overdueSign);
        //逾期未回款
        tvOverduePay = (TextView) findView(R.id.tv_overduePay);

        // The row containers are the click targets, and onClick switches on these same ids, so
        // each id here must match a case label there.
        llVisitForToday = (LinearLayout) findView(R.id.ll_visitForToday);
        llOvertimeForFollow = (LinearLayout) findView(R.id.ll_overtimeForFollow);
        llTimeForRecycle = (LinearLayout) findView(R.id.ll_timeForRecycle);
        llNewAllocated = (LinearLayout) findView(R.id.ll_newAllocated);
        llNeedFillData = (LinearLayout) findView(R.id.ll_needFillData);
        llTimeForVisit = (LinearLayout) findView(R.id.ll_timeForVisit);
        llThreeDaySubscription = (LinearLayout) findView(R.id.ll_threeDaySubscription);
        llThreeDaySign = (LinearLayout) findView(R.id.ll_threeDaySign);
        llThreeDayPay = (LinearLayout) findView(R.id.ll_threeDayPay);
        llOverdueSubscription = (LinearLayout) findView(R.id.ll_overdueSubscription);
        llOverdueSign = (LinearLayout) findView(R.id.ll_overdueSign);
        llOverduePay = (LinearLayout) findView(R.id.ll_overduePay);

        // One shared listener serves all twelve rows; a new row needs both a registration here and
        // a case in onClick, or taps on it do nothing.
        llVisitForToday.setOnClickListener(this);
        llOvertimeForFollow.setOnClickListener(this);
        llTimeForRecycle.setOnClickListener(this);
        llNewAllocated.setOnClickListener(this);
        llNeedFillData.setOnClickListener(this);
        llTimeForVisit.setOnClickListener(this);
        llThreeDaySubscription.setOnClickListener(this);
        llThreeDaySign.setOnClickListener(this);
        llThreeDayPay.setOnClickListener(this);
        llOverdueSubscription.setOnClickListener(this);
        llOverdueSign.setOnClickListener(this);
        llOverduePay.setOnClickListener(this);
        //数据设置
        if (platWorkSpaceVo!=null){
            //今日待回访
            tvVisitForToday.setText(""+platWorkSpaceVo.getVisitForToday());
            //逾期未跟进
            tvOvertimeForFollow.setText(""+platWorkSpaceVo.getOvertimeForFollow());
            //三日内回收
            tvTimeForRecycle.setText(""+platWorkSpaceVo.getTimeForRecycle());
            //新分配客户
            tvNewAllocated.setText(""+platWorkSpaceVo.getNewAllocated());
            //资料待完善
            tvNeedFillData.setText(""+platWorkSpaceVo.getNeedFillData());
            //三日内回访
            tvTimeForVisit.setText(""+ platWorkSpaceVo.getTimeForVisit());
            //三日内认购
            tvThreeDaySubscription.setText(""+platWorkSpaceVo.getThreeDaySubscription());
            //三日内签约
            tvThreeDaySign.setText(""+platWorkSpaceVo.getThreeDaySign());
            //三日内回款
            tvThreeDayPay.setText(""+platWorkSpaceVo.getThreeDayPay());
            //逾期未认购
            tvOverdueSubscription.setText(""+platWorkSpaceVo.getOverdueSubscription());
            //逾期未签约
            tvOverdueSign.setText(""+platWorkSpaceVo.getOverdueSign());
            //逾期未回款
            tvOverduePay.setText(""+platWorkSpaceVo.getOverduePay());
        }
    }

    /**
     * Builds a fresh Bundle for each tap and routes by row id. An id with no matching case falls
     * through the switch, so the bundle is discarded and no screen opens.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Bundle bundle = new Bundle();
        switch (v.getId()){
            // Follow-up rows number followTipsType 1 to 6 in row order: today's visits 1, overdue
            // follow-up 2, recycle within three days 3, newly assigned 4, incomplete data 5,
            // visits within three days 6. All six open CustomerNotDealActivity with the row label
            // as "title".
            case R.id.ll_visitForToday://今日待回访
                bundle.putString("title", "今日待回访");
                bundle.putInt("followTipsType", 1);
                IntentUtils.showActivity(this, CustomerNotDealActivity.class,bundle);
                break;
            case R.id.ll_overtimeForFollow://逾期未跟进
                bundle.putString("title", "逾期未跟进");
                bundle.putInt("followTipsType", 2);
                IntentUtils.showActivity(this, CustomerNotDealActivity.class,bundle);
                break;
            case R.id.ll_timeForRecycle://三日内回收
                bundle.putString("title", "三日内回收");
                bundle.putInt("followTipsType", 3);
                IntentUtils.showActivity(this, CustomerNotDealActivity.class,bundle);
                break;
            case R.id.ll_newAllocated://新分配客户
                bundle.putInt("followTipsType", 4);
                bundle.putString("title", "新分配客户");
                IntentUtils.showActivity(this, CustomerNotDealActivity.class,bundle);
                break;
            case R.id.ll_needFillData://资料待完善
                bundle.putInt("followTipsType", 5);
                bundle.putString("title", "资料待完善");
                IntentUtils.showActivity(this, CustomerNotDealActivity.class,bundle);
                break;
            case R.id.ll_timeForVisit://三日内回访
                bundle.putInt("followTipsType", 6);
                bundle.putString("title", "三日内回访");
                IntentUtils.showActivity(this, CustomerNotDealActivity.class,bundle);
                break;
            // Order rows number orderType with three-day rows 1 to 3 and overdue rows 4 to 6, and
            // the target screen depends on the stage. Subscription opens CustomerFromActivity,
            // signing opens CustomerSubscriptionActivity and payment opens CustomerSignActivity.
            // For example, the overdue-signing row sends orderType 5 to
            // CustomerSubscriptionActivity.
            case R.id.ll_threeDaySubscription://三日内认购
                bundle.putInt("orderType", 1);
                bundle.putString("orderTitle", "三日内认购");
                IntentUtils.showActivity(this, CustomerFromActivity.class,bundle);                break;
            case R.id.ll_threeDaySign://三日内签约
                bundle.putInt("orderType", 2);
                bundle.putString("orderTitle", "三日内签约");
                IntentUtils.showActivity(this, CustomerSubscriptionActivity.class,bundle);
                break;
            case R.id.ll_threeDayPay://三日内回款
                bundle.putInt("orderType", 3);
                // The title sent here is "三日内到账", not the row's own label "三日内回款".
                bundle.putString("orderTitle", "三日内到账");
                IntentUtils.showActivity(this, CustomerSignActivity.class,bundle);
                break;
            // Pairs with the three-day subscription row: it opens the same screen, with orderType
            // 4 instead of 1.
            case R.id.ll_overdueSubscription://逾期未认购
                bundle.putInt("orderType", 4);
                bundle.putString("orderTitle", "逾期未认购");
                IntentUtils.showActivity(this, CustomerFromActivity.class,bundle);
                break;
            case R.id.ll_overdueSign://逾期未签约
                bundle.putInt("orderType", 5);
                bundle.putString("orderTitle", "逾期未签约");
                IntentUtils.showActivity(this, CustomerSubscriptionActivity.class,bundle);
                break;
            case R.id.ll_overduePay://逾期未回款
                bundle.putInt("orderType", 6);
                bundle.putString("orderTitle", "逾期未回款");
                IntentUtils.showActivity(this, CustomerSignActivity.class,bundle);
                break;
        }
    }
}
