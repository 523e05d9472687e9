/*
 * Adapter for a RecyclerView list of scanned customers. Each row shows phone, customer and broker
 * names, scan time, note, a visit flag and the binding state. The adapter holds the caller's list
 * by reference: pullCustomerData appends pages, downCustomerData replaces the contents, and
 * bindCustomerOpenid rewrites one row's bindType after the server accepts it. The bind button
 * either asks to confirm an unbind, then sends it, or opens CustomerWinXinBindActivity. After each
 * list change the adapter calls a notify method so the rows are bound again.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.CustomerAppScanCountBean;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.activity.CustomerWinXinBindActivity;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.widget.AlertNormalDialog;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * @Description: 待完善Adapter
 */

public class CustomerNotPerfectAdapter extends BaseRecyclerAdapter<CustomerNotPerfectAdapter.CustomerNotPerfectViewHoler> {

    private Context mContext;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Kept as the same list object the constructor received; getAdapterItemCount calls size() on
     * it, so a null list passed in fails there.
     */
    private List<CustomerAppScanCountBean.ListBean.ItemsBean> customerList;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public CustomerNotPerfectAdapter(Context context, List<CustomerAppScanCountBean.ListBean.ItemsBean> list) {
        mContext = context;
        this.customerList = list;
    }

    @Override
    public CustomerNotPerfectViewHoler getViewHolder(View view) {
        // Holders built here pass isItem false, so none of their child views are looked up and
        // every view field stays null.
        return new CustomerNotPerfectViewHoler(view,false);
    }

    @Override
    public CustomerNotPerfectViewHoler onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_customer_not_perfect, parent,false);
        CustomerNotPerfectViewHoler vh = new CustomerNotPerfectViewHoler(v,true);
        return vh;
    }

    @Override
    public void onBindViewHolder(final CustomerNotPerfectViewHoler holder, final int position, boolean isItem) {
        // A null or empty list skips all binding, leaving the row's views as they were.
        if (!CollectionUtils.isNullList(customerList)) {
            //循环条目底部的横线处理
            if (customerList.size() - 1 == position) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            holder.tvMobile.setText(customerList.get(position).getPhone());
            holder.tvCustomerName.setText(customerList.get(position).getCustomerName());
            holder.tvUserName.setText(customerList.get(position).getBrokerName());

            // An empty createTime clears the text, so a recycled row does not keep an earlier
            // customer's date.
            if(!TextUtils.isEmpty(customerList.get(position).getCreateTime())){
                holder.tvScanDate.setText("扫码时间："+customerList.get(position).getCreateTime());
            }else{
                holder.tvScanDate.setText("");
            }
            holder.tvDesc.setText(customerList.get(position).getNote());
            // isFirstVisit 0 shows tvVisit; any other value hides it.
            if(customerList.get(position).getIsFirstVisit() == 0){
                holder.tvVisit.setVisibility(View.VISIBLE);
            }else{
                holder.tvVisit.setVisibility(View.GONE);
            }
            //绑定或者解绑
            if(customerList.get(position).getBindType() == 1){
                holder.tvBindTag.setVisibility(View.VISIBLE);
                holder.tvBind.setText("取消绑定");
                Drawable order_wx_st = mContext.getResources().getDrawable(R.mipmap.wait_unlock);
                // setCompoundDrawables uses the drawable's existing bounds, so they are set to the
                // icon's minimum size first or nothing would be drawn.
                order_wx_st.setBounds(0, 0, order_wx_st.getMinimumWidth(), order_wx_st.getMinimumHeight());
                holder.tvBind.setCompoundDrawables(order_wx_st, null, null, null);
            }else{
                holder.tvBindTag.setVisibility(View.GONE);
                holder.tvBind.setText("绑定");
                Drawable order_wx_nd = mContext.getResources().getDrawable(R.mipmap.wait_binding);
                order_wx_nd.setBounds(0, 0, order_wx_nd.getMinimumWidth(), order_wx_nd.getMinimumHeight());
                holder.tvBind.setCompoundDrawables(order_wx_nd, null, null, null);
            }

            holder.tvBind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // bindType is read again at click time, so a change made after binding decides
                    // which branch runs.
                    if(customerList.get(position).getBindType() == 1){
                        new AlertNormalDialog(mContext).builder()
                                .setTitle("解绑提示")
                                .setMsg("是否确定要做微信绑定的变更？")
                                .setPositiveButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).setNegativeButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        bindCustomerOpenid(position,0);
                                    }
                                }).show();

                    }else{
                        Bundle bundle = new Bundle();
                        // Appending "" converts the value to a String for the Bundle.
                        bundle.putString("userId",customerList.get(position).getUserId()+"");
                        bundle.putString("workNo",customerList.get(position).getWorkNo()+"");
                        IntentUtils.showActivity(mContext, CustomerWinXinBindActivity.class, bundle);
                    }

                }
            });

            // Dials the row's phone number through IntentUtils.intent2Call.
            holder.tvTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.intent2Call(mContext, customerList.get(position).getPhone());
                }
            });
            // Click listeners are attached only if a listener was set before this row was bound.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the holder's position at click time rather than the position
                        // captured during binding.
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        return customerList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every row uses view type 0.
        return 0;
    }

    public Object getItem(int position) {
        return customerList.get(position);
    }

    /**
     * 上拉加载
     */
    public void pullCustomerData(List<CustomerAppScanCountBean.ListBean.ItemsBean> newCustomer) {
        // Load-more appends to the shared list; a null or empty page is ignored.
        if (!CollectionUtils.isNullList(newCustomer)) {
            customerList.addAll(newCustomer);
            notifyDataSetChanged();
        }
    }

    /**
     * 下拉刷新
     */
    public void downCustomerData(List<CustomerAppScanCountBean.ListBean.ItemsBean> newCustomer) {
        // Refresh replaces the contents in place. A null or empty result leaves the old rows shown
        // instead of clearing them.
        if (!CollectionUtils.isNullList(newCustomer)) {
            customerList.clear();
            customerList.addAll(newCustomer);
            notifyDataSetChanged();
        }
    }

    /**
     * Holds one row's views; fields are filled only when the holder is built for an item view.
     */
    public class CustomerNotPerfectViewHoler extends RecyclerView.ViewHolder {
        TextView tvMobile;
        TextView tvCustomerName;
        TextView tvUserName;
        TextView tvCome;
        TextView tvVisit;
        TextView tvDesc;
        TextView tvBind;
        TextView tvBindTag;
        TextView tvTel;
        TextView tvScanDate;
        View line;

        public CustomerNotPerfectViewHoler(View itemView,boolean isItem) {
            super(itemView);
            if(isItem){
                tvMobile = (TextView) itemView.findViewById(R.id.tv_mobileNo);
                tvCustomerName = (TextView) itemView.findViewById(R.id.tv_name);
                tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
                tvScanDate = (TextView) itemView.findViewById(R.id.tv_scanDate);
                tvTel = (TextView) itemView.findViewById(R.id.tv_tel);
                line = itemView.findViewById(R.id.line);
                tvBind = (TextView) itemView.findViewById(R.id.tv_bind);
                tvCome = (TextView) itemView.findViewById(R.id.tv_come);
                tvVisit = (TextView) itemView.findViewById(R.id.tv_visit);
                tvUserName = (TextView) itemView.findViewById(R.id.tv_userName);
                tvBindTag = (TextView) itemView.findViewById(R.id.tv_bind_tag);
            }
        }
    }

    //绑定或者解绑客户openid
    public void bindCustomerOpenid(final int position, final int bindType) {

        // Sends isBind as "0" or "1", with the openId and phone of the customer at position, as
        // GET parameters.
        HashMap<String, String> params = new HashMap<>();
        params.put("isBind",bindType+"");
        params.put("openId",customerList.get(position).getOpenId());
        params.put("phone",customerList.get(position).getPhone());
        HttpService.get("/api/v1/app/customer/bindCustomerOpenid", params, new NetResponse<String>() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed request shows the server error toast and leaves bindType unchanged.
                Toast.makeText(mContext, R.string.server_error, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(NetResult<String> response) {
                // Code 0 means success. The local bindType is set to match the request, and
                // notifyItemChanged binds that row again so its label and icon switch. Any other
                // code shows the server's message and changes nothing.
                if (response.getCode()==0){
                    if(bindType == 0){
                        Toast.makeText(mContext, "解除绑定成功", Toast.LENGTH_SHORT).show();
                        customerList.get(position).setBindType(0);
                    }else{
                        customerList.get(position).setBindType(1);
                        Toast.makeText(mContext, "绑定成功", Toast.LENGTH_SHORT).show();
                    }

                    notifyItemChanged(position);
                }else {
                    Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Callback for row taps and long presses, given the row view and its layout position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

}
