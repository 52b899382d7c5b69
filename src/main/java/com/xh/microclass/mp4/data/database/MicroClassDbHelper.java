/*
 * Maps MicroClassBean objects to a single SQLite table in the database that MicroClassModel opens.
 * Updates and deletes find rows by uniqueId, not by the autoincrement id; insertOrUpdate looks a
 * bean up by uniqueId, then updates the match or inserts a new row. Each public method holds the
 * inherited LOCK_OBJECT and opens the database itself, and the insert, update and delete methods
 * close it when they finish. The list variants wrap all their rows in one transaction. Query
 * results are built from the cursor by column index, and findAll orders them by position, highest
 * first.
 */
package com.xh.microclass.mp4.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.xh.microclass.mp4.data.MicroClassModel;
import com.xh.microclass.mp4.data.bean.MicroClassBean;

import frame.database.BaseDbHelper;
import frame.database.DbBean;

import java.util.ArrayList;
import java.util.List;

/**
 * mp4数据的数据库表
 *
 */
public class MicroClassDbHelper extends BaseDbHelper {

    @Override
    protected String getTableName() {
        return "MicroClassBean";
    }

    @Override
    protected DbBean getDbBean() {
        // The static field is read each time this is called, so it returns null if
        // MicroClassModel.init has not run yet.
        return MicroClassModel.microClassDb;
    }

    @Override
    protected void onCreate(SQLiteDatabase db) {
        // The column order here fixes the indexes that createByCursor reads, from id at 0 to
        // createTime at 12. Adding or reordering a column means updating both places.
        String sqlString = "Create table IF NOT EXISTS MicroClassBean("
                + "id integer primary key autoincrement,"// 编号
                + "uniqueId varchar(20),"// 唯一标识
                + "position integer,"// 排序位置
                + "progress integer,"// 进度
                + "uploadStatus integer,"// 上传状态
                + "name varchar(20),"// 文件名字
                + "size varchar(20),"// 文件大小
                + "time integer,"// 文件时长
                + "cwpPath varchar(50),"// cwp本地路径
                + "cwpUrl varchar(50),"// cwp远程路径
                + "videoPath varchar(50)," // 本地路径
                + "videoUrl varchar(50)," // 远程路径
                + "createTime integer)"; // 创建时间
        db.execSQL(sqlString);
        db.close();
    }

    @Override
    protected void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only logs; the table schema is not changed when the version given to DbBean
        // changes.
        Log.d("MicroClassDbHelper", "onUpdate: oldVersion = " + oldVersion
                + " newVersion = " + newVersion);
    }

    /**
     * 插入或者更新
     */
    public void insertOrUpdate(List<MicroClassBean> microClassBeanList) {
        // A null or empty list returns before taking the lock or opening the database.
        if (null == microClassBeanList || microClassBeanList.size() == 0) {
            return;
        }

        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getWritableDatabase();
            // 所有操作在一个事务中完成
            db.beginTransaction();
            try {
                for (MicroClassBean microClassBean : microClassBeanList) {
                    ContentValues contentValues = genInsertContentValues(microClassBean);
                    // findByUniqueId takes LOCK_OBJECT again; this works because Java monitors are
                    // reentrant for the thread that already holds them.
                    MicroClassBean dsMicroClassBean = findByUniqueId(microClassBean.getUniqueId());
                    if (dsMicroClassBean != null) {
                        db.update("MicroClassBean", contentValues, "uniqueId = ?", new String[]{microClassBean.getUniqueId()});
                    } else {
                        db.insert("MicroClassBean", null, contentValues);
                    }
                }
                // This line is reached only if every row succeeded; any Exception or Error skips
                // it. endTransaction then rolls back the whole batch, so a failure on the third of
                // five beans leaves none of the five written.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("MicroClassDbHelper", "insertOrUpdate: e = " + e);
            } catch (Error e) {
                Log.e("MicroClassDbHelper", "insertOrUpdate: error = " + e);
            } finally {
                // Runs on success and failure alike, committing or rolling back, and then closes
                // the handle.
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 插入或者更新
     */
    public void insertOrUpdate(MicroClassBean microClassBean) {
        synchronized (LOCK_OBJECT) {
            // Unlike in the list version, the null check here happens after the lock is taken.
            if (null == microClassBean) {
                return;
            }

            ContentValues contentValues = genInsertContentValues(microClassBean);
            MicroClassBean dsMicroClassBean = findByUniqueId(microClassBean.getUniqueId());

            SQLiteDatabase db = getWritableDatabase();

            // There is no catch in this single-bean path, so an exception from update or insert
            // goes straight to the caller.
            if (dsMicroClassBean != null) {
                db.update("MicroClassBean", contentValues, "uniqueId = ?", new String[]{microClassBean.getUniqueId()});
            } else {
                db.insert("MicroClassBean", null, contentValues);
            }
            db.close();
        }
    }

    /**
     * 删除
     */
    public void delete(List<MicroClassBean> screenBeanList) {
        if (null == screenBeanList || screenBeanList.size() == 0) {
            return;
        }

        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                for (MicroClassBean microClassBean : screenBeanList) {
                    // Rows are matched by uniqueId, so each bean removes every row that shares its
                    // uniqueId.
                    db.delete("MicroClassBean", "uniqueId = ?", new String[]{microClassBean.getUniqueId()});
                }
                // Only Exception is caught here. An Error still passes through finally, where
                // endTransaction rolls back, and then propagates.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("MicroClassDbHelper", "delete: e = " + e);
            } finally {
                db.endTransaction();
                db.close();
            }
        }
    }

    public void delete(MicroClassBean microClassBean) {
        if (null == microClassBean) {
            return;
        }

        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                // A single delete runs without a transaction; exceptions are logged and not
                // rethrown.
                db.delete("MicroClassBean", "uniqueId = ?", new String[]{microClassBean.getUniqueId()});
            } catch (Exception e) {
                Log.e("MicroClassDbHelper", "delete: e = " + e);
            } finally {
                db.close();
            }
        }
    }

    /**
     * 根据uniqueId查找相关的数据
     */
    public MicroClassBean findByUniqueId(String uniqueId) {
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getReadableDatabase();
            // A null column list selects every column in table order, which the index-based reads
            // in createByCursor depend on.
            Cursor cursor = db.query("MicroClassBean", null, "uniqueId = ?", new String[]{uniqueId}, null, null, null, null);
            List<MicroClassBean> microClassBeanList = createByCursor(cursor);
            // If several rows share the uniqueId, the first row the query returns wins; no match
            // gives null.
            if (microClassBeanList.size() > 0) {
                return microClassBeanList.get(0);
            } else {
                return null;
            }
        }
    }

    /**
     * 查找所有
     */
    public List<MicroClassBean> findAll() {
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getReadableDatabase();
            // Rows are sorted by position in descending order; for example, positions 1, 3, 2 come
            // back as 3, 2, 1.
            Cursor cursor = db.query("MicroClassBean", null, null, null, null, null, "position desc", null);
            return createByCursor(cursor);
        }
    }

    /**
     * 生成插入的内容数据
     */
    private ContentValues genInsertContentValues(MicroClassBean microClassBean) {
        ContentValues contentValues = new ContentValues();
        // Every column except id is filled, and SQLite assigns id. On update, all of these columns
        // are overwritten with the bean's current values.
        contentValues.put("position", microClassBean.getPosition());
        contentValues.put("uniqueId", microClassBean.getUniqueId());
        contentValues.put("progress", microClassBean.getProgress());
        contentValues.put("uploadStatus", microClassBean.getStatus());
        contentValues.put("name", microClassBean.getName());
        contentValues.put("size", microClassBean.getSize());
        contentValues.put("time", microClassBean.getTime());
        contentValues.put("cwpPath", microClassBean.getCwpPath());
        contentValues.put("cwpUrl", microClassBean.getCwpUrl());
        contentValues.put("videoPath", microClassBean.getVideoPath());
        contentValues.put("videoUrl", microClassBean.getVideoUrl());
        contentValues.put("createTime", microClassBean.getCreateTime());
        return contentValues;
    }

    /**
     * 从游标中创建列表
     */
    private List<MicroClassBean> createByCursor(Cursor cursor) {
        synchronized (LOCK_OBJECT) {
            List<MicroClassBean> microClassBeanList = new ArrayList<>();
            // An empty cursor produces an empty list, never null.
            while (cursor.moveToNext()) {
                MicroClassBean microClassBean = new MicroClassBean();
                microClassBean.setId(cursor.getInt(0)); // 通过字段索引取数据
                microClassBean.setUniqueId(cursor.getString(1));
                microClassBean.setPosition(cursor.getInt(2));
                microClassBean.setProgress(cursor.getInt(3));
                microClassBean.setStatus(cursor.getInt(4));
                microClassBean.setName(cursor.getString(5));
                microClassBean.setSize(cursor.getString(6));
                microClassBean.setTime(cursor.getLong(7));
                microClassBean.setCwpPath(cursor.getString(8));
                microClassBean.setCwpUrl(cursor.getString(9));
                microClassBean.setVideoPath(cursor.getString(10));
                microClassBean.setVideoUrl(cursor.getString(11));
                microClassBean.setCreateTime(cursor.getLong(12));
                microClassBeanList.add(microClassBean);
            }
            // The cursor is closed here, so each call needs a fresh cursor that is not used again
            // afterwards.
            cursor.close(); // 关闭游标
            return microClassBeanList;
        }
    }

}
