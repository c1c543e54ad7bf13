package app.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FitnessMathTest {

    /** The step records, notification, charts and achievements: metres and kcal from steps and height. */
    @Test
    public void walkingDistanceAndEnergy() {
        assertEquals(7055, FitnessMath.estimateDistance(170, 10000));
        assertEquals(10000, FitnessMath.estimateSteps(170, 7055));
        assertEquals(438.54f, FitnessMath.estimateCalories(170, 60, 10000), 0.01f);
        // Records keep kcal x 1000 and metres; the plan page passes whole kcal.
        assertEquals("438.54", FitnessMath.formatDistance(438538, true));
        assertEquals("60.00", FitnessMath.formatDistance(60, false));
        assertEquals("10.00", FitnessMath.formatMiles(16093));
        assertEquals("10.00", FitnessMath.formatMiles(16.09344f));
    }

    /** The welcome, body-data and health screens: kg/lb, cm/ft+in, BMI, workout kcal. */
    @Test
    public void bodyUnitsBmiAndWorkoutEnergy() {
        assertEquals("154.3", UnitConverter.formatLb(70));
        assertEquals("70.0", UnitConverter.formatKg(154.3));
        assertEquals("5", UnitConverter.formatFeet(175));
        assertEquals("8.9", UnitConverter.formatInches(175));
        assertEquals("175.0", UnitConverter.formatFeetInchesToCm(5, 8.9));
        assertEquals(22.86, UnitConverter.calculateBmi(70, 175), 0.01);
        assertEquals(84L, UnitConverter.calculateCalories(170f, 60f, 600000L));
    }
}
