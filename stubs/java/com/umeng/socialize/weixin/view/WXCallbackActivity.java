// Stand-in for UMeng share 6.x (com.umeng.socialize.weixin.view, not served): WeChat's callback screen, which the
// app's WXEntryActivity extends. Without the WeChat SDK there is no callback to handle, so it just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
