/*
 * Holds one event definition read from a JSON object and writes it back out as JSON. The attrs and
 * filter selectors are read, written and duplicated through NodeSelector's fromJson, toJson and
 * copy.
 */
package com.growingio.android.sdk.models;

import android.text.TextUtils;

import com.growingio.android.sdk.collection.GConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class EventModel {
    public String id;
    public boolean archived;
    public String eventType;
    public String name;
    public NodeSelector attrs;
    public NodeSelector filter;
    public String platform;
    public String source;
    String comment;
    Screenshot screenshot;

    public EventModel() {
    }

    /**
     * Keys are read in the order below. The first missing required key throws JSONException, which
     * is swallowed, so every field assigned after it keeps its default. source and status are
     * optional and become empty strings when absent. archived is true only when status equals
     * "archived".
     */
    public EventModel(JSONObject pageEvent) {
        try {
            id = pageEvent.getString("id");
            name = pageEvent.getString("name");
            eventType = pageEvent.getString("eventType");
            platform = pageEvent.getString("platform");
            source = pageEvent.optString("source");
            attrs = NodeSelector.fromJson(pageEvent.getJSONObject("attrs"));
            filter = NodeSelector.fromJson(pageEvent.getJSONObject("filter"));
            screenshot = Screenshot.fromJson(pageEvent.getJSONObject("screenshot"));
            archived = TextUtils.equals(pageEvent.optString("status"), "archived");
        } catch (JSONException ignored) {

        }
    }

    /**
     * Each selector is duplicated with NodeSelector.copy, so editing the copy's selectors leaves
     * this object's selectors unchanged. Only the fields set below are carried over; the others
     * keep their constructor defaults.
     */
    public EventModel copy() {
        EventModel copy = new EventModel();
        copy.id = id;
        copy.platform = platform;
        copy.eventType = eventType;
        copy.name = name;
        copy.comment = comment;
        copy.attrs = attrs.copy();
        copy.filter = filter.copy();
        return copy;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }

    /**
     * Adds appVersion from GConfig and a fixed sdkVersion string next to the model fields. source
     * is written only when non-empty.
     */
    public JSONObject toJson() {
        JSONObject j = new JSONObject();
        try {
            j.put("id", id);
            j.put("name", name);
            j.put("eventType", eventType);
            j.put("platform", platform);
            j.put("attrs", attrs.toJson());
            j.put("filter", filter.toJson());
            j.put("comment", comment);
            j.put("appVersion", GConfig.sAppVersion);
            j.put("sdkVersion", "1.0.3_dbf84ed");
            if (!TextUtils.isEmpty(source)) {
                j.put("source", source);
            }
            // When screenshot was never set, an empty object is written under the screenshot key.
            JSONObject s = new JSONObject();
            j.put("screenshot", screenshot != null ? screenshot.toJson() : s);
        } catch (JSONException ignored) {
        }
        return j;
    }
}
