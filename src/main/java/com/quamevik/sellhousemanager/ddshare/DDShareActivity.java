/*
 * Receives the result of a DingTalk share and turns it into user feedback and a server record.
 * onCreate builds the share API object and passes it the launching intent; the result then arrives
 * in onResp. onResp shows a toast, broadcasts success to other components, reports the outcome
 * through addCaseshare and closes the screen. The report uses the case id and user id stored in
 * shared preferences, not data from the share result.
 */
package com.quamevik.sellhousemanager.ddshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.app.MyApplication;
import com.quamevik.sellhousemanager.network.NetResponse;
import com.quamevik.sellhousemanager.service.HttpService;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;

import java.util.HashMap;

import okhttp3.Call;

public class DDShareActivity extends Activity implements IDDAPIEventHandler {
    
    private IDDShareApi mIDDShareApi; 
    @Override      
    protected void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);        
        //钉钉回调的内容通过handleIntent方法传递给IDDAPIEventHandler的onResp方法,onReq方法当前无需实现。       
        try {
            // If creating the API or handling the intent throws, the trace is printed and
            // swallowed, and onResp is not reached from this call.
            mIDDShareApi = DDShareApiFactory.createDDShareApi(this, "YOUR_DINGTALK_APP_ID", false);
            mIDDShareApi.handleIntent(getIntent(), this);
        }catch (Exception e){
            e.printStackTrace();
        }


    }      
    @Override      
    public void onReq(BaseReq req) {        
        //当前无需实现。  

    }      
    @Override    
    public void onResp(BaseResp baseResp) {
        // Codes other than the three cases below match nothing, so they show no toast and send no
        // report, but finish still runs.
        switch (baseResp.mErrCode){
            case BaseResp.ErrCode.ERR_OK:
                Toast.makeText(this,"分享成功",Toast.LENGTH_SHORT).show();
                Intent intent=new Intent();
                // Components registered for this action learn of a successful share, with the
                // extra naming the channel.
                intent.setAction("com.quamevik.ddsharesuccess");
                intent.putExtra("channel","DingTalk");
                sendBroadcast(intent);
                addCaseshare(2,5);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this,"取消分享",Toast.LENGTH_SHORT).show();
                // A user cancel is reported with the same status 3 as the -3 case.
                addCaseshare(3,5);
                break;
            case -3:
                Toast.makeText(this,"分享失败",Toast.LENGTH_SHORT).show();
                addCaseshare(3,5);
                break;
        }
        finish();
    }
    /**
     * @param status 分享结果  2 分享成功 3 分享失败
     * @param shareChannel 分享渠道  5 钉钉
     */
    private void addCaseshare(int status,int shareChannel){
         // A missing caseId defaults to 0 and a missing userId to "". Each number becomes text by
         // string concatenation: caseId 12 with status 2 gives "12" and "2". shareType is always
         // "1".
         HashMap<String, String> params = new HashMap<>();
         final int caseId = (int) SharedPreferenceUtil.getValue(MyApplication.getContext(), "caseId", 0);
         final String userId = (String) SharedPreferenceUtil.getValue(MyApplication.getContext(), "userId", "");
         params.put("caseId",caseId + "");
         params.put("workNo",userId);
         params.put("shareType","1");
         params.put("status",status+"");      /** 分享结果  2 分享成功 3 分享失败* */
         params.put("channel",shareChannel+"");  /** 分享渠道 5钉钉**/
         // Both callbacks are empty, so a failed upload is not shown to the user and is not
         // retried.
         HttpService.postUrm(HttpUrl.URM_SERVER + "/urm/v1/caseshare/add", params, new NetResponse() {
                  @Override
                  public void onError(Call call, Exception e) {
                             //上传失败
                  }

                  @Override
                  public void onResponse(Object data) {
                  }
         });
    }
}
