/*
 * Marker enum with two constants, Ready and Done.
 */
package kotlin.collections;

public enum State {
    Ready, Done
}
