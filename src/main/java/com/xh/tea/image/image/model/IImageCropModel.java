/*
 * Declares the two steps behind saving a cropped image: uploading local files and creating an
 * image task.
 */
package com.xh.tea.image.image.model;

import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;

import java.util.List;

public interface IImageCropModel {

    /**
     * 上传文件
     * @param imagePathList
     */
    void doUploadFileService(List<String> imagePathList);

    /**
     * 创建图片任务
     * @param bean
     */
    void doCreateTask(ImageCreateReqBean bean);
}
