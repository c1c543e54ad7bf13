/*
 * Builds a View for a Flurry native ad. It inflates one of two layouts depending on style, binds
 * whichever text and image assets the ad supplies into the matching child views, and then picks
 * which view Flurry tracks for clicks. For non-zero styles that choice comes from the shared value
 * returned by JsonObjLib.handlerDelayPost, which also decides whether the action and secondary
 * buttons are restyled. The returned view is not attached to any parent.
 */
package health.step.walk.statistics.utils;

import app.text.codec.StringDecoder;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.ads.FlurryAdNative;

import health.step.walk.statistics.R;

public class FlurryParseAssets {
    public static View parseAssets(FlurryAdNative flurryAdNative, Context context, int style) {

        // The full layout is inflated first and replaced when style is 0. Inflating with a null
        // parent means the root's XML layout params take effect only after the caller adds the
        // view to a container.
        View vm = LayoutInflater.from(context).inflate(R.layout.flurry_native_ad, null);
        if (style == 0) {
            vm = LayoutInflater.from(context).inflate(R.layout.flurry_native_ad_simple, null);
        }


        // Detaches any view registered earlier for this ad before the new view is bound and
        // tracked.
        flurryAdNative.removeTrackingView();

        // Each asset is loaded only when the ad returns it, so a missing asset leaves the layout's
        // default content in that view.
        if (flurryAdNative.getAsset(StringDecoder.decode(741)) != null)
            flurryAdNative.getAsset(StringDecoder.decode(742)).loadAssetIntoView(vm.findViewById(R.id.ad_headline));
        if (flurryAdNative.getAsset(StringDecoder.decode(743)) != null)
            flurryAdNative.getAsset(StringDecoder.decode(744)).loadAssetIntoView(vm.findViewById(R.id.ad_summary));
        if (flurryAdNative.getAsset(StringDecoder.decode(745)) != null)
            flurryAdNative.getAsset(StringDecoder.decode(746)).loadAssetIntoView(vm.findViewById(R.id.ad_action));

        // Video ads load their media into ad_media and skip the icon and the brand logo.
        if (flurryAdNative.isVideoAd()) {
            flurryAdNative.getAsset(StringDecoder.decode(747));
            flurryAdNative.getAsset(StringDecoder.decode(748)).loadAssetIntoView(vm.findViewById(R.id.ad_media));
        } else {
            if (flurryAdNative.getAsset(StringDecoder.decode(749)) != null)
                flurryAdNative.getAsset(StringDecoder.decode(750)).loadAssetIntoView(vm.findViewById(R.id.ad_icon));
            if (flurryAdNative.getAsset(StringDecoder.decode(751)) != null)
                flurryAdNative.getAsset(StringDecoder.decode(752)).loadAssetIntoView(vm.findViewById(R.id.ad_media));
            if (flurryAdNative.getAsset(StringDecoder.decode(753)) != null)
                flurryAdNative.getAsset(StringDecoder.decode(754)).loadAssetIntoView(vm.findViewById(R.id.ad_brand_logo));
        }

        if (style != 0) {

            // 1 tracks the whole ad view; any other value, including the default of 5, limits
            // tracking to the action button.
            int clickableType = JsonObjLib.handlerDelayPost();
            if (clickableType == 1) {
                flurryAdNative.setTrackingView(vm);
            } else {
                flurryAdNative.setTrackingView(vm.findViewById(R.id.ad_action));
                // Value 3 also greys the action button and highlights the secondary one. This
                // needs API 21 for Context.getDrawable(int), and any failure, such as a missing
                // child or one that is not a TextView, is swallowed so the ad still returns.
                if (clickableType == 3) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            vm.findViewById(R.id.ad_action).setBackground(context.getDrawable(R.drawable.bg_action_muted));
                            ((TextView) vm.findViewById(R.id.ad_action)).setTextColor(0xff888888);

                            vm.findViewById(R.id.ad_secondary_button).setBackground(context.getDrawable(R.drawable.bg_button_highlight));
                            ((TextView) vm.findViewById(R.id.ad_secondary_button)).setTextColor(0xffffffff);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        } else {
            // Style 0 tracks the whole view whatever the shared value is.
            flurryAdNative.setTrackingView(vm);
        }
        return vm;
    }
}
