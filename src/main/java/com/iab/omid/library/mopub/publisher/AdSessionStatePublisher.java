/*
 * Holds one ad session's WebView, wrapper and media events, and turns each session step into a
 * WebViewBridge call aimed at that WebView. The steps are init, start with context and device
 * data, loaded, impression, media events, volume, visibility, view-tree updates and finish. Every
 * send reads the WebView afresh from webViewRef, so the WebView set last is the one that receives
 * it. View-tree reports are checked against viewChangedNanos, so a tree from a pass that began
 * before the latest markViewChanged is dropped.
 */
package com.iab.omid.library.mopub.publisher;

import android.os.Build;
import android.webkit.WebView;

import org.json.JSONObject;

import adtracking.viewability.measurement.sdk.core.AdsSdk;
import app.core.ad.AdSessionConfiguration;
import app.core.ad.AdSessionContext;
import app.core.ad.AdSessionImpl;
import app.core.ad.AdSessionWrapper;
import app.core.ads.viewability.sdk.util.JsonComparator;
import app.core.session.ContextHolder;
import app.core.session.WebViewBridge;
import app.core.view.WebViewRef;
import app.cylalix.ads.library.core.utils.NanoClock;
import cylalix.adsession.media.MediaEvents;

/**
 * Sends one ad session's events and state to the script in its WebView through WebViewBridge.
 */
public abstract class AdSessionStatePublisher {

    /**
     * Starts with an empty reference so getWebView can run before setWebView; setWebView replaces
     * the whole reference object rather than updating it.
     */
    public WebViewRef webViewRef = new WebViewRef(null);
    public AdSessionWrapper adSessionWrapper;
    public MediaEvents mediaEvents;
    /** View trees from passes that began before this time describe an earlier ad view. */
    public long viewChangedNanos;

    /**
     * Stamps the view-change time so that view trees from passes begun before setup are never
     * sent.
     */
    public void setUp() {
        markViewChanged();
    }

    public void setWebView(WebView webView) {
        webViewRef = new WebViewRef(webView);
    }

    public WebView getWebView() {
        return webViewRef.get();
    }

    public void setAdSessionWrapper(AdSessionWrapper adSessionWrapper) {
        this.adSessionWrapper = adSessionWrapper;
    }

    public void setMediaEvents(MediaEvents mediaEvents) {
        this.mediaEvents = mediaEvents;
    }

    public MediaEvents getMediaEvents() {
        return mediaEvents;
    }

    public void sendInit(AdSessionConfiguration configuration) {
        WebViewBridge.getInstance().sendInit(getWebView(), configuration.toJson());
    }

    public void sendDeviceVolume(float deviceVolume) {
        setVolume(deviceVolume);
    }

    public void setVolume(float deviceVolume) {
        WebViewBridge.getInstance().sendDeviceVolume(getWebView(), deviceVolume);
    }

    /**
     * ScreenStateMonitor hands in whether the screen is off.
     */
    public void setScreenOff(boolean screenOff) {
        // The page gets the string hidden when the screen is off and visible otherwise.
        WebViewBridge.getInstance().sendState(getWebView(), screenOff ? "hidden" : "visible");
    }

    public void sendStartSession(AdSessionImpl adSession, AdSessionContext context) {
        // Starts from an empty JSONObject, so the context data holds only the entries added in the
        // full overload.
        sendStartSession(adSession, context, new JSONObject());
    }

    /**
     * Starts the session on the page. The context data holds the given entries plus the
     * partner, SDK and app the session runs in.
     */
    public void sendStartSession(AdSessionImpl adSession, AdSessionContext context, JSONObject contextData) {
        JsonComparator.putValue(contextData, "adSessionType", context.getContextType());
        JsonComparator.putValue(contextData, "partnerName", context.getPartner().getName());
        JsonComparator.putValue(contextData, "partnerVersion", context.getPartner().getVersion());
        JsonComparator.putValue(contextData, "libraryVersion", AdsSdk.getVersion());
        JsonComparator.putValue(contextData, "appId", ContextHolder.getInstance().getContext().getPackageName());
        JsonComparator.putValue(contextData, "customReferenceData", context.getCustomReferenceData());
        JsonComparator.putValue(contextData, "customId", context.getCustomId());
        // Device data is sent as a separate object: the OS name, the release string, and maker and
        // model joined by a semicolon; for example, maker M with model X1 gives deviceType "M;
        // X1".
        JSONObject deviceInfo = new JSONObject();
        JsonComparator.putValue(deviceInfo, "os", "Android");
        JsonComparator.putValue(deviceInfo, "osVersion", Build.VERSION.RELEASE);
        JsonComparator.putValue(deviceInfo, "deviceType", Build.MANUFACTURER + "; " + Build.MODEL);
        WebViewBridge.getInstance().sendStartSession(getWebView(), adSession.getSessionId(),
                contextData, deviceInfo, null);
    }

    public void sendImpressionEvent() {
        WebViewBridge.getInstance().sendImpressionEvent(getWebView());
    }

    public void sendLoadedEvent() {
        WebViewBridge.getInstance().sendLoadedEventDefault(getWebView());
    }

    public void sendLoadedEvent(JSONObject vastProperties) {
        WebViewBridge.getInstance().sendLoadedEvent(getWebView(), vastProperties);
    }

    public void sendEvent(String eventType) {
        sendEvent(eventType, null);
    }

    public void sendEvent(String eventType, JSONObject data) {
        WebViewBridge.getInstance().sendMediaEvent(getWebView(), eventType, data);
    }

    /**
     * A new ad view was registered.
     */
    public void markViewChanged() {
        // reportImpression compares pass timestamps with this value, so those timestamps must use
        // the same nanosecond clock.
        viewChangedNanos = NanoClock.nanoTime();
    }

    /**
     * The view tree of a visible ad view changed.
     */
    public void reportChecked(String viewHierarchy, long timestamp) {
        // Delegates straight to reportImpression, so the same staleness check applies.
        reportImpression(viewHierarchy, timestamp);
    }

    /**
     * The view tree of the pass started at timestamp, unless the ad view changed since.
     */
    public void reportImpression(String viewHierarchy, long timestamp) {
        // For example, with viewChangedNanos at 1500, a pass that started at 1000 is dropped and a
        // pass at 1500 or later is sent; equal times count as current.
        if (timestamp >= viewChangedNanos) {
            WebViewBridge.getInstance().sendNativeViewHierarchy(getWebView(), viewHierarchy);
        }
    }

    public void sendFinishSession() {
        WebViewBridge.getInstance().sendFinishSession(getWebView());
    }

    public void releaseWebView() {
        webViewRef.clear();
    }
}
