/*
 * Shows a customer's follow-up contact records as a vertical RecyclerView list, with one header
 * row followed by one row per record. The list arrives through the fragment arguments: newInstance
 * stores it, onCreate reads it back, and updateDataList can replace it later. The adapter reads
 * the shared operateCustomerContacts field each time it binds a row, so a replacement appears only
 * after the adapter is notified. Header row 0 shows the record count; record rows format the fill
 * time and the type label, and give the first record a larger dot and darker text. A divider
 * decoration takes its drawable from the theme's listDivider attribute.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.rsp.CustomersBean;
import com.quamevik.sellhousemanager.bean.rsp.OperateCustomerContact;
import com.quamevik.sellhousemanager.util.PxUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 跟进fragment
 */
public class CGenJinFragment extends CustomerDetailBaseFragment {
    /**
     * Shared with the adapter. A null list yields only the header row with a count of 0. The field
     * is set in onCreate and replaced by updateDataList.
     */
    private ArrayList<OperateCustomerContact> operateCustomerContacts;
    /**
     * Used both to parse getFillDate() and to format it again, so any text after the minutes in
     * the stored value is dropped from the displayed title.
     */
    private SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Stores the list under "key_data" so it survives fragment recreation. onCreate reads that
     * same key, so both places must keep the same string.
     */
    public static CGenJinFragment newInstance(ArrayList<OperateCustomerContact> customerContacts) {
        CGenJinFragment cGenJinFragment = new CGenJinFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("key_data", customerContacts);
        cGenJinFragment.setArguments(args);
        return cGenJinFragment;
    }

    /**
     * Swaps in the new list and rebinds every row. Call it only after the inherited recyclerView
     * has its adapter, because getAdapter() would otherwise return null.
     */
    public void updateDataList(ArrayList<OperateCustomerContact> customerContacts) {
        this.operateCustomerContacts = customerContacts;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public String getTitle() {
        return "跟进记录";
    }

    /**
     * No header is used, so the header list and the foot state below are returned as null.
     */
    @Override
    protected boolean needHeader() {
        return false;
    }

    @Override
    protected ArrayList<CustomersBean> getHeadCustomersBeanList() {
        return null;
    }

    @Override
    protected String getFootState() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built through newInstance or given
        // arguments some other way.
        operateCustomerContacts = getArguments().getParcelableArrayList("key_data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.layout_fragment_genjin, container, false);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Each call creates a new adapter, and every adapter reads the fragment's current list
        // field.
        return new MRecycleAdapter();
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL_LIST);
    }

    /**
     * Position 0 is the header. Positions 1..n map to list index position - 1. With 3 records,
     * getItemCount returns 4, and position 2 shows the record at index 1.
     */
    class MRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final int TYPE_CATOGRY = 0;
        final int TYPE_ITEM = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null only for a view type outside the two below, which getItemViewType never
            // returns.
            RecyclerView.ViewHolder holder = null;
            if (viewType == TYPE_CATOGRY) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_cd_catogry_genjin, parent, false);
                holder = new MCatogryHolder(view);
            } else if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_time_cd_genjin, parent, false);
                holder = new MItemHolder(view);
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_CATOGRY;
            else {
                return TYPE_ITEM;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == TYPE_CATOGRY) {
                MCatogryHolder mCatogryHolder = (MCatogryHolder) holder;
                // The count shown in the header falls back to 0 when no list is present.
                setTitleCount(mCatogryHolder.tvTitle, operateCustomerContacts == null ? 0 : operateCustomerContacts.size());
                mCatogryHolder.ivRightIcon.setImageDrawable(null);
            } else if (holder.getItemViewType() == TYPE_ITEM) {
                // Subtracts one so the header row does not use up a record slot.
                OperateCustomerContact operateCustomerContact = operateCustomerContacts.get(position - 1);
                MItemHolder mItemHolder = (MItemHolder) holder;
                // Position 1 is the first record: it gets the large dot, no top margin and black
                // text. Later records get the small dot pushed down 20dp and gray text. Recycled
                // holders are restyled here on every bind.
                if (position == 1) {
                    mItemHolder.im_icon_yuan.setBackgroundResource(R.drawable.bg_shape_cd_first_yuan);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mItemHolder.im_icon_yuan.getLayoutParams();
                    layoutParams.setMargins(0, 0, 0, 0);
                    mItemHolder.title.setTextColor(ContextCompat.getColor(getContext(), R.color.font_black_color));
                    mItemHolder.tv_second_title.setTextColor(ContextCompat.getColor(getContext(), R.color.font_black_color));
                } else {
                    mItemHolder.im_icon_yuan.setBackgroundResource(R.drawable.bg_shape_cd_first_yuan_small);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mItemHolder.im_icon_yuan.getLayoutParams();
                    // 20dp is converted to pixels for the current display before it is used as the
                    // top margin.
                    layoutParams.setMargins(0, PxUtils.dpToPx(20, getActivity()), 0, 0);
                    mItemHolder.title.setTextColor(ContextCompat.getColor(getContext(), R.color.font_gray_color));
                    mItemHolder.tv_second_title.setTextColor(ContextCompat.getColor(getContext(), R.color.font_gray_color));
                    mItemHolder.tv_second_summary.setTextColor(ContextCompat.getColor(getContext(), R.color.font_gray_color));
                }
                try {
                    // getType() is 1-based into the fllowType string array, so type 1 selects
                    // element 0. The type must lie between 1 and the array length. If parsing
                    // fails, the stack trace is printed and the title is not set.
                    Date begin = minuteFormat.parse(operateCustomerContact.getFillDate());
                    mItemHolder.title.setText(minuteFormat.format(begin) + "  " + getResources().getStringArray(R.array.fllowType)[operateCustomerContact.getType() - 1]);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mItemHolder.tv_second_title.setText(operateCustomerContact.getContent());
                // Shows getBrokerId() after the fixed label text.
                mItemHolder.tv_second_summary.setText("跟进人：" + operateCustomerContact.getBrokerId());
            }

        }

        /**
         * Builds the header text as the count at 36dip followed by "   跟进" at 16dip. For example,
         * 5 records give a large "5" followed by the smaller label.
         */
        private void setTitleCount(TextView tvTitle, int i) {
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.font_black_color));
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            SpannableString spannableString = new SpannableString(i + "");
            spannableString.setSpan(new AbsoluteSizeSpan(36, true), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spannableString);
            SpannableString spannableString20 = new SpannableString("   跟进");
            spannableString20.setSpan(new AbsoluteSizeSpan(16, true), 0, spannableString20.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spannableString20);
            tvTitle.setText(stringBuilder);
        }

        @Override
        public int getItemCount() {
            // There is always one row for the header: a null list gives 1 row, and 5 records give
            // 6 rows.
            return operateCustomerContacts == null ? 1 : operateCustomerContacts.size() + 1;
        }
    }

    /**
     * Views are looked up once, when the holder is created, and reused on every bind.
     */
    class MItemHolder extends RecyclerView.ViewHolder {
        TextView title, tv_second_title, tv_second_summary;
        ImageView im_icon_line, im_icon_yuan;

        public MItemHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            tv_second_title = (TextView) itemView.findViewById(R.id.tv_second_title);
            tv_second_summary = (TextView) itemView.findViewById(R.id.tv_second_summary);
            im_icon_yuan = (ImageView) itemView.findViewById(R.id.im_icon_yuan);

        }

    }

    /**
     * The left icon is hidden once, at creation, and the right icon is cleared on each bind.
     */
    class MCatogryHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivRightIcon;


        public MCatogryHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_catogry_title);
            ivRightIcon = (ImageView) itemView.findViewById(R.id.iv_right_icon);
            itemView.findViewById(R.id.iv_left_icon).setVisibility(View.GONE);
        }
    }


    /**
     * Draws list dividers using the drawable from the theme's android:listDivider attribute.
     */
    class DividerItemDecoration extends RecyclerView.ItemDecoration {
        private final int[] ATTRS = new int[]{android.R.attr.listDivider};
        public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
        public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;
        private Drawable mDivider;
        private int mOrientation;

        public DividerItemDecoration(Context context, int orientation) {
            // The TypedArray is read at index 0, matching the single entry in ATTRS, and then
            // recycled.
            final TypedArray a = context.obtainStyledAttributes(ATTRS);
            mDivider = a.getDrawable(0);
            a.recycle();
            setOrientation(orientation);
        }

        public void setOrientation(int orientation) {
            // Only LinearLayoutManager's HORIZONTAL and VERTICAL constants are accepted.
            if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
                throw new IllegalArgumentException("invalid orientation");
            }
            mOrientation = orientation;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent) {
            if (mOrientation == VERTICAL_LIST) {
            }
        }

        /**
         * The divider spans the parent's width inside its padding and starts at the child's bottom
         * plus its bottom margin, with the drawable's intrinsic height. The loop stops after the
         * first child, so at most one divider is drawn.
         */
        public void drawVertical(Canvas c, RecyclerView parent) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView recycleView = new RecyclerView(parent.getContext());

                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
                if (i == 0) break;
            }
        }

        /**
         * Each child gets a full-height strip that starts at its right edge plus its right margin.
         */
        public void drawHorizontal(Canvas c, RecyclerView parent) {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

        /**
         * outRect is left untouched, so no extra space is reserved around the items.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        }
    }

}
