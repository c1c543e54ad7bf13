/*
 * Callback pair for step events: a refresh signal and a step count sent by the step source.
 */
package app.step.detector;

public interface StepListener {

    void onRefresh();

    void onStepsAdded(int steps);
}
