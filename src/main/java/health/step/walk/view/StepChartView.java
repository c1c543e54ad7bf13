/*
 * Wraps a bar chart and two text labels inflated from one layout. All three constructors funnel
 * into the three-argument one, which inflates the layout and applies a fixed chart style once.
 * Callers then pass bar data, colors, label texts, a `LabelFormatter` and an optional selection
 * listener through `setData`. The formatter is called back to turn each bar's x position into an
 * axis label and a value label.
 */
package health.step.walk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import health.step.walk.R;

import java.util.List;

public class StepChartView extends LinearLayout {
    public BarChart barChart;
    public Context mContext;
    public TextView tv_left_text;
    public TextView tv_right_text;


    /**
     * Both shorter constructors delegate down to the three-argument one, so `init` runs exactly
     * once whichever constructor the inflater or the caller uses.
     */
    public StepChartView(Context context) {
        this(context, null);
        mContext = context;
    }

    public StepChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public StepChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.step_chart_view, this);
        barChart = findViewById(R.id.bar_chart);
        tv_left_text = findViewById(R.id.tv_left_text);//左边文字
        tv_right_text = findViewById(R.id.tv_right_text);//右边文字
        initBarChart();
    }

    /**
     * Sets a static look: no zoom or drag, no description, grid lines, y axes or legend, and
     * x-axis labels along the bottom in black with no axis line drawn. The 1000 ms x-animation is
     * requested here at setup time.
     */
    private void initBarChart() {
        //基本属性
        barChart.setScaleEnabled(false); //禁用缩放
        barChart.setDragEnabled(false);//禁止拖拽
        barChart.setClickable(true);//开启点击事件
        barChart.setDrawBarShadow(false);//关闭绘制背景,不绘制顶部灰色块
        barChart.setDrawBorders(false);//不绘制外边界
        barChart.setSelected(false);//关闭选中

        XAxis xAxis = barChart.getXAxis();
        YAxis axisLeft = barChart.getAxisLeft();
        YAxis axisRight = barChart.getAxisRight();
        Description description = new Description();
        description.setEnabled(false);
        barChart.setDescription(description);
        xAxis.setDrawGridLines(false);
        axisLeft.setDrawGridLines(false);
        axisRight.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setDrawAxisLine(false);
        axisLeft.setEnabled(false);
        axisRight.setEnabled(false);
        barChart.getLegend().setEnabled(false);
        barChart.animateX(1000);
    }

    /**
     * Builds a single unnamed data set; the legend is disabled, so the empty label never shows. A
     * bar width of 0.6 is applied only when there are exactly seven entries; any other count keeps
     * the library's default width. The bars get a gradient from `color` to `selectColor` and a
     * white border.
     */
    private void initChartData(int color, int selectColor, List<BarEntry> entries) {
        BarDataSet dataSet;
        dataSet = new BarDataSet(entries, "");
        BarData barData = new BarData(dataSet);
        if (entries.size() == 7) {
            barData.setBarWidth(0.6f);
        }
        dataSet.setBarBorderColor(Color.WHITE);
        dataSet.setColor(color);
        dataSet.setGradientColor(color, selectColor);
        dataSet.setBarBorderWidth(4.0f);
        barChart.setData(barData);
    }

    /**
     * Note the parameter order: `selectColor` comes first here, but `initChartData` takes the base
     * color first, so `barChartColor` becomes the start of the gradient. Any listener must be set
     * after the data, since the value formatter is attached to the bar data that `initChartData`
     * just installed.
     */
    public void setData(int selectColor, int barChartColor, String leftValue, String rightValue, List<BarEntry> entries
            , LabelFormatter labelFormatter, OnChartValueSelectedListener listener) {
        tv_left_text.setText(leftValue);
        tv_right_text.setText(rightValue);
        initChartData(barChartColor, selectColor, entries);
        barChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axis) {
                // The cast truncates the axis value toward zero, so 2.7 becomes position 2.
                // Entries are expected to use whole-number x positions that match the indices the
                // formatter understands.
                int position = (int) v;
                return labelFormatter.formatXLabel(position);
            }
        });
        // Requests one label per entry. Passing false for the second argument lets the chart
        // adjust the count instead of forcing it exactly.
        barChart.getXAxis().setLabelCount(entries.size(),false);
        barChart.getBarData().setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
                // Each bar's value text is formatted with its own x position cast to int, so the
                // formatter receives the same index that the axis label for that bar uses.
                return labelFormatter.formatValue(v, (int) entry.getX());
            }
        });
        // A null listener leaves any previously set listener in place instead of clearing it.
        if (listener != null) {
            barChart.setOnChartValueSelectedListener(listener);
        }
    }

    /**
     * Supplied by the caller of `setData` and held by the chart's formatters for as long as this
     * data is displayed.
     */
    public interface LabelFormatter {
        String formatXLabel(int value);

        String formatValue(float value, int position);

    }
}
