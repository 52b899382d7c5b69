/*
 * Stores note records in the NoteBean SQLite table and reads them back as NoteBean objects, with
 * one row per userId, classroomId and uniqueTag. Writers build ContentValues from a bean and look
 * for an existing row, with findByUnique or, on the compatible path, findByIndex keyed on
 * curIndex. They update that row if found and insert one if not, because the schema itself
 * enforces no uniqueness on these columns. Every public operation runs inside
 * synchronized(LOCK_OBJECT) from BaseDbHelper, and every write method closes the database when it
 * is done. createByCursor turns query rows into beans by reading columns by position.
 */
package com.xh.notestu.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.xh.notestu.data.NoteDataModel;
import com.xh.notestu.data.bean.NoteBean;

import frame.database.BaseDbHelper;
import frame.database.DbBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔记Db帮助类
 */
public class NoteDbHelper extends BaseDbHelper {
    private static final String TAG = "NoteDbHelper";

    /**
     * Returns the descriptor BaseDbHelper uses for this helper; NoteImgDbHelper returns the same
     * NoteDataModel.noteDb value.
     */
    @Override
    protected DbBean getDbBean() {
        return NoteDataModel.noteDb;
    }

    @Override
    protected void onCreate(SQLiteDatabase db) {
        // The column order here fixes the positions createByCursor reads, with id at 0, noteId at
        // 1 and uniqueTag at 10. onUpdate appends thumbUrl, thumbPath and then uniqueTag in this
        // same trailing order, so upgraded tables keep identical positions. Only id is a key, so
        // the insert-or-update methods must check for an existing row themselves.
        String createTableSql = "Create table IF NOT EXISTS NoteBean" +
                "(id integer primary key autoincrement," +
                "noteId varchar(20)," +
                "userId integer," +
                "classroomId varchar(20)," +
                "paintUrl varchar(50)," +
                "paintPath varchar(30)," +
                "curIndex integer," +
                "updateTime integer," +
                "thumbUrl varchar," +
                "thumbPath varchar," +
                "uniqueTag varchar)";
        db.execSQL(createTableSql);
        db.close();
    }

    @Override
    protected void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version steps stack according to which thresholds the upgrade crosses. Going from 1 to 3
        // runs both blocks: thumbUrl and thumbPath are added, then uniqueTag. Going from 2 to 3
        // runs only the uniqueTag step.
        if (oldVersion < 2 && newVersion >= 2) {
            String alter_1 = "alter table NoteBean add column thumbUrl varchar";
            String alter_2 = "alter table NoteBean add column thumbPath varchar";
            db.execSQL(alter_1);
            db.execSQL(alter_2);
        }
        if (oldVersion < 3 && newVersion >= 3) {
            String alter_3 = "alter table NoteBean add column uniqueTag varchar";
            db.execSQL(alter_3);
        }
    }

    @Override
    protected String getTableName() {
        return "NoteBean";
    }

    /**
     * Upserts a batch in one transaction keyed on userId, classroomId and uniqueTag; a null or
     * empty list returns before the lock or the database is touched.
     */
    public void insertOrUpdate(List<NoteBean> noteBeanList) {
        if (noteBeanList == null || noteBeanList.size() == 0) {
            return;
        }
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                for (NoteBean noteBean : noteBeanList) {
                    ContentValues values = new ContentValues();
                    values.put("noteId", noteBean.getNoteNetId());
                    values.put("userId", noteBean.getUserId());
                    values.put("classroomId", noteBean.getClassroomId());
                    values.put("paintUrl", noteBean.getPaintUrl());
                    values.put("paintPath", noteBean.getPaintPath());
                    values.put("curIndex", noteBean.getIndex());
                    values.put("updateTime", noteBean.getUpdateTime());
                    values.put("thumbUrl", noteBean.getThumbUrl());
                    values.put("thumbPath", noteBean.getThumbPath());
                    values.put("uniqueTag", noteBean.getUniqueTag());

                    // findByUnique takes LOCK_OBJECT again, and Java monitors are reentrant, so
                    // this nested call does not block. A hit leads to an update of the matching
                    // rows; a miss leads to an insert.
                    NoteBean oldNoteBean = findByUnique(noteBean.getUserId(),
                            noteBean.getClassroomId(), noteBean.getUniqueTag());
                    if (oldNoteBean != null) {
                        String whereClause = "userId = ? and classroomId = ? and uniqueTag = ?";
                        // Android rejects null bind arguments, so classroomId and uniqueTag must
                        // be non-null for both the lookup and the update to run.
                        String[] whereArgs = new String[]{String.valueOf(noteBean.getUserId()),
                                noteBean.getClassroomId(), noteBean.getUniqueTag()};
                        db.update("NoteBean", values, whereClause, whereArgs);
                    } else {
                        db.insert("NoteBean", null, values);
                    }
                }
                // This is reached only when every bean was written. If any lookup or write throws,
                // it is skipped and endTransaction rolls back the whole batch.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("NoteDbHelper", "uploadNoteList: e = " + e);
            } catch (Error error) {
                Log.e("NoteDbHelper", "uploadNoteList: error = " + error);
            } finally {
                // endTransaction has to run while the connection is still open so that it can
                // commit or roll back before close.
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 插入或更新NoteBean数据
     */
    public void insertOrUpdate(NoteBean noteBean) {
        if (noteBean == null) {
            return;
        }
        // This is the same upsert as the batch version but without a transaction or try block. The
        // existence check runs first, then the writable database is opened for a single update or
        // insert, and anything thrown by these calls reaches the caller.
        synchronized (LOCK_OBJECT) {
            ContentValues values = new ContentValues();
            values.put("noteId", noteBean.getNoteNetId());
            values.put("userId", noteBean.getUserId());
            values.put("classroomId", noteBean.getClassroomId());
            values.put("paintUrl", noteBean.getPaintUrl());
            values.put("paintPath", noteBean.getPaintPath());
            values.put("curIndex", noteBean.getIndex());
            values.put("updateTime", noteBean.getUpdateTime());
            values.put("thumbUrl", noteBean.getThumbUrl());
            values.put("thumbPath", noteBean.getThumbPath());
            values.put("uniqueTag", noteBean.getUniqueTag());

            NoteBean oldNoteBean = findByUnique(noteBean.getUserId(),
                    noteBean.getClassroomId(), noteBean.getUniqueTag());
            SQLiteDatabase db = getWritableDatabase();
            if (oldNoteBean != null) {
                String whereClause = "userId = ? and classroomId = ? and uniqueTag = ?";
                String[] whereArgs = new String[]{String.valueOf(noteBean.getUserId()),
                        noteBean.getClassroomId(), noteBean.getUniqueTag()};
                db.update("NoteBean", values, whereClause, whereArgs);
            } else {
                db.insert("NoteBean", null, values);
            }
            db.close();
        }
    }

    /**
     * 兼容旧版本笔记数据, 会根据index去更新笔记
     */
    public void insertOrUpdateCompatible(NoteBean noteBean) {
        if (noteBean == null) {
            return;
        }
        // Matches an existing row by userId, classroomId and curIndex instead of uniqueTag. A bean
        // whose index matches a stored row therefore overwrites every column of that row,
        // uniqueTag included. For example, a stored row for user 7, classroom "A" and curIndex 3
        // takes the bean's tag.
        synchronized (LOCK_OBJECT) {
            ContentValues values = new ContentValues();
            values.put("noteId", noteBean.getNoteNetId());
            values.put("userId", noteBean.getUserId());
            values.put("classroomId", noteBean.getClassroomId());
            values.put("paintUrl", noteBean.getPaintUrl());
            values.put("paintPath", noteBean.getPaintPath());
            values.put("curIndex", noteBean.getIndex());
            values.put("updateTime", noteBean.getUpdateTime());
            values.put("thumbUrl", noteBean.getThumbUrl());
            values.put("thumbPath", noteBean.getThumbPath());
            values.put("uniqueTag", noteBean.getUniqueTag());

            NoteBean oldNoteBean = findByIndex(noteBean.getUserId(), noteBean.getClassroomId(), noteBean.getIndex());
            SQLiteDatabase db = getWritableDatabase();
            if (oldNoteBean != null) {
                //存在则视为更新
                String whereClause = "userId = ? and classroomId = ? and curIndex = ?";
                // curIndex is bound as text like the other arguments. SQLite applies the column's
                // integer affinity when comparing, so index 3 bound as "3" still matches.
                String[] whereArgs = new String[]{String.valueOf(noteBean.getUserId()),
                        noteBean.getClassroomId(), String.valueOf(noteBean.getIndex())};
                db.update("NoteBean", values, whereClause, whereArgs);

            } else {
                //不存在则插入
                db.insert("NoteBean", null, values);
            }
            db.close();
        }
    }

    /**
     * 只更新笔记信息
     */
    public void updateInfo(NoteBean noteBean) {
        if (noteBean == null) {
            return;
        }
        synchronized (LOCK_OBJECT) {
            // Writes only paintUrl, paintPath, updateTime, thumbUrl and thumbPath; noteId,
            // curIndex and the key columns stay as stored. When no row matches the key, nothing is
            // written and no row is created.
            ContentValues values = new ContentValues();
            values.put("paintUrl", noteBean.getPaintUrl());
            values.put("paintPath", noteBean.getPaintPath());
            values.put("updateTime", noteBean.getUpdateTime());
            values.put("thumbUrl", noteBean.getThumbUrl());
            values.put("thumbPath", noteBean.getThumbPath());

            NoteBean oldNoteBean = findByUnique(noteBean.getUserId(),
                    noteBean.getClassroomId(), noteBean.getUniqueTag());
            SQLiteDatabase db = getWritableDatabase();
            if (oldNoteBean != null) {
                String whereClause = "userId = ? and classroomId = ? and uniqueTag = ?";
                String[] whereArgs = new String[]{String.valueOf(noteBean.getUserId()),
                        noteBean.getClassroomId(), noteBean.getUniqueTag()};
                db.update("NoteBean", values, whereClause, whereArgs);
            }
            db.close();
        }
    }

    /**
     * 只更新笔记最后一次保持时间信息
     */
    public void updateTimeInfo(NoteBean noteBean) {
        if (noteBean == null) {
            return;
        }
        synchronized (LOCK_OBJECT) {
            // Only updateTime changes, and a bean with no matching row is ignored rather than
            // inserted.
            ContentValues values = new ContentValues();
            values.put("updateTime", noteBean.getUpdateTime());

            NoteBean oldNoteBean = findByUnique(noteBean.getUserId(),
                    noteBean.getClassroomId(), noteBean.getUniqueTag());
            SQLiteDatabase db = getWritableDatabase();
            if (oldNoteBean != null) {
                String whereClause = "userId = ? and classroomId = ? and uniqueTag = ?";
                String[] whereArgs = new String[]{String.valueOf(noteBean.getUserId()),
                        noteBean.getClassroomId(), noteBean.getUniqueTag()};
                db.update("NoteBean", values, whereClause, whereArgs);
            }
            db.close();
        }
    }

    /**
     * 删除指定NoteBean数据
     */
    public void delete(NoteBean noteBean) {
        if (noteBean == null) {
            return;
        }
        synchronized (LOCK_OBJECT) {
            // Deletes every row matching the key, so duplicates sharing userId, classroomId and
            // uniqueTag are all removed; a key with no rows deletes nothing.
            String whereClause = "userId = ? and classroomId = ? and uniqueTag = ?";
            String[] whereArgs = new String[]{String.valueOf(noteBean.getUserId()),
                    noteBean.getClassroomId(), noteBean.getUniqueTag()};
            SQLiteDatabase db = getWritableDatabase();
            try {
                db.delete("NoteBean", whereClause, whereArgs);
            } catch (Exception e) {
                Log.e("NoteDbHelper", "delete: e = " + e);
            } finally {
                db.close();
            }
        }
    }

    /**
     * Clears all notes for one user in one classroom, with useId bound as text against the integer
     * userId column. Failures are logged, and the database is still closed in finally.
     */
    public void deleteAll(long useId, String classroomId) {
        synchronized (LOCK_OBJECT) {
            String whereClause = "userId = ? and classroomId = ?";
            String[] whereArgs = new String[]{String.valueOf(useId), classroomId};
            SQLiteDatabase db = getWritableDatabase();
            try {
                db.delete("NoteBean", whereClause, whereArgs);
            } catch (Exception e) {
                Log.e("NoteDbHelper", "delete: e = " + e);
            } finally {
                db.close();
            }
        }
    }

    /**
     * 根据index查询数据(此方法为兼容旧版本)
     */
    public NoteBean findByIndex(long userId, String classroomId, int curIndex) {
        // Returns the first matching row, or null when there is none. The query has no ORDER BY,
        // so when several rows share user, classroom and curIndex, which one comes first is not
        // defined.
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getReadableDatabase();
            String selection = "userId = ? and classroomId = ? and curIndex = ?";
            String[] selectionArgs = new String[]{String.valueOf(userId), classroomId, String.valueOf(curIndex)};
            Cursor cursor = db.query("NoteBean", null, selection,
                    selectionArgs, null, null, null, null);
            List<NoteBean> noteBeanList = createByCursor(cursor);
            return noteBeanList.size() > 0 ? noteBeanList.get(0) : null;
        }
    }

    /**
     * 根据Unique标签查询数据
     */
    public NoteBean findByUnique(long userId, String classroomId, String uniqueTag) {
        // The write methods use this to choose between update and insert. It closes only the
        // cursor, inside createByCursor, and never the database.
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getReadableDatabase();
            String selection = "userId = ? and classroomId = ? and uniqueTag = ?";
            String[] selectionArgs = new String[]{String.valueOf(userId), classroomId, uniqueTag};
            Cursor cursor = db.query("NoteBean", null, selection,
                    selectionArgs, null, null, null, null);
            List<NoteBean> noteBeanList = createByCursor(cursor);
            return noteBeanList.size() > 0 ? noteBeanList.get(0) : null;
        }
    }

    public List<NoteBean> findAll(long userId, String classroomId) {
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getReadableDatabase();
            String selection = "userId = ? and classroomId = ?";
            String[] selectionArgs = new String[]{String.valueOf(userId), classroomId};
            // Rows come back in ascending curIndex order. When nothing matches, the result is an
            // empty list rather than null.
            Cursor cursor = db.query("NoteBean", null, selection, selectionArgs,
                    null, null, "curIndex asc", null);
            return createByCursor(cursor);
        }
    }

    /**
     * Reads columns by position. This works because the queries pass a null column list and so
     * receive every column in the table order set in onCreate; adding or reordering columns means
     * changing these indexes. The cursor is closed after the loop, so callers cannot reuse it.
     */
    private List<NoteBean> createByCursor(Cursor cursor) {
        synchronized (LOCK_OBJECT) {
            List<NoteBean> noteBeanList = new ArrayList<>();
            while (cursor.moveToNext()) {
                NoteBean noteBean = new NoteBean();
                //id
                noteBean.setId(cursor.getInt(0));
                //NoteNetId
                noteBean.setNoteNetId(cursor.getString(1));
                //UserId
                noteBean.setUserId(cursor.getLong(2));
                //ClassroomId
                noteBean.setClassroomId(cursor.getString(3));
                //PaintUrl
                noteBean.setPaintUrl(cursor.getString(4));
                //PaintPath
                noteBean.setPaintPath(cursor.getString(5));
                //Index
                noteBean.setIndex(cursor.getInt(6));
                //UpdateTime
                noteBean.setUpdateTime(cursor.getLong(7));
                //ThumbUrl
                noteBean.setThumbUrl(cursor.getString(8));
                //ThumbPath
                noteBean.setThumbPath(cursor.getString(9));
                //UniqueTag
                noteBean.setUniqueTag(cursor.getString(10));
                noteBeanList.add(noteBean);
            }
            cursor.close();
            return noteBeanList;
        }
    }
}
