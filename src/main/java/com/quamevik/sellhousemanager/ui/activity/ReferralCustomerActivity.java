/*
 * Runs a four-step referral wizard (type, customer, adviser, confirmation) whose steps are
 * fragments stacked in R.id.content. A header of icons, connector lines and labels shows progress.
 * ininView reads the optional caseId and caseName extras and adds ChoiceCustomerTypeFragment as
 * the first back-stack entry. btnNext and back move selPosition forward or backward and repaint
 * the header through changeHeaderStatus. The toolbar back button and the system back key share one
 * rule based on back-stack depth. MAdapter, MViewHolder and MItemDecoration render the same four
 * titles as a list, with step circles and connecting lines drawn according to selPosition.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.ui.fragment.ChoiceCustomerTypeFragment;
import com.quamevik.sellhousemanager.util.PxUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/*
* 转介活动
* */
public class ReferralCustomerActivity extends BaseActivity {
    /**
     * Step titles; their count, 4, sets the wrap point in btnNext and the item count of MAdapter.
     */
    private String[] tiles = new String[]{"选择类型","选择客户","选择顾问","等待确认"};
    private TextView tvType;
    private TextView tvCustomer;
    private TextView tvAdviser;
    private TextView tvConfirm;
    private ImageView ivOne;
    private ImageView ivTwo;
    private ImageView ivThree;
    private ImageView ivFour;
    private ImageView ivLineOne;
    private ImageView ivLineTwo;
    private ImageView ivLineThree;
    /**
     * Stays 0, and caseName stays null, when the intent has no extras.
     */
    private int caseId=0;
    private String caseName;
    private ChoiceCustomerTypeFragment choiceCustomerTypeFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_properties_referral);
        ininView();
    }

    private void ininView(){
        findViewById(R.id.left_title).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // With four entries the last step is showing, so going back ends the flow with
                // RESULT_OK. With two or three entries it pops one step and moves the header back.
                // With one entry, only the first fragment is showing, and the screen simply
                // closes.
                if (getSupportFragmentManager().getBackStackEntryCount()==4){
                    setResult(RESULT_OK);
                    finish();
                }else if (getSupportFragmentManager().getBackStackEntryCount()>1){
                    getSupportFragmentManager().popBackStack();
                    back();
                }else {
                    finish();
                }
            }
        });
        ivOne=(ImageView) findViewById(R.id.iv_one);
        ivTwo=(ImageView) findViewById(R.id.iv_two);
        ivThree=(ImageView) findViewById(R.id.iv_three);
        ivFour=(ImageView) findViewById(R.id.iv_four);
        ivLineOne=(ImageView) findViewById(R.id.iv_line_one);
        ivLineTwo=(ImageView) findViewById(R.id.iv_line_two);
        ivLineThree=(ImageView) findViewById(R.id.iv_line_three);
        tvType=(TextView) findViewById(R.id.tv_type);
        tvCustomer=(TextView) findViewById(R.id.tv_customer);
        tvAdviser=(TextView) findViewById(R.id.tv_adviser);
        tvConfirm=(TextView) findViewById(R.id.tv_confirm);
        setTitle("转介客户");
        if (getIntent().getExtras()!=null){
            caseId=getIntent().getExtras().getInt("caseId");
            caseName=getIntent().getExtras().getString("caseName");
        }
        // The first fragment is added only while the back stack is empty, so a stack restored
        // after recreation does not get a second copy. commitAllowingStateLoss lets the commit go
        // ahead even after state has been saved.
        if (choiceCustomerTypeFragment==null && getSupportFragmentManager().getBackStackEntryCount()==0){
            choiceCustomerTypeFragment=ChoiceCustomerTypeFragment.newInstance(caseId,caseName);
            getSupportFragmentManager().beginTransaction().add(R.id.content, choiceCustomerTypeFragment).addToBackStack("choiceCustomerTypeFragment").commitAllowingStateLoss();
        }
    }

    /**
     * Index of the current step, 0 to 3, shared by the header, MAdapter and MItemDecoration.
     */
    int selPosition = 0;
    public void back(){
        // No lower bound here: below 0 no switch case matches, and the header keeps its last look.
        selPosition--;
        changeHeaderStatus();
    }
    public  void btnNext(){
        // Wraps modulo 4, so step 3 returns to 0: (3+1)%4 = 0.
        selPosition=(selPosition+1)%tiles.length;
        changeHeaderStatus();
    }
    private void changeHeaderStatus(){
        // Each case paints steps before selPosition with guide_ing, the current step with guide_on
        // and later steps with guide_off. Connectors before the current step are on, the one
        // leading out of it is in progress, and labels up to and including it turn blue. Case 3
        // has every connector on.
        switch (selPosition){
            case 0:
                ivOne.setBackgroundResource(R.mipmap.guide_on);
                ivTwo.setBackgroundResource(R.mipmap.guide_off);
                ivThree.setBackgroundResource(R.mipmap.guide_off);
                ivFour.setBackgroundResource(R.mipmap.guide_off);
                ivLineOne.setBackgroundResource(R.mipmap.guide_line_ing);
                ivLineTwo.setBackgroundResource(R.mipmap.guide_line_off);
                ivLineThree.setBackgroundResource(R.mipmap.guide_line_off);
                tvType.setTextColor(getResources().getColor(R.color.font_blue_color));
                tvCustomer.setTextColor(getResources().getColor(R.color.font_gray_color));
                tvAdviser.setTextColor(getResources().getColor(R.color.font_gray_color));
                tvConfirm.setTextColor(getResources().getColor(R.color.font_gray_color));
                break;
            case 1:
                ivOne.setBackgroundResource(R.mipmap.guide_ing);
                ivTwo.setBackgroundResource(R.mipmap.guide_on);
                ivThree.setBackgroundResource(R.mipmap.guide_off);
                ivFour.setBackgroundResource(R.mipmap.guide_off);
                ivLineOne.setBackgroundResource(R.mipmap.guide_line_on);
                ivLineTwo.setBackgroundResource(R.mipmap.guide_line_ing);
                ivLineThree.setBackgroundResource(R.mipmap.guide_line_off);
                tvType.setTextColor(getResources().getColor(R.color.font_blue_color));
                tvCustomer.setTextColor(getResources().getColor(R.color.font_blue_color));
                tvAdviser.setTextColor(getResources().getColor(R.color.font_gray_color));
                tvConfirm.setTextColor(getResources().getColor(R.color.font_gray_color));
                break;
            case 2:
                ivOne.setBackgroundResource(R.mipmap.guide_ing);
                ivTwo.setBackgroundResource(R.mipmap.guide_ing);
                ivThree.setBackgroundResource(R.mipmap.guide_on);
                ivFour.setBackgroundResource(R.mipmap.guide_off);
                ivLineOne.setBackgroundResource(R.mipmap.guide_line_on);
                ivLineTwo.setBackgroundResource(R.mipmap.guide_line_on);
                ivLineThree.setBackgroundResource(R.mipmap.guide_line_ing);
                tvType.setTextColor(getResources().getColor(R.color.font_blue_color));
                tvCustomer.setTextColor(getResources().getColor(R.color.font_blue_color));
                tvAdviser.setTextColor(getResources().getColor(R.color.font_blue_color));
                tvConfirm.setTextColor(getResources().getColor(R.color.font_gray_color));
                break;
            case 3:
                ivOne.setBackgroundResource(R.mipmap.guide_ing);
                ivTwo.setBackgroundResource(R.mipmap.guide_ing);
                ivThree.setBackgroundResource(R.mipmap.guide_ing);
                ivFour.setBackgroundResource(R.mipmap.guide_on);
                ivLineOne.setBackgroundResource(R.mipmap.guide_line_on);
                ivLineTwo.setBackgroundResource(R.mipmap.guide_line_on);
                ivLineThree.setBackgroundResource(R.mipmap.guide_line_on);
                tvType.setTextColor(getResources().getColor(R.color.font_blue_color));
                tvCustomer.setTextColor(getResources().getColor(R.color.font_blue_color));
                tvAdviser.setTextColor(getResources().getColor(R.color.font_blue_color));
                tvConfirm.setTextColor(getResources().getColor(R.color.font_blue_color));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same depth rule as the toolbar back button, so the two must be changed together.
        if (getSupportFragmentManager().getBackStackEntryCount()==4){
            setResult(RESULT_OK);
            finish();
        }else if (getSupportFragmentManager().getBackStackEntryCount()>1){
            getSupportFragmentManager().popBackStack();
            back();
        }else {
            finish();
        }
    }

    /**
     * Lists the four titles; the item whose position equals selPosition is blue and the rest are
     * gray.
     */
    class MAdapter extends RecyclerView.Adapter<MViewHolder>{

        @Override
        public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MViewHolder viewHoler = new MViewHolder(getLayoutInflater().inflate(R.layout.item_header, parent, false));
            return viewHoler;
        }

        @Override
        public void onBindViewHolder(MViewHolder holder, int ivPosition) {
            holder.textView.setText(tiles[ivPosition]);
            // Casts itemView to TextView, so the root of item_header must be a TextView.
            if (ivPosition==selPosition) {
                ((TextView) holder.itemView).setTextColor(getResources().getColor(R.color.font_blue_color));

            } else {
                ((TextView) holder.itemView).setTextColor(getResources().getColor(R.color.font_gray_color));
            }
        }

        @Override
        public int getItemCount() {
            return tiles.length;
        }
    }

    class MViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public MViewHolder(View itemView) {
            super(itemView);
            textView=(TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    class MItemDecoration extends RecyclerView.ItemDecoration{

        /**
         * Sizes are converted from dp to pixels once per decoration: a 10 dp radius for the
         * current circle, 8 dp for the others, their top offsets, and a 5 dp gap before each
         * connector.
         */
        private int cicleRadious= PxUtils.dpToPx(10,getBaseContext());
        private int selmarginTop= PxUtils.dpToPx(10,getBaseContext());
        private int marginTop= PxUtils.dpToPx(12,getBaseContext());
        private int marginLine= PxUtils.dpToPx(5,getBaseContext());
        private int radious= PxUtils.dpToPx(8,getBaseContext());

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Child index i is compared to selPosition directly, so the highlight matches adapter
            // positions only while the first visible child is item 0.
            int childCount=parent.getChildCount();
            Drawable drawable= ContextCompat.getDrawable(getBaseContext(),R.mipmap.guide_on);
            Drawable drawableSel= ContextCompat.getDrawable(getBaseContext(),R.mipmap.guide_off);
            Drawable drawableLine=ContextCompat.getDrawable(getBaseContext(),R.drawable.shape_line);
            for (int i=0;i<childCount;i++){
                View childAt=parent.getChildAt(i);
                int left=childAt.getLeft();
                int right=childAt.getRight();
                if (i==selPosition){
                    // The circle is centered on the child, and the current child gets the
                    // guide_off image. E.g. left 0, width 100 and radius 30 px give 20 to 80
                    // across and, with a 30 px top offset, 30 to 90 down.
                    drawableSel.setBounds(childAt.getWidth()/2+left-cicleRadious, selmarginTop,right-childAt.getWidth()/2+cicleRadious, selmarginTop+cicleRadious*2);
                    drawableSel.draw(c);
                    Log.d("drawableSel",drawableSel.getBounds().toString());
                }else {
                    drawable.setBounds(childAt.getWidth()/2+left-radious, marginTop,right-childAt.getWidth()/2+radious, marginTop+radious*2);
                    drawable.draw(c);
                    Log.d("drawable",drawable.getBounds().toString());
                }

                if (i>0){
                    View preView = parent.getChildAt(i-1);
                    // The connector runs from the previous child's center plus the large radius
                    // and marginLine to this child's center minus the radius and 10 px. It sits
                    // around the large circle's middle row: its top rises half the intrinsic
                    // height above that row, and its bottom extends a full intrinsic height below
                    // it.
                    drawableLine.setBounds(preView.getRight()-preView.getWidth()/2+cicleRadious+marginLine,selmarginTop+cicleRadious-drawableLine.getIntrinsicHeight()/2,childAt.getLeft()+childAt.getWidth()/2-cicleRadious-10,selmarginTop+cicleRadious+drawableLine.getIntrinsicHeight());
                    drawableLine.draw(c);
                }
            }
        }
    }
}
