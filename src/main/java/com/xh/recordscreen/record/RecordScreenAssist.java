package com.xh.recordscreen.record;

import android.os.Build;

import com.xh.common.base.BaseActivity;
import com.xh.common.base.OnActivityResultListener;
import com.xh.common.log.HLog;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.recordscreen.viewmodel.ScreenRecordViewModel;
import com.xh.recordscreen.viewmodel.config.RecordScreenConfig;

import frame.toast.UnifiedToast;
import frame.utils.MLog;

/**
 * Runs one screen recording for a BaseActivity through ScreenRecordHelper2 and reports how it went
 * to an OnRecordScreenListener. prepare registers for activity results, releases any earlier
 * helper, builds a new one that saves into RecordScreenConfig's directory under its file name, and
 * starts preparation. start, stop, cancel and clearAll then pass the call to that helper and drop
 * it. On end, the saved path is reported along with the time elapsed since onStartRecord. Below
 * Android 5.0 (Lollipop), prepare only shows an error toast and every other method does nothing.
 */
public class RecordScreenAssist {

    private static final String TAG = "RecordScreenAssist";
    private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;
    private BaseActivity mBaseActivity;
    private ScreenRecordHelper2 mRecordHelper;

    /**
     * Wall-clock milliseconds recorded in onStartRecord and used to work out the duration reported
     * by onEndRecord.
     */
    private long startTime;

    public void prepare(BaseActivity activity, final OnRecordScreenListener onRecordScreenListener) {

        MLog.d(PARENT_TAG, TAG, "start: activity = " + activity + " mRecordHelper: " + mRecordHelper);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.mBaseActivity = activity;
            // Activity results are passed on to the current helper; stop is the only method that
            // removes this listener.
            this.mBaseActivity.addActivityResultListener(mActivityResultListener);
            if (mRecordHelper != null) {
                // An earlier helper is released through clearAll before being replaced, so a
                // second prepare does not leave two helpers alive.
                mRecordHelper.clearAll();
            }

            mRecordHelper = new ScreenRecordHelper2(activity, new ScreenRecordHelper2.OnVideoRecordListener() {
                @Override
                public void onBeforeRecord() {
                    MLog.d(PARENT_TAG, TAG, "onBeforeRecord: ");
                }

                @Override
                public void onPrepareComplete() {
                    MLog.d(PARENT_TAG, TAG, "onPrepareComplete: ");

                    // Flags the shared view model as ready once the helper has finished preparing.
                    ScreenRecordViewModel.getInstance().setRecordVideoReady(true);
                }

                @Override
                public void onStartRecord() {
                    MLog.d(PARENT_TAG, TAG, "onStartRecord: ");

                    startTime = System.currentTimeMillis();
                    if (onRecordScreenListener != null) {
                        onRecordScreenListener.onStart();
                    }

                }

                @Override
                public void onCancelRecord() {
                    MLog.d(PARENT_TAG, TAG, "onCancelRecord: ");
                }

                @Override
                public void onRecordFail() {
                    if (onRecordScreenListener != null) {
                        onRecordScreenListener.onFail();
                    }
                }

                @Override
                public void onEndRecord(String savePath) {
                    HLog.e("RecordScreenAssist", savePath);
                    // Example: start at 1,000,000 ms and end at 1,065,000 ms reports a duration of
                    // 65,000 ms.
                    long duration = System.currentTimeMillis() - startTime;
                    if (onRecordScreenListener != null) {
                        onRecordScreenListener.onEnd(savePath, duration);
                    }
                }
            }, RecordScreenConfig.getSaveDir());
            mRecordHelper.setSaveName(RecordScreenConfig.getFileName());
            // Preparation is started here, and onPrepareComplete fires later through the listener
            // above.
            mRecordHelper.startPrepare();
        } else {
            UnifiedToast.showError("当前平板暂不支持录屏！");
        }

    }

    public void start() {
        MLog.d(PARENT_TAG, TAG, "start: ");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (mRecordHelper != null) {
                // start is ignored if prepare has not yet created a helper, or if the helper was
                // already dropped.
                mRecordHelper.startRecord();
            }
        }
    }

    public void stop() {
        MLog.d(PARENT_TAG, TAG, "stop: ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (mBaseActivity != null) {
                mBaseActivity.removeActivityResultListener(mActivityResultListener);
            }

            if (mRecordHelper != null) {
                mRecordHelper.stopRecord();
            }
            // The helper is dropped after stopping, so another recording needs a fresh prepare.
            mRecordHelper = null;
        }
    }

    public void cancel() {
        MLog.d(PARENT_TAG, TAG, "cancel: ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mRecordHelper != null) {
                mRecordHelper.cancelRecord();
            }
            // After cancel, start does nothing until prepare builds a new helper.
            mRecordHelper = null;
        }
    }

    public void clearAll() {

        MLog.d(PARENT_TAG, TAG, "clearAll: ");

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if (mRecordHelper != null) {
                mRecordHelper.clearAll();
            }
            mRecordHelper = null;
        }

    }

    /**
     * Results are passed on only while a helper exists; after stop, cancel or clearAll they are
     * ignored.
     */
    private OnActivityResultListener mActivityResultListener = (requestCode, resultCode, data) -> {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mRecordHelper != null) {
                mRecordHelper.onActivityResult(requestCode, resultCode, data);
            }
        }
    };

    public interface OnRecordScreenListener {
        void onStart();

        void onEnd(String savePath, long duration);

        void onFail();
    }



}
