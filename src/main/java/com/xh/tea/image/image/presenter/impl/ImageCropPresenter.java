/*
 * Presenter for the crop screen that turns the chosen images into a server task. getIntent seeds
 * the original list and a parallel crop list from the launch bundle, and updateImagePath swaps in
 * a cropped file and drops cached upload results. doZipImage, guarded by isCreateTask, reuses
 * server paths or converted files when their count matches the view count. Otherwise it loads each
 * image scaled to screen size, converts it to WebP and passes the converted paths to the model for
 * upload. createTaskDone, createTaskFailed, doUploadFileFailed and convertFailed each clear the
 * flag and hide progress when a view is attached.
 */
package com.xh.tea.image.image.presenter.impl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.HLog;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.common.base.XHApplication;
import com.xh.common.convert.ConvertWebpIndexTools;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.tea.image.bean.requestbean.ImageCreateReqBean;
import com.xh.tea.image.image.model.IImageCropModel;
import com.xh.tea.image.image.model.impl.ImageCropModel;
import com.xh.tea.image.image.presenter.IImageCropPresenter;
import com.xh.tea.image.image.ui.IImageCropView;
import com.xh.tea.image.image.ui.impl.ImageCropActivity;
import com.xh.tea.image.widget.ImageCropView;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHLog;

import frame.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片压缩 剪切 P层
 */
public class ImageCropPresenter extends XhBasePresenter<IImageCropView> implements IImageCropPresenter {

    private final String TAG = ImageCropPresenter.class.getSimpleName();
    /**
     * Original paths from the launch bundle, kept index-aligned with mCropImagePathList by
     * getIntent and removeImagePath.
     */
    private ArrayList<String> mImagePathList;
    // 裁剪后图片list
    private ArrayList<String> mCropImagePathList = new ArrayList<>();
    private boolean mIsStudent;
    private IImageCropModel mImageCropModel;
    /**
     * Last path given to updateImagePath; it is null until the first call.
     */
    private String mCurrentCropImagePath;
    // 上传的图片path
    private ArrayList<String> mUploadImagePathList = new ArrayList<>();
    // 文件服务返回的图片路径
    private List<String> mFileServiceImagePathList = new ArrayList<>();
    /**
     * Blocks re-entry into doZipImage while a convert, upload and create cycle is running; cleared
     * by the failure and completion callbacks and by detach.
     */
    private boolean isCreateTask = false;
    // 转码成功数量
    private int mSuccessNum;

    public ImageCropPresenter() {
        mImageCropModel = new ImageCropModel(this);
    }

    @Override
    public void getIntent(Intent intent) {
        Bundle bundle = intent.getBundleExtra("bundle");
        mIsStudent = bundle.getBoolean("isStudent", false);
        mImagePathList = bundle.getStringArrayList("image_path");
        // A missing image_path list becomes empty, so later loops and size checks still work.
        if (mImagePathList == null) {
            mImagePathList = new ArrayList<>();
        }
        // Appending "" yields a string equal to path, or "null" for a null element, so the crop
        // list starts as a copy with the same indices as the originals.
        for (String path : mImagePathList) {
            mCropImagePathList.add(path + "");
        }
    }

    @Override
    public boolean isStudent() {
        return mIsStudent;
    }

    @Override
    public ArrayList<String> getImagePathList() {
        // Same null fallback as in getIntent, so callers never receive null.
        if (mImagePathList == null) {
            mImagePathList = new ArrayList<>();
        }
        return mImagePathList;
    }

    /**
     * Not part of the interface; returns the whole per-index crop list, unlike
     * getCropImagePathList.
     */
    public ArrayList<String> getImageCropPathList() {
        if (mCropImagePathList == null) {
            mCropImagePathList = new ArrayList<>();
        }
        return mCropImagePathList;
    }

    /**
     * 删除图片
     *
     * @param index
     */
    public void removeImagePath(int index) {
        // Each list is checked on its own; an index at or past a list's size leaves that list
        // unchanged.
        if (!Utils.isListEmpty(mImagePathList) && mImagePathList.size() > index)
            mImagePathList.remove(index);
        if (!Utils.isListEmpty(mCropImagePathList) && mCropImagePathList.size() > index)
            mCropImagePathList.remove(index);
    }

    /**
     * 更新界面图片路径
     *
     * @param imagePath
     * @param index
     */
    @Override
    public void updateImagePath(String imagePath, int index) {
        mCurrentCropImagePath = imagePath;
        // set throws for an index outside the crop list; the list is sized by getIntent.
        mCropImagePathList.set(index, imagePath);
        // Deletes the converted WebP files and empties both caches, so with one or more views the
        // next doZipImage reconverts instead of reusing results from before this crop.
        doDeleteTempFile();
        mUploadImagePathList.clear();
        mFileServiceImagePathList = new ArrayList<>();
    }

    @Override
    public ArrayList<String> getCropImagePathList() {
        // Wraps only the most recent crop path, which is null before any updateImagePath call.
        ArrayList<String> cropImagePathList = new ArrayList<>();
        cropImagePathList.add(mCurrentCropImagePath);
        return cropImagePathList;
    }

    @Override
    public void doCreateTask(List<String> imagePathList) {
        // Cached so that a later doZipImage with the same image count goes straight to task
        // creation.
        mFileServiceImagePathList = imagePathList;
        List<MaterialInfoDetailEntity> images = new ArrayList<>();
        for (int i = 0; i < imagePathList.size(); i++) {
            // Only the first three paths become entries, with 1-based indexes; five paths yield
            // entries indexed 1, 2 and 3.
            if (i == 3)
                break;
            MaterialInfoDetailEntity imageData = new MaterialInfoDetailEntity();
            imageData.setImageUrl(imagePathList.get(i));
            imageData.setIndex(i + 1);
            images.add(imageData);
        }
        ImageCreateReqBean imageC = new ImageCreateReqBean(images);
        // The local WebP files are deleted here, but their paths stay in mUploadImagePathList.
        doDeleteTempFile();
        mImageCropModel.doCreateTask(imageC);
    }


    /**
     * 转换图片成webp格式：先按屏幕宽高缩放加载图片，再转码上传
     */
    @Override
    public void doZipImage(ArrayList<ImageCropView> cropImageViewList) {
        if (isCreateTask)
            return;
        isCreateTask = true;
        // With three views, three cached server paths go straight to task creation, or else three
        // converted files go straight to upload; in any other case both caches are emptied and
        // every image is converted again.
        if (mFileServiceImagePathList.size() == cropImageViewList.size()) {
            // 文件服务图片
            doCreateTask(mFileServiceImagePathList);
        } else if (mUploadImagePathList.size() == cropImageViewList.size()) {
            // 直接上传文件取路径
            mImageCropModel.doUploadFileService(mUploadImagePathList);
        } else {
            mFileServiceImagePathList.clear();
            mUploadImagePathList.clear();
            doConvert2webp(cropImageViewList);
        }
    }

    /**
     * 开始压缩图片--webp
     *
     * @param cropImageViewList
     */
    private void doConvert2webp(ArrayList<ImageCropView> cropImageViewList) {
        // Reset for each batch; each image, converted or skipped, raises it by one, and
        // initWepImageList uploads once it equals imageSize.
        mSuccessNum = 0;
        final int imageSize = cropImageViewList.size();
        // Results are stored by position, so the upload order follows the view order even if
        // conversions finish out of order.
        final String[] pathList = new String[imageSize];
        for (int k = 0; k < imageSize; k++) {
            final int index = k;
            String imagePath = cropImageViewList.get(index).getImagePath();
            if (XHFileUtil.isFileExists(imagePath)) {
                // The image is loaded scaled to the screen width and height before conversion.
                Bitmap bitmap = ScreenshotViewUtil.getInstance().decodeSampledBitmapFromFile(
                        imagePath,
                        ScreenUtil.getScreenWidth(XHApplication.getXhBaseApplication()),
                        ScreenUtil.getScreenHeight(XHApplication.getXhBaseApplication()));
                // A decode that returns null ends the batch as a conversion failure.
                if (bitmap == null) {
                    convertFailed("decode failed: " + imagePath);
                    return;
                }
                XHLog.d("image", " 缩放后的宽: " + bitmap.getWidth() + "  高: " + bitmap.getHeight());
                // The name is the current time in milliseconds, an underscore, the index and
                // .webp, so files of one batch differ by index.
                final String filePath = FilePathUtil.getTempWepPath()
                        + System.currentTimeMillis() + "_" +
                        index + ".webp";
                // Converts at quality 90; endConvert stores outPath in pathList at the index it
                // receives.
                ConvertWebpIndexTools.getInstance()
                        .convertToWebp(index, bitmap, 90, filePath, new ConvertWebpIndexTools.IConverListener() {
                            @Override
                            public void beginConvert() {

                            }

                            @Override
                            public void endConvert(int index, String outPath) {
                                mSuccessNum++;
                                HLog.d(TAG, "endConvert: mSuccessNum=" + mSuccessNum + " index=" + index + " outPath=" + outPath);
                                pathList[index] = outPath;
                                initWepImageList(imageSize, pathList);
                            }

                            @Override
                            public void convertError(String errMsg) {
                                convertFailed(errMsg);
                            }
                        });
            } else {
                // A missing source file counts as done with an empty path, so the batch can still
                // reach imageSize and keep its slot.
                mSuccessNum++;
                HLog.d(TAG, "endConvert: mSuccessNum=" + mSuccessNum);
                pathList[index] = "";
                initWepImageList(imageSize, pathList);
            }
        }
    }

    /**
     * 等于图片数量后，再回调
     */
    private void initWepImageList(int imageSize, String[] pathList) {
        // Only the call that brings mSuccessNum to imageSize uploads; paths are inserted into the
        // list emptied by doZipImage in index order.
        if (mSuccessNum == imageSize) {
            for (int i = 0; i < pathList.length; i++) {
                mUploadImagePathList.add(i, pathList[i]);
            }
            // 上传图片文件
            mImageCropModel.doUploadFileService(mUploadImagePathList);
        }
    }

    private void convertFailed(String errMsg) {
        // Clearing the flag lets the user tap again and start a new cycle.
        isCreateTask = false;
        if (mView != null)
            mView.hideProgress();
        ToastUtils.showShort("图片转码失败！ errorMsg: " + errMsg);
        XHLog.d(TAG, "图片转码失败： " + errMsg);
    }

    /**
     * 删除创建时的图片
     */
    private void doDeleteTempFile() {
        // Every recorded path is passed to deleteFile, including empty entries for missing
        // sources.
        for (String path : mUploadImagePathList) {
            XHFileUtil.deleteFile(path);
        }
    }

    @Override
    public void doUploadFileFailed(int code, String errMsg) {
        // The converted files stay cached, so a retry of doZipImage with the same count uploads
        // them again without reconverting.
        isCreateTask = false;
        if (mView != null)
            mView.hideProgress();
        ToastUtils.showShort("上传文件服务器失败！ code:" + code + " errorMsg: " + errMsg);
        XHLog.d(TAG, "上传文件服务失败： " + errMsg + "  code: " + code);
    }

    @Override
    public void createTaskDone() {
        isCreateTask = false;
        if (mView != null) {
            mView.hideProgress();
            // Broadcasts image_gallery_finish_msg, then closes the screen; the cast requires the
            // attached view to be an ImageCropActivity.
            ContextMessage.sendMsg("image_gallery_finish_msg", "");
            ((ImageCropActivity) mView).finish();
        }
    }

    @Override
    public void createTaskFailed(int code, String errMsg, String msg) {
        isCreateTask = false;
        if (mView != null) {
            mView.hideProgress();
            // The lambda passed to the helper shows errMsg and the code in a toast.
            HttpCallBackHandleHelper.getInstance().doHandleError(code, errMsg, msg, () ->
                    ToastUtils.showShort("msg: " + errMsg + " code: " + code));
        }
    }

    @Override
    public void detach() {
        // Converted files are deleted on detach, as they are in doDeleteTempFile.
        super.detach();
        isCreateTask = false;
        isStudent();
        for (String path : mUploadImagePathList) {
            XHFileUtil.deleteFile(path);
        }
    }
}
