/*
 * Drives one micro-recording session for a PPT lesson. The constructor builds a
 * MicroRecordController whose audio comes from an AudioPcmProvider fed by custom voice data. It
 * also takes the controller's main handwriting, draft handwriting and PowerPoint JS listeners,
 * which the binding methods and callers then use. startRecord and stopRecord mark the start and
 * end of a session. stopRecord leaves a runnable on the nested RecordListener, which runs it when
 * packaging completes, then renames the packaged file and registers it with ScreenRecordManager.
 * Separately, a sparse boolean map records which slide indexes have been marked.
 */
package com.xh.ppt.manager;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.agoralivechat.CustomVoiceManager;
import com.xh.business_module.agoralivechat.OnCustomDataHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.Log;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.microrecord.MicroRecordController;
import com.xh.microrecord.audio.AudioPcmProvider;
import com.xh.microrecord.lisener.MicroRecordListener;
import com.xh.microrecord.lisener.PowerPointJsListener;
import com.xh.microrecord.widget.RecordScrollView;
import com.xh.player.widget.MakerHandWritingView;
import com.xh.player.widget.RecordHandWritingListener;
import com.xh.recordscreen.ScreenRecordManager;

import frame.utils.UuidUtil;

import java.io.File;

public class MicroRecordManager {

    ///////////////////////////////录屏////////////////////////////////////
    private final MicroRecordController microRecordController;
    /**
     * Shared with the controller as its record listener; the manager writes taskId and
     * packageComplete into it directly, so stopRecord's runnable reaches the packaging callback
     * through this object.
     */
    private final RecordListener recordListener = new RecordListener();
    private final RecordHandWritingListener recordHandWritingListener;
    private final RecordHandWritingListener draftRecordHandWritingListener;
    private final PowerPointJsListener powerPointJsListener;
    private final OnCustomDataHelper.OnCustomDataListener onCustomDataListener;

    /**
     * Slide indexes marked through updatePowerPointIndexTrace; any index never marked reads back
     * as false.
     */
    private final SparseBooleanArray handwritingIndexTrace = new SparseBooleanArray();

    public MicroRecordManager(Context context, String taskId, String courseRootDir, String pptDir) {
        AudioPcmProvider audioProvider = new AudioPcmProvider();
        // Each chunk is copied into a reused buffer and then written to the audio provider. The
        // array is reallocated only when the length changes, so a run of 640-byte chunks shares
        // one array, while a following 320-byte chunk allocates a new one. A length of -1 writes
        // nothing.
        onCustomDataListener = new OnCustomDataHelper.OnCustomDataListener() {

            byte[] buffer;

            {
                // Starts at one byte, so the first chunk of any other length forces a reallocation
                // to its exact size.
                buffer = new byte[1];
            }

            @Override
            public void onData(int length,byte[] data) {
                if (length != -1) {
                    if (buffer.length != length) {
                        buffer = new byte[length];
                    }
                    System.arraycopy(data,0,buffer,0,length);
                    audioProvider.write(buffer);
                }
            }
        };
        // The listener is removed only in stopRecord, so PCM keeps flowing into the provider until
        // a session is stopped.
        CustomVoiceManager.getInstance().addCustomDataListener(onCustomDataListener);
        microRecordController = new MicroRecordController
                .Builder(context)
                .setMicroRecordPath(courseRootDir)
                .setResourcePath(pptDir)
                .setCourseType("PPT")
                .setAudioProvider(audioProvider)
                .build();
        // The listener is set right after build, before the handwriting and JS listeners are taken
        // from the same controller.
        microRecordController.setRecordListener(recordListener);
        recordHandWritingListener = microRecordController.obtainHandWritingListener();
        draftRecordHandWritingListener = microRecordController.obtainMinorHandWritingListener();
        powerPointJsListener = microRecordController.obtainPowerPointJsListener();
        recordListener.taskId = taskId;
    }

    public void setShowProgressDialog(boolean isShowProgressDialog){
        recordListener.setShowProgressDialog(isShowProgressDialog);
    }

    /**
     * The view must already be attached under a root that contains a RecordScrollView. The search
     * starts from the topmost ancestor, so the scroll view may sit anywhere in that tree, not just
     * near the handwriting view.
     */
    public void binderHandWritingView(MakerHandWritingView makerHandWritingView) {
        makerHandWritingView.setHandWritingListener(recordHandWritingListener);
        ((RecordScrollView) findRecordScrollView((ViewGroup) findRootView(makerHandWritingView)))
                .setScrollRecorder(microRecordController.obtainScrollRecordListener());
    }

    public void binderDraftHandWritingView(MakerHandWritingView makerHandWritingView) {
        makerHandWritingView.setHandWritingListener(draftRecordHandWritingListener);
    }

    /**
     * Forwards a clear to the recorder so that wiping the main handwriting layer is captured in
     * the recording.
     */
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

    public PowerPointJsListener getPowerPointJsListener() {
        return powerPointJsListener;
    }

    /**
     * Climbs while the parent is itself a View and stops at the topmost View ancestor; a detached
     * view returns itself.
     */
    private View findRootView(View view) {
        if (view.getParent() instanceof View) {
            return findRootView((View) view.getParent());
        }
        return view;
    }

    /**
     * Depth-first in child order, so the first RecordScrollView met wins; returns null when the
     * tree holds none.
     */
    private View findRecordScrollView(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof RecordScrollView) {
                return childView;
            } else if (childView instanceof ViewGroup) {
                View scrollView = findRecordScrollView((ViewGroup) childView);
                if (scrollView != null) {
                    return scrollView;
                }
            }
        }
        return null;
    }

    /**
     * Voice capture is checked and started before the controller starts, then the start action is
     * broadcast and a toast is shown.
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

    public void recordDraftHandWritingViewAction(boolean isMain) {
        microRecordController.obtainHandwritingLayerAction(isMain);
    }

    /**
     * packageComplete is stored before stopRecord so the completion callback can find it. The data
     * listener is removed after the stop, ending PCM delivery to the provider.
     */
    public void stopRecord(Runnable runnable) {
        CustomVoiceManager.getInstance().checkToStop();
        recordListener.packageComplete = runnable;
        microRecordController.stopRecord();
        CustomVoiceManager.getInstance().removeCustomDataListener(onCustomDataListener);
        ContextMessage.sendMsg("ACTION_MICRO_RECORD_STOP", "");
    }

    /**
     * False for any index not passed to updatePowerPointIndexTrace.
     */
    public boolean checkPowerPointIndexTrace(int index) {
        return handwritingIndexTrace.get(index);
    }

    public void updatePowerPointIndexTrace(int index) {
        handwritingIndexTrace.put(index, true);
    }

    public void recordPowerPointStroke(String param) {
        microRecordController.createPowerPointStrokeAction(param);
    }

    static class RecordListener extends MicroRecordListener {

        private String taskId;
        private Runnable packageComplete;
        /**
         * Defaults to true, so packaging shows a progress dialog unless
         * setShowProgressDialog(false) is called first.
         */
        private boolean showProgressDialog = true;


        public void setShowProgressDialog(boolean showProgressDialog) {
            this.showProgressDialog = showProgressDialog;
        }

        @Override
        public void onRecordProgress(final long time) {
        }

        @Override
        public void onPackageCourseStart() {
            // Without braces, the condition covers only the showProgress call; the log line runs
            // either way.
            if(showProgressDialog)
            CommonDialogHelper.getInstance().showProgress(false);
            Log.d("microRecordController", "onPackageCourseStart");
        }

        @Override
        public void onPackageCourseProgress(final int progress) {
            Log.d("microRecordController", "onPackageCourseProgress progress：" + progress);
        }

        @Override
        public void onPackageCourseComplete(final String path, String thumbnail, final long duration) {
            // hideProgress runs even when no dialog was shown because showProgressDialog was
            // false.
            CommonDialogHelper.getInstance().hideProgress();
            ToastUtils.showShortSafe("录屏已保存到本地！");
            // The field is cleared before running, so a given stopRecord runnable fires at most
            // once, even if a second completion arrives.
            if (packageComplete != null) {
                Runnable runnable = packageComplete;
                packageComplete = null;
                runnable.run();
            }
            // The package is renamed to a random UUID with the .cwp extension in the same
            // directory, so dir/x becomes dir/<uuid>.cwp. The new path is what gets registered and
            // logged.
            final File recordFile = new File(path);
            final File newFile = new File(recordFile.getParent(), UuidUtil.genUUID() + ".cwp");
            recordFile.renameTo(newFile);
            ScreenRecordManager.getInstance().addRecordBean(newFile.getPath(), duration);
            Log.d("microRecordController", "onPackageCourseComplete path：" + newFile.getPath() + " duration:" + duration);
        }
    }
}
