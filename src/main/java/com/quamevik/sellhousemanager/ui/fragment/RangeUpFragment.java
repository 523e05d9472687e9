/*
 * Shows a vertical list of price-ranking entries passed in as a parcelable list, or a tips text
 * when that list is null or empty. The list goes through the fragment arguments into topCases in
 * onCreate. onViewCreated then picks which view is visible and builds the adapter, and tapping a
 * row opens MarketQuotationActivity with that row's id and type. updateDataList swaps in new data
 * later: it hands the list to the existing adapter, or reruns view setup when no adapter has been
 * built yet.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.PriceRankingAdapter;
import com.quamevik.sellhousemanager.base.BaseFragment;
import com.quamevik.sellhousemanager.bean.PriceDetailVo;
import com.quamevik.sellhousemanager.ui.activity.MarketQuotationActivity;
import com.quamevik.sellhousemanager.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class RangeUpFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private PriceRankingAdapter priceRankingAdapter;
    /**
     * Read by the click handler at click time, so a row tap uses whatever list updateDataList last
     * stored.
     */
    private List<PriceDetailVo> topCases;
    private TextView tvTips;

    /**
     * Stores the list under the "topCases" key that onCreate reads back; fragment arguments are
     * kept when the system recreates the fragment, so the list survives that too.
     */
    public static RangeUpFragment newInstance(ArrayList<PriceDetailVo> priceDetailVoList) {
        RangeUpFragment rangeUpFragment = new RangeUpFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("topCases", priceDetailVoList);
        rangeUpFragment.setArguments(bundle);
        return rangeUpFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the fragment having been built by newInstance, since getArguments() returns
        // null otherwise.
        topCases = getArguments().getParcelableArrayList("topCases");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_range, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        tvTips = (TextView) view.findViewById(R.id.tv_tips);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // A null or empty list shows only the tips text and builds no adapter, so
        // priceRankingAdapter stays null on this path.
        if (CollectionUtils.isNullList(topCases)) {
            tvTips.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            priceRankingAdapter = new PriceRankingAdapter(getActivity(), topCases);
            recyclerView.setAdapter(priceRankingAdapter);
            priceRankingAdapter.notifyDataSetChanged();
            priceRankingAdapter.setOnItemClickLitener(new PriceRankingAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(getActivity(), MarketQuotationActivity.class);
                    // position indexes topCases directly, which matches the adapter's rows because
                    // the adapter was built from the same list.
                    intent.putExtra("id", topCases.get(position).getId());
                    intent.putExtra("type", topCases.get(position).getType());
                    startActivity(intent);
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
        }
    }

    public void updateDataList(ArrayList<PriceDetailVo> priceDetailVoList) {
        topCases = priceDetailVoList;
        // With no adapter yet (first setup found an empty list), onViewCreated is rerun with the
        // new list so the empty/list choice is made again; if the view does not exist yet, the
        // stored topCases is used when it is created.
        if (priceRankingAdapter == null) {
            if (getView() != null) {
                onViewCreated(getView(), null);
            }
            return;
        }
        // With an adapter present, the new list is passed to it and topCases already points at the
        // same list for clicks.
        priceRankingAdapter.downPriceDetailVoData(priceDetailVoList);
    }
}
