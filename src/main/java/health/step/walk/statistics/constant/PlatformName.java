package health.step.walk.statistics.constant;

/**
 * 平台 名称: the ad network codes used by the loaders, the stats and the server's ad rules.
 */
public class PlatformName {

    public static final int ADMOB = 0;
    public static final int FLURRY = 2;
    public static final int MOPUB = 8;

    /**
     * The name the ad rules use for the network; any other code gets "other".
     */
    public static String getName(int p) {
        if (p == ADMOB) {
            return "admob";
        } else if (p == FLURRY) {
            return "flurry";
        } else if (p == MOPUB) {
            return "mopub";
        } else {
            return "other";
        }
    }
}
