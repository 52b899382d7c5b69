/*
 * Contract for the handwriting-answer presenter: turn a view into a thumbnail and screenshot for
 * submission, and upload a task's temporary handwriting, keyboard and image files.
 */
package com.xh.simple.stu.presenter;

import android.view.View;

import com.xh.stu.bean.other.StudentTempImageBean;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface ISimpleHandwritingPresenter extends IBasePresenter {

    void screenshotView(View view);

    void uploadImageFileAndKeyboardFile(String taskId, List<StudentTempImageBean> imageList, String keyboardFilePath, String handwritingFilePath);

}
