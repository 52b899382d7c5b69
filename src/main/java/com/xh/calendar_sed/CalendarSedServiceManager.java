/*
 * Singleton that links a CalendarSedModel, scheme-open events and app-wide ContextMessage messages
 * to three aside dispatchers, chosen by task type. init() creates the model, wires its
 * upload-progress and task-time callbacks, and registers both listeners. clear() unregisters them
 * and dereferences the model, so it must follow init(). When a task scheme opens, the dispatcher
 * matching its type is initialised with the task and the sorted aside list, and later time updates
 * for that type go to the same dispatcher. Messages record question/answer flags and report class
 * sign-out progress.
 */
package com.xh.calendar_sed;

import com.xh.business_module.db.TaskDetail;
import com.xh.calendar_aside.AnswerAsideDispatcher;
import com.xh.calendar_aside.CloudBeanAsideDispatcher;
import com.xh.calendar_aside.MaterialAsideDispatcher;
import com.xh.calendar_sed.bean.ClassroomAsideDetailBean;
import com.xh.calendar_sed.viewmodel.CalendarSedModel;
import com.xh.calendar_service.CalendarServiceManager;
import com.xh.calendar_service.bean.ServiceReportBean;
import com.xh.calendar_service.helper.OpenSchemeHelper;
import com.xh.common.util.ContextMessage;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CalendarSedServiceManager {
    /**
     * volatile makes a thread that reads a non-null instance also see the fully constructed
     * object, which the double-checked locking below relies on.
     */
    private static volatile CalendarSedServiceManager instance;


    private CalendarSedServiceManager() {

    }

    /**
     * The first null check skips locking once the instance exists; the second, under the lock,
     * stops two threads that both saw null from each creating one.
     */
    public static CalendarSedServiceManager getInstance() {
        if (instance == null) {
            synchronized (CalendarSedServiceManager.class) {
                if (instance == null) {
                    instance = new CalendarSedServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the caller's list by reference, sorted in place by setAsideList; it stays null until
     * set, and that null is what dispatchers receive.
     */
    private List<ClassroomAsideDetailBean> asideList;
    private CalendarSedModel calendarSedModel;
    /**
     * The three dispatchers are created once with the singleton and re-initialised per task in
     * openScheme rather than recreated.
     */
    CloudBeanAsideDispatcher cloudBeanAsideDispatcher = new CloudBeanAsideDispatcher();
    AnswerAsideDispatcher mAnswerAsideDispatcher = new AnswerAsideDispatcher();
    MaterialAsideDispatcher materialAsideDispatcher = new MaterialAsideDispatcher();
    private ServiceReportBean monitorReportBean;

    public void init() {
        calendarSedModel = new CalendarSedModel();

        calendarSedModel.setIUploadProgressListener(
                jsonStr -> CalendarServiceManager.getInstance().upLoadProgress(null, jsonStr)
        );

        OpenSchemeHelper.getInstance().addOpenSchemeListener(mIOpenSchemeListener);
        ContextMessage.addMessageListener(mIMessageListener);
        // Routes time updates by the same type groups that openScheme uses: 18 to the cloud-bean
        // dispatcher, 8, 11 and 14 to the material one, 23 to the answer one; any other type is
        // ignored.
        calendarSedModel.setTaskTimeUpdateListener((taskDetail, taskTime) -> {
            int taskType = (int) taskDetail.getTaskType();
            switch (taskType) {
                case 18:
                    cloudBeanAsideDispatcher.onTimeUpdate(taskTime);
                    break;
                case 8:
                case 11:
                case 14:
                    materialAsideDispatcher.onTimeUpdate(taskTime);
                    break;
                case 23:
                    mAnswerAsideDispatcher.onTimeUpdate(taskTime);
                    break;
            }

        });
    }

    public void clear() {
        // Throws NullPointerException if init() was never called, since calendarSedModel is only
        // assigned there.
        calendarSedModel.clear();
        OpenSchemeHelper.getInstance().removeOpenSchemeListener(mIOpenSchemeListener);
        ContextMessage.removeMessageListener(mIMessageListener);
    }

    ContextMessage.IMessageListener mIMessageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String msgName, Object objMsg) {
            // Message names are compared exactly; a null msgName throws here.
            if (msgName.equals("action_stu_submit_first_homework_success")) {
                cloudBeanAsideDispatcher.update(1);
            } else if (msgName.equals("action_wenda_has_question")) {
                // Both flags go to the dispatcher together, so it sees the combined state: a
                // question message then an answer message yields update(false, true) then
                // update(true, true). This class only ever sets them to true.
                hasQusetion = true;
                mAnswerAsideDispatcher.update(hasAnswer, hasQusetion);
            } else if (msgName.equals("action_wenda_has_answer")) {
                hasAnswer = true;
                mAnswerAsideDispatcher.update(hasAnswer, hasQusetion);
            } else if (msgName.equals("action_sign_out_success_timing_class")) {
                // Sign-out builds a report with two empty fields and a fixed status text, then
                // uploads it with the model's current JSON.
                monitorReportBean = new ServiceReportBean("", "", "下课签退结束");
                CalendarServiceManager.getInstance().upLoadProgress(true, monitorReportBean, calendarSedModel.getJsonStr());
            }
        }
    };

    OpenSchemeHelper.IOpenSchemeListener mIOpenSchemeListener = new OpenSchemeHelper.IOpenSchemeListener() {
        @Override
        public void openScheme(TaskDetail taskDetail) {
            // Two messages go out before any dispatcher is touched: one named to stop audio
            // preview, one to close the task narrator.
            ContextMessage.sendMsg("action_stu_stop_audio_preview", "");
            ContextMessage.sendMsg("action_close_task_narrator", null);
            long taskType = taskDetail.getTaskType();
            if (taskType == 23) {
                // getAsideList() is null here if setAsideList has not run yet.
                mAnswerAsideDispatcher.init(taskDetail, getAsideList());
            } else if (taskType == 18) {
                cloudBeanAsideDispatcher.init(taskDetail, getAsideList());
            } else if (taskType == 8 || taskType == 14 || taskType == 11) {
                materialAsideDispatcher.init(taskDetail, getAsideList());
            }
        }
    };

    /**
     * Both start false and are set only by the message listener above.
     */
    boolean hasQusetion, hasAnswer;

    public List<ClassroomAsideDetailBean> getAsideList() {
        return asideList;
    }


    /**
     * Sorts the given list itself, so the caller's list is reordered too. A null list, or any
     * entry with a null asideRule, throws NullPointerException. Integer.compare avoids subtraction
     * overflow, and Collections.sort is stable, so equal offsets keep input order. Example:
     * offsets 30, -1, 10 become -1, 10, 30, with an unset offset (default -1) first.
     */
    public void setAsideList(List<ClassroomAsideDetailBean> asideList) {
        this.asideList = asideList;

        // ascending by rule offset
        Collections.sort(asideList, new Comparator<ClassroomAsideDetailBean>() {
            @Override
            public int compare(ClassroomAsideDetailBean o1, ClassroomAsideDetailBean o2) {
                return Integer.compare(o1.getAsideRule().getOffset(), o2.getAsideRule().getOffset());
            }
        });
    }
}
