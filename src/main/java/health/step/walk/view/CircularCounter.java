/*
 * Draws a counter made of three concentric arcs over a filled background circle, with a centred
 * number and a metric label below it. The constructor reads styled attributes. onAttachedToWindow
 * then builds the redraw handler, the ring bounds, the paints and the text positions, in that
 * order, because the text position needs both the bounds and the text paint. setValues turns each
 * value into a sweep angle measured against mRange and posts a message, and the handler then
 * invalidates the view. onDetachedFromWindow drops the handler and paints, after which setValues
 * no longer asks for redraws.
 */
package health.step.walk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import health.step.walk.R;

public class CircularCounter extends View {
    private static final float START_DEGREES = -90;
    private int mBackgroundCenter;
    private int mBackgroundColor;
    private Paint mBackgroundPaint;
    private int mBackgroundRadius;
    private float mTextSize;
    private float mTextPosY;
    private float mMetricPaddingY;
    private float mMetricPosY;
    private String mMetricText;
    private float mMetricSize;
    private float mOneWidth;
    private float mTwoWidth;
    private float mThreeWidth;
    private int mOneColor;
    private int mTwoColor;
    private int mThreeColor;
    private int mTextColor = -1;
    private RectF mOneBounds;
    private int mOneDegrees;
    private Paint mOnePaint;
    private int mOneValue = 0;
    /**
     * Value that maps to a full 360-degree arc in setValues; it defaults to 100 when the attribute
     * is absent.
     */
    private int mRange;
    private RedrawHandler mSpinHandler;
    private Typeface mTypeface;
    private RectF mTwoBounds;
    private int mTwoDegrees;
    private Paint mTwoPaint;
    private RectF mThreeBounds;
    private int mThreeDegrees;
    private Paint mThreePaint;
    private Paint mTextPaint;
    private Paint mMetricPaint;

    public CircularCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CircularCounter);
        init(arr);
        arr.recycle();
    }

    private void init(TypedArray arr) {
        // Attributes are read by their position in the CircularCounter styleable array, and most
        // fall back to a resource or literal default; the metric text and the typeface path stay
        // null when absent.
        mTextSize = arr.getDimension(4, getResources().getDimension(R.dimen.text_size));
        mTextColor = arr.getColor(3, mTextColor);
        mMetricSize = arr.getDimension(0, getResources().getDimension(R.dimen.metric_size));
        mMetricText = arr.getString(1);
        mMetricPaddingY = getResources().getDimension(R.dimen.metric_padding);
        mRange = arr.getInt(2, 100);
        mOneWidth = getResources().getDimension(R.dimen.width_stroke);
        mTwoWidth = getResources().getDimension(R.dimen.width_stroke);
        mThreeWidth = getResources().getDimension(R.dimen.width_stroke);
        mOneColor = getResources().getColor(R.color.first_color);
        mTwoColor = getResources().getColor(R.color.third_color);
        mThreeColor = getResources().getColor(R.color.second_color);

        mOneDegrees = 0;
        mTwoDegrees = 0;
        mThreeDegrees = 0;
        String typefacePath = arr.getString(5);
        // The typeface is loaded from the app's assets only when a path is given; otherwise
        // mTypeface stays null and the paints use the default typeface.
        if (typefacePath != null) {
            mTypeface = Typeface.createFromAsset(getResources().getAssets(), typefacePath);
        }
    }

    private void setupBounds() {
        // Sizes come from the layout params, not the measured size, so the view needs an exact
        // pixel width and height. The centre and radius use the width alone: width 200 and top
        // padding 10 give a centre of (100,100) and a radius of 90.
        mBackgroundCenter = getLayoutParams().width / 2;
        mBackgroundRadius = mBackgroundCenter - getPaddingTop();
        // Each inner oval is inset by the stroke widths of the rings outside it, plus half its own
        // width, because a stroke straddles its path. With padding 10 and widths 20, the strokes
        // cover 10-30, 30-50 and 50-70 from the left edge.
        mOneBounds
                = new RectF(
                getPaddingLeft() + (mOneWidth / 2),
                getPaddingTop() + (mOneWidth / 2),
                getLayoutParams().width - getPaddingRight() - (mOneWidth / 2),
                getLayoutParams().height - getPaddingBottom() - (mOneWidth / 2));
        mTwoBounds
                = new RectF(
                getPaddingLeft() + (mTwoWidth / 2) + mOneWidth,
                getPaddingTop() + (mTwoWidth / 2) + mOneWidth,
                getLayoutParams().width - getPaddingRight() - (mTwoWidth / 2) - mOneWidth,
                getLayoutParams().height - getPaddingBottom() - (mTwoWidth / 2) - mOneWidth);
        mThreeBounds
                = new RectF(
                getPaddingLeft() + (mThreeWidth / 2) + mTwoWidth + mOneWidth,
                getPaddingTop() + (mThreeWidth / 2) + mTwoWidth + mOneWidth,
                getLayoutParams().width - getPaddingRight() - (mThreeWidth / 2) - mTwoWidth - mOneWidth,
                getLayoutParams().height - getPaddingBottom() - (mThreeWidth / 2) - mTwoWidth - mOneWidth);
    }

    private void setupPaints() {
        mOnePaint = new Paint();
        mOnePaint.setColor(mOneColor);
        mOnePaint.setAntiAlias(true);
        mOnePaint.setStyle(Paint.Style.STROKE);
        mOnePaint.setStrokeWidth(mOneWidth);

        mTwoPaint = new Paint();
        mTwoPaint.setColor(mTwoColor);
        mTwoPaint.setAntiAlias(true);
        mTwoPaint.setStyle(Paint.Style.STROKE);
        mTwoPaint.setStrokeWidth(mTwoWidth);

        mThreePaint = new Paint();
        mThreePaint.setColor(mThreeColor);
        mThreePaint.setAntiAlias(true);
        mThreePaint.setStyle(Paint.Style.STROKE);
        mThreePaint.setStrokeWidth(mThreeWidth);

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setColor(mBackgroundColor);
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTypeface(mTypeface);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mMetricPaint = new Paint();
        mMetricPaint.setColor(getResources().getColor(R.color.text_color));
        mMetricPaint.setStyle(Paint.Style.FILL);
        mMetricPaint.setAntiAlias(true);
        mMetricPaint.setTextSize(mMetricSize);
        mMetricPaint.setTypeface(mTypeface);
        mMetricPaint.setTextAlign(Paint.Align.CENTER);
    }

    private void setupTextPosition() {
        Rect bounds = new Rect();
        // The bounds of "1" give a digit height h. A baseline h/2 below the ring centre centres
        // the number vertically, and the metric baseline sits mMetricPaddingY lower.
        mTextPaint.getTextBounds("1", 0, 1, bounds);
        mTextPosY = mOneBounds.centerY() + (bounds.height() / 2f);
        mMetricPosY = mTextPosY + mMetricPaddingY;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The handler is created on the thread that runs onAttachedToWindow, so its messages, and
        // the invalidate they trigger, run on that thread's looper.
        mSpinHandler = new RedrawHandler(this);
        setupBounds();
        setupPaints();
        setupTextPosition();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With the handler null, later setValues calls skip the redraw; the paints and bounds are
        // rebuilt on the next attach.
        mSpinHandler = null;
        mOnePaint = null;
        mOneBounds = null;
        mTwoPaint = null;
        mTwoBounds = null;
        mBackgroundPaint = null;
        mTextPaint = null;
        mMetricPaint = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(mBackgroundCenter, mBackgroundCenter, mBackgroundRadius, mBackgroundPaint);
        canvas.drawArc(mOneBounds, START_DEGREES, mOneDegrees, false, mOnePaint);
        canvas.drawArc(mTwoBounds, START_DEGREES, mTwoDegrees, false, mTwoPaint);
        canvas.drawArc(mThreeBounds, START_DEGREES, mThreeDegrees, false, mThreePaint);
        canvas.drawText(Integer.toString(mOneValue), mOneBounds.centerX(), mTextPosY, mTextPaint);
        canvas.drawText(mMetricText, mOneBounds.centerX(), mMetricPosY, mMetricPaint);
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    /**
     * This setter and the other width, colour, size and typeface setters only store a field.
     * Paints and bounds read these fields in onAttachedToWindow, so changes made after attach do
     * not show. Each returns this so calls can be chained.
     */
    public CircularCounter setFirstColor(int oneColor) {
        mOneColor = oneColor;
        return this;
    }

    public CircularCounter setFirstWidth(float oneWidth) {
        mOneWidth = oneWidth;
        return this;
    }

    public CircularCounter setMetricSize(float metricSize) {
        mMetricSize = metricSize;
        return this;
    }

    public CircularCounter setMetricText(String metricText) {
        mMetricText = metricText;
        return this;
    }

    /**
     * Read only when setValues converts values to degrees, so it affects the next setValues call.
     */
    public CircularCounter setRange(int range) {
        mRange = range;
        return this;
    }

    public CircularCounter setSecondColor(int twoColor) {
        mTwoColor = twoColor;
        return this;
    }

    public CircularCounter setSecondWidth(float twoWidth) {
        mTwoWidth = twoWidth;
        return this;
    }

    /**
     * Stores the number without invalidating; it appears on the next draw, such as the one
     * setValues triggers.
     */
    public void setText(int val) {
        mOneValue = val;
    }

    public CircularCounter setTextColor(int textColor) {
        mTextColor = textColor;
        return this;
    }

    public CircularCounter setTextSize(float textSize) {
        mTextSize = textSize;
        return this;
    }

    public CircularCounter setThirdColor(int threeColor) {
        mThreeColor = threeColor;
        return this;
    }

    public CircularCounter setThirdWidth(float threeWidth) {
        mThreeWidth = threeWidth;
        return this;
    }

    public CircularCounter setTypeface(Typeface typeface) {
        mTypeface = typeface;
        return this;
    }

    public void setValues(float one, float two, float three) {
        // Each value becomes a sweep proportional to mRange, rounded to whole degrees, and
        // anything above the range is capped at a full circle: with range 100, 25 gives
        // round(360*25/100) = 90, and 150 gives 360.
        if (one <= mRange) mOneDegrees = Math.round(360 * one / mRange);
        else mOneDegrees = 360;
        if (two <= mRange) mTwoDegrees = Math.round(360 * two / mRange);
        else mTwoDegrees = 360;
        if (three <= mRange) mThreeDegrees = Math.round(360 * three / mRange);
        else mThreeDegrees = 360;

        // The redraw goes through the handler, so invalidate runs on the handler's looper thread.
        // Before attach or after detach the handler is null and no redraw is requested.
        if (mSpinHandler != null) mSpinHandler.sendEmptyMessage(0);
    }

    public static class RedrawHandler extends Handler {
        public CircularCounter counter;

        public RedrawHandler(CircularCounter view) {
            this.counter = view;
        }

        @Override
        public void handleMessage(Message msg) {
            counter.invalidate();
            super.handleMessage(msg);
        }
    }
}
