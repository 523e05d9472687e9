/*
 * Shows a customer's information as one scrolling list in which each Category header row is
 * followed by its question rows, and each question row gives the question's description and its
 * answers joined by commas. The categories come from the arguments written by newInstance and read
 * back in onCreate, or later from updateDataList. The adapter keeps no copy and reads the
 * fragment's catogryInfos field on every call. Its methods walk the categories and add one header
 * slot plus the item count for each, so every position follows from that running sum.
 * MyItemDecoration asks the adapter for each visible row's view type to pick a divider style.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.rsp.AppQuestionInfoViewVo;
import com.quamevik.sellhousemanager.bean.rsp.CustomersBean;
import com.quamevik.sellhousemanager.util.PxUtils;

import java.util.ArrayList;

/**
 * 种类列表
 */
public class CInformationFragment extends CustomerDetailBaseFragment {
    private static final String TAG = CInformationFragment.class.getSimpleName();
    private ArrayList<Category> catogryInfos;//list数据
private int customerId=0;
    private int customerDemandId=0;


    /**
     * Stores the values under the keys that onCreate reads back; the list goes in as a parcelable
     * list, so Category and its items must be Parcelable.
     */
    public static CInformationFragment newInstance(ArrayList<Category> catogryInfos, int customerId, int customerDemandId) {
        CInformationFragment cInformationFragment = new CInformationFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("key_data", catogryInfos);
        args.putInt("customerId",customerId);
        args.putInt("customerDemandId",customerDemandId);
        cInformationFragment.setArguments(args);
        return cInformationFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance; getArguments() returns null if the fragment
        // was built without them.
        catogryInfos = getArguments().getParcelableArrayList("key_data");
        customerId=getArguments().getInt("customerId");
        customerDemandId=getArguments().getInt("customerDemandId");
    }

    /**
     * The adapter reads this field directly, so replacing it and notifying is enough to redraw.
     * The list must already have an adapter, since the refresh goes through
     * recyclerView.getAdapter().
     */
    public void updateDataList(ArrayList<Category> catogryInfos) {
        this.catogryInfos = catogryInfos;
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public String getTitle() {
        return "资料信息";
    }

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
    protected RecyclerView.Adapter getAdapter() {
        // Each call builds a new adapter, but it holds no data of its own; every instance reads
        // the fragment's current list.
        Log.d(TAG, "getAdapter() called with: ");
        return new MRecylcAdapter();
    }

    /**
     * Puts a comma before every answer, then drops the first character, so ["a", "b"] becomes
     * ",a,b" and then "a,b". A null or empty list returns early with an empty string, which also
     * keeps deleteCharAt(0) off an empty builder.
     */
    private String getAnswerString(ArrayList<String> answer) {
        if (answer == null || answer.size() == 0) return "";
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < answer.size(); i++) {
            stringBuilder.append(",").append(answer.get(i));
        }
        stringBuilder.deleteCharAt(0);
        return stringBuilder.toString();
    }

    @Override
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new MyItemDecoration();
    }

    private class MyItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * The divider is 1dp thick and item dividers start 16dp in. These fields call getContext()
         * when the decoration is built, so it must be created while the fragment is attached.
         */
        Drawable mDivider = ContextCompat.getDrawable(getContext(), R.drawable.shape_splite_e5);
        private final int heigth = PxUtils.dpToPx(1, getContext());
        private final int spliteLeftMargin = PxUtils.dpToPx(16, getContext());

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Reserves one divider height under every row, so the lines drawn below rows sit in
            // this gap instead of over the next row.
            outRect.set(0, 0, 0, heigth);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Dividers span the list between its left and right padding.
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line under a row starts at its bottom edge plus bottom margin and is heigth
                // tall, which matches the gap from getItemOffsets.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + heigth;
                int position = parent.getChildLayoutPosition(child);
                if (parent.getAdapter().getItemViewType(position) == MRecylcAdapter.TYPE_CATOGRY) {
                    // Category rows get a full-width line above and below
                    mDivider.setBounds(left, child.getTop() - params.topMargin - heigth, right, child.getTop() - params.topMargin);
                    mDivider.draw(c);

                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(c);
                } else {
                    // Item rows get only the line below, shifted right by spliteLeftMargin.
                    mDivider.setBounds(left + spliteLeftMargin, top, right, bottom);
                    mDivider.draw(c);
                }
            }
        }
    }


    class MRecylcAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        /**
         * Public so that MyItemDecoration can compare row types against it.
         */
        public static final int TYPE_CATOGRY = 0;
        final int TYPE_ITEM = 1;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // Header rows use the category layout and item rows use the two-text layout.
            if (viewType == TYPE_CATOGRY) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_cd_catogry, parent, false);
                holder = new MCatogryHolder(itemView);
            } else if (viewType == TYPE_ITEM) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_cd_item_two_tv_order, parent, false);
                holder = new MItemHolder(itemView);
            }
            return holder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The holder's type decides both the cast and what getItemobject must return here, so
            // that method and getItemViewType have to agree on the same position layout.
            int viewType = holder.getItemViewType();
            Log.i(TAG, "onBindViewHolder: viewType=" + viewType);
            if (viewType == TYPE_CATOGRY) {
                MCatogryHolder mCatogryHolder = (MCatogryHolder) holder;
                Category itemobject = (Category) getItemobject(position);
                mCatogryHolder.tvTitle.setText(itemobject.title);
            } else if (viewType == TYPE_ITEM) {
                MItemHolder mItemHolder = (MItemHolder) holder;
                AppQuestionInfoViewVo itemobject = (AppQuestionInfoViewVo) getItemobject(position);
                mItemHolder.tvTitle.setText(itemobject.getQuestionDesc());
                mItemHolder.tvSummary.setText(getAnswerString(itemobject.getAnswers()));
            }
        }

        // Maps a flat list position to either a Category header or one of its items
        private Object getItemobject(int position) {
            Log.d(TAG, "getItemobject() called with: position = [" + position + "]");
            // Example with categories A (2 items) and B (1 item), giving the flat list A, a1, a2,
            // B, b1. For position 2, A is skipped because 2 != 0, sum becomes 3, and index = 2 -
            // (3 - 2) = 1, which gives a2. Position 3 matches B while sum is 3. Positions past the
            // end return null.
            int sum = 0;

            for (int i = 0; i < catogryInfos.size(); i++) {
                Category category = catogryInfos.get(i);
                if (position == sum) return category;
                sum += 1;
                sum += category.getCatogryItemCount();
                if (position < sum) {
                    int index = category.getCatogryItemCount() - (sum - position);
                    Log.d(TAG, "getItemobject() called with: index = [" + index + "]");
                    return category.itemInfos.get(index);
                }
            }
            return null;
        }


        @Override
        public int getItemViewType(int position) {
            // Position 0 is always the first header.
            if (position == 0) return TYPE_CATOGRY;
            int sum = 0;

            for (Category category : catogryInfos) {
                // After this step, sum is the position of the next header. With A (2 items) and B
                // (1), sum is 3 after A, so 3 is a header and 1..2 are items. Position 4 passes A,
                // and under the new sum 5 it is an item. An empty category adds only 1, so the
                // next header follows it directly.
                sum += (1 + category.getCatogryItemCount());
                if (position > sum) {
                    continue;
                } else {
                    if (position == sum) return TYPE_CATOGRY;
                    else return TYPE_ITEM;
                }
            }

            // Reached only for positions past the last header slot; it falls back to the base
            // adapter's type.
            return super.getItemViewType(position);
        }


        @Override
        public int getItemCount() {
            // One row for each category plus one for each of its items; a null list yields zero
            // rows.
            int count = 0;
            if (catogryInfos != null) {
                count += catogryInfos.size();
                for (Category catogryInfo : catogryInfos) {
                    count += catogryInfo.getCatogryItemCount();
                }
            }
            return count;
        }
    }


    public static class Category implements android.os.Parcelable {
        String title;
        ArrayList<AppQuestionInfoViewVo> itemInfos;


        public Category(String title, ArrayList<AppQuestionInfoViewVo> itemInfos) {
            this.title = title;
            this.itemInfos = itemInfos;
        }

        int getCatogryItemCount() {
            // A null item list counts as zero, so a category without items still takes exactly one
            // header row.
            return itemInfos == null ? 0 : itemInfos.size();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (title, then items) must match the read order in the Parcel
            // constructor below.
            dest.writeString(this.title);
            dest.writeTypedList(this.itemInfos);
        }

        protected Category(Parcel in) {
            this.title = in.readString();
            // Items are rebuilt through AppQuestionInfoViewVo.CREATOR, in the same order they were
            // written.
            this.itemInfos = in.createTypedArrayList(AppQuestionInfoViewVo.CREATOR);
        }

        public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
            @Override
            public Category createFromParcel(Parcel source) {
                return new Category(source);
            }

            @Override
            public Category[] newArray(int size) {
                return new Category[size];
            }
        };
    }

    class MItemHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvSummary;

        /**
         * tv_left receives the question description and tv_right the joined answers, as set in
         * onBindViewHolder.
         */
        public MItemHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_left);
            tvSummary = (TextView) itemView.findViewById(R.id.tv_right);
        }

    }

    class MCatogryHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        public MCatogryHolder(View itemView) {
            super(itemView);
            // Header rows are restyled in code: a background color is set, the left icon is hidden
            // and the title color is changed. This uses the fragment's getContext(), so holders
            // must be created while the fragment is attached.
            itemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.comm_background));
            itemView.findViewById(R.id.iv_left_icon).setVisibility(View.GONE);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_catogry_title);
            tvTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.font_black_color));

        }
    }
}
