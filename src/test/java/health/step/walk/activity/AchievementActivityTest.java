package health.step.walk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import health.step.walk.MainActivity;
import health.step.walk.fragment.AchievementFragment;
import health.step.walk.fragment.StepDataPastStop;
import health.step.walk.model.AchieveModel;

@RunWith(RobolectricTestRunner.class)
public class AchievementActivityTest {

    @Rule
    public final StepDataPastStop pastStop = new StepDataPastStop();

    @Test
    public void levelCardsDetailsAndPopUp() {
        // The two saved days total 15000 steps, which the page shows as level S2 with 3K to the
        // next achievement.
        StepDataPastStop.saveDay(1, 3000, 1500, 0, 0);
        StepDataPastStop.saveDay(0, 12000, 2000, 0, 0);
        AchievementActivity activity = Robolectric.buildActivity(AchievementActivity.class).setup().get();
        // The achievement page is the first fragment the activity's fragment manager holds.
        AchievementFragment page = (AchievementFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals("S2", page.levelText.getText().toString());
        assertEquals("Next Achievement：3K to go", page.nextStepsText.getText().toString());
        assertEquals(66, page.daysProgress.getProgress());
        assertEquals(70, page.distanceProgress.getProgress());

        page.stepsCard.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("Steps for Day", details.getStringExtra("type"));
        AchieveDetailsActivity list = Robolectric.buildActivity(AchieveDetailsActivity.class, details).setup().get();
        View root = list.getWindow().getDecorView();
        // RecyclerView creates no row views until it is measured and laid out, so getChildAt would
        // return null without these two calls.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertEquals(7, list.adapter.getItemCount());
        // Rows 3 and 4 give opposite results. Tapping row 4 starts nothing. Tapping row 3 starts a
        // pop-up whose intent is recorded on MainActivity.sInstance, not on the list activity.
        list.recyclerView.getChildAt(4).performClick();
        assertEquals(null, shadowOf(MainActivity.sInstance).getNextStartedActivity());
        list.recyclerView.getChildAt(3).performClick();
        Intent popUp = shadowOf(MainActivity.sInstance).getNextStartedActivity();
        AchieveModel model = popUp.getParcelableExtra("model");
        assertEquals(10000, model.targetValue);
        // The pop-up built from that intent shows the same name resource that the parcelled model
        // carries.
        AchieveItemActivity item = Robolectric.buildActivity(AchieveItemActivity.class, popUp).setup().get();
        assertEquals(list.getString(model.name), item.nameView.getText().toString());
    }
}
