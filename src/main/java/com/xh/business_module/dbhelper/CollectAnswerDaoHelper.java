/*
 * Stores collected answers as one parent row per favoId, with child image rows identified by
 * index. insertCollectAnswerBeans finds or inserts the parent, stamping new parents with the
 * current classroom id, then passes the children to insertCollectStuAnswers, which inserts new
 * indexes and updates existing ones. deleteCollectAnswerBeans removes the children before the
 * parent. queryClassRoomCollectAnswerBean reads parents by classroom. The instance is created on
 * the first getInstance call.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.CollectAnswerBean;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.greendao.CollectAnswerBeanDao;
import com.xh.greendao.CollectStuAnswerDao;
import com.xh.stu.bean.request.CollectStuAnswer;

import java.util.List;

/**
 * 答案采集数据库操作
 */
public class CollectAnswerDaoHelper {
    private static CollectAnswerDaoHelper instance;
    private final CollectAnswerBeanDao mPageBeanDao;
    private final CollectStuAnswerDao mImagesBeanDao;

    private CollectAnswerDaoHelper() {
        mPageBeanDao = DaoManager.getInstance().getDaoSession().getCollectAnswerBeanDao();
        mImagesBeanDao = DaoManager.getInstance().getDaoSession().getCollectStuAnswerDao();
    }

    public static CollectAnswerDaoHelper getInstance() {
        if (instance == null) {
            instance = new CollectAnswerDaoHelper();
        }
        return instance;
    }


    /**
     * 插入答案采集数据
     *
     * @param collectAnswerBeans
     */
    public void insertCollectAnswerBeans(List<CollectAnswerBean> collectAnswerBeans) {
        Long collectAnswerBeanId;
        CollectAnswerBean answerInfoBean;
        // Read once before the loop, so every new parent saved in one call gets the same classroom
        // id.
        String classRoomID = ClassRoomConfig.getInstance().getClassRoomId();
        for (CollectAnswerBean collectAnswerBean : collectAnswerBeans) {
            // unique returns null on no match and throws when more than one row shares the favoId,
            // so favoId must stay unique.
            answerInfoBean = mPageBeanDao.queryBuilder()
                    .where(CollectAnswerBeanDao.Properties.FavoId.eq(collectAnswerBean.getFavoId()))
                    .unique();
            if (answerInfoBean == null) {
                collectAnswerBean.setClassroomId(classRoomID);
                mPageBeanDao.insert(collectAnswerBean);
                // After insert, greenDAO writes the generated key back into the entity, so getId
                // yields the new row's id.
                collectAnswerBeanId = collectAnswerBean.getId();
            } else {
                // For an existing parent only its id is reused. The incoming bean's own fields are
                // not written, but its images are still merged.
                collectAnswerBeanId = answerInfoBean.getId();
            }
            insertCollectStuAnswers(collectAnswerBeanId, collectAnswerBean.getImages());
        }
    }

    /**
     * Children are matched by parent id plus index. For example, an existing index 2 gets its
     * image url, handwriting, draft and material id overwritten, while a new index 3 is inserted
     * under the parent.
     */
    private void insertCollectStuAnswers(Long collectAnswerBeanId, List<CollectStuAnswer> collectStuAnswers) {
        CollectStuAnswer collectStuAnswerEntity;
        for (CollectStuAnswer collectStuAnswer : collectStuAnswers) {
            collectStuAnswerEntity = mImagesBeanDao.queryBuilder()
                    .where(CollectStuAnswerDao.Properties.CollectAnswerBeanId.eq(collectAnswerBeanId),
                            CollectStuAnswerDao.Properties.Index.eq(collectStuAnswer.getIndex()))
                    .unique();
            if (collectStuAnswerEntity == null) {
                // Links the child to its parent before inserting, since both the lookup and the
                // delete find children by this id.
                collectStuAnswer.setCollectAnswerBeanId(collectAnswerBeanId);
                mImagesBeanDao.insert(collectStuAnswer);
            } else {
                collectStuAnswerEntity.setImageUrl(collectStuAnswer.getImageUrl());
                collectStuAnswerEntity.setImgHandwriting(collectStuAnswer.getImgHandwriting());
                collectStuAnswerEntity.setDraftHandwriting(collectStuAnswer.getDraftHandwriting());
                collectStuAnswerEntity.setMaterialId(collectStuAnswer.getMaterialId());
                mImagesBeanDao.update(collectStuAnswerEntity);
            }
        }
    }

    /**
     * 根据favoId删除答案采集数据
     *
     * @param favoId
     */
    public void deleteCollectAnswerBeans(String favoId) {
        CollectAnswerBean answerInfoBean = mPageBeanDao.queryBuilder()
                .where(CollectAnswerBeanDao.Properties.FavoId.eq(favoId))
                .unique();
        if (answerInfoBean != null) {
            Long collectAnswerBeanId = answerInfoBean.getId();
            // Children are deleted one by one before the parent, so no child row is left pointing
            // at a removed parent.
            List<CollectStuAnswer> list = mImagesBeanDao.queryBuilder()
                    .where(CollectStuAnswerDao.Properties.CollectAnswerBeanId.eq(collectAnswerBeanId))
                    .list();
            if (list != null && list.size() > 0) {
                for (CollectStuAnswer collectStuAnswer : list) {
                    mImagesBeanDao.delete(collectStuAnswer);
                }
            }
            mPageBeanDao.delete(answerInfoBean);
        }
    }

    /**
     * 根据教室查询答案采集数据
     *
     * @param classRoomId
     */
    public List<CollectAnswerBean> queryClassRoomCollectAnswerBean(String classRoomId) {
        // Returns only the parent rows; their child images must be loaded separately.
        return mPageBeanDao.queryBuilder()
                .where(CollectAnswerBeanDao.Properties.ClassroomId.eq(classRoomId))
                .list();
    }
}
