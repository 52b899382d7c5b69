/*
 * Stores MaterialInfoEntity rows and hands their image or audio detail lists to
 * MaterialInfoDetailEntityDaoHelper. The two-argument insert writes the main row through the
 * single-argument insert, which skips a MaterialId already stored. It then writes images for types
 * 2 and 3, or audio for type 4. setUrlIndexs and setIndex copy values between a detail's index and
 * urlIndex, in opposite directions. One shared instance, reached through newInstance, holds the
 * greenDAO DAO taken from DaoManager's session.
 */
package com.xh.business_module.dbhelper;

import android.util.Log;

import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.log.HLog;
import com.xh.greendao.MaterialInfoEntityDao;

import java.util.List;

/**
 * 任务附件管理
 */

public class MaterialInfoEntityDaoHelper {

    private MaterialInfoEntityDaoHelper() {
    }

    /**
     * Taken from DaoManager when the single instance is built, so DaoManager's session must exist
     * before the first newInstance call.
     */
    private MaterialInfoEntityDao mMaterialInfoEntityDao =
            DaoManager.getInstance().getDaoSession().getMaterialInfoEntityDao();

    /**
     * A type of -1 or a null entity writes nothing. Any other type still writes the main row, but
     * only types 2, 3 and 4 add detail rows. An exception is logged, not rethrown, and rows
     * already written before it stay in place.
     */
    public void insert(MaterialInfoEntity mataterialInfoEntity, int materialType) {
        if (materialType == -1) {
            return;
        }
        if (mataterialInfoEntity == null) {
            return;
        }
        try {
            //插入MaterialInfoEntity表
            MaterialInfoEntityDaoHelper.newInstance().insert(mataterialInfoEntity);
            if (materialType == 2
                    || materialType == 3) {
                //插入图片列表
                List<MaterialInfoDetailEntity> materialInfoDetailEntities = mataterialInfoEntity.getImages();
                MaterialInfoDetailEntityDaoHelper.newInstance().insertImages(materialInfoDetailEntities);
            } else if (materialType == 4) {
                //语音
                List<MaterialInfoDetailEntity> materialInfoDetailEntities = mataterialInfoEntity.getAudios();
                MaterialInfoDetailEntityDaoHelper.newInstance().insertAudio(materialInfoDetailEntities);
            }
        } catch (Exception e) {
            e.printStackTrace();
            HLog.d("xhhyj", "insert exception:" + e.getMessage());
        }
    }

    /**
     * 将图片的 urlIndex 设为当前索引
     *
     * @param mataterialInfoEntity
     */
    public void setUrlIndexs(MaterialInfoEntity mataterialInfoEntity) {
        //图片类型设置 urlIndex
        if (mataterialInfoEntity != null && (mataterialInfoEntity.getType() == 2
                || mataterialInfoEntity.getType() == 3)) {

            try {
                List<MaterialInfoDetailEntity> materialInfoDetailEntities = mataterialInfoEntity.getImages();
                if (materialInfoDetailEntities != null && materialInfoDetailEntities.size() > 0) {
                    for (MaterialInfoDetailEntity materialInfoDetailEntity : materialInfoDetailEntities) {
                        // Example: an image whose index is 3 gets urlIndex 3.
                        materialInfoDetailEntity.setUrlIndex(materialInfoDetailEntity.getIndex());
                    }
                }
            } catch (Exception e) {
                HLog.d("xhhyj", "setUrlIndexs:" + e.getMessage());
            }

        }
    }

    /**
     * urlIndex 大于索引时，将索引设为 urlIndex
     *
     * @param materialInfoDetailEntities
     */
    public void setIndex(List<MaterialInfoDetailEntity> materialInfoDetailEntities) {
        if (materialInfoDetailEntities != null && materialInfoDetailEntities.size() > 0) {
            for (MaterialInfoDetailEntity materialInfoDetailEntity : materialInfoDetailEntities) {
                // Index only ever moves up. For example, urlIndex 5 with index 2 sets index to 5,
                // while urlIndex 1 with index 2 leaves it at 2.
                if (materialInfoDetailEntity.getUrlIndex() > materialInfoDetailEntity.getIndex()) {
                    materialInfoDetailEntity.setIndex(materialInfoDetailEntity.getUrlIndex());
                }
            }
        }
    }

    public void insert(MaterialInfoEntity materialInfoEntity) {
        //清掉缓存
        mMaterialInfoEntityDao.detachAll();
        MaterialInfoEntity uniqueEntity =
                mMaterialInfoEntityDao.queryBuilder().where(MaterialInfoEntityDao.Properties.MaterialId.eq(materialInfoEntity.getMaterialId())).build().unique();
        Log.d("MaterialInfoEntity", "insertAudio: unique=" + uniqueEntity);
        // A duplicate MaterialId is ignored: the stored row is kept as it is and is not updated.
        if (uniqueEntity == null) {
            mMaterialInfoEntityDao.insert(materialInfoEntity);
        }
    }

    /**
     * Holder class: the JVM creates ENTITY_DAO once, on the first newInstance call, with class
     * initialisation guarding against concurrent creation.
     */
    private static class SingletonInstance {
        private static final MaterialInfoEntityDaoHelper ENTITY_DAO = new MaterialInfoEntityDaoHelper();
    }

    /**
     * 获取单例
     *
     * @return
     */
    public static MaterialInfoEntityDaoHelper newInstance() {
        return MaterialInfoEntityDaoHelper.SingletonInstance.ENTITY_DAO;
    }

    public MaterialInfoEntity query(String materialId) {
        // There is no detachAll here, so a matching entity already cached in the session may be
        // returned as it is.
        return mMaterialInfoEntityDao.queryBuilder().where(MaterialInfoEntityDao.Properties.MaterialId.eq(materialId)).unique();
    }

    /**
     * 更新audio localUrl
     */
    public void updateAudioLocalUrl(String materialId, String loacalUrl) {
        try {
            //清掉缓存
            mMaterialInfoEntityDao.detachAll();
            MaterialInfoEntity uniqueEntity =
                    mMaterialInfoEntityDao.queryBuilder().where(MaterialInfoEntityDao.Properties.MaterialId.eq(materialId)).unique();
            //真正的audio
            if (uniqueEntity != null && uniqueEntity.getType() == 4) {
                MaterialInfoDetailEntityDaoHelper.newInstance().updateAudioLocalPath(materialId, loacalUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
