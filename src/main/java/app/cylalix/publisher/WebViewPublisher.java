/*
 * Publishes ad-session state through a caller-supplied WebView, turning on JavaScript if it is
 * off.
 */
package app.cylalix.publisher;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import com.iab.omid.library.mopub.publisher.AdSessionStatePublisher;

public class WebViewPublisher extends AdSessionStatePublisher {
    @SuppressLint("SetJavaScriptEnabled")
    public WebViewPublisher(WebView webView) {
        // A null WebView skips the settings check but is still passed to setWebView.
        if (webView != null && !webView.getSettings().getJavaScriptEnabled()) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
        setWebView(webView);
    }
}
