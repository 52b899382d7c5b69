/*
 * Receives the URL returned after the captured sign-in photo is uploaded.
 */
package com.xh.sign.stu.ui;

import com.xh.xhcore.common.base.IBaseView;

/**
 * 拍照签到相机
 */
public interface IStudentTakeCameraView extends IBaseView {

    void onUpLoadSuccess(String netUrl);


}
