/*
 * Fixed settings for one database, handed to its helpers: context, file name or path and version,
 * plus a public lock object.
 */
package frame.database;

import android.content.Context;

/**
 * A database of the frame helpers: its file (name or path), version and the lock every helper
 * of it shares.
 */
public class DbBean {

    /**
     * Public and final so every helper given this bean synchronizes on the same monitor.
     */
    public final Object lockObject = new Object();
    private final Context context;
    private final String dbName;
    private final int dbVersion;

    public DbBean(Context context, String dbName, int dbVersion) {
        this.context = context;
        this.dbName = dbName;
        this.dbVersion = dbVersion;
    }

    public Context getContext() {
        return context;
    }

    public String getDbName() {
        return dbName;
    }

    public int getDbVersion() {
        return dbVersion;
    }
}
