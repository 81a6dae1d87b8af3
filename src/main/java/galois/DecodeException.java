/*
 * A checked exception holding only a message, so callers must catch or declare it.
 */
package galois;

/** Thrown when a received word has more errors than its code can correct. */
public final class DecodeException extends Exception {
    public DecodeException(String message) {
        super(message);
    }
}
