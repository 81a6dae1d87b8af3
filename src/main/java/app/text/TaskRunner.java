/*
 * A lazily created singleton that runs background work on one shared cached thread pool, which
 * starts threads on demand and reuses idle ones.
 */
package app.text;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The background executor for downloads and image decoding. */
public final class TaskRunner {
    private static TaskRunner instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Synchronized, so two threads calling this at the same moment still get the same instance and
     * the same pool.
     */
    public static synchronized TaskRunner getInstance() {
        if (instance == null) instance = new TaskRunner();
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /**
     * Unlike execute, an exception thrown by the task is kept in the returned Future rather than
     * thrown on the pool thread.
     */
    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
