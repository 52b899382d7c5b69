/*
 * Restores the handwriting of a single page on the IntentService worker thread and broadcasts it
 * under the "recover_current_page_handwriting" key. doHandOper finds the page's NoteCache row. It
 * reads the note file when the stored local path exists, or downloads it from the server path
 * first, and then hands the text to sendContextMsg. Each branch, or the download callback, sets
 * the shared finished flag. doHandOper polls that flag before returning, so the handler stays busy
 * until an asynchronous download reports back.
 */
package com.xh.business_module.notemanager;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.business_module.db.NoteCache;
import com.xh.business_module.dbhelper.NoteCacheDaoHelper;
import com.xh.business_module.notemanager.bean.RecoverNoteCache;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.http.HttpBaseDownload;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;

import java.io.File;

/**
 * description：单独恢复单页笔迹的服务
 */

public class NoteCacheRecorverOnePageService extends IntentService {

    public static final String NOTECACHE_RECORVERONEPAGESERVICE_ACTION = "notecache_recorveronepageservice_action";

    public static final String PPT_DOWNLOAD_TASKID = "ppt_download_taskid";

    public static final String PPT_DOWNLOAD_PAGENO = "ppt_download_pageno";

    public static final String PPT_DOWNLOAD_DRAFT_TAG = "ppt_download_draft_tag";

    public static final String NOTE_RECORVER_FROM = "note_recorver_from";

    public static final String NOTE_RECORVER_FAVOID = "note_recorver_favoid";

    /**
     * Set by every branch of doHandOper and by both download callbacks; the closing wait loop
     * exits only once it is true or the time cap is reached.
     */
    boolean thisOnceReCoverHasFinshed = false;

    long executeTime = 0;

    /**
     * 最多执行多长时间
     */
    private static final int MAX_EXECUTE_TIME = 40 * 1000;

    public NoteCacheRecorverOnePageService() {
        super("");
    }

    public NoteCacheRecorverOnePageService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An exception from doHandOper skips its wait loop, so the flag is set here and the
        // handler returns at once.
        try {
            doHandOper(intent);
        } catch (Exception e) {
            e.printStackTrace();
            thisOnceReCoverHasFinshed = true;
        }
    }

    /**
     * 真正处理恢复笔迹流程
     */
    public void doHandOper(Intent intent) {
        // Cleared at the start of each intent because the field outlives a single request.
        thisOnceReCoverHasFinshed = false;
        String taskId = intent.getStringExtra(PPT_DOWNLOAD_TASKID);
        /**
         * 当前页码
         */
        int pageNo = intent.getIntExtra(PPT_DOWNLOAD_PAGENO, 0);
        /**
         * 是否是收藏
         */
        boolean fromCollect = intent.getBooleanExtra(NOTE_RECORVER_FROM, false);
        /**
         * 是否是草稿
         */
        boolean isDraft = intent.getBooleanExtra(PPT_DOWNLOAD_DRAFT_TAG, false);

        String favoId = intent.getStringExtra(NOTE_RECORVER_FAVOID);
        ZhLog.logForNoteCahe("页面改变恢复笔记:taskId：" + taskId + "  pageNo:" + pageNo);
        if (!TextUtils.isEmpty(taskId)) {
            NoteCache noteCache;
            String taskIdNoteFrom="";
            // Drafts are saved with noteFrom "draft" and ordinary pages with an empty value, so
            // this chooses which of the two rows for the same page is queried.
            if (isDraft)
                taskIdNoteFrom = "draft";
            // Favorites are looked up by task id plus favoId, and the file paths below are then
            // keyed by favoId instead of taskId.
            if (fromCollect) {
                noteCache = NoteCacheDaoHelper.getInstance().queryByTaskIdAndPage(taskId, favoId, pageNo, taskIdNoteFrom);
            } else {
                noteCache = NoteCacheDaoHelper.getInstance().queryByTaskIdAndPage(taskId, pageNo, taskIdNoteFrom);
            }
            if (noteCache != null) {
                String localPath = noteCache.getLocalPath();
                String serverPath = noteCache.getServerPath();
                // A row whose local path is empty or names a missing file counts as not cached,
                // and the note is downloaded to the page's cache path.
                if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
                    //没有本地存储 ，执行下载
                    String cachePathByTaskAndPage = NoteFileManager.getInstance().getCachePathByTaskAndPage(fromCollect ? favoId : taskId, pageNo, isDraft);
                    HLog.v("NoteCacheRecorverOnePageService", "下载笔记 " + serverPath);
                    HttpBaseDownload.download(serverPath, cachePathByTaskAndPage, false, new HttpBaseDownload.BaseDownloadCallBack() {
                        @Override
                        public void onSuccess(String path) {
                            // Writing the downloaded path and the draft tag back to the row means
                            // the next recovery of this page takes the local-file branch.
                            noteCache.setLocalPath(path);
                            noteCache.setNoteFrom(isDraft ? "draft" : "");
                            NoteCacheDaoHelper.getInstance().updateNoteCache(noteCache);
                            thisOnceReCoverHasFinshed = true;
                            String handWrite = NoteFileManager.getInstance().readNote(fromCollect ? favoId : taskId, pageNo, isDraft);
                            sendContextMsg(handWrite, taskId, pageNo, isDraft);
                        }

                        @Override
                        public void onFailed(int status, String error) {
                            thisOnceReCoverHasFinshed = true;
                            // A failed download is broadcast with empty handwriting, the same as a
                            // page with no row.
                            sendContextMsg("", taskId, pageNo, isDraft);
                        }
                    });
                } else {
                    //读取本地存储文件
                    thisOnceReCoverHasFinshed = true;
                    // When the file is already local, the note is broadcast only if
                    // isStudentClient() is true or the page is a favorite; otherwise nothing is
                    // sent.
                    if (RoleJudgmentHelper.getInstance().isStudentClient() || fromCollect) {
                        String handWrite;
                        if (fromCollect)
                            handWrite = NoteFileManager.getInstance().readNote(favoId, pageNo, isDraft);
                        else
                            handWrite = NoteFileManager.getInstance().readNote(taskId, pageNo, isDraft);
                        sendContextMsg(handWrite, taskId, pageNo, isDraft);
                    }
                }
            } else {
                //无笔记
                thisOnceReCoverHasFinshed = true;
                // No row exists for the page, so empty handwriting is broadcast.
                sendContextMsg("", taskId, pageNo, isDraft);
            }
        } else {
            // Without a task id nothing is looked up and no message is sent; setting the flag lets
            // the wait loop fall through at once.
            thisOnceReCoverHasFinshed = true;
        }
        // Polls every 200 ms until the flag is set; executeTime also ends the wait at
        // MAX_EXECUTE_TIME, e.g. starting from zero, 200 sleeps of 200 ms reach 40,000 ms. Because
        // IntentService handles intents one at a time, the next queued page waits here too.
        while (!thisOnceReCoverHasFinshed) {
            try {
                Thread.sleep(200);
                executeTime += 200;
                if (executeTime >= MAX_EXECUTE_TIME)
                    thisOnceReCoverHasFinshed = true;
                ZhLog.logNoToSave("保证同步检测" + executeTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Packs the handwriting, page number, task id and draft status into a RecoverNoteCache and
     * broadcasts it. For a non-draft page it also queries the draft row for the same task and
     * page, so receivers learn whether a draft exists; for a draft page hasDraft is left unset.
     */
    public void sendContextMsg(String handWrite, String taskId, int pageNo, boolean isDraft) {
        RecoverNoteCache prorityContent = new RecoverNoteCache();
        prorityContent.setHandWrite(handWrite);
        prorityContent.setPageNo(pageNo);
        prorityContent.setDraftStatus(isDraft);
        if (!isDraft) {
            NoteCache noteCache = NoteCacheDaoHelper.getInstance().queryByTaskIdAndPage(taskId, pageNo, "draft");
            prorityContent.setHasDraft(noteCache != null);
        }
        prorityContent.setTaskId(taskId);
        ContextMessage.sendMsg("recover_current_page_handwriting", prorityContent);
    }

}
