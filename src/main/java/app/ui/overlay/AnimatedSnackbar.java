/*
 * Holds the settings for a snackbar-style overlay in public mutable fields: the target container,
 * title, message, background color, click listener, gravity and an entrance animation. The
 * constructor prepares a fade-in animation, marks the overlay shown and centers it. The setters
 * return this, so calls can be chained.
 */
package app.ui.overlay;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;

public class AnimatedSnackbar {
    public ViewGroup container;
    public String title = "";
    public String message = "";
    public boolean shown;
    /**
     * parseColor turns the hex string into a packed ARGB int, and with no alpha digits the color
     * is fully opaque.
     */
    public int backgroundColor = Color.parseColor("#3498db");
    public View.OnClickListener clickListener;
    /**
     * Expects android.view.Gravity constants.
     */
    public int gravity;
    public Animation animation;

    public AnimatedSnackbar() {
        Color.parseColor("#FFFFFF");
        // Alpha runs from 0, fully transparent, to 1, fully opaque, over 1000 ms.
        animation = new AlphaAnimation(0, 1);
        animation.setDuration(1000);
        // Fill-after keeps the final opaque state once the animation ends, instead of reverting to
        // transparent.
        animation.setFillAfter(true);
        animation.setInterpolator(new BounceInterpolator());
        this.shown = true;
        this.gravity = Gravity.CENTER;
    }

    public ViewGroup getContainer() {
        return this.container;
    }

    public AnimatedSnackbar setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public AnimatedSnackbar setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnimatedSnackbar setShown(boolean shown) {
        this.shown = shown;
        return this;
    }
}
