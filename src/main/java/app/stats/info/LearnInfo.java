/*
 * Builds a snapshot of install and device details from the platform, StatManager and two
 * shared-preference stores, then serialises it into one encrypted, quoted record. All reading
 * happens in the constructor, so toEncodedPayload and toString only read fields set there.
 * Construction also stores 0 under translate_to_network in profile_setting, so each new instance
 * changes that saved value.
 */
package app.stats.info;

import app.device.crypto.AesCipher;
import app.startup.monitor.PrivacyGate;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import health.step.walk.statistics.api.StatManager;
import health.step.walk.statistics.utils.AppUtil;
import health.step.walk.statistics.utils.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LearnInfo extends BaseInfo {
    public String uuid;
    public String channelId;
    public String productId;
    public String model;
    public String osVersion;
    public String appVersion;
    public int installDays;
    public int translateTo;
    public int translateFrom;
    public String wanIp;
    public String timeZone;
    public String timestamp;
    public String referrer;
    public String referrerBroadcast;

    public LearnInfo(Context context) {
        super(context);

        // Any failure is swallowed: fields after the failing step keep their defaults, null for
        // strings and 0 for ints, and the payload then carries null or 0 there.
        try {
            this.uuid = app.device.DeviceInfo.resolveAdvertisingId(context);
            this.channelId = PrivacyGate.getInstance().getStoredChannel();
            this.productId = "" + StatManager.getInstance().getProductId();
            this.model = Build.MODEL;
            this.osVersion = Build.VERSION.RELEASE;
            this.appVersion = "" + app.device.DeviceInfo.getVersionCode(context);
            context.getSharedPreferences("profile_setting", Context.MODE_PRIVATE);
            this.installDays = AppUtil.getInstallDay();

            this.translateTo = SharedPreferencesUtil.get("profile_setting").getInt("translate_to_conversion", 0);
            this.translateFrom = SharedPreferencesUtil.get("profile_setting").getInt("translate_from_conversion", 0);
            this.wanIp = "";
            // Integer division of the raw offset in milliseconds truncates to whole hours and
            // ignores daylight saving: 19800000 ms gives 5, so a +5:30 zone reads utc+5.
            long units = TimeZone.getDefault().getRawOffset() / 3600000;
            if (units > 0) {
                this.timeZone = "utc+" + units;
            } else {
                // Zero and negative values get no added sign: 0 gives utc0, and -10800000 ms gives
                // -3, read as utc-3.
                this.timeZone = "utc" + units;
            }
            this.timestamp = nowString();
            // A failure reading either referrer is caught here so construction still reaches the
            // final preference write; the unread referrer fields stay null.
            try {
                String ref = SharedPreferencesUtil.get("common_preference").getString("key_referrer", "");
                // Turns a null stored value into an empty string so substring cannot throw.
                if (TextUtils.isEmpty(ref)) {
                    ref = "";
                }
                // Keeps at most the first 500 characters: an 800-character referrer is cut to 500,
                // a shorter one is kept whole.
                this.referrer = ref.substring(0, Math.min(ref.length(), 500));

                String refBroadcast = SharedPreferencesUtil.get("common_preference").getString("key_referrer_broadcast", "");
                if (TextUtils.isEmpty(refBroadcast)) {
                    refBroadcast = "";
                }
                this.referrerBroadcast = refBroadcast.substring(0, Math.min(refBroadcast.length(), 500));
            } catch (Exception e) {
                e.printStackTrace();
            }
            SharedPreferencesUtil.get("profile_setting").saveInt("translate_to_network", 0);
        } catch (Throwable ignored) {
        }
    }

    public static String nowString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    /**
     * Prepends a double quote, appends the constant fields 3, 4 and 5 plus a trailing comma that
     * leaves a final empty field, then strips every double quote, the prepended one and any inside
     * field values, before encrypting; the encrypted text is wrapped in one pair of quotes.
     */
    public String toEncodedPayload() {
        return "\"" + AesCipher.encrypt(("\"" + this.uuid + "," +
                this.channelId + "," +
                this.productId + "," +
                this.model + "," +
                this.osVersion + "," +
                this.appVersion + "," +
                this.installDays + "," +
                this.translateTo + "," +
                this.translateFrom + "," +
                this.wanIp + "," +
                this.timeZone + "," +
                this.timestamp + "," +
                this.referrer + "," +
                this.referrerBroadcast + "," +
                3 + "," +
                4 + "," +
                5 + "," +
                "").replace("\"", "")) + "\"";
    }

    @Override
    public String toString() {
        // Prints a subset under short keys, leaving out channelId and both referrers.
        return "LearnInfo {\n" +
                " uuid='" + this.uuid + "'\n" +
                " cid='" + this.productId + "'\n" +
                " app_v='" + this.appVersion + "'\n" +
                " ssid=" + this.model + "\n" +
                " ip='" + this.osVersion + "'\n" +
                " nt=" + this.installDays + "\n" +
                " is_t=" + this.translateTo + "\n" +
                " is_c=" + this.translateFrom + "\n" +
                " wip=" + this.wanIp + "\n" +
                " tz=" + this.timeZone + "\n" +
                " ts=" + this.timestamp + "\n" +
                '}';
    }
}
