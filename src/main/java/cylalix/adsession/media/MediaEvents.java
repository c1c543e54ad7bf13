package cylalix.adsession.media;

import app.core.ad.AdSession;
import app.core.ad.AdSessionImpl;
import app.core.session.SessionManager;
import app.core.ads.viewability.sdk.util.JsonComparator;
import app.core.util.Validator;

import com.iab.omid.library.mopub.adsession.media.InteractionType;
import com.iab.omid.library.mopub.adsession.media.PlayerState;

import org.json.JSONObject;

public final class MediaEvents {

    public final AdSessionImpl adSession;

    /**
     * MediaEvents constructor.
     *
     * @param adSession - the AdSession the media events are published through.
     */
    public MediaEvents(final AdSessionImpl adSession) {
        this.adSession = adSession;
    }

    /**
     * Instantiate the Media Events API.
     *
     * @param adSession for this class.
     * @return MediaEvents instance registered with the session's publisher.
     */
    public static MediaEvents create(final AdSession adSession) {
        // Casting null yields null, so the null check below still sees a null session.
        final AdSessionImpl internalAdSession = (AdSessionImpl) adSession;
        Validator.validateNotNull(adSession, "AdSession is null");
        Validator.validateOwnerRole(internalAdSession);
        Validator.validateMediaCapable(internalAdSession);
        Validator.validateNotFinished(internalAdSession);
        Validator.validateNotLoaded(internalAdSession);

        // The instance is built and registered with the session's publisher only after every check
        // has returned.
        final MediaEvents mediaEvents = new MediaEvents(internalAdSession);
        internalAdSession.getPublisher().setMediaEvents(mediaEvents);
        return mediaEvents;
    }

    /**
     * Callback from media when a midpoint event has occurred.
     */
    public void trackMidpoint() {
        // Every track method checks that the session is running before sending its event.
        Validator.validateRunning(this.adSession);

        this.adSession.getPublisher().sendEvent("midpoint");
    }

    /**
     * Publishes a user interaction event.
     *
     * @param interactionType the type of the interaction.
     */
    public void trackUserInteraction(final InteractionType interactionType) {
        // The interaction type is checked before session state, so a null argument is reported
        // first.
        Validator.validateNotNull(interactionType, "InteractionType is null");
        Validator.validateRunning(this.adSession);

        JSONObject data = new JSONObject();
        JsonComparator.putValue(data, "interactionType", interactionType);

        this.adSession.getPublisher().sendEvent("adUserInteraction", data);
    }

    /**
     * Callback from media when the buffering has finished.
     */
    public void trackBufferFinish() {
        Validator.validateRunning(adSession);

        adSession.getPublisher().sendEvent("bufferFinish");
    }

    /**
     * Callback from media when buffering starts.
     */
    public void trackBufferStart() {
        Validator.validateRunning(adSession);

        adSession.getPublisher().sendEvent("bufferStart");
    }

    /**
     * Callback from media when the media content has finished playing.
     */
    public void trackComplete() {
        Validator.validateRunning(adSession);

        adSession.getPublisher().sendEvent("complete");
    }

    /**
     * Validates if the volume is in the right range.
     *
     * @param volume for this session.
     */
    public final void validateVolume(final float volume) {
        // Bounds are inclusive: 0.0 and 1.0 pass, 1.01 fails. NaN fails neither comparison and
        // passes.
        if (volume < 0.0f || volume > 1.0f) {
            throw new IllegalArgumentException("Invalid Media volume");
        }
    }

    /**
     * Validates if the video duration is in the right range.
     *
     * @param duration for this session
     */
    public final void validateDuration(final float duration) {
        // Zero and negative durations fail. NaN is not <= 0 and passes.
        if (duration <= 0.0f) {
            throw new IllegalArgumentException("Invalid Media duration");
        }
    }

    /**
     * Callback from media when the first quartile of the media content has played.
     */
    public void trackFirstQuartile() {
        Validator.validateRunning(adSession);

        adSession.getPublisher().sendEvent("firstQuartile");
    }

    /**
     * Callback from media when the media content has been paused.
     */
    public void trackPause() {
        Validator.validateRunning(adSession);

        adSession.getPublisher().sendEvent("pause");
    }

    /**
     * Publishes playerStateChange events.
     *
     * @param playerState The new state of the media player.
     */
    public void trackPlayerStateChange(final PlayerState playerState) {
        Validator.validateNotNull(playerState, "PlayerState is null");
        Validator.validateRunning(adSession);

        JSONObject data = new JSONObject();
        JsonComparator.putValue(data, "state", playerState);

        adSession.getPublisher().sendEvent("playerStateChange", data);
    }

    /**
     * Publishes resume events.
     */
    public void trackResume() {
        Validator.validateRunning(adSession);

        adSession.getPublisher().sendEvent("resume");
    }

    /**
     * Publishes start events.
     *
     * @param videoDuration             of the media content, must be greater than 0.
     * @param mediaPlayerVolumePercent, valid values are between 0.0 and 1.0 inclusive.
     */
    public void trackStart(final float videoDuration, final float mediaPlayerVolumePercent) {
        // Argument checks come before the running check, so bad values throw
        // IllegalArgumentException in any session state.
        validateDuration(videoDuration);
        validateVolume(mediaPlayerVolumePercent);
        Validator.validateRunning(adSession);

        JSONObject data = new JSONObject();
        JsonComparator.putValue(data, "duration", videoDuration);
        JsonComparator.putValue(data, "mediaPlayerVolume", mediaPlayerVolumePercent);
        // Device volume is read when the call is made, not taken from the caller.
        JsonComparator.putValue(data, "deviceVolume", SessionManager.getInstance().getVolume());

        adSession.getPublisher().sendEvent("start", data);
    }

    /**
     * Publishes skipped events.
     */
    public void trackSkipped() {
        Validator.validateRunning(adSession);

        adSession.getPublisher().sendEvent("skipped");
    }

    /**
     * Callback from media when the third quartile of the media content has played.
     */
    public void trackThirdQuartile() {
        Validator.validateRunning(adSession);

        adSession.getPublisher().sendEvent("thirdQuartile");
    }

    /**
     * Tracks volume changes.
     *
     * @param mediaPlayerVolumeToPercent, valid values are between 0.0 and 1.0 inclusive.
     */
    public void trackVolumeChange(final float mediaPlayerVolumeToPercent) {
        // As in trackStart, the volume range is checked before session state.
        validateVolume(mediaPlayerVolumeToPercent);
        Validator.validateRunning(adSession);

        JSONObject data = new JSONObject();
        JsonComparator.putValue(data, "mediaPlayerVolume", mediaPlayerVolumeToPercent);
        // Sends the player volume and the current device volume together, so both levels travel in
        // one event.
        JsonComparator.putValue(data, "deviceVolume", SessionManager.getInstance().getVolume());

        adSession.getPublisher().sendEvent("volumeChange", data);
    }
}
