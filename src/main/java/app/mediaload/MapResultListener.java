/*
 * Callback receiving media files grouped by their folder key.
 */
package app.mediaload;

import java.util.List;
import java.util.Map;

import app.media.FolderKey;
import app.media.MediaFile;

public interface MapResultListener {
    void onMapLoaded(Map<FolderKey, List<MediaFile>> map);
}
