/*
 * The kinds of content an ad session can measure.
 */
package com.iab.omid.library.mopub.adsession;

public enum AdSessionContextType {
    HTML, NATIVE, JAVASCRIPT
}
