/*
 * Reads and writes course recordings (thumbnail path, course path, duration) grouped by taskId,
 * each with an Index that orders it within its task. insertMicroRecordCourse builds a row and
 * numbers it through getNextIndex, which scans findAllByTaskId. The list form of insertOrReplace
 * clears a task's rows before writing the new ones. Deletes go by primary key, by task or by
 * MicroRecordId; the last two run as bulk SQL deletes. A single instance is created lazily with
 * double-checked locking.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.MicroRecordCourseEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.greendao.MicroRecordCourseEntityDao;
import com.xh.player.util.StringUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * MicroRecordCourseEntity DB Helper
 */
public class MicroRecordCourseDaoHelper {

    private MicroRecordCourseEntityDao microRecordCourseEntityDao;
    /**
     * volatile makes a fully built instance visible to threads that skip the synchronized block in
     * getInstance.
     */
    private static volatile MicroRecordCourseDaoHelper microRecordCourseDaoHelper;

    private MicroRecordCourseDaoHelper() {
        microRecordCourseEntityDao = DaoManager.getInstance().getDaoSession().getMicroRecordCourseEntityDao();
    }

    public static MicroRecordCourseDaoHelper getInstance() {
        if (microRecordCourseDaoHelper == null) {
            synchronized (MicroRecordCourseDaoHelper.class) {
                if (microRecordCourseDaoHelper == null) {
                    microRecordCourseDaoHelper = new MicroRecordCourseDaoHelper();
                }
            }
        }
        return microRecordCourseDaoHelper;
    }

    /**
     * Returns the rows of one task in ascending Index order. A taskId with no rows gives an empty
     * list.
     */
    public List<MicroRecordCourseEntity> findAllByTaskId(String taskId) {
        return microRecordCourseEntityDao.queryBuilder().where(MicroRecordCourseEntityDao.Properties.TaskId.eq(taskId))
                .orderAsc(MicroRecordCourseEntityDao.Properties.Index).list();
    }

    public MicroRecordCourseEntity findById(final long id) {
        return microRecordCourseEntityDao.queryBuilder().where(MicroRecordCourseEntityDao.Properties.Id.eq(id)).unique();
    }

    public MicroRecordCourseEntity insertMicroRecordCourse(final String taskId, final String thumbnailPath,
                                                           final String coursePath, long duration) {
        MicroRecordCourseEntity microRecordCourseEntity = new MicroRecordCourseEntity();
        microRecordCourseEntity.setTaskId(taskId);
        // The index is read from the table before this insert, so it is one above the task's
        // current maximum.
        microRecordCourseEntity.setIndex(getNextIndex(taskId));
        microRecordCourseEntity.setThumbnailPath(thumbnailPath);
        microRecordCourseEntity.setCoursePath(coursePath);
        microRecordCourseEntity.setDuration(duration);
        // Writes the row, replacing one with the same key, and returns the same entity object to
        // the caller.
        microRecordCourseEntityDao.insertOrReplace(microRecordCourseEntity);
        return microRecordCourseEntity;
    }

    private int getNextIndex(String taskId) {
        List<MicroRecordCourseEntity> allByTaskId = findAllByTaskId(taskId);
        // Example: a task with no recordings gives 0, and one with indexes 0, 1 and 4 gives 5.
        if (allByTaskId == null || allByTaskId.isEmpty()) {
            return 0;
        } else {
            int maxIndex = 0;
            for (MicroRecordCourseEntity microRecordCourse : allByTaskId) {
                maxIndex = Math.max(microRecordCourse.getIndex(), maxIndex);
            }
            return maxIndex + 1;
        }
    }

    public void insertOrReplace(final MicroRecordCourseEntity microRecordCourseEntity) {
        microRecordCourseEntityDao.insertOrReplace(microRecordCourseEntity);
    }

    public void insertOrReplace(final List<MicroRecordCourseEntity> microRecordCourseEntityList) {
        // Only the first element's taskId is cleared, so the list is taken to be the full set for
        // a single task. The delete and the insert run as separate steps.
        if(microRecordCourseEntityList != null && !microRecordCourseEntityList.isEmpty()){
            deleteByTaskId(microRecordCourseEntityList.get(0).getTaskId());
        }
        microRecordCourseEntityDao.insertOrReplaceInTx(microRecordCourseEntityList);
    }

    /**
     * Removes from the given list, in place, each item whose non-empty MicroRecordId is already
     * stored under the first element's taskId; items with an empty id are kept. Example: stored
     * ids {a, b} and incoming a, c leaves only c.
     */
    private void removeDuplicate(List<MicroRecordCourseEntity> microRecordCourseEntityList){
        if(microRecordCourseEntityList != null && !microRecordCourseEntityList.isEmpty()){
            String taskId = microRecordCourseEntityList.get(0).getTaskId();
            // With no taskId there are no stored rows to compare against, so the list is left
            // unchanged.
            if(StringUtils.isEmpty(taskId)){
                return;
            }

            List<MicroRecordCourseEntity> allByTaskIdList = findAllByTaskId(taskId);
            Set<String> microRecordIdSet = new HashSet<>();
            for(MicroRecordCourseEntity microRecordCourseEntity : allByTaskIdList){
                microRecordIdSet.add(microRecordCourseEntity.getMicroRecordId());
            }

            Iterator<MicroRecordCourseEntity> iterator = microRecordCourseEntityList.iterator();
            while (iterator.hasNext()) {
                MicroRecordCourseEntity microRecordCourseEntity = iterator.next();
                String microRecordId = microRecordCourseEntity.getMicroRecordId();
                if(!StringUtils.isEmpty(microRecordId)){
                    if(microRecordIdSet.contains(microRecordId)){
                        iterator.remove();
                    }
                }
            }
        }
    }

    public void deleteMicroRecordCourse(final long id) {
        // Deletes by primary key; an id with no row deletes nothing.
        microRecordCourseEntityDao.deleteByKey(id);
    }

    public void deleteByTaskId(final String taskId) {
        // This is a bulk SQL delete. Entity objects still cached in the session are not detached,
        // so they can outlive their rows.
        microRecordCourseEntityDao.queryBuilder().where(MicroRecordCourseEntityDao.Properties.TaskId.eq(taskId))
                .orderAsc(MicroRecordCourseEntityDao.Properties.Index).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteByMicroRecordId(final long microRecordId) {
        microRecordCourseEntityDao.queryBuilder().where(MicroRecordCourseEntityDao.Properties.MicroRecordId.eq(microRecordId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
