// Stand-in for GrowingIO SDK 2.x (com.growingio.android.sdk.models, not served): the screenshot part of the
// app's own EventModel copy, kept as the JSON it was read from.
package com.growingio.android.sdk.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Screenshot {
    private JSONObject mJson;

    public static Screenshot fromJson(JSONObject json) throws JSONException {
        Screenshot screenshot = new Screenshot();
        screenshot.mJson = new JSONObject(json.toString());
        return screenshot;
    }

    public JSONObject toJson() {
        return mJson;
    }
}
