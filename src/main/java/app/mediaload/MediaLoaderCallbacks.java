/*
 * Loader callbacks that create a media cursor loader and, when it finishes, fold the cursor rows
 * into a list of media folders keyed by bucket id and name. The finished list is then handed to
 * the listener. Folders appear in the order their buckets first show up in the cursor. GIF files
 * are kept only when the app setting allows them.
 */
package app.mediaload;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.loader.MediaCursorLoader;

import app.settings.AppSettings;

import app.media.MediaFolder;

public class MediaLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    private ListResultListener<MediaFolder> callback;
    /**
     * Held weakly so the callbacks don't keep the context alive; get() returns null once it has
     * been collected.
     */
    private WeakReference<Context> contextRef;

    public MediaLoaderCallbacks(Context context, ListResultListener<MediaFolder> callback) {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    /**
     * Groups cursor rows into folders and returns the result on the listener
     *
     * @param loader loader Instance
     * @param cursor cursor object for result
     */

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {


        // Check cursor for null
        if (cursor == null) {
            // A null cursor ends here and the listener is not called. An empty cursor still
            // reports an empty list.
            return;
        }


        // Create Media list
        List<MediaFolder> mediaFolders = new ArrayList<>();


        // Create media folder instance
        MediaFolder mediaFolder = null;

        // Iterate over all rows
        while (cursor.moveToNext()) {

            // Fetch required data
            int id = cursor.getInt(cursor
                    .getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
            // getColumnIndexOrThrow throws IllegalArgumentException if the loader's projection
            // lacks any of these columns.
            String bucketId = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID));
            String bucketDisplayName = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
            String data = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            String name = cursor.getString(cursor
                    .getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
            int mediaType = cursor.getInt(cursor
                    .getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE));




            // Check if current folder is new
            mediaFolder = new MediaFolder();
            // A probe folder built from the bucket fields. contains and indexOf below compare it
            // through MediaFolder.equals, so grouping depends on how that method treats these
            // fields.
            mediaFolder.setBucketId(bucketId);
            mediaFolder.setBucketName(bucketDisplayName);

            if (!mediaFolders.contains(mediaFolder)) {

                // Paths ending in gif, in any case, are added only when GIFs are enabled. A new
                // folder is still listed even if its first row was such a skipped file.
                if (data != null && data.toLowerCase().endsWith("gif")) {
                    if (AppSettings.getInstance().isGifEnabled()) {
                        mediaFolder.addMediaFile(id, name, data, mediaType);
                    }
                } else {
                    mediaFolder.addMediaFile(id, name, data, mediaType);
                }

                // The date comes from the bucket's first row only; later rows of the same bucket
                // don't change it.
                mediaFolder.setDateAdded(cursor
                        .getLong(cursor
                                .getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_ADDED)));

                // Add it to folders list
                mediaFolders.add(mediaFolder);


            } else {

                // Each row scans the list twice (contains, then indexOf), so the work grows with
                // rows times folders.
                if (data != null && data.toLowerCase().endsWith("gif")) {
                    if (AppSettings.getInstance().isGifEnabled()) {
                        // Update the existing folder instance
                        mediaFolders.get(mediaFolders.indexOf(mediaFolder))
                                .addMediaFile(id, name, data, mediaType);
                    }
                } else {
                    // Update the existing folder instance
                    mediaFolders.get(mediaFolders.indexOf(mediaFolder))
                            .addMediaFile(id, name, data, mediaType);
                }

            }
        }

        if (callback != null)
            callback.onListLoaded(mediaFolders);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new MediaCursorLoader(contextRef.get(), args);
    }

}
