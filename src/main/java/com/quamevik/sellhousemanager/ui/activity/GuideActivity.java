/*
 * Shows a full-screen, swipeable guide of four image pages with a row of dot indicators, and leads
 * from the last page to the login screen. onCreate applies the fullscreen flag and layout, then
 * initView builds the fragment list, adds one dot per fragment to llHot and attaches a pager
 * adapter. A page listener keeps the selected dot in step with the current page and shows the
 * enter button on the last page. Clicking enter saves the launching intent's versionCode extra,
 * opens LoginActivity and finishes this activity.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.ui.fragment.GuiduFragment;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends FragmentActivity{

    private ViewPager viewPager;
    private TextView tvEnter;
    private LinearLayout llHot;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set as fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be inflated before initView, because initView looks up its views with
        // findViewById.
        setContentView(R.layout.activity_guide);

        initData();
        initView();
    }
    private ArrayList<Integer> localImages = new ArrayList<Integer>();

    private List<View> viewList = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();

    private void initData() {
    }

    private void initView() {
        tvEnter = (TextView) findViewById(R.id.tv_enter);
        llHot = (LinearLayout) findViewById(R.id.ll_hot);
        // Replaces the list created by the field initializer, so the adapter and the dots see only
        // these four pages.
        fragments = new ArrayList<>();
        fragments.add(new GuiduFragment(R.mipmap.led_img_one));
        fragments.add(new GuiduFragment(R.mipmap.led_img_two));
        fragments.add(new GuiduFragment(R.mipmap.led_img_three));
        fragments.add(new GuiduFragment(R.mipmap.led_img_four));

        // Dots are added before the pager is wired, so child i of llHot always matches page i.
        initDots(fragments.size(), R.drawable.dot_selector);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // getItem hands back the prebuilt fragment instances rather than creating new ones per
        // position.
        FragmentPagerAdapter adapterNew = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(adapterNew);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example with four pages: selecting position 2 selects child 2 and deselects
                // children 0, 1 and 3.
                for (int i = 0; i < llHot.getChildCount(); i++) {
                    if (i == position) {
                        llHot.getChildAt(i).setSelected(true);
                    } else {
                        llHot.getChildAt(i).setSelected(false);
                    }
                }
                // With four dots the last index is 3, so the enter button appears only on page 3
                // and is hidden on every other page.
                if (position == llHot.getChildCount() - 1) {
                    tvEnter.setVisibility(View.VISIBLE);
                } else {
                    tvEnter.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                //保存版本号
                Bundle extras = getIntent().getExtras();
                // Without extras nothing is saved; if the key is absent, getString stores null as
                // the value.
                if (extras != null) {
                    SharedPreferenceUtil.setValue(GuideActivity.this, "versionCode", extras.getString("versionCode"));
                }
                IntentUtils.showActivity(GuideActivity.this, LoginActivity.class);
                // Finishing after starting LoginActivity removes the guide from the back stack.
                finish();
                // viewList is set to null inside this block, so the clearing and the Glide
                // memory-cache flush run only on the first click.
                if (viewList != null) {
                    viewList.clear();
                    viewList = null;
                    Glide.get(GuideActivity.this).clearMemory();
                }
            }
        });
    }

    /**
     * 动态给控件设置viewPager对应的小点点
     *
     * @param count
     */
    private void initDots(int count, int selectorRes) {
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(this);
            // Padding is in pixels, giving 20 px on each side of a dot.
            dot.setPadding(20, 0, 20, 0);
            dot.setImageResource(selectorRes);
            this.llHot.addView(dot);
        }
        // Marks the first dot selected to match the pager's starting page 0; this needs count to
        // be at least 1.
        llHot.getChildAt(0).setSelected(true);
    }

    private ImageView initImageView(int res) {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The same resource is used as the placeholder, and dontAnimate skips the fade-in.
        Glide.with(this).load(res).dontAnimate().placeholder(res).into(imageView);
        return imageView;
    }
}
