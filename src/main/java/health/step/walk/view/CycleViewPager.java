/*
 * Keeps the frames in a list and shows one of them in a full-size ImageView, loading each bitmap
 * from the pair's second value. refreshData shows the first frame and restarts the timer.
 * nextFrame reposts itself until setWheel(false) or destory removes it. The timer starts only with
 * cycle and wheel both set and more than one frame.
 */
package health.step.walk.view;

import app.common.util.BitmapLoader;
import app.ui.dialog.StringPair;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an exercise's frames (asset paths in StringPair.second) one at a time. With cycle on and
 * the wheel turning, the next frame follows every delay ms, wrapping round.
 */
public class CycleViewPager extends FrameLayout {
    public final ImageView imageView;
    public final List<StringPair> frames = new ArrayList<>();
    public int delay = 500;
    public int position;
    public boolean cycle, wheel;

    public final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // Wrapping happens in showFrame: with 3 frames, position 2 plus 1 gives 0.
            showFrame(position + 1);
            postDelayed(this, delay);
        }
    };

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setData(List<StringPair> list, OnClickListener listener) {
        frames.clear();
        frames.addAll(list);
        imageView.setOnClickListener(listener);
    }

    public void refreshData() {
        showFrame(0);
        setWheel(wheel);
    }

    public void setWheel(boolean wheel) {
        this.wheel = wheel;
        // Removing the pending runnable first keeps at most one nextFrame queued, so repeated
        // calls don't make frames change faster.
        removeCallbacks(nextFrame);
        if (wheel && cycle && frames.size() > 1) {
            postDelayed(nextFrame, delay);
        }
    }

    /**
     * An empty list clears the image, which also avoids the modulo by zero below.
     */
    public void showFrame(int index) {
        if (frames.isEmpty()) {
            imageView.setImageBitmap(null);
            return;
        }
        position = index % frames.size();
        imageView.setImageBitmap(BitmapLoader.loadBitmap(getContext(), frames.get(position).getSecond()));
    }

    public void destory() {
        removeCallbacks(nextFrame);
    }
}
