/*
 * Robolectric tests of the Record page's step charts. Records are saved some days back, a
 * RecordFragment is hosted, and its first child StepFragment is reached through its week, month
 * and year tab fragments. Each chart is a StepChartView found by child index, and its bars are
 * read from the first data set, so tests can tell which bar a stored day lands in.
 */
package health.step.walk.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;

import app.common.util.DateFormatter;
import app.common.util.PreferenceHelper;
import health.step.walk.activity.StepsInfoActivity;
import health.step.walk.model.DistanceChangeEvent;
import health.step.walk.view.StepChartView;

@RunWith(RobolectricTestRunner.class)
public class StepChartsTest {

    @Rule
    public final StepDataPastStop pastStop = new StepDataPastStop();

    /**
     * The cast holds only when the child at that index is a StepChartView. Index 0 holds the step
     * bars, and index 3 is the chart the tests read the average distance from.
     */
    private static StepChartView chart(View container, int index) {
        return (StepChartView) ((android.view.ViewGroup) container).getChildAt(index);
    }

    private static List<BarEntry> bars(StepChartView chart) {
        return chart.barChart.getBarData().getDataSets().get(0).getEntries();
    }

    private static StepFragment steps(RecordFragment record) {
        return (StepFragment) record.fragments.get(0);
    }

    @Test
    public void storedDayIsTheLatestWeekBarAndTappingItOpensThatDay() {
        StepDataPastStop.saveDay(3, 1000, 800, 50000, 600000);
        StepDataPastStop.saveDay(0, 4321, 3000, 150000, 1800000);
        FragmentActivity activity = StepDataPastStop.host(new RecordFragment());
        RecordFragment record = (RecordFragment) activity.getSupportFragmentManager().getFragments().get(0);
        WeekStepChartFragment week = (WeekStepChartFragment) steps(record).fragments.get(0);

        StepChartView stepsChart = chart(week.container, 0);
        List<BarEntry> entries = bars(stepsChart);
        assertEquals(7, entries.size());
        // Week bars run from oldest to newest with today last, so 3 days back is 6 − 3 = index 3.
        assertEquals(4321f, entries.get(6).getY(), 0f);
        assertEquals(1000f, entries.get(3).getY(), 0f);
        BarData data = stepsChart.barChart.getBarData();
        // The formatter shows the raw float, so 4321 gives "4321.0".
        assertEquals("4321.0", data.valueFormatter.getFormattedValue(4321f, entries.get(6), 0, null));

        BarChart bar = stepsChart.barChart;
        View root = activity.getWindow().getDecorView();
        // A chart with no size has nothing to hit, so the window gets a 1080×1920 layout and the
        // chart is drawn once before the tap.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        // 97% of the width falls in the last seventh, which starts at 85.7%, so the tap lands on
        // today's bar; y is the chart's middle.
        float x = bar.getWidth() * 0.97f, y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point 50 ms apart make a tap rather than a drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StepsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4321", next.getStringExtra("extraSteps"));
        // 3000 m is sent as "3.00km": two decimals, with the unit joined on.
        assertEquals("3.00km", next.getStringExtra("extraDistance"));
    }

    @Test
    public void monthAndYearBucketsAndMilesOnDistanceChange() {
        Calendar twoMonthsAgo = Calendar.getInstance();
        twoMonthsAgo.add(Calendar.MONTH, -2);
        twoMonthsAgo.set(Calendar.DAY_OF_MONTH, 2);
        // daysBack reaches the 2nd of the month two months ago and daysBack + 1 reaches the 1st,
        // so both saved days fall in that one month.
        int daysBack = DateFormatter.daysBetween(twoMonthsAgo.getTimeInMillis(), DateFormatter.currentMillis());
        StepDataPastStop.saveDay(daysBack + 1, 1000, 0, 0, 0);
        StepDataPastStop.saveDay(daysBack, 2000, 0, 0, 0);
        StepDataPastStop.saveDay(10, 6200, 800, 0, 0);
        StepDataPastStop.saveDay(0, 3100, 3000, 0, 0);
        Calendar tenDaysAgo = Calendar.getInstance();
        tenDaysAgo.add(Calendar.DATE, -10);
        // Ten days back may lie in last month, which changes where its 6200 steps go in the year
        // chart.
        boolean sameMonth = tenDaysAgo.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH);
        FragmentActivity activity = StepDataPastStop.host(new RecordFragment());
        StepFragment steps = steps((RecordFragment) activity.getSupportFragmentManager().getFragments().get(0));

        steps.tabLayout.getTabAt(1).select();
        MonthStepChartFragment month = (MonthStepChartFragment) steps.fragments.get(1);
        List<BarEntry> days = bars(chart(month.containerLayout, 0));
        // The month tab shows the last 31 days ending today, not the calendar month: today is
        // index 30 and ten days back is index 20.
        assertEquals(31, days.size());
        assertEquals(3100f, days.get(30).getY(), 0f);
        assertEquals(6200f, days.get(20).getY(), 0f);

        steps.tabLayout.getTabAt(2).select();
        YearStepChartFragment year = (YearStepChartFragment) steps.fragments.get(2);
        List<BarEntry> months = bars(chart(year.container, 0));
        // Month slots end with this month at 11, so two months ago is slot 9, holding 1000 + 2000
        // = 3000.
        assertEquals(3000f, months.get(9).getY(), 0f);
        // In the same month the slot holds 3100 + 6200 = 9300; otherwise 6200 goes to slot 10 and
        // today's 3100 stands alone.
        assertEquals(sameMonth ? 9300f : 3100f, months.get(11).getY(), 0f);
        if (!sameMonth) assertEquals(6200f, months.get(10).getY(), 0f);

        WeekStepChartFragment week = (WeekStepChartFragment) steps.fragments.get(0);
        assertEquals("Average: 0.48km", chart(week.container, 3).tv_right_text.getText().toString());
        PreferenceHelper.getInstance().putInt("key_distance_unit_type", 1);
        EventBus.getDefault().post(new DistanceChangeEvent());
        // Unit type 1 converts the same average: 0.48 km / 1.609 ≈ 0.30 miles.
        assertEquals("Average: 0.30miles", chart(week.container, 3).tv_right_text.getText().toString());
    }

    @Test
    public void theSameMonthAYearAgoIsNotThisMonth() {
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        // One year back shares today's calendar month, so a slot chosen by month alone would add
        // its 1000 to this month's 3100.
        StepDataPastStop.saveDay(DateFormatter.daysBetween(yearAgo.getTimeInMillis(), DateFormatter.currentMillis()), 1000, 0, 0, 0);
        StepDataPastStop.saveDay(0, 3100, 0, 0, 0);
        FragmentActivity activity = StepDataPastStop.host(new RecordFragment());
        StepFragment steps = steps((RecordFragment) activity.getSupportFragmentManager().getFragments().get(0));

        steps.tabLayout.getTabAt(2).select();
        List<BarEntry> months = bars(chart(((YearStepChartFragment) steps.fragments.get(2)).container, 0));
        assertEquals(3100f, months.get(11).getY(), 0f);
        assertEquals(1000f, months.get(0).getY(), 0f); // older months are shown in the first slot
    }
}
