/*
 * Guard checks the viewability SDK calls before it acts; each returns quietly when its rule holds
 * and otherwise throws at once. validateNotNull and requireNonNull delegate to notNull,
 * validateNotEmpty to notEmpty, and validateNotFinished to checkNotFinished, so changing a base
 * check changes its aliases too. Media checks require that the session has not started, that the
 * app owns media events, and that no MediaEvents is attached yet.
 */
package app.core.util;

import android.text.TextUtils;

import adtracking.viewability.measurement.sdk.core.AdsSdk;
import app.core.ad.AdSessionImpl;

/**
 * Checks of the viewability SDK: a bad argument throws IllegalArgumentException, a call in the
 * wrong SDK or session state throws IllegalStateException.
 */
public final class Validator {

    public static void notNull(Object value, String message) {
        if (value == null) throw new IllegalArgumentException(message);
    }

    public static void validateNotNull(Object value, String message) {
        notNull(value, message);
    }

    public static void requireNonNull(Object value, String message) {
        notNull(value, message);
    }

    public static void notEmpty(String value, String message) {
        // TextUtils.isEmpty treats null and the empty string alike, so both throw.
        if (TextUtils.isEmpty(value)) throw new IllegalArgumentException(message);
    }

    public static void validateNotEmpty(String value, String message) {
        notEmpty(value, message);
    }

    public static void checkMaxLength(String value, int maxLength, String message) {
        // A length equal to maxLength passes; only longer strings throw. The value must be
        // non-null, or a NullPointerException is raised instead.
        if (value.length() > maxLength) throw new IllegalArgumentException(message);
    }

    public static void checkActivated() {
        // Every session call that uses this check must come after the SDK reports itself
        // initialized.
        if (!AdsSdk.isInitialized()) throw new IllegalStateException("AdsSdk is not initialized");
    }

    public static void checkStarted(AdSessionImpl session) {
        if (!session.isStarted()) throw new IllegalStateException("AdSession is not started");
    }

    public static void checkNotStarted(AdSessionImpl session) {
        if (session.isStarted()) throw new IllegalStateException("AdSession is started");
    }

    /** Media events are created before the session starts. */
    public static void validateMediaCapable(AdSessionImpl session) {
        // Passes only before start. Once the session has started, creating media events throws
        // IllegalStateException.
        checkNotStarted(session);
    }

    public static void checkNotFinished(AdSessionImpl session) {
        if (session.isFinished()) throw new IllegalStateException("AdSession is finished");
    }

    public static void validateNotFinished(AdSessionImpl session) {
        checkNotFinished(session);
    }

    public static void validateRunning(AdSessionImpl session) {
        if (!session.isRunning()) throw new IllegalStateException("AdSession is not running");
    }

    /** Impression and loaded events may come from the app only when it owns the impression. */
    public static void checkSessionValid(AdSessionImpl session) {
        // Throws when the session reports that the app does not own impression events.
        if (!session.isNativeImpressionOwner()) {
            throw new IllegalStateException("Impression event is not owned by the app");
        }
    }

    public static void validateOwnerRole(AdSessionImpl session) {
        if (!session.isVideoEventsOwner()) {
            throw new IllegalStateException("Media events are not owned by the app");
        }
    }

    /** A session takes one MediaEvents. */
    public static void validateNotLoaded(AdSessionImpl session) {
        // Throws if the session's publisher already holds a MediaEvents, so a second creation
        // fails instead of replacing the first.
        if (session.getPublisher().getMediaEvents() != null) {
            throw new IllegalStateException("MediaEvents already exists for AdSession");
        }
    }
}
