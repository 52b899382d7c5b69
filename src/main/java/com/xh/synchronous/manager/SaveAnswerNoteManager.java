/*
 * Writes a collected note to a local file through NoteFileManager, and only when a path comes back
 * does it record the change in the note cache.
 */
package com.xh.synchronous.manager;

import android.text.TextUtils;

import com.xh.business_module.dbhelper.NoteCacheDaoHelper;
import com.xh.business_module.notemanager.NoteFileManager;

public class SaveAnswerNoteManager {

    /**
     * 把笔记写入本地文件，写入成功后记录到笔记缓存
     */
    public static void saveCollectNote(String taskId, String favoId, String handWrite, int notePage) {
        String notePath = NoteFileManager.getInstance().writeNote(favoId, handWrite, notePage);
        // An empty or null path means the write produced no file, so the cache is left unchanged.
        if (!TextUtils.isEmpty(notePath)) {
            NoteCacheDaoHelper.getInstance().noteChangeOper(taskId, favoId, notePage, notePath);
        }
    }

}
