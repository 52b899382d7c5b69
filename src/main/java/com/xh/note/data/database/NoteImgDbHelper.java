/*
 * Stores page images in the NoteImgBean table of the same database as the note pages. A row is
 * found by curIndex, position, userId and classroomId, so one page can hold several images, told
 * apart by position. Saves first look the key up with findUnique, then update or insert. Besides
 * the batch and single saves, there is a delete by the same key and two lookups. All of this runs
 * under BaseDbHelper's LOCK_OBJECT, and each write opens and closes its own database handle.
 */
package com.xh.note.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.xh.note.data.NoteDataModel;
import com.xh.note.data.bean.NoteImgBean;

import frame.database.BaseDbHelper;
import frame.database.DbBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 笔记图片数据库
 */
public class NoteImgDbHelper extends BaseDbHelper {

    @Override
    protected DbBean getDbBean() {
        // Returns the shared static field, so it is null before NoteDataModel.init and after
        // clearAll.
        return NoteDataModel.noteDb;
    }

    @Override
    protected void onCreate(SQLiteDatabase db) {
        // Columns in order: id, curIndex, userId, classroomId, imgUrl, imgPath, transX, transY,
        // width, height, position. These are positions 0 to 10 in createByCursor. Offsets, sizes
        // and position are all stored as integers.
        db.execSQL("Create table IF NOT EXISTS NoteImgBean(id integer primary key autoincrement," +
                "curIndex integer,userId integer,classroomId varchar(20)," +
                "imgUrl varchar(50),imgPath varchar(30),transX integer,transY integer," +
                "width integer,height integer,position integer)");
        db.close();
    }

    /**
     * Empty, so a version change runs no migration.
     */
    @Override
    protected void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * A null or empty list returns without opening the database. All images share one transaction.
     * For example, if the second of three images throws, the error is logged and the first one is
     * rolled back as well.
     */
    public void insertOrUpdate(List<NoteImgBean> noteImgBeanList) {
        if (noteImgBeanList == null || noteImgBeanList.size() == 0) {
            return;
        }
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                for (NoteImgBean noteImgBean : noteImgBeanList) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("curIndex", noteImgBean.getIndex());
                    contentValues.put("userId", noteImgBean.getUserId());
                    contentValues.put("classroomId", noteImgBean.getClassroomId());
                    contentValues.put("imgUrl", noteImgBean.getImgUrl());
                    contentValues.put("imgPath", noteImgBean.getImgPath());
                    contentValues.put("transX", noteImgBean.getTransX());
                    contentValues.put("transY", noteImgBean.getTransY());
                    contentValues.put("width", noteImgBean.getWidth());
                    contentValues.put("height", noteImgBean.getHeight());
                    contentValues.put("position", noteImgBean.getPosition());
                    // This lookup runs on a separate readable handle while the transaction is
                    // open. The nested lock on LOCK_OBJECT is reentrant.
                    NoteImgBean storedImgBean = findUnique(noteImgBean.getIndex(), noteImgBean.getPosition(), noteImgBean.getUserId(), noteImgBean.getClassroomId());
                    if (storedImgBean != null) {
                        // The update matches all four key columns. An image with the same page and
                        // position but a different user or classroom is therefore never
                        // overwritten.
                        db.update("NoteImgBean", contentValues, "curIndex = ? and position = ? and userId = ? and classroomId = ?"
                                , new String[]{String.valueOf(noteImgBean.getIndex()), String.valueOf(noteImgBean.getPosition()), String.valueOf(noteImgBean.getUserId()), noteImgBean.getClassroomId()});
                    } else {
                        db.insert("NoteImgBean", null, contentValues);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("NoteImgDbHelper", "insertOrUpdate: e = " + e);
            } catch (Error error) {
                Log.e("NoteImgDbHelper", "insertOrUpdate: error = " + error);
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Same upsert as the batch version, for one image and without a transaction. A null image is
     * ignored.
     */
    public void insertOrUpdate(NoteImgBean noteImgBean) {
        if (noteImgBean == null) {
            return;
        }
        synchronized (LOCK_OBJECT) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("curIndex", noteImgBean.getIndex());
            contentValues.put("userId", noteImgBean.getUserId());
            contentValues.put("classroomId", noteImgBean.getClassroomId());
            contentValues.put("imgUrl", noteImgBean.getImgUrl());
            contentValues.put("imgPath", noteImgBean.getImgPath());
            contentValues.put("transX", noteImgBean.getTransX());
            contentValues.put("transY", noteImgBean.getTransY());
            contentValues.put("width", noteImgBean.getWidth());
            contentValues.put("height", noteImgBean.getHeight());
            contentValues.put("position", noteImgBean.getPosition());
            NoteImgBean storedImgBean = findUnique(noteImgBean.getIndex(), noteImgBean.getPosition(), noteImgBean.getUserId(), noteImgBean.getClassroomId());
            SQLiteDatabase db = getWritableDatabase();
            if (storedImgBean != null) {
                db.update("NoteImgBean", contentValues, "curIndex = ? and position = ? and userId = ? and classroomId = ?"
                        , new String[]{String.valueOf(noteImgBean.getIndex()), String.valueOf(noteImgBean.getPosition()), String.valueOf(noteImgBean.getUserId()), noteImgBean.getClassroomId()});
            } else {
                db.insert("NoteImgBean", null, contentValues);
            }
            db.close();
        }
    }

    /**
     * Deletes every row with this page, position, user and classroom. A key with no row deletes
     * nothing. Exceptions are logged, not thrown, and the handle is closed in every case.
     */
    public void delete(NoteImgBean noteImgBean) {
        if (noteImgBean == null) {
            return;
        }
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                db.delete("NoteImgBean", "curIndex = ? and position = ? and userId = ? and classroomId = ?"
                        , new String[]{String.valueOf(noteImgBean.getIndex()), String.valueOf(noteImgBean.getPosition()), String.valueOf(noteImgBean.getUserId()), noteImgBean.getClassroomId()});
            } catch (Exception e) {
                Log.e("NoteImgDbHelper", "delete: e = " + e);
            } finally {
                db.close();
            }
        }
    }

    /**
     * Returns the first matching row, or null when none exists.
     */
    public NoteImgBean findUnique(int index, int position, long userId, String classroomId) {
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("NoteImgBean", null, "curIndex = ? and position = ? and userId = ? and classroomId = ?",
                    new String[]{String.valueOf(index), String.valueOf(position), String.valueOf(userId), classroomId},
                    null, null, null, null);
            List<NoteImgBean> beanList = createByCursor(cursor);
            return beanList.size() > 0 ? beanList.get(0) : null;
        }
    }

    /**
     * Returns every image of the user in that classroom, across all pages, as an empty list when
     * there are none. NoteDataModel groups them by index.
     */
    public List<NoteImgBean> findAll(long userId, String classroomId) {
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query("NoteImgBean", null, "userId = ? and classroomId = ?",
                    new String[]{String.valueOf(userId), classroomId},
                    null, null, null, null);
            return createByCursor(cursor);
        }
    }

    /**
     * Closes the cursor after reading. Fields are read by column position in the order set in
     * onCreate, so the table and this mapping must change together.
     */
    private List<NoteImgBean> createByCursor(Cursor cursor) {
        synchronized (LOCK_OBJECT) {
            List<NoteImgBean> beanList = new ArrayList<>();
            while (cursor.moveToNext()) {
                NoteImgBean noteImgBean = new NoteImgBean();
                noteImgBean.setId(cursor.getInt(0));
                noteImgBean.setIndex(cursor.getInt(1));
                noteImgBean.setUserId(cursor.getInt(2));
                noteImgBean.setClassroomId(cursor.getString(3));
                noteImgBean.setImgUrl(cursor.getString(4));
                noteImgBean.setImgPath(cursor.getString(5));
                noteImgBean.setTransX(cursor.getInt(6));
                noteImgBean.setTransY(cursor.getInt(7));
                noteImgBean.setWidth(cursor.getInt(8));
                noteImgBean.setHeight(cursor.getInt(9));
                noteImgBean.setPosition(cursor.getInt(10));
                beanList.add(noteImgBean);
            }
            cursor.close();
            return beanList;
        }
    }

    @Override
    protected String getTableName() {
        return "NoteImgBean";
    }
}
