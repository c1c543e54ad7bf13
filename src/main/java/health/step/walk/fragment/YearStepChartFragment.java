/*
 * Builds the same four metric bar charts as the weekly view over twelve monthly slots ending with
 * the current month, with no ad slot. lazyLoad finds the views, registers for EventBus and calls
 * loadData. loadData fills the month labels, places the merged monthly records into
 * sportDetailRecords, and appends one StepChartView per metric through addChart, which reads those
 * two arrays. A DistanceChangeEvent reruns only loadData, and onDestroy unregisters.
 */
package health.step.walk.fragment;

import androidx.transition.TransitionManager;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.highlight.Highlight;

import app.common.util.PreferenceHelper;
import app.common.util.DateFormatter;
import app.common.util.FitnessMath;
import app.sport.db.SportDetailRecord;
import app.step.detector.StepDataManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.kochava.consent.R;
import com.transitionseverywhere.extra.Scale;

import health.step.walk.activity.StepsInfoActivity;
import health.step.walk.common.ViewPagerFragment;
import health.step.walk.model.DistanceChangeEvent;
import health.step.walk.view.StepChartView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class YearStepChartFragment extends ViewPagerFragment {


    public LinearLayoutCompat container;
    /**
     * sportDetailRecords and months are sized with the literal 12, so this must stay 12 or the
     * loops over monthCount go out of step with those arrays.
     */
    public int monthCount = 12;
    /**
     * Slot i holds the month that is (monthCount - 1 - i) months before the current one, or a
     * placeholder.
     */
    public SportDetailRecord sportDetailRecords[] = new SportDetailRecord[12];
    public ViewGroup mRootFrameLayout;

    @Override
    public int getLayoutId() {
        return 2131492997;
    }

    @Override
    public void lazyLoad() {
        container = findView(R.id.container);
        mRootFrameLayout= findView(R.id.chart_container);

        try {
            // The guard prevents a second EventBus registration if lazyLoad runs again.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Throwable ignored) {
        }
        loadData();
    }


    public final void addChart(String title, int type) {
        List<BarEntry> barEntries = new ArrayList<>();
        float total = 0;


        // A zero value is drawn as 0.01, or 0.0001 for distance. Steps and distance add 0 to total
        // for such a month, while calories and time add the substituted value.
        for (int i = 0; i < monthCount; i++) {
            float value = 0f;
            float yData = 0f;
            switch (type) {
                case 1://步数
                    yData = (float) sportDetailRecords[i].steps;
                    value = sportDetailRecords[i].steps == 0 ? 0.01f : sportDetailRecords[i].steps;
                    break;
                case 2://卡路里
                    value = (float) (sportDetailRecords[i].minutes * 1D / 1000) == 0 ? 0.01f : (float) (sportDetailRecords[i].minutes * 1D / 1000);
                    yData = value;
                    break;
                case 3://距离
                    yData = (float) (sportDetailRecords[i].sportType * 1D / 1000);
                    value = (float) (sportDetailRecords[i].sportType * 1D / 1000) == 0 ? 0.0001f : (float) (sportDetailRecords[i].sportType * 1D / 1000);
                    break;
                case 4://时间
                    value = (int) (sportDetailRecords[i].timestamp * 1D / 1000) == 0 ? 0.01f : (int) (sportDetailRecords[i].timestamp * 1D / 1000);
                    yData = value;
                    break;
            }
            total += yData;


            barEntries.add(new BarEntry(i, value));

        }
        // Steps, calories and time are averaged per day over 365 days; for example, a steps total
        // of 365000 shows 1000. Distance (case 3) divides by monthCount instead.
        int weekWalkCount = 365;
        String AverageText = getString(2131821094);
        DecimalFormat df = new DecimalFormat("0.00");
        int barcolor, linecolor;
        switch (type) {
            case 1:
                AverageText = AverageText + (int) (total / weekWalkCount);
                linecolor = 2131099879;
                barcolor = 2131099869;
                break;
            case 2:
                AverageText = AverageText + df.format(total / weekWalkCount) + "kcal";
                linecolor = 2131099877;
                barcolor = 2131099867;

                break;
            case 3:
                int loginStatus = PreferenceHelper.getInstance().getInt(
                        "key_distance_unit_type", 0);
                if (loginStatus == 0) {
                    // A per-month mean; for example, a distance total of 120 shows "10.00km".
                    AverageText = AverageText + df.format(total / monthCount) + "km";
                } else if (loginStatus == 1) {
                    AverageText = AverageText + FitnessMath.formatMiles((total / monthCount)) + "miles";
                }
                linecolor = 2131099878;
                barcolor = 2131099868;
                break;
            case 4:
                // The total is multiplied by 1000 and divided by 365 before formatting; for
                // example, a total of 3650 gives 10000.
                AverageText = AverageText + (DateFormatter.formatHms(((long) (total * 1D * 1000 / weekWalkCount))));

                linecolor = 2131099880;
                barcolor = 2131099870;
                break;
            default:
                linecolor = 2131099879;
                barcolor = 2131099869;
                break;
        }
        StepChartView stepChartView = new StepChartView(getContext());
        stepChartView.setData(getContext().getResources().getColor(barcolor), getContext().getResources().getColor(linecolor), title, AverageText, barEntries, new StepChartView.LabelFormatter() {
            @Override
            public String formatValue(float value, int index) {
                DecimalFormat df = new DecimalFormat("0.00");
                // Only the last bar (the current month) gets a value label. The last 31 days' records are
                // queried each time that label is formatted.
                if (index == (monthCount - 1) && value != 0.0f) {
                    List<SportDetailRecord> list = StepDataManager.getInstance().getMonthRecords("100000", DateFormatter.currentMillis() / 1000);
                    if (list == null || list.isEmpty()) {
                        return "0.00";
                    } else {
                        if (type == 1) {
                            // Concatenating the float prints a trailing fraction, for example
                            // "1234.0".
                            return "" + value;
                        } else if (type == 2) {
                            return df.format(value);
                        } else if (type == 3) {
                            if (PreferenceHelper.getInstance().getInt("key_distance_unit_type", 0) == 1) {
                                return FitnessMath.formatMiles(value);
                            }
                            return df.format(value);
                        } else if (type == 4) {
                            // value is cast to long before the multiplication, so its fractional
                            // part is dropped.
                            return DateFormatter.formatHms((long) value * 1000);
                        }
                    }

                }
                return "";
            }

            @Override
            public String formatXLabel(int index) {
                // Reads the labels that loadData filled before any chart was added.
                return months[index];
            }
        }, new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // The entry's x value is the slot index set when the bars were built.
                SportDetailRecord sportDetailRecord = sportDetailRecords[(int) e.getX()];
                DecimalFormat df = new DecimalFormat("0.00");
                String startDateStr, stepNumberStr, kcalStr, distanceStr, timeStr;
                startDateStr = DateFormatter.formatMillis(sportDetailRecord.id * 1000L, DateFormatter.dateFormatB) + "  ";
                stepNumberStr = sportDetailRecord.steps + "";
                int dis = PreferenceHelper.getInstance().getInt(
                        "key_distance_unit_type", 0);
                if (dis == 0) {
                    distanceStr = FitnessMath.formatDistance(sportDetailRecord.sportType, true) + "km";
                } else if (dis == 1) {
                    distanceStr = FitnessMath.formatMiles((sportDetailRecord.sportType)) + "miles";
                } else {
                    // An unknown unit preference passes a null distance string to
                    // StepsInfoActivity.
                    distanceStr = null;
                }
                timeStr = DateFormatter.formatHms(sportDetailRecord.timestamp);
                kcalStr = df.format(sportDetailRecord.minutes / 1000D) + "Kcal";

                TransitionManager.beginDelayedTransition(mRootFrameLayout, new Scale());
                if (getActivity() != null) {
                    StepsInfoActivity.launch(getActivity(), startDateStr, stepNumberStr, kcalStr, distanceStr, timeStr);
                }
                stepChartView.barChart.setSelected(false);
                // Clears the highlight so the tapped bar is not left shown as selected.
                stepChartView.barChart.highlightValues(null);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        container.addView(stepChartView);


    }
    /**
     * Initialized when the fragment is constructed, so it exists before the first loadData, even
     * though it is declared after addChart.
     */
    public String[] months = new String[12];

    public void loadData() {

        // Clears the previous charts so a reload does not add duplicates.
        container.removeAllViews();
        for (int i = 0; i < monthCount; i++) {
            // i = 0 labels the month eleven months back and i = 11 labels the current month, each
            // formatted with weekFormat.
            months[i] =DateFormatter.formatMillis(DateFormatter.addMonths(DateFormatter.currentMillis(), -(monthCount - 1 - i)), DateFormatter.weekFormat);
        }
        List<SportDetailRecord> records = new ArrayList<>();
        // Fetches the merged monthly records up to now.
        records.addAll(StepDataManager.getInstance().mergeMonthlyRecords("100000", DateFormatter.currentMillis() / 1000));

        long maxSteps = 0;
        int maxCalorie = 0;
        int maxMinuteSt = 0;
        int maxCalories = 0;
        // Finds each field's maximum independently; with no records all four stay zero.
        if (!records.isEmpty()) {
            maxSteps = records.get(0).timestamp;
            maxCalorie = records.get(0).sportType;
            maxMinuteSt = records.get(0).minutes;
            maxCalories = records.get(0).steps;
            for (int i = 1; i < records.size(); i++) {
                SportDetailRecord sportDetailRecord = records.get(i);
                if (maxSteps < sportDetailRecord.timestamp) {
                    maxSteps = sportDetailRecord.timestamp;
                }
                if (maxCalorie < sportDetailRecord.sportType) {
                    maxCalorie = sportDetailRecord.sportType;
                }
                if (maxMinuteSt < sportDetailRecord.minutes) {
                    maxMinuteSt = sportDetailRecord.minutes;
                }
                if (maxCalories < sportDetailRecord.steps) {
                    maxCalories = sportDetailRecord.steps;
                }
            }
        }
        for (int i = 0; i < monthCount; i++) {
            // Placeholder start times step back in fixed 30-day blocks from the start of today;
            // for example, i = 10 uses 30 days earlier. The values are 2% of the maxima.
            long monthStart = DateFormatter.getDayStart(System.currentTimeMillis() - (monthCount - i - 1) * 30 * 86400000L) / 1000;
            sportDetailRecords[i] = new SportDetailRecord(monthStart, "", (long) (maxSteps * 0.02), (int) (maxCalorie * 0.02), (int) (maxMinuteSt * 0.02), (int) (maxCalories * 0.02));
        }
        for (int i = 0; i < records.size(); i++) {
            // Month distance between now and the record's date; 0 places the record in the last
            // slot.
            int monthPos = DateFormatter.monthsBetween(DateFormatter.currentMillis(),records.get(i).id * 1000L);
            // Records older than the chart's first month are clamped into slot 0.
            if (monthPos > monthCount - 1) {
                monthPos = monthCount - 1;
            }

            // For example, monthPos 3 goes to slot 8. When several records map to one slot, the
            // last one wins.
            sportDetailRecords[monthCount - 1 - monthPos] = records.get(i);
        }

        // The four charts are appended in a fixed order, with no ad view in between.
        addChart(getString(2131821090), 1);
        addChart(getString(2131821088), 2);
        addChart(getString(2131821089), 3);
        addChart(getString(2131820910), 4);

    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        try {

            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Throwable ignored) {
        }
    }

    @Subscribe
    public void onEvent(DistanceChangeEvent event) {
        // Rebuilds only the charts; the EventBus registration is left as it is.
        loadData();
    }

}
