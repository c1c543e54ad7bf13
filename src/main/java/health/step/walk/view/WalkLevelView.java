/*
 * Draws a vertical track of seven step-count milestones. Each has a flag image, a target label
 * and, when one is stored, the date it was reached. Rows alternate between the right and left
 * side. The level field decides which flags use the enabled image: those with an index below
 * level. It also sets where the walker marker is drawn. setLevel updates level and redraws; all
 * drawing happens in onDraw through drawFlagBitmap and drawText.
 */
package health.step.walk.view;

import app.common.util.FitnessMath;
import app.common.util.PreferenceHelper;
import app.common.util.DateFormatter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class WalkLevelView extends View {

    /**
     * The enabled and disabled arrays are indexed by milestone and must be at least as long as
     * targetValue, which onDraw walks from 0 to 6.
     */
    public int[] walking_flag_able = {2131624096, 2131624098, 2131624100, 2131624102,
        2131624104, 2131624106, 2131624108};


    public int[] walking_falg_disabled = {2131624097, 2131624099, 2131624101, 2131624103,
        2131624105, 2131624107, 2131624109};

    public Paint mPaint;

    private Context mContext;

    /**
     * Labels shown next to each flag, indexed the same way as the flag arrays.
     */
    public String[] targetValue={"1","10,000","25,000","55,000","150,000","400,000","1,000,000"};



    public WalkLevelView(Context context) {
        this(context, null);
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setTextSize(FitnessMath.dpToPxInContext(mContext,20.0F));
        mPaint.setAntiAlias(true);
    }

    public void drawFlagBitmap(int index, int left,int top, Canvas canvas) {
        Bitmap bitmap;
        // A flag uses its enabled image only when its index is below level. With level 1, only
        // flag 0 is enabled, and with level 7, all seven are.
        bitmap = BitmapFactory.decodeResource(getResources(), (index < level) ? walking_flag_able[index] : walking_falg_disabled[index]);
        // Every flag is scaled to 48×60 dp, whatever size the source image is, so the row layout
        // does not depend on the image.
        Bitmap tempBitmap = imageScale(bitmap, FitnessMath.dpToPxInContext(mContext,48.0F), FitnessMath.dpToPxInContext(mContext,60.0F));
        canvas.drawBitmap(tempBitmap,
            new Rect(0, 0, tempBitmap.getWidth(), tempBitmap.getHeight()),
            new Rect(left,top, tempBitmap.getWidth() + left, tempBitmap.getHeight()+top), mPaint);
    }

    public void drawText(int index,float middle_hor,float top,Canvas canvas) {
        // A stored time is saved per milestone under "walk_level_<index>". -1 means it has not
        // been reached, so only the target label is drawn.
        long millis = PreferenceHelper.getInstance().getLong("walk_level_"+index, -1L);
        String date = "";
        if (millis != -1) {
            date = DateFormatter.formatMillis(millis, DateFormatter.dateFormat) + "  ";
        }
        String target=targetValue[index];
        Rect rect=new Rect();
        mPaint.setTextSize(FitnessMath.dpToPxInContext(mContext,20.0F));
        // The label is measured at 20 dp and the date at 10 dp. These widths place the text
        // because the paint's size changes between the two draws.
        mPaint.getTextBounds(target,0,target.length(),rect);
        float targetTextWidth=rect.width();
        float textHeight=rect.height();
        mPaint.setTextSize(FitnessMath.dpToPxInContext(mContext,10.0F));
        float dateTextWidth=mPaint.measureText(date);
        // Even rows end the label at middle_hor and put the date to its left. Odd rows start the
        // label one label-width right of middle_hor and put the date one more label-width further
        // right.
        if(index%2==0){
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(FitnessMath.dpToPxInContext(mContext,20.0F));
            canvas.drawText(target,middle_hor-targetTextWidth,top+textHeight,mPaint);
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(FitnessMath.dpToPxInContext(mContext,10.0F));
            canvas.drawText(date+" ",middle_hor-targetTextWidth-dateTextWidth,top+textHeight,mPaint);
        }else{
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(FitnessMath.dpToPxInContext(mContext,20.0F));
            canvas.drawText(target,middle_hor+targetTextWidth,top+textHeight,mPaint);
            mPaint.setColor(Color.BLACK);
            mPaint.setTextSize(FitnessMath.dpToPxInContext(mContext,10.0F));
            canvas.drawText(" "+date,middle_hor+targetTextWidth*2,top+textHeight,mPaint);
        }

    }

    public int getLevel() {
        return level;
    }

    public Bitmap imageScale(Bitmap bitmap, int newWidth, int newHeight) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Scale factors are target size over source size. For example, a 96×120 bitmap scaled to
        // 144×180 gets 1.5 on both axes.
        float scaleWidth = ((float) newWidth) / bitmapWidth;
        float scaleHeight = ((float) newHeight) / bitmapHeight;
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int mWidth = getWidth();
        int mHeight = getHeight();
        mPaint.setColor(Color.BLACK);
        // These sizes are in pixels, and each row starts item_height below the previous one. At 3×
        // density, item_margin is 45 and an even row's top is 157×3×i + 45/2×3 = 471i + 66,
        // because of integer division.
        int item_margin=FitnessMath.dpToPxInContext(mContext,15.0F);
        int item_height=FitnessMath.dpToPxInContext(mContext,157.0F);
        int level_num=7;
        for(int i=0;i<level_num;i++){
            if(i%2==0) {
                // For a 1080-pixel width with a 45-pixel margin, even flags sit at x = 900 − 90 =
                // 810, and their text ends at 1080/4×3 = 810.
                int left=mWidth / 6 * 5 - 2*item_margin;
                int top=item_height*i+(item_margin/2*3);
                drawFlagBitmap(i, left, top, canvas);
                drawText(i,mWidth/4*3,top,canvas);
            }
            else {
                // Odd flags sit at 270 − 90 = 180 for the same width, and their text anchor is 270
                // − 135 = 135.
                int left=mWidth / 4 -2*item_margin;
                int top=item_height*i+(2*item_margin);
                drawFlagBitmap(i, left, top, canvas);
                drawText(i,mWidth / 4-3*item_margin,top,canvas);
            }
        }
        // The walker marker is not drawn once the last level is reached
        if (this.level==level_num){

        }else {
            // The first bitmap is used only for its height, to lift the marker; only the second is
            // drawn.
            Bitmap Bitmapson = BitmapFactory.decodeResource(getResources(), 2131624095);
            Bitmap man = BitmapFactory.decodeResource(getResources(), 2131624124);

            Rect src = new Rect(0, 0, man.getWidth(), man.getHeight());
            // The marker's bottom edge moves down one seventh of the view height per level, and
            // the marker is drawn above that edge.
            int top = mHeight/level_num*this.level+5*item_margin-Bitmapson.getHeight();
            // Odd levels centre the marker's left edge, and even levels shift it 50 dp to the
            // left, so it follows the alternating rows.
            int left = this.level %2==1? getWidth() / 2:getWidth() / 2-FitnessMath.dpToPx(50.0F);
            Rect dest = new Rect(left, top-man.getHeight(), man.getWidth() + left, top);

            canvas.drawBitmap(man, src, dest, mPaint);
            canvas.save();
        }

    }

    /**
     * Starts at 1, so on first draw the first flag is enabled and the marker is at the level-1
     * position.
     */
    public int level = 1;

    public void setLevel(int level) {
        // Values above 7 are clamped to 7, which hides the marker. Lower values are kept as given;
        // at 0 or below, every flag uses its disabled image.
        this.level = level > MAX_LEVEL ? MAX_LEVEL : level;
        invalidate();
    }

    private static int MAX_LEVEL=7;

    public WalkLevelView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WalkLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

}
