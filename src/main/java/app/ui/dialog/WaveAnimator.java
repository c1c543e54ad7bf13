/*
 * Drives a WaveView's wave motion through an AnimatorSet of two endless property animators built
 * in the constructor, and animates its water level separately on demand. start turns the wave on
 * and runs the set, and stop ends the set. Each water-level method creates and starts a new
 * one-shot animator per call, and stop does not touch these.
 */
package app.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import health.step.walk.view.WaveView;

import java.util.ArrayList;
import java.util.List;

public class WaveAnimator {
    public WaveView waveView;
    public AnimatorSet animatorSet;

    public WaveAnimator(WaveView waveView) {
        this.waveView = waveView;
        initAnimators();
    }

    public void start() {
        waveView.setShowWave(true);
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    public void stop() {
        if (animatorSet != null) {
            animatorSet.end();
        }
    }

    public final void initAnimators() {
        List<Animator> animatorList = new ArrayList<>();
        
        // Wave shift animation
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(2000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animatorList.add(waveShiftAnim);

        // Amplitude animation
        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0.04f, 0.05f);
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(5000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        animatorList.add(amplitudeAnim);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
    }

    public void animateWaterLevel(float targetLevel, int duration) {
        // Starts from the view's current level rather than a fixed value; e.g. 0.2 to 0.6 over
        // 1000 ms, slowing as it nears 0.6.
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 
            waveView.getWaterLevelRatio(), targetLevel);
        waterLevelAnim.setDuration(duration);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        waterLevelAnim.setTarget(waveView);
        waterLevelAnim.start();
    }

    public void animateWaterLevelShort(float targetLevel) {
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 
            waveView.getWaterLevelRatio(), targetLevel);
        // Same as animateWaterLevel, but with a fixed 300 ms duration.
        waterLevelAnim.setDuration(300);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        waterLevelAnim.setTarget(waveView);
        waterLevelAnim.start();
    }
}
