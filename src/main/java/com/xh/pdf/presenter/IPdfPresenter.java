/*
 * Declares the presenter operations behind the PDF and courseware screen: student entry and sync,
 * handwriting and geometry drawing, zoom and scroll sync, locking, toolbar setup and micro
 * recording. Several inputs are typed Object, so implementations must check and cast the payload
 * themselves.
 */
package com.xh.pdf.presenter;

import android.view.View;

import com.xh.business_module.db.TaskDetail;
import com.xh.comm.bean.channel.Ma;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.Vector;

public interface IPdfPresenter extends IBasePresenter {

    void studentEnter(Object data);

    void screenShotCreateTask(View view, int pageNumber, int index);

    void createTaskSuccess(TaskDetail taskDetail);

    /**
     * isCloud is a boxed Boolean, so implementations must handle a null value.
     */
    void setIntentData(String taskId, String titleId, String filePath, String remoteCourseWareUrl, int sourceType, String title, Boolean isCloud);

    /**
     * Receives the changed local strokes as a Vector of Ma events.
     */
    void onLocalDataChanged(Vector<Ma> vector);

    void exitPptConnFaild(boolean isCleanData);

    /**
     * Takes the handwriting payload as Object; its real type is left to the implementation.
     */
    void drawHandWriting(Object data);

    void drawGeometry(Object vos);

    // 增量推送板书数据
    void handWritingIncrement(Object data);

    void onMicroRecordStart();

    void onMicroRecordStop();

    void onPresenterDestory();

    void callBackHasError(int code, String msg);

    // 清除板书
    void clearAllNote();

    void clearPdfSyncStatus(boolean isIncludeDelayed);

    void onSaveGeometry(String sto);

    void pdfZoom(float scale, float focusX, float focusY, float paddingH);

    /**
     * Carries both absolute scroll offsets and ratio offsets, so receivers can use either form.
     */
    void pdfScroll(int pageNum, float scrollX, float scrollY, float ratioX, float ratioY);

    void pdfLockOper();

    void stuToolBarInit();

    void stuToolBarSyncOper();

    void teaToolBarPrepareOper();

    void synTeacherAll(Object data);

    void onHandPressBack();

    void setPDFHeight(float height);

    void startSync(boolean isStart);

    void studentGetSyncData(Object data);

    // 发送在线笔迹推送通知
    void sendOnLineNotification(String title);

    void updateLockStatus(Object flag);

    void switchCoverMode(boolean flag);
}
