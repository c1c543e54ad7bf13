/*
 * Callback that receives one value of type T.
 */
package health.step.walk.statistics.utils.action;

public interface Action1<T> {
    void call(T t);
}
