/*
 * Holds a gravity and color pair for overlay styling, with chainable setters that return this.
 */
package app.ui.overlay;

import android.graphics.Color;
import android.view.Gravity;

public class StyleBuilder {
    public int gravity = Gravity.CENTER;
    public int color = Color.WHITE;

    public StyleBuilder() {
        // Delegates with centered gravity and opaque white, which match the field initializers, so
        // both constructors start from the same values.
        this(Gravity.CENTER, Color.parseColor("#FFFFFF"));
    }

    /**
     * The field initializers run first and are then overwritten by these arguments.
     */
    public StyleBuilder(int gravity, int color) {
        this.gravity = gravity;
        this.color = color;
    }

    public StyleBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public StyleBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }
}
