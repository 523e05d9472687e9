/*
 * Shows one property development's detail screen. It reads a case id from the launching Intent and
 * fetches the detail record over HTTP. From that record it fills an auto-rotating image pager, the
 * base info, the layout, parameter and amenity lists, and a referral entry. Only after a
 * successful detail load does it request recommendations, which fill up to three horizontal lists
 * whose items open this same screen for another id. A background thread asks the main-thread
 * Handler to advance the pager every five seconds until onDestroy sets the stop flag. The
 * caseAppDetailVo field, set by the detail callback, is read by the view builders, click listeners
 * and share action.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.rsp.ApartmentLayoutVo;
import com.quamevik.sellhousemanager.bean.rsp.CaseAppDetailVo;
import com.quamevik.sellhousemanager.bean.rsp.HouseRecommendVo;
import com.quamevik.sellhousemanager.entity.ShareEntity;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.DensityUtil;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.PxUtils;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.quamevik.sellhousemanager.util.UnitUtils;
import com.quamevik.sellhousemanager.view.SharedDialog;
import com.quamevik.sellhousemanager.widget.DividerItemDecoration;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;

// 楼盘详情 房源信息
public class EstateDetailActivity extends BaseActivity {
    /**
     * The initializer is always overwritten in onCreate by the Intent extra, or by -1 when the
     * extra is absent; the stored id then keys both HTTP requests, the referral bundle and the
     * share fallback link.
     */
    private int caseId = 14;
    private LoadingHelper loadingHelper;
    /**
     * Stays null until the detail request returns code 0 with a body; initView and every listener
     * it installs read it, and the share handler checks it for null before use.
     */
    private CaseAppDetailVo caseAppDetailVo;
    private ViewPager viewPagerImg;
    private RadioGroup rg_indicator;
    private TagFlowLayout id_flowlayout;
    private RecyclerView rc_house_type;
    private RecyclerView rc_house_param;
    private RecyclerView rc_house_support;
    private LinearLayout llReferralCustomer;
    private TextView tvReferral;
    private ImageView ivReferral;

    private RecyclerView rc_recommend;
    private RecyclerView rc_price;
    private RecyclerView rc_area;

    /**
     * Puts the id under the same "caseId" key that onCreate reads back; recommendation items also
     * call this, stacking a new instance of this screen for another development.
     */
    public static void jump2Me(Activity activity, int caseId) {
        Intent intent = new Intent(activity, EstateDetailActivity.class);
        intent.putExtra("caseId", caseId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estate_detail);
        setTitle("楼盘详情");
        setRightTilteText("分享");
        // When the extra is missing the id is -1, nothing is fetched and loadingHelper stays null,
        // so getData must only be reached from inside this branch or from the retry listener it
        // installs.
        caseId = getIntent().getIntExtra("caseId", -1);
        if (caseId != -1) {
            loadingHelper = new LoadingHelper(this);
            // Retry re-runs the whole fetch, including the connectivity check, so a retry while
            // still offline just shows the network error again.
            loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
                @Override
                public void onRetry() {
                    getData();
                }
            });
            getData();
        }
    }

    /**
     * Checks connectivity before sending anything; offline, it shows the network-error state
     * anchored to the toolbar and returns. Online, it shows the loading state and the rest happens
     * in the callbacks, on whichever thread NetResponse delivers them.
     */
    private void getData() {
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else {
            loadingHelper.showLoading(R.id.toolbar);
            HttpService.get("/v1/app/case/" + caseId, new NetResponse<CaseAppDetailVo>() {

                @Override
                public void onError(Call call, Exception e) {
                    // A transport failure leaves the page in the server-error state; the retry
                    // listener set in onCreate can reload from there.
                    loadingHelper.showServerError();
                    toastMsg("获取楼盘详情 onError");
                    Log.e("DEBUG", "onError: " + e.toString());
                }

                @Override
                public void onResponse(NetResult<CaseAppDetailVo> response) {
                    // Code 0 is success. initView runs before getRecommend so the detail views
                    // exist before recommendation sections are shown, and closeLoading comes last
                    // so the overlay only lifts once the layout is filled.
                    if (response.getCode() == 0) {
                        caseAppDetailVo = response.getData();
                        // A successful code with a null body is shown as an empty state rather
                        // than as an error.
                        if (caseAppDetailVo == null) {
                            loadingHelper.showNoData("暂无该楼盘信息");
                        } else {
                            initView();
                            getRecommend();
                            loadingHelper.closeLoading();
                        }

                    } else {
                        // Any non-zero code shows the result-code error state and leaves the views
                        // unfilled.
                        loadingHelper.showErrorResultCode();
                    }
                }
            });
        }
    }

    /**
     * Runs once per successful detail load. A failure only toasts: the detail page stays as it is,
     * and the recommendation sections keep their layout-defined visibility because updateRecommend
     * never runs.
     */
    private void getRecommend() {
        HttpService.get("/v1/app/case/getRecommend?caseId=" + caseId, new NetResponse<HouseRecommendVo>() {
            @Override
            public void onError(Call call, Exception e) {
                toastMsg("获取推荐楼盘 onError");
            }

            @Override
            public void onResponse(NetResult<HouseRecommendVo> response) {
                if (response.getCode() == 0) {
                    updateRecommend(response.getData());
                } else {
                    toastMsg("获取推荐楼盘 失败：" + response.getMsg());
                }
            }
        });
    }

    /**
     * Requires caseAppDetailVo to be non-null. It is called from the detail callback and builds
     * the whole page in one pass: pager and dots, base info, layout list, parameter list, amenity
     * list, then the referral entry.
     */
    private void initView() {
        setTitle(caseAppDetailVo.getCaseName());


        viewPagerImg = (ViewPager) findView(R.id.vp_ad);
        rg_indicator = (RadioGroup) findViewById(R.id.rg_indicator);
        //设置Viewpager的适配器
        viewPagerImg.setAdapter(new MViewPagerAdapger(caseAppDetailVo.getImageFiles()));
        // The dot count is 0 when there are no images, which leaves the group empty. The pager
        // itself reports Integer.MAX_VALUE pages so it can move forward indefinitely, and
        // getCurrentItem is 0 here, so the first dot starts checked.
        updateIndicator(rg_indicator, caseAppDetailVo.getImageFiles() == null ? 0 : caseAppDetailVo.getImageFiles().length, viewPagerImg.getCurrentItem());
        // 设置ViewPager 的监听事件
        viewPagerImg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // updateIndicator adds no buttons for fewer than two images, so this guard keeps
                // getChildAt from returning null. The virtual page maps to a dot by modulo: page 5
                // with 3 images checks dot 2.
                if (rg_indicator.getChildCount() > 1) {
                    rg_indicator.check(rg_indicator.getChildAt(position % caseAppDetailVo.getImageFiles().length).getId());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Rotation starts only when there is more than one image and no rotation thread exists
        // yet.
        startADRotate();
        updateHouseBaseInfo();


        rc_house_type = (RecyclerView) findView(R.id.rc_house_type);
        rc_house_type.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The layout section is made visible only when at least one layout exists; otherwise it
        // keeps the visibility set in the XML.
        if (caseAppDetailVo.getAptLayout() != null && caseAppDetailVo.getAptLayout().length > 0) {
            findView(R.id.layout_house_type).setVisibility(View.VISIBLE);
            rc_house_type.setAdapter(new HouseTypeAdapter(caseAppDetailVo.getAptLayout()));
        }

        CaseAppDetailVo.HouseCaseParameterVo houseCaseParameter = caseAppDetailVo.getHouseCaseParameter();
        if (houseCaseParameter != null) {

            ArrayList<HouseInfo> houseInfosParam = new ArrayList<>();
            // The cast truncates rather than rounds, so a build area of 1234.9 is shown as 1234
            // before the square-metre unit is applied.
            houseInfosParam.add(new HouseInfo("建筑面积:", UnitUtils.getSqM("" + (int) houseCaseParameter.getBuildArea())));
            houseInfosParam.add(new HouseInfo("占地面积:", UnitUtils.getSqM("" + (int) houseCaseParameter.getFloorArea())));
            houseInfosParam.add(new HouseInfo("容积率:", ""+houseCaseParameter.getPlotRatio()));
            // An empty green ratio shows the placeholder; otherwise a percent sign is appended to
            // the server's text as is.
            houseInfosParam.add(new HouseInfo("绿化率:", TextUtils.isEmpty(houseCaseParameter.getGreenRatio()) ? "暂无" : houseCaseParameter.getGreenRatio() + "%"));
            // Numeric fields become strings by concatenation, so they are never empty and never
            // get HouseInfo's placeholder. The company name can be null or empty and then does.
            houseInfosParam.add(new HouseInfo("规划户型:", "" + houseCaseParameter.getPlanApts()));
            houseInfosParam.add(new HouseInfo("车位数:", "" + houseCaseParameter.getCarParks()));
            houseInfosParam.add(new HouseInfo("物业公司:", houseCaseParameter.getPropertyCompany()));

            rc_house_param = (RecyclerView) findView(R.id.rc_house_param);
            // MyWrapLinearLayout takes its measured height from the first row only, as described
            // on that class.
            rc_house_param.setLayoutManager(new MyWrapLinearLayout(this));
            rc_house_param.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            rc_house_param.setAdapter(new HouseInfoAdapter(houseInfosParam, false));

        } else {
            // Without a parameter object the whole section is hidden, not shown with placeholders.
            findView(R.id.layout_house_param).setVisibility(View.GONE);
        }


        CaseAppDetailVo.HouseCaseComplementVo houseCaseComplement = caseAppDetailVo.getHouseCaseComplement();
        if (houseCaseComplement != null) {

            ArrayList<HouseInfo> houseInfosSupport = new ArrayList<>();
            houseInfosSupport.add(new HouseInfo("交通出行:", houseCaseComplement.getTraffic()));
            houseInfosSupport.add(new HouseInfo("教育配套:", houseCaseComplement.getTeach()));
            houseInfosSupport.add(new HouseInfo("医疗配套:", houseCaseComplement.getMedical()));
            houseInfosSupport.add(new HouseInfo("商场购物:", houseCaseComplement.getShopping()));
            houseInfosSupport.add(new HouseInfo("生活娱乐:", houseCaseComplement.getFunning()));

            rc_house_support = (RecyclerView) findView(R.id.rc_house_support);
            rc_house_support.setLayoutManager(new MyWrapLinearLayout(this));
            rc_house_support.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            // Amenity texts can be long, so this adapter is built with multi-line values, while
            // the parameter list keeps single-line values.
            rc_house_support.setAdapter(new HouseInfoAdapter(houseInfosSupport, true));
        } else {
            findView(R.id.layout_house_support).setVisibility(View.GONE);
        }
        //转介客户入口处理
        llReferralCustomer = (LinearLayout) findViewById(R.id.ll_referral_customer);
        tvReferral = (TextView) findViewById(R.id.tv_referral);
        ivReferral = (ImageView) findViewById(R.id.iv_referral);
        // There are three cases. If the referral flag is 0, the entry is greyed and disabled. If
        // isReferral is 1, a click opens the referral screen. In any other case it is greyed but
        // stays enabled with no click listener, so taps do nothing.
        if (caseAppDetailVo.getReferralFlag() == 0) {
            //不支持转介
            llReferralCustomer.setBackgroundResource(R.color.font_gray_color);
            llReferralCustomer.setEnabled(false);
        } else if (caseAppDetailVo.getIsReferral() == 1) {
            //跳转转介客户页面
            llReferralCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The value 1 is sent under "type" together with the case id and name for the
                    // referral screen to read.
                    int dealType = 1;
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", dealType);
                    bundle.putInt("caseId", caseId);
                    bundle.putString("caseName", caseAppDetailVo.getCaseName());
                    // Started for a result with CLOASE_ESTATE, so a RESULT_OK from the referral
                    // screen closes this one too (see onActivityResult).
                    IntentUtils.showActivityForResult(EstateDetailActivity.this, ReferralCustomerActivity.class, bundle, CLOASE_ESTATE);
                    // Logs a business statistics event for each referral tap.
                    StatisticsUtil.businessEvent(EstateDetailActivity.this, "同联宝", "转介客户");
                }
            });
        } else {
            llReferralCustomer.setBackgroundResource(R.color.font_gray_color);
        }
    }

    /**
     * Request code for the referral screen; it only needs to differ from any other request code
     * this activity uses.
     */
    public final static int CLOASE_ESTATE = 4369;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as the user backing out, are ignored, so this screen
        // stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CLOASE_ESTATE:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills the header block from caseAppDetailVo. It is called once from initView, after the
     * pager is set up.
     */
    private void updateHouseBaseInfo() {
        TextView tv_avgPrice = (TextView) findView(R.id.tv_avgPrice);
        // The price is concatenated with a per-unit suffix first, and UnitUtils.getSqM then
        // finishes the area unit, so 12000 becomes 12000 yuan per square metre.
        tv_avgPrice.setText(UnitUtils.getSqM(caseAppDetailVo.getAvgPrice() + "元/"));

        id_flowlayout = (TagFlowLayout) findView(R.id.id_flowlayout);
        String[] tagStrings = caseAppDetailVo.getLabels();
        // With no labels the flow layout gets no adapter and shows nothing.
        if (tagStrings != null && tagStrings.length > 0) {
            id_flowlayout.setAdapter(new MyTagAdapter(tagStrings));
        }

        TextView tv_openDate = (TextView) findView(R.id.tv_openDate);
        // Both dates go through formatDataString, so a missing date shows the placeholder and an
        // unparseable one shows an empty value after the prefix.
        tv_openDate.setText("开盘时间：" + formatDataString(caseAppDetailVo.getOpenDate()));

        TextView tv_giveHouseDate = (TextView) findView(R.id.tv_giveHouseDate);
        tv_giveHouseDate.setText("交房时间：" + formatDataString(caseAppDetailVo.getGiveHouseDate()));

        TextView tv_caseAddress = (TextView) findView(R.id.tv_caseAddress);
        tv_caseAddress.setText("地址：" + (TextUtils.isEmpty(caseAppDetailVo.getCaseAddress()) ? "" : caseAppDetailVo.getCaseAddress()));

        TextView tv_showroomTel = (TextView) findView(R.id.tv_showroomTel);
        tv_showroomTel.setText("销售处电话: " + (TextUtils.isEmpty(caseAppDetailVo.getShowroomTel()) ? "" : caseAppDetailVo.getShowroomTel()));
        // Tapping the phone text dials only when a number exists. The separate call button below
        // is always wired and passes the number as it is, even when empty.
        if (!TextUtils.isEmpty(caseAppDetailVo.getShowroomTel())) {
            tv_showroomTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.intent2Call(EstateDetailActivity.this, caseAppDetailVo.getShowroomTel());

                }
            });
        }

        findView(R.id.layout_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.intent2Call(EstateDetailActivity.this, caseAppDetailVo.getShowroomTel());
            }
        });
    }

    /**
     * Returns the placeholder for null or empty input. Otherwise it parses with yyyy-MM-dd and
     * formats back, so any trailing time part is dropped, because parse only needs a matching
     * prefix. The default lenient parsing rolls out-of-range parts over; for example, month 13
     * becomes January of the next year.
     */
    private String formatDataString(String date) {
        if (TextUtils.isEmpty(date)) {
            return "暂无";
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date parsedDate = simpleDateFormat.parse(date);
                return simpleDateFormat.format(parsedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Only reached when parsing fails, after the stack trace is printed.
        return "";

    }

    /**
     * A null body does nothing. Each of the three arrays is handled independently: its section is
     * made visible and gets its own horizontal adapter only when it has at least one entry.
     */
    private void updateRecommend(HouseRecommendVo houseRecommendVo) {
        if (houseRecommendVo == null) {
            return;
        }
        HouseRecommendVo.HouseCaseRespVo[] recommend = houseRecommendVo.getRecommend();
        if (recommend != null && recommend.length > 0) {
            findView(R.id.layout_recommend).setVisibility(View.VISIBLE);
            rc_recommend = (RecyclerView) findView(R.id.rc_recommend);
            rc_recommend.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            rc_recommend.setAdapter(new HoustSuggestAdapter(recommend));
        }
        HouseRecommendVo.HouseCaseRespVo[] samePrice = houseRecommendVo.getSamePrice();
        if (samePrice != null && samePrice.length > 0) {
            findView(R.id.layout_price).setVisibility(View.VISIBLE);
            rc_price = (RecyclerView) findView(R.id.rc_price);
            rc_price.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            rc_price.setAdapter(new HoustSuggestAdapter(samePrice));
        }
        HouseRecommendVo.HouseCaseRespVo[] sameArea = houseRecommendVo.getSameArea();
        if (sameArea != null && sameArea.length > 0) {
            findView(R.id.layout_area).setVisibility(View.VISIBLE);
            rc_area = (RecyclerView) findView(R.id.rc_area);
            rc_area.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            rc_area.setAdapter(new HoustSuggestAdapter(sameArea));
        }
    }

    /**
     * Does nothing until the detail has loaded. The share link is the server-provided one, or one
     * built from caseId. The content is the address, the title is the case name, and the image is
     * the first pager image if there is one.
     */
    @Override
    protected void onRightTitleClick() {
        if (caseAppDetailVo != null) {
            ShareEntity shareEntity = new ShareEntity();
            if (!TextUtils.isEmpty(caseAppDetailVo.getShareUrl())) {
                shareEntity.setShareUrl(caseAppDetailVo.getShareUrl());
            } else {
                shareEntity.setShareUrl("http://share.example/h5/sharehouse.html?caseId=" + caseId);
            }
            shareEntity.setShareContent(caseAppDetailVo.getCaseAddress());
            shareEntity.setShareTitle(caseAppDetailVo.getCaseName());
            if (caseAppDetailVo.getImageFiles() != null && caseAppDetailVo.getImageFiles().length > 0) {
                // Image type 1 is paired with a remote image URL, and type 2 with a drawable
                // resource id in string form.
                shareEntity.setImageType(1);
                shareEntity.setImageUrl(caseAppDetailVo.getImageFiles()[0]);
            } else {
                shareEntity.setImageType(2);
                // The resource id is sent as its decimal string, so the dialog receives an id, not
                // a path.
                shareEntity.setImageUrl(R.mipmap.share_logo + "");
            }
            SharedDialog sharedDialog = new SharedDialog(this, shareEntity);
            sharedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sharedDialog.show();
        }

    }

    /**
     * Clears the group and, only for two or more images, adds one 5dp dot per image with 7dp
     * between dots. Each dot starts disabled, which the comment below maps to grey, and only the
     * first is enabled as selected.
     */
    private void addIndicatorImageViews(int size) {
        rg_indicator.removeAllViews();
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                ImageView iv = new ImageView(getBaseContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(getBaseContext(), 5), DensityUtil.dip2px(getBaseContext(), 5));
                if (i != 0) {
                    lp.leftMargin = DensityUtil.dip2px(getBaseContext(), 7);
                }
                iv.setLayoutParams(lp);
                iv.setBackgroundResource(R.drawable.xml_round_orange_grey_sel);
                //enabled 处理，true为选中 false为灰色
                iv.setEnabled(false);
                if (i == 0) {
                    iv.setEnabled(true);
                }
                rg_indicator.addView(iv);
            }
        }
    }

    private void setViewPagerChangeListener(int size) {

    }

    /**
     * Created at most once per activity instance; the loop in startADRotate reads isStopThread,
     * which stopADRotate sets.
     */
    private Thread mThread;
    private boolean isStopThread = false;

    /**
     * The guard on mThread keeps a second call from starting another loop.
     */
    private void startADRotate() {
        if (caseAppDetailVo.getImageFiles() != null && caseAppDetailVo.getImageFiles().length > 1) {
            if (mThread == null) {
                mThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (!isStopThread) {
                            // Sleeping happens on this worker thread. The page change itself is
                            // posted to mHandler, so the ViewPager is only touched from the thread
                            // that owns the Handler.
                            SystemClock.sleep(5000);
                            // The flag is checked once per cycle, before each five-second sleep.
                            mHandler.sendEmptyMessage(TYPE_CHANGE_AD);
                        }

                    }
                });
                mThread.start();
            }

        }
    }


    private static final int TYPE_CHANGE_AD = 0;
    /**
     * This field is set while the activity is constructed, so the Handler binds to that thread's
     * Looper, and handleMessage runs there alongside the views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TYPE_CHANGE_AD:
                    // Always moves one page forward. With Integer.MAX_VALUE pages there is no
                    // wraparound to handle, and the adapter maps the page back to an image by
                    // modulo.
                    viewPagerImg.setCurrentItem(viewPagerImg.getCurrentItem() + 1);
                    break;
            }
        }


    };

    /**
     * Setting the flag ends the worker loop at its next check, and removing queued messages drops
     * any page change still waiting.
     */
    public void stopADRotate() {
        isStopThread = true;
        if (mHandler != null && mHandler.hasMessages(TYPE_CHANGE_AD))
            mHandler.removeMessages(TYPE_CHANGE_AD);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy so the rotation loop and pending messages do not outlive
        // the screen.
        stopADRotate();

    }

    /**
     * Rebuilds the dot row from scratch. With one or zero items it leaves the group empty;
     * otherwise it adds count radio buttons, each 10dp square with 6dp margins on both sides, and
     * checks the one at curIndex.
     */
    private void updateIndicator(RadioGroup radioGroup, int count, int curIndex) {
        radioGroup.removeAllViews();
        if (count > 1) {
            LayoutInflater layoutInflater = LayoutInflater.from(radioGroup.getContext());
            int width = PxUtils.dpToPx(10, radioGroup.getContext());
            int margin = PxUtils.dpToPx(6, radioGroup.getContext());
            for (int i = 0; i < count; i++) {
                // Inflated without a parent so that the RadioGroup.LayoutParams passed to addView
                // are the only layout params used.
                final RadioButton radioButton = (RadioButton) layoutInflater.inflate(R.layout.item_indicator_radiobtn, null, false);
                radioButton.setBackgroundResource(R.drawable.bg_ad_indicator);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(width, width);
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
                radioGroup.addView(radioButton, layoutParams);
                if (i == curIndex) {
                    radioButton.setChecked(true);
                }
            }
        }
    }

    String[] testImgs = new String[]{
            "http://img5.imgtn.bdimg.com/it/u=2769726205,1778838650&fm=21&gp=0.jpg",
            "http://img5.imgtn.bdimg.com/it/u=2769726205,1778838650&fm=21&gp=0.jpg",
            "http://img5.imgtn.bdimg.com/it/u=2769726205,1778838650&fm=21&gp=0.jpg",
            "http://img5.imgtn.bdimg.com/it/u=2769726205,1778838650&fm=21&gp=0.jpg",
    };

    /**
     * Endless image pager: it reports Integer.MAX_VALUE pages, maps each page to an image by
     * modulo, and keeps the last removed ImageView to reuse on the next instantiate.
     */
    class MViewPagerAdapger extends PagerAdapter {
        private String[] imageFiles;
        private ImageView tempview;

        public MViewPagerAdapger(String[] imageFiles) {
            this.imageFiles = imageFiles;
        }

        @Override
        public int getCount() {
            // Zero images give zero pages, which also keeps instantiateItem from ever computing a
            // modulo by zero.
            return imageFiles == null || imageFiles.length == 0 ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object;
            container.removeView(view);
            // Only the most recently removed view is remembered; if several pages are destroyed in
            // a row, the earlier ones are dropped for garbage collection.
            tempview = view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView;
            // The remembered view is reused only while it has no parent. Once it has been added
            // back, the next page inflates a fresh view instead.
            if (tempview != null && tempview.getParent() == null) {
                imageView = tempview;
            } else {
                imageView = (ImageView) getLayoutInflater().inflate(R.layout.layout_item_imgview, container, false);
            }
            // Page 4 with 3 images loads image index 1; centerCrop fills the view without
            // distortion.
            Glide.with(EstateDetailActivity.this)
                    .load(imageFiles[position % imageFiles.length])
                    .centerCrop()
                    .into(imageView);
            container.addView(imageView);
            return imageView;
        }

    }

    /**
     * The empty click listener set here is replaced in onBindViewHolder by the adapter's listener,
     * so a click on a bound item always reaches that listener.
     */
    class HouseTypeHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView title;
        TextView summary;

        public HouseTypeHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            title = (TextView) itemView.findViewById(R.id.title);
            summary = (TextView) itemView.findViewById(R.id.summary);
        }
    }

    /**
     * Horizontal list of apartment layouts. Each item shows a thumbnail, a title with a coloured
     * sale status and a summary, and opens the layout image viewer at its own position.
     */
    class HouseTypeAdapter extends RecyclerView.Adapter<HouseTypeHolder> {

        private ApartmentLayoutVo[] houstTypeInfos;

        public HouseTypeAdapter(ApartmentLayoutVo[] houstTypeInfos) {
            this.houstTypeInfos = houstTypeInfos;
        }

        @Override
        public HouseTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.layout_item_house_type, parent, false);
            return new HouseTypeHolder(view);
        }

        @Override
        public void onBindViewHolder(HouseTypeHolder holder, int position) {
            ApartmentLayoutVo houstTypeInfo = houstTypeInfos[position];
            Glide.with(EstateDetailActivity.this).load(houstTypeInfo.getSmallUrl()).into(holder.iv_icon);

            // The first item gets 16dp on the left and the last 16dp on the right, so the row
            // lines up with the screen margin. A single item only matches the first branch.
            if (position == 0) {
                holder.itemView.setPadding(PxUtils.dpToPx(16, getBaseContext()), PxUtils.dpToPx(6, getBaseContext()), PxUtils.dpToPx(6, getBaseContext()), PxUtils.dpToPx(6, getBaseContext()));
            } else if (position == houstTypeInfos.length - 1) {
                holder.itemView.setPadding(PxUtils.dpToPx(6, getBaseContext()), PxUtils.dpToPx(6, getBaseContext()), PxUtils.dpToPx(16, getBaseContext()), PxUtils.dpToPx(6, getBaseContext()));
            }
            // The title reads layout name, a dash, then the sale status in the green label colour;
            // the span covers only the status text.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(houstTypeInfo.getHouseTypeName() + "-");
            SpannableString spannableString = new SpannableString(houstTypeInfo.getSaleStatus());
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getBaseContext(), R.color.label_green)),
                    0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            stringBuilder.append(spannableString);
            holder.title.setText(stringBuilder);
            // The area is truncated to an int. When it is 0, only the layout type is shown;
            // otherwise an area of 89.6 shows as the type, two spaces and 89 with the square-metre
            // unit.
            holder.summary.setText((int) houstTypeInfo.getHouseArea() == 0 ? houstTypeInfo.getHouseType() : UnitUtils.getSqM(houstTypeInfo.getHouseType() + "  " + (int) houstTypeInfo.getHouseArea()));

            // The position is stored as the view's tag so one shared listener can tell which item
            // was tapped.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(onClickListener);

        }

        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The tag is the Integer set in onBindViewHolder; a missing tag becomes the
                    // text null, which fails to parse and is only logged.
                    int postion = Integer.parseInt(String.valueOf(v.getTag()));
                    // The full layout array is passed along with the position, so the viewer can
                    // open at the tapped layout and move between the others.
                    HoustTypeImgActivity.jump2Me(EstateDetailActivity.this, caseAppDetailVo.getAptLayout(), postion);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        };

        @Override
        public int getItemCount() {
            return houstTypeInfos == null ? 0 : houstTypeInfos.length;
        }
    }

    /**
     * Forces a transparent background so the rows show the section background behind them.
     */
    class HouseInfoHolder extends RecyclerView.ViewHolder {
        TextView tv_left;
        TextView tv_right;

        public HouseInfoHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundColor(Color.TRANSPARENT);
            tv_left = (TextView) itemView.findViewById(R.id.tv_left);
            tv_right = (TextView) itemView.findViewById(R.id.tv_right);
        }
    }

    /**
     * Vertical list of label and value rows. The same adapter serves parameters and amenities, and
     * the mulitLine flag decides whether values may wrap.
     */
    class HouseInfoAdapter extends RecyclerView.Adapter<HouseInfoHolder> {
        private ArrayList<HouseInfo> houseInfos;
        private boolean mulitLine;

        public HouseInfoAdapter(ArrayList<HouseInfo> houseInfos, boolean mulitLine) {
            this.houseInfos = houseInfos;
            this.mulitLine = mulitLine;
        }

        @Override
        public HouseInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.layout_item_cd_item_two_tv_relative, parent, false);
            HouseInfoHolder houseInfoHolder = new HouseInfoHolder(view);
            // Applied once per created holder, since every row in one adapter shares the same
            // setting.
            if (mulitLine) {
                houseInfoHolder.tv_right.setSingleLine(false);
            }
            return houseInfoHolder;
        }

        @Override
        public void onBindViewHolder(HouseInfoHolder holder, int position) {
            HouseInfo houseInfo = houseInfos.get(position);
            holder.tv_left.setText(houseInfo.title);
            holder.tv_right.setText(houseInfo.summary);
        }

        @Override
        public int getItemCount() {
            return houseInfos == null ? 0 : houseInfos.size();
        }
    }

    /**
     * Label and value pair for HouseInfoAdapter. A null or empty value is replaced with the
     * placeholder here, so rows are never blank.
     */
    class HouseInfo {
        String title;
        CharSequence summary;

        public HouseInfo(String title, CharSequence summary) {
            this.title = title;
            if (TextUtils.isEmpty(summary)) {
                this.summary = "暂无";
            } else {
                this.summary = summary;
            }
        }
    }

    /**
     * Turns each label into an outlined tag. Colours come from a string array resource, cycled by
     * position.
     */
    class MyTagAdapter extends TagAdapter<String> {
        String[] labelColorArray;

        public MyTagAdapter(String[] datas) {
            super(datas);
            labelColorArray = getResources().getStringArray(R.array.label_color_list);
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.layout_item_tag_tv, parent, false);
            tv.setText(s);
            int strokeWidth = PxUtils.dpToPx(1, getBaseContext());
            // The colour is picked by position modulo the array length: with 5 colours, the
            // seventh tag (position 6) uses colour 1. Each entry must be a format Color.parseColor
            // accepts, or it throws.
            int strokeColor = Color.parseColor(labelColorArray[position % labelColorArray.length]);
            int fillColor = Color.TRANSPARENT;
            // A transparent fill with a 1dp stroke, and text in the stroke colour, gives an
            // outlined tag whose border and text match.
            GradientDrawable gd = new GradientDrawable();//创建drawable
            gd.setColor(fillColor);
            gd.setStroke(strokeWidth, strokeColor);
            tv.setBackgroundDrawable(gd);
            tv.setTextColor(strokeColor);
            return tv;

        }
    }

    /**
     * Horizontal list of related developments, used for the recommended, same-price and same-area
     * sections. A tap opens the tapped development's own detail screen.
     */
    class HoustSuggestAdapter extends RecyclerView.Adapter<HouseSuggestHolder> {
        private HouseRecommendVo.HouseCaseRespVo[] houseCaseRespVos;

        public HoustSuggestAdapter(HouseRecommendVo.HouseCaseRespVo[] houseCaseRespVos) {
            this.houseCaseRespVos = houseCaseRespVos;
        }

        @Override
        public HouseSuggestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.layout_item_house_suggest, parent, false);
            return new HouseSuggestHolder(view);
        }

        @Override
        public void onBindViewHolder(HouseSuggestHolder holder, int position) {
            HouseRecommendVo.HouseCaseRespVo houseCaseRespVo = houseCaseRespVos[position];
            holder.tv_title.setText(houseCaseRespVo.getCaseName());

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // Both bounds are truncated, so areas 60.5 and 120.9 show as 60-120, followed by the
            // unit and, when room info is present, a separator and the room count.
            spannableStringBuilder.append((int) houseCaseRespVo.getMinArea() + "-" + (int) houseCaseRespVo.getMaxArea());
            spannableStringBuilder.append(UnitUtils.getSqM());
            if (!TextUtils.isEmpty(houseCaseRespVo.getHouseInfo()))
                spannableStringBuilder.append("| " + houseCaseRespVo.getHouseInfo() + "室");

            holder.tv_summary.setText(spannableStringBuilder);
            // Same price formatting as the header: the value plus a per-unit suffix, finished by
            // UnitUtils.getSqM.
            holder.tv_price.setText(UnitUtils.getSqM(houseCaseRespVo.getAvgPrice() + "元/"));

            Glide.with(EstateDetailActivity.this).load(houseCaseRespVo.getHouseImg()).into(holder.iv_icon);
            // Same edge padding rule as the layout list: 16dp on the outer side of the first and
            // last items.
            if (position == 0) {
                holder.itemView.setPadding(PxUtils.dpToPx(16, getBaseContext()), PxUtils.dpToPx(6, getBaseContext()), PxUtils.dpToPx(6, getBaseContext()), PxUtils.dpToPx(6, getBaseContext()));
            } else if (position == houseCaseRespVos.length - 1) {
                holder.itemView.setPadding(PxUtils.dpToPx(6, getBaseContext()), PxUtils.dpToPx(6, getBaseContext()), PxUtils.dpToPx(16, getBaseContext()), PxUtils.dpToPx(6, getBaseContext()));
            }
            // The position tag is read back by the shared listener below.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(onClickListener);
        }

        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    int position = Integer.parseInt(String.valueOf(v.getTag()));
                    // Opens a new instance of this activity for the tapped development; the
                    // current screen stays underneath in the back stack.
                    EstateDetailActivity.jump2Me(EstateDetailActivity.this, houseCaseRespVos[position].getCaseId());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        };


        @Override
        public int getItemCount() {
            return houseCaseRespVos == null ? 0 : houseCaseRespVos.length;
        }
    }

    class HouseSuggestHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_summary;
        TextView tv_price;

        public HouseSuggestHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_summary = (TextView) itemView.findViewById(R.id.tv_summary);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }

    /**
     * LinearLayoutManager whose measure pass sizes the list from its first item. It is used for
     * the parameter and amenity lists.
     */
    class MyWrapLinearLayout extends LinearLayoutManager {

        public MyWrapLinearLayout(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler,
                              RecyclerView.State state, int widthSpec, int heightSpec) {
            try {
                // The width is the size from the width spec, whatever its mode. The height is the
                // first item's measured height alone, measured with the same specs as the list.
                View view = recycler.getViewForPosition(0);//无数据时会抛异常，由下方 catch 处理
                if (view != null) {
                    measureChild(view, widthSpec, heightSpec);
                    int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                    int measuredHeight = view.getMeasuredHeight();
                    setMeasuredDimension(measuredWidth, measuredHeight);
                }
            } catch (Exception e) {
                // When there is no item, the exception is only logged and setMeasuredDimension is
                // not called in this pass.
                e.printStackTrace();
            }

        }
    }

}
