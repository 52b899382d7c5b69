package com.xh.sign.stu.model;

/**
 * desc : 学生拍照Model
 */

public interface IStuTakeCameraModel {
    /**
     * 上传文件到文件服务器
     *
     * @param filePath filePath
     */
    void doUploadFileService(String filePath);
}
