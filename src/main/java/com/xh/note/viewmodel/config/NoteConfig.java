/*
 * Builds the local storage paths and file names used for saving and sending notes, all under one
 * base directory chosen by init. init must run before any path getter, because each getter appends
 * to the static base path and a null base would turn into the text "null" at the start of every
 * path. Per-page images and paint data are told apart by a numeric selector in the name. The
 * recovery page index is kept in shared preferences instead, under a key built from the user and
 * classroom ids.
 */
package com.xh.note.viewmodel.config;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.xhcore.common.util.XHSPUtil;

import frame.utils.FileUtil;

import java.io.File;

public class NoteConfig {

    private static String mLocalFileBasePath;

    public static final String SAVE_IMG_NAME = "save_img";
    public static final String PAINT_FILE_NAME = "paint";
    private static final String TEMP_DIR = "temp";
    private static final String NOTE_SAVE = "note_save";
    private static final String RECOVERY_PAGE_INDEX = "recovery_page_index";
    private static final String SEND_BOTTOM_IMG_NAME = "send_bottom_img";
    private static final String SEND_RENDER_IMG_NAME = "send_render_img";
    private static final String SEND_PAINT_NAME = "send_paint";

    /**
     * Example: suffix "7" gives the shared base path plus "/note_save_7". Calling init again
     * replaces the base for every later getter call.
     */
    public static void init(String suffix) {
        mLocalFileBasePath = FilePathUtil.getZalneRexFileBasePath() + File.separator + NOTE_SAVE + "_" + suffix;
        FileUtil.initHideDirectory(mLocalFileBasePath);
    }

    public static String getLocalFileBasePath() {
        return mLocalFileBasePath;
    }

    public static String getSendPaintPath() {
        return mLocalFileBasePath + File.separator + SEND_PAINT_NAME + ".txt";
    }

    /**
     * A selector of 2 gives "<base>/save_img_2".
     */
    public static String getSaveImgDir(int selectorNum) {
        return mLocalFileBasePath + File.separator + SAVE_IMG_NAME + "_" + selectorNum;
    }

    /**
     * The selector becomes a file extension, so 2 gives "<base>/paint.2".
     */
    public static String getPaintPath(int selectorNum) {
        return mLocalFileBasePath + File.separator + PAINT_FILE_NAME + "." + selectorNum;
    }

    public static String getTempDir() {
        return mLocalFileBasePath + File.separator + TEMP_DIR;
    }

    /**
     * The key is the prefix followed directly by both ids: user 12 in classroom "c1" is stored
     * under "recovery_page_index12c1".
     */
    public static void setRecoveryPageIndex(long userId, String classroomId, int pageIndex) {
        XHSPUtil.put(RECOVERY_PAGE_INDEX + userId + classroomId, pageIndex);
    }

    /**
     * Returns 0 when nothing has been stored for this user and classroom.
     */
    public static int getRecoveryPageIndex(long userId, String classroomId) {
        return XHSPUtil.get(RECOVERY_PAGE_INDEX + userId + classroomId, 0);
    }

    /**
     * Returns a bare file name, not a path, so callers choose the directory.
     */
    public static String getSendBottomImgName() {
        return SEND_BOTTOM_IMG_NAME + ".webp";
    }

    public static String getSendRenderImgName() {
        return SEND_RENDER_IMG_NAME + ".webp";
    }
}
