/*
 * Shows a full-screen guide overlay for one feature, named by funcNo and guidId, which newInstance
 * stores in the arguments. The close icon and the "got it" text share one listener that hands both
 * ids to MainActivity.removeGuidanceFragment, which does the removal. The host must therefore be
 * MainActivity, or the cast in the listener fails.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.ui.activity.MainActivity;

/**
 * 功能引导页
 */
public class GuidanceFragment extends DialogFragment {
    private String funcNo;
    private int guidId;

    public static GuidanceFragment newInstance(String funcNo, int guidId) {
        GuidanceFragment fragment = new GuidanceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("funcNo", funcNo);
        bundle.putInt("guidId", guidId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate; without arguments, funcNo stays null and guidId stays 0.
        if (getArguments() != null) {
            funcNo = getArguments().getString("funcNo");
            guidId = getArguments().getInt("guidId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guidance, container, false);
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).removeGuidanceFragment(funcNo, guidId);
            }
        };
        view.findViewById(R.id.iv_close).setOnClickListener(closeListener);
        view.findViewById(R.id.tv_know).setOnClickListener(closeListener);
        // MATCH_PARENT on both axes so the overlay fills its container; this replaces the params
        // set during inflation.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        return view;
    }
}
