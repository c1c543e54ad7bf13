package cylalix.adsession.media;

import app.core.ads.viewability.sdk.util.DebugLog;
import app.core.util.Validator;

import com.iab.omid.library.mopub.adsession.media.Position;

import org.json.JSONException;
import org.json.JSONObject;

public final class VastProperties {

    public final boolean skippable;

    public final Float skipOffset;

    public final boolean autoPlay;

    public final Position position;

    public VastProperties(
            final boolean isSkippable, final Float skipOffsetSeconds,
            final boolean isAutoPlay, final Position playerPosition
    ) {
        this.skippable = isSkippable;
        this.skipOffset = skipOffsetSeconds;
        this.autoPlay = isAutoPlay;
        this.position = playerPosition;
    }

    /**
     * Initializes a new instance of the VastProperties class for non-skippable media.
     *
     * @param isAutoPlay, whether the media plays automatically.
     * @param position    of the player on the screen.
     * @return VastProperties object that represents the basic properties.
     */
    public static VastProperties createVastProperties(
            final boolean isAutoPlay, final Position position) {
        // This factory always builds non-skippable properties with a null skip offset.
        Validator.validateNotNull(position, "Position is null");

        return new VastProperties(false, null, isAutoPlay, position);
    }

    /**
     * Serializes this class to json.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("skippable", skippable);
            // skipOffset is written only for skippable media, so the null offset from the factory
            // is never serialized.
            if (skippable) {
                jsonObject.put("skipOffset", skipOffset);
            }
            jsonObject.put("autoPlay", autoPlay);
            jsonObject.put("position", position);
        } catch (JSONException e) {
            DebugLog.logError("VastProperties: JSON error", e);
        }
        return jsonObject;
    }

}
