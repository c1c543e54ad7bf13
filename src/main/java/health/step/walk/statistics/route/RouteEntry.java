/*
 * Target of a route, holding either an activity class or an IRouteAction depending on which
 * constructor built it. Both paths first copy the URL's query pairs into an Intent as string
 * extras, creating a new Intent when none is passed. callAction then hands that Intent to the
 * action, while startActivity points it at the class and launches it.
 */
package health.step.walk.statistics.route;

import app.text.codec.StringDecoder;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class RouteEntry {

    private Class mTargetClz = null;
    private IRouteAction mAction = null;

    public RouteEntry(String routeUrl, Class clz) {
        mTargetClz = clz;
    }

    public RouteEntry(IRouteAction action) {
        mAction = action;
    }

    private Intent getRouterIntent(String routeUrl, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        parseUrlToIntent(intent, routeUrl);
        return intent;
    }

    /**
     * Splits the encoded query on one decoded separator, then each piece on another, and stores
     * only pieces that yield exactly two parts; values stay URL-encoded. Any exception, such as a
     * URL with no query leaving queryString null, is swallowed, so the Intent simply gets no
     * extras.
     */
    private void parseUrlToIntent(Intent intent, String routeUrl) {
        try {
            Uri uri = Uri.parse(routeUrl);
            if (uri != null) {
                String queryString = uri.getEncodedQuery();
                String[] params = queryString.split(StringDecoder.decode(277));
                if (params != null && params.length > 0) {
                    for (String param : params) {
                        String[] values = param.split(StringDecoder.decode(278));
                        if (values != null && values.length == 2) {
                            intent.putExtra(values[0], values[1]);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public Object callAction(Context context, String routeUrl, Intent intent, Object object) {
        // An entry built with a class returns null here without building an Intent.
        if (mAction == null) {
            return null;
        }
        intent = getRouterIntent(routeUrl, intent);
        return mAction.callAction(context, routeUrl, intent, object);
    }

    public void startActivity(Context context, String routeUrl, Intent intent) {
        intent = getRouterIntent(routeUrl, intent);

        // Without a target class, the Intent keeps whatever component or action the caller already
        // set.
        if (mTargetClz != null) {
            intent.setClass(context, mTargetClz);
        }
        // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK; setFlags
        // replaces any flags the caller's Intent already carried.
        if (context instanceof Application){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
