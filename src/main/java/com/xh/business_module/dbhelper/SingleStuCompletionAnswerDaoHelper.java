/*
 * Stores and queries per-student completion answers through the greenDAO
 * SingleStuCompletionAnswerEntityDao from the shared DaoManager session. newInstance always
 * returns one lazily created instance. Every query is scoped to a task id. Results are ordered by
 * answer time or by total points, filtered on the NeedModify and IsModified flags, narrowed to one
 * student, or reduced to the newest creation time. Most reads replace an empty result with an
 * empty list, a blank entity or 0, but queryUnModify returns its query result as is.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.SingleStuCompletionAnswerEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.util.Utils;
import com.xh.greendao.SingleStuCompletionAnswerEntityDao;

import java.util.ArrayList;
import java.util.List;

public class SingleStuCompletionAnswerDaoHelper {
    /**
     * The DAO is taken from the DaoManager session once in the constructor, and all reads and
     * writes below use it.
     */
    private SingleStuCompletionAnswerEntityDao mStuCompletionAnswerEntityDao;

    private SingleStuCompletionAnswerDaoHelper() {
        mStuCompletionAnswerEntityDao = DaoManager.getInstance().getDaoSession().getSingleStuCompletionAnswerEntityDao();
    }

    public static SingleStuCompletionAnswerDaoHelper newInstance() {
        return SingletonInstance.ENTITY_DAO;
    }

    /**
     * The JVM initializes this holder on the first newInstance call, so exactly one helper, and
     * one DAO lookup, exists without explicit locking.
     */
    private static class SingletonInstance {
        private static final SingleStuCompletionAnswerDaoHelper ENTITY_DAO = new SingleStuCompletionAnswerDaoHelper();
    }

    /**
     * 插入数据
     *
     * @param stuCompAnswerEntity 答案实体类
     */
    public void insert(SingleStuCompletionAnswerEntity stuCompAnswerEntity) {
        // A row with the same primary key is replaced rather than causing an insert failure, so
        // resubmitting an entity updates it.
        mStuCompletionAnswerEntityDao.insertOrReplace(stuCompAnswerEntity);
    }

    /**
     * 插入数据
     *
     * @param stuCompAnswerEntity 答案实体类列表
     */
    public void insert(List<SingleStuCompletionAnswerEntity> stuCompAnswerEntity) {
        // Applies the same replace-on-key rule to every entity in the list within a single
        // transaction.
        mStuCompletionAnswerEntityDao.insertOrReplaceInTx(stuCompAnswerEntity);
    }

    /**
     * 根据任务id,查询该任务下的所有学生答案，并按照答题用时排序
     *
     * @param taskId taskId
     * @return List<SingleStuCompletionAnswerEntity>
     */
    public List<SingleStuCompletionAnswerEntity> queryAllByTaskId(String taskId) {
        // Ascending CostTime puts the quickest answers first. For example, times 30, 8 and 15 are
        // returned as 8, 15, 30.
        List<SingleStuCompletionAnswerEntity> arrayList = mStuCompletionAnswerEntityDao.queryBuilder()
                .where(SingleStuCompletionAnswerEntityDao.Properties.TaskId.eq(taskId))
                .orderAsc(SingleStuCompletionAnswerEntityDao.Properties.CostTime)
                .list();
        if (Utils.isListEmpty(arrayList)) {
            return new ArrayList<>();
        }
        return arrayList;
    }

    /**
     * 根据taskId,查询该任务下的所有学生提交的答案，并按照分数进行从大到小排序
     *
     * @param taskId taskId
     * @return List<SingleStuCompletionAnswerEntity>
     */
    public List<SingleStuCompletionAnswerEntity> queryByTaskIdOrderByPoint(String taskId) {
        // Sorting descending on TotalPoints puts the highest score first. For example, 60, 95 and
        // 80 come back as 95, 80, 60, and rows with equal points have no defined relative order.
        List<SingleStuCompletionAnswerEntity> arrayList = mStuCompletionAnswerEntityDao.queryBuilder()
                .where(SingleStuCompletionAnswerEntityDao.Properties.TaskId.eq(taskId))
                .orderDesc(SingleStuCompletionAnswerEntityDao.Properties.TotalPoints)
                .list();
        if (Utils.isListEmpty(arrayList)) {
            return new ArrayList<>();
        }
        return arrayList;
    }

    /**
     * 根据taskId,查询该任务下的所有学生需要老师修改但是没有修改的答案
     */
    public List<SingleStuCompletionAnswerEntity> queryUnModify(String taskId) {
        // Matches answers flagged as needing a teacher change (NeedModify 1) that are not yet
        // changed (IsModified 0). Unlike the other list queries, the result is returned without
        // the empty-list substitution.
        return mStuCompletionAnswerEntityDao.queryBuilder()
                .where(SingleStuCompletionAnswerEntityDao.Properties.TaskId.eq(taskId),
                        SingleStuCompletionAnswerEntityDao.Properties.NeedModify.eq(1),
                        SingleStuCompletionAnswerEntityDao.Properties.IsModified.eq(0))
                .list();
    }

    /**
     * 根据taskId,查询需要修改且已修改的答题卡数目
     */
    public int queryModifyCount(String taskId) {
        // Counts the rows flagged NeedModify 1 and IsModified 1 in the database without loading
        // them, then narrows the long count to int. For example, three such rows for the task give
        // 3.
        return (int) mStuCompletionAnswerEntityDao.queryBuilder()
                .where(SingleStuCompletionAnswerEntityDao.Properties.TaskId.eq(taskId),
                        SingleStuCompletionAnswerEntityDao.Properties.NeedModify.eq(1),
                        SingleStuCompletionAnswerEntityDao.Properties.IsModified.eq(1))
                .count();
    }

    /**
     * 根据任务id,获取该任务下的单个学生完成题答案
     *
     * @param taskId taskId
     * @param id     学生id
     */
    public SingleStuCompletionAnswerEntity query(String taskId, int id) {
        List<SingleStuCompletionAnswerEntity> list = mStuCompletionAnswerEntityDao.queryBuilder()
                .where(SingleStuCompletionAnswerEntityDao.Properties.TaskId.eq(taskId),
                        SingleStuCompletionAnswerEntityDao.Properties.StuId.eq(id)).list();
        if (Utils.isListEmpty(list)) {
            return new SingleStuCompletionAnswerEntity();
        }
        // Without ordering, the first matching row is returned when several exist. When none
        // match, a new blank entity is returned instead of null.
        return list.get(0);
    }

    /**
     * 根据taskId，查询该任务最新一条学生答案的创建时间
     *
     * @param taskId 任务id
     * @return 创建时间
     */
    public long queryTimestamp(String taskId) {
        List<SingleStuCompletionAnswerEntity> list = mStuCompletionAnswerEntityDao.queryBuilder()
                .where(SingleStuCompletionAnswerEntityDao.Properties.TaskId.eq(taskId))
                .orderDesc(SingleStuCompletionAnswerEntityDao.Properties.CreateTime).list();
        if (Utils.isListEmpty(list)) {
            return 0L;
        }
        // With CreateTime descending, the first row is the newest answer. For example, 500 and 900
        // give 900, and a task without answers gives 0.
        return list.get(0).getCreateTime();
    }

}
