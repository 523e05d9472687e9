/*
 * Shows the signed-in user's case QR images, one page per image, and lets the user switch cases,
 * upload codes and handle customers pushed by scan messages. onCreate starts initData, which
 * requests the case list and the image list together. The main layout is built only after a
 * successful, non-empty load; otherwise a fallback layout shows the stored user name and avatar.
 * Because of this, viewPager, tvTitle and fragmentViewPagerAdapter stay null until that first
 * success. A broadcast receiver registered in onCreate takes openid, scanTime and caseId from push
 * messages and calls perfact. perfact either runs the ownership query in logic or flips the
 * content frame and adds PerfectWXCustomerInfoFragment on top. Both popups share the single
 * popupWindow field, so opening one dismisses the other.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.CommRecyclerviewAdapter;
import com.quamevik.sellhousemanager.adapter.FragmentViewPagerAdapter;
import com.quamevik.sellhousemanager.adapter.MultiItemTypeAdapter;
import com.quamevik.sellhousemanager.adapter.base.ViewHolder;
import com.quamevik.sellhousemanager.app.MyApplication;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.CaseScanImageVo;
import com.quamevik.sellhousemanager.bean.CaseScanLogicVo;
import com.quamevik.sellhousemanager.bean.CaseScanVo;
import com.quamevik.sellhousemanager.bean.CustomerJudgmentVo;
import com.quamevik.sellhousemanager.bean.MenuBean;
import com.quamevik.sellhousemanager.bean.ScanCustomerBasicInfoVo;
import com.quamevik.sellhousemanager.entity.ShareEntity;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.fragment.PerfectWXCustomerInfoFragment;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.DensityUtil;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.PictureUtil;
import com.quamevik.sellhousemanager.util.PxUtils;
import com.quamevik.sellhousemanager.util.ScreenShotsUtil;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.ViewAnimUtils;
import com.quamevik.sellhousemanager.view.SharedDialog;
import com.quamevik.sellhousemanager.widget.DividerItemDecoration;
import com.umeng.socialize.UMShareAPI;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyQrCodeActivity extends BaseActivity {
    private CardView cardView;
    private List<Fragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private FragmentViewPagerAdapter fragmentViewPagerAdapter;
    private CommRecyclerviewAdapter<MenuBean> commRecyclerviewAdapter;
    private RecyclerView recyclerView;
    private RecyclerView caseRecyclerView;
    private TextView tvTitle,tvMore,tvBack,tvUserName;
    private CircleImageView civPortrait;
    /**
     * Rebuilt on each showCaseListPop call; it reads caseListBeen directly instead of holding its
     * own copy.
     */
    private MRecyclerAdapter mRecyclerAdapter;
    private LoadingHelper loadingHelper;
    private FrameLayout frameLayout;
    /**
     * The one field shared by the case-list popup and the more-menu popup, so each opener
     * dismisses whatever is showing first.
     */
    private PopupWindow popupWindow;
    private List<CaseScanImageVo> caseScanImageVoList;//二维码列表
    private List<CaseScanVo.CaseListBean> caseListBeen;//案场列表
    /**
     * Set to the first case after the initial load and replaced when a case is picked in the
     * popup. It is sent to the upload screens and used in the QR list request.
     */
    private int caseId;//案场id
    private String caseName;//案场名称
    /**
     * Filled by perfact. caseJump reads its name, openid and caseId, so it relies on perfact
     * having completed first.
     */
    private CustomerJudgmentVo customerJudgmentVo;
    /**
     * Created in perfact's delayed runnable, or by logic with the no-argument factory when none
     * exists yet, so logic's type 1 branches always have an instance to call.
     */
    private PerfectWXCustomerInfoFragment perfectWXCustomerInfoFragment;
    /**
     * Comes from the launching intent or from the latest push message, and is handed to the
     * customer fragment with openid and scanTime.
     */
    private int pushCaseId;
    private String openid;//微信openid
    /**
     * Index of the last page selected by the user; onActivityResult returns the pager to it after
     * the data is replaced.
     */
    private int mPosition;
    private String scanTime; //扫描时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All three extras are optional: getInt yields 0 and getString yields null when a key is
        // absent. No layout is set here; the load callbacks in initData choose it.
        super.onCreate(savedInstanceState);
        loadingHelper = new LoadingHelper(this);
        if (getIntent().getExtras() != null) {
            pushCaseId = getIntent().getExtras().getInt("pushCaseId");
            openid = getIntent().getExtras().getString("openid");
            scanTime = getIntent().getExtras().getString("scanTime");
        }
        initData();
        // Registered whatever the load result is; onDestroy unregisters this same instance.
        registerMessageReceiver();
    }
    public void registerMessageReceiver() {
        // Reuses the existing receiver so the instance later passed to unregisterReceiver is the
        // one that was registered.
        if (mMessageReceiver == null) {
            mMessageReceiver = new MessageReceiver();
        }
        IntentFilter filter = new IntentFilter();
        // Priority only affects ordering among receivers of ordered broadcasts.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // The flag argument exists from Android 13. RECEIVER_NOT_EXPORTED limits delivery to
        // broadcasts sent from within the app or by the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMessageReceiver, filter);
        }
    }

    @Override
    protected boolean needTitleBar() {
        return false;
    }

    /**
     * Runs only after initData gets a non-empty image list, because the adapter is built from
     * caseScanImageVoList. initEvent is called last since it needs tvMore and tvTitle to be found
     * first.
     */
    private void initView() {
        setContentView(R.layout.activity_my_qrcode);
        initBackView();
        frameLayout = (FrameLayout) findViewById(R.id.content);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMore = (TextView) findViewById(R.id.tv_more);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter starts with the list from the first load; later changes go through
        // updateData instead of a new adapter.
        fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), caseScanImageVoList);
        viewPager.setAdapter(fragmentViewPagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the selected index is kept; scroll callbacks are ignored.
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initEvent();
    }

    /**
     * 无二维码时的默认界面
     */
    private void initNotDataView() {
        ((ViewGroup) findViewById(R.id.base_content)).removeAllViews();
        setContentView(R.layout.activity_my_qrcode_nodata);
        initBackView();
        tvUserName = (TextView) findViewById(R.id.tv_userName);
        tvMore = (TextView) findViewById(R.id.tv_more);
        //设置用户名
        String username = (String) SharedPreferenceUtil.getValue(MyApplication.getContext(), "userName","");
        tvUserName.setText(username);
        civPortrait = (CircleImageView) findViewById(R.id.iv_portrait);
        //设置头像
        String headerImg = (String) SharedPreferenceUtil.getValue(MyApplication.getContext(), "headerImg","");
        // When the URL is empty or fails to load, Glide shows the bundled default head image
        // instead.
        Glide.with(this).load(headerImg).error(R.mipmap.home_card_head).centerCrop().into(civPortrait);
    }
    /**
     * Must be called after every setContentView, because each layout has its own back control.
     */
    private void initBackView() {
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initData() {
        // Offline, no request is sent and neither layout is chosen; only the network error is
        // shown on ll_head.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.ll_head);
        } else {
            HttpService.get("/api/v1/app/case/list", new NetResponse<CaseScanVo>() {
                @Override
                public void onError(Call call, Exception e) {
                    // A failed request falls back to the no-data layout before the server error is
                    // shown.
                    initNotDataView();
                    loadingHelper.showServerError();
                }

                @Override
                public void onResponse(NetResult<CaseScanVo> response) {
                    loadingHelper.closeLoading();
                    if (response.getCode() == 0) {
                        caseScanImageVoList = response.getData().getImgList();
                        caseListBeen = response.getData().getCaseList();
                        // The branch tests only the image list, yet element 0 of the case list is
                        // read. A non-empty image list is therefore expected to come with at least
                        // one case.
                        if (!CollectionUtils.isNullList(caseScanImageVoList)) {
                            //默认第一个选中
                            response.getData().getCaseList().get(0).setChecked(true);
                            caseId = caseListBeen.get(0).getCaseId();
                            caseName = caseListBeen.get(0).getCaseName();
                            initView();
                        } else {
                            initNotDataView();
                        }
                    } else {
                        loadingHelper.showServerError();
                        initNotDataView();
                    }
                }
            });
        }
    }

    /**
     * Asks the server whether the pushed customer still needs details. flag 1 means a phone is
     * known, so the ownership query runs with type 0. Any other flag shows the fill-in fragment
     * after the flip.
     */
    private void perfact(final String openid) {
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.ll_head);
        } else {
            HttpService.get("/api/v1/app/case/cust/perfect/" + openid, new NetResponse<CustomerJudgmentVo>() {
                @Override
                public void onError(Call call, Exception e) {
                    loadingHelper.showServerError();
                }

                @Override
                public void onResponse(NetResult<CustomerJudgmentVo> response) {
                    loadingHelper.closeLoading();
                    if (response.getCode() == 0) {
                        customerJudgmentVo = response.getData();
                        if (customerJudgmentVo.getFlag() == 1) {
                            // The returned phone goes through the scan-entry path of logic, which
                            // ends in a toast, the ascription query screen or caseJump.
                            logic(customerJudgmentVo.getPhone(), 0);
                        } else {
                            ViewAnimUtils.flip(frameLayout, 600, 1);
                            //留给动画执行时间
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The fragment gets the judgment data with openid, pushCaseId
                                    // and scanTime. The tag passed to add is the one
                                    // removeFragment looks up.
                                    perfectWXCustomerInfoFragment = PerfectWXCustomerInfoFragment.newInstance(customerJudgmentVo, openid, pushCaseId,scanTime);
                                    // The commit happens in a delayed callback, possibly after the
                                    // activity state has been saved, so the state-loss-tolerant
                                    // commit avoids an exception there.
                                    getSupportFragmentManager().beginTransaction().add(R.id.content, perfectWXCustomerInfoFragment, "PerfectWXCustomerInfoFragment").commitAllowingStateLoss();
                                }
                            }, 400);

                        }

                    } else {
                        toastMsg(response.getMsg());
                    }
                    // Runs for every non-error response, whatever the code; removeFragment makes
                    // the button visible again.
                    tvMore.setVisibility(View.GONE);

                }
            });
        }

    }

    /**
     * 客户归属查询
     *
     * @param phoneNo 手机号
     * @param type    0:扫一扫输入手机号，1：outside转化
     */
    public void logic(String phoneNo, final int type) {
        // Decision table once data is non-null. If cloudFlag is 1, type 0 opens the ascription
        // query screen and type 1 asks the fragment for the ascription dialog. Otherwise, type 1
        // archives when perfectFlag is 0, shows the completion dialog when brokerFlag is 1, or
        // else calls caseJump. Type 0 toasts when brokerFlag is 1 or else calls caseJump. For
        // example, type 0 with cloudFlag 0, brokerFlag 0 and caseFlag 0 opens
        // IntroducedCustomerActivity. Any other type does nothing.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.ll_head);
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("phoneNo", phoneNo);
            params.put("openid", openid);
            // The phone number is sent both in the path and as a query parameter, together with
            // the current openid field.
            HttpService.get("/api/v1/app/case/cust/logic/" + phoneNo, params, new NetResponse<CaseScanLogicVo>() {
                @Override
                public void onError(Call call, Exception e) {
                    loadingHelper.showServerError();
                }

                @Override
                public void onResponse(NetResult<CaseScanLogicVo> response) {
                    loadingHelper.closeLoading();
                    if (response.getCode() == 0) {
                        CaseScanLogicVo caseScanLogicVo = response.getData();
                        if (caseScanLogicVo != null) {
                            //是否在当前置业顾问待完善列表中
                            Integer brokerFlag = caseScanLogicVo.getBrokerFlag();
                            //是否在其他置业顾问名下
                            Integer caseFlag = caseScanLogicVo.getCaseFlag();
                            Integer cloudFlag = caseScanLogicVo.getCloudFlag();
                            Integer perfectFlag = caseScanLogicVo.getPerfectFlag();
                            if (perfectWXCustomerInfoFragment == null) {
                                // This instance is only used as a call target here; it is not
                                // added to the fragment manager.
                                perfectWXCustomerInfoFragment = PerfectWXCustomerInfoFragment.newInstance();
                            }
                            if (cloudFlag == 1) {
                                if (type == 0) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("mobileNo", phoneNo);
                                    bundle.putString("openid", openid);
                                    IntentUtils.showActivity(MyQrCodeActivity.this, CustomerAscriptionQueryActivity.class, bundle);
                                } else if (type == 1) {
                                    perfectWXCustomerInfoFragment.updateInfo(true, phoneNo);//归属查询弹窗
                                }
                            } else {
                                if (type == 1) {
                                    if (perfectFlag == 0) {
                                        perfectWXCustomerInfoFragment.saveInfo();//档案归档
                                    } else {
                                        if (brokerFlag == 1) {
                                            perfectWXCustomerInfoFragment.updateInfo(false, phoneNo);//完善弹窗
                                        } else {
                                            caseJump(caseFlag, phoneNo);
                                        }
                                    }

                                } else if (type == 0) {
                                    if (brokerFlag == 1) {
                                        toastMsg("客户已存在于待完善列表中");
                                    } else {
                                        caseJump(caseFlag, phoneNo);
                                    }
                                }
                            }
                        } else {
                            toastMsg(response.getMsg());
                        }
                    } else {
                        toastMsg(response.getMsg());
                    }
                }
            });
        }
    }

    private void caseJump(int caseFlag, String phoneNo) {
        // caseFlag 1 stops with a toast. Any other value opens the introduction screen with the
        // customer data that perfact stored.
        if (caseFlag == 1) {
            toastMsg("客户已存在于本案场其他置业顾问名下");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("mobileNo", phoneNo);
            bundle.putString("userName", customerJudgmentVo.getName());
            bundle.putString("scanTime", scanTime);
            bundle.putString("openid", customerJudgmentVo.getOpenid());
            // putInt takes a primitive, so the boxed caseId is only written when present, and the
            // key is left out otherwise.
            if (customerJudgmentVo.getCaseId() != null) {
                bundle.putInt("caseId", customerJudgmentVo.getCaseId());
            }
            IntentUtils.showActivity(this, IntroducedCustomerActivity.class, bundle);
        }
    }

    /**
     * 微信用户信息
     *
     * @param openid 微信id
     */
    private void getPushUserInfo(String openid) {
        // Looks up the pushed user by openid. isJudge 1 sends the user to the ascription query
        // screen with the phone. Other values flip the content frame.
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.ll_head);
        } else {
            HttpService.get("/api/v1/app/case/user/info/" + openid, new NetResponse<ScanCustomerBasicInfoVo>() {
                @Override
                public void onError(Call call, Exception e) {
                    loadingHelper.showServerError();
                }

                @Override
                public void onResponse(NetResult<ScanCustomerBasicInfoVo> response) {
                    loadingHelper.closeLoading();
                    // The response code is not checked here; a null data object skips straight to
                    // hiding tvMore.
                    ScanCustomerBasicInfoVo scanCustomerBasicInfoVo = response.getData();
                    if (scanCustomerBasicInfoVo != null) {
                        if (scanCustomerBasicInfoVo.getIsJudge() == 1) {//判断客户归属查询 isJudge =1为是
                            Bundle bundle = new Bundle();
                            bundle.putString("mobileNo", scanCustomerBasicInfoVo.getUserPhone());
                            IntentUtils.showActivity(MyQrCodeActivity.this, CustomerAscriptionQueryActivity.class, bundle);
                        } else {
                            ViewAnimUtils.flip(frameLayout, 600, 1);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                }
                            }, 400);

                        }
                    }
                    tvMore.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Called when a case is picked in the case popup; on success it replaces the pager's data in
     * place, without rebuilding the view.
     */
    private void getCaseQrCodeList(int caseId) {
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.ll_head);
        } else {
            HttpService.get("/api/v1/app/case/qrcode/list/" + caseId, new NetResponse<List<CaseScanImageVo>>() {
                @Override
                public void onError(Call call, Exception e) {
                    initNotDataView();
                    loadingHelper.showServerError();
                }

                @Override
                public void onResponse(NetResult<List<CaseScanImageVo>> response) {
                    loadingHelper.closeLoading();
                    if (response.getCode() == 0) {
                        caseScanImageVoList = response.getData();
                        if (!CollectionUtils.isNullList(caseScanImageVoList)) {
                            // A non-empty openid means a push flow may have added the customer
                            // fragment. removeFragment drops it and shows tvMore again.
                            if (!TextUtils.isEmpty(openid)) {//推送完善的时候,移除PerfectWXCustomerInfoFragment
                                removeFragment();
                            }
                            fragmentViewPagerAdapter.updateData(caseScanImageVoList);
                        } else {
                            // An empty list for the chosen case swaps the whole screen to the
                            // fallback layout.
                            initNotDataView();
                        }
                        loadingHelper.closeLoading();
                    } else {
                        loadingHelper.showServerError();
                        initNotDataView();
                    }
                }
            });
        }
    }

    /**
     * The more button opens the action menu and the title opens the case picker; both are views of
     * the main layout only.
     */
    private void initEvent() {
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreMenu();
            }
        });
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCaseListPop();
            }
        });
    }

    /**
     * 初始化菜单数据
     */
    private List<MenuBean> ininMenuData() {
        List<MenuBean> menuBeanList = new ArrayList<>();
        MenuBean addCustomerItem = new MenuBean();
        addCustomerItem.setResId(R.mipmap.more_fast_customer);
        addCustomerItem.setTitle("快速添加客户");
        MenuBean wechatQrItem = new MenuBean();
        wechatQrItem.setResId(R.mipmap.more_qr);
        wechatQrItem.setTitle("上传微信二维码");
        MenuBean developerQrItem = new MenuBean();
        developerQrItem.setResId(R.mipmap.more_floor);
        developerQrItem.setTitle("上传开发商二维码");
        menuBeanList.add(addCustomerItem);
        menuBeanList.add(wechatQrItem);
        menuBeanList.add(developerQrItem);
        return menuBeanList;
    }

    private void showCaseListPop() {
        //开启右边提示图标
        final Drawable drawable = getResources().getDrawable(R.mipmap.home_title_tab_on);
        // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to its
        // intrinsic minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTitle.setCompoundDrawables(null, null, drawable, null);
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
        View view = getLayoutInflater().inflate(
                R.layout.pop_case_list, null, false);
        caseRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        caseRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        caseRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerAdapter = new MRecyclerAdapter();
        caseRecyclerView.setAdapter(mRecyclerAdapter);
        // The last argument makes the popup focusable. It drops 10 dp below the title and spans
        // the full width.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAsDropDown(tvTitle, 0, DensityUtil.dip2px(this, 10));
        // A touch that reaches the root view closes the picker and clears the field. Returning
        // false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //触摸时关闭弹窗
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //结束右边提示图标
                final Drawable drawable = getResources().getDrawable(R.mipmap.home_title_tab_off);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvTitle.setCompoundDrawables(null, null, drawable, null);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    private void showMoreMenu() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View popView = LayoutInflater.from(this).inflate(R.layout.more_menu, null);
        recyclerView = (RecyclerView) popView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Kept final so that convert and the click switch read the same three entries by position.
        final List<MenuBean> menuBeanList = ininMenuData();
        recyclerView.setLayoutManager(linearLayoutManager);
        commRecyclerviewAdapter = new CommRecyclerviewAdapter<MenuBean>(this, R.layout.item_menu, menuBeanList) {
            @Override
            protected void convert(ViewHolder holder, MenuBean menuBean, int position) {
                //最后一条隐藏分割线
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
            // One Bundle per menu instance; each click closes the popup, so the next opening
            // builds a fresh listener and bundle.
            Bundle bundle = new Bundle();

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                switch (position) {
                    case 0://快速添加客户
                        bundle.putInt("type", 1);
                        bundle.putInt("caseId", caseId);
                        // Every entry starts UpLoadQrCodeActivity with REFRESH_DATA, so the list
                        // that screen returns is applied in onActivityResult.
                        IntentUtils.showActivityForResult(MyQrCodeActivity.this, UpLoadQrCodeActivity.class, bundle, REFRESH_DATA);
                        disMissWindow();
                        break;
                    case 1://上传微信二维码
                        bundle.putInt("type", 2);
                        // The cast expects the list held at runtime to be an ArrayList of
                        // Parcelable images.
                        bundle.putParcelableArrayList("caseScanImageVoList", (ArrayList<? extends Parcelable>) caseScanImageVoList);
                        bundle.putInt("caseId", caseId);
                        bundle.putString("caseName", caseName);
                        // The broker name and head image URL are taken from the first image of the
                        // current list.
                        bundle.putString("brokerName", caseScanImageVoList.get(0).getBrokerName());
                        bundle.putString("headImgUrl", caseScanImageVoList.get(0).getHeadImgUrl());
                        IntentUtils.showActivityForResult(MyQrCodeActivity.this, UpLoadQrCodeActivity.class, bundle, REFRESH_DATA);
                        disMissWindow();
                        break;
                    case 2://上传开发商二维码
                        bundle.putInt("type", 3);
                        bundle.putInt("caseId", caseId);
                        bundle.putString("caseName", caseName);
                        bundle.putString("brokerName", caseScanImageVoList.get(0).getBrokerName());
                        bundle.putString("headImgUrl", caseScanImageVoList.get(0).getHeadImgUrl());
                        bundle.putParcelableArrayList("caseScanImageVoList", (ArrayList<? extends Parcelable>) caseScanImageVoList);
                        IntentUtils.showActivityForResult(MyQrCodeActivity.this, UpLoadQrCodeActivity.class, bundle, REFRESH_DATA);
                        disMissWindow();
                        break;
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(commRecyclerviewAdapter);
        popupWindow = new PopupWindow(this);
        popupWindow.setContentView(popView);
        // 190 dp is converted to pixels for the popup width; the height follows the content.
        popupWindow.setWidth(PxUtils.dpToPx(190, this));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可以点击
        popupWindow.setFocusable(true);
        // 设置点击外面消失
        popupWindow.setOutsideTouchable(true);
        // Dims the whole window to 70% opacity while the menu is open; the dismiss listener and
        // disMissWindow restore it to 1.
        backgroundAlpha(0.7f);
        // A background drawable is set so that outside touches can dismiss the popup on platforms
        // that need one for this.
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.pop_bg));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        //显示在更多按钮下方
        popupWindow.showAsDropDown(tvMore, 0, DensityUtil.dip2px(this, 10));
    }

    public void qrCodeShare() {
        // The page currently shown picks the image, and its QR URL, case name, broker name and
        // head image fill the share entity.
        final CaseScanImageVo caseImage = caseScanImageVoList.get(viewPager.getCurrentItem());
        // Posts the dialog to the UI thread, so the method can be called from a non-UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareEntity shareEntity = new ShareEntity();
                // The suffix starts with "&", so the QR URL is expected to already carry a query
                // string.
                shareEntity.setShareUrl(caseImage.getQrCodeUrl() + "&title=share");
                shareEntity.setImageType(1);
                shareEntity.setShareContent(caseImage.getCaseName());
                shareEntity.setShareTitle(caseImage.getBrokerName());
                shareEntity.setImageUrl(caseImage.getHeadImgUrl());
                SharedDialog sharedDialog = new SharedDialog(MyQrCodeActivity.this, shareEntity);
                sharedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                sharedDialog.show();
            }
        });
    }

    /**
     * 保存图片到相册
     */
    private void saveImgToAlbum() {
        // Gets the fragment for the current page from the pager adapter and finds the card view
        // inside its root view.
        cardView = (CardView) ((Fragment) fragmentViewPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem())).getView().findViewById(R.id.cardView);
        if (cardView != null) {
            //截屏
            Bitmap bitmap = ScreenShotsUtil.takeViewShot(cardView);
            if (bitmap != null) {
                File file = PictureUtil.getImageDirectoryPath(this);
                //保存到相册
                boolean isSuccess = ScreenShotsUtil.savePic(bitmap, file, this);
                if (isSuccess) {
                    toastMsg("保存成功");

                } else {
                    toastMsg("保存失败");
                }
            }
        }

    }

    /**
     * Also restores full window opacity when no popup is showing, so it can be called
     * unconditionally after a menu action.
     */
    private void disMissWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        backgroundAlpha(1f);
    }

    /**
     * 案场
     */
    class MRecyclerAdapter extends RecyclerView.Adapter<MViewHolder> {
        @Override
        public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_option_tv, parent, false);
            return new MViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(MViewHolder holder, final int position) {
            if (!CollectionUtils.isNullList(caseListBeen)) {
                final CaseScanVo.CaseListBean caseBean = caseListBeen.get(position);
                holder.tvCaseName.setText(caseBean.getCaseName());
                if (caseBean.isChecked()) {
                    changeTvSelectedState(holder.tvCaseName, true);
                } else {
                    changeTvSelectedState(holder.tvCaseName, false);
                }
                holder.tvCaseName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking a row sets the title, leaves exactly one case checked and
                        // reloads that case's QR images. For example, tapping row 2 of three sets
                        // the flags to false, false, true.
                        tvTitle.setText(caseBean.getCaseName());
                        //更新选中状态
                        for (int i = 0; i < caseListBeen.size(); i++) {
                            if (i == position)
                                caseListBeen.get(position).setChecked(true);
                            else
                                caseListBeen.get(i).setChecked(false);
                        }
                        caseId = caseListBeen.get(position).getCaseId();
                        caseName = caseListBeen.get(position).getCaseName();
                        getCaseQrCodeList(caseId);
                        // Closes the picker, which triggers the dismiss listener that restores the
                        // "off" title arrow.
                        popupWindow.dismiss();
                    }
                });
                holder.tvCaseName.setTag(position);
            }
        }

        private void changeTvSelectedState(TextView view, boolean selected) {
            view.setSelected(selected);
        }

        @Override
        public int getItemCount() {
            // A null case list gives an empty picker instead of an exception.
            return caseListBeen == null ? 0 : caseListBeen.size();
        }
    }

    /**
     * Holds the single title view of an item_list_option_tv row.
     */
    class MViewHolder extends RecyclerView.ViewHolder {

        private TextView tvCaseName;

        public MViewHolder(View itemView) {
            super(itemView);
            tvCaseName = (TextView) itemView.findViewById(R.id.title);
        }
    }

    /**
     * Changes the alpha of the activity's own window, dimming the whole screen behind the more
     * menu.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are passed to UMShareAPI before this screen checks its own request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only a successful REFRESH_DATA result carrying extras replaces the list; anything else
        // leaves the pager unchanged.
        if (requestCode == REFRESH_DATA && resultCode == RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                caseScanImageVoList = data.getExtras().getParcelableArrayList("caseScanImageVoList");
                fragmentViewPagerAdapter.updateData(caseScanImageVoList);
                // Returns to the page the user was on. ViewPager clamps the index when the new
                // list is shorter.
                viewPager.setCurrentItem(mPosition);
            }
        }
    }

    public void removeFragment() {
        // The tag matches the one used when perfact adds the fragment.
        PerfectWXCustomerInfoFragment perfectWXCustomerInfoFragment = (PerfectWXCustomerInfoFragment) getSupportFragmentManager().findFragmentByTag("PerfectWXCustomerInfoFragment");
        if (perfectWXCustomerInfoFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(perfectWXCustomerInfoFragment).commitAllowingStateLoss();
        }
        // Undoes the hiding done by perfact and getPushUserInfo, even when no fragment was found.
        tvMore.setVisibility(View.VISIBLE);
    }

    private MessageReceiver mMessageReceiver;
    /**
     * The only action the receiver's filter accepts.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.quamevik.receivedpush";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Request code for all three UpLoadQrCodeActivity launches from the more menu.
     */
    public static final int REFRESH_DATA = 9529;

    /**
     * Static, so it reports whether any instance of this screen is between onResume and onPause.
     */
    public static boolean isForeground = false;

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }


    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; every created instance registers once.
        unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    /**
     * Reads push data from the broadcast and starts the customer flow through perfact.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                try {
                    // The "extras" string is JSON whose own "extras" field is a second JSON
                    // string. For example,
                    // {"extras":"{\"openid\":\"o1\",\"scanTime\":\"t\",\"caseId\":5}"} sets openid
                    // "o1", scanTime "t" and pushCaseId 5, then calls perfact("o1").
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    JSONObject extrasObj = new JSONObject(extras);
                    JSONObject customerObject = new JSONObject(extrasObj.getString("extras"));
                    //extras中带有消息
                    //刷新数据
                    openid = customerObject.getString("openid");
                    // Fields are assigned one at a time, so a missing scanTime or caseId throws
                    // JSONException after openid has already been overwritten, and perfact is not
                    // called.
                    scanTime = customerObject.getString("scanTime");
                    pushCaseId = customerObject.getInt("caseId");
                    if(!TextUtils.isEmpty(openid)){
                        perfact(openid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
