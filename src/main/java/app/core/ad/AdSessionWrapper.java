package app.core.ad;

import androidx.annotation.NonNull;

import cylalix.adsession.media.VastProperties;
import app.core.util.Validator;

/**
 * Wraps an AdSessionImpl that must be neither started nor finished when the wrapper is created.
 */
public final class AdSessionWrapper {

  public final AdSessionImpl session;

  public AdSessionWrapper(AdSessionImpl session) {
    this.session = session;
  }

  /**
   * Creates a wrapper for the given ad session and hands it to the session's publisher.
   *
   * @param adSession It should be an {@link AdSessionImpl} instance.
   */
  public static AdSessionWrapper create(AdSession adSession) {
    // Any AdSession that is not an AdSessionImpl throws ClassCastException here. Null passes the
    // cast and is rejected by the next check.
    AdSessionImpl session = (AdSessionImpl) adSession;
    Validator.notNull(adSession, "AdSession is null");
    Validator.checkNotStarted(session);
    Validator.checkNotFinished(session);
    AdSessionWrapper sessionWrapper = new AdSessionWrapper(session);
    session.getPublisher().setAdSessionWrapper(sessionWrapper);
    return sessionWrapper;
  }

  /**
   * Starts the session if needed and, once it is running, sends the impression event.
   */
  public void start() {
    Validator.checkNotFinished(session);
    Validator.checkSessionValid(session);

    // A failing start is swallowed. The impression is sent only if the session is then running.
    if (!session.isRunning()) {
      try {
        session.start();
      } catch (Exception e) {
        // ignore
      }
    }

    if (session.isRunning()) {
      session.publishImpression();
    }
  }

  /**
   * Sends the loaded event without data.
   */
  public void finish() {
    // This does not finish the session. It sends the loaded event, which may be sent only once.
    Validator.checkStarted(session);
    Validator.checkSessionValid(session);
    session.publishLoadedWithoutData();
  }

  /**
   * Sends the loaded event with VAST properties.
   *
   * @param vastProperties the properties of the VAST content
   **/
  public void initWithVastProperties(@NonNull VastProperties vastProperties) {
    Validator.notNull(vastProperties, "VastProperties is null");
    Validator.checkStarted(session);
    Validator.checkSessionValid(session);

    session.publishLoaded(vastProperties.toJson());
  }
}
