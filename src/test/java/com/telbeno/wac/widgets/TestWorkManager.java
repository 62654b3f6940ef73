/*
 * Installs a WorkManager that runs work on the calling thread, so a test sees a worker's effect
 * without real background threads. Every executor, and the TaskExecutor's main and background
 * paths, come down to one SynchronousExecutor. The single scheduler starts eligible work straight
 * away through the manager it is built into. initialize must run before app code calls
 * WorkManager, and each call replaces the delegate with a fresh database.
 */
package com.telbeno.wac.widgets;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.impl.Processor;
import androidx.work.impl.Scheduler;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.SerialExecutor;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Starts WorkManager for a test the way androidx's work-testing helper does: the app's default
 * configuration with synchronous executors, a test database that Room lets the main thread use,
 * and a scheduler that runs one-off work without a delay at once (the device being online), as
 * the helper's scheduler does once constraints are met. Delayed and periodic work stays enqueued.
 */
public final class TestWorkManager {
    private TestWorkManager() {
    }

    public static void initialize(Context context) {
        Executor now = new SynchronousExecutor();
        // SerialExecutor over a synchronous executor keeps tasks in order while still running them
        // inline.
        SerialExecutor background = new SerialExecutor(now);
        TaskExecutor tasks = new TaskExecutor() {
            // Posting to the main thread runs the task at once, on whatever thread posted it.
            @Override public void postToMainThread(Runnable runnable) { runnable.run(); }
            @Override public Executor getMainThreadExecutor() { return now; }
            @Override public void executeOnBackgroundThread(Runnable runnable) { background.execute(runnable); }
            @Override public SerialExecutor getBackgroundExecutor() { return background; }
        };
        Configuration configuration = new Configuration.Builder().setExecutor(now).setTaskExecutor(now).build();
        // The final true asks for a test database, which Room lets the main thread query.
        WorkDatabase database = WorkDatabase.create(context, now, true);
        // The scheduler must reach the manager, but the manager needs the scheduler list to be
        // built; the array is filled in after construction.
        WorkManagerImpl[] manager = new WorkManagerImpl[1];
        Scheduler runAtOnce = new Scheduler() {
            @Override public void schedule(WorkSpec... specs) {
                for (WorkSpec spec : specs) {
                    // Only one-off work with no initial delay starts here; periodic or delayed
                    // work is left enqueued and never runs.
                    if (!spec.isPeriodic() && spec.initialDelay == 0) {
                        manager[0].startWork(spec.id);
                    }
                }
            }
            // Cancelling stops the work through the manager's processor.
            @Override public void cancel(String id) { manager[0].getProcessor().stopWork(id); }
            @Override public boolean hasLimitedSchedulingSlots() { return false; }
        };
        List<Scheduler> schedulers = Collections.singletonList(runAtOnce);
        Processor processor = new Processor(context, configuration, tasks, database, schedulers);
        manager[0] = new WorkManagerImpl(context, configuration, tasks, database, schedulers, processor);
        // setDelegate makes WorkManager.getInstance return this manager for the rest of the test.
        WorkManagerImpl.setDelegate(manager[0]);
    }
}
