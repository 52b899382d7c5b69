/*
 * Chooses, in playRecord, between local playback, an error toast for a missing URL, and a download
 * whose result handler goes through ViewHandler.runOnMain before playback. downSmallClass resolves
 * a local path under the given folder and asks StuFtpManager for the file only when that path is
 * absent. The listener is held in a field until clear() drops it.
 */
package com.xh.tea.manager;

import android.text.TextUtils;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.ViewHandler;
import com.xh.ftp.StuFtpManager;
import com.xh.microclass.RecordManager;
import com.xh.tea.bean.req.ImageRecordReqBean;

import frame.utils.FileUtil;

import java.io.File;

/**
 * 图片微课播放管理：本地有文件直接播放，否则先下载再播放
 */
public class ImageSmallClassPlayManager {


    /**
     * Read at notification time rather than captured, so calling clear() during a download
     * suppresses onSmallClassPlay, though playback still starts.
     */
    private SmallClassClickListener mSmallClassClickListener;

    /**
     * 播放微课
     *
     */
    public void playRecord(int inPagerIndex, ImageRecordReqBean.ImageSmallClassInfo smallClassInfo, SmallClassClickListener listener) {

        mSmallClassClickListener = listener;

        // A null info does nothing at all, not even a toast.
        if (smallClassInfo != null) {

            String  fileUrl = smallClassInfo.getFileUrl();
            String filePath = smallClassInfo.getFilePath();
            // A stored path that still exists on disk wins over the URL; isDown false tells the
            // listener that no download happened.
            if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
                HLog.d("tag", "播放地址: " + filePath);
                if (mSmallClassClickListener != null) {
                    mSmallClassClickListener.onSmallClassPlay(inPagerIndex, smallClassInfo, false);
                }
                //预览微课播放
                BaseActivity activity = AppManager.getAppManager()
                        .currentActivity();
                RecordManager.getInstance().previewRecord(activity, filePath);

            } else if (TextUtils.isEmpty(fileUrl)) {
                ToastUtils.showShort("文件地址异常");
            } else {

                // The download starts only when noNetWorkCheck() returns false; otherwise nothing
                // further happens here.
                if (!NetWorkCheckHelper.getInstance().noNetWorkCheck()) {

                    CommonDialogHelper.getInstance().showProgress();
                    downSmallClass(smallClassInfo.getFileUrl(), FilePathUtil.getImageSmallClassPath(), (isSuccess, filePath1, errorMsg) ->ViewHandler.runOnMain(() -> {

                        CommonDialogHelper.getInstance().hideProgress();

                        if (isSuccess) {
                            //下载成功之后回调
                            smallClassInfo.setFilePath(filePath1);
                            HLog.d("tag", "下载后播放地址: " + filePath1);
                            if (mSmallClassClickListener != null) {
                                mSmallClassClickListener.onSmallClassPlay(inPagerIndex, smallClassInfo, true);
                            }
                            //预览微课播放
                            BaseActivity activity2 = AppManager.getAppManager()
                                    .currentActivity();
                            RecordManager.getInstance().previewRecord(activity2, filePath1);
                        } else {
                            //下载失败
                            ToastUtils.showShort("微课下载失败! " + errorMsg);
                        }
                    }));
                }
            }

        }
    }

    /**
     * 下载微课
     */
    private void downSmallClass(String fileUrl, final String parentPath, OnDownResultListener listener) {
        // The local name is FileUtil's file name plus "." plus its extension for the URL, so two
        // URLs with the same name and extension map to the same local file.
        String fileName = FileUtil.getFileName(fileUrl) + "." + FileUtil.getFileExtension(fileUrl);
        String localPath = parentPath + File.separator + fileName;
        //检查本地文件是否存在
        File localMicroClass = new File(localPath);
        // An existing file skips the download and reports success synchronously on the calling
        // thread, with an empty message.
        if (localMicroClass.exists()) {
            if (listener != null)
                listener.onDownResult(true, localPath, "");
            return;
        }

        StuFtpManager.getInstance().downloadFromTeacher(localPath, "record", fileUrl, false, new StuFtpManager.BaseFtpDownloadCallBack() {

            @Override
            public void onSuccess(String savePath) {
                HLog.d("DownSmallClassTask", "success: savePath = " + savePath);
                // Success reports localPath, the path that was requested, rather than the savePath
                // the callback receives, and passes it as the third argument too.
                if (listener != null)
                    listener.onDownResult(true, localPath, localPath);
            }

            @Override
            public void onFailed(int code, String errorMessage) {
                super.onFailed(code, errorMessage);
                // Failure reports a null path with the FTP error message, after the base
                // callback's own handling has run.
                if (listener != null)
                    listener.onDownResult(false, null, errorMessage);
            }
        });
    }


    /**
     * 清理点击事件
     */
    public void clear() {
        mSmallClassClickListener = null;
    }

    /**
     * 微课各种点击事件回调
     */
    public interface SmallClassClickListener {
        void onSmallClassPlay(int inPagerIndex, ImageRecordReqBean.ImageSmallClassInfo smallClassInfo, boolean isDown);
    }

    /**
     * 下载回调
     */
    public interface OnDownResultListener {
        void onDownResult(boolean isSuccess, String filePath, String errorMsg);
    }
}
