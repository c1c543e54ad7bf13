/*
 * Static helpers for millisecond timestamps in the device's default time zone: comparing two
 * instants by hour, day or month, snapping an instant to the start or end of its hour or day,
 * shifting by days or months, counting whole days or months between instants, and producing text.
 * Text comes from formatting patterns, zero-padded duration strings, month names and weekday
 * lists, all built from entries of CompressedStringTable. Pattern strings and one Calendar are
 * static state set up when the class loads; isSameHour and getHourOfDay both move that shared
 * Calendar. getInstallDayStart reads the first install time from AppConfig.
 */
package app.common.util;

import app.text.codec.CompressedStringTable;

import android.text.TextUtils;

import health.step.walk.statistics.utils.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /**
     * Pattern strings loaded once at class load; they are public and not final, so any caller can
     * replace them, and formatNow picks up whatever dateFormat holds at call time.
     */
    public static String dateFormatA = CompressedStringTable.decodeString(1306);
    public static String dateFormatB = CompressedStringTable.decodeString(1307);
    public static String dateFormat = CompressedStringTable.decodeString(1308);
    public static String timeFormat = CompressedStringTable.decodeString(1309);
    public static String monthFormat = CompressedStringTable.decodeString(1310);
    public static String weekFormat;

    public static Calendar calendar;

    static {
        CompressedStringTable.decodeString(1311);
        CompressedStringTable.decodeString(1312);
        CompressedStringTable.decodeString(1313);
        weekFormat = CompressedStringTable.decodeString(1314);
        // Shared by isSameHour and getHourOfDay; each call overwrites its time, so its value after
        // a call is just the last timestamp set.
        calendar = Calendar.getInstance();
    }

    public static long currentMillis() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Only the day of month is compared, then the gap must be under 24 hours. 23:00 on the 5th and
     * 01:00 on the 6th give false. The gap is taken as an absolute value, so argument order does
     * not matter.
     */
    public static boolean isSameDay(long t1, long t2) {
        Calendar calendarA = Calendar.getInstance();
        calendarA.setTimeInMillis(t1);
        int dayA = calendarA.get(Calendar.DAY_OF_MONTH);

        Calendar calendarB = Calendar.getInstance();
        calendarB.setTimeInMillis(t2);
        int dayB = calendarB.get(Calendar.DAY_OF_MONTH);

        if (dayA == dayB) {
            return Math.abs(t2 - t1) < 24 * 3600 * 1000;
        }

        return false;
    }

    /**
     * Compares hour-of-day on the shared calendar, then requires a gap under 3,600,000 ms, so
     * 10:05 and 10:50 give true, 10:59 and 11:01 give false, and 10:05 on two different days gives
     * false.
     */
    public static boolean isSameHour(long t1, long t2) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        calendar.setTimeInMillis(t1);
        int hour1 = calendar.get(Calendar.HOUR_OF_DAY);

        calendar.setTimeInMillis(t2);
        int hour2 = calendar.get(Calendar.HOUR_OF_DAY);

        if (hour1 == hour2) {
            return Math.abs(t2 - t1) < 60 * 60 * 1000;
        }

        return false;
    }

    /**
     * Needs the static calendar to be non-null and leaves it set to time.
     */
    public static int getHourOfDay(long time) {
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Year and month must both match, so the same month in two different years gives false.
     */
    public static boolean isSameMonth(long a, long b) {
        Calendar calendarA = Calendar.getInstance();
        Calendar calendarB = Calendar.getInstance();
        calendarA.setTimeInMillis(a);
        calendarB.setTimeInMillis(b);

        if (calendarA.get(Calendar.YEAR) == calendarB.get(Calendar.YEAR)
                && calendarA.get(Calendar.MONTH) == calendarB.get(Calendar.MONTH)) {
            return true;
        }

        return false;
    }

    public static String getMonthName(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar.MONTH counts from zero, so one is added to get 1 to 12; any other value falls
        // to the default entry.
        int mon = calendar.get(Calendar.MONTH) + 1;
        switch (mon) {
            case 1:
                return CompressedStringTable.decodeString(1285);
            case 2:
                return CompressedStringTable.decodeString(1286);
            case 3:
                return CompressedStringTable.decodeString(1287);
            case 4:
                return CompressedStringTable.decodeString(1288);
            case 5:
                return CompressedStringTable.decodeString(1289);
            case 6:
                return CompressedStringTable.decodeString(1290);
            case 7:
                return CompressedStringTable.decodeString(1291);
            case 8:
                return CompressedStringTable.decodeString(1292);
            case 9:
                return CompressedStringTable.decodeString(1293);
            case 10:
                return CompressedStringTable.decodeString(1294);
            case 11:
                return CompressedStringTable.decodeString(1295);
            case 12:
                return CompressedStringTable.decodeString(1296);
            default:
                return CompressedStringTable.decodeString(1297);
        }
    }

	/**
	 * Splits a duration into hours, minutes and seconds with integer division. For 3,725,000 ms,
	 * sec is 3725, hour 1, minute 2, second 5. Hours do not wrap at 24, so 90,000,000 ms gives
	 * hour 25. Each part below 10 gets a table prefix, and the parts are joined by two table
	 * separators.
	 */
	public static String formatHms(long millis) {
		long sec = millis / 1000L;
		long hour = sec / 3600L;
		long minute = sec % 3600L / 60L;
		long second = sec % 60L;
		String hourText = String.valueOf(hour);
		if (hour < 10L) {
			hourText = CompressedStringTable.decodeString(1298) + hourText;
		}
		String minuteText = String.valueOf(minute);
		if (minute < 10L) {
			minuteText = CompressedStringTable.decodeString(1299) + minuteText;
		}
		String secondText = String.valueOf(second);
		if (second < 10L) {
			secondText = CompressedStringTable.decodeString(1300) + secondText;
		}
		return hourText + CompressedStringTable.decodeString(1301) + minuteText + CompressedStringTable.decodeString(1302) + secondText;
	}
	/**
	 * Same split as formatHms but the output has only hours and minutes. For 5,400,000 ms, hour is
	 * 1 and minute 30, and leftover seconds are dropped by truncation, not rounded.
	 */
	public static String formatHourMinute(long millis) {
		long hour = millis / 1000L / 3600L;
		long minute = millis / 1000L % 3600L / 60L;
		long second = millis / 1000L % 60L;
		String hourText = String.valueOf(hour);
		if (hour < 10L) {
			hourText = CompressedStringTable.decodeString(1303) + hourText;
		}
		String minuteText = String.valueOf(minute);
		if (minute < 10L) {
			minuteText = CompressedStringTable.decodeString(1304) + minuteText;
		}
		return hourText + CompressedStringTable.decodeString(1305) + minuteText;
	}

    public static String formatNow() {
        Date date = new Date();
        // Built per call with the default locale, unlike formatMillis, which fixes the locale.
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        return format.format(date);
    }

    public static String formatMillis(long millis, String format) {
        // Locale.ENGLISH keeps month and weekday names and digits in English whatever the device
        // language; the time zone is still the default one.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        Date date = new Date(millis);
        return simpleDateFormat.format(date);
    }

    /**
     * Takes the current time and clears hour, minute, second and millisecond, giving local
     * midnight at the start of today.
     */
    public static long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getHourStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Only minute and second are set to 59, so the millisecond of the input survives: 10:15:30.250
     * becomes 10:59:59.250.
     */
    public static long getHourEnd(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTimeInMillis();
    }

    /**
     * Gives local midnight of the day that contains time, the same truncation as
     * getTodayStartMillis but for any instant.
     */
    public static long getDayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getInstallDayStart() {
        Calendar calendar = Calendar.getInstance();
        long firstInstallTime = 0;
        // If reading the install time throws, firstInstallTime stays 0, and the check below then
        // falls back to today's start instead of midnight on the epoch day.
        try {
            firstInstallTime = AppConfig.getInstance().getFirstInstallTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        calendar.setTimeInMillis(firstInstallTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (firstInstallTime == 0) {
            return getTodayStartMillis();
        } else {
            return calendar.getTimeInMillis();
        }
    }

    /**
     * Calendar.add keeps the time of day and clamps the day to the target month's length, so the
     * 31st plus one month lands on the last day of a shorter month.
     */
    public static long addMonths(long time, int numMonths) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.add(Calendar.MONTH, numMonths);
        return calendar.getTimeInMillis();
    }

    /**
     * The result is midnight of the target day, not the same time of day. Setting DAY_OF_MONTH
     * past the month's end relies on the lenient calendar rolling over: day 30 plus 5 in a 31-day
     * month gives the 4th of the next month, and negative offsets roll back into the previous
     * month.
     */
    public static long addDayOffset(long time, int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + dayOffset);
        return calendar.getTimeInMillis();
    }

    /**
     * Same computation as addDayOffset: truncate to midnight, then move the day of month by
     * numDays with rollover.
     */
    public static long addDays(long time, int numDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + numDays);
        return calendar.getTimeInMillis();
    }

    /**
     * Only YEAR and MONTH are used, so the day within the month does not count: November of one
     * year to February of the next gives 12 + (1 - 10) = 3, and the 31st to the 1st of the
     * following month gives 1. The result has no sign.
     */
    public static int monthsBetween(long startMills, long endMills) {
        Calendar startMonth = Calendar.getInstance();
        startMonth.setTimeInMillis(startMills);
        startMonth.set(Calendar.HOUR_OF_DAY, 0);
        startMonth.set(Calendar.MINUTE, 0);
        startMonth.set(Calendar.SECOND, 0);
        startMonth.set(Calendar.MILLISECOND, 0);
        Calendar endMonth = Calendar.getInstance();
        endMonth.setTimeInMillis(endMills);
        endMonth.set(Calendar.HOUR_OF_DAY, 0);
        endMonth.set(Calendar.MINUTE, 0);
        endMonth.set(Calendar.SECOND, 0);
        endMonth.set(Calendar.MILLISECOND, 0);
        int interval = endMonth.get(Calendar.MONTH) - startMonth.get(Calendar.MONTH);
        return Math.abs((endMonth.get(Calendar.YEAR) - startMonth.get(Calendar.YEAR)) * 12 + interval);
    }

    /**
     * @return startMillis与endMillis之间相差的天数
     */
    public static int daysBetween(long startMillis, long endMills) {
        // Rounding rather than truncating keeps days whole when a daylight-saving change makes a
        // local day 23 or 25 hours long; a 23-hour gap is 0.958 days and rounds to 1.
        Calendar startDay = Calendar.getInstance();
        startDay.setTimeInMillis(startMillis);
        startDay.set(Calendar.HOUR_OF_DAY, 0);
        startDay.set(Calendar.MINUTE, 0);
        startDay.set(Calendar.SECOND, 0);
        startDay.set(Calendar.MILLISECOND, 0);
        Calendar endDay = Calendar.getInstance();
        endDay.setTimeInMillis(endMills);
        endDay.set(Calendar.HOUR_OF_DAY, 0);
        endDay.set(Calendar.MINUTE, 0);
        endDay.set(Calendar.SECOND, 0);
        endDay.set(Calendar.MILLISECOND, 0);
        Calendar startDayTmp = startDay;
        Calendar endDayTmp = endDay;
        // Both ends are first moved to local midnight, then the gap is divided by
        // 86,400,000 ms and rounded to the nearest whole day. The sign is dropped on return.
        long days = Math.round((endDayTmp.getTime().getTime() - startDayTmp.getTime().getTime()) / (double) (1000 * 60 * 60 * 24));

        return Math.abs((int) days);
    }

    /**
     * Milliseconds are ignored, so 10:00:00.999 still counts as on the hour.
     */
    public static boolean isOnTheHour(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        if (calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0) {
            return true;
        }
        return false;
    }

    /**
     * The gap is cut to whole seconds, so any gap under 1000 ms returns true at once. speed is
     * steps per second by integer division: 35 steps over 10 s gives 3 and passes, 40 steps gives
     * 4 and fails. Zero or negative steps pass whatever the speed.
     */
    public static boolean isWithinRate(long from, long to, int steps) {
        boolean ret = true;
        long s = (to - from) / 1000;
        if (s == 0) {
            return true;
        }
        long speed = steps / s;
        if (speed > 3) {
            ret = false;
        }

        if (steps <= 0)
            return true;
        return ret;
    }

    public static String convertWeekDays(String weekDays) {
        // Null or empty input returns a fixed table entry instead of splitting.
        if (!TextUtils.isEmpty(weekDays)) {
            String[] days = weekDays.split(CompressedStringTable.decodeString(1268));
            StringBuilder sb = new StringBuilder();
            // Each token is matched against seven table entries and replaced by its paired entry;
            // a token matching none adds nothing to the output.
            for (String day:days) {
                if (day.equals(CompressedStringTable.decodeString(1269))) {
                    sb.append(CompressedStringTable.decodeString(1276));
                } else if (day.equals(CompressedStringTable.decodeString(1270))) {
                    sb.append(CompressedStringTable.decodeString(1277));
                } else if (day.equals(CompressedStringTable.decodeString(1271))) {
                    sb.append(CompressedStringTable.decodeString(1278));
                } else if (day.equals(CompressedStringTable.decodeString(1272))) {
                    sb.append(CompressedStringTable.decodeString(1279));
                } else if (day.equals(CompressedStringTable.decodeString(1273))) {
                    sb.append(CompressedStringTable.decodeString(1280));
                } else if (day.equals(CompressedStringTable.decodeString(1274))) {
                    sb.append(CompressedStringTable.decodeString(1281));
                } else if (day.equals(CompressedStringTable.decodeString(1275))) {
                    sb.append(CompressedStringTable.decodeString(1282));
                }
            }

            // When the built text ends with the table suffix, exactly one character is removed
            // from the end.
            if (sb.toString().endsWith(CompressedStringTable.decodeString(1283))) {
                return sb.toString().substring(0, sb.length() - 1);
            } else
                return sb.toString();
        } else {
            return CompressedStringTable.decodeString(1284);
        }
    }
}
