/*
 * Wraps System.nanoTime, whose values are meaningful only as differences between readings.
 */
package app.cylalix.ads.library.core.utils;

public final class NanoClock {

    public static long nanoTime() {
        return System.nanoTime();
    }
}
