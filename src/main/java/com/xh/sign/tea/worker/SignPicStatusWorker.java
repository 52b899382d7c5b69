/*
 * Applies one picture-visibility message to the signed list. The first signed student whose user
 * id equals the message's student id takes its showPic value, and true is reported through
 * maybeAsyncCallback. When no signed student matches, the list stays as it was and no callback is
 * sent.
 */
package com.xh.sign.tea.worker;

import com.xh.common.log.HLog;
import com.xh.sign.common.bean.PicShieldMsg;
import com.xh.sign.common.task.AbstractWeakWorker;
import com.xh.sign.common.task.Fetcher;
import com.xh.sign.common.task.IWorkerBridge;
import com.xh.sign.common.task.WorkerCancellation;
import com.xh.sign.tea.bean.StudentSignInfo;

import java.util.List;

/**
 * 签到，签退，修改 头像显示与否状态
 */
public class SignPicStatusWorker extends AbstractWeakWorker<Fetcher, Boolean, IWorkerBridge<Fetcher, Boolean>> {

    private PicShieldMsg msg;
    private List<StudentSignInfo> mHaveSignStuList;

    private static final String TAG = "SignPicStatusWorker";

    public SignPicStatusWorker(IWorkerBridge<Fetcher, Boolean> host,
                               WorkerCancellation workerCancellation,
                               PicShieldMsg object,
                               List<StudentSignInfo> haveSignStuList
    ) {
        super(host, workerCancellation);
        this.msg = object;
        this.mHaveSignStuList = haveSignStuList;
    }

    @Override
    protected void onExecuteAsyncTask(Fetcher fetcher) {
        HLog.d("shield", msg.toString());
        HLog.d("shield", mHaveSignStuList.toString());
        if (msg != null && mHaveSignStuList != null) {
            for (StudentSignInfo info : mHaveSignStuList) {
                if (msg.getStudentId() != info.getUserId()) {
                    continue;
                }
                HLog.d("shield", "更改了");
                info.setShowPic(msg.isShowPic());
                maybeAsyncCallback(true);
                // Returning right after the first match means a later entry with the same user id
                // keeps its old value.
                return;
            }
        }
    }
}
