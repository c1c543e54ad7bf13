package app.common.util;

/**
 * The remote switch that turns on the A/B/C subscription screens. Nothing in the app sets it, so
 * SubscribeRouter opens screen A.
 */
public class FeatureFlags {
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }
}
