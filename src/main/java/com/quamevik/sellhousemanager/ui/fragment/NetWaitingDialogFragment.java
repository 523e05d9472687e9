/*
 * Shows a plain waiting dialog with no title during network requests; it cannot be canceled unless
 * the caller allows it.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamevik.sellhousemanager.R;

/**
 * 网络请求等待框
 */
public class NetWaitingDialogFragment extends DialogFragment {

    public NetWaitingDialogFragment() {
        // Applied in the constructor, so the style is in place before any dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        //默认不可取消，需要时由调用方 setCancelable(true)
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_net_waiting, container, false);
    }
}
