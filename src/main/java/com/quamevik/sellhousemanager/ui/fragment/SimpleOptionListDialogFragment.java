/*
 * Shows a list of strings as a full-width dialog pinned to the bottom of the screen, with one row
 * highlighted as the current choice. A factory method packs the title, the strings and the
 * selected position into arguments, and onCreate reads them back. onCreateView sizes the window,
 * and onViewCreated wires the cancel text and the list adapter. Tapping a row records its
 * position, reports it to the listener set through setSelectedListener, and closes the dialog; the
 * cancel text only closes it.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.widget.DividerItemDecoration;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 功能描述：简单选项列表弹出框
 */

public class SimpleOptionListDialogFragment extends DialogFragment {


    private RecyclerView recyclerView;
    private TextView tvCancel,tvCommit;
    /**
     * Row labels read from the arguments; null when none were passed, which the adapter treats as
     * an empty list.
     */
    private String[] dataList;
    private MRecyclerAdapter mRecyclerAdapter;
    private OnItemSelctedListener selectedListener;
    /**
     * Position of the highlighted row; any value outside 0..length-1, such as -1, highlights no
     * row. It is overwritten with the tapped position on click.
     */
    private int index;
    private String title;

    public static final String KEY_TITLE = "KEY_TITLE";
    public static final String KEY_ENTITY = "KEY_ENTITY";
    public static final String KEY_ITEM_INDEX = "KEY_ITEM_INDEX";



    public static SimpleOptionListDialogFragment newInstance(String title, String[] dataList, int index){
        SimpleOptionListDialogFragment optionListFragment = new SimpleOptionListDialogFragment();
        Bundle bundle  = new Bundle();
        bundle.putStringArray(KEY_ENTITY, dataList);
        bundle.putString(KEY_TITLE, title);
        bundle.putInt(KEY_ITEM_INDEX, index);
        optionListFragment.setArguments(bundle);
        return  optionListFragment;
    }

    /**
     * Turns each entity into its getDisplayValue text so only strings go into the arguments. A
     * null or empty array stores a null array, so the dialog opens with no rows. Position i of the
     * shown list is entityList[i], and that position is the number handed to the listener.
     */
    public static SimpleOptionListDialogFragment newInstance(String title, ISimpleListEntity[] entityList, int index){
        SimpleOptionListDialogFragment optionListFragment = new SimpleOptionListDialogFragment();
        Bundle bundle  = new Bundle();
        String[] dataList = null;
        if(entityList != null && entityList.length>0){
            dataList = new String[entityList.length];
            for(int i=0; i<entityList.length; i++){
                dataList[i] = entityList[i].getDisplayValue();
            }
        }
        bundle.putStringArray(KEY_ENTITY, dataList);
        bundle.putString(KEY_TITLE, title);
        bundle.putInt(KEY_ITEM_INDEX, index);
        optionListFragment.setArguments(bundle);
        return  optionListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here because setStyle has no effect once the dialog object has been
        // built.
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialogStyle);
        Bundle bundle = getArguments();
        if(bundle != null){
            dataList = bundle.getStringArray(KEY_ENTITY);
            title = bundle.getString(KEY_TITLE);
            index = bundle.getInt(KEY_ITEM_INDEX);
        }
    }


    /**
     * Not kept in the arguments, so a dialog recreated by the system has no listener until this is
     * called again.
     */
    public void setSelectedListener(OnItemSelctedListener selectedListener){
        this.selectedListener = selectedListener;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Pins the window to the bottom, removes the decor padding and stretches the width to the
        // parent while the height follows the content, so the list reads as a sheet along the
        // bottom edge.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        return inflater.inflate(R.layout.fragment_option_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        tvCancel = (TextView)view.findViewById(R.id.tv_cancel);
        TextView tvTitle = (TextView)view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        tvCommit = (TextView)view.findViewById(R.id.tv_commit);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                SimpleOptionListDialogFragment.this.dismiss();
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
            tvTitle = (TextView)itemView.findViewById(R.id.title);
        }
    }

    /**
     * Adapter that also serves as the click listener for every row label, reading dataList and
     * index from the enclosing fragment.
     */
    class MRecyclerAdapter extends RecyclerView.Adapter<MViewHolder> implements View.OnClickListener{


        @Override
        public MViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_option_tv, parent, false);

            MViewHolder mViewHolder = new MViewHolder(inflate);

            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(MViewHolder holder, int position) {

            holder.tvTitle.setText(dataList[position]);

            // Selected state is set both ways because row views are recycled; a reused view could
            // otherwise keep the highlight of a row it showed before.
            if(position == index){
                changeTvSelectedState(holder.tvTitle, true);
            }else{
                changeTvSelectedState(holder.tvTitle, false);
            }
            holder.tvTitle.setOnClickListener(this);
            // The position stored in the tag is how onClick learns which row was tapped, since one
            // listener serves all rows.
            holder.tvTitle.setTag(position);


        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows, so onBindViewHolder never indexes into it.
            return dataList == null ? 0 : dataList.length;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            try {
                // Reads back the Integer position stored as the tag in onBindViewHolder, so tag 2
                // gives position 2. A tag that fails to parse is caught below, and the dialog then
                // stays open with nothing reported.
                Integer position = Integer.parseInt(v.getTag().toString());
                changeTvSelectedState((TextView) v, true);
                index = position;
                if(selectedListener != null){
                    selectedListener.onItemSelected(index);
                }
                SimpleOptionListDialogFragment.this.dismiss();

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        private void changeTvSelectedState(TextView view, boolean selected){
            view.setSelected(selected);
        }
    }


    /**
     * 列表项选择监听
     */
    public interface OnItemSelctedListener{
        /**
         * Receives the zero-based position of the tapped row in the array given to newInstance.
         */
        void onItemSelected(int index);
    }

    /**
     * 列表实体
     */
    public interface ISimpleListEntity{
        String getDisplayValue();
    }

}
