/*
 * Checks for and creates files by path on the local file system.
 */
package com.calnoza.light.tools;

import java.io.File;
import java.io.IOException;

public class FileUtils {
    /** False for a null path too. */
    public static boolean fileIsExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean exists(String path) {
        // Unlike fileIsExists, a null path throws here, from the File constructor.
        return new File(path).exists();
    }

    /** Creates the empty file with its parent folders. */
    public static boolean createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            // Answers false, without an exception, when the file already exists.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
