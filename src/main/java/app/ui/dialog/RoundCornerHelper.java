/*
 * Clips a host view's drawing to rounded corners by compositing an offscreen layer with a
 * rounded-rectangle mask bitmap. The host must be a View that implements SuperDrawer and forwards
 * its draw and size-change calls here, while superDraw runs its normal drawing. createMask
 * rebuilds the mask whenever the size or radius changes, and draw falls back to plain drawing when
 * no mask exists.
 */
package app.ui.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.view.View;

public class RoundCornerHelper {
    public SuperDrawer drawer;
    public Bitmap maskBitmap;
    public Paint maskPaint;
    public float radius;
    public Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    public final Paint layerPaint = new Paint();

    public RoundCornerHelper(SuperDrawer drawer) {
        if (!(drawer instanceof View)) {
            throw new RuntimeException("Not a View");
        }
        this.drawer = drawer;
        // Makes the platform call draw even for views, such as layouts, that would otherwise skip
        // their own drawing.
        getView().setWillNotDraw(false);
        
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setColor(0xFFFFFFFF);
        
        float density = getView().getResources().getDisplayMetrics().density;
        // The default radius is 13 dp converted to pixels; at density 2.0 that gives 26 px.
        radius = 13.0f * density;
    }

    public final View getView() {
        return (View) this.drawer;
    }

    public void draw(Canvas canvas) {
        if (maskBitmap != null) {
            View view = getView();
            // saveLayer sends the content into an offscreen buffer, so the mask affects only this
            // view's pixels and not what lies beneath it.
            int layer = canvas.saveLayer(0.0f, 0.0f, view.getWidth(), view.getHeight(), layerPaint, Canvas.ALL_SAVE_FLAG);
            drawer.superDraw(canvas);
            // DST_IN keeps destination pixels only where the mask is opaque, so everything outside
            // the rounded rectangle turns transparent; the mode is reset afterwards because
            // createMask paints the mask with the same paint.
            maskPaint.setXfermode(xfermode);
            canvas.drawBitmap(maskBitmap, 0.0f, 0.0f, maskPaint);
            maskPaint.setXfermode(null);
            canvas.restoreToCount(layer);
        } else {
            drawer.superDraw(canvas);
        }
    }

    public void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        createMask();
    }

    public void setRadius(float radius) {
        if (this.radius == radius) {
            return;
        }
        this.radius = radius;
        createMask();
        getView().invalidate();
    }

    public final void createMask() {
        View view = getView();
        // Before layout the size is 0, so a radius set early builds no mask; onSizeChanged builds
        // it once real dimensions arrive.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        
        // A zero or negative radius means no clipping: maskBitmap stays null and draw skips the
        // layer.
        if (radius <= 0.0f) {
            maskBitmap = null;
            return;
        }
        
        try {
            // If allocation fails, the error is printed and maskBitmap stays null, so drawing
            // continues unclipped.
            maskBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        
        if (maskBitmap != null) {
            Canvas canvas = new Canvas(maskBitmap);
            android.graphics.RectF rect = new android.graphics.RectF(0.0f, 0.0f, maskBitmap.getWidth(), maskBitmap.getHeight());
            canvas.drawRoundRect(rect, radius, radius, maskPaint);
        }
    }

    public interface SuperDrawer {
        void superDraw(Canvas canvas);
    }
}
