/*
 * Holds one shared static int, 5 by default, that calShow overwrites and handlerDelayPost returns.
 */
package health.step.walk.statistics.utils;

public class JsonObjLib {

    public static int handlerDelay = 5;

    public static void calShow(int value) {
        handlerDelay = value;
    }

    public static int handlerDelayPost() {
        return handlerDelay;
    }
}
