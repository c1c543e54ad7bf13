/*
 * Holds one default flag value: disabled starts as false.
 */
package adtracking.viewability.measurement.sdk.core;

public final class DefaultFlags {

    public static final Boolean disabled = false;
}
