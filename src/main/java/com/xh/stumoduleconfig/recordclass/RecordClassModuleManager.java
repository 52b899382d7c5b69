/*
 * Connects student record-class playback to OnRecordClassHelper through one shared instance. init
 * registers a listener whose play callback opens StuPreviewRecordActivity for the given path, and
 * clear empties the helper's listener list.
 */
package com.xh.stumoduleconfig.recordclass;

import android.content.Intent;

import com.xh.business_module.db.MicroRestoreEntity;
import com.xh.common.base.AppManager;
import com.xh.microclass.restore.strategy.OnRecordClassHelper;
import com.xh.stusynplayer.stu.ui.StuPreviewRecordActivity;
import com.xh.xhcore.common.util.XHActivityUtil;

public class RecordClassModuleManager {
    private static RecordClassModuleManager instance;

    private RecordClassModuleManager() {
    }

    public static RecordClassModuleManager getInstance() {
        if (instance == null) {
            synchronized (RecordClassModuleManager.class) {
                if (instance == null) {
                    instance = new RecordClassModuleManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        OnRecordClassHelper.getInstance().addMicroClassUpEndListener(onRecordClassListener);
    }

    /**
     * clear calls clearListenerList rather than removing only the listener added by init.
     */
    public void clear() {
        OnRecordClassHelper.getInstance().clearListenerList();
    }

    /**
     * The listener is created by the field initializer at construction, so it exists before init
     * hands it to the helper.
     */
    private OnRecordClassHelper.OnRecordClassListener onRecordClassListener = new OnRecordClassHelper.OnRecordClassListener() {
        @Override
        public boolean onUpLoadEnd(int errorCode, MicroRestoreEntity result) {
            // Upload completion always answers false and takes no action here.
            return false;
        }

        @Override
        public boolean onMicroClassPlay(String path) {
            Intent intent = new Intent();
            intent.putExtra("path", path);
            intent.putExtra("fromMaterials", true);
            // Launches from the activity AppManager reports as current, passing the path and a
            // fromMaterials flag set to true.
            XHActivityUtil.startActivity(AppManager.getAppManager().currentActivity(), StuPreviewRecordActivity.class, intent);
            return true;
        }
    };
}
