/*
 * Creates a task from one uploaded image and returns the outcome to the presenter. The URL is
 * wrapped as a single material entry with index 1 and combined with the classroom, desktop and
 * user ids read from ClassRoomConfig. It is then sent through CreateTaskHelper while a progress
 * dialog shows. Both callbacks hide that progress. Success forwards the task with the unchanged
 * task-kind position, and failure forwards the error code and text.
 */
package com.xh.cropscreen.model.impl;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.ZhLog;
import com.xh.cropscreen.model.ICropScreenModel;
import com.xh.cropscreen.presenter.ICropScreenPresenter;
import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;

import java.util.ArrayList;
import java.util.List;

public class CropScreenModel implements ICropScreenModel {
    private ICropScreenPresenter cropScreenPresenter;

    /**
     * The presenter passed here receives both the success and the error callback.
     */
    public CropScreenModel(ICropScreenPresenter cropScreenPresenter){
        this.cropScreenPresenter=cropScreenPresenter;
    }

    @Override
    public void createImageTask(String imgUrl, int createTaskPosition, int fromMaterialType, boolean isFromPrepareDeskTop) {
        ImageCreateReqBean imageCreateReqBean=null;
        List<MaterialInfoDetailEntity> materialInfoDetailEntityList = new ArrayList<>();
        MaterialInfoDetailEntity materialInfoDetailEntity = new MaterialInfoDetailEntity();
        materialInfoDetailEntity.setImageUrl(imgUrl);
        materialInfoDetailEntity.setIndex(1);
        materialInfoDetailEntityList.add(materialInfoDetailEntity);
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        int teacherId = ClassRoomConfig.getInstance().getUserId();
        // Progress is shown here and hidden in both callbacks below.
        CommonDialogHelper.getInstance().showProgress(false);
        imageCreateReqBean = new ImageCreateReqBean(classRoomId, desktopId, teacherId, materialInfoDetailEntityList, 0, fromMaterialType);
        CreateTaskHelper.getInstance().createTaskNotSendTo(2, imageCreateReqBean, new CreateTaskHelper.ICreateTaskCallBackListener() {
            @Override
            public void createTaskSuccess(TaskDetail taskDetail) {
                ZhLog.log("创建ppt图片任务成功");
                // The caller's prepare-desktop flag is stored on the returned task before it
                // reaches the presenter, which reads it back when opening the matching editor.
                taskDetail.setFromPrepareDeskTop(isFromPrepareDeskTop);
                CommonDialogHelper.getInstance().hideProgress();
                cropScreenPresenter.callBackCreateImageTask(taskDetail, createTaskPosition);
            }

            @Override
            public void createTaskFailed(int errorCode, String errorStr) {
                ZhLog.log("创建图片失败:" + errorCode + " " + errorStr);
                CommonDialogHelper.getInstance().hideProgress();
                cropScreenPresenter.callBackHasError(errorCode, errorStr);
            }
        });
    }
}
