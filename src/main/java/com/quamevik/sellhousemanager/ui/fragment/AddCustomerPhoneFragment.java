/*
 * Collects a customer's phone number, caps its length by its first character and checks it with
 * the server before a new customer is created. The event key given to newInstance travels through
 * the arguments, is read back in onCreate, and goes to the statistics calls and to
 * AddCustomerActivity. Typing enables the commit button once 11 characters are present, and
 * pressing it runs verifyPhoneNum. That method rejects numbers not starting with 1 or 0, then
 * calls the checkPhone endpoint while a waiting dialog is shown, and branches on the returned
 * code.
 */
package com.quamevik.sellhousemanager.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseFragment;
import com.quamevik.sellhousemanager.bean.rsp.CustomerAppVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.activity.AddCustomerActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerAscriptionQueryActivity;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import okhttp3.Call;

public class AddCustomerPhoneFragment extends BaseFragment {
    private EditText etPhone;
    private Button btnCommit;
    private String event;
    /**
     * Filter arrays built once and reused by the text watcher: a number starting with 1 is capped
     * at 11 characters, anything else at 12.
     */
    private InputFilter[] inputFilters11=new InputFilter[]{new InputFilter.LengthFilter(11)};
    private InputFilter[] inputFilters12=new InputFilter[]{new InputFilter.LengthFilter(12)};
    /**
     * 根据传入的事件新建一个客户
     */
    public static AddCustomerPhoneFragment newInstance(String eventKey) {
        // The key is kept in the arguments bundle under "event", which the framework restores on
        // recreation, and onCreate reads it back from there.
        Bundle args = new Bundle();
        args.putString("event", eventKey);
        AddCustomerPhoneFragment fragment = new AddCustomerPhoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        // Without arguments the event stays null, and null is then what the statistics calls and
        // AddCustomerActivity.addNew receive.
        if(bundle!=null){
            event=bundle.getString("event");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The back view belongs to the host activity's layout, so it is looked up through
        // getActivity() rather than the inflated fragment view.
        getActivity().findViewById(R.id.left_title).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                getActivity().finish();
            }
        });
        return inflater.inflate(R.layout.fragment_add_customer_phone, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(getClass().getSimpleName(), "onAttach() called with: context = [" + context + "]");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etPhone= (EditText) view.findViewById(R.id.etPhone);
        btnCommit= (Button) view.findViewById(R.id.btnCommit);
        btnCommit.setOnClickListener(onClickBtnCommit);
        // Stays disabled until the text watcher sees at least 11 characters.
        btnCommit.setEnabled(false);
        etPhone.requestFocus();
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String curTxt=etPhone.getText().toString();
                // The cap is chosen again on every edit from the first character: typing "1" first
                // sets 11, while "0", any other digit or an empty field falls through to 12.
                if(curTxt.startsWith("1")){
                    etPhone.setFilters(inputFilters11);
                }else if(curTxt.startsWith("0")){
                    etPhone.setFilters(inputFilters12);
                }else{
                    etPhone.setFilters(inputFilters12);
                }
                // A number of 11 digits starting with 1 enables the button, and so does an
                // 11-character number starting with 0, while a 10-character number does not.
                btnCommit.setEnabled(curTxt.length()>=11);
            }
        });

    }
    private View.OnClickListener onClickBtnCommit=new View.OnClickListener(){
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            // All three analytics events are logged on every press before any validation, so
            // numbers rejected below are counted too.
            StatisticsUtil.statisticsEvent(getActivity(), "新建客户", "新建客户-提交号码");
            StatisticsUtil.businessEvent(getActivity(),"+","新建客户-提交号码");
            StatisticsUtil.businessEvent(getActivity(),event,"提交号码");
            verifyPhoneNum(etPhone.getText().toString());
        }
    };

    private void verifyPhoneNum(final String phone){
        String curTxt=etPhone.getText().toString();
        // Only the first character is checked here; the rest of the number is judged by the
        // server.
        if(!curTxt.startsWith("1")&&!curTxt.startsWith("0")){
            Toast.makeText(getActivity(), "请输入正确的手机号码或座机号码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The number is sent as the last path segment of the check request.
        String url="/api/v1/app/customer/checkPhone/"+phone;
        // With no network only a toast is shown, and neither the dialog nor the request is
        // created.
        if(!NetUtils.isNetworkAvailable()){
            Toast.makeText(getActivity(), R.string.label_hint_net_error, Toast.LENGTH_SHORT).show();
        }else{
            final NetWaitingDialogFragment waitingDialogFragment=new NetWaitingDialogFragment();
            waitingDialogFragment.show(getFragmentManager(),"waiting");
            HttpService.get(url, new NetResponse<String>() {
                @Override
                public void onError(Call call, Exception e) {
                    Toast.makeText(getActivity(), "服务器异常，请再次提交", Toast.LENGTH_SHORT).show();
                    waitingDialogFragment.dismissAllowingStateLoss();
                }

                @Override
                public void onResponse(NetResult<String> response) {
                    // The fragment may be detached by the time the response arrives; then only the
                    // dialog is closed and the result is dropped.
                    if(getActivity()==null){
                        if(waitingDialogFragment.isAdded()){
                            waitingDialogFragment.dismissAllowingStateLoss();
                        }
                        return;
                    }
                    // Code 0 opens the creation form, code 1 opens the ascription query with the
                    // number under "mobileNo", and any other code shows the server's message.
                    if(response.getCode()==0){//0:验证手机号码不存在，可以创建
                        onVerifyPhoneSuccess(etPhone.getText().toString());
                    }else if(response.getCode()==1){//1:手机号码存在;
                        Bundle bundle=new Bundle();
                        bundle.putString("mobileNo",phone);
                        IntentUtils.showActivity(getActivity(), CustomerAscriptionQueryActivity.class,bundle);
                    }else{
                        Toast.makeText(getActivity(), response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    // dismissAllowingStateLoss does not throw when state is already saved, which
                    // can happen after code 0 has asked the activity to finish.
                    waitingDialogFragment.dismissAllowingStateLoss();
                }
            });
        }
    }

    /**
     * 手机号码验证成功
     */
    private void onVerifyPhoneSuccess(String phone){
        // Only the phone is set on the new value object; addNew gets it together with the stored
        // event key, and this activity is finished afterwards.
        CustomerAppVo customerAppVo=new CustomerAppVo();
        customerAppVo.setPhone(phone);
        AddCustomerActivity.addNew(getActivity(),customerAppVo,event);
        getActivity().finish();
    }

}
