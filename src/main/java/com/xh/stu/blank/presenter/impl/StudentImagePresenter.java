/*
 * Turns screenshots of grouped views into student answers and uploads handwriting files, handing
 * each result back to the attached IStudentImageView. shotScreen saves the view bitmaps, then
 * submitWork converts the returned sparse array into StudentAnswer objects for mView.submitAnswer.
 * uploadHandWritingFile batch-uploads paths and reports the URLs through
 * uploadHandWritingFileSuccess. Both paths check mView for null, because the view may already be
 * detached when a callback arrives.
 */
package com.xh.stu.blank.presenter.impl;

import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.xh.comm.manager.UploadFileManager;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.common.util.ToastUtils;
import com.xh.stu.bean.request.SubmitAnswersReqBean;
import com.xh.stu.blank.model.IStudentImageModel;
import com.xh.stu.blank.model.impl.StudentImageModel;
import com.xh.stu.blank.presenter.IStudentImagePresenter;
import com.xh.stu.blank.ui.IStudentImageView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class StudentImagePresenter extends XhBasePresenter<IStudentImageView> implements IStudentImagePresenter {

    private static final String TAG = "StudentImagePresenter";

    /**
     * Built during field initialization with this presenter; the model only keeps that reference.
     */
    private IStudentImageModel mModel = new StudentImageModel(this);

    @Override
    public void shotScreen(SparseArray<List<View>> viewList) {
        Log.d(TAG, "shotScreen: 去截图");
        // The callback receives a SparseArray of strings; the success toast is shown before
        // submitWork runs.
        ScreenshotViewUtil.getInstance().saveViewBitmap(viewList, stringSparseArray -> {
            ToastUtils.showShort("截图成功");
            submitWork(stringSparseArray);
        });
    }

    @Override
    public void uploadHandWritingFile(List<String> stringSparseArray) {
        // A failed upload is reported with a toast, so the student can save again.
        UploadFileManager.getInstance().batchUpload(stringSparseArray, new UploadFileManager.UploadFileResultObserver() {
            @Override

            public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                ToastUtils.showShort("笔迹文件上传失败，请稍后再试");
            }

            @Override
            public void onBatchSuccessCallBack(List<String> urlList) {
                // If the view is detached when the batch finishes, the URLs are dropped.
                if (mView != null){
                    mView.uploadHandWritingFileSuccess(urlList);
                }

            }
        }, false);
    }

    /**
     * Builds one StudentAnswer per entry, using the value as the first argument and the key as the
     * second. SparseArray keeps its keys sorted, so keys {5, 2} with values {b, a} give (a, 2, "",
     * "") and then (b, 5, "", "").
     */
    private void submitWork(SparseArray<String> stringSparseArray) {
        List<SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer> studentAnswer = new ArrayList<>();
        int size = stringSparseArray.size();
        for (int i = 0; i < size; i++) {
            int key = stringSparseArray.keyAt(i);
            String value = stringSparseArray.get(key);

            SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer answer = new SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer(value, key, "", "");
            studentAnswer.add(answer);
        }
        // An empty array still sends an empty list to the view.
        if (mView != null) {
            mView.submitAnswer(studentAnswer);
        }
    }
}
