/*
 * Runs one ad-tracking session from construction to teardown. The constructor picks a publisher
 * from the context type, sets it up, adds the session to the shared SessionRegistry and sends the
 * init message, so each later call can rely on a live publisher. start() and finish() each act at
 * most once. The loaded and impression events are each guarded by a flag so they can only be sent
 * once. The ad view is held through a ViewRef. Registering a view takes that same view away from
 * any other registered session.
 */
package app.core.ad;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iab.omid.library.mopub.adsession.AdSessionContextType;
import com.iab.omid.library.mopub.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.mopub.publisher.AdSessionStatePublisher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.cylalix.publisher.ScriptPublisher;
import app.cylalix.publisher.WebViewPublisher;
import app.core.session.FriendlyObstruction;
import app.core.session.SessionManager;
import app.core.session.SessionRegistry;
import app.core.util.Validator;
import app.core.view.ViewRef;

public class AdSessionImpl extends AdSession {
  /**
   * A detail reason must be one or more letters, digits or spaces, so "Close button 2" passes
   * while "close-button" fails on the hyphen.
   */
  public static final Pattern ALPHANUMERIC_PATTERN = Pattern.compile("^[a-zA-Z0-9 ]+$");

  public final List<FriendlyObstruction> friendlyObstructions =
      new ArrayList<FriendlyObstruction>();

  public final AdSessionConfiguration configuration;
  public final AdSessionContext context;
  /**
   * The four flags only ever change from false to true in this class, which makes start, finish
   * and the two one-shot events irreversible.
   */
  public boolean started = false;
  public boolean finished = false;
  public boolean impressionOccurred;
  public boolean loadedEventSent;
  /**
   * Wrapped in a ViewRef so getAdView reads through it and clear() drops the view without
   * replacing the wrapper.
   */
  public ViewRef adView;
  public String sessionId;
  public AdSessionStatePublisher publisher;

  /**
   * Instantiates the session.
   *
   * @param configuration the session configuration.
   * @param context The context of the session.
   */
  public AdSessionImpl(AdSessionConfiguration configuration,
      AdSessionContext context) {
    this.configuration = configuration;
    this.context = context;
    sessionId = UUID.randomUUID().toString();

    // Installs an empty ViewRef so adView is non-null before any view is registered, letting
    // getAdView and finish work on unregistered sessions.
    setAdView(null);

    // HTML and JAVASCRIPT sessions talk to the page's WebView; any other type, such as NATIVE,
    // drives verification scripts keyed by their generated ids together with the OM JS content.
    if (this.context.getContextType() == AdSessionContextType.HTML
        || this.context.getContextType() == AdSessionContextType.JAVASCRIPT) {
      publisher = new WebViewPublisher(this.context.getWebView());
    } else {
      publisher = new ScriptPublisher(
          this.context.getVerificationScriptsById(),
          this.context.getOmidJsScriptContent());
    }

    // The publisher must be set up before the session joins the registry and before sendInit uses
    // it.
    publisher.setUp();

    SessionRegistry.getInstance().addSession(this);

    publisher.sendInit(configuration);
  }

  /**
   * Finishes the session and releases the ad view and the publisher.
   */
  @Override
  public void finish() {
    if (finished) {
      return;
    }

    adView.clear();

    // clearFriendlyObstructions returns early once finished is true, so it has to run before the
    // flag is set.
    clearFriendlyObstructions();

    finished = true;

    getPublisher().sendFinishSession();

    // The session leaves the registry before its WebView is released, and afterwards getPublisher
    // returns null.
    SessionRegistry.getInstance().removeSession(this);

    getPublisher().releaseWebView();

    publisher = null;
  }

  /**
   * Sends an ad loaded event with null VAST properties.
   */
  public void publishLoadedWithoutData() {
    // A second call throws IllegalStateException; the flag is set only after the send returns, so
    // a send that throws leaves it unset.
    checkLoadedNotSent();

    getPublisher().sendLoadedEvent();

    loadedEventSent = true;
  }

  /**
   * Sends an ad loaded event with VAST properties.
   *
   * @param vastProperties JSON metrics regarding certain video properties.
   */
  public void publishLoaded(@NonNull JSONObject vastProperties) {
    checkLoadedNotSent();
    getPublisher().sendLoadedEvent(vastProperties);
    loadedEventSent = true;
  }

  @Override
  public void registerAdView(View adView) {
    // Calls after finish are ignored, and re-registering the view already held returns without
    // marking the view changed.
    if (finished) {
      return;
    }

    Validator.notNull(adView, "AdView is null");

    if (getAdView() == adView) {
      return;
    }

    setAdView(adView);

    getPublisher().markViewChanged();

    // Keeps each view tracked by at most one registered session by clearing it from the others.
    clearOtherAdViews(adView);
  }

  @Override
  public void addFriendlyObstruction(
      View friendlyView, FriendlyObstructionPurpose friendlyObstructionPurpose,
      @Nullable String detailReason) {
    if (finished) {
      return;
    }

    requireView(friendlyView);
    validateReason(detailReason);

    // Duplicates are found by view identity, so adding the same view again with a different
    // purpose keeps the first entry.
    if (findFriendlyObstruction(friendlyView) == null) {
      friendlyObstructions
          .add(new FriendlyObstruction(friendlyView, friendlyObstructionPurpose, detailReason));
    }
  }

  /**
   * Starts the session tracking.
   */
  @Override
  public void start() {
    // started is set before the registry callback, so a second call returns early.
    if (started) {
      return;
    }
    started = true;

    SessionRegistry.getInstance().onSessionStarted(this);

    // The current device volume is sent before startSession so the script side has it when the
    // session begins.
    float deviceVolume = SessionManager.getInstance().getVolume();

    publisher.sendDeviceVolume(deviceVolume);
    publisher.sendStartSession(this, context);
  }

  public void clearFriendlyObstructions() {
    if (finished) {
      return;
    }
    friendlyObstructions.clear();
  }

  public List<FriendlyObstruction> getFriendlyObstructions() {
    return friendlyObstructions;
  }

  public final FriendlyObstruction findFriendlyObstruction(View view) {
    for (FriendlyObstruction obstruction : friendlyObstructions) {
      // Compares the tracked view by reference, not equals, and returns the first match or null.
      if (obstruction.getTracker().get() == view) {
        return obstruction;
      }
    }

    return null;
  }

  public final void validateReason(String reason) {
    // A null reason is accepted; a 51-character reason or an empty string fails, since the pattern
    // needs at least one character.
    boolean reasonFailsValidation = reason != null && (reason.length() > 50
        || !ALPHANUMERIC_PATTERN.matcher(reason).matches());

    if (reasonFailsValidation) {
      throw new IllegalArgumentException(
          "FriendlyObstruction has improperly formatted detailed reason");
    }
  }

  public final void requireView(View view) {
    if (view == null) {
      throw new IllegalArgumentException("FriendlyObstruction is null");
    }
  }

  /**
   * Send an impression event.
   */
  public void publishImpression() {
    checkImpressionNotSent();
    getPublisher().sendImpressionEvent();
    impressionOccurred = true;
  }

  /**
   * Returns the registered ad view.
   */
  public View getAdView() {
    return adView.get();
  }

  public final void setAdView(View view) {
    adView = new ViewRef(view);
  }

  /**
   * Clears the ad view reference of other sessions that registered the same view.
   */
  public final void clearOtherAdViews(View adView) {
    Collection<AdSessionImpl> sessions = SessionRegistry.getInstance().getSessions();

    if (sessions != null && sessions.size() > 0) {
      for (AdSessionImpl session : sessions) {
        // Skips this session and clears only sessions holding the very same View instance.
        if (session != this && session.getAdView() == adView) {
          session.adView.clear();
        }
      }
    }
  }

  public boolean isRunning() {
    // True only between start and finish; a finished session never reports running even if it was
    // started.
    return started && !finished;
  }

  public boolean isFinished() {
    return finished;
  }

  public boolean isStarted() {
    return started;
  }

  public String getSessionId() {
    return sessionId;
  }

  public final void checkLoadedNotSent() {
    if (!loadedEventSent) {
      return;
    }

    throw new IllegalStateException("Loaded event can only be sent once");
  }

  public boolean isNativeImpressionOwner() {
    return configuration.isNativeImpressionOwner();
  }

  public AdSessionStatePublisher getPublisher() {
    return publisher;
  }

  public boolean isVideoEventsOwner() {
    return configuration.isVideoEventsOwner();
  }

  public final void checkImpressionNotSent() {
    if (!impressionOccurred) {
      return;
    }

    throw new IllegalStateException("Impression event can only be sent once");
  }
}
