/*
 * Displays a referral-success screen whose single button starts NewReferralCustomerActivity with a
 * bundle and then closes the hosting activity, so the user moves on to a new referral instead of
 * returning here.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseFragment;
import com.quamevik.sellhousemanager.ui.activity.NewReferralCustomerActivity;
import com.quamevik.sellhousemanager.util.IntentUtils;

public class ReferralSuccessFragment extends BaseFragment {
    private Button btReferral;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Takes no arguments and sets no bundle, so the fragment carries no state from its creator.
     */
    public static ReferralSuccessFragment newInstance() {
        ReferralSuccessFragment fragment = new ReferralSuccessFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_referral_success, container, false);
        btReferral = (Button) view.findViewById(R.id.bt_referral);
        btReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The started activity receives fromType set to 1 through
                // IntentUtils.showActivity.
                bundle.putInt("fromType", 1);
                IntentUtils.showActivity(getActivity(), NewReferralCustomerActivity.class, bundle);
                // Finishing after the launch removes the host from the back stack, so pressing
                // back on the new screen skips this one.
                getActivity().finish();
            }
        });
        return view;
    }


}
