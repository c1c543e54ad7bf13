/*
 * Helpers that build the JSON objects describing ad views for the viewability SDK, and compare
 * them. createRect converts pixels to dp using the density stored by init, so init must run first
 * or sizes stay in pixels. Every write goes through putValue, which logs a JSONException instead
 * of throwing. A view tree is built with addChildView and closed with finishTree, which sizes the
 * root from its children.
 */
package app.core.ads.viewability.sdk.util;

import android.content.Context;

import app.adtracking.AdViewTracker;
import app.core.ad.VerificationScriptResource;
import app.core.session.FriendlyObstruction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and compares the JSON the SDK sends: view rects in dp, view trees, script entries.
 */
public final class JsonComparator {

    /**
     * Pixels per dp. It stays 1 until init runs, which leaves pixel values unchanged.
     */
    public static float density = 1f;

    /**
     * Rects are given in dp of this context's screen.
     */
    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static JSONObject createRect(int x, int y, int width, int height) {
        JSONObject rect = new JSONObject();
        // Example: with density 2.0, an x of 300 px becomes 150.0 dp. The division is done in
        // float, so fractions are kept.
        putValue(rect, "x", x / density);
        putValue(rect, "y", y / density);
        putValue(rect, "width", width / density);
        putValue(rect, "height", height / density);
        return rect;
    }

    public static void putValue(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            DebugLog.logError("JsonComparator: JSON error", e);
        }
    }

    public static void setViewId(JSONObject view, String adSessionId) {
        putValue(view, "adSessionId", adSessionId);
    }

    public static void setReason(JSONObject view, String reason) {
        putValue(view, "notVisibleReason", reason);
    }

    public static void addChildView(JSONObject parent, JSONObject child) {
        // The childViews array is created with the first child; later children are appended in
        // call order.
        JSONArray children = parent.optJSONArray("childViews");
        if (children == null) {
            children = new JSONArray();
            putValue(parent, "childViews", children);
        }
        children.put(child);
    }

    public static void addTrackedViewInfo(JSONObject view, AdViewTracker.TrackedView tracked) {
        FriendlyObstruction obstruction = tracked.getItem();
        // The tracked view's ids are wrapped in a JSON array under isFriendlyObstructionFor,
        // followed by the obstruction's class, purpose and reason.
        putValue(view, "isFriendlyObstructionFor", new JSONArray(tracked.getIds()));
        putValue(view, "friendlyObstructionClass", obstruction.getClassName());
        putValue(view, "friendlyObstructionPurpose", obstruction.getPurpose());
        putValue(view, "friendlyObstructionReason", obstruction.getReason());
    }

    /**
     * The root of a tree has no view of its own: it is sized to span its children.
     */
    public static void finishTree(JSONObject root) {
        JSONArray children = root.optJSONArray("childViews");
        double width = 0;
        double height = 0;
        // Each child's right edge is x plus width and its bottom edge is y plus height; the root
        // takes the largest of each. Example: children at x 0 width 100 and x 50 width 80 give a
        // width of 130. With no children, both stay 0.
        for (int i = 0; children != null && i < children.length(); i++) {
            JSONObject child = children.optJSONObject(i);
            width = Math.max(width, child.optDouble("x") + child.optDouble("width"));
            height = Math.max(height, child.optDouble("y") + child.optDouble("height"));
        }
        putValue(root, "width", width);
        putValue(root, "height", height);
    }

    public static void addVerificationScript(JSONObject context, String id,
                                             VerificationScriptResource script) {
        JSONObject entry = new JSONObject();
        putValue(entry, "vendorKey", script.getVendorKey());
        // toExternalForm gives the URL as text.
        putValue(entry, "resourceUrl", script.getResourceUrl().toExternalForm());
        putValue(entry, "verificationParameters", script.getVerificationParameters());
        putValue(context, id, entry);
    }

    /**
     * Equal when both are null or both give the same JSON text.
     */
    public static boolean areEqual(JSONObject a, JSONObject b) {
        if (a == null || b == null) return a == b;
        // Comparison is by serialized text. Android's JSONObject keeps insertion order, so the
        // same content added in a different key order can compare unequal.
        return a.toString().equals(b.toString());
    }
}
