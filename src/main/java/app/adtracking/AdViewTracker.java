/*
 * Sorts the running sessions of the SessionRegistry, on each collectViews call, into pending ids
 * (the walk up from the ad view read no id, so the parent chain is recorded) and unmatched ids
 * (with a reason and sometimes the view). For pending sessions, the views of their friendly
 * obstructions are gathered into TrackedView entries keyed by view, and several sessions can share
 * one entry. The take methods remove what they return, and reset clears every collection and the
 * obstruction flag before the next pass.
 */
package app.adtracking;

import app.core.ad.AdSessionImpl;
import app.core.session.FriendlyObstruction;
import app.core.session.SessionRegistry;

import app.core.ads.viewability.sdk.util.ViewUtil;

import android.view.View;
import android.view.ViewParent;

import com.iab.omid.library.mopub.walking.c;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Finds the ad views of running sessions on screen and collects
 * the views of their friendly obstructions.
 */
public class AdViewTracker {

    /**
     * Maps an ad view to its session id, only for sessions whose findAdId returned null;
     * takePendingTag empties it one entry at a time.
     */
    public final HashMap<View, String> pendingTags = new HashMap<>();
    /**
     * Maps an obstruction view to the TrackedView that lists every session id that registered it.
     */
    public final HashMap<View, TrackedView> trackedViews = new HashMap<>();
    /**
     * Filled only when findAdId returned a non-null string, keeping the ad view of that unmatched
     * session.
     */
    public final HashMap<String, View> viewsById = new HashMap<>();
    /**
     * Holds every view on each parent chain walked by a findAdId call that returned null.
     */
    public final HashSet<View> parentViews = new HashSet<>();
    public final HashSet<String> pendingIds = new HashSet<>();
    public final HashSet<String> unmatchedIds = new HashSet<>();
    public final HashMap<String, String> reasons = new HashMap<>();

    /**
     * Set by markObstructed and cleared only by reset; it decides between obstruction and
     * underlying type in getViewType.
     */
    public boolean hasObstruction;

    /**
     * A view in parentViews is PARENT_VIEW even after markObstructed has been called.
     */
    public c getViewType(View view) {
        if (parentViews.contains(view)) {
            return c.PARENT_VIEW;
        }
        return hasObstruction ? c.OBSTRUCTION_VIEW : c.UNDERLYING_VIEW;
    }

    public String takePendingTag(View view) {
        // Gives the same null the lookup would give; the check only skips hashing the view.
        if (pendingTags.size() == 0) return null;
        String sessionId = pendingTags.get(view);
        // Removing the entry means each tag is returned at most once, and a second call for the
        // same view gets null.
        if (sessionId != null) pendingTags.remove(view);
        return sessionId;
    }

    public String getReason(String sessionId) {
        return reasons.get(sessionId);
    }

    public HashSet<String> getPendingIds() {
        return pendingIds;
    }

    public View getViewById(String sessionId) {
        return viewsById.get(sessionId);
    }

    public TrackedView takeTrackedView(View view) {
        TrackedView stored = trackedViews.get(view);
        if (stored != null) trackedViews.remove(view);
        return stored;
    }

    public HashSet<String> getUnmatchedIds() {
        return unmatchedIds;
    }

    /**
     * ids is a list, so a session that lists the same view twice appears in it twice.
     */
    public static class TrackedView {
        public final FriendlyObstruction item;
        public final ArrayList<String> ids = new ArrayList<>();

        public TrackedView(FriendlyObstruction item, String sessionId) {
            this.item = item;
            addId(sessionId);
        }

        public FriendlyObstruction getItem() { return item; }
        public void addId(String sessionId) { ids.add(sessionId); }
        public ArrayList<String> getIds() { return ids; }
    }

    public void collectViews() {
        SessionRegistry registry = SessionRegistry.getInstance();
        if (registry == null) return;

        // Example: a running session with a null ad view lands in unmatchedIds with reason
        // "noAdView" and gets no viewsById entry.
        for (AdSessionImpl session : registry.getRunningSessions()) {
            View adView = session.getAdView();
            if (!session.isRunning()) continue;
            String sessionId = session.getSessionId();

            if (adView != null) {
                String failure = findAdId(adView);
                if (failure == null) {
                    pendingIds.add(sessionId);
                    pendingTags.put(adView, sessionId);
                    // Obstructions are registered only on this path, never for unmatched sessions.
                    registerSessionViews(session);
                } else {
                    unmatchedIds.add(sessionId);
                    viewsById.put(sessionId, adView);
                    reasons.put(sessionId, failure);
                }
            } else {
                unmatchedIds.add(sessionId);
                reasons.put(sessionId, "noAdView");
            }
        }
    }

    /**
     * Returns null on success, or a failure reason string.
     * On success the view and all its parents are remembered as parent views.
     */
    public final String findAdId(View v) {
        // Without window focus no walk happens and parentViews is left unchanged.
        if (!v.hasWindowFocus()) return "noWindowFocus";

        // The chain is committed to parentViews only when the walk reaches the top without reading
        // an id, so an early return records nothing.
        HashSet<View> obstructions = new HashSet<>();
        View current = v;
        while (current != null) {
            String id = ViewUtil.readAdId(current);
            if (id != null) {
                return id;
            }
            obstructions.add(current);
            ViewParent parent = current.getParent();
            // The walk stops at a parent that is not a View, or at a null parent.
            current = (parent instanceof View) ? (View) parent : null;
        }

        parentViews.addAll(obstructions);
        return null;
    }

    public final void registerSessionViews(AdSessionImpl session) {
        for (FriendlyObstruction obs : session.getFriendlyObstructions()) {
            trackView(obs, session);
        }
    }

    /**
     * collectViews only adds, so without this call entries from an earlier pass mix with new ones.
     */
    public void reset() {
        pendingTags.clear();
        trackedViews.clear();
        viewsById.clear();
        parentViews.clear();
        pendingIds.clear();
        unmatchedIds.clear();
        reasons.clear();
        hasObstruction = false;
    }

    public void markObstructed() {
        hasObstruction = true;
    }

    public final void trackView(FriendlyObstruction obs, AdSessionImpl session) {
        // A null view is skipped, so the session id is not recorded for that obstruction.
        View view = obs.getTracker().get();
        if (view == null) return;
        // Example: two sessions listing the same view yield one TrackedView with both ids, keeping
        // the first session's obstruction as item.
        TrackedView existing = trackedViews.get(view);
        if (existing != null) {
            existing.addId(session.getSessionId());
        } else {
            trackedViews.put(view, new TrackedView(obs, session.getSessionId()));
        }
    }
}
