/*
 * Drives a property-search filter bar with four tabs (region, total price, house style, more) and
 * one drop-down panel under them, with a dimming mask view behind it. A tab tap only records its
 * index and reports it through OnFilterClickListener; showFilterLayout, called with that index,
 * rebinds the shared panel to the matching list or grids and slides it in. Choices are kept as
 * choosed flags on the beans in the FilterData given to setFilterData, so that call must come
 * before any showFilterLayout or reset. Confirming a choice hides the panel and passes the result
 * to the matching item listener as a row position, a price range, or comma-joined 1-based index
 * strings.
 */
package com.quamevik.sellhousemanager.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.PropertyAreaGridAdapter;
import com.quamevik.sellhousemanager.adapter.PropertyHouseStyleAdapter;
import com.quamevik.sellhousemanager.adapter.PropertyRegionAdapter;
import com.quamevik.sellhousemanager.adapter.PropertyTotalPriceAdapter;
import com.quamevik.sellhousemanager.bean.CommonSelectBean;
import com.quamevik.sellhousemanager.bean.DistrictBean;
import com.quamevik.sellhousemanager.bean.FilterData;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Serves as the click listener for the four tab layouts and the mask, and onClick tells them apart
 * by view id.
 */
public class FilterView extends LinearLayout implements View.OnClickListener {

    /**
     * Single list shared by the region and total-price panels; each of their setters replaces both
     * its adapter and its item listener.
     */
    ListView mFilterLv;
    /**
     * Holds the house-style list and its confirm button, and is visible only for tab 2.
     */
    RelativeLayout mFilterHouseStyle;
    ListView mHouseStyleLv;
    Button mOkHouseStyleBtn;
    /**
     * Holds the three grids of tab 3 together with the reset and OK buttons.
     */
    RelativeLayout mFilterMore;

    Button mRecoveryBtn;

    Button mOkBtn;

    /**
     * Area grid, multi-select; getSelectData turns its chosen cells into areaSelect when OK is
     * pressed.
     */
    NoScrollGridView mAreaGV;
    NoScrollGridView mTagGV;
    /**
     * Single-select grid whose tapped position is mapped straight to rightSelect.
     */
    NoScrollGridView mRightGV;
    /**
     * All three grid adapters are the same class over different CommonSelectBean lists, and
     * setMoreAdapter builds new ones each time tab 3 opens.
     */
    private PropertyAreaGridAdapter propertyAreaGridAdapter;
    private PropertyAreaGridAdapter propertyTagGridAdapter;
    private PropertyAreaGridAdapter propertyRightGridAdapter;

    private Context mContext;
    RelativeLayout mRegionLayout;
    RelativeLayout mTotalPriceLayout;
    RelativeLayout mHouseStyleLayout;
    RelativeLayout mMoreLayout;
    TextView mRegionTv;
    TextView mTotalPriceTv;
    TextView mHouseStyleTv;
    TextView mMoreTv;
    /**
     * Panel that slides down from above the content; show and hide move it through translationY.
     */
    LinearLayout llContentListView;
    /**
     * Dimmed backdrop behind the panel; tapping it hides the panel.
     */
    View viewMaskBg;

    private boolean isStickyTop = false;       //是否固定在顶部
    /**
     * Lets showFilterLayout skip show when the user switches tabs while the panel is already open.
     */
    private boolean isShowing = false;         //是否显示

    private PropertyRegionAdapter propertyRegionAdapter;
    private PropertyTotalPriceAdapter propertyTotalPriceAdapter;
    private PropertyHouseStyleAdapter propertyHouseStyleAdapter;
    /**
     * Panel height measured after layout in show; hide slides by this amount, so before the first
     * show it is 0.
     */
    private int panelHeight;
    private Activity mActivity;
    /**
     * Index of the last tapped tab: 0 region, 1 price, 2 house style, 3 more; -1 until a tab is
     * tapped.
     */
    private int filterPosition = -1;

    private OnFilterClickListener onFilterClickListener;
    private OnItemRegionClickListener onItemRegionClickListener;
    private OnItemTotalPriceClickListener onItemTotalPriceClickListener;
    private OnItemHouseStyleClickListener onItemHouseStyleClickListener;
    private OnItemMoreClickListener onItemMoreClickListener;

    /**
     * Supplies every bean list and choosed flag; all panel methods dereference it without a null
     * check, so setFilterData has to run before them.
     */
    private FilterData filterData;

    /**
     * Raised by recoverySelect and lowered again by getSelectData and by the OK handler.
     */
    private boolean isRecovery = false;
    /**
     * Reused across OK presses; getSelectData empties both before each pass so earlier selections
     * don't carry over.
     */
    private StringBuffer areaSelectBuffer = new StringBuffer();
    private StringBuffer tagSelectBuffer = new StringBuffer();       //声明用于更多拼接选择的字符串

    /**
     * Comma-joined 1-based positions reported through OnItemMoreClickListener, e.g. area beans at
     * positions 0 and 2 chosen give "1,3".
     */
    private String areaSelect = "";
    private String tagSelect = "";
    /**
     * Unlike area and tag, this is set on every right-grid tap rather than on OK, and it holds
     * "70", "50", "40" or an empty string.
     */
    private String rightSelect = "";

    /**
     * Both constructors run the same init, so XML and styled instantiation build an identical
     * hierarchy.
     */
    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        this.mContext = context;
        // Inflating with this as root attaches the layout to this LinearLayout, so the lookups
        // below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_select_property, this);
        initData();
        // initView must run before initListener, which dereferences the views it looks up.
        initView(view);
        initListener();
    }

    private void initData() {

    }

    private void initView(View view) {
        mRegionLayout = (RelativeLayout) view.findViewById(R.id.layout_region);
        mTotalPriceLayout = (RelativeLayout) view.findViewById(R.id.layout_total_price);
        mHouseStyleLayout = (RelativeLayout) view.findViewById(R.id.layout_house_style);
        mMoreLayout = (RelativeLayout) view.findViewById(R.id.layout_more);
        mRegionTv = (TextView) view.findViewById(R.id.tv_region);
        mTotalPriceTv = (TextView) view.findViewById(R.id.tv_total_price);
        mHouseStyleTv = (TextView) view.findViewById(R.id.tv_house_style);
        mMoreTv = (TextView) view.findViewById(R.id.tv_more);
        llContentListView = (LinearLayout) view.findViewById(R.id.ll_content_list_view);
        viewMaskBg = view.findViewById(R.id.view_mask_bg);
        mFilterLv = (ListView) view.findViewById(R.id.lv_filter);
        mFilterMore = (RelativeLayout) view.findViewById(R.id.rl_filter_more);

        // Both start hidden; show makes them visible, while hide only hides the mask and slides
        // the panel away.
        viewMaskBg.setVisibility(GONE);
        llContentListView.setVisibility(GONE);

        mRecoveryBtn = (Button) view.findViewById(R.id.btn_recovery);
        mOkBtn = (Button) view.findViewById(R.id.btn_Ok);

        mAreaGV = (NoScrollGridView) view.findViewById(R.id.gv_area);
        mTagGV = (NoScrollGridView) view.findViewById(R.id.gv_tag);
        mRightGV = (NoScrollGridView) view.findViewById(R.id.gv_right);

        mFilterHouseStyle = (RelativeLayout) view.findViewById(R.id.rl_filter_house_style);
        mHouseStyleLv = (ListView) view.findViewById(R.id.lv_house_style);
        mOkHouseStyleBtn = (Button) view.findViewById(R.id.btn_ok_house_style);
    }

    private void initListener() {
        mRegionLayout.setOnClickListener(this);
        mTotalPriceLayout.setOnClickListener(this);
        mHouseStyleLayout.setOnClickListener(this);
        mMoreLayout.setOnClickListener(this);
        viewMaskBg.setOnClickListener(this);

        // Consuming every touch that no child handles keeps taps on empty panel space from
        // reaching views behind it, such as the mask.
        llContentListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO SDK before the normal handling below.
        VdsAgent.onClick(this, v);
        // Tab taps open nothing here; they only store the index and report it, and the panel opens
        // when showFilterLayout is called.
        switch (v.getId()) {
            case R.id.layout_region: //区域
                filterPosition = 0;
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(filterPosition);
                }
                break;
            case R.id.layout_total_price:
                filterPosition = 1;
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(filterPosition);
                }
                break;
            case R.id.layout_house_style:
                filterPosition = 2;
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(filterPosition);
                }
                break;
            case R.id.layout_more:
                filterPosition = 3;
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(filterPosition);
                }
                break;
            case R.id.view_mask_bg:  //背景阴影
                hide();
                break;
        }
    }

    /**
     * Clears the choosed flag on every bean in all six lists and empties rightSelect; no adapter
     * is notified, and showFilterLayout later builds fresh adapters over the cleared beans.
     * areaSelect and tagSelect keep their last values until getSelectData runs again.
     */
    public void resetFilterStatus() {
        for (int i = 0; i < filterData.getDistrictBeanList().size(); i++) {
            filterData.getDistrictBeanList().get(i).isChoosed = false;
        }
        for (int i = 0; i < filterData.getTotalPriceList().size(); i++) {
            filterData.getTotalPriceList().get(i).setChoosed(false);
        }

        // Runs 1..size and indexes i - 1, which visits the same beans as 0..size-1.
        for (int i = 1; i <= filterData.getHouseStyleList().size(); i++) {
            filterData.getHouseStyleList().get(i - 1).setChoosed(false);
        }

        for (CommonSelectBean bean : filterData.getAreaList()) {
            bean.setChoosed(false);
        }

        for (CommonSelectBean bean : filterData.getTagList()) {
            bean.setChoosed(false);
        }

        for (CommonSelectBean bean : filterData.getRightList()) {
            bean.setChoosed(false);
        }
        rightSelect = "";

    }

    /**
     * Clears every selection, then slides the panel away.
     */
    public void resetAllStatus(){
        resetFilterStatus();
        this.hide();
    }

    /**
     * Rebinds the panel for the given tab and opens it if it is closed; an index outside 0..3
     * skips rebinding but still shows the panel with whatever content it last held. When the panel
     * is already open, switching tabs swaps the content in place without replaying the slide.
     */
    public void showFilterLayout(int position) {
        switch (position) {
            case 0://区域搜索
                setRegionAdapter(filterData);
                break;
            case 1://价格搜索
                setTotalPriceAdapter();
                break;
            case 2://户型搜索
                setHouseStyleAdapter();
                break;
            case 3://更多搜索
                setMoreAdapter();
                break;
        }
        if (!isShowing) {
            show();
        }
    }


    /**
     * Region is single-select: tapping a row marks only that district, closes the panel at once
     * and reports the row position.
     */
    private void setRegionAdapter(FilterData filterData) {
        mFilterLv.setVisibility(VISIBLE);
        mFilterHouseStyle.setVisibility(GONE);
        mFilterMore.setVisibility(GONE);
        // A new adapter is built on each open, so it reads the current choosed flags, including
        // ones cleared by a reset.
        propertyRegionAdapter = new PropertyRegionAdapter(mContext, filterData.getDistrictBeanList());
        mFilterLv.setAdapter(propertyRegionAdapter);
        //地区点击事件
        mFilterLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Clearing every other flag keeps at most one district chosen; e.g. tapping row 2
                // of 5 leaves only index 2 true.
                for (int i = 0; i < filterData.getDistrictBeanList().size(); i++) {
                    if (i == position) {
                        filterData.getDistrictBeanList().get(i).isChoosed = true;
                    } else {
                        filterData.getDistrictBeanList().get(i).isChoosed = false;
                    }
                }
                propertyRegionAdapter.notifyDataSetChanged();
                // hide runs before the callback, so the panel is already closing when the listener
                // is told.
                hide();
                if (onItemRegionClickListener != null) {
                    onItemRegionClickListener.onItemRegionClick(position);
                }
            }
        });
    }

    /**
     * Price rows are single-select like region, and each row position maps to a fixed range; the
     * adapter's own confirm button passes typed bounds instead.
     */
    private void setTotalPriceAdapter() {
        mFilterLv.setVisibility(VISIBLE);
        mFilterHouseStyle.setVisibility(GONE);
        mFilterMore.setVisibility(GONE);
        propertyTotalPriceAdapter = new PropertyTotalPriceAdapter(mContext, filterData.getTotalPriceList());
        mFilterLv.setAdapter(propertyTotalPriceAdapter);
        //价格点击事件
        mFilterLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                for (int i = 0; i < filterData.getTotalPriceList().size(); i++) {
                    if (i == position) {
                        filterData.getTotalPriceList().get(i).setChoosed(true);
                    } else {
                        filterData.getTotalPriceList().get(i).setChoosed(false);
                    }
                }
                propertyTotalPriceAdapter.notifyDataSetChanged();
                hide();
                if (onItemTotalPriceClickListener != null) {
                    long startMoney = 0;
                    long endMoney = 0;
                    // Positions map to the bounds passed on, e.g. position 3 reports 150 and 199;
                    // positions 0 and 6 or above leave both bounds at their initial 0.
                    switch (position) {
                        case 0:
                            startMoney = 0;
                            endMoney = 0;
                            break;
                        case 1:
                            startMoney = 0;
                            endMoney = 99;
                            break;
                        case 2:
                            startMoney = 100;
                            endMoney = 149;
                            break;
                        case 3:
                            startMoney = 150;
                            endMoney = 199;
                            break;
                        case 4:
                            startMoney = 200;
                            endMoney = 299;
                            break;
                        case 5:
                            startMoney = 300;
                            endMoney = 500;
                            break;
                        case 6:

                            break;
                    }
                    onItemTotalPriceClickListener.onItemTotalPriceClick(startMoney, endMoney);
                }
            }
        });

        // Both text fields must be non-empty; otherwise a short toast asks for a price and the
        // panel stays open. Otherwise both texts go through Long.parseLong and are reported as
        // start and end.
        propertyTotalPriceAdapter.setOnConfirmBtnClickListener(new PropertyTotalPriceAdapter.OnConfirmBtnClickListener() {
            @Override
            public void onBtnClick(String et_price_start, String et_price_end) {
                if (!TextUtils.isEmpty(et_price_start) && !TextUtils.isEmpty(et_price_end)) {
                    hide();
                    onItemTotalPriceClickListener.onItemTotalPriceClick(Long.parseLong(et_price_start), Long.parseLong(et_price_end));
                } else {
                    Toast.makeText(mContext, "价格不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * House style is multi-select: row taps only toggle flags and keep the panel open, and the
     * confirm button collects the result.
     */
    private void setHouseStyleAdapter() {
        mFilterLv.setVisibility(GONE);
        mFilterHouseStyle.setVisibility(VISIBLE);
        mFilterMore.setVisibility(GONE);
        propertyHouseStyleAdapter = new PropertyHouseStyleAdapter(mContext, filterData.getHouseStyleList());
        mHouseStyleLv.setAdapter(propertyHouseStyleAdapter);
        mHouseStyleLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                //设置选中样式
                if(filterData.getHouseStyleList().get(position).isChoosed()){
                    filterData.getHouseStyleList().get(position).setChoosed(false);
                }else{
                    filterData.getHouseStyleList().get(position).setChoosed(true);
                }
                propertyHouseStyleAdapter.notifyDataSetChanged();
            }
        });

        //确定选定房型
        mOkHouseStyleBtn.setOnClickListener(new OnClickListener() {
            StringBuffer temp = new StringBuffer();
            String houseTemp = "";

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Appends the 1-based numbers of chosen rows, each followed by a comma; e.g. on
                // the first press with rows 0 and 2 chosen, temp becomes "1,3," and houseTemp
                // "1,3".
                for (int i = 1; i <= filterData.getHouseStyleList().size(); i++) {
                    if (filterData.getHouseStyleList().get(i - 1).isChoosed()) {
                        temp = temp.append(i + ",");
                    }
                }

                // An empty buffer gives an empty string, since lastIndexOf would return -1 and
                // substring would fail.
                if (!TextUtils.isEmpty(temp)) {
                    houseTemp = temp.toString().substring(0, temp.toString().lastIndexOf(","));
                } else {
                    houseTemp = "";
                }

                hide();
                if (onItemHouseStyleClickListener != null) {
                    onItemHouseStyleClickListener.onItemHouseStyleClick(houseTemp);
                    Log.d("HouseStyleClick", houseTemp);
                }
            }
        });
    }

    /**
     * Tab 3 shows three grids over the area, tag and right lists; selections are reported only
     * when OK is pressed, and reset clears them while the panel stays open.
     */
    private void setMoreAdapter() {
        mFilterLv.setVisibility(GONE);
        mFilterMore.setVisibility(VISIBLE);
        mFilterHouseStyle.setVisibility(GONE);

        propertyAreaGridAdapter = new PropertyAreaGridAdapter(mContext, filterData.getAreaList());
        mAreaGV.setAdapter(propertyAreaGridAdapter);

        //标签绑定适配器
        propertyTagGridAdapter = new PropertyAreaGridAdapter(mContext, filterData.getTagList());
        mTagGV.setAdapter(propertyTagGridAdapter);

        propertyRightGridAdapter = new PropertyAreaGridAdapter(mContext, filterData.getRightList());
        mRightGV.setAdapter(propertyRightGridAdapter);
        //按钮点击事件
        initGridClickEvent();
        mRecoveryBtn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                recoverySelect();
            }
        });

        mOkBtn.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //拼接区域和标签
                getSelectData();
                hide();
                if (onItemMoreClickListener != null) {
                    if (isRecovery) {
                        areaSelect = "";
                        tagSelect = "";
                        rightSelect = "";
                        isRecovery = false;
                    }
                    Log.d("DEBUG", "onClick: " + isRecovery + "/" + areaSelect + "/" + tagSelect + "/" + rightSelect);
                    onItemMoreClickListener.onItemMoreClick(areaSelect, tagSelect,rightSelect);
                }
            }
        });
    }

    /**
     * Area and tag cells toggle one at a time and on their own; the right grid is single-select
     * and sets rightSelect right away.
     */
    private void initGridClickEvent() {

        mAreaGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Flipping the flag lets a second tap on the same cell undo the first.
                if(filterData.getAreaList().get(position).isChoosed()){
                    filterData.getAreaList().get(position).setChoosed(false);
                }else{
                    filterData.getAreaList().get(position).setChoosed(true);
                }
                propertyAreaGridAdapter.notifyDataSetChanged();
            }
        });

        mTagGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                if(filterData.getTagList().get(position).isChoosed()){
                    filterData.getTagList().get(position).setChoosed(false);
                    Log.d("DEBUG", "onItemClick: false");
                }else{
                    filterData.getTagList().get(position).setChoosed(true);
                    Log.d("DEBUG", "onItemClick: true");
                }
                propertyTagGridAdapter.notifyDataSetChanged();

            }
        });

        mRightGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                //单选
                for (int i = 0; i < filterData.getRightList().size(); i++) {
                    if (i == position) {
                        filterData.getRightList().get(i).setChoosed(true);
                    } else {
                        filterData.getRightList().get(i).setChoosed(false);
                    }
                }

                // Positions 0 to 2 map to "70", "50" and "40"; any other position means no limit
                // and gives an empty string.
                switch (position) {
                    case 0://70年产权
                        rightSelect = "70";
                        break;
                    case 1://50年产权
                        rightSelect = "50";
                        break;
                    case 2://40年产权
                        rightSelect = "40";
                        break;
                    default://不限
                        rightSelect = "";
                        break;
                }
                propertyRightGridAdapter.notifyDataSetChanged();
            }
        });
    }

    //获取当前选择
    private void getSelectData() {

        //每次重新获取前清空StringBuffer
        areaSelectBuffer.delete(0, areaSelectBuffer.length());
        tagSelectBuffer.delete(0, tagSelectBuffer.length());

        //每次获取前清空
        areaSelect = "";
        // Clearing first means a list with nothing chosen reports "" rather than its previous
        // selection.
        tagSelect = "";
        isRecovery = false;

        // Area and tag use the same 1-based numbering, written two ways; e.g. areas at positions 1
        // and 4 chosen give "2,5," before trimming.
        for (int i = 1; i <= filterData.getAreaList().size(); i++) {
            if (filterData.getAreaList().get(i - 1).isChoosed()) {
                areaSelectBuffer.append(i + ",");
            }
        }

        for (int i = 0; i < filterData.getTagList().size(); i++) {
            if (filterData.getTagList().get(i).isChoosed()) {
                tagSelectBuffer.append((i + 1) + ",");
            }
        }

        // Dropping the last character removes the trailing comma, so "2,5," becomes "2,5"; with
        // nothing chosen the buffer is empty and the result is "".
        if (!TextUtils.isEmpty(areaSelectBuffer)) {
            areaSelect = (areaSelectBuffer.substring(0, areaSelectBuffer.length() - 1));
        } else {
            areaSelect = "";
        }

        if (!TextUtils.isEmpty(tagSelectBuffer)) {
            tagSelect = (tagSelectBuffer.substring(0, tagSelectBuffer.length() - 1));
        } else {
            tagSelect = "";
        }
    }

    //恢复选择
    private boolean recoverySelect() {
        for (CommonSelectBean bean : filterData.getAreaList()) {
            bean.setChoosed(false);
        }
        propertyAreaGridAdapter.notifyDataSetChanged();
        for (CommonSelectBean bean : filterData.getTagList()) {
            bean.setChoosed(false);
        }
        propertyTagGridAdapter.notifyDataSetChanged();

        for (CommonSelectBean bean : filterData.getRightList()) {
            bean.setChoosed(false);
        }
        propertyRightGridAdapter.notifyDataSetChanged();
        rightSelect = "";
        isRecovery = true;
        return isRecovery;
    }

    /**
     * The panel's height is only known once it has been laid out after becoming visible, so the
     * slide waits for the next global layout pass.
     */
    private void show() {
        isShowing = true;
        viewMaskBg.setVisibility(VISIBLE);
        llContentListView.setVisibility(VISIBLE);
        ViewTreeObserver viewTreeObserver = llContentListView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the animation run once per show rather than on
                // every later layout pass.
                llContentListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                panelHeight = llContentListView.getHeight();
                // Starts the panel one full height above its place and slides it down to 0 over
                // 200 ms.
                ObjectAnimator.ofFloat(llContentListView, "translationY", -panelHeight, 0).setDuration(200).start();
            }
        });
    }

    /**
     * Hides the mask at once and slides the panel up by panelHeight over 200 ms; the panel stays
     * VISIBLE, only moved, and while panelHeight is still 0 it does not move.
     */
    public void hide() {
        isShowing = false;
        viewMaskBg.setVisibility(GONE);
        ObjectAnimator.ofFloat(llContentListView, "translationY", 0, -panelHeight).setDuration(200).start();
    }

    public void setStickyTop(boolean stickyTop) {
        isStickyTop = stickyTop;
    }

    /**
     * The given FilterData object itself is kept, so every choosed flag this view changes is seen
     * by the caller's object too.
     */
    public void setFilterData(Activity activity, FilterData mFilterData) {
        this.mActivity = activity;
        this.filterData = mFilterData;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    public void setOnItemRegionClickListener(OnItemRegionClickListener onItemRegionClickListener) {

        this.onItemRegionClickListener = onItemRegionClickListener;

    }

    public void setOnItemTotalPriceClickListener(OnItemTotalPriceClickListener onItemTotalPriceClickListener) {
        this.onItemTotalPriceClickListener = onItemTotalPriceClickListener;
    }

    public void setOnItemHouseStyleClickListener(OnItemHouseStyleClickListener onItemHouseStyleClickListener) {
        this.onItemHouseStyleClickListener = onItemHouseStyleClickListener;
    }

    public void setOnItemMoreClickListener(OnItemMoreClickListener onItemMoreClickListener){
        this.onItemMoreClickListener = onItemMoreClickListener;
    }

    /**
     * Receives the tapped tab index, 0 to 3.
     */
    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }

    public interface OnItemRegionClickListener {
        void onItemRegionClick(int position);
    }

    /**
     * Bounds come from a preset row or from the typed fields; preset rows without a range report 0
     * and 0.
     */
    public interface OnItemTotalPriceClickListener {
        void onItemTotalPriceClick(long startMoney, long endMoney);
    }

    /**
     * Receives comma-joined 1-based row numbers, or an empty string.
     */
    public interface OnItemHouseStyleClickListener {
        void onItemHouseStyleClick(String houseStyleType);
    }

    public interface OnItemMoreClickListener{
        /**
         * Area and tag are comma-joined 1-based positions; the third value is "70", "50", "40" or
         * an empty string.
         */
        void onItemMoreClick(String area, String tag, String splitChooseRightType);
    }
}
