/*
 * Handles each start intent on the IntentService worker thread, one at a time, so writes to the
 * file never run on the main thread or overlap.
 */
package com.xh.business_module.log;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Started by {@link OperationLogHelper#startOperationLogService}: appends the "operlogs" text
 * to the operation log file through {@link OperationFileHelper}, one intent after another.
 */
public class OperationLogService extends IntentService {

    public OperationLogService() {
        super("OperationLogService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or empty text writes nothing.
        if (intent == null) {
            return;
        }
        String operlogs = intent.getStringExtra("operlogs");
        if (!TextUtils.isEmpty(operlogs)) {
            OperationFileHelper.getInstance().save(operlogs);
        }
    }
}
