/*
 * Static helpers that read device and app facts: network state, brand, IMEI, app version and code,
 * locale, country code and advertising ID. The country code and advertising ID fall back on, or
 * are cached in, the shared PrefsStore. Keys and defaults come from
 * StringLookup.StringDecoder2.decodeString by index. Several methods catch failures and return a
 * default instead of throwing.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.LocaleList;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Locale;

import app.text.codec.StringLookup;

public class DeviceInfo {

    /**
     * Returns true only when a context is given, the connectivity service is found and its active
     * network reports connected; any missing piece gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {

            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(StringLookup.StringDecoder2.decodeString(38));

            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();

                return networkInfo != null && networkInfo.isConnected();
            }
        }

        return false;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Returns null when the lookup throws, as a missing service or refused access does, since the
     * null service call happens inside the try.
     */
    public static String getImei(Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(StringLookup.StringDecoder2.decodeString(52));
        String deviceID = null;

        try {
            deviceID = telephonyManager.getImei();
        } catch (Exception ignored) {
        }

        return deviceID;
    }

    public static String getVersionName(Context context) {
        // Starts from a decoded default, which is what comes back when the package lookup fails.
        String versionName = StringLookup.StringDecoder2.decodeString(39);
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo =
                    packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Stays 0 when the package lookup fails.
        int versionCode = 0;
        try {
            PackageInfo packageInfo =
                    packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static Locale getLocale() {
        Locale locale;
        // From Android N the first entry of the user's locale list is used, before that the
        // default locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = LocaleList.getDefault();
            locale = localeList.get(0);
        } else {
            locale = Locale.getDefault();
        }

        // A locale without a country, such as a bare language, is replaced by Locale.US so callers
        // get a non-empty country.
        return TextUtils.isEmpty(locale.getCountry()) ? Locale.US : locale;
    }

    /**
     * Tries the SIM country, then the configuration locale's country, upper-cased, so a SIM value
     * "us" becomes "US"; a null result or one equal to a decoded value then falls back to the
     * stored code and last to a decoded default.
     */
    public static String getCountryCode(Context context) {
        String countryCode = null;
        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(StringLookup.StringDecoder2.decodeString(40));
            if (telephonyManager != null) {
                countryCode = telephonyManager.getSimCountryIso();
            }

            // An empty SIM country falls through to the locale.
            if (TextUtils.isEmpty(countryCode)) {
                countryCode = context.getResources().getConfiguration().locale.getCountry();
            }
            if (!TextUtils.isEmpty(countryCode)) {
                countryCode = countryCode.toUpperCase(Locale.US);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Also reached with null when the try block throws before any value is set.
        if (countryCode == null || countryCode.equals(StringLookup.StringDecoder2.decodeString(41))) {
            countryCode =
                    PrefsStore.getInstance()
                            .getString(context, StringLookup.StringDecoder2.decodeString(42), null);
            if (countryCode == null) countryCode = StringLookup.StringDecoder2.decodeString(43);
        }
        return countryCode;
    }

    /**
     * Returns the cached ID unless it is empty or contains a decoded marker, otherwise fetches a
     * fresh one. On the main thread the fetch runs on a new thread whose result is only stored for
     * later calls, and a decoded placeholder is returned at once; off the main thread the fetch
     * runs inline and its result is returned.
     */
    public static String resolveAdvertisingId(final Context context) {
        try {
            String adId = PrefsStore.getInstance().getString(context,
                    StringLookup.StringDecoder2.decodeString(44), null);
            if (!TextUtils.isEmpty(adId)) {
                if (!adId.contains(StringLookup.StringDecoder2.decodeString(45))) {
                    return adId;
                }
            }

            // AdvertisingIdClient refuses to run on the main thread, so the lookup moves to a new
            // thread there.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                new Thread() {
                    @Override
                    public void run() {
                        String id = fetchAdvertisingId(context);
                        if (!TextUtils.isEmpty(id)) {
                            String adv_id = id;
                            // Only IDs without the decoded marker are stored.
                            if (!adv_id.contains(StringLookup.StringDecoder2.decodeString(36))) {
                                PrefsStore.getInstance()
                                        .putString(context, StringLookup.StringDecoder2.decodeString(37), id);
                            }
                        }
                    }
                }.start();
                return StringLookup.StringDecoder2.decodeString(46);
            } else {
                String finalId = fetchAdvertisingId(context);
                if (!TextUtils.isEmpty(finalId) &&
                        !finalId.contains(StringLookup.StringDecoder2.decodeString(47))) {
                    PrefsStore.getInstance()
                            .putString(context,
                                    StringLookup.StringDecoder2.decodeString(48),
                                    finalId);
                }
                return finalId;
            }
        } catch (Exception e) {
            // Exceptions from the cache read or the inline fetch give a decoded fallback; ones
            // inside the background thread do not reach here.
            return StringLookup.StringDecoder2.decodeString(49);
        }
    }

    /**
     * Returns the ID reported by Play services, or a decoded default when the lookup throws; it
     * can block, so callers keep it off the main thread.
     */
    public static String fetchAdvertisingId(Context context) {
        AdvertisingIdClient.Info adInfo = null;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adInfo != null) return adInfo.getId();
        return StringLookup.StringDecoder2.decodeString(50);
    }
}
