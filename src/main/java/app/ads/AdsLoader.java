/*
 * Contract for an ad source: load a request per platform and report readiness.
 */
package app.ads;

import health.step.walk.statistics.utils.AdsRequest;

public interface AdsLoader {
    boolean isLoaded();
    boolean canShow(String platform);
    void load(AdsRequest adsRequest, String platform);
}
