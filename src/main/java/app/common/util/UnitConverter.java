package app.common.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Body measures between metric and imperial units, and BMI and workout energy from them. The
 * strings always hold one decimal with a '.' separator (e.g. "72.5"): callers split and parse them.
 */
public class UnitConverter {

    public static final double LB_PER_KG = 2.20462;
    public static final double CM_PER_INCH = 2.54;
    /** MET of a bodyweight circuit workout; energy is MET x 3.5 x kg / 200 kcal per minute. */
    public static final double WORKOUT_MET = 8.0;

    public static String formatOneDecimal(double value) {
        return new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    public static String formatKg(double lb) {
        return formatOneDecimal(lb / LB_PER_KG);
    }

    public static String formatLb(double kg) {
        return formatOneDecimal(kg * LB_PER_KG);
    }

    /** Whole feet of a height; formatInches gives the inches left over. 175 cm is 5 ft 8.9 in. */
    public static String formatFeet(double cm) {
        return String.valueOf(Math.round(cm / CM_PER_INCH * 10) / 120);
    }

    public static String formatInches(double cm) {
        return formatOneDecimal(Math.round(cm / CM_PER_INCH * 10) % 120 / 10.0);
    }

    public static String formatFeetInchesToCm(double feet, double inches) {
        return formatOneDecimal((feet * 12 + inches) * CM_PER_INCH);
    }

    /** kg / m²; 70 kg at 175 cm gives 22.86. */
    public static double calculateBmi(double weightKg, double heightCm) {
        return weightKg / Math.pow(heightCm / 100, 2);
    }

    /** Kcal of a workout of the given length for the stored body; height is not part of the MET estimate. */
    public static long calculateCalories(float heightCm, float weightKg, long millis) {
        return Math.round(WORKOUT_MET * 3.5 * weightKg / 200 * (millis / 60000.0));
    }
}
