/*
 * Caches file MD5 digests keyed by file path. insertFileMd5 hashes each given file and stores or
 * refreshes its row, and getFileMd5 later reads the stored digest back by path, returning an empty
 * string when no row exists. The helper is a lazily created singleton sharing one DAO.
 */
package com.xh.business_module.dbhelper;

import android.text.TextUtils;

import com.xh.business_module.db.FileMD5;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.log.HLog;
import com.xh.greendao.FileMD5Dao;
import com.xh.xhcore.common.util.XHFileUtil;

import java.util.List;

public class FileMD5DaoHelper {


    private FileMD5Dao fileMD5Dao;

    private FileMD5DaoHelper() {
        fileMD5Dao = DaoManager.getInstance().getDaoSession().
                getFileMD5Dao();
    }

    public static FileMD5DaoHelper newInstance() {
        return FileMD5DaoHelper.SingletonInstance.ENTITY_DAO;
    }

    private static class SingletonInstance {
        private static final FileMD5DaoHelper ENTITY_DAO = new FileMD5DaoHelper();
    }




    /**
     * 计算每个文件的MD5并插入或更新到数据库
     */
    public void insertFileMd5(List<String> filePathList)
    {
        for (String filePath:filePathList){
            // Blank paths, and files whose digest comes back empty, are skipped, so no row is
            // written for them.
            if(TextUtils.isEmpty(filePath)) continue;
            String fileMD5ToString = XHFileUtil.getFileMD5ToString(filePath);
            if(TextUtils.isEmpty(fileMD5ToString)) continue;

            // Looks up an existing row for the path. When one exists, its digest is overwritten
            // and the same row is saved again instead of a new row being built.
            FileMD5 fileMD5 = fileMD5Dao.queryBuilder().where(FileMD5Dao.Properties.FilePath.eq(filePath)).build().unique();
            if(fileMD5 == null) {
                //还没有插入缓存，那么插入一条
                FileMD5 fileMD5Insert = new FileMD5();
                fileMD5Insert.setFilePath(filePath);
                fileMD5Insert.setFileMD5(fileMD5ToString);
                fileMD5Dao.insertOrReplaceInTx(fileMD5Insert);
            } else {
                //已经插入过那么刷新MD5
                fileMD5.setFileMD5(fileMD5ToString);
                fileMD5Dao.insertOrReplaceInTx(fileMD5);
            }

        }

    }


    public String getFileMd5(String uploadFilePath)
    {
        FileMD5 fileMD5 = fileMD5Dao.queryBuilder()
                .where(FileMD5Dao.Properties.FilePath.eq(uploadFilePath)).build().unique();
        // No stored row gives an empty string rather than null, so callers can compare the result
        // without a null check.
        if(fileMD5 == null) {
            HLog.d("xhhyj", "获取到的数据库MD5为空");
            return "";
        }
        HLog.d("xhhyj", "获取到的数据库MD5为:"+fileMD5.getFileMD5());
        return fileMD5.getFileMD5();
    }



}
