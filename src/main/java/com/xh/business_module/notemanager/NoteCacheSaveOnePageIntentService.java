/*
 * Saves the page being left to note files and database rows, using parameters handed over through
 * an in-memory cache rather than the intent itself. onHandleIntent takes the cache key from the
 * intent and removes the StopSyncSaveParamBean stored under it. It writes the ordinary and the
 * draft handwriting separately, each only when it has changed. It then broadcasts a completion
 * message when the bean asks to stop syncing.
 */
package com.xh.business_module.notemanager;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.business_module.dbhelper.NoteCacheDaoHelper;
import com.xh.business_module.notemanager.bean.StopSyncSaveParamBean;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.ContextMessage;

/**
 * description：保存上一页笔迹服务
 */

public class NoteCacheSaveOnePageIntentService extends IntentService {

    /**
     * 保存同步参数传递的key值
     */
    public static final String SAVE_STOP_SYNC_VALUE_KEY = "save_stop_sync_value_key";

    /**
     * 保存笔记intentservice action
     */
    public static final String SAVE_CURRENT_PAGE_HANDWRITE_ACTION = "save_current_page_handwrite_action";

    public NoteCacheSaveOnePageIntentService(String name) {
        super(name);
    }

    public NoteCacheSaveOnePageIntentService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null)
            return;
        try {
            // A missing key reads as 0; if nothing is cached under the key, the intent is ignored
            // and no message is sent.
            Long cacheKey = intent.getLongExtra(SAVE_STOP_SYNC_VALUE_KEY, 0);
            Object dataFromMemCache = CacheHelper.getInstance().getDataFromMemCache(cacheKey);
            if (dataFromMemCache != null) {
                // Removed as soon as it is read, so each cached bean is handled by one intent of
                // this service.
                CacheHelper.getInstance().removeDataFromMemory(cacheKey);
                //取到数据
                StopSyncSaveParamBean stopSyncSaveParamBean = (StopSyncSaveParamBean) dataFromMemCache;
                int curentPage = stopSyncSaveParamBean.getCurentPage();
                String taskId = stopSyncSaveParamBean.getTaskId();
                boolean noteHasChange = stopSyncSaveParamBean.isNoteHasChange();
                boolean stopSync = stopSyncSaveParamBean.isStopSync();
                boolean noteDraftHasChange = stopSyncSaveParamBean.isNoteDraftHasChange();
                String handleWrite = stopSyncSaveParamBean.getHandleWrite();
                String draftHandleWrite = stopSyncSaveParamBean.getDraftHandleWrite();

                if (noteHasChange) {
                    String path = NoteFileManager.getInstance().writeNote(taskId, handleWrite, curentPage);
                    // The database row is updated only when writing returned a path; an empty path
                    // leaves the row as it was.
                    if (!TextUtils.isEmpty(path)) {
                        NoteCacheDaoHelper.getInstance().noteChangeOper(taskId, curentPage, path);
                    }
                }

                if (noteDraftHasChange) {
                    String path = NoteFileManager.getInstance().writeNoteDraft(taskId, draftHandleWrite, curentPage);
                    if (!TextUtils.isEmpty(path))
                        NoteCacheDaoHelper.getInstance().noteChangeOperByDraft(taskId, curentPage, path);
                }


                // The stop-sync message goes out whether or not anything was written.
                if (stopSync) {
                    ContextMessage.sendMsg("ppt_stop_sync_save_currentpage_success", "");
                }

            }
        } catch (Exception e) {
            // A bean of the wrong type or any save error is only printed, and the stop-sync
            // message is then not sent.
            e.printStackTrace();
        }
    }
}
