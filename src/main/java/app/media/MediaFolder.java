/*
 * Built through setters, then filled by addMediaFile, which appends files in call order.
 */
package app.media;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One MediaStore bucket with its files. Two folders are equal when their bucket ids are, which is
 * how MediaLoaderCallbacks finds the folder a row joins.
 */
public class MediaFolder {
    private String bucketId;
    private String bucketName;
    private long dateAdded;
    /**
     * The list is created once and only appended to.
     */
    private final List<MediaFile> mediaFiles = new ArrayList<>();

    /**
     * bucketId drives equals and hashCode, so it must not change while the folder sits in a hash
     * set or is used as a map key.
     */
    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void addMediaFile(int id, String name, String path, int mediaType) {
        mediaFiles.add(new MediaFile(id, name, path, mediaType));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MediaFolder && Objects.equals(bucketId, ((MediaFolder) o).bucketId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(bucketId);
    }
}
