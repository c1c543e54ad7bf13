package health.step.walk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import health.step.walk.R;

/**
 * VideoView that plays the raw video its layout names in app:videoRaw, so a screen only calls
 * start().
 */
public class MyVideoView extends VideoView {

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyVideoView);
        int video = array.getResourceId(R.styleable.MyVideoView_videoRaw, 0);
        array.recycle();
        if (video != 0) {
            setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/" + video));
        }
    }
}
