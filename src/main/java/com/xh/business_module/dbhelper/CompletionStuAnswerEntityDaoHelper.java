/*
 * Stores students' fill-in-the-blank answers and reads them per student or per question. The
 * holder class builds one instance on the first newInstance call. Both queries first clear the
 * DAO's entity cache, so they return objects read fresh from the database rather than cached
 * copies. insertList writes a batch in one transaction.
 */
package com.xh.business_module.dbhelper;

import android.database.sqlite.SQLiteDiskIOException;

import com.xh.business_module.db.CompletionStuAnswerEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.util.Utils;
import com.xh.greendao.CompletionStuAnswerEntityDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 填空题学生答题数据库管理类
 */
public class CompletionStuAnswerEntityDaoHelper {
    private CompletionStuAnswerEntityDao mCompletionStuAnswerEntityDao;

    private static class SingletonInstance {
        private static final CompletionStuAnswerEntityDaoHelper ENTITY_DAO = new CompletionStuAnswerEntityDaoHelper();
    }

    public static CompletionStuAnswerEntityDaoHelper newInstance() {
        return SingletonInstance.ENTITY_DAO;
    }

    private CompletionStuAnswerEntityDaoHelper() {
        mCompletionStuAnswerEntityDao = DaoManager.getInstance().getDaoSession().getCompletionStuAnswerEntityDao();
    }

    /**
     * 保存数据
     *
     * @param entityList list
     */
    public void insertList(List<CompletionStuAnswerEntity> entityList) {
        try {
            // A disk I/O error during the batch only prints its stack trace, so the caller is not
            // told the write failed.
            mCompletionStuAnswerEntityDao.insertOrReplaceInTx(entityList);
        } catch (SQLiteDiskIOException sqLiteDiskIOException) {
            sqLiteDiskIOException.printStackTrace();
        }
    }

    /**
     * 保存数据
     *
     * @param entity bean
     */
    public void insert(CompletionStuAnswerEntity entity) {
        // Replaces any row with the same key.
        mCompletionStuAnswerEntityDao.insertOrReplace(entity);
    }

    /**
     * 根据任务id和学生id查询该学生的答案
     *
     * @param taskId 任务id
     * @param stuId  学生id
     * @return 学生答案列表
     */
    public List<CompletionStuAnswerEntity> queryByTaskIdAndStudId(String taskId, int stuId) {
        // Without this, the identity scope could return entities cached by earlier loads instead
        // of the current rows.
        mCompletionStuAnswerEntityDao.detachAll();
        // Sorted by Index, so one student's answers come back in question order.
        return mCompletionStuAnswerEntityDao.queryBuilder()
                .where(CompletionStuAnswerEntityDao.Properties.TaskId.eq(taskId),
                        CompletionStuAnswerEntityDao.Properties.StuId.eq(stuId))
                .orderAsc(CompletionStuAnswerEntityDao.Properties.Index)
                .list();
    }

    /**
     * 根据任务id和问题下标查询学生提交的答案
     *
     * @param taskId 任务id
     * @param index  问题下标
     * @return 学生答案列表
     */
    public List<CompletionStuAnswerEntity> querySingleIndex(String taskId, int index) {
        mCompletionStuAnswerEntityDao.detachAll();
        List<CompletionStuAnswerEntity> answerList = mCompletionStuAnswerEntityDao.queryBuilder()
                .where(CompletionStuAnswerEntityDao.Properties.TaskId.eq(taskId),
                        CompletionStuAnswerEntityDao.Properties.Index.eq(index),
                        new WhereCondition.StringCondition("STU_ID <> 0  GROUP BY ANSWER"))
                .build().list();
        return Utils.isListEmpty(answerList) ? new ArrayList<>() : answerList;
    }
}
