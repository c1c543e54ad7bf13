package cylalix.view.walker;

import app.core.ad.AdSessionImpl;
import app.core.session.SessionRegistry;
import app.core.ads.viewability.sdk.util.JsonComparator;
import app.core.ads.viewability.sdk.util.ViewUtil;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import org.json.JSONObject;

public class RootViewWalker implements ViewWalker {

    public final ViewWalker walker;

    /**
     * Instantiate a RootViewWalker class.
     *
     * @param walker passed to the visitor for each root view.
     */
    public RootViewWalker(final ViewWalker walker) {
        this.walker = walker;
    }

    /**
     * Walk a specific view object.
     *
     * @param view    view.
     * @param context context in which the walker is executed.
     * @param visitor The view walker visitor.
     * @param zsort   Sort the walking by z position.
     */
    @Override
    public void walk(final View view, final JSONObject context, final ViewWalker.Visitor visitor,
                     final boolean zsort) {
        ArrayList<View> rootViews = getRootViews();
        for (View rootView : rootViews) {
            // Each root is visited with the child walker, so visitors descend through
            // ViewGroupWalker.
            visitor.visit(rootView, walker, context);
        }
    }

    /**
     * Returns a list of root views.
     *
     * @return A list of root views.
     */
    @NonNull
    public ArrayList<View> getRootViews() {
        ArrayList<View> rootViews = new ArrayList<View>();

        final SessionRegistry sessionregistry = SessionRegistry.getInstance();
        if (sessionregistry != null) {
            final Collection<AdSessionImpl> sessions = sessionregistry.getSessions();
            // Keys are compared by reference, so several sessions sharing one root view yield that
            // root only once.
            IdentityHashMap<View, View> lookupTable =
                    new IdentityHashMap<View, View>(3 + sessions.size() * 2);

            for (AdSessionImpl session : sessions) {
                View adView = session.getAdView();
                // Sessions without an ad view, or whose ad view is not shown, add no root.
                if (adView == null || !ViewUtil.isShown(adView)) {
                    continue;
                }

                View rootView = adView.getRootView();
                if (rootView == null || lookupTable.containsKey(rootView)) {
                    continue;
                }
                lookupTable.put(rootView, rootView);

                // place based on z, in order
                float z = ViewUtil.getZ(rootView);
                // Insertion sort by ascending z. Scanning stops at the first view whose z is not
                // greater, so equal z keeps registry order. Existing z [0, 2] plus new z 1 gives i
                // = 1 and result [0, 1, 2].
                int i = rootViews.size();
                while (i > 0 && ViewUtil.getZ(rootViews.get(i - 1)) > z) {
                    i--;
                }
                rootViews.add(i, rootView);
            }
        }

        return rootViews;
    }

    // Returns a JsonObject with view information.
    @Override
    public JSONObject getViewInfo(final View view) {
        return JsonComparator.createRect(0, 0, 0, 0);
    }
}
