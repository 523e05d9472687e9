package com.quamevik.sellhousemanager.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.ui.fragment.ReferralOutFragment;
import com.quamevik.sellhousemanager.ui.fragment.ReferralToMeFragment;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.StatisticsUtil;

import java.util.ArrayList;

/**
 * 转介客户页
 *
 */

public class NewReferralCustomerActivity extends BaseActivity{

    private TextView tvBack;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String[] titles = new String[]{"转给我","我转出"};
    private ArrayList<Fragment> fragments;
    private LoadingHelper loadingHelper;
    private int fromType = 0;

    @Override
    protected boolean needTitleBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_referral_customer);

        loadingHelper = new LoadingHelper(this);
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
            }
        });

        fromType = getIntent().getIntExtra("fromType",0);
        initView();

        StatisticsUtil.businessEvent(this,"首页","客户管理-转介客户-转给我");
    }

    private void initView() {
        tvBack = (TextView) findView(R.id.tv_back);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        tabLayout = (TabLayout) findView(R.id.tablayout);
        viewPager = (ViewPager) findView(R.id.viewpager);
        fragments = new ArrayList<>();
        fragments.add(new ReferralToMeFragment());
        fragments.add(new ReferralOutFragment());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        viewPager.setCurrentItem(fromType);
        tabLayout.setupWithViewPager(viewPager);

    }

}
