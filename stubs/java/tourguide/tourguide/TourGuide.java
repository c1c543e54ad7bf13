// Stand-in for the TourGuide library's TourGuide (tourguide.tourguide, not served), with the
// members the app calls. Playing on a view lays the overlay (dimmed, with a hole at the
// view), a pointer dot on the view and the tooltip next to it over the activity's window; cleaning
// up takes them off again.
package tourguide.tourguide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.ui.overlay.AnimatedSnackbar;
import app.ui.overlay.StyleBuilder;

/**
 * Keeps the overlay, pointer style and tooltip until playOn, which adds a full-window Layer and
 * the tooltip container to the decor view at the target's position in the window; cleanUp removes
 * both, so it belongs after playOn on the same activity.
 */
public class TourGuide {
    /** The gesture the pointer asks for; a tap is the only one. */
    public enum Technique { Click }

    private final Activity activity;
    private AnimatedSnackbar toolTip;
    private Overlay overlay;
    private StyleBuilder pointer;
    private View layer;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    /**
     * The technique is ignored in this stub and the pointer stays a still dot, whereas the library
     * uses it to choose how its pointer animates.
     */
    public TourGuide with(Technique technique) {
        return this;
    }

    public TourGuide setToolTip(AnimatedSnackbar toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        this.overlay = overlay;
        return this;
    }

    /** A dot of the style's colour on the target's centre. */
    public TourGuide setPointer(StyleBuilder pointer) {
        this.pointer = pointer;
        return this;
    }

    public TourGuide playOn(View target) {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        int[] rootAt = new int[2];
        int[] at = new int[2];
        root.getLocationInWindow(rootAt);
        target.getLocationInWindow(at);
        float left = at[0] - rootAt[0];
        float top = at[1] - rootAt[1];
        layer = new Layer(activity, left + target.getWidth() / 2f, top + target.getHeight() / 2f,
                overlay != null && overlay.holeRadius > 0 ? overlay.holeRadius : Math.max(target.getWidth(), target.getHeight()) / 2f);
        if (overlay != null) {
            layer.setClickable(overlay.disableClick);
            if (overlay.listener != null) {
                layer.setOnClickListener(overlay.listener);
            }
        }
        root.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View tip = toolTip != null ? toolTip.getContainer() : null;
        if (tip != null) {
            root.addView(tip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tip.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.AT_MOST));
            float x = left + (target.getWidth() - tip.getMeasuredWidth()) / 2f;
            tip.setX(Math.max(0f, Math.min(x, root.getWidth() - tip.getMeasuredWidth())));
            boolean above = (toolTip.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP;
            tip.setY(above ? top - tip.getMeasuredHeight() : top + target.getHeight());
            if (toolTip.animation != null) {
                tip.startAnimation(toolTip.animation);
            }
        }
        return this;
    }

    public void cleanUp() {
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        if (layer != null) {
            root.removeView(layer);
            layer = null;
        }
        View tip = toolTip != null ? toolTip.getContainer() : null;
        if (tip != null) {
            tip.clearAnimation();
            root.removeView(tip);
        }
    }

    /** The overlay's colour with a round hole at the target, and the pointer dot. */
    private class Layer extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float cx, cy, radius;

        Layer(Context context, float cx, float cy, float radius) {
            super(context);
            this.cx = cx;
            this.cy = cy;
            this.radius = radius;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (overlay != null) {
                Path dim = new Path();
                dim.setFillType(Path.FillType.EVEN_ODD);
                dim.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
                if (overlay.style == Overlay.Style.Circle) {
                    dim.addCircle(cx, cy, radius, Path.Direction.CW);
                }
                paint.setColor(overlay.mBackgroundColor);
                canvas.drawPath(dim, paint);
            }
            if (pointer != null) {
                paint.setColor(pointer.color);
                canvas.drawCircle(cx, cy, 10 * getResources().getDisplayMetrics().density, paint);
            }
        }
    }
}
