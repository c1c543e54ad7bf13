package app.core.ad;

import java.net.URL;

import app.core.util.Validator;

/**
 * Information about verification script resource.
 */
public final class VerificationScriptResource {

  public final String vendorKey;
  public final URL resourceUrl;
  public final String verificationParameters;

  /**
   * The constructor does no checks; use the factory methods for validated input.
   */
  public VerificationScriptResource(String vendorKey, URL resourceUrl,
      String verificationParameters) {
    this.vendorKey = vendorKey;
    this.resourceUrl = resourceUrl;
    this.verificationParameters = verificationParameters;
  }

  /**
   * Creates a verification script resource with a vendor key and verification parameters.
   *
   * @param vendorKey The verification vendor key.
   * @param resourceUrl The URL of the resource.
   * @param verificationParameters A string of additional parameters required by the verification
   * partner.
   */
  public static VerificationScriptResource create(String vendorKey, URL resourceUrl,
      String verificationParameters) {
    // Both vendor key and parameters must be non-null and non-empty on this path.
    Validator.notEmpty(vendorKey, "VendorKey is null or empty");
    Validator.notNull(resourceUrl, "ResourceURL is null");
    Validator.notEmpty(verificationParameters, "VerificationParameters is null or empty");

    return new VerificationScriptResource(vendorKey, resourceUrl, verificationParameters);
  }

  /**
   * Creates a verification script resource from a URL only.
   *
   * @param resourceUrl The URL of the resource.
   */
  public static VerificationScriptResource createFromUrl(URL resourceUrl) {
    Validator.notNull(resourceUrl, "ResourceURL is null");

    // A URL-only resource has a null vendor key and null parameters, so readers of those getters
    // must accept null.
    return new VerificationScriptResource(null, resourceUrl, null);
  }

  public URL getResourceUrl() {
    return resourceUrl;
  }

  public String getVendorKey() {
    return vendorKey;
  }

  public String getVerificationParameters() {
    return verificationParameters;
  }
}
