/*
 * Builds the per-classroom local storage paths and note file names, and stores two values per
 * account and classroom: the recovery page index in XHSPUtil and the note update time through
 * TableVersionDaoHelper. init sets the shared static base path. It must run before any path
 * getter, because each path getter prefixes mLocalFileBasePath. The plain name getters and the
 * stored-value methods do not depend on it. Calling init again with another classroom changes
 * every path returned afterwards.
 */
package com.xh.notestu.viewmodel.config;

import com.xh.business_module.dbhelper.TableVersionDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.xhcore.common.util.XHSPUtil;

import frame.utils.FileUtil;

import java.io.File;

public class NoteConfig {
    private static final String NOTE_SAVE = "note_save";
    public static final String SAVE_IMG_NAME = "save_img";
    public static final String PAINT_FILE_NAME = "paint";
    /**
     * 本地文件父路径
     */
    private static String mLocalFileBasePath;
    /**
     * 页数
     */
    private static final String RECOVERY_PAGE_INDEX = "recovery_page_index";
    /**
     * 更新时间标记
     */
    private static final String NOTE_UPDATE_TIME_TAG = "note_update_time_tag";
    /**
     * 上传的笔记缩略图name
     */
    private static final String UPLOAD_THUMB_IMG_NAME = "upload_thumb_img_";
    /**
     * 发送笔记涂鸦文件名
     */
    private static final String SEND_PAINT_NAME = "send_paint";
    private static final String SEND_BOTTOM_IMG_NAME = "send_bottom_img";
    private static final String SEND_RENDER_IMG_NAME = "send_render_img";
    /**
     * 临时路径
     */
    private static final String TEMP_DIR = "temp";

    public static void init(String classroomId) {
        // The base is the FilePathUtil base path, a separator, then "note_save_" and the classroom
        // id, so classroom "c1" ends in note_save_c1. FileUtil.initHideDirectory then prepares
        // that directory.
        mLocalFileBasePath = FilePathUtil.getZalneRexFileBasePath() + File.separator +
                NOTE_SAVE + "_" + classroomId;
        FileUtil.initHideDirectory(mLocalFileBasePath);
    }

    /**
     * 获取本地文件父路径
     */
    public static String getLocalFileBasePath() {
        return mLocalFileBasePath;
    }

    /**
     * 获取上传缩略图文件名
     */
    public static String getUploadThumbImgName(String noteId) {
        // Only a file name: noteId "42" gives "upload_thumb_img_42.webp", and callers join it to a
        // directory.
        return UPLOAD_THUMB_IMG_NAME + noteId + ".webp";
    }

    /**
     * 获取发送涂鸦文件路径
     */
    public static String getSendPaintPath() {
        return mLocalFileBasePath + File.separator + SEND_PAINT_NAME + ".txt";
    }

    /**
     * 获取保存笔记图片父文件夹目录
     */
    public static String getSaveImgDir(String noteId) {
        return mLocalFileBasePath + File.separator + SAVE_IMG_NAME + "_" + noteId;
    }

    /**
     * 获取笔记涂鸦文件路径
     */
    public static String getPaintPath(String noteId) {
        // The note id becomes the extension, so noteId "42" gives the base path, a separator and
        // "paint.42".
        return mLocalFileBasePath + File.separator + PAINT_FILE_NAME + "." + noteId;
    }

    /**
     * 获取底图文件名
     */
    public static String getSendBottomImgName() {
        return SEND_BOTTOM_IMG_NAME + ".webp";
    }

    /**
     * 获取底图+涂鸦文件名
     */
    public static String getSendRenderImgName() {
        return SEND_RENDER_IMG_NAME + ".webp";
    }

    /**
     * 获取临时路径
     */
    public static String getTempDir() {
        return mLocalFileBasePath + File.separator + TEMP_DIR;
    }

    public static void setRecoveryPageIndex(long accountId, String classroomId, int pageIndex) {
        // The key joins the prefix, the account id and the classroom id with no separator: account
        // 12 with classroom "7" gives "recovery_page_index127".
        XHSPUtil.put(RECOVERY_PAGE_INDEX + accountId + classroomId, pageIndex);
    }

    public static int getRecoveryPageIndex(long accountId, String classroomId) {
        // Returns 0 when nothing has been stored under that key.
        return XHSPUtil.get(RECOVERY_PAGE_INDEX + accountId + classroomId, 0);
    }

    public static void setNoteUpdateTime(long accountId, String classroomId, long timestamp) {
        TableVersionDaoHelper.getInstance().tabVersionChange(NOTE_UPDATE_TIME_TAG + accountId + classroomId, timestamp);
    }

    public static long getNoteUpdateTime(long accountId, String classroomId) {
        // Reads back, as the data version of the table-version record, the value written under the
        // same key by setNoteUpdateTime.
        return TableVersionDaoHelper.getInstance().getTableVersion(NOTE_UPDATE_TIME_TAG + accountId + classroomId).getDataVersion();
    }
}
