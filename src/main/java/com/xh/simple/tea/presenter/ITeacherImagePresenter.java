/*
 * Presenter contract for the teacher image task screen: loading a task's detail, saving edited
 * images and uploading stroke files. Each request has matching success and failure methods through
 * which results come back. Two getTaskSuccess overloads accept material-task and simple-task data.
 */
package com.xh.simple.tea.presenter;

import com.xh.business_module.db.ImageMaterialTaskDataBean;
import com.xh.business_module.db.SimpleTaskDataBean;
import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface ITeacherImagePresenter extends IBasePresenter {
    void getTaskDetail(String taskId, boolean isFromMaterialTask);
    void updateImage(ImageCreateReqBean createReqBean, int taskType);
    void getTaskFailed(int code, String msg, String httpMsg);
    void getTaskSuccess(ImageMaterialTaskDataBean data);
    void getTaskSuccess(SimpleTaskDataBean data);
    void updateImageSuccess();
    void getCurrentRelation();
    //上传多张笔迹
    void uploadStorkes(List<String> pathList);

    void doUploadFileSuc(List<String> urls);
    void doUploadFileFailed(int e, String message);
}
