/*
 * Shows a three-step guide overlay as a DialogFragment. funcNo and guidId arrive through
 * newInstance's arguments. They are used only when either close button is tapped, which hands them
 * back to the host MainActivity through removeGuidanceFragment. Each tap on the next button
 * advances index and swaps the background and the visible buttons. On the last step the next
 * button is hidden, the acknowledge button appears, and a gesture image starts a looping
 * slide-and-fade animation.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.ui.activity.MainActivity;
import com.quamevik.sellhousemanager.util.DensityUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class QrCodeGuidanceFragment extends DialogFragment {

    private String funcNo;

    private int guidId;


    /**
     * Current step number, counted from 1. The layout as inflated is taken to show step one.
     */
    private int index = 1;

    private ImageView ivNext;

    private ImageView ivClose;

    private ImageView ivBg;

    private ImageView ivKnow;

    private ImageView ivGgesture;

    private ImageView ivLeftClose;

    private ImageView ivArrow;

    /**
     * The values go into the arguments Bundle, so they are restored when the system re-creates the
     * fragment.
     */
    public static QrCodeGuidanceFragment newInstance(String funcNo, int guidId) {
        QrCodeGuidanceFragment fragment = new QrCodeGuidanceFragment();
        Bundle args = new Bundle();
        args.putString("funcNo", funcNo);
        args.putInt("guidId", guidId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without arguments, funcNo stays null and guidId stays 0. Those are the values the close
        // buttons would then pass on.
        if (getArguments() != null) {
            funcNo = getArguments().getString("funcNo");
            guidId = getArguments().getInt("guidId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qrcode_guidance, container, false);
        ivNext = (ImageView) view.findViewById(R.id.iv_next);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivBg = (ImageView) view.findViewById(R.id.iv_bg);
        ivKnow = (ImageView) view.findViewById(R.id.iv_know);
        ivGgesture = (ImageView) view.findViewById(R.id.iv_gesture);
        ivLeftClose = (ImageView) view.findViewById(R.id.iv_left_close);
        ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // index is incremented before the switch, so the first tap gives 2. Step 3 hides
                // the next button, so through the UI index never passes 3. Any other value matches
                // no case and changes nothing.
                index++;
                switch (index) {
                    case 2:
                        ivBg.setBackgroundResource(R.mipmap.synthesis_two_bg);
                        // On step two the right-hand close button is swapped for the left-hand
                        // one. Both call the same removal.
                        ivClose.setVisibility(View.GONE);
                        ivLeftClose.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        ivBg.setBackgroundResource(R.mipmap.synthesis_three_bg);
                        // Step three: the background is swapped, next is replaced by the
                        // acknowledge button, the right-hand close button returns, and the gesture
                        // hint and arrow appear.
                        ivNext.setVisibility(View.GONE);
                        ivKnow.setVisibility(View.VISIBLE);
                        ivLeftClose.setVisibility(View.GONE);
                        ivClose.setVisibility(View.VISIBLE);
                        //显示手势图片
                        ivGgesture.setVisibility(View.VISIBLE);
                        ivArrow.setVisibility(View.VISIBLE);
                        startAnimation(ivGgesture);
                        break;
                }
            }
        });

        // Both close listeners cast the host to MainActivity. Under any other activity the cast
        // throws ClassCastException.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ((MainActivity) getActivity()).removeGuidanceFragment(funcNo, guidId);
            }
        });

        ivLeftClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ((MainActivity) getActivity()).removeGuidanceFragment(funcNo, guidId);
            }
        });

        // Match-parent RelativeLayout params on the root make the overlay fill its container.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        return view;
    }


    /**
     * The slide runs from x = 60 px to the window width minus 240 dp converted to px. For example,
     * a window 1080 px wide at density 3 gives 1080 - 720 = 360, so the image moves 300 px. On a
     * window narrower than 60 px plus 240 dp, endX falls below startX and the slide runs leftward.
     */
    private void startAnimation(View view) {
        float startX = 60f;
        float endX = DensityUtil.getWindowWidth(getActivity()) - DensityUtil.dip2px(getContext(), 240f);
        TranslateAnimation translateAnimation = new TranslateAnimation(startX, endX,  0f, 0f);
        translateAnimation.setDuration(1500);
        // A repeat count of -1 is Animation.INFINITE, so the slide loops until the view's
        // animation is cleared.
        translateAnimation.setRepeatCount(-1);

        // Fades from 0.57 to full opacity over the same 1500 ms. setFillBefore(true) applies the
        // 0.57 starting alpha before the animation begins.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.57f, 1f);
        alphaAnimation.setDuration(1500);

        alphaAnimation.setRepeatCount(-1);
        alphaAnimation.setFillBefore(true);

        // Passing true makes both child animations share the set's interpolator. The set's own
        // 1500 ms duration is pushed down to the children, and the 200 ms start offset delays the
        // first cycle.
        AnimationSet animatorSet = new AnimationSet(true);
        animatorSet.addAnimation(translateAnimation);
        animatorSet.addAnimation(alphaAnimation);
        animatorSet.setDuration(1500);
        animatorSet.setStartOffset(200);
        view.startAnimation(animatorSet);
    }
}
