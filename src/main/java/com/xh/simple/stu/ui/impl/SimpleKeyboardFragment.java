/*
 * Shows one student's short answers as a vertical list of typed-answer rows, one per question, and
 * lets the student's own device type them, keep a local draft and screenshot them.
 * setNewStuAnswerData runs the database reads for the answer record, local draft and answer sheet
 * in call(), then rebuilds the rows in onResult. makeThumbnail later reads each row's text,
 * captures the list and reports the result through the host activity's observer. mAnswerState,
 * mIsMyAnswer and mIsScoreStart are shared by loading, draft saving, score display and the message
 * handler, which changes them on socket and local events; horizontal finger flings ask the host
 * activity to switch students.
 */
package com.xh.simple.stu.ui.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.db.SimpleTempAnswerBean;
import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.comm.bean.DownloadReplyFileSuccessBean;
import com.xh.comm.bean.channel.CorrectedAnswerChannelBean;
import com.xh.comm.bean.channel.FinalScoreChannelBean;
import com.xh.comm.manager.SaveThumbAndUploadManager;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.simple.comm.ui.BaseSimpleFragment;
import com.xh.simple.comm.weiget.GestureRelativeLayout;
import com.xh.simple.comm.weiget.SimpleKeyboardItemGroup;
import com.xh.simple.stu.observer.ISimpleFragmentInteractionObserver;
import com.xh.simple.stu.presenter.impl.SimpleKeyboardPresenter;
import com.xh.simple.stu.ui.ISimpleKeyboardView;
import com.xh.simple.tea.weiget.FinalStudentScoreView;
import com.xh.simple_module.R;
import com.xh.stu.bean.request.SubmitAnswersReqBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe: 简答题——键盘输入答案
 */
public class SimpleKeyboardFragment extends BaseSimpleFragment<ISimpleKeyboardView, SimpleKeyboardPresenter>
        implements ISimpleKeyboardView {
    private static final String TAG = SimpleKeyboardFragment.class.getSimpleName();

    /**
     * Holds one SimpleKeyboardItemGroup per question; every answer read casts its children to that
     * type, so no other kind of view may be added here.
     */
    private LinearLayout mLlSimpleTopicKeyboard;

    //是否可以滑动
    private boolean mIsCanFling;
    /**
     * Content view that reports flings; its listener is cleared in onDetach.
     */
    private GestureRelativeLayout mGestureRelativeLayout;

    //题目的答案本地索引
    private String mTaskId;
    //答案的集合
    private List<SimpleAnswerInfoBean> mAnswerInfoBeanList;
    /**
     * Answer record of the displayed student, filled in call() and used in onResult; null when
     * none is stored.
     */
    private SimpleStuAnswersBean mStuAnswersBean;
    //本地临时答案
    private SimpleTempAnswerBean mMyNewestTempAnswer;

    /**
     * Host activity, assigned in onAttach and cleared in onDetach, so callbacks that arrive after
     * detach skip notifying it.
     */
    private ISimpleFragmentInteractionObserver mInteractionObserver;
    //最终成绩的相关数据
    private boolean mIsScoreStart;
    private FinalStudentScoreView mIvFinalScore;

    /**
     * Student whose answers are shown; compared with the signed-in student id to set mIsMyAnswer
     * and matched against download notifications.
     */
    private int mStuId;
    //我的学生id，判断是否本人设备
    private boolean mIsMyAnswer = false;
    //答题状态，是否是可编辑状态
    private int mAnswerState;

    @Override
    public int layoutId() {
        return R.layout.fragment_simple_topic_keyboard;
    }

    @Override
    protected void getBundleData() {
        HLog.d(TAG, "getBundleData: ");
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing bundle leaves mTaskId null and flinging disabled.
            mTaskId = bundle.getString("taskId");
            mIsCanFling = bundle.getBoolean("simple_is_can_fling");
        }
        //当activity和本fragment都初始化的时候调用一次
        if (mInteractionObserver != null) {
            // mInteractionObserver is assigned in onAttach; if it is still null the notification
            // is skipped.
            mInteractionObserver.onAttachActivity();
        }
    }

    @Override
    public void setIsCanFling(boolean isCanFling) {
        // Lets the host turn student switching on or off after creation; the flag is read on each
        // fling.
        this.mIsCanFling = isCanFling;
    }

    @Override
    public void initView() {
        mGestureRelativeLayout = (GestureRelativeLayout) mRootView.findViewById(R.id.rl_content_simple_keyboard);
        mLlSimpleTopicKeyboard = (LinearLayout) mRootView.findViewById(R.id.ll_simple_topic_keyboard);
        mIvFinalScore = mRootView.findViewById(R.id.cssv_simple_keyboard_score);

        mGestureRelativeLayout.setGestureListener(new GestureRelativeLayout.ISimpleGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                //设置为不可接受手势，就返回false;同时防止多次连续点击切换按钮
                if (!mIsCanFling || QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()) {
                    // Returning false leaves the fling unconsumed when switching is off or the
                    // last switch was too recent.
                    return false;
                }
                //只响应手指滑动
                if (e1.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER
                        && e2.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
                    // dis is the signed horizontal travel, e.g. start x 400 and end x 100 give
                    // -300; if both it and velocityX exceed the layout's thresholds, a
                    // non-positive velocityX passes true to changeStudentAnswer (left swipe).
                    float dis = e2.getX() - e1.getX();
                    //velocityX为正向右滑，不大于0视为向左滑
                    if (Math.abs(dis) > GestureRelativeLayout.MIN_MOVE_INSTANCE
                            && Math.abs(velocityX) > GestureRelativeLayout.SPEED_MIN) {
                        // 更改侧滑Item
                        if (getActivity() != null) {
                            ((SimpleStudentAnswerActivity) getActivity()).changeStudentAnswer(velocityX <= 0);
                        }
                    }
                    // Finger flings are consumed even when below the thresholds; only non-finger
                    // flings fall through to false.
                    return true;
                }
                return false;
            }
        });

        // The window shrinks to make room for the soft keyboard instead of being covered by it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public SimpleKeyboardPresenter initPresenter() {
        return new SimpleKeyboardPresenter();
    }

    @Override
    public void getAnswerShots(boolean justNowIn, boolean checkIsEmpty) {
        if (mLlSimpleTopicKeyboard != null) {
            if (justNowIn) {
                // Nothing happens before initView has found the container; just after entering,
                // capture waits 500 ms, otherwise it starts at once, and both paths begin as the
                // first attempt.
                mLlSimpleTopicKeyboard.postDelayed(() -> makeThumbnail(true), 500);
            } else {
                makeThumbnail(true);
            }
        }
    }

    /**
     * 执行截图并上传
     *
     * @param isFirst 是第一次进行
     */
    private void makeThumbnail(boolean isFirst) {
        //收集每一题的文字答案
        List<SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer> studentAnswers = new ArrayList<>();
        // Text is collected before the capture starts, so the answers sent with the screenshot are
        // those shown at this call.
        if (mLlSimpleTopicKeyboard != null) {
            int childCount = mLlSimpleTopicKeyboard.getChildCount();
            for (int i = 0; i < childCount; i++) {
                SimpleKeyboardItemGroup itemView = (SimpleKeyboardItemGroup) mLlSimpleTopicKeyboard.getChildAt(i);
                // Each entry carries the row's question index and typed text; its other two string
                // fields are left empty.
                studentAnswers.add(new SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer("", itemView.getIndex(), "", itemView.getTextAnswer()));
            }
            SaveThumbAndUploadManager.getInstance().executeThumbnail(mLlSimpleTopicKeyboard, true, new SaveThumbAndUploadManager.ISaveThumbAndUploadResultObserver() {
                @Override
                public void onExecuteSuccess(String shotUrl) {
                    if (mInteractionObserver != null) {
                        mInteractionObserver.submitAnswerScreenShot(false, shotUrl, studentAnswers);
                    }
                }

                @Override
                public void onExecuteFail(int code, String msg) {
                    // 失败重试
                    if (isFirst) {
                        // A first failure retries once after one second with isFirst false; a
                        // second failure hides the progress dialog and shows the message, so each
                        // call makes at most two attempts.
                        ViewHandler.runOnMainDelayed(() -> makeThumbnail(false), 1000);
                    } else {
                        CommonDialogHelper.getInstance().hideProgress();
                        //弹出提示语，不予上交
                        ToastUtils.showShort(msg);
                    }
                }
            });
        }
    }

    @Override
    public boolean checkAnswerIsEmpty() {
        //如果全部答案为空
        int needEmptyCount = 0;
        // Counts rows whose text is null or empty and returns true only if every row is, e.g. 3
        // rows with 3 empty give true and 3 rows with 2 empty give false; with no rows, 0 equals 0
        // and it also returns true.
        int childCount = mLlSimpleTopicKeyboard.getChildCount();
        for (int i = 0; i < childCount; i++) {
            SimpleKeyboardItemGroup keyboardItemGroup = (SimpleKeyboardItemGroup) mLlSimpleTopicKeyboard.getChildAt(i);
            if (TextUtils.isEmpty(keyboardItemGroup.getTextAnswer())) {
                needEmptyCount = needEmptyCount + 1;
            }
        }
        return needEmptyCount == childCount;
    }

    @Override
    public void setNewStuAnswerData(String taskId, int stuId, int answerState, boolean isEditing) {
        this.mStuId = stuId;
        this.mAnswerState = answerState;
        // mIsMyAnswer decides whether the local draft is read and saved, and is passed to each
        // row.
        mIsMyAnswer = StudentClassRoomConfig.getInstance().getStudentId() == mStuId;

        // call() holds the database queries and onResult holds every view change.
        new AbstractRxAsyncTask<String>() {
            // Stays 0 when no answer sheet is found, so the blank branch then builds no rows.
            private int mAnswerNum;

            @Override
            protected String call() {
                //答案的集合
                mStuAnswersBean = StudentAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, mStuId);
                // The draft is read only for the student's own answers; otherwise
                // mMyNewestTempAnswer keeps its earlier value.
                if (mIsMyAnswer) {
                    //我的本地缓存的答案
                    mMyNewestTempAnswer = StudentAnswerSheetDaoHelper.getInstance().queryMyLocalTempAnswer(mTaskId);
                }
                ShortAnswerSheetBean sheetBean = StudentAnswerSheetDaoHelper.getInstance().queryAnswersSheetBean(mTaskId);
                if (sheetBean != null) {
                    mAnswerNum = sheetBean.getNum();
                    //最终成绩是否开关
                    mIsScoreStart = sheetBean.getFinalScoreStart();
                }
                return "";
            }

            @Override
            protected void onResult(String result) {
                // Reset first so that a missing record never shows the previous student's answers.
                mAnswerInfoBeanList = null;
                if (mStuAnswersBean != null) {
                    mAnswerInfoBeanList = mStuAnswersBean.getAnswers();
                    setFinalScore(mStuAnswersBean.getFinalScore());
                }
                // Rows are rebuilt from scratch on every load.
                mLlSimpleTopicKeyboard.removeAllViews();
                // State 1, or no stored answers, gives mAnswerNum blank rows numbered from 1, e.g.
                // a sheet num of 3 yields rows 1, 2 and 3, each offered its draft text if any.
                if (mAnswerState == 1 || mAnswerInfoBeanList == null) {
                    //空白，显示空白view
                    for (int i = 0; i < mAnswerNum; i++) {
                        addSimpleKeyboardItemGroup(mIsMyAnswer, i + 1, null);
                    }
                } else {
                    //顺序排，加图片去遍历view的个数，加input
                    Collections.sort(mAnswerInfoBeanList, (o1, o2) -> o1.getUrlIndex() - o2.getUrlIndex());
                    // Sorted ascending by urlIndex so rows appear in question order, e.g. stored
                    // order 3, 1, 2 becomes 1, 2, 3.
                    for (SimpleAnswerInfoBean infoBean : mAnswerInfoBeanList) {
                        addSimpleKeyboardItemGroup(mIsMyAnswer, infoBean.getUrlIndex(), infoBean.getAnswers());
                    }
                }
                if (mInteractionObserver != null) {
                    // Reached after either branch, once the rows exist.
                    mInteractionObserver.onDataLoaded();
                }
            }
        }.execute();
    }

    /**
     * 添加图片和答案几行
     */
    private void addSimpleKeyboardItemGroup(boolean isMyAnswer, int questionNum, List<SimpleAnswerUrlBean> answerUrlBeanList) {
        // Skipped while the fragment has no Context, so a load that finishes after detach adds no
        // rows.
        if (getContext() != null) {
            SimpleKeyboardItemGroup itemView = new SimpleKeyboardItemGroup(getContext(), null);
            // Gives the row its question number, stored answer items and any draft text kept for
            // that number.
            itemView.setContent(isMyAnswer, mAnswerState, questionNum, answerUrlBeanList, getTempAnswer(questionNum));
            mLlSimpleTopicKeyboard.addView(itemView, getItemLayoutParams());
        }
    }

    /**
     * 获取学生自己的临时答案。只有提前退出来的才会缓存
     */
    private String getTempAnswer(int questionNum) {
        // Returns the draft text for the question number, null when the draft map has no such key,
        // and an empty string when there is no draft or map.
        if (mMyNewestTempAnswer != null) {
            Map<Integer, String> handWritingMap = mMyNewestTempAnswer.getHandWritingMap();
            if (handWritingMap != null) {
                return handWritingMap.get(questionNum);
            }
        }
        return "";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the interaction observer fails here with a
        // RuntimeException.
        if (context instanceof ISimpleFragmentInteractionObserver) {
            mInteractionObserver = (ISimpleFragmentInteractionObserver) context;
        } else {
            throw new RuntimeException(context.toString()
                    + "宿主activity必须继承 OnFragmentInteractionListener");
        }
    }

    private LinearLayout.LayoutParams getItemLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Rows fill the width, wrap their height and are spaced by the dp_20 bottom margin.
        params.bottomMargin = Utils.getDimension(R.dimen.dp_20);
        return params;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the observer and gesture listener stops later flings and late task callbacks
        // from reaching the departing activity.
        mInteractionObserver = null;
        if (mGestureRelativeLayout != null) {
            mGestureRelativeLayout.clearGestureListener();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //移除截图上传的回调
        SaveThumbAndUploadManager.getInstance().removeObserver();
    }

    @Override
    public void saveLocalTempAnswer() {
        // Only the own student's rows in an editable state (1 or 4) are saved; otherwise nothing
        // is written.
        if (mIsMyAnswer && isAnswering()) {
            SimpleTempAnswerBean simpleTempAnswerBean = new SimpleTempAnswerBean();
            simpleTempAnswerBean.setIsOnLine(1);
            Map<Integer, String> map = new HashMap<>();
            if (mLlSimpleTopicKeyboard != null) {
                int childCount = mLlSimpleTopicKeyboard.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    SimpleKeyboardItemGroup keyboardItemGroup = (SimpleKeyboardItemGroup) mLlSimpleTopicKeyboard.getChildAt(i);
                    // Keyed by row index, so rows sharing an index keep only the last text.
                    map.put(keyboardItemGroup.getIndex(), keyboardItemGroup.getTextAnswer());
                }
                simpleTempAnswerBean.setHandWritingMap(map);
                // Stored under the current task id, where setNewStuAnswerData reads it back
                // through queryMyLocalTempAnswer.
                StudentAnswerSheetDaoHelper.getInstance().insertMyLocalTempAnswer(mTaskId, simpleTempAnswerBean);
            }
        }
    }

    /**
     * 设置最终成绩
     */
    private void setFinalScore(int finalScore) {
        try {
            // The score shows only when the feature is on and the answers are not editable, e.g.
            // feature on, state 2 and score 8 set the text to 8 and show it.
            if (mIsScoreStart) {
                //显示分数
                if (isAnswering()) {
                    //答题中，就隐藏
                    mIvFinalScore.setVisibility(View.GONE);
                } else {
                    mIvFinalScore.setScoreText(finalScore);
                    // A score of 0 or below is hidden. The socket toggle passes 0, as the teacher's
                    // toggle clears every final score until new scores are loaded.
                    mIvFinalScore.setVisibility(finalScore > 0 ? View.VISIBLE : View.GONE);
                }
            } else {
                mIvFinalScore.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMsgEvent(String action, Object data) {
        super.onMsgEvent(action, data);
        try {
            // Each case casts data to its expected type; a wrong type or null data throws and is
            // caught below, so the event is dropped.
            switch (action) {
                case "action_socket_tea_open_or_close_final_score":
                    //打开或者关闭成绩
                    FinalScoreChannelBean finalScoreBean = (FinalScoreChannelBean) data;
                    // Only events for the displayed task change the switch.
                    if (TextUtils.equals(mTaskId, finalScoreBean.getTaskId())) {
                        mIsScoreStart = finalScoreBean.isOpen();
                        setFinalScore(0);
                    }
                    break;
                case "action_student_start_modify":
                    //开始订正作业
                    saveLocalTempAnswer();
                    // data is a boolean: the draft is saved first, then when data is false the
                    // rows reload in state 4, which re-reads that draft so the rebuilt rows get
                    // the saved text back.
                    if (!(boolean) data) {
                        setNewStuAnswerData(mTaskId, mStuId, 4, false);
                    }
                    break;
                case "action_student_submit_success":
                    //我提交作业成功，删除本地临时答案
                    mMyNewestTempAnswer = null;
                    // State 2 is not editable, so later saveLocalTempAnswer calls write nothing.
                    mAnswerState = 2;
                    break;
                case "action_socket_tea_correct_answer":
                    CorrectedAnswerChannelBean correctedBean = (CorrectedAnswerChannelBean) data;
                    if (TextUtils.equals(mTaskId, correctedBean.getTaskId())) {
                        // A teacher correction for this task saves the current text as a draft.
                        saveLocalTempAnswer();
                    }
                    break;
                case "action_student_modify_success":
                    //我订正作业成功，删除本地临时答案
                    mMyNewestTempAnswer = null;
                    // State 5 is not editable either, so drafts stop being saved after a
                    // successful correction.
                    mAnswerState = 5;
                    break;
                case "action_reply_file_all_download_success":
                    //回复文件下载成功
                    HLog.d(TAG, "onMsgEvent: 下载完成");
                    // The draft is saved before the task check, so every download notification
                    // saves it.
                    saveLocalTempAnswer();
                    DownloadReplyFileSuccessBean successBean = (DownloadReplyFileSuccessBean) data;
                    if (TextUtils.equals(mTaskId, successBean.getTaskId())) {
                        List<Integer> stuIds = successBean.getStuIds();
                        HLog.d(TAG, "onMsgEvent: 下载完成 mStuId=" + mStuId + " stuIds=" + stuIds);
                        if (stuIds != null && stuIds.contains(mStuId)) {
                            //当前学生批改笔迹下载成功
                            HLog.d(TAG, "onMsgEvent: 老师给学生" + mStuId + "的批改笔迹下载成功，去更新批改笔迹吧");
                            // Reloading with the current state rebuilds this student's rows from
                            // the stored data.
                            setNewStuAnswerData(mTaskId, mStuId, mAnswerState, false);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否是答题状态，是否可以编辑
     */
    private boolean isAnswering() {
        // Only states 1 and 4 count as editable; every other value, including the 2 and 5 set
        // after submit and correction, does not.
        return mAnswerState == 1
                || mAnswerState == 4;
    }
}
