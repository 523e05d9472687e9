/*
 * Lists the broker's customer referrals in a pull-to-refresh RecyclerView built on the refreshview
 * library's BaseRecyclerAdapter, showing name, phone, a styled status label, target project and
 * receiver per row. The status name drives both the label styling and an action button: "待接受" rows
 * get a confirm button that sends a PUT request, "接受失败" rows get a delete button that sends a
 * DELETE request after a confirmation dialog. Both requests edit the shared list in place on a
 * matching response code and refresh the view. downCustomerData replaces the list contents,
 * pullCustomerData appends to them.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.rsp.CustomerLibray;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.widget.AlertDialog;

import java.util.List;

import okhttp3.Call;

/**
 * 我的 -> 客户转介
 */
public class MeCustomerReferralAdapter extends BaseRecyclerAdapter<MeCustomerReferralAdapter.CustomerViewHoler> {
    private Context mContext;
    /**
     * The caller's list, kept by reference; getCustomerData hands out this same object.
     */
    private List<CustomerLibray.ItemsBean> customerList;
    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public MeCustomerReferralAdapter(Context context, List<CustomerLibray.ItemsBean> customerList) {
        mContext = context;
        this.customerList = customerList;
    }

    /**
     * Wraps an already built view in the row holder without inflating anything.
     */
    @Override
    public CustomerViewHoler getViewHolder(View view) {
        return new CustomerViewHoler(view);
    }

    @Override
    public CustomerViewHoler onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_me_customer_referral, parent, false);
        CustomerViewHoler vh = new CustomerViewHoler(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final CustomerViewHoler holder, final int position, boolean isItem) {
        if (!CollectionUtils.isNullList(customerList)) {
            holder.tvName.setText(customerList.get(position).getName());
            holder.tvMobile.setText(customerList.get(position).getPhone());
            // Only the last row hides its divider; with 5 items, position 4 hides it.
            if (customerList.size() - 1 == position){
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            // Recycled holders keep styling from the record they showed before, so the label's
            // saved background and colors are restored and its text cleared before the new status
            // is applied.
            holder.tvSource.setBackgroundDrawable(holder.sourceBackground);
            holder.tvSource.setTextColor(holder.sourceTextColors);
            holder.tvSource.setText("");
            if (!TextUtils.isEmpty(customerList.get(position).getStatusName())){
                // Statuses not listed keep the default style but still show their text; the three
                // listed together only change the text color.
                switch (customerList.get(position).getStatusName()) {
                    case "接受":
                        holder.tvSource.setBackgroundResource(R.drawable.label_shape_green);
                        break;
                    case "回访":
                        holder.tvSource.setBackgroundResource(R.drawable.label_shape_light_green);
                        holder.tvSource.setTextColor(mContext.getResources().getColor(R.color.label_blue_green));
                        break;
                    case "接受失败":
                        holder.tvSource.setBackgroundResource(R.drawable.label_shape_red);
                        break;
                    case "签约":
                        holder.tvSource.setTextColor(mContext.getResources().getColor(R.color.new_red_color));
                        break;
                    case "认购":
                        holder.tvSource.setTextColor(mContext.getResources().getColor(R.color.new_red_color));
                        break;
                    case "认筹":
                        holder.tvSource.setTextColor(mContext.getResources().getColor(R.color.new_red_color));
                        break;
                    case "来电":
                        holder.tvSource.setBackgroundResource(R.drawable.label_shape_green);
                        holder.tvSource.setTextColor(mContext.getResources().getColor(R.color.green_color_pressed));
                        break;
                }
                holder.tvSource.setText(customerList.get(position).getStatusName());

            }
            // The label set here is read back in the click listener below to pick the action, so
            // the literals in both places must match.
            if ("待接受".equals(customerList.get(position).getStatusName())){
                holder.tvConfirm.setVisibility(View.VISIBLE);
                holder.tvConfirm.setText("确认转介");
            }else if ("接受失败".equals(customerList.get(position).getStatusName())){
                holder.tvConfirm.setVisibility(View.VISIBLE);
                holder.tvConfirm.setText("删除");
            }else {
                holder.tvConfirm.setVisibility(View.GONE);
            }

            // The prefixed project and receiver lines are written only when the name is non-empty.
            if (!TextUtils.isEmpty(customerList.get(position).getTransformCaseName())){
                holder.tvCaseName.setText("转介项目：" + customerList.get(position).getTransformCaseName());
            }
            if (!TextUtils.isEmpty(customerList.get(position).getReceivedBrokerName())){
                holder.tvCaseDesc.setText("接收人：" + customerList.get(position).getReceivedBrokerName());
            }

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
            // Attached to every row regardless of the tap callback; rows with the button hidden
            // cannot be tapped through it.
            holder.tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.tvConfirm.getText().equals("确认转介")){
                        confirmReferral(customerList.get(position).getReceivedBrokerId(),customerList.get(position).getReferralId(),position);
                    }else if (holder.tvConfirm.getText().equals("删除")){
                        // receivedBrokerId must hold a decimal integer here, since
                        // Integer.parseInt throws NumberFormatException otherwise, whereas
                        // confirmReferral takes it as text.
                        delete(Integer.parseInt(customerList.get(position).getReceivedBrokerId()),customerList.get(position).getReferralId(),position);
                    }
                }
            });
        }
    }


    /**
     * Sends a PUT with an empty JSON object body; e.g. cusId "12" and referralId 7 give
     * "/api/v1/app/brokers/12/transformCus/7". Network errors produce no feedback.
     */
    private void confirmReferral(String cusId, int referralId, final int postion) {
        final String url = "/api/v1/app/brokers/" + cusId + "/transformCus/"+referralId;
        Log.d("DEBUG", "confirmReferral: " + url);
        HttpService.put(url, "{}", new NetResponse<Object>() {
            @Override
            public void onError(Call call, Exception e) {
            }
            @Override
            public void onResponse(NetResult<Object> response) {
                // Code 0 marks the record "接受" locally and rebinds the row, which restyles the
                // label and hides the button; 5001 asks the user to acknowledge and then removes
                // the row; any other code shows the server message.
                if (response.getCode() == 0) {
                    Toast.makeText(mContext, "确认转介成功", Toast.LENGTH_SHORT).show();
                    customerList.get(postion).setStatusName("接受");
                    notifyItemChanged(postion);
                } else if (response.getCode() == 5001){
                    new AlertDialog(mContext).builder().setMsg("该用户已在您所转介的案场存在，\n点击确定后该记录将自动删除。").
                            setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Removes by the position captured when the row was bound,
                                    // then redraws the whole list.
                                    customerList.remove(postion);
                                    notifyDataSetChanged();
                                }
                            }).show();
                }else {
                    Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the same URL shape as confirmReferral but from an int id, and sends the DELETE only
     * after the user presses the dialog's positive button; the negative handler does nothing
     * itself.
     */
    private void delete(int cusId, int referralId, final int positon) {
        final String url = "/api/v1/app/brokers/" + cusId + "/transformCus/" + referralId;
        new AlertDialog(mContext).builder().setMsg("确定删除当前记录？").
                setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HttpService.delete(url, new NetResponse<Object>() {
                            @Override
                            public void onError(Call call, Exception e) {
                            }
                            @Override
                            public void onResponse(NetResult<Object> response) {
                                // The row is removed only when the server answers with code 0;
                                // other codes and errors leave the list unchanged.
                                if (response.getCode() == 0) {
                                    customerList.remove(positon);
                                    notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        }).show();
    }

    @Override
    public int getAdapterItemCount() {
        // Counts only the data rows held in customerList.
        return customerList.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // All rows share one view type.
        return 0;
    }

    public Object getItem(int position) {
        return customerList.get(position);
    }

    /**
     * Public so the base adapter's generic type can name it outside this class.
     */
    public class CustomerViewHoler extends RecyclerView.ViewHolder {
        TextView tvMobile, tvName, tvSource, tvCaseName, tvCaseDesc, tvConfirm;
        View line;
        Drawable sourceBackground;
        ColorStateList sourceTextColors;

        public CustomerViewHoler(View itemView) {
            super(itemView);
            tvMobile = (TextView) itemView.findViewById(R.id.tv_mobileNo);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvSource = (TextView) itemView.findViewById(R.id.tv_source);
            // Captures the label's inflated background and text colors once per holder so binding
            // can reset them; they stay null when the layout has no such view.
            if (tvSource != null) {
                sourceBackground = tvSource.getBackground();
                sourceTextColors = tvSource.getTextColors();
            }
            tvCaseName = (TextView) itemView.findViewById(R.id.tv_caseName);
            tvCaseDesc = (TextView) itemView.findViewById(R.id.tv_caseDesc);
            tvConfirm = (TextView) itemView.findViewById(R.id.tv_confirm);
            line = itemView.findViewById(R.id.line);
        }

    }

    /**
     * 更新数据
     *
     * @param newCustomer
     */
    public void downCustomerData(List<CustomerLibray.ItemsBean> newCustomer) {
        // A null or empty argument keeps the old data instead of clearing it; otherwise 20
        // existing records and 10 new ones leave exactly the 10 new ones.
        if (!CollectionUtils.isNullList(newCustomer)) {
            customerList.clear();
            customerList.addAll(newCustomer);
            notifyDataSetChanged();
        }
    }

    /**
     * 更新数据
     *
     * @param newCustomer
     */
    public void pullCustomerData(List<CustomerLibray.ItemsBean> newCustomer) {
        // Appends after the current rows, e.g. 10 plus 10 gives 20; a null or empty argument
        // changes nothing.
        if (!CollectionUtils.isNullList(newCustomer)) {
            customerList.addAll(newCustomer);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's live list, so edits made by callers change the displayed data once a
     * notify method is called.
     */
    public List<CustomerLibray.ItemsBean> getCustomerData() {
        return this.customerList;

    }
}
