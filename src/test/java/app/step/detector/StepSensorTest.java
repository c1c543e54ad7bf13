package app.step.detector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import health.step.walk.WalkApplication;

/**
 * StepSensorCounter and PeakStepDetector can't be made here (their constructors read the sensor
 * manager that StepSensor:59 looks up by a hidden name), so the rules of their base run on it.
 */
@RunWith(RobolectricTestRunner.class)
public class StepSensorTest {

    @Test
    public void stepsReachTheListenerOnlyWhileTheStepSwitchIsOn() {
        StepSensor sensor = new StepSensor();
        List<Integer> received = new ArrayList<>();
        sensor.setListener(new StepListener() {
            @Override public void onRefresh() { }
            @Override public void onStepsAdded(int steps) { received.add(steps); }
        });
        sensor.dispatchSteps(3);
        WalkApplication.getInstance().setFeatureEnabled(false);
        sensor.dispatchSteps(4);
        WalkApplication.getInstance().setFeatureEnabled(true);
        sensor.clearListener();
        sensor.dispatchSteps(5);
        assertEquals(Collections.singletonList(3), received);
    }

    /** History is spread over hourly rows only where isValidRecord answers false. */
    @Test
    public void historyIsSpreadOnlyAtRatesAPersonCanWalk() {
        StepSensor sensor = new StepSensor();
        assertTrue(sensor.isValidRecord(3.6f, 60));
        assertTrue(sensor.isValidRecord(0f, 3600));
        assertTrue(sensor.isValidRecord(3.2f, 300));
        assertFalse(sensor.isValidRecord(3.2f, 299));
        assertFalse(sensor.isValidRecord(1.0f, 3600));
    }
}
