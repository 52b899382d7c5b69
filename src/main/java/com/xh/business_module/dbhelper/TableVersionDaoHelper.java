/*
 * Tracks a data version per table name in greenDAO's TableVersionDao. getTableVersion returns the
 * stored row, or an unsaved default with version 0. tabVersionChange builds on it and writes a new
 * version only when it differs from the current one. getInstance creates a single shared instance
 * on its first call.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.TableVersion;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.log.ZhLog;
import com.xh.greendao.TableVersionDao;

import java.util.ArrayList;

public class TableVersionDaoHelper {

    private static TableVersionDaoHelper tableVersionDaoHelper = null;

    public static TableVersionDaoHelper getInstance() {
        synchronized (TableVersionDaoHelper.class) {
            if (tableVersionDaoHelper == null) {
                synchronized (TableVersionDaoHelper.class) {
                    if (tableVersionDaoHelper == null) {
                        tableVersionDaoHelper = new TableVersionDaoHelper();
                    }
                }
            }
        }
        return tableVersionDaoHelper;
    }

    private TableVersionDao tableVersionDao;

    public TableVersionDaoHelper() {
        tableVersionDao = DaoManager.getInstance().getDaoSession().getTableVersionDao();
    }

    public void insert(TableVersion tableVersion) {
        tableVersionDao.insert(tableVersion);
    }

    /**
     * When several rows share the name, the first one returned is used.
     */
    public TableVersion getTableVersion(String className) {
        TableVersion tableVersion = null;
        ArrayList<TableVersion> tableVersions = (ArrayList<TableVersion>) tableVersionDao.queryBuilder().where(TableVersionDao.Properties.TableName.eq(className)).list();
        ZhLog.log("tableVersions:" + tableVersions.size());
        if (tableVersions.size() > 0) {
            tableVersion = tableVersions.get(0);
        }

        ZhLog.logNoToSave("获取tabversion:" + tableVersion);
        // With no stored row, this builds an unsaved TableVersion for the name with version 0.
        // Callers therefore never get null, and an untracked table reads as version 0.
        if (tableVersion == null) {
            tableVersion = new TableVersion();
            tableVersion.setTableName(className);
            tableVersion.setDataVersion(0L);
        }
        return tableVersion;
    }

    public void tabVersionChange(String className, long newVersion) {
        TableVersion tableVersion = getTableVersion(className);
        // Writes only when the version changes. For example, with no row stored, newVersion 5
        // differs from the default 0, so a row with version 5 is written, and a second call with 5
        // does nothing.
        if (tableVersion.getDataVersion() != newVersion) {
            tableVersion.setDataVersion(newVersion);
            tableVersionDao.insertOrReplace(tableVersion);
        }
    }
}
