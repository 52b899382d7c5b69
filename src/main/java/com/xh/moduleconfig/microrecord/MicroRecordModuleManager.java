/*
 * Exposes course recording through one shared instance that forwards every call to the
 * MicroRecordCourseManager created in init. All other methods dereference that object, so init has
 * to run first; before it, they throw NullPointerException. PdfModuleManager reaches these methods
 * through the PDF bridge's recording interface.
 */
package com.xh.moduleconfig.microrecord;

import android.view.ViewGroup;

import com.xh.microrecord.manager.MicroRecordCourseManager;
import com.xh.microrecord.manager.TeaMicroRecordManager;
import com.xh.pdf.manager.PdfBridgeManager;
import com.xh.pdf.weiget.PdfHandWritingView;
import com.xh.pdf.weiget.ZoomPDFView;

/**
 * Description: 课程录制
 */
public class MicroRecordModuleManager {
    private static MicroRecordModuleManager microRecordModuleManager;
    /**
     * Null until init runs; each later init replaces it with a new course manager.
     */
    private MicroRecordCourseManager microRecordCourseManager;

    public static MicroRecordModuleManager getInstance() {
        // The instance is created on the first call while the class lock is held, and later calls
        // still take the lock before returning it.
        synchronized (MicroRecordModuleManager.class) {
            if (microRecordModuleManager == null) {
                synchronized (MicroRecordModuleManager.class) {
                    if (microRecordModuleManager == null) {
                        microRecordModuleManager = new MicroRecordModuleManager();
                    }
                }
            }
            return microRecordModuleManager;
        }
    }

    public void init(String taskId, boolean isTeaClient, ViewGroup otherContentViewGroup, boolean recording) {
        // Builds a fresh course manager on every call. A listener set on the previous one, or
        // views bound to it, are not carried over and must be set again after a re-init.
        microRecordCourseManager = new MicroRecordCourseManager(taskId, isTeaClient, otherContentViewGroup, recording);
    }

    public void setOnRecordStatusListener(PdfBridgeManager.OnRecordStatusListener listener) {
        // Adapts the bridge's listener type to the recording module's own listener interface and
        // relays both start and stop. The listener is captured without a null check, so a null
        // listener fails only when a record event fires.
        microRecordCourseManager.setOnRecordStatusListener(new TeaMicroRecordManager.OnRecordStatusListener() {

            @Override
            public void onStartRecord() {
                listener.onStartRecord();
            }

            @Override
            public void onStopRecord() {
                listener.onStopRecord();
            }

        });
    }

    public boolean isRecording() {
        return microRecordCourseManager.isRecording();
    }

    public void show(boolean show) {
        microRecordCourseManager.show(show);
    }

    public boolean isDeleted() {
        return microRecordCourseManager.isDeleted();
    }

    public boolean isShowingConfirmDialog() {
        return microRecordCourseManager.isShowingConfirmDialog();
    }

    public void setShowingConfirmDialog(boolean show) {
        microRecordCourseManager.setShowingConfirmDialog(show);
    }

    public boolean isEmpty() {
        return microRecordCourseManager.isEmpty();
    }

    public void stopRecord(boolean showTip) {
        microRecordCourseManager.stopRecord(showTip);
    }

    public void startRecord(String initCoverListData) {
        microRecordCourseManager.startRecord(initCoverListData);
    }

    public void setResourceLocalPath(String initCoverListData) {
        microRecordCourseManager.setResourceLocalPath(initCoverListData);
    }

    public void bindViews(PdfHandWritingView pdfHandWritingView, ZoomPDFView pdfView) {
        microRecordCourseManager.bindViews(pdfHandWritingView, pdfView);

    }

    public void onDestroy() {
        microRecordCourseManager.onDestroy();
    }

    public boolean isRecordPausing() {
        return microRecordCourseManager.isRecordPausing();
    }
}
