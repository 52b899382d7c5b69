/*
 * Applies one like message to the signed list. The message object must be a JSON string. It is
 * parsed into a SignLikeMsg, the first signed student with the same user id takes the newest liked
 * count, and true is reported once. A null parse result, a null list or no matching student ends
 * the task with no callback.
 */
package com.xh.sign.tea.worker;

import com.xh.common.util.GsonUtil;
import com.xh.sign.common.bean.SignLikeMsg;
import com.xh.sign.common.task.AbstractWeakWorker;
import com.xh.sign.common.task.Fetcher;
import com.xh.sign.common.task.IWorkerBridge;
import com.xh.sign.common.task.WorkerCancellation;
import com.xh.sign.tea.bean.StudentSignInfo;

import java.util.List;

public class SignLikeWorker extends AbstractWeakWorker<Fetcher, Boolean, IWorkerBridge<Fetcher, Boolean>> {

    private Object object;
    private List<StudentSignInfo> mHaveSignStuList;

    private static final String TAG = "SingleStudentWorker";

    public SignLikeWorker(IWorkerBridge<Fetcher, Boolean> host,
                          WorkerCancellation workerCancellation,
                          Object object,
                          List<StudentSignInfo> haveSignStuList
    ) {
        super(host, workerCancellation);
        this.object = object;
        this.mHaveSignStuList = haveSignStuList;
    }

    @Override
    protected void onExecuteAsyncTask(Fetcher fetcher) {

        SignLikeMsg signLikeMsg = GsonUtil.fromJson(SignLikeMsg.class, (String) object);
        if (signLikeMsg != null && mHaveSignStuList != null) {
            for (StudentSignInfo info : mHaveSignStuList) {
                if (signLikeMsg.getStuId() != info.getUserId()) {
                    continue;
                }
                info.setLikedCount(signLikeMsg.getLikedNewestCount());
                maybeAsyncCallback(true);
                return;
            }
        }
    }
}
