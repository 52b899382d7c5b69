/*
 * Turns a view into a WebP thumbnail file and can also upload it, then reports either the local
 * path or the first uploaded online path to an observer. executeThumbnail snapshots the view and
 * converts it at quality 100 to a timestamped path. On completion it either reports the result or
 * hands off to uploadThumbnail. mRemoveCount works as a generation number: removeObserver bumps
 * it, and async callbacks fire only while it still matches the value captured at the start.
 */
package com.xh.comm.manager;

import android.graphics.Bitmap;
import android.view.View;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.comm.utils.SimpleImageUtils;
import com.xh.common.convert.ConvertWebpTools;
import com.xh.common.log.HLog;

import java.util.List;

public class SaveThumbAndUploadManager {
    private static final String TAG = SaveThumbAndUploadManager.class.getSimpleName();
    private static SaveThumbAndUploadManager instance;
    /**
     * Only ever incremented; its value matters only in that it changes.
     */
    private int mRemoveCount;

    private SaveThumbAndUploadManager() {
    }

    public static SaveThumbAndUploadManager getInstance() {
        if (instance == null) {
            instance = new SaveThumbAndUploadManager();
        }
        return instance;
    }

    //是否需要上传到服务器
    public void executeThumbnail(View view, final boolean needUpload, ISaveThumbAndUploadResultObserver observer) {
        // Each conversion or upload reports to the observer it was started with, unless
        // removeObserver was called since.
        final int removeCount = mRemoveCount;
        // A null view, or one not yet laid out with zero width or height, fails at once with code
        // 0. There is no removeObserver check here, since nothing asynchronous has started.
        if (view == null) {
            HLog.d(TAG, "executeThumbnail: view = null");
            if (observer != null) {
                observer.onExecuteFail(0, "生成缩略图失败,请稍后再试...");
            }
            return;
        }
        HLog.d(TAG, "executeThumbnail: view.getWidth()=" + view.getWidth() + " view.getHeight()=" + view.getHeight());
        //先生成缩略图
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            //生成当前View的缩略图
            Bitmap viewCacheBitmap = SimpleImageUtils.getViewThumbnail(view);
            //保存图片到本地
            final String outPath = FilePathUtil.getFilePathWithTime(0, ".webp");
            ConvertWebpTools.getInstance().convertToWebp(viewCacheBitmap, 100, outPath, new ConvertWebpTools.IConverListener() {
                @Override
                public void beginConvert() {

                }

                @Override
                public void endConvert(String outPath) {
                    // This outPath is the one the converter passes back, and it shadows the one
                    // computed above.
                    HLog.d(TAG, "本地缩略图生成成功 endConvert: outPath=" + outPath);
                    if (needUpload) {
                        uploadThumbnail(outPath, observer, removeCount);
                    } else {
                        if (observer != null && removeCount == mRemoveCount) {
                            observer.onExecuteSuccess(outPath);
                        }
                    }
                }

                @Override
                public void convertError(String errormsg) {
                    if (observer != null && removeCount == mRemoveCount) {
                        observer.onExecuteFail(0, errormsg);
                    }
                }
            });
        } else {
            if (observer != null) {
                observer.onExecuteFail(0, "生成缩略图失败,请稍后再试！");
            }
        }
    }

    private void uploadThumbnail(String outPath, final ISaveThumbAndUploadResultObserver resultObserver, final int removeCount) {
        UploadFileManager.getInstance().singleUpload(outPath, new UploadFileManager.UploadFileResultObserver() {
            @Override
            public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                if (resultObserver != null && removeCount == mRemoveCount) {
                    resultObserver.onExecuteFail(errorCode, errorStr);
                }
            }

            @Override
            public void onBatchSuccessCallBack(List<String> onlineFilePathList) {
                // Only the first path of the returned list is used, since a single file was
                // uploaded.
                HLog.d(TAG, "缩略图上传成功 onBatchSuccessCallBack: outPath=" + onlineFilePathList.get(0));
                if (resultObserver != null && removeCount == mRemoveCount) {
                    resultObserver.onExecuteSuccess(onlineFilePathList.get(0));
                }
            }
        }, true);
    }

    /**
     * Work already started is not cancelled; it still runs but skips the observer. For example, a
     * call made mid-upload leaves the upload going and drops its result.
     */
    public void removeObserver() {
        mRemoveCount++;
    }

    public interface ISaveThumbAndUploadResultObserver {
        void onExecuteSuccess(String thumbnailPath);

        void onExecuteFail(int errorCode, String errorMessage);
    }
}
