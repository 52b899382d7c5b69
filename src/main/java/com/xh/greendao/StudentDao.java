/*
 * Maps Student objects to the student table through greenDAO's AbstractDao, with the primitive
 * long userId as primary key in USER_ID. The schema helpers, the bindValues pair and the
 * readEntity pair share one column order, Property ordinal k being cursor offset k and bind index
 * k plus one. Because the key is a primitive it is always present: it is always bound, readKey
 * never returns null and hasKey throws rather than answer. updateKeyAfterInsert copies the row id
 * back into userId.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.Student;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "student".
*/
public class StudentDao extends AbstractDao<Student, Long> {

    public static final String TABLENAME = "student";

    /**
     * Properties of entity Student.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is USER_ID rather than _id; ordinal 0 puts it at cursor offset 0 and bind
         * parameter 1.
         */
        public final static Property UserId = new Property(0, long.class, "userId", true, "USER_ID");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property StudentNo = new Property(2, String.class, "studentNo", false, "STUDENT_NO");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        /**
         * gender and operate are ints in NOT NULL columns, read without an isNull check; the five
         * String properties may be null.
         */
        public final static Property Gender = new Property(4, int.class, "gender", false, "GENDER");
        public final static Property Operate = new Property(5, int.class, "operate", false, "OPERATE");
        public final static Property SchoolClassNames = new Property(6, String.class, "schoolClassNames", false, "SCHOOL_CLASS_NAMES");
        public final static Property Letters = new Property(7, String.class, "letters", false, "LETTERS");
        public final static Property Extend = new Property(8, String.class, "extend", false, "EXTEND");
    }

    public StudentDao(DaoConfig config) {
        super(config);
    }
    
    public StudentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // True adds IF NOT EXISTS, making creation over an existing table a no-op instead of an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID is INTEGER PRIMARY KEY, so it aliases SQLite's rowid: the bound userId becomes
        // the row id and two students cannot share one.
        db.execSQL("CREATE TABLE " + constraint + "\"student\" (" + //
                "\"USER_ID\" INTEGER PRIMARY KEY NOT NULL," + // 0: userId
                "\"USER_NAME\" TEXT," + // 1: userName
                "\"STUDENT_NO\" TEXT," + // 2: studentNo
                "\"AVATAR\" TEXT," + // 3: avatar
                "\"GENDER\" INTEGER NOT NULL," + // 4: gender
                "\"OPERATE\" INTEGER NOT NULL," + // 5: operate
                "\"SCHOOL_CLASS_NAMES\" TEXT," + // 6: schoolClassNames
                "\"LETTERS\" TEXT," + // 7: letters
                "\"EXTEND\" TEXT);"); // 8: extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"student\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Student entity) {
        // Clearing first keeps a reused statement from carrying a previous student's strings into
        // parameters this entity leaves unbound.
        stmt.clearBindings();
        // Bound without a null check because a long cannot be null; userId 42 becomes rowid 42.
        stmt.bindLong(1, entity.getUserId());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String studentNo = entity.getStudentNo();
        if (studentNo != null) {
            stmt.bindString(3, studentNo);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        // A skipped String leaves its parameter NULL but does not shift later indexes: gender,
        // ordinal 4, is always parameter 5.
        stmt.bindLong(5, entity.getGender());
        stmt.bindLong(6, entity.getOperate());

        String schoolClassNames = entity.getSchoolClassNames();
        if (schoolClassNames != null) {
            stmt.bindString(7, schoolClassNames);
        }

        String letters = entity.getLetters();
        if (letters != null) {
            stmt.bindString(8, letters);
        }

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(9, extend);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Student entity) {
        // Must list the same fields in the same order as the DatabaseStatement overload.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getUserId());

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String studentNo = entity.getStudentNo();
        if (studentNo != null) {
            stmt.bindString(3, studentNo);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
        stmt.bindLong(5, entity.getGender());
        stmt.bindLong(6, entity.getOperate());

        String schoolClassNames = entity.getSchoolClassNames();
        if (schoolClassNames != null) {
            stmt.bindString(7, schoolClassNames);
        }

        String letters = entity.getLetters();
        if (letters != null) {
            stmt.bindString(8, letters);
        }

        String extend = entity.getExtend();
        if (extend != null) {
            stmt.bindString(9, extend);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is made since USER_ID is a NOT NULL primary key.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Student readEntity(Cursor cursor, int offset) {
        // Reads the row starting at offset in ordinal order; String columns turn NULL into null,
        // while the long and int columns are read directly.
        Student entity = new Student( //
            cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // studentNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.getInt(offset + 4), // gender
            cursor.getInt(offset + 5), // operate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // schoolClassNames
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // letters
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // extend
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Student entity, int offset) {
        // Overwrites every field of the given Student, its key included.
        entity.setUserId(cursor.getLong(offset + 0));
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStudentNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.getInt(offset + 4));
        entity.setOperate(cursor.getInt(offset + 5));
        entity.setSchoolClassNames(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLetters(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExtend(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Student entity, long rowId) {
        // With USER_ID aliasing the rowid, rowId equals the bound userId, so setting it leaves the
        // value unchanged while returning it boxed.
        entity.setUserId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Student entity) {
        // Only a null Student gives a null key; any other gives its userId, even 0.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Student entity) {
        // Every call throws UnsupportedOperationException, since a primitive key is never absent
        // and the question is not answered.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
