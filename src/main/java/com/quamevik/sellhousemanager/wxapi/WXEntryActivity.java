/*
 * Declares an activity that adds nothing and inherits all its behaviour from WXCallbackActivity.
 */
package com.quamevik.sellhousemanager.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
