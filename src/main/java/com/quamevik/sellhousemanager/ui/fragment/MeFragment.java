/*
 * Shows the "Me" tab inside MainActivity: cached user name, phone and portrait URL are read from
 * shared preferences into the header, and each row click opens another screen, records an
 * analytics event, or logs out. The fragment must be attached to a MainActivity, because onAttach
 * rejects any other host and several handlers call back into it for message counts, version checks
 * and device unregistration. The message badge is kept in step through MessageActivity's result
 * and through the hasNewMessage and hasNewVersion setters. A photo-upload callback posts a picked
 * image and stores the returned URL, which setUserVisibleHint later uses to refresh the portrait.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.app.MyApplication;
import com.quamevik.sellhousemanager.base.BaseFragment;
import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.service.LoginService;
import com.quamevik.sellhousemanager.ui.activity.AboutActivity;
import com.quamevik.sellhousemanager.ui.activity.FavoriteActivity;
import com.quamevik.sellhousemanager.ui.activity.FeedbackActivity;
import com.quamevik.sellhousemanager.ui.activity.LoginActivity;
import com.quamevik.sellhousemanager.ui.activity.MainActivity;
import com.quamevik.sellhousemanager.ui.activity.MessageActivity;
import com.quamevik.sellhousemanager.ui.activity.PersonalActivity;
import com.quamevik.sellhousemanager.ui.activity.QrCodeActivity;
import com.quamevik.sellhousemanager.ui.activity.UpdatePassWordActivity;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.quamevik.sellhousemanager.widget.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class MeFragment extends BaseFragment {
    private TextView tvUsername;
    private TextView tvPhone, tvTitle;
    private LinearLayout llLogout;
    private LinearLayout llAppQr;
    private LinearLayout llFeedback;
    private LinearLayout llUpdatePsw;
    private LinearLayout llMessage;
    private LinearLayout llCheckVersion;
    private LinearLayout llAbout;
    private RelativeLayout rlQrCode;
    private ImageView tvNewVersion;
    private ImageView tvMsg;
    private TextView tvCaseName;
    /**
     * Hold the last values passed to hasNewVersion and hasNewMessage; they are stored even when
     * the badge views do not exist yet.
     */
    private boolean hasNewVer = false;
    private boolean hasNewMsg = false;
    private CircleImageView civPortrait;
    private LinearLayout ll_favorite;
    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that window.
     */
    private MainActivity mainActivity;
    /**
     * Portrait URL read when the view was created; setUserVisibleHint compares the stored value
     * against it to decide whether to reload.
     */
    private String headerImgUrl;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_me,container,false);
        rlQrCode = (RelativeLayout) view.findViewById(R.id.rl_qrCode);
        llLogout = (LinearLayout) view.findViewById(R.id.ll_logout);
        llAppQr = (LinearLayout) view.findViewById(R.id.ll_qr);
        ll_favorite = (LinearLayout) view.findViewById(R.id.ll_favorite);
        llFeedback = (LinearLayout) view.findViewById(R.id.ll_feedback);
        llAbout = (LinearLayout) view.findViewById(R.id.ll_about);
        llUpdatePsw = (LinearLayout) view.findViewById(R.id.ll_updatePsw);
        llCheckVersion = (LinearLayout) view.findViewById(R.id.ll_checkVersion);
        tvUsername = (TextView) view.findViewById(R.id.tv_username);
        tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        tvNewVersion = (ImageView) view.findViewById(R.id.tv_new_version);
        // This tab is a root screen, so the shared title bar's back button is hidden.
        view.findViewById(R.id.tv_back).setVisibility(View.GONE);
        tvTitle= (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("我的");
        // Missing keys default to an empty string, so the header shows blank text rather than
        // failing.
        String username = (String) SharedPreferenceUtil.getValue(MyApplication.getContext(),"userName","");
        String phone = (String) SharedPreferenceUtil.getValue(MyApplication.getContext(),"phone","");
        tvUsername.setText(username);
        tvPhone.setText(phone);
        civPortrait= (CircleImageView) view.findViewById(R.id.iv_portrait);
        headerImgUrl = (String) SharedPreferenceUtil.getValue(MyApplication.getContext(),"headerImg","");
        // An empty or unreachable URL falls back to the bundled placeholder through error().
        Glide.with(getActivity()).load(headerImgUrl).error(R.mipmap.home_card_head).centerCrop().into(civPortrait);
        tvMsg = (ImageView) view.findViewById(R.id.tv_msg);
        // onAttach runs before onCreateView, so mainActivity is already set here; the badge is
        // shown only for a positive count.
        if (mainActivity.getMgsCount()>0) {
            tvMsg.setVisibility(View.VISIBLE);
        }
        llMessage = (LinearLayout) view.findViewById(R.id.ll_msg);
        // Must run after every findViewById above, because the listeners are attached to those
        // fields.
        initEvents();
        return view;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initEvents() {
        llLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Confirmation dialog; the cancel handler has an empty body, so only the confirm
                // button has any effect.
                new AlertDialog(getActivity()).builder().setMsg("确定退出当前账号？").setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 先取出token，logout()会将其清空
                        String token = (String) SharedPreferenceUtil.getValue(MyApplication.getContext(),"token", "");
                        logout();
                        // Device unregistration runs after the local logout has already cleared
                        // the stored token.
                        LoginService.unRegisterDevices(mainActivity);
                        //通知后台退出
                        OkHttpUtils.delete()
                                .url(HttpUrl.SERVER+"/v1/sessions/logout/"+token)
                                .build()
                                .execute(new StringCallback() {
                                    // Both callbacks are empty, so the server's answer is ignored
                                    // and the local logout does not depend on it.
                                    @Override
                                    public void onError(Call call, Exception e) {
                                    }
                                    @Override
                                    public void onResponse(String response) {
                                    }
                                });
                    }
                }).setNegativeButton("取消",new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
            }
        });
        llAppQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.showActivity(getActivity(), QrCodeActivity.class);
            }
        });
        ll_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtils.showActivity(getActivity(), FavoriteActivity.class);
                StatisticsUtil.businessEvent(getActivity(),"我的","我的收藏");
            }
        });
        llFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row records an analytics event with the page label and the item label, then
                // opens its screen.
                StatisticsUtil.businessEvent(getActivity(),"我的","建议反馈");
                IntentUtils.showActivity(getActivity(), FeedbackActivity.class);
            }
        });
        llAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtil.businessEvent(getActivity(),"我的","关于");
                IntentUtils.showActivity(getActivity(), AboutActivity.class);
            }
        });
        llUpdatePsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsUtil.businessEvent(getActivity(),"我的","修改密码");
                IntentUtils.showActivity(getActivity(), UpdatePassWordActivity.class);
            }
        });
        llCheckVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards the detached case, when mainActivity has been set to null.
                if (mainActivity != null) {
                    StatisticsUtil.businessEvent(getActivity(),"我的","检查新版本");
                    mainActivity.checkVersionToast();
                }
            }
        });
        llMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(),MessageActivity.class);
                // Request code 1005 must match the check in onActivityResult, or the badge update
                // is skipped.
                startActivityForResult(intent,1005);
            }
        });
        rlQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes the text as currently displayed, which is the cached preference values
                // from view creation.
                bundle.putString("userName",tvUsername.getText().toString());
                bundle.putString("phoneNumber",tvPhone.getText().toString());
                IntentUtils.showActivity(getActivity(), PersonalActivity.class,bundle);
            }
        });

    }

    /**
     * Clears only the token and password; user name, phone and portrait URL stay in preferences.
     * The cast holds because onAttach only accepts a MainActivity. The host is finished after
     * LoginActivity is launched, so going back does not return to the logged-in screens.
     */
    private void logout(){
        SharedPreferenceUtil.setValue(MyApplication.getContext(),"token","");
        SharedPreferenceUtil.setValue(MyApplication.getContext(),"password","");
        Activity activity = (Activity) getContext();
        IntentUtils.showActivity(activity, LoginActivity.class);
        activity.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled results are ignored. With RESULT_OK the intent is read
        // directly, so MessageActivity must return one.
        if (requestCode==1005 && resultCode==Activity.RESULT_OK) {
            // A missing extra counts as 0 and hides the badge; for example, 3 shows both this
            // badge and MainActivity's count.
            int msgCount = data.getIntExtra("msgCount",0);
            if (msgCount==0) {
                mainActivity.hidenMessageCount();
                tvMsg.setVisibility(View.GONE);
            } else {
                mainActivity.showMessageCount();
                tvMsg.setVisibility(View.VISIBLE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The flag is always updated, but visibility changes only once onCreateView has bound the
     * badge view.
     */
    public void hasNewVersion(boolean has) {
        hasNewVer = has;
        if (tvNewVersion!=null) tvNewVersion.setVisibility(hasNewVer? View.VISIBLE:View.GONE);
    }
    public void hasNewMessage(boolean has) {
        hasNewMsg = has;
        if (tvMsg!=null) tvMsg.setVisibility(hasNewMsg? View.VISIBLE:View.GONE);
    }
    /**
     * Photo-pick callback. Only the first picked photo is used, so resultList must have at least
     * one entry.
     */
    private GalleryFinal.OnHanlderResultCallback onHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList){
            final PhotoInfo photoInfo = resultList.get(0);
            // When offline, only a toast is shown; no waiting dialog is added and nothing is
            // uploaded.
            if(!NetUtils.isNetworkAvailable()){
                Toast.makeText(getContext(),"网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
            }else {
                final NetWaitingDialogFragment waitingDialogFragment = new NetWaitingDialogFragment();

                // commitAllowingStateLoss lets the waiting dialog be added even after the host's
                // state has been saved, which a plain commit would reject with an exception.
                getFragmentManager().beginTransaction().add(waitingDialogFragment, "wait").commitAllowingStateLoss();
                HashMap<String, File> fileMap = new HashMap<String, File>();
                String filePath = photoInfo.getPhotoPath();
                File file = new File(filePath);
                // The file map is keyed by the file's own path and sent under the form field
                // "imageFiles".
                fileMap.put(filePath, file);
                HttpService.buildWithHeader(OkHttpUtils.post()
                        .url(HttpUrl.SERVER + "/api/v1/sysUsers/uploadHeadImg")
                        .files("imageFiles", fileMap)).execute(new NetResponse<String[]>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(getContext(), "服务器异常，请重新上传", Toast.LENGTH_SHORT).show();
                        // The waiting dialog is dismissed on every outcome: here on error, and at
                        // the start of onResponse.
                        waitingDialogFragment.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onResponse(NetResult<String[]> response) {
                        waitingDialogFragment.dismissAllowingStateLoss();
                        // Code 0 means success. The portrait shows the local file at once, while
                        // the first URL returned by the server is stored as headerImg for later
                        // loads.
                        if (response.getCode() == 0) {
                            Toast.makeText(getContext(), "上传图像成功", Toast.LENGTH_SHORT).show();
                            Glide.with(getContext()).load(photoInfo.getPhotoPath()).into(civPortrait);
                            String[] backHeadUrl = response.getData();
                            SharedPreferenceUtil.setValue(MyApplication.getContext(),"headerImg",backHeadUrl[0]);
                        }else {
                            Toast.makeText(getContext(), "服务器异常，请重新上传", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

            }

        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };
    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreateView, when civPortrait is still null, so
        // the refresh waits for the view. headerImgUrl is not updated after a reload, so once the
        // stored URL differs, every later visible call loads it again.
        if (isVisibleToUser && civPortrait != null) {
            String headerImg = (String) SharedPreferenceUtil.getValue(MyApplication.getContext(),"headerImg","");
            if (!headerImgUrl.equals(headerImg)) {
                Glide.with(getActivity()).load(headerImg).error(R.mipmap.home_card_head).centerCrop().into(civPortrait);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host other than MainActivity fails fast with an IllegalArgumentException, since
        // later code casts and calls into it.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }else throw new IllegalArgumentException("meed the instance of MainActivity,but now "+context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the fragment does not keep the detached activity after
        // this point.
        mainActivity = null;
    }
}
