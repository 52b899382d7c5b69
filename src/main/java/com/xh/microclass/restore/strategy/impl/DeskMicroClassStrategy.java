/*
 * Finishes a desk upload by creating a server task from the uploaded file's URL and then recording
 * the result locally. onUpFinishDeal sets the URL on the entity and then calls onEndUpdateDb,
 * which builds the request from the entity and the classroom configuration. On success the file is
 * copied, a resource row is added and the entity is deleted from the restore list; on failure only
 * a log and a toast are shown.
 */
package com.xh.microclass.restore.strategy.impl;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MicroRestoreEntity;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.ftp.FtpManager;
import com.xh.microclass.restore.strategy.AbstractUpMicroClassStrategy;
import com.xh.microclass.restore.viewmodel.RestoreViewModel;
import com.xh.requestbean.CreateResRequestBean;

/**
 * 桌面微课的上传策略的处理,需要额外的执行创建任务接口
 */
public class DeskMicroClassStrategy extends AbstractUpMicroClassStrategy {


    /**
     * 需要 执行创建任务接口
     * @param restoreEntity 业务数据实体对象
     */
    @Override
    protected void onEndUpdateDb(MicroRestoreEntity restoreEntity) {
        // getFileUrl returns the upload URL that onUpFinishDeal stored just before this call.
        sendToDeskTask(restoreEntity.getFilePath(), restoreEntity.getName(), restoreEntity.getFileUrl() ,restoreEntity);

    }

    private void sendToDeskTask(String filePath, String fileName, String fileNetUrl,MicroRestoreEntity restoreEntity) {
        CreateResRequestBean createResRequestBean = new CreateResRequestBean();
        createResRequestBean.setClassroomId(ClassRoomConfig.getInstance().getClassRoomId());
        // The desktop id comes from the pager position current at this moment, so the task goes to
        // whichever desktop is shown when the upload finishes.
        createResRequestBean.setDesktopId(ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());
        createResRequestBean.setFileName(fileName);
        createResRequestBean.setSourceId("");
        createResRequestBean.setMediaTime(restoreEntity.getTime());
        createResRequestBean.setUserId(ClassRoomConfig.getInstance().getUserId());
        createResRequestBean.setCwpUrl(fileNetUrl);
        createResRequestBean.setType(1);

        // Both callbacks post their toast and dialog work through Utils.sHandler rather than
        // touching the UI directly.
        CreateTaskHelper.getInstance().createTask(10, createResRequestBean, new CreateTaskHelper.ICreateTaskCallBackListener() {
            @Override
            public void createTaskSuccess(TaskDetail taskDetail) {
                Utils.sHandler.post(() -> {
                    CommonDialogHelper.getInstance().hideProgress();
                    ToastUtils.showLong("微课创建成功");
                });
                //拷贝文件
                String downPath = FtpManager.getInstance().justCopyFile(RECORD_TEMP, filePath, fileNetUrl);
                //更新资源数据库
                if (taskDetail != null) {
                    // Skipped when taskDetail is null, but the copy above and the delete below
                    // still run.
                    ResourceInfoDaoHelper.getInstance().insertResource(taskDetail.getSourceId(), fileNetUrl, downPath, fileName);
                }
                // Runs only in the success callback, so a failed task creation keeps the entity in
                // the list for another upload attempt.
                RestoreViewModel.getInstance().deleteRestoreBean(restoreEntity, true, false);

            }

            @Override
            public void createTaskFailed(int code, String msg) {
                Utils.sHandler.post(() -> {
                    HLog.d("文件上传失败", "code:" + code + ",msg：" + msg);
                    ToastUtils.showLong("创建失败，请重新点击上传");
                    CommonDialogHelper.getInstance().hideProgress();
                });
            }
        });

    }
}
