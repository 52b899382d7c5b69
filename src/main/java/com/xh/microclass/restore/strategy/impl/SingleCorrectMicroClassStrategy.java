/*
 * Finishes a single correct upload by giving the entity to the first record-class listener with
 * mode type 4, and hides the progress dialog only when that listener returns false or none is
 * registered.
 */
package com.xh.microclass.restore.strategy.impl;

import com.xh.business_module.db.MicroRestoreEntity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.microclass.restore.strategy.AbstractUpMicroClassStrategy;
import com.xh.microclass.restore.strategy.OnRecordClassHelper;

public class SingleCorrectMicroClassStrategy extends  AbstractUpMicroClassStrategy{
    @Override
    protected void onEndUpdateDb(MicroRestoreEntity restoreEntity) {
        //如果还有其他下阶的操作，就不进行隐藏处理，请将该处理写在对应的策略进行即可
        if(!OnRecordClassHelper.getInstance().doUpEnd(4, restoreEntity)){
            CommonDialogHelper.getInstance().hideProgress();
        }
    }
}
