/*
 * Starts a ConfigLoadTask for the given org and project, and declares the completion callback
 * type.
 */
package app.ads;

import android.content.Context;

import app.engine.ConfigLoadTask;

public class TaskRunner {
    public static void dispatchTask(Context c, String orgId, String projectName) {
        app.engine.TaskRunner.execute(new ConfigLoadTask(c, orgId, projectName));
    }

    public interface Callback {
        void onComplete();
    }
}
