/*
 * Lets the user edit an existing customer on two tabs, basic info and questionnaire. On creation
 * it fetches the case parameters for the caseId stored in shared preferences to learn whether the
 * questionnaire is mandatory. Only after that request succeeds does it build the pager from the
 * intent extras. The right title button validates the fragments and merges their JSON. It then
 * sends a PUT to one of two endpoints and finishes with RESULT_OK on success. The isNeedQuestion
 * flag links loading to saving, because it controls both validation and which endpoint is used.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.rsp.CaseParameters;
import com.quamevik.sellhousemanager.bean.rsp.CustomerAppVo;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.fragment.AddCustomerInfoFragment;
import com.quamevik.sellhousemanager.ui.fragment.CustomerQuestionnaireFragment;
import com.quamevik.sellhousemanager.ui.fragment.NetWaitingDialogFragment;
import com.quamevik.sellhousemanager.ui.fragment.OnCustomerActivityControl;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import okhttp3.Call;

public class EditCustomerActivity extends BaseActivity {
    private TabLayout tablayout;
    private ViewPager viewPager;
    /**
     * Index 0 holds the basic-info fragment and index 1 the questionnaire, and onRightTitleClick
     * depends on that order. The list is filled only by initViewWithData, so it stays empty if the
     * parameter request fails or the intent has no extras.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Tab titles, looked up by the same position as fragments.
     */
    private String[] tittls;
    private LoadingHelper loadingHelper = null;
    /**
     * Shown for the duration of a save request and dismissed in both the error and response
     * callbacks.
     */
    NetWaitingDialogFragment waitingDialogFragment = new NetWaitingDialogFragment();

    /**
     * Stays false until the case parameters arrive, so the questionnaire is treated as optional
     * before then.
     */
    private boolean isNeedQuestion = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_customer_info);
        tablayout = (TabLayout) findView(R.id.tablayout);
        viewPager = (ViewPager) findView(R.id.viewPager);
        loadingHelper = new LoadingHelper(this);

        // The tabs are not built here; they appear only once the case-parameter request succeeds.
        checkIsQuestionNeed();

    }


    private void checkIsQuestionNeed() {
        // Retrying re-runs the whole check, including the network test and the request.
        loadingHelper.setOnNetRetryListener(new LoadingHelper.OnNetRetryListener() {
            @Override
            public void onRetry() {
                checkIsQuestionNeed();
            }
        });
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
        } else {
            loadingHelper.showLoading(R.id.toolbar);
            // Falls back to caseId 0 when nothing is stored, so the request path then ends in
            // "/0".
            int caseId = (int) SharedPreferenceUtil.getValue(this, "caseId", 0);
            HttpService.get("/api/v1/caseInfo/parameter/" + caseId, new NetResponse<CaseParameters>() {
                @Override
                public void onError(Call call, Exception e) {
                    loadingHelper.showErrorResultCode();
                    toastMsg("获取案场参数错误");
                }

                @Override
                public void onResponse(NetResult<CaseParameters> caseParametersNetResult) {
                    if (caseParametersNetResult.getCode() == 0) {
                        if (caseParametersNetResult.getData() != null) {
                            // Only a value of exactly 1 makes the questionnaire mandatory; 0 or
                            // any other value leaves it optional.
                            isNeedQuestion = caseParametersNetResult.getData().getIsMustQuestion() == 1;
                            // The pager is filled before the loading overlay is closed, so the
                            // overlay never uncovers an empty screen.
                            initViewWithData();
                            loadingHelper.closeLoading();

                        } else {
                            loadingHelper.showNoData("未获取到案场参数");
                        }
                    } else {
                        loadingHelper.showErrorResultCode();
                        toastMsg("获取案场参数错误");
                    }


                }
            });


        }
    }

    private void initViewWithData() {
        tittls = new String[]{"用户基本信息", "问卷信息",};
        Bundle extras = getIntent().getExtras();
        // Without extras nothing is added to fragments and no adapter is set, so saving later
        // returns early.
        if (extras != null) {
            CustomerAppVo customerAppVo = extras.getParcelable("key_data");
            // getInt returns 0 when the key is missing.
            int customerId = extras.getInt("customerId");
            int customerDemandId = extras.getInt("customerDemandId");
            fragments.add(AddCustomerInfoFragment.eidtInstance(customerAppVo));
            fragments.add(CustomerQuestionnaireFragment.editInstance(customerId, customerDemandId));
            viewPager.setAdapter(new MFragmentViewAdapter(getSupportFragmentManager()));
            tablayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * Puts the customer object and both ids into the keys that initViewWithData reads. The result
     * comes back to the caller's onActivityResult under reqCode.
     */
    public static void jump2MeForResult(Activity context, CustomerAppVo customerAppVo, int customerId,
                                        int customerDemandId, int reqCode) {
        Intent intent = new Intent(context, EditCustomerActivity.class);
        intent.putExtra("key_data", customerAppVo);
        intent.putExtra("customerId", customerId);
        intent.putExtra("customerDemandId", customerDemandId);
        context.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onLeftTitleClick() {
        onBackPressed();
    }

    @Override
    protected void onRightTitleClick() {
        // Guards against a tap before the tabs exist, for example while the parameters are still
        // loading or after they failed to load.
        if (fragments.size() < 2) {
            return;
        }
        // Both fragments must implement OnCustomerActivityControl, otherwise these casts throw
        // ClassCastException.
        OnCustomerActivityControl fragmentBaseInfo = (OnCustomerActivityControl) fragments.get(0);
        OnCustomerActivityControl fragmentQuestionInfo = (OnCustomerActivityControl) fragments.get(1);
        if (fragmentBaseInfo.checkValidate()) {
            // When the questionnaire is optional its validity is not checked, but its content is
            // still passed on and saveChange decides whether to send it.
            if (isNeedQuestion) {
                if (fragmentQuestionInfo.checkValidate()) {
                    saveChange(fragmentBaseInfo.getContentValue(), fragmentQuestionInfo.getContentValue());
                }
            } else {
                saveChange(fragmentBaseInfo.getContentValue(), fragmentQuestionInfo.getContentValue());
            }
        }
    }

    private void saveChange(String baseInfo, String questionInfo) {
        // Accepts non-empty base info, plus non-empty questionnaire content only when it is
        // mandatory. For example, isNeedQuestion false and questionInfo "" passes and goes to the
        // base-only endpoint, while isNeedQuestion true and "" falls through to the error toast.
        if (!TextUtils.isEmpty(baseInfo) && (!isNeedQuestion || !TextUtils.isEmpty(questionInfo))) {
            if (!NetUtils.isNetworkAvailable()) {
                Toast.makeText(this, R.string.label_hint_net_error, Toast.LENGTH_SHORT).show();
                return;
            }
            waitingDialogFragment.show(getSupportFragmentManager(), "waiting");
            JsonParser jsonParser = new JsonParser();
            // baseInfo must be JSON object text; Gson throws on malformed text, and
            // getAsJsonObject throws if the text is not an object.
            JsonElement jsonElement = jsonParser.parse(baseInfo);
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            // Questionnaire answers are sent along when required or filled in; otherwise only the base info is updated
            if (isNeedQuestion || !TextUtils.isEmpty(questionInfo)) {
                // Only the feedList member of the questionnaire JSON is copied into the base
                // object, and its other fields are not sent. If feedList is absent, get returns
                // null and Gson's add stores a JSON null.
                jsonObject.add("feedList", jsonParser.parse(questionInfo).getAsJsonObject().get("feedList"));
                HttpService.put("/api/v1/app/customer/editInfo", jsonObject.toString(), new NetResponse<RspSaveQustion>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(EditCustomerActivity.this, "编辑客户 onError", Toast.LENGTH_SHORT).show();
                        waitingDialogFragment.dismiss();

                    }

                    @Override
                    public void onResponse(NetResult<RspSaveQustion> response) {
                        // dismissAllowingStateLoss still works if the response arrives after the
                        // activity's state has been saved.
                        waitingDialogFragment.dismissAllowingStateLoss();
                        if (response.getCode() == 0) {
                            toastMsg("保存成功");
                            Intent intent = new Intent();
                            // The two counts from the combined save are handed back to the caller
                            // as the extras "isKeyNum" and "isKeyAnswerNum".
                            intent.putExtra("isKeyNum", response.getData().getIsKeyNum());
                            intent.putExtra("isKeyAnswerNum", response.getData().getIsKeyAnswerNum());
                            setResult(RESULT_OK, intent);
                            finish();

                        } else {
                            toastMsg("保存失败");
                        }

                    }
                });
            } else {
                // The base-only update ignores the response body and looks only at the result
                // code.
                HttpService.put("/api/v1/app/customer/updateCustomer", jsonObject.toString(), new NetResponse<Object>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast.makeText(EditCustomerActivity.this, "编辑客户 onError", Toast.LENGTH_SHORT).show();
                        waitingDialogFragment.dismiss();

                    }

                    @Override
                    public void onResponse(NetResult<Object> response) {
                        waitingDialogFragment.dismissAllowingStateLoss();
                        if (response.getCode() == 0) {
                            toastMsg("保存成功");
                            // This path returns no extras, so the caller gets no key counts after
                            // a base-only save.
                            setResult(RESULT_OK);
                            finish();

                        } else {
                            toastMsg("保存失败");
                        }

                    }
                });
            }
        } else {
            // Shown when the base info is empty, or when a mandatory questionnaire produced empty
            // content.
            Toast.makeText(this, "输入的数据有误，请重新填写", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Serves fragments and titles by position. The count follows fragments, so tittls needs at
     * least as many entries as the list.
     */
    class MFragmentViewAdapter extends FragmentPagerAdapter {
        public MFragmentViewAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tittls[position];
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Response payload of the combined editInfo save, carrying the two counts that are returned to
     * the caller.
     */
    class RspSaveQustion {
        private int isKeyNum;
        private int isKeyAnswerNum;

        public int getIsKeyNum() {
            return isKeyNum;
        }

        public void setIsKeyNum(int isKeyNum) {
            this.isKeyNum = isKeyNum;
        }

        public int getIsKeyAnswerNum() {
            return isKeyAnswerNum;
        }

        public void setIsKeyAnswerNum(int isKeyAnswerNum) {
            this.isKeyAnswerNum = isKeyAnswerNum;
        }
    }

}
