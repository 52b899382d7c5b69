/*
 * Takes the last segment of a path, splitting at whichever of '/' or '\\' comes last, so mixed
 * separators work.
 */
package com.xh.xhcore.common.http.strategy.xh.upload;

/**
 * Upload helpers.
 */
public class XHUploadUtil {

    /** The file name part of a path ("/a/b/c.mp4" gives "c.mp4"). */
    public static String getFileNameFromFilePath(String filePath) {
        if (filePath == null) {
            return "";
        }
        // A path that ends in a separator, like "a/", gives an empty name.
        int index = Math.max(filePath.lastIndexOf('/'), filePath.lastIndexOf('\\'));
        return index < 0 ? filePath : filePath.substring(index + 1);
    }
}
