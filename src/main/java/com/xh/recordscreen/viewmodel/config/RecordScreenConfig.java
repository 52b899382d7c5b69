/*
 * Builds the hidden directory that screen recordings for one classroom are saved into, and a
 * per-classroom file-name prefix. init must run before the getters; otherwise they return null or
 * a name beginning with "null".
 */
package com.xh.recordscreen.viewmodel.config;

import com.xh.business_module.fileconfig.FilePathUtil;

import frame.utils.FileUtil;

import java.io.File;
import java.util.UUID;

public class RecordScreenConfig {
    private static final String SAVE_DIR_NAME = "screen_record";
    private static final String RECORD_FILE_NAME = "screen_record_";
    private static String saveDir;
    private static String fileName;

    public static void init(String classroomId) {
        saveDir = FilePathUtil.getZalneRexFileBasePath() + File.separator + RECORD_FILE_NAME + classroomId;
        fileName = RECORD_FILE_NAME + classroomId + "_";
        FileUtil.initHideDirectory(saveDir);
    }

    public static String getSaveDir() {
        return saveDir;
    }

    public static String getFileName() {
        // Each call appends a fresh random UUID, so successive names differ, e.g.
        // screen_record_42_ followed by a UUID.
        return fileName + UUID.randomUUID();
    }

}
