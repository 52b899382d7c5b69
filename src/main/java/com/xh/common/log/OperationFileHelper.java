package com.xh.common.log;

/**
 * Where the saved logs go: the start page sets {@link #logPath} to the operation log folder
 * (FilePathUtil.getOperationLogPath()) once the user is known. Until then nothing is saved.
 */
public class OperationFileHelper {

    /**
     * This field is public, static and mutable, with no synchronization; a null or empty value
     * makes ZhLog skip writing files.
     */
    public static String logPath;
}
