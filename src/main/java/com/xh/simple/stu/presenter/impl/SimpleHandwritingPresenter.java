/*
 * Produces the thumbnail and screenshot of a handwriting answer, and uploads the temporary
 * handwriting, keyboard and image files. screenshotView shows a progress dialog, asks the shared
 * SaveThumbAndUploadManager for a thumbnail, and on success saves the same view's bitmap through
 * ScreenshotViewUtil. Both results are then passed to the view. A failed thumbnail is retried once
 * after one second, and every finishing path hides the progress dialog. detach clears the work
 * both singletons hold for this presenter.
 */
package com.xh.simple.stu.presenter.impl;

import android.view.View;

import com.xh.comm.bean.SimpleUploadTempFileBean;
import com.xh.comm.manager.SaveThumbAndUploadManager;
import com.xh.comm.manager.UploadTempFileService;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.simple.stu.presenter.ISimpleHandwritingPresenter;
import com.xh.simple.stu.ui.ISimpleHandwritingView;
import com.xh.stu.bean.other.StudentTempImageBean;
import com.xh.stu.observer.IScreenshotAndParseWebpResultObserver;
import com.xh.xhcore.common.base.XhBasePresenter;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class SimpleHandwritingPresenter extends XhBasePresenter<ISimpleHandwritingView> implements ISimpleHandwritingPresenter {

    public SimpleHandwritingPresenter() {
    }

    /**
     * 显示进度，生成缩略图和截图后提交答案
     */
    @Override
    public void screenshotView(View view) {
        CommonDialogHelper.getInstance().showProgress(false);
        // The public entry point always starts with firstExecute set to true, which allows exactly
        // one retry.
        screenshotView(true, view);
    }

    /**
     * Performs one thumbnail attempt. firstExecute decides whether a failure schedules a second
     * attempt or ends with a toast.
     */
    private void screenshotView(boolean firstExecute, View thumbnailView) {
        SaveThumbAndUploadManager.getInstance().executeThumbnail(thumbnailView, true, new SaveThumbAndUploadManager.ISaveThumbAndUploadResultObserver() {

            @Override
            public void onExecuteSuccess(String uri) {
                // The screenshot is taken only after the thumbnail succeeds, so the view receives
                // both the thumbnail uri and the screenshot result together.
                ScreenshotViewUtil.getInstance().saveViewBitmap(thumbnailView, new IScreenshotAndParseWebpResultObserver() {
                    @Override
                    public void onSuccessResult(String result) {
                        if (mView != null) {
                            mView.submitAnswerScreenShot(uri, result);
                        }
                        CommonDialogHelper.getInstance().hideProgress();
                    }

                    @Override
                    public void onFailedResult(String result) {
                        if (mView != null) {
                            mView.screenShotAnswerFailed(result);
                        }
                        CommonDialogHelper.getInstance().hideProgress();
                    }
                });
            }

            @Override
            public void onExecuteFail(int code, String uri) {
                // At most two attempts are made. The retry runs on the main thread after 1000 ms
                // with firstExecute false, and a second failure hides progress and toasts the
                // message passed in as uri.
                if (firstExecute) {
                    // 创建缩略图失败，重试第二次
                    ViewHandler.runOnMainDelayed(() -> screenshotView(false, thumbnailView), 1000);
                } else {
                    CommonDialogHelper.getInstance().hideProgress();
                    ToastUtils.showShort(uri);
                }
            }
        });

    }

    /**
     * 上传手写、键盘及图片临时文件
     */
    @Override
    public void uploadImageFileAndKeyboardFile(String taskId, List<StudentTempImageBean> imageTempList, String keyboardFilePath, String handwritingFilePath) {
        // Adds entries in a fixed order: handwriting file first, keyboard file next, then one
        // entry per image. Only paths for which FileUtil.isFileExist returns true are added.
        ArrayList<SimpleUploadTempFileBean> uploadFileList = new ArrayList<>();
        if (FileUtil.isFileExist(handwritingFilePath)) {
            uploadFileList.add(new SimpleUploadTempFileBean(0, 1, handwritingFilePath));
        }
        if (FileUtil.isFileExist(keyboardFilePath)) {
            uploadFileList.add(new SimpleUploadTempFileBean(1, 1, keyboardFilePath));
        }
        if (imageTempList != null) {
            for (int i = 0; i < imageTempList.size(); i++) {
                StudentTempImageBean tempImageBean = imageTempList.get(i);
                String tempImagePath = tempImageBean.getTempImagePath();
                if (FileUtil.isFileExist(tempImagePath)) {
                    // Each image entry carries its position i in imageTempList plus its left, top,
                    // width and height. Because a skipped missing file does not shift later
                    // images, indexes can have gaps; for example, images 0 and 2 are sent when
                    // image 1 is missing.
                    uploadFileList.add(new SimpleUploadTempFileBean(2, i, tempImageBean.getLeft(), tempImageBean.getTop(),
                            tempImageBean.getWidth(), tempImageBean.getHeight(), tempImagePath));
                }
            }
        }
        // When no file qualified, nothing is uploaded and the user sees a short toast instead.
        if (uploadFileList.size() > 0) {
            UploadTempFileService.startUploadAction(taskId, uploadFileList);
        } else {
            ToastUtils.showShort("调整的内容为空，请完成后提交！");
        }
    }

    @Override
    public void detach() {
        super.detach();
        // Removes the observer registered with the shared thumbnail manager and destroys the
        // screenshot utility. These are the two singletons screenshotView uses.
        SaveThumbAndUploadManager.getInstance().removeObserver();
        ScreenshotViewUtil.getInstance().destroyUtil();
    }

}
