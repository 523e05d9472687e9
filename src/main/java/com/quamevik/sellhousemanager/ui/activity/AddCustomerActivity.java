/*
 * Hosts the multi-step flow for creating or importing a customer: it fetches case parameters,
 * shows a customer-info form, optionally a questionnaire, and then posts everything to the server.
 * onCreate loads the case parameters, and only when they arrive does initViewWithData build the
 * info fragment, either directly or after fetching existing customer data in import mode. The
 * toolbar's right button drives the steps. The back-stack depth tells it whether the info form or
 * the questionnaire is on top, and the static isNeedQuestion decides whether saving is one step or
 * two. A successful create swaps in a save-result fragment, while a successful import returns
 * RESULT_OK to the caller and finishes.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.rsp.CaseParameters;
import com.quamevik.sellhousemanager.bean.rsp.CustomerAppVo;
import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.fragment.AddCustomerInfoFragment;
import com.quamevik.sellhousemanager.ui.fragment.CustomerQuestionnaireFragment;
import com.quamevik.sellhousemanager.ui.fragment.NetWaitingDialogFragment;
import com.quamevik.sellhousemanager.ui.fragment.SavaCustomerFragment;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.LoadingHelper;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.quamevik.sellhousemanager.util.PictureUtil;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.util.StatisticsUtil;
import com.growingio.android.sdk.agent.VdsAgent;
import com.lzy.imagepicker.bean.ImageItem;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 新建客户的容器 Activity
 */
public class AddCustomerActivity extends BaseActivity {

    //是否需要填问卷
    public static boolean isNeedQuestion = false;
    /**
     * True when launched through addNewByIntroduce; it switches both the form source and the
     * upload endpoints to the import variants.
     */
    private boolean isIntroduce;

    /**
     * Created only when the questionnaire step is entered, so it stays null when the case does not
     * require a questionnaire.
     */
    private CustomerQuestionnaireFragment questionnaireFragment;
    private AddCustomerInfoFragment addCustomerInfoFragment;
    /**
     * Read from the extra "scanCutomer", where 1 retitles the screen; the two launchers here don't
     * set it or "urmuserId", so both fall back to 0 unless another caller supplies them.
     */
    private int scanCutomer;
    private int urmuserId;
    /**
     * Owns the loading, network-error and no-data states drawn below the toolbar, and is shared by
     * every request this screen makes.
     */
    private LoadingHelper loadingHelper;
    private String event;
    /**
     * Set only by the import launcher; when non-empty it is added as the "openid" form field on
     * every upload.
     */
    private String openid;

    /**
     * Nothing else is built until the case-parameter request succeeds, so every field except
     * loadingHelper, event, isIntroduce and openid is still unset if the network check or the
     * request fails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        // getExtras() is dereferenced directly, so a launching intent must carry at least one
        // extra; both launchers in this class do. A missing key simply yields null.
        event = getIntent().getExtras().getString("event");
        isIntroduce = getIntent().getBooleanExtra("isIntroduce", false);
        openid = getIntent().getExtras().getString("openid");
        loadingHelper = new LoadingHelper(this);
        if (!NetUtils.isNetworkAvailable()) {
            loadingHelper.showNetError(R.id.toolbar);
            return;
        } else {
            loadingHelper.showLoading(R.id.toolbar);
        }
        // The case id comes from shared preferences with a default of 0, so without a stored value
        // the request path ends in "/parameter/0".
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
                        // isNeedQuestion is static, so this result is shared by every instance and
                        // sets the one- or two-step mode. For example, isMustQuestion 1 gives true
                        // and a "下一步" button, while 0 or any other value gives false and "保存".
                        isNeedQuestion = caseParametersNetResult.getData().getIsMustQuestion() == 1;
                        initViewWithData();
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

    /**
     * Runs only after the case parameters are known, because addCustomerBaseFragment reads
     * isNeedQuestion to label the right button.
     */
    private void initViewWithData() {
        final CustomerAppVo customerAppVo = getIntent().getParcelableExtra("key_data");
        scanCutomer = getIntent().getIntExtra("scanCutomer", 0);
        urmuserId = getIntent().getExtras().getInt("urmuserId");

        if (scanCutomer == 1) {
            setTitle("完善资料");
        }
        // In import mode the form is pre-filled from the server copy of the customer, so the
        // passed CustomerAppVo must be non-null here for its ids to be read.
        if (isIntroduce) {
            if (!NetUtils.isNetworkAvailable()) {
                loadingHelper.showNetError(R.id.toolbar);
                return;
            }
            // The query is built from the customer id and case id of the passed object. For
            // example, ids 12 and 3 give "getCustomerInfo?customerId=12&caseId=3".
            HttpService.get("/api/v1/app/customer/getCustomerInfo?customerId=" + customerAppVo.getCustomerId() +
                    "&caseId=" + customerAppVo.getCaseId(), new NetResponse<CustomerAppVo>() {
                @Override
                public void onError(Call call, Exception e) {
                    loadingHelper.showErrorResultCode();
                }

                @Override
                public void onResponse(final NetResult<CustomerAppVo> response) {
                    Log.i(TAG, "onResponse: thread=" + Thread.currentThread());
                    if (response.getCode() == 0) {
                        // The fragment transaction is posted to the UI thread because the thread
                        // running this callback is not assumed, as the log line above checks.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A successful call with no data falls back to the same blank-form
                                // factory used for new customers. Otherwise the form is built from
                                // the returned record.
                                if(response.getData()==null){
                                    addCustomerInfoFragment = AddCustomerInfoFragment.newInstance(customerAppVo, scanCutomer, urmuserId);
                                }else{
                                    addCustomerInfoFragment = AddCustomerInfoFragment.newInstanceWithIntroduce(response.getData());
                                }
                                addCustomerBaseFragment();
                            }
                        });
                        loadingHelper.closeLoading();
                    } else {
                        loadingHelper.showErrorResultCode();
                    }
                }
            });
        } else {
            // The plain create path needs no second request, so the loading view is closed and the
            // form is shown right away.
            loadingHelper.closeLoading();
            addCustomerInfoFragment = AddCustomerInfoFragment.newInstance(customerAppVo, scanCutomer, urmuserId);
            addCustomerBaseFragment();
        }
    }

    /**
     * Uses replace with the tag "info" and no back-stack entry, so the info form is the back-stack
     * root. A back-stack count of 0 therefore always means this step is on top.
     */
    private void addCustomerBaseFragment() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, addCustomerInfoFragment, "info")
                .commitAllowingStateLoss();
        // Without a questionnaire the first press of the right button submits directly, so it
        // reads "保存". Otherwise it advances, so it reads "下一步".
        setRightTilteText((isNeedQuestion) ? "下一步" : "保存");

        getSupportFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        Log.i(TAG, "onBackStackChanged: " +
                                getSupportFragmentManager().getBackStackEntryCount());
                        // When the count falls back to 0, for example after the questionnaire is
                        // popped with back, the info form is visible again and the button text is
                        // reset.
                        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                            setRightTilteText("下一步");
                        }
                    }
                });
    }

    /**
     * 添加一位新客户
     */
    public static void addNew(Context context, CustomerAppVo customerAppVo, String event) {
        Intent intent = new Intent(context, AddCustomerActivity.class);
        // Needed because the context may not be an Activity, and Android requires a new task to
        // start an activity from such a context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key_data", customerAppVo);
        intent.putExtra("event", event);
        context.startActivity(intent);
    }

    /**
     * Starts the screen in import mode for a result. The caller receives RESULT_OK under reqCode
     * once the import upload succeeds.
     */
    public static void addNewByIntroduce(Activity context, CustomerAppVo customerAppVo, int reqCode, String openid) {
        Intent intent = new Intent(context, AddCustomerActivity.class);
        intent.putExtra("key_data", customerAppVo);
        intent.putExtra("isIntroduce", true);
        intent.putExtra("openid", openid);
        context.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onLeftTitleClick() {
        // After a successful create the content holds a SavaCustomerFragment pushed onto the back
        // stack. Leaving from there opens CustomerNotDealActivity instead of popping back to the
        // filled form.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment instanceof SavaCustomerFragment) {
            IntentUtils.showActivity(this, CustomerNotDealActivity.class);
            finish();
        } else {
            onBackPressed();
        }
    }

    /**
     * Acts as "save" or "next" depending on which step is on top. Both statistics events are
     * recorded on every press, even when validation then fails.
     */
    @Override
    protected void onRightTitleClick() {
        StatisticsUtil.statisticsEvent(this, "新建客户", "新建客户-保存");
        StatisticsUtil.businessEvent(this, event, "保存");
        // A count of 0 means the info form is on top, as set up by addCustomerBaseFragment. Any
        // higher count means a later step was pushed.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            boolean validate = addCustomerInfoFragment.checkValidate();
            if (validate) {
                if (!isNeedQuestion) {
                    commitCustomerBaseInfo(addCustomerInfoFragment.getCustomerParams(),
                            addCustomerInfoFragment.getUploadImageList());
                } else {
                    // The questionnaire is scoped by the product chosen on the info form, so it is
                    // created fresh each time this step is entered.
                    questionnaireFragment =
                            CustomerQuestionnaireFragment.newInstanceWithNoCustomer(addCustomerInfoFragment.getProductId());
                    // It is added over the form rather than replacing it, so
                    // addCustomerInfoFragment stays alive and can still supply its params and
                    // images at the final submit.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.content, questionnaireFragment)
                            .addToBackStack("base_info")
                            .commitAllowingStateLoss();
                }
            }
        } else if (questionnaireFragment != null) {
            // Reaches this branch only once a questionnaire exists; the final submit combines the
            // info-form params with the questionnaire's serialized answers.
            boolean validata = questionnaireFragment.checkValidate();
            if (validata) {
                String questionJson = questionnaireFragment.getParams();
                commitCustomerBaseInfoAndQuestionInfo(addCustomerInfoFragment.getCustomerParams(),
                        questionJson, addCustomerInfoFragment.getUploadImageList());
            }
        }
    }

    /**
     * 提交基本信息
     */
    private void commitCustomerBaseInfo(HashMap<String, String> params, List<ImageItem> selImageList) {
        // A null params map is the form's way of reporting unusable input, so nothing is sent and
        // no waiting dialog is shown.
        if (params == null) {
            Toast toast = Toast.makeText(this, "输入的数据有误，请重新填写", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
            return;
        }
        final NetWaitingDialogFragment waitingDialogFragment = new NetWaitingDialogFragment();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        VdsAgent.showDialogFragment(waitingDialogFragment, supportFragmentManager, "wait");

        // Files are keyed by their own path, so the same image picked twice becomes one upload
        // entry. A null or empty list sends no files.
        HashMap<String, File> fileMap = new HashMap<>();
        if (!CollectionUtils.isNullList(selImageList)) {
            for (int i = 0; i < selImageList.size(); i++) {
                File file = new File(selImageList.get(i).path);
                fileMap.put(selImageList.get(i).path, file);
            }
        }
        if(!TextUtils.isEmpty(openid)){
            params.put("openid",openid);
        }
        // The endpoint depends on the mode: import posts to introduceCustomer and create posts to
        // addCustomer. Both use the same form fields and file part name.
        HttpService.buildWithHeader(OkHttpUtils.post()
                .url(isIntroduce ? HttpUrl.SERVER + "/api/v1/app/customer/introduceCustomer"
                        : HttpUrl.SERVER + "/api/v1/app/customer/addCustomer")
                .params(params)
                .files("notarizeInvoicesImageFile", fileMap))
                .execute(new NetResponse<CustomerAppVo>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast toast = Toast.makeText(AddCustomerActivity.this, "新建客户 onError", Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                        waitingDialogFragment.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onResponse(NetResult<CustomerAppVo> response) {
                        // The waiting dialog is dismissed on both outcomes. It uses the state-loss
                        // variant because the response can arrive after the activity has saved its
                        // state.
                        waitingDialogFragment.dismissAllowingStateLoss();
                        if (response.getCode() == 0) {
                            // Import ends the screen with RESULT_OK for the caller of
                            // addNewByIntroduce. Create shows the result fragment instead and
                            // stays open.
                            if (isIntroduce) {
                                AddCustomerActivity.this.setResult(Activity.RESULT_OK);
                                Toast toast = Toast.makeText(AddCustomerActivity.this, "引入客户成功", Toast.LENGTH_SHORT);
                                VdsAgent.showToast(toast);
                                AddCustomerActivity.this.finish();
                            } else {
                                CustomerAppVo user = response.getData();
                                // The result fragment receives the new customer's id, demand id
                                // and a flag that is true only when the returned gender is 0. Here
                                // response.getData() must be non-null.
                                SavaCustomerFragment savaCustomerDialogFragment =
                                        SavaCustomerFragment.newInstanceWithQuestion(user.getCustomerId(),
                                                user.getCustomerDemandId(),
                                                user.getGender() == 0 ? true : false);
                                getSupportFragmentManager().beginTransaction().replace(R.id.content,
                                        savaCustomerDialogFragment, "info").addToBackStack("phone").commitAllowingStateLoss();
                                // After a successful create the selected images and the album path
                                // are cleared, so a later customer does not inherit them.
                                addCustomerInfoFragment.cleanUploadImageData();
                                PictureUtil.deleteAlbuPath(AddCustomerActivity.this);
                            }
                        } else {
                            Toast toast = Toast.makeText(AddCustomerActivity.this, "新建客户 失败：" + response.getMsg(), Toast.LENGTH_SHORT);
                            VdsAgent.showToast(toast);
                        }
                    }
                });
    }

    /**
     * 提交信息，并带上问卷
     */
    private void commitCustomerBaseInfoAndQuestionInfo(HashMap<String, String> params, String questionInfo,
                                                       List<ImageItem> selImageList) {
        // Both the form params and non-empty questionnaire JSON are required, and a failure of
        // either check stops before any request.
        if (params == null || TextUtils.isEmpty(questionInfo)) {
            Toast toast = Toast.makeText(AddCustomerActivity.this, "输入的数据有误，请重新填写", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
            return;
        }
        final NetWaitingDialogFragment waitingDialogFragment = new NetWaitingDialogFragment();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        VdsAgent.showDialogFragment(waitingDialogFragment, supportFragmentManager, "wait");
        HashMap<String, File> fileMap = new HashMap<>();
        if (!CollectionUtils.isNullList(selImageList)) {
            for (int i = 0; i < selImageList.size(); i++) {
                File file = new File(selImageList.get(i).path);
                fileMap.put(selImageList.get(i).path, file);
            }
        }
        // The questionnaire answers travel as one form field, "feedList", next to the regular
        // customer fields in the same multipart post.
        params.put("feedList", questionInfo);
        if(!TextUtils.isEmpty(openid)){
            params.put("openid",openid);
        }
        // This has the same mode split as commitCustomerBaseInfo, but with the feedback-aware
        // endpoints: importCustWithFeedBack for imports and addCustAndFeedBack for creates.
        HttpService.buildWithHeader(OkHttpUtils.post()
                .url(isIntroduce ? HttpUrl.SERVER + "/api/v1/app/customer/importCustWithFeedBack"
                        : HttpUrl.SERVER + "/api/v1/app/customer/addCustAndFeedBack")
                .params(params)
                .files("notarizeInvoicesImageFile", fileMap))
                .execute(new NetResponse<CustomerAppVo>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Toast toast = Toast.makeText(AddCustomerActivity.this, "新建客户 onError", Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                        waitingDialogFragment.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onResponse(NetResult<CustomerAppVo> response) {
                        waitingDialogFragment.dismissAllowingStateLoss();
                        if (response.getCode() == 0) {
                            if(isIntroduce){
                                AddCustomerActivity.this.setResult(Activity.RESULT_OK);
                                Toast toast = Toast.makeText(AddCustomerActivity.this, "引入客户成功", Toast.LENGTH_SHORT);
                                VdsAgent.showToast(toast);
                                AddCustomerActivity.this.finish();
                            }else {
                                // Unlike the create-only path, this result fragment is built
                                // without the customer ids, and the uploaded image data is not
                                // cleared afterwards.
                                SavaCustomerFragment savaCustomerDialogFragment =
                                        SavaCustomerFragment.newInstance(true);
                                getSupportFragmentManager().beginTransaction().replace(R.id.content,
                                        savaCustomerDialogFragment, "info").addToBackStack("phone").commitAllowingStateLoss();
                            }
                        } else {
                            Toast toast = Toast.makeText(AddCustomerActivity.this, "新建客户 失败：" + response.getMsg(), Toast.LENGTH_SHORT);
                            VdsAgent.showToast(toast);
                        }
                    }
                });
    }

    /**
     * Only forwards to the superclass. No request code is handled here, so any result-handling
     * logic must live in BaseActivity or the fragments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
