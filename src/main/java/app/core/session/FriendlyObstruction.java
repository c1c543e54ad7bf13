/*
 * Immutable record of a view registered with an OMID FriendlyObstructionPurpose and an optional
 * reason. The constructor wraps the view in a ViewRef and copies the view's class name, so later
 * reads need no access to the view.
 */
package app.core.session;

import app.core.view.ViewRef;

import android.view.View;

import androidx.annotation.Nullable;

import com.iab.omid.library.mopub.adsession.FriendlyObstructionPurpose;

public class FriendlyObstruction {
    public final ViewRef viewRef;
    public final String className;
    public final FriendlyObstructionPurpose purpose;
    public final String reason;

    public FriendlyObstruction(View child, FriendlyObstructionPurpose purpose, @Nullable String reason) {
        this.viewRef = new ViewRef(child);
        // getCanonicalName returns null for anonymous or local classes, so className can be null;
        // a null child throws here.
        this.className = child.getClass().getCanonicalName();
        this.purpose = purpose;
        this.reason = reason;
    }

    public ViewRef getTracker() {
        return viewRef;
    }

    public String getClassName() {
        return className;
    }

    public FriendlyObstructionPurpose getPurpose() {
        return purpose;
    }

    public String getReason() {
        return reason;
    }
}
