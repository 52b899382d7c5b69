/*
 * Uploads a task's pending note files, then reports their paths to the business server, showing
 * retry dialogs when either step fails. onHandleIntent queries the rows that need uploading and
 * passes them to NoteFileUploadManager. When every file succeeds, or when nothing needs uploading
 * but rows still need reporting, reportToBusiness sends the report and marks the rows synced on
 * success. The finished flag is set by callbacks, dialog actions or onDestroy and is polled at the
 * end of onHandleIntent, so the handler does not return while an upload or report is pending.
 */
package com.xh.business_module.notemanager;

import android.app.IntentService;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.business_module.R;
import com.xh.business_module.db.NoteCache;
import com.xh.business_module.dbhelper.NoteCacheDaoHelper;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.log.ZhLog;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.ArrayList;

/**
 * description：上传笔记的IntentService
 */

@SuppressWarnings("ALL")
public class NoteCacheUploadIntentService extends IntentService {

    /**
     * 需要上传笔记的教学任务id
     */
    public static final String PPT_UPLOAD_TASKID = "ppt_upload_taskid";

    /**
     * 收藏的ID值
     */
    public static final String NOTE_UP_FAVOID = "note_up_favoid";

    /**
     * 笔记上传教学任务的来源标记
     */
    public static final String NOTE_UP_FROM = "note_up_from";


    /**
     * 课堂名称
     */
    public static final String PPT_CURRENT_CLASSROOMNAME = "ppt_current_classroomname";

    public static final String PPT_TEAAREAWIDTH = "teaAreaWidth";
    public static final String PPT_TEAAREAHEIGHT = "teaAreaHeight";
    /**
     * PDF缩放比
     */
    public static final String PDF_SCALE = "pdf_scale";

    public static final String DESKTOP_ID = "desktop_id";

    public static final String CLASS_ID = "class_id";

    /**
     * 课堂id
     */
    private String classId;

    /**
     * 桌面id
     */
    private String deskTopId;

    public static final String NOTE_CACHE_UPLOAD_ACTION = "note_cache_upload_action";

    /**
     * Polled by onHandleIntent's wait loop and set by the upload and report callbacks, some dialog
     * actions and onDestroy.
     */
    boolean thisOnceUploadHasFinshed = false;

    /**
     * Counts the wait loop's milliseconds for its log line only; here no cap ends the loop.
     */
    long executeTime = 0;

    public NoteCacheUploadIntentService() {
        super("");
    }

    public NoteCacheUploadIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ZhLog.logForNoteCahe("ppt\u7ffb\u9875 \u7ed3\u675f\u540c\u6b65\u5f00\u542f\u4e0a\u4f20\u7b14\u8bb0\u670d\u52a1");

        // Reset per intent because the same service instance handles queued intents one after
        // another.
        thisOnceUploadHasFinshed = false;
        /**
         * 笔记流水的taskID
         */
        String noteTaskId = intent.getStringExtra(PPT_UPLOAD_TASKID);

        String taskId = noteTaskId;
        LogUtils.e("cb", "\u4e0a\u62a5\u63a5\u53e3\u7684taskId\u662f\uff1a" + taskId);

        String classroomName = intent.getStringExtra(PPT_CURRENT_CLASSROOMNAME);

        int teaAreaHeight = intent.getIntExtra(PPT_TEAAREAHEIGHT, 0);

        int teaAreaWidth = intent.getIntExtra(PPT_TEAAREAWIDTH, 0);

        /**
         * 笔记缩放比
         */
        float pdfScale = intent.getFloatExtra(PDF_SCALE, 1);
        /**
         * 收藏ID
         */
        String favoId = intent.getStringExtra(NOTE_UP_FAVOID);
        /**
         * 是否需要上报到收藏业务
         */
        boolean fromCollect = intent.getBooleanExtra(NOTE_UP_FROM, false);


        // Stored in fields because reportToBusiness and its retry button read them without
        // receiving them as parameters; each new intent overwrites them.
        classId = intent.getStringExtra(CLASS_ID);
        deskTopId = intent.getStringExtra(DESKTOP_ID);


        if (!TextUtils.isEmpty(taskId)) {
            // File uploads come first; a failure count of zero means every file went up, and only
            // then are the paths reported.
            ArrayList<NoteCache> needUploadNoteCache = NoteCacheDaoHelper.getInstance().queryAllNeedUploadNoteCache(taskId);
            if (!Utils.isListEmpty(needUploadNoteCache)) {
                NoteFileUploadManager.getInstance().uploadFile(needUploadNoteCache, failUploadNum -> {
                    if (failUploadNum == 0) {
                        //上传笔记成功，开始上报笔记路径
                        reportToBusiness(taskId, classroomName, teaAreaHeight, teaAreaWidth, pdfScale, favoId, fromCollect);
                    } else {
                        //上传失败次数不为0，弹窗处理
                        thisOnceUploadHasFinshed = true;
                        // With failures, the flag is set first so the handler can return, and the
                        // dialog shows the classroom name and failure count. Its second button
                        // starts this service again with a copy of the same intent, which queues a
                        // full new attempt; its first button does nothing here.
                        CommonNewInstanceDialogHelper.getInstance().setMsgContent(Utils.getContext().getResources().getString(R.string.note_cache_dialog_uploaderror, classroomName, failUploadNum)).
                                setFirstButtonText(Utils.getContext().getResources().getString(R.string.note_cache_firstbtn_value))
                                .setSecButtonText(Utils.getContext().getResources().getString(R.string.note_cache_secbtn_value))
                                .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                                    @Override
                                    public void firstButtonClick() {

                                    }

                                    @Override
                                    public void secButtonClick() {
                                        //笔记上传失败，重新上传 (the same intent again, with all its extras)
                                        Utils.getContext().startService(new Intent(intent));
                                    }
                                }).show(false);
                        ZhLog.logForNoteCahe("\u54ce\u5440\u6709\u5931\u8d25\u7684....\u5931\u8d25\u6570\u91cf:" + failUploadNum);
                    }
                });
            } else {
                // When no file needs uploading, rows that still need reporting are reported
                // directly; with neither, the handler finishes at once.
                ArrayList<NoteCache> needRepotNoteCache = NoteCacheDaoHelper.getInstance().queryAllNeedReportNoteCache(taskId);
                if (!Utils.isListEmpty(needRepotNoteCache)) {
                    //不用上传笔记,直接上报笔记路径即可
                    reportToBusiness(taskId, classroomName, teaAreaHeight, teaAreaWidth, pdfScale, favoId, fromCollect);
                } else {
                    thisOnceUploadHasFinshed = true;
                }
            }
        }
        // Waits in 200 ms steps with no time limit; the loop ends only once the flag is set,
        // including by onDestroy.
        while (!thisOnceUploadHasFinshed) {
            try {
                Thread.sleep(200);
                executeTime += 200;
                ZhLog.logNoToSave("\u4fdd\u8bc1\u540c\u6b65\u68c0\u6d4b" + executeTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 上报笔记url
     *
     * @param taskId
     * @param classroomName
     * @param teaAreaHeight
     * @param teaAreaWidth
     * @param teaScale
     * @param favoId
     * @param fromCollect
     */
    private void reportToBusiness(String taskId, String classroomName, int teaAreaHeight, int teaAreaWidth, float teaScale, String favoId, boolean fromCollect) {
        // Favorite reports carry the favoId but no PDF scale, and plain reports carry the scale;
        // both pass the stored classId and deskTopId.
        if (fromCollect) {
            NoteCacheHttpRequestManager.getInstance().reportToCollectBusiness(taskId, favoId, teaAreaHeight, teaAreaWidth, classId, deskTopId);
        } else {
            NoteCacheHttpRequestManager.getInstance().reportToBusiness(taskId, teaAreaHeight, teaAreaWidth, teaScale, classId, deskTopId);
        }

        // On success the wait ends and the task's rows are marked as synced, matched by favoId as
        // well for favorites.
        NoteCacheHttpRequestManager.getInstance().setReportNoteCacheListener(isSuccess -> {
            if (isSuccess) {
                //相关操作已完成
                thisOnceUploadHasFinshed = true;
                if (fromCollect) {
                    NoteCacheDaoHelper.getInstance().updateNoteCacheHasSyncByTaskId(taskId, favoId);
                } else {
                    NoteCacheDaoHelper.getInstance().updateNoteCacheHasSyncByTaskId(taskId);
                }
                ZhLog.logForNoteCahe("\u54c8\u54c8\u54c8\uff0c\u5168\u90e8\u4e0a\u4f20\u6210\u529f\u5e76\u4e0a\u62a5\u6210\u529f");
            } else {
                // On failure, a dialog offers to give up or retry: the first button ends the wait,
                // the second sends the same kind of report again, and dismissing the dialog also
                // ends the wait.
                CommonNewInstanceDialogHelper.getInstance().setMsgContent(Utils.getContext().getResources().getString(R.string.note_cache_dialog_reportcontent, classroomName))
                        .setFirstButtonText(Utils.getContext().getResources().getString(R.string.note_cache_firstbtn_value))
                        .setSecButtonText(Utils.getContext().getResources().getString(R.string.note_cache_secbtn_value))
                        .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                            @Override
                            public void firstButtonClick() {
                                thisOnceUploadHasFinshed = true;
                            }

                            @Override
                            public void secButtonClick() {
                                if (fromCollect) {
                                    NoteCacheHttpRequestManager.getInstance().reportToCollectBusiness(taskId, favoId, teaAreaHeight, teaAreaWidth, classId, deskTopId);
                                } else {
                                    NoteCacheHttpRequestManager.getInstance().reportToBusiness(taskId, teaAreaHeight, teaAreaWidth, classId, deskTopId);
                                }
                            }
                        }).show(false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //弹窗关闭时同首按钮，相关操作已完成
                        thisOnceUploadHasFinshed = true;
                    }
                });
                ZhLog.logForNoteCahe("\u4e0a\u4f20\u6210\u529f\uff0c\u4f46\u662f\u4e0a\u62a5\u63a5\u53e3\u9519\u8bef");
            }
        });
    }

    @Override
    public void onDestroy() {
        // Setting the flag here stops a wait loop that is still polling when the service is
        // destroyed.
        super.onDestroy();
        //服务销毁赋值为true，结束轮询
        thisOnceUploadHasFinshed = true;
    }

}
