/*
 * A singleton that holds one fixed MediaStore column projection, so every query asks for the same
 * columns in the same order.
 */
package media;

import android.provider.MediaStore;

/** The columns the album picker reads from MediaStore, in the order path, file name, date. */
public final class MediaStoreQuery {

    public static final MediaStoreQuery INSTANCE = new MediaStoreQuery();

    private final String[] projection = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED
    };

    private MediaStoreQuery() {
    }

    public String[] getProjection() {
        // Hands out the same array on every call, so any write to it changes every later query.
        return projection;
    }
}
