/*
 * Stores and queries MicroRestoreEntity records, filtered by teacher (UserId), classroom, task
 * (BussinessId), Tag, page position (VpPosition), student and desk. init stores a classroom and
 * teacher that findByDeskId and findDeskAll use, while the other filtered queries take both as
 * arguments. List queries return rows newest first by CreateTime and turn a null result into an
 * empty list. One shared instance comes from newInstance, so the values set by init are seen by
 * every caller.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.MicroRestoreEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.greendao.MicroRestoreEntityDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MicroRestoreDaoHelper {
    private final MicroRestoreEntityDao recordEntityDao;
    /**
     * Null until init is called. Because the helper is a singleton, a later init call changes the
     * filter for every caller.
     */
    private String classRoomId, teacherId;

    public void init(String classRoomId, String teacherId) {
        this.classRoomId = classRoomId;
        this.teacherId = teacherId;
    }

    private MicroRestoreDaoHelper() {
        recordEntityDao = DaoManager.getInstance().getDaoSession().getMicroRestoreEntityDao();
    }

    private static class SingletonInstance {
        /**
         * Built once, on the first newInstance call. The DAO is taken from DaoManager's session at
         * that moment.
         */
        private static final MicroRestoreDaoHelper ENTITY_DAO = new MicroRestoreDaoHelper();
    }

    /**
     * 获取单例
     */
    public static MicroRestoreDaoHelper newInstance() {
        return MicroRestoreDaoHelper.SingletonInstance.ENTITY_DAO;
    }

    /**
     * 根据 DeskId 查询
     *
     * @param deskId DeskId
     * @return List<MicroRestoreEntity>
     */
    public List<MicroRestoreEntity> findByDeskId(String deskId) {
        QueryBuilder<MicroRestoreEntity> queryBuilder = recordEntityDao.queryBuilder();
        // Uses the classroom and teacher set by init. Keeps records that have a FilePath but an
        // empty Mp4Path. In SQL, NULL fails both notEq("") and eq(""), so a row with either path
        // NULL is never returned.
        queryBuilder.where(MicroRestoreEntityDao.Properties.UserId.eq(teacherId))
                .where(MicroRestoreEntityDao.Properties.ClassRoomId.eq(classRoomId))
                .where(MicroRestoreEntityDao.Properties.DeskId.eq(deskId))
                .where(MicroRestoreEntityDao.Properties.FilePath.notEq("")).where(MicroRestoreEntityDao.Properties.Mp4Path.eq(""));
        List<MicroRestoreEntity> microRestoreEntities = queryBuilder.orderDesc(MicroRestoreEntityDao.Properties.CreateTime).list();
        if (microRestoreEntities == null) {
            return new ArrayList<>();
        }
        return microRestoreEntities;
    }

    /**
     * 查询所有的mp4
     *
     * @param teacherId   teacherId
     * @param classRoomId classRoomId
     * @return List<MicroRestoreEntity>
     */
    public List<MicroRestoreEntity> queryUserAllMp4(String teacherId, String classRoomId) {
        QueryBuilder<MicroRestoreEntity> queryBuilder = recordEntityDao.queryBuilder();
        queryBuilder.where(MicroRestoreEntityDao.Properties.UserId.eq(teacherId))
                .where(MicroRestoreEntityDao.Properties.ClassRoomId.eq(classRoomId))
                .where(MicroRestoreEntityDao.Properties.Mp4Path.notEq(""));
        List<MicroRestoreEntity> microRestoreEntities = queryBuilder.orderDesc(MicroRestoreEntityDao.Properties.CreateTime).list();
        if (microRestoreEntities == null) {
            return new ArrayList<>();
        }
        return microRestoreEntities;
    }

    /**
     * 插入一条数据
     *
     * @param microRestoreEntity MicroRestoreEntity
     */
    public void insert(MicroRestoreEntity microRestoreEntity) {
        // A record with the same primary key is overwritten rather than rejected.
        recordEntityDao.insertOrReplace(microRestoreEntity);
    }

    /**
     * 更新一条数据
     *
     * @param entity MicroRestoreEntity
     */
    public void update(MicroRestoreEntity entity) {
        // update matches by primary key, so the entity must already carry the key of a stored row.
        recordEntityDao.update(entity);
    }

    /**
     * 批量更新数据
     *
     * @param needUpdateTasks List<MicroRestoreEntity>
     */
    public void updateList(List<MicroRestoreEntity> needUpdateTasks) {
        // Each entity is updated with its own statement, not in one transaction. The list must not
        // be null.
        for (MicroRestoreEntity microRestoreEntity : needUpdateTasks) {
            recordEntityDao.update(microRestoreEntity);
        }
    }

    /**
     * 根据 Record 删除
     *
     * @param microRestoreEntity MicroRestoreEntity
     */
    public void delete(MicroRestoreEntity microRestoreEntity) {
        recordEntityDao.delete(microRestoreEntity);
    }

    /**
     * 查询某一页的记录
     *
     * @param mTaskId     mTaskId
     * @param currentItem currentItem
     * @param tag
     * @param teacherId   teacherId
     * @param classRoomId classRoomId
     * @return List<MicroRestoreEntity>
     */
    public List<MicroRestoreEntity> queryByTaskAndPosition(String mTaskId, int currentItem, int tag, String teacherId, String classRoomId) {

        QueryBuilder<MicroRestoreEntity> queryBuilder = recordEntityDao.queryBuilder();
        // currentItem is matched against VpPosition and tag against Tag; all five filters must
        // hold.
        queryBuilder.where(MicroRestoreEntityDao.Properties.UserId.eq(teacherId))
                .where(MicroRestoreEntityDao.Properties.ClassRoomId.eq(classRoomId))
                .where(MicroRestoreEntityDao.Properties.BussinessId.eq(mTaskId))
                .where(MicroRestoreEntityDao.Properties.Tag.eq(tag))
                .where(MicroRestoreEntityDao.Properties.VpPosition.eq(currentItem));
        List<MicroRestoreEntity> eventRecordEntities = queryBuilder.orderDesc(MicroRestoreEntityDao.Properties.CreateTime).list();
        if (eventRecordEntities == null) {
            return new ArrayList<>();
        }
        return eventRecordEntities;
    }

    /**
     * 不校验学生id,只校验任务id
     *
     * @param mTaskId mTaskId
     * @return List<MicroRestoreEntity>
     */
    public List<MicroRestoreEntity> queryByTaskId(String mTaskId) {

        QueryBuilder<MicroRestoreEntity> queryBuilder = recordEntityDao.queryBuilder();
        // Only the task filter applies, so records from every teacher and classroom with this task
        // id are returned.
        queryBuilder.where(MicroRestoreEntityDao.Properties.BussinessId.eq(mTaskId));
        List<MicroRestoreEntity> eventRecordEntities = queryBuilder.orderDesc(MicroRestoreEntityDao.Properties.CreateTime).list();
        if (eventRecordEntities == null) {
            return new ArrayList<>();
        }
        return eventRecordEntities;
    }

    public List<MicroRestoreEntity> querySingleCorrect(String mTaskId, int studentId, int currentItem, String teacherId, String classRoomId) {
        QueryBuilder<MicroRestoreEntity> queryBuilder = recordEntityDao.queryBuilder();
        queryBuilder.where(MicroRestoreEntityDao.Properties.UserId.eq(teacherId))
                .where(MicroRestoreEntityDao.Properties.ClassRoomId.eq(classRoomId))
                .where(MicroRestoreEntityDao.Properties.BussinessId.eq(mTaskId))
                .where(MicroRestoreEntityDao.Properties.StuId.eq(studentId))
        .where(MicroRestoreEntityDao.Properties.Tag.eq(4))
                .where(MicroRestoreEntityDao.Properties.VpPosition.eq(currentItem));
        List<MicroRestoreEntity> eventRecordEntities = queryBuilder.orderDesc(MicroRestoreEntityDao.Properties.CreateTime).list();
        if (eventRecordEntities == null) {
            return new ArrayList<>();
        }
        return eventRecordEntities;
    }

    public void deleteAll(List<MicroRestoreEntity> eventRecordEntities) {
        // Size is read once. The loop deletes one entity at a time and does not change the list.
        int size = eventRecordEntities.size();
        for (int i = 0; i < size; i++) {
            recordEntityDao.delete(eventRecordEntities.get(i));
        }
    }

    /**
     * 查询当前教室下 Tag 为 1 的所有记录
     *
     * @return List<MicroRestoreEntity>
     */
    public List<MicroRestoreEntity> findDeskAll() {
        QueryBuilder<MicroRestoreEntity> queryBuilder = recordEntityDao.queryBuilder();
        // Uses only the classroom set by init, so records from any teacher in that classroom with
        // Tag 1 are returned.
        queryBuilder.where(MicroRestoreEntityDao.Properties.ClassRoomId.eq(classRoomId))
                .where(MicroRestoreEntityDao.Properties.Tag.eq(1));
        List<MicroRestoreEntity> microRestoreEntities = queryBuilder.orderDesc(MicroRestoreEntityDao.Properties.CreateTime).list();
        if (microRestoreEntities == null) {
            return new ArrayList<>();
        }
        return microRestoreEntities;
    }

    public MicroRestoreEntity queryNewestEntity() {
        QueryBuilder queryBuilder = recordEntityDao.queryBuilder();
        // Newest here means the highest Id, not the latest CreateTime. limit(1) fetches at most
        // one row, and an empty table yields null.
        queryBuilder.orderDesc(MicroRestoreEntityDao.Properties.Id);
        List<MicroRestoreEntity> recordEntities2;
        recordEntities2 = queryBuilder.limit(1).list();
        if (recordEntities2 != null && recordEntities2.size() > 0) {
            return recordEntities2.get(0);
        } else {
            return null;
        }
    }
}
