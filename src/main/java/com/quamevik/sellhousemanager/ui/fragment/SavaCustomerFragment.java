/*
 * Shows the page that confirms a new customer was saved, with a male or female avatar. When built
 * by newInstanceWithQuestion it also offers a button that opens the questionnaire for that
 * customer and demand. Both factories put their values into the arguments, and onCreate unpacks
 * them into fields. onAttach blanks the host's right-hand title text.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.base.BaseFragment;
import com.quamevik.sellhousemanager.ui.activity.CustomerQuestionnaireActivity;

/**
 * 新建客户：保存成功页
 */
public class SavaCustomerFragment extends BaseFragment {
    private boolean isMale;
    private boolean needQuestion;
    private int customerId;
    private int customerDemandId;

    /**
     * Only the avatar flag is stored; needQuestion then reads as false and both ids as 0.
     */
    public static SavaCustomerFragment newInstance(boolean isMale) {
        Bundle args = new Bundle();
        args.putBoolean("isMale", isMale);
        SavaCustomerFragment fragment = new SavaCustomerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 保存成功后可继续填写问卷
     */
    public static SavaCustomerFragment newInstanceWithQuestion(int customerId, int customerDemandId, boolean isMale) {
        Bundle args = new Bundle();
        args.putBoolean("isMale", isMale);
        args.putBoolean("needQuestion", true);
        args.putInt("customerId", customerId);
        args.putInt("customerDemandId", customerDemandId);
        SavaCustomerFragment fragment = new SavaCustomerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isMale = getArguments().getBoolean("isMale");
        // Defaults to false, so pages from newInstance never wire up the questionnaire button.
        needQuestion = getArguments().getBoolean("needQuestion", false);
        customerId = getArguments().getInt("customerId");
        customerDemandId = getArguments().getInt("customerDemandId");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //已保存，隐藏标题栏的保存按钮
        ((BaseActivity) context).setRightTilteText("");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sava_customer, container, false);
        ImageView ivSex = (ImageView) view.findViewById(R.id.iv_sex);
        ivSex.setImageResource(isMale ? R.mipmap.touxiang_nan : R.mipmap.touxiang_nv);
        View btQuestion = view.findViewById(R.id.bt_question);
        if (needQuestion) {
            // Shown only on this path; otherwise the button keeps whatever visibility the layout
            // gives it.
            btQuestion.setVisibility(View.VISIBLE);
            btQuestion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomerQuestionnaireActivity.addNew(getActivity(), customerId, customerDemandId);
                    // Finishing the host right after starting the questionnaire means back from
                    // the questionnaire skips this page.
                    getActivity().finish();
                }
            });
        }
        return view;
    }
}
