package app.config;

/**
 * Keys of the values that Flurry's remote config leaves in the "profile_config" preferences.
 */
public class FlurryConfigManager {
    /** 1 locks the Back key on the subscribe screens while the feature flag is on. */
    public static final String keySecondary = "key_secondary";
}
