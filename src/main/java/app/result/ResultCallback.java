/*
 * Declares the one method that receives a Result; the implementation decides what the value means.
 */
package app.result;

/** Takes a result (TaskRunnable kind 6). */
public interface ResultCallback {
    void deliver(Result result);
}
