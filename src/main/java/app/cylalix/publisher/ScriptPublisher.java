/*
 * Publishes ad-session state through a WebView it creates itself, loading the session JavaScript
 * and each verification script into it. setUp runs the superclass setup, then builds the WebView
 * and stamps its load time once injection finishes. sendStartSession copies each verification
 * script from the session context into a JSON object before delegating. releaseWebView detaches
 * the WebView and destroys it on a delay measured from that load time.
 */
package app.cylalix.publisher;

import app.core.ad.AdSessionContext;
import app.core.ad.AdSessionImpl;
import app.core.ad.VerificationScriptResource;
import app.core.session.ContextHolder;
import app.core.session.WebViewBridge;

import app.core.ads.viewability.sdk.util.JsonComparator;
import app.cylalix.ads.library.core.utils.NanoClock;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.webkit.WebView;

import com.iab.omid.library.mopub.publisher.AdSessionStatePublisher;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ScriptPublisher extends AdSessionStatePublisher {

    /**
     * Passed to loadJavascript when the WebView is set up.
     */
    public final String contextId;
    /**
     * Null until setUpWebView finishes; releaseWebView then treats the elapsed time as 4000 ms.
     */
    public Long loadTimeNanos = null;
    public Map<String, VerificationScriptResource> resources;
    public WebView webView;

    public ScriptPublisher(Map<String, VerificationScriptResource> resources, String contextId) {
        this.resources = resources;
        this.contextId = contextId;
    }

    @Override
    public void setUp() {
        super.setUp();
        setUpWebView();
    }

    @Override
    public void sendStartSession(AdSessionImpl adSession, AdSessionContext serviceManager) {
        JSONObject internalContext = new JSONObject();
        // Each script is added under its id to a fresh JSON object, which is passed to the
        // three-argument overload.
        Map<String, VerificationScriptResource> verificationScriptsById = serviceManager.getVerificationScriptsById();
        for (String id : verificationScriptsById.keySet()) {
            JsonComparator.addVerificationScript(internalContext, id, verificationScriptsById.get(id));
        }
        sendStartSession(adSession, serviceManager, internalContext);
    }

    @Override
    public void releaseWebView() {
        super.releaseWebView();
        // Default 4000 gives the 2000 ms minimum. Example: loaded 1500 ms ago gives 4000 - 1500 =
        // 2500 ms; loaded 3500 ms ago gives 500, raised to 2000.
        long elapsedMillis = 4000;
        Long loadTime = this.loadTimeNanos;
        if (loadTime != null) {
            elapsedMillis = TimeUnit.MILLISECONDS.convert(NanoClock.nanoTime() - loadTime, TimeUnit.NANOSECONDS);
        }
        // Destroy the WebView no sooner than 2s from now, and not before 4s after it was loaded
        new Handler().postDelayed(new Runnable() {
            // Captured when the Runnable is built, before webView is nulled below, so the delayed
            // destroy still reaches the instance.
            public WebView view = ScriptPublisher.getWebView(ScriptPublisher.this);

            @Override
            public void run() {
                this.view.destroy();
            }
        }, Math.max(4000 - elapsedMillis, 2000L));
        this.webView = null;
    }

    public static WebView getWebView(ScriptPublisher publisher) {
        return publisher.webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setUpWebView() {
        this.webView = new WebView(ContextHolder.getInstance().getContext());
        this.webView.getSettings().setJavaScriptEnabled(true);
        // Registers the WebView with the superclass before any script is loaded into it.
        setWebView(this.webView);
        WebViewBridge.getInstance().loadJavascript(this.webView, this.contextId);
        Set<String> keySet = this.resources.keySet();
        // Scripts are injected in the key set's iteration order, each tagged with its map key.
        for (String key : keySet) {
            String resourceUrl = this.resources.get(key).getResourceUrl().toExternalForm();
            WebViewBridge.getInstance().injectOmidScript(this.webView, resourceUrl, key);
        }
        // Stamped only after every script is injected; releaseWebView measures the destroy delay from
        // this point.
        this.loadTimeNanos = NanoClock.nanoTime();
    }

}
