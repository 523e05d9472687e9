package com.quamevik.sellhousemanager.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.Customer;
import com.quamevik.sellhousemanager.util.CollectionUtils;

import java.util.List;

public class CustomerChooseCusAdapter extends BaseAdapter {
    /**
     * Stays null with the no-argument constructor; getCount, getItem and the update methods use it
     * directly, so a list must be supplied before the adapter is attached.
     */
    private List<Customer> mCustomerList = null;

    public CustomerChooseCusAdapter() {
    }

    public  CustomerChooseCusAdapter(List<Customer> customerList){
        this.mCustomerList = customerList;
    }

    @Override
    public int getCount() {
        return mCustomerList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCustomerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is offered; the child views are looked up on every
        // call because no holder is stored.
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer_add_cus,parent,false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tel = (TextView) convertView.findViewById(R.id.tv_tel);
        TextView level = (TextView) convertView.findViewById(R.id.tv_level);

        Customer customer = (Customer) getItem(position);
        // The tag carries the customer id, so code holding only the row view can tell which
        // customer it shows.
        convertView.setTag(customer.getCustomerId());
        name.setText(customer.getName());
        tel.setText(customer.getPhone());
        level.setText(customer.getIntentionLevel());
        // The level text is set but the view is hidden on every bind, so no row ever shows it.
        level.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Unlike pullCustomerData, this appends whatever list is passed without a CollectionUtils
     * check.
     */
    public void update(List<Customer> customerList){
        this.mCustomerList.addAll(customerList);
        notifyDataSetChanged();
    }

    public void pullCustomerData(List<Customer> newCustomer) {
        if (!CollectionUtils.isNullList(newCustomer)) {
            mCustomerList.addAll(newCustomer);

            notifyDataSetChanged();
        }
    }

    /**
     * 下拉刷新刷新客户列表
     *
     * @param newCustomer
     */
    public void downCustomerData(List<Customer> newCustomer) {
        // A batch flagged by CollectionUtils.isNullList leaves the current rows unchanged instead
        // of emptying the list.
        if (!CollectionUtils.isNullList(newCustomer)) {
            mCustomerList.clear();
            mCustomerList.addAll(newCustomer);
            notifyDataSetChanged();
        }
    }
}
