/*
 * Turns a result callback into a StepDetectorBase whose onTick ignores the given time and calls
 * the callback's onResult with null right away, if a callback is set.
 */
package app.step.detector;

public class CallbackFactory {
    public static StepDetectorBase wrap(ResultCallback callback){
        return new CallbackWrapper(callback);
    }


    public static class CallbackWrapper extends StepDetectorBase {

        public CallbackWrapper(ResultCallback callback) {
            super(callback);
        }

        @Override
        public void onTick(long tickTime) {
            if (callback != null) {
                callback.onResult(null);
            }
        }
    }
}
