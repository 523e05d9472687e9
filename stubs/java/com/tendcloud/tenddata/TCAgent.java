// Stand-in for TalkingData TCAgent (com.tendcloud.tenddata, not served): events that are not sent anywhere.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

public class TCAgent {

    public static void onEvent(Context context, String eventId, String eventLabel) {
    }

    public static void onEvent(Context context, String eventId, String eventLabel, Map<String, String> params) {
    }
}
