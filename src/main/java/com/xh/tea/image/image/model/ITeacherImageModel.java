/*
 * Declares teacher-side image operations: fetching task details, sending an updated image or
 * whiteboard, and uploading stroke files.
 */
package com.xh.tea.image.image.model;

import com.xh.tea.bean.req.BaseTeaReqBean;
import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;

import java.util.List;

public interface ITeacherImageModel {

    void getTaskDetail(BaseTeaReqBean teaReqBean, boolean isFromMaterialTask);

    void updateImage(ImageCreateReqBean bean, int taskType);

    void uploadStorkes(List<String> imagePathList);
}
