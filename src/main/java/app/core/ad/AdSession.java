package app.core.ad;

import android.view.View;

import androidx.annotation.Nullable;

import com.iab.omid.library.mopub.adsession.FriendlyObstructionPurpose;

import app.core.util.Validator;

/**
 * An ad session for tracking an ad.
 */
public abstract class AdSession {

  /**
   * Creates an ad session for publisher to track an ad session.
   *
   * @param configuration contains configuration properties of the session. It can not be null.
   * @param context contains external-provided properties of the session. It can not be null.
   */
  public static AdSession createSession(AdSessionConfiguration configuration,
      AdSessionContext context) {
    // Activation is checked before the arguments, so an inactive SDK fails even with valid input.
    Validator.checkActivated();
    Validator.notNull(configuration, "AdSessionConfiguration is null");
    Validator.notNull(context, "AdSessionContext is null");

    // This is the only concrete type produced, which AdSessionWrapper.create depends on when it
    // casts.
    return new AdSessionImpl(configuration, context);
  }

  /**
   * Starts an ad session and begins tracking. Notifies JavaScript clients that ad session is
   * starting.
   */
  public abstract void start();

  /**
   * Notifies JavaScript clients that ad session is finished.
   */
  public abstract void finish();

  /**
   * Registers an ad view with an ad session.
   *
   * @param adView The ad view to track. It can not be null.
   */
  public abstract void registerAdView(View adView);

  /**
   * Notifies JavaScript clients that an obstructing view is present that will affect
   * viewability metrics.
   *
   * @param friendlyObstruction A view that contains a piece of UI that must be included in the
   * various viewability metrics, but is not included in the rectangle that defined IAB
   * viewability.
   * @throws IllegalArgumentException friendlyObstruction is null or detailReason is not valid.
   */
  public abstract void addFriendlyObstruction(View friendlyObstruction,
      FriendlyObstructionPurpose friendlyObstructionPurpose, @Nullable String detailReason);
}
