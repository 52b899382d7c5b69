/*
 * Shows a short-answer task as a vertical list of typed-text rows, one SimpleKeyboardItemGroup per
 * sub-question, for the signed-in student or for another student. setNewStuAnswerData reads the
 * student's stored answer, the own local draft and the answer-sheet settings from the database,
 * then rebuilds every row; submission, the emptiness check and draft saving all read those rows
 * back. The answer state decides which rows appear and whether drafts are saved, and onMsgEvent
 * changes it from broadcast events. A horizontal finger fling asks the host activity to show the
 * next or previous answer.
 */
package com.xh.stu.simpletopic.ui.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.ShortAnswerSheetBean;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.db.SimpleTempAnswerBean;
import com.xh.business_module.dbhelper.StudentAnswerSheetDaoHelper;
import com.xh.business_module.log.HLog;
import com.xh.comm.bean.DownloadReplyFileSuccessBean;
import com.xh.comm.bean.channel.FinalScoreChannelBean;
import com.xh.comm.weiget.GestureRelativeLayout;
import com.xh.common.base.BaseFragment;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.Utils;
import com.xh.stu.bean.request.SubmitAnswersReqBean;
import com.xh.stu.observer.ISimpleFragmentInteractionObserver;
import com.xh.stu.simpletopic.presenter.impl.SimpleKeyboardPresenter;
import com.xh.stu.simpletopic.ui.ISimpleKeyboardView;
import com.xh.simple.comm.weiget.SimpleKeyboardItemGroup;
import com.xh.tea.weiget.FinalStudentScoreView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 键盘作答
 */

public class SimpleKeyboardFragment extends BaseFragment<ISimpleKeyboardView, SimpleKeyboardPresenter> implements ISimpleKeyboardView {
    private static final String TAG = "SimpleTopicKeyboardFrag";
    private String mTaskId;
    private GestureRelativeLayout mGestureRelativeLayout;
    private FinalStudentScoreView mIvFinalScore;
    private LinearLayout mLlSimpleTopicKeyboard;
    /** 答案的答案列表 */
    private List<SimpleAnswerInfoBean> mAnswerInfoBeanList;
    /**
     * Written by the background query in setNewStuAnswerData and read in its onResult.
     */
    private SimpleStuAnswersBean mStuAnswersBean;
    /**
     * Set from the answer sheet or the final-score socket event; decides whether the score badge
     * can show at all.
     */
    private boolean mIsScoreStart;
    /**
     * Values used here: -1 skips the first load, 1 and 4 count as answering, 2 is set after
     * submitting, 5 after a correction is submitted.
     */
    private int mAnswerState;
    private int mStuId;
    /**
     * True when the displayed student id equals the classroom config's student id; gates loading
     * and saving of the local draft.
     */
    private boolean mIsMyAnswer;
    /**
     * Only refreshed while viewing the own answer; its index-to-text map prefills rows through
     * getTempAnswer.
     */
    private SimpleTempAnswerBean mMyNewestTempAnswer;
    /**
     * Set in onAttach and cleared in onDetach, so every use checks for null.
     */
    private ISimpleFragmentInteractionObserver mInteractionObserver;

    @Override
    public int layoutId() {
        return R.layout.fragment_simple_topic_keyboard;
    }

    @Override
    protected void getBundleData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mAnswerInfoBeanList = arguments.getParcelableArrayList("answerUrlBeanList");
            mTaskId = arguments.getString("taskId");
            // A missing key reads as 0, not -1, so initView still loads data.
            mAnswerState = arguments.getInt("answer_state");
            // Defaults to 0 when the caller passes no student id.
            mStuId = arguments.getInt("to_be_watch_stu_id", 0);
        }
    }

    @Override
    public void initView() {
        mGestureRelativeLayout = (GestureRelativeLayout) mRootView.findViewById(R.id.rl_content_simple_keyboard);
        mLlSimpleTopicKeyboard = (LinearLayout) mRootView.findViewById(R.id.ll_simple_topic_keyboard);
        mIvFinalScore = (FinalStudentScoreView) mRootView.findViewById(R.id.cssv_simple_keyboard_score);
        // Only onFling acts; the other callbacks return false and leave the touch unhandled.
        mGestureRelativeLayout.setGestureListener(new GestureDetector.OnGestureListener() {

            // Time of the last accepted or throttled fling; it starts at 0, so the first fling is
            // never throttled.
            private long defaultTime;

            // 按下事件产生时用
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            // 按住事件产生后用到
            @Override
            public void onShowPress(MotionEvent e) {

            }

            // 单击
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            // 滚动
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            // 长按
            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // 两个事件都不是手指触摸时不响应，防止手写墨迹被当作滑动
                if (e1.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER && e2.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER) {
                    return false;
                }
                // 连点问题： 有防止手指连触导致 快速切图发生，两次切题要间隔1.5秒
                if (System.currentTimeMillis() - defaultTime <= DURATION_SWITCH_QUESTION) {
                    defaultTime = System.currentTimeMillis();
                    return false;
                }
                // 当滑动方向大于200且速度大于指定值200以上才出发切题
                if (Math.abs(e2.getX() - e1.getX()) > MOVEMENT_SWITCH_SCALAR_VELUE && Math.abs(velocityX) > MOVEMENT_SWITCH_SCALAR_VELUE && getActivity() != null) {
                    defaultTime = System.currentTimeMillis();
                    ((SimpleSingleAnswerActivity) getActivity()).changeStudentAnswer(velocityX <= 0);// true:切换下一道题目
                }
                // Returns true even when the distance or speed test failed, without touching the
                // timer.
                return true;
            }
        });
        // With -1 nothing is loaded here; rows appear only after an explicit setNewStuAnswerData
        // call.
        if (mAnswerState != -1) {
            setNewStuAnswerData(mTaskId, mStuId, mAnswerState);
        }

    }

    /** 切题时，除去手指移动距离小于该值的脏线 */
    private static final float MOVEMENT_SWITCH_SCALAR_VELUE = 200.F;

    /** 答案切换等待时间，1500毫秒 */
    private static final long DURATION_SWITCH_QUESTION = 1500;

    @Override
    public SimpleKeyboardPresenter initPresenter() {
        return new SimpleKeyboardPresenter();
    }

    /**
     * Builds one StudentAnswer per row from its index and typed text, leaving the other two string
     * fields empty, and hands the list to the host with false; nothing is sent while detached.
     */
    public void getAnswerShots() {
        if (mLlSimpleTopicKeyboard != null) {
            List<SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer> list = new ArrayList<>();
            int childCount = mLlSimpleTopicKeyboard.getChildCount();
            for (int i = 0; i < childCount; i++) {
                SimpleKeyboardItemGroup childAt = (SimpleKeyboardItemGroup) mLlSimpleTopicKeyboard.getChildAt(i);
                list.add(new SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer("", childAt.getIndex(), "", childAt.getTextAnswer()));
            }
            if (mInteractionObserver != null) {
                mInteractionObserver.submitAnswerScreenShot(false, list);
            }
        }
    }

    @Override
    public boolean checkAnswerIsEmpty() {
        int childCount = mLlSimpleTopicKeyboard.getChildCount();
        int noInputCount = 0;
        for (int i = 0; i < childCount; i++) {
            SimpleKeyboardItemGroup childAt = (SimpleKeyboardItemGroup) mLlSimpleTopicKeyboard.getChildAt(i);
            if (TextUtils.isEmpty(childAt.getTextAnswer())) {
                noInputCount++;
            }
        }
        return noInputCount == childCount;
    }

    @Override
    public void setNewStuAnswerData(String taskId, int stuId, int answerState) {
        // Fields are overwritten before loading, so the message handlers below reuse these values
        // on later reloads.
        mTaskId = taskId;
        mStuId = stuId;
        mAnswerState = answerState;
        mIsMyAnswer = (StudentClassRoomConfig.getInstance().getStudentId() == mStuId);
        // 在异步线程中初始化数据
        new AbstractRxAsyncTask<String>() {
            // Stays 0 when no answer sheet row exists, so the blank-row path then adds no rows.
            private int mAnswerNum;

            @Override
            protected String call() {
                mStuAnswersBean = StudentAnswerSheetDaoHelper.getInstance().querySingleStuAnswer(mTaskId, mStuId);
                if (mIsMyAnswer) {
                    mMyNewestTempAnswer = StudentAnswerSheetDaoHelper.getInstance().queryMyLocalTempAnswer(taskId);
                }
                ShortAnswerSheetBean answerSheetBean = StudentAnswerSheetDaoHelper.getInstance().queryAnswersSheetBean(mTaskId);
                if (answerSheetBean != null) {
                    mAnswerNum = answerSheetBean.getNum();
                    mIsScoreStart = answerSheetBean.getFinalScoreStart();
                }
                return "";
            }

            @Override
            protected void onResult(String result) {
                // Without a stored answer the previous list, from the arguments or an earlier
                // load, is kept and the score badge is left as it was.
                if (mStuAnswersBean != null) {
                    mAnswerInfoBeanList = mStuAnswersBean.getAnswers();
                    setFinalScore(mStuAnswersBean.getFinalScore());
                }

                // Clearing first keeps repeated reloads, such as after a reply download or on
                // starting a correction, from duplicating rows.
                mLlSimpleTopicKeyboard.removeAllViews();
                // State 1 or no stored list gives blank rows numbered 1 to mAnswerNum, e.g. 3
                // gives indexes 1, 2 and 3; otherwise one row per stored answer is built.
                if (mAnswerState == 1 || mAnswerInfoBeanList == null) {
                    for (int i = 0; i < mAnswerNum; i++) {
                        addSimpleKeyboardItemGroup(mIsMyAnswer, i + 1, null);
                    }
                } else {
                    // 按题号排序
                    Collections.sort(mAnswerInfoBeanList, (SimpleAnswerInfoBean t1, SimpleAnswerInfoBean t2) -> t1.getIndex() - t2.getIndex());
                    for (SimpleAnswerInfoBean answerInfoBean : mAnswerInfoBeanList) {
                        addSimpleKeyboardItemGroup(mIsMyAnswer, answerInfoBean.getIndex(), answerInfoBean.getAnswers());
                    }
                }
                // Tells the host only once the rows exist, so it can act on the finished list.
                if (mInteractionObserver != null) {
                    mInteractionObserver.attachedOnActivity();
                }
            }
        }.execute();

    }

    private void addSimpleKeyboardItemGroup(boolean isMyAnswer, int index, List<SimpleAnswerUrlBean> answerUrlBeanList) {
        // After detaching getContext is null, so a late async result adds no rows.
        if (getContext() != null) {
            SimpleKeyboardItemGroup simpleKeyboardItemGroup = new SimpleKeyboardItemGroup(getContext());
            simpleKeyboardItemGroup.setContent(isMyAnswer, mAnswerState, index, answerUrlBeanList, getTempAnswer(index));
            mLlSimpleTopicKeyboard.addView(simpleKeyboardItemGroup, getItemLayoutParams());
        }
    }

    /**
     * Returns the draft text for a row, which can be null when the map has no entry for that
     * index, or an empty string when there is no draft or map.
     */
    private String getTempAnswer(int index) {
        if (mMyNewestTempAnswer != null) {
            Map<Integer, String> handWritingMap = mMyNewestTempAnswer.getHandWritingMap();
            if (handWritingMap != null) {
                return handWritingMap.get(index);
            }
        }
        return "";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement ISimpleFragmentInteractionObserver fails at
        // once with a RuntimeException.
        if (!(context instanceof ISimpleFragmentInteractionObserver)) {
            throw new RuntimeException(context.toString() + "宿主activity必须继承 OnFragmentInteractionListener");
        }
        mInteractionObserver = (ISimpleFragmentInteractionObserver) context;
    }

    private LinearLayout.LayoutParams getItemLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Adds a 20dp gap below each row, resolved through the application context.
        layoutParams.bottomMargin = Utils.getContext().getResources().getDimensionPixelSize(R.dimen.dp_20);
        return layoutParams;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mInteractionObserver = null;
    }

    /**
     * Saves only the own answer while in state 1 or 4, storing each row's index and text under
     * mTaskId with the online flag set to 1; nothing is saved if the container is not yet bound.
     */
    public void saveLocalTempAnswer() {
        // 只有我的答案才触发存储
        if (mIsMyAnswer && isAnswering()) {
            SimpleTempAnswerBean tempAnswerBean = new SimpleTempAnswerBean();
            tempAnswerBean.setIsOnLine(1);
            HashMap<Integer, String> tempAnswerMap = new HashMap<>();
            if (mLlSimpleTopicKeyboard != null) {
                int childCount = mLlSimpleTopicKeyboard.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    SimpleKeyboardItemGroup childAt = (SimpleKeyboardItemGroup) mLlSimpleTopicKeyboard.getChildAt(i);
                    tempAnswerMap.put(childAt.getIndex(), childAt.getTextAnswer());
                }
                tempAnswerBean.setHandWritingMap(tempAnswerMap);
                StudentAnswerSheetDaoHelper.getInstance().insertMyLocalTempAnswer(mTaskId, tempAnswerBean);
            }
        }
    }

    /**
     * With scoring on, a score above 0 shows the badge and 0 or less makes it INVISIBLE so it
     * keeps its space; with scoring off it is GONE. Any exception, e.g. an unbound view, is
     * printed and ignored.
     */
    private void setFinalScore(int finalScore) {
        try {
            if (mIsScoreStart) {
                mIvFinalScore.setScoreText(finalScore);
                mIvFinalScore.setVisibility(finalScore > 0 ? View.VISIBLE : View.INVISIBLE);
            } else {
                mIvFinalScore.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMsgEvent(String msgEvent, Object msg) {
        super.onMsgEvent(msgEvent, msg);
        switch (msgEvent) {
            case "action_socket_tea_open_or_close_final_score":
                FinalScoreChannelBean bean = (FinalScoreChannelBean) msg;
                // Applies only to this task; passing 0 hides the badge, INVISIBLE if scoring
                // opened and GONE if closed, until a reload supplies the real score.
                if (mTaskId.equals(bean.getTaskId())) {
                    mIsScoreStart = bean.isOpen();
                    setFinalScore(0);
                }
                break;
            case "action_student_start_modify"://学生开始订正
                // Current text is saved before the state changes; msg is a boolean, and only false
                // reloads the rows in correction state 4.
                saveLocalTempAnswer();
                boolean isStartAnswering = !(boolean) msg;
                if (isStartAnswering) {
                    setNewStuAnswerData(mTaskId, mStuId, 4);
                }
                break;
            case "action_student_submit_success":
                // Leaving states 1 and 4 stops later draft saves.
                mAnswerState = 2;
                break;
            // 本题订正提交成功
            case "action_student_modify_success":
                mAnswerState = 5;
                break;
            case "action_reply_file_all_download_success":
                // Typed text is saved first because the reload below rebuilds every row.
                saveLocalTempAnswer();
                DownloadReplyFileSuccessBean msgBean = (DownloadReplyFileSuccessBean) msg;
                // Reloads only when the download is for this task and its student list contains
                // the displayed student, keeping the current answer state.
                if (mTaskId != null && mTaskId.equals(msgBean.getTaskId())) {
                    List<Integer> replyFileList = msgBean.getStuIds();
                    if (replyFileList != null) {
                        try {
                            if (replyFileList.contains(mStuId)) {
                                // 回复笔迹
                                HLog.d(TAG, "onMsgEvent: 老师给学生" + mStuId + "的批改笔迹下载成功，去更新批改笔迹吧");
                                setNewStuAnswerData(mTaskId, mStuId, mAnswerState);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default:
                // do nothing
                break;
        }
    }

    /**
     * States 1 and 4 are the only ones in which input is saved as a draft.
     */
    private boolean isAnswering() {
        return mAnswerState == 1 || mAnswerState == 4;
    }
}
