/*
 * Pulls the server's changed note records for a task, merges them into local storage and
 * broadcasts the response under "recover_note_cache_success". onHandleIntent picks the favorite or
 * the plain request by the collect flag and records the new table version. For each changed page
 * it deletes the local file and updates the database row from the server record.
 */
package com.xh.business_module.notemanager;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.business_module.dbhelper.NoteCacheDaoHelper;
import com.xh.business_module.dbhelper.TableVersionDaoHelper;
import com.xh.business_module.notemanager.bean.GetNoteCacheDataChildResponseBean;
import com.xh.business_module.notemanager.bean.GetNoteCacheDataResponseBean;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;

import java.util.ArrayList;

/**
 * 笔记缓存恢复管理
 */

public class NoteCacheRecoverManagerService extends IntentService {

    public static final String NOTECACHERECOVER_ACTION = "notecacherecover_action";

    /**
     * 恢复笔记 课堂id
     */
    public static final String NOTE_RECOVER_TASKID = "note_recover_taskid";

    /**
     * 恢复笔記的来源
     */
    public static final String NOTE_RECOVER_MANAGER_FROM = "note_recover_from";

    /**
     * 收藏课堂 id
     */
    public static final String NOTE_RECOVER_FAVOID = "note_recover_favoId";

    public NoteCacheRecoverManagerService(String name) {
        super(name);
    }

    public NoteCacheRecoverManagerService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null)
            return;
        String taskId = intent.getStringExtra(NOTE_RECOVER_TASKID);

        String favoId = intent.getStringExtra(NOTE_RECOVER_FAVOID);

        boolean fromCollect = intent.getBooleanExtra(NOTE_RECOVER_MANAGER_FROM, false);

        // An empty task id ends the handler without any request or broadcast.
        if (!TextUtils.isEmpty(taskId)) {
            GetNoteCacheDataResponseBean getNoteCacheDataResponseBean;
            if (fromCollect) {
                getNoteCacheDataResponseBean = NoteCacheHttpRequestManager.getInstance().getDiffNoteCache(taskId, favoId);
            } else {
                getNoteCacheDataResponseBean = NoteCacheHttpRequestManager.getInstance().getDiffNoteCache(taskId);
            }
            if (getNoteCacheDataResponseBean != null) {
                getNoteCacheDataResponseBean.setTaskId(taskId);
                ArrayList<GetNoteCacheDataChildResponseBean> handwritings = getNoteCacheDataResponseBean.getHandwritings();
                //大于0 ，证明有更新，更新数据到本地
                if (!Utils.isListEmpty(handwritings)) {
                    // The version of the first changed record is stored as the task's table
                    // version; an empty list leaves the version untouched and changes no rows.
                    long version = handwritings.get(0).getVersion();
                    TableVersionDaoHelper.getInstance().tabVersionChange(taskId, version);
                    ZhLog.logForNoteCahe("新的版本code****************:" + version);
                    ZhLog.logForNoteCahe("获取到有更新的缓存数据****************:" + GsonUtil.toJsonStr(handwritings));
                    for (GetNoteCacheDataChildResponseBean noteCache : handwritings) {
                        // For favorites, every file and row is keyed by favoId; otherwise the task
                        // id carried by each record is used, not the one from the intent.
                        if (fromCollect) {
                            //删除该文件
                            NoteFileManager.getInstance().deleteFileByTaskAndPage(favoId, noteCache.getIndex(), noteCache.isDraft());
                            NoteCacheDaoHelper.getInstance().updateLocalCacheFromServerCache(favoId, noteCache);
                        } else {
                            //删除该文件
                            NoteFileManager.getInstance().deleteFileByTaskAndPage(noteCache.getTaskId(), noteCache.getIndex(), noteCache.isDraft());
                            NoteCacheDaoHelper.getInstance().updateLocalCacheFromServerCache(noteCache);
                        }
                    }
                } else {
                    ZhLog.logForNoteCahe("没有缓存数据***********************************");
                }
            }
            // The broadcast is sent even when the request returned null, so receivers must accept
            // a null payload.
            ContextMessage.sendMsg("recover_note_cache_success", getNoteCacheDataResponseBean);
        }
    }


}
