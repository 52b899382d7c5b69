/*
 * Stores and fetches downloaded resource records through the shared greenDAO session.
 * insertResource builds a type 3 record stamped with the current time, then sends a notification
 * message. The list queries return records newest first by creation time, optionally filtered to
 * type 5 or type 3, and the lookup and delete methods match on source id or zip URL. Deletes and
 * updates print and swallow any exception instead of passing it on.
 */
package com.xh.business_module.dbhelper;

import android.text.TextUtils;

import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.util.ContextMessage;
import com.xh.greendao.ResourceInfoDao;

import java.util.ArrayList;
import java.util.List;

public class ResourceInfoDaoHelper {

    private static ResourceInfoDaoHelper resourceInfoDaoHelper;
    private ResourceInfoDao resourceInfoDao;

    /**
     * Takes the DAO from DaoManager's session at construction; every method uses this one
     * reference.
     */
    public ResourceInfoDaoHelper() {
        this.resourceInfoDao = DaoManager.getInstance().getDaoSession().getResourceInfoDao();
    }

    /**
     * Synchronized method with a second check under the same class monitor; the lock is reentrant,
     * so the instance is created once.
     */
    public static synchronized ResourceInfoDaoHelper getInstance() {
        if (null == resourceInfoDaoHelper) {
            synchronized (ResourceInfoDaoHelper.class) {
                if (null == resourceInfoDaoHelper) {
                    resourceInfoDaoHelper = new ResourceInfoDaoHelper();
                }
            }
        }
        return resourceInfoDaoHelper;
    }

    /**
     * insertOrReplace overwrites any row with the same key instead of failing.
     */
    public void insert(ResourceInfo resourceInfo) {
        resourceInfoDao.insertOrReplace(resourceInfo);
    }

    /**
     * Every record, newest creation time first.
     */
    public ArrayList<ResourceInfo> getAllResource() {
        return (ArrayList<ResourceInfo>) resourceInfoDao.queryBuilder()
                .orderDesc(ResourceInfoDao.Properties.CreateTime)
                .list();
    }

    /**
     * Only type 5 records, newest first; unlike the other lists it is returned as a List without a
     * cast.
     */
    public List<ResourceInfo> getPPtResource() {
        return resourceInfoDao.queryBuilder()
                .where(ResourceInfoDao.Properties.Type.eq(5))
                .orderDesc(ResourceInfoDao.Properties.CreateTime)
                .list();
    }

    public ArrayList<ResourceInfo> getCourseResource() {
        return (ArrayList<ResourceInfo>) resourceInfoDao.queryBuilder()
                .where(ResourceInfoDao.Properties.Type.eq(3))
                .orderDesc(ResourceInfoDao.Properties.CreateTime)
                .list();
    }

    /**
     * Plain insert of a type 3 record. The message is sent only after the insert returns, so a
     * listener reacting to it can already read the row, and a failing insert throws before any
     * message is sent.
     */
    public void insertResource(String sourceId, String url, String path, String resourceName) {
        ResourceInfo resource = new ResourceInfo();
        resource.setSourceId(sourceId);
        resource.setName(resourceName);
        resource.setZipUrl(url);
        resource.setCreateTime(System.currentTimeMillis());
        resource.setDownloadFilePath(path);
        resource.setType(3);
        resourceInfoDao.insert(resource);
        ContextMessage.sendMsg("notifi_doanload_resource_success",
                "");
    }

    /**
     * Returns null for a null or empty id. When several rows match, the first in query order is
     * returned, and no ordering is applied.
     */
    public ResourceInfo getResourceById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        ArrayList<ResourceInfo> list = (ArrayList<ResourceInfo>) resourceInfoDao.queryBuilder()
                .where(ResourceInfoDao.Properties.SourceId.eq(id))
                .list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * Same null handling and first-match rule as getResourceById, matched on zip URL.
     */
    public ResourceInfo getResourceByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ArrayList<ResourceInfo> list = (ArrayList<ResourceInfo>) resourceInfoDao.queryBuilder()
                .where(ResourceInfoDao.Properties.ZipUrl.eq(url))
                .list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * Removes every row with this URL. Failures are printed and not rethrown, so callers cannot
     * tell whether rows were removed.
     */
    public void deleteResourceByUrl(String url) {
        try {
            resourceInfoDao.queryBuilder()
                    .where(ResourceInfoDao.Properties.ZipUrl.eq(url))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteResourceById(String sourceId) {
        try {
            resourceInfoDao.queryBuilder()
                    .where(ResourceInfoDao.Properties.SourceId.eq(sourceId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * update matches the record by its key; errors are printed and swallowed.
     */
    public void upDateResource(ResourceInfo resourceInfo) {
        try {
            resourceInfoDao.update(resourceInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
