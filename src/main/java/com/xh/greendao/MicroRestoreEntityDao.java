/*
 * Maps MicroRestoreEntity objects to and from rows of the SQLite table "micro_restore_entity" for
 * greenDAO's AbstractDao. Each of the nineteen fields in Properties has an ordinal from 0 to 18.
 * The ordinal fixes its column in createTable, its bind slot in bindValues (ordinal plus one) and
 * its cursor column in readEntity (offset plus ordinal), so all these places must change together.
 * Strings and the Long key may be NULL, while numbers and the two booleans are primitives in NOT
 * NULL INTEGER columns, with booleans stored as 1 or 0. A null id on insert lets SQLite assign the
 * row id, which updateKeyAfterInsert writes back.
 */
package com.xh.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.xh.business_module.db.MicroRestoreEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "micro_restore_entity".
*/
public class MicroRestoreEntityDao extends AbstractDao<MicroRestoreEntity, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "micro_restore_entity";

    /**
     * Properties of entity MicroRestoreEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * id is a boxed Long so that null can mark an entity that has not been inserted. The other
         * numeric and boolean properties are primitives and can never be absent.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BussinessId = new Property(1, String.class, "bussinessId", false, "BUSSINESS_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property ClassRoomId = new Property(3, String.class, "classRoomId", false, "CLASS_ROOM_ID");
        public final static Property DeskId = new Property(4, String.class, "deskId", false, "DESK_ID");
        public final static Property FilePath = new Property(5, String.class, "filePath", false, "FILE_PATH");
        public final static Property Mp4Path = new Property(6, String.class, "mp4Path", false, "MP4_PATH");
        public final static Property ImagePath = new Property(7, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property FileUrl = new Property(8, String.class, "fileUrl", false, "FILE_URL");
        public final static Property Time = new Property(9, long.class, "time", false, "TIME");
        /**
         * isPic and isPrepare are booleans, which have no SQLite type of their own, so they are
         * kept in INTEGER columns as 1 for true and 0 for false.
         */
        public final static Property IsPic = new Property(10, boolean.class, "isPic", false, "IS_PIC");
        public final static Property IsPrepare = new Property(11, boolean.class, "isPrepare", false, "IS_PREPARE");
        public final static Property Name = new Property(12, String.class, "name", false, "NAME");
        public final static Property VpPosition = new Property(13, int.class, "vpPosition", false, "VP_POSITION");
        public final static Property CreateTime = new Property(14, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Tag = new Property(15, int.class, "tag", false, "TAG");
        public final static Property StuId = new Property(16, int.class, "stuId", false, "STU_ID");
        public final static Property AnswerId = new Property(17, long.class, "answerId", false, "ANSWER_ID");
        public final static Property PackageName = new Property(18, String.class, "packageName", false, "PACKAGE_NAME");
    }

    /**
     * Takes only the configuration; the two-argument constructor also passes the DaoSession on to
     * AbstractDao.
     */
    public MicroRestoreEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MicroRestoreEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match Properties; for example, PACKAGE_NAME is the nineteenth
        // column, with ordinal 18 and bind slot 19. With ifNotExists true, an existing table keeps
        // whatever columns it already has.
        db.execSQL("CREATE TABLE " + constraint + "\"micro_restore_entity\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"BUSSINESS_ID\" TEXT," + // 1: bussinessId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"CLASS_ROOM_ID\" TEXT," + // 3: classRoomId
                "\"DESK_ID\" TEXT," + // 4: deskId
                "\"FILE_PATH\" TEXT," + // 5: filePath
                "\"MP4_PATH\" TEXT," + // 6: mp4Path
                "\"IMAGE_PATH\" TEXT," + // 7: imagePath
                "\"FILE_URL\" TEXT," + // 8: fileUrl
                "\"TIME\" INTEGER NOT NULL," + // 9: time
                "\"IS_PIC\" INTEGER NOT NULL," + // 10: isPic
                "\"IS_PREPARE\" INTEGER NOT NULL," + // 11: isPrepare
                "\"NAME\" TEXT," + // 12: name
                "\"VP_POSITION\" INTEGER NOT NULL," + // 13: vpPosition
                "\"CREATE_TIME\" INTEGER NOT NULL," + // 14: createTime
                "\"TAG\" INTEGER NOT NULL," + // 15: tag
                "\"STU_ID\" INTEGER NOT NULL," + // 16: stuId
                "\"ANSWER_ID\" INTEGER NOT NULL," + // 17: answerId
                "\"PACKAGE_NAME\" TEXT);"); // 18: packageName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Quotes the name the same way createTable does. With ifExists false, dropping a table
        // that does not exist makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"micro_restore_entity\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MicroRestoreEntity entity) {
        // Resets all nineteen slots, so every null field skipped below is written as NULL rather
        // than a value left from an earlier use of this statement.
        stmt.clearBindings();

        // A null id leaves slot 1 unbound, so an insert receives a fresh row id from SQLite.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String bussinessId = entity.getBussinessId();
        if (bussinessId != null) {
            stmt.bindString(2, bussinessId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String classRoomId = entity.getClassRoomId();
        if (classRoomId != null) {
            stmt.bindString(4, classRoomId);
        }

        String deskId = entity.getDeskId();
        if (deskId != null) {
            stmt.bindString(5, deskId);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }

        String mp4Path = entity.getMp4Path();
        if (mp4Path != null) {
            stmt.bindString(7, mp4Path);
        }

        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(8, imagePath);
        }

        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(9, fileUrl);
        }
        // From here on, primitive fields are bound unconditionally because their columns are NOT
        // NULL.
        stmt.bindLong(10, entity.getTime());
        // Booleans become 1L or 0L, and readEntity turns any non-zero value back into true.
        stmt.bindLong(11, entity.getIsPic() ? 1L : 0L);
        stmt.bindLong(12, entity.getIsPrepare() ? 1L : 0L);

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }
        // Slots 14 to 18 take vpPosition, createTime, tag, stuId and answerId in ordinal order;
        // int fields widen to long with no change in value.
        stmt.bindLong(14, entity.getVpPosition());
        stmt.bindLong(15, entity.getCreateTime());
        stmt.bindLong(16, entity.getTag());
        stmt.bindLong(17, entity.getStuId());
        stmt.bindLong(18, entity.getAnswerId());

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(19, packageName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MicroRestoreEntity entity) {
        // Mirrors the DatabaseStatement overload for the raw Android statement type, with the same
        // slot numbers; a change to one must be made in the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String bussinessId = entity.getBussinessId();
        if (bussinessId != null) {
            stmt.bindString(2, bussinessId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String classRoomId = entity.getClassRoomId();
        if (classRoomId != null) {
            stmt.bindString(4, classRoomId);
        }

        String deskId = entity.getDeskId();
        if (deskId != null) {
            stmt.bindString(5, deskId);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(6, filePath);
        }

        String mp4Path = entity.getMp4Path();
        if (mp4Path != null) {
            stmt.bindString(7, mp4Path);
        }

        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(8, imagePath);
        }

        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(9, fileUrl);
        }
        stmt.bindLong(10, entity.getTime());
        stmt.bindLong(11, entity.getIsPic() ? 1L : 0L);
        stmt.bindLong(12, entity.getIsPrepare() ? 1L : 0L);

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }
        stmt.bindLong(14, entity.getVpPosition());
        stmt.bindLong(15, entity.getCreateTime());
        stmt.bindLong(16, entity.getTag());
        stmt.bindLong(17, entity.getStuId());
        stmt.bindLong(18, entity.getAnswerId());

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(19, packageName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when "_id" is NULL, so the Long key follows the column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MicroRestoreEntity readEntity(Cursor cursor, int offset) {
        // Reads nineteen columns starting at offset. With offset 0, fileUrl comes from column 8,
        // isPic from column 10 and packageName from column 18. The arguments are positional, so
        // their order must match the entity constructor's parameters.
        MicroRestoreEntity entity = new MicroRestoreEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bussinessId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // classRoomId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deskId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // filePath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mp4Path
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imagePath
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fileUrl
            cursor.getLong(offset + 9), // time
            cursor.getShort(offset + 10) != 0, // isPic
            cursor.getShort(offset + 11) != 0, // isPrepare
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // name
            cursor.getInt(offset + 13), // vpPosition
            cursor.getLong(offset + 14), // createTime
            cursor.getInt(offset + 15), // tag
            cursor.getInt(offset + 16), // stuId
            cursor.getLong(offset + 17), // answerId
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // packageName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MicroRestoreEntity entity, int offset) {
        // Overwrites every field of an existing entity, using the same column mapping as the
        // constructor overload, so no field keeps its earlier value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBussinessId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClassRoomId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeskId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFilePath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMp4Path(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImagePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTime(cursor.getLong(offset + 9));
        // getShort(...) != 0 turns a stored 1 into true and 0 into false; any other non-zero
        // number also reads as true.
        entity.setIsPic(cursor.getShort(offset + 10) != 0);
        entity.setIsPrepare(cursor.getShort(offset + 11) != 0);
        entity.setName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVpPosition(cursor.getInt(offset + 13));
        entity.setCreateTime(cursor.getLong(offset + 14));
        entity.setTag(cursor.getInt(offset + 15));
        entity.setStuId(cursor.getInt(offset + 16));
        entity.setAnswerId(cursor.getLong(offset + 17));
        entity.setPackageName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MicroRestoreEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY, the row id is the "_id" value itself, so after an insert
        // with a null id the entity holds the id SQLite picked, such as 15.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MicroRestoreEntity entity) {
        // A null entity yields null rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MicroRestoreEntity entity) {
        // Unlike getKey, this calls entity.getId() directly, so a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because this DAO changes entities in place: the setter overload of readEntity and
        // updateKeyAfterInsert both modify an existing instance.
        return true;
    }
    
}
