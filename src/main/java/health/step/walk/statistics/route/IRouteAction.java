/*
 * Callback that a RouteEntry invokes for a matched route, returning any result object.
 */
package health.step.walk.statistics.route;

import android.content.Context;
import android.content.Intent;

public interface IRouteAction {
    Object callAction(Context context, String routeUrl, Intent intent, Object object);
}
