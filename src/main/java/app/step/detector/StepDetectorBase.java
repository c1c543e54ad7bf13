/*
 * Holds a ResultCallback given at construction for step detectors; reset does nothing here.
 */
package app.step.detector;

public abstract class StepDetectorBase implements StepTimeListener{

    public ResultCallback callback;
    public StepDetectorBase(ResultCallback callback) {
        this.callback = callback;
    }
    public void reset(){
    }
}
