/*
 * Connects the PDF module to the calendar service and to the per-task sync components. init and
 * clear add and remove one scheme-open listener, which, when a type-18 scheme opens, copies the
 * task's identifiers and teacher area size into a PdfSyncBean and broadcasts it. initSyn acts only
 * for task type 13, passing the task's width and height to the wenda, quick-write, quick-choice,
 * quick-answer and explain managers. exitSyn clears the explain manager and has no task-type
 * check.
 */
package com.xh.stumoduleconfig.pdf;

import com.xh.business_module.db.TaskDetail;
import com.xh.commbean.PdfSyncBean;
import com.xh.common.util.ContextMessage;
import com.xh.explain.stu.manager.ExplainStuManager;
import com.xh.quickanswerstu.QuickAnswerManager;
import com.xh.quickchoice.stu.manager.StuQuickChoiceManager;
import com.xh.quickhandwrite.stu.manger.QuickWriteStuManger;
import com.xh.stumoduleconfig.calendarservice.CalendarServiceModuleManager;
import com.xh.stumoduleconfig.calendarservice.IOpenSchemeHelper;
import com.xh.stumoduleconfig.wenda.StuWendaModuleManager;

public class StuPdfModuleManager {

    private static StuPdfModuleManager instance;

    private StuPdfModuleManager() {

    }

    public static StuPdfModuleManager getInstance() {
        if (instance == null) {
            synchronized (StuPdfModuleManager.class) {
                if (instance == null) {
                    instance = new StuPdfModuleManager();
                }
            }
        }

        return instance;
    }


    /**
     * Example: taskType 13 sets up all five managers with the given size; 12 or 18 returns before
     * anything is set up.
     */
    public void initSyn(int taskWidth, int taskHeight, int taskType, String taskId) {
        if (taskType != 13) {
            return;
        }
        StuWendaModuleManager.getInstance().init(taskWidth, taskHeight);
        QuickWriteStuManger.getInstance().init(taskWidth, taskHeight);
        StuQuickChoiceManager.getInstance().init(taskWidth, taskHeight);
        QuickAnswerManager.getInstance().init(taskWidth, taskHeight);
        ExplainStuManager.getInstance().init(taskWidth, taskHeight);
        addListeners();
    }

    public void exitSyn() {
        ExplainStuManager.getInstance().clear();
        removeListeners();
    }

    /**
     * Pair with clear: both pass the same field instance, so the removal matches the registration.
     */
    public void init() {
        CalendarServiceModuleManager.getInstance().addOpenSchemeListener(iOpenSchemeListener);
    }

    public void clear() {

        CalendarServiceModuleManager.getInstance().removeOpenSchemeListener(iOpenSchemeListener);
    }

    private void setCallbacks() {

    }

    private void addListeners() {

    }


    private void removeListeners() {

    }

    /**
     * Created once per manager instance, so init and clear add and remove one identical object.
     */
    IOpenSchemeHelper.IOpenSchemeListener iOpenSchemeListener =
            new IOpenSchemeHelper.IOpenSchemeListener() {
                @Override
                public void openScheme(TaskDetail taskDetail) {

                    if (taskDetail.getTaskType() == 18) {
                        // Apart from the IDs, relation map and teacher area size taken from the
                        // task, every field is a fixed value: command, page number and status are
                        // 0, the draft, note, full-screen and recovery flags are false, and the
                        // teacher scale is 1.0.
                        PdfSyncBean pdfSyncBean = new PdfSyncBean();
                        pdfSyncBean.setCommand(0);
                        pdfSyncBean.setDesktopId(taskDetail.getDesktopId());
                        pdfSyncBean.setDraftS(false);
                        pdfSyncBean.setAppendNote(false);
                        pdfSyncBean.setFullScreen(false);
                        pdfSyncBean.setOriginTotalNumber(20);
                        pdfSyncBean.setPageNum(0);
                        pdfSyncBean.setRecoveryMode(false);
                        pdfSyncBean.setSubTaskIdRelationMap(taskDetail.getSubTaskIdRelationMap());
                        pdfSyncBean.setTaskId(taskDetail.getTaskId());
                        pdfSyncBean.setTaskStatus(0);
                        pdfSyncBean.setSourceId(taskDetail.getSourceId());
                        pdfSyncBean.setTeaAreaHeight(taskDetail.getTeaHeight());
                        pdfSyncBean.setTeaAreaWidth(taskDetail.getTeaWidth());
                        pdfSyncBean.setTeaScale(1.0f);
                        pdfSyncBean.setType(1);
                        // Delivered through ContextMessage under this action string, so only
                        // receivers registered for that exact string get the bean.
                        ContextMessage.sendMsg("action_socket_pdf_sync", pdfSyncBean);
                    }
                }
            };

}
