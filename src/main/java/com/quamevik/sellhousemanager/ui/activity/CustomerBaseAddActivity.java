/*
 * Base screen for adding a customer record. It reads apartment details from the launching intent,
 * and reads them again from any later intent. It lets the user pick customers through a chooser
 * started for a result, and pick a building through a second screen. The chosen customers become a
 * comma-joined id string and a channel flag, and are then shown by name or broadcast inside the
 * app. Subclasses must call initBaseViewAndEvent after setting their layout and before onResume
 * runs, because onResume writes into tvChooseBuilding.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.Customer;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;

public class CustomerBaseAddActivity extends BaseActivity {
    /**
     * Request code for the customer chooser, matched in onActivityResult.
     */
    private static final int SELECT_CUSTOMER = 17;
    private static final int SELECT_BUILDING = 0x12;
    /**
     * Ids of the selected customers joined by commas, for example "3,7".
     */
    protected String customerIds;
    protected int demandId;
    protected Integer aptId;
    protected double apartmentArea;
    protected double apartmentSurfacePrice;
    protected String apartmentName;
    protected double apartmentBottomPrice;
    protected ArrayList<Customer> mSelectCusotmer = new ArrayList<>();
    protected RelativeLayout rlChooseCustomer;
    protected TextView tvCustomer;
    protected TextView tvChooseBuilding;
    /**
     * Sent as "type" to both chooser screens. It is read when a click happens, so it can be set
     * after the listeners are attached.
     */
    private int dealType = 0;
    protected boolean isReAction = false;
    //本次关注是否有渠道
    protected boolean isChannel = false;

    /**
     * Subclasses return false to broadcast the selection instead of showing the customer names.
     */
    protected boolean needShowCustomerInfo() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These two values are read only here, so onNewIntent does not refresh them.
        isReAction = getIntent().getBooleanExtra("KEY_IS_RE_ACTION", false);
        demandId = getIntent().getIntExtra("PLEDGEDID", 0);
        getIntentData(getIntent());
    }


    @Override
    protected void onResume() {
        super.onResume();
        tvChooseBuilding.setText(apartmentName);
    }

    /**
     * Missing extras fall back to 0, or to null for the name. aptId is boxed from an int here, so
     * it is never null after this call.
     */
    private void getIntentData(Intent intent) {
        if (intent != null) {
            aptId = intent.getIntExtra("APARTMENT_ID", 0);
            apartmentArea = intent.getDoubleExtra("APARTMENT_AREA", 0);
            apartmentSurfacePrice = intent.getDoubleExtra("APARTMENT_SURFACE_PRICE", 0);
            apartmentName = intent.getStringExtra("APARTMENT_NAME");
            apartmentBottomPrice = intent.getDoubleExtra("APARTMENT_BOTTOM_PRICE", 0);
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Refreshes the apartment fields from the new intent, and the following onResume shows the
        // new apartment name.
        getIntentData(intent);
    }

    /**
     * Order matters: the views must be found before listeners are attached to them.
     */
    protected void initBaseViewAndEvent(int type) {
        initView();
        ininEvent();
        dealType = type;
    }

    private void initView() {
        rlChooseCustomer = (RelativeLayout) findViewById(R.id.rl_choose_customer);
        tvCustomer = (TextView) findViewById(R.id.tv_customer);
        tvChooseBuilding = (TextView) findViewById(R.id.tv_choose_building);
        // Shows any customers already chosen in the launch extras.
        onGetCustomerData(getIntent().getExtras());
    }


    private void ininEvent() {
        rlChooseCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Bundle args = new Bundle();
                // Passes the current selection so the chooser can start from it.
                args.putParcelableArrayList("customer", mSelectCusotmer);
                args.putInt("type", dealType);
                IntentUtils.showActivityForResult(CustomerBaseAddActivity.this, CustomerChooseCusActivity.class,args, SELECT_CUSTOMER);
            }
        });

        tvChooseBuilding.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(getBaseContext(), CustomerChooseBuildingActivity.class);
                intent.putExtra("type", dealType);
                // Sends the concrete subclass name to the building screen.
                intent.putExtra("class",CustomerBaseAddActivity.this.getClass().getName());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult: ");
        // Cancelled results and results without data leave the selection unchanged.
        if (resultCode == RESULT_OK && data != null) {
            Bundle bundle;
            switch (requestCode) {
                case SELECT_CUSTOMER:
                    bundle = data.getExtras();
                    onGetCustomerData(bundle);
                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onGetCustomerData(Bundle bundle) {
        if (bundle != null) {
            // Replaces the whole selection with the list returned.
            mSelectCusotmer = bundle.getParcelableArrayList("customer");
            if (!CollectionUtils.isNullList(mSelectCusotmer)) {
                int i = 0;
                StringBuilder idBuilder = new StringBuilder(128);//所有选中的客户id
                StringBuilder nameBuilder = new StringBuilder(128);//所有选中的客户姓名
                for (Customer customer : mSelectCusotmer) {
                    idBuilder.append(customer.getCustomerId()).append(",");
                    nameBuilder.append(customer.getName()).append(",");
                    // Counts a vote of +1 for each customer with channel flag 2 and -1 for each
                    // other. With two channel customers and one other, i is 1 and isChannel is
                    // true; with one of each, i is 0 and isChannel is false.
                    if (customer.getChannelFlag() == 2) {
                        ++i;
                    }else{
                        --i;
                    }
                }
                if (i>0){
                    isChannel = true;
                }else{
                    isChannel = false;
                }
                // Removes the trailing comma. The list is non-empty here, so the builder always
                // ends with one, and "3,7," becomes "3,7".
                idBuilder.deleteCharAt(idBuilder.length() - 1);
                nameBuilder.deleteCharAt(nameBuilder.length() - 1);
                customerIds = idBuilder.toString();
                if (needShowCustomerInfo()) {
                    tvCustomer.setText(nameBuilder.toString());
                } else {
                    Intent intent=new Intent();
                    intent.setAction("com.quamevik.selectCustomer");
                    // Limits delivery of the broadcast to receivers in this app's own package.
                    intent.setPackage(getPackageName());
                    intent.putExtra("customer", mSelectCusotmer);
                    sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Clears only the displayed text and hint, while mSelectCusotmer and customerIds keep their
     * values.
     */
    protected void cleanCustomer() {
        if (tvCustomer != null) {
            tvCustomer.setText("");
            tvCustomer.setHint("");
        }
    }

}
