/*
 * Declares a callback that receives a result as a list of untyped objects.
 */
package app.step.detector;

import java.util.List;

public interface ResultCallback {

    void onResult(List<Object> list);
}
