/*
 * Shows each Customer's name as one row of an AdapterView through BaseAdapter. It inflates
 * item_customer_cus only when no recycled view is offered, and it uses the position as the item
 * id.
 */
package com.quamevik.sellhousemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.bean.Customer;

import java.util.List;

public class CustomerSelectedAdapter extends BaseAdapter {
    private List<Customer> mSelectCustomerList;
    private Context mContext;

    public CustomerSelectedAdapter(Context context, List<Customer> selectCustomerList) {
        this.mSelectCustomerList = selectCustomerList;
        this.mContext = context;
    }

    /**
     * Leaves both the list and the context unset. getCount and getView need both, and only the
     * list can be supplied later through updateCustomerData.
     */
    public CustomerSelectedAdapter() {

    }

    @Override
    public int getCount() {
        return mSelectCustomerList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSelectCustomerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_customer_cus, parent, false);
        }
        Customer customer = (Customer) getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        name.setText(customer.getName());
        return convertView;
    }

    /**
     * Swaps in the given list reference rather than copying it, then asks the view to redraw all
     * rows.
     */
    public void updateCustomerData(List<Customer> list) {
        mSelectCustomerList = list;
        notifyDataSetChanged();
    }

}
