/*
 * Feeds a live voice stream and PDF page and handwriting events into a micro-record controller
 * that records a PDF lesson and packages it into a file. The constructor registers a listener on
 * CustomVoiceManager that copies each PCM chunk into an AudioPcmProvider, builds the controller
 * around that provider, and takes the main and minor handwriting listeners that the bind and clear
 * methods hand out. startRecord starts the voice source before the controller. stopRecord stores a
 * completion callback, stops the controller and unregisters the voice listener. When packaging
 * ends, RecordListener hides progress, shows a toast, runs the stored callback once, and on
 * success gives the output a UUID ".cwp" name and registers it with ScreenRecordManager.
 */
package com.xh.pdf.manager;

import android.content.Context;

import com.xh.business_module.agoralivechat.CustomVoiceManager;
import com.xh.business_module.agoralivechat.OnCustomDataHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.Log;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.microrecord.MicroRecordController;
import com.xh.microrecord.audio.AudioPcmProvider;
import com.xh.microrecord.lisener.MicroRecordListener;
import com.xh.player.widget.RecordHandWritingListener;
import com.xh.player.widget.RecordPDFView;
import com.xh.player.widget.RecordPdfHandWritingView;
import com.xh.recordscreen.ScreenRecordManager;

import frame.utils.UuidUtil;

import java.io.File;

public class MicroRecordManager {
    private final static String TAG = MicroRecordManager.class.getSimpleName();
    private final MicroRecordController microRecordController;
    private final RecordListener recordListener = new RecordListener();
    private final RecordHandWritingListener recordHandWritingListener;
    private final RecordHandWritingListener draftRecordHandWritingListener;
    private final OnCustomDataHelper.OnCustomDataListener onCustomDataListener;

    public MicroRecordManager(Context context, String taskId, String courseRootDir, String pdfNodeDir, String pdfPath) {
        Log.d(TAG, "taskId:" + taskId + " courseRootDir:" + courseRootDir + " pdfNoteDir:" + pdfNodeDir + " pdfPath:" + pdfPath);
        AudioPcmProvider audioProvider = new AudioPcmProvider();
        onCustomDataListener = new OnCustomDataHelper.OnCustomDataListener() {
            // One buffer is reused across calls and reallocated only when the chunk size changes.
            // It starts at length 1, so a first 640-byte chunk allocates 640 bytes and later
            // 640-byte chunks reuse it.
            byte[] voiceArr = new byte[1];

            @Override
            public void onData(int size, byte[] data) {
                // A size of -1 carries no audio, so nothing is written.
                if (size == -1) {
                    return;
                }
                // Only the first size bytes of data are copied, so write always receives an array
                // exactly size bytes long.
                if (voiceArr.length != size) {
                    voiceArr = new byte[size];
                }
                System.arraycopy(data, 0, voiceArr, 0, size);
                audioProvider.write(voiceArr);
            }

        };
        // The listener stays registered from construction until stopRecord removes it, so audio
        // reaches the provider even before startRecord.
        CustomVoiceManager.getInstance().addCustomDataListener(onCustomDataListener);

        microRecordController = new MicroRecordController
                .Builder(context)
                .setMicroRecordPath(courseRootDir)
                .setResourcePath(pdfPath)
                .setCourseType("PDF")
                .setAudioProvider(audioProvider)
                .build();
        recordListener.taskId = taskId;
        // Both listeners are obtained once and kept. The bind methods and clear methods all use
        // these same instances.
        recordHandWritingListener = microRecordController.obtainHandWritingListener();
        draftRecordHandWritingListener = microRecordController.obtainMinorHandWritingListener();
        microRecordController.setRecordListener(recordListener);
        microRecordController.setPdfHandWritingNoteDir(pdfNodeDir);
    }

    /**
     * Reacts to packaging events from the controller. It owns the progress-dialog switch and the
     * one-shot completion callback set by stopRecord.
     */
    static class RecordListener extends MicroRecordListener {
        /**
         * Defaults to true, so the progress dialog appears unless setShowProgressDialog(false) is
         * called first.
         */
        private boolean showProgressDialog = true;
        private String taskId;
        private Runnable packageComplete;

        public void setShowProgressDialog(boolean showProgressDialog) {
            this.showProgressDialog = showProgressDialog;
        }

        @Override
        public void onPackageCourseStart() {
            if (showProgressDialog) {
                CommonDialogHelper.getInstance().showProgress(false);
            }
            Log.d("microRecordController", "onPackageCourseStart");
        }

        @Override
        public void onRecordProgress(long progress) {
        }

        @Override
        public void onPackageCourseProgress(int progress) {
            Log.d("microRecordController", "onPackageCourseProgress progress：" + progress);
        }

        @Override
        public void onPackageCourseComplete(String path, String cover, long duration) {
            // endPackage runs first, so the completion callback runs before the file is renamed
            // and registered.
            endPackage("录屏已保存到本地！");
            File file = new File(path);
            // The new name is a random UUID with a ".cwp" extension, in the same directory as the
            // packaged file.
            File fileNew = new File(file.getParent(), UuidUtil.genUUID() + ".cwp");
            file.renameTo(fileNew);
            // The registered path is always the new name, built before the rename.
            ScreenRecordManager.getInstance().addRecordBean(fileNew.getPath(), duration);
            Log.d("microRecordController", "onPackageCourseComplete path：" + fileNew.getPath() + " duration:" + duration);
        }

        @Override
        public void onPackageCourseFailed() {
            endPackage("录屏保存失败！");
        }

        /**
         * Shared by the success and failure callbacks, so the dialog is hidden and the callback
         * runs in both cases.
         */
        private void endPackage(String message) {
            ToastUtils.showShortSafe(message);
            CommonDialogHelper.getInstance().hideProgress();
            if (packageComplete != null) {
                // The field is cleared before the callback runs, so each stored callback runs at
                // most once even if packaging reports again.
                Runnable temp = packageComplete;
                packageComplete = null;
                temp.run();
            }
        }
    }

    public void binderHandWritingView(RecordPdfHandWritingView makerHandWritingView) {
        makerHandWritingView.setHandWritingListener(recordHandWritingListener);
    }

    public void binderDraftHandWritingView(RecordPdfHandWritingView makerHandWritingView) {
        makerHandWritingView.setHandWritingListener(draftRecordHandWritingListener);
    }

    public void setShowProgressDialog(boolean showProgressDialog) {
        recordListener.setShowProgressDialog(showProgressDialog);
    }

    public void recordDraftHandWritingViewAction(boolean isWorkingHand) {
        microRecordController.obtainHandwritingLayerAction(isWorkingHand);
    }

    public void recordHandWritingViewClear() {
        if (recordHandWritingListener != null) {
            recordHandWritingListener.onClear();
        }
    }

    public void recordDraftHandWritingViewClear() {
        if (draftRecordHandWritingListener != null) {
            draftRecordHandWritingListener.onClear();
        }
    }

    public void bindPdfView(RecordPDFView recordPDFView) {
        recordPDFView.setRecordPdfListener(microRecordController.obtainPdfListener());
    }

    /**
     * The voice source is started before the controller, and other components are then told of the
     * start through a broadcast message.
     */
    public void startRecord() {
        CustomVoiceManager.getInstance().checkToStart();
        microRecordController.startRecord();
        ContextMessage.sendMsg("ACTION_MICRO_RECORD_START", "");
        ToastUtils.showShortSafe("录屏功能已开启！");
    }

    public boolean isRecording() {
        return microRecordController.isRecording();
    }

    /**
     * The callback is stored before the controller is stopped, so it is in place when the
     * packaging callbacks arrive. After this the voice listener is removed and is not added again
     * by startRecord.
     */
    public void stopRecord(Runnable onComplete) {
        CustomVoiceManager.getInstance().checkToStop();
        this.recordListener.packageComplete = onComplete;
        microRecordController.stopRecord();
        CustomVoiceManager.getInstance().removeCustomDataListener(onCustomDataListener);
        ContextMessage.sendMsg("ACTION_MICRO_RECORD_STOP", "");
    }

    /**
     * 替换批注图片路径\笔迹数据
     *
     * @param strokes     笔迹数据
     * @param oriFilePath 图片路径
     */
    public void updateStrokeFile(String strokes, String oriFilePath) {
        microRecordController.updatePDFPageStroke(strokes, oriFilePath);
    }
}
