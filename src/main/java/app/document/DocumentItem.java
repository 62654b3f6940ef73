/*
 * Holds eight values set once by the constructor; every field is final and the getters hand them
 * back as given. getFile and getImage return the same DocumentFile object, so both grids read
 * identical urls.
 */
package app.document;

import com.telbeno.wac.model.DocumentFile;

/**
 * One cell of the documents grid: a folder, or a file with its DocumentFile urls. The documents
 * screens build it from the folder and document responses; the adapters read it back.
 */
public class DocumentItem {

    private final String id;
    private final String type;
    /**
     * createdAt and folderId have no getter; only toString reads them.
     */
    private final String createdAt;
    private final String folderId;
    private final DocumentFile file;
    private final boolean folder;
    private final boolean isDefault;
    private final String name;

    public DocumentItem(String id, String type, String createdAt, String folderId, DocumentFile file,
                        boolean folder, boolean isDefault, String name) {
        this.id = id;
        this.type = type;
        this.createdAt = createdAt;
        this.folderId = folderId;
        this.file = file;
        this.folder = folder;
        this.isDefault = isDefault;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public DocumentFile getFile() {
        return file;
    }

    /** The file's urls, read by the image grid under this name. */
    public DocumentFile getImage() {
        return file;
    }

    public boolean isFolder() {
        return folder;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getName() {
        return name;
    }

    /**
     * The DocumentFile and isDefault are left out of this text.
     */
    @Override
    public String toString() {
        return "DocumentItem{id=" + id + ", type=" + type + ", createdAt=" + createdAt
                + ", folderId=" + folderId + ", folder=" + folder + ", name=" + name + "}";
    }
}
