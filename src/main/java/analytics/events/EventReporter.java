/*
 * Sends analytics events to Flurry with a "user_type" parameter taken from the channel stored by
 * PrivacyGate. Each public method builds the caller's key/value map and then reads the
 * "key_cochava_call_back" preference under the shared LOCK. When the preference is true, it
 * replays every record from LocalRecordStore.loadItems as its own Flurry event, logs the current
 * event, and passes the replayed list to deleteItems. When it is false, it sends nothing and hands
 * a timestamped LocalizedText built from the arguments to LocalRecordStore.deleteItem. Any
 * exception is caught and passed to Logger, so callers never see a failure.
 */
package analytics.events;

import app.common.util.LocalRecordStore;
import app.common.util.Logger;
import app.common.util.PreferenceHelper;
import app.sport.db.LocalizedText;
import app.startup.monitor.PrivacyGate;

import android.text.TextUtils;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventReporter {

    /**
     * Shared monitor for all three log methods, so one call's load, replay, send and delete steps
     * cannot interleave with another thread's steps on the same record store.
     */
    public static final Object LOCK = new Object();

    /**
     * Logs a one-parameter event. If key1 is "user_type", its value is overwritten by the channel
     * value, because that key is written after the caller's pair.
     */
    public static void logEvent(String eventName, String key1, String value1) {
        try {
            Map<String, String> parameters = new HashMap<>();
            parameters.put(key1, value1);

            // The channel is matched case-insensitively: empty or null becomes "nature", "FB"
            // becomes "fb", "AdWords" becomes "adw" and "Test" becomes "test". Any other value,
            // e.g. "Organic", is kept exactly as stored, case included.
            String userType = PrivacyGate.getInstance().getStoredChannel();

            if (TextUtils.isEmpty(userType)) {
                userType = "nature";
            } else {
                if (userType.toLowerCase().equals("fb")) {
                    userType = "fb";
                } else if (userType.toLowerCase().equals("adwords")) {
                    userType = "adw";
                } else if (userType.toLowerCase().equals("test")) {
                    userType = "test";
                }
            }

            parameters.put("user_type", userType);

            synchronized (LOCK) {
                // The preference defaults to false, so until it is set every call takes the else
                // branch and sends no Flurry event.
                if (PreferenceHelper.getInstance().getBoolean("key_cochava_call_back", false)) {
                    // Stored records are replayed before the current event, so they reach Flurry
                    // ahead of it.
                    List<LocalizedText> items = LocalRecordStore.loadItems();
                    for (LocalizedText item : items) {
                        Map<String, String> parameters2 = new HashMap<>();

                        // Each replayed event carries the subtitle/summary pair plus at most one
                        // more pair, chosen in order: caption/note if both are non-empty, else
                        // hint/tip, else extra/footer. A record with all three pairs set therefore
                        // sends only caption/note.
                        parameters2.put(item.getSubtitle(), item.getSummary());

                        if (!TextUtils.isEmpty(item.getCaption()) && !TextUtils.isEmpty(item.getNote())) {
                            parameters2.put(item.getCaption(), item.getNote());
                        } else {
                            if (!TextUtils.isEmpty(item.getHint()) && !TextUtils.isEmpty(item.getTip())) {
                                parameters2.put(item.getHint(), item.getTip());
                            } else if (!TextUtils.isEmpty(item.getExtra()) && !TextUtils.isEmpty(item.getFooter())) {
                                parameters2.put(item.getExtra(), item.getFooter());
                            }
                        }
                        // The user_type sent with a replayed record is the channel at replay time,
                        // not the channel when the record was created.
                        parameters2.put("user_type", userType);
                        FlurryAgent.logEvent(item.getTitle(), parameters2);
                    }
                    FlurryAgent.logEvent(eventName, parameters);
                    // Only the records loaded above are passed on. An exception earlier in the
                    // loop skips this call, even for records already sent.
                    LocalRecordStore.deleteItems(items);
                } else {
                    // The constructor receives the current time in milliseconds, the event name,
                    // key1 and value1, and empty strings for the six unused slots.
                    LocalRecordStore.deleteItem(new LocalizedText(System.currentTimeMillis(), eventName, key1, value1, "", "", "", "", "", ""));
                }

            }
        } catch (Exception e) {
            // The event is lost here, with no retry.
            Logger.logThrowable(e);
        }
    }

    /**
     * Same flow as logEvent, with two parameters. If key2 equals key1, the HashMap keeps only
     * value2.
     */
    public static void logEventPair(String eventName, String key1, String value1, String key2, String value2) {
        try {
            Map<String, String> parameters = new HashMap<>();
            parameters.put(key1, value1);
            parameters.put(key2, value2);

            String userType = PrivacyGate.getInstance().getStoredChannel();

            if (TextUtils.isEmpty(userType)) {
                userType = "nature";
            } else {
                if (userType.toLowerCase().equals("fb")) {
                    userType = "fb";
                } else if (userType.toLowerCase().equals("adwords")) {
                    userType = "adw";
                } else if (userType.toLowerCase().equals("test")) {
                    userType = "test";
                }
            }

            parameters.put("user_type", userType);

            synchronized (LOCK) {
                if (PreferenceHelper.getInstance().getBoolean("key_cochava_call_back", false)) {
                    List<LocalizedText> items = LocalRecordStore.loadItems();
                    for (LocalizedText item : items) {
                        Map<String, String> parameters2 = new HashMap<>();

                        parameters2.put(item.getSubtitle(), item.getSummary());

                        if (!TextUtils.isEmpty(item.getCaption()) && !TextUtils.isEmpty(item.getNote())) {
                            parameters2.put(item.getCaption(), item.getNote());
                        } else {
                            if (!TextUtils.isEmpty(item.getHint()) && !TextUtils.isEmpty(item.getTip())) {
                                parameters2.put(item.getHint(), item.getTip());
                            } else if (!TextUtils.isEmpty(item.getExtra()) && !TextUtils.isEmpty(item.getFooter())) {
                                parameters2.put(item.getExtra(), item.getFooter());
                            }
                        }
                        parameters2.put("user_type", userType);
                        FlurryAgent.logEvent(item.getTitle(), parameters2);
                    }
                    FlurryAgent.logEvent(eventName, parameters);
                    LocalRecordStore.deleteItems(items);
                } else {
                    // Stores both pairs and pads the four remaining slots with empty strings.
                    LocalRecordStore.deleteItem(new LocalizedText(System.currentTimeMillis(), eventName, key1, value1, key2, value2, "", "", "", ""));
                }

            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    /**
     * Same flow as logEvent, with four parameters. Duplicate keys collapse to the last value put,
     * and user_type overrides any caller key of that name.
     */
    public static void logEventQuad(String eventName, String key1, String value1, String key2, String value2, String key3, String value3, String key4, String value4) {
        try {
            Map<String, String> parameters = new HashMap<>();
            parameters.put(key1, value1);
            parameters.put(key2, value2);
            parameters.put(key3, value3);
            parameters.put(key4, value4);

            String userType = PrivacyGate.getInstance().getStoredChannel();

            if (TextUtils.isEmpty(userType)) {
                userType = "nature";
            } else {
                if (userType.toLowerCase().equals("fb")) {
                    userType = "fb";
                } else if (userType.toLowerCase().equals("adwords")) {
                    userType = "adw";
                } else if (userType.toLowerCase().equals("test")) {
                    userType = "test";
                }
            }

            parameters.put("user_type", userType);

            synchronized (LOCK) {
                if (PreferenceHelper.getInstance().getBoolean("key_cochava_call_back", false)) {
                    List<LocalizedText> items = LocalRecordStore.loadItems();
                    for (LocalizedText item : items) {
                        Map<String, String> parameters2 = new HashMap<>();

                        parameters2.put(item.getSubtitle(), item.getSummary());

                        if (!TextUtils.isEmpty(item.getCaption()) && !TextUtils.isEmpty(item.getNote())) {
                            parameters2.put(item.getCaption(), item.getNote());
                        } else {
                            if (!TextUtils.isEmpty(item.getHint()) && !TextUtils.isEmpty(item.getTip())) {
                                parameters2.put(item.getHint(), item.getTip());
                            } else if (!TextUtils.isEmpty(item.getExtra()) && !TextUtils.isEmpty(item.getFooter())) {
                                parameters2.put(item.getExtra(), item.getFooter());
                            }
                        }
                        parameters2.put("user_type", userType);
                        FlurryAgent.logEvent(item.getTitle(), parameters2);
                    }
                    FlurryAgent.logEvent(eventName, parameters);
                    LocalRecordStore.deleteItems(items);
                } else {
                    // All eight argument strings fill the record, with no empty padding.
                    LocalRecordStore.deleteItem(new LocalizedText(System.currentTimeMillis(), eventName, key1, value1, key2, value2, key3, value3, key4, value4));
                }

            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }
}
