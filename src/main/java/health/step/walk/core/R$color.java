package health.step.walk.core;

/**
 * Declares no fields or methods.
 */
public final class R$color {
}
