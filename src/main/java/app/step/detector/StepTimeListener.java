/*
 * Contract for receiving a tick time through onTick.
 */
package app.step.detector;

public interface StepTimeListener {

    public void onTick(long tickTime);
}
