/*
 * Where a media ad plays relative to the main content.
 */
package com.iab.omid.library.mopub.adsession.media;

public enum Position {
    PREROLL, MIDROLL, POSTROLL, STANDALONE
}
