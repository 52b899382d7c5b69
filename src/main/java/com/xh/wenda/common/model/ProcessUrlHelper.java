/*
 * Two static flows handle handwritten strokes. generateLocalPath draws the stroke data onto a
 * screenshot, hands a reduced bitmap to ScreenshotViewUtil, then writes the raw strokes to a new
 * text file and reports both paths. loadStrokes works the other way: from a stroke file URL it
 * reads a local copy if one exists, or else downloads it to that path first, and passes the text
 * to a callback. All file work runs on ThreadManager threads.
 */
package com.xh.wenda.common.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.manager.DownloadFileManager;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.comm.utils.SimpleHandWritingViewHelper;
import com.xh.common.helper.ThreadManager;
import com.xh.common.log.HLog;
import com.xh.common.util.BitmapUtils;
import com.xh.common.util.ViewUtils;
import com.xh.stu.observer.IScreenshotAndParseWebpResultObserver;

import frame.utils.FileUtil;
import frame.utils.UuidUtil;

import java.io.File;

/**
 * 笔记数据统一生成工具
 */
public class ProcessUrlHelper {
    /**
     * Tag for this class's own log lines; the download callbacks in loadStrokes log under a
     * different tag.
     */
    static String TAG = "ProcessUrlHelper";

    /**
     * 提问正式使用
     */
    public static void generateLocalPath(Bitmap bmp, String strokes,
                                         GenerateListerner listerner) {
        // Callers must pass a non-null listener, since this path and the other failure paths call
        // it without a check.
        if (bmp == null) {
            listerner.generateFail();
            HLog.d(TAG, "截图失败");
            return;
        }
        // The strokes are drawn onto the screenshot before saving, so the saved image shows the
        // handwriting.
        Bitmap b = SimpleHandWritingViewHelper.getBitmapWithStrokes(bmp, strokes);
        ScreenshotViewUtil.getInstance().saveScreenBitmap(100, BitmapUtils.small(b, 0.3f), new IScreenshotAndParseWebpResultObserver() {
            @Override
            public void onSuccessResult(String webpUrl) {
                // The stroke file is written on a worker thread only after the image has been
                // saved, so a failed save produces no stroke file.
                ThreadManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A UUID name gives every call its own file under the "wenda" stroke
                        // directory.
                        String fileName = UuidUtil.genUUID() + ".txt";
                        String strokeFilePath = FilePathUtil.getCorrectStrokeFile("wenda", fileName);
                        if (FileUtil.writeFile(strokeFilePath, strokes)) {
                            // Success is posted to the main thread, but the failure at the else
                            // branch is reported on the worker thread.
                            ViewUtils.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (listerner != null) {
                                        listerner.generateSuccess(webpUrl, strokeFilePath);
                                    }
                                }
                            });
                        } else {
                            listerner.generateFail();
                            HLog.d(TAG, "生成笔记路径失败");
                        }

                    }
                });
            }

            @Override
            public void onFailedResult(String errMsg) {
                // The error message from the saver is logged only by this tag, not passed to the
                // listener.
                listerner.generateFail();
                HLog.d(TAG, "生成截图路径失败");
            }
        });


    }

    /**
     * bitmapPath receives the URL returned by the screenshot saver; strokePath is the local text
     * file holding the raw strokes.
     */
    public interface GenerateListerner {
        void generateSuccess(String bitmapPath, String strokePath);

        void generateFail();
    }

    /**
     * Neither method is posted to the main thread by loadStrokes, so implementations must not
     * assume the UI thread.
     */
    public interface LoadStrokesCallBack {
        void loadStrokesSuccess(String strokeContent);

        void loadStrokesFail(String errMsg);
    }

    /**
     * 下载笔触文件
     *
     * @param url                      笔触文件地址
     * @param classroomOrTaskIdWrapper 存放目录层级封装
     * @param callBack                 回调
     */
    public static void loadStrokes(String url, String classroomOrTaskIdWrapper, LoadStrokesCallBack callBack) {
        ThreadManager.getInstance().execute(() -> {
            // Only non-empty URLs ending in ".txt" are handled. The file name is the part after
            // the last "/", so "a/b/123.txt" gives "123.txt", and a URL with no "/" is used whole,
            // because lastIndexOf returns -1.
            if (!TextUtils.isEmpty(url) && url.endsWith(".txt")) {
                //截取笔触文件名
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                String localPath = FilePathUtil.getStrokeFile(classroomOrTaskIdWrapper, fileName);
                File localFile = new File(localPath);
                // An empty local file counts as missing and is downloaded again over the same
                // path.
                if (localFile.exists() && localFile.length() > 0) {
                    if (callBack != null) {
                        callBack.loadStrokesSuccess(FileUtil.readFile(localPath));
                    }
                } else {
                    //需要进行下载，保存到磁盘路径
                    DownloadFileManager.getInstance().
                            downloadFile(url, localPath, new DownloadFileManager.DownloadFileObserver() {
                                @Override
                                public void onStartDownload(boolean isOutSide) {

                                }

                                @Override
                                public void onDownloadProgress(int currentProgress) {

                                }

                                @Override
                                public void onDownloadSuccess(String localPath, Object[] objectParameter) {
                                    HLog.d("StrokesUtil", "笔迹下载完成，localPath：" + localPath);
                                    // The downloaded file is read on a ThreadManager worker, not
                                    // inside the download callback itself.
                                    ThreadManager.getInstance().execute(() -> {
                                        if (callBack != null) {
                                            callBack.loadStrokesSuccess(FileUtil.readFile(localPath));
                                        }
                                    });
                                }

                                @Override
                                public void onDownloadFailed(int errType, String errMsg) {
                                    if (callBack != null) {
                                        callBack.loadStrokesFail(errMsg);
                                    }
                                    HLog.e("StrokesUtil", "笔迹下载失败：code: " + errType + "msg: " + errMsg);
                                }
                            });

                }
            } else {
                if (callBack != null) {
                    // Empty or non-".txt" URLs fail with an empty message.
                    callBack.loadStrokesFail("");
                }
            }
        });
    }
}
