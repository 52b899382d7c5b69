/*
 * Abstract base for cloud-bean PDF presenters that moves serialized handwriting through
 * CloudBeanHandWritingManager, shows dialogs through one PdfDialogUtils and splits rate strings.
 * Every asynchronous callback first checks mView and drops its result once the view is gone.
 * Uploads report one URL, while downloadStrokes starts three transfers together and joins them by
 * index before calling back.
 */
package com.xh.pdf.presenter.impl;

import android.text.TextUtils;

import com.xh.common.log.HLog;
import com.xh.common.log.Log;
import com.xh.pdf.manager.CloudBeanHandWritingManager;
import com.xh.pdf.presenter.ICloudBeanPresenter;
import com.xh.pdf.ui.ICloudBeanView;
import com.xh.pdf.utils.PdfDialogUtils;
import com.xh.player.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * PDF云豆页面的 Presenter
 */
public abstract class PdfCloudBeanPresenter extends PdfPresenter implements ICloudBeanPresenter {

    private final static String TAG = "PdfCloudBeanPresenter";

    /**
     * Shared by the upload retry path and both showFailDialog overloads.
     */
    protected PdfDialogUtils mPdfDialogUtils = new PdfDialogUtils();

    public PdfCloudBeanPresenter(ICloudBeanView view) {
        super(view);
    }

    @Override
    protected boolean needMicroRecordForSync() {
        return false;
    }

    /**
     * 上传笔迹序列化字符串
     * @param strokes 上传的笔迹序列化字符串
     */
    protected void uploadStrokes(String strokes, final UpdateStrokeCallBack callBack) {
        // Success hands the URL to callBack and leaves progress alone; failure hides progress and
        // offers a cancelable retry.
        CloudBeanHandWritingManager.getInstance().uploadHandWriting(strokes, new CloudBeanHandWritingManager.OnUploadHandWritingListener() {
            @Override
            public void onUploadSuccess(String url) {
                Log.d(TAG, "onUploadSuccess url:" + url);

                if (mView == null) {
                    return;
                }
                callBack.onUpdateStrokeSuccess(url);
            }

            @Override
            public void onUploadFail(String message) {
                HLog.e(TAG, "笔迹上传失败: " + message);

                if (mView == null) {
                    return;
                }
                // Retry re-runs the same upload with the same callback, so each new failure shows
                // another dialog.
                mPdfDialogUtils.showRetryDialog("笔迹上传失败: " + message, true, () -> uploadStrokes(strokes, callBack));
                mView.hideProgress();
            }
        });
    }

    /**
     * 对批注笔迹进行下载
     * @param url1 批注笔迹地址1：学生作答
     * @param url2 批注笔迹地址2：老师批注
     * @param url3      批注笔迹地址3：学生修正
     */
    protected void downloadStrokes(final String url1, final String url2, final String url3, final DownloadStrokeCallBack callBack){
        // Index order is the contract with the callback: 0 student answer, 1 teacher comment, 2
        // student correction.
        final List<String> urls = new ArrayList<>();
        urls.add(url1);
        urls.add(url2);
        urls.add(url3);

        // Tolerates callbacks from different threads; it rejects null values, so downloads must
        // deliver non-null strings.
        final ConcurrentHashMap<Integer, String> strokesMap = new ConcurrentHashMap<>();

        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            final int finalI = i;

            CloudBeanHandWritingManager.OnDownloadHandWritingListener listener = new CloudBeanHandWritingManager.OnDownloadHandWritingListener() {
                @Override
                public void onDownloadSuccess(String strokes) {

                    if (mView == null) {
                        return;
                    }
                    // A failed download or a detached view leaves its slot empty, and the joined
                    // callback then never fires.
                    strokesMap.put(finalI, strokes);
                    // Fires when the third slot fills, in any arrival order. Example: with url1
                    // and url3 empty, slots 0 and 2 fill inside the loop and the teacher
                    // download's return triggers the call; with all three empty it runs before
                    // downloadStrokes returns.
                    if (strokesMap.size() == urls.size()) {
                        String strokes1 = strokesMap.get(0);
                        String strokes2 = strokesMap.get(1);
                        String strokes3 = strokesMap.get(2);

                        callBack.onDownloadStrokeBack(strokes1, strokes2, strokes3);
                    }
                }

                @Override
                public void onDownloadFail(int strokeIndex, String message) {
                    Log.e(TAG, "笔迹下载失败: " + message);

                    if (mView == null) {
                        return;
                    }

                    callBack.onDownloadFail(strokeIndex, message);
                    mView.hideProgress();
                }
            };
            // Null or empty URLs skip the network and count as empty strokes.
            if (TextUtils.isEmpty(url)) {
                listener.onDownloadSuccess("");  // 笔迹地址为空，返回空的笔迹
            } else {
                CloudBeanHandWritingManager.getInstance().downloadHandWriting(url, listener);
            }
        }
    }

    /**
     * Both overloads do nothing once mViewIsNull reports the view gone.
     */
    protected void showFailDialog(String message, boolean cancelable, final PdfDialogUtils.OnRetryListener listener) {
        if(mViewIsNull()) return;
        mPdfDialogUtils.showRetryDialog(message, cancelable, listener);
    }

    protected void showFailDialog(String message, final PdfDialogUtils.OnRetryListener listener) {
        if(mViewIsNull()) return;

        // Retry and cancel buttons, always cancelable; cancel runs no code here.
        mPdfDialogUtils.showOptionDialog("重试", "取消", message, true, new PdfDialogUtils.DialogCallback() {
            @Override
            public void onFirstButtonClicked() {
                listener.onReTry();
            }

            @Override
            public void onSecondButtonClicked() {

            }
        });
    }

    public void setMicroRecordVisible(boolean visible) {
        HLog.d(TAG, "设置微录可见: " + visible + "  mMicroRecordCourseManager为空吗？" + (mMicroRecordCourseManager == null));
        if (mMicroRecordCourseManager != null) {
            mMicroRecordCourseManager.show(visible);
        }
    }

    /**
     * 根据解析 PDF 中的的云豆评级信息
     * @param rateMessage 老师端传过来的评级信息
     * @return 解析出来的评级信息字符集合
     */
    protected List<String> parseRateMessage(String rateMessage){
        // Returns null, not an empty list, for empty input. Otherwise splits on '#': "A#B#" gives
        // the fixed-size list [A, B], as split drops trailing empties.
        if (StringUtils.isEmpty(rateMessage)) {
            return null;
        }
        return Arrays.asList(rateMessage.split("#"));
    }

    interface UpdateStrokeCallBack {
        void onUpdateStrokeSuccess(String strokeUrl);
    }

    interface DownloadStrokeCallBack {
        void onDownloadStrokeBack(String stuAnswerStrokes, String teaCorrectStrokes, String studentModifyStrokes);
        void onDownloadFail(int strokeIndex, String message);
    }
}
