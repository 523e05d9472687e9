/*
 * Shows customers who scanned a code, each row with avatar, WeChat nickname, scan time and a bind
 * or unbind button, over a list of ItemsBean shared with the caller. onBindViewHolder sets the
 * divider, the texts and the button style from isBind, and routes button taps to
 * bindCustomerOpenid, asking for confirmation only before unbinding. bindCustomerOpenid sends a
 * GET request; on code 0 it updates the row's isBind, broadcasts a refresh action and finishes the
 * hosting Activity. pullCustomerData appends a page and downCustomerData refills the same list,
 * both ignoring null or empty input.
 */
package com.quamevik.sellhousemanager.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.CustomerScanCodeInfo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.widget.AlertNormalDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 微信绑定列表适配器
 */
public class CustomerBindWeiXinPerfectAdapter extends BaseRecyclerAdapter<CustomerBindWeiXinPerfectAdapter.CustomerBindWeiXinViewHoler> {

    private Context mContext;
    private List<CustomerScanCodeInfo.ListBean.ItemsBean> customerList;

    /**
     * Attached only while binding, so it must be set before rows are bound for row clicks to reach
     * it.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public CustomerBindWeiXinPerfectAdapter(Context context, List<CustomerScanCodeInfo.ListBean.ItemsBean> customerList) {
        this.mContext = context;
        this.customerList = customerList;
    }

    @Override
    public CustomerBindWeiXinViewHoler getViewHolder(View view) {
        // Passing false skips the view lookups, so all fields of this holder stay null and it must
        // not be bound as a row.
        return new CustomerBindWeiXinViewHoler(view, false);
    }

    @Override
    public CustomerBindWeiXinViewHoler onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_customer_bind_weixin, parent, false);
        CustomerBindWeiXinViewHoler vh = new CustomerBindWeiXinViewHoler(v, true);
        return vh;
    }

    @Override
    public void onBindViewHolder(final CustomerBindWeiXinViewHoler holder, final int position, boolean isItem) {
        if (!CollectionUtils.isNullList(customerList)) {
            //         线的显示
            if (customerList.size() - 1 == position) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(customerList.get(position).getNickName())) {
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvName.setText(customerList.get(position).getNickName());
            } else {
                // INVISIBLE keeps the name's space in the layout, unlike the scan date below,
                // which collapses with GONE.
                holder.tvName.setVisibility(View.INVISIBLE);
            }

            //绑定图片显示
            if (customerList.get(position).getIsBind() == 1) {
                holder.tvBind.setText("取消绑定");

                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.weixin_binding);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; otherwise the bounds stay empty and no icon shows.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tvName.setCompoundDrawables(null, null, drawable, null);
                holder.tvBind.setTextColor(mContext.getResources().getColor(R.color.font_gray_color));
                holder.tvBind.setBackgroundResource(R.drawable.selector_text_gray_bg);
            } else {
                holder.tvBind.setText("绑定");

                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.weixin_unlock);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tvName.setCompoundDrawables(null, null, drawable, null);
                holder.tvBind.setTextColor(mContext.getResources().getColor(R.color.font_blue_color));
                holder.tvBind.setBackgroundResource(R.drawable.selector_text_bg);
            }

            if (!TextUtils.isEmpty(customerList.get(position).getCreateTime())) {
                holder.tvScanDate.setVisibility(View.VISIBLE);
                holder.tvScanDate.setText("扫码时间：" + customerList.get(position).getCreateTime());
            } else {
                holder.tvScanDate.setVisibility(View.GONE);
            }

            // Glide loads the avatar URL into the round image and falls back to home_card_head
            // when loading fails.
            Glide.with(mContext).load(customerList.get(position).getImageUrl()).error(R.mipmap.home_card_head).into(holder.ivPortrait);

            holder.tvBind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bind state is read again at tap time, so the choice follows the row's
                    // current value, not the one seen at binding.
                    if (customerList.get(position).getIsBind() == 1) {
                        new AlertNormalDialog(mContext).builder()
                                .setTitle("解绑提示")
                                .setMsg("是否确定要做微信绑定的变更？")
                                .setPositiveButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                })
                                .setNegativeButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        bindCustomerOpenid(position, 0);
                                    }
                                })
                                .show();

                    } else {
                        // Binding is sent straight away, with no dialog.
                        bindCustomerOpenid(position, 1);
                    }
                }
            });

            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, pos);
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int pos = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                        return false;
                    }
                });
            }
        }

    }


    /**
     * Sends one row's bind change; the row is looked up by position both here and again when the
     * response arrives, so position must still point at the same customer.
     */
    public void bindCustomerOpenid(final int position, final int bindType) {

        HashMap<String, String> params = new HashMap<>();
//        isBind: 0(解绑)/1（绑定）
        params.put("isBind", bindType + "");
        params.put("openId", customerList.get(position).getOpenId());
        params.put("phone", customerList.get(position).getPhone() + "");
        // scanTime reuses the row's createTime, the same value shown as the scan time.
        params.put("scanTime", customerList.get(position).getCreateTime());
        HttpService.get("/api/v1/app/customer/bindCustomerOpenid", params, new NetResponse<String>() {

            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(mContext, R.string.server_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(NetResult<String> response) {
                // Code 0 means success; any other code shows the server's message and leaves the
                // row unchanged.
                if (response.getCode() == 0) {
                    if (bindType == 0) {
                        Toast.makeText(mContext, "解除绑定成功", Toast.LENGTH_SHORT).show();
                        customerList.get(position).setIsBind(0);
                    } else {
                        customerList.get(position).setIsBind(1);
                        Toast.makeText(mContext, "绑定成功", Toast.LENGTH_SHORT).show();
                    }

                    // Sent so receivers registered for this action can react; mContext must be an
                    // Activity, because the next step casts it to finish the screen.
                    Intent intent = new Intent();
                    intent.setAction("com.quamevik.refresh");
                    mContext.sendBroadcast(intent);

                    ((Activity) mContext).finish();
                } else {
                    Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // Counts data rows only; customerList must not be null.
        return customerList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public Object getItem(int position) {
        return customerList.get(position);
    }

    public void pullCustomerData(List<CustomerScanCodeInfo.ListBean.ItemsBean> newCustomer) {
        if (!CollectionUtils.isNullList(newCustomer)) {
            // Appends to the constructor's list object, so the caller's list grows too.
            customerList.addAll(newCustomer);
            notifyDataSetChanged();
        }

    }

    public void downCustomerData(List<CustomerScanCodeInfo.ListBean.ItemsBean> newCustomer) {
        if (!CollectionUtils.isNullList(newCustomer)) {
            // Clears and refills the same list object instead of replacing it, so the caller's
            // list holds the new page too; null or empty input keeps the old rows.
            customerList.clear();
            customerList.addAll(newCustomer);
            notifyDataSetChanged();
        }
    }

    public class CustomerBindWeiXinViewHoler extends RecyclerView.ViewHolder {

        TextView tvName;

        TextView tvBind;

        TextView tvScanDate;

        View line;

        CircleImageView ivPortrait;

        public CustomerBindWeiXinViewHoler(View itemView, boolean isItem) {
            super(itemView);
            // With isItem false no lookups run and every field stays null.
            if (isItem) {
                tvName = (TextView) itemView.findViewById(R.id.tv_userName);
                tvScanDate = (TextView) itemView.findViewById(R.id.tv_time);
                line = itemView.findViewById(R.id.line);
                ivPortrait = (CircleImageView) itemView.findViewById(R.id.iv_portrait);
                tvBind = (TextView) itemView.findViewById(R.id.tv_bind);
            }
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

}
