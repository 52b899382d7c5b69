/*
 * Finishes a quest detail upload by giving the entity to the first registered record-class
 * listener with mode type 2; the progress dialog is hidden here only when no listener handles it.
 */
package com.xh.microclass.restore.strategy.impl;

import com.xh.business_module.db.MicroRestoreEntity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.microclass.restore.strategy.AbstractUpMicroClassStrategy;
import com.xh.microclass.restore.strategy.OnRecordClassHelper;

/**
 * 作业详情微课上传策略的实现类
 */
public class QuestDetailMicroClassStrategy extends AbstractUpMicroClassStrategy {

    @Override
    protected void onEndUpdateDb(MicroRestoreEntity restoreEntity) {
        //如果还有其他下阶的操作，就不进行隐藏处理，请将该处理写在对应的策略进行即可
        if(!OnRecordClassHelper.getInstance().doUpEnd(2, restoreEntity)){
            CommonDialogHelper.getInstance().hideProgress();
        }
    }
}
