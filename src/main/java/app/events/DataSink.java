/*
 * Declares three callbacks: one when a stream starts, one per tick with an id, and one with a new
 * position.
 */
package app.events;

/** Told when a stream of data starts, and as it moves on. */
public interface DataSink {
    void onStart();

    void onTick(int id);

    void onPositionChanged(int position);
}
