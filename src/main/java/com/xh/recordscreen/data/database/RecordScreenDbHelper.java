/*
 * Owns the SQLite table of recordings. onCreate builds the table, onUpdate adds columns to older
 * schemas, and the public methods insert, update, delete and read rows keyed by filePath rather
 * than by the id column. Every access holds the shared LOCK_OBJECT and closes the database
 * afterwards, so calls from different threads run one at a time. The lock is simply re-entered
 * when an upsert calls findByFilePath. Beans are written by column name through
 * genInsertContentValues and read back by column position through createByCursor, so both must
 * stay in line with the column order defined in onCreate.
 */
package com.xh.recordscreen.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xh.recordscreen.ScreenRecordManager;
import com.xh.recordscreen.data.RecordScreenModel;
import com.xh.recordscreen.data.bean.RecordScreenBean;

import frame.database.BaseDbHelper;
import frame.database.DbBean;
import frame.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class RecordScreenDbHelper extends BaseDbHelper {

    private static final String TAG = "RecordScreenDbHelper";
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;

    @Override
    protected DbBean getDbBean() {
        // Comes from RecordScreenModel.recordScreenDb, which stays null until
        // RecordScreenModel.init has run.
        return RecordScreenModel.recordScreenDb;
    }

    @Override
    protected void onCreate(SQLiteDatabase db) {
        // createByCursor reads columns by their position in this list: id 0, position 1, progress
        // 2, uploadStatus 3, name 4, size 5, time 6, filePath 7, videoUrl 8, audioUrl 9, taskId
        // 10, taskName 11, createTime 12, tempPath 13, type 14. Inserting a column in the middle
        // would shift every later index.
        String sql = "Create table IF NOT EXISTS " + getTableName() + "(id integer primary key autoincrement," +
                "position integer" +
                ",progress integer" +
                ",uploadStatus integer" +
                ",name varchar(20)" +
                ",size varchar(20)" +
                ",time integer" +
                ",filePath varchar(50)" + // 文件地址
                ",videoUrl varchar(50)" + // 视频地址
                ",audioUrl varchar(50)" + // 音频地址
                ",taskId varchar(50)" + // 对应的任务ID
                ",taskName varchar(20)" + // 对应的任务名称
                ",createTime integer" +
                ",tempPath varchar(50)" + // 临时地址
                ",type integer" + // 录像类型
                ")";
        db.execSQL(sql);
        db.close();
    }

    @Override
    protected String getTableName() {
        return "RecordScreenBean";
    }

    @Override
    protected void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        MLog.d(PARENT_TAG, TAG, "onUpdate: oldVersion = " + oldVersion + " newVersion = " + newVersion);
        // Upgrading from 3 to 5 runs both branches, adding tempPath and then type; upgrading from
        // 4 adds only type. ALTER TABLE appends columns at the end, so they land at positions 13
        // and 14, the same as in a freshly created table.
        if(oldVersion == 3 && newVersion>3){ // 增加临时存储路径字段
            db.execSQL("alter table " + getTableName() + " add column tempPath varchar(50)");
        }

        if(oldVersion < 5 && newVersion >= 5){ // 增加录像类型字段
            // The default gives every existing row type 1 when the column is added.
            db.execSQL("alter table " + getTableName() + " add column type integer default 1");
        }
    }

    public void insertOrUpdate(List<RecordScreenBean> recordScreenBeanList) {
        if (recordScreenBeanList == null || recordScreenBeanList.size() == 0) {
            return;
        }

        // The whole batch is one transaction. Any Exception or Error skips
        // setTransactionSuccessful, so endTransaction rolls back every row in the batch, and the
        // failure is only logged.
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                for (RecordScreenBean bean : recordScreenBeanList) {
                    ContentValues values = genInsertContentValues(bean);
                    // 若不存在，则插入
                    if (findByFilePath(bean.getFilePath()) != null) {
                        // A row with the same filePath is overwritten in place and keeps its id; a
                        // new path gets a fresh autoincrement id. The bean's own id is never
                        // written.
                        db.update(getTableName(), values, "filePath = ?", new String[]{bean.getFilePath()});
                    } else {
                        db.insert(getTableName(), null, values);
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                MLog.d(PARENT_TAG, TAG, "insertOrUpdate: e = " + e);
            } catch (Error error) {
                MLog.d(PARENT_TAG, TAG, "insertOrUpdate: error = " + error);
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * The lock is taken before the null check. There is no transaction and no catch here, so a
     * database exception reaches the caller, which in RecordScreenModel is the executor task.
     */
    public void insertOrUpdate(RecordScreenBean recordScreenBean) {
        synchronized (LOCK_OBJECT) {
            if (recordScreenBean == null) return;

            ContentValues values = genInsertContentValues(recordScreenBean);
            // 若不存在，则插入
            RecordScreenBean local = findByFilePath(recordScreenBean.getFilePath());
            // The lookup runs first, under the same re-entered lock, and only then is the writable
            // database opened.
            SQLiteDatabase db = getWritableDatabase();
            if (local != null) {
                db.update(getTableName(), values, "filePath = ?", new String[]{recordScreenBean.getFilePath()});
            } else {
                db.insert(getTableName(), null, values);
            }
            db.close();
        }
    }

    public void delete(List<RecordScreenBean> screenBeanList) {
        if (screenBeanList == null || screenBeanList.size() == 0) {
            return;
        }
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                for (RecordScreenBean bean : screenBeanList) {
                    // Each delete removes every row whose filePath matches, duplicates included,
                    // inside one transaction that is rolled back if any delete throws.
                    db.delete(getTableName(), "filePath = ?", new String[]{bean.getFilePath()});
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                MLog.d(PARENT_TAG, TAG, "delete: e = " + e);
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }

    public void delete(RecordScreenBean recordScreenBean) {
        if (recordScreenBean == null) return;

        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                db.delete(getTableName(), "filePath = ?", new String[]{recordScreenBean.getFilePath()});
            } catch (Exception e) {
                MLog.d(PARENT_TAG, TAG, "delete: e = " + e);
            } finally {
                db.close();
            }
        }
    }

    /**
     * Returns the first matching row, or null when no row has this path.
     */
    public RecordScreenBean findByFilePath(String filePath) {
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cursor = db.query(getTableName(), null, "filePath = ?", new String[]{filePath}, null, null, null, null);
            List<RecordScreenBean> list = createByCursor(cursor);
            if (list.size() > 0) return list.get(0);
            else return null;
        }
    }

    public List<RecordScreenBean> findAll() {
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getReadableDatabase();
            // Returns all rows, highest position first.
            Cursor cursor = db.query(getTableName(), null, null, null, null, null, "position desc", null);
            return createByCursor(cursor);
        }
    }

    private ContentValues genInsertContentValues(RecordScreenBean recordScreenBean) {
        ContentValues values = new ContentValues();
        values.put("position", recordScreenBean.getPosition());
        values.put("progress", recordScreenBean.getProgress());
        values.put("uploadStatus", recordScreenBean.getStatus());
        values.put("name", recordScreenBean.getName());
        values.put("size", recordScreenBean.getSize());
        values.put("time", recordScreenBean.getTime());
        values.put("filePath", recordScreenBean.getFilePath());
        values.put("videoUrl", recordScreenBean.getVideoUrl());
        values.put("taskId", recordScreenBean.getTaskId());
        values.put("taskName", recordScreenBean.getTaskName());
        values.put("createTime", recordScreenBean.getCreateTime());

        values.put("tempPath", recordScreenBean.getTempPath());
        values.put("type", recordScreenBean.getType());
        return values;
    }

    /**
     * Always returns a non-null list, empty when the cursor has no rows, and closes the cursor it
     * is given.
     */
    private List<RecordScreenBean> createByCursor(Cursor cursor) {
        synchronized (LOCK_OBJECT) {
            List<RecordScreenBean> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                RecordScreenBean bean = new RecordScreenBean();
                bean.setId(cursor.getInt(0));
                bean.setPosition(cursor.getInt(1));
                bean.setProgress(cursor.getInt(2));
                bean.setStatus(cursor.getInt(3));
                bean.setName(cursor.getString(4));
                bean.setSize(cursor.getString(5));
                bean.setTime(cursor.getLong(6));
                bean.setFilePath(cursor.getString(7));
                bean.setVideoUrl(cursor.getString(8));
                bean.setTaskId(cursor.getString(10));
                bean.setTaskName(cursor.getString(11));
                bean.setCreateTime(cursor.getLong(12));

                bean.setTempPath(cursor.getString(13));
                bean.setType(cursor.getInt(14));
                list.add(bean);
            }
            // Closing here releases the cursor opened by the query in findByFilePath or findAll.
            cursor.close();
            return list;
        }
    }

}
