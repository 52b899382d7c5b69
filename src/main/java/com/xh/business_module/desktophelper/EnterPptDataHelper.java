/*
 * Packs the arguments for opening a PPT screen into an Android Bundle under fixed keys. Both
 * overloads fill the same seven keys. One looks up taskStatus in the local task table by task id;
 * the other takes the status from the caller.
 */
package com.xh.business_module.desktophelper;

import android.os.Bundle;

import com.xh.business_module.dbhelper.TaskDetailDaoHelper;

/**
 * 功能：进入ppt的时候拼装数据
 */

public class EnterPptDataHelper {
    /**
     * Created lazily by getInstance; the instance holds no state.
     */
    private static EnterPptDataHelper enterPptDataHelper;

    /**
     * 创建对象
     *
     * @return
     */
    public static EnterPptDataHelper getInstance() {
        synchronized (EnterPptDataHelper.class) {
            if (enterPptDataHelper == null) {
                synchronized (EnterPptDataHelper.class) {
                    if (enterPptDataHelper == null) {
                        enterPptDataHelper = new EnterPptDataHelper();
                    }
                }
            }
        }
        return enterPptDataHelper;
    }

    /**
     * 拼装数据
     *
     * @param url
     * @param isPrepareDesk
     * @param taskId
     * @param originTotalNumber
     * @return
     */
    public Bundle makeBundleData(String url, boolean isPrepareDesk, String taskId, int originTotalNumber, String desktopId, String sourceId) {
        Bundle bundle = new Bundle();
        // These key names must match those the receiving screen reads; note that the prepare-desk
        // flag goes under isFromPrepareDeskTop.
        bundle.putString("url", url);
        bundle.putBoolean("isFromPrepareDeskTop", isPrepareDesk);
        bundle.putString("taskId", taskId);
        bundle.putInt("originTotalNumber", originTotalNumber);
        bundle.putString("desktopId", desktopId);
        bundle.putString("sourceId", sourceId);
        // The status is read from the task database at call time, so it reflects whatever is
        // stored locally for this id when the bundle is built.
        bundle.putInt("taskStatus", TaskDetailDaoHelper.getInstance().getTaskStatusById(taskId));
        return bundle;
    }

    /**
     * 拼装数据
     *
     * @param url
     * @param isPrepareDesk
     * @param taskId
     * @param originTotalNumber
     * @return
     */
    public Bundle makeBundleData(String url, boolean isPrepareDesk, String taskId, int originTotalNumber, String desktopId, String sourceId,int taskStatus) {
        // Use this overload when the caller already knows the status; it skips the database
        // lookup.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("isFromPrepareDeskTop", isPrepareDesk);
        bundle.putString("taskId", taskId);
        bundle.putInt("originTotalNumber", originTotalNumber);
        bundle.putString("desktopId", desktopId);
        bundle.putString("sourceId", sourceId);
        // The status is stored as given, with no check against the stored task.
        bundle.putInt("taskStatus", taskStatus);
        return bundle;
    }

}
