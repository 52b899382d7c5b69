/*
 * Routes whole-screen sync start and end events to per-type student modules. init registers one
 * listener object with OnSyncStatusHelper, and clear removes that same object. While it is
 * registered, an enter event unpacks the ToolsSyncBean into initSyn, and an exit event passes only
 * its type to exitSyn. Both methods switch on the same type values, so a given type is set up and
 * torn down by the same managers.
 */
package com.xh.stumoduleconfig;

import com.xh.business_module.bean.ToolsSyncBean;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.stumoduleconfig.blackboard.StuBlackboardModuleManager;
import com.xh.stumoduleconfig.calendarservice.SecondCalendarServiceModuleManager;
import com.xh.stumoduleconfig.pdf.StuPdfModuleManager;
import com.xh.stumoduleconfig.player.StuPlayerModuleManager;
import com.xh.stumoduleconfig.ppt.StuPptModuleManager;
import com.xh.stumoduleconfig.syn.StuSynModuleManager;

public class StuSyncSceneStatusHelper {

    private String taskId;

    /**
     * Holder class idiom: INSTANCE is built the first time getInstance touches the holder class,
     * and JVM class initialisation makes that happen exactly once without explicit locking.
     */
    private static class SyncSceneStatusHelperHolder {
        private static StuSyncSceneStatusHelper INSTANCE = new StuSyncSceneStatusHelper();
    }

    public static StuSyncSceneStatusHelper getInstance() {
        return StuSyncSceneStatusHelper.SyncSceneStatusHelperHolder.INSTANCE;
    }

    /**
     * Must run before any sync event can reach initSyn or exitSyn; clear must later be given the
     * same listener field so the removal matches this registration.
     */
    public void init() {
        OnSyncStatusHelper.getInstance().addSyncStatusListener(mOnSyncStatusListener);
    }

    public void clear() {
        OnSyncStatusHelper.getInstance().removeSyncStatusListener(mOnSyncStatusListener);
    }

    /**
     * Adapter from OnSyncStatusHelper callbacks to this class's private dispatch methods; the sync
     * flag callback takes no action.
     */
    private OnSyncStatusHelper.OnSyncStatusListener mOnSyncStatusListener = new OnSyncStatusHelper.OnSyncStatusListener() {
        @Override
        public void exitSyncWithDestroy(int type) {
            exitSyn(type);
        }

        @Override
        public void enterSyncWithRealInit(ToolsSyncBean bean) {
            // Unpacks the bean so the module managers receive plain values; a null bean would
            // throw here before any module is touched.
            initSyn(bean.getWidth(), bean.getHeight(), bean.getType(),bean.getTaskId());
        }

        @Override
        public void isSync(boolean isSync) {

        }
    };

    /**
     * Example: type 14 takes the same branch as 11. The player gets the size and task id first,
     * and then the calendar service is initialised with no arguments. Any value not listed, such
     * as 0, falls to StuSynModuleManager.
     */
    private void initSyn(int width, int height, int type,String taskId) {
        switch (type) {
            case 11:
            case 14:
                //视频同屏状态包含两部分 视频播放器 + 日历
                StuPlayerModuleManager.getInstance().initSyn(width, height, type,taskId);
                SecondCalendarServiceModuleManager.getInstance().initSyn();
                break;
            case 12:
                StuPptModuleManager.getInstance().initSyn(width, height, type,taskId);
                break;
            case 13:
                StuPdfModuleManager.getInstance().initSyn(width, height, type,taskId);
                break;
            case 15:
                StuBlackboardModuleManager.getInstance().initSyn(width, height, type,taskId);
                break;
            default:
                StuSynModuleManager.getInstance().initSyn(width, height, type,taskId);

                break;
        }
    }

    /**
     * Uses the same routing as initSyn. Because only the type arrives here, the exit event must
     * carry the same type as the matching enter event, or a different manager is torn down.
     */
    private void exitSyn(int type) {
        switch (type) {
            case 11:
            case 14:
                StuPlayerModuleManager.getInstance().exitSyn();
                SecondCalendarServiceModuleManager.getInstance().exitSyn();
                break;
            case 12:
                StuPptModuleManager.getInstance().exitSyn();
                break;
            case 13:
                StuPdfModuleManager.getInstance().exitSyn();
                break;
            case 15:
                StuBlackboardModuleManager.getInstance().exitSyn();
                break;
            default:
                StuSynModuleManager.getInstance().exitSyn();
                break;
        }
    }
}
