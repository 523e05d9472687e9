/*
 * Handles JPush broadcasts. Registration, rich-push and connection events are only logged. Custom
 * messages go to processCustomMessage, which rebroadcasts them only while MyQrCodeActivity is in
 * the foreground. A received notification is checked for its msgType: type 15 is forwarded to the
 * QR page, and type 16 opens a dialog counting customers whose details are still incomplete. An
 * opened notification starts a screen picked by msgType and then clears the app's notifications.
 * The pushed extras are a JSON object with msgType and a nested JSON string "extras" that each
 * type parses again.
 */
package com.quamevik.sellhousemanager.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.quamevik.sellhousemanager.constant.HttpUrl;
import com.quamevik.sellhousemanager.app.MyApplication;
import com.quamevik.sellhousemanager.base.BaseActivity;
import com.quamevik.sellhousemanager.ui.activity.BannerWebActivity;
import com.quamevik.sellhousemanager.ui.activity.CustomerNotPerfectActivity;
import com.quamevik.sellhousemanager.ui.activity.MyQrCodeActivity;
import com.quamevik.sellhousemanager.ui.activity.PerfectCustomerInfoActivity;
import com.quamevik.sellhousemanager.ui.activity.ScanCodeListActivity;
import com.quamevik.sellhousemanager.ui.activity.SystemMsgActivity;
import com.quamevik.sellhousemanager.util.IntentUtils;
import com.quamevik.sellhousemanager.util.MyActivityManager;
import com.quamevik.sellhousemanager.util.SharedPreferenceUtil;
import com.quamevik.sellhousemanager.widget.AlertNormalDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Holds the dialog shown last by processCustomerNotPerfectMessage, so a newer prompt can close
     * it first.
     */
    private AlertNormalDialog alertNormalDialog;

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // Custom messages go through without any msgType check, and processCustomMessage drops
            // them unless the QR page is in the foreground.
            processCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            try {
                // A missing key or malformed JSON at any step below throws JSONException. The
                // catch at the end of this branch then skips the rest.
                JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                int msgType = json.getInt("msgType");
                String extras = json.getString("extras");

                //type 15：二维码被扫描
                if (msgType == 15) {
                    //仅当前展示的是二维码页面时才转发消息
                    String topActivityName = BaseActivity.getTopActivity(context);
                    // This is the first check of the QR page. processCustomMessage checks again
                    // through MyQrCodeActivity.isForeground.
                    if (topActivityName.equals(MyQrCodeActivity.class.getName())) {
                        processCustomMessage(context, bundle);
                    }
                } //type 16：待完善客户详情提醒
                else if (msgType == 16) {
                    // The nested extras must hold "type", a period flag compared with "0" and "1",
                    // and "info", a JSON array given as a string.
                    JSONObject jsonExtra = new JSONObject(extras);

                    String timer = jsonExtra.getString("type");
                    String infoList = jsonExtra.getString("info");

                    JSONArray jsonArrayInfoList = new JSONArray(infoList);

                    String customerNotPerfect = null;
                    int isBrokerNumberInteger = 0;

                    int pushCaseId = (int) SharedPreferenceUtil.getValue(context, "caseId", 0);

                    // Only the first info entry is used. If its cId differs from the stored
                    // caseId, customerNotPerfect stays null and no dialog appears.
                    if (jsonArrayInfoList != null && jsonArrayInfoList.length() > 0) {
                        //只看第一条信息
                        JSONObject objInfo = jsonArrayInfoList.getJSONObject(0);

                        //根据当前是哪个案场
                        if (pushCaseId == objInfo.getInt("cId")) {
                            //通讯经济人：处理通讯经济人的未完善客户即可
                            if (objInfo.getInt("isB") == 1) {
                                // The flag is the reverse of isB: isB 1 gives 0, so the dialog
                                // leads to CustomerNotPerfectActivity. isB 0 gives 1, so it leads
                                // to ScanCodeListActivity.
                                isBrokerNumberInteger = 0;

                                // For isB 1, only timer "0" builds a message, and timer "1" leaves
                                // it null, so no dialog is shown. Example: sC 5 gives
                                // "本日扫码量5次，请尽快到待完善列表中完善客户信息".
                                if ("0".equals(timer)) {
                                    customerNotPerfect = "本日扫码量" + objInfo.getInt("sC") + "次，请尽快到待完善列表中完善客户信息";
                                }
                            } else if (objInfo.getInt("isB") == 0)  //非通讯经济人：判断是否有未完善客户还有扫码量
                            {
                                isBrokerNumberInteger = 1;

                                if ("0".equals(timer)) {
                                    // Example: timer "0", sC 12 and unC 3 give
                                    // "本日扫码量12次，还有待完善客户3个". Timer "1" uses the weekly wording
                                    // below with the same numbers.
                                    customerNotPerfect = "本日扫码量" + objInfo.getInt("sC") + "次，还有待完善客户" + objInfo.getInt("unC") + "个";
                                } else if ("1".equals(timer)) {
                                    customerNotPerfect = "本案场上周扫码量" + objInfo.getInt("sC") + "次，还有待完善客户" + objInfo.getInt("unC") + "个";
                                }
                            }
                        }

                        // This is called even when no text was built. The method returns without a
                        // dialog when the content is null or empty.
                        processCustomerNotPerfectMessage(customerNotPerfect, isBrokerNumberInteger);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

            try {
                //从收到的消息中自定义消息体
                JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                String msgReqId = json.getString("msgReqId");
                int msgType = json.getInt("msgType");

                Intent intentJump = new Intent();
                String xToken = (String) SharedPreferenceUtil.getValue(MyApplication.getContext(), "token", "");
                // Builds the message-detail page URL with the request id and the URL-encoded
                // token, so characters such as '&' or '+' in the token cannot split the query.
                // Only type 10 uses it.
                String url = " " + HttpUrl.H5_SERVER + "/platform-h5/#/" + "messageDetail" + "?id=" + msgReqId + "&xt=" + URLEncoder.encode(xToken, "utf-8");
                Bundle bundleJump = new Bundle();

                // Every target gets messageType except type 14, which sends the received bundle
                // instead of bundleJump.
                bundleJump.putInt("messageType", msgType);

                switch (msgType) {
                    case 10: {
                        bundleJump.putString("title", "系统消息");

                        JSONObject jsonSystem = new JSONObject(json.getString("extras"));
                        int contentType = jsonSystem.getInt("contentType");
                        // With contentType 3, the pushed content string itself becomes the page
                        // URL. Any other value opens the message-detail URL built above.
                        if (contentType == 3) {
                            String content = jsonSystem.getString("content");
                            bundleJump.putString("url", content);
                        }
                        else
                            bundleJump.putString("url", url);
                        intentJump.setClass(context, BannerWebActivity.class);
                        break;
                    }
                    // Types 11, 12, 13 and 17 all open SystemMsgActivity. Types 11 to 13 differ
                    // only by title, and 17 sets no title.
                    case 11: {
                        bundleJump.putString("title", "客户消息");
                        intentJump.setClass(context, SystemMsgActivity.class);
                        break;
                    }
                    case 12: {
                        bundleJump.putString("title", "逾期未签约提醒");
                        intentJump.setClass(context, SystemMsgActivity.class);
                        break;
                    }
                    case 13: {
                        bundleJump.putString("title", "逾期未回款提醒");
                        intentJump.setClass(context, SystemMsgActivity.class);
                        break;
                    }
                    //H5页面
                    case 14: {
                        // Only the target is set here. The URL for type 14 is assembled after the
                        // switch.
                        intentJump.setClass(context, BannerWebActivity.class);
                        break;
                    }
                    //二维码被扫描信息
                    case 15: {
                        JSONObject jsonScanOpenId = new JSONObject(json.getString("extras"));
                        String openid = jsonScanOpenId.getString("openid");
                        String scanTime = jsonScanOpenId.getString("scanTime");
                        // The case id of a scanned QR code comes from the push itself, not from
                        // preferences.
                        int pushCaseId = jsonScanOpenId.getInt("caseId");

                        bundleJump.putString("openid", openid);
                        bundleJump.putString("scanTime", scanTime);
                        bundleJump.putInt("pushCaseId", pushCaseId);

                        intentJump.setClass(context, PerfectCustomerInfoActivity.class);
                        break;
                    } //待完善客户信息
                    case 16: {
                        JSONObject jsonExtra = new JSONObject(json.getString("extras"));
                        String infoList = jsonExtra.getString("info");

                        JSONArray jsonArrayInfoList = new JSONArray(infoList);

                        // The default of 0 means a first entry for another case still opens
                        // CustomerNotPerfectActivity. An empty info array sets no target at all.
                        int isBrokerNumberInteger = 0;
                        int pushCaseId = (int) SharedPreferenceUtil.getValue(context, "caseId", 0);

                        if (jsonArrayInfoList != null && jsonArrayInfoList.length() > 0) {
                            //只看第一条信息
                            JSONObject objInfo = jsonArrayInfoList.getJSONObject(0);

                            //根据当前是哪个案场
                            if (pushCaseId == objInfo.getInt("cId")) {
                                //通讯经济人：处理通讯经济人的未完善客户即可
                                if (objInfo.getInt("isB") == 1) {
                                    isBrokerNumberInteger = 0;
                                } else if (objInfo.getInt("isB") == 0)  //非通讯经济人：判断是否有未完善客户还有扫码量
                                {
                                    isBrokerNumberInteger = 1;
                                }
                            }

                            if (isBrokerNumberInteger == 0) {
                                intentJump.setClass(context, CustomerNotPerfectActivity.class);
                            } else if (isBrokerNumberInteger == 1) {
                                intentJump.setClass(context, ScanCodeListActivity.class);
                            }
                        }
                        break;
                    }
                    case 17: {
                        intentJump.setClass(context, SystemMsgActivity.class);
                        break;
                    }
                }

                // For type 14 the URL and flag go on the received bundle, which still carries the
                // JPush keys, so messageType is not included. Query parameters are appended with
                // "&". Example: ".../page?a=1" with token "ab" and caseId 7 gives
                // ".../page?a=1&xt=ab&caseId=7".
                if (msgType == 14) {
                    JSONObject jsonH5 = new JSONObject(json.getString("extras"));
                    String h5Url = jsonH5.getString("url");

                    int pushCaseId = (int) SharedPreferenceUtil.getValue(MyApplication.getContext(), "caseId", 0);

                    String urlCombine = h5Url + "&xt=" + URLEncoder.encode(xToken, "utf-8") + "&caseId=" + pushCaseId;
                    bundle.putString("url", urlCombine);
                    bundle.putBoolean("isHiddenTitle", true);
                    intentJump.putExtras(bundle);
                } else {
                    intentJump.putExtras(bundleJump);
                }

                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver
                // context, not an Activity. CLEAR_TOP removes activities above an existing
                // instance of the target.
                intentJump.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // A msgType outside the switch, or type 16 with an empty info array, leaves no
                // component, so nothing starts. Notifications are still cleared.
                if (intentJump.getComponent() != null) {
                    context.startActivity(intentJump);
                }

                cleanNotification(context);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    private void cleanNotification(Context context) {
        // cancelAll removes every notification this app has posted, not just the one that was
        // tapped.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    /**
     * Builds a log line per key. The notification id and connection flag are read with their typed
     * getters. Each field of the extras JSON is listed separately, and every other key is read as
     * a string. Empty extras are skipped, and malformed extras are only logged, so the loop
     * continues.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    //send msg to MyQrCodeActivity
    private void processCustomMessage(Context context, Bundle bundle) {
        // When the QR page is not in the foreground, the message is dropped, not queued.
        if (MyQrCodeActivity.isForeground) {
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

            // Receivers registered for the action "com.quamevik.receivedpush" get the message
            // text, plus the extras when they are present.
            Intent msgIntent = new Intent("com.quamevik.receivedpush");
            msgIntent.putExtra("message", message);

            // Extras are attached only when they parse as a non-empty JSON object. A parse failure
            // just leaves them off, and the message is still sent.
            if (!TextUtils.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (extraJson != null && extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {

                }

            }
            context.sendBroadcast(msgIntent);
        }
    }

    //待完善客户，去完善处理
    private void processCustomerNotPerfectMessage(final String content, final int isBroker) {
        // A null or empty content returns without showing anything.
        if (!TextUtils.isEmpty(content)) {
            // Closes the previous dialog so that prompts do not stack.
            if (alertNormalDialog != null) {
                alertNormalDialog.close();
            }

            String rightText = null;

            // isBroker 0 or 1 picks both the button text and the screen opened from it.
            if (isBroker == 0) {
                rightText = "去完善";
            } else if (isBroker == 1) {
                rightText = "点击查看";
            }

            // The dialog is attached to the activity MyActivityManager reports as current.
            alertNormalDialog = new AlertNormalDialog(MyActivityManager.getInstance().getCurrentActivity()).builder();

            alertNormalDialog
                    .setTitle("温馨提示")
                    .setMsg(content)
                    .setPositiveButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .setNegativeButton(rightText, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isBroker == 0) {
                                IntentUtils.showActivity(MyActivityManager.getInstance().getCurrentActivity(), CustomerNotPerfectActivity.class);
                            } else if (isBroker == 1) {
                                IntentUtils.showActivity(MyActivityManager.getInstance().getCurrentActivity(), ScanCodeListActivity.class);
                            }
                        }
                    }).show();

        }
    }
}
