/*
 * Applies one student's call-quality report to the shared signed list. The string payload is
 * parsed into a StuVolumeQuality, and the matching signed student takes its volume value. The
 * worker then reports true so the fragment redraws on its next check.
 */
package com.xh.online_module.tea.sign.worker;

import com.xh.business_module.log.CustomLogHelper;
import com.xh.common.util.GsonUtil;
import com.xh.online_module.stu.sign.bean.StuVolumeQuality;
import com.xh.online_module.task.AbstractWeakWorker;
import com.xh.online_module.task.Fetcher;
import com.xh.online_module.task.IWorkerBridge;
import com.xh.online_module.task.WorkerCancellation;
import com.xh.online_module.tea.sign.bean.StudentSignInfo;

import java.util.List;

/**
 * 收到正确的单点学生信息，开始对本地已签列表中进行赋值音量信息
 */
public class SingleStudentWorker
        extends AbstractWeakWorker<Fetcher, Boolean, IWorkerBridge<Fetcher, Boolean>> {

    private static final String TAG = "SingleStudentWorker";
    private Object object;
    private List<StudentSignInfo> mHaveSignStuList;

    public SingleStudentWorker(IWorkerBridge<Fetcher, Boolean> callback,
            WorkerCancellation selfCancellation, Object object,
            List<StudentSignInfo> mHaveSignStuList) {
        super(callback, selfCancellation);
        this.object = object;
        this.mHaveSignStuList = mHaveSignStuList;
    }

    @Override
    protected void onExecuteAsyncTask(Fetcher fetcher) {
        CustomLogHelper.logWithSave2Local(TAG, "接受学生通话质量变化: " + object);
        StuVolumeQuality quality = GsonUtil.fromJson(StuVolumeQuality.class, (String) object);

        // A null parse result or a missing signed list leaves everything unchanged.
        if (quality != null && mHaveSignStuList != null) {
            for (StudentSignInfo local : mHaveSignStuList) {
                // Only the first student with that user id is updated; with no match, no callback
                // is made.
                if (quality.getUserId() == (local.getUserId())) {
                    local.setVolumeQuality(quality.getVolumeQuality());
                    maybeAsyncCallback(true);
                    break;
                }
            }

        }
    }
}
