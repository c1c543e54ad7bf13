/*
 * Process-wide singleton registry mapping route URLs to RouteEntry objects. Before lookup, a URL
 * that contains one decoded substring is cut at the first index of another decoded substring, so a
 * URL carrying extra text finds the entry registered under its base. route then runs the matched
 * entry's action, while startHostActivity launches that entry's activity.
 */
package health.step.walk.statistics.route;

import app.text.codec.StringDecoder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

public class Route {

    /**
     * Created eagerly when the class loads; get always returns this same instance.
     */
    private static Route sInstancesInstance = new Route();

    private HashMap<String, RouteEntry> mRouteMap = new HashMap<String, RouteEntry>(5);

    private Route() {}

    public Object route(Context context, String routeUrl) {
        return route(context, routeUrl, null, null);
    }

    public Object route(Context context, String routeUrl, Intent intent) {
        return route(context, routeUrl, intent, null);
    }
    /**
     * Returns null both when no entry matches and when the matched entry was built with a class
     * instead of an action.
     */
    public Object route(Context context, String routeUrl, Intent intent, Object object) {
        RouteEntry entry = getEntry(routeUrl);
        if (entry != null) {
            return entry.callAction(context, routeUrl, intent, object);
        } else {
            return null;
        }
    }
    public static Route get() {
        return sInstancesInstance;
    }

    /**
     * routeUrl must be non-null, because contains is called on it directly; without the marker
     * substring the full URL is the map key.
     */
    private RouteEntry  getEntry(String routeUrl) {
        String realUrl = routeUrl;
        if (routeUrl.contains(StringDecoder.decode(275))) {
            int endIndex = routeUrl.indexOf(StringDecoder.decode(276));
            realUrl = routeUrl.substring(0, endIndex);
        }
        return mRouteMap.get(realUrl);
    }

    public void registerRoute(String routeUrl, RouteEntry entry) {
        // Null or empty URLs and null entries are ignored without notice; registering the same URL
        // again replaces the earlier entry.
        if (!TextUtils.isEmpty(routeUrl) && entry != null) {
            mRouteMap.put(routeUrl, entry);
        }
    }

    public void startHostActivity(Context context, String routeUrl, Intent intent) {
        RouteEntry entry = getEntry(routeUrl);
        if (entry != null) {
            entry.startActivity(context, routeUrl, intent);
        }
    }
}
