/*
 * Teacher-side roll-call list that turns the sign-in data from its arguments into one adapter list
 * of section titles, class rows and student rows. initView hands the argument lists to the
 * presenter, and showStuList copies incoming lists into the lists shared with the workers under
 * the SignWorker class lock, then rebuilds the adapter list off the main thread. While the task is
 * unfinished, the fragment listens for online changes and volume messages. It hands each one to a
 * worker on mOnlineTaskService, which updates the shared signed list in place.
 */
package com.xh.sign.tea.ui.impl;

import android.os.Bundle;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.Utils;
import com.xh.sign.common.ui.impl.BaseSignTabFragment;
import com.xh.sign.tea.bean.ClassSignInfoBean;
import com.xh.sign.tea.bean.SignTaskState;
import com.xh.sign.tea.bean.StudentSignInfo;
import com.xh.sign.tea.bean.StudentSignOrUnSign;
import com.xh.sign.tea.bean.StudentSignTitle;
import com.xh.sign.tea.bean.VolumeQuality;
import com.xh.sign.tea.worker.OnlineWorker;
import com.xh.sign.tea.worker.SignWorker;
import com.xh.sign.tea.worker.SingleStudentWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 教师端点名
 */
public class TeaSignTabFragment extends BaseSignTabFragment {

    /**
     * Filled from the "classList" argument; this and the two member lists stay null when
     * getArguments returns null.
     */
    protected ArrayList<ClassSignInfoBean> signClassList;
    private ArrayList<StudentSignInfo> signedMember;
    private ArrayList<StudentSignInfo> unSignedMember;

    @Override
    public void onDestroy() {
        super.onDestroy();
        HLog.d("xhhyj", "TeaSignTabFragment 移除监听");
        PersonStatisticsHelper.getInstance().removeOnlineChangedListener(mOnlineChangedListener);
    }


    @Override
    protected void getBundleData() {
        super.getBundleData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            signedMember = bundle.getParcelableArrayList("signedMember");
            unSignedMember = bundle.getParcelableArrayList("unSignedMember");
            signClassList = bundle.getParcelableArrayList("classList");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // classRoomMode goes along with the lists; showStuList later uses the same field to decide
        // whether class rows are shown.
        presenter.handData(signedMember, unSignedMember, classRoomMode, signClassList);
    }

    /**
     * Guards delayCheckStudentRefresh so it starts only on the first showStuList call that sees an
     * unfinished task, not on every refresh.
     */
    private boolean isInit;

    @Override
    public void showStuList(StudentSignOrUnSign studentSignOrUnSign) {
        final ArrayList<StudentSignInfo> haveSignStuList = studentSignOrUnSign.mHaveSignStuList;
        final ArrayList<StudentSignInfo> unSignStuList = studentSignOrUnSign.mUnSignStuList;
        final ArrayList<ClassSignInfoBean> classList = studentSignOrUnSign.classList;

        // This is the same lock SignWorker holds while it moves students between these lists, so
        // neither side works on a half-replaced list.
        synchronized (SignWorker.class) {
            mHaveSignStuList.clear();
            mHaveSignStuList.addAll(haveSignStuList);
            mUnSignStuList.clear();
            mUnSignStuList.addAll(unSignStuList);
            mClassSignList.clear();
            mClassSignList.addAll(classList);
        }

        StudentSignTitle.SINGED_TITLE.setStudentCount(haveSignStuList.size());
        StudentSignTitle.NOT_SINGED_TITLE.setStudentCount(unSignStuList.size());
        // The class title shows the total; for example, 3 signed and 2 unsigned gives 5.
        StudentSignTitle.CLASS_TITLE.setStudentCount(unSignStuList.size() + haveSignStuList.size());

        // Built in call on the background side and only read afterwards in onResult, where it
        // becomes the adapter's data.
        final List<MultiItemEntity> mStudents = new ArrayList<>();
        //异步刷新UI
        new AbstractRxAsyncTask<Object>() {
            @Override
            protected Object call() {

                // 多班级模式下显示班级列表
                if (classRoomMode == 1 && !Utils.isListEmpty(classList)) {
                    mStudents.add(StudentSignTitle.CLASS_TITLE);
                    mStudents.addAll(classList);
                }

                if (!Utils.isListEmpty(haveSignStuList)) {//个人
                    mStudents.add(StudentSignTitle.SINGED_TITLE);
                    // Only an unfinished task gets offline and volume marks on signed students; a
                    // finished one lists them as they are.
                    if (isFinish == SignTaskState.UN_FINISH.getCode()) {
                        dealNotOnLineAndVolume(mStudents, haveSignStuList);
                    } else {
                        mStudents.addAll(haveSignStuList);
                    }
                }
                if (!Utils.isListEmpty(unSignStuList)) {//个人
                    mStudents.add(StudentSignTitle.NOT_SINGED_TITLE);
                    mStudents.addAll(unSignStuList);
                }
                return new Object();
            }

            @Override
            protected void onResult(Object result) {
                mHaveSignAdapter.setNewData(mStudents);
                changeEmptyView();
                if (isFinish == SignTaskState.UN_FINISH.getCode()) {
                    // Registered only for an unfinished task; onDestroy removes the same listener
                    // instance.
                    setOnlineStuCountListener();
                }
            }
        }.execute();

        if (isFinish == SignTaskState.UN_FINISH.getCode() && !isInit) {
            isInit = true;
            delayCheckStudentRefresh();
        }
    }

    /**
     * Each online-change snapshot runs as an OnlineWorker over the shared signed list. Changes
     * that arrive after the executor is shut down are dropped.
     */
    private PersonStatisticsHelper.OnlineChangedListener mOnlineChangedListener = new PersonStatisticsHelper.OnlineChangedListener() {
        @Override
        public void onChanged(CopyOnWriteArrayList<Integer> online, ArrayList<ClassRoomStuListBean> allStus) {
            if (!mOnlineTaskService.isShutdown()) {
                mOnlineTaskService.submit(new OnlineWorker(
                        mVolumeWorkerCallback,
                        mWorkerCancellation,
                        online, allStus, mHaveSignStuList
                ));
            }
        }
    };

    /**
     * 设置在线状态监听
     */
    protected void setOnlineStuCountListener() {
        HLog.d("xhhyj", "TeaSignTabFragment 添加监听");
        PersonStatisticsHelper.getInstance().setOnlineChangedListener(mOnlineChangedListener);
    }

    /**
     * For each signed student, scans the offline list by user id. A match sets BREAK_OFF;
     * otherwise, an id present in volumeErrQueue sets POOR, and any other student keeps its
     * current quality. Example: with offline ids {7} and volumeErrQueue {9}, students 7, 9 and 12
     * become BREAK_OFF, POOR and unchanged. Every student is appended to mStudents in list order.
     * The scan is nested, so its cost grows with signed count times offline count.
     */
    private void dealNotOnLineAndVolume(List<MultiItemEntity> mStudents, ArrayList<StudentSignInfo> haveSignStuList) {
        final int count = haveSignStuList.size();
        ArrayList<ClassRoomStuListBean> outlineList = PersonStatisticsHelper.getInstance().getOutlineList();
        int size1 = outlineList.size();
        for (int i = 0; i < count; i++) {
            StudentSignInfo studentSignInfo = haveSignStuList.get(i);
            int userId = studentSignInfo.getUserId();
            boolean isNotIntOutLine = true;
            for (int j = 0; j < size1; j++) {
                if (outlineList.get(j).getStuUserId() == userId) {
                    isNotIntOutLine = false;
                    break;
                }
            }
            if (isNotIntOutLine) {
                if (volumeErrQueue.contains(userId)) {
                    studentSignInfo.setVolumeQuality(VolumeQuality.POOR.getCode());
                }
            } else {
                studentSignInfo.setVolumeQuality(VolumeQuality.BREAK_OFF.getCode());
            }
            mStudents.add(studentSignInfo);
        }
    }


    @Override
    public void onMsgEvent(String action, Object object) {

        //教师端拒绝学生上传的头像
        if ("action_photo_sign_pic_refuse".equals(action)) {
            presenter.showChangePicMenu(((StudentSignInfo) object), taskId);
            return;
        }
        super.onMsgEvent(action, object);
        try {
            if ("code_stu_volume_quality".equals(action)) {//音量信息
                // Volume reports go to a SingleStudentWorker together with volumeErrQueue, the
                // same queue dealNotOnLineAndVolume reads for POOR marks.
                if (!mOnlineTaskService.isShutdown()) {
                    mOnlineTaskService.submit(new SingleStudentWorker(volumeErrQueue, mVolumeWorkerCallback,
                            mWorkerCancellation, object, mHaveSignStuList));
                }
            }
            if ("action_photo_sign_click_zan".equals(action)) { //点赞
                presenter.toZan(taskId, (StudentSignInfo) object);
            }
        } catch (Exception e) {
            // A payload of the wrong type fails its cast and lands here, where it is logged rather
            // than thrown back to the message sender.
            e.printStackTrace();
            HLog.d("fzl", e.getMessage());
        }
    }
}
