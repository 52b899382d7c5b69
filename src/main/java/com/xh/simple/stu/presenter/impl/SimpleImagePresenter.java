/*
 * Turns a view into a thumbnail and submits the image answers with it, and starts the upload of a
 * saved temporary answer's handwriting files. uploadImageAnswer asks the shared
 * SaveThumbAndUploadManager for a thumbnail and retries once after one second on failure. On
 * success, submitWork converts the image map into StudentAnswer entries and passes them with the
 * thumbnail uri to the view. This class never shows a progress dialog itself; it only hides one on
 * its failure and empty-view paths.
 */
package com.xh.simple.stu.presenter.impl;

import android.util.SparseArray;
import android.view.View;

import com.xh.business_module.db.SimpleTempAnswerBean;
import com.xh.comm.manager.SaveThumbAndUploadManager;
import com.xh.comm.manager.UploadTempFileService;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.simple.stu.model.ISimpleImageModel;
import com.xh.simple.stu.model.impl.SimpleImageModel;
import com.xh.simple.stu.presenter.ISimpleImagePresenter;
import com.xh.simple.stu.ui.ISimpleImageView;
import com.xh.stu.bean.request.SubmitAnswersReqBean;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.List;

public class SimpleImagePresenter extends XhBasePresenter<ISimpleImageView> implements ISimpleImagePresenter {

    private static final String TAG = "SimpleImagePresenter";

    private ISimpleImageModel mModel;

    public SimpleImagePresenter() {
        mModel = new SimpleImageModel(this);
    }

    @Override
    public void uploadImageAnswer(View thumbnailView, SparseArray<String> imagePaths) {
        HLog.d(TAG, "shotScreen: 去截图");
        // Starts with firstExecute true so that one retry is allowed.
        uploadImageAnswer(true, thumbnailView, imagePaths);
    }

    private void uploadImageAnswer(boolean firstExecute, View thumbnailView, SparseArray<String> imagePaths) {
        // A null view skips the thumbnail entirely and only hides the progress dialog.
        if (thumbnailView != null) {
            SaveThumbAndUploadManager.getInstance().executeThumbnail(thumbnailView, true, new SaveThumbAndUploadManager.ISaveThumbAndUploadResultObserver() {

                @Override
                public void onExecuteSuccess(String uri) {
                    submitWork(uri, imagePaths);
                }

                @Override
                public void onExecuteFail(int code, String uri) {
                    // A first failure retries after 1000 ms with the same view and paths; a second
                    // failure hides progress and toasts the message passed in as uri.
                    if (firstExecute) {
                        // 创建缩略图失败，重试第二次
                        ViewHandler.runOnMainDelayed(() -> uploadImageAnswer(false, thumbnailView, imagePaths), 1000);
                    } else {
                        CommonDialogHelper.getInstance().hideProgress();
                        ToastUtils.showShort(uri);
                    }
                }
            });
        } else {
            CommonDialogHelper.getInstance().hideProgress();
        }

    }

    @Override
    public void uploadHandWritingFile(String taskId, SimpleTempAnswerBean answerBean) {
        // A null answer bean does nothing, and no upload is started.
        if (answerBean != null) {
            UploadTempFileService.startUploadAction(taskId, answerBean.getHandWritingMap());
        }
    }

    /**
     * Expects a non-null map, since size is called on it directly. SparseArray.keyAt walks keys in
     * ascending order, and each key becomes the answer's index. For example, {0 to a, 2 to c}
     * yields two answers with indexes 0 and 2, each with empty strings for the last two fields.
     */
    private void submitWork(String thumbnailUrl, SparseArray<String> fileNetUrls) {
        List<SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer> result = new ArrayList<>();
        int count = fileNetUrls.size();
        for (int i = 0; i < count; i++) {
            int key = fileNetUrls.keyAt(i);
            result.add(new SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer(fileNetUrls.get(key), key, "", ""));
        }
        if (mView != null) {
            mView.submitAnswer(thumbnailUrl, result);
        }
    }

    @Override
    public void detach() {
        super.detach();
        // Removes the observer registered with the shared thumbnail manager so it no longer
        // targets this presenter after detach.
        SaveThumbAndUploadManager.getInstance().removeObserver();
    }

}
