/*
 * Declares one callback that receives a restore entity when an upload ends.
 */
package com.xh.microclass.restore.service;

import com.xh.business_module.db.MicroRestoreEntity;

public interface IMicroRestoreService {
    void onUpLoadEnd(MicroRestoreEntity restoreEntity);
}
