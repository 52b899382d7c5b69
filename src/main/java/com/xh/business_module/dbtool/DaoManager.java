/*
 * Opens the app's database lazily and hands out the same greenDAO session afterwards. init must
 * run before the first getDaoSession, because the helper is built from the context and name it
 * stores. A later init changes those fields but not a session already made.
 */
package com.xh.business_module.dbtool;

import android.content.Context;

import com.xh.greendao.DaoSession;

/**
 * Holds the app's one greenDAO session. {@link #init} names the database; the database is opened
 * through {@link DaoMasterHelper.OpenSDCardDbHelper} (under FilePathUtil.getDbPath()) when the
 * session is first asked for, so the folder of the school that is logged in by then is used.
 */
public class DaoManager {
    /**
     * volatile, so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile DaoManager instance;

    private Context context;
    private String dbName;
    private DaoSession daoSession;

    private DaoManager() {
    }

    public static DaoManager getInstance() {
        if (instance == null) {
            synchronized (DaoManager.class) {
                if (instance == null) {
                    instance = new DaoManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String dbName) {
        this.context = context.getApplicationContext();
        this.dbName = dbName;
    }

    /**
     * synchronized, so two threads asking at once open the database only once.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMasterHelper.OpenSDCardDbHelper helper = new DaoMasterHelper.OpenSDCardDbHelper(context, dbName, null);
            daoSession = new DaoMasterHelper(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
