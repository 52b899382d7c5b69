/*
 * Stores image placements for notes in the NoteImgBean SQLite table and reads them back as
 * NoteImgBean objects. A row is identified by uniqueTag, position, userId and classroomId, so one
 * tag can own several rows told apart by position; the compatible path uses curIndex in place of
 * uniqueTag. Writers build ContentValues, look up an existing row with findByUniqueTag or
 * findByIndex, and then update or insert, all under BaseDbHelper's LOCK_OBJECT. Each write closes
 * the database afterwards. createByCursor maps rows to beans by column position and stores canEdit
 * as 1 or 0.
 */
package com.xh.notestu.data.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.xh.notestu.data.NoteDataModel;
import com.xh.notestu.data.bean.NoteImgBean;

import frame.database.BaseDbHelper;
import frame.database.DbBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 白板图片Db帮助类
 */
public class NoteImgDbHelper extends BaseDbHelper {

    /**
     * Returns the same NoteDataModel.noteDb value as NoteDbHelper.
     */
    @Override
    protected DbBean getDbBean() {
        return NoteDataModel.noteDb;
    }

    @Override
    protected void onCreate(SQLiteDatabase db) {
        // These column positions are what createByCursor reads, from id at 0 to uniqueTag at 12.
        // The upgrades append canEdit and then uniqueTag in the same trailing order, so upgraded
        // tables line up as well. Only id is a key, so the write methods check for an existing row
        // before inserting.
        String createTableSql = "Create table IF NOT EXISTS NoteImgBean" +
                "(id integer primary key autoincrement," +
                "curIndex integer," +
                "userId integer," +
                "classroomId varchar(20)," +
                "imgUrl varchar(50)," +
                "imgPath varchar(30)," +
                "transX integer," +
                "transY integer," +
                "width integer," +
                "height integer," +
                "position integer," +
                "canEdit integer," +
                "uniqueTag varchar)";
        db.execSQL(createTableSql);
        db.close();
    }

    @Override
    protected void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2 && newVersion >= 2) {
            // The default of 1 makes rows that existed before this column read back as editable,
            // since createByCursor maps only 1 to true.
            String alter_1 = "alter table NoteImgBean add column canEdit integer default 1";
            db.execSQL(alter_1);
        }
        if (oldVersion < 4 && newVersion >= 4) {
            // A failing alter, such as when uniqueTag already exists, is printed and skipped so
            // the upgrade can proceed. An upgrade from 1 to 4 runs both steps: canEdit first, then
            // uniqueTag.
            try {
                String alter_2 = "alter table NoteImgBean add column uniqueTag varchar";
                db.execSQL(alter_2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String getTableName() {
        return "NoteImgBean";
    }

    /**
     * Upserts a batch in one transaction; null or empty input returns immediately.
     */
    public void insertOrUpdate(List<NoteImgBean> noteImgBeanList) {
        if (noteImgBeanList == null || noteImgBeanList.size() == 0) {
            return;
        }
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getWritableDatabase();
            db.beginTransaction();
            try {
                for (NoteImgBean item : noteImgBeanList) {
                    ContentValues values = new ContentValues();
                    values.put("curIndex", item.getIndex());
                    values.put("userId", item.getUserId());
                    values.put("classroomId", item.getClassroomId());
                    values.put("imgUrl", item.getImgUrl());
                    values.put("imgPath", item.getImgPath());
                    values.put("transX", item.getTransX());
                    values.put("transY", item.getTransY());
                    values.put("width", item.getWidth());
                    values.put("height", item.getHeight());
                    values.put("position", item.getPosition());
                    values.put("canEdit", item.isCanEdit() ? 1 : 0);
                    values.put("uniqueTag", item.getUniqueTag());

                    // The lookup key includes position, so the same uniqueTag at positions 0 and 1
                    // yields two separate rows. findByUniqueTag re-enters LOCK_OBJECT, which the
                    // reentrant Java monitor allows.
                    NoteImgBean noteImgBean = findByUniqueTag(item.getUniqueTag(),
                            item.getPosition(), item.getUserId(), item.getClassroomId());
                    if (noteImgBean != null) {
                        String whereClause = "uniqueTag = ? and position = ? and userId = ? and classroomId = ?";
                        // The args must follow the placeholder order in whereClause: tag,
                        // position, userId, classroomId. Android rejects null bind arguments, so
                        // uniqueTag and classroomId must be set.
                        String[] args = new String[]{item.getUniqueTag(),
                                String.valueOf(item.getPosition()), String.valueOf(item.getUserId()), item.getClassroomId()};
                        db.update("NoteImgBean", values, whereClause, args);
                    } else {
                        db.insert("NoteImgBean", null, values);
                    }
                }
                // This is skipped if any item throws, and endTransaction then rolls back every row
                // from this call. Exceptions and errors are only logged and never reach the
                // caller.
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

    public void insertOrUpdate(NoteImgBean noteImgBean) {
        if (noteImgBean == null) {
            return;
        }
        // Single-item upsert without a transaction. The lookup runs before the writable database
        // is opened, and nothing thrown by update or insert is caught.
        synchronized (LOCK_OBJECT) {
            ContentValues values = new ContentValues();
            values.put("curIndex", noteImgBean.getIndex());
            values.put("userId", noteImgBean.getUserId());
            values.put("classroomId", noteImgBean.getClassroomId());
            values.put("imgUrl", noteImgBean.getImgUrl());
            values.put("imgPath", noteImgBean.getImgPath());
            values.put("transX", noteImgBean.getTransX());
            values.put("transY", noteImgBean.getTransY());
            values.put("width", noteImgBean.getWidth());
            values.put("height", noteImgBean.getHeight());
            values.put("position", noteImgBean.getPosition());
            values.put("canEdit", noteImgBean.isCanEdit() ? 1 : 0);
            values.put("uniqueTag", noteImgBean.getUniqueTag());

            NoteImgBean oldNoteImgBean = findByUniqueTag(noteImgBean.getUniqueTag(), noteImgBean.getPosition(),
                    noteImgBean.getUserId(), noteImgBean.getClassroomId());
            SQLiteDatabase db = getWritableDatabase();
            if (oldNoteImgBean != null) {
                //存在则视为更新
                String whereClause = "uniqueTag = ? and position = ? and userId = ? and classroomId = ?";
                String[] args = new String[]{noteImgBean.getUniqueTag(), String.valueOf(noteImgBean.getPosition()),
                        String.valueOf(noteImgBean.getUserId()), noteImgBean.getClassroomId()};
                db.update("NoteImgBean", values, whereClause, args);
            } else {
                //不存在则插入
                db.insert("NoteImgBean", null, values);
            }
            db.close();
        }
    }

    /**
     * 兼容低版本添加更新
     */
    public void insertOrUpdateCompatible(NoteImgBean noteImgBean) {
        if (noteImgBean == null) {
            return;
        }
        synchronized (LOCK_OBJECT) {
            ContentValues values = new ContentValues();
            values.put("curIndex", noteImgBean.getIndex());
            values.put("userId", noteImgBean.getUserId());
            values.put("classroomId", noteImgBean.getClassroomId());
            values.put("imgUrl", noteImgBean.getImgUrl());
            values.put("imgPath", noteImgBean.getImgPath());
            values.put("transX", noteImgBean.getTransX());
            values.put("transY", noteImgBean.getTransY());
            values.put("width", noteImgBean.getWidth());
            values.put("height", noteImgBean.getHeight());
            values.put("position", noteImgBean.getPosition());
            values.put("canEdit", noteImgBean.isCanEdit() ? 1 : 0);
            values.put("uniqueTag", noteImgBean.getUniqueTag());

            // Matches on curIndex instead of uniqueTag, so an update here also replaces the stored
            // row's uniqueTag and every other column with the bean's values.
            NoteImgBean oldNoteImgBean = findByIndex(noteImgBean.getIndex(), noteImgBean.getPosition(),
                    noteImgBean.getUserId(), noteImgBean.getClassroomId());
            SQLiteDatabase db = getWritableDatabase();
            if (oldNoteImgBean != null) {
                //存在则视为更新
                String whereClause = "curIndex = ? and position = ? and userId = ? and classroomId = ?";
                // curIndex and position are bound as text and compared through the integer
                // columns' affinity, so index 2 bound as "2" matches.
                String[] args = new String[]{String.valueOf(noteImgBean.getIndex()),
                        String.valueOf(noteImgBean.getPosition()),
                        String.valueOf(noteImgBean.getUserId()), noteImgBean.getClassroomId()};
                db.update("NoteImgBean", values, whereClause, args);

            } else {
                //不存在则插入
                db.insert("NoteImgBean", null, values);
            }
            db.close();
        }
    }

    /**
     * 删除指定课堂的所有学习本
     */
    public void deleteAll(long userId, String classroomId) {
        // Removes every image row for one user and classroom regardless of tag or position.
        // Failures are logged, and the database is still closed.
        synchronized (LOCK_OBJECT) {
            String whereClause = "userId = ? and classroomId = ?";
            String[] whereArgs = new String[]{String.valueOf(userId), classroomId};
            SQLiteDatabase db = getWritableDatabase();
            try {
                db.delete("NoteImgBean", whereClause, whereArgs);
            } catch (Exception e) {
                Log.e("NoteImgDbHelper", "delete: e = " + e);
            } finally {
                db.close();
            }
        }
    }

    /**
     * 删除指定学习本
     */
    public void delete(NoteImgBean noteImgBean) {
        if (noteImgBean == null) {
            return;
        }
        synchronized (LOCK_OBJECT) {
            // Deletes all rows matching the four-part key, so duplicates with the same tag and
            // position go together, while other positions under the same tag remain.
            String whereClause = "uniqueTag = ? and position = ? and userId = ? and classroomId = ?";
            String[] args = new String[]{noteImgBean.getUniqueTag(), String.valueOf(noteImgBean.getPosition()),
                    String.valueOf(noteImgBean.getUserId()), noteImgBean.getClassroomId()};
            SQLiteDatabase db = getWritableDatabase();
            try {
                db.delete("NoteImgBean", whereClause, args);
            } catch (Exception e) {
                Log.e("NoteImgDbHelper", "delete: e = " + e);
            } finally {
                db.close();
            }
        }
    }

    /**
     * 根据index, position, userId, classroomId查询数据(此方法为兼容旧版本)
     */
    public NoteImgBean findByIndex(int index, int position, long userId, String classroomId) {
        // Returns the first row, or null when there is none. The query has no ORDER BY, so with
        // duplicates the row returned is not defined.
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getReadableDatabase();
            String selection = "curIndex = ? and position = ? and userId = ? and classroomId = ?";
            String[] args = new String[]{String.valueOf(index), String.valueOf(position),
                    String.valueOf(userId), classroomId};
            Cursor cursor = db.query("NoteImgBean", null,
                    selection, args, null, null, null, null);
            List<NoteImgBean> noteImgBeanList = createByCursor(cursor);
            return noteImgBeanList.size() > 0 ? noteImgBeanList.get(0) : null;
        }
    }

    /**
     * 根据unique, position, userId, classroomId查询数据
     */
    public NoteImgBean findByUniqueTag(String uniqueTag, int position, long userId, String classroomId) {
        // The write methods use this to choose between update and insert. The cursor is closed in
        // createByCursor, and the database is left open.
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getReadableDatabase();
            String selection = "uniqueTag = ? and position = ? and userId = ? and classroomId = ?";
            String[] args = new String[]{uniqueTag, String.valueOf(position),
                    String.valueOf(userId), classroomId};
            Cursor cursor = db.query("NoteImgBean", null,
                    selection, args, null, null, null, null);
            List<NoteImgBean> noteImgBeanList = createByCursor(cursor);
            return noteImgBeanList.size() > 0 ? noteImgBeanList.get(0) : null;
        }
    }

    public List<NoteImgBean> findAll(long userId, String classroomId) {
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getReadableDatabase();
            String selection = "userId = ? and classroomId = ?";
            String[] selectionArgs = new String[]{String.valueOf(userId), classroomId};
            // There is no ORDER BY here, unlike NoteDbHelper.findAll, so rows arrive in SQLite's
            // own order. An empty list is returned when nothing matches.
            Cursor cursor = db.query("NoteImgBean", null,
                    selection, selectionArgs, null, null, null, null);
            return createByCursor(cursor);
        }
    }

    private List<NoteImgBean> createByCursor(Cursor cursor) {
        synchronized (LOCK_OBJECT) {
            List<NoteImgBean> noteImgBeanList = new ArrayList<>();
            while (cursor.moveToNext()) {
                NoteImgBean item = new NoteImgBean();
                // index steps from 0 to 12 through post-increment. The last read uses it without
                // incrementing, so uniqueTag comes from column 12 and canEdit from column 11.
                int index = 0;
                //id
                item.setId(cursor.getInt(index++));
                //curIndex
                item.setIndex(cursor.getInt(index++));
                //userId
                item.setUserId(cursor.getInt(index++));
                //classroomId
                item.setClassroomId(cursor.getString(index++));
                //imgUrl
                item.setImgUrl(cursor.getString(index++));
                //imgPath
                item.setImgPath(cursor.getString(index++));
                //transX
                item.setTransX(cursor.getInt(index++));
                //transY
                item.setTransY(cursor.getInt(index++));
                //width
                item.setWidth(cursor.getInt(index++));
                //height
                item.setHeight(cursor.getInt(index++));
                //position
                item.setPosition(cursor.getInt(index++));
                //canEdit
                item.setCanEdit(cursor.getInt(index++) == 1);
                //uniqueTag
                item.setUniqueTag(cursor.getString(index));
                noteImgBeanList.add(item);
            }
            // Closing here means each cursor from the find methods is read once, and callers
            // receive only the list.
            cursor.close();
            return noteImgBeanList;
        }
    }
}
