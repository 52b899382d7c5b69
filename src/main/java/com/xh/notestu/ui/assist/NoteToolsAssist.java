/*
 * Connects the handwriting toolbar's screenshot and take-photo buttons to the current note page
 * and sets the cropped image as that page's bottom image. The page-change listener keeps
 * noteHandWritingView and the toolbar bound to the visible page. A capture remembers the page in
 * tempHandWritingView and tags the crop or photo request with its index; the result listeners
 * apply the image only when the returned tag still matches that page. A photo is compressed first
 * and then fed into the same crop flow, so both paths end in mOnCropListener.
 */
package com.xh.notestu.ui.assist;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.ConfirmDialog;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.imagecrop.ImageCropManager;
import com.xh.imagephoto.ImagePhotoManager;
import com.xh.notestu.ui.utils.HandWritingUtil;
import com.xh.notestu.ui.view.NoteHandWritingView;
import com.xh.notestu.viewmodel.NoteSaveViewModel;
import com.xh.statistics.StatisticsManager;
import com.xh.xhcore.common.util.XHScreenUtil;

import frame.toast.UnifiedToast;
import frame.utils.ImageUtil;

import java.io.File;
import java.io.IOException;

/**
 * 笔记本工具助手类
 *
 */
public class NoteToolsAssist {

    private View contentView;
    private NoteHandWritingView noteHandWritingView;
    private NoteHandWritingView tempHandWritingView;
    private ConfirmDialog mConfirmDialog;

    private HandWritingToolView mHandWritingToolsView;

    /**
     * Field initializers, including the three listeners, run before this body, so they exist when
     * initListener registers the observers.
     */
    public NoteToolsAssist(View contentView, HandWritingToolView handWritingToolsView) {
        this.contentView = contentView;
        this.mHandWritingToolsView = handWritingToolsView;
        initView();
        initListener();
    }

    public HandleWriteAssist.IPageChangeListener getPageChangeListener() {
        return mPageChangeListener;
    }
    /**
     * 清除数据
     */
    public void clearAll() {
        // Releases the pending capture target and detaches the crop and photo listeners; a rename
        // result already posted then fails the identity check and is ignored.
        if (null != mConfirmDialog && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        this.tempHandWritingView = null;
        mConfirmDialog = null;
        tempHandWritingView = null;

        ImageCropManager.getInstance().clearCropListener();
        ImagePhotoManager.getInstance().clearPhotoListener();
    }


    private void initView() {

    }

    /**
     * Ignores a null page; otherwise records it as the target for later captures and rebinds the
     * toolbar to its handwriting surface, resetting the toolbar's UI.
     */
    private HandleWriteAssist.IPageChangeListener mPageChangeListener = ((noteBeanList, currentHandWritingView) -> {
        if (currentHandWritingView == null) {
            return;
        }
        noteHandWritingView = currentHandWritingView;
        if (mHandWritingToolsView != null) {
            mHandWritingToolsView.setHandWritingView(currentHandWritingView.getHandWritingView());
            mHandWritingToolsView.resetUI();
        }
    });

    private void initListener() {
        //图片截取
        mHandWritingToolsView.registerScreenshotObserver(() -> {
            // isInterpolator shows a dialog and blocks the capture while the page is editing an
            // image or cannot take another bottom image.
            if (noteHandWritingView == null || isInterpolator()) {
                return;
            }
            StatisticsManager.onStatisticsClick("点击_笔记本_截图");

            BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
            Bitmap screenBitmap = null;
            if (baseActivity != null) {
                // The bitmap is taken from the activity's content view together with contentView;
                // with no activity or no bitmap a retry toast is shown.
                screenBitmap = HandWritingUtil.getBitmapByView((ViewGroup) baseActivity.getContentView(), contentView);
            }
            if (screenBitmap != null) {
                String cropImgPath = NoteSaveViewModel.getInstance().saveTempBitmap(screenBitmap);
                tempHandWritingView = noteHandWritingView;
                // The page index is the crop tag, so mOnCropListener can tell whether the result
                // belongs to the page remembered here.
                ImageCropManager.getInstance().startCrop(Utils.getContext(), cropImgPath, String.valueOf(tempHandWritingView.getIndex()), true, mOnCropListener);
            } else {
                UnifiedToast.showMsg("截图失败，请重试！");
            }

        });
        //拍照
        mHandWritingToolsView.registerTakePhotoObserver(() -> {
            if (noteHandWritingView == null || isInterpolator()) {
                return;
            }
            StatisticsManager.onStatisticsClick("点击_笔记本_拍照");
            tempHandWritingView = noteHandWritingView;
            ImagePhotoManager.getInstance().startPhoto(Utils.getContext(), String.valueOf(tempHandWritingView.getIndex()), mOnPhotoListener);
        });
    }

    private ImageCropManager.OnCropListener mOnCropListener = (s, tag) -> {
        if (tempHandWritingView == null) {
            return;
        }
        // A tag that differs from the remembered page's index is ignored, and tempHandWritingView
        // stays set.
        String nowTag = String.valueOf(tempHandWritingView.getIndex());
        HLog.d("NoteToolsAssist", ": nowTag = " +nowTag+" tag = "+tag);
        if (TextUtils.equals(nowTag, tag)) {
            NoteHandWritingView targetView = tempHandWritingView;
            // The image position is read on the calling thread before the rename runs on
            // Utils.mostExecutor.
            int pagePosition = targetView.getCurImgPosition();
            Utils.mostExecutor.execute(() -> {
                String imgTempUrl = NoteSaveViewModel.getInstance().renameCropName(targetView.getNoteBean(), s, pagePosition);
                // The result is applied back on the main handler. clearAll or a new capture may
                // have replaced the page meanwhile, hence the identity check.
                Utils.sHandler.post(() -> {
                    if (tempHandWritingView == targetView) {
                        targetView.setBotImgPhoto(imgTempUrl);
                        tempHandWritingView = null;
                    }
                });
            });
        }
    };

    private ImagePhotoManager.OnPhotoListener mOnPhotoListener = (s, tag) -> {
        if (tempHandWritingView == null) {
            return;
        }
        String nowTag = String.valueOf(tempHandWritingView.getIndex());
        HLog.d("NoteToolsAssist", ": nowTag = " +nowTag+" tag = "+tag);
        if (TextUtils.equals(nowTag, tag)) {
            //图片压缩
            try {
                // Compresses the photo in place to the screen's width and height as JPEG at
                // quality 100; if this throws, the error is logged and the uncompressed file is
                // still cropped.
                File imgFile = new File(s);
                ImageUtil.compressImage(imgFile, XHScreenUtil.getScreenWidth(), XHScreenUtil.getScreenHeight(), Bitmap.CompressFormat.JPEG, 100, s);
            } catch (IOException e) {
                HLog.e("NoteToolsAssist", "onTakePhotoClicked: e = " + e);
            }
            //开始裁剪
            ImageCropManager.getInstance().startCrop(Utils.getContext(), s, nowTag, true, mOnCropListener);
        }
    };

    /**
     * Returns true after showing a dialog when the current page is editing an image or cannot take
     * another one, with editing checked first; with no page it returns false.
     */
    private boolean isInterpolator() {
        if (noteHandWritingView != null) {
            boolean isInEdit = noteHandWritingView.isInEdit();
            boolean isCanAddImg = noteHandWritingView.isCanAddImg();
            if (isInEdit) {
                showMsgDialog("图片正在编辑中");
                return true;
            }
            if (!isCanAddImg) {
                showMsgDialog("只能有一张底图");
                return true;
            }
        }
        return false;
    }


    private void showMsgDialog(String msg) {
        // Only one dialog is kept: a visible earlier one is dismissed before a new one is created
        // for the current activity.
        if (null != mConfirmDialog && mConfirmDialog.isShowing()) {
            mConfirmDialog.dismiss();
        }
        mConfirmDialog = new ConfirmDialog(AppManager.getAppManager().currentActivity());
        mConfirmDialog.setTitle(msg);
        mConfirmDialog.toShow();
    }

}
