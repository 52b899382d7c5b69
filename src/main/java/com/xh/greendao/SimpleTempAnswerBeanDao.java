/*
 * Maps SimpleTempAnswerBean objects to rows of the simple_temp_answer_bean SQLite table for
 * greenDAO, following the same bind and read pattern: parameter index is ordinal + 1 and cursor
 * column is offset + ordinal. One column holds a Map<Integer, String>, which the shared
 * MapValueStringConverter turns into TEXT on write and back into a map on read. Float fields are
 * stored as REAL. The DAO also resolves a to-many relation. _queryShortAnswerSheetBean_TempAnswers
 * returns all rows whose ANSWER_SHEET_BEAN_ID equals a given id, and it builds its query once and
 * caches it in a field that callers on different threads share.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.SimpleTempAnswerBean;
import com.xh.comm.bean.MapValueStringConverter;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "simple_temp_answer_bean".
*/
public class SimpleTempAnswerBeanDao extends AbstractDao<SimpleTempAnswerBean, Long> {

    public static final String TABLENAME = "simple_temp_answer_bean";

    /**
     * Properties of entity SimpleTempAnswerBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Link column matched by the to-many query at the end of this class. createTable declares
         * it NOT NULL.
         */
        public final static Property AnswerSheetBeanId = new Property(1, Long.class, "answerSheetBeanId", false, "ANSWER_SHEET_BEAN_ID");
        public final static Property IsOnLine = new Property(2, int.class, "isOnLine", false, "IS_ON_LINE");
        public final static Property AddImageUrl = new Property(3, String.class, "addImageUrl", false, "ADD_IMAGE_URL");
        /**
         * Declared as String because the column stores the converter's text form. The entity
         * itself holds a Map<Integer, String>.
         */
        public final static Property HandWritingMap = new Property(4, String.class, "handWritingMap", false, "HAND_WRITING_MAP");
        public final static Property KeyboardData = new Property(5, String.class, "keyboardData", false, "KEYBOARD_DATA");
        /**
         * Float properties go through bindDouble as REAL and come back through getFloat, which
         * narrows them to float again.
         */
        public final static Property HandWritingPages = new Property(6, float.class, "handWritingPages", false, "HAND_WRITING_PAGES");
        public final static Property Height = new Property(7, float.class, "height", false, "HEIGHT");
        public final static Property Width = new Property(8, float.class, "width", false, "WIDTH");
        /**
         * Stored as a 64-bit INTEGER and read with getLong, so the full long range is kept.
         */
        public final static Property Time = new Property(9, long.class, "time", false, "TIME");
        public final static Property MarginLeft = new Property(10, float.class, "marginLeft", false, "MARGIN_LEFT");
        public final static Property MarginTop = new Property(11, float.class, "marginTop", false, "MARGIN_TOP");
    }

    /**
     * Built on the first relation lookup and then reused. Its creation is guarded by synchronized
     * (this).
     */
    private Query<SimpleTempAnswerBean> shortAnswerSheetBean_TempAnswersQuery;
    /**
     * A single converter instance serves every bind and read in this DAO.
     */
    private final MapValueStringConverter handWritingMapConverter = new MapValueStringConverter();

    public SimpleTempAnswerBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SimpleTempAnswerBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ANSWER_SHEET_BEAN_ID, IS_ON_LINE, TIME and all REAL columns are NOT NULL. Only the three
        // text columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"simple_temp_answer_bean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ANSWER_SHEET_BEAN_ID\" INTEGER NOT NULL ," + // 1: answerSheetBeanId
                "\"IS_ON_LINE\" INTEGER NOT NULL ," + // 2: isOnLine
                "\"ADD_IMAGE_URL\" TEXT," + // 3: addImageUrl
                "\"HAND_WRITING_MAP\" TEXT," + // 4: handWritingMap
                "\"KEYBOARD_DATA\" TEXT," + // 5: keyboardData
                "\"HAND_WRITING_PAGES\" REAL NOT NULL ," + // 6: handWritingPages
                "\"HEIGHT\" REAL NOT NULL ," + // 7: height
                "\"WIDTH\" REAL NOT NULL ," + // 8: width
                "\"TIME\" INTEGER NOT NULL ," + // 9: time
                "\"MARGIN_LEFT\" REAL NOT NULL ," + // 10: marginLeft
                "\"MARGIN_TOP\" REAL NOT NULL );"); // 11: marginTop
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"simple_temp_answer_bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SimpleTempAnswerBean entity) {
        // Resets every parameter to NULL, so skipped null fields do not keep values from the
        // entity bound before.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAnswerSheetBeanId());
        stmt.bindLong(3, entity.getIsOnLine());
 
        String addImageUrl = entity.getAddImageUrl();
        if (addImageUrl != null) {
            stmt.bindString(4, addImageUrl);
        }
 
        // A null map leaves parameter 5 NULL. Otherwise the converter's string form is what gets
        // stored.
        Map<Integer, String> handWritingMap = entity.getHandWritingMap();
        if (handWritingMap != null) {
            stmt.bindString(5, handWritingMapConverter.convertToDatabaseValue(handWritingMap));
        }
 
        String keyboardData = entity.getKeyboardData();
        if (keyboardData != null) {
            stmt.bindString(6, keyboardData);
        }
        // Each float widens to double for bindDouble. For example, 2.5f is bound as 2.5.
        stmt.bindDouble(7, entity.getHandWritingPages());
        stmt.bindDouble(8, entity.getHeight());
        stmt.bindDouble(9, entity.getWidth());
        stmt.bindLong(10, entity.getTime());
        stmt.bindDouble(11, entity.getMarginLeft());
        stmt.bindDouble(12, entity.getMarginTop());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SimpleTempAnswerBean entity) {
        // The raw SQLiteStatement overload mirrors the DatabaseStatement overload exactly, and the
        // two must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAnswerSheetBeanId());
        stmt.bindLong(3, entity.getIsOnLine());
 
        String addImageUrl = entity.getAddImageUrl();
        if (addImageUrl != null) {
            stmt.bindString(4, addImageUrl);
        }
 
        Map<Integer, String> handWritingMap = entity.getHandWritingMap();
        if (handWritingMap != null) {
            stmt.bindString(5, handWritingMapConverter.convertToDatabaseValue(handWritingMap));
        }
 
        String keyboardData = entity.getKeyboardData();
        if (keyboardData != null) {
            stmt.bindString(6, keyboardData);
        }
        stmt.bindDouble(7, entity.getHandWritingPages());
        stmt.bindDouble(8, entity.getHeight());
        stmt.bindDouble(9, entity.getWidth());
        stmt.bindLong(10, entity.getTime());
        stmt.bindDouble(11, entity.getMarginLeft());
        stmt.bindDouble(12, entity.getMarginTop());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SimpleTempAnswerBean readEntity(Cursor cursor, int offset) {
        SimpleTempAnswerBean entity = new SimpleTempAnswerBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // answerSheetBeanId
            cursor.getInt(offset + 2), // isOnLine
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // addImageUrl
            cursor.isNull(offset + 4) ? null : handWritingMapConverter.convertToEntityProperty(cursor.getString(offset + 4)), // handWritingMap
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // keyboardData
            cursor.getFloat(offset + 6), // handWritingPages
            cursor.getFloat(offset + 7), // height
            cursor.getFloat(offset + 8), // width
            cursor.getLong(offset + 9), // time
            cursor.getFloat(offset + 10), // marginLeft
            cursor.getFloat(offset + 11) // marginTop
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SimpleTempAnswerBean entity, int offset) {
        // Refills an existing entity using the same offsets and conversions as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAnswerSheetBeanId(cursor.getLong(offset + 1));
        entity.setIsOnLine(cursor.getInt(offset + 2));
        entity.setAddImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHandWritingMap(cursor.isNull(offset + 4) ? null : handWritingMapConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setKeyboardData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHandWritingPages(cursor.getFloat(offset + 6));
        entity.setHeight(cursor.getFloat(offset + 7));
        entity.setWidth(cursor.getFloat(offset + 8));
        entity.setTime(cursor.getLong(offset + 9));
        entity.setMarginLeft(cursor.getFloat(offset + 10));
        entity.setMarginTop(cursor.getFloat(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SimpleTempAnswerBean entity, long rowId) {
        // Copies the row id produced by the insert into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SimpleTempAnswerBean entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SimpleTempAnswerBean entity) {
        // True once an id has been assigned, for example by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "tempAnswers" to-many relationship of ShortAnswerSheetBean. */
    public List<SimpleTempAnswerBean> _queryShortAnswerSheetBean_TempAnswers(Long answerSheetBeanId) {
        // Locking on the DAO means only one thread builds the cached query. Later calls find the
        // field set and skip the build.
        synchronized (this) {
            if (shortAnswerSheetBean_TempAnswersQuery == null) {
                QueryBuilder<SimpleTempAnswerBean> queryBuilder = queryBuilder();
                // eq(null) only creates parameter slot 0. Each call fills that slot with the real
                // id before running the query.
                queryBuilder.where(Properties.AnswerSheetBeanId.eq(null));
                shortAnswerSheetBean_TempAnswersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy of the query for the calling thread. Setting its
        // parameter therefore does not change the query other threads are using.
        Query<SimpleTempAnswerBean> query = shortAnswerSheetBean_TempAnswersQuery.forCurrentThread();
        query.setParameter(0, answerSheetBeanId);
        // Runs the query and returns every matching row. The list is empty when no row has that
        // answerSheetBeanId.
        return query.list();
    }

}
