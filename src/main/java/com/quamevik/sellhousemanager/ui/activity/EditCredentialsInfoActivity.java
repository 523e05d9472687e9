/*
 * Edits only the credential details (type, number, address and post code) of a customer passed in
 * under the "customer" extra. onCreate fills the form from that customer, then wires up the type
 * picker and the title-bar save action. Saving runs verificationData and, if it passes, reads the
 * inputs again and returns them with RESULT_OK as separate extras rather than as a Customer
 * object.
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

public class EditCredentialsInfoActivity extends BaseActivity {
	private TextView tvName;
	private TextView tvCredentialsType;
	private EditText etCredentialsNo;
	private EditText etAddress;
	private EditText etPostCode;
	private TextView tvTypeLabel;
	private TextView tvCredentialsNo;
	private String[] credentialsType;
	/**
	 * Zero-based index into credentialsType, -1 until a type is loaded or picked; verificationData
	 * refuses to save while it is -1.
	 */
	private int credentialsIndex = -1;
	
	private Customer customer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_credentials);
		if(getIntent().getExtras() != null) {
			// Without this extra the form starts empty and the name label keeps its layout text.
			customer = getIntent().getExtras().getParcelable("customer"); 
		}
		initView();
		initEvent();
		// Reading this after initEvent works because the listener reads the array only on click.
		credentialsType = getResources().getStringArray(R.array.credentialsType);
	}

	private void initView() {
		tvName = (TextView) findViewById(R.id.tv_name);
		tvCredentialsType = (TextView) findViewById(R.id.tv_credentialsType);
		etCredentialsNo = (EditText) findViewById(R.id.et_credentialsNo);
		etAddress = (EditText) findViewById(R.id.et_address);
		etPostCode = (EditText) findViewById(R.id.et_zipCode);
		if(customer != null) {
			tvName.setText(customer.getName());
			// Types 1 to 4 map to picker indexes 0 to 3, and any other value leaves the type
			// blank.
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
			etCredentialsNo.setText(customer.getCredentialNo());
			etAddress.setText(customer.getAddress());
			etPostCode.setText(customer.getPostcode());
			tvTypeLabel = (TextView) findViewById(R.id.tv_typeLabel);
			tvCredentialsNo = (TextView) findViewById(R.id.tv_credentialsNo);
			// The required markers on these labels are colored only when a customer was passed in.
			tvTypeLabel.setText(dealFontColor("证件类型 *", 4));
			tvCredentialsNo.setText(dealFontColor("证件号码 *", 4));
		}
	}
	
	/**
	 * Colors the first position characters normally and the last character with the tip color. For
	 * "证件类型 *" with position 4, indexes 0 to 3 get the normal color and the asterisk at index 5
	 * the tip color. result must not be empty.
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
				// Passes the current index so the dialog can mark the selected type.
				SimpleOptionListDialogFragment dialog = SimpleOptionListDialogFragment.newInstance("证件类型", credentialsType, credentialsIndex);
				dialog.setSelectedListener(new SimpleOptionListDialogFragment.OnItemSelctedListener() {
					
					@Override
					public void onItemSelected(int index) {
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
		// Checks in order that a type is chosen, that a number is entered, that an identity card
		// number (index 0) is valid, and that a post code, if given, has at least 6 characters.
		// The first failure shows a toast and returns false.
		if(credentialsIndex == -1) {
			toastMsg("请选择证件类型");
		} else {
			String credentialsNo = etCredentialsNo.getText().toString();
			if(TextUtils.isEmpty(credentialsNo)) {
				toastMsg("请输入证件号码");
			} else {
				if(credentialsIndex == 0) {
					try {
						if(!ExcelCreateUserAction.IDCardValidate(credentialsNo)) {
							toastMsg("请输入有效的身份证号码");
							return false;
						}
					} catch (ParseException e) {
						// A parse failure is only logged, and the number is then treated as valid.
						e.printStackTrace();
					}
				}
				// Address is not checked.
				String postCode = etPostCode.getText().toString();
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
					// Reads the values from the views again, because verificationData keeps them
					// only in locals.
					String credentialsNo = etCredentialsNo.getText().toString();
					String address = etAddress.getText().toString();
					String postCode = etPostCode.getText().toString();
					Bundle bundle = new Bundle();
					// The stored type is index + 1, so 1 to 4; verification has already ruled out
					// -1 here.
					bundle.putInt("credentialsType", credentialsIndex + 1);
					bundle.putString("credentialsNo", credentialsNo);
					bundle.putString("address", address);
					bundle.putString("postCode", postCode);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(Activity.RESULT_OK, intent);
					// The caller reads the four extras by these keys, and the received Customer is
					// left unmodified.
					finish();
				}
			}
		});
	}
}
