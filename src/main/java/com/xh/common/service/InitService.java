/*
 * An IntentService whose onHandleIntent does nothing, so any intent sent to it is consumed with no
 * effect.
 */
package com.xh.common.service;

import android.app.IntentService;
import android.content.Intent;

public class InitService extends IntentService {
    public InitService(String name) {
        super(name);
    }

    public InitService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {


    }

}
