/*
 * Keeps per-page note cache rows in the local greenDAO database. Rows are keyed by task id, page
 * number and a normal-or-draft origin marker, and the four-argument overloads also match an extend
 * value. Local edits go through the noteChangeOper methods, which update the matching row or
 * insert one. Server data goes through updateLocalCacheFromServerCache, which deletes the matching
 * row and inserts a fresh one holding the server path. Upload status moves between values: local
 * edits set 0, server copies get 2, and the sync methods move rows from 1 to 3, while the query
 * methods pick rows by task and status.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.NoteCache;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.business_module.notemanager.bean.GetNoteCacheDataChildResponseBean;
import com.xh.common.util.Utils;
import com.xh.greendao.NoteCacheDao;

import java.util.ArrayList;

public class NoteCacheDaoHelper {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static NoteCacheDaoHelper noteCacheDaoHelper;
    /**
     * DAO taken from the DaoManager session when the helper is built; every method here reads and
     * writes through this one reference.
     */
    private NoteCacheDao noteCacheDao;

    /**
     * Origin marker stored in the noteFrom column for rows that are not drafts, so normal and
     * draft rows for the same task and page are looked up and deleted separately.
     */
    private static final String NOTE_FROM_NORMAL = "";
    public static final String NOTE_FROM_DRAFT = "draft";

    /**
     * Looks up the DAO from DaoManager's current session, so DaoManager must be able to supply a
     * session by the time this runs.
     */
    public NoteCacheDaoHelper() {
        noteCacheDao = DaoManager.getInstance().getDaoSession().getNoteCacheDao();
    }

    /**
     * The method is synchronized on the class and the inner block locks the same monitor again;
     * Java locks are reentrant, so the nested block never waits and the instance is created once.
     */
    public static synchronized NoteCacheDaoHelper getInstance() {
        if (null == noteCacheDaoHelper) {
            synchronized (NoteCacheDaoHelper.class) {
                if (null == noteCacheDaoHelper) {
                    noteCacheDaoHelper = new NoteCacheDaoHelper();
                }
            }
        }
        return noteCacheDaoHelper;
    }

    /**
     * Records a local edit of a normal page. An existing row gets upload status 0 and the new
     * local path, and its server path is left as is. Otherwise a new row is inserted, and its
     * upload status is whatever NoteCache defaults to.
     */
    public void noteChangeOper(String taskId, int page, String localPath) {

        // This lookup ignores extend, so it can match a row that was written through the extend
        // overloads.
        NoteCache oldNoteCache =
                queryByTaskIdAndPage(taskId, page, NOTE_FROM_NORMAL);

        if (null != oldNoteCache) {
            oldNoteCache.setUploadStatus(0);
            oldNoteCache.setLocalPath(localPath);
            noteCacheDao.update(oldNoteCache);
        } else {
            addNewCache(taskId, page, localPath, NOTE_FROM_NORMAL);
        }
    }


    /**
     * Same as the three-argument form, but the row must also match extend, and a new row stores
     * it.
     */
    public void noteChangeOper(String taskId, String extend, int page, String localPath) {

        NoteCache oldNoteCache =
                queryByTaskIdAndPage(taskId, extend, page, NOTE_FROM_NORMAL);

        if (null != oldNoteCache) {
            oldNoteCache.setUploadStatus(0);
            oldNoteCache.setLocalPath(localPath);
            noteCacheDao.update(oldNoteCache);
        } else {
            addNewCache(taskId, extend, page, localPath, NOTE_FROM_NORMAL);
        }
    }

    /**
     * Draft counterpart of noteChangeOper: the lookup and any new row use the draft marker, so a
     * normal row for the same task and page is never touched.
     */
    public void noteChangeOperByDraft(String taskId, int page, String localPath) {

        NoteCache oldNoteCache =
                queryByTaskIdAndPage(taskId, page, NOTE_FROM_DRAFT);

        if (null != oldNoteCache) {
            oldNoteCache.setUploadStatus(0);
            oldNoteCache.setLocalPath(localPath);
            noteCacheDao.update(oldNoteCache);
        } else {
            addNewCache(taskId, page, localPath, NOTE_FROM_DRAFT);
        }
    }

    /**
     * Replaces the local row for the server item's task and page with a new row holding only the
     * server URL and upload status 2; a null bean does nothing.
     */
    public void updateLocalCacheFromServerCache(
            GetNoteCacheDataChildResponseBean serverCache) {
        if (null != serverCache) {
            String taskId = serverCache.getTaskId();
            int page = serverCache.getIndex();
            String serverPath = serverCache.getAsyncHandwritingUrl();

            // The bean's draft flag picks which origin marker the deleted and inserted rows use.
            String noteFrom = serverCache.isDraft() ? NOTE_FROM_DRAFT : NOTE_FROM_NORMAL;
            NoteCache oldNoteCache =
                    queryByTaskIdAndPage(taskId, page, noteFrom);

            if (null != oldNoteCache) {
                // The delete runs before the insert. Without it, a second row with the same key
                // would be left behind next to the new one.
                deleteNoteCache(taskId, page, noteFrom);
            }
            // The new row carries no local path, so any local path on the deleted row is dropped.
            addNewCacheForServerPath(taskId, page, serverPath,
                    noteFrom);

        }
    }


    /**
     * Same replace-by-delete-and-insert as above, with extend added to the lookup, the delete and
     * the new row.
     */
    public void updateLocalCacheFromServerCache(String extend,
            GetNoteCacheDataChildResponseBean serverCache) {
        if (null != serverCache) {
            String taskId = serverCache.getTaskId();
            int page = serverCache.getIndex();
            String serverPath = serverCache.getAsyncHandwritingUrl();

            String noteFrom = serverCache.isDraft() ? NOTE_FROM_DRAFT : NOTE_FROM_NORMAL;
            NoteCache oldNoteCache =
                    queryByTaskIdAndPage(taskId, extend, page, noteFrom);

            if (null != oldNoteCache) {
                deleteNoteCache(taskId, extend, page, noteFrom);
            }
            addNewCacheForServerPath(taskId, extend, page, serverPath,
                    noteFrom);

        }
    }


    /**
     * Inserts a row with the given local path and no upload status set. It is a plain insert, so
     * it adds a row even when one with the same task, page and marker already exists.
     */
    public void addNewCache(String taskId, int page, String localPath, String noteFrom) {
        NoteCache newCacheInfo = new NoteCache();
        newCacheInfo.setTaskId(taskId);
        newCacheInfo.setPageNo(page);
        newCacheInfo.setNoteFrom(noteFrom);
        newCacheInfo.setLocalPath(localPath);
        noteCacheDao.insert(newCacheInfo);
    }

    public void addNewCache(String taskId, String extend, int page, String localPath,
            String noteFrom) {
        NoteCache newCacheInfo = new NoteCache();
        newCacheInfo.setTaskId(taskId);
        newCacheInfo.setExtend(extend);
        newCacheInfo.setPageNo(page);
        newCacheInfo.setNoteFrom(noteFrom);
        newCacheInfo.setLocalPath(localPath);
        noteCacheDao.insert(newCacheInfo);
    }

    /**
     * Builds a row for server-sourced data: upload status 2 and the server path, with no local
     * path.
     */
    public void addNewCacheForServerPath(String taskId, int page, String serverPath,
            String noteFrom) {
        NoteCache newCacheInfo = new NoteCache();
        newCacheInfo.setTaskId(taskId);
        newCacheInfo.setPageNo(page);
        newCacheInfo.setNoteFrom(noteFrom);
        newCacheInfo.setUploadStatus(2);
        newCacheInfo.setServerPath(serverPath);
        noteCacheDao.insert(newCacheInfo);
    }


    public void addNewCacheForServerPath(String taskId, String extend, int page, String serverPath,
            String noteFrom) {
        NoteCache newCacheInfo = new NoteCache();
        newCacheInfo.setTaskId(taskId);
        newCacheInfo.setExtend(extend);
        newCacheInfo.setPageNo(page);
        newCacheInfo.setNoteFrom(noteFrom);
        newCacheInfo.setUploadStatus(2);
        newCacheInfo.setServerPath(serverPath);
        noteCacheDao.insert(newCacheInfo);
    }

    /**
     * Removes every row for the task, page and marker whatever its extend value. The delete runs
     * as SQL without detaching already-loaded entities from the DAO session's identity scope.
     */
    public void deleteNoteCache(String taskId, int pageNo, String noteFrom) {
        noteCacheDao.queryBuilder()
                .where(NoteCacheDao.Properties.TaskId.eq(taskId))
                .where(NoteCacheDao.Properties.NoteFrom.eq(noteFrom))
                .where(NoteCacheDao.Properties.PageNo.eq(pageNo))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }


    public void deleteNoteCache(String taskId, String extend, int pageNo, String noteFrom) {
        noteCacheDao.queryBuilder()
                .where(NoteCacheDao.Properties.TaskId.eq(taskId))
                .where(NoteCacheDao.Properties.Extend.eq(extend))
                .where(NoteCacheDao.Properties.NoteFrom.eq(noteFrom))
                .where(NoteCacheDao.Properties.PageNo.eq(pageNo))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Deletes all of the task's rows, across both markers and all extend values.
     */
    public void deleteAllTaskNoteCacheByTaskId(String taskId) {
        noteCacheDao.queryBuilder()
                .where(NoteCacheDao.Properties.TaskId.eq(taskId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Moves each of the task's rows with upload status 1 to status 3, saving them one at a time;
     * when there are no such rows nothing is written.
     */
    public void updateNoteCacheHasSyncByTaskId(String taskId) {
        ArrayList<NoteCache> shouldUpdateList = (ArrayList<NoteCache>) noteCacheDao.queryBuilder()
                .where(NoteCacheDao.Properties.TaskId.eq(taskId))
                .where(NoteCacheDao.Properties.UploadStatus.eq(1))
                .build()
                .list();

        if (!Utils.isListEmpty(shouldUpdateList)) {
            for (NoteCache oneNoteCache : shouldUpdateList) {
                oneNoteCache.setUploadStatus(3);
                updateNoteCache(oneNoteCache);
            }
        }
    }


    /**
     * Same as above, but limited to rows whose extend matches.
     */
    public void updateNoteCacheHasSyncByTaskId(String taskId, String extend) {
        ArrayList<NoteCache> shouldUpdateList = (ArrayList<NoteCache>) noteCacheDao.queryBuilder()
                .where(NoteCacheDao.Properties.TaskId.eq(taskId))
                .where(NoteCacheDao.Properties.Extend.eq(extend))
                .where(NoteCacheDao.Properties.UploadStatus.eq(1))
                .build()
                .list();

        if (!Utils.isListEmpty(shouldUpdateList)) {
            for (NoteCache oneNoteCache : shouldUpdateList) {
                oneNoteCache.setUploadStatus(3);
                updateNoteCache(oneNoteCache);
            }
        }
    }

    /**
     * Returns null when there is no row or when the query throws. When more than one row matches,
     * one of them is returned.
     */
    public NoteCache queryByTaskIdAndPage(String taskId, int pageNo, String noteFrom) {

        try {
            // limit(1) means unique() sees at most one row, so duplicate rows never reach its
            // more-than-one-result error.
            NoteCache result = noteCacheDao.queryBuilder()
                    .where(NoteCacheDao.Properties.TaskId.eq(taskId))
                    .where(NoteCacheDao.Properties.PageNo.eq(pageNo))
                    .where(NoteCacheDao.Properties.NoteFrom.eq(noteFrom))
                    .limit(1)
                    .build()
                    .unique();
            if (null != result) {
                return result;
            }

        } catch (Exception e) {
        }

        return null;

    }


    /**
     * Same lookup with extend also matched; returns null when nothing matches or when the query
     * throws.
     */
    public NoteCache queryByTaskIdAndPage(String taskId, String extend, int pageNo,
            String noteFrom) {

        try {
            NoteCache result = noteCacheDao.queryBuilder()
                    .where(NoteCacheDao.Properties.TaskId.eq(taskId))
                    .where(NoteCacheDao.Properties.Extend.eq(extend))
                    .where(NoteCacheDao.Properties.PageNo.eq(pageNo))
                    .where(NoteCacheDao.Properties.NoteFrom.eq(noteFrom))
                    .limit(1)
                    .build()
                    .unique();
            if (null != result) {
                return result;
            }

        } catch (Exception e) {
        }

        return null;

    }

    /**
     * Returns the task's rows with status 0, the status noteChangeOper sets on local edits; extend
     * and marker are not filtered.
     */
    public ArrayList<NoteCache> queryAllNeedUploadNoteCache(String taskId) {
        return (ArrayList<NoteCache>) noteCacheDao.queryBuilder()
                .where(NoteCacheDao.Properties.TaskId.eq(taskId))
                .where(NoteCacheDao.Properties.UploadStatus.eq(0))
                .build()
                .list();
    }

    /**
     * Returns all of the task's rows, both markers and any extend value.
     */
    public ArrayList<NoteCache> queryAllNoteCache(String taskId) {
        return (ArrayList<NoteCache>) noteCacheDao.queryBuilder()
                .where(NoteCacheDao.Properties.TaskId.eq(taskId))
                .build()
                .list();
    }

    /**
     * Returns the task's rows with status 1, the same set updateNoteCacheHasSyncByTaskId later
     * moves to 3.
     */
    public ArrayList<NoteCache> queryAllNeedReportNoteCache(String taskId) {
        return (ArrayList<NoteCache>) noteCacheDao.queryBuilder()
                .where(NoteCacheDao.Properties.TaskId.eq(taskId))
                .where(NoteCacheDao.Properties.UploadStatus.eq(1))
                .build()
                .list();
    }


    /**
     * Extend-filtered form of the query above.
     */
    public ArrayList<NoteCache> queryAllNeedReportNoteCache(String taskId, String extend) {
        return (ArrayList<NoteCache>) noteCacheDao.queryBuilder()
                .where(NoteCacheDao.Properties.TaskId.eq(taskId))
                .where(NoteCacheDao.Properties.Extend.eq(extend))
                .where(NoteCacheDao.Properties.UploadStatus.eq(1))
                .build()
                .list();
    }


    /**
     * Writes the entity by its key, so it should be a row already read from this DAO, as
     * updateNoteCacheHasSyncByTaskId passes it.
     */
    public void updateNoteCache(NoteCache noteCache) {
        noteCacheDao.update(noteCache);
    }
}
