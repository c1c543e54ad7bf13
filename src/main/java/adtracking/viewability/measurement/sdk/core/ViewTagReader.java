package adtracking.viewability.measurement.sdk.core;

import org.json.JSONException;
import org.json.JSONObject;

public final class ViewTagReader {

    /**
     * The value of tag in the JSON text, or null when it is missing or the text isn't JSON.
     */
    public static String read(String jsonData, String tag) {
        try {
            return new JSONObject(jsonData).optString(tag, null);
        } catch (JSONException e) {
            return null;
        }
    }
}
