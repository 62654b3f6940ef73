/*
 * Equality and hash use only bucketId and ignore bucketName; two keys with null ids are equal, and
 * keys with id "42" named "Camera" and "DCIM" match each other.
 */
package app.media;

/**
 * Names one MediaStore bucket (folder) as a map key: equal when the bucket ids are.
 */
public class FolderKey {
    private final String bucketId;
    private final String bucketName;

    public FolderKey(String bucketId, String bucketName) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FolderKey && java.util.Objects.equals(bucketId, ((FolderKey) o).bucketId);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(bucketId);
    }
}
