/*
 * Contract for uploading local image files and for creating a task from a request bean.
 */
package com.xh.pictureprocess.model;

import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;

import java.util.List;

public interface IImageCropModel {
    void doUploadFileService(List<String> localImageList);

    void doCreateTask(ImageCreateReqBean imageCreateReqBean);
}
