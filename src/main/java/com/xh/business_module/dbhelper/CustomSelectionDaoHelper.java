/*
 * Keeps the custom selection table through one shared helper. The list insert replaces the whole
 * table, the single insert adds one row, delete removes rows by temp id, and query returns every
 * row. All methods use the one DAO taken from the DaoManager session when the holder class first
 * builds the instance.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.CustomSelectionEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.util.Utils;
import com.xh.greendao.CustomSelectionEntityDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class CustomSelectionDaoHelper {
    private CustomSelectionEntityDao mCustomSelectionEntityDao;

    private CustomSelectionDaoHelper() {
        mCustomSelectionEntityDao = DaoManager.getInstance().getDaoSession().
                getCustomSelectionEntityDao();
    }

    public static CustomSelectionDaoHelper newInstance() {
        return CustomSelectionDaoHelper.SingletonInstance.ENTITY_DAO;
    }

    /**
     * The JVM initialises this holder only on the first newInstance call, so the helper and its
     * DAO are created lazily and once.
     */
    private static class SingletonInstance {
        private static final CustomSelectionDaoHelper ENTITY_DAO = new CustomSelectionDaoHelper();
    }

    public void insert(List<CustomSelectionEntity> customSelectionEntityList)
    {
        // The table is cleared before anything is added, so when Utils.isListEmpty rejects the
        // list the table ends up empty, and a call never keeps rows from before.
        mCustomSelectionEntityDao.deleteAll();
        if(!Utils.isListEmpty(customSelectionEntityList))
        {
            mCustomSelectionEntityDao.insertOrReplaceInTx(customSelectionEntityList);
        }

    }

    public void delete(String tempId)
    {
        try {
            // Deletes directly in the database without detaching cached entities, so entity
            // objects already loaded stay in the session. Any failure is printed and swallowed.
            mCustomSelectionEntityDao.queryBuilder().where(CustomSelectionEntityDao.Properties.TempId.eq(tempId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void insert(CustomSelectionEntity customSelectionEntity)
    {
        mCustomSelectionEntityDao.insert(customSelectionEntity);
    }

    public List<CustomSelectionEntity> query()
    {
        QueryBuilder<CustomSelectionEntity> queryBuilder = mCustomSelectionEntityDao.queryBuilder();
        List<CustomSelectionEntity> customSelectionEntityList = queryBuilder.build().list();
        return customSelectionEntityList==null ? new ArrayList<CustomSelectionEntity>() : customSelectionEntityList;

    }



}
