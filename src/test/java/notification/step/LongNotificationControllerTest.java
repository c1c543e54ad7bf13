/*
 * Robolectric test of LongNotificationController: the enabled setting, reading it back through the
 * singleton, and which listener calls restore and set send.
 */
package notification.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LongNotificationControllerTest {

    @Before
    public void freshController() {
        // Clearing the singleton makes each test start from a new controller's default, which is
        // enabled.
        LongNotificationController.instance = null;
    }

    @Test
    public void settingIsStoredAndRestoreTellsListenersAgain() {
        List<String> calls = new ArrayList<>();
        LongNotificationController.Listener listener = new LongNotificationController.Listener() {
            @Override public void onStart() { calls.add("start"); }
            @Override public void onStop() { calls.add("stop"); }
        };
        LongNotificationController controller = LongNotificationController.getInstance();
        controller.addListener(listener);
        assertTrue(controller.isLongNotificationEnabled());
        controller.restoreLongNotification();
        // Turning it off tells listeners "stop"; restore while off repeats "stop", after the
        // "start" it sent while on.
        controller.setLongNotificationEnabled(false);
        assertFalse(LongNotificationController.getInstance().isLongNotificationEnabled());
        controller.restoreLongNotification();
        controller.removeListener(listener);
        // The listener is removed first, so turning it back on adds nothing to calls.
        controller.setLongNotificationEnabled(true);
        assertEquals(Arrays.asList("start", "stop", "stop"), calls);
    }
}
