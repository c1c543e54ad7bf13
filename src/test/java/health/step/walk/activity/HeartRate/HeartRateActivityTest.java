/*
 * Drives the heart-rate screen with fake camera preview frames and reads back the average pixel
 * value and the pulse it reports. The screen keeps its state in static fields, so setUp resets
 * each of them before every test. Both tests first fire the preview surface callbacks so that a
 * camera exists. Only then can frames be pushed through the camera shadow's preview callback.
 */
package health.step.walk.activity.HeartRate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class HeartRateActivityTest {

    @Before
    public void setUp() {
        // These static fields keep their values between tests, so a leftover sample count or beat
        // history would skew the next measurement.
        HeartRateActivity.processing.set(false);
        HeartRateActivity.lightState = HeartRateActivity.TYPE.GREEN;
        HeartRateActivity.sampleIndex = HeartRateActivity.beatIndex = 0;
        HeartRateActivity.surfaceReady = false;
        HeartRateActivity.beatCount = 0;
        Arrays.fill(HeartRateActivity.pixelBuffer, 0);
        Arrays.fill(HeartRateActivity.beatRates, 0);
    }

    /** A frame of one luma level with neutral chroma: luma 223 is red 240, luma 205 is red 220. */
    private static byte[] frame(Camera.Size size, int luma) {
        // The frame is laid out as all luma bytes, then half as many chroma bytes. For a 4 by 2
        // size that is 12 bytes: 8 luma bytes followed by 4 chroma bytes set to 128.
        byte[] yuv = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(yuv, 0, size.width * size.height, (byte) luma);
        Arrays.fill(yuv, size.width * size.height, yuv.length, (byte) 128);
        return yuv;
    }

    @Test
    public void aDimFrameEveryEightTenthsOfASecondReadsAPulse() throws InterruptedException {
        ActivityController<HeartRateActivity> controller = Robolectric.buildActivity(HeartRateActivity.class).setup();
        try {
            // The finally block tears the activity down even when an assertion fails.
            measure(controller.get());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** A pause that keeps the preview surface (another screen over part of it) opens a new camera on resume. */
    @Test
    public void aPauseThatKeepsTheSurfaceStillDeliversFrames() {
        ActivityController<HeartRateActivity> controller = Robolectric.buildActivity(HeartRateActivity.class).setup();
        try {
            // The surface is declared ready before the pause, so the resume runs with the surface
            // already kept.
            for (SurfaceHolder.Callback callback : shadowOf(HeartRateActivity.previewSurface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(HeartRateActivity.previewHolder);
                callback.surfaceChanged(HeartRateActivity.previewHolder, PixelFormat.RGBA_8888, 640, 480);
            }
            // The camera field is read after the resume, so the frame goes to whichever camera
            // resume left in place.
            controller.pause().resume();
            Camera camera = HeartRateActivity.camera;
            shadowOf(camera).invokePreviewCallback(frame(camera.getParameters().getPreviewSize(), 223));
            assertEquals("平均像素值是240", HeartRateActivity.averagePixelView.getText().toString());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Fires the creation and size change on every registered surface callback, because the
     * activity's camera field is only read after these calls.
     */
    private static void measure(HeartRateActivity activity) throws InterruptedException {
        SurfaceHolder holder = HeartRateActivity.previewHolder;
        for (SurfaceHolder.Callback callback : shadowOf(HeartRateActivity.previewSurface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 640, 480);
        }
        Camera camera = HeartRateActivity.camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A single bright frame is enough to set the average-pixel label.
        shadowOf(camera).invokePreviewCallback(frame(size, 223));
        assertEquals("平均像素值是240", HeartRateActivity.averagePixelView.getText().toString());
        // The meter times its windows by the wall clock: a bright frame each 50 ms and a dim one
        // each 800 ms, a pulse of 75 a minute, read over a window of at least 2 s.
        long nextDim = System.currentTimeMillis() + 300, end = nextDim + 6000;
        // The loop ends as soon as any pulse text appears, or 6 s after the first dim frame is
        // due.
        while (HeartRateActivity.heartRateView.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            // Idling the main looper runs UI updates the activity posted, so the rate text can
            // change between frames.
            shadowOf(Looper.getMainLooper()).idle();
            boolean dim = System.currentTimeMillis() >= nextDim;
            // The dim frames are 800 ms apart, which works out to 60000 / 800 = 75 beats a minute.
            if (dim) nextDim += 800;
            shadowOf(camera).invokePreviewCallback(frame(size, dim ? 205 : 223));
        }
        // lookingAt requires the rate text to begin with this prefix and a number.
        Matcher bpm = Pattern.compile("您的心率是(\\d+) ").matcher(HeartRateActivity.heartRateView.getText());
        assertTrue(HeartRateActivity.heartRateView.getText().toString(), bpm.lookingAt());
        int rate = Integer.parseInt(bpm.group(1));
        // The 55 to 95 range allows for sleep and clock jitter around the 75 bpm the frames
        // encode.
        assertTrue("bpm " + rate, rate >= 55 && rate <= 95);
        assertTrue(activity.pulseSeries.getItemCount() > 0);
    }
}
