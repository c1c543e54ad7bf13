/*
 * Counts steps from the accelerometer by finding sharp dips in a smoothed squared magnitude of
 * acceleration. onSensorChanged only stores the newest event. A worker thread, started from
 * onResume, sleeps pendingSteps milliseconds between passes and feeds that event to processEvent.
 * processEvent holds a lock on the detector while it updates two recursive averages, a ring of
 * filtered samples and an open candidate window, and returns the candidate's depth once a dip is
 * confirmed. The worker calls dispatchSteps(1) for each depth above gapThreshold that comes more
 * than candidateWindowMs after the previous one, and records it in a ten-slot rhythm buffer;
 * checkRhythm and the adaptive updates then retune adaptiveScale and averageInterval.
 */
package app.step.detector;

import app.common.util.DateFormatter;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Build;

import java.util.Calendar;

/**
 * 计算步伐获得的算法，是采用波峰波谷法。
 * 检测突变的波形形状，第一个条件是两步之间不能在太短的时间内检测，
 * 另一个条件是两步之间的间隔不能太长。
 * 阈值和步间隔使用递归加权平均进行自适应调整。
 */
public class PeakStepDetector extends StepSensor
{
    /**
     * Worker that samples lastEvent; startStepThread always replaces it with a new instance rather
     * than restarting it.
     */
    private PeakProcessThread processThread = null;

    /**
     * peakWindowSize：最近滤波样本缓冲区的大小。
     * valleyDepth：候选点两侧差值均值之差所需的最小值。
     */
    private int peakWindowSize = 20;
    private float valleyDepth = 5.0f;

    /**
     * Weights for filterValue type 0 (slow average, 1% of each new sample) and type 1 (fast
     * average, half of each new sample); each pair sums to 1.
     */
    private float smoothingFactorA = 0.99f;
    private float smoothingInputA = 0.01f;
    // 递归加权平均指数和与当前样本的乘数因子。
    private float smoothingFactorB = 0.5f;
    private float smoothingInputB = 0.5f;

    /**
     * Weights for updateAdaptiveScale: the old offset above 1 keeps 80% and the scaled new depth
     * adds 20%.
     */
    private float adaptiveDecay = 0.8f;
    // 适应系数
    private float adaptiveGain = 0.2f;
    // 加速度模平方的快速递归平均和慢速递归平均。
    private float movingValue = -10000.0f;
    private float movingAverage = -10000.0f;
    /* 步间隔的递归平均值(ms)。 */
    private long averageInterval = -10000;
    /**
     * Weights for updateInterval's recursive average of step intervals.
     */
    private float intervalDecay = 0.81f;
    private float intervalGain = 0.2f;
    // 候选窗口长度，也是两步之间的最小间隔(ms)。
    private long candidateWindowMs = 250;
    /* 在两个连续步骤之间允许的最大间隔(ms)。 */
    private long maxIntervalMs = 2500;
    /**
     * Time of the last step that began a sequence or was counted, and the reference for the rhythm
     * window; starting at -1, the first accepted depth always exceeds maxIntervalMs and starts a
     * new sequence.
     */
    private long lastEventTime = -1;
    /**
     * Time of the last depth above gapThreshold, updated even when that depth came too soon to
     * count; used only for the candidateWindowMs spacing.
     */
    private long lastStepTime = -1;
    /**
     * 前一个和前两个滤波值，以及当前的阈值。
     */
    private float previousValue = -10001.0f;
    private float previousPreviousValue = -10001.0f;
    /**
     * Recomputed on every sample as movingAverage minus adaptiveScale; a local minimum must be at
     * or below it to be examined.
     */
    private float peakThreshold = -10001.0f;
    // 自适应阈值偏移量、其上下限以及除数
    private float adaptiveScale = 4.0f;
    private float minScale = 4.0f;
    private float maxScale = 20.0f;
    private float thresholdDivider = 5.0f;
    // 定义PeakDetector的峰值缓冲区，以及放置峰值缓冲区的索引。
    // peakValueBuffer:滤波值缓冲，peakTimeBuffer：对应的样本时间。
    // bufferIndex：下一个写入的位置。
    private float[] peakValueBuffer = new float[peakWindowSize];
    private long[] peakTimeBuffer = new long[peakWindowSize];
    private int bufferIndex = 0;
    /**
     * Filtered value and buffer time of the dip under test; a later sample lower than
     * candidateValue cancels it.
     */
    private float candidateValue = -10001.0f;
    private long candidateTime = -10000;
    /**
     * Depth of the candidate below movingAverage when it opened; processEvent returns it if the
     * candidate is confirmed.
     */
    private float candidateGap = -1;
    /**
     * candidateExists：候选窗口打开期间为true。
     * isFlat：是真的，只要值具有相同的读数
     * */
    private boolean candidateExists = false;
    private boolean isFlat = true;
    /**
     * Minimum returned depth the worker treats as a step; the gap_threshold preference can
     * override it.
     */
    private float gapThreshold = 18;
    /**
     * Written by the sensor callback and read by the worker thread, hence volatile; only the
     * newest event is kept.
     */
    private volatile SensorEvent lastEvent = null;

    /**
     * Steps in the current sequence; bufferCount modulo intervalWindowSize is the rhythm-buffer
     * slot, and reaching maxSamples - 1 means slots 0 to 9 are filled.
     */
    private int bufferCount = 0;
    private int maxSamples = 10;
    private boolean initialized = false;
    /** Set when the detector is destroyed. */
    public boolean stopStepCountFlag;
    // 节奏检测缓冲区的大小。
    private int intervalWindowSize = 10;
    // recentValues/recentTimes：最近检测到的步的差值和时间。
    private float[] recentValues = new float[intervalWindowSize];
    private long[] recentTimes = new long[intervalWindowSize];

    // 步间隔变异系数的允许范围
    private float maxVariation = 0.5f;
    private float minVariation = 0.03f;
    // 节奏允许的时间偏差(平均间隔的一半)
    private long windowStartTime = -10000;
    // maxCount：节奏之外允许连续出现的最大步数。
    private int maxCount = 2;
    /**
     * Consecutive counted steps outside the expected rhythm window; reset by an in-rhythm step or
     * when another would pass maxCount.
     */
    private int stepCount = 0;
    private int candidateLength = 0;
    /**
     * Depths below movingAverage of the local minimum and its neighbours, newest first, compared
     * half against half.
     */
    private float[] candidateDiffs = new float[peakWindowSize];

    /**
     * Reads three tuning values from preferences, falling back to the field defaults above;
     * stepSensor, sensorManager and preferences come from StepSensor.
     */
    public PeakStepDetector(){
        stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        gapThreshold = preferences.getFloat("gap_threshold", gapThreshold);
        valleyDepth = preferences.getFloat("valleyDepth", valleyDepth);
        thresholdDivider = preferences.getFloat("threshold_divider", thresholdDivider);
    }

    /**
     * Marks the detector stopped and passes the current time with a value of 0.0f to
     * saveStepRecord.
     */
    @Override
    public void onDestroy() {
        Calendar c  = Calendar.getInstance();
        stopStepCountFlag = true;
        saveStepRecord(c.getTimeInMillis(), 0.0f);
    }

    /**
     * Processing starts only when isSensorAvailable returns true.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(isSensorAvailable()) {
            applyDeviceQuirks();
            scheduleNightAlarm();
        }
    }

    /**
     * Starts the worker and sets its sleep to 50 ms. For the listed models or sensor names it
     * raises thresholdDivider to 15, overriding any threshold_divider preference, and lowers
     * minScale to 3, so a given depth yields a smaller adaptiveScale and the threshold sits closer
     * to the slow average.
     */
    private void applyDeviceQuirks() {
        startStepThread();
        pendingSteps = 50;
        String deviceSensorName = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER).getName();
        /* Device quirks */
        String eventDeviceModel = Build.MODEL;
        if((eventDeviceModel.equalsIgnoreCase("SM-N9008") || eventDeviceModel.equalsIgnoreCase("HM NOTE 1LTETD")) ||
                ((deviceSensorName.contains("LSM330DLC") || deviceSensorName.contains("MPU6050") || deviceSensorName.contains("MPPSUW6030") ||
                        deviceSensorName.contains("OPASD2400") || deviceSensorName.contains("ABES4500") || deviceSensorName.contains("OLUS3400")))){
            thresholdDivider = 15;
            minScale = 3;
        }
    }

    /**
     * A previous worker is only asked to stop and exits after its current pass, and a fresh one is
     * always built. Buffers are cleared only on the first call, so a later resume keeps earlier
     * history.
     */
    private void startStepThread() {
        if (processThread == null) {
            processThread = new PeakProcessThread();
        } else {
            processThread.stopProcessing(); //线程暂停
            processThread = new PeakProcessThread();
        }
        if (!initialized) {
            initialized = true;
            clearBuffers();
        }
        // The thread built above is still NEW, so it is started here.
        if (processThread.getState() == Thread.State.NEW || processThread.getState() == Thread.State.TERMINATED) {
            if (processThread.getState() == Thread.State.TERMINATED) {
                processThread = new PeakProcessThread();
            }
            processThread.start();
        }
    }

    /**
     * 将观察到的间隔加入步间隔的递归平均。
     */
    private void updateInterval(long val) {
        // Example: averageInterval 500 and an observed 600 ms give 0.81*500 + 0.2*600 = 525.
        averageInterval = (long) (intervalDecay * averageInterval + intervalGain * val);
    }

    /**
     * 从输入值和过滤器的类型，计算新的过滤值。
     *
     * @param input 新的样本。
     * @param oldValue 上一次的过滤值，小于-1000表示尚未初始化。
     * @param filterType 0或1，选择使用的平滑系数。
     * @return 新的过滤值；未知类型返回-10001。
     */
    private float filterValue(float input, float oldValue, int filterType) {
        // The fields start at -10000, so the first call seeds the average with the raw sample
        // instead of blending it with the sentinel.
        if (oldValue < -1000) {
            oldValue = input;
        } else {
            switch (filterType) {
                case 0:
                    oldValue = smoothingFactorA * (oldValue) + smoothingInputA * input;
                    break;
                case 1:
                    // 递归加权平均数算子：这个函数根据上一次的过滤结果来计算当前的过滤值。
                    oldValue = smoothingFactorB * (oldValue) + smoothingInputB * input;
                    break;
                default:
                    // The -10001 result is below -1000, so the next call that receives it reseeds
                    // from its input.
                    oldValue = -10001;
            }
        }
        return oldValue;
    }

    /**
     * Only the value and time histories are reset; peakTimeBuffer is left as is.
     */
    private void clearBuffers() {
        // 初始化历史缓冲区
        for (int i = 0; i < peakWindowSize; ++i)
            peakValueBuffer[i] = -10000;
        for (int i = 0; i < intervalWindowSize; ++i) {
            recentValues[i] = -10000;
            recentTimes[i] = -10000;
        }
    }

    /**
     * 自适应调整阈值偏移量，当检测到的步落在节奏内时调用。
     *
     * @param valDeltaLatestLast 当前检测到的步的差值
     */
    private void updateAdaptiveScale(float valDeltaLatestLast) {
        // Example: scale 7, depth 40 and divider 5 give 0.8*6 + 0.2*8 + 1 = 7.4, which is then
        // clamped to [minScale, maxScale].
        adaptiveScale = adaptiveDecay * (adaptiveScale - 1) + adaptiveGain * valDeltaLatestLast / thresholdDivider + 1;
        if (adaptiveScale < minScale) adaptiveScale = minScale;
        if (adaptiveScale > maxScale) adaptiveScale = maxScale;
    }

    /**
     * 该函数检查缓冲区中存在稳定间隔的存在(而不是峰值)
     * 若存在，则根据缓冲区重新设定阈值偏移量和平均间隔。
     */
    boolean checkRhythm() {
        int a;
        int[] diff = new int[intervalWindowSize - 1];
        //在最近的间隔中填充差异缓冲区。
        for (a = 0; a < intervalWindowSize - 1; a++) {
            // Nine gaps between consecutive slots; the worker fills slots 0 to 9 in time order
            // before calling this, so each gap is one step interval.
            diff[a] = (int) (recentTimes[a + 1] - recentTimes[a]);
        }
        //计算差异的平均值。
        float meanDiff = 0;
        for (a = 0; a < intervalWindowSize - 1; a++) {
            meanDiff += diff[a];
        }
        meanDiff /= intervalWindowSize - 1;
        float variance = 0;//差异的方差。
        for (a = 0; a < intervalWindowSize - 1; a++) {
            variance += (diff[a] - meanDiff) * (diff[a] - meanDiff);
        }
        // Population standard deviation of the gaps; val is then the coefficient of variation, the
        // deviation divided by the mean.
        variance = (float) Math.sqrt(variance / (intervalWindowSize - 1));
        float val = variance / meanDiff;//差值的系数。
        //变异系数在允许范围内时，认为间隔是平稳的。
        if (!(val >= minVariation && val < maxVariation)) {
            // Example: gaps all of 500 ms give 0 and fail minVariation, while gaps around 500 ms
            // with a deviation of 50 give 0.1 and pass. Equal times give 0/0, and NaN fails both
            // comparisons, so that case is rejected too.
            return false;
        }
        //计算平均峰值大小
        float total = 0;
        for (a = 0; a < intervalWindowSize; a++) {
            total += recentValues[a];
        }
        total /= intervalWindowSize;
        // Example: a mean stored depth of 30 with divider 5 gives an offset of 7.
        adaptiveScale = total / thresholdDivider + 1;
        if (adaptiveScale < minScale) adaptiveScale = minScale;
        if (adaptiveScale > maxScale) adaptiveScale = maxScale;
        // The mean gap becomes the expected interval for the rhythm window.
        averageInterval = (int) (meanDiff);
        return true;
    }

    /**
     * 峰值检测算法。为每个加速度传感器读数调用一次。
     *
     * @param event 当前传感器事件。
     * @return 如果检测到步骤，则为候选差值，否则为-1
     */
    float processEvent(SensorEvent event) {
        Sensor sensor = event.sensor;
        synchronized (this) {
            if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                Calendar c = null;
                // Diagnostic text built only while StepManager.dataFileExists; it plays no part in
                // detection.
                StringBuilder mTime2 = new StringBuilder();
                float[] mTime1 = event.values;
                // 三轴加速度的模的平方
                float normOfG = (mTime1[0] * mTime1[0] + mTime1[1] * mTime1[1] + mTime1[2] * mTime1[2]);

                if (StepManager.dataFileExists) {
                    c = Calendar.getInstance();
                    mTime2.append("\n");
                    mTime2.append(c.get(Calendar.DATE)).append(" ");
                    mTime2.append(c.get(Calendar.HOUR_OF_DAY)).append(":");
                    mTime2.append(c.get(Calendar.MINUTE)).append(":");
                    mTime2.append(c.get(Calendar.SECOND)).append("\n");
                }
                // Both filters take the same squared magnitude: movingAverage moves slowly and
                // sets the threshold, while movingValue follows quickly and is the signal searched
                // for minima.
                movingAverage = filterValue(normOfG, movingAverage, 0);
                movingValue = filterValue(normOfG, movingValue, 1);
                //动态计算调整自适应阈值
                peakThreshold = movingAverage - adaptiveScale;
                long time = DateFormatter.currentTime();

                if (StepManager.dataFileExists) {
                    mTime2.append(" sum ").append(movingValue).append(" moving_average ");
                    mTime2.append(movingAverage).append(" moving_value ").append(movingValue);
                    mTime2.append(" threshold ").append(peakThreshold).append(" previous_one ");
                    mTime2.append(previousValue).append(" previous_two ").append(previousPreviousValue);
                }
                // The first two samples only seed the history needed to recognise a local minimum,
                // so no detection happens before the third.
                if (previousValue < -10000) {//前一个值尚不存在
                    previousValue = movingValue;
                    peakValueBuffer[bufferIndex] = movingValue;
                    peakTimeBuffer[bufferIndex] = time;
                    bufferIndex = (bufferIndex + 1) % peakWindowSize;
                    return -1;
                } else if (previousPreviousValue < -10000) { //前两个值尚不存在
                    previousPreviousValue = previousValue;
                    previousValue = movingValue;
                    peakValueBuffer[bufferIndex] = movingValue;
                    peakTimeBuffer[bufferIndex] = time;
                    bufferIndex = (bufferIndex + 1) % peakWindowSize;
                    return -1;
                }
                // Becomes true only when an open candidate's window closes during this call and
                // the candidate survives.
                boolean processState = false;
                if (StepManager.dataFileExists) {
                    mTime2.append(" candidate_exist ").append(candidateExists);
                }
                // While a candidate is open, no new minimum is examined; the else branch below
                // runs only when none is open.
                if (candidateExists) {
                    // The window is measured from the candidate's sample time, so the verdict
                    // comes on the first sample more than candidateWindowMs later.
                    if (time > candidateTime + candidateWindowMs) {
                        // 候选窗口已关闭，判断候选是否成立
                        candidateExists = false;
                        // The closing sample must not be below the candidate, and movingValue must
                        // have changed at least once during the window, so a constant reading
                        // never counts.
                        processState = movingValue >= candidateValue && isFlat == false;
                    }
                    else {
                        // 出现比候选值更低的值，放弃候选
                        if (movingValue < candidateValue)
                            candidateExists = false;

                        // 新值与最后的值不同，这个平面启发式被关闭
                        if (movingValue != previousValue)
                            isFlat = false;
                    }
                }
                // 前一个值是低于阈值的局部极小值时，检查它能否成为候选
                else if (previousValue < previousPreviousValue && previousValue <= movingValue && previousValue <= peakThreshold)
                {
                    // Slot written by the previous call, where previousValue lies; example:
                    // bufferIndex 0 gives (20 + 0 - 1) % 20 = 19.
                    int peakIndex = ((bufferIndex - 1 > 0) ? (bufferIndex - 1) : (peakWindowSize + bufferIndex - 1)) % peakWindowSize;
                    // 收集候选窗口内的邻居
                    candidateDiffs[0] = movingAverage - previousValue;
                    candidateDiffs[1] = movingAverage - previousPreviousValue;
                    candidateLength = 2;
                    boolean toBeCandidate = true;
                    // Walks back through the ring, newest first, taking samples timed within
                    // candidateWindowMs before that slot. It stops at the first older sample, or
                    // at a sample lower than the minimum, which disqualifies it.
                    for (int k = 2; k <= peakWindowSize; ++k) {
                        int x = ((bufferIndex - k > 0) ? (bufferIndex - k) : (peakWindowSize + bufferIndex - k)) % peakWindowSize;
                        // 检查邻居是否在候选窗口的边界内
                        if (peakTimeBuffer[x] > peakTimeBuffer[peakIndex] - candidateWindowMs) {
                            candidateDiffs[candidateLength] = movingAverage - peakValueBuffer[x];
                            ++candidateLength;
                            if (peakValueBuffer[x] < previousValue) {
                                toBeCandidate = false;
                                break;
                            }
                        }
                        else
                            break;
                    }
                    if (StepManager.dataFileExists) {
                        mTime2.append(" to_be_candidate ").append(toBeCandidate);
                    }
                    if (toBeCandidate) {
                        // Splits the depths into a newer half and an older half, skipping the
                        // middle one when the count is odd; example: 5 depths compare indices 0-1
                        // with 3-4. Both sums are divided by mean1size, and the difference must
                        // reach valleyDepth.
                        int mean1size = candidateLength / 2;
                        int mean2init = candidateLength % 2 + mean1size;
                        float mean1 = 0;
                        float mean2 = 0;
                        for (int k = 0; k < mean1size; ++k)
                            mean1 += candidateDiffs[k];
                        for (int k = mean2init; k < candidateLength; ++k)
                            mean2 += candidateDiffs[k];

                        if (StepManager.dataFileExists) {
                            mTime2.append("half sum ").append(((mean1 - mean2) / mean1size) >= 3);
                        }
                        // 两半差值之差足够大时成为候选
                        if (((mean1 - mean2) / mean1size) >= valleyDepth) {
                            // Opens the window at the minimum; isFlat starts true and is cleared
                            // by any change in movingValue before the window closes.
                            candidateExists = true;
                            candidateValue = previousValue;
                            peakIndex = ((bufferIndex - 1 > 0) ? (bufferIndex - 1) : (peakWindowSize + bufferIndex - 1)) % peakWindowSize;
                            candidateTime = peakTimeBuffer[peakIndex];
                            candidateGap = movingAverage - candidateValue;
                            isFlat = true;
                        }
                    }
                }
                // History advances on every call after the first two, whether or not a candidate
                // is open or found.
                previousPreviousValue = previousValue;
                previousValue = movingValue;
                peakValueBuffer[bufferIndex] = movingValue;
                peakTimeBuffer[bufferIndex] = time;
                bufferIndex = (bufferIndex + 1) % peakWindowSize;

                if (StepManager.dataFileExists) {
                    mTime2.append(" algorithm2_flat ").append(isFlat);
                    mTime2.append(" candidate_gap ").append(candidateGap).append("\n");
                }
                // The depth is returned only on the call that confirms a candidate, otherwise -1;
                // non-accelerometer events also give -1.
                return processState ? candidateGap : -1;
            }
            return -1;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // Only stores the event, because all work runs on PeakProcessThread; events that arrive
        // between its passes are never processed.
        lastEvent = event;
    }
    /**
     * Polling loop: each pass sleeps, then runs the newest event through processEvent, so the same
     * event can be processed again if no newer one has arrived.
     */
    class PeakProcessThread extends Thread
    {
        private volatile boolean running = false;
        PeakProcessThread() {
            super("Step_Peak_ProcessThread");
        }

        /**
         * Only clears the flag, without interrupting the sleep; the loop ends after the current
         * processSample returns.
         */
        public void stopProcessing() {
            running = false;
        }

        void  processSample(){
            try {
                // pendingSteps is the sleep in ms between passes, 50 after applyDeviceQuirks; an
                // interrupt only prints the trace, and processing continues.
                sleep(pendingSteps);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if(lastEvent != null){
                float result = processEvent(lastEvent);
                // Depths at or below gapThreshold are ignored and touch no timing state.
                if(result > gapThreshold) {
                    long msVal = DateFormatter.currentTime();
                    // 距上一步超过最大间隔：作为新序列的第一步，只存入缓冲区
                    if( msVal - lastEventTime > maxIntervalMs) {
                        // A gap longer than maxIntervalMs starts a new sequence: the depth goes
                        // into slot 0 and no step is dispatched for it.
                        bufferCount = 0;
                        lastEventTime = msVal;
                        recentValues[bufferCount % intervalWindowSize] = result;
                        recentTimes[bufferCount % intervalWindowSize] = msVal;
                    }
                    else if ((float) (msVal - lastStepTime) > candidateWindowMs)
                    {
                        // Counted only if more than candidateWindowMs has passed since the last
                        // accepted depth; example: with lastStepTime 1000, msVal 1200 is rejected
                        // and 1300 is counted.
                        ++bufferCount;
                        // 计一步并存入缓冲区
                        dispatchSteps(1);

                        recentValues[bufferCount % intervalWindowSize] = result;
                        recentTimes[bufferCount % intervalWindowSize] = msVal;
                        // At bufferCount 9 all ten slots hold this sequence; a failed rhythm check
                        // restarts the sequence with this already counted step in slot 0.
                        if (bufferCount == (maxSamples - 1))
                        {
                            // 缓冲区已满，检查是否存在节奏
                            stepCount = 0;
                            if (!checkRhythm())
                            {
                                bufferCount = 0;
                                recentValues[bufferCount % intervalWindowSize] = result;
                                recentTimes[bufferCount % intervalWindowSize] = msVal;
                            }
                        }
                        else if (bufferCount > (maxSamples - 1))
                        {
                            // Half the expected interval is the tolerance; example:
                            // averageInterval 600 accepts steps strictly between 300 and 900 ms
                            // after lastEventTime.
                            windowStartTime = averageInterval / 2;
                            // 这一步是否落在节奏预期的时间范围内
                            if (msVal < lastEventTime + averageInterval + windowStartTime && msVal > lastEventTime + averageInterval - windowStartTime ) {
                                // The scale and interval adapt only after at most maxCount
                                // off-rhythm steps. The elapsed time since the previous step is
                                // the interval.
                                if (stepCount <= maxCount) {
                                    // Only in-rhythm steps retune the offset and the interval,
                                    // using this step's depth and its gap from the previous step.
                                    updateAdaptiveScale(result);
                                    updateInterval(msVal - lastEventTime);
                                }
                                stepCount = 0;
                            }
                            else {
                                // Off-rhythm steps are still counted, and the third in a row
                                // resets the sequence to slot 0; each one is stored at the current
                                // slot.
                                if (stepCount < maxCount) {
                                    ++stepCount;
                                }
                                else
                                {
                                    // 节奏之外的步过多，重新开始序列
                                    bufferCount = 0;
                                    stepCount = 0;
                                }
                                recentValues[bufferCount % intervalWindowSize] = result;
                                recentTimes[bufferCount % intervalWindowSize] = msVal;
                            }
                        }
                        // Every counted step becomes the reference for the next rhythm window and
                        // interval.
                        lastEventTime = msVal;
                    }
                    // Updated for every depth above gapThreshold, including ones that came too
                    // soon and ones that start a sequence.
                    lastStepTime = msVal;
                }
            }
        }
        /**
         * 循环处理最新的传感器事件，直到被停止
         */
        @Override
        public void run() {
            // Any exception from processSample ends the loop and the thread.
            running = true;
            try {
                while (running) processSample();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both isSuspended and isEnabled always return true for this detector.
     */
    @Override
    public boolean isSuspended() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
