/*
 * Queries the external Files table for rows whose media type is image or video, sorted by
 * DATE_ADDED descending; the Bundle argument is not used.
 */
package app.loader;

import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

/**
 * Loads the device's images and videos from MediaStore, newest first, with the columns
 * MediaLoaderCallbacks reads.
 */
public class MediaCursorLoader extends CursorLoader {

    /**
     * The cursor carries only these columns, so any column read from it must be listed here.
     */
    private static final String[] PROJECTION = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.BUCKET_ID,
            MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.TITLE,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.DATE_ADDED
    };

    /**
     * The two placeholders are filled in order with the image and video type codes passed as
     * selection arguments in the constructor.
     */
    private static final String SELECTION = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR "
            + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";

    public MediaCursorLoader(Context context, Bundle args) {
        super(context, MediaStore.Files.getContentUri("external"), PROJECTION, SELECTION,
                new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                        String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)},
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
    }
}
