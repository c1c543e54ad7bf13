package app.common.util;

import android.content.Context;

import health.step.walk.WalkApplication;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Walking arithmetic: stride from height, distance in metres, kcal from steps, and the texts of
 * distances and energies. Records keep metres and kcal x 1000.
 */
public class FitnessMath {

    /** A walking stride is about 0.415 of the walker's height. */
    public static final double STRIDE_PER_HEIGHT = 0.415;
    /** Walking burns about 1.036 kcal per kg of body weight and km. */
    public static final double KCAL_PER_KG_KM = 1.036;
    public static final double METERS_PER_MILE = 1609.344;

    public static double strideCm(int heightCm) {
        return heightCm * STRIDE_PER_HEIGHT;
    }

    /** Metres walked; 10000 steps at 170 cm give 7055 m. */
    public static int estimateDistance(int heightCm, int steps) {
        return (int) (steps * strideCm(heightCm) / 100);
    }

    /** Steps needed to walk the given metres; the inverse of estimateDistance. */
    public static int estimateSteps(int heightCm, int meters) {
        return (int) (meters * 100 / strideCm(heightCm));
    }

    /** Kcal burnt by the steps; 10000 steps at 170 cm and 60 kg give about 438.5. */
    public static float estimateCalories(int heightCm, int weightKg, int steps) {
        return (float) (weightKg * estimateDistance(heightCm, steps) / 1000.0 * KCAL_PER_KG_KM);
    }

    /**
     * Two decimals of value / 1000 when inThousands (metres as km, kcal x 1000 as kcal), else of
     * value itself.
     */
    public static String formatDistance(int value, boolean inThousands) {
        return twoDecimals(inThousands ? value / 1000.0 : value);
    }

    /** Metres as miles. */
    public static String formatMiles(int meters) {
        return twoDecimals(meters / METERS_PER_MILE);
    }

    /** Kilometres as miles (the chart averages and the run page pass km). */
    public static String formatMiles(float km) {
        return twoDecimals(km * 1000 / METERS_PER_MILE);
    }

    public static int dpToPx(float dp) {
        return ScreenUtil.dp2px(WalkApplication.getAppContext(), dp);
    }

    public static int dpToPxInContext(Context context, float dp) {
        return ScreenUtil.dp2px(context, dp);
    }

    public static String twoDecimals(double value) {
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}
