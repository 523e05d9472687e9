/*
 * Lets the user add a new certificate-holding customer, or edit one passed in under the "customer"
 * extra, and returns the result to the caller. onCreate reads the extra, picks the title, fills
 * the form and wires up the type picker and the title-bar save action. Saving first runs
 * verificationData, which reads the inputs into fields as it validates. The save handler then
 * copies those fields into the Customer and sends it back with RESULT_OK under the same "customer"
 * key.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.Customer;
import com.quamevik.sellhousemanager.ui.fragment.SimpleOptionListDialogFragment;
import com.quamevik.sellhousemanager.util.ExcelCreateUserAction;

import java.text.ParseException;

public class EditCredentialsCustomerActivity extends BaseActivity {
	private TextView tvName;
	private EditText etCustomerName;
	private TextView tvCredentialsType;
	private EditText etCredentialsNo;
	private EditText etAddress;
	private EditText etPostCode;
	private TextView tvTypeLabel;
	private TextView tvCredentialsNo;
	private String[] credentialsType;
	/**
	 * Zero-based position in the credentialsType array, where -1 means no type has been chosen;
	 * the stored credential type is this index + 1.
	 */
	private int credentialsIndex = -1;
	private String customerName;
	private String credentialsNo;
	private String address;
	private String postCode;
	private Customer customer;
	private EditText etPhone;
	private String phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_credentials_customer);
		if(getIntent().getExtras() != null) {
			// Stays null when the activity starts without extras or without a "customer" entry,
			// and that null case means add mode throughout.
			customer = getIntent().getExtras().getParcelable("customer"); 
		}
		if(customer != null) {
			setTitle("编辑产证客户");
		}else {
			setTitle("添加产证客户");
		}
		initView();
		initEvent();
		// Loading this after initEvent works because the array is only read when the type picker
		// is clicked.
		credentialsType = getResources().getStringArray(R.array.credentialsType);
	}

	private void initView() {
		tvName = (TextView) findViewById(R.id.tv_name);
		// Colors the label text and the trailing required-field marker separately; see
		// dealFontColor.
		tvName.setText(dealFontColor("客户姓名 *", 4));
		etCustomerName = findView(R.id.et_name);
		tvCredentialsType = (TextView) findViewById(R.id.tv_credentialsType);
		etCredentialsNo = (EditText) findViewById(R.id.et_credentialsNo);
		etAddress = (EditText) findViewById(R.id.et_address);
		etPostCode = (EditText) findViewById(R.id.et_zipCode);
		etPhone = findView(R.id.et_phone);
		if(customer != null) {
			etCustomerName.setText(customer.getCustomerName());
			// Stored types 1 to 4 map to picker indexes 0 to 3; 0 or any other value leaves the
			// type blank and credentialsIndex at -1.
			if(customer.getCredentialType() > 0) {
				switch(customer.getCredentialType()) {
				case 1:
					tvCredentialsType.setText("身份证");
					credentialsIndex = 0;
					break;
				case 2:
					tvCredentialsType.setText("港澳台证");
					credentialsIndex = 1;
					break;
				case 3:
					tvCredentialsType.setText("护照");
					credentialsIndex = 2;
					break;
				case 4:
					tvCredentialsType.setText("其它");
					credentialsIndex = 3;
					break;
				}
			}
			etPhone.setText(customer.getPhone());
			etCredentialsNo.setText(customer.getCredentialNo());
			etAddress.setText(customer.getAddress());
			etPostCode.setText(customer.getPostcode());
			tvTypeLabel = (TextView) findViewById(R.id.tv_typeLabel);
			tvCredentialsNo = (TextView) findViewById(R.id.tv_credentialsNo);
		}
	}
	
	/**
	 * Gives the first position characters the normal font color and the last character the tip
	 * color. For "客户姓名 *" with position 4, indexes 0 to 3 get the normal color, the asterisk at
	 * index 5 gets the tip color and the space at index 4 keeps the default. result must not be
	 * empty and position must not exceed its length.
	 */
	public CharSequence dealFontColor(String result, int position) {
		SpannableString spanstr = new SpannableString(result);
	    spanstr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_black_color)), 0, position,
	                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    spanstr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.tip_color)), result.length() - 1,
	    		result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanstr;
	}
	
	private void initEvent() {
		initRightEvent();
		
		tvCredentialsType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the current index so the dialog can mark the selected type, with nothing
				// marked while it is -1.
				SimpleOptionListDialogFragment dialog = SimpleOptionListDialogFragment.newInstance("证件类型", credentialsType, credentialsIndex);
				dialog.setSelectedListener(new SimpleOptionListDialogFragment.OnItemSelctedListener() {
					
					@Override
					public void onItemSelected(int index) {
						// Keeps the index and the label in step; the save handler uses only the
						// index, not the label text.
						credentialsIndex = index;
						tvCredentialsType.setText(credentialsType[index]);
					}
				});
				dialog.show(getSupportFragmentManager(), "credentialsType");
			}
		});
	}
	
	/**
	 * 验证数据
	 */
	private boolean verificationData() {
		// Checks name, phone, ID number and post code in that order, stopping at the first failure
		// with a toast, and stores each value read into a field for the save handler.
		customerName = etCustomerName.getText().toString();
		if(TextUtils.isEmpty(customerName)) {
			toastMsg("请输入客户姓名");
		} else {
			phone = etPhone.getText().toString();
			// Phone is optional, but when given it needs at least 11 characters; nothing else
			// about its format is checked.
			if(!TextUtils.isEmpty(phone)&&phone.length()<11){
				toastMsg("请输入有效的联系电话");
			} else {
				credentialsNo = etCredentialsNo.getText().toString();
				// Only identity cards (index 0) get a number check, so the other types accept any
				// number, including an empty one.
				if(credentialsIndex == 0) {
					try {
						if(!ExcelCreateUserAction.IDCardValidate(credentialsNo)) {
							toastMsg("请输入有效的身份证号码");
							return false;
						}
					} catch (ParseException e) {
						// A parse failure is only logged, and validation carries on as if the
						// number had passed.
						e.printStackTrace();
					}
				}
				// Address is taken as typed, with no check.
				address = etAddress.getText().toString();
				
				postCode = etPostCode.getText().toString();
				if(!TextUtils.isEmpty(postCode)&&postCode.length()<6){
					toastMsg("请输入有效的邮编");
				} else {
					return true;
				}
			}
		}
		return false;
	}
	
	private void initRightEvent() {
		setRightTilteText("保存");
		setTitleBarClickListener(new ITitleBarClickListener() {
			
			@Override
			public void onRightClick() {
				//保存
				if(verificationData()) {
					Bundle bundle = new Bundle();
					// In add mode a new Customer is built; in edit mode the received object is
					// updated in place and sent back.
					if(customer==null){
						customer = new Customer();
					}
					// Every customer saved here gets customer type 1.
					customer.setCustomerType(1);
					customer.setCustomerName(customerName);
					customer.setPhone(phone);
					customer.setCredentialNo(credentialsNo);
					customer.setAddress(address);
					customer.setPostcode(postCode);
					// With no type chosen the credential type is left untouched: unset on a new
					// customer, and unchanged on an edited one.
					if(credentialsIndex != -1) {
						customer.setCredentialType(credentialsIndex + 1);
					}
					bundle.putParcelable("customer", customer);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					// The caller gets the customer under the "customer" key; leaving without
					// saving sets no result here.
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
	}
}
