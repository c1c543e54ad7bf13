/*
 * Periodically serializes the visible view hierarchy into JSON trees and hands them, with the ids
 * they cover, to a SessionBridge. A single static instance is driven by main-looper handlers:
 * scheduleTicks runs a pass at once, then every 200 ms until cancelTicks clears the handler. Each
 * pass resets the visit count and start time and asks AdViewTracker to collect views. It then
 * builds one tree per unmatched id, plus one full walk when ids are pending, and resets the
 * mapper. Finally it reports the count and elapsed time to the listeners.
 */
package app.adtracking;

import app.core.ads.viewability.sdk.util.JsonComparator;
import app.cylalix.ads.library.core.utils.NanoClock;
import app.core.ads.viewability.sdk.util.ViewUtil;

import cylalix.view.walker.ViewTraversal;
import cylalix.view.walker.ViewWalker;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.VisibleForTesting;

import com.iab.omid.library.mopub.walking.c;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ViewTracker implements ViewWalker.Visitor {
    /**
     * Supplies per-view types, pending tags, reasons and tracked-view data; collectViews fills it
     * at the start of each pass and reset runs at the end.
     */
    public AdViewTracker viewMapper;
    /**
     * Non-null only while ticks are scheduled; the poll runnable stops rescheduling itself once
     * this is null.
     */
    public static Handler refreshHandler;
    /**
     * Notified after every pass; stop clears the list.
     */
    public List<TickListener> listeners;
    /**
     * Stamped by resetState before each pass, so notifyElapsed measures just that pass.
     */
    public long sessionStartNanos;
    public static final Runnable processRunnable;
    public static final Runnable pollRunnable;
    /**
     * Counts views added to the tree in the current pass, including tagged views whose subtrees
     * are skipped.
     */
    public int visitCount;
    public static ViewTracker instance;
    public static Handler mainHandler;
    public ViewTraversal serializerFactory;
    public SessionBridge sessionEmitter;

    public ViewTracker() {
        this.listeners = new ArrayList<>();
        this.viewMapper = new AdViewTracker();
        this.serializerFactory = new ViewTraversal();
        this.sessionEmitter = new SessionBridge(new TaskQueue());
    }


    /**
     * Views for which takeTrackedView returns null leave json unchanged.
     */
    public final void addTrackedView(View view, JSONObject json) {
        AdViewTracker.TrackedView takeTrackedView = this.viewMapper.takeTrackedView(view);
        if (takeTrackedView != null) {
            JsonComparator.addTrackedViewInfo(json, takeTrackedView);
        }
    }

    /**
     * Non-walkable views and views typed UNDERLYING_VIEW are skipped and not counted. A view with
     * a pending tag gets that id and its subtree is not walked. Any other view gets tracked-view
     * data merged in, and its children are walked recursively with this visitor.
     */
    @Override
    public void visit(View view, ViewWalker viewSerializer, JSONObject json) {
        if (ViewUtil.isWalkable(view)) {
            com.iab.omid.library.mopub.walking.c viewType = this.viewMapper.getViewType(view);
            if (viewType != c.UNDERLYING_VIEW) {
                JSONObject viewInfo = viewSerializer.getViewInfo(view);
                JsonComparator.addChildView(json, viewInfo);
                if (!addRegisteredId(view, viewInfo)) {
                    addTrackedView(view, viewInfo);
                    walkChildren(view, viewSerializer, viewInfo, viewType);
                }
                this.visitCount++;
            }
        }
    }

    /**
     * The walker's flag is true only for PARENT_VIEW; processViews starts the full walk with a
     * null root and PARENT_VIEW.
     */
    public final void walkChildren(View view, ViewWalker viewSerializer, JSONObject json, c viewType) {
        viewSerializer.walk(view, json, this, viewType == c.PARENT_VIEW);
    }

    /**
     * Returning true tells visit to stop descending; the tag is written as the view id and the
     * mapper is notified through markObstructed.
     */
    public final boolean addRegisteredId(View view, JSONObject json) {
        String registeredIdForView = this.viewMapper.takePendingTag(view);
        if (registeredIdForView == null) {
            return false;
        }
        JsonComparator.setViewId(json, registeredIdForView);
        this.viewMapper.markObstructed();
        return true;
    }

    /**
     * Adds a detail node, built with the view-group walker, only when the mapper has a reason for
     * this id; otherwise json gets no child.
     */
    public final void addViewTag(String id, View view, JSONObject json) {
        ViewWalker viewSerializer = this.serializerFactory.getViewGroupWalker();
        String tagName = this.viewMapper.getReason(id);
        if (tagName != null) {
            JSONObject viewDetail = viewSerializer.getViewInfo(view);
            JsonComparator.setViewId(viewDetail, id);
            JsonComparator.setReason(viewDetail, tagName);
            JsonComparator.addChildView(json, viewDetail);
        }
    }

    public void start() {
        scheduleTicks();
    }

    /**
     * Polling is cancelled first so no new pass is scheduled, then an empty submission is posted
     * on the main looper.
     */
    public void stop() {
        stopTicks();
        this.listeners.clear();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ViewTracker.getSessionEmitter(ViewTracker.this).submitEmpty();
            }
        });
    }

    public void stopTicks() {
        cancelTicks();
    }

    @VisibleForTesting
    public void processViews() {
        // Collects first so the id sets read below reflect the current views.
        this.viewMapper.collectViews();
        // One timestamp is shared by every submission in this pass.
        long timestamp = NanoClock.nanoTime();
        ViewWalker viewSerializer = this.serializerFactory.getRootViewWalker();
        if (this.viewMapper.getUnmatchedIds().size() > 0) {
            // Each unmatched id gets its own root tree and a one-element id set, so three
            // unmatched ids produce three impression tasks.
            for (String key : this.viewMapper.getUnmatchedIds()) {
                JSONObject viewInfo = viewSerializer.getViewInfo(null);
                addViewTag(key, this.viewMapper.getViewById(key), viewInfo);
                JsonComparator.finishTree(viewInfo);
                HashSet<String> registeredIds = new HashSet<>();
                registeredIds.add(key);
                this.sessionEmitter.submitImpressionTask(viewInfo, registeredIds, timestamp);
            }
        }
        if (this.viewMapper.getPendingIds().size() > 0) {
            JSONObject viewInfo = viewSerializer.getViewInfo(null);
            walkChildren(null, viewSerializer, viewInfo, c.PARENT_VIEW);
            JsonComparator.finishTree(viewInfo);
            this.sessionEmitter.submitCheckedTask(viewInfo, this.viewMapper.getPendingIds(), timestamp);
        } else {
            this.sessionEmitter.submitEmpty();
        }
        this.viewMapper.reset();
    }

    public final void resetState() {
        this.visitCount = 0;
        this.sessionStartNanos = NanoClock.nanoTime();
    }

    /**
     * resetState must come first: it zeroes the counter and stamps the start time before the walk,
     * so the reported count and duration cover this pass only.
     */
    public final void resetAndProcess() {
        resetState();
        processViews();
        notifyElapsed();
    }

    public final void notifyElapsed() {
        notifyListeners(NanoClock.nanoTime() - sessionStartNanos);
    }


    /**
     * onTick gets milliseconds truncated by toMillis, so 3,700,000 ns becomes 3 ms, while a
     * TimedTickListener also gets the exact nanoseconds.
     */
    public final void notifyListeners(long elapsedNanos) {
        if (this.listeners.size() > 0) {
            for (TickListener listener : this.listeners) {
                listener.onTick(this.visitCount, TimeUnit.NANOSECONDS.toMillis(elapsedNanos));
                if (listener instanceof TimedTickListener) {
                    ((TimedTickListener) listener).onTimedTick(this.visitCount, elapsedNanos);
                }
            }
        }
    }

    static {
        // The constructor uses none of the handlers or runnables, so creating the instance first
        // is fine.
        instance = new ViewTracker();
        refreshHandler = null;
        mainHandler = new Handler(Looper.getMainLooper());
        // Runs one full pass on the shared instance.
        processRunnable = new Runnable() {
            @Override
            public void run() {
                ViewTracker.refreshInstance(ViewTracker.getInstance());
            }
        };
        // Processes the views now and reschedules itself every 200 ms while ticks are running
        pollRunnable = new Runnable() {
            @Override
            public void run() {
                if (ViewTracker.getHandler() != null) {
                    ViewTracker.getHandler().post(ViewTracker.getProcessRunnable());
                    ViewTracker.getHandler().postDelayed(ViewTracker.getPollRunnable(), 200);
                }
            }
        };
    }

    /**
     * Removing pollRunnable and nulling the handler end the 200 ms loop; a later scheduleTicks
     * creates a fresh handler.
     */
    public final void cancelTicks() {
        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(pollRunnable);
            refreshHandler = null;
        }
    }

    /**
     * Does nothing while ticks are already running, so repeated start calls do not stack loops.
     * Passes run at about 0, 200, 400 ms and so on.
     */
    public final void scheduleTicks() {
        if (refreshHandler == null) {
            refreshHandler = new Handler(Looper.getMainLooper());
            refreshHandler.post(processRunnable);
            refreshHandler.postDelayed(pollRunnable, 200);
        }
    }

    public static void refreshInstance(ViewTracker tracker) {
        tracker.resetAndProcess();
    }

    public static SessionBridge getSessionEmitter(ViewTracker tracker) {
        return tracker.sessionEmitter;
    }

    public static Handler getHandler() {
        return refreshHandler;
    }

    public static Runnable getProcessRunnable() {
        return processRunnable;
    }

    public static Runnable getPollRunnable() {
        return pollRunnable;
    }

    public static ViewTracker getInstance() {
        return instance;
    }

    public interface TickListener {
        void onTick(int viewCount, long elapsedMillis);
    }

    public interface TimedTickListener extends TickListener {
        void onTimedTick(int viewCount, long elapsedNanos);
    }
}
