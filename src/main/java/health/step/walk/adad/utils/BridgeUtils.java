/*
 * Gathers the app's shared services behind static methods: AES and string decryption, the
 * application instance and device details, install age and channel, HTTP GET and POST, Glide image
 * loading, picture notifications, a screen launch and event logging. The class has no fields and
 * keeps no state, and most methods forward to a single helper or singleton, reading the context
 * from WalkApplication. The HTTP methods turn one OkHttp callback into separate success and error
 * actions. The image methods build one Glide request, with or without extra headers, then hand the
 * result to a view or an action.
 */
package health.step.walk.adad.utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.device.DeviceIdProvider;
import app.device.DeviceInfo;
import app.device.crypto.AesCipher;
import app.network.http.HttpClient;
import app.startup.monitor.PrivacyGate;
import app.common.util.PictureNotificationHelper;
import analytics.events.EventReporter;
import app.text.codec.CompressedStringTable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import health.step.walk.WalkApplication;
import health.step.walk.activity.Base10Activity;
import health.step.walk.activity.MenuAboutActivity;
import health.step.walk.core.CoreUtils;
import health.step.walk.statistics.utils.AppConfig;
import health.step.walk.statistics.utils.action.Action0;
import health.step.walk.statistics.utils.action.Action1;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class BridgeUtils {
    /**
     * The flag picks the direction: true runs AesCipher.encrypt on the content and false runs
     * AesCipher.decrypt, so one entry point serves both ways.
     */
    public static String dealForAes(String content, boolean encrypt) {
        if (encrypt) {
            return AesCipher.encrypt(content);
        }
        return AesCipher.decrypt(content);
    }

    /**
     * Forwards straight to CoreUtils.decrypt and has no encrypt direction, unlike dealForAes.
     */
    public static String de(String content) {
        return CoreUtils.decrypt(content);
    }

    public static Application getApplication() {
        return WalkApplication.getInstance();
    }

    public static String getCountryCode() {
        return DeviceIdProvider.getInstance().getCountryCode(WalkApplication.getAppContext());
    }

    /**
     * The value returned is whatever DeviceInfo.resolveAdvertisingId yields for the application
     * context.
     */
    public static String getAndroidId() {
        return DeviceInfo.resolveAdvertisingId(WalkApplication.getAppContext());
    }

    public static String getVersionName() {
        return DeviceInfo.getVersionName(WalkApplication.getAppContext());
    }

    public static int getVersionCode() {
        return DeviceInfo.getVersionCode(WalkApplication.getAppContext());
    }

    /**
     * Returns AppConfig's count of days since first open.
     */
    public static long getInstallDay() {
        return AppConfig.getDaysSinceFirstOpen();
    }

    /**
     * The stored setting is read in its encrypted form, so it goes through AesCipher.decrypt and
     * the caller gets plain text.
     */
    public static String getLastIp() {
        String stringSetting = AppConfig.getInstance().getStringSetting();
        return AesCipher.decrypt(stringSetting);
    }

    public static String getUserChannel() {
        return PrivacyGate.getInstance().getStoredChannel();
    }

    /**
     * Returns the fully qualified name of MenuAboutActivity as a string, which lets a caller refer
     * to that screen by name.
     */
    public static String getProxyActivityName() {
        return MenuAboutActivity.class.getName();
    }

    /**
     * Sends a GET through HttpClient and splits the outcome. A 2xx response hands its body stream
     * to onSuccess, while a transport failure or a non-2xx status goes to onError. Either action
     * may be null and is then skipped.
     */
    public static void get(String url, Map<String, String> headers, Action1<InputStream> onSuccess, Action1<Exception> onError) {
        HttpClient.get(url, headers, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Action1 action1 = onError;
                if (action1 != null) {
                    action1.call(e);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Transport failures reach onError as IOException. A response that arrives but
                // fails this check reaches it as a plain Exception carrying message(), so callers
                // can tell the two apart by type.
                if (response.isSuccessful()) {
                    Action1 action1 = onSuccess;
                    if (action1 != null) {
                        // The stream is handed over open and the method returns right after, so
                        // reading and closing it fall to onSuccess.
                        action1.call(response.body().byteStream());
                        return;
                    }
                    return;
                }
                Action1 errorAction = onError;
                if (errorAction != null) {
                    errorAction.call(new Exception(response.message()));
                }
                // Closing here releases the failed response. The error action received only the
                // status message, not the body.
                response.close();
            }
        });
    }

    /**
     * Follows the same flow as get, with body sent as the request payload. Success delivers the
     * response stream. A non-2xx status is wrapped in an Exception carrying the status message, so
     * the IOException versus Exception distinction described for get holds here too.
     */
    public static void post(String url, String body, Map<String, String> headers, Action1<InputStream> onSuccess, Action1<Exception> onError) {
        HttpClient.post(url, body, headers, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Action1 action1 = onError;
                if (action1 != null) {
                    action1.call(e);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    Action1 action1 = onSuccess;
                    if (action1 != null) {
                        action1.call(response.body().byteStream());
                        return;
                    }
                    return;
                }
                Action1 errorAction = onError;
                if (errorAction != null) {
                    errorAction.call(new Exception(response.message()));
                }
                response.close();
            }
        });
    }

    /**
     * Loads url into imageView through Glide. When headers is non-null, each entry is copied into
     * LazyHeaders and attached through GlideUrl so the fetch carries them; an empty map still
     * takes this path. A null map loads the plain string URL. The placeholder is applied only when
     * defDrawable is non-null.
     */
    public static void showImage(Context context, String url, Drawable defDrawable, Map<String, String> headers, ImageView imageView) {
        if (headers != null) {
            LazyHeaders.Builder builder = new LazyHeaders.Builder();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            LazyHeaders header2 = builder.build();
            GlideUrl url2 = new GlideUrl(url, header2);
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url2);
            if (defDrawable != null) {
                requestBuilder = requestBuilder.apply(RequestOptions.placeholderOf(defDrawable));
            }
            requestBuilder.into(imageView);
            return;
        }
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url);
        if (defDrawable != null) {
            requestBuilder = requestBuilder.apply(RequestOptions.placeholderOf(defDrawable));
        }
        requestBuilder.into(imageView);
    }

    /**
     * Builds the request the same way as the ImageView overload, but a SimpleTarget delivers the
     * loaded Drawable to onSuccess instead of a view. Only onResourceReady is overridden, so a
     * failed load calls nothing.
     */
    public static void showImage(Context context, String url, Drawable defDrawable, Map<String, String> headers, final Action1<Drawable> onSuccess) {
        if (headers != null) {
            LazyHeaders.Builder builder = new LazyHeaders.Builder();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            LazyHeaders header2 = builder.build();
            GlideUrl url2 = new GlideUrl(url, header2);
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url2);
            if (defDrawable != null) {
                requestBuilder = requestBuilder.apply(RequestOptions.placeholderOf(defDrawable));
            }
            requestBuilder.into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    Action1 action1 = onSuccess;
                    if (action1 != null) {
                        action1.call(resource);
                    }
                }
            });
            return;
        }
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(url);
        if (defDrawable != null) {
            requestBuilder = requestBuilder.apply(RequestOptions.placeholderOf(defDrawable));
        }
        requestBuilder.into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                Action1 action1 = onSuccess;
                if (action1 != null) {
                    action1.call(resource);
                }
            }
        });
    }

    /**
     * asBitmap makes Glide decode to a Bitmap. The same header and placeholder handling then
     * applies, and the result goes to onSuccess.
     */
    public static void showImageAsBitmap(Context context, String url, Drawable defDrawable, Map<String, String> headers, final Action1<Bitmap> onSuccess) {
        if (headers != null) {
            LazyHeaders.Builder builder = new LazyHeaders.Builder();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            LazyHeaders header2 = builder.build();
            GlideUrl url2 = new GlideUrl(url, header2);
            RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
            requestBuilder.load(url2);
            if (defDrawable != null) {
                requestBuilder = requestBuilder.apply(RequestOptions.placeholderOf(defDrawable));
            }
            requestBuilder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Action1 action1 = onSuccess;
                    if (action1 != null) {
                        action1.call(resource);
                    }
                }
            });
            return;
        }
        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap();
        requestBuilder.load(url);
        if (defDrawable != null) {
            requestBuilder = requestBuilder.apply(RequestOptions.placeholderOf(defDrawable));
        }
        requestBuilder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Action1 action1 = onSuccess;
                if (action1 != null) {
                    action1.call(resource);
                }
            }
        });
    }

    /**
     * Creates a new PictureNotificationHelper on each call and has it show a big-picture
     * notification, passing the nullable arguments through unchanged.
     */
    public static void showPictureNotification(Context context, String title, String imageUrl, @Nullable Drawable defaultDrawable, @Nullable String message, @Nullable String messageSummary, @Nullable Action0 action0) {
        PictureNotificationHelper helper = new PictureNotificationHelper(context);
        helper.showBigPictureNotification(title, imageUrl, defaultDrawable, message, messageSummary, action0);
    }

    /**
     * Starts the screen through Base10Activity with the application context, a name decoded from
     * CompressedStringTable entry 158, and the caller's bundle as extras.
     */
    public static void showDialog(Bundle bundle) {
        Base10Activity.sendLaunchIntentWithExtras(WalkApplication.getAppContext(), CompressedStringTable.decodeString(158), bundle);
    }

    public static int getIconId() {
        return 2131624078;
    }

    public static int getProductId() {
        return 147;
    }

    /**
     * The three saveLog overloads differ only in how many strings they take. They pick logEvent,
     * logEventPair or logEventQuad to match.
     */
    public static void saveLog(String param1, String param2, String param3, String param4, String param5) {
        EventReporter.logEventPair(param1, param2, param3, param4, param5);
    }

    /**
     * Nine-string form, forwarded unchanged to EventReporter.logEventQuad.
     */
    public static void saveLog(String param1, String param2, String param3, String param4, String param5, String param6, String param7, String param8, String param9) {
        EventReporter.logEventQuad(param1, param2, param3, param4, param5, param6, param7, param8, param9);
    }

    /**
     * Three-string form, forwarded unchanged to EventReporter.logEvent.
     */
    public static void saveLog(String param1, String param2, String param3) {
        EventReporter.logEvent(param1, param2, param3);
    }
}
