/*
 * Callback with no arguments, run through call().
 */
package health.step.walk.statistics.utils.action;

public interface Action0 {
    void call();
}
