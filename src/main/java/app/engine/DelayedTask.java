/*
 * Sleeps on a background thread for delaySeconds, then runs action from onPostExecute on the main
 * thread.
 */
package app.engine;

import android.os.AsyncTask;

/**
 * Runs an action on the main thread after a delay in seconds, unless cancelled first.
 */
public class DelayedTask extends AsyncTask<Void, Void, Void> {
    public final Runnable action;
    public final long delaySeconds;

    public DelayedTask(Runnable action, long delaySeconds) {
        this.action = action;
        this.delaySeconds = delaySeconds;
    }

    public void cancel() {
        // cancel(true) interrupts the sleeping thread, ending the wait early.
        cancel(true);
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            // A delay of 0 or less skips the sleep, so the action runs as soon as the task
            // finishes; 3 seconds sleeps 3000 ms.
            if (delaySeconds > 0) Thread.sleep(delaySeconds * 1000);
        } catch (InterruptedException e) {
            // cancelled
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        if (!isCancelled()) action.run();
    }
}
