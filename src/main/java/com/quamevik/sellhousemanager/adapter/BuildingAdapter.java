/*
 * Binds a list of BuildingInfo records to RecyclerView rows through the refresh library's
 * BaseRecyclerAdapter. getAdapterItemViewType turns each record's status into a view type, and
 * onCreateViewHolder uses that type to pick one of two row layouts and holder classes.
 * onBindViewHolder tells the two holders apart with instanceof and fills either one with the
 * building name and three counts. Row taps and long presses go to an OnItemClickLitener, but only
 * if one was set before the row was bound. refrashBuildingInfoData swaps in a new list and redraws
 * every row.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.BuildingInfo;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class BuildingAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    /**
     * Backing list read by the count, view type and bind methods. It is kept by reference and
     * replaced only by refrashBuildingInfoData.
     */
    private List<BuildingInfo> buildingInfos;
    /**
     * Checked during each bind, so rows bound while it is null get no click handlers until they
     * are bound again.
     */
    private OnItemClickLitener mOnItemClickLitener;
    private Context mContext;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public BuildingAdapter(Context context, List<BuildingInfo> buildingInfos) {
        this.mContext = context;
        this.buildingInfos = buildingInfos;
    }

    @Override
    public BuildingInfoViewHoler getViewHolder(View view) {
        return new BuildingInfoViewHoler(view, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view;
        RecyclerView.ViewHolder holder;
        // View type 0 gets the item_house_analysis layout and BuildingInfoViewHoler; any other
        // value from getAdapterItemViewType gets the not-sale layout and BuildingNotSaleViewHoler.
        // The holder class chosen here is what onBindViewHolder tests with instanceof.
        if(viewType != 0){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_house_analysis_not_sale, parent, false);
            holder = new BuildingNotSaleViewHoler(view, true);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_house_analysis, parent, false);
            holder = new BuildingInfoViewHoler(view, true);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, boolean isItem) {

        // Nothing is bound when CollectionUtils.isNullList reports the list as null or empty.
        if (!CollectionUtils.isNullList(buildingInfos)) {

            if (holder instanceof BuildingInfoViewHoler) {
                final BuildingInfoViewHoler buildingInfoViewHoler = (BuildingInfoViewHoler) holder;

                buildingInfoViewHoler.tvBuildName.setText(buildingInfos.get(position).getBuildName());
                // The first count column shows the sum of control, sold and sellable counts: with
                // 3, 10 and 7 it shows 20, next to 10 sold and 7 sellable.
                int total = buildingInfos.get(position).getSellControlNum() + buildingInfos.get(position).getSelledNum()+ buildingInfos.get(position).getCanSellNum();
                buildingInfoViewHoler.tvSellControlNum.setText(total+"");
                buildingInfoViewHoler.tvSoldCount.setText(buildingInfos.get(position).getSelledNum() + "");
                buildingInfoViewHoler.tvSaleCount.setText(buildingInfos.get(position).getCanSellNum() + "");


                if (mOnItemClickLitener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The position is read at click time rather than captured at bind
                            // time, so it follows the row's current place in the layout after
                            // items move.
                            int pos = buildingInfoViewHoler.getLayoutPosition();
                            mOnItemClickLitener.onItemClick(buildingInfoViewHoler.itemView, pos);
                        }
                    });

                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            int pos = buildingInfoViewHoler.getLayoutPosition();
                            mOnItemClickLitener.onItemLongClick(buildingInfoViewHoler.itemView, pos);
                            // Returning false leaves the long press unconsumed, so Android may
                            // also deliver a regular click, and so onItemClick, when the finger
                            // lifts.
                            return false;
                        }
                    });
                }

            } else if (holder instanceof BuildingNotSaleViewHoler) {
                final BuildingNotSaleViewHoler buildingNotSaleViewHoler = (BuildingNotSaleViewHoler) holder;

                // Same fields and the same total as the sale branch; only the inflated layout and
                // the holder class differ.
                buildingNotSaleViewHoler.tvBuildName.setText(buildingInfos.get(position).getBuildName());
                int total = buildingInfos.get(position).getSellControlNum() + buildingInfos.get(position).getSelledNum()+ buildingInfos.get(position).getCanSellNum();
                buildingNotSaleViewHoler.tvSellControlNum.setText(total+"");
                buildingNotSaleViewHoler.tvSoldCount.setText(buildingInfos.get(position).getSelledNum() + "");
                buildingNotSaleViewHoler.tvSaleCount.setText(buildingInfos.get(position).getCanSellNum() + "");

                if (mOnItemClickLitener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            int pos = buildingNotSaleViewHoler.getLayoutPosition();
                            mOnItemClickLitener.onItemClick(buildingNotSaleViewHoler.itemView, pos);
                        }
                    });

                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            int pos = buildingNotSaleViewHoler.getLayoutPosition();
                            mOnItemClickLitener.onItemLongClick(buildingNotSaleViewHoler.itemView, pos);
                            return false;
                        }
                    });
                }
            }
        }
    }


    @Override
    public int getAdapterItemCount() {
        // Precondition: the list must be non-null, since its size is read directly.
        return buildingInfos.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // The status is passed through Integer.valueOf, and the resulting number is the view type:
        // 0 chooses the sale layout and anything else the not-sale one.
        return Integer.valueOf(buildingInfos.get(position).getStatus()) ;
    }

    /**
     * 获取指定位置的楼栋信息
     */
    public Object getItem(int position) {
        return buildingInfos.get(position);
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Only a list that CollectionUtils.isNullList accepts replaces the current one, so a null or
     * empty argument leaves the old rows on screen. The new list is kept by reference and every
     * row is rebound.
     */
    public void  refrashBuildingInfoData(List<BuildingInfo> newBuildingInfo){
       if (!CollectionUtils.isNullList(newBuildingInfo)){
           this.buildingInfos = newBuildingInfo;
           notifyDataSetChanged();
       }
    }


    /**
     * Holder for view type 0; its four TextView fields are looked up only when isItem is true.
     */
    public class BuildingInfoViewHoler extends RecyclerView.ViewHolder {
        TextView tvBuildName;
        TextView tvSellControlNum;
        TextView tvSoldCount;
        TextView tvSaleCount;

        public BuildingInfoViewHoler(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                tvBuildName = (TextView) itemView.findViewById(R.id.tv_buildName);
                tvSellControlNum = (TextView) itemView.findViewById(R.id.tv_sellControlNum);
                tvSoldCount = (TextView) itemView.findViewById(R.id.tv_soldCount);
                tvSaleCount = (TextView) itemView.findViewById(R.id.tv_sale);
            }
        }
    }

    /**
     * Holder for every nonzero view type; it looks up the same four ids in the not-sale layout.
     */
    public class BuildingNotSaleViewHoler extends RecyclerView.ViewHolder {
        TextView tvBuildName;
        TextView tvSellControlNum;
        TextView tvSoldCount;
        TextView tvSaleCount;

        public BuildingNotSaleViewHoler(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                tvBuildName = (TextView) itemView.findViewById(R.id.tv_buildName);
                tvSellControlNum = (TextView) itemView.findViewById(R.id.tv_sellControlNum);
                tvSoldCount = (TextView) itemView.findViewById(R.id.tv_soldCount);
                tvSaleCount = (TextView) itemView.findViewById(R.id.tv_sale);
            }
        }
    }
}
