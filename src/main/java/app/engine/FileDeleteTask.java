/*
 * Deletes the file at path in doInBackground. A null path does nothing, and a failed delete is
 * ignored.
 */
package app.engine;

import android.os.AsyncTask;

import java.io.File;

/**
 * Deletes a local file (a screenshot once it is uploaded) off the main thread.
 */
public class FileDeleteTask extends AsyncTask<Void, Void, Void> {
    public final String path;

    public FileDeleteTask(String path) {
        this.path = path;
    }

    @Override
    public Void doInBackground(Void... voids) {
        if (path != null) new File(path).delete();
        return null;
    }
}
