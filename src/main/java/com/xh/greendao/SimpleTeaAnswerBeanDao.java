/*
 * Maps SimpleTeaAnswerBean objects to rows of the simple_tea_answer_bean SQLite table for
 * greenDAO's AbstractDao, which decides when each method here is called. createTable and dropTable
 * manage the schema. The two bindValues overloads write one entity into a prepared statement's 18
 * parameters. The readEntity overloads either build a new entity or refill an existing one from a
 * cursor, starting at a given column offset. One column order is shared by the Properties
 * ordinals, the CREATE TABLE list, the bind indexes (ordinal + 1) and the cursor offsets (offset +
 * ordinal), so all four must change together. After an insert, updateKeyAfterInsert copies the
 * generated row id back into the entity.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.SimpleTeaAnswerBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "simple_tea_answer_bean".
*/
public class SimpleTeaAnswerBeanDao extends AbstractDao<SimpleTeaAnswerBean, Long> {

    /**
     * Table name, repeated literally in the SQL strings of createTable and dropTable.
     */
    public static final String TABLENAME = "simple_tea_answer_bean";

    /**
     * Properties of entity SimpleTeaAnswerBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position. bindValues binds it at position + 1 and
         * readEntity reads it at offset + position, so Id (0) is parameter 1 and cursor column
         * offset + 0. The true flag marks it as the primary key, stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * createTable declares this column UNIQUE, so inserting a second row with the same
         * non-null taskId fails with a constraint error. SQLite still allows several rows whose
         * TASK_ID is NULL.
         */
        public final static Property TaskId = new Property(1, String.class, "taskId", false, "TASK_ID");
        /**
         * Primitive int properties map to INTEGER NOT NULL columns, because a Java int can never
         * be null.
         */
        public final static Property BoardWidth = new Property(2, int.class, "boardWidth", false, "BOARD_WIDTH");
        public final static Property BoardHeight = new Property(3, int.class, "boardHeight", false, "BOARD_HEIGHT");
        public final static Property TeaHandWritingStokes = new Property(4, String.class, "teaHandWritingStokes", false, "TEA_HAND_WRITING_STOKES");
        public final static Property TeaKeyBoardContent = new Property(5, String.class, "teaKeyBoardContent", false, "TEA_KEY_BOARD_CONTENT");
        /**
         * Booleans are stored as INTEGER 1 or 0 and read back as true for any non-zero value.
         */
        public final static Property HandWritingIsUpdate = new Property(6, boolean.class, "handWritingIsUpdate", false, "HAND_WRITING_IS_UPDATE");
        public final static Property KeyboardIsUpdate = new Property(7, boolean.class, "keyboardIsUpdate", false, "KEYBOARD_IS_UPDATE");
        public final static Property LocalImageParams = new Property(8, String.class, "localImageParams", false, "LOCAL_IMAGE_PARAMS");
        public final static Property LocalHandWritingParams = new Property(9, String.class, "localHandWritingParams", false, "LOCAL_HAND_WRITING_PARAMS");
        public final static Property LocalKeyboardParams = new Property(10, String.class, "localKeyboardParams", false, "LOCAL_KEYBOARD_PARAMS");
        public final static Property TextLeftMargin = new Property(11, int.class, "textLeftMargin", false, "TEXT_LEFT_MARGIN");
        public final static Property TextTopMargin = new Property(12, int.class, "textTopMargin", false, "TEXT_TOP_MARGIN");
        public final static Property ImageUrl = new Property(13, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property ImageWidth = new Property(14, int.class, "imageWidth", false, "IMAGE_WIDTH");
        public final static Property ImageHeight = new Property(15, int.class, "imageHeight", false, "IMAGE_HEIGHT");
        public final static Property ImageLeftMargin = new Property(16, int.class, "imageLeftMargin", false, "IMAGE_LEFT_MARGIN");
        public final static Property ImageTopMargin = new Property(17, int.class, "imageTopMargin", false, "IMAGE_TOP_MARGIN");
    }


    /**
     * Constructor without a session, so the base class gets no DaoSession.
     */
    public SimpleTeaAnswerBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor that also hands the owning DaoSession to the base class.
     */
    public SimpleTeaAnswerBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, "IF NOT EXISTS " is inserted so that creating an existing table
        // is a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Nullable columns hold the String fields; every primitive field is NOT NULL.
        // AUTOINCREMENT on _id lets SQLite assign a new, increasing id whenever the id parameter
        // is left NULL on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"simple_tea_answer_bean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TASK_ID\" TEXT UNIQUE ," + // 1: taskId
                "\"BOARD_WIDTH\" INTEGER NOT NULL ," + // 2: boardWidth
                "\"BOARD_HEIGHT\" INTEGER NOT NULL ," + // 3: boardHeight
                "\"TEA_HAND_WRITING_STOKES\" TEXT," + // 4: teaHandWritingStokes
                "\"TEA_KEY_BOARD_CONTENT\" TEXT," + // 5: teaKeyBoardContent
                "\"HAND_WRITING_IS_UPDATE\" INTEGER NOT NULL ," + // 6: handWritingIsUpdate
                "\"KEYBOARD_IS_UPDATE\" INTEGER NOT NULL ," + // 7: keyboardIsUpdate
                "\"LOCAL_IMAGE_PARAMS\" TEXT," + // 8: localImageParams
                "\"LOCAL_HAND_WRITING_PARAMS\" TEXT," + // 9: localHandWritingParams
                "\"LOCAL_KEYBOARD_PARAMS\" TEXT," + // 10: localKeyboardParams
                "\"TEXT_LEFT_MARGIN\" INTEGER NOT NULL ," + // 11: textLeftMargin
                "\"TEXT_TOP_MARGIN\" INTEGER NOT NULL ," + // 12: textTopMargin
                "\"IMAGE_URL\" TEXT," + // 13: imageUrl
                "\"IMAGE_WIDTH\" INTEGER NOT NULL ," + // 14: imageWidth
                "\"IMAGE_HEIGHT\" INTEGER NOT NULL ," + // 15: imageHeight
                "\"IMAGE_LEFT_MARGIN\" INTEGER NOT NULL ," + // 16: imageLeftMargin
                "\"IMAGE_TOP_MARGIN\" INTEGER NOT NULL );"); // 17: imageTopMargin
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent is a no-op instead of an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"simple_tea_answer_bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SimpleTeaAnswerBean entity) {
        // The statement is reused across entities, so every parameter is reset to NULL first.
        // Without this, a null field that is skipped below would keep the value bound for the
        // previous entity.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so on insert SQLite generates the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each nullable String is bound only when present; otherwise its parameter stays NULL from
        // clearBindings.
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        // Int values widen to long for bindLong, and readEntity reads them back with getInt.
        stmt.bindLong(3, entity.getBoardWidth());
        stmt.bindLong(4, entity.getBoardHeight());
 
        String teaHandWritingStokes = entity.getTeaHandWritingStokes();
        if (teaHandWritingStokes != null) {
            stmt.bindString(5, teaHandWritingStokes);
        }
 
        String teaKeyBoardContent = entity.getTeaKeyBoardContent();
        if (teaKeyBoardContent != null) {
            stmt.bindString(6, teaKeyBoardContent);
        }
        // Booleans are encoded as 1L or 0L. readEntity reverses this with getShort(...) != 0.
        stmt.bindLong(7, entity.getHandWritingIsUpdate() ? 1L: 0L);
        stmt.bindLong(8, entity.getKeyboardIsUpdate() ? 1L: 0L);
 
        String localImageParams = entity.getLocalImageParams();
        if (localImageParams != null) {
            stmt.bindString(9, localImageParams);
        }
 
        String localHandWritingParams = entity.getLocalHandWritingParams();
        if (localHandWritingParams != null) {
            stmt.bindString(10, localHandWritingParams);
        }
 
        String localKeyboardParams = entity.getLocalKeyboardParams();
        if (localKeyboardParams != null) {
            stmt.bindString(11, localKeyboardParams);
        }
        stmt.bindLong(12, entity.getTextLeftMargin());
        stmt.bindLong(13, entity.getTextTopMargin());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(14, imageUrl);
        }
        stmt.bindLong(15, entity.getImageWidth());
        stmt.bindLong(16, entity.getImageHeight());
        stmt.bindLong(17, entity.getImageLeftMargin());
        stmt.bindLong(18, entity.getImageTopMargin());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SimpleTeaAnswerBean entity) {
        // Overload for a raw Android SQLiteStatement. Its indexes and null handling match the
        // DatabaseStatement overload above line for line, and both must be edited together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(2, taskId);
        }
        stmt.bindLong(3, entity.getBoardWidth());
        stmt.bindLong(4, entity.getBoardHeight());
 
        String teaHandWritingStokes = entity.getTeaHandWritingStokes();
        if (teaHandWritingStokes != null) {
            stmt.bindString(5, teaHandWritingStokes);
        }
 
        String teaKeyBoardContent = entity.getTeaKeyBoardContent();
        if (teaKeyBoardContent != null) {
            stmt.bindString(6, teaKeyBoardContent);
        }
        stmt.bindLong(7, entity.getHandWritingIsUpdate() ? 1L: 0L);
        stmt.bindLong(8, entity.getKeyboardIsUpdate() ? 1L: 0L);
 
        String localImageParams = entity.getLocalImageParams();
        if (localImageParams != null) {
            stmt.bindString(9, localImageParams);
        }
 
        String localHandWritingParams = entity.getLocalHandWritingParams();
        if (localHandWritingParams != null) {
            stmt.bindString(10, localHandWritingParams);
        }
 
        String localKeyboardParams = entity.getLocalKeyboardParams();
        if (localKeyboardParams != null) {
            stmt.bindString(11, localKeyboardParams);
        }
        stmt.bindLong(12, entity.getTextLeftMargin());
        stmt.bindLong(13, entity.getTextTopMargin());
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(14, imageUrl);
        }
        stmt.bindLong(15, entity.getImageWidth());
        stmt.bindLong(16, entity.getImageHeight());
        stmt.bindLong(17, entity.getImageLeftMargin());
        stmt.bindLong(18, entity.getImageTopMargin());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. A NULL _id gives null instead of 0, which getLong would
        // return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SimpleTeaAnswerBean readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column order, so argument n comes from cursor
        // column offset + n. Nullable columns are checked with isNull before reading. NOT NULL
        // columns are read directly.
        SimpleTeaAnswerBean entity = new SimpleTeaAnswerBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskId
            cursor.getInt(offset + 2), // boardWidth
            cursor.getInt(offset + 3), // boardHeight
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // teaHandWritingStokes
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // teaKeyBoardContent
            cursor.getShort(offset + 6) != 0, // handWritingIsUpdate
            cursor.getShort(offset + 7) != 0, // keyboardIsUpdate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // localImageParams
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // localHandWritingParams
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // localKeyboardParams
            cursor.getInt(offset + 11), // textLeftMargin
            cursor.getInt(offset + 12), // textTopMargin
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // imageUrl
            cursor.getInt(offset + 14), // imageWidth
            cursor.getInt(offset + 15), // imageHeight
            cursor.getInt(offset + 16), // imageLeftMargin
            cursor.getInt(offset + 17) // imageTopMargin
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SimpleTeaAnswerBean entity, int offset) {
        // Refills an existing entity in place. The offsets and null checks are the same as in the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTaskId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBoardWidth(cursor.getInt(offset + 2));
        entity.setBoardHeight(cursor.getInt(offset + 3));
        entity.setTeaHandWritingStokes(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTeaKeyBoardContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHandWritingIsUpdate(cursor.getShort(offset + 6) != 0);
        entity.setKeyboardIsUpdate(cursor.getShort(offset + 7) != 0);
        entity.setLocalImageParams(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocalHandWritingParams(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocalKeyboardParams(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTextLeftMargin(cursor.getInt(offset + 11));
        entity.setTextTopMargin(cursor.getInt(offset + 12));
        entity.setImageUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setImageWidth(cursor.getInt(offset + 14));
        entity.setImageHeight(cursor.getInt(offset + 15));
        entity.setImageLeftMargin(cursor.getInt(offset + 16));
        entity.setImageTopMargin(cursor.getInt(offset + 17));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SimpleTeaAnswerBean entity, long rowId) {
        // Stores the row id returned by the insert in the entity, so that later updates or deletes
        // of the same object address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SimpleTeaAnswerBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SimpleTeaAnswerBean entity) {
        // True once the entity carries an id, for example after updateKeyAfterInsert has run
        // following an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, so the base class treats entity objects as updatable in place.
        return true;
    }
    
}
