/*
 * Sends session events to an ad page by building "javascript:" URLs that call a method on the
 * page's omidBridge object. Every call first checks that omidBridge exists, so pages without it
 * ignore the call. invokeBridge assembles the call text, appendArguments turns the arguments into
 * JavaScript literals, and evaluateScript loads the URL on the WebView's own thread. A separate
 * path injects a script tag carrying an injection id.
 */
package app.core.session;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import org.json.JSONObject;

import app.core.ads.viewability.sdk.util.DebugLog;

/**
 * JavaScript bridge injection functionalities for WebView.
 */
public class WebViewBridge {

  /**
   * Shared singleton returned by getInstance; the field is public and non-final, so it can be
   * replaced.
   */
  public static WebViewBridge instance = new WebViewBridge();

  public static WebViewBridge getInstance() {
    return instance;
  }

  /**
   * Sends the init event with the given data to the page.
   */
  public void sendInit(WebView webView, JSONObject initData) {
    invokeBridge(webView, "init", initData);
  }

  /**
   * Sends an event to the page when the session is finished.
   */
  public void sendFinishSession(WebView webView) {
    invokeBridge(webView, "finishSession");
  }

  /**
   * Sends the device volume to the page.
   */
  public void sendDeviceVolume(WebView webView, float deviceVolume) {
    invokeBridge(webView, "setDeviceVolume", deviceVolume);
  }

  /**
   * With null data only the event type is passed, giving publishMediaEvent("type") instead of a
   * two-argument call.
   */
  public void sendMediaEvent(WebView webView, String eventType, JSONObject data) {
    if (data != null) {
      invokeBridge(webView, "publishMediaEvent", eventType, data);
    } else {
      invokeBridge(webView, "publishMediaEvent", eventType);
    }
  }

  /**
   * Invokes |methodName| function on the script side.
   */
  @VisibleForTesting
  public void invokeBridge(WebView webView, String methodName, Object... args) {
    // For example, invokeBridge(w, "setState", "foreground") loads javascript:
    // if(window.omidBridge!==undefined){omidBridge.setState("foreground")}; a null WebView only
    // logs.
    if (webView != null) {
      StringBuilder evalExpression = new StringBuilder(128);
      evalExpression
          .append("javascript: if(window.omidBridge!==undefined){omidBridge.").append(methodName)
          .append("(");
      appendArguments(evalExpression, args);
      evaluateScript(webView, evalExpression.append(")}"));
    } else {
      DebugLog.log("The WebView is null for " + methodName);
    }
  }

  @VisibleForTesting
  public void evaluateScript(final WebView webView, final StringBuilder evalExpression) {
    final String script = evalExpression.toString();
    Handler handler = webView.getHandler();

    // Posts to the WebView's handler when called from another looper's thread; when there is no
    // handler, or the caller is already on that thread, it loads directly.
    if (handler != null && Looper.myLooper() != handler.getLooper()) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          webView.loadUrl(script);
        }
      });
    } else {
      webView.loadUrl(script);
    }
  }

  @VisibleForTesting
  public void appendArguments(StringBuilder stringBuilder, Object[] args) {
    if (args != null && args.length > 0) {
      for (Object o : args) {
        // A null argument becomes an empty string literal, so argument positions are kept.
        if (o == null) {
          stringBuilder.append('"').append('"');
        } else if (o instanceof String) {
          String str = o.toString();
          // Strings starting with "{" are taken as JSON text and inserted raw; other strings are
          // placed between quotes as is.
          if (str.startsWith("{")) {
            stringBuilder.append(str);
          } else {
            stringBuilder.append('"').append(str).append('"');
          }
        } else {
          // Numbers and JSONObjects use toString, so 0.5f becomes 0.5 and a JSONObject becomes its
          // JSON text.
          stringBuilder.append(o);
        }

        stringBuilder.append(",");
      }

      // Drops the trailing comma, so ("x", null, 0.5f) yields "x","",0.5; with no arguments
      // nothing is appended.
      stringBuilder.setLength(stringBuilder.length() - 1);
    }
  }

  public void sendState(WebView webView, String state) {
    invokeBridge(webView, "setState", state);
  }

  /**
   * Notifies the page that the session starts.
   */
  public void sendStartSession(WebView webView,
      String omidJsScriptContent,
      JSONObject contextData,
      JSONObject deviceInfo,
      JSONObject videoEvents) {
    // omidJsScriptContent goes through the same string rule, quoted unless it begins with "{".
    invokeBridge(webView, "startSession",
        omidJsScriptContent,
        contextData,
        deviceInfo,
        videoEvents);
  }

  /**
   * Returns false if the WebView or script is null.
   */
  public boolean loadJavascript(WebView webView, String script) {
    // Returns true once the URL is loaded; a null WebView or a null or empty script loads nothing
    // and returns false.
    if (webView != null && !TextUtils.isEmpty(script)) {
      webView.loadUrl("javascript: " + script);
      return true;
    }

    return false;
  }

  /**
   * Injects a script tag with the given source and injection ID into a web page.
   *
   * @param webView A WebView instance.
   */
  public void injectOmidScript(WebView webView, String injectedScript, String injectionId) {
    // Nothing is injected unless the script source is non-null and the injection id is non-empty.
    if (injectedScript != null && !TextUtils.isEmpty(injectionId)) {
      String js = "(function() {"
          + "this.omidVerificationProperties = this.omidVerificationProperties || {};"
          + "this.omidVerificationProperties.injectionId = '%INJECTION_ID%';"
          + "var script=document.createElement('script');"
          + "script.setAttribute(\"type\",\"text/javascript\");"
          + "script.setAttribute(\"src\",\"%SCRIPT_SRC%\");"
          + "document.body.appendChild(script);"
          + "})();";
      // Both placeholders are filled by plain text replacement before the snippet is loaded.
      loadJavascript(webView, js.replace("%SCRIPT_SRC%", injectedScript)
          .replace("%INJECTION_ID%", injectionId));
    }
  }

  public void sendImpressionEvent(WebView webView) {
    invokeBridge(webView, "publishImpressionEvent");
  }

  public void sendLoadedEvent(WebView webView, @NonNull JSONObject vastProperties) {
    invokeBridge(webView, "publishLoadedEvent", vastProperties);
  }

  public void sendNativeViewHierarchy(WebView webView, String viewHierarchy) {
    invokeBridge(webView, "setNativeViewHierarchy", viewHierarchy);
  }

  public void sendLoadedEventDefault(WebView webView) {
    // Sends the loaded event with no arguments, while sendLoadedEvent passes the VAST properties
    // as JSON.
    invokeBridge(webView, "publishLoadedEvent");
  }
}
