/*
 * Holds the four values given to the constructor in final fields; MediaFolder creates these
 * through addMediaFile.
 */
package app.media;

/**
 * One image or video row of MediaStore: its id, title, file path and MediaStore media type.
 */
public class MediaFile {
    private final int id;
    private final String name;
    private final String path;
    private final int mediaType;

    public MediaFile(int id, String name, String path, int mediaType) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.mediaType = mediaType;
    }
}
