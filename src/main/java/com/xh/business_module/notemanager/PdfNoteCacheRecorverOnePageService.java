/*
 * Restores one page's note. It looks up the NoteCache record for the task, page and draft flag,
 * downloads the file from the record's server path when the local copy is missing, and sends the
 * page content as a "recover_current_page_handwriting" message. The download completes through a
 * callback, so doHandOper then polls a shared finished flag every 200 ms until a path sets it or
 * 40 s pass. This keeps onHandleIntent, and with it the IntentService queue, from moving on early.
 * When the local copy already exists, only student clients get the message.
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
 * @Description 恢复笔记异步服务
 */
public class PdfNoteCacheRecorverOnePageService extends IntentService {
    public static final String PPT_DOWNLOAD_TASKID = "ppt_download_taskid";
    public static final String PPT_DOWNLOAD_PAGENO = "ppt_download_pageno";
    public static final String PPT_DOWNLOAD_DRAFT_TAG = "ppt_download_draft_tag";
    public static final String TAG_CENTER_PAGE = "TAG_CENTER_PAGE";
    public static final String PDF_NOTECACHE_RECORVERONEPAGESERVICE_ACTION = "PDF_NOTECACHE_RECORVERONEPAGESERVICE_ACTION";
    /**
     * 40 000 ms; at 200 ms per poll this allows at most 200 sleeps.
     */
    private static final int MAX_EXECUTE_TIME = 40 * 1000;

    /**
     * Set by every ending path, including the download callbacks as well as this thread, and read
     * by the wait loop.
     */
    boolean thisOnceReCoverHasFinshed = false;
    long executeTime = 0;

    public PdfNoteCacheRecorverOnePageService() {
        super("");
    }

    public PdfNoteCacheRecorverOnePageService(String name) {
        super(name);
    }

    /**
     * An exception from doHandOper skips its wait loop; the flag is still marked finished.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            //防止下载卡死 超时处理
            doHandOper(intent);
        } catch (Exception e) {
            e.printStackTrace();
            thisOnceReCoverHasFinshed = true;
        }
    }


    public void doHandOper(Intent intent) {
        // The fields outlive each intent, so they are reset before each request.
        thisOnceReCoverHasFinshed = false;
        executeTime = 0;
        String taskId = intent.getStringExtra(PPT_DOWNLOAD_TASKID);
        int pageNo = intent.getIntExtra(PPT_DOWNLOAD_PAGENO, 0);
        boolean isDraf = intent.getBooleanExtra(PPT_DOWNLOAD_DRAFT_TAG, false);
        // The center page defaults to 1 and is only passed through to the message.
        int centerPageNo = intent.getIntExtra(TAG_CENTER_PAGE, 1);
        ZhLog.logNoToSave("页面改变恢复笔记:taskId：" + taskId + "  pageNo:" + pageNo);
        if (!TextUtils.isEmpty(taskId)) {
            // Draft records are looked up with the note source "draft" and regular ones with "".
            NoteCache queryByPageNote = NoteCacheDaoHelper.getInstance().queryByTaskIdAndPage(taskId, pageNo, isDraf ? "draft" : "");
            if (queryByPageNote != null) {
                String localPath = queryByPageNote.getLocalPath();
                final String serverPath = queryByPageNote.getServerPath();
                HLog.v("PdfNoteCacheRecorverOnePageService","localPath "+localPath+" serverPath "+serverPath);
                // Downloads only when the record has no local path or the file is gone. The target
                // comes from getCachePathByTaskAndPage, so readNote afterwards reads from that
                // same location.
                if (TextUtils.isEmpty(localPath) || !new File(localPath).exists()) {
                    final String cachePath = NoteFileManager.getInstance().getCachePathByTaskAndPage(taskId, pageNo, isDraf);
                 HLog.v("PdfNoteCacheRecorverOnePageService","下载笔记 " +serverPath);
                    HttpBaseDownload.download(serverPath, cachePath, false, new HttpBaseDownload.BaseDownloadCallBack() {
                        @Override
                        public void onSuccess(String savePath) {
                            // The path reported by the download is stored as the local path, and
                            // the flag is set before the content is read and sent.
                            queryByPageNote.setLocalPath(savePath);
                            queryByPageNote.setNoteFrom(isDraf ? "draft" : "");
                            NoteCacheDaoHelper.getInstance().updateNoteCache(queryByPageNote);
                            thisOnceReCoverHasFinshed = true;
                            String handwriteStr = NoteFileManager.getInstance().readNote(taskId, pageNo, isDraf);
                            sendContextMsg(handwriteStr, taskId, pageNo, isDraf, centerPageNo);
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            thisOnceReCoverHasFinshed = true;
                        }
                    });
                } else {
                    thisOnceReCoverHasFinshed = true;
                    // When the file is already local, non-student clients receive nothing.
                    if (RoleJudgmentHelper.getInstance().isStudentClient()) {
                        String handwriteStr = NoteFileManager.getInstance().readNote(taskId, pageNo, isDraf);
                        sendContextMsg(handwriteStr, taskId, pageNo, isDraf, centerPageNo);
                    }
                }
            } else {
                thisOnceReCoverHasFinshed = true;
            }
        } else {
            thisOnceReCoverHasFinshed = true;
        }
        // Polls until finished; for example, a download whose callback arrives after 1.1 s ends
        // the loop after about 6 sleeps. With no callback, the loop stops once executeTime reaches
        // 40 000 ms.
        while (true) {
            if (!thisOnceReCoverHasFinshed) {
                try {
                    Thread.sleep(200);
                    executeTime += 200;
                    if (executeTime >= MAX_EXECUTE_TIME) {
                        thisOnceReCoverHasFinshed = true;
                    }
                    ZhLog.logNoToSave("保证同步检测" + executeTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }

    }

    /**
     * hasDraft is set only for a draft with non-empty content; regular pages never set it.
     */
    public void sendContextMsg(String handwriteStr, String taskId, int pageNo, boolean draftTag, int centerPageNo) {
        RecoverNoteCache recoverNoteCache = new RecoverNoteCache();
        recoverNoteCache.setHandWrite(handwriteStr);
        recoverNoteCache.setPageNo(pageNo);
        recoverNoteCache.setCenterPageNo(centerPageNo);
        recoverNoteCache.setDraftStatus(draftTag);
        if (draftTag) {
            if (!TextUtils.isEmpty(handwriteStr)) {
                recoverNoteCache.setHasDraft(true);
            }
        }
        recoverNoteCache.setTaskId(taskId);
        ContextMessage.sendMsg("recover_current_page_handwriting", recoverNoteCache);
    }
}
