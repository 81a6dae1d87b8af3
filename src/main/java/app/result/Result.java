/*
 * Holds one immutable int for a ResultCallback to receive.
 */
package app.result;

/** A result handed to a ResultCallback: its value. */
public final class Result {
    public final int value;

    public Result(int value) {
        this.value = value;
    }
}
