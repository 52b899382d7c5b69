/*
 * Runs a three-step migration over the given DAO classes. generateTempTables copies each existing
 * table into a temporary table, the listener drops and re-creates every table, and restoreData
 * copies back only the columns present in both the copy and the new schema, then drops the copy.
 * The order matters: the copies must exist before the drop, and restoreData skips any table that
 * has no copy. Columns gone from the schema lose their data, and new columns get their column
 * default or null.
 */
package com.xh.business_module.dbtool;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.xh.xhcore.common.util.XHLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the rows of the given tables across a schema change: each table is copied to a temporary
 * table, all tables are dropped and created again (through the listener), and the columns that
 * still exist are copied back.
 */
public class SmartMigrationHelper {
    private static final String TAG = "SmartMigrationHelper";
    /**
     * Added to a table's name to name its copy, e.g. NOTE becomes NOTE_TEMP.
     */
    private static final String TEMP_SUFFIX = "_TEMP";

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(SQLiteDatabase db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // Wraps the Android database in greenDAO's Database so both entry points share one path.
        migrate(new StandardDatabase(db), listener, daoClasses);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        generateTempTables(db, daoClasses);
        // With a null listener no table is dropped or created, and restoreData writes the rows
        // back into the same tables.
        if (listener != null) {
            // The drop passes ifExists true so missing tables are tolerated; the create passes
            // false because every table was just dropped.
            listener.onDropAllTables(db, true);
            listener.onCreateAllTables(db, false);
        }
        restoreData(db, daoClasses);
    }

    @SafeVarargs
    private static void generateTempTables(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String tableName = daoConfig.tablename;
            // A table not yet in the file, such as one new in this schema, has no rows to keep and
            // gets no copy.
            if (!isTableExists(db, tableName)) {
                continue;
            }
            String tempTableName = tableName + TEMP_SUFFIX;
            // Removes a copy left by an earlier run, so CREATE ... AS SELECT does not fail on a
            // name that already exists.
            db.execSQL("DROP TABLE IF EXISTS \"" + tempTableName + "\"");
            // TEMPORARY puts the copy in sqlite_temp_master, which is why isTableExists also looks
            // there; the copy lasts only for this connection.
            db.execSQL("CREATE TEMPORARY TABLE \"" + tempTableName + "\" AS SELECT * FROM \"" + tableName + "\"");
            XHLog.d(TAG, "generateTempTables: " + tempTableName);
        }
    }

    @SafeVarargs
    private static void restoreData(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String tableName = daoConfig.tablename;
            String tempTableName = tableName + TEMP_SUFFIX;
            if (!isTableExists(db, tempTableName)) {
                continue;
            }
            List<String> tempColumns = getColumns(db, tempTableName);
            List<String> properties = new ArrayList<>();
            // Keeps the new schema's columns that the copy also has: new A,B,C against copied
            // A,C,D gives "A","C", so D's data is lost and B takes its default.
            for (String columnName : daoConfig.allColumns) {
                if (tempColumns.contains(columnName)) {
                    properties.add("\"" + columnName + "\"");
                }
            }
            // A table with no shared column gets no insert, but its copy is still dropped below.
            if (properties.size() > 0) {
                String columnSQL = TextUtils.join(",", properties);
                // REPLACE rather than INSERT, so a copied row whose key already exists in the
                // table overwrites it instead of failing.
                db.execSQL("REPLACE INTO \"" + tableName + "\" (" + columnSQL + ") SELECT " + columnSQL
                        + " FROM \"" + tempTableName + "\"");
            }
            db.execSQL("DROP TABLE \"" + tempTableName + "\"");
            XHLog.d(TAG, "restoreData: " + tableName + " " + properties.size() + " columns");
        }
    }

    private static boolean isTableExists(Database db, String tableName) {
        Cursor cursor = null;
        try {
            // UNION ALL gives two counts, one from the main schema (tables or views) and one from
            // the temporary schema; any count above zero means the name exists.
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type IN ('table','view') AND name = ?"
                            + " UNION ALL SELECT COUNT(*) FROM sqlite_temp_master WHERE type = 'table' AND name = ?",
                    new String[]{tableName, tableName});
            while (cursor.moveToNext()) {
                if (cursor.getInt(0) > 0) {
                    return true;
                }
            }
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static List<String> getColumns(Database db, String tableName) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, but the cursor still carries the column names.
            cursor = db.rawQuery("SELECT * FROM \"" + tableName + "\" LIMIT 0", null);
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
