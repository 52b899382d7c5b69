/*
 * Handles page-turn and draft requests for handwriting notes on the IntentService worker thread.
 * The handwriting text does not travel in the intent. The intent carries a key into CacheHelper's
 * memory cache, and the service takes the object, removes it from the cache and uses its toString.
 * In normal mode it sends the new page's stored note when the page changes and saves the old
 * page's note if it changed. In draft mode it either restores or saves the page's draft.
 * Successful saves are recorded through NoteCacheDaoHelper.
 */
package com.xh.business_module.notemanager;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.business_module.dbhelper.NoteCacheDaoHelper;
import com.xh.business_module.notemanager.bean.RecoverNoteCache;
import com.xh.common.log.ZhLog;
import com.xh.common.util.CacheHelper;
import com.xh.common.util.ContextMessage;

/**
 * @Description 笔记保存
 */
public class NoteManagerIntentService extends IntentService {
    /**
     * Long key into CacheHelper's memory cache where the caller put the handwriting object.
     */
    public static final String HANDLEWRITE_KEY = "handlewrite_key";//临时内存key
    public static final String NEWPAGE = "newPage";
    public static final String DEFAULTPAGE = "defaultpage";
    public static final String HANDWRITE_ACTION = "handwrite_action";
    public static final String TASKID = "taskid";
    public static final String NOTEHASCHANGE = "notehaschange";

    /**
     * True selects the draft branch, in which DRAFT_RECOVER_STATUS chooses restore over save.
     */
    public static final String DRAFT_STATUS = "draft_status";
    public static final String DRAFT_RECOVER_STATUS = "draft_recover_status";

    public NoteManagerIntentService(String name) {
        super(name);
    }

    /**
     * Android instantiates services through a public no-argument constructor.
     */
    public NoteManagerIntentService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        int defaultPage = intent.getIntExtra(DEFAULTPAGE, 0);
        int newPage = intent.getIntExtra(NEWPAGE, 0);
        Long handwrite_key = intent.getLongExtra(HANDLEWRITE_KEY, 0l);
        Object data = CacheHelper.getInstance().getDataFromMemCache(handwrite_key);
        String taskId = intent.getStringExtra(TASKID);
        boolean notehaschange = intent.getBooleanExtra(NOTEHASCHANGE, false);
        boolean draftStatus = intent.getBooleanExtra(DRAFT_STATUS, false);
        boolean recoverDraftStatus = intent.getBooleanExtra(DRAFT_RECOVER_STATUS, false);

        // The entry is removed right after it is read so it does not stay in memory. A missing
        // entry gives "" as the content.
        CacheHelper.getInstance().removeDataFromMemory(handwrite_key);
        String dataStr = data != null ? data.toString() : "";
        TextUtils.isEmpty(dataStr);

        if (!draftStatus) {
            ZhLog.logNoToSave("ppt翻页: taskid:" + taskId + "  noteHasChange：" + notehaschange + "   defaultpage:" + defaultPage + "   newPage:" + newPage);
            // The new page's note is read and sent before the old page is saved. A missing file
            // yields "", which is still sent.
            if (defaultPage != newPage) {
                String lastPagePath = NoteFileManager.getInstance().readNote(taskId, newPage);
                recoverNextPageHandWrite(lastPagePath, taskId, newPage, false);
            }
            if (notehaschange) {
                // A defaultPage of -1 is saved as page 0, that is 0.txt.
                int targetPage = defaultPage != -1 ? defaultPage : 0;
                String savePath = NoteFileManager.getInstance().writeNote(taskId, dataStr, targetPage);
                // An empty path means the write failed, so no database record is changed.
                if (!TextUtils.isEmpty(savePath)) {
                    NoteCacheDaoHelper.getInstance().noteChangeOper(taskId, targetPage, savePath);
                }
            }
        } else {
            if (recoverDraftStatus) {
                // Draft restore uses defaultPage, not newPage.
                String readDraftNode = NoteFileManager.getInstance().readNoteDraft(taskId, defaultPage);
                recoverNextPageHandWrite(readDraftNode, taskId, defaultPage, true);
            } else {
                if (notehaschange) {
                    String saveDraftPath = NoteFileManager.getInstance().writeNoteDraft(taskId, dataStr, defaultPage);
                    if (!TextUtils.isEmpty(saveDraftPath)) {
                        NoteCacheDaoHelper.getInstance().noteChangeOperByDraft(taskId, defaultPage, saveDraftPath);
                    }
                }
            }
        }
    }

    /**
     * Wraps the page content in a RecoverNoteCache and sends it under
     * "update_current_page_handwriting".
     */
    public void recoverNextPageHandWrite(String newWrite, String taskId, int pageNo, boolean draftStatus) {
        RecoverNoteCache recoverNoteCache = new RecoverNoteCache();
        recoverNoteCache.setTaskId(taskId);
        recoverNoteCache.setPageNo(pageNo);
        recoverNoteCache.setDraftStatus(draftStatus);
        recoverNoteCache.setHandWrite(newWrite);
        ContextMessage.sendMsg("update_current_page_handwriting", recoverNoteCache);
    }
}
