package app.core.ad;

import org.json.JSONObject;

import app.core.ads.viewability.sdk.util.JsonComparator;

/**
 * Says which events of a session the app sends itself ("native") and which the ad's own script
 * sends ("javascript").
 */
public final class AdSessionConfiguration {
  public final boolean nativeImpressionOwner;
  public final boolean videoEventsOwner;

  public AdSessionConfiguration(boolean nativeImpressionOwner, boolean videoEventsOwner) {
    this.nativeImpressionOwner = nativeImpressionOwner;
    this.videoEventsOwner = videoEventsOwner;
  }

  public boolean isNativeImpressionOwner() {
    return nativeImpressionOwner;
  }

  public boolean isVideoEventsOwner() {
    return videoEventsOwner;
  }

  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    JsonComparator.putValue(json, "impressionOwner", nativeImpressionOwner ? "native" : "javascript");
    JsonComparator.putValue(json, "videoEventsOwner", videoEventsOwner ? "native" : "javascript");
    return json;
  }
}
