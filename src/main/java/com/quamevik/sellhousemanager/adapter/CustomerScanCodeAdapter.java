/*
 * Shows scan-code records as rows in a pull-to-refresh RecyclerView, one row per item of the list
 * passed to the constructor. The adapter keeps that same list object and changes it in place:
 * pullCustomerData appends to it, downCustomerData replaces its contents, and both redraw the
 * whole list. onBindViewHolder fills the name, an optional scan time, the case name and the role
 * label, plus two counts styled by dealFontColor. Click and long-click events go to an
 * OnItemClickLitener set through setOnItemClickLitener, and it has to be set before rows are
 * bound.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.ScanCodeBean;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.DensityUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class CustomerScanCodeAdapter extends BaseRecyclerAdapter<CustomerScanCodeAdapter.CustomerScanCodeViewHoler> {
    /**
     * Shared with the caller by reference, so the add and clear calls below also change the
     * caller's list; it must be non-null for getAdapterItemCount.
     */
    private List<ScanCodeBean.ScanCodeInfo.ItemsBean> scanCodeInfoList;
    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;


    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    public CustomerScanCodeAdapter(Context context, List<ScanCodeBean.ScanCodeInfo.ItemsBean> data) {
        this.mContext = context;
        this.scanCodeInfoList = data;
    }

    @Override
    public CustomerScanCodeViewHoler getViewHolder(View view) {
        // Builds a holder with isItem false, so none of the row's child views are looked up and
        // all its view fields stay null.
        return new CustomerScanCodeViewHoler(view, false);
    }

    @Override
    public CustomerScanCodeViewHoler onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_scancode, parent, false);
        CustomerScanCodeViewHoler vh = new CustomerScanCodeViewHoler(v, true);
        return vh;
    }

    @Override
    public void onBindViewHolder(final CustomerScanCodeViewHoler holder, final int position, boolean isItem) {
        if (!CollectionUtils.isNullList(scanCodeInfoList)) {

            // Hides the divider on the final row only, e.g. with 5 items only position 4 has no
            // line.
            if (scanCodeInfoList.size() - 1 == position) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            holder.tvName.setText(scanCodeInfoList.get(position).getUserName());
            // A null or empty scan time hides the whole time view rather than showing the label
            // alone.
            if (!TextUtils.isEmpty(scanCodeInfoList.get(position).getScanTime())) {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText("扫码时间：" + scanCodeInfoList.get(position).getScanTime());
            } else {
                holder.tvTime.setVisibility(View.GONE);
            }
            holder.tvDesc.setText(scanCodeInfoList.get(position).getCaseName());

            // For a scan count of 12 this passes "12/人次", which dealFontColor type 1 splits into a
            // large blue "12" and a smaller dark three-character suffix.
            holder.tvNumber.setText(dealFontColor(scanCodeInfoList.get(position).getScanCount() + "/人次", 1));


            // statuses 2 and 3 are highlighted in red, all others gray
            if (scanCodeInfoList.get(position).getStatus() == 2 || scanCodeInfoList.get(position).getStatus() == 3) {
                holder.tvPosition.setTextColor(mContext.getResources().getColor(R.color.color_FF6058));
                holder.tvPosition.setBackgroundResource(R.drawable.selector_text_red_bg);
            } else {
                holder.tvPosition.setTextColor(mContext.getResources().getColor(R.color.tip_font_gray_color));
                // Restores the background captured when the holder was made, so a recycled row
                // that was red before goes back to its default look.
                holder.tvPosition.setBackgroundDrawable(holder.positionBg);
            }

            holder.tvNotPerfect.setText(dealFontColor(scanCodeInfoList.get(position).getUnperfectCount() + "/待完善", 2));

            holder.tvPosition.setText(scanCodeInfoList.get(position).getRoleName());

            // Listeners are attached only if one is set at bind time; rows bound earlier get them
            // only once they are bound again.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Reads the position when clicked instead of using the bound position, so
                        // the index stays right after rows move without a rebind.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });
            }
        }
    }


    @Override
    public int getAdapterItemCount() {
        return scanCodeInfoList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public Object getItem(int position) {
        return scanCodeInfoList.get(position);
    }

    /**
     * 上拉加载更多刷新数据
     */
    public void pullCustomerData(List<ScanCodeBean.ScanCodeInfo.ItemsBean> scanCode) {
        // Null or empty pages are ignored, so loading more with nothing left changes nothing.
        if (!CollectionUtils.isNullList(scanCode)) {
            scanCodeInfoList.addAll(scanCode);
            notifyDataSetChanged();
        }

    }

    /**
     * 下拉刷新 刷新数据
     */
    public void downCustomerData(List<ScanCodeBean.ScanCodeInfo.ItemsBean> scanCode) {
        // An empty result also leaves the old rows in place, since the list is cleared only when
        // new data exists.
        if (!CollectionUtils.isNullList(scanCode)) {
            scanCodeInfoList.clear();
            scanCodeInfoList.addAll(scanCode);
            notifyDataSetChanged();
        }

    }

    public class CustomerScanCodeViewHoler extends RecyclerView.ViewHolder {
        TextView tvName, tvTime, tvDesc, tvNumber, tvPosition;
        TextView tvNotPerfect;
        Drawable positionBg;
        View line;

        /**
         * Only rows inflated from the item layout look up their child views; positionBg must be
         * read after tvPosition is found.
         */
        public CustomerScanCodeViewHoler(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
                line = itemView.findViewById(R.id.line);
                tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
                tvPosition = (TextView) itemView.findViewById(R.id.tv_position);
                positionBg = tvPosition.getBackground();
                tvNotPerfect = (TextView) itemView.findViewById(R.id.tv_not_perfect);
            }

        }
    }

    /**
     * Splits the text into a 16dp coloured number and a 12dp dark suffix; type 1 treats the last
     * three characters as the suffix and type 2 the last four, and any other type returns the text
     * unstyled.
     */
    public CharSequence dealFontColor(String result, int type) {

        SpannableString spannableString = new SpannableString(result);

        // The split index comes from the trimmed length, so for "12/人次" (length 5) the number
        // spans 0 to 2 and the suffix spans 2 to 5.
        if (type == 1) {
            //1.设置字体大小
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(mContext, 16)), 0,
                    result.trim().length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(mContext, 12)),
                    result.trim().length() - 3, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //2.设置字体颜色
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.font_blue_color)), 0, result.trim().length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_2A2A2A)), result.trim().length() - 3, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else if (type == 2) {
            //1.设置字体大小
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(mContext, 16)), 0,
                    result.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dip2px(mContext, 12)),
                    result.length() - 4, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //2.设置字体颜色
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FF6058)), 0, result.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_2A2A2A)), result.length() - 4, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        // Spans are exclusive at both ends, so text typed at their edges would not take their size
        // or colour.
        return spannableString;
    }


    /**
     * Both callbacks receive the row's root view and its layout position at the moment of the
     * event.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
