/*
 * Contract for the image-answer presenter: submit image answers once a thumbnail has been made
 * from a view, and upload the handwriting files of a saved temporary answer for a task.
 */
package com.xh.simple.stu.presenter;

import android.util.SparseArray;
import android.view.View;

import com.xh.business_module.db.SimpleTempAnswerBean;
import com.xh.xhcore.common.base.IBasePresenter;

public interface ISimpleImagePresenter extends IBasePresenter {

    /**
     * 生成缩略图后提交图片答案
     */
    void uploadImageAnswer(View thumbnailView, SparseArray<String> imagePaths);

    void uploadHandWritingFile(String taskId, SimpleTempAnswerBean answerBean);

}
