/*
 * Shows a share panel over the screen and sends a listing link or an image to social and chat
 * platforms through the Umeng share SDK and the DingTalk share SDK. onCreate reads a ShareEntity
 * and a shareType from the intent extras, and initView builds the panel from them. shareType 0
 * offers an editable title with quick picks, while any other value hides those rows and shares
 * only the image. Each channel button logs a start record with addCaseshare, rewrites the title
 * and URL through dealShareTitle in link mode, and calls share or dingDingShare. Share callbacks
 * log the outcome, notify the page in the shared MyWebView through statisticsShare, and close the
 * activity.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.DDImageMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;
import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.TitleListAdapter;
import com.quamevik.sellhousemanager.app.MyApplication;
import com.quamevik.sellhousemanager.entity.ShareEntity;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.widget.MyWebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class ShareActivity extends Activity {

    /**
     * Holds the title, text, URL, image source and link-channel flag. dealShareTitle changes it in
     * place, so later reads in share and sendWebPageMessage see the edited title and extended URL.
     */
    private ShareEntity shareEntity;
    /**
     * 0 means a link share with an editable title; any other value means an image-only share. It
     * stays 0 when the intent carries no extras.
     */
    private int shareType;

    private Context mContent;
    private LinearLayout mPanelRoot;
    private LinearLayout llWeixin;
    private LinearLayout llWeinxinFriend;
    private LinearLayout llQQ;
    private LinearLayout llQQZone;
    private LinearLayout llCopy;
    private LinearLayout llDD;
    private TextView tvCancel;
    /**
     * Taken from BannerWebActivity at creation and may be null; statisticsShare skips the report
     * when it is.
     */
    private MyWebView webView;
    private String shareTitle;
    private EditText etTitle;
    /**
     * True while the quick-title list is expanded; tvFast's click handler uses it to toggle the
     * list and the arrow icon.
     */
    private boolean isClick;
    private RecyclerView recyclerView;
    /**
     * Quick-pick titles split from the entity's comma-separated DIY title string, for example
     * "A,B" becomes ["A", "B"]. It stays null when that string is empty.
     */
    private List<String> list;
    /**
     * Built once in initView from the entity's image type and reused by every Umeng share; it
     * stays null for image types other than 1 to 3.
     */
    private UMImage image;
    private TextView tvFast;
    private LinearLayout llDingding;
    /**
     * Created anew on each dingDingShare call, and the two DingTalk send methods read it, so they
     * must run only after dingDingShare has set it.
     */
    private IDDShareApi iddShareApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContent = this;
        if (getIntent().getExtras() != null) {
            shareEntity = getIntent().getExtras().getParcelable("shareEntity");
            shareType = getIntent().getExtras().getInt("shareType");
    }
        // BannerWebActivity.getWebView() is a static accessor, so this reuses that screen's
        // WebView to run JavaScript share reports.
        webView = BannerWebActivity.getWebView();
        setContentView(R.layout.activity_share);
        Window window = this.getWindow();
        // Stretching the window to full size lets touches outside the panel reach this activity's
        // onTouchEvent, which dismisses it.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        llWeixin = (LinearLayout) findViewById(R.id.ll_weinxin);
        llWeinxinFriend = (LinearLayout) findViewById(R.id.ll_weinxin_friend);
        llQQ = (LinearLayout) findViewById(R.id.ll_qq);
        llQQZone = (LinearLayout) findViewById(R.id.ll_qqZone);
        llCopy = (LinearLayout) findViewById(R.id.ll_copy);
        llDD = (LinearLayout) findViewById(R.id.ll_dd);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);

        // Link mode: sets up the quick-title list, the title editor and the QQ Zone button. The
        // else branch hides those rows and the copy button and shows the separate DingTalk row
        // instead.
        if (shareType == 0) {
            if (shareEntity != null) {
                String title = shareEntity.getMsgShareDIYTitles();
                if (!TextUtils.isEmpty(title)) {
                    String[] titles = title.split(",");
                    list = Arrays.asList(titles);
                }
            }
            TitleListAdapter titleListAdapter = new TitleListAdapter(this, list);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setItemAnimator(null);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(titleListAdapter);
            titleListAdapter.setOnItemClickLitener(new TitleListAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Copies the picked title into the editor, moves the cursor to its end,
                    // restores the up arrow and hides the list with GONE, so it no longer takes
                    // space.
                    etTitle.setText(list.get(position));
                    etTitle.setSelection(list.get(position).length());
                    Drawable res = getResources().getDrawable(R.mipmap.icon_up);
                    res.setBounds(0, 0, res.getMinimumWidth(), res.getMinimumHeight());
                    tvFast.setCompoundDrawables(null, null, res, null);
                    recyclerView.setVisibility(View.GONE);
                    isClick = false;
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            tvFast = (TextView) findViewById(R.id.tv_fast);
            tvFast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the quick-title list. Collapsing here uses INVISIBLE, so the list
                    // keeps its space, unlike a pick in the list, which uses GONE.
                    if (!isClick) {
                        Drawable res = getResources().getDrawable(R.mipmap.icon_down);
                        res.setBounds(0, 0, res.getMinimumWidth(), res.getMinimumHeight());
                        tvFast.setCompoundDrawables(null, null, res, null);
                        recyclerView.setVisibility(View.VISIBLE);
                        isClick = true;
                    } else {
                        Drawable res = getResources().getDrawable(R.mipmap.icon_up);
                        res.setBounds(0, 0, res.getMinimumWidth(), res.getMinimumHeight());
                        tvFast.setCompoundDrawables(null, null, res, null);
                        recyclerView.setVisibility(View.INVISIBLE);
                        isClick = false;
                    }
                }
            });
            mPanelRoot = (LinearLayout) findViewById(R.id.ll_bottom);
            // The empty listener still makes the panel clickable, so taps on it are consumed and
            // never reach onTouchEvent, which would close the activity.
            mPanelRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            etTitle = (EditText) findViewById(R.id.et_title);
            // Pre-fills the editor with the entity's title; an empty title leaves the field blank,
            // and the channel buttons then refuse to share until the user types one.
            if (!TextUtils.isEmpty(shareEntity.getShareTitle())) {
                etTitle.setText(shareEntity.getShareTitle());
            }
            findViewById(R.id.ll_qqZone).setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.line).setVisibility(View.GONE);
            findViewById(R.id.rl_fast).setVisibility(View.GONE);
            llQQZone.setVisibility(View.GONE);
            llCopy.setVisibility(View.GONE);
            findViewById(R.id.ll_end).setVisibility(View.GONE);
            llDingding = (LinearLayout) findViewById(R.id.ll_dingding);
            llDingding.setVisibility(View.VISIBLE);
            llDingding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs a start record with channel 5 and sends the image through DingTalk; no
                    // title handling is needed in image mode.
                    addCaseshare(1,5);
                    dingDingShare();
                }
            });
        }
        /**
         * 图片类型 1：网络图片 2：资源图片 3：本地图片
         */
        switch (shareEntity.getImageType()) {
            case 1:
            image = new UMImage(mContent, shareEntity.getImageUrl());
            break;
            case 2:
                image = new UMImage(mContent, BitmapFactory.decodeResource(mContent.getResources(), Integer.valueOf(shareEntity.getImageUrl())));
                break;
            case 3:
                image = new UMImage(mContent, BitmapFactory.decodeFile(shareEntity.getImageUrl()));
                break;
        }

        llWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start record (status 1) is posted before the install check, so it is logged
                // even if the app is missing; this button uses channel 2 and the WEIXIN platform.
                addCaseshare(1,2);
                boolean isInstall = UMShareAPI.get(mContent).isInstall((Activity) mContent, SHARE_MEDIA.WEIXIN);
                if (isInstall) {
                    if (shareType == 0) {
                        if (TextUtils.isEmpty(etTitle.getText().toString())) {
                            Toast.makeText(mContent, " 分享标题不能为空！", Toast.LENGTH_SHORT).show();
                        } else {
                            dealShareTitle(2);
                            share(shareType, 2);
                        }
                    } else {
                        share(shareType, 2);
                    }
                }
            }
        });
        llWeinxinFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the button above, but with code 1, which share maps to
                // WEIXIN_CIRCLE, although the install check still looks for the WEIXIN app.
                addCaseshare(1,1);
                boolean isInstall = UMShareAPI.get(mContent).isInstall((Activity) mContent, SHARE_MEDIA.WEIXIN);
                if (isInstall) {
                    if (shareType == 0) {
                        if (TextUtils.isEmpty(etTitle.getText().toString())) {
                            Toast.makeText(mContent, " 分享标题不能为空！", Toast.LENGTH_SHORT).show();
                        } else {
                            dealShareTitle(1);
                            share(shareType, 1);
                        }
                    } else {
                        share(shareType, 1);
                    }
                }
            }
        });
        llQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCaseshare(1,3);
                // Unlike the two WEIXIN buttons, the QQ and QZONE buttons show a toast when the
                // app is not installed.
                boolean isInstall = UMShareAPI.get(mContent).isInstall((Activity) mContent, SHARE_MEDIA.QQ);
                if (isInstall) {
                    if (shareType == 0) {
                        if (TextUtils.isEmpty(etTitle.getText().toString())) {
                            Toast.makeText(mContent, " 分享标题不能为空！", Toast.LENGTH_SHORT).show();
                        } else {
                            dealShareTitle(3);
                            share(shareType, 3);
                        }
                    } else {
                        share(shareType, 3);
                    }
                } else {
                    Toast.makeText(mContent, " 请安装QQ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        llQQZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCaseshare(1,4);
                boolean isInstall = UMShareAPI.get(mContent).isInstall((Activity) mContent, SHARE_MEDIA.QZONE);
                if (isInstall) {
                    if (shareType == 0) {
                        if (TextUtils.isEmpty(etTitle.getText().toString())) {
                            Toast.makeText(mContent, " 分享标题不能为空！", Toast.LENGTH_SHORT).show();
                        } else {
                            dealShareTitle(4);
                            share(shareType, 4);
                        }
                    } else {
                        share(shareType, 4);
                    }
                } else {
                    Toast.makeText(mContent, " 请安装QQ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        llCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copy shares channel code 5 with DingTalk in dealShareTitle, so the copied URL
                // may carry channel=5. No addCaseshare record is posted for copying.
                dealShareTitle(5);
                copy(shareEntity.getShareUrl(), mContent);
                // The copy action reports success to the page at once, because there is no
                // asynchronous callback to wait for.
                statisticsShare(webView, "LinkCopy");
                Toast.makeText(mContent, "复制成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        llDD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In link mode an empty title blocks the DingTalk share with a toast; the start
                // record is logged only after the title check passes.
                if (shareType == 0) {
                    if (TextUtils.isEmpty(etTitle.getText().toString())) {
                        Toast.makeText(mContent, " 分享标题不能为空！", Toast.LENGTH_SHORT).show();
                    } else {
                        addCaseshare(1,5);
                        dealShareTitle(5);
                        dingDingShare();
                    }
                } else {
                    addCaseshare(1,5);
                    dingDingShare();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 创建ddShareApi
     * 注意 ： 这里的appId 是钉钉开放平台申请的appId
     */
    private void dingDingShare() {
        // A new DD share API is built on each call with the given app id; the value is stored so
        // the send methods below can use it.
        iddShareApi = DDShareApiFactory.createDDShareApi(mContent, "YOUR_DINGTALK_APP_ID", true);
        boolean isInstalled = iddShareApi.isDDAppInstalled();
        boolean isSupport = iddShareApi.isDDSupportAPI();
        // Checks run in order: the app must be installed, then its API must be supported, and only
        // then is a message sent. The activity finishes only after a send attempt.
        if (!isInstalled) {
            Toast.makeText(mContent, "请先安装钉钉", Toast.LENGTH_SHORT).show();
        } else if (!isSupport) {
            Toast.makeText(mContent, "当前版本不支持分享", Toast.LENGTH_SHORT).show();
        } else if (shareType == 0) {
            sendWebPageMessage();
            finish();
        } else {
            // When the image file is missing, sendLocalImage shows a toast and returns, and the
            // activity still finishes right after.
            sendLocalImage();
            finish();
        }
    }

    /**
     * Maps the channel code to a Umeng platform: 1 WEIXIN_CIRCLE, 2 WEIXIN, 3 QQ, 4 QZONE. Other
     * codes leave the platform unset. The callback posts status 2 on success and status 3 on error
     * or cancel, and every outcome closes the activity.
     */
    private void share(int shareType, final int channel) {
        ShareAction shareAction = new ShareAction(this);
        switch (channel) {
            case 1:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 2:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case 3:
                shareAction.setPlatform(SHARE_MEDIA.QQ);
                break;
            case 4:
                shareAction.setPlatform(SHARE_MEDIA.QZONE);
                break;
        }
        // Link mode sends the title, text, target URL and image as one web card; image mode sends
        // the image alone, ignoring the title and URL.
        if (shareType == 0) {
            shareAction.withTitle(shareEntity.getShareTitle())
                    .withText(shareEntity.getShareContent())
                    .withTargetUrl(shareEntity.getShareUrl())
                    .withMedia(image);
        } else {
            shareAction.withMedia(image);
        }
        shareAction.setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                Toast.makeText(mContent, " 分享成功", Toast.LENGTH_SHORT).show();
                // Only success reports a label to the web page; error and cancel just log status 3
                // for the same channel.
                switch (channel) {
                    case 1:
                        statisticsShare(webView, "WeixinSpace");
                        addCaseshare(2,1);
                        break;
                    case 2:
                        addCaseshare(2,2);
                        statisticsShare(webView, "Weixin");
                        break;
                    case 3:
                        addCaseshare(2,3);
                        statisticsShare(webView, "QQ");
                        break;
                    case 4:
                        addCaseshare(2,4);
                        statisticsShare(webView, "QQSpace");
                        break;
                }
                finish();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(mContent, " 分享失败", Toast.LENGTH_SHORT).show();
                switch (channel) {
                    case 1:
                        addCaseshare(3,1);
                        break;
                    case 2:
                        addCaseshare(3,2);
                        break;
                    case 3:
                        addCaseshare(3,3);
                        break;
                    case 4:
                        addCaseshare(3,4);
                        break;
                }
                finish();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(mContent, " 取消分享", Toast.LENGTH_SHORT).show();
                switch (channel) {
                    case 1:
                        addCaseshare(3,1);
                        break;
                    case 2:
                        addCaseshare(3,2);
                        break;
                    case 3:
                        addCaseshare(3,3);
                        break;
                    case 4:
                        addCaseshare(3,4);
                        break;
                }
                finish();
            }
        });
        shareAction.share();
    }

    /**
     * @param webView    传入webView用来统计分享链接
     */
    private void statisticsShare(MyWebView webView, String shareLabel) {
        // Runs the page's msg_success JavaScript function with the label, for example
        // msg_success('QQ') after a QQ share succeeds.
        if (webView != null) {
            webView.loadUrl("javascript:msg_success('" + shareLabel + "')");
        }
    }

    /**
     * 分享位置
     * 1 微信朋友圈
     * 2 微信好友
     * 3 QQ好友
     * 4 QQ空间
     * 5 链接复制 / 钉钉
     */
    private void dealShareTitle(int shareChannel) {
        // The editor text, if any, overwrites the entity's title first, so the URL built below and
        // the later share use the edited title.
        if (!TextUtils.isEmpty(etTitle.getText().toString())) {
            shareTitle = etTitle.getText().toString();
            shareEntity.setShareTitle(shareTitle);
        }
        // When the link-channel flag is 1, the channel and title are appended to the share URL.
        // For example, "...?id=7" shared with channel 2 and title "Sale" becomes
        // "...?id=7&channel=2&title=Sale". Each call appends again to the already-extended URL.
        if (shareEntity.getMsgLinkChannel() == 1) {
            String shareUrl = shareEntity.getShareUrl() + "&channel=" + shareChannel + "&title=" + shareEntity.getShareTitle();
            shareEntity.setShareUrl(shareUrl);
        }
    }

    /**
     * 复制到剪贴板
     *
     */
    public static void copy(String content, Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The content is trimmed before it is placed on the clipboard, so leading and trailing
        // whitespace are not copied.
        cmb.setText(content.trim());
    }

    /**
     * @param status 状态 1发起分享 2分享成功 3分享失败或取消
     * @param channel 分享渠道 1 微信朋友圈 2 微信好友 3 QQ 4 QQ空间 5 钉钉
     */
    private void addCaseshare(int status,int channel) {
        // Records are posted only when the link-channel flag is 1. caseId and userId come from
        // shared preferences and default to 0 and an empty string.
        if (shareEntity.getMsgLinkChannel() == 1) {
            HashMap<String, String> params = new HashMap<>();
            int caseId = (int) SharedPreferenceUtil.getValue(MyApplication.getContext(), "caseId", 0);
            String userId = (String) SharedPreferenceUtil.getValue(MyApplication.getContext(), "userId", "");
            params.put("caseId", caseId + "");
            params.put("workNo", userId);
            params.put("shareType",  "1");
            params.put("status", status + "");
            params.put("channel",  channel+"");
            // Both callbacks are empty, so a failed or rejected record has no effect on the share
            // flow.
            HttpService.postUrm(HttpUrl.URM_SERVER + "/urm/v1/caseshare/add", params, new NetResponse<String>() {

                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(NetResult<String> response) {
                }
            });
        }
    }

    /**
     * 分享图文消息
     */
    private void sendWebPageMessage() {
        DDWebpageMessage webPageObject = new DDWebpageMessage();
        // The entity's URL at this point already includes any channel and title parameters added
        // by dealShareTitle.
        webPageObject.mUrl = shareEntity.getShareUrl();
        DDMediaMessage webMessage = new DDMediaMessage();
        webMessage.mMediaObject = webPageObject;
        // 设置消息标题
        webMessage.mTitle = shareEntity.getShareTitle();
        // 设置消息描述
        webMessage.mContent = shareEntity.getShareContent();

        // A type-2 image is a resource id, so it is decoded into a bitmap thumbnail; for every
        // other type the image string is passed as a thumbnail URL unchanged.
        if (shareEntity.getImageType() == 2) {
            webMessage.setThumbImage(BitmapFactory.decodeResource(mContent.getResources(), Integer.valueOf(shareEntity.getImageUrl())));
        } else {
            webMessage.mThumbUrl = shareEntity.getImageUrl();
        }

        SendMessageToDD.Req webReq = new SendMessageToDD.Req();

        webReq.mMediaMessage = webMessage;

        // Uses the API object just created by dingDingShare; calling this method on its own before
        // that would find iddShareApi unset.
        iddShareApi.sendReq(webReq);
    }

    /**
     * 分享本地图片
     */
    private void sendLocalImage() {
        // Image mode treats the image string as a local file path and checks that the file exists
        // before building the message.
        File file = new File(shareEntity.getImageUrl());
        if (!file.exists()) {
            String tip = "no pic";
            Toast.makeText(this, tip + " path = " + shareEntity.getImageUrl(), Toast.LENGTH_LONG).show();
            return;
        }

        DDImageMessage imageObject = new DDImageMessage();
        imageObject.mImagePath = shareEntity.getImageUrl();

        DDMediaMessage mediaMessage = new DDMediaMessage();
        mediaMessage.mMediaObject = imageObject;

        SendMessageToDD.Req req = new SendMessageToDD.Req();
        req.mMediaMessage = mediaMessage;
        iddShareApi.sendReq(req);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Umeng SDK so that it can deliver share results from
        // the platform apps to the listener set in share.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }
}
