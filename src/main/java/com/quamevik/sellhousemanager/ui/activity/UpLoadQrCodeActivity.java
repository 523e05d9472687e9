/*
 * Shows either a customer-entry fragment (type 1) or a QR image picker fragment (types 2 and 3).
 * In picker mode it uploads the first chosen picture as a multipart POST and hands an updated
 * scan-image list back to the caller. onCreate reads the extras, initView wires the title bar, and
 * initFragment picks the fragment. The finish button stays inert until setFinishClick enables it.
 * On success, dealCaseScanImgage merges the returned URL into caseScanImageVoList, which goes back
 * in the result intent with RESULT_OK.
 */
package com.quamevik.sellhousemanager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quamevik.sellhousemanager.R;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.bean.CaseScanImageVo;
import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.network.NetResult;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.ui.fragment.NetWaitingDialogFragment;
import com.quamevik.sellhousemanager.ui.fragment.PerfectCustomerInfoFragment;
import com.quamevik.sellhousemanager.ui.fragment.UploadQrCodeFragment;
import com.quamevik.sellhousemanager.util.CollectionUtils;
import com.quamevik.sellhousemanager.util.NetUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class UpLoadQrCodeActivity extends BaseActivity {

    private TextView tvTitle,tvBack,tvFinish;
    /**
     * Mode read from the extras: 1 shows the customer-entry fragment, and 2 or 3 shows the upload
     * fragment with the WeChat or developer title. It also picks the upload URL and which list
     * entry gets the new URL.
     */
    private int type;
    private int caseId;
    private String caseName;
    private String brokerName;
    private String headImgUrl;
    private UploadQrCodeFragment uploadQrCodeFragment;
    private PerfectCustomerInfoFragment perfectCustomerInfoFragment;

    /**
     * Passed in by the caller and returned on success, possibly mutated in place or replaced by
     * dealCaseScanImgage; it is null when the extra is absent.
     */
    private List<CaseScanImageVo> caseScanImageVoList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_qrcode);
        // Without extras every field keeps its default: type 0, caseId 0 and null strings and
        // list.
        if (getIntent().getExtras() != null) {
            type =  getIntent().getExtras().getInt("type");
            caseId = getIntent().getExtras().getInt("caseId");
            caseName = getIntent().getExtras().getString("caseName");
            caseScanImageVoList = getIntent().getExtras().getParcelableArrayList("caseScanImageVoList");
            brokerName = getIntent().getExtras().getString("brokerName");
            headImgUrl = getIntent().getExtras().getString("headImgUrl");
        }
        // initView must run first because initFragment hides tvFinish, which initView assigns.
        initView();
        initFragment();
    }

    @Override
    protected boolean needTitleBar() {
        return false;
    }

    private void initView() {
        tvBack = findViewById(R.id.tv_back);
        tvTitle = findViewById(R.id.tv_title);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvFinish = findViewById(R.id.tv_finish);
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadQrCode(type);
            }
        });
        // Must follow setOnClickListener, which marks the view clickable again; until
        // setFinishClick runs, taps do nothing.
        tvFinish.setClickable(false);
        if (type == 2) {
            tvTitle.setText("上传微信二维码");
        } else if (type == 3) {
            tvTitle.setText("上传开发商二维码");
        } else {
            tvTitle.setText("快速录入客户");
        }
    }

    private void initFragment() {
        if (type == 1) {
            tvFinish.setVisibility(View.GONE);
            // tvFinish is hidden in this mode, so uploadQrCode cannot be reached while
            // uploadQrCodeFragment stays null.
            perfectCustomerInfoFragment = PerfectCustomerInfoFragment.newInstance(null,caseId);
            getSupportFragmentManager().beginTransaction().add(R.id.content, perfectCustomerInfoFragment,"PerfectCustomerInfoFragment").commitAllowingStateLoss();
        } else {
            // Receives the incoming list so the picker can work from the existing scan images.
            uploadQrCodeFragment = UploadQrCodeFragment.newInstance(type,caseScanImageVoList);
            getSupportFragmentManager().beginTransaction().
                    add(R.id.content, uploadQrCodeFragment)
                    .commitAllowingStateLoss();
        }

    }

    /**
     * Turns the finish text blue and makes it clickable, which is the only way uploadQrCode gets
     * triggered.
     */
    public void setFinishClick() {
        tvFinish.setTextColor(getResources().getColor(R.color.font_blue_color));
        tvFinish.setClickable(true);
    }
    /**
     * 上传二维码
     * @param type 二维码类型
     */
    private void uploadQrCode(final int type) {
        // Only the first picture is sent; a null or empty list returns without any message.
        List<String> imageList = uploadQrCodeFragment.getPictures();
        if (!CollectionUtils.isNullList(imageList)) {
            if (!NetUtils.isNetworkAvailable()) {
                Toast.makeText(UpLoadQrCodeActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            } else {
                // Shown before the request and dismissed in both the error and the response
                // callbacks.
                final NetWaitingDialogFragment waitingDialogFragment = new NetWaitingDialogFragment();
                getSupportFragmentManager().beginTransaction().add(waitingDialogFragment, "wait").commitAllowingStateLoss();
                HashMap<String, File> fileMap = new HashMap<>();
                String filePath = imageList.get(0);
                File file = new File(filePath);
                fileMap.put(filePath,file);
                // Type 2 posts to the wx endpoint and type 3 to the dep endpoint; the parameter
                // shadows the field, but the click handler passes the field.
                String url = null;
                if (type == 2) {
                    url = HttpUrl.SERVER + "/api/v1/app/case/upload/wx/code";
                } else if (type == 3) {
                    url = HttpUrl.SERVER + "/api/v1/app/case/upload/dep/code";
                }
                HashMap<String,String> params = new HashMap<>();
                params.put("caseId", caseId + "");
                // Multipart form with caseId as a text field and the single file under the part
                // name imageFile, wrapped by HttpService.buildWithHeader.
                HttpService.buildWithHeader(OkHttpUtils.post()
                        .url(url)
                        .params(params)
                        .files("imageFile", fileMap))
                        .execute(new NetResponse<String>() {
                            @Override
                            public void onError(Call call, Exception e) {
                                Toast.makeText(UpLoadQrCodeActivity.this, "服务器异常，请重新上传", Toast.LENGTH_SHORT).show();
                                waitingDialogFragment.dismissAllowingStateLoss();
                            }

                            @Override
                            public void onResponse(NetResult<String> response) {
                                waitingDialogFragment.dismissAllowingStateLoss();
                                // Code 0 means success, and the data is the stored image URL. The
                                // merge must run before the extra is put so the caller receives
                                // the updated list. The raw ArrayList cast holds because the list
                                // comes from getParcelableArrayList or new ArrayList.
                                if (response.getCode() == 0) {
                                    Intent  intent = new Intent();
                                    dealCaseScanImgage(response.getData());
                                    intent.putParcelableArrayListExtra("caseScanImageVoList", (ArrayList)caseScanImageVoList);
                                    setResult(RESULT_OK,intent);
                                    finish();
                                    Toast.makeText(UpLoadQrCodeActivity.this, "上传二维码成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(UpLoadQrCodeActivity.this, "服务器异常，请重新上传", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Writes urlPath into the entry matching the current type, or adds a new entry with the case,
     * broker and head image details. Example: the list [wx, dev] with type 2 only replaces the wx
     * URL, while [dev] with type 2 becomes [newWx, dev].
     */
    private void dealCaseScanImgage(String urlPath) {
        if (!CollectionUtils.isNullList(caseScanImageVoList)) {
            boolean isWeixinCode = false;
            boolean isDevCode = false;
            int weixinIndex = 0;
            int devIndex = 0;
            // With duplicate types, the index kept is the last one found.
            for (int i = 0; i < caseScanImageVoList.size(); i++) {
                if (caseScanImageVoList.get(i).getType() == 2) {
                    isWeixinCode = true;
                    weixinIndex = i;
                } else if (caseScanImageVoList.get(i).getType() == 3) {
                    isDevCode = true;
                    devIndex = i;
                }
            }
            if (type == 2) {
                if (isWeixinCode) {
                    caseScanImageVoList.get(weixinIndex).setQrCodeUrl(urlPath);
                } else {
                    CaseScanImageVo caseScanImageVo = new CaseScanImageVo();
                    caseScanImageVo.setCaseName(caseName);
                    caseScanImageVo.setQrCodeUrl(urlPath);
                    caseScanImageVo.setType(2);
                    caseScanImageVo.setBrokerName(brokerName);
                    caseScanImageVo.setHeadImgUrl(headImgUrl);
                    caseScanImageVo.setQrName("顾问微信");
                    if (isDevCode) {
                        // Inserts just before the last element, so a developer entry placed last
                        // stays after the WeChat one.
                        caseScanImageVoList.add(caseScanImageVoList.size()-1,caseScanImageVo);
                    } else {
                        caseScanImageVoList.add(caseScanImageVo);
                    }
                }
            } else if (type == 3) {
                if (isDevCode) {
                    caseScanImageVoList.get(devIndex).setQrCodeUrl(urlPath);
                } else {
                    CaseScanImageVo caseScanImageVo = new CaseScanImageVo();
                    caseScanImageVo.setCaseName(caseName);
                    caseScanImageVo.setQrCodeUrl(urlPath);
                    caseScanImageVo.setType(3);
                    caseScanImageVo.setBrokerName(brokerName);
                    caseScanImageVo.setHeadImgUrl(headImgUrl);
                    caseScanImageVo.setQrName("开发商公众号");
                    caseScanImageVoList.add(caseScanImageVo);
                }
            }
        } else {
            // A null or empty list is replaced with a new list holding only the uploaded code,
            // typed by the current mode.
            caseScanImageVoList = new ArrayList<>();
            CaseScanImageVo caseScanImageVo = new CaseScanImageVo();
            caseScanImageVo.setCaseName(caseName);
            caseScanImageVo.setQrCodeUrl(urlPath);
            caseScanImageVo.setBrokerName(brokerName);
            caseScanImageVo.setHeadImgUrl(headImgUrl);
            caseScanImageVo.setType(type);
            if (type == 2) {
                caseScanImageVo.setQrName("顾问微信");
            } else if (type == 3) {
                caseScanImageVo.setQrName("开发商公众号");
            }
            caseScanImageVoList.add(caseScanImageVo);
        }
    }
}
