/*
 * Shows a read-only list of the customers handed over in the launching intent's "customers"
 * parcelable list. initView binds that list to a generic recycler adapter, whose convert callback
 * fills one row per customer. Each row shows the name, a credential line labelled by credential
 * type, and address and postcode lines when present. A marker is visible only for customer type 1,
 * and the last row has no divider.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.adapter.CommRecyclerviewAdapter;
import com.quamevik.sellhousemanager.adapter.base.ViewHolder;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.rsp.CustomersBean;
import com.quamevik.sellhousemanager.util.CollectionUtils;

import java.util.ArrayList;

public class CheckCustomerInfoActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private CommRecyclerviewAdapter<CustomersBean> customerCommRecyclerviewAdapter;

    private ArrayList<CustomersBean> customerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_customer_info);
        // A missing "customers" entry in the extras becomes an empty list, so the adapter shows no
        // rows.
        if (getIntent().getExtras() != null) {
            customerList = getIntent().getExtras().getParcelableArrayList("customers");
            if (customerList == null) {
                customerList = new ArrayList<CustomersBean>() {
                };
            }
        }
        initView();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // convert reads customerList by position instead of using the item argument.
        customerCommRecyclerviewAdapter = new CommRecyclerviewAdapter<CustomersBean>(this, R.layout.item_check_customer_info, customerList) {
            @Override
            protected void convert(ViewHolder viewHolder, CustomersBean item, int position) {
                if (CollectionUtils.isNullList(customerList)) {
                    return;
                }

                // Only the final row hides its separator line; with three customers, position 2 is
                // the last.
                if ((customerList.size() - 1) == position) {
                    View line = viewHolder.getView(R.id.line);
                    line.setVisibility(View.GONE);
                }

                TextView textView = viewHolder.getView(R.id.tv_name);
                textView.setText(customerList.get(position).getName());
                TextView tvIdCard = viewHolder.getView(R.id.tv_idcard);
                TextView tvAddress = viewHolder.getView(R.id.tv_address);
                TextView tvPostCode = viewHolder.getView(R.id.tv_postcode);
                // Rows are recycled, so the three optional lines are blanked first; each is filled
                // again only when its value is present.
                tvIdCard.setText("");
                tvAddress.setText("");
                tvPostCode.setText("");
                TextView tvCredentialsCustomer = viewHolder.getView(R.id.tv_credentials_customer);
                // The credential marker is shown only when customerType equals 1 and is hidden for
                // every other type.
                if (customerList.get(position).getCustomerType() == 1) {
                    tvCredentialsCustomer.setVisibility(View.VISIBLE);
                } else {
                    tvCredentialsCustomer.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(customerList.get(position).getCredentialNo())) {
                    // Credential types 1 to 4 each get their own label before the number; any
                    // other type leaves the line blank even when a number exists.
                    switch (customerList.get(position).getCredentialType()) {
                        case 1:
                            tvIdCard.setText("身份证：" + customerList.get(position).getCredentialNo());
                            break;
                        case 2:
                            tvIdCard.setText("港澳台证：" + customerList.get(position).getCredentialNo());

                            break;
                        case 3:
                            tvIdCard.setText("护照：" + customerList.get(position).getCredentialNo());

                            break;
                        case 4:
                            tvIdCard.setText("其他：" + customerList.get(position).getCredentialNo());

                            break;
                    }
                }

                if (!TextUtils.isEmpty(customerList.get(position).getAddress())) {
                    tvAddress.setText("联系地址：" + customerList.get(position).getAddress());
                }

                if (!TextUtils.isEmpty(customerList.get(position).getPostcode())) {
                    tvPostCode.setText("邮编：" + customerList.get(position).getPostcode());
                }
            }
        };
        recyclerView.setAdapter(customerCommRecyclerviewAdapter);
    }
}
