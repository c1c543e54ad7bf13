/*
 * Builds four bar charts over the last seven days, for steps, calories, distance and time, with an
 * inline native ad slot between the second and third chart. lazyLoad finds the views, registers
 * for EventBus and calls loadData. loadData fills the day labels and the per-day record array,
 * appends each chart through addChart, and creates the NativeAdUtil bound to the newly inflated ad
 * container. lazyLoad then sets the ad weights and either hides the ad layout for subscribers or
 * starts an ad load, so loadData must run before those steps. A DistanceChangeEvent reruns the
 * whole sequence, and onDestroy releases the ad helper and unregisters.
 */
package health.step.walk.fragment;

import androidx.transition.TransitionManager;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import app.common.util.PreferenceHelper;
import app.common.util.DatabaseManager;
import app.common.util.DateFormatter;
import app.common.util.Logger;
import app.common.util.FitnessMath;
import app.sport.db.SportDetailRecord;
import app.step.detector.StepDataManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.kochava.consent.R;
import com.transitionseverywhere.extra.Scale;

import health.step.walk.WalkApplication;
import health.step.walk.activity.StepsInfoActivity;
import health.step.walk.common.ViewPagerFragment;
import health.step.walk.model.DistanceChangeEvent;
import health.step.walk.statistics.utils.AppConfig;
import health.step.walk.utils.ad.NativeAdUtil;
import health.step.walk.view.StepChartView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeekStepChartFragment extends ViewPagerFragment {


    public LinearLayoutCompat container;
    public LinearLayout adLayout;        // 原始广告布局
    public RelativeLayout adContainer;              // 动态包含广告的容器
    /**
     * Sizes both arrays below when the fragment is constructed, so changing it later does not
     * resize them; index dayCount - 1 always means today.
     */
    public int dayCount = 7;
    public String days[] = new String[dayCount];
    /**
     * Slot i holds the record for the day (dayCount - 1 - i) days before today, or a placeholder
     * built in loadData when no record falls on that day.
     */
    public SportDetailRecord sportDetailRecords[] = new SportDetailRecord[dayCount];
    public ViewGroup mRootFrameLayout;
    /**
     * Null until the first loadData, and replaced on every later loadData call.
     */
    public NativeAdUtil nativeAdUtil;

    @Override
    public int getLayoutId() {
        return 2131492997;
    }

    @Override
    public void lazyLoad() {
        container = findView(R.id.container);
        mRootFrameLayout = findView(R.id.chart_container);

        try {
            // The guard matters because lazyLoad runs again on every DistanceChangeEvent, and
            // EventBus throws if the same subscriber is registered twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Throwable ignored) {
        }
        // Must come before the ad setup below, because loadData creates nativeAdUtil and adLayout,
        // which the next lines use.
        loadData();


        String reportRate = AppConfig.inside_report_rate;
        // Defaults are applied first and stay in place when the remote rate string is empty,
        // malformed or does not add up to 10.
        nativeAdUtil.setWeights(new int[]{60, 20, 20, 0});

        if (!TextUtils.isEmpty(reportRate)) {
            try {

                // Expects three comma-separated integers that add up to 10, each scaled by 10 so
                // the weights total 100; for example "6,2,2" gives 60, 20, 20, 0, while "5,5" or
                // "3,3,3" keeps the defaults.
                String[] rates = reportRate.split(",");
                if (rates.length == 3) {
                    int sum = Integer.valueOf(rates[0]) + Integer.valueOf(rates[1]) + Integer.valueOf(rates[2]);
                    if (sum == 10) {
                        int[] weights = new int[4];
                        weights[0] = Integer.valueOf(rates[0]) * 10;
                        weights[1] = Integer.valueOf(rates[1]) * 10;
                        weights[2] = Integer.valueOf(rates[2]) * 10;
                        weights[3] = 0;
                        nativeAdUtil.setWeights(weights);
                    }
                }

            } catch (Exception e) {
                // A non-numeric part throws NumberFormatException, which is only logged, and the
                // default weights stay.
                Logger.logThrowable(e);

            }


        }
        // Subscribers never get an ad request, and their ad layout stays gone.
        if (WalkApplication.getInstance().isSubscribed()) {
            adLayout.setVisibility(View.GONE);
        } else {
            //加载广告逻辑
            nativeAdUtil.loadAd(this::onAdLoaded, this::onAdLoadFail, this::isActivityReady, AppConfig.uac_mp_nt, 1, AppConfig.uac_am_nt,
                    1, AppConfig.sense_fl_nt, 0, "", 0);
        }
    }
/**
 * 广告生命周期回调
 */

    /**
     * 广告加载成功回调
     */
    private void onAdLoaded() {
        showAd();
    }

    /**
     * 隐藏广告
     */
    private void onAdLoadFail() {
        adLayout.setVisibility(View.GONE);
    }

    /**
     * Activity状态检查
     */
    private boolean isActivityReady() {
        // Passed to loadAd as its readiness check; it becomes false once the fragment is detached
        // from its activity.
        return getActivity() != null && getContext() != null;
    }

    /**
     * Inflates without attaching, then adds the layout explicitly, so it lands after whatever
     * charts are already in the container. loadData calls this after the calorie chart.
     */
    public final void addAdView() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        adLayout = (LinearLayout) inflater.inflate(2131492999, container, false);
        adContainer = adLayout.findViewById(R.id.ad_container);
        container.addView(adLayout);
    }

    /**
     * type selects the metric: 1 steps, 2 calories, 3 distance, 4 time. Each of the dayCount slots
     * becomes one bar at x = slot index.
     */
    public final void addChart(String title, int type) {
        List<BarEntry> barEntries = new ArrayList<>();
        float total = 0;



        for (int i = 0; i < dayCount; i++) {
            // value is the height of the drawn bar, and yData is the amount added to total for the
            // average. A zero value is drawn as a tiny positive height instead.
            float value = 0f;
            float yData = 0f;
            switch (type) {
                case 1://步数
                    // A day with zero steps is drawn at 0.01 but adds 0 to total.
                    yData = (float) sportDetailRecords[i].steps;
                    value = sportDetailRecords[i].steps == 0 ? 0.01f : sportDetailRecords[i].steps;
                    break;
                case 2://卡路里
                    // minutes / 1000 is charted as calories. Because yData copies value, a zero
                    // day adds 0.01 to total.
                    value = (float) (sportDetailRecords[i].minutes * 1D / 1000) == 0 ? 0.01f : (float) (sportDetailRecords[i].minutes * 1D / 1000);
                    yData = value;
                    break;
                case 3://距离
                    // sportType / 1000 is charted as distance. A zero day is drawn at 0.0001 but
                    // adds 0 to total.
                    yData = (float) (sportDetailRecords[i].sportType * 1D / 1000);
                    value = (float) (sportDetailRecords[i].sportType * 1D / 1000) == 0 ? 0.0001f : (float) (sportDetailRecords[i].sportType * 1D / 1000);
                    break;
                case 4://时间
                    // timestamp / 1000 is truncated to an int before the zero check, so anything
                    // under 1000 counts as zero and becomes 0.01.
                    value = (int) (sportDetailRecords[i].timestamp * 1D / 1000) == 0 ? 0.01f : (int) (sportDetailRecords[i].timestamp * 1D / 1000);
                    yData = value;
                    break;
            }
            total += yData;

            barEntries.add(new BarEntry(i, value));

        }
        // The average divides by every slot, including empty or placeholder days; for example, a
        // steps total of 14000 over 7 slots shows 2000.
        int weekWalkCount = dayCount;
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
                // Preference value 0 gives a km average and 1 gives a miles average. Any other
                // value leaves the average text without a number.
                if (loginStatus == 0) {
                    AverageText = AverageText + df.format(total / weekWalkCount) + "km";
                } else if (loginStatus == 1) {
                    AverageText = AverageText + FitnessMath.formatMiles((total / weekWalkCount)) + "miles";
                }
                linecolor = 2131099878;
                barcolor = 2131099868;
                break;
            case 4:
                // The per-day mean of the time values is multiplied by 1000 before formatting; for
                // example, a total of 4200 gives 600000 passed to formatHms.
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
                // Only the last bar (today) gets a label, and only when its value is non-zero.
                // Today's records are fetched from the database each time the label is formatted,
                // and an empty result prints "0.00".
                if (index == (dayCount - 1) && value != 0.0f) {
                    long startDay = DateFormatter.getDayStart(DateFormatter.currentMillis()) / 1000;
                    List<SportDetailRecord> list = DatabaseManager.getInstance().getSportOnDay(startDay);
                    if (list == null || list.isEmpty()) {
                        return "0.00";
                    } else {
                        if ( type== 1) {
                            // Concatenating the float prints a trailing fraction, for example
                            // "1234.0".
                            return "" + value;
                        } else if ( type== 2) {
                            return df.format(value);
                        } else if (type == 3) {
                            if (PreferenceHelper.getInstance().getInt("key_distance_unit_type", 0) == 1) {
                                return FitnessMath.formatMiles(value);
                            }
                            return df.format(value);
                        } else if ( type== 4) {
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
                return days[index];
            }
        }, new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // e.getX() equals the slot index, because every entry was created as BarEntry(i,
                // ...).
                SportDetailRecord sportDetailRecord = sportDetailRecords[(int) e.getX()];
                DecimalFormat df = new DecimalFormat("0.00");
                String startDateStr, stepNumberStr, kcalStr, distanceStr, timeStr;
                // id is treated as seconds and multiplied by 1000 to get milliseconds.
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

                // Starts a scale transition on the chart container before the detail screen is
                // launched.
                TransitionManager.beginDelayedTransition(mRootFrameLayout, new Scale());
                if (getActivity() != null) {
                    StepsInfoActivity.launch(getActivity(), startDateStr, stepNumberStr, kcalStr, distanceStr, timeStr);
                }
                // Clears the highlight so the tapped bar is not left shown as selected.
                stepChartView.barChart.setSelected(false);
                stepChartView.barChart.highlightValues(null);
            }

            @Override
            public void onNothingSelected() {

            }
        });
        container.addView(stepChartView);


    }

    public void loadData() {
        // Removes the previous charts and ad layout, so a reload does not stack duplicates.
        container.removeAllViews();
        for (int i = 0; i < dayCount; i++) {

            Calendar calendar = Calendar.getInstance();
            // i = 0 is six days ago and i = 6 is today. Each label is only the day-of-month
            // number.
            calendar.add(Calendar.DATE, -(dayCount - 1 - i));
            days[i] = "" + calendar.get(Calendar.DAY_OF_MONTH);
        }
        List<SportDetailRecord> records = new ArrayList<>();
        // Fetches the records of the week ending now.
        records.addAll(StepDataManager.getInstance().getWeekRecords("100000", DateFormatter.currentMillis() / 1000));

        long maxSteps = 0;
        int maxCalorie = 0;
        int maxMinuteSt = 0;
        int maxCalories = 0;
        // Finds each field's maximum independently across all records; an empty list leaves all
        // four maxima at zero, so the placeholders are zero too.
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
        for (int i = 0; i < dayCount; i++) {
            long dayStart = DateFormatter.addDays(System.currentTimeMillis(), -(dayCount - i - 1)) / 1000;
            // Every slot starts as a placeholder stamped with that day's time in seconds and
            // holding 2% of the maxima; for example, a maximum of 10000 becomes 200.
            sportDetailRecords[i] = new SportDetailRecord(dayStart, "", (long) (maxSteps * 0.02), (int) (maxCalorie * 0.02), (int) (maxMinuteSt * 0.02), (int) (maxCalories * 0.02));
        }
        for (int i = 0; i < records.size(); i++) {
            // Day distance between the record's date and now, where 0 means today.
            int dayPos = DateFormatter.daysBetween(records.get(i).id * 1000L, DateFormatter.currentMillis());
            if (dayPos < 0) {
                dayPos = 0;
            }
            // Clamping to 0..6 puts out-of-range records into today's slot or the oldest slot.
            // When several records map to one slot, the last one wins.
            if (dayPos > 6) {
                dayPos = 6;
            }
            // Slot index counts from the oldest day, so dayPos 2 (two days ago) goes to slot 4.
            sportDetailRecords[(dayCount - 1 - dayPos)] = records.get(i);
        }

        addChart(getString(2131821090), 1);
        addChart(getString(2131821088), 2);
        // The ad slot is placed between the calorie chart and the distance chart.
        addAdView();
        addChart(getString(2131821089), 3);
        addChart(getString(2131820910), 4);
        // The old helper is released before it is replaced, because its ad container was removed
        // by removeAllViews above.
        if (nativeAdUtil != null) {
            nativeAdUtil.release();
        }
        nativeAdUtil = new NativeAdUtil(getActivity(), adContainer, 0, "step_chart");
    }



    @Override
    public void onDestroy() {
        // Releases the ad helper before super.onDestroy and clears the field.
        if (nativeAdUtil != null) {
            nativeAdUtil.release();
            nativeAdUtil = null;
        }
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
        // Rebuilds the charts and also reapplies the ad weights and requests a new ad.
        lazyLoad();
    }

    /**
     * 广告加载后的展示钩子，目前无操作
     */
    public final void showAd() {
    }

}
