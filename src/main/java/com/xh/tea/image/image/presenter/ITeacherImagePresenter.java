/*
 * Declares the presenter of the teacher's image editing screen: fetching task detail, updating
 * image material, uploading stroke files and reading the current relation. It also declares the
 * callbacks that report whether each of these requests succeeded or failed.
 */
package com.xh.tea.image.image.presenter;

import com.xh.business_module.db.ImageMaterialTaskDataBean;
import com.xh.business_module.db.SimpleTaskDataBean;
import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

/**
 * 图片编辑界面
 */
public interface ITeacherImagePresenter extends IBasePresenter {

    /**
     * 请求 网络获取
     * @param taskId
     * @param b
     */
    void getTaskDetail(String taskId, boolean b);

    /**
     * 更新图片资料
     * @param imageCheckBean
     * @param type
     */
    void updateImage(ImageCreateReqBean imageCheckBean, int type);


    /**
     * Argument order here is code, msg, errMsg, unlike createTaskFailed in the crop presenter,
     * which takes errMsg before msg.
     */
    void getTaskFailed(int code, String msg, String errMsg);

    /**
     * Two overloads accept the two task body types a detail request can carry.
     */
    void getTaskSuccess(ImageMaterialTaskDataBean body);

    void getTaskSuccess(SimpleTaskDataBean body);

    void updateImageSuccess();

    /**
     * Takes the local stroke file paths to be uploaded.
     */
    void uploadStorkes(List<String> stroKlist);

    void getCurrentRelation();

    /**
     * 保存笔记成功
     * @param pathList
     */
    void doUploadFileSuc(List<String> pathList);

    /**
     * 保存笔记失败
     * @param code
     * @param msg
     */
    void doUploadFileFailed(int code, String msg);
}
