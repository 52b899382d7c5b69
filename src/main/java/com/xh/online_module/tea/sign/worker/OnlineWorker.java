/*
 * Sets the volume state of each signed student from an online-user list: absent students become
 * BREAK_OFF and present ones GOOD. It edits the shared signed list in place and then reports true,
 * so the fragment refreshes on its next scheduled check.
 */
package com.xh.online_module.tea.sign.worker;

import com.xh.commbean.ClassRoomStuListBean;
import com.xh.online_module.task.AbstractWeakWorker;
import com.xh.online_module.task.Fetcher;
import com.xh.online_module.task.IWorkerBridge;
import com.xh.online_module.task.WorkerCancellation;
import com.xh.online_module.tea.sign.bean.StudentSignInfo;
import com.xh.online_module.tea.sign.bean.VolumeQuality;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 收到在线学生信息后，按是否在线设置已签到学生的音量状态
 */

public class OnlineWorker
        extends AbstractWeakWorker<Fetcher, Boolean, IWorkerBridge<Fetcher, Boolean>> {

    private CopyOnWriteArrayList<Integer> mOnline;
    private ArrayList<ClassRoomStuListBean> mAllStudents;
    private List<StudentSignInfo> mHaveSignStuList;

    public OnlineWorker(IWorkerBridge<Fetcher, Boolean> callback,
            WorkerCancellation selfCancellation, CopyOnWriteArrayList<Integer> onlineUsers,
            ArrayList<ClassRoomStuListBean> allStudents,
            List<StudentSignInfo> mHaveSignStuList) {
        super(callback, selfCancellation);
        mOnline = onlineUsers;
        mAllStudents = allStudents;
        this.mHaveSignStuList = mHaveSignStuList;
    }

    @Override
    protected void onExecuteAsyncTask(Fetcher fetcher) {
        // If the online list, the roster or the signed list is null, nothing is changed and no
        // callback is made.
        if (mOnline != null && mAllStudents != null && mHaveSignStuList != null) {

            for (StudentSignInfo localStu : mHaveSignStuList) {
                // Matching is by user id alone; for example, online [3, 7] with signed students 3
                // and 5 gives 3 GOOD and 5 BREAK_OFF.
                if (!mOnline.contains(localStu.getUserId())) {
                    localStu.setVolumeQuality(VolumeQuality.BREAK_OFF.getCode());
                } else {
                    localStu.setVolumeQuality(VolumeQuality.GOOD.getCode());

                }
            }
            maybeAsyncCallback(true);
            return;
        }

    }
}
