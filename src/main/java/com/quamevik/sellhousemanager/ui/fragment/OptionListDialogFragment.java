package com.quamevik.sellhousemanager.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.rsp.OptionInfoEntity;
import com.quamevik.sellhousemanager.util.DensityUtil;
import com.quamevik.sellhousemanager.widget.DividerItemDecoration;

import java.util.ArrayList;

public class OptionListDialogFragment extends DialogFragment {

    public static final String KEY_ENTITY = "KEY_ENTITY";
    public static final String KEY_ITEM_INDEX = "KEY_ITEM_INDEX";

    private OptionInfoEntity optionInfoEntity;
    private int index;
    private TextView tvCancel;

    public OptionListDialogFragment() {
    }

    public static OptionListDialogFragment newInstance(OptionInfoEntity infoEntity, int index) {

        OptionListDialogFragment optionListFragment = new OptionListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_ENTITY, infoEntity);
        bundle.putInt(KEY_ITEM_INDEX, index);
        optionListFragment.setArguments(bundle);
        return optionListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MOptionSelectDialog);
        Bundle arguments = getArguments();
        if (null != arguments) {
            optionInfoEntity = arguments.getParcelable(KEY_ENTITY);
            index = arguments.getInt(KEY_ITEM_INDEX);
            if (optionInfoEntity.getFeedList() == null) {
                optionInfoEntity.setFeedList(new ArrayList<>());
            }
        }
    }

    private IOptionItemSelectedListener selectedListener;

    public void setSelectedListener(IOptionItemSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IOptionItemSelectedListener) {
            this.selectedListener = (IOptionItemSelectedListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.selectedListener = null;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        final int windowHeight = DensityUtil.getWindowHeight(getActivity());
        lp.height = windowHeight / 5 * 4;
        window.setAttributes(lp);


        return inflater.inflate(R.layout.fragment_option_list, container, false);
    }


    private RecyclerView recyclerView;
    private MRecyclerAdapter mRecyclerAdapter;
    private TextView tvCommit;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(optionInfoEntity.getQuestionDesc());
        if (optionInfoEntity.isMultiSelect()) {
            SpannableString multiHintSpString = new SpannableString(getString(R.string.label_qustion_mult_hint_2));
            multiHintSpString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, multiHintSpString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(multiHintSpString);
        }
        tvTitle.setText(spannableStringBuilder);
        tvCommit = (TextView) view.findViewById(R.id.tv_commit);
        if (optionInfoEntity.isMultiSelect()) {
            tvCommit.setVisibility(View.VISIBLE);
            tvCommit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != selectedListener) {
                        selectedListener.onItemSelected(index, optionInfoEntity.getFeedList());
                    }
                    OptionListDialogFragment.this.dismiss();
                }
            });
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionListDialogFragment.this.dismiss();
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerAdapter = new MRecyclerAdapter();
        recyclerView.setAdapter(mRecyclerAdapter);
    }

    class MViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;

        public MViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.title);
        }
    }

    class MRecyclerAdapter extends RecyclerView.Adapter<MViewHolder> implements View.OnClickListener {

        @Override
        public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_option_tv, parent, false);
            MViewHolder mViewHolder = new MViewHolder(inflate);
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(MViewHolder holder, int position) {
            holder.tvTitle.setText(optionInfoEntity.getOpinionList().get(position).getOpinionContent());
            if (optionInfoEntity.getFeedList().contains(optionInfoEntity.getAnswerEntity(position))) {
                changeTvSelectedState(holder.tvTitle, true);
            } else {
                changeTvSelectedState(holder.tvTitle, false);
            }
            holder.tvTitle.setOnClickListener(this);
            holder.tvTitle.setTag(position);
        }

        @Override
        public int getItemCount() {
            return optionInfoEntity.getOpinionList().size();
        }

        @Override
        public void onClick(View v) {
            try {
                Integer tag = Integer.parseInt(v.getTag().toString());
                if (!optionInfoEntity.isMultiSelect()) {
                    changeTvSelectedState((TextView) v, true);
                    if (null != selectedListener) {
                        optionInfoEntity.getFeedList().clear();
                        optionInfoEntity.getFeedList().add(optionInfoEntity.getAnswerEntity(tag));
                        selectedListener.onItemSelected(index, optionInfoEntity.getFeedList());
                    }
                    OptionListDialogFragment.this.dismiss();
                } else {
                    if (!optionInfoEntity.getFeedList().contains(optionInfoEntity.getAnswerEntity(tag))) {
                        optionInfoEntity.getFeedList().add(optionInfoEntity.getAnswerEntity(tag));
                        changeTvSelectedState((TextView) v, true);
                    } else {
                        optionInfoEntity.getFeedList().remove(optionInfoEntity.getAnswerEntity(tag));
                        changeTvSelectedState((TextView) v, false);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        private void changeTvSelectedState(TextView v, boolean state) {
            v.setSelected(state);
            if (optionInfoEntity.isMultiSelect()) {
                v.setCompoundDrawablesWithIntrinsicBounds(null, null, state ? ResourcesCompat.getDrawable(getResources(), R.mipmap.xjrc_gouxuan_on, null) : ResourcesCompat.getDrawable(getResources(), R.mipmap.xjrg_gouxuan_off, null), null);
            } else {
                v.setCompoundDrawablesWithIntrinsicBounds(null, null, state ? ResourcesCompat.getDrawable(getResources(), R.mipmap.xjkh_icon_check, null) : null, null);
            }
        }
    }
}
