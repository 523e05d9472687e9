/*
 * Shows one home-page adapter entry, an array of recommended estate items, as a grid of tappable
 * cells. The adapter calls isForViewType to claim entries and onCreateViewHolder to inflate a row
 * holding a GridLayout. onBindViewHolder then clears that grid and passes the array to
 * initGridLayout, which sorts it and builds one of five hand-placed arrangements for three to
 * seven cells. getCellView builds each cell, filling its icon, title and optional summary. Its
 * click handler picks the target from the item's type: an estate list page, a web page or an
 * upgrade toast.
 */
package com.quamevik.sellhousemanager.ui.fragment.new_home_page;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.AdapterDelegate;
import com.quamevik.sellhousemanager.ui.activity.RecommendedEstateActity;
import com.quamevik.sellhousemanager.ui.activity.WebLinkActivity;
import com.quamevik.sellhousemanager.util.PxUtils;
import com.quamevik.sellhousemanager.util.StatisticsUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 推荐楼盘
 */
public class RecommendedEstateItemDelegate extends AdapterDelegate<ArrayList> {
    /**
     * The list is a raw ArrayList of mixed entries, so this delegate claims a position only when
     * its element is a RecommendedEstateItem array and leaves every other element type to other
     * delegates.
     */
    @Override
    protected boolean isForViewType(@NonNull ArrayList items, int position) {
        return items.get(position) instanceof RecommendedEstateItem[];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The parent is passed so the row's layout params resolve against the RecyclerView, but
        // attachToRoot is false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommand_building_new_home_page, parent, false);
        return new MViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ArrayList items, RecyclerView.ViewHolder viewHolder, int position) {
        MViewHolder mViewHolder = (MViewHolder) viewHolder;
        // Holders are recycled, so cells left from an earlier bind must be removed first; without
        // this each rebind would add more cells to the same grid.
        mViewHolder.gridLayout.removeAllViews();
        RecommendedEstateItem[] buildingEntities = (RecommendedEstateItem[]) items.get(position);
        initGridLayout(mViewHolder.gridLayout, buildingEntities);
    }

    private void initGridLayout(GridLayout gridLayout, RecommendedEstateItem[] buildingEntities) {
        // Sorting happens in place, so the array stored in the adapter's list is reordered as
        // well. The element type must be Comparable, or Arrays.sort throws ClassCastException.
        // After sorting, index 0 always gets the row-spanning cell in column 0 in every layout.
        Arrays.sort(buildingEntities);
        final Context context = gridLayout.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);

        // Pixel sizes for all layouts: 166dp is the wide cell width, 81dp is the cell height and
        // also the width of narrow cells, and 4dp is the gap, applied as a right or bottom margin.
        int num_width = PxUtils.dpToPx(166, context);
        int num_height = PxUtils.dpToPx(81, context);
        int num_margin = PxUtils.dpToPx(4, context);
        // at most 7 cells are laid out
        int length = Math.min(7, buildingEntities.length);
        // Only lengths 3 to 7 have a layout. With 0, 1 or 2 items nothing is added, so the grid
        // stays empty after removeAllViews. Arrays longer than 7 show only their first 7 sorted
        // items.
        if (length == 3) {
            // Three cells in a 2x2 grid. Item 0 sits in column 0 across both rows, and items 1 and
            // 2 stack in column 1. FILL_VERTICAL stretches item 0 to the combined height of the
            // two rows: 81 + 4 + 81 = 166dp.
            gridLayout.setColumnCount(2);
            gridLayout.setRowCount(2);

            View two_hot = getCellView(inflater, buildingEntities[0], R.mipmap.home_three_hot);
            GridLayout.LayoutParams two_hot_params = new GridLayout.LayoutParams();
            two_hot_params.columnSpec = GridLayout.spec(0, 1);
            two_hot_params.rowSpec = GridLayout.spec(0, 2);
            two_hot_params.width = num_width;
            two_hot_params.rightMargin = num_margin;
            two_hot_params.setGravity(Gravity.FILL_VERTICAL);
            two_hot.setLayoutParams(two_hot_params);
            gridLayout.addView(two_hot);

            View two_high = getCellView(inflater, buildingEntities[1], R.mipmap.home_three_high);
            GridLayout.LayoutParams two_high_params = new GridLayout.LayoutParams();
            two_high_params.columnSpec = GridLayout.spec(1, 1);
            two_high_params.rowSpec = GridLayout.spec(0, 1);
            two_high_params.height = num_height;
            two_high_params.width = num_width;
            two_high_params.bottomMargin = num_margin;
            two_high.setLayoutParams(two_high_params);
            gridLayout.addView(two_high);

            View two_small = getCellView(inflater, buildingEntities[2], R.mipmap.home_three_small);
            GridLayout.LayoutParams two_small_params = new GridLayout.LayoutParams();
            two_small_params.columnSpec = GridLayout.spec(1, 1);
            two_small_params.rowSpec = GridLayout.spec(1, 1);
            two_small_params.height = num_height;
            two_small_params.width = num_width;
            two_small.setLayoutParams(two_small_params);
            gridLayout.addView(two_small);
        } else if (length == 4) {
            // Four cells in three columns. The first three have no column spec, so horizontal
            // auto-placement puts item 0 in column 0 and item 1 in column 1, each spanning both
            // rows and 81dp wide. Item 2 lands at column 2, row 0. Item 3 is pinned to column 2,
            // which is already taken in row 0, so it drops to row 1. FILL_HORIZONTAL makes both
            // right-hand cells as wide as their column.
            gridLayout.setColumnCount(3);
            gridLayout.setRowCount(2);

            View four_hot = getCellView(inflater, buildingEntities[0], R.mipmap.home_four_hot);
            GridLayout.LayoutParams four_hot_params = new GridLayout.LayoutParams();
            four_hot_params.rowSpec = GridLayout.spec(0, 2);
            four_hot_params.width = num_height;
            four_hot_params.rightMargin = num_margin;
            four_hot_params.setGravity(Gravity.FILL_VERTICAL);
            four_hot.setLayoutParams(four_hot_params);
            gridLayout.addView(four_hot);

            View four_start = getCellView(inflater, buildingEntities[1], R.mipmap.home_four_start);
            GridLayout.LayoutParams four_start_params = new GridLayout.LayoutParams();
            four_start_params.rowSpec = GridLayout.spec(0, 2);
            four_start_params.width = num_height;
            four_start_params.rightMargin = num_margin;
            four_start_params.setGravity(Gravity.FILL_VERTICAL);
            four_start.setLayoutParams(four_start_params);
            gridLayout.addView(four_start);

            View three_high = getCellView(inflater, buildingEntities[2], R.mipmap.home_three_high);
            GridLayout.LayoutParams three_high_params = new GridLayout.LayoutParams();
            three_high_params.height = num_height;
            three_high_params.setGravity(Gravity.FILL_HORIZONTAL);
            three_high_params.bottomMargin = num_margin;
            three_high.setLayoutParams(three_high_params);
            gridLayout.addView(three_high);

            View three_small = getCellView(inflater, buildingEntities[3], R.mipmap.home_three_small);
            GridLayout.LayoutParams three_small_params = new GridLayout.LayoutParams();
            three_small_params.columnSpec = GridLayout.spec(2, 1);
            three_small_params.height = num_height;
            three_small_params.setGravity(Gravity.FILL_HORIZONTAL);
            three_small.setLayoutParams(three_small_params);
            gridLayout.addView(three_small);
        } else if (length == 5) {
            // Five cells in three columns. Item 0 spans both rows in column 0, and the rest fill a
            // 2x2 block one row at a time. Adding item 3 before item 2 puts item 2 under item 1 in
            // the wide 166dp column 1, and puts items 3 and 4 in the narrow 81dp column 2.
            gridLayout.setColumnCount(3);
            gridLayout.setRowCount(2);

            View four_hot = getCellView(inflater, buildingEntities[0], R.mipmap.home_four_hot);
            GridLayout.LayoutParams four_hot_params = new GridLayout.LayoutParams();
            four_hot_params.rowSpec = GridLayout.spec(0, 2);
            four_hot_params.width = num_height;
            four_hot_params.rightMargin = num_margin;
            four_hot_params.setGravity(Gravity.FILL_VERTICAL);
            four_hot.setLayoutParams(four_hot_params);
            gridLayout.addView(four_hot);

            View five_three_high = getCellView(inflater, buildingEntities[1], R.mipmap.home_three_high);
            GridLayout.LayoutParams five_three_high_params = new GridLayout.LayoutParams();
            five_three_high_params.width = num_width;
            five_three_high_params.height = num_height;
            five_three_high_params.rightMargin = num_margin;
            five_three_high.setLayoutParams(five_three_high_params);
            gridLayout.addView(five_three_high);

            View five_start = getCellView(inflater, buildingEntities[3], R.mipmap.home_five_start);
            GridLayout.LayoutParams five_start_params = new GridLayout.LayoutParams();
            five_start_params.width = num_height;
            five_start_params.height = num_height;
            five_start_params.bottomMargin = num_margin;
            five_start.setLayoutParams(five_start_params);
            gridLayout.addView(five_start);

            View five_three_small = getCellView(inflater, buildingEntities[2], R.mipmap.home_three_small);
            GridLayout.LayoutParams five_three_small_params = new GridLayout.LayoutParams();
            five_three_small_params.height = num_height;
            five_three_small_params.width = num_width;
            five_three_small.setLayoutParams(five_three_small_params);
            gridLayout.addView(five_three_small);

            View five_diy2 = getCellView(inflater, buildingEntities[4], R.mipmap.home_diy);
            GridLayout.LayoutParams five_diy2_params = new GridLayout.LayoutParams();
            five_diy2_params.height = num_height;
            five_diy2_params.width = num_height;
            five_diy2.setLayoutParams(five_diy2_params);
            gridLayout.addView(five_diy2);
        } else if (length == 6) {
            // Six cells in four columns. Items 0 and 1 each span both rows, in columns 0 and 1.
            // Auto-placement then puts items 2 and 3 in row 0 of columns 2 and 3, and items 4 and
            // 5 in row 1 of the same columns. Every cell is 81dp wide.
            gridLayout.setColumnCount(4);
            gridLayout.setRowCount(2);

            View four_hot = getCellView(inflater, buildingEntities[0], R.mipmap.home_four_hot);
            GridLayout.LayoutParams four_hot_params = new GridLayout.LayoutParams();
            four_hot_params.rowSpec = GridLayout.spec(0, 2);
            four_hot_params.width = num_height;
            four_hot_params.rightMargin = num_margin;
            four_hot_params.setGravity(Gravity.FILL_VERTICAL);
            four_hot.setLayoutParams(four_hot_params);
            gridLayout.addView(four_hot);

            View five_six_high = getCellView(inflater, buildingEntities[1], R.mipmap.home_six_high);
            GridLayout.LayoutParams five_six_high_params = new GridLayout.LayoutParams();
            five_six_high_params.rowSpec = GridLayout.spec(0, 2);
            five_six_high_params.setGravity(Gravity.FILL_VERTICAL);
            five_six_high_params.width = num_height;
            five_six_high_params.rightMargin = num_margin;
            five_six_high.setLayoutParams(five_six_high_params);
            gridLayout.addView(five_six_high);

            View five_six_small = getCellView(inflater, buildingEntities[2], R.mipmap.home_six_small);
            GridLayout.LayoutParams five_six_small_params = new GridLayout.LayoutParams();
            five_six_small_params.width = num_height;
            five_six_small_params.height = num_height;
            five_six_small_params.bottomMargin = num_margin;
            five_six_small_params.rightMargin = num_margin;
            five_six_small.setLayoutParams(five_six_small_params);
            gridLayout.addView(five_six_small);

            View five_diy = getCellView(inflater, buildingEntities[3], R.mipmap.home_diy);
            GridLayout.LayoutParams five_diy_params = new GridLayout.LayoutParams();
            five_diy_params.height = num_height;
            five_diy_params.width = num_height;
            five_diy.setLayoutParams(five_diy_params);
            gridLayout.addView(five_diy);

            View five_start = getCellView(inflater, buildingEntities[4], R.mipmap.home_five_start);
            GridLayout.LayoutParams five_start_params = new GridLayout.LayoutParams();
            five_start_params.height = num_height;
            five_start_params.width = num_height;
            five_start_params.rightMargin = num_margin;
            five_start.setLayoutParams(five_start_params);
            gridLayout.addView(five_start);

            View six_diy = getCellView(inflater, buildingEntities[5], R.mipmap.home_diy);
            GridLayout.LayoutParams six_diy_params = new GridLayout.LayoutParams();
            six_diy_params.height = num_height;
            six_diy_params.width = num_height;
            six_diy.setLayoutParams(six_diy_params);
            gridLayout.addView(six_diy);
        } else if (length == 7) {
            // Seven cells in four columns. Item 0 spans both rows in column 0, and the other six
            // fill a 3x2 block of 81dp squares: items 1 to 3 in row 0 and items 4 to 6 in row 1.
            // GridLayout sizes each row and column from its largest cell including margins. So the
            // margins on items 1 and 2 alone give the 4dp gaps for columns 1 and 2 and for row 0.
            gridLayout.setColumnCount(4);
            gridLayout.setRowCount(2);

            View four_hot = getCellView(inflater, buildingEntities[0], R.mipmap.home_four_hot);
            GridLayout.LayoutParams four_hot_params = new GridLayout.LayoutParams();
            four_hot_params.rowSpec = GridLayout.spec(0, 2);
            four_hot_params.width = num_height;
            four_hot_params.rightMargin = num_margin;
            four_hot_params.setGravity(Gravity.FILL_VERTICAL);
            four_hot.setLayoutParams(four_hot_params);
            gridLayout.addView(four_hot);

            View seven_six_high = getCellView(inflater, buildingEntities[1], R.mipmap.home_seven_high);
            GridLayout.LayoutParams seven_six_high_params = new GridLayout.LayoutParams();
            seven_six_high_params.setGravity(Gravity.FILL_VERTICAL);
            seven_six_high_params.height = num_height;
            seven_six_high_params.width = num_height;
            seven_six_high_params.rightMargin = num_margin;
            seven_six_high_params.bottomMargin = num_margin;
            seven_six_high.setLayoutParams(seven_six_high_params);
            gridLayout.addView(seven_six_high);

            View five_six_small = getCellView(inflater, buildingEntities[2], R.mipmap.home_five_start);
            GridLayout.LayoutParams five_six_small_params = new GridLayout.LayoutParams();
            five_six_small_params.width = num_height;
            five_six_small_params.height = num_height;
            five_six_small_params.bottomMargin = num_margin;
            five_six_small_params.rightMargin = num_margin;
            five_six_small.setLayoutParams(five_six_small_params);
            gridLayout.addView(five_six_small);

            View five_diy = getCellView(inflater, buildingEntities[3], R.mipmap.home_diy);
            GridLayout.LayoutParams five_diy_params = new GridLayout.LayoutParams();
            five_diy_params.height = num_height;
            five_diy_params.width = num_height;
            five_diy.setLayoutParams(five_diy_params);
            gridLayout.addView(five_diy);

            View five_start = getCellView(inflater, buildingEntities[4], R.mipmap.home_six_small);
            GridLayout.LayoutParams five_start_params = new GridLayout.LayoutParams();
            five_start_params.height = num_height;
            five_start_params.width = num_height;
            five_start_params.rightMargin = num_margin;
            five_start.setLayoutParams(five_start_params);
            gridLayout.addView(five_start);

            View six_diy = getCellView(inflater, buildingEntities[5], R.mipmap.home_diy);
            GridLayout.LayoutParams six_diy_params = new GridLayout.LayoutParams();
            six_diy_params.height = num_height;
            six_diy_params.width = num_height;
            six_diy.setLayoutParams(six_diy_params);
            gridLayout.addView(six_diy);

            View seven_diy = getCellView(inflater, buildingEntities[6], R.mipmap.home_diy);
            GridLayout.LayoutParams seven_diy_params = new GridLayout.LayoutParams();
            seven_diy_params.height = num_height;
            seven_diy_params.width = num_height;
            seven_diy.setLayoutParams(seven_diy_params);
            gridLayout.addView(seven_diy);
        }
    }

    /**
     * Builds one cell and returns it without adding it anywhere; the caller sets its span and size
     * and adds it to the grid.
     */
    private View getCellView(LayoutInflater inflater, RecommendedEstateItem buildingEntity, @DrawableRes int drawable_icono) {
        // No parent is given, so the cell layout's root params are not applied. Each branch of
        // initGridLayout replaces them with its own GridLayout.LayoutParams before calling
        // addView.
        View cellView = inflater.inflate(R.layout.item_recommand_building_cell, null, false);
        ImageView iv_icon = cellView.findViewById(R.id.iv_icon);
        TextView tv_title = cellView.findViewById(R.id.tv_title);
        TextView tv_summary = cellView.findViewById(R.id.tv_summary);
        View view_splite = cellView.findViewById(R.id.view_splite);

        // The icon is a local drawable resource chosen per position by initGridLayout, loaded
        // through Glide like a remote image.
        Glide.with(inflater.getContext()).load(drawable_icono).into(iv_icon);
        tv_title.setText(buildingEntity.getRecommendedName());
        // The summary and divider are made visible only when the sub name has text. A null or
        // empty sub name leaves them as inflated and gives the title a background instead.
        if (!TextUtils.isEmpty(buildingEntity.getRecommendedSubName())) {
            tv_summary.setText(buildingEntity.getRecommendedSubName());
            view_splite.setVisibility(View.VISIBLE);
            tv_summary.setVisibility(View.VISIBLE);
        } else {
            tv_title.setBackgroundResource(R.drawable.bg_shape_empty_white_rectangle);
        }
        cellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's type decides where a tap goes. Type 1 opens the estate list page with
                // the item's name and project IDs. Type 2 opens the item's link in the web page
                // activity under the item's name as title. Any other value only shows a short
                // toast saying this version does not support it and asking the user to upgrade.
                switch (buildingEntity.getType()) {
                    case 1:
                        // Three fixed names (newly opened, hot-selling and essential-need estates)
                        // each record a statistics event under the same category before
                        // navigating. Any other type 1 name navigates without recording an event.
                        if ("最新开盘".equals(buildingEntity.getRecommendedName())) {
                            StatisticsUtil.businessEvent(cellView.getContext(), "动态", "推荐楼盘-最新开盘");
                        } else if ("热销楼盘".equals(buildingEntity.getRecommendedName())) {
                            StatisticsUtil.businessEvent(cellView.getContext(), "动态", "推荐楼盘-热销楼盘");
                        } else if ("刚需楼盘".equals(buildingEntity.getRecommendedName())) {
                            StatisticsUtil.businessEvent(cellView.getContext(), "动态", "推荐楼盘-刚需楼盘");
                        }
                        RecommendedEstateActity.jump2Me(cellView.getContext(), buildingEntity.getRecommendedName(), buildingEntity.getRecommendProjectIds());
                        break;
                    case 2:
                        WebLinkActivity.load(cellView.getContext(), buildingEntity.getRecommendedName(), buildingEntity.getRecommendedLink());
                        break;
                    default:
                        Toast.makeText(cellView.getContext(), "此版本暂不支持，请升级到最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return cellView;
    }

    /**
     * Holds the row's GridLayout so each bind can clear and refill it without looking it up again.
     */
    private class MViewHolder extends RecyclerView.ViewHolder {

        GridLayout gridLayout;

        public MViewHolder(View itemView) {
            super(itemView);
            gridLayout = itemView.findViewById(R.id.gridLayout);
            // Horizontal orientation makes auto-placement fill a row left to right before moving
            // down. Every layout in initGridLayout depends on this for the cells it adds without
            // an explicit column or row spec.
            gridLayout.setOrientation(GridLayout.HORIZONTAL);
        }
    }
}
