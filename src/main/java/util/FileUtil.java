package util;

import java.io.File;

/**
 * File checks for a captured photo.
 */
public class FileUtil {

    /** Deletes the file if it is there; true when it is gone. */
    public static boolean deleteFile(File file) {
        return file == null || !file.exists() || file.delete();
    }

    /** A photo file is valid when it exists and holds some bytes. */
    public static boolean isValidFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }
}
