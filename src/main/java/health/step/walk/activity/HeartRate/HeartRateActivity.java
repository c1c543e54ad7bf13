/*
 * Measures pulse from the camera by lighting a fingertip with the torch, averaging the red level
 * of each preview frame and counting each time that level drops below a moving average of recent
 * frames. The preview callback does the counting and turns beats per elapsed time into a bpm,
 * averaged over the last three accepted readings. Separately, a 20 ms timer posts messages to a
 * main-thread Handler that redraws a scrolling line chart. The static averagePixel and warmupFlag
 * are the only link between camera and chart: a detected beat starts a fixed waveform shape on the
 * chart. onResume opens the camera and onPause releases it.
 */
package health.step.walk.activity.HeartRate;

import app.image.yuv.YuvPixels;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import health.step.walk.R;

public class HeartRateActivity extends Activity {
    // 原子布尔值用于处理标志
    public static final AtomicBoolean processing = new AtomicBoolean(false);

    // 图表相关变量
    public Context appContext;
    /**
     * Stays -1 until the first chart update. After that it holds the number of points kept before
     * the newest one is added, which is also the newest point's x coordinate.
     */
    public int pointCount = -1;                // 当前点数
    public Timer sampleTimer = new Timer();   // 采样定时器
    public String chartTitle = "pulse";       // 图表标题

    // 平均像素值
    public static int averagePixel;
    /**
     * Works as a one-shot beat signal: the preview callback sets it to 0.0 on each detected beat,
     * and updateChart sets it back to 1 when it consumes the beat.
     */
    public static double warmupFlag = 1.0;     // 预热标志
    /**
     * Position within the first 20 template entries. It starts at 0, so the shape is drawn once at
     * startup, and it is reset only when a beat arrives with a finger present. It stops advancing
     * at 20, so the last value drawn (10) stays.
     */
    public static int waveIndex;               // 波形数组索引
    public XYSeries pulseSeries;              // 脉搏数据系列
    public XYMultipleSeriesDataset seriesDataset;
    public GraphicalView chartView;
    public XYMultipleSeriesRenderer chartRenderer;
    public Handler uiHandler;                 // UI更新处理器
    public TimerTask sampleTask;              // 采样任务

    // 数据数组
    public int[] xValues = new int[300];      // X轴数据点
    /**
     * Scratch copies of up to 300 chart points used while the series is rebuilt. The size matches
     * the 300-point cap in updateChart.
     */
    public int[] yValues = new int[300];      // Y轴数据点
    public double waveValue;                   // 当前波值
    // 波形模板，最后一项用作提示计数
    public int[] waveTemplate = {9, 10, 11, 12, 13, 14, 13, 12, 11, 10, 9, 8, 7, 6, 7, 8, 9, 10, 11, 10, 10};

    // 平均值计算用的数组
    public static int sampleIndex = 0;
    /**
     * Ring of the last four per-frame red averages. Slots still at zero count as unfilled and are
     * skipped when the threshold is averaged.
     */
    public static final int[] pixelBuffer = new int[4];
    public static int beatIndex = 0;
    /**
     * Ring of the last three accepted bpm readings. Zero slots are skipped when averaging.
     */
    public static final int[] beatRates = new int[3];
    /**
     * Beats counted since startTime. It is a double so that dividing it by seconds keeps the
     * fraction.
     */
    public static double beatCount = 0.0;

    // 预览与视图
    public static SurfaceView previewSurface = null;
    public static SurfaceHolder previewHolder = null;
    public static Camera camera = null;
    /**
     * Records whether the preview surface currently exists, so onResume can bind a newly opened
     * camera to it.
     */
    public static boolean surfaceReady = false;
    public static TextView heartRateView = null;
    public static TextView averagePixelView = null;
    public static TextView beatCountView = null;
    public static PowerManager.WakeLock wakeLock = null;

    // 脉动检测状态
    public enum TYPE {
        GREEN, RED
    }

    /**
     * GREEN while frames are brighter than the threshold, RED while darker. A beat is counted only
     * on a change from another state to RED.
     */
    public static TYPE lightState = TYPE.GREEN;
    public static long startTime = 0; // 测量开始时间

    // Camera预览回调
    public static Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera cam) {
            if (data == null) throw new NullPointerException();

            Camera.Size size = cam.getParameters().getPreviewSize();
            if (size == null) throw new NullPointerException();

            // Frames that arrive while an earlier frame is still being processed are dropped. Each
            // return below, and the end of the method, clears the flag again.
            if (!processing.compareAndSet(false, true)) return;

            int width = size.width;
            int height = size.height;

            // 计算平均红色分量
            int averageRed = YuvPixels.getAverageRed(
                    data.clone(),
                    width,
                    height
            );
            // 保存处理后的平均像素值
            HeartRateActivity.setAveragePixel(averageRed);
            getAveragePixelView().setText("平均像素值是" + String.valueOf(averageRed));

            // 无信号检测
            if (averageRed == 0 || averageRed == 255) {
                processing.set(false);
                return;
            }

            // 计算阈值 - 使用移动窗口平均
            int threshold = 0;
            int count = 0;
            for (int i = 0; i < getPixelBuffer().length; i++) {
                if (getPixelBuffer()[i] > 0) {
                    threshold += getPixelBuffer()[i];
                    count++;
                }
            }
            threshold = count > 0 ? threshold / count : 0;

            // 更新光值
            TYPE newType = getLightState();
            // A reading equal to the threshold keeps the previous state. With an empty buffer the
            // threshold is 0, so any valid reading is GREEN.
            if (averageRed < threshold) {
                newType = TYPE.RED;
                if (newType != getLightState()) {
                    HeartRateActivity.nextBeatCount();
                    HeartRateActivity.setWarmupFlag(0.0);
                    getBeatCountView().setText("脉冲数是" + String.valueOf(HeartRateActivity.getBeatCount()));
                }
            } else if (averageRed > threshold) {
                newType = TYPE.GREEN;
            }

            // 更新采样索引
            if (HeartRateActivity.getSampleIndex() == 4) {
                HeartRateActivity.setSampleIndex(0);
            }
            getPixelBuffer()[HeartRateActivity.getSampleIndex()] = averageRed;
            HeartRateActivity.nextSampleIndex();

            // 更新灯光状态
            if (newType != getLightState()) {
                HeartRateActivity.setLightState(newType);
            }

            // 计算心率
            double totalTimeInSecs = (System.currentTimeMillis() - HeartRateActivity.getStartTime()) / 1000.0;
            if (totalTimeInSecs >= 2) {
                double bps = (HeartRateActivity.getBeatCount() / totalTimeInSecs);
                int bpm = (int) (bps * 60);
                if (bpm < 30 || bpm > 180 || averageRed < 200) {
                    HeartRateActivity.setStartTime(System.currentTimeMillis());
                    HeartRateActivity.setBeatCount(0.0);
                    processing.set(false);
                    return;
                }
                // 更新心率数组
                if (HeartRateActivity.getBeatIndex() == 3) {
                    HeartRateActivity.setBeatIndex(0);
                }
                beatRates[HeartRateActivity.getBeatIndex()] = bpm;
                HeartRateActivity.nextBeatIndex();

                // 计算平均心率
                int beatSum = 0;
                int count1 = 0;
                for (int i = 0; i < beatRates.length; i++) {
                    if (beatRates[i] > 0) {
                        beatSum += beatRates[i];
                        count1++;
                    }
                }
                // count1 is at least 1 here, because the bpm just stored into the ring is at least
                // 30.
                int beatAvg = beatSum / count1;

                // After the average, the text also shows the ring length, the next ring index, the
                // sum and the number of readings averaged.
                getHeartRateView().setText("您的心率是" + String.valueOf(beatAvg) + "  值:" + String.valueOf(beatRates.length) + "    "
                        + String.valueOf(HeartRateActivity.getBeatIndex()) + "    " + String.valueOf(beatSum) + "    "
                        + String.valueOf(count1));
                // The window restarts after each accepted reading, so each bpm covers its own span
                // of at least 2 s.
                HeartRateActivity.setStartTime(System.currentTimeMillis());
                HeartRateActivity.setBeatCount(0.0);
            }
            processing.set(false);
        }
    };

    public static SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder sh, int frmt, int w, int h) {
            // Turns the torch on to light the finger and picks the smallest supported preview size
            // that fits the surface. If no size fits, the camera's current size is kept; then the
            // preview starts.
            Camera.Parameters parms = camera.getParameters();
            parms.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            Camera.Size size = HeartRateActivity.chooseOptimalPreviewSize(w, h, parms);
            // 如果preview支持优化的size, 使用它们
            if (size != null) {
                parms.setPreviewSize(size.width, size.height);
            }

            camera.setParameters(parms);
            camera.startPreview();
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Binds whatever camera the static field holds at this moment. That relies on onResume
            // having already opened it.
            surfaceReady = true;
            try {
                camera.setPreviewDisplay(previewHolder);
                camera.setPreviewCallback(previewCallback);
            } catch (Throwable t) {
                Log.e("PreviewDemo-surfaceCallback",
                        "Exception in setPreviewDisplay()", t);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Only the flag is cleared here; the camera itself is released in onPause.
            surfaceReady = false;
        }
    };

    /**
     * 创建渲染器来渲染图表
     */
    public XYMultipleSeriesRenderer createRenderer(int pointColor, PointStyle pointStyle, boolean fill) {
        // Produces one red series renderer with a one-pixel line, matching the single series that
        // initViews adds to the dataset.
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        XYSeriesRenderer r = new XYSeriesRenderer();

        r.setColor(Color.RED);
        r.setLineWidth(1);
        renderer.addSeriesRenderer(r);
        return renderer;
    }

    /**
     * 初始化UI视图和组件
     */
    public final void initViews() {
        // 获取应用上下文
        appContext = this.getApplicationContext();

        // 获取引用视图
        LinearLayout oLayout = findViewById(R.id.chart_container);

        // 创建新的XY系列来缓存最近添加的图表值
        pulseSeries = new XYSeries(chartTitle);

        // 创建seriesDataset并添加XY系列
        seriesDataset = new XYMultipleSeriesDataset();
        // The dataset only ever holds pulseSeries; updateChart removes this same object and adds
        // it back on every tick.
        seriesDataset.addSeries(pulseSeries);

        // 创建图表渲染器
        chartRenderer = createRenderer(Color.GREEN, PointStyle.CIRCLE, true);

        // 配置渲染器
        configureRenderer(chartRenderer, "X", "Y", 0.0, 300.0, 4.0, 16.0, Color.WHITE, Color.WHITE);

        // 创建图表视图
        chartView = org.achartengine.ChartFactory.getLineChartView(appContext, seriesDataset, chartRenderer);

        // 添加图表视图到容器
        oLayout.addView(chartView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // 为UI更新创建Handler
        uiHandler = new Handler() {
            // The Handler is created on the thread running onCreate, so updateChart runs on the
            // main thread even though the Timer fires on its own background thread.
            @Override
            public void handleMessage(Message msg) {
                refreshChart(HeartRateActivity.this);
                super.handleMessage(msg);
            }
        };

        // 创建采样任务
        sampleTask = new TimerTask() {
            @Override
            public void run() {
                // handleMessage never reads what; any message triggers one chart refresh.
                Message message = new Message();
                message.what = 1;
                getUiHandler(HeartRateActivity.this).sendMessage(message);
            }
        };

        // 每20毫秒运行一次定时器
        sampleTimer.schedule(sampleTask, 1, 20);

        // 初始化预览
        previewSurface = findViewById(R.id.preview);
        // Older Android versions require setType for camera preview surfaces; newer versions
        // ignore it.
        previewHolder = previewSurface.getHolder();
        previewHolder.addCallback(surfaceCallback);
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // 初始化视图
        heartRateView = findViewById(R.id.rate);
        averagePixelView = findViewById(R.id.average);
        beatCountView = findViewById(R.id.beat);

        // 创建唤醒锁
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Acquired in onResume and released in onPause, so the screen stays fully on only while
        // the measurement is in the foreground.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNotDimScreen");
    }

    /**
     * 配置图表渲染器
     */
    public void configureRenderer(XYMultipleSeriesRenderer renderer, String xTitle, String yTitle,
                                     double xMin, double xMax, double yMin, double yMax, int axesColor, int labelsColor) {
        // Some arguments are replaced below: the axis titles always end up as "Time" and "mmHg".
        // The y range of 4 to 16 passed from initViews contains every template value, which run
        // from 6 to 14.
        renderer.setChartTitle(chartTitle);
        renderer.setXTitle(xTitle);
        renderer.setYTitle(yTitle);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
        renderer.setShowGrid(true);
        renderer.setGridColor(Color.GREEN);
        renderer.setXLabels(20);
        renderer.setYLabels(10);
        renderer.setXTitle("Time");
        renderer.setYTitle("mmHg");
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setPointSize((float) 3);
        renderer.setShowLegend(false);
    }

    /**
     * 更新图表显示
     */
    public final void updateChart() {
        // waveValue 是新点的Y轴坐标
        if (warmupFlag == 1.0) {
            // 未检测到新脉冲时使用固定值
            waveValue = 10;
        } else {
            // 处理波形数据 averagePixel>200表示检测到手指覆盖摄像头时的亮度
            warmupFlag = 1;
            // Without a finger, waveTemplate[20] acts as a counter. The hint shows only when the
            // counter exceeds 1, and the counter then resets to 0 and counts up. Starting from 10,
            // the hint appears on the first beat event and then on every second one; this tick
            // adds no point.
            if (averagePixel < 200) {
                // 未检测到手指时显示提示
                if (waveTemplate[20] > 1) {
                    Toast toast = Toast.makeText(this, "请用您的指尖盖住摄像头镜头！", Toast.LENGTH_SHORT);
                    toast.show();
                    waveTemplate[20] = 0;
                }
                waveTemplate[20]++;
                return;  // 无手指时不执行后续图表更新
            } else {
                // 检测到手指时开始显示波形
                waveTemplate[20] = 10;
                // With a finger present, the 20-value pulse shape is restarted from its beginning.
                HeartRateActivity.waveIndex = 0;
            }
        }

        // 如果还在绘制波形数组（前20个值）
        if (waveIndex < 20) {
            // 设置波的Y轴坐标为波形模板中的对应值
            waveValue = waveTemplate[waveIndex];
            waveIndex++;  // 移动到下一个波形值
        }

        // 图表管理逻辑
        // 移除旧的数据系列
        seriesDataset.removeSeries(pulseSeries);
        // The series is rebuilt on each tick. Up to 300 points are copied out, the series is
        // cleared, the new point is added at x = pointCount, and the copies are written back.
        // Example: with 301 items, only items 0 to 299 by index are kept, each shifted one step
        // left, and the new point goes at x = 300.
        int length = pulseSeries.getItemCount();
        int moveWaveLength = 1;  // 移动波长度
        // 如果图表长度>300，只保留300个点，每个点的x轴前移1
        if (length > 300) {
            length = 300;
        } else {
            moveWaveLength = 0;
        }
        pointCount = length;
        // 更新move-wave
        for (int k = 0; k < length; k++) {
            // 将每个点的X坐标（k值）更新为原X坐标-moveWaveLength
            xValues[k] = (int) pulseSeries.getX(k) - moveWaveLength;
            // 每个点的Y坐标暂时用原坐标
            yValues[k] = (int) pulseSeries.getY(k);
        }
        pulseSeries.clear();  // 清空所有数据
        // 重新添加更新后的系列到图表数据集
        seriesDataset.addSeries(pulseSeries);
        // 添加新点
        pulseSeries.add(pointCount, waveValue);
        // 回写
        for (int k = 0; k < length; k++) {
            pulseSeries.add(xValues[k], yValues[k]);
        }
        // 视图刷新
        chartView.invalidate();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate);

        // 初始化UI组件
        initViews();
    }

    /**
     * Cancelling stops further chart ticks. A cancelled Timer cannot be scheduled again, but the
     * field initializer gives each new activity instance its own Timer.
     */
    @Override
    public void onDestroy() {
        // 停止UI更新定时器
        sampleTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The preview callback is cleared before the preview is stopped and the camera released.
        // Nulling the static field makes onResume open a new camera.
        wakeLock.release();

        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        wakeLock.acquire();

        // Camera.open() opens the first back-facing camera, which is the one whose torch lights
        // the finger.
        camera = Camera.open();
        // A surface that outlived the pause gets no new callbacks, so the new camera is bound here.
        if (surfaceReady) {
            surfaceCallback.surfaceCreated(previewHolder);
            surfaceCallback.surfaceChanged(previewHolder, 0, previewSurface.getWidth(), previewSurface.getHeight());
        }

        // Restarting the window here keeps the paused time out of the first bpm calculation.
        startTime = System.currentTimeMillis();

    }

    public static void refreshChart(HeartRateActivity activity) {
        activity.updateChart();
    }

    public static Handler getUiHandler(HeartRateActivity activity) {
        return activity.uiHandler;
    }

    public static int getSampleIndex() {
        return HeartRateActivity.sampleIndex;
    }

    public static int setSampleIndex(int index) {
        return HeartRateActivity.sampleIndex = index;
    }

    public static long getStartTime() {
        return HeartRateActivity.startTime;
    }

    /**
     * Post-increment, so this returns the index as it was before the step. nextBeatIndex and
     * nextBeatCount behave the same way.
     */
    public static int nextSampleIndex() {
        return HeartRateActivity.sampleIndex++;
    }

    public static long setStartTime(long startTime) {
        return HeartRateActivity.startTime = startTime;
    }

    public static int getBeatIndex() {
        return HeartRateActivity.beatIndex;
    }

    public static int nextBeatIndex() {
        return HeartRateActivity.beatIndex++;
    }

    public static int[] getBeatRates() {
        return HeartRateActivity.beatRates;
    }

    public static int setBeatIndex(int beatIndex) {
        return HeartRateActivity.beatIndex = beatIndex;
    }

    public static TextView getHeartRateView() {
        return HeartRateActivity.heartRateView;
    }

    public static Camera getCamera() {
        return HeartRateActivity.camera;
    }

    public static SurfaceHolder getPreviewHolder() {
        return HeartRateActivity.previewHolder;
    }

    public static Camera.PreviewCallback getPreviewCallback() {
        return HeartRateActivity.previewCallback;
    }

    public static Camera.Size chooseOptimalPreviewSize(final int w, final int h, final Camera.Parameters parms) {
        return HeartRateActivity.findSmallestPreviewSize(w, h, parms);
    }

    public static int setAveragePixel(int averagePixel) {
        return HeartRateActivity.averagePixel = averagePixel;
    }

    public static AtomicBoolean getProcessing() {
        return HeartRateActivity.processing;
    }

    public static TextView getAveragePixelView() {
        return HeartRateActivity.averagePixelView;
    }

    public static double setBeatCount(double beatCount) {
        return HeartRateActivity.beatCount = beatCount;
    }

    public static TYPE getLightState() {
        return HeartRateActivity.lightState;
    }

    public static int[] getPixelBuffer() {
        return HeartRateActivity.pixelBuffer;
    }

    public static TYPE setLightState(TYPE lightState) {
        return HeartRateActivity.lightState = lightState;
    }

    public static double getBeatCount() {
        return HeartRateActivity.beatCount;
    }

    public static double setWarmupFlag(double warmupFlag) {
        return HeartRateActivity.warmupFlag = warmupFlag;
    }

    public static double nextBeatCount() {
        return HeartRateActivity.beatCount++;
    }

    public static TextView getBeatCountView() {
        return HeartRateActivity.beatCountView;
    }

    /**
     * Among supported sizes no larger than w by h in either dimension, keeps the smallest area; on
     * a tie the earlier size wins. Example: for w=1080, h=1920, 1920x1080 is excluded and 320x240
     * beats 640x480. Returns null when no size fits.
     */
    public static Camera.Size findSmallestPreviewSize(int w, int h, Camera.Parameters parameters) {
        Camera.Size smallest = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width <= w && size.height <= h) {
                if (smallest == null) {
                    smallest = size;
                } else {
                    int result = size.width * size.height;
                    int oldArea = smallest.width * smallest.height;
                    if (result < oldArea) smallest = size;
                }
            }
        }
        return smallest;
    }
}
