/*
 * Saves images into the camera folder and then asks the Android media scanner to index them so
 * they show in the system album. One overload writes a Bitmap already in memory; the other
 * downloads a URL through Glide and copies the cached file. Both run their work in an
 * AbstractRxAsyncTask whose call() returns a user-facing status string, and onResult logs that
 * string and shows it as a short toast.
 */
package com.xh.business_module.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.base.AppManager;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ToastUtils;
import com.xh.xhcore.common.util.XHFileUtil;

import frame.utils.BitmapUtil;

import java.io.File;
import java.util.concurrent.ExecutionException;

/**
 * 保存图片小工具
 *
 */
public class SaveImageToAlbumUtil {
    private static final String TAG = "SaveImageToAlbumUtil";

    /**
     * 保存图片
     */
    public static void savePicToLocal(final Bitmap bitmap, final String dirPath, final String fileName) {
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                // The failure message stays in place unless both the bitmap write and the file
                // check below succeed.
                String str = "保存失败!";
                //1.保存到相机文件存储目录下
                if (BitmapUtil.saveBitmapFile(bitmap, FilePathUtil.getFullCameraPath(), fileName,100)) {
                    // The success check looks at the file just written in the camera directory.
                    // Both steps must pass for the result to count as saved.
                    File file = new File(FilePathUtil.getFullCameraPath(), fileName);
                    // A zero-length file counts as a failed save even if saveBitmapFile returned
                    // true.
                    if (file.exists() && file.length() > 0) {
                        //2.扫描该文件，加入系统相册
                        if (AppManager.getAppManager().currentActivity() != null) {
                            // ACTION_MEDIA_SCANNER_SCAN_FILE with the file Uri asks the media
                            // scanner to index this file. With no current activity the broadcast
                            // is skipped, but the message still reports success.
                            AppManager.getAppManager().currentActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        }
                        str = "已保存到相册!";
                    }
                }
                return str;
            }

            @Override
            protected void onResult(String path) {
                HLog.d(TAG, "保存图片: " + path);
                ToastUtils.showShort(path);
            }
        }.execute();
    }

    /**
     * Takes a URL instead of a bitmap; the target size is handed to Glide's downloadOnly.
     */
    public static void savePicToLocal(final int targetWidth, final int targetHeight, final String imageUrl) {
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                boolean result = false;
                // Glide is bound to the current activity, and downloadOnly returns a FutureTarget
                // that resolves to the cached download file.
                FutureTarget<File> future =
                        Glide.with(AppManager.getAppManager().currentActivity())
                                .load(imageUrl)
                                .downloadOnly(targetWidth, targetHeight);
                try {
                    // get() blocks this task's thread until Glide finishes or fails; a failure
                    // surfaces as ExecutionException.
                    File cacheFile = future.get();
                    String path = cacheFile.getAbsolutePath();
                    // A millisecond timestamp gives each save its own file name, so earlier saves
                    // are not overwritten.
                    String targetName = System.currentTimeMillis() + ".jpg";
                    String filePath = FilePathUtil.getFullCameraPath() + targetName;
                    Log.d(TAG, "showFloatMenu: picPath = " + filePath);
                    // Only the copy's boolean decides the reported result; the scan broadcast
                    // below is sent whatever the copy returned.
                    result = XHFileUtil.copyFile(path, filePath);
                    //刷新相册
                    if (AppManager.getAppManager().currentActivity() != null) {
                        AppManager.getAppManager().currentActivity().sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                return result ? "已保存到相册" : "保存失败";
            }

            @Override
            protected void onResult(String path) {
                HLog.d(TAG, "保存图片: " + path);
                ToastUtils.showShort(path);
            }
        }.execute();
    }

}
