package com.iab.omid.library.mopub.walking;

/**
 * How a view counts in a walk: on the path to an ad view, drawn over an ad view, or under it.
 */
public enum c {
    PARENT_VIEW, OBSTRUCTION_VIEW, UNDERLYING_VIEW
}
