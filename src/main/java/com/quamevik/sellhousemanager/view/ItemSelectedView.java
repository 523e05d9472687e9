/*
 * A reusable row that inflates layout_item_selected into itself and exposes a title, a summary
 * with hint and hint color, and an icon through setters. The three-argument constructor reads the
 * custom XML attributes and routes each one to the matching setter. It then either right-aligns
 * the summary or fixes the title width. The shorter constructors chain into it with null
 * attributes and style 0.
 */
package com.quamevik.sellhousemanager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.util.PxUtils;

/**
 * ListView Item项通用布局
 */
public class ItemSelectedView extends RelativeLayout {

    // 组件
    private TextView tvTitle;
    private TextView tvSummary;
    private ImageView ivIcon;

    public ItemSelectedView(Context context) {
        this(context, null);
    }

    public ItemSelectedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Child views must be looked up before the attribute loop, because the setters it calls write
     * straight into them.
     */
    public ItemSelectedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layout_item_selected, this);

        // 获取组件
        tvTitle = (TextView)findViewById(R.id.title);   // 标题
        tvSummary = (TextView)findViewById(R.id.summary);   // 内容
        ivIcon = (ImageView)findViewById(R.id.icon);        // 图标

        // 引入自定义属性
        int width = -1;
        // Width stays -1 unless a dimension attribute is given. With the flag false by default,
        // the title-width branch runs when no flag is set.
        boolean isSummaryEndGravity = false;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemSelectedView);
        // Only attributes actually present are visited. getIndex gives each one's position in the
        // styleable array, and that position selects the branch below.
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 5:
                    isSummaryEndGravity = typedArray.getBoolean(attr, false);
                    break;
                case 4:
                    // Read in pixels; -1 is both the fallback and the "not given" marker checked
                    // after the loop.
                    width = typedArray.getDimensionPixelSize(attr, -1);
                    Log.i(this.getClass().getSimpleName(),"ItemSelectedView: dimensionPixelSize="+width);
                    break;
                case 3:
                    String titleText = typedArray.getString(attr);
                    this.setTitle(titleText);
                    break;
                case 0:
                    String hintText = typedArray.getString(attr);
                    this.setHint(hintText);
                    break;
                case 2:
                    String summaryText = typedArray.getString(attr);
                    this.setSummary(summaryText);
                    break;
                case 1:
                    Drawable iconDrawable = typedArray.getDrawable(attr);
                    this.setIconDrawable(iconDrawable);
                    break;
            }
        }
        // Recycling returns the TypedArray for reuse, so it must not be read after this.
        typedArray.recycle();
        // The two outcomes are exclusive. With end gravity the title keeps its layout width;
        // otherwise the summary keeps its default gravity and the title gets a fixed width.
        if(isSummaryEndGravity) {
            tvSummary.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        }else {
            //设置tvTitle默认宽度
            if(width==-1){
                // With no width attribute, the title falls back to 110 sp converted to pixels for
                // the current screen.
                width = PxUtils.spToPx(110,getContext());
            }
            tvTitle.setWidth(width);
        }
    }

    /** 设置标题的内容 **/
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /** 设置内容提示 **/
    public void setHint(String hint) {
        tvSummary.setHint(hint);
    }

    /** 设置内容提示的颜色 **/
    public void setHintColor(int colorValue) {
        tvSummary.setHintTextColor(colorValue);
    }

    /** 设置内容 **/
    public void setSummary(String summary) {
        tvSummary.setText(summary);
    }

    /** 设置内容的颜色 **/
    public void setSummaryColor(int colorValue) {
        tvSummary.setTextColor(colorValue);
    }

    /** 设置左边图标 **/
    public void setIconDrawable(Drawable drawable) {
        ivIcon.setImageDrawable(drawable);
    }
    /** 通过图片资源id设置图标 **/
    public void setIconRrc(int iconRrc) {
        // Resolves the resource through the view's own context, then reuses setIconDrawable.
        setIconDrawable(ContextCompat.getDrawable(getContext(), iconRrc));
    }

}
