/*
 * Holds a WebView weakly, so the reference does not keep it alive.
 */
package app.core.view;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewRef extends WeakReference<WebView> {
    public WebViewRef(WebView webView) {
        super(webView);
    }
}
