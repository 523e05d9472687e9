/*
 * Base fragment that inflates one shared customer-detail layout and lets subclasses decide which
 * parts of it appear by overriding hook methods. onViewCreated looks up the views and sets up the
 * main vertical list from getAdapter and getItemDecoration. It also sets up an optional horizontal
 * header strip of customers, an optional inner title row, an optional customer-info entry and a
 * divider line. The header strip's data is read once, when its adapter is built during
 * onViewCreated. updateDataList refreshes the main list after a subclass changes its data.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseFragment;
import com.quamevik.sellhousemanager.bean.rsp.CustomersBean;
import com.quamevik.sellhousemanager.ui.activity.CheckCustomerInfoActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerDetailActivity;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.view.ItemSelectedView;
import com.quamevik.sellhousemanager.widget.DividerItemDecoration;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * Subclasses must implement the three abstract hooks; every other hook defaults to an empty value
 * or to hiding its section.
 */
public abstract class CustomerDetailBaseFragment extends BaseFragment {
    private static final String TAG = CustomerDetailBaseFragment.class.getSimpleName();
    public static final String KEY_DATA = "key_data";
    public static final String KEY_TITLE = "key_title";
    /**
     * These view references are assigned in onViewCreated and are null before it runs; the
     * protected ones are there for subclasses to fill or toggle.
     */
    protected LinearLayout page;
    protected LinearLayout llAnnex;
    protected ItemSelectedView isvBank;
    protected ItemSelectedView isvPay;
    protected RecyclerView recyclerView;
    protected LinearLayout tableLayout;
    private TextView tv_content;
    private RecyclerView recyclerViewHeader;
    protected ItemSelectedView isSelected;
    private RelativeLayout rlCustomer;
    private View line;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate() called with: " + this);
    }

    /**
     * Shown only when needInnerTitle returns true, as is getOrder_Id and getOrder_State.
     */
    public String getTitle() {
        return "";
    }

    protected boolean needInnerTitle() {
        return false;
    }

    protected String getOrder_Id() {
        return "";
    }

    protected String getOrder_State() {
        return "";
    }
    /**
     * Put into the Bundle under "customers" when the customer-info row is clicked, so it is read
     * only if needCheckInfo returns true.
     */
    protected ArrayList<CustomersBean> getCustomerList(){
        return null;
    }
    /**
     * Can only make the divider line visible; returning false leaves it as the layout defines.
     */
    protected boolean needLien(){
        return false;
    }
    protected boolean needCheckInfo(){
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView() called with: " + this);
        return inflater.inflate(R.layout.fragment_base_customer_detail, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // getItemDecoration is called twice, so an override must return null consistently to skip
        // decoration; the default builds a new divider on each call.
        if (getItemDecoration() != null) {
            recyclerView.addItemDecoration(getItemDecoration());
        }
        // With the default null adapter the list stays empty, and updateDataList cannot be used.
        recyclerView.setAdapter(getAdapter());
        recyclerViewHeader = (RecyclerView) view.findViewById(R.id.recyclerViewHeader);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        if (needHeader()) {
            // The adapter's constructor takes its snapshot of getHeadCustomersBeanList here, so
            // the header data must be ready before the view is created.
            recyclerViewHeader.setAdapter(new MHeaderAdapter());
            recyclerViewHeader.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // A null or empty foot state hides the footer text instead of showing a blank line.
            if (TextUtils.isEmpty(getFootState())) {
                tv_content.setVisibility(View.GONE);
            }else {
                tv_content.setText(getFootState());
            }
        } else {
            if (recyclerViewHeader ==null){
                // Returning here skips all later setup, so the title, check-info, page, pay, bank,
                // table and line fields stay null.
                return;
            }
            recyclerViewHeader.setVisibility(View.GONE);
            tv_content.setVisibility(View.GONE);
        }

        if (needInnerTitle()) {
            if (needInnerTitle()) {
                // layout_title is only ever made visible here; otherwise it keeps the visibility
                // set in the layout.
                view.findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
            }
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(getTitle());
            TextView tv_orderId = (TextView) view.findViewById(R.id.tv_orderId);
            tv_orderId.setText(getOrder_Id());
            TextView tv_state = (TextView) view.findViewById(R.id.tv_state);
            tv_state.setText(getOrder_State());
        }
        llAnnex = (LinearLayout) view.findViewById(R.id.ll_annex);
        isSelected = (ItemSelectedView) view.findViewById(R.id.litem_selected);
        rlCustomer = (RelativeLayout) view.findViewById(R.id.rl_customer);

        if (needCheckInfo()) {
            rlCustomer.setVisibility(View.VISIBLE);
            rlCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    // Reports the click to the GrowingIO analytics SDK before handling it.
                    VdsAgent.onClick(this, view);
                    Bundle bundle = new Bundle();
                    // The list is read from getCustomerList at click time, not when the listener
                    // is set.
                    bundle.putParcelableArrayList("customers",getCustomerList());
                    IntentUtils.showActivity(getActivity(), CheckCustomerInfoActivity.class, bundle);
                }
            });
        }

        page = (LinearLayout) view.findViewById(R.id.page);
        isvPay = (ItemSelectedView) view.findViewById(R.id.l_pay_money);
        isvBank = (ItemSelectedView) view.findViewById(R.id.l_pay_bank);
        tableLayout = (LinearLayout) view.findViewById(R.id.tablayout);
        line = view.findViewById(R.id.line);
        if (needLien()){
            line.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Requires that onViewCreated has run and that getAdapter returned a non-null adapter, because
     * the adapter is dereferenced without a check.
     */
    public void updateDataList() {
        Log.i(TAG, "updateDataList: ");
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    protected RecyclerView.Adapter getAdapter() {

        return null;
    }

    /**
     * Default vertical divider between rows; override and return null to add no decoration.
     */
    protected RecyclerView.ItemDecoration getItemDecoration() {
        return new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
    }

    /**
     * Text for the footer under the header strip; used only when needHeader is true.
     */
    protected abstract String getFootState();
    protected abstract boolean needHeader();
    protected abstract ArrayList<CustomersBean> getHeadCustomersBeanList();


    /**
     * Inner (non-static) class, so it can call the fragment's getHeadCustomersBeanList and
     * getActivity.
     */
    class MHeaderAdapter extends RecyclerView.Adapter<MHeaderHolderItem>{
        ArrayList<CustomersBean> customers;

        public MHeaderAdapter() {
            customers = getHeadCustomersBeanList();
        }

        @Override
        public MHeaderHolderItem onCreateViewHolder(ViewGroup parent, int viewType) {
            View viewHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_order_detail_head_item, parent, false);
            return new MHeaderHolderItem(viewHeader);
        }

        @Override
        public void onBindViewHolder(MHeaderHolderItem holder, int position) {
            final CustomersBean customersBean = customers.get(position);
            holder.name.setText(customers.get(position).getName());
            // Type 0 gets a gender icon (0 for men, anything else for women) plus a click that
            // opens CustomerDetailActivity with the customer's id and demand id. Type 1 gets the
            // certificate icon and no click handler. Any other type has no icon or listener set
            // here.
            if (customersBean.getCustomerType() ==0){
                if (customersBean.getGender() == 0) {
                    holder.icon.setImageResource(R.mipmap.new_customers_men);
                }else {
                    holder.icon.setImageResource(R.mipmap.new_customers_woman);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        CustomerDetailActivity.showHasTradeCustomerInfo(getActivity(),customersBean.getId(),customersBean.getCustomerDemandId());
                    }
                });
            }else if (customersBean.getCustomerType() == 1){
                holder.icon.setImageResource(R.mipmap.certificate_customer);
            }
        }

        @Override
        public int getItemCount() {
            // A null list, such as when the subclass returns none, yields zero header items
            // instead of failing.
            return customers == null? 0 :customers.size() ;
        }


    }
    /**
     * Caches the icon and name views once per inflated header item so binding does not search the
     * view tree again.
     */
    class MHeaderHolderItem extends RecyclerView.ViewHolder{

        private ImageView icon;
        private TextView name;

        public MHeaderHolderItem(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.im_icon);
            name = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

}
