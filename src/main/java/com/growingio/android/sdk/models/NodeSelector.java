/*
 * Describes how to locate an element as a domain, a path and optional locator strings. Selectors
 * are converted to and from JSONObject and duplicated field by field; EventModel uses these
 * methods for its attrs and filter selectors.
 */
package com.growingio.android.sdk.models;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NodeSelector {
    public String domain;

    public String path;

    public String xpath;

    public String content;

    public String index;

    public String query;

    public String href;

    public String nodeType;

    /**
     * toJson, fromJson and copy never read or write enabled, so it stays false on parsed and
     * copied selectors.
     */
    public boolean enabled = false;

    /**
     * domain and path are put unconditionally. Every other field is added only when non-empty, so
     * null and "" both leave its key out.
     */
    public JSONObject toJson() {
        JSONObject j = new JSONObject();
        try {
            j.put("domain", domain);
            j.put("path", path);
            if (!TextUtils.isEmpty(xpath)) {
                j.put("xpath", xpath);
            }
            if (!TextUtils.isEmpty(content)) {
                j.put("content", content);
            }
            if (!TextUtils.isEmpty(index)) {
                j.put("index", index);
            }
            if (!TextUtils.isEmpty(query)) {
                j.put("query", query);
            }
            if (!TextUtils.isEmpty(href)) {
                j.put("href", href);
            }
            if (!TextUtils.isEmpty(nodeType)) {
                j.put("nodeType", nodeType);
            }
        } catch (JSONException ignored) {
        }
        return j;
    }

    /**
     * Only domain is required, and it is read first. When domain is absent, the swallowed
     * JSONException leaves every field null. Otherwise optString turns each missing key into "",
     * which toJson then omits.
     */
    public static NodeSelector fromJson(JSONObject j) {
        NodeSelector selector = new NodeSelector();
        try {
            selector.domain = j.getString("domain");
            selector.xpath = j.optString("xpath");
            selector.path = j.optString("path");
            selector.content = j.optString("content");
            selector.index = j.optString("index");
            selector.query = j.optString("query");
            selector.href = j.optString("href");
            selector.nodeType = j.optString("nodeType");
        } catch (JSONException ignored) {
        }
        return selector;
    }

    /**
     * Copies the string references; Strings are immutable, so sharing them cannot carry changes
     * between selectors.
     */
    public NodeSelector copy() {
        NodeSelector selector = new NodeSelector();
        selector.xpath = xpath;
        selector.path = path;
        selector.content = content;
        selector.domain = domain;
        selector.index = index;
        selector.query = query;
        selector.href = href;
        selector.nodeType = nodeType;
        return selector;
    }
}
