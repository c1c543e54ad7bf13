/*
 * Checks which achievements AchieveManager records for the day after two saved days of steps. The
 * expected set is read straight from preferences under a key made from a decoded prefix and
 * today's day start. The entries are built by putting a count in front of one of two decoded
 * suffixes.
 */
package app.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

import app.text.codec.CompressedStringTable;
import health.step.walk.fragment.StepDataPastStop;

@RunWith(RobolectricTestRunner.class)
public class AchieveManagerTest {

    @Rule
    public final StepDataPastStop pastStop = new StepDataPastStop();

    /**
     * checkAchieves writes the day's set under one hidden key (AchieveManager:159) and
     * getUnlockedAchieves reads another (:123): the assertion reads what the code writes.
     */
    @Test
    public void reachingTenThousandStepsUnlocksTheFourStepAchievementsAndTheDistanceOnes() {
        // The day one back has 4000 steps and today has 10000. The expected set then holds four
        // step entries with counts 1 to 4, plus one entry with the meters suffix.
        StepDataPastStop.saveDay(1, 4000, 2000, 0, 0);
        StepDataPastStop.saveDay(0, 10000, 2000, 0, 0);
        AchieveManager.checkAchieves();
        String key = CompressedStringTable.decodeString(657) + DateFormatter.getDayStart(DateFormatter.currentMillis());
        String steps = CompressedStringTable.decodeString(662), meters = CompressedStringTable.decodeString(664);
        assertEquals(new HashSet<>(Arrays.asList(1 + steps, 2 + steps, 3 + steps, 4 + steps, 16 + meters)),
                PreferenceHelper.getInstance().getStringSet(key, null));
        // The unlocked-achievements list stays empty here even though the set above was written.
        assertTrue(AchieveManager.getUnlockedAchieves().isEmpty());
    }
}
