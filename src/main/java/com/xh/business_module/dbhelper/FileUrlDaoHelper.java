/*
 * Maps a download url to the local path of the file saved for it. insertOrUpdate writes a pair and
 * getLocalPath reads the path back by url.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.FileUrlEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.greendao.FileUrlEntityDao;

public class FileUrlDaoHelper {

    private FileUrlEntityDao fileUrlEntityDao;

    public FileUrlDaoHelper(){
        fileUrlEntityDao =DaoManager.getInstance().getDaoSession().getFileUrlEntityDao();
    }

    public static FileUrlDaoHelper newInstance(){
        return FileUrlDaoHelper.SingletonInstance.ENTITY_DAO;
    }

    private static class SingletonInstance {
        private static final FileUrlDaoHelper ENTITY_DAO = new FileUrlDaoHelper();
    }

    /**
     * 插入或更新url和本地路径的信息
     */
    public void insertOrUpdate(String url,String path){
        FileUrlEntity fileUrlEntity = new FileUrlEntity(url,path);
        // insertOrReplace overwrites a stored row whose key matches this new entity instead of
        // failing.
        fileUrlEntityDao.insertOrReplace(fileUrlEntity);
    }

    /**
     * 根据url查看本地路径
     */
    public String getLocalPath(String url){
        FileUrlEntity fileUrlEntity = fileUrlEntityDao.queryBuilder().where(FileUrlEntityDao.Properties.Url.eq(url))
                .unique();
        // Null means no path is stored for the url.
        return fileUrlEntity == null ? null : fileUrlEntity.getLocalPath();
    }
}
