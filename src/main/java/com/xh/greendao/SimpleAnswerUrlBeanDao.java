/*
 * Maps SimpleAnswerUrlBean objects to rows of the simple_answer_url_bean SQLite table through
 * greenDAO's AbstractDao. The Properties ordinals, the column order in createTable, the bind
 * indexes in both bindValues overloads and the cursor offsets in readKey and readEntity all
 * describe the same ten columns, so a column change has to be made in each of them. Inserts bind
 * the entity's fields and then updateKeyAfterInsert writes the new row id back into it, while
 * loads rebuild entities from cursor rows. _querySimpleAnswerInfoBean_Answers lists the rows
 * sharing one answerInfoBeanId by reusing a single query that is built on first use.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.SimpleAnswerUrlBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "simple_answer_url_bean".
*/
public class SimpleAnswerUrlBeanDao extends AbstractDao<SimpleAnswerUrlBean, Long> {

    /**
     * Must match the table name written out literally in createTable and dropTable.
     */
    public static final String TABLENAME = "simple_answer_url_bean";

    /**
     * Properties of entity SimpleAnswerUrlBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, primary-key flag and column
         * name; the ordinal is the cursor offset used by readEntity and one less than the bind
         * index, so Id is ordinal 0, offset 0 and bind index 1, and LocalReply is ordinal 9 and
         * bind index 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AnswerInfoBeanId = new Property(1, Long.class, "answerInfoBeanId", false, "ANSWER_INFO_BEAN_ID");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property Answer = new Property(3, String.class, "answer", false, "ANSWER");
        public final static Property TextAnswer = new Property(4, String.class, "textAnswer", false, "TEXT_ANSWER");
        public final static Property LocalTime = new Property(5, long.class, "localTime", false, "LOCAL_TIME");
        public final static Property OnlineTime = new Property(6, long.class, "onlineTime", false, "ONLINE_TIME");
        public final static Property Reply = new Property(7, String.class, "reply", false, "REPLY");
        public final static Property DownloadReply = new Property(8, String.class, "downloadReply", false, "DOWNLOAD_REPLY");
        public final static Property LocalReply = new Property(9, String.class, "localReply", false, "LOCAL_REPLY");
    }

    /**
     * Stays null until the first call to _querySimpleAnswerInfoBean_Answers, which builds it under
     * the lock on this DAO; every later call reuses it.
     */
    private Query<SimpleAnswerUrlBean> simpleAnswerInfoBean_AnswersQuery;

    public SimpleAnswerUrlBeanDao(DaoConfig config) {
        super(config);
    }
    
    public SimpleAnswerUrlBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with no bound id gets a
        // fresh key from SQLite; the four integer columns are NOT NULL, while the five TEXT
        // columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"simple_answer_url_bean\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ANSWER_INFO_BEAN_ID\" INTEGER NOT NULL ," + // 1: answerInfoBeanId
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"ANSWER\" TEXT," + // 3: answer
                "\"TEXT_ANSWER\" TEXT," + // 4: textAnswer
                "\"LOCAL_TIME\" INTEGER NOT NULL ," + // 5: localTime
                "\"ONLINE_TIME\" INTEGER NOT NULL ," + // 6: onlineTime
                "\"REPLY\" TEXT," + // 7: reply
                "\"DOWNLOAD_REPLY\" TEXT," + // 8: downloadReply
                "\"LOCAL_REPLY\" TEXT);"); // 9: localReply
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"simple_answer_url_bean\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SimpleAnswerUrlBean entity) {
        // Bindings are cleared first because the statement object is reused between entities; a
        // parameter left unbound is NULL, so a null field below writes NULL and not a value left
        // over from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets AUTOINCREMENT choose the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAnswerInfoBeanId());
        stmt.bindLong(3, entity.getTime());
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(4, answer);
        }
 
        String textAnswer = entity.getTextAnswer();
        if (textAnswer != null) {
            stmt.bindString(5, textAnswer);
        }
        stmt.bindLong(6, entity.getLocalTime());
        stmt.bindLong(7, entity.getOnlineTime());
 
        String reply = entity.getReply();
        if (reply != null) {
            stmt.bindString(8, reply);
        }
 
        String downloadReply = entity.getDownloadReply();
        if (downloadReply != null) {
            stmt.bindString(9, downloadReply);
        }
 
        String localReply = entity.getLocalReply();
        if (localReply != null) {
            stmt.bindString(10, localReply);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload, but to a plain Android
     * SQLiteStatement; both overloads must keep identical indexes and null handling.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SimpleAnswerUrlBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAnswerInfoBeanId());
        stmt.bindLong(3, entity.getTime());
 
        String answer = entity.getAnswer();
        if (answer != null) {
            stmt.bindString(4, answer);
        }
 
        String textAnswer = entity.getTextAnswer();
        if (textAnswer != null) {
            stmt.bindString(5, textAnswer);
        }
        stmt.bindLong(6, entity.getLocalTime());
        stmt.bindLong(7, entity.getOnlineTime());
 
        String reply = entity.getReply();
        if (reply != null) {
            stmt.bindString(8, reply);
        }
 
        String downloadReply = entity.getDownloadReply();
        if (downloadReply != null) {
            stmt.bindString(9, downloadReply);
        }
 
        String localReply = entity.getLocalReply();
        if (localReply != null) {
            stmt.bindString(10, localReply);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, so the id is read at
        // offset + 0; a NULL id comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SimpleAnswerUrlBean readEntity(Cursor cursor, int offset) {
        // The TEXT columns are checked with isNull so SQL NULL becomes a null String, while the
        // NOT NULL integer columns are read directly with getLong.
        SimpleAnswerUrlBean entity = new SimpleAnswerUrlBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // answerInfoBeanId
            cursor.getLong(offset + 2), // time
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // answer
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // textAnswer
            cursor.getLong(offset + 5), // localTime
            cursor.getLong(offset + 6), // onlineTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // reply
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // downloadReply
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // localReply
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SimpleAnswerUrlBean entity, int offset) {
        // Overwrites every field of an existing entity from the cursor row, using the same offsets
        // as the constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAnswerInfoBeanId(cursor.getLong(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setAnswer(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTextAnswer(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLocalTime(cursor.getLong(offset + 5));
        entity.setOnlineTime(cursor.getLong(offset + 6));
        entity.setReply(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDownloadReply(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocalReply(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SimpleAnswerUrlBean entity, long rowId) {
        // Stores the row id that SQLite returned for the insert as the entity's id, so that later
        // updates and deletes by key reach this row; for example, an entity inserted with a null
        // id that gets row 12 leaves here with id 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SimpleAnswerUrlBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(SimpleAnswerUrlBean entity) {
        // False while the entity has no id, for example before its first insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "answers" to-many relationship of SimpleAnswerInfoBean. */
    public List<SimpleAnswerUrlBean> _querySimpleAnswerInfoBean_Answers(Long answerInfoBeanId) {
        // The null check and the build both run inside synchronized(this), so two threads making
        // their first call at the same time still build only one shared query.
        synchronized (this) {
            if (simpleAnswerInfoBean_AnswersQuery == null) {
                QueryBuilder<SimpleAnswerUrlBean> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause; the real id is supplied
                // on each call below.
                queryBuilder.where(Properties.AnswerInfoBeanId.eq(null));
                simpleAnswerInfoBean_AnswersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance owned by the calling thread, so setting
        // parameter 0 cannot disturb a list running on another thread. Example: answerInfoBeanId 7
        // runs WHERE ANSWER_INFO_BEAN_ID = 7 and returns every matching row, or an empty list when
        // none match.
        Query<SimpleAnswerUrlBean> query = simpleAnswerInfoBean_AnswersQuery.forCurrentThread();
        query.setParameter(0, answerInfoBeanId);
        return query.list();
    }

}
