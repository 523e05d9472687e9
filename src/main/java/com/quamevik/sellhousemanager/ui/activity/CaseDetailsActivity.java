/*
 * Loads one case by the "caseId" intent extra from /v1/app/case/{id} through HttpService and, once
 * the response arrives, fills the whole screen from the returned CaseAppDetailVo. The screen holds
 * an endlessly paging image carousel with dot indicators, labels, dates, address and a tap-to-call
 * phone line, a horizontal list of apartment layouts, and parameter and surroundings sections that
 * are hidden when their data is absent. LoadingHelper covers the screen with loading,
 * network-error, server-error or no-data states, and its retry hook calls getData again. A
 * background thread posts to mHandler every five seconds to advance the carousel until onDestroy
 * stops it. Every view-building method reads caseAppDetailVo, so none of them may run before a
 * successful response has set it.
 */
package com.quamevik.sellhousemanager.ui.activity;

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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.rsp.ApartmentLayoutVo;
import com.quamevik.sellhousemanager.bean.rsp.CaseAppDetailVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.DensityUtil;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.PxUtils;
import com.quamevik.sellhousemanager.util.UnitUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

public class CaseDetailsActivity extends BaseActivity {

    /**
     * Set only in onResponse when the code is 0; initView, the page listener and the click
     * listeners all dereference it, so they are reachable only after it is non-null.
     */
    private CaseAppDetailVo caseAppDetailVo;

    /**
     * Created only when a valid caseId arrived, and getData uses it without a null check, so
     * getData must never run when caseId is -1.
     */
    private LoadingHelper loadingHelper;

    private ViewPager viewPagerImg;
    private LinearLayout llIndexContainer;

    private RecyclerView rc_house_type;
    private TagFlowLayout id_flowlayout;

    private TextView tvCaseName;
    private TextView tvAvgPrice;
    private TextView tvOpenDate;
    private TextView tvGiveHouseDate;
    private TextView tvCaseAddress;
    private TextView tvShowroomTel;


    private TextView tvBuildArea;
    private TextView tvFloorArea;
    private TextView tvPlotRatio;
    private TextView tvGreenRatio;
    private TextView tvPlanApts;
    private TextView tvCarParks;
    private TextView tvPropertyCompany;

    private TextView tvTraffic;
    private TextView tvTeach;
    private TextView tvMedical;
    private TextView tvShopping;
    private TextView tvFunning;

    /**
     * The only message the handler acts on; stopADRotate removes messages by the literal 0, which
     * is this value.
     */
    private static final int TYPE_CHANGE_AD = 0;

    /**
     * At most one rotation thread per activity: startADRotate only creates it while this is null.
     */
    private Thread mThread;
    /**
     * Written on the main thread by stopADRotate and read by the rotation thread, hence volatile;
     * it is never reset, so rotation cannot restart in this instance.
     */
    private volatile boolean isStopThread = false;
    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread where
     * the pager may be changed; stepping one page forward always has a next page because the
     * adapter reports Integer.MAX_VALUE pages.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            final int what = msg.what;
            switch ( what ) {
                case TYPE_CHANGE_AD:
                    viewPagerImg.setCurrentItem(viewPagerImg.getCurrentItem() + 1);
                    break;
            }
        }

    };
    private int caseId = 14;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_details);
        setTitle("案场详情");

        // A missing extra yields -1, in which case no loading helper is made and no request is
        // sent, leaving the bare layout on screen.
        caseId = getIntent().getIntExtra("caseId",-1);

        if (caseId != -1) {

            loadingHelper = new LoadingHelper(this);
            loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
                @Override
                public void onRetry() {
                    getData();
                }
            });

            getData();
        }
    }

    private void getData() {
        // Without a network connection no request is made; the error view anchored below the
        // toolbar offers retry, which calls this method again.
        if (!NetUtils.isNetworkAvailable ()) {
            loadingHelper.showNetError(R.id.toolbar);
            return;
        } else {
            loadingHelper.showLoading(R.id.toolbar);
        }

        // Only code 0 counts as success: null data shows the no-data message, other codes show the
        // result-code error, and transport failures show the server error, a toast and a log line.
        HttpService.get("/v1/app/case/" + caseId,new NetResponse<CaseAppDetailVo> ( ) {

            @Override
            public void onError(Call call, Exception e) {
                loadingHelper.showServerError();
                toastMsg("获取楼盘详情 onError");
                Log.e("DEBUG","onError: "+e.toString());
            }

            @Override
            public void onResponse(NetResult<CaseAppDetailVo> response) {
                if (response.getCode() == 0) {
                    caseAppDetailVo = response.getData();
                    if (caseAppDetailVo == null) {
                        loadingHelper.showNoData("暂无该楼盘信息");
                    } else {
                        // Views are filled before the overlay is closed, so the content is already
                        // populated when it becomes visible.
                        initView();
                        loadingHelper.closeLoading();
                    }
                } else {
                    loadingHelper.showErrorResultCode();
                }
            }
        });
    }

    private void initView() {

        viewPagerImg = (ViewPager) findView(R.id.vp_ad);
        llIndexContainer = (LinearLayout) findViewById(R.id.ll_index_container);

        // The adapter is set even with no images, because getCount then returns 0; dots and the
        // page listener are added only when at least one image exists.
        viewPagerImg.setAdapter(new MViewPagerAdapger(caseAppDetailVo.getImageFiles ()));
        if (caseAppDetailVo.getImageFiles () != null && caseAppDetailVo.getImageFiles ().length > 0) {

            addIndicatorImageViews(caseAppDetailVo.getImageFiles ().length);
            setViewPagerChangeListener(caseAppDetailVo.getImageFiles ().length);
        }
        // startADRotate itself requires more than one image, so a single image stays still.
        startADRotate();

        updateHouseBaseInfo();


        rc_house_type = (RecyclerView) findView(R.id.rc_house_type);
        rc_house_type.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        // The layouts section is made visible and given an adapter only when at least one layout
        // exists.
        if (caseAppDetailVo.getAptLayout () != null && caseAppDetailVo.getAptLayout().length > 0) {
            findView(R.id.layout_house_type).setVisibility(View.VISIBLE);

            rc_house_type.setAdapter(new HouseTypeAdapter(caseAppDetailVo.getAptLayout()));
        }


        CaseAppDetailVo.HouseCaseParameterVo houseCaseParameter = caseAppDetailVo.getHouseCaseParameter();
        if (houseCaseParameter != null) {
            tvBuildArea = (TextView) findView(R.id.tv_buildArea);
            // The double area is truncated by the int cast before formatting, so 120.9 is shown as
            // 120.
            tvBuildArea.setText("建筑面积："+ UnitUtils.getSqM((int)(houseCaseParameter.getBuildArea()) + ""));
            tvFloorArea = (TextView) findView(R.id.tv_floorArea);
            tvFloorArea.setText("占地面积：" + UnitUtils.getSqM((int)(houseCaseParameter.getFloorArea()) + ""));
            tvPlotRatio = (TextView) findView(R.id.tv_plotRatio);
            tvPlotRatio.setText("容积率：" + houseCaseParameter.getPlotRatio());
            tvGreenRatio = (TextView) findView(R.id.tv_greenRatio);
            // An empty ratio shows "暂无" rather than a bare "%"; a value of 35 becomes "35%".
            tvGreenRatio.setText("绿化率：" + (TextUtils.isEmpty(houseCaseParameter.getGreenRatio()) ? "暂无" : houseCaseParameter.getGreenRatio() +"%" ));
            tvPlanApts = (TextView) findView(R.id.tv_planApts);
            tvPlanApts.setText("规划户型：" + houseCaseParameter.getPlanApts());
            tvCarParks = (TextView) findView(R.id.tv_carParks);
            tvCarParks.setText("车位数：" + houseCaseParameter.getCarParks());
            tvPropertyCompany = (TextView) findView(R.id.tv_propertyCompany);
            tvPropertyCompany.setText("物业公司：" + houseCaseParameter.getPropertyCompany());
        } else {
            // The whole parameter section is hidden when the server sends no parameter object.
            findView(R.id.layout_house_param).setVisibility(View.GONE);
        }


        CaseAppDetailVo.HouseCaseComplementVo houseCaseComplement = caseAppDetailVo.getHouseCaseComplement();
        if (houseCaseComplement != null) {
            tvTraffic = (TextView) findView(R.id.tv_traffic);
            tvTraffic.setText(houseCaseComplement.getTraffic());
            tvTeach = (TextView) findView(R.id.tv_teach);
            tvTeach.setText(houseCaseComplement.getTeach());
            tvMedical = (TextView) findView(R.id.tv_medical);
            tvMedical.setText(houseCaseComplement.getMedical());
            tvShopping = (TextView) findView(R.id.tv_shopping);
            tvShopping.setText(houseCaseComplement.getShopping());
            tvFunning = (TextView) findView(R.id.tv_funning);
            tvFunning.setText(houseCaseComplement.getFunning());
        } else {
            // Likewise the surroundings section disappears when there is no complement object.
            findView(R.id.layout_house_support).setVisibility(View.GONE);
        }
    }


    /**
     * The thread checks the stop flag once per cycle, sleeps five seconds, then posts
     * TYPE_CHANGE_AD so the page change happens on the UI thread.
     */
    private void startADRotate() {
        if (caseAppDetailVo.getImageFiles () != null && caseAppDetailVo.getImageFiles ().length > 1 && mThread == null) {
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!isStopThread) {
                        SystemClock.sleep(5000);
                        mHandler.sendEmptyMessage(TYPE_CHANGE_AD);
                    }
                }
            });
            mThread.start();
        }
    }

    /**
     * Sets the stop flag and drops any queued page change; the thread leaves its loop at its next
     * flag check.
     */
    public void stopADRotate() {
        isStopThread = true;
        if (mHandler != null && mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping before super.onDestroy keeps the handler from advancing the pager of a
        // destroyed activity.
        stopADRotate();
        super.onDestroy();
    }

    /**
     * Builds one 5dp dot per image with a 7dp gap before every dot but the first, enabling only
     * the first; with one image the container is cleared and left empty.
     */
    private void addIndicatorImageViews(int size) {
        llIndexContainer.removeAllViews();
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                ImageView iv = new ImageView(getBaseContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(getBaseContext(), 5), DensityUtil.dip2px(getBaseContext(), 5));
                if (i != 0) {
                    lp.leftMargin = DensityUtil.dip2px(getBaseContext(), 7);
                }
                iv.setLayoutParams(lp);
                iv.setBackgroundResource(R.drawable.xml_round_orange_grey_sel);
                iv.setEnabled(false);
                if (i == 0) {
                    iv.setEnabled(true);
                }
                llIndexContainer.addView(iv);
            }
        }
    }

    private void setViewPagerChangeListener(final int size) {
        viewPagerImg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (caseAppDetailVo.getImageFiles () != null && caseAppDetailVo.getImageFiles ().length > 0) {
                    // Maps the endless page index back to an image index, e.g. with 3 images page
                    // 7 lights dot 1; the null check covers the single-image case where no dots
                    // exist.
                    int newPosition = position % size;
                    for (int i = 0; i < size; i++) {
                        if (llIndexContainer.getChildAt(i) != null) {
                            llIndexContainer.getChildAt(i).setEnabled(false);
                            if (i == newPosition) {
                                llIndexContainer.getChildAt(i).setEnabled(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void updateHouseBaseInfo() {

        tvCaseName = (TextView) findViewById(R.id.tv_caseName);
        tvCaseName.setText(caseAppDetailVo.getCaseName());
        tvAvgPrice = (TextView) findViewById(R.id.tv_avgPrice);
        // The price is followed by "元/" and passed to UnitUtils.getSqM.
        tvAvgPrice.setText(UnitUtils.getSqM(caseAppDetailVo.getAvgPrice() + "元/"));


        id_flowlayout = (TagFlowLayout) findView(R.id.id_flowlayout);
        String[] tagStrings = caseAppDetailVo.getLabels();
        // Without labels the flow layout gets no adapter and shows nothing.
        if (tagStrings != null && tagStrings.length > 0) {
            id_flowlayout.setAdapter(new MyTagAdapter(tagStrings));
        }


        tvOpenDate = (TextView) findView(R.id.tv_openDate);
        tvOpenDate.setText("开盘时间：" + formatDataString(caseAppDetailVo.getOpenDate()));
        tvGiveHouseDate = (TextView) findView(R.id.tv_giveHouseDate);
        tvGiveHouseDate.setText("交房时间：" + formatDataString(caseAppDetailVo.getGiveHouseDate()));

        tvCaseAddress = (TextView) findView(R.id.tv_caseAddress);
        tvCaseAddress.setText(TextUtils.isEmpty(caseAppDetailVo.getCaseAddress()) ? "" : caseAppDetailVo.getCaseAddress());
        tvShowroomTel = (TextView) findView(R.id.tv_showroomTel);
        tvShowroomTel.setText("销售处电话: " + (TextUtils.isEmpty(caseAppDetailVo.getShowroomTel()) ? "" : caseAppDetailVo.getShowroomTel()));
        // The call action is registered only when a phone number exists; the click is passed to
        // VdsAgent before IntentUtils starts the call.
        if (!TextUtils.isEmpty(caseAppDetailVo.getShowroomTel())) {
            tvShowroomTel.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    IntentUtils.intent2Call(CaseDetailsActivity.this, caseAppDetailVo.getShowroomTel());
                }
            });
        }

    }

    /**
     * Empty input gives "暂无"; otherwise the text is parsed and reformatted with the same
     * yyyy-MM-dd pattern, which keeps only the day part when a time follows it, and text that
     * cannot be parsed prints a stack trace and returns "".
     */
    private String formatDataString(String oldStr) {
        String newStr = "";
        if (TextUtils.isEmpty(oldStr)) {
            newStr = "暂无";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = sdf.parse(oldStr);
                sdf = new SimpleDateFormat("yyyy-MM-dd");
                newStr = sdf.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return newStr;
    }

    /**
     * Pages without end over the image array; page positions are reduced modulo the array length
     * wherever an image is needed.
     */
    class MViewPagerAdapger extends PagerAdapter {
        private String[] imageFiles;

        /**
         * Holds the last page removed by destroyItem so instantiateItem can reuse it instead of
         * inflating a new ImageView; only one page is cached.
         */
        private ImageView tempview;
        public MViewPagerAdapger(String[] images) {
            this.imageFiles = images;
        }

        @Override
        public int getCount() {
            // endless paging over the images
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
            tempview = view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageView imageView;
            // The cached view is reused only once it is detached, since a view cannot be added to
            // two parents.
            if (tempview != null && tempview.getParent() == null) {
                imageView = tempview;
            } else {
                imageView = (ImageView) getLayoutInflater().inflate(R.layout.layout_item_imgview, container, false);
            }

            // The modulo picks the image for any page, e.g. with 3 images page 4 shows image 1.
            Glide.with(CaseDetailsActivity.this).load(imageFiles[position % imageFiles.length]).into(imageView);
            container.addView(imageView);
            return imageView;
        }


    }

    class HouseTypeHolder extends  RecyclerView.ViewHolder {

        ImageView iv_icon;
        TextView title;
        TextView summary;

        public HouseTypeHolder(View itemView) {
            super(itemView);

            // This listener is replaced in onBindViewHolder by the adapter's shared listener, so
            // it only takes effect for a holder that is never bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                }
            });

            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            title = (TextView) itemView.findViewById(R.id.title);
            summary = (TextView) itemView.findViewById(R.id.summary);
        }
    }

    class HouseTypeAdapter extends  RecyclerView.Adapter<HouseTypeHolder>{

        private ApartmentLayoutVo[] houstTypeInfos;

        public HouseTypeAdapter(ApartmentLayoutVo[] houstTypeInfos) {
            this.houstTypeInfos = houstTypeInfos;
        }

        @Override
        public HouseTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.layout_item_house_type,parent,false);
            return new HouseTypeHolder(view);
        }

        @Override
        public void onBindViewHolder(HouseTypeHolder holder, int position) {
            final ApartmentLayoutVo houstTypeInfo = houstTypeInfos[position];

            Glide.with(CaseDetailsActivity.this).load(houstTypeInfo.getSmallUrl()).into(holder.iv_icon);

            // The first item gets 16dp left padding and the last 16dp right padding so the row has
            // wider outer margins; with a single item only the first branch applies.
            if (position == 0) {
                holder.itemView.setPadding(PxUtils.dpToPx(16,getBaseContext()),PxUtils.dpToPx(6,getBaseContext()),PxUtils.dpToPx(6,getBaseContext()),PxUtils.dpToPx(6,getBaseContext()));
            } else if (position == houstTypeInfos.length - 1) {
                holder.itemView.setPadding(PxUtils.dpToPx(6,getBaseContext()),PxUtils.dpToPx(6,getBaseContext()),PxUtils.dpToPx(16,getBaseContext()),PxUtils.dpToPx(6,getBaseContext()));
            }

            // Produces "name-status" with only the status coloured label_green.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(houstTypeInfo.getHouseTypeName() + "-");
            SpannableString spannableString = new SpannableString(houstTypeInfo.getSaleStatus());
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getBaseContext(),R.color.label_green)),0,spannableString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spannableString);

            holder.title.setText(stringBuilder);
            // The area is truncated to int; when that is 0 only the house type is shown, otherwise
            // the type, two spaces and the area go through UnitUtils.getSqM.
            holder.summary.setText((int)(houstTypeInfo.getHouseArea()) == 0 ? houstTypeInfo.getHouseType() : UnitUtils.getSqM(houstTypeInfo.getHouseType() + "  " +(int)(houstTypeInfo.getHouseArea())));

            // The position is stored as the tag so the single shared listener can tell which item
            // was tapped.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(onClickListener);
        }

        @Override
        public int getItemCount() {
            return houstTypeInfos == null ? 0 : houstTypeInfos.length;
        }

        /**
         * Parses the tag back to an index and opens HoustTypeImgActivity with the full layout
         * array and that index; a tag that is not a number is printed and the tap is ignored.
         */
        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                try {
                    int postion = Integer.parseInt(String.valueOf(v.getTag()));
                    HoustTypeImgActivity.jump2Me(CaseDetailsActivity.this,caseAppDetailVo.getAptLayout (),postion);
                } catch(NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        };


    }

    /**
     * Each label is drawn as transparent-filled text with a 1dp outline, and the outline and the
     * text share one colour.
     */
    class MyTagAdapter extends TagAdapter<String> {
        String[] labelColorArray;
        public MyTagAdapter(String[] datas) {
            super(datas);

            // Colours come from a string array resource and must be strings that Color.parseColor
            // accepts, otherwise getView throws IllegalArgumentException.
            labelColorArray = getResources().getStringArray(R.array.label_color_list);
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            TextView tv = (TextView) getLayoutInflater().inflate(R.layout.layout_item_tag_tv, parent, false);
            tv.setText(s);

            int strokeWidth = PxUtils.dpToPx(1, getBaseContext());
            // Colours repeat in order by position, e.g. with 4 colours the label at position 5
            // uses colour 1.
            int strokeColor = Color.parseColor(labelColorArray[position % labelColorArray.length]);
            int fillColor = Color.TRANSPARENT;

            GradientDrawable gd = new GradientDrawable();// 创建drawable

            gd.setColor(fillColor);
            gd.setStroke(strokeWidth, strokeColor);

            tv.setBackgroundDrawable(gd);
            tv.setTextColor(strokeColor);

            return tv;
        }
    }

}
