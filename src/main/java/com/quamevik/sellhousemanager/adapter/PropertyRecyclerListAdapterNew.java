/*
 * Binds a list of property listing items into rows of a pull-to-refresh recycler view. Each row
 * shows the name, address, area range and average price, plus an optional promotion line, a remote
 * image and a wrapping row of colored label chips. The adapter keeps the caller's list by
 * reference, so the count and the items reflect whatever that list holds at bind time.
 * onCreateViewHolder inflates a row and its ViewHolder looks up the child views once.
 * onBindViewHolder then fills them for each position and, if a listener was set beforehand,
 * attaches click and long-click handlers that report the row's layout position.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.PropertyBean;
import com.quamevik.sellhousemanager.manager.ImageManager;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.PxUtils;
import com.quamevik.sellhousemanager.view.WordWrapView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

/**
 * 列表适配器
 */
public class PropertyRecyclerListAdapterNew extends com.andview.refreshview.recyclerview.BaseRecyclerAdapter<PropertyRecyclerListAdapterNew.ViewHolder> {
    /**
     * Held by reference, not copied, so the caller's later edits show up after the next notify.
     * getAdapterItemCount calls size() on it directly, so it must be non-null.
     */
    List<PropertyBean.ItemsBean> list;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Created in the constructor from the same context, and used on each bind to load the item's
     * house image into the row's ImageView.
     */
    protected ImageManager mImageManager;

    /**
     * Takes effect only for rows bound after this call, because handlers are attached inside
     * onBindViewHolder.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    public PropertyRecyclerListAdapterNew(Context context, List<PropertyBean.ItemsBean> list) {
        this.list = list;
        this.mContext = context;
        mImageManager = new ImageManager(context);
    }

    /**
     * Wraps an existing view without inflating anything. The holder's findViewById lookups still
     * run, so any child field whose ID is absent from that view is null.
     */
    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflates with attachToRoot false so the parent's layout params are applied while the
        // recycler view itself adds the row.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_fragment_property_list, parent, false);
        final ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position, boolean isItem) {
        // When CollectionUtils.isNullList(list) is true, nothing is bound and the recycled holder
        // keeps whatever it showed before.
        if (!CollectionUtils.isNullList(list)) {
            final PropertyBean.ItemsBean entity = (PropertyBean.ItemsBean) getItem(position);
            holder.mTitle.setText(entity.getCaseName());
            holder.mAddress.setText(entity.getCaseAddress());
            // Both areas are cast to int, which truncates the fractions: a min of 89.6 and a max
            // of 120.9 show as "89-120m²".
            holder.mRange.setText((int) entity.getMinArea() + "-" + (int) entity.getMaxArea() + "m²");
            holder.mPrice.setText(entity.getAvgPrice() + "元/m²");
            // Both branches set visibility, so a recycled row that showed another item's promotion
            // does not keep it.
            if (!TextUtils.isEmpty(entity.getFavorable())) {
                holder.mPromotion.setVisibility(View.VISIBLE);
                holder.mPromotion.setText(entity.getFavorable());
            } else {
                holder.mPromotion.setVisibility(View.GONE);
            }
            mImageManager.loadUrlImage(entity.getHouseImg(), holder.mImg);
            // Chip views are created on every bind, so a recycled row's old chips must be cleared
            // first or labels would pile up across items.
            holder.mAutoLayout.removeAllViews();
            if (entity.getLabels() != null) {
                holder.mAutoLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < entity.getLabels().size(); i++) {
                    TextView textView = new TextView(mContext);
                    textView.setText(entity.getLabels().get(i));
                    textView.setTextSize(12);
                    textView.setGravity(Gravity.CENTER);
                    textView.setVisibility(View.VISIBLE);
                    // The resource holds color strings that Color.parseColor reads; it is fetched
                    // again for each label.
                    String[] labelColorArray = mContext.getResources().getStringArray(R.array.label_color_list);
                    int strokeWidth = PxUtils.dpToPx(1, mContext); // 1dp 边框宽度
                    // Colors cycle by label index: with a 4-entry array, the fifth label (i = 4)
                    // gets the first color, since 4 % 4 = 0. The same color is used for the border
                    // and the text.
                    int strokeColor = Color.parseColor(labelColorArray[i % labelColorArray.length]);//边框颜色
                    int fillColor = Color.TRANSPARENT;//内部填充颜色
                    // A separate drawable per chip gives it a transparent fill and a 1dp border in
                    // its own cycled color; calling setStroke on one shared instance would recolor
                    // every chip that uses it.
                    GradientDrawable gd = new GradientDrawable();//创建drawable
                    gd.setColor(fillColor);
                    gd.setStroke(strokeWidth, strokeColor);
                    textView.setBackgroundDrawable(gd);
                    textView.setTextColor(strokeColor);
                    holder.mAutoLayout.addView(textView);
                }
            } else {
                holder.mAutoLayout.setVisibility(View.GONE);
            }
            // Handlers are set only when a listener exists at bind time; otherwise any handlers
            // from an earlier bind of this holder stay on the view.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The position is read at click time rather than captured from the bind,
                        // so it matches where the row sits now after insertions or removals.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);//这里注意使用的是layoutposition
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);//这里注意使用的是layoutposition
                        // Returning false leaves the long press unconsumed, so the normal click
                        // can still fire when the press is released.
                        return false;
                    }
                });
            }
        }


    }


    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // The same type is returned for every position, so every data row uses the single item
        // layout.
        return 0;
    }

    /**
     * Declared to return Object, so onBindViewHolder casts the result back to ItemsBean.
     */
    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * Both callbacks receive the row view and its layout position at the moment of the press.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Child views are looked up once when the holder is created, so binding does not search the
     * view tree each time.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTitle;
        TextView mTag;
        TextView mPrice;
        TextView mAddress;
        TextView mRange;
        TextView mPromotion;
        /**
         * Word-wrapping container that receives the label chips built in onBindViewHolder.
         */
        WordWrapView mAutoLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.item_img);
            mPrice = (TextView) itemView.findViewById(R.id.tv_price);
            mTitle = (TextView) itemView.findViewById(R.id.item_title);
            mAddress = (TextView) itemView.findViewById(R.id.item_address);
            mRange = (TextView) itemView.findViewById(R.id.item_range);
            mPromotion = (TextView) itemView.findViewById(R.id.tv_promotion);
            mAutoLayout = (WordWrapView) itemView.findViewById(R.id.ll_tag);
        }
    }
}
