/*
 * Robolectric tests of the workout screens: the day list, the running exercise, rest, the exit
 * prompt, the finish screen, per-exercise settings, exercise replacement and the reminder list.
 * Each screen is started through the app's own launch helper from a plain host activity, then
 * built from the intent that helper recorded; results go back through receiveResult, as the system
 * would deliver them. Time is driven with idleFor on the main looper, so countdowns, rep counting
 * and the delays before rest screens can be traced in milliseconds. The timer, speech helper and
 * database are shared singletons, so setUp resets them before each test.
 */
package health.step.walk.activity.workout;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.common.util.CountdownTimer;
import app.common.util.DatabaseManager;
import app.common.util.LocalRecordStore;
import app.common.util.SpeechHelper;
import app.common.util.SportDataLoader;
import app.sport.db.Reminder;
import app.sport.db.SportRecord;
import app.sport.db.SportSummary;
import health.step.walk.R;
import health.step.walk.greendao.SportItemBaseRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The workout jobs from their starts, as the app sends them, then the timing and progress rules. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {
    /**
     * Used only as the caller of the launch helpers; their intents are read back with next(host).
     */
    private Activity host;

    @Before
    public void setUp() {
        DatabaseManager.instance = null;
        // The timer is a singleton, so pausing it keeps a countdown started by an earlier test
        // from ticking into this one.
        CountdownTimer.getInstance().pause();
        // Tests that check spoken text call init themselves; the others start with no engine.
        SpeechHelper.getInstance().tts = null;
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The first group of sport_groups.json: 30 s, 12 reps, 10 reps, 30 s. */
    private static ArrayList<SportItemBaseRecord> day() {
        // Copied into a new list so a test may add or remove items without touching the loader's
        // group; the item objects themselves are shared.
        return new ArrayList<>(SportDataLoader.getInstance().loadGroups().get(0).items);
    }

    private static void idle(long millis) {
        // Moves the main looper clock forward by millis and runs every task that falls due on the
        // way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static Intent next(Activity activity) {
        // Consumes the next start recorded by that activity; returns null when it started nothing
        // more.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void click(RecyclerView list, int position, int viewId) {
        // A RecyclerView creates no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null and the click fails. 1080 by 1920 gives
        // room for every row used here.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
    }

    private DaySportListActivity dayList(List<SportItemBaseRecord> items) {
        // 7 is the plan id that later shows up as the event id and as a replacement's parent id; 2
        // is the plan type that decides which candidates SportChangeActivity offers.
        DaySportListActivity.launch(host, 7, "Day 2", "img", "Warm up", items, 2, 0f);
        return open(DaySportListActivity.class, next(host));
    }

    private ActivityController<DoingSportActivity> doing(ArrayList<SportItemBaseRecord> items, int index) {
        DoingSportActivity.launch(host, 7, "Day 2", "img", "Warm up", items, index);
        // Returns the controller rather than the activity so a test can pause and resume the
        // screen around a rest.
        return Robolectric.buildActivity(DoingSportActivity.class, next(host)).setup();
    }

    /** Ends the workout through ExitSportActivity's End button, as the back key does. */
    private static void endThroughExit(DoingSportActivity doing) {
        // Back does not end the workout directly; it opens the exit prompt, whose End result must
        // be handed back to finish the session.
        doing.onBackPressed();
        Intent exitIntent = next(doing);
        ExitSportActivity exit = open(ExitSportActivity.class, exitIntent);
        exit.endButton.performClick();
        // Without this delivery the running screen never learns the choice, and no session or
        // event is saved.
        shadowOf(doing).receiveResult(exitIntent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
    }

    private static List<SportSummary> sessions() {
        // Every saved workout session, as the database holds it.
        return DatabaseManager.getInstance().getDaoSession().getSportRecordDao().loadAll();
    }

    @Test
    public void dayListShowsTheDaysItemsAndStartsTheWorkout() {
        DaySportListActivity list = dayList(day());
        assertEquals(4, list.recyclerView.getAdapter().getItemCount());
        assertEquals("2 min", list.timeText.getText().toString()); // 30 + 12*5 + 10*5 + 30 = 170 s
        assertEquals("4 exercises", list.countText.getText().toString());

        list.actionButton.performClick();
        Intent start = next(list);
        assertEquals(DoingSportActivity.class.getName(), start.getComponent().getClassName());
        // The start button always begins at the first exercise.
        assertEquals(0, start.getBundleExtra("bundle").getInt("index"));
        assertEquals(4, start.getBundleExtra("bundle").getParcelableArrayList("list").size());
    }

    @Test
    public void emptyDaySavesAnEmptySessionAndShowsFinished() {
        // An empty day counts as fully done: a session of zero duration is saved and an event with
        // rate 1.0 is recorded under plan id 7.
        DaySportListActivity list = dayList(new ArrayList<>());
        list.actionButton.performClick();
        assertEquals(0, sessions().get(0).getDuration());
        SportRecord event = LocalRecordStore.loadEvents().get(0);
        assertEquals(7, event.getId());
        assertEquals(1.0f, event.getRate(), 0f);
        // The list screen closes itself within 5 s of saving.
        idle(5000);
        assertTrue(list.isFinishing());

        DaySportListActivity done = dayList(new ArrayList<>());
        // Reopening the same day after it was done labels the button Finished, yet pressing it
        // saves a second session.
        assertEquals("Finished", done.actionButton.getText().toString());
        done.actionButton.performClick();
        assertEquals(2, sessions().size());
    }

    @Test
    public void doingAnExerciseToTheEndSavesTheSessionAndOpensFinish() {
        // Without an engine, nothing would be spoken, and the spoken-text check below would have
        // nothing to read.
        SpeechHelper.getInstance().init(host);
        // Only squats, so the workout ends after one exercise with no rest screen in between.
        ArrayList<SportItemBaseRecord> squats = new ArrayList<>(day().subList(1, 2));
        DoingSportActivity doing = doing(squats, 0).get();
        idle(10_000 + 22_000 + 100); // get ready, then 12 reps counted every 2 s from the first tick

        assertTrue(doing.isFinishing());
        Intent finish = next(doing);
        assertEquals(FinishSportActivity.class.getName(), finish.getComponent().getClassName());
        // The counts fall at 0, 2, …, 22 s after get-ready ends, so the 12th lands at 22 s, the
        // time passed in seconds.
        assertEquals(22, finish.getBundleExtra("bundle").getLong("time"));
        SportSummary session = sessions().get(0);
        assertEquals("Day 2", session.getName());
        assertEquals(22, session.getDuration() / 1000);
        // One exercise of one completed gives a rate of 1.0.
        assertEquals(1.0f, LocalRecordStore.loadEvents().get(0).getRate(), 0f);
        TextToSpeech tts = SpeechHelper.getInstance().tts;
        // The final count is announced aloud.
        assertTrue(shadowOf(tts).getSpokenTextList().contains("12"));
    }

    @Test
    public void restAddsTwentySecondsThenReturnsTheIndex() {
        // Index 0 is the exercise just finished, so the rest screen previews the next one.
        RestSportActivity.launch(host, false, false, 7, "Day 2", "img", "Warm up", day(), 0);
        RestSportActivity rest = open(RestSportActivity.class, next(host));
        assertEquals("x 12", rest.detailText.getText().toString()); // the next exercise: 12 squats
        // Pressing +20 once makes the rest end between 49 s and 51 s, which fits 20 s added to a
        // 30 s rest.
        rest.addTimeButton.performClick();
        idle(49_000);
        assertFalse(rest.isFinishing());
        idle(2_000);
        assertTrue(rest.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(rest).getResultCode());
        assertEquals(0, shadowOf(rest).getResultIntent().getIntExtra("action", -1));
        // The rest hands back action 0 together with the index it was given.
        assertEquals(0, shadowOf(rest).getResultIntent().getIntExtra("index", -1));
    }

    @Test
    public void exitEndsWithActionZeroOrContinuesWithOne() {
        // The prompt needs no extras; an empty intent is enough.
        ExitSportActivity end = open(ExitSportActivity.class, new Intent());
        end.endButton.performClick();
        assertEquals(0, shadowOf(end).getResultIntent().getIntExtra("action", -1));
        ExitSportActivity goOn = open(ExitSportActivity.class, new Intent());
        goOn.continueButton.performClick();
        assertEquals(1, shadowOf(goOn).getResultIntent().getIntExtra("action", -1));
    }

    @Test
    public void finishShowsTheSessionAndStartsItAgain() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", day());
        // The finish screen reads these bundle keys; cal is passed but not checked.
        bundle.putLong("id", 7);
        bundle.putString("name", "Day 2");
        bundle.putLong("cal", 12);
        bundle.putLong("time", 65);
        FinishSportActivity.launch(host, bundle);
        FinishSportActivity finish = open(FinishSportActivity.class, next(host));
        assertEquals("Day 2 Completed", finish.titleText.getText().toString());
        // The count is the number of exercises in the list, here 4.
        assertEquals("4", finish.countText.getText().toString());
        // 65 s shows as minutes and seconds: 1 min, 5 s.
        assertEquals("01:05", finish.timeText.getText().toString());

        finish.reminderCard.performClick();
        assertEquals(TixingActivity.class.getName(), next(finish).getComponent().getClassName());
        finish.continueView.performClick();
        Intent again = next(finish);
        assertEquals(DoingSportActivity.class.getName(), again.getComponent().getClassName());
        // Continue restarts the whole day from the first exercise.
        assertEquals(0, again.getBundleExtra("bundle").getInt("index"));
    }

    @Test
    public void adjustingAnExerciseStoresTheNewCount() {
        DaySportListActivity list = dayList(day());
        // Position 1 is squats; clicking the row itself, not a child view, opens the setting
        // screen.
        click(list.recyclerView, 1, 0);
        Intent settingIntent = next(list);
        SportItemSettingActivity setting = open(SportItemSettingActivity.class, settingIntent);
        assertEquals("12", setting.valueView.getText().toString());
        // The confirm button shows when the screen is opened from a day list.
        assertEquals(View.VISIBLE, setting.confirmButton.getVisibility());
        setting.plusButton.performClick();
        setting.confirmButton.performClick();
        shadowOf(list).receiveResult(settingIntent, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());

        // The new count reaches both the list in memory and the database record; 102 is the id of
        // the squats record in the loaded data.
        assertEquals(13, list.sportRecords.get(1).getSportCount());
        SportItemBaseRecord stored = DatabaseManager.getInstance().getDaoSession().getSportItemBaseRecordDao().load(102L);
        assertEquals(13, stored.getSportCount());
    }

    @Test
    public void replacingAnExerciseOffersTheDayCandidates() {
        DaySportListActivity list = dayList(day());
        // The badge on a row, not the row itself, opens the replacement list.
        click(list.recyclerView, 1, R.id.iv_item_badge);
        SportChangeActivity change = open(SportChangeActivity.class, next(list));
        assertEquals("x12", change.valueView.getText().toString());
        assertEquals(4, change.items.size()); // select_sport.json, for the plan's type 2
        // Position 3 in the candidate list is lunges.
        click(change.recyclerView, 3, 0);
        Intent settingIntent = next(change);
        SportItemBaseRecord picked = settingIntent.getParcelableExtra("item");
        assertEquals("lunges", picked.getSportImg());
        // The picked candidate is tied to the day being edited through its parent id 7.
        assertEquals(7, picked.getParentId());
        SportItemSettingActivity setting = open(SportItemSettingActivity.class, settingIntent);
        setting.minusButton.performClick();
        // One minus gives 11, so the setting screen opened at 12, the replaced exercise's count.
        assertEquals("11", setting.valueView.getText().toString());
    }

    @Test
    public void reminderAddedIsStoredAndScheduled() {
        ActivityController<TixingActivity> tixing = Robolectric.buildActivity(TixingActivity.class).setup();
        List<Reminder> seeded = LocalRecordStore.loadSessions();
        // Opening the reminder list with no reminders seeds one for weekdays 1 to 5 at 8 o'clock
        // and schedules it.
        assertEquals(1, seeded.size());
        assertEquals("1,2,3,4,5", seeded.get(0).getMessage());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(seeded.get(0).getTriggerTime());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        assertEquals(seeded.get(0).getTriggerTime(), alarms.peekNextScheduledAlarm().triggerAtTime);

        // Lets the screen's posted startup work finish before the add button is used.
        idle(1000);
        tixing.get().findViewById(R.id.btn_add_event).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog weekdays = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(weekdays.getListView()).performItemClick(0); // Monday ticked; the day tokens are hidden strings
        weekdays.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks the dialogs posted without moving the clock.
        idle(0);

        List<Reminder> stored = LocalRecordStore.loadSessions();
        assertEquals(2, stored.size());
        Reminder added = stored.get(1);
        at.setTimeInMillis(added.getTriggerTime());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // Ticking only Monday still gives repeat mode 1.
        assertEquals(1, added.getRepeatMode());
        // Only one alarm stays scheduled after the add, and it is the new 9:30 reminder, repeating
        // every day.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(added.getTriggerTime(), alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().interval);
    }

    @Test
    public void repsCountEveryTwoSecondsAndTimedItemsEverySecond() {
        ArrayList<SportItemBaseRecord> items = day();
        DoingSportActivity reps = doing(items, 1).get();
        // Counts fall every 2 s from 0 s, so 10 s after get-ready gives counts at 0, 2, 4, 6, 8
        // and 10: six.
        idle(10_000 + 10_000);
        assertEquals("6", reps.countText.getText().toString());
        assertEquals("/12", reps.totalText.getText().toString());
        // The clock is now at 32.4 s; the 12th count came at 32 s, and the rest screen is not due
        // until 32.5 s.
        idle(12_400);
        assertNull(next(reps));
        idle(200); // the 12th count, then the rest screen 500 ms later
        assertEquals(RestSportActivity.class.getName(), next(reps).getComponent().getClassName());
        idle(2_000);
        assertNull(next(reps)); // the timer's own end opens no second rest screen

        DoingSportActivity timed = doing(items, 3).get();
        idle(10_000 + 10_000);
        // The timed count shows 1 at its first tick and adds one per second, so after 10 s it
        // reads 11.
        assertEquals("11", timed.countText.getText().toString());
        assertEquals("/30s", timed.totalText.getText().toString());
    }

    @Test
    public void continuingFromTheExitPromptDuringGetReadyKeepsCountingDown() {
        DoingSportActivity doing = doing(day(), 0).get();
        // Back during the 10 s get-ready opens the exit prompt; Continue hands back action 1.
        doing.onBackPressed();
        Intent exitIntent = next(doing);
        ExitSportActivity exit = open(ExitSportActivity.class, exitIntent);
        exit.continueButton.performClick();
        shadowOf(doing).receiveResult(exitIntent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        idle(1_000);
        assertNull(next(doing)); // no exercise ran, so no rest screen
    }

    @Test
    public void exitStoresTheProgressFraction() {
        // Ended one count before squats' 12: the extra tick counts it done, 2 of 4.
        DoingSportActivity doing = doing(day(), 1).get();
        // Counts at 0, 2, …, 20 s give 11 of 12 before End is pressed.
        idle(10_000 + 20_000 + 100);
        endThroughExit(doing);
        assertTrue(doing.isFinishing());
        assertEquals(20, sessions().get(0).getDuration() / 1000); // kept through the exit prompt
        assertEquals(0.5f, LocalRecordStore.loadEvents().get(0).getRate(), 0f);

        // Past the rest after push-ups, ended early in the plank: 3 of 4 done.
        ActivityController<DoingSportActivity> controller = doing(day(), 2);
        idle(10_000 + 18_000 + 600);
        Intent restIntent = next(controller.get());
        // Paused as it would be while the rest screen covers it.
        controller.pause();
        RestSportActivity rest = open(RestSportActivity.class, restIntent);
        // The back view ends the rest early, and its result sends the running screen on to the
        // plank.
        rest.backView.performClick();
        shadowOf(controller.get()).receiveResult(restIntent, shadowOf(rest).getResultCode(), shadowOf(rest).getResultIntent());
        controller.resume();
        endThroughExit(controller.get());
        assertEquals(0.75f, LocalRecordStore.loadEvents().get(0).getRate(), 0f);
    }
}
