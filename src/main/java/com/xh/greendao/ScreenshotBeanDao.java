/*
 * Maps ScreenshotBean objects to the screenshot_bean table, whose key is a string id supplied by
 * the caller. Writes flow through the two bindValues overloads into statement parameters 1 to 8,
 * and reads flow through readEntity or readKey from cursor columns offset to offset + 7. TYPE and
 * INDEX are int fields stored as NOT NULL integers. Every other column is TEXT and may be NULL,
 * except the key. A column change must be made in the same position in Properties, createTable,
 * both bindValues methods and both readEntity methods.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.ScreenshotBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "screenshot_bean".
*/
public class ScreenshotBeanDao extends AbstractDao<ScreenshotBean, String> {

    public static final String TABLENAME = "screenshot_bean";

    /**
     * Properties of entity ScreenshotBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the zero-based column: TaskId at 3 is bound as parameter
         * 4 and read from cursor column offset + 3.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Index = new Property(2, int.class, "index", false, "INDEX");
        public final static Property TaskId = new Property(3, String.class, "taskId", false, "TASK_ID");
        public final static Property LocalPath = new Property(4, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property ClassRoomId = new Property(5, String.class, "classRoomId", false, "CLASS_ROOM_ID");
        public final static Property RemoteImgUrl = new Property(6, String.class, "remoteImgUrl", false, "REMOTE_IMG_URL");
        public final static Property Extend = new Property(7, String.class, "extend", false, "EXTEND");
    }

    public ScreenshotBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ScreenshotBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every name is double-quoted, which is what lets INDEX, an SQL keyword, serve as a column
        // name; unquoted, the statement would not parse. ID is TEXT PRIMARY KEY NOT NULL, so a
        // null id is rejected and a repeated id conflicts with the existing row.
        db.execSQL("CREATE TABLE " + constraint + "\"screenshot_bean\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"TYPE\" INTEGER NOT NULL," + // 1: type
                "\"INDEX\" INTEGER NOT NULL," + // 2: index
                "\"TASK_ID\" TEXT," + // 3: taskId
                "\"LOCAL_PATH\" TEXT," + // 4: localPath
                "\"CLASS_ROOM_ID\" TEXT," + // 5: classRoomId
                "\"REMOTE_IMG_URL\" TEXT," + // 6: remoteImgUrl
                "\"EXTEND\" TEXT);"); // 7: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"screenshot_bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ScreenshotBean entity) {
        // Clearing the bindings first means a null string field reaches SQLite as NULL rather than
        // as a value bound for an earlier entity.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // type and index are ints, bound unconditionally and widened to long, which matches their
        // NOT NULL columns.
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getIndex());

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(4, taskId);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(5, localPath);
        }

        String classRoomId = entity.getClassRoomId();
        if (classRoomId != null) {
            stmt.bindString(6, classRoomId);
        }

        String remoteImgUrl = entity.getRemoteImgUrl();
        if (remoteImgUrl != null) {
            stmt.bindString(7, remoteImgUrl);
        }

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(8, extend);
        }
    }

    /**
     * This does the same column-by-column binding as the DatabaseStatement overload, for a raw
     * Android SQLiteStatement, and the two must be edited together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ScreenshotBean entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getIndex());

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(4, taskId);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(5, localPath);
        }

        String classRoomId = entity.getClassRoomId();
        if (classRoomId != null) {
            stmt.bindString(6, classRoomId);
        }

        String remoteImgUrl = entity.getRemoteImgUrl();
        if (remoteImgUrl != null) {
            stmt.bindString(7, remoteImgUrl);
        }

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(8, extend);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ScreenshotBean readEntity(Cursor cursor, int offset) {
        // Arguments are passed in column order: with offset 0, type comes from column 1 and index
        // from column 2. The int columns skip the isNull check because the table forbids NULL
        // there.
        ScreenshotBean entity = new ScreenshotBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.getInt(offset + 2), // index
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // taskId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // localPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // classRoomId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remoteImgUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // extend
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ScreenshotBean entity, int offset) {
        // This updates the given object in place with the same mapping as the constructor form,
        // which avoids allocating a new entity for each row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setIndex(cursor.getInt(offset + 2));
        entity.setTaskId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocalPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setClassRoomId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemoteImgUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExtend(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ScreenshotBean entity, long rowId) {
        // The insert rowId is not used as the key; the string id set before the insert is returned
        // as it is.
        return entity.getId();
    }
    
    @Override
    public String getKey(ScreenshotBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ScreenshotBean entity) {
        // Unlike getKey, which returns null for a null entity, this dereferences the entity and
        // throws NullPointerException on null. A non-null id makes the base class treat the object
        // as already stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits in-place updates of existing rows for this entity type.
        return true;
    }
    
}
