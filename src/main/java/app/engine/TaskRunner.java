/*
 * Starts tasks on THREAD_POOL_EXECUTOR instead of AsyncTask's default serial executor, so a
 * sleeping DelayedTask does not hold up other tasks.
 */
package app.engine;

import android.os.AsyncTask;

/**
 * Runs the SDK's tasks on the shared background pool, several at once.
 */
public class TaskRunner {
    public static void execute(AsyncTask<Void, ?, ?> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void schedule(DelayedTask task) {
        execute(task);
    }
}
