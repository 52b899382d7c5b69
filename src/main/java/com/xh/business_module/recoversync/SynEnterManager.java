/*
 * Builds sync requests and starts a service with RECOVER_SYNC_ACTION, limited to the app's own
 * package. The extras it fills are the ones RecoverSyncIntentService reads: routerPath and taskId,
 * plus a nested bundle or sign fields depending on the entry point. The single instance is created
 * by the holder class on the first getInstance call.
 */
package com.xh.business_module.recoversync;

import android.content.Intent;
import android.os.Bundle;

import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.common.util.Utils;

public class SynEnterManager {
    public static final String KEY_ROUTER_PATH = "routerPath";
    public static final String KEY_TASK_ID = "taskId";

    private static class Holder {
        static SynEnterManager manager = new SynEnterManager();
    }

    public static SynEnterManager getInstance() {
        return Holder.manager;
    }


    public void enterSyn(String routerPath, Bundle bundle) {
        final Intent intent = new Intent();
        // A missing taskId is stored as an empty string. The bundle is then copied flat on top, so
        // any taskId or routerPath key inside it replaces the values set just before.
        String taskId = bundle.getString("taskId");
        intent.putExtra(KEY_TASK_ID, taskId == null ? "" : taskId);
        intent.putExtra(KEY_ROUTER_PATH, routerPath);

        //传入bundle
        intent.putExtras(bundle);

        intent.setAction(RecoverSyncIntentService.RECOVER_SYNC_ACTION);
        intent.setPackage(Utils.getContext().getPackageName());

        Utils.getContext().startService(intent);
    }

    public void enterSyn(String routerPath, SynchronousBean synchronousBean) {
        final Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The bean is wrapped under syn_basic_data inside a nested "bundle" extra. The service
        // forwards that bundle unchanged for the SynStuPlayerActivity and SynStuActivity routes.
        bundle.putParcelable("syn_basic_data", synchronousBean);

        intent.putExtra(KEY_TASK_ID, synchronousBean.getTaskId());
        intent.putExtra(KEY_ROUTER_PATH, routerPath);
        intent.putExtra("bundle", bundle);

        intent.setAction(RecoverSyncIntentService.RECOVER_SYNC_ACTION);
        intent.setPackage(Utils.getContext().getPackageName());

        Utils.getContext().startService(intent);
    }

    public enum EnterSignType {
        SYSTEM_START_SIGN,
        RECOVER_SIGN,
        SOCKET_SIGN,
        BEFORE_HAND_SIGN,
    }

    /**
     * 进入一个任务的入口
     *  @param taskid               任务id
     * @param subTaskId
     * @param isTeaStartSignTask
     * @param isPlay
     * @param classroomName
     * @param roomId
     * @param enterSignType
     */
    public void enterSign(String taskid, String subTaskId, boolean isTeaStartSignTask, boolean isPlay,
                          String classroomName, String roomId, EnterSignType enterSignType) {
        //整合Intent
        final Intent intent = new Intent();
        // The sub-task goes in taskId and the parent in parent_task_id; the service checks for
        // duplicates against the parent on this route.
        intent.putExtra(KEY_ROUTER_PATH, "/sign/StuUnFinishSignActivity");
        intent.putExtra(KEY_TASK_ID, subTaskId);
        intent.putExtra("parent_task_id", taskid);
        intent.putExtra("isTeaStartSignTask", isTeaStartSignTask);
        intent.putExtra("isPlay", isPlay);
        intent.putExtra("classroomName", classroomName);
        intent.putExtra("roomId", roomId);
        // The enum travels as a Serializable, which the service casts back and compares with
        // BEFORE_HAND_SIGN.
        intent.putExtra("enterSignType", enterSignType);

        intent.setAction(RecoverSyncIntentService.RECOVER_SYNC_ACTION);
        intent.setPackage(Utils.getContext().getPackageName());

        Utils.getContext().startService(intent);
    }
}
