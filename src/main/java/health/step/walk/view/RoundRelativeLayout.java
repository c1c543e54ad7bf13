/*
 * Lays out children like a `RelativeLayout` but routes all drawing through a `RoundCornerHelper`.
 * `draw` hands the canvas to the helper, which calls back into `superDraw` to reach the normal
 * drawing. Size changes are forwarded so the helper can track the view's current bounds.
 */
package health.step.walk.view;

import app.ui.dialog.RoundCornerHelper;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout implements RoundCornerHelper.SuperDrawer {
    private RoundCornerHelper mRoundRectViewUnits;

    public RoundRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public RoundRelativeLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init();
    }

    public RoundRelativeLayout(Context context) {
        super(context);
        init();
    }

    @Override
    public void draw(Canvas canvas) {
        this.mRoundRectViewUnits.draw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mRoundRectViewUnits.onSizeChanged(w, h, oldw, oldh);
    }

    private void init() {
        // Every constructor calls this, so the helper exists before any draw or size callback can
        // reach it.
        this.mRoundRectViewUnits = new RoundCornerHelper(this);
    }

    @Override
    public void superDraw(Canvas canvas) {
        super.draw(canvas);
    }

    public void setRadius(float radius) {
        mRoundRectViewUnits.setRadius(radius);
    }

}
