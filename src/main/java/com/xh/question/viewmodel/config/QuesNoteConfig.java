/*
 * Holds static settings for the question-note feature: a per-user directory tree on local storage
 * and per-user, per-classroom switches kept through XHSPUtil. init must run before any directory
 * getter, because they all append to mFileBasePath, and before init the string concatenation
 * yields paths starting with "null".
 */
package com.xh.question.viewmodel.config;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.xhcore.common.util.XHSPUtil;

import frame.utils.FileUtil;

import java.io.File;

public class QuesNoteConfig {
    private static String mFileBasePath;

    private static final String QUES_BASE = "ques";
    private static final String QUES_SMALL_CLASS = "small_class";
    private static final String QUES_PAINT = "paint";
    private static final String QUES_NOTE_TEMP = "temp";
    private static final String QUES_TEMP_PAINT = "temp_paint";
    private static final String QUES_TEMP_PIC = "temp_pic";

    private static final String IS_OPEN_KEY = "is_open";
    private static final String QUES_LIMIT_KEY = "ques_limit_key";

    public static final int REQUEST_NUM_EVERY_PAGE = 12;

    public static void init(String userId){
        // The user id follows an underscore, so user 42 gets a base directory ending in ques_42
        // under the path FilePathUtil returns.
        mFileBasePath = FilePathUtil.getZalneRexFileBasePath() + File.separator + QUES_BASE + "_" + userId;
        FileUtil.initHideDirectory(mFileBasePath);
    }

    public static String getFileBasePath(){
        return mFileBasePath;
    }
    public static String getSmallClassDir(){
        return mFileBasePath + File.separator + QUES_SMALL_CLASS;
    }
    public static String getPaintDir(){
        return mFileBasePath + File.separator + QUES_PAINT;
    }
    public static String getTempDir(){
        return mFileBasePath + File.separator + QUES_NOTE_TEMP;
    }
    /**
     * Returns only a file name, not a path; callers join it to a directory such as getTempDir.
     */
    public static String getTempPaintName(){
        return QUES_TEMP_PAINT + ".webp";
    }
    public static String getTempPicName(){
        return QUES_TEMP_PIC + ".webp";
    }

    /**
     * Keys join prefix, user id and classroom id with no separator, so user 42 in classroom c1
     * gives is_open42c1.
     */
    public static void setConfigOpen(long userId, String classroomId, boolean isOpen){
        XHSPUtil.put(IS_OPEN_KEY+userId+classroomId, isOpen);
    }
    public static boolean isConfigOpen(long userId, String classroomId){
        return XHSPUtil.get(IS_OPEN_KEY+userId+classroomId, false);
    }
    public static void setConfigLimit(long userId, String classroomId, int limit){
        XHSPUtil.put(QUES_LIMIT_KEY+userId+classroomId, limit);
    }
    /**
     * A limit never stored for this user and classroom reads as 15.
     */
    public static int getConfigLimit(long userId, String classroomId){
        return XHSPUtil.get(QUES_LIMIT_KEY+userId+classroomId, 15);
    }
}
