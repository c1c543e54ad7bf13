/*
 * Forwards a JSON string and a tag name to ViewTagReader.read and returns its result unchanged.
 */
package adtracking.viewability.measurement.sdk.core;

public final class StringHelper {

    public static String readTag(String jsonData, String tag) {

        return ViewTagReader.read(jsonData, tag);
    }
}
