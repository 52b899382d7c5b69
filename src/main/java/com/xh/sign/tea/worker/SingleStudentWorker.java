/*
 * Handles one JSON report of a student's call quality. The report is the object given at
 * construction and must be a String. It adds or removes the student's id in a shared queue of
 * poor-quality ids, copies the quality onto the matching signed-in student, and then reports true
 * through maybeAsyncCallback. The queue and the student list come from the creator and are changed
 * in place, so other holders of them see the updates.
 */
package com.xh.sign.tea.worker;

import com.xh.business_module.log.CustomLogHelper;
import com.xh.common.util.GsonUtil;
import com.xh.sign.common.bean.StuVolumeQuality;
import com.xh.sign.common.task.AbstractWeakWorker;
import com.xh.sign.common.task.Fetcher;
import com.xh.sign.common.task.IWorkerBridge;
import com.xh.sign.common.task.WorkerCancellation;
import com.xh.sign.tea.bean.StudentSignInfo;
import com.xh.sign.tea.bean.VolumeQuality;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 描述:
 *      处理单个学生信息数据
 *
 */
public class SingleStudentWorker extends AbstractWeakWorker<Fetcher, Boolean,
        IWorkerBridge<Fetcher, Boolean>> {

    private static final String TAG = "SingleStudentWorker";

    //当前数据
    private Object object;

    //通话质量差的学生列表
    private ConcurrentLinkedQueue<Integer> volumeErrQueue;

    private List<StudentSignInfo> mHaveSignStuList;

    public SingleStudentWorker(ConcurrentLinkedQueue<Integer> volumeErrQueue,
                               IWorkerBridge<Fetcher, Boolean> host,
                               WorkerCancellation workerCancellation,
                               Object object
            , List<StudentSignInfo> haveSignStuList) {
        super(host, workerCancellation);
        this.object = object;
        this.volumeErrQueue = volumeErrQueue;
        mHaveSignStuList = haveSignStuList;
    }

    @Override
    protected void onExecuteAsyncTask(Fetcher fetcher) {
        CustomLogHelper.logWithSave2Local(TAG, "接受学生通话质量变化: " + object);
        // The cast throws ClassCastException if the object is not a String. A null parse result or
        // a null list ends the task with no callback and no change to the queue.
        StuVolumeQuality stuVolumeQuality = GsonUtil.fromJson(StuVolumeQuality.class, (String) object);
        if (stuVolumeQuality == null || mHaveSignStuList == null) {
            return;
        }
        // A poor report adds the id and any other quality removes every copy, so one later report
        // clears the student even after repeated poor reports.
        if (stuVolumeQuality.getVolumeQuality() == VolumeQuality.POOR.getCode()) {
            volumeErrQueue.add(stuVolumeQuality.getUserId());
        } else {
            while (volumeErrQueue.remove(stuVolumeQuality.getUserId())) {
                // 移除该学生的全部记录
            }
        }
        // Only the first student whose id matches is updated, and the callback fires only then.
        // With no match the queue still changes but no callback is made.
        for (StudentSignInfo managerBean : mHaveSignStuList) {
            if (stuVolumeQuality.getUserId() == managerBean.getUserId()) {
                managerBean.setVolumeQuality(stuVolumeQuality.getVolumeQuality());
                maybeAsyncCallback(true);
                return;
            }
        }
    }

}
