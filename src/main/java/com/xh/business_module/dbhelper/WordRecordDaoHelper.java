/*
 * Shares one WordRecordEntity DAO through a holder-class singleton and offers insert-or-replace,
 * delete and a query of the newest records. The holder class is only loaded, and the DAO fetched,
 * on the first call to newInstance.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.WordRecordEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.greendao.WordRecordEntityDao;

import java.util.ArrayList;
import java.util.List;

public class WordRecordDaoHelper {

    private WordRecordEntityDao mWordRecordEntityDao;

    private WordRecordDaoHelper(){
        mWordRecordEntityDao = DaoManager.getInstance().getDaoSession().getWordRecordEntityDao();
    }
    /**
     * Despite its name, this returns the single shared instance every time.
     */
    public static WordRecordDaoHelper newInstance(){
        return WordRecordDaoHelper.SingletonInstance.ENTITY_DAO;
    }

    public void insert(WordRecordEntity wordRecordEntity) {
        mWordRecordEntityDao.insertOrReplace(wordRecordEntity);
    }

    public void delete(WordRecordEntity wordRecordEntity){
        mWordRecordEntityDao.delete(wordRecordEntity);
    }

    public List<WordRecordEntity> queryData() {
        // Returns at most 100 rows, newest CreateTime first, and an empty list rather than null.
        List<WordRecordEntity> list = mWordRecordEntityDao.queryBuilder()
                .orderDesc(WordRecordEntityDao.Properties.CreateTime)
                .limit(100)
                .list();
        return list == null ? new ArrayList<>() : list;
    }


    private static class SingletonInstance {
        private static final WordRecordDaoHelper ENTITY_DAO = new WordRecordDaoHelper();
    }


}
