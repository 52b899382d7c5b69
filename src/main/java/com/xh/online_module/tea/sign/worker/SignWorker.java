/*
 * Runs one scheduled check of the sign-in list. With no queued reports and no volume change it
 * asks only for the next delay, and with only a volume change it asks for a redraw. Otherwise it
 * drains the queued JSON reports and moves each reported student from the unsigned list to the
 * signed list. It then updates both title counts and returns a rebuilt list. Both lists are the
 * fragment's own objects, edited in place.
 */
package com.xh.online_module.tea.sign.worker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.common.util.Utils;
import com.xh.online_module.task.AbstractWeakWorker;
import com.xh.online_module.task.IWorkerBridge;
import com.xh.online_module.task.WorkerCancellation;
import com.xh.online_module.tea.sign.bean.SignState;
import com.xh.online_module.tea.sign.bean.StudentSignInfo;
import com.xh.online_module.tea.sign.bean.StudentSignTitle;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 收到正确的定点刷新学生信息，开始对学生列表中刷新已经汇报好的学生，当前的机制就是每当异步队列中有刷新的学生，立即，将其从未签到的列表中删除，
 * 并且加到已经签到的列表中，本页面即完成刷新
 */

public class SignWorker
        extends AbstractWeakWorker<SignFetcher, SignCallback, IWorkerBridge<SignFetcher, SignCallback>> {

    private List<StudentSignInfo> mHaveSignStuList;
    private List<StudentSignInfo> mUnSignStuList;

    public SignWorker(IWorkerBridge<SignFetcher, SignCallback> callback,
            WorkerCancellation selfCancellation, List<StudentSignInfo> mHaveSignStuList,
            List<StudentSignInfo> mUnSignStuList) {
        super(callback, selfCancellation);
        this.mHaveSignStuList = mHaveSignStuList;
        this.mUnSignStuList = mUnSignStuList;
    }

    @Override
    protected void onExecuteAsyncTask(SignFetcher fetcher) {
        ConcurrentLinkedQueue<String> signStudents = fetcher.mAllSignStudentsQ;
        if ((signStudents.isEmpty() && !fetcher.isAdapterDataChanged)) {
            SignCallback callback = new SignCallback();
            callback.isDelayRefreshTask = true;
            maybeAsyncCallback(callback);
            return;
        }
        if (fetcher.isAdapterDataChanged && signStudents.isEmpty()) {
            SignCallback callback = new SignCallback();
            callback.isRefreshVolume = true;
            maybeAsyncCallback(callback);
            return;
        }
        XHLog.i("sign_stu_", "there is some students");
        //刷新学生列表
        LinkedList<Integer> stuUserId = new LinkedList<>();
        // Removing the element just visited is allowed on a ConcurrentLinkedQueue; reports added
        // during the loop may be taken now or left for the next run.
        for (String sign : signStudents) {
            JSONObject userJson = JSON.parseObject(sign);
            // getIntValue gives 0 when userId is missing, which matches no student unless one has
            // id 0.
            stuUserId.add(userJson.getIntValue("userId"));
            signStudents.remove(sign);
        }
        // With no unsigned students left, the drained reports are dropped and no callback is made,
        // so no further check gets scheduled.
        if (Utils.isListEmpty(mUnSignStuList)) {
            return;
        }
        for (Integer userId : stuUserId) {
            for (Iterator<StudentSignInfo> iterator = mUnSignStuList.iterator();
                    iterator.hasNext(); ) {
                StudentSignInfo local = iterator.next();
                // The first match is moved and the search stops; a repeated userId finds nothing
                // the second time, so the counts are not changed twice.
                if (local.getUserId() == userId) {
                    iterator.remove();

                    StudentSignTitle.SINGED_TITLE.incrementCount();
                    StudentSignTitle.NOT_SINGED_TITLE.decrementCount();
                    local.setIsSign(SignState.SIGNED_STATE.getCode());
                    mHaveSignStuList.add(local);
                    break;
                }
            }
        }

        //开始刷新列表数据

        int haveSignCount = mHaveSignStuList.size();
        int unSignCount = mUnSignStuList.size();
        // One slot per title: 3 signed and 2 unsigned gives 3 + 2 + 2 = 7, while 5 signed and 0
        // unsigned gives 5 + 0 + 1 = 6.
        int holdPlace = (unSignCount > 0 ? 2 : 1);
        int initSize = haveSignCount + unSignCount + holdPlace;
        //每个分组标题各占一个位置
        List<MultiItemEntity> mAllFinalRefreshStudents = new ArrayList<>(initSize);

        // The signed title is always added, even with no signed students, unlike the first build
        // in the fragment.
        mAllFinalRefreshStudents.add(StudentSignTitle.SINGED_TITLE);
        mAllFinalRefreshStudents.addAll(mHaveSignStuList);

        if (unSignCount > 0) {
            mAllFinalRefreshStudents.add(StudentSignTitle.NOT_SINGED_TITLE);
            mAllFinalRefreshStudents.addAll(mUnSignStuList);
        }

        SignCallback callback = new SignCallback();
        callback.mAllFinalRefreshStudents = mAllFinalRefreshStudents;
        maybeAsyncCallback(callback);
    }
}
