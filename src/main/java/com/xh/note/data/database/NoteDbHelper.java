/*
 * Stores note pages in the NoteBean table of the database that NoteDataModel.noteDb describes. A
 * row is found by userId, classroomId and curIndex, not by its autoincrement id. Each save first
 * asks findUnique whether such a row exists, then updates it or inserts a new one. All work runs
 * under BaseDbHelper's LOCK_OBJECT, and each write opens and closes its own database handle.
 * createByCursor reads columns by position, so the column order in onCreate sets the order of the
 * fields read back.
 */
package com.xh.note.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.xh.note.data.NoteDataModel;
import com.xh.note.data.bean.NoteBean;

import frame.database.BaseDbHelper;
import frame.database.DbBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 笔记数据库
 */
public class NoteDbHelper extends BaseDbHelper {

    /**
     * Reads the static field on each call, so it gives null before NoteDataModel.init or after
     * clearAll.
     */
    @Override
    protected DbBean getDbBean() {
        return NoteDataModel.noteDb;
    }

    @Override
    protected void onCreate(SQLiteDatabase db) {
        // Columns in order: id, noteId, userId, classroomId, paintUrl, paintPath, curIndex,
        // updateTime. These are positions 0 to 7 in createByCursor. noteId holds noteNetId and
        // curIndex holds the page index.
        db.execSQL("Create table IF NOT EXISTS NoteBean(id integer primary key autoincrement," +
                "noteId varchar(20),userId integer,classroomId varchar(20),paintUrl varchar(50)," +
                "paintPath varchar(30),curIndex integer,updateTime integer)");
        db.close();
    }

    /**
     * Empty, so a version change runs no migration.
     */
    @Override
    protected void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A null or empty list returns before opening the database. All rows share one transaction. If
     * any row throws an Exception or Error, it is logged, setTransactionSuccessful is skipped, and
     * endTransaction rolls back every row of the batch.
     */
    public void uploadNoteList(List<NoteBean> noteBeanList) {
        if (noteBeanList == null || noteBeanList.size() == 0) {
            return;
        }
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                for (NoteBean bean : noteBeanList) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("noteId", bean.getNoteNetId());
                    contentValues.put("userId", bean.getUserId());
                    contentValues.put("classroomId", bean.getClassroomId());
                    contentValues.put("paintUrl", bean.getPaintUrl());
                    contentValues.put("paintPath", bean.getPaintPath());
                    contentValues.put("curIndex", bean.getIndex());
                    contentValues.put("updateTime", bean.getUpdateTime());
                    // The lookup runs inside the transaction while this thread holds LOCK_OBJECT.
                    // Java monitors are reentrant, so findUnique's own synchronized block does not
                    // block.
                    NoteBean preBean = findUnique(bean.getUserId(), bean.getClassroomId(), bean.getIndex());
                    if (preBean != null) {
                        // Updates every row with this user, classroom and page index. With one row
                        // per key, that is exactly that page.
                        db.update("NoteBean", contentValues, "userId = ? and classroomId = ? and curIndex = ?"
                                , new String[]{String.valueOf(bean.getUserId()), bean.getClassroomId(), String.valueOf(bean.getIndex())});
                    } else {
                        db.insert("NoteBean", null, contentValues);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("NoteDbHelper", "uploadNoteList: e = " + e);
            } catch (Error error) {
                Log.e("NoteDbHelper", "uploadNoteList: error = " + error);
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Same upsert as uploadNoteList, for one bean and without a transaction. A null bean is
     * ignored.
     */
    public void insertOrUpdate(NoteBean noteBean) {
        if (noteBean == null) {
            return;
        }
        synchronized (LOCK_OBJECT) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("noteId", noteBean.getNoteNetId());
            contentValues.put("userId", noteBean.getUserId());
            contentValues.put("classroomId", noteBean.getClassroomId());
            contentValues.put("paintUrl", noteBean.getPaintUrl());
            contentValues.put("paintPath", noteBean.getPaintPath());
            contentValues.put("curIndex", noteBean.getIndex());
            contentValues.put("updateTime", noteBean.getUpdateTime());
            // Looked up before getWritableDatabase, because findUnique reads on its own handle.
            NoteBean preBean = findUnique(noteBean.getUserId(), noteBean.getClassroomId(), noteBean.getIndex());
            SQLiteDatabase db = getWritableDatabase();
            if (preBean != null) {
                db.update("NoteBean", contentValues, "userId = ? and classroomId = ? and curIndex = ?"
                        , new String[]{String.valueOf(noteBean.getUserId()), noteBean.getClassroomId(), String.valueOf(noteBean.getIndex())});
            } else {
                db.insert("NoteBean", null, contentValues);
            }
            db.close();
        }
    }

    /**
     * Writes only paintUrl, paintPath and updateTime. If no row matches, nothing is inserted, so
     * the page must already be saved; NoteDataModel's single executor keeps addNewNote's insert
     * ahead of this.
     */
    public void updatePaintInfo(NoteBean noteBean) {
        if (noteBean == null) {
            return;
        }
        synchronized (LOCK_OBJECT) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("paintUrl", noteBean.getPaintUrl());
            contentValues.put("paintPath", noteBean.getPaintPath());
            contentValues.put("updateTime", noteBean.getUpdateTime());
            NoteBean preBean = findUnique(noteBean.getUserId(), noteBean.getClassroomId(), noteBean.getIndex());
            SQLiteDatabase db = getWritableDatabase();
            if (preBean != null) {
                db.update("NoteBean", contentValues, "userId = ? and classroomId = ? and curIndex = ?"
                        , new String[]{String.valueOf(noteBean.getUserId()), noteBean.getClassroomId(), String.valueOf(noteBean.getIndex())});
            }
            db.close();
        }
    }

    /**
     * Writes only the updateTime column, and only when the page row already exists.
     */
    public void updateTimeInfo(NoteBean noteBean) {
        if (noteBean == null) {
            return;
        }
        synchronized (LOCK_OBJECT) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("updateTime", noteBean.getUpdateTime());
            NoteBean preBean = findUnique(noteBean.getUserId(), noteBean.getClassroomId(), noteBean.getIndex());
            SQLiteDatabase db = getWritableDatabase();
            if (preBean != null) {
                db.update("NoteBean", contentValues, "userId = ? and classroomId = ? and curIndex = ?"
                        , new String[]{String.valueOf(noteBean.getUserId()), noteBean.getClassroomId(), String.valueOf(noteBean.getIndex())});
            }
            db.close();
        }
    }

    /**
     * Returns the first matching row, or null when none exists.
     */
    public NoteBean findUnique(long userId, String classroomId, int index) {
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("NoteBean", null, "userId = ? and classroomId = ? and curIndex = ?",
                    new String[]{String.valueOf(userId), classroomId, String.valueOf(index)},
                    null, null, null, null);
            List<NoteBean> beanList = createByCursor(cursor);
            return beanList.size() > 0 ? beanList.get(0) : null;
        }
    }

    /**
     * Returns an empty list, not null, when the user has no pages in that classroom. No ordering
     * is given to the query.
     */
    public List<NoteBean> findAll(long userId, String classroomId) {
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("NoteBean", null, "userId = ? and classroomId = ?",
                    new String[]{String.valueOf(userId), classroomId},
                    null, null, null, null);
            return createByCursor(cursor);
        }
    }

    /**
     * Closes the cursor after reading, so callers must not use it again. Fields are read by column
     * position in the order set in onCreate.
     */
    private List<NoteBean> createByCursor(Cursor cursor) {
        synchronized (LOCK_OBJECT) {
            List<NoteBean> beanList = new ArrayList<>();
            while (cursor.moveToNext()) {
                NoteBean noteBean = new NoteBean();
                noteBean.setId(cursor.getInt(0));
                noteBean.setNoteNetId(cursor.getString(1));
                noteBean.setUserId(cursor.getLong(2));
                noteBean.setClassroomId(cursor.getString(3));
                noteBean.setPaintUrl(cursor.getString(4));
                noteBean.setPaintPath(cursor.getString(5));
                noteBean.setIndex(cursor.getInt(6));
                noteBean.setUpdateTime(cursor.getLong(7));
                beanList.add(noteBean);
            }
            cursor.close();
            return beanList;
        }
    }

    @Override
    protected String getTableName() {
        return "NoteBean";
    }
}
