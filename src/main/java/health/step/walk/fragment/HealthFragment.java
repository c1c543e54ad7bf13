/*
 * Shows a health page with three panels: BMI with height, weight and a position marker; a two-line
 * weight chart; and a seven-bar chart. lazyLoad binds the views, styles the line chart with
 * configureChart, then calls loadData. loadData fills the seven date labels before updateStepChart
 * reads them, then redraws all three panels. It runs again after the record dialog completes and
 * on each BmiChangeEvent from EventBus, so each update method clears or overwrites its state
 * before refilling it.
 */
package health.step.walk.fragment;

import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import app.common.util.Callback;
import app.common.util.DateFormatter;
import app.common.util.DatabaseManager;
import app.common.util.DialogHelper;
import app.common.util.FitnessMath;
import app.common.util.ImageUtils;
import app.common.util.PreferenceHelper;
import app.common.util.UnitConverter;
import app.sport.db.AlarmClockItem;
import app.sport.db.WeightRecord;
import app.step.detector.StepDataManager;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import health.step.walk.R;
import health.step.walk.activity.BmiGradeActivity;
import health.step.walk.common.ViewPagerFragment;
import health.step.walk.model.BmiChangeEvent;
import health.step.walk.view.StepChartView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HealthFragment extends ViewPagerFragment implements View.OnClickListener{

    public TextView bmiValue;
    public TextView heightText;
    public TextView weightText;
    public TextView bmiGradeButton;
    public TextView updateButton;
    public ImageView updateIcon;
    public ImageView indicatorView;
    public LineChart weightChart;
    public StepChartView stepChart;

    /**
     * Working copy of the stored weight records; it is cleared and refilled on every
     * updateWeightChart call, so repeated reloads never stack duplicates.
     */
    public  List<WeightRecord> records = new ArrayList<>();
    public  List<Entry> weightEntries = new ArrayList<>();
    public  List<Entry> bmiEntries = new ArrayList<>();
    public LineDataSet weightDataSet;
    public LineDataSet bmiDataSet;
    public LineData lineData;
    /**
     * Smallest record id in the weight chart, used as day zero. The x-axis formatter adds the axis
     * value as days to it, so it must be set before the chart draws labels.
     */
    public long baseTime;
    /**
     * Seven day-of-month strings: index 6 is today and index 0 is six days earlier. If today is
     * the 10th, the labels are "4" to "10".
     */
    public String[] dateLabels = new String[7];

    @Override
    public void lazyLoad() {
        //绑定
        bmiValue = findView(R.id.tv_view_bmi_value);
        // Every view must be bound before configureChart and loadData run, because both use these
        // fields without null checks.
        weightText = findView(R.id.tv_view_weight_value);
        heightText = findView(R.id.tv_view_height_value);

        bmiGradeButton = findView(R.id.tv_bmi_grade);
        updateButton = findView(R.id.tv_weight_update);
        updateIcon = findView(R.id.iv_weight_edit);
        stepChart = findView(R.id.step_chart);
        bmiGradeButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        updateIcon.setOnClickListener(this);

        weightChart = findView(R.id.weight_chart);
        indicatorView = findView(R.id.indicatorView);

        RelativeLayout controlLayout = findView(R.id.rl_control);
        //初始化视图,更改格式等
        configureChart();
        //加载数据
        loadData();
    }

    /**
     * Draws one bar per slot i from 0 to 6, with data from getDrinkWaterRecords(6 - i). The label
     * formatter pairs bar i with dateLabels[i], which is also 6 - i days back.
     */
    public final void updateStepChart() {
        List<AlarmClockItem> mWeeklyRecords;
        int[] weekDayCount = new int[7];
        List<BarEntry> mainEntries = new ArrayList<>();
        float totalSum = 0.0f;
        for (int i = 0; i < weekDayCount.length; i++) {
            mWeeklyRecords = DatabaseManager.getInstance().getDrinkWaterRecords(7 - i - 1);
            for (AlarmClockItem record : mWeeklyRecords) {
                // A slot's height is the sum of getStatus over that slot's records.
                weekDayCount[i] += record.getStatus();
            }
            totalSum += weekDayCount[i];
            // An empty slot still gets a bar of height 1 so it stays visible. Its value label is
            // then hidden, because formatValue checks weekDayCount rather than the bar height.
            mainEntries.add(new BarEntry(i, weekDayCount[i] == 0 ? 1 : weekDayCount[i]));
        }
        // The average is always divided by 7 and truncated: slot sums totalling 1400 give 200, so
        // the text ends in "200ml".
        String info = getString(R.string.split2) + (int) (totalSum / 7)+"ml";
         stepChart.setData(
                getContext().getResources().getColor(R.color.bluecolor1),
                 getContext().getResources().getColor(R.color.bluecolor2),
                getResources().getString(R.string.diary_steps),
                info,
                mainEntries,
                new StepChartView.LabelFormatter() {
                    @Override
                    public String formatValue(float value, int index) {
                        if (weekDayCount[index] == 0) {
                            return "";
                        }
                        // Prints the float as-is, so a value of 250 shows as "250.0".
                        return String.valueOf(value);
                    }

                    @Override
                    public String formatXLabel(int index) {
                        return dateLabels[index];
                    }
                },
                 new OnChartValueSelectedListener(){

                     @Override
                     public void onValueSelected(Entry e, Highlight h) {
                           // Tapping a bar clears the highlight straight away, so no bar stays
                           // selected.
                           stepChart.barChart.setSelected(false);
                           stepChart.barChart.highlightValues(null);
                     }

                     @Override
                     public void onNothingSelected() {

                     }
                 }
        );
        // Clears any highlight kept from earlier data after new data is set.
        stepChart.barChart.setSelected(false);
        stepChart.barChart.highlightValues(null);
    }

    public final void updateBmiInfo() {
        // Both values default to 0 when nothing is stored. The BMI text is then whatever
        // calculateBmi returns for zeros.
        float weight = PreferenceHelper.getInstance().getFloat("key_now_weight", 0.0f);
        float height = PreferenceHelper.getInstance().getFloat("key_now_height", 0.0f);
        int type = PreferenceHelper.getInstance().getInt("key_util_type", 0);
        DecimalFormat df = new DecimalFormat("0.0");
        bmiValue.setText(df.format(UnitConverter.calculateBmi(weight, height)));
        // Type 0 shows centimetres and kilograms as stored. Any other value converts to feet,
        // inches and pounds for display only.
        if (type == 0) {
            heightText.setText(height + "CM");
            weightText.setText(weight + "KG");
        } else {
            String h = UnitConverter.formatFeet(height) + "FT" + UnitConverter.formatInches(height) + "IN";
            heightText.setText(h);
            weightText.setText(UnitConverter.formatLb(weight) + "LB");
        }
        List<WeightRecord> list = StepDataManager.getInstance().getWeightRecords();
        if (list != null && !list.isEmpty()) {
            WeightRecord last = list.get(list.size() - 1);
            // The marker position comes from the last record in the list, passing its getWeight
            // and getBodyFat values to calculateBmi. The preference values above are not used
            // here.
            double bmi = UnitConverter.calculateBmi(last.getWeight(), last.getBodyFat());
            if(bmi<0){
                bmi=0;
            }
            if(bmi>40){
                bmi = 40;
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
            // The result is clamped to 0..40 and mapped onto the screen width minus 70dp. With a
            // 1080px width, dpToPx(70) = 210 and a BMI of 20, the margin is 870 * 20 / 40 = 435px.
            params.leftMargin = (int)((double)(ImageUtils.getScreenWidth(getContext()) - FitnessMath.dpToPx(70))*bmi*1.0/40);
            indicatorView.setLayoutParams(params);
        }
    }

    public final void updateWeightChart() {
        records.clear();
        weightChart.clear();
        weightEntries.clear();
        bmiEntries.clear();
        records.addAll(StepDataManager.getInstance().getWeightRecords());
        // With no records the chart is left cleared, so it shows the no-data text instead of a
        // plot.
        if (records.size() == 0) {
            // 设定没有数据时的文本显示
            weightChart.setNoDataText(getString(R.string.wheel_time_picker_text_nothing));
            weightChart.setNoDataTextColor(Color.BLACK);
            return;// 此时根本不用绘制图表了,只需要显示文本提示即可
        }else{
            // Ids are treated as timestamps: the first pass finds the earliest (baseTime) and
            // latest (lastTime), so records in any order land on the right day.
            baseTime = records.get(0).getId();
            long lastTime = records.get(0).getId();
            for (int i = 0; i < records.size(); i++) {
                WeightRecord item = records.get(i);
                if(item.getId()<baseTime){
                    baseTime=item.getId();
                }
                if(item.getId()>lastTime){
                    lastTime=item.getId();
                }
            }
            for (int i = 0; i < records.size(); i++) {
                WeightRecord item = records.get(i);
                // x is whole days since the earliest record, so several records on one day share
                // an x value.
                int day = DateFormatter.daysBetween(baseTime, item.getId());
                // weightEntries gets the calculateBmi value as y, and bmiEntries gets the raw
                // weight.
                weightEntries.add(new Entry(day, (float) UnitConverter.calculateBmi(item.getWeight(), item.getBodyFat())));
                bmiEntries.add(new Entry(day, item.getWeight()));
            }

            // weightDataSet is drawn against the left axis in cyan, and bmiDataSet against the
            // right axis in pink. Each axis's text takes the colour of its line.
            weightDataSet = new LineDataSet(weightEntries, "");
            weightDataSet.setColor(Color.parseColor("#00BCD4"));
            weightDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            weightChart.getAxisLeft().setTextColor(Color.parseColor("#00BCD4"));
            weightDataSet.setDrawValues(false);
            weightDataSet.setDrawFilled(false);
            weightDataSet.setDrawFilled(true);
            weightDataSet.setCircleColor(Color.parseColor("#00BCD4"));
            weightDataSet.setFillColor(Color.parseColor("#00BCD4"));
            weightDataSet.notifyDataSetChanged();

            bmiDataSet = new LineDataSet(bmiEntries, "");
            bmiDataSet.setColor(Color.parseColor("#FA6FC2"));
            bmiDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
            weightChart.getAxisRight().setTextColor(Color.parseColor("#FA6FC2"));
            bmiDataSet.setDrawValues(false);
            bmiDataSet.setDrawFilled(true);
            bmiDataSet.setCircleColor(Color.parseColor("#FA6FC2"));
            bmiDataSet.setFillColor(Color.parseColor("#FA6FC2"));
            bmiDataSet.notifyDataSetChanged();


            lineData = new LineData(weightDataSet, bmiDataSet);

            weightChart.setData(lineData);

            // 刷新图表
            weightChart.notifyDataSetChanged();
            weightChart.invalidate();

            weightChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // Values below zero come before baseTime and get no label.
                    if(value < 0) {
                        return "";
                    }else{
                        return DateFormatter.formatMillis(DateFormatter.addDays(baseTime, (int) value), DateFormatter.dateFormatA);
                    }
                }}) ;
            // The label count equals the day span, and the horizontal minimum zoom is span / 7. A
            // 21-day span gives a scale of 3, so about seven days fit on screen and the rest is
            // reached by dragging.
            weightChart.getXAxis().setLabelCount(DateFormatter.daysBetween(baseTime, lastTime), false);
            float min = DateFormatter.daysBetween(baseTime, lastTime)/7.0f ;
            weightChart.setScaleMinima(min, 1);
        }
    }

    public void loadData() {
        try {
            // register runs only when isRegistered returns false, and onDestroyView undoes it only
            // when it returns true. Any Throwable is printed so that loading still goes ahead.
            if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
                org.greenrobot.eventbus.EventBus.getDefault().register(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        //计算横坐标日期
        for (int i = 0; i < 7; i++) {
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, -(6 - i));
            dateLabels[i] = cal.get(Calendar.DAY_OF_MONTH) + "";
        }
        List<AlarmClockItem> mWeeklyRecords = new ArrayList<AlarmClockItem>();
        for(int i= 0; i < 7; i ++){
            mWeeklyRecords.add(
                    new AlarmClockItem(null, "", (int)(Math.random()*200), System.currentTimeMillis()));
        }
        // Must run after the labels are filled, because updateStepChart's formatter reads
        // dateLabels.
        updateBmiInfo();
        updateWeightChart();
        updateStepChart();

    }

    /**
     * 初始化视图,更改格式等
     */
    public final void configureChart() {
        // Zoom is only horizontal and dragging is on, so the scale minima set in updateWeightChart
        // can be panned.
        weightChart.setClickable(false);
        weightChart.setPinchZoom(false);
        weightChart.setScaleYEnabled(false);
        weightChart.setDragEnabled(true);
        weightChart.getDescription().setEnabled(false);//不显示描述语
        weightChart.getLegend().setForm(Legend.LegendForm.NONE);

        com.github.mikephil.charting.components.Description description = new com.github.mikephil.charting.components.Description();
        description.setEnabled(false);
        weightChart.setDescription(description);

        weightChart.getLegend().setEnabled(false);

        XAxis xAxis = weightChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setGranularity(1f);
        xAxis.setAxisLineWidth(1f);
        xAxis.setGridLineWidth(1f);

        weightChart.getAxisLeft().setDrawAxisLine(false);
        weightChart.getAxisRight().setDrawAxisLine(false);

        // The axis starts at 0, the day of the earliest record, so the first point sits at the
        // left edge.
        weightChart.getXAxis().setAxisMinimum(0f);

        //X的最大可视范围
        weightChart.setVisibleXRangeMaximum(7);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_health_home;
    }

    @Override
    public void onClick(View view) {
        // Both the text button and the edit icon open the same record dialog. When it completes,
        // loadData redraws every panel with the saved values.
        if(view == bmiGradeButton){
            startActivity(new Intent(getContext(), BmiGradeActivity.class));
        }else if(view == updateButton){
            DialogHelper.showRecordDialog(getContext(), new Callback() {
                @Override
                public void onComplete() {
                    loadData();
                }
            });
        }else if(view == updateIcon){
            DialogHelper.showRecordDialog(getContext(), new Callback() {
                @Override
                public void onComplete() {
                    loadData();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Unregisters only if still registered, pairing with the guarded register in loadData.
            // Errors are printed, not thrown, so view teardown always finishes.
            if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
                org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(BmiChangeEvent event) {
        loadData();
    }
}
