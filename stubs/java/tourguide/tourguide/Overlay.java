// Stand-in for the TourGuide library's Overlay (tourguide.tourguide, not served), with the
// members the app calls: the dimmed layer over the screen with a hole at the target.
package tourguide.tourguide;

import android.graphics.Color;
import android.view.View;

public class Overlay {
    public enum Style { Circle }

    /** The layer's colour. */
    public int mBackgroundColor = Color.argb(0x99, 0, 0, 0);
    public Style style = Style.Circle;
    public boolean disableClick;
    /** The hole's radius in pixels; 0 fits it to the target. */
    public int holeRadius;
    public View.OnClickListener listener;

    /** Sets the hole's shape. */
    public Overlay setStyle(Style style) {
        this.style = style;
        return this;
    }

    /** When true the layer takes every tap, so nothing below it can be pressed. */
    public Overlay disableClick(boolean disableClick) {
        this.disableClick = disableClick;
        return this;
    }

    /** Sets the hole's radius in pixels. */
    public Overlay setHoleRadius(int radius) {
        holeRadius = radius;
        return this;
    }

    /** Called when the layer is tapped. */
    public Overlay setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }
}
