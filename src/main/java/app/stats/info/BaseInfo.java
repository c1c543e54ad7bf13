/*
 * Base for the stats info records: its constructor runs a set of product and device lookups
 * through StatManager, DeviceInfo and AppUtils before a subclass fills its own fields, and it
 * offers a fixed-zone timestamp formatter.
 */
package app.stats.info;

import app.startup.monitor.AppUtils;

import android.content.Context;
import android.text.format.Time;

import health.step.walk.statistics.api.StatManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BaseInfo {
    static {
        new Time();
    }

    public BaseInfo(Context context) {
        StatManager.getInstance().getProductId();
        app.device.DeviceInfo.resolveAdvertisingId(context);
        app.device.DeviceInfo.getCountryCode(context);
        String.valueOf(app.device.DeviceInfo.getVersionCode(context));
        app.device.DeviceInfo.getVersionName(context);
        app.device.DeviceInfo.getImei(context);
        AppUtils.getOrCreateId(context);
        app.device.DeviceInfo.resolveAdvertisingId(context);
    }

    /**
     * Formats the current time with milliseconds and a numeric zone offset, always in the GMT+8
     * zone, so the offset reads +0800 whatever the device zone is, unlike the subclasses'
     * nowString, which use the device zone and omit milliseconds.
     */
    public static String formatTimestamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return simpleDateFormat.format(new Date());
    }
}
