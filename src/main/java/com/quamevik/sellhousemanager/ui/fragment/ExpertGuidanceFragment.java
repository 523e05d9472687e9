/*
 * Shows a two-page guidance dialog. newInstance stores a function code and guide id as arguments,
 * and onCreate reads them back into fields. onCreateView inflates the layout and sets up the
 * buttons. The next button moves to the second page, and the close button passes the stored code
 * and id to the host activity's removeGuidanceFragment.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.ui.activity.MainActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ExpertGuidanceFragment extends DialogFragment {
    private String funcNo;
    private int guidId;
    private ImageView ivNext;
    private ImageView ivClose, ivBg, ivKnow;
    /**
     * Current page, starting at 1. Each tap on next increments it before the switch, so the first
     * tap gives 2. Later taps give 3, 4 and so on, which match no case, so nothing changes.
     */
    private int index = 1;


    public static ExpertGuidanceFragment newInstance(String funcNo, int guidId) {
        ExpertGuidanceFragment fragment = new ExpertGuidanceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("funcNo", funcNo);
        bundle.putInt("guidId", guidId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without arguments, funcNo stays null and guidId stays 0.
        if (getArguments() != null) {
            funcNo = getArguments().getString("funcNo");
            guidId = getArguments().getInt("guidId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expert_guidance, container, false);
        ivNext = (ImageView) view.findViewById(R.id.iv_next);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);

        ivBg = (ImageView) view.findViewById(R.id.iv_bg);
        ivKnow = (ImageView) view.findViewById(R.id.iv_know);
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // On page 2 the background changes and the acknowledge button replaces the next
                // button, so this branch can only be reached by one tap.
                switch (++index) {
                    case 2:
                        ivBg.setBackgroundResource(R.mipmap.profession_two_bg);
                        ivNext.setVisibility(View.GONE);
                        ivKnow.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // on close.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                ((MainActivity) getActivity()).removeGuidanceFragment(funcNo, guidId);
            }
        });
        // The inflated root gets match-parent width and height in RelativeLayout params, so the
        // guide fills its container.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        return view;
    }
}
