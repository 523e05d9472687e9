/*
 * Full-screen viewer for the floor-plan images passed in the launching intent. When data is
 * present the pager reports Integer.MAX_VALUE pages, and every position is reduced modulo the
 * array length, so swiping wraps around. On each page change the header counter shows "n/total"
 * and the footer shows name, sale status and area of the current layout. Tapping any image toggles
 * header and footer together, and the adapter reuses the last removed ImageView when it is
 * detached.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.rsp.ApartmentLayoutVo;
import com.quamevik.sellhousemanager.util.UnitUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class HoustTypeImgActivity extends BaseActivity {
    /**
     * Read from the "data" extra; each element is cast to ApartmentLayoutVo when used.
     */
    private Parcelable[] apartmentLayoutVos;
    private TextView left_title,center_title,tv_house_title,tv_house_summary;
    private ViewPager viewPager;
    private View layoutHeader,layoutFoot;

    @Override
    protected boolean needTitleBar() {
        return false;
    }

    /**
     * The extras "data" and "selIndex" are read back under the same keys in onCreate.
     */
    public static void jump2Me(Activity activity, ApartmentLayoutVo[] apartmentLayoutVos,int selIndex) {
        Intent intent = new Intent(activity, HoustTypeImgActivity.class);
        intent.putExtra("data",apartmentLayoutVos);
        intent.putExtra("selIndex",selIndex);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_house_type_img);
        apartmentLayoutVos=getIntent().getParcelableArrayExtra("data");
        int selIndex=getIntent().getIntExtra("selIndex",0);
        viewPager=findView(R.id.vp_img);
        viewPager.setAdapter(new MViewPagerAdapger());
        layoutHeader=findView(R.id.layout_header);
        layoutFoot=findView(R.id.layout_foot);
        left_title=findView(R.id.tv_left_title);
        center_title=findView(R.id.tv_center_title);
        tv_house_title=findView(R.id.tv_house_title);
        tv_house_summary=findView(R.id.tv_house_summary);
        left_title.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: 4 layouts at position 6 give 6 % 4 = 2, shown as "3/4".
                center_title.setText(position%apartmentLayoutVos.length+1+"/"+apartmentLayoutVos.length);
                updateHouseInfo((ApartmentLayoutVo) apartmentLayoutVos[position%apartmentLayoutVos.length]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // selIndex is used directly as the pager position, so the first page shown holds item
        // selIndex.
        viewPager.setCurrentItem(selIndex);
        center_title.setText(selIndex%apartmentLayoutVos.length+1+"/"+apartmentLayoutVos.length);
        updateHouseInfo((ApartmentLayoutVo) apartmentLayoutVos[selIndex]);
    }

    /**
     * Title joins type name and sale status with "-". The summary is the house type alone when the
     * area truncated to int is 0 (0.7 gives 0); otherwise the type, two spaces and the
     * whole-number area go through UnitUtils.getSqM.
     */
    private void updateHouseInfo(ApartmentLayoutVo layoutVo) {
        tv_house_title.setText(layoutVo.getHouseTypeName()+"-"+layoutVo.getSaleStatus());
        tv_house_summary.setText((int)layoutVo.getHouseArea()==0?layoutVo.getHouseType()
                :UnitUtils.getSqM(layoutVo.getHouseType()+"  "+(int)layoutVo.getHouseArea()));
    }

    class MViewPagerAdapger extends PagerAdapter{

        private ImageView tempview;
        @Override
        public int getCount() {
            // An almost unbounded count is what lets paging wrap, since each position maps back to
            // position % length.
            return apartmentLayoutVos==null?0:Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view==o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view= (ImageView) object;
            container.removeView(view);
            // Kept so the next instantiateItem can reuse this view instead of inflating a new one.
            tempview=view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView;
            // Inflates when nothing is cached or the cached view is still attached to a parent.
            if(tempview==null || tempview.getParent()!=null){
                imageView= (ImageView) getLayoutInflater().inflate(R.layout.layout_item_imgview,container,false);
            }else{
                imageView=tempview;
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The same listener is shared by every page image.
            imageView.setOnClickListener(onClickListener);
            Glide.with(HoustTypeImgActivity.this).load(((ApartmentLayoutVo) apartmentLayoutVos[position%apartmentLayoutVos.length]).getOriginalUrl()).into(imageView);
            container.addView(imageView);
            return imageView;
        }
    }
    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The header's current visibility decides the new state, which keeps header and footer
            // in step.
            int visible=layoutHeader.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE;
            layoutHeader.setVisibility(visible);
            layoutFoot.setVisibility(visible);
        }
    };
}
