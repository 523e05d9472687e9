/*
 * Sends analytics events through TCAgent, either plain or tagged with the saved case id, user id
 * and current time. Any Exception from building or sending the event is logged and not rethrown to
 * the caller.
 */
package com.quamevik.sellhousemanager.util;

import android.content.Context;
import android.util.Log;

import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class StatisticsUtil {

    public static void statisticsEvent(Context context, String eventId, String eventLabel) {
        try {
            Map<String, String> params = new HashMap<>();
            // The stored caseId is turned into text, giving "0" when none is saved; userId
            // defaults to an empty string.
            params.put("caseId", "" + SharedPreferenceUtil.getValue(context, "caseId", 0));
            params.put("userId", (String) SharedPreferenceUtil.getValue(context, "userId", ""));
            params.put("eventDate", DataFormatUtil.currentDateFormat("yyyy-MM-dd HH:mm:ss:sss"));

            TCAgent.onEvent(context, eventId, eventLabel, params);
        } catch (Exception e) {
            Log.d("statisticsEvent", e.toString());
        }


    }

    public static void businessEvent(Context context, String eventId, String eventLabel) {
        try {
            TCAgent.onEvent(context, eventId, eventLabel);
        } catch (Exception e) {
            Log.d("businessEvent", e.toString());
        }


    }
}
