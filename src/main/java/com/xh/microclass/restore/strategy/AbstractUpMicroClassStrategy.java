package com.xh.microclass.restore.strategy;

import com.xh.business_module.db.MicroRestoreEntity;

/**
 * 抽象的上传策略，实现上传成功和上传等操作
 */
public abstract class AbstractUpMicroClassStrategy {

    /**
     * Folder tag handed to justCopyFile when the desk strategy copies a recorded file.
     */
    protected static final String RECORD_TEMP = "record";

    /**
     * 上传成功后的处理,将业务数据库对象、文件 cdn地址 传入，对上传数据进行统一化的处理
     *
     * @param restoreEntity 回源数据库对象
     * @param ossDownLoadUrl 文件 cdn地址
     */
    public void onUpFinishDeal(MicroRestoreEntity restoreEntity, String ossDownLoadUrl) {
        // The URL must be stored on the entity before onEndUpdateDb runs, because subclasses read
        // it back through getFileUrl.
        restoreEntity.setFileUrl(ossDownLoadUrl);
        onEndUpdateDb(restoreEntity);

    }

    /**
     * 最终的更新数据库的操作，对不同策略的不同的区别化操作
     * @param restoreEntity 回源数据库对象
     */
    protected abstract void onEndUpdateDb(MicroRestoreEntity restoreEntity);
}
