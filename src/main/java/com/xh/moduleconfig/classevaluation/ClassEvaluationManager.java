/*
 * Opens the student or teacher class-evaluation screen from whatever activity AppManager reports
 * as current, and caches the evaluation task id and enable flag fetched by StuGetEvaluationTask.
 * getEvaluationTaskId only refreshes the cache, while the student entry path either uses the
 * cached id or fetches first and opens the screen from the success callback. clear resets both
 * fields so the next entry fetches again.
 */
package com.xh.moduleconfig.classevaluation;

import android.content.Intent;

import com.xh.classevaluation.stu.ui.StuClassEvaluationActivity;
import com.xh.classevaluation.stu.viewmodel.task.StuGetEvaluationTask;
import com.xh.classevaluation.tea.ui.TeaClassEvaluationActivity;
import com.xh.common.base.AppManager;
import com.xh.xhcore.common.util.XHActivityUtil;

public class ClassEvaluationManager {


    /**
     * The holder class is initialised on the first getInstance call, and class initialisation runs
     * once, so every caller gets the same instance.
     */
    private static class ClassRecordManagerHolder{

        private static ClassEvaluationManager INSTANCE = new ClassEvaluationManager();

    }

    public static ClassEvaluationManager getInstance() {

        return ClassRecordManagerHolder.INSTANCE;

    }

    private boolean isEnable;

    /**
     * Last task id from a successful fetch; it stays null until a fetch succeeds and again after
     * clear, and a failed fetch leaves it as it was.
     */
    private String mTaskId;

    /**
     * 进入课后评价
     */
    public void enterStuClassEvaluationAfterClass(Intent intent) {
        // Without a cached id, or while disabled, the id is fetched and the screen opens from the
        // callback with a fresh intent; the passed intent is not used on that path.
        if (mTaskId == null || !isEnable) {
            getEvaluationTaskIdWithEnter();
        } else {
            intent.putExtra("taskId", mTaskId);
            enterStuClassEvaluation(intent);
        }
    }

    public void enterStuClassEvaluation(Intent intent) {

        XHActivityUtil.startActivity(AppManager.getAppManager().currentActivity(), StuClassEvaluationActivity.class, intent);
    }

    public void enterTeaClassEvaluation(Intent intent) {
        XHActivityUtil.startActivity(AppManager.getAppManager().currentActivity(), TeaClassEvaluationActivity.class, intent);
    }

    public String getTaskId() {
        return mTaskId;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void clear() {
        isEnable = false;
        mTaskId = null;
    }

    public void getEvaluationTaskId() {
        StuGetEvaluationTask.getEvaluationTaskId(new StuGetEvaluationTask.EvaluationTaskIdCallback() {
            @Override
            public void onSuccess(String taskId, boolean isEnable) {
                mTaskId = taskId;
                ClassEvaluationManager.this.isEnable = isEnable;
            }

            // Failures are ignored, so the cached id and flag keep their earlier values.
            @Override
            public void onFail(int responeCode, String error) {

            }
        });
    }

    private void getEvaluationTaskIdWithEnter() {
        StuGetEvaluationTask.getEvaluationTaskId(new StuGetEvaluationTask.EvaluationTaskIdCallback() {
            @Override
            public void onSuccess(String taskId, boolean isEnable) {
                mTaskId = taskId;
                ClassEvaluationManager.this.isEnable = isEnable;
                // The new intent carries only taskId; extras from the caller's intent are not
                // included on this path.
                Intent intent = new Intent();
                intent.putExtra("taskId", mTaskId);
                // mTaskId is set before this check; later entries take the cached-id branch only
                // while isEnable is set.
                if (!isEnable) {
                    return;
                }
                enterStuClassEvaluation(intent);
            }

            @Override
            public void onFail(int responeCode, String error) {

            }
        });
    }
}
