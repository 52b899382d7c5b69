/*
 * Records a micro-lesson by feeding voice-chat audio into a MicroRecordController and forwarding
 * handwriting, scroll, page, scale, image and stroke events to it. The constructor registers an
 * audio listener with CustomVoiceManager and builds the controller. startRecord and stopRecord
 * bracket the session, and stopRecord unregisters that audio listener again. Handwriting views
 * must be bound so that their input reaches the controller's main or minor listener. When
 * packaging finishes, RecordListener hides the progress dialog, runs the one-shot completion
 * callback, renames the output file and registers it with ScreenRecordManager.
 */
package com.xh.synchronous.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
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
import com.xh.microrecord.widget.RecordScrollView;
import com.xh.player.widget.MakerHandWritingView;
import com.xh.player.widget.RecordHandWritingListener;
import com.xh.recordscreen.ScreenRecordManager;

import frame.utils.UuidUtil;

import java.io.File;
import java.util.HashMap;

public class MicroRecordManager {
    private final RecordListener recordListener = new RecordListener();
    /**
     * Marks the pages that already had a draft stroke recorded; pages never set read as false.
     */
    private final SparseBooleanArray draftPageStrokesRecordState = new SparseBooleanArray();
    private final MicroRecordController microRecordController;
    private final RecordHandWritingListener recordHandWritingListener;
    private final RecordHandWritingListener draftRecordHandWritingListener;
    private final OnCustomDataHelper.OnCustomDataListener onCustomDataListener;
    /**
     * One listener per bound view, created on its first bind and reused on every later bind of
     * that view.
     */
    private final HashMap<View, RecordHandWritingListener> recordHandWritingListenerHashMap = new HashMap<>();

    public MicroRecordManager(Context context, String taskId, String courseRootDir) {
        AudioPcmProvider audioProvider = new AudioPcmProvider();
        onCustomDataListener = new OnCustomDataHelper.OnCustomDataListener() {
            // Starts at one byte and is replaced only when a chunk's length differs, so a stream
            // of equal-sized chunks reuses one array after the first.
            byte[] buffer = new byte[1];

            @Override
            public void onData(int length, byte[] data) {
                // A length of -1 is skipped, so nothing is written to the provider for it.
                if (length == -1)
                    return;
                if (buffer.length != length) {
                    buffer = new byte[length];
                }
                // Copies only the first length bytes, so a larger incoming array does not pass
                // extra data to the provider.
                System.arraycopy(data, 0, buffer, 0, length);
                audioProvider.write(buffer);
            }
        };
        CustomVoiceManager.getInstance().addCustomDataListener(onCustomDataListener);
        microRecordController = new MicroRecordController.Builder(context)
                .setMicroRecordPath(courseRootDir)
                .setCourseType("PAGES")
                .setAudioProvider(audioProvider)
                .build();
        // The main handwriting listener and the minor one used for drafts both come from the same
        // controller, so both kinds of stroke go into one recording.
        recordHandWritingListener = microRecordController.obtainHandWritingListener();
        draftRecordHandWritingListener = microRecordController.obtainMinorHandWritingListener();
        microRecordController.setRecordListener(recordListener);
        // Stored on the listener, which holds it beside the completion state.
        recordListener.taskId = taskId;
    }

    /**
     * 微课打包的时候是否显示进度
     */
    public void setShowProgressDialog(boolean showProgress) {
        recordListener.setShowProgressDialog(showProgress);
    }

    public void binderHandWritingView(MakerHandWritingView makerHandWritingView) {
        transformListener(makerHandWritingView, recordHandWritingListener);
        // Climbs to the topmost ancestor that is still a View, then searches that whole tree for
        // the RecordScrollView that records scrolling.
        ViewGroup rootView = (ViewGroup) findRootView(makerHandWritingView);
        RecordScrollView recordScrollView = (RecordScrollView) findRecordScrollView(rootView);
        recordScrollView.setScrollRecorder(this.microRecordController.obtainScrollRecordListener());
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

    public void binderDraftHandWritingView(MakerHandWritingView makerHandWritingView) {
        transformListener(makerHandWritingView, draftRecordHandWritingListener);
    }

    private void transformListener(MakerHandWritingView makerHandWritingView, RecordHandWritingListener recordHandWritingListener) {
        RecordHandWritingListener listener = this.recordHandWritingListenerHashMap.get(makerHandWritingView);
        if (listener == null) {
            listener = new RecordHandWritingListener();
            this.recordHandWritingListenerHashMap.put(makerHandWritingView, listener);
        }
        // Called on every bind, before the view's listeners are set, whichever view is being
        // bound.
        recordHandWritingListener.clearHandWritingView();
        // 先设置该视图自己的监听器，再换成录制监听器
        makerHandWritingView.setHandWritingListener(listener);
        makerHandWritingView.setHandWritingListener(recordHandWritingListener);
    }

    public void recordDraftAction(boolean isOn) {
        microRecordController.obtainHandwritingLayerAction(isOn);
    }

    private View findRootView(View mView) {
        // Recurses while the parent is a View; the view whose parent is not a View, such as the
        // window's view root, is returned.
        if (mView.getParent() instanceof View) {
            return findRootView((View) mView.getParent());
        }
        return mView;
    }

    private View findRecordScrollView(ViewGroup rootView) {
        // Depth-first in child order: the first RecordScrollView found wins, and null comes back
        // when the subtree has none.
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View childAt = rootView.getChildAt(i);
            if (childAt instanceof RecordScrollView) {
                return childAt;
            }
            if (childAt instanceof ViewGroup) {
                View findRecordScrollView = findRecordScrollView((ViewGroup) childAt);
                if (findRecordScrollView != null) {
                    return findRecordScrollView;
                }
            }
        }
        return null;
    }

    public void startRecord() {
        // Voice capture is started before the controller so that audio from the registered
        // listener is available once recording begins.
        CustomVoiceManager.getInstance().checkToStart();
        microRecordController.startRecord();
        ContextMessage.sendMsg("ACTION_MICRO_RECORD_START", "");
        ToastUtils.showShortSafe("录屏功能已开启！");
        Log.d("MicroRecordManager", "录屏功能已开启");
    }

    public boolean isRecording() {
        return microRecordController.isRecording();
    }

    public void recordPageScale(float translationX, float translationY, float scale) {
        microRecordController.obtainPageCanvasMatrixAction(translationX, translationY, scale);
    }

    public void recordPageChange(int newPage) {
        microRecordController.obtainPageChangeAction(newPage);
    }

    public void recordImage(Bitmap bitmap, Rect rect, int pageIndex) {
        microRecordController.insertImage(new RectF(rect), bitmap, pageIndex);
    }

    /**
     * Only the first valid draft stroke per page is recorded. For example, two calls for page 3
     * record once, because the second call returns when the flag for page 3 is true; nothing in
     * this class resets the flags.
     */
    public void recordDraftStroke(String stroke, int pageIndex) {
        if (!checkStrokeValid(stroke)) return;
        if (draftPageStrokesRecordState.get(pageIndex)) return;
        microRecordController.createPowerPointStrokeAction(stroke, pageIndex);
        draftPageStrokesRecordState.put(pageIndex, true);
    }

    private boolean checkStrokeValid(String stroke) {
        // True for a null or empty stroke or one not beginning with "http"; a stroke that begins
        // with "http" is rejected and not recorded.
        return TextUtils.isEmpty(stroke) || !stroke.startsWith("http");
    }

    public void recordStroke(String stroke, int pageIndex) {
        if (!checkStrokeValid(stroke)) return;
        microRecordController.createPowerPointStrokeAction(stroke, pageIndex);
    }

    public void stopRecord(Runnable packageComplete) {
        CustomVoiceManager.getInstance().checkToStop();
        // Set before stopRecord so that the packaging-complete callback can find it.
        recordListener.packageComplete = packageComplete;
        microRecordController.stopRecord();
        // Stops passing voice data to the audio provider; this undoes the registration made in the
        // constructor.
        CustomVoiceManager.getInstance().removeCustomDataListener(onCustomDataListener);
        ContextMessage.sendMsg("ACTION_MICRO_RECORD_STOP", "");
    }


    /**
     * Callback contract for the loading, page, scale, image, stroke, draft and clear events of a
     * recorded lesson.
     */
    public interface IRecordListener {

        void onDataInit();

        void onHandWritingChange(MakerHandWritingView handWritingView);

        void onDraftHandWiringVisible(boolean ascissaMove);

        void onDraftHandWritingChange(MakerHandWritingView handWritingView);

        void onPageImageLoad(Bitmap bitmap, Rect handWritingRect, int index);

        void onScaleChange(float scale, float widthTx, float heightTx, int index);

        void onPageChange(int index);

        void onDraftStrokeLoad(String path, int pageIndex);

        void onStrokeLoad(String path, int newPage);

        void onClearStroke(boolean directClearAnswer);
    }

    static class RecordListener extends MicroRecordListener {

        private Runnable packageComplete;
        private String taskId;
        /**
         * Defaults to true, so the dialog appears at packaging start unless
         * setShowProgressDialog(false) was called.
         */
        private boolean showProgressDialog = true;

        public void setShowProgressDialog(boolean showProgressDialog) {
            this.showProgressDialog = showProgressDialog;
        }

        @Override
        public void onPackageCourseStart() {
            if (showProgressDialog)
                CommonDialogHelper.getInstance().showProgress(false);
            Log.d("microRecordController", "onPackageCourseStart");
        }

        @Override
        public void onPackageCourseProgress(int progress) {
            Log.d("microRecordController", "onPackageCourseProgress progress：" + progress);
        }

        @Override
        public void onPackageCourseComplete(String courseFilePath, String courseThumb, long courseDuration) {
            CommonDialogHelper.getInstance().hideProgress();
            ToastUtils.showShortSafe("录屏已保存到本地！");
            if (packageComplete != null) {
                // The field is cleared before running, so one stop runs its callback once; the
                // callback runs before the file is renamed and registered.
                Runnable runnable = packageComplete;
                packageComplete = null;
                runnable.run();
            }
            File tempFile = new File(courseFilePath);
            // The new name is a fresh UUID with a .cwp extension, in the same directory as the
            // packaged file.
            File finalFile = new File(tempFile.getParent(), UuidUtil.genUUID() + ".cwp");
            tempFile.renameTo(finalFile);
            ScreenRecordManager.getInstance().addRecordBean(finalFile.getPath(), courseDuration);
            Log.d("microRecordController", "onPackageCourseComplete path：" + finalFile.getPath() + " duration:" + courseDuration);
        }

        @Override
        public void onRecordProgress(long progress) {
        }
    }
}
