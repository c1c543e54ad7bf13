/*
 * Collects one snapshot of device, app and caller-supplied values at construction and turns it
 * into a single encrypted comma-separated record. The constructor fills every field, with the
 * three referrer-related fields starting empty; setReferrer can replace the referrer before
 * toPayload reads all fields in a fixed order and hands the joined text to AesCipher. The
 * timestamp is taken once in the constructor, so later payloads from the same instance carry the
 * same time.
 */
package app.stats.info;

import app.device.DeviceIdProvider;
import app.device.crypto.AesCipher;
import app.startup.monitor.PrivacyGate;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceInfo extends BaseInfo {
    public String referrer;
    public String referrerBroadcast;
    public String extra;
    public String uuid;
    public int productId;
    public String channel;
    public String appVersion;
    public String sessionId;
    public String ip;
    public String channelId;
    public String country;
    public String tag;
    public String model;
    public String versionCode;
    public String osVersion;
    public String timestamp;

    public DeviceInfo(Context context, String channel, String appVersion, String sessionId,
                      String ip, String tag) {
        super(context);
        // Referrer, broadcast referrer and extra start as empty strings so an unset value adds an
        // empty field to the payload rather than the text null.
        this.referrer = "";
        this.referrerBroadcast = "";
        this.extra = "";

        this.uuid = app.device.DeviceInfo.resolveAdvertisingId(context);
        this.productId = 147;
        this.channel = channel;
        this.appVersion = appVersion;
        this.sessionId = sessionId;
        this.ip = ip;
        this.channelId = PrivacyGate.getInstance().getStoredChannel();
        String countryCode = DeviceIdProvider.getInstance().getCountryCode(context);
        // Falls back to the default locale's country when getCountryCode returns null or empty.
        this.country = TextUtils.isEmpty(countryCode) ? Locale.getDefault().getCountry() : countryCode;
        this.tag = tag;
        this.model = Build.MODEL;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        // Appending the version code to an empty builder yields its decimal text, e.g. 42 becomes
        // "42".
        stringBuilder.append(app.device.DeviceInfo.getVersionCode(context));
        this.versionCode = stringBuilder.toString();
        this.osVersion = Build.VERSION.RELEASE;
        this.timestamp = nowString();
    }

    public static String nowString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    /**
     * Joins sixteen fields with commas in the order written; a null field appears as the text
     * null, and the whole joined string, not each field, is encrypted.
     */
    public String toPayload() {
        return AesCipher.encrypt(
                this.uuid + "," +
                        this.productId + "," +
                        this.channel + "," +
                        this.appVersion + "," +
                        this.sessionId + "," +
                        this.ip + "," +
                        this.channelId + "," +
                        this.country + "," +
                        this.tag + "," +
                        this.model + "," +
                        this.versionCode + "," +
                        this.osVersion + "," +
                        this.referrer + "," +
                        this.referrerBroadcast + "," +
                        this.extra + "," +
                        this.timestamp);
    }
}
