/*
 * Drives the two drink-reminder pop-ups, the centred one and the top one, through each of their
 * three buttons. Every button finishes its pop-up, so each tap is made on a freshly built
 * instance. next checks the finish and which screen was started.
 */
package health.step.walk.activity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import health.step.walk.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The two drink-reminder pop-ups. */
@RunWith(RobolectricTestRunner.class)
public class TimeToDrinkActivityTest {

    /**
     * Asserts the pop-up finished and started the expected class, then returns that intent for
     * checking its extras.
     */
    static Intent next(Activity activity, Class<?> expected) {
        assertTrue(activity.isFinishing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void drinkOpensTheDrinkPageReminderOpensTheRemindersAndCloseCloses() {
        TimeToDrinkActivity center = Robolectric.buildActivity(TimeToDrinkActivity.class).setup().get();
        center.mainButton.performClick();
        Intent drink = next(center, MainActivity.class);
        assertEquals(1, drink.getIntExtra("MAIN_ITEM", 0));
        assertEquals("outside_in_center", drink.getStringExtra("outside_in_center"));
        // Only the new-task flag is set on the intent to Main.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, drink.getFlags());

        // The previous instance has already finished, so a new one is built for each button.
        center = Robolectric.buildActivity(TimeToDrinkActivity.class).setup().get();
        center.reminderButton.performClick();
        next(center, ReminderActivity.class);
        center = Robolectric.buildActivity(TimeToDrinkActivity.class).setup().get();
        center.closeButton.performClick();
        assertTrue(center.isFinishing());

        TimeToDrinkTopActivity top = Robolectric.buildActivity(TimeToDrinkTopActivity.class).setup().get();
        top.confirmButton.performClick();
        drink = next(top, MainActivity.class);
        assertEquals(1, drink.getIntExtra("MAIN_ITEM", 0));
        // The top pop-up sends the same drink-page item index but uses its own extra, with the key
        // equal to its value.
        assertEquals("outside_in_top", drink.getStringExtra("outside_in_top"));

        top = Robolectric.buildActivity(TimeToDrinkTopActivity.class).setup().get();
        top.reminderImage.performClick();
        next(top, ReminderActivity.class);
        top = Robolectric.buildActivity(TimeToDrinkTopActivity.class).setup().get();
        top.cancelButton.performClick();
        assertTrue(top.isFinishing());
    }
}
