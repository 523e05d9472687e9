/*
 * Shows either a loading animation or an error panel inside one inflated layout, switching between
 * them by toggling the visibility of two sibling views. onCreateView inflates the layout, and
 * onViewCreated caches the loading container, the animated image and the error container. The
 * public show and hide methods rely on those fields, so they must run after the view exists.
 * showLoading checks connectivity first and falls back to the network error panel. The network and
 * server error methods fill the same error panel with a different image and text, and wire the
 * caller's listener to its reload button.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseFragment;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class LoadingFragment extends BaseFragment {

    private View layout_loading;
    private ImageView img_anim;
    private View netErrorLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.layout_loading, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These lookups fill the fields that every other method dereferences, so those methods are
        // not usable before this runs.
        layout_loading = view.findViewById(R.id.layout_loading);
        img_anim = (ImageView) view.findViewById(R.id.img_anim);

        netErrorLayout = view.findViewById(R.id.ll_comm_network);
    }

    public void showLoading(){
        // With no connection the animation is not started and the network error panel appears
        // instead.
        if (NetUtils.isNetworkAvailable()){
            layout_loading.setVisibility(View.VISIBLE);
            netErrorLayout.setVisibility(View.GONE);
            startAnim();
        }else{
            showNetError(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // The listener body consists only of this analytics click report.
                    VdsAgent.onClick(this, v);
                }
            });
        }
    }

    public void hideLoading(){
        // Both panels are hidden, so neither the spinner nor an earlier error stays on screen.
        layout_loading.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);
        stopAnim();
    }

    public void startAnim(){
        // The image's background must be an AnimationDrawable, otherwise this cast throws
        // ClassCastException.
        AnimationDrawable mAnim = (AnimationDrawable) img_anim.getBackground();
        mAnim.start();
    }

    public void stopAnim(){
        AnimationDrawable mAnim = (AnimationDrawable) img_anim.getBackground();
        mAnim.stop();
    }

    public void showNetError(View.OnClickListener mListener) {
        netErrorLayout.setVisibility(View.VISIBLE);
        layout_loading.setVisibility(View.GONE);
        ImageView mErrorImg = (ImageView) netErrorLayout.findViewById(R.id.img_error);
        mErrorImg.setImageResource(R.mipmap.network_anomaly);
        TextView mErrorTv = (TextView) netErrorLayout.findViewById(R.id.tv_error);
        mErrorTv.setText(getResources().getString(R.string.network_error));
        TextView mErrorNotice = (TextView) netErrorLayout.findViewById(R.id.tv_notice);
        mErrorNotice.setText(getResources().getString(R.string.network_info));
        Button mReloadBtn = (Button) netErrorLayout.findViewById(R.id.bt_reload);
        // Both error methods share this button, so each call replaces the listener set by the
        // previous one.
        mReloadBtn.setOnClickListener(mListener);
    }

    public void showServerError(View.OnClickListener mListener) {
        netErrorLayout.setVisibility(View.VISIBLE);
        layout_loading.setVisibility(View.GONE);
        ImageView mErrorImg = (ImageView) netErrorLayout.findViewById(R.id.img_error);
        mErrorImg.setImageResource(R.mipmap.server_error_img);
        TextView mErrorTv = (TextView) netErrorLayout.findViewById(R.id.tv_error);
        mErrorTv.setText(getResources().getString(R.string.server_error));
        TextView mErrorNotice = (TextView) netErrorLayout.findViewById(R.id.tv_notice);
        mErrorNotice.setText(getResources().getString(R.string.server_info));
        Button mReloadBtn = (Button) netErrorLayout.findViewById(R.id.bt_reload);
        mReloadBtn.setOnClickListener(mListener);
    }
}
