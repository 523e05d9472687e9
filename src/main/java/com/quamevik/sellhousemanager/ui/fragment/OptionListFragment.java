/*
 * Shows one question's options in a vertical list and records which ones the user picks. onCreate
 * reads the option entity and its item index from the arguments that newInstance built.
 * onViewCreated sets up the header and the host activity's title bar for single-select or
 * multi-select mode, then attaches the adapter. Each tap goes through the adapter's onClick, which
 * edits the entity's feed list of chosen answers. onRightClick returns the index and that list as
 * RESULT_OK and finishes the host, so the view setup relies on the host being a BaseActivity.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.rsp.OpinionItemEntity;
import com.quamevik.sellhousemanager.bean.rsp.OptionInfoEntity;
import com.quamevik.sellhousemanager.widget.DividerItemDecoration;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

@Instrumented
public class OptionListFragment extends Fragment implements BaseActivity.ITitleBarClickListener {
    /**
     * The same keys name the arguments bundle entries and the result Intent extras, so a caller
     * reads the result with the constants it used to build the fragment.
     */
    public static final String KEY_ITEM_INDEX = "KEY_ITEM_INDEX";
    public static final String KEY_ENTITY = "KEY_ENTITY";
    /**
     * This is the position of the question in the caller's list. It is echoed back in the result
     * so the caller knows which question the answers belong to.
     */
    private int index;
    private OptionInfoEntity optionInfoEntity;
    private RecyclerView recyclerView;
    private BaseActivity baseActivity;


    public OptionListFragment() {
    }



    /**
     * Packs the entity and index under KEY_ENTITY and KEY_ITEM_INDEX, the keys onCreate reads
     * back.
     */
    public static OptionListFragment newInstance(OptionInfoEntity entity, int index) {
        OptionListFragment fragment = new OptionListFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_ENTITY, entity);
        args.putInt(KEY_ITEM_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The given bundle must hold the same keys as the other factory writes, or onCreate finds no
     * entity or index.
     */
    public static OptionListFragment newInstance(Bundle bundle) {
        OptionListFragment fragment = new OptionListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            optionInfoEntity = bundle.getParcelable(KEY_ENTITY);
            index = bundle.getInt(KEY_ITEM_INDEX);
            // A missing feed list is replaced with an empty one, so the later contains, add,
            // remove and clear calls always have a list to act on.
            if (optionInfoEntity.getFeedList() == null) {
                optionInfoEntity.setFeedList(new ArrayList<>());
            }

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves baseActivity null.
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_option_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Single-select hides the header, because a tap alone finishes the screen. Multi-select
        // shows the hint and puts a confirm label on the title bar's right button, whose clicks
        // reach onRightClick through the listener registered here.
        if (!optionInfoEntity.isMultiSelect()) {
            view.findViewById(R.id.layout_head).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.layout_head).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_title).setVisibility(View.GONE);
            view.findViewById(R.id.tv_commit).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tv_cancel)).setText(R.string.label_qustion_mult_hint);
            baseActivity.setRightTilteText(getString(R.string.label_sure));
            baseActivity.setTitleBarClickListener(this);
        }


        baseActivity.setTitle(optionInfoEntity.getQuestionDesc());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager
                .VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerAdapter = new MRecyclerAdapter();
        recyclerView.setAdapter(mRecyclerAdapter);
    }

    @Override
    public void onDestroyView() {
        // Unregisters the listener so the title bar stops routing right clicks to this fragment
        // once its view is gone.
        baseActivity.setTitleBarClickListener(null);
        super.onDestroyView();
    }

    /**
     * Sends back the index and the current feed list. For example, in multi-select with options 0
     * and 3 ticked, both answer entities go back with RESULT_OK and the activity closes.
     */
    @Override
    public void onRightClick() {
        Intent intent = new Intent();
        intent.putExtra(KEY_ITEM_INDEX, index);
        intent.putExtra(KEY_ENTITY, optionInfoEntity.getFeedList());
        baseActivity.setResult(Activity.RESULT_OK, intent);
        baseActivity.finish();

    }

    class MViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;

        public MViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.title);
        }
    }

    class MRecyclerAdapter extends RecyclerView.Adapter<MViewHolder>
            implements View.OnClickListener {

        @Override
        public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .item_list_option_tv, parent,
                    false);
            return new MViewHolder(inflate);

        }

        @Override
        public void onBindViewHolder(MViewHolder holder, int position) {
            // Row text comes from the opinion list, while selection is looked up by the answer
            // entity at the same position, so both are indexed by one position.
            holder.tvTitle.setText(optionInfoEntity.getOpinionList().get(position)
                    .getOpinionContent());
            // contains compares with the answer entity's equals. A recycled row therefore shows
            // the stored selection rather than the state left from its previous position.
            if (optionInfoEntity.getFeedList().contains(optionInfoEntity.getAnswerEntity(position))) {
                changeTvSelectedState(holder.tvTitle, true);
            } else {
                changeTvSelectedState(holder.tvTitle, false);
            }
            holder.tvTitle.setOnClickListener(this);
            // The tag carries the position to onClick, which parses it back from its string form.
            holder.tvTitle.setTag(position);
        }

        @Override
        public int getItemCount() {
            return optionInfoEntity.getOpinionList().size();
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            try {
                Integer position = Integer.parseInt(v.getTag().toString());
                // In single-select, tapping position 2 clears any earlier choice, stores only
                // answer 2 and returns at once through onRightClick.
                if (!optionInfoEntity.isMultiSelect()) {
                    changeTvSelectedState(((TextView) v), true);
                    if (optionInfoEntity.getFeedList().size() > 0) {
                        optionInfoEntity.getFeedList().clear();
                    }
                    optionInfoEntity.getFeedList().add(optionInfoEntity.getAnswerEntity(position));
                    onRightClick();
                } else if (!optionInfoEntity.getFeedList().contains(optionInfoEntity.getAnswerEntity((position)))) {
                    optionInfoEntity.getFeedList().add(optionInfoEntity.getAnswerEntity
                            (position));
                    changeTvSelectedState(((TextView) v), true);
                } else {
                    optionInfoEntity.getFeedList().remove(optionInfoEntity.getAnswerEntity
                            (position));
                    changeTvSelectedState(((TextView) v), false);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }


        }

        /**
         * Multi-select rows show an on or off checkbox icon at the right. Single-select rows show
         * a check icon only when selected, and no icon otherwise.
         */
        private void changeTvSelectedState(TextView view, boolean select) {
            view.setSelected(select);
            if (optionInfoEntity.isMultiSelect())
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, select ?
                        ResourcesCompat.getDrawable
                                (getResources(), R.mipmap.xjrc_gouxuan_on, null) : ResourcesCompat
                        .getDrawable(getResources
                                (), R.mipmap.xjrg_gouxuan_off, null), null);
            else {
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, select ?
                        ResourcesCompat.getDrawable
                                (getResources(), R.mipmap.xjkh_icon_check, null) : null, null);
            }
        }
    }

    private MRecyclerAdapter mRecyclerAdapter;
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This and the lifecycle overrides below call the framework method first, then forward the
        // new state to VdsAgent.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
