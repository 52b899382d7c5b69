/*
 * Maps RecordDetailDataBean objects to rows of the record_detail_data_bean SQLite table for
 * greenDAO's AbstractDao, which calls the hooks here when it inserts, loads, refreshes or updates.
 * Each field's ordinal in Properties is also its column position in createTable and its cursor
 * offset in readEntity. That ordinal plus one is its parameter position in both bindValues
 * overloads, so all four lists must change together. Writes go from the entity through bindValues
 * into a statement, and reads go from a cursor through readEntity into a new or existing entity.
 * The Long id is the key: SQLite assigns it on insert, and updateKeyAfterInsert copies it back
 * onto the entity.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.RecordDetailDataBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "record_detail_data_bean".
*/
public class RecordDetailDataBeanDao extends AbstractDao<RecordDetailDataBean, Long> {

    /**
     * The table name for this DAO; it must equal the quoted name that createTable and dropTable
     * repeat as a literal.
     */
    public static final String TABLENAME = "record_detail_data_bean";

    /**
     * Properties of entity RecordDetailDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name. Id
         * is the only property flagged as key and maps to the _id column, so it is read from
         * offset + 0 and bound at parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BackgroundImgUrl = new Property(1, String.class, "backgroundImgUrl", false, "BACKGROUND_IMG_URL");
        /**
         * Boolean fields such as this one are stored as 1 or 0 in an INTEGER NOT NULL column; see
         * bindValues and readEntity.
         */
        public final static Property Checked = new Property(2, boolean.class, "checked", false, "CHECKED");
        public final static Property Complementary = new Property(3, boolean.class, "complementary", false, "COMPLEMENTARY");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property EventId = new Property(5, String.class, "eventId", false, "EVENT_ID");
        public final static Property EventType = new Property(6, int.class, "eventType", false, "EVENT_TYPE");
        public final static Property IsForce = new Property(7, boolean.class, "isForce", false, "IS_FORCE");
        /**
         * MyAnswer is the one non-key numeric field typed long, bound with bindLong and read with
         * getLong; the other numeric fields are int and read with getInt.
         */
        public final static Property MyAnswer = new Property(8, long.class, "myAnswer", false, "MY_ANSWER");
        public final static Property PublicFlag = new Property(9, boolean.class, "publicFlag", false, "PUBLIC_FLAG");
        public final static Property Score = new Property(10, int.class, "score", false, "SCORE");
        public final static Property StandardAnswerSetStatus = new Property(11, int.class, "standardAnswerSetStatus", false, "STANDARD_ANSWER_SET_STATUS");
        public final static Property StuId = new Property(12, int.class, "stuId", false, "STU_ID");
        public final static Property StuName = new Property(13, String.class, "stuName", false, "STU_NAME");
        public final static Property RevisionUrl = new Property(14, String.class, "revisionUrl", false, "REVISION_URL");
        public final static Property TeaRevisionUrl = new Property(15, String.class, "teaRevisionUrl", false, "TEA_REVISION_URL");
        public final static Property LocalQuickWritePath = new Property(16, String.class, "localQuickWritePath", false, "LOCAL_QUICK_WRITE_PATH");
        public final static Property LocalRevisionPath = new Property(17, String.class, "localRevisionPath", false, "LOCAL_REVISION_PATH");
        public final static Property LocalTeaRevisionPath = new Property(18, String.class, "localTeaRevisionPath", false, "LOCAL_TEA_REVISION_PATH");
        public final static Property TeacherAnswer = new Property(19, int.class, "teacherAnswer", false, "TEACHER_ANSWER");
        public final static Property EventNote = new Property(20, String.class, "eventNote", false, "EVENT_NOTE");
        public final static Property LocalEventNotePath = new Property(21, String.class, "localEventNotePath", false, "LOCAL_EVENT_NOTE_PATH");
    }


    /**
     * Passes the configuration to AbstractDao without a session.
     */
    public RecordDetailDataBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also hands AbstractDao the DaoSession this DAO belongs to.
     */
    public RecordDetailDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals. Primitive fields get NOT NULL because
        // the entity cannot hold null for them, while String fields stay nullable TEXT. Declaring
        // _id as INTEGER PRIMARY KEY AUTOINCREMENT lets SQLite assign the id whenever NULL is
        // inserted into it.
        db.execSQL("CREATE TABLE " + constraint + "\"record_detail_data_bean\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BACKGROUND_IMG_URL\" TEXT," + // 1: backgroundImgUrl
                "\"CHECKED\" INTEGER NOT NULL ," + // 2: checked
                "\"COMPLEMENTARY\" INTEGER NOT NULL ," + // 3: complementary
                "\"CONTENT\" TEXT," + // 4: content
                "\"EVENT_ID\" TEXT," + // 5: eventId
                "\"EVENT_TYPE\" INTEGER NOT NULL ," + // 6: eventType
                "\"IS_FORCE\" INTEGER NOT NULL ," + // 7: isForce
                "\"MY_ANSWER\" INTEGER NOT NULL ," + // 8: myAnswer
                "\"PUBLIC_FLAG\" INTEGER NOT NULL ," + // 9: publicFlag
                "\"SCORE\" INTEGER NOT NULL ," + // 10: score
                "\"STANDARD_ANSWER_SET_STATUS\" INTEGER NOT NULL ," + // 11: standardAnswerSetStatus
                "\"STU_ID\" INTEGER NOT NULL ," + // 12: stuId
                "\"STU_NAME\" TEXT," + // 13: stuName
                "\"REVISION_URL\" TEXT," + // 14: revisionUrl
                "\"TEA_REVISION_URL\" TEXT," + // 15: teaRevisionUrl
                "\"LOCAL_QUICK_WRITE_PATH\" TEXT," + // 16: localQuickWritePath
                "\"LOCAL_REVISION_PATH\" TEXT," + // 17: localRevisionPath
                "\"LOCAL_TEA_REVISION_PATH\" TEXT," + // 18: localTeaRevisionPath
                "\"TEACHER_ANSWER\" INTEGER NOT NULL ," + // 19: teacherAnswer
                "\"EVENT_NOTE\" TEXT," + // 20: eventNote
                "\"LOCAL_EVENT_NOTE_PATH\" TEXT);"); // 21: localEventNotePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail; true turns
        // that case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"record_detail_data_bean\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity through greenDAO's Database abstraction;
     * parameter n holds the Properties field with ordinal n - 1. It must stay identical to the
     * SQLiteStatement overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordDetailDataBean entity) {
        // Statements are reused, so clearing first makes a parameter skipped below for a null
        // field bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the insert writes NULL into _id and SQLite assigns a new
        // row id, which updateKeyAfterInsert then stores on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String backgroundImgUrl = entity.getBackgroundImgUrl();
        if (backgroundImgUrl != null) {
            stmt.bindString(2, backgroundImgUrl);
        }
        // Booleans become 1L or 0L; for example, checked true and complementary false bind 1 at
        // position 3 and 0 at position 4.
        stmt.bindLong(3, entity.getChecked() ? 1L: 0L);
        stmt.bindLong(4, entity.getComplementary() ? 1L: 0L);
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindString(6, eventId);
        }
        // Primitive fields are bound unconditionally, so their NOT NULL columns always receive a
        // value.
        stmt.bindLong(7, entity.getEventType());
        stmt.bindLong(8, entity.getIsForce() ? 1L: 0L);
        stmt.bindLong(9, entity.getMyAnswer());
        stmt.bindLong(10, entity.getPublicFlag() ? 1L: 0L);
        stmt.bindLong(11, entity.getScore());
        stmt.bindLong(12, entity.getStandardAnswerSetStatus());
        stmt.bindLong(13, entity.getStuId());
 
        // Null strings are skipped; for example, a null stuName leaves position 14 as NULL after
        // clearBindings.
        String stuName = entity.getStuName();
        if (stuName != null) {
            stmt.bindString(14, stuName);
        }
 
        String revisionUrl = entity.getRevisionUrl();
        if (revisionUrl != null) {
            stmt.bindString(15, revisionUrl);
        }
 
        String teaRevisionUrl = entity.getTeaRevisionUrl();
        if (teaRevisionUrl != null) {
            stmt.bindString(16, teaRevisionUrl);
        }
 
        String localQuickWritePath = entity.getLocalQuickWritePath();
        if (localQuickWritePath != null) {
            stmt.bindString(17, localQuickWritePath);
        }
 
        String localRevisionPath = entity.getLocalRevisionPath();
        if (localRevisionPath != null) {
            stmt.bindString(18, localRevisionPath);
        }
 
        String localTeaRevisionPath = entity.getLocalTeaRevisionPath();
        if (localTeaRevisionPath != null) {
            stmt.bindString(19, localTeaRevisionPath);
        }
        stmt.bindLong(20, entity.getTeacherAnswer());
 
        String eventNote = entity.getEventNote();
        if (eventNote != null) {
            stmt.bindString(21, eventNote);
        }
 
        // Position 22 is the last parameter, matching the 22 columns created in createTable.
        String localEventNotePath = entity.getLocalEventNotePath();
        if (localEventNotePath != null) {
            stmt.bindString(22, localEventNotePath);
        }
    }

    /**
     * Same mapping as the Database overload, but for a raw Android SQLiteStatement; any column
     * added or moved must be mirrored in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordDetailDataBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String backgroundImgUrl = entity.getBackgroundImgUrl();
        if (backgroundImgUrl != null) {
            stmt.bindString(2, backgroundImgUrl);
        }
        stmt.bindLong(3, entity.getChecked() ? 1L: 0L);
        stmt.bindLong(4, entity.getComplementary() ? 1L: 0L);
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String eventId = entity.getEventId();
        if (eventId != null) {
            stmt.bindString(6, eventId);
        }
        stmt.bindLong(7, entity.getEventType());
        stmt.bindLong(8, entity.getIsForce() ? 1L: 0L);
        stmt.bindLong(9, entity.getMyAnswer());
        stmt.bindLong(10, entity.getPublicFlag() ? 1L: 0L);
        stmt.bindLong(11, entity.getScore());
        stmt.bindLong(12, entity.getStandardAnswerSetStatus());
        stmt.bindLong(13, entity.getStuId());
 
        String stuName = entity.getStuName();
        if (stuName != null) {
            stmt.bindString(14, stuName);
        }
 
        String revisionUrl = entity.getRevisionUrl();
        if (revisionUrl != null) {
            stmt.bindString(15, revisionUrl);
        }
 
        String teaRevisionUrl = entity.getTeaRevisionUrl();
        if (teaRevisionUrl != null) {
            stmt.bindString(16, teaRevisionUrl);
        }
 
        String localQuickWritePath = entity.getLocalQuickWritePath();
        if (localQuickWritePath != null) {
            stmt.bindString(17, localQuickWritePath);
        }
 
        String localRevisionPath = entity.getLocalRevisionPath();
        if (localRevisionPath != null) {
            stmt.bindString(18, localRevisionPath);
        }
 
        String localTeaRevisionPath = entity.getLocalTeaRevisionPath();
        if (localTeaRevisionPath != null) {
            stmt.bindString(19, localTeaRevisionPath);
        }
        stmt.bindLong(20, entity.getTeacherAnswer());
 
        String eventNote = entity.getEventNote();
        if (eventNote != null) {
            stmt.bindString(21, eventNote);
        }
 
        String localEventNotePath = entity.getLocalEventNotePath();
        if (localEventNotePath != null) {
            stmt.bindString(22, localEventNotePath);
        }
    }

    /**
     * Reads only the key column at offset + 0, without building an entity; a NULL _id yields null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RecordDetailDataBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row, where offset is the first column of this table.
        // With offset 5, for example, id comes from column 5, checked from column 7 and
        // localEventNotePath from column 26. Arguments follow the Properties order and must match
        // the constructor's parameter order; nullable columns are tested with isNull first, and a
        // boolean counts as true for any non-zero short.
        RecordDetailDataBean entity = new RecordDetailDataBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // backgroundImgUrl
            cursor.getShort(offset + 2) != 0, // checked
            cursor.getShort(offset + 3) != 0, // complementary
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // eventId
            cursor.getInt(offset + 6), // eventType
            cursor.getShort(offset + 7) != 0, // isForce
            cursor.getLong(offset + 8), // myAnswer
            cursor.getShort(offset + 9) != 0, // publicFlag
            cursor.getInt(offset + 10), // score
            cursor.getInt(offset + 11), // standardAnswerSetStatus
            cursor.getInt(offset + 12), // stuId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // stuName
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // revisionUrl
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // teaRevisionUrl
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // localQuickWritePath
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // localRevisionPath
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // localTeaRevisionPath
            cursor.getInt(offset + 19), // teacherAnswer
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // eventNote
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // localEventNotePath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecordDetailDataBean entity, int offset) {
        // Refreshes an existing entity in place, setting every field with the same offsets and
        // conversions as the constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBackgroundImgUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // A stored 1 reads back as true and 0 as false, reversing the mapping in bindValues.
        entity.setChecked(cursor.getShort(offset + 2) != 0);
        entity.setComplementary(cursor.getShort(offset + 3) != 0);
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEventId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEventType(cursor.getInt(offset + 6));
        entity.setIsForce(cursor.getShort(offset + 7) != 0);
        entity.setMyAnswer(cursor.getLong(offset + 8));
        entity.setPublicFlag(cursor.getShort(offset + 9) != 0);
        entity.setScore(cursor.getInt(offset + 10));
        entity.setStandardAnswerSetStatus(cursor.getInt(offset + 11));
        entity.setStuId(cursor.getInt(offset + 12));
        entity.setStuName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRevisionUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTeaRevisionUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLocalQuickWritePath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLocalRevisionPath(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLocalTeaRevisionPath(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTeacherAnswer(cursor.getInt(offset + 19));
        entity.setEventNote(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setLocalEventNotePath(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RecordDetailDataBean entity, long rowId) {
        // Stores the SQLite row id as the entity's id, which is how an entity inserted with a null
        // id learns its key; for example, rowId 42 sets id to 42 and returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RecordDetailDataBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RecordDetailDataBean entity) {
        // Unlike getKey, this dereferences the entity, so it expects a non-null argument; it is
        // true whenever the entity carries an id, whether assigned by insert, loaded or set
        // directly.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this table may be updated through this
        // DAO.
        return true;
    }
    
}
