package health.step.walk.model;

/**
 * Carries no data; receiving this event type is the whole signal.
 */
public class BmiChangeEvent {
}
