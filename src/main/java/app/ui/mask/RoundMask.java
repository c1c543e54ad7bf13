/*
 * Clips a View's drawing to a rounded rectangle by compositing it with an offscreen mask bitmap.
 * The host View passes itself in, forwards draw and onSizeChanged, and exposes its own drawing
 * through DrawHost.superDraw; updateMask builds the mask at the view's size and draw applies it.
 * No mask exists until a size or radius change calls updateMask, and until then draw paints
 * without rounding.
 */
package app.ui.mask;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.view.View;

public class RoundMask {
    public RoundMask.DrawHost host;
    public Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    public final Paint layerPaint = new Paint();
    public Bitmap maskBitmap;
    public Paint maskPaint;
    public float radius;

    /**
     * Rejects any host that is not a View, since every later call casts it; the default radius is
     * 10 dp, e.g. 30 px at density 3.
     */
    public RoundMask(RoundMask.DrawHost host) {
        if (!View.class.isInstance(host)) {
            throw new RuntimeException("Not a View");
        }
        this.host = host;
        getView().setWillNotDraw(false);
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setColor(0xffffffff);
        radius = 10 * getView().getResources().getDisplayMetrics().density;
    }

    public final View getView() {
        return (View) host;
    }

    public void draw(Canvas canvas) {
        if (maskBitmap != null) {
            View v = getView();
            // Draws the content into a separate layer so DST_IN affects only this view's pixels:
            // the mask keeps content where it is opaque, inside the rounded rectangle, and clears
            // the corners.
            int saveCount = canvas.saveLayer(0, 0, v.getWidth(), v.getHeight(), layerPaint, Canvas.ALL_SAVE_FLAG);
            host.superDraw(canvas);
            maskPaint.setXfermode(xfermode);
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
            // Clears the mode because updateMask draws with this same paint, and a DST_IN paint
            // would leave the new mask bitmap blank.
            maskPaint.setXfermode(null);
            canvas.restoreToCount(saveCount);
        } else {
            host.superDraw(canvas);
        }
    }

    public void onSizeChanged(int w, int h, int wOld, int hOld) {
        updateMask();
    }

    public void setRadius(float radius) {

        if (this.radius == radius) {
            return;
        }

        this.radius = radius;

        updateMask();

        getView().invalidate();
    }

    public final void updateMask() {
        View view = getView();
        // Does nothing while the view has no size, and drops any mask while the radius is not positive.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        if (radius <= 0) {
            if (maskBitmap != null && !maskBitmap.isRecycled()) {
                maskBitmap.recycle();
            }
            maskBitmap = null;
            return;
        }

        // Frees the old bitmap before allocating one at the new size; if allocation fails
        // maskBitmap stays null and draw falls back to unmasked drawing.
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        try {
            maskBitmap = Bitmap.createBitmap(view.getWidth(),
                    view.getHeight(),
                    Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (maskBitmap != null) {
            Canvas bitmapCanvas = new Canvas(maskBitmap);
            bitmapCanvas.drawRoundRect(new RectF(0, 0, maskBitmap.getWidth(),
                    maskBitmap.getHeight()), radius, radius, maskPaint);
        }
    }

    public interface DrawHost {
        public void superDraw(Canvas canvas);
    }
}
