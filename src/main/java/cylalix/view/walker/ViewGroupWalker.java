/*
 * Visits the direct children of a view group, passing each to the visitor with this walker so the
 * visitor can descend further, and reports a view's on-screen rectangle. With zsort on API 21 and
 * up, children are visited in ascending z order; otherwise in child index order. getViewInfo calls
 * share one location buffer.
 */
package cylalix.view.walker;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import app.core.ads.viewability.sdk.util.JsonComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

public class ViewGroupWalker implements ViewWalker {

    public final int[] location = new int[2];

    @Override
    public void walk(
            final View view, final JSONObject context,
            final Visitor visitor, final boolean zsort) {
        // A view that is not a group has no children, so nothing is visited.
        if (!(view instanceof ViewGroup)) {
            return;
        }

        ViewGroup viewgroup = (ViewGroup) view;

        // getZ exists only from Lollipop, so older devices use index order even when zsort is set.
        if (!zsort || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            walkChildren(viewgroup, context, visitor);
        } else {
            walkChildrenByZ(viewgroup, context, visitor);
        }
    }

    public final void walkChildren(
            final ViewGroup viewgroup, final JSONObject context,
            final ViewWalker.Visitor visitor
    ) {
        for (int i = 0; i < viewgroup.getChildCount(); i++) {
            visitor.visit(viewgroup.getChildAt(i), this, context);
        }
    }

    @TargetApi(21)
    public final void walkChildrenByZ(
            final ViewGroup viewgroup, final JSONObject context,
            final Visitor visitor
    ) {
        HashMap<Float, ArrayList<View>> zviews = new HashMap<Float, ArrayList<View>>();

        // break up views according to their z values
        for (int i = 0; i < viewgroup.getChildCount(); i++) {
            View child = viewgroup.getChildAt(i);
            // Children with equal z share one list in child order; for example, z values 2, 0, 2
            // for a, b, c give b, a, c.
            ArrayList<View> viewList = zviews.get(child.getZ());
            if (viewList == null) {
                viewList = new ArrayList<View>();
                zviews.put(child.getZ(), viewList);
            }
            viewList.add(child);
        }

        // place them in order
        ArrayList<Float> orderedZ = new ArrayList<Float>(zviews.keySet());
        // HashMap keys have no order, so this sort is what makes the visit go from lowest to
        // highest z.
        Collections.sort(orderedZ);

        for (float f : orderedZ) {
            ArrayList<View> orderedViewList = zviews.get(f);
            for (View child : orderedViewList) {
                visitor.visit(child, this, context);
            }
        }
    }

    // Returns a JsonObject with view information.
    @Override
    public JSONObject getViewInfo(final View view) {
        if (view == null) {
            return JsonComparator.createRect(0, 0, 0, 0);
        }

        int width = view.getWidth();
        int height = view.getHeight();
        // Writes the view's screen x and y into the shared buffer, which become the rectangle's
        // origin.
        view.getLocationOnScreen(location);
        return JsonComparator.createRect(location[0], location[1], width, height);
    }
}
