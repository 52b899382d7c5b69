/*
 * Recomputes the connection state of every signed student from a snapshot of online ids, then
 * reports true through maybeAsyncCallback. A student whose id is in the snapshot is set GOOD and
 * any other is set BREAK_OFF, so an earlier POOR mark is replaced either way. Example: online {3,
 * 5} over signed students 3, 4, 5 gives GOOD, BREAK_OFF, GOOD.
 */
package com.xh.sign.tea.worker;

import com.xh.commbean.ClassRoomStuListBean;
import com.xh.sign.common.task.AbstractWeakWorker;
import com.xh.sign.common.task.Fetcher;
import com.xh.sign.common.task.IWorkerBridge;
import com.xh.sign.common.task.WorkerCancellation;
import com.xh.sign.tea.bean.StudentSignInfo;
import com.xh.sign.tea.bean.VolumeQuality;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OnlineWorker extends AbstractWeakWorker<Fetcher, Boolean, IWorkerBridge<Fetcher, Boolean>> {

    private CopyOnWriteArrayList<Integer> mOnline;
    private ArrayList<ClassRoomStuListBean> mAllStudents;
    private List<StudentSignInfo> mHaveSignStuList;

    public OnlineWorker(IWorkerBridge<Fetcher, Boolean> weakReference, WorkerCancellation workerCancellation,
                        CopyOnWriteArrayList<Integer> online, ArrayList<ClassRoomStuListBean> allStudents, List<StudentSignInfo> haveSignStuList) {
        super(weakReference, workerCancellation);
        this.mOnline = online;
        this.mAllStudents = allStudents;
        this.mHaveSignStuList = haveSignStuList;
    }

    @Override
    protected void onExecuteAsyncTask(Fetcher fetcher) {

        // Any null input ends the task with no callback at all.
        if (mOnline == null || mAllStudents == null || mHaveSignStuList == null) return;

        for (StudentSignInfo studentSignInfo : mHaveSignStuList) {
            // The user id is boxed for contains, which matches by value.
            if (!mOnline.contains(studentSignInfo.getUserId())) {
                studentSignInfo.setVolumeQuality(VolumeQuality.BREAK_OFF.getCode());
            } else {
                studentSignInfo.setVolumeQuality(VolumeQuality.GOOD.getCode());
            }
        }

        maybeAsyncCallback(true);
    }
}
