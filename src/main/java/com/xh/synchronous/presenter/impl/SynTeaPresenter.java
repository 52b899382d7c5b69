/*
 * Teacher-side presenter that opens or closes synchronization for a task. When synchronization
 * opens and the conditions allow, it also runs a micro recording fed by events from the view. Call
 * setTaskType and setTaskId before setSynState, because the state request reads taskType and the
 * recorder is built with mTaskId. After a successful open with state 0, a new MicroRecordManager
 * is created and a listener is registered on the view that forwards strokes, images, page changes,
 * scaling and clears to it. The recording itself starts only when the view reports onDataInit.
 * Closing synchronization and stopMicroRecord both stop a running recording first.
 */
package com.xh.synchronous.presenter.impl;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.helper.SynStateHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.Log;
import com.xh.common.manager.RelationManager;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.player.widget.MakerHandWritingView;
import com.xh.recordscreen.ScreenRecordManager;
import com.xh.synchronous.manager.MicroRecordManager;
import com.xh.synchronous.presenter.ISynchronousPapersPresenter;
import com.xh.synchronous.ui.ISynTeacherView;
import com.xh.tea.image.image.presenter.impl.ImageNotePresenter;

public class SynTeaPresenter extends ImageNotePresenter<ISynTeacherView> implements ISynchronousPapersPresenter {

    private static final String TAG = SynTeaPresenter.class.getSimpleName();
    private int taskType;
    private String mTaskId;
    private MicroRecordManager microRecordManager;

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setTaskId(String taskId) {
        this.mTaskId = taskId;
    }


    @Override
    public void setSynState(int synState, String taskId) {
        // A synState of 0 is logged as a request to open synchronization; any other value is
        // logged as a request to close it.
        HLog.d(TAG, synState == 0 ? "请求开启同步，taskId" +
                taskId : "请求关闭同步，taskId" + taskId);

        // 关闭同步之前 先停止正在进行的录制
        if (synState == 1 && needStopAndSaveMicroRecord()) {
            microRecordManager.stopRecord(() -> setSynState(synState, taskId));
            return;
        }
        SynStateHelper synStateHelper = new SynStateHelper();
        synStateHelper
                .setTaskType(taskType)
                .setSynState(synState, taskId, new SynStateHelper.SynStateListener() {
                    @Override
                    public void setSynStateSuccess(int state) {
                        HLog.d(TAG, "同步状态成功： " + state);
                        HLog.e(TAG, "bulala同步成功时间：" + System.currentTimeMillis());
                        if (mView != null) {
                            // The view receives the state that was requested, while the check
                            // below uses the state returned by the helper.
                            mView.setSynStateSuccess(synState);
                        }
                        if (state == 0) {
                            startMicroRecordForSync();
                        }
                    }

                    @Override
                    public void setSynStateFailed(int state, String code, int exceptionCode, String message, String exceptionMessage) {
                        // The error is first given to HttpCallBackHandleHelper. The failure dialog
                        // is shown only through the callback passed to it.
                        HttpCallBackHandleHelper.getInstance().doHandleError(exceptionCode, message, exceptionMessage, () -> {
                            if (mView != null) {
                                mView.showFailedDialog(synState, code, exceptionCode, message);
                            }
                        });
                    }
                });
    }

    public int getTotalStudentCount() {
        // Counts every student class item known to RelationManager.
        return RelationManager.getInstance().getAllStudentClassItems().size();
    }

    /**
     * 开启录屏同步的情况下，开启音画同步录制
     */
    private void startMicroRecordForSync() {
        if (!needMicroRecordForSync()) {
            Log.d(TAG, "startMicroRecordForSync false");
            return;
        }
        if (mView == null) {
            return;
        }

        String filePath = FilePathUtil.getMicroRecordPath();
        Log.d(TAG, "taskId:" + mTaskId + " courseRootDir:" + filePath);
        // Each successful open makes a new recorder and replaces the field, which
        // needStopAndSaveMicroRecord and stopMicroRecord then use.
        microRecordManager = new MicroRecordManager(null, mTaskId, filePath);
        mView.initMicroRecordImageListener(new MicroRecordManager.IRecordListener() {
            @Override
            public void onDataInit() {
                Log.d(TAG, "onDataInit isRecording: " + microRecordManager.isRecording());
                // Keeps a repeated data-init event from restarting a recording that is already
                // running.
                if (microRecordManager.isRecording()) {
                    return;
                }
                microRecordManager.startRecord();
            }

            @Override
            public void onStrokeLoad(String data, int index) {
                Log.d(TAG, "onStrokeLoad");
                microRecordManager.recordStroke(data, index);
            }

            @Override
            public void onDraftStrokeLoad(String data, int index) {
                Log.d(TAG, "onDraftStrokeLoad");
                microRecordManager.recordDraftStroke(data, index);
            }

            @Override
            public void onPageImageLoad(Bitmap imageBitmap, Rect rect, int index) {
                Log.d(TAG, "onPageImageLoad rect:" + rect.toString());
                microRecordManager.recordImage(imageBitmap, rect, index);
            }

            @Override
            public void onHandWritingChange(MakerHandWritingView handWritingView) {
                Log.d(TAG, "onHandWritingChange" + handWritingView);
                microRecordManager.binderHandWritingView(handWritingView);
            }

            @Override
            public void onDraftHandWritingChange(MakerHandWritingView draftHandWritingView) {
                Log.d(TAG, "onDraftHandWritingChange" + draftHandWritingView);
                microRecordManager.binderDraftHandWritingView(draftHandWritingView);
            }

            @Override
            public void onPageChange(int pageIndex) {
                Log.d(TAG, "onPageChange pageIndex:" + pageIndex);
                microRecordManager.recordPageChange(pageIndex);
            }

            @Override
            public void onScaleChange(float offsetX, float offsetY, float scale, int imageIndex) {
                Log.d(TAG, "onScaleChange ratioX:" + offsetX + " ratioY:" + offsetY + " scale:" + scale + " index:" + imageIndex);
                microRecordManager.recordPageScale(offsetX, offsetY, scale);
            }

            @Override
            public void onDraftHandWiringVisible(boolean isShow) {
                microRecordManager.recordDraftAction(isShow);
            }

            @Override
            public void onClearStroke(boolean isDraft) {
                // Routes the clear to the draft board or the main board, depending on the flag.
                if (isDraft) {
                    microRecordManager.recordDraftHandWritingViewClear();
                } else {
                    microRecordManager.recordHandWritingViewClear();
                }
            }
        });
    }

    /**
     * 如果当前开启了录屏同步录制，则停止并且保存录制的文件信息
     */
    public void stopMicroRecord() {
        // Does nothing unless a recorder exists and is recording. The stop runs without a progress
        // dialog and without a completion callback.
        if (needStopAndSaveMicroRecord()) {
            microRecordManager.setShowProgressDialog(false);
            microRecordManager.stopRecord(null);
        }
    }

    protected boolean needMicroRecordForSync() {
        // Returns true only when the view is present, the screen recording type is 1 and the
        // view's synchronous type is 7 or 8.
        if (mView == null) {
            return false;
        }
        // 判断屏幕录制类型
        boolean isSyncRecordRecordType =
                ScreenRecordManager.getInstance().getRecordType() == 1 ? true : false;
        // 判断同步类型
        int synchronousType = mView.getSynchronousType();
        boolean isAttachMaterialTask = (synchronousType == 7 || synchronousType == 8);
        return isSyncRecordRecordType && isAttachMaterialTask;
    }

    private boolean needStopAndSaveMicroRecord() {
        // A null recorder counts as not recording. This guards every use of microRecordManager
        // outside the listener.
        return microRecordManager != null && microRecordManager.isRecording();
    }

}
