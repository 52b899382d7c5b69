/*
 * Singleton facade over the restore data. Most methods forward to the RestoreViewModel singleton,
 * while this class keeps its own teacher id, a database helper and a listener hub. init registers
 * a list listener on the view model that turns each list change into a count change for
 * subscribers of OnNeedRestoreNumChangeHelper. clearAll removes that registration and drops the
 * subscribers, so init must run before counts reach subscribers, and clearAll ends the session.
 * restoreMp4File loads saved video records in an AbstractRxAsyncTask, registers them with
 * RecordMp4Manager and then deletes them from the database.
 */
package com.xh.microclass.restore;

import android.os.Bundle;
import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MicroRestoreEntity;
import com.xh.business_module.dbhelper.MicroRestoreDaoHelper;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.microclass.mp4.RecordMp4Manager;
import com.xh.microclass.restore.ui.RestoreListDialog;
import com.xh.microclass.restore.viewmodel.RestoreViewModel;
import com.xh.microclass.restore.viewmodel.listener.OnInsertSuccessCallBack;
import com.xh.microclass.restore.viewmodel.listener.OnNeedRestoreListChangeHelper;

import java.util.List;

public class MicroClassRestoreManager {
    private MicroClassRestoreManager() {

    }

    /**
     * Despite the name, every call returns the same instance held by SingletonInstance.
     */
    public static MicroClassRestoreManager newInstance() {
        return SingletonInstance.MANAGER;
    }

    private OnNeedRestoreNumChangeHelper onNeedRestoreNumChangeHelper = new OnNeedRestoreNumChangeHelper();
    private OnNeedRestoreListChangeHelper.OnNeedRestoreListChangeListener needRestoreListChangeListener = new OnNeedRestoreListChangeHelper.OnNeedRestoreListChangeListener() {
        @Override
        public void onResult(boolean isPrepare, List<MicroRestoreEntity> microClassList) {
            // Subscribers receive only the list size, together with the prepare flag.
            onNeedRestoreNumChangeHelper.doNeedRestoreNumChange(isPrepare, microClassList.size());
        }
    };
    /**
     * Captured when the singleton is built and refreshed by init, so a change of user is picked up
     * only when init runs again.
     */
    private String teacherId = String.valueOf(ClassRoomConfig.getInstance().getUserId());
    private final MicroRestoreDaoHelper microLessonHelper = MicroRestoreDaoHelper.newInstance();

    public void init(String classRoomId) {
        this.teacherId = String.valueOf(ClassRoomConfig.getInstance().getUserId());
        RestoreViewModel.getInstance().init(classRoomId, teacherId);
        // clearAll removes exactly this listener object, so init and clearAll are meant to be
        // called in pairs.
        RestoreViewModel.getInstance().addOnNeedRestoreListChangeListener(needRestoreListChangeListener);
    }

    public void setDeskId(String prepareDeskId, String beginDeskId) {
        RestoreViewModel.getInstance().setDeskId(prepareDeskId, beginDeskId);
    }

    public void showRestoreDialog(boolean isPrePare) {
        // The top activity must be a BaseActivity, or the cast throws. The prepare flag reaches
        // the dialog as the isPrepare argument.
        BaseActivity topActivity = (BaseActivity) ContextMessage.getTopActivity();
        RestoreListDialog dialog = new RestoreListDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPrepare", isPrePare);
        dialog.setArguments(bundle);
        dialog.show(topActivity.getSupportFragmentManager(), "restoreListDialog");
    }

    public void addRestoreAndReturnJson(String taskId, String localImagePath, int imgType, boolean isPrepare, String name, int noReplyStudentAcount, long questionId, int splitScreen, OnInsertSuccessCallBack callBack) {
        RestoreViewModel.getInstance().addRestoreAndReturnJson(taskId, localImagePath, imgType, isPrepare, name, noReplyStudentAcount, questionId, splitScreen, callBack);
    }

    public MicroRestoreEntity updateRecordLesson(String cwpPath, String mp4Path, int time, String courseExtraData) {
        return RestoreViewModel.getInstance().updateRecordLesson(cwpPath, mp4Path, time, courseExtraData);
    }

    public void deleteRestoreBean(MicroRestoreEntity microRestoreEntity, boolean isPrepare, boolean toDB) {
        RestoreViewModel.getInstance().deleteRestoreBean(microRestoreEntity, isPrepare, toDB);
    }

    public void updateName(String taskId, String newName) {
        RestoreViewModel.getInstance().updateName(taskId, newName);
    }

    public void deleteImageBlockOrQuestion(String mTaskId, int currentItem, int tag) {
        RestoreViewModel.getInstance().deleteImageBlockOrQuestion(mTaskId, currentItem, tag);
    }

    public void deleteSingleCorrectRestoreBean(String taskId,int stuId,  int currentItem) {
        RestoreViewModel.getInstance().deleteSingleCorrectRestoreBean(taskId, stuId, currentItem);
    }

    public void restoreMp4File() {
        // call() does the query, re-registration and deletion; onResult ignores the returned list.
        new AbstractRxAsyncTask<List<MicroRestoreEntity>>() {
            @Override
            protected List<MicroRestoreEntity> call() {
                String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
                List<MicroRestoreEntity> entities = microLessonHelper.queryUserAllMp4(MicroClassRestoreManager.this.teacherId, classRoomId);
                int size = entities.size();
                // Each saved record is handed to RecordMp4Manager with a final false flag before
                // any record is removed from the database.
                for (int i = 0; i < size; i++) {
                    MicroRestoreEntity microRestoreEntity = entities.get(i);
                    RecordMp4Manager.getInstance().addVideoPath(microRestoreEntity.getFilePath(), microRestoreEntity.getMp4Path(), microRestoreEntity.getName(), microRestoreEntity.getTime(), false);
                }
                // Deletes every queried entity, whatever its mp4 path.
                deleteMp4NotNullEntity(entities);
                return entities;
            }

            @Override
            protected void onResult(List<MicroRestoreEntity> entity) {

            }
        }.execute();
    }

    private void deleteMp4NotNullEntity(List<MicroRestoreEntity> entities) {
        microLessonHelper.deleteAll(entities);
    }

    public void addNeedRestoreChangeListener(OnNeedRestoreNumChangeHelper.OnNeedRestoreNumChangeListener onNeedRestoreNumChangeListener) {
        onNeedRestoreNumChangeHelper.addNeedRestoreNumChangeListener(onNeedRestoreNumChangeListener);
    }

    public void removeNeedRestoreChangeListener(OnNeedRestoreNumChangeHelper.OnNeedRestoreNumChangeListener onMicroClassChangeListener) {
        onNeedRestoreNumChangeHelper.removeNeedRestoreChangeListener(onMicroClassChangeListener);
    }

    public void clearAll() {
        onNeedRestoreNumChangeHelper.clearListenerList();
        RestoreViewModel.getInstance().removeOnNeedRestoreListChangeListener(needRestoreListChangeListener);
        RestoreViewModel.getInstance().clearAll();
    }

    /**
     * Matches by business id against the view model's desk list; TextUtils.equals treats two nulls
     * as equal, so a null id matches an entry whose id is also null.
     */
    public boolean isRestore(MicroRestoreEntity microRestoreEntity) {
        String bussinessId = microRestoreEntity.getBussinessId();
        List<MicroRestoreEntity> deskEntityList = RestoreViewModel.getInstance().getDeskEntityList();
        int size = deskEntityList.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(bussinessId, deskEntityList.get(i).getBussinessId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Class initialization creates MANAGER once, on the first call to newInstance, without
     * explicit locking.
     */
    private static class SingletonInstance {
        private static final MicroClassRestoreManager MANAGER = new MicroClassRestoreManager();
    }
}
