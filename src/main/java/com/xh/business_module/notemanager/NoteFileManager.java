/*
 * Stores handwriting notes as one text file per page, in a sub-directory named after the task id
 * under the note root from FilePathUtil. Regular pages are named "<page>.txt" and draft pages
 * "draft<page>.txt". Every read, write, existence check, delete and path method rebuilds this same
 * path, so a naming change must be made in all of them. Writers return the file's absolute path on
 * success and an empty string on failure, and readers return an empty string when the file is
 * absent. One lazily created shared instance serves all callers and keeps no per-call state.
 */
package com.xh.business_module.notemanager;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.log.HLog;
import com.xh.business_module.log.OperationLogHelper;
import com.xh.common.log.ZhLog;

import frame.utils.FileUtil;

import java.io.File;
import java.io.IOException;

public class NoteFileManager {
    private static NoteFileManager noteFileManager;
    private static final String DRAFT_TAG="draft";
    private final String TAG=NoteFileManager.class.getSimpleName();


    /**
     * Creates the instance on the first call. The second null check inside the lock stops two
     * racing threads from each building one.
     */
    public static NoteFileManager getInstance() {
        if (noteFileManager == null) {
            synchronized (NoteFileManager.class) {
                if (noteFileManager == null) {
                    noteFileManager = new NoteFileManager();
                }
            }
        }
        return noteFileManager;
    }


    /**
     * Writes handWrite to the draft file for the page; for example, task "t1" page 3 goes to
     * <noteRoot>/t1/draft3.txt. Returns the absolute path only when FileUtil.writeFile reports
     * true. A false result, or any exception, returns "", and an exception is also sent to the
     * operation log.
     */
    public String writeNoteDraft(String taskId, String handWrite, int page) {
        try {
            String noteFilePath = FilePathUtil.getNotePath() + File.separator
                    + taskId + File.separator;
            File noteFileDir = new File(noteFilePath);
            // mkdir creates only the last directory level, so the note root itself must already
            // exist, and its result is not checked.
            if (!noteFileDir.exists()) {
                noteFileDir.mkdir();
            }
            String noteFileName = DRAFT_TAG+page+".txt";
            File noteTxtFile = new File(noteFilePath, noteFileName);
            if (!noteTxtFile.exists()) {
                // A failed createNewFile is only printed; the write below is still attempted.
                try {
                    noteTxtFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String pathFile = noteTxtFile.getAbsolutePath();
            ZhLog.logNoToSave("ppt翻页 本地写入笔记:" + pathFile);
            if (FileUtil.writeFile(pathFile, handWrite)) {
                return pathFile;
            }
        } catch (Exception ex) {
            String logStr = "存储文件失败:"+ex.getMessage();
            OperationLogHelper.getInstance().startOperationLogService(logStr);
        }
        return "";

    }


    /**
     * Same flow as writeNoteDraft, but the file is named by the page number alone; for example,
     * page 0 gives 0.txt.
     */
    public String writeNote(String taskId, String handWrite, int page) {
        try {
            String noteFilePath = FilePathUtil.getNotePath() + File.separator
                    + taskId + File.separator;
            File noteFileDir = new File(noteFilePath);
            if (!noteFileDir.exists()) {
                noteFileDir.mkdir();
            }
            String noteFileName = page + ".txt";
            File noteTxtFile = new File(noteFilePath, noteFileName);
            if (!noteTxtFile.exists()) {
                try {
                    noteTxtFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String pathFile = noteTxtFile.getAbsolutePath();
            ZhLog.logNoToSave("ppt翻页 本地写入笔记:" + pathFile);
            if (FileUtil.writeFile(pathFile, handWrite)) {
                return pathFile;
            }
        } catch (Exception ex) {
            String logStr = "存储文件失败:"+ex.getMessage();
            OperationLogHelper.getInstance().startOperationLogService(logStr);
        }
        return "";

    }


    /**
     * Reads the regular (non-draft) file for the page and returns "" when it does not exist, so
     * callers cannot tell an empty note from a missing one.
     */
    public String readNote(String taskId, int page) {
        String noteFilePath = FilePathUtil.getNotePath() + File.separator
                + taskId + File.separator;
        File lastPageFile = new File(noteFilePath, page + ".txt");
        if (lastPageFile.exists()) {
            ZhLog.logNoToSave("ppt翻页 读取笔记:taskId:" + taskId+" page:"+page+"   地址:"+ lastPageFile.getAbsolutePath());
            return FileUtil.readFile(lastPageFile.getAbsolutePath());
        } else {
            return "";
        }
    }


    /**
     * isDraf picks the draft or the regular file name. With true it matches readNoteDraft, and
     * with false it matches readNote(taskId, page).
     */
    public String readNote(String taskId, int page,boolean isDraf) {
        String noteFilePath = FilePathUtil.getNotePath() + File.separator
                + taskId + File.separator;
        String nodeName = isDraf ? DRAFT_TAG+page : String.valueOf(page);
        File lastPageFile = new File(noteFilePath, nodeName + ".txt");
        if (lastPageFile.exists()) {
            ZhLog.logNoToSave("ppt翻页 读取笔记:taskId:" + taskId+" page:"+page+"   地址:"+ lastPageFile.getAbsolutePath());
            return FileUtil.readFile(lastPageFile.getAbsolutePath());
        } else {
            return "";
        }
    }


    public String readNoteDraft(String taskId, int page) {
        String noteFilePath = FilePathUtil.getNotePath() + File.separator
                + taskId + File.separator;
        File lastPageFile = new File(noteFilePath, DRAFT_TAG + page + ".txt");
        if (lastPageFile.exists()) {
            ZhLog.logNoToSave("ppt翻页 读取笔记:taskId:" + taskId+" page:"+page+"   地址:"+ lastPageFile.getAbsolutePath());
            return FileUtil.readFile(lastPageFile.getAbsolutePath());
        } else {
            return "";
        }
    }


    /**
     * Checks only whether the file exists; the content is not read.
     */
    public boolean checkFileHasExit(String taskId, int page,boolean isDraf) {
        String noteFilePath = FilePathUtil.getNotePath() + File.separator
                + taskId + File.separator;
        String nodeName = isDraf ? DRAFT_TAG+page : String.valueOf(page);
        File lastPageFile = new File(noteFilePath, nodeName+".txt");
        if (lastPageFile.exists()) {
            return  true;
        } else {
            return false;
        }
    }


    /**
     * Deletes the page file if it exists; a missing file is a no-op, and the delete result is
     * ignored.
     */
    public void deleteFileByTaskAndPage(String taskId, int page, boolean isDraf){
        String noteFilePath = FilePathUtil.getNotePath() + File.separator
                + taskId + File.separator;
        String nodeName = isDraf ? DRAFT_TAG+page : String.valueOf(page);
        File deleteFile = new File(noteFilePath, nodeName+".txt");
        if(deleteFile.exists()){
            ZhLog.logForNoteCahe("恢复数据，获取到获取到该页面数据改变，删除本地文件");
            HLog.v("chf","delete file "+deleteFile.getAbsolutePath());
            deleteFile.delete();
        }
    }


    /**
     * Builds the same path the readers use without touching the disk; for example, ("t1", 2, true)
     * gives <noteRoot>/t1/draft2.txt. Download targets come from here, so readNote later finds the
     * file.
     */
    public String getCachePathByTaskAndPage(String taskId, int page, boolean isDraf){
        String nodeName = isDraf ? DRAFT_TAG+page : String.valueOf(page);
        return FilePathUtil.getNotePath() + File.separator
                + taskId + File.separator+nodeName+".txt";
    }

}
