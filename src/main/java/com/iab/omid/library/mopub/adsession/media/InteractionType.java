/*
 * The kinds of user interaction a media ad can report.
 */
package com.iab.omid.library.mopub.adsession.media;

public enum InteractionType {
    CLICK, INVITATION_ACCEPT
}
