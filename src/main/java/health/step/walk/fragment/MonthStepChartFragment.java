/*
 * Builds a 31-day history screen. lazyLoad registers for DistanceChangeEvent and calls
 * loadMonthData, which fills labels and dataArray and then adds four StepChartView bar charts and
 * one inflated view to containerLayout. Slot 30 of dataArray is today and slot 0 is thirty days
 * earlier. Each chart's value formatter and tap listener read dataArray and labels by bar index,
 * so both arrays must be filled before addBarChart runs. Every DistanceChangeEvent rebuilds all
 * charts, and onDestroy removes the EventBus registration made in lazyLoad.
 */
package health.step.walk.fragment;

import androidx.transition.TransitionManager;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.highlight.Highlight;

import app.common.util.FitnessMath;
import app.common.util.PreferenceHelper;
import app.common.util.DatabaseManager;
import app.common.util.DateFormatter;
import app.sport.db.SportDetailRecord;
import app.step.detector.StepDataManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.view.LayoutInflater;
import android.view.View;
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
import java.util.Calendar;
import java.util.List;

/**
 * Shows the last 31 days as step, calorie, distance and time bar charts.
 * */
public class MonthStepChartFragment extends ViewPagerFragment {

    /**
     * Receives every chart view; loadMonthData empties it first so a reload does not stack a
     * second set of charts.
     */
    public LinearLayoutCompat containerLayout;

    /**
     * X-axis labels by bar index: indexes 0 and 30 get month name plus day, other multiples of 5
     * get only the day number, and the rest stay empty.
     */
    public String[] labels = new String[31];

    //sport records
    public SportDetailRecord[] dataArray = new SportDetailRecord[31];
    /**
     * Passed to TransitionManager so the tap handler can run a Scale transition before opening the
     * detail screen.
     */
    public ViewGroup sceneRoot;

    @Override
    public int getLayoutId() {
        return 2131492997;
    }

    /**
     * Binds views, registers with EventBus only if not yet registered (EventBus throws on a second
     * register of the same subscriber), then builds the charts. Any Throwable from registration is
     * swallowed, so the charts still load.
     */
    @Override
    public void lazyLoad() {
        containerLayout = findView(R.id.container);
        sceneRoot = findView(2131296823);

        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Throwable t) {
        }

        loadMonthData();
    }

    /**
     * Inflates a layout without a parent and appends it; loadMonthData calls it between the second
     * and third charts, so the on-screen order depends on the call order there.
     */
    public final void addPlaceholderView() {
        final View view = LayoutInflater.from(getContext()).inflate(2131492999, null);
        containerLayout.addView(view);
    }

    /**
     * Turns dataArray into 31 BarEntry points for one chartType, builds a summary with the 31-day
     * average, and appends a StepChartView. value feeds the sum behind the average, while
     * showValue is what the bar draws; the two differ only for empty days.
     */
    public final void addBarChart(String title, final int chartType) {
        List<BarEntry> yValues = new ArrayList<>();

        float sum = 0;
        for (int i = 0; i < 31; i++) {

            float value;
            float showValue;

            switch (chartType) {
                case 1:
                    value = dataArray[i].steps;
                    showValue = dataArray[i].steps;
                    // A zero-step day keeps value 0 for the sum but draws a 0.01 bar, so no bar
                    // entry is exactly zero.
                    if (dataArray[i].steps == 0) {
                        showValue = 0.01f;
                    }
                    break;
                case 2:
                    // minutes is divided by 1000 here and the summary appends kcal. Zero becomes
                    // 0.01 in both values, so every empty day adds 0.01 to the sum: 31 empty days
                    // give a sum of 0.31 and an average of 0.01.
                    value = (float) (dataArray[i].minutes * 1.0 / 1000);
                    showValue = (float) (dataArray[i].minutes * 1.0 / 1000);
                    if (value == 0) {
                        value = 0.01f;
                        showValue = 0.01f;
                    }
                    break;
                case 3:
                    // sportType divided by 1000 is charted and the summary formats its average as
                    // km or miles. Only showValue is lifted, to 0.0001, so empty days add nothing
                    // to the average.
                    value = (float) (dataArray[i].sportType * 1.0 / 1000);
                    showValue = (float) (dataArray[i].sportType * 1.0 / 1000);
                    if ((float) (dataArray[i].sportType * 1.0 / 1000) == 0) {
                        showValue = 0.0001f;
                    }
                    break;
                case 4:
                    // The int cast truncates, so a timestamp of 59999 gives 59; a result of 0 is
                    // replaced by 0.01 in both values.
                    value = (int) (dataArray[i].timestamp * 1.0 / 1000);
                    showValue = (int) (dataArray[i].timestamp * 1.0 / 1000);
                    if ((int) (dataArray[i].timestamp * 1.0 / 1000) == 0) {
                        value = 0.01f;
                        showValue = 0.01f;
                    }
                    break;
                // Any other chartType yields flat zero bars, and the summary switch below appends
                // nothing.
                default:
                    value = 0;
                    showValue = 0;
                    break;
            }
            sum += value;
            yValues.add(new BarEntry(i, showValue));
        }


        // The average always divides by 31, counting empty days, so a single day of 3100 steps
        // with all other days empty gives an average of 100.
        String content = getString(2131821094);
        DecimalFormat df = new DecimalFormat("0.00");
        // These defaults serve chartType 1; types 2 to 4 overwrite both colors.
        int chartValueColor = 2131099869;
        int chartColor = 2131099879;
        switch (chartType) {
            case 1:
                content += (int) (sum / 31);
                break;
            case 2:
                content += df.format(sum / 31) + "kcal";
                chartValueColor = 2131099867;
                chartColor = 2131099877;
                break;
            case 3:
                // Unit 0 appends km and 1 appends miles; any other stored value leaves only the
                // prefix text.
                int currentUnitType = PreferenceHelper.getInstance().getInt("key_distance_unit_type", 0);
                if (currentUnitType == 0) {
                    content += df.format(sum / 31) + "km";
                } else if (currentUnitType == 1) {
                    content += FitnessMath.formatMiles(sum / 31) + "miles";
                }
                chartValueColor = 2131099868;
                chartColor = 2131099878;
                break;
            case 4:
                // The sum is in the truncated units from case 4, so it is multiplied back by 1000
                // before formatHms; a sum of 3100 gives 100000.
                content += DateFormatter.formatHms((long) (sum * 1.0 * 1000 / 31));
                chartValueColor = 2131099870;
                chartColor = 2131099880;
                break;
        }


        final StepChartView chartView = new StepChartView(getContext());
        chartView.setData(getContext().getResources().getColor(chartValueColor),
                getContext().getResources().getColor(chartColor),
                title,
                content,
                yValues,
                new StepChartView.LabelFormatter() {
                    // Labels only the last bar (index 30, today); every other index returns an
                    // empty string. For a non-zero value it queries today's records on each call
                    // and prints 0.00 when there are none, otherwise a format that depends on
                    // chartType.
                    @Override
                    public String formatValue(float value, int index) {
                        DecimalFormat df = new DecimalFormat("0.00");
                        if (index != 30) {
                            return "";
                        }
                        if (value != 0) {
                            long todayBegin = DateFormatter.getDayStart(DateFormatter.currentMillis()) / 1000;
                            List<SportDetailRecord> data = DatabaseManager.getInstance().getSportOnDay(todayBegin);
                            if (data != null && !data.isEmpty()) {
                                //draw static value
                                switch (chartType) {
                                    case 1:
                                        // Float concatenation keeps the decimal part, so 120 steps
                                        // print as 120.0.
                                        return value + "";
                                    case 2:
                                        return df.format(value);
                                    case 3:
                                        if (PreferenceHelper.getInstance().getInt("key_distance_unit_type", 0) == 1) {
                                            return FitnessMath.formatMiles(value);
                                        }
                                        return df.format(value);
                                    case 4:
                                        // The value is taken as whole units and multiplied by 1000
                                        // for formatHms, matching the division in case 4.
                                        return DateFormatter.formatHms(((long) value) * 1000);
                                }
                            } else {
                                return "0.00";
                            }
                        }
                        // A zero value, or a chartType outside 1 to 4, ends with an empty label.
                        return "";
                    }

                    @Override
                    public String formatXLabel(int index) {
                        // Relies on labels having been filled by loadMonthData before the chart
                        // draws.
                        return labels[index];
                    }
                },
                new OnChartValueSelectedListener() {
                    // Maps the tapped bar's x back to a dataArray slot, reads the record id as
                    // epoch seconds for the date, and opens StepsInfoActivity with that day's
                    // values. A day without a stored record still opens it, showing the 2%
                    // baseline values set in loadMonthData.
                    @Override
                    public void onValueSelected(Entry e, Highlight h) {
                        //display detail
                        SportDetailRecord record = dataArray[(int) e.getX()];
                        //show
                        DecimalFormat df = new DecimalFormat("0.00");
                        String time = DateFormatter.formatMillis(record.id * 1000L, DateFormatter.dateFormatB) + "  ";
                        int currentUnitType = PreferenceHelper.getInstance().getInt("key_distance_unit_type", 0);
                        // unit stays null when the preference holds anything other than 0 or 1.
                        String unit = null;
                        if (currentUnitType == 0) {
                            unit = FitnessMath.formatDistance(record.sportType, true) + "km";
                        } else if (currentUnitType == 1) {
                            unit = FitnessMath.formatMiles(record.sportType) + "miles";
                        }
                        TransitionManager.beginDelayedTransition(sceneRoot, new Scale());
                        // getActivity returns null once the fragment is detached, and the launch
                        // is then skipped.
                        if (getActivity() != null) {
                            StepsInfoActivity.launch(getActivity(), time, String.valueOf(record.steps),
                                    df.format(record.minutes / 1000D) + "Kcal",
                                    unit,
                                    DateFormatter.formatHms(record.timestamp));
                        }
                        // Clears the highlight so no bar stays marked after the detail screen
                        // opens.
                        chartView.barChart.setSelected(false);
                        chartView.barChart.highlightValues(null);
                    }

                    @Override
                    public void onNothingSelected() {

                    }
                });
        //添加到界面
        containerLayout.addView(chartView);
    }

    /**
     * Rebuilds the whole screen: clears containerLayout, fills labels, loads the month's records,
     * seeds every slot with a baseline, overwrites slots with real records by age in days, then
     * adds the charts. The charts read dataArray and labels, so this order must hold.
     */
    public void loadMonthData() {
        containerLayout.removeAllViews();
        //初始化标签
        final Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 31; i++) {
            final Calendar tempCalendar = Calendar.getInstance();
            tempCalendar.setTimeInMillis(DateFormatter.currentMillis());
            // Slot i is 30 - i days before now, so i = 0 is thirty days ago and i = 30 is today.
            tempCalendar.setTimeInMillis(DateFormatter.addDays(tempCalendar.getTimeInMillis(), -(30 - i)));
            if (i == 0 || i == 30) {
                labels[i] = DateFormatter.getMonthName(tempCalendar.getTimeInMillis()) + tempCalendar.get(Calendar.DAY_OF_MONTH);
            } else if (i % 5 == 0) {
                labels[i] = tempCalendar.get(Calendar.DAY_OF_MONTH) + "";
            } else {
                labels[i] = "";
            }
        }
        //加载数据
        List<SportDetailRecord> measureData = new ArrayList<>();
        List<SportDetailRecord> realmData = StepDataManager.getInstance().getMonthRecords("100000", DateFormatter.currentMillis() / 1000);
        measureData.addAll(realmData);
        long maxTimestamp = 0;
        int maxSporType = 0;
        int maxMinutes = 0;
        int maxSteps = 0;

        // Each field's maximum is found independently, so the four maxima may come from different
        // records; with no records they all stay 0 and every baseline is 0.
        if (!measureData.isEmpty()) {
            maxTimestamp = measureData.get(0).timestamp;
            maxSporType = measureData.get(0).sportType;
            maxMinutes = measureData.get(0).minutes;
            maxSteps = measureData.get(0).steps;
            for (int i = 1; i < measureData.size(); i++) {
                SportDetailRecord tempData = measureData.get(i);
                if (maxTimestamp < tempData.timestamp) {
                    maxTimestamp = tempData.timestamp;
                }
                if (maxSporType < tempData.sportType) {
                    maxSporType = tempData.sportType;
                }
                if (maxMinutes < tempData.minutes) {
                    maxMinutes = tempData.minutes;
                }
                if (maxSteps < tempData.steps) {
                    maxSteps = tempData.steps;
                }
            }
        }
        // every day starts with 2% of the maximum values as a baseline
        for (int i = 0; i < 31; i++) {
            // The id holds that slot's time in seconds, which the tap handler formats as the date.
            // Baselines truncate, so a maximum of 8000 steps gives 160, while a maximum of 49
            // gives 0.
            long dayBegin = DateFormatter.addDays(System.currentTimeMillis(), -(31 - i - 1)) / 1000;
            dataArray[i] = new SportDetailRecord(dayBegin,
                    "",
                    (long) (maxTimestamp * 0.02),
                    (int) (maxSporType * 0.02),
                    (int) (maxMinutes * 0.02),
                    (int) (maxSteps * 0.02));
        }

        //根据原始数据，设置实际数据显示
        long todayTimestamp = DateFormatter.currentMillis();
        calendar.setTimeInMillis(todayTimestamp);
        //set separate data
        for (int i = 0; i < measureData.size(); i++) {
            SportDetailRecord data = measureData.get(i);
            long timestamp = data.id * 1000L;
            // Records are placed by their distance in days from now: ages above 30 are clamped
            // into slot 0, future dates into slot 30, and when two records fall on the same day
            // the later one in the list wins.
            int days = DateFormatter.daysBetween(timestamp, calendar.getTimeInMillis());
            if (days > 30) {
                days = 30;
            } else if (days < 0) {
                days = 0;
            }
            dataArray[30 - days] = measureData.get(i);

        }

        // Chart order on screen: type 1, type 2, the inflated view, type 3, type 4.
        addBarChart(getString(2131821090), 1);
        addBarChart(getString(2131821088), 2);
        addPlaceholderView();
        addBarChart(getString(2131821089), 3);
        addBarChart(getString(2131820910), 4);
    }

    /**
     * Unregisters so EventBus stops calling onEvent on a destroyed fragment; any failure is
     * ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Throwable t) {

        }
    }

    /**
     * Each DistanceChangeEvent rebuilds every chart, so distance text is formatted again with the
     * current unit preference.
     */
    @Subscribe
    public void onEvent(DistanceChangeEvent event) {
        loadMonthData();
    }

}
