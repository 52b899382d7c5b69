/*
 * Turns one image path into an image-task request and submits it through CreateTaskHelper. The
 * outcome is reported to the presenter given to the constructor: success passes the created
 * TaskDetail, and failure passes the reason code and message.
 */
package com.xh.ppt.model.impl;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.common.log.ZhLog;
import com.xh.ppt.model.IPptDisplayModel;
import com.xh.ppt.presenter.IPptDisplayPresenter;
import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 投屏Model
 * <p/>
 */
public class PptDisplayModel implements IPptDisplayModel {

    private IPptDisplayPresenter pptDisplayPresenter;

    public PptDisplayModel(IPptDisplayPresenter pptDisplayPresenter) {
        this.pptDisplayPresenter = pptDisplayPresenter;
    }

    @Override
    public void createImageTask(String imgPath) {
        // The request carries exactly one material entry, holding the given path at index 1.
        List<MaterialInfoDetailEntity> materialInfoDetailsList = new ArrayList<MaterialInfoDetailEntity>();
        MaterialInfoDetailEntity infoDetail = new MaterialInfoDetailEntity();
        infoDetail.setImageUrl(imgPath);
        infoDetail.setIndex(1);
        materialInfoDetailsList.add(infoDetail);
        // Classroom, desk and operator are read from ClassRoomConfig at call time; the desk
        // follows the view pager's current position, so it reflects whichever desk page is
        // showing.
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        String deskIndex = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        int operatorId = ClassRoomConfig.getInstance().getUserId();
        ImageCreateReqBean imageCreateReqBean = new ImageCreateReqBean(classRoomId,
                deskIndex, operatorId, materialInfoDetailsList, 1, 0);
        // Both callbacks go to the presenter: success calls callBackCreateImageTask, and failure
        // calls callBackHasError with the helper's reason code and message.
        CreateTaskHelper.getInstance().createTaskNotSendTo(2,
                imageCreateReqBean, new CreateTaskHelper.ICreateTaskCallBackListener() {
                    @Override
                    public void createTaskSuccess(TaskDetail taskDetail) {
                        ZhLog.log("创建ppt图片任务成功");
                        pptDisplayPresenter.callBackCreateImageTask(taskDetail);
                    }

                    @Override
                    public void createTaskFailed(int reasonCode, String msg) {
                        ZhLog.log("创建图片失败:" + reasonCode + " " + msg);
                        pptDisplayPresenter.callBackHasError(reasonCode, msg);
                    }
                });
    }

}
