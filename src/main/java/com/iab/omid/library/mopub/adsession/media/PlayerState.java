/*
 * The size or mode a media ad player can report.
 */
package com.iab.omid.library.mopub.adsession.media;

public enum PlayerState {
    MINIMIZED, COLLAPSED, NORMAL, EXPANDED, FULLSCREEN
}
