package app.core.ad;

import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.iab.omid.library.mopub.adsession.AdSessionContextType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.core.util.Validator;

/**
 * The context of the ad session. Can be Native or HTML.
 */
public final class AdSessionContext {
  public final Partner partner;
  /**
   * The caller's list is copied, so later changes to it do not affect this context.
   */
  public final List<VerificationScriptResource> verificationScripts =
      new ArrayList<VerificationScriptResource>();
  /**
   * Each script gets a fresh random UUID key. The same resource listed twice gets two entries, and
   * keys differ between contexts.
   */
  public final Map<String, VerificationScriptResource> verificationScriptsById =
      new HashMap<String, VerificationScriptResource>();
  public final WebView webView;
  public final String omidJsScriptContent;
  public final String customReferenceData;
  public final AdSessionContextType contextType;

  @Nullable
  public final String customId;

  /**
   * No validation here; the factory methods check their arguments.
   */
  public AdSessionContext(Partner partner, WebView webView, String omidJsScriptContent,
      List<VerificationScriptResource> verificationScripts, @Nullable String customId,
      String customReferenceData, AdSessionContextType contextType) {
    this.partner = partner;
    this.webView = webView;
    this.omidJsScriptContent = omidJsScriptContent;
    this.contextType = contextType;

    // With a null list, as the HTML factory passes, both collections stay empty.
    if (verificationScripts != null) {
      this.verificationScripts.addAll(verificationScripts);
      for (VerificationScriptResource scriptResource : verificationScripts) {
        verificationScriptsById.put(UUID.randomUUID().toString(), scriptResource);
      }
    }

    this.customId = customId;
    this.customReferenceData = customReferenceData;
  }

  /**
   * Creates the HTML context for the ad session.
   *
   * @param partner The partner integrating OM SDK. Cannot be null.
   * @param webView The reference of the WebView. Cannot be null.
   * @param customId Custom ID of the session.
   * @param customReferenceData A custom reference data. Maximum of 256 characters. Can be null.
   */
  public static AdSessionContext createHtmlContext(
      Partner partner,
      WebView webView,
      @Nullable String customId,
      String customReferenceData) {
    Validator.notNull(partner, "Partner is null");
    Validator.notNull(webView, "WebView is null");

    // The 256-character limit applies only when reference data is given; null is allowed.
    if (customReferenceData != null) {
      Validator
          .checkMaxLength(customReferenceData, 256,
              "CustomReferenceData is greater than 256 characters");
    }

    // HTML contexts carry only the WebView: no SDK script and no verification scripts.
    return new AdSessionContext(partner, webView, null, null, customId, customReferenceData,
        AdSessionContextType.HTML);
  }

  /**
   * Creates the Native context for the ad session.
   *
   * @param partner The partner integrating OM SDK. Cannot be null.
   * @param omidJsScriptContent The content of OM SDK JavaScript file. Cannot be null.
   * @param verificationScripts A list of verification resources needed for validate the ad session.
   * Cannot be null.
   * @param customId Custom ID of the session.
   * @param customReferenceData A custom reference data. Maximum of 256 characters. Can be null.
   */
  public static AdSessionContext createNativeContext(
      Partner partner, String omidJsScriptContent,
      List<VerificationScriptResource> verificationScripts,
      @Nullable String customId,
      String customReferenceData) {
    Validator.notNull(partner, "Partner is null");
    Validator.notNull(omidJsScriptContent, "OM SDK JS script content is null");
    Validator.notNull(verificationScripts, "VerificationScriptResources is null");

    if (customReferenceData != null) {
      Validator
          .checkMaxLength(customReferenceData, 256,
              "CustomReferenceData is greater than 256 characters");
    }

    // Native contexts have a null WebView and rely on the script and verification resources.
    return new AdSessionContext(partner, null, omidJsScriptContent, verificationScripts, customId,
        customReferenceData, AdSessionContextType.NATIVE);
  }

  /**
   * Read-only view over the live list; this context still owns and holds the data.
   */
  public List<VerificationScriptResource> getVerificationScripts() {
    return Collections.unmodifiableList(verificationScripts);
  }

  public AdSessionContextType getContextType() {
    return contextType;
  }

  @Nullable
  public String getCustomId() {
    return customId;
  }

  public Map<String, VerificationScriptResource> getVerificationScriptsById() {
    return Collections.unmodifiableMap(verificationScriptsById);
  }

  public String getCustomReferenceData() {
    return customReferenceData;
  }

  public String getOmidJsScriptContent() {
    return omidJsScriptContent;
  }

  public Partner getPartner() {
    return partner;
  }

  public WebView getWebView() {
    return webView;
  }
}
