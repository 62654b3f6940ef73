/*
 * A Serializable record, so lists of it can go into an Intent extra. The constructor sets path,
 * name and timestamp and leaves id at 0.
 */
package model;

import java.io.Serializable;

/**
 * One image of the device's gallery, as the album picker reads it from MediaStore: its file path,
 * file name and date. Lists of entries travel between screens as the "extra_photos_url" extra.
 */
public class ImageEntry implements Serializable {

    /** Read by ImagePickerActivity as the key of each photo; the album picker doesn't set it. */
    public long id;
    public String path;
    public String name;
    public long timestamp;

    /**
     * id is not a constructor argument, so it stays 0 unless a caller assigns it.
     */
    public ImageEntry(String path, String name, long timestamp) {
        this.path = path;
        this.name = name;
        this.timestamp = timestamp;
    }
}
