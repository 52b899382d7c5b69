/*
 * Declares the photo upload flow: convert the captured file to webp, then receive the uploaded
 * file's server URL or the upload error.
 */
package com.xh.sign.stu.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

import java.io.File;

/**
 * desc : 拍照后文件上传
 */

public interface IStuTakeCameraPresenter extends IBasePresenter {
    /**
     * 转换webp格式
     *
     * @param originalFilePath
     */
    void doConvert2webp(File originalFilePath);

    void onUpFileSuccess(String webpFilePath);

    void onUpFileError(String reqFlag, int code, String msg);
}
