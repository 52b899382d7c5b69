/*
 * Maps MicroRecordCourseEntity objects to and from rows of the SQLite table
 * "micro_record_course_entity" for greenDAO's AbstractDao. Properties fixes each field's ordinal,
 * which ties together the column order in createTable, the bind slot in bindValues (ordinal plus
 * one) and the cursor column in readEntity (offset plus ordinal). The key is a nullable Long id
 * stored in "_id". An entity saved with a null id gets its row id from SQLite,
 * updateKeyAfterInsert copies that id back, and hasKey then reports true.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.MicroRecordCourseEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "micro_record_course_entity".
*/
public class MicroRecordCourseEntityDao extends AbstractDao<MicroRecordCourseEntity, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "micro_record_course_entity";

    /**
     * Properties of entity MicroRecordCourseEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * id uses the boxed Long type so that null can mean the entity is not yet stored. index
         * and duration are primitives and have NOT NULL columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        /**
         * The field index maps to a column named INDEX, which is an SQL keyword; it works as a
         * column name only because every statement here quotes the identifier.
         */
        public final static Property Index = new Property(2, int.class, "index", false, "INDEX");
        public final static Property MicroRecordId = new Property(3, String.class, "microRecordId", false, "MICRO_RECORD_ID");
        public final static Property CoursePath = new Property(4, String.class, "coursePath", false, "COURSE_PATH");
        public final static Property CourseUrl = new Property(5, String.class, "courseUrl", false, "COURSE_URL");
        public final static Property ThumbnailPath = new Property(6, String.class, "thumbnailPath", false, "THUMBNAIL_PATH");
        public final static Property ThumbnailUrl = new Property(7, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property Duration = new Property(8, long.class, "duration", false, "DURATION");
    }

    public MicroRecordCourseEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MicroRecordCourseEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike a primitive key, "_id" has no NOT NULL here, so inserting a NULL key lets SQLite
        // assign the next row id. With ifNotExists true, an existing table keeps its old columns.
        db.execSQL("CREATE TABLE " + constraint + "\"micro_record_course_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"TASK_ID\" TEXT," + // 1: taskId
                "\"INDEX\" INTEGER NOT NULL," + // 2: index
                "\"MICRO_RECORD_ID\" TEXT," + // 3: microRecordId
                "\"COURSE_PATH\" TEXT," + // 4: coursePath
                "\"COURSE_URL\" TEXT," + // 5: courseUrl
                "\"THUMBNAIL_PATH\" TEXT," + // 6: thumbnailPath
                "\"THUMBNAIL_URL\" TEXT," + // 7: thumbnailUrl
                "\"DURATION\" INTEGER NOT NULL);"); // 8: duration
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"micro_record_course_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MicroRecordCourseEntity entity) {
        // Clearing all slots first means every field skipped below because it is null is written
        // as NULL, not as a value left from an earlier use of the statement.
        stmt.clearBindings();

        // When id is null, slot 1 stays unbound, so the insert gets a new row id, such as 7, which
        // updateKeyAfterInsert then stores back in the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        // Slots 3 and 9 are bound unconditionally because index and duration are primitives with
        // NOT NULL columns.
        stmt.bindLong(3, entity.getIndex());

        String microRecordId = entity.getMicroRecordId();
        if (microRecordId != null) {
            stmt.bindString(4, microRecordId);
        }

        String coursePath = entity.getCoursePath();
        if (coursePath != null) {
            stmt.bindString(5, coursePath);
        }

        String courseUrl = entity.getCourseUrl();
        if (courseUrl != null) {
            stmt.bindString(6, courseUrl);
        }

        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(7, thumbnailPath);
        }

        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(8, thumbnailUrl);
        }
        stmt.bindLong(9, entity.getDuration());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MicroRecordCourseEntity entity) {
        // Mirrors the DatabaseStatement overload for the raw Android statement type. The slot
        // numbers in both must match the ordinals in Properties.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        stmt.bindLong(3, entity.getIndex());

        String microRecordId = entity.getMicroRecordId();
        if (microRecordId != null) {
            stmt.bindString(4, microRecordId);
        }

        String coursePath = entity.getCoursePath();
        if (coursePath != null) {
            stmt.bindString(5, coursePath);
        }

        String courseUrl = entity.getCourseUrl();
        if (courseUrl != null) {
            stmt.bindString(6, courseUrl);
        }

        String thumbnailPath = entity.getThumbnailPath();
        if (thumbnailPath != null) {
            stmt.bindString(7, thumbnailPath);
        }

        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(8, thumbnailUrl);
        }
        stmt.bindLong(9, entity.getDuration());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL "_id", matching the nullable Long key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MicroRecordCourseEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset+8 in Properties order. With offset 0, courseUrl
        // comes from column 5 and duration from column 8.
        MicroRecordCourseEntity entity = new MicroRecordCourseEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
            cursor.getInt(offset + 2), // index
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // microRecordId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // coursePath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // courseUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // thumbnailPath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // thumbnailUrl
            cursor.getLong(offset + 8) // duration
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MicroRecordCourseEntity entity, int offset) {
        // Uses the same mapping as the constructor overload, but updates an existing entity
        // through its setters.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIndex(cursor.getInt(offset + 2));
        entity.setMicroRecordId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCoursePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCourseUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setThumbnailPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setThumbnailUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDuration(cursor.getLong(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MicroRecordCourseEntity entity, long rowId) {
        // rowId is SQLite's row id, which for an INTEGER PRIMARY KEY column is the "_id" value
        // itself, so the entity now holds the key it was stored under.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MicroRecordCourseEntity entity) {
        // A null entity yields null here rather than an exception, unlike hasKey.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MicroRecordCourseEntity entity) {
        // The entity is used without a null check, so a null entity throws NullPointerException
        // here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because the entity's fields, including its id, are changed in place by setters,
        // both in readEntity and in updateKeyAfterInsert.
        return true;
    }
    
}
