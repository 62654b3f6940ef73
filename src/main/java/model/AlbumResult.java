/*
 * A plain data holder with public fields; two albums are the same album when their paths match.
 */
package model;

import java.util.List;

/** One folder of device images: its name and path, cover image, and the images it holds. */
public class AlbumResult {

    public String name;
    public String path;
    public String coverPath;
    /**
     * A field of its own; nothing here keeps it equal to images.size().
     */
    public int imageCount;
    public List<ImageEntry> images;

    /** Albums are the same folder when their paths match. */
    @Override
    public boolean equals(Object o) {
        // An album whose path is null equals nothing, not even itself, and its hashCode is 0.
        return o instanceof AlbumResult && path != null && path.equals(((AlbumResult) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
