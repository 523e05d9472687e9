package com.quamevik.sellhousemanager.ui.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.HomeFragmentAdapter;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.GuideCanBeShowVo;
import com.quamevik.sellhousemanager.bean.MessageCount;
import com.quamevik.sellhousemanager.bean.StartupBannerBean;
import com.quamevik.sellhousemanager.bean.rsp.VersionBean;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.fragment.AppUpdateDialogFragment;
import com.quamevik.sellhousemanager.ui.fragment.ExpertGuidanceFragment;
import com.quamevik.sellhousemanager.ui.fragment.GuidanceFragment;
import com.quamevik.sellhousemanager.ui.fragment.MeFragment;
import com.quamevik.sellhousemanager.ui.fragment.NetWaitingDialogFragment;
import com.quamevik.sellhousemanager.ui.fragment.PropertyFragmentNew;
import com.quamevik.sellhousemanager.ui.fragment.QrCodeGuidanceFragment;
import com.quamevik.sellhousemanager.ui.fragment.WorkBenchFragment;
import com.quamevik.sellhousemanager.ui.fragment.new_home_page.HomePageFragment;
import com.quamevik.sellhousemanager.util.AppInfoUtil;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.UnreadMsgUtils;
import com.quamevik.sellhousemanager.view.IndexDialog;
import com.quamevik.sellhousemanager.view.MoreWindow;
import com.quamevik.sellhousemanager.view.NoScrollViewPager;
import com.quamevik.sellhousemanager.widget.MsgView;
import com.google.gson.Gson;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class MainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private List<Fragment> mViews = new ArrayList<>();

    private NoScrollViewPager mViewPager;
    private RadioButton rbHome, rbCustomer, rbProperty, rbMe;
    private ImageView ivExtend;
    private MsgView msgView;
    private MoreWindow mMoreWindow;
    private Fragment homePageFragment;
    private Fragment workBenchFragment;
    private Fragment propertyNewFragment;
    private Fragment meFragment;
    private int messageCount;
    private PopupWindow popupWindow;
    public static String FIRST_DYNAMIC="firstDynamic";
    public static String FIRST_ME="firstMe";
    private AppUpdateDialogFragment appUpdateDialogFragment;

    private IndexDialog dialog;
    private int count;

    private GuideCanBeShowVo guideCanBeShowVo;
    private int caseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded once here for the activity, then refreshed on each extend-menu click.
        caseId = (int) SharedPreferenceUtil.getValue(this, "caseId", 0);
        count = 0;
        setContentView(R.layout.activity_main);
        initView();
        initEvent();
        // Scheduled after setContentView and initView, because the overlay is anchored to
        // mViewPager.
        popupHandler.sendEmptyMessageDelayed(0, 1000);
        getScanCodeCount();
        getGuide();
    }

    /**
     * Each known funcNo adds its own guidance fragment type into fl_page under a fixed tag. Any
     * other value adds nothing. commitAllowingStateLoss is used because this runs from a network
     * callback, which may arrive after the activity state has been saved.
     */
    private void showGuidanceFragment(String funcNo, int guideId) {

        if (!TextUtils.isEmpty(funcNo)) {
            if ("20170906095101".equals(funcNo)) {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_page, QrCodeGuidanceFragment.newInstance(funcNo, guideId), "QrCodeGuidanceFragment").commitAllowingStateLoss();
            } else if ("20170906095102".equals(funcNo)) {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_page, GuidanceFragment.newInstance(funcNo, guideId), "GuidanceFragment").commitAllowingStateLoss();
            } else if ("20170906095103".equals(funcNo)) {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_page, ExpertGuidanceFragment.newInstance(funcNo, guideId), "ExpertGuidanceFragment").commitAllowingStateLoss();
            }
        }
    }

    /**
     * Looks fragments up by the same tags that showGuidanceFragment uses, so the two must stay in
     * sync. The guide is recorded as seen for any non-empty funcNo, even one that matched no
     * branch.
     */
    public void removeGuidanceFragment(String funcNo, int guideId) {
        if (!TextUtils.isEmpty(funcNo)) {
            if ("20170906095101".equals(funcNo)) {
                QrCodeGuidanceFragment fragment = (QrCodeGuidanceFragment) getSupportFragmentManager().findFragmentByTag("QrCodeGuidanceFragment");
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            } else if ("20170906095102".equals(funcNo)) {
                GuidanceFragment fragment = (GuidanceFragment) getSupportFragmentManager().findFragmentByTag("GuidanceFragment");
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            } else if ("20170906095103".equals(funcNo)) {
                ExpertGuidanceFragment fragment = (ExpertGuidanceFragment) getSupportFragmentManager().findFragmentByTag("ExpertGuidanceFragment");
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            recordGuide(guideId);
        }
    }

    /**
     * Sends guideId as "catalogId" in a JSON body. The response is ignored, and a failure is only
     * logged.
     */
    private void recordGuide(int guideId) {

        HashMap<String, String> params = new HashMap<>();
        params.put("catalogId", guideId + "");
        String json = new Gson().toJson(params);
        HttpService.post("/api/v1/app/func/guide/save/record", json, new NetResponse<String>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Call call, Exception e) {
                Log.e("DEBUG", "onError: " + e.toString());
            }

            @Override
            public void onResponse(NetResult<String> result) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //判断版本更新
        checkVersion();
        //判断新消息
        getMessageCount();
    }

    /**
     * 设置标题不需要加载
     */
    @Override
    protected boolean needTitleBar() {
        return false;
    }

    /**
     * Fired once, 1 s after onCreate, with what 0. It shows the first-login overlay only when the
     * app version is exactly "2.0.0" and "isFirstLogin" has not been set.
     */
    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if ("2.0.0".equals(AppInfoUtil.getAppVersion(MainActivity.this)) && (boolean) SharedPreferenceUtil.getValue(MainActivity.this, "isFirstLogin", false) == false) {
                        showRemind(0);
                    }
                    break;
            }
        }
    };
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // exitTime starts at 0, so the first press always shows the toast. A second press within
        // 2000 ms finishes the activity, and System.exit(0) then ends the whole process.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Page order in mViews fixes the indices used by onClick: 0 is workBenchFragment, 1 is
        // homePageFragment, 2 is propertyNewFragment and 3 is meFragment. meFragment must remain a
        // MeFragment, because other methods cast it.
        homePageFragment = new HomePageFragment();
        workBenchFragment = new WorkBenchFragment();
        propertyNewFragment = PropertyFragmentNew.newInstance(1);

        meFragment = new MeFragment();
        mViewPager = ((NoScrollViewPager) findViewById(R.id.viewPage));
        mViewPager.setNoScroll(true);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mViews.add(workBenchFragment);
        mViews.add(homePageFragment);
        mViews.add(propertyNewFragment);
        mViews.add(meFragment);
        mViewPager.setAdapter(new HomeFragmentAdapter(getSupportFragmentManager(), mViews));
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(this);
        rbHome = (RadioButton) findViewById(R.id.rb_home);
        rbCustomer = ((RadioButton) findViewById(R.id.rb_customer));
        rbProperty = ((RadioButton) findViewById(R.id.rb_property));
        rbMe = ((RadioButton) findViewById(R.id.rb_me));
        ivExtend = (ImageView) findViewById(R.id.iv_extend);
        msgView = (MsgView) findViewById(R.id.msg_count);

    }

    private void initEvent() {
        rbHome.setOnClickListener(this);
        rbCustomer.setOnClickListener(this);
        rbProperty.setOnClickListener(this);
        rbMe.setOnClickListener(this);
        ivExtend.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //顶部扩展菜单
            case R.id.iv_extend:
                // Re-read on every click because the stored case id can change after onCreate. For
                // that one case id, a message is shown instead of the extend menu.
                caseId = (int) SharedPreferenceUtil.getValue(this, "caseId", 0);
                if (caseId == 40000027) {
                    toastMsg("全民营销案场不允许录入业务数据，请联系相关人(女专、专案)把你加入目前所在案场团队！");
                } else {
                    // The MoreWindow is created and initialised once, then reused for later
                    // clicks.
                    if (mMoreWindow == null) {
                        mMoreWindow = new MoreWindow(this);
                        mMoreWindow.init();
                    }
                    mMoreWindow.showMoreWindow(ivExtend, 100);
                }
                break;
            case R.id.rb_home:
                rbHome.setSelected(true);
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.rb_customer:
                // The overlay check uses the same "2.0.0" version rule as the startup overlay, but
                // its own FIRST_DYNAMIC flag.
                if ("2.0.0".equals(AppInfoUtil.getAppVersion(this)) && (boolean) SharedPreferenceUtil.getValue(this, FIRST_DYNAMIC, false) == false) {
                    showRemind(1);
                }

                rbCustomer.setSelected(true);
                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.rb_property:
                rbProperty.setSelected(true);
                mViewPager.setCurrentItem(2, false);
                break;
            case R.id.rb_me:
                if ("2.0.0".equals(AppInfoUtil.getAppVersion(this)) && (boolean) SharedPreferenceUtil.getValue(this, FIRST_ME, false) == false) {
                    showRemind(2);
                }
                // The icon drawable is reset and the unread badge is hidden whenever the "me" tab
                // is opened.
                rbMe.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getBaseContext(), R.drawable.selector_me_icon), null, null);
                rbMe.setSelected(true);
                mViewPager.setCurrentItem(3, false);
                hidenMessageCount();
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    /**
     * 检查最新版本与 更新
     */
    private void checkVersion() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "0");
        params.put("appType", "1");

        // Runs on every onResume. Type 0 is passed to the dialog only when the local version is
        // below a non-empty lastForceVersion. Otherwise type stays 1. When no update dialog is
        // shown, the splash banner is requested instead.
        HttpService.get("/v1/app/version", params, new NetResponse<VersionBean>() {

            @Override
            public void onError(Call call, Exception e) {
                Log.d("onError", e.toString());
            }

            @Override
            public void onResponse(NetResult<VersionBean> response) {
                if (response.getCode() == 0) {
                    VersionBean version = response.getData();
                    int type = 1;
                    String localVersion = AppInfoUtil.getAppVersion(MainActivity.this);
                    if (version != null) {
                        // The string check catches an exact match. compareVersion then decides the
                        // direction, so a local build newer than the server's falls through to the
                        // splash branch.
                        if (!localVersion.equals(version.getLastVersion())) {
                            if (compareVersion(localVersion, version.getLastVersion()) < 0) {
                                if (!TextUtils.isEmpty(version.getLastForceVersion())) {
                                    if (compareVersion(localVersion, version.getLastForceVersion()) < 0) {
                                        type = 0;
                                    } else {
                                        type = 1;
                                    }
                                }
                                // Dismiss any earlier update dialog first, so that repeated
                                // onResume checks don't stack several dialogs under the same
                                // "update" tag.
                                if (appUpdateDialogFragment != null) {
                                    appUpdateDialogFragment.dismissAllowingStateLoss();
                                }
                                appUpdateDialogFragment = AppUpdateDialogFragment.newInstance(version.getLastVersion(), version.getVersionDesc(), version.getDownloadUrl(), type);
                                getSupportFragmentManager().beginTransaction().add(appUpdateDialogFragment, "update").commitAllowingStateLoss();

                            } else {
                                //显示闪屏封面页
                                if (count == 0) {
                                    getIndexImg(1, 5);
                                }
                            }

                        } else {
                            //显示闪屏封面页
                            if (count == 0) {
                                getIndexImg(1, 5);
                            }
                        }
                    } else {
                        //显示闪屏封面页
                        if (count == 0) {
                            getIndexImg(1, 5);
                        }

                    }
                }
            }
        });
    }

    /**
     * Manual version check with user feedback. When NetUtils reports no network, nothing happens
     * and no message is shown. The waiting dialog is dismissed on both the error and the response
     * path.
     */
    public void checkVersionToast() {
        if (NetUtils.isNetworkAvailable()) {
            final NetWaitingDialogFragment waitingDialogFragment = new NetWaitingDialogFragment();
            getSupportFragmentManager().beginTransaction().add(waitingDialogFragment, "wait").commitAllowingStateLoss();
            HashMap<String, String> params = new HashMap<>();
            params.put("type", "0");
            params.put("appType", "1");
            HttpService.get("/v1/app/version", params, new NetResponse<VersionBean>() {

                @Override
                public void onError(Call call, Exception e) {
                    Log.d("onError", e.toString());
                    waitingDialogFragment.dismissAllowingStateLoss();
                    toastMsg("服务器异常");
                }

                @Override
                public void onResponse(NetResult<VersionBean> response) {
                    waitingDialogFragment.dismissAllowingStateLoss();
                    if (response.getCode() == 0) {
                        VersionBean version = response.getData();
                        int type = 1;
                        String localVersion = AppInfoUtil.getAppVersion(MainActivity.this);
                        // A null version with code 0 produces no message at all.
                        if (version != null) {
                            if (!localVersion.equals(version.getLastVersion())) {
                                if (compareVersion(localVersion, version.getLastVersion()) < 0) {
                                    ((MeFragment) meFragment).hasNewVersion(true);
                                    if (!TextUtils.isEmpty(version.getLastForceVersion())) {
                                        if (compareVersion(localVersion, version.getLastForceVersion()) < 0) {
                                            type = 0;
                                        } else {
                                            type = 1;
                                        }
                                    }
                                    if (appUpdateDialogFragment != null) {
                                        appUpdateDialogFragment.dismissAllowingStateLoss();
                                    }
                                    appUpdateDialogFragment = AppUpdateDialogFragment.newInstance(version.getLastVersion(), version.getVersionDesc(), version.getDownloadUrl(), type);
                                    getSupportFragmentManager()
                                            .beginTransaction()
                                            .add(appUpdateDialogFragment, "update")
                                            .commitAllowingStateLoss();
                                } else {
                                    toastMsg("当前已是最新版本");
                                }

                            } else {
                                toastMsg("当前已是最新版本");
                            }
                        }
                    } else {
                        toastMsg(response.getMsg());
                    }

                }
            });
        }
    }

    /**
     * Compares dotted version strings numerically and returns -1, 0 or 1 as a is lower than, equal
     * to or higher than b. Each segment is trimmed and cut at its first non-digit. A missing or
     * empty segment counts as 0. For example, "2.0.10" against "2.0.9" gives 1 because 10 > 9,
     * "2.0" against "2.0.0" gives 0, and "2.1-beta" is read as 2.1.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].trim().replaceAll("\\D.*", "") : "";
            String sb = i < pb.length ? pb[i].trim().replaceAll("\\D.*", "") : "";
            // A segment that starts with a non-digit becomes empty and counts as 0. A digit run
            // too long for a long makes Long.parseLong throw NumberFormatException.
            long na = sa.isEmpty() ? 0 : Long.parseLong(sa);
            long nb = sb.isEmpty() ? 0 : Long.parseLong(sb);
            if (na != nb) {
                return na < nb ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    public void hidenMessageCount() {
        msgView.setVisibility(View.GONE);
    }

    public void showMessageCount() {
        UnreadMsgUtils.show(msgView, 0);
    }

    public int getMgsCount() {

        return messageCount;
    }

    /**
     * 判断是否有新消息
     */
    public void getMessageCount() {
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", "10001");
        params.put("userId", (String) SharedPreferenceUtil.getValue(MainActivity.this, "userId", ""));
        HttpService.pushGet("/api/v1/messageRequests/hint", params, new NetResponse<MessageCount>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(NetResult response) {
                if (response.getCode() == 0) {
                    // getData is assumed non-null when code is 0; a null payload would throw here.
                    messageCount = ((MessageCount) response.getData()).getCount();
                    if (((MessageCount) response.getData()).getCount() > 0) {
                        UnreadMsgUtils.show(msgView, 0);
                        ((MeFragment) meFragment).hasNewMessage(true);
                    } else {

                        hidenMessageCount();
                    }
                }
            }
        });

    }


    /**
     * Only one overlay is built at a time; a call while one is showing does nothing. Type 1 shows
     * image 0, then image 1 via btnTwo, and sets FIRST_DYNAMIC on btnThree. Type 2 shows image 3
     * and sets FIRST_ME on btnFour. Any other type shows image 2 and sets "isFirstLogin" on
     * btnOne.
     */
    private void showRemind(final int type) {
        if (popupWindow == null || !popupWindow.isShowing()) {
            View popView = LayoutInflater.from(this).inflate(R.layout.popwindow_remind, null);
            popupWindow = new PopupWindow(this);
            popupWindow.setContentView(popView);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.showAtLocation(mViewPager, Gravity.NO_GRAVITY, 0, 0);
            final int images[] = new int[]{R.mipmap.remind_one, R.mipmap.remind_two, R.mipmap.remind_three, R.mipmap.remind_four, R.mipmap.remind_five};
            final RelativeLayout rlPage = (RelativeLayout) popView.findViewById(R.id.page);
            final Button btnOne = (Button) popView.findViewById(R.id.btn_one);
            final Button btnTwo = (Button) popView.findViewById(R.id.btn_two);
            final Button btnThree = (Button) popView.findViewById(R.id.btn_three);
            final Button btnFour = (Button) popView.findViewById(R.id.btn_four);
            // The buttons for type 1 and type 2 are swapped in here. The type 0 path keeps the
            // layout's default button visibility.
            if (type == 1) {
                rlPage.setBackgroundResource(images[0]);
                btnOne.setVisibility(View.GONE);
                btnTwo.setVisibility(View.VISIBLE);
            } else if (type == 2) {
                rlPage.setBackgroundResource(images[3]);
                btnOne.setVisibility(View.GONE);
                btnFour.setVisibility(View.VISIBLE);
            } else {
                rlPage.setBackgroundResource(images[2]);
            }

            btnOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferenceUtil.setValue(MainActivity.this, "isFirstLogin", true);
                    popupWindow.dismiss();
                }
            });

            btnTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rlPage.setBackgroundResource(images[1]);
                    btnTwo.setVisibility(View.GONE);
                    btnThree.setVisibility(View.VISIBLE);

                }
            });
            btnThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    SharedPreferenceUtil.setValue(MainActivity.this, FIRST_DYNAMIC, true);
                }
            });
            btnFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    SharedPreferenceUtil.setValue(MainActivity.this, FIRST_ME, true);
                }
            });
        }

    }

    /**
     * 获取闪屏封面页
     */
    private void getIndexImg(int productName, int activityPosition) {

        HttpService.get("/v1/activity/detail/" + productName + "/" + activityPosition, new NetResponse<ArrayList<StartupBannerBean>>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }


            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(NetResult<ArrayList<StartupBannerBean>> response) {
                // Incremented for any response, even one with no data, so an empty banner list
                // also stops further splash requests. A failed request doesn't increment it, so
                // the next resume tries again.
                count++;
                // Only the first banner in the list is used. It needs both an image URL and an id.
                if (response.getData() != null && response.getData().size() > 0) {
                    String imgUrl = response.getData().get(0).getImageUrl1();
                    String visitUrl = response.getData().get(0).getVisitUrl();
                    String bannerId = response.getData().get(0).getId();
                    int isClick = response.getData().get(0).getIsClick();

                    if (!TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(bannerId)) {
                        String localId = (String) SharedPreferenceUtil.getValue(MainActivity.this, "bannerId", "");
                        // The dialog is shown only when this banner id differs from the one saved
                        // under "bannerId".
                        if (!localId.equals(bannerId)) {
                            dialog = new IndexDialog(MainActivity.this, imgUrl, visitUrl, bannerId, isClick);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.show();
                        }

                    }
                }

            }
        });

    }

    /**
     * 获取扫一扫更新数量
     */
    private void getScanCodeCount() {
        HashMap<String, String> params = new HashMap<>();
        String userId = (String) SharedPreferenceUtil.getValue(this, "userId", "");
        params.put("workNo", userId);

        HttpService.get("/api/v1/app/customer/getSyncScanCodeCountForUpdate", params, new NetResponse<String>() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(NetResult<String> response) {
                // Integer.valueOf throws NumberFormatException if the data is non-numeric text.
                if (!TextUtils.isEmpty(response.getData())) {
                    int num = Integer.valueOf(response.getData());
                    if (dialog == null) {
                        if (num > 0) {
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取引导页
     */
    private void getGuide() {
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", "1");
        HttpService.get("/api/v1/app/func/guide/find", params, new NetResponse<GuideCanBeShowVo>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }


            @Override
            public void onError(Call call, Exception e) {
                Log.e("DEBUG", "onError: " + e.toString());
            }

            @Override
            public void onResponse(NetResult<GuideCanBeShowVo> response) {
                if (response.getCode() == 0) {
                    guideCanBeShowVo = response.getData();
                    if (guideCanBeShowVo != null) {
                        showGuidanceFragment(guideCanBeShowVo.getFuncNo(), guideCanBeShowVo.getGuideId());
                    }
                }
            }
        });
    }

    /**
     * Forwards results to UMShareAPI so the share SDK receives the results of the activities it
     * started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
