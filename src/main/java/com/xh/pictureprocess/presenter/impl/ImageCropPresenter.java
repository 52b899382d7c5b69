/*
 * Runs the crop screen's submit flow. It keeps the original paths and an index-aligned list of
 * cropped paths, and on submit it converts the cropped files, uploads them through the model and
 * creates a task from the uploaded paths. Results come back through the done and failed callbacks.
 * The isCreateTask flag blocks a second submit until one of those callbacks, a failed conversion
 * or detach clears it. Cached converted and uploaded lists let a retry skip the steps that already
 * finished.
 */
package com.xh.pictureprocess.presenter.impl;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.tea.image.widget.ImageCropView;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.pictureprocess.model.IImageCropModel;
import com.xh.pictureprocess.model.impl.ImageCropModel;
import com.xh.pictureprocess.presenter.IImageCropPresenter;
import com.xh.pictureprocess.ui.IImageCropView;
import com.xh.pictureprocess.ui.impl.ImageCropActivity;
import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHFileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageCropPresenter extends XhBasePresenter<IImageCropView> implements IImageCropPresenter {
    /**
     * Kept index-aligned with mImagePathList: it is filled from that list in getIntent,
     * overwritten one slot at a time by updateImagePath, and shrunk together with it in
     * removeImagePath.
     */
    private ArrayList<String> mCropImagePathList = new ArrayList<>();
    private String mCurrentCropImagePath;
    private ArrayList<String> mImagePathList;
    private boolean mIsStudent;
    /**
     * True while a submit is pending. Only doZipImage sets it; the failure, success and detach
     * paths clear it.
     */
    private boolean isCreateTask = false;
    private final String TAG = ImageCropPresenter.class.getSimpleName();
    private IImageCropModel mImageCropModel = new ImageCropModel(this);
    /**
     * Converted files from the last conversion; a re-upload reuses them when their count equals
     * the view count.
     */
    private ArrayList<String> mUploadImagePathList = new ArrayList<>();
    /**
     * The list last passed to doCreateTask; a retry with the same count creates the task again
     * without uploading.
     */
    private List<String> mFileServiceImagePathList = new ArrayList<>();

    @Override
    public void getIntent(Intent intent) {
        Bundle bundleExtra = intent.getBundleExtra("bundle");
        this.mIsStudent = bundleExtra.getBoolean("isStudent", false);
        this.mImagePathList = bundleExtra.getStringArrayList("image_path");
        if (this.mImagePathList == null) {
            this.mImagePathList = new ArrayList<>();
        }
        Iterator<String> it = this.mImagePathList.iterator();
        while (it.hasNext()) {
            this.mCropImagePathList.add("" + it.next());
        }
    }

    @Override
    public boolean isStudent() {
        return this.mIsStudent;
    }

    @Override
    public ArrayList<String> getImagePathList() {
        if (this.mImagePathList == null) {
            this.mImagePathList = new ArrayList<>();
        }
        return this.mImagePathList;
    }

    public ArrayList<String> getImageCropPathList() {
        if (this.mCropImagePathList == null) {
            this.mCropImagePathList = new ArrayList<>();
        }
        return this.mCropImagePathList;
    }

    /**
     * Removes the same index from both lists to keep them aligned. For either list, an index at or
     * past its end is ignored.
     */
    public void removeImagePath(int currentItem) {
        if (!Utils.isListEmpty(this.mImagePathList) && this.mImagePathList.size() > currentItem) {
            this.mImagePathList.remove(currentItem);
        }
        if (!Utils.isListEmpty(this.mCropImagePathList) && this.mCropImagePathList.size() > currentItem) {
            this.mCropImagePathList.remove(currentItem);
        }
    }

    @Override
    public void updateImagePath(String imageLocalPath, int currentItem) {
        this.mCurrentCropImagePath = imageLocalPath;
        this.mCropImagePathList.set(currentItem, imageLocalPath);
        // A new crop makes earlier converted files and uploaded paths stale.
        this.mUploadImagePathList.clear();
        this.mFileServiceImagePathList = new ArrayList<>();
    }

    @Override
    public ArrayList<String> getCropImagePathList() {
        ArrayList<String> cropPathList = new ArrayList<>();
        cropPathList.add(this.mCurrentCropImagePath);
        return cropPathList;
    }

    @Override
    public void doCreateTask(List<String> imagePathList) {
        // Cached so that a later doZipImage with the same image count comes straight here. For
        // example, seven paths give entities indexed 1 to 5.
        this.mFileServiceImagePathList = imagePathList;
        List<MaterialInfoDetailEntity> entityList = new ArrayList<>();
        // At most five images go into one task; indexes start at 1
        for (int i = 0; i < imagePathList.size() && i != 5; i++) {
            MaterialInfoDetailEntity materialInfoDetailEntity = new MaterialInfoDetailEntity();
            materialInfoDetailEntity.setImageUrl(imagePathList.get(i));
            materialInfoDetailEntity.setIndex(i + 1);
            entityList.add(materialInfoDetailEntity);
        }
        this.mImageCropModel.doCreateTask(new ImageCreateReqBean(entityList));
    }

    @Override
    public void doZipImage(final ArrayList<ImageCropView> imgCropImageViewList) {
        // A second submit while one is pending is dropped.
        if (this.isCreateTask) {
            return;
        }
        this.isCreateTask = true;
        // With three views, three cached uploaded paths are reused. Otherwise three cached
        // converted files are uploaded again. Otherwise the flow restarts from conversion.
        if (this.mFileServiceImagePathList.size() == imgCropImageViewList.size()) {
            doCreateTask(this.mFileServiceImagePathList);
        } else if (this.mUploadImagePathList.size() == imgCropImageViewList.size()) {
            this.mImageCropModel.doUploadFileService(this.mUploadImagePathList);
        } else {
            this.mFileServiceImagePathList.clear();
            this.mUploadImagePathList.clear();
            IImageCropView view = this.mView;
            if (view != null) {
                view.showProgress();
            }
            String[] strArr = new String[imgCropImageViewList.size()];
            List<String> existingPathList = new ArrayList<>();
            // Missing files are skipped. With three views and one missing file only two are
            // converted, so neither cache size matches on the next submit and conversion runs
            // again.
            for (int i = 0; i < strArr.length; i++) {
                String imagePath = imgCropImageViewList.get(i).getImagePath();
                if (XHFileUtil.isFileExists(imagePath)) {
                    existingPathList.add(imagePath);
                }
            }
            ScreenshotViewUtil.getInstance().saveBitmapToFullScreenBitmap(existingPathList, new ScreenshotViewUtil.ISaveAndParseMapWebpObserver() {
                @Override
                public void onResultSuccess(SparseArray<String> sparseArray) {
                    int size = sparseArray.size();
                    // SparseArray iterates keys in ascending order, and the list was cleared
                    // above, so the results are appended in key order.
                    for (int i = 0; i < size; i++) {
                        int keyAt = sparseArray.keyAt(i);
                        ImageCropPresenter.this.mUploadImagePathList.add(i, sparseArray.get(keyAt));
                    }
                    ImageCropPresenter.this.mImageCropModel.doUploadFileService(ImageCropPresenter.this.mUploadImagePathList);
                }

                @Override
                public void onResultFail() {
                    // Clearing the flag lets the user submit again after a failed conversion.
                    ImageCropPresenter.this.isCreateTask = false;
                    if (ImageCropPresenter.this.mView != null) {
                        ImageCropPresenter.this.mView.hideProgress();
                    }
                }
            });
        }
    }

    @Override
    public void doUploadFileFailed(int errorCode, String errorMsg) {
        // Ends the pending submit. The converted files stay cached, so the next submit retries
        // only the upload.
        this.isCreateTask = false;
        IImageCropView view = this.mView;
        if (view != null) {
            view.hideProgress();
        }
        ToastUtils.showShort("上传文件服务器失败！ code:" + errorCode + " errorMsg: " + errorMsg);
        HLog.d(this.TAG, "上传文件服务失败： " + errorMsg + "  code: " + errorCode);
    }

    @Override
    public void createTaskDone() {
        // The finish message and closing the screen happen only while a view is attached, and the
        // cast requires that view to be an ImageCropActivity.
        this.isCreateTask = false;
        IImageCropView view = this.mView;
        if (view != null) {
            view.hideProgress();
            ContextMessage.sendMsg("image_gallery_finish_msg", "");
            ((ImageCropActivity) this.mView).finish();
        }
    }

    @Override
    public void createTaskFailed(final int code, final String msg, String httpMsg) {
        // The helper gets a fallback that toasts the message and code. Nothing is shown when no
        // view is attached.
        this.isCreateTask = false;
        IImageCropView view = this.mView;
        if (view != null) {
            view.hideProgress();
            HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, httpMsg,
                    () -> ToastUtils.showShort("msg: " + msg + " code: " + code));
        }
    }

    @Override
    public void detach() {
        // A submit that was pending when the view left would otherwise block every later submit on
        // this presenter.
        super.detach();
        this.isCreateTask = false;
    }
}
