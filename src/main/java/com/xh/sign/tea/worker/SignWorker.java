/*
 * Turns queued sign messages into the next adapter list for the sign roll. Each run first checks
 * the fetcher; when nothing is queued, it only sends a delay or volume-refresh signal. Otherwise
 * it drains every message and, under the SignWorker class lock, moves each matching student from
 * the unsigned list to the signed list. In the same locked step it updates title and per-class
 * counts and builds the flattened list of titles, class rows and students. The teacher fragment
 * takes the same lock when it replaces these lists, and student objects are changed in place.
 */
package com.xh.sign.tea.worker;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.util.Utils;
import com.xh.sign.common.task.AbstractWeakWorker;
import com.xh.sign.common.task.IWorkerBridge;
import com.xh.sign.common.task.WorkerCancellation;
import com.xh.sign.tea.bean.ClassSignInfoBean;
import com.xh.sign.tea.bean.SignState;
import com.xh.sign.tea.bean.StudentSignInfo;
import com.xh.sign.tea.bean.StudentSignTitle;
import com.xh.xhcore.common.util.XHLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 签到Worker
 **/
public class SignWorker extends AbstractWeakWorker<SignFetcher, SignCallback, IWorkerBridge<SignFetcher, SignCallback>> {
    private List<StudentSignInfo> mHaveSignStuList;
    private List<StudentSignInfo> mUnSignStuList;

    private int classRoomMode;
    /**
     * Captured once at construction and used by enableClassItem, while the unsigned-section check
     * below asks the helper again.
     */
    private final boolean isTeaClient;

    private List<ClassSignInfoBean> signClassList;

    public SignWorker(IWorkerBridge<SignFetcher, SignCallback> host,
                      WorkerCancellation workerCancellation,
                      List<StudentSignInfo> haveSignStuList,
                      List<StudentSignInfo> unSignStuList,
                      int classRoomMode,
                      List<ClassSignInfoBean> signClassList
    ) {

        super(host, workerCancellation);
        this.mHaveSignStuList = haveSignStuList;
        this.mUnSignStuList = unSignStuList;
        this.classRoomMode = classRoomMode;
        isTeaClient = RoleJudgmentHelper.getInstance().isTeacherClient();
        this.signClassList = signClassList;
    }

    @Override
    protected void onExecuteAsyncTask(final SignFetcher fetcher) {
        //待提交数据
        final ConcurrentLinkedQueue<String> mAllSignStudentsQ = fetcher.mAllSignStudentsQ;

        // Empty queue with no data change gives isDelayRefreshTask, and empty queue with a change
        // gives isRefreshVolume. Any queued message takes the full path whatever the flag says.
        if (mAllSignStudentsQ.isEmpty() && !fetcher.isAdapterDataChanged) {
            //1 队列为空
            //2 没刷新过音量
            SignCallback callback = new SignCallback();
            callback.isDelayRefreshTask = true;
            maybeAsyncCallback(callback);
            return;
        }

        //刷新音量
        if (fetcher.isAdapterDataChanged && mAllSignStudentsQ.isEmpty()) {
            SignCallback callback = new SignCallback();
            callback.isRefreshVolume = true;
            maybeAsyncCallback(callback);
            return;
        }

        XHLog.i("sign_stu_", "there is some students");

        LinkedList<SignMsg> mTempQueue = new LinkedList<>();
        // The queue's iterator is weakly consistent, so a message added while this loop runs may
        // be drained now or left for the next run. Each message read is removed here.
        Iterator<String> iterator = mAllSignStudentsQ.iterator();

        while (iterator.hasNext()) {
            String item = iterator.next();
            JSONObject json = JSON.parseObject(item);
            SignMsg signMsg = new SignMsg();
            signMsg.userId = json.getIntValue("userId");
            signMsg.headUrl = json.getString("signThumbnailUrl");
            signMsg.signUrl = json.getString("signUrl");
            signMsg.desktopId = json.getString("desktopId");
            Boolean showPic = json.getBoolean("showPic");
            // An absent showPic key counts as showing the picture.
            if (showPic == null) {
                signMsg.showPic = true;
            } else {
                signMsg.showPic = showPic;
            }
            mTempQueue.add(signMsg);
            iterator.remove();
        }

        synchronized (SignWorker.class) {
            // The messages are already drained at this point, so with no unsigned students left
            // they are dropped and only a delay signal is sent.
            if (Utils.isListEmpty(mUnSignStuList)) {
                SignCallback callback = new SignCallback();
                callback.isDelayRefreshTask = true;
                maybeAsyncCallback(callback);
                return;
            }
            for (SignMsg signMsg : mTempQueue) {
                Iterator<StudentSignInfo> stuInfoIterator = mUnSignStuList.iterator();
                while (stuInfoIterator.hasNext()) {
                    StudentSignInfo next = stuInfoIterator.next();
                    // Only the first unsigned entry with the same id moves. A repeat message for
                    // an already moved student finds nothing here and changes no title counts.
                    if (signMsg.userId == next.getUserId()) {
                        stuInfoIterator.remove();
                        //统计处理
                        StudentSignTitle.SINGED_TITLE.incrementCount();
                        StudentSignTitle.NOT_SINGED_TITLE.decrementCount();
                        //设置已签状态
                        next.setIsSign(SignState.SIGNED_STATE.getCode());
                        //设置签退图片缩略地址
                        next.setSignThumbnailUrl(signMsg.headUrl);
                        //设置签退图片原地址
                        next.setSignUrl(signMsg.signUrl);

                        next.setShowPic(signMsg.showPic);

                        //设置转移完成
                        mHaveSignStuList.add(next);
                        break;
                    }
                }

                // Class counts rise for every message whose desktopId matches a class row, whether
                // or not a student moved above.
                if (enableClassItem()) {
                    //班级列表
                    int size = signClassList.size();
                    for (int i = 0; i < size; i++) {
                        ClassSignInfoBean infoBean = signClassList.get(i);
                        if (TextUtils.equals(infoBean.getDesktopId(), signMsg.desktopId
                        )) {
                            infoBean.incrementCount();
                        }
                    }
                }
            }

            //刷新提交数据
            int haveSignSize = mHaveSignStuList.size();
            int unSignSize = mUnSignStuList.size();
            // Initial capacity only, counting one title per non-empty section and no class rows.
            // For example, 4 signed and 3 unsigned gives 9, and 4 signed with none unsigned gives
            // 5.
            int length = haveSignSize + 1;
            if (unSignSize > 0) {
                length += unSignSize + 1;
            }
            List<MultiItemEntity> mAllFinalRefreshStudents = new ArrayList<>(length);

            if (enableClassItem()) {
                mAllFinalRefreshStudents.add(StudentSignTitle.CLASS_TITLE);
                mAllFinalRefreshStudents.addAll(signClassList);
            }
            //签到标题
            mAllFinalRefreshStudents.add(StudentSignTitle.SINGED_TITLE);
            mAllFinalRefreshStudents.addAll(mHaveSignStuList);
            // The unsigned section appears only on a teacher client and only while someone is
            // still unsigned.
            if (unSignSize > 0 && RoleJudgmentHelper.getInstance().isTeacherClient()) {
                //未签标题
                mAllFinalRefreshStudents.add(StudentSignTitle.NOT_SINGED_TITLE);
                mAllFinalRefreshStudents.addAll(mUnSignStuList);
            }

            SignCallback callback = new SignCallback();
            callback.mAllFinalRefreshStudents = mAllFinalRefreshStudents;
            maybeAsyncCallback(callback);
        }
    }

    /**
     * Class rows are used only on a teacher client in classRoomMode 1.
     */
    private boolean enableClassItem() {

        return isTeaClient && classRoomMode == 1;
    }

    /**
     * Holds the fields read from one queued JSON message, with signThumbnailUrl stored as headUrl.
     */
    private static class SignMsg {
        int userId;
        String headUrl;
        String signUrl;
        String desktopId;
        boolean showPic;
    }
}
