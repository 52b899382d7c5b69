/*
 * Shows one student's fill-in-the-blank answers in a grid for a synchronized class session and
 * keeps the teacher and student screens in step. The fragment runs in one of two roles, set by the
 * "user_role" argument. The teacher can draw and tap blanks to open a correct-answer popup, and
 * every tap, popup scroll, page scroll and geometry stroke is broadcast over the socket. The
 * student screen is read-only and mirrors those messages through onMsgEvent, filtered by taskId.
 * Data loading starts in onActivityCreated with presenter.getNetData and comes back through
 * showCompletionData, showStuScore and showMaterialInfo. The popup and the last clicked position
 * and scroll fields are shared so that sendPageAnswerInfo can replay an open popup to students who
 * join late.
 */
package com.xh.synchronous.ui.impl;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.uilib.mentitem.Display;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.pushmsgservice.HandWritingIntentService;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.bean.SocketSendCompletionPosBean;
import com.xh.business_module.synchronous.bean.SocketSendStrokeBean;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.business_module.synchronous.bean.SynTransferDataBean;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.comm.bean.channel.SynScrollViewPosition;
import com.xh.comm.manager.DialogUnifiedManager;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.commbean.RestoreStokesBean;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.ExtRecycleView;
import com.xh.sync_module.R;
import com.xh.synchronous.adapter.CompletionSynSingleStuCheckAdapter;
import com.xh.synchronous.base.BaseSynFragment;
import com.xh.synchronous.manager.SynchronousDataHelper;
import com.xh.synchronous.presenter.impl.SynCompletionSingleStuCheckPresenter;
import com.xh.synchronous.ui.ISynCompletionSingleStuCheckView;
import com.xh.tea.completion.widget.SetAnswerSynPopupWindow;
import com.xh.common.widget.StuScoreHeadLayout;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.tea.weiget.DrawableScrollView;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 描述: 学生单个填空订正
 */

public class SynCompletionSingleStuCheckFragment extends BaseSynFragment<ISynCompletionSingleStuCheckView,
        SynCompletionSingleStuCheckPresenter> implements ISynCompletionSingleStuCheckView, DrawableScrollView.IScrollChangeObserver {

    /**
     * Log tag, used when a blank has only one answer and no popup is shown.
     */
    private final String TAG = SynCompletionSingleStuCheckFragment.class.getSimpleName();
    /**
     * Set to true by teaGetSingleStuAnswer and getSingleStuAnswer and never cleared in this class;
     * once set, loadDataDone makes the teacher activity call changeStuData instead of
     * loadDataDone.
     */
    private boolean isSynChangedStu = false;
    /**
     * Makes sure the student sends its online notification once; it is cleared only when the host
     * activity was present to send it.
     */
    private boolean isFirstSend = true;
    /**
     * Blank index the teacher last tapped, replayed by sendPageAnswerInfo.
     */
    private int mCurrentPosition;
    /**
     * Popup list index last reported by the teacher's scroll listener; 0 until the first scroll.
     */
    private int mCurrentRvPosition;
    /**
     * Pixel offset paired with mCurrentRvPosition and replayed with it.
     */
    private int mCurrentRvOffset;
    /**
     * Columns per row from the presenter; used as the grid span count and stamped on every item.
     */
    private int mColumNum;
    /**
     * 作答情况评分头部
     */
    private int ranking;
    /**
     * Cached by showStuScore so that addScoreHeadLayout can format the rank text, for example
     * ranking 2 and total 30.
     */
    private int totalCount;

    /**
     * Compared with the task id in incoming socket messages, so messages for other tasks are
     * ignored.
     */
    private String taskId;
    private int studentId;
    /**
     * Defaults to true when the argument is missing, so a fragment created without "user_role"
     * acts as the teacher.
     */
    private boolean isTeacher;
    /**
     * Replaced each time a blank with several answers is shown; dismissed before a new sync popup
     * opens, on a hide message and in onDetach.
     */
    private SetAnswerSynPopupWindow mAnswerPopupWindow;

    private ExtRecycleView mRecyclerView;
    private CompletionSynSingleStuCheckAdapter mAdapter;

    private SyncHandWritingView mHandWritingView;
    /**
     * Scroll container; on the teacher side its scroll changes are observed and broadcast through
     * onScrollChange.
     */
    private DrawableScrollView mScrollView;

    /**
     * Left empty; the arguments are read in onCreate instead.
     */
    @Override
    protected void getBundleData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the keys "student_id", "taskId" and "user_role"; with no arguments the fields keep
        // their defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            studentId = bundle.getInt("student_id");
            taskId = bundle.getString("taskId");
            isTeacher = bundle.getBoolean("user_role", true);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_syn_completion_single_stu_check;
    }

    @Override
    public void initView() {
        mRecyclerView = (ExtRecycleView) generateFindViewById(R.id.completion_check_rv);
        mScrollView = (DrawableScrollView) generateFindViewById(R.id.completion_scroll_view);
        // Converts 20 and 30 dp to pixels so the padding matches across screen densities.
        int scrollPadding = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(20);
        mScrollView.setPadding(0, scrollPadding, 0, 0);
        int rvPadding = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(30);
        mRecyclerView.setPadding(rvPadding, 0, rvPadding, 0);
        mHandWritingView = (SyncHandWritingView) generateFindViewById(R.id.syn_hand_writing_view);
        mHandWritingView.setVisibility(View.VISIBLE);
        mRecyclerView.setNestedScrollingEnabled(false);
        mScrollView.setVisibility(View.VISIBLE);
        // The student cannot slide the list or draw, and the scroll view intercepts touches, so
        // the content moves only through teacher messages.
        if (!isTeacher) {
            mRecyclerView.setSlide(false);
            mScrollView.requestInterceptTouchEvent(true);
            mHandWritingView.setCanDraw(false);
        } else {
            // The teacher's drawing also starts disabled; loadDataDone turns it on one second
            // after the data arrives.
            mHandWritingView.setCanDraw(false);
            setMotionEventCallback();
            mScrollView.registerScrollChangeObserver(this);
        }
    }

    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here; the presenter reports back through the view callbacks below.
        presenter.getNetData(isTeacher, taskId, studentId);
    }

    @Override
    public void showGetTaskFailed() {
        // On failure a reload dialog appears: confirm repeats the same request, and cancel closes
        // the host activity.
        DialogUnifiedManager.getInstance().showReLoadDataDialog(new DialogUnifiedManager.ReLoadDataDialogClickObserver() {
            @Override
            public void onConfirmClick() {
                presenter.getNetData(isTeacher, taskId, studentId);
            }

            @Override
            public void onCancelClick() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void showMaterialInfo(MaterialInfoEntity materialInfo) {
        // The host activity is cast by role: SynTeaActivity for the teacher, SynStuActivity for
        // the student.
        if (materialInfo != null && isTeacher) {
            ((SynTeaActivity) getActivity()).showMaterialInfo(materialInfo);
        }
        if (materialInfo != null && !isTeacher) {
            ((SynStuActivity) getActivity()).showMaterialInfo(materialInfo);
        }
    }

    @Override
    public void showCompletionData(List<CompletionSingle> data, int eachRowNum, boolean mIsChecked) {
        // Must be set before initAdapter, because the grid manager and the items read it.
        mColumNum = eachRowNum;
        loadDataDone();
        initAdapter(data, mIsChecked);
    }

    @Override
    public void showStuScore(int stuScore, int ranking, int total) {
        this.ranking = ranking;
        this.totalCount = total;
        // A negative score means there is no score to show, so the header is removed.
        if (stuScore < 0) {
            removeScoreLayout();
        } else {
            addScoreHeadLayout(stuScore);
        }
    }

    /**
     * Tells the host activity that loading has finished; the teacher side also binds the
     * handwriting view, and the student side announces it is online.
     */
    private void loadDataDone() {
        if (isTeacher) {
            if (isSynChangedStu) {
                if (getActivity() != null) {
                    ((SynTeaActivity) getActivity()).changeStuData();
                }
            } else {
                if (getActivity() != null) {
                    ((SynTeaActivity) getActivity()).loadDataDone();
                }
            }
            // Waits 1000 ms, then binds the handwriting view and enables drawing; exceptions, for
            // example after the activity is gone, are caught and only printed.
            mHandWritingView.postDelayed(() -> {
                try {
                    ((SynTeaActivity) getActivity()).bindingHandwritingView(mHandWritingView, true);
                    mHandWritingView.setCanDraw(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 1000);
        } else {
            // Sends the online notification once, on the first load only.
            if (isFirstSend) {
                if (getActivity() != null) {
                    ((SynStuActivity) getActivity()).sendOnLineNotification();
                    isFirstSend = false;
                }
            }
        }
    }

    /**
     * 初始化适配器并填充数据
     */
    private void initAdapter(List<CompletionSingle> data, boolean mIsChecked) {
        // Exceptions anywhere in setup or data binding are caught and printed, so a failure leaves
        // the list as it was.
        try {
            if (mAdapter == null) {
                // The adapter, grid manager and listeners are created only on the first call;
                // later calls only refresh the flag and the data.
                mAdapter = new CompletionSynSingleStuCheckAdapter(null, getContext());
                GridLayoutManager manager = new GridLayoutManager(getContext(), mColumNum);
                mRecyclerView.setLayoutManager(manager);
                mRecyclerView.setAdapter(mAdapter);
                // The progress indicator shown by getSingleStuAnswer is hidden when the adapter
                // reports that loading is done.
                mAdapter.setLoadDataDoneListener(() -> hideProgress());
                mAdapter.setOnItemClickListener((adapter, view, position1) -> {
                    // Ignores taps that come too quickly after the previous one.
                    if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                        return;
                    }
                    if (isTeacher) {
                        Point point = SynTeaActivity.point;
                        mCurrentPosition = position1;
                        Point screenMetrics = Display.getScreenMetrics(Utils.getContext());
                        // Sends a show message for this blank, carrying the teacher's point and
                        // screen size; the two -1 values mean there is no popup scroll yet, which
                        // receiveSynData checks before scrolling.
                        SocketSendCompletionPosBean sendCompletionPosBean = new SocketSendCompletionPosBean(taskId, position1, point, true, -1, -1, screenMetrics.x, screenMetrics.y);
                        SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(sendCompletionPosBean)
                                .setMessageType(ISocketCode.CODE_COMPLETION_CHECK_CORRECT_ANSWER)
                                .setMessageCreateByWwz();
                        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
                        // The teacher opens its own popup with isEnable false and zero screen
                        // size, unlike the student copy.
                        showCorrectAnswerDialog(view, position1, point, false, 0, 0);
                    }
                });
            }
            mAdapter.setSetCorrectAnswer(mIsChecked);
            // Items get 1-based indexes, so three blanks are numbered 1, 2 and 3.
            if (data != null && data.size() > 0) {
                for (int index = 0; index < data.size(); index++) {
                    CompletionSingle singleBean = data.get(index);
                    singleBean.setEachRowNum(mColumNum);
                    singleBean.setIndex(index + 1);
                }
            }
            // Null or empty data is still passed on, which clears the grid.
            mAdapter.setNewData(data);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 移除头部作答情况
     */
    private void removeScoreLayout() {
        // Any existing header is removed before this score layout is dropped.
        int count = mAdapter.getHeaderLayoutCount();
        if (count >= 0) {
            mAdapter.removeAllHeaderView();
        }
    }

    /**
     * Always clears old headers first, so only one score header exists at a time.
     */
    private void addScoreHeadLayout(int mStuScore) {
        StuScoreHeadLayout scoreHeadLayout = new StuScoreHeadLayout(getActivity());
        int headerViewCount = mAdapter.getHeaderLayoutCount();
        if (headerViewCount >= 0) {
            mAdapter.removeAllHeaderView();
        }
        mAdapter.addHeaderView(scoreHeadLayout);
        scoreHeadLayout.setTextColor(getResources().getColor(R.color.color_DB1212));
        scoreHeadLayout.setScoreText(R.string.choice_stu_score, mStuScore);
        // Builds red HTML rank text, for example ranking 2 and total 30 gives 当前第2名(共30名).
        scoreHeadLayout.setRankText(String.format(Locale.getDefault(), "<font color='#DB1212' font-size='18px'>当前第%d名(共%d名)</font>", ranking, totalCount));
    }

    //老师获取某个学生的答案
    public void teaGetSingleStuAnswer(int stuComId) {
        // Marks a student change so that loadDataDone calls changeStuData; strokes and geometry
        // are cleared before the new answer loads.
        isSynChangedStu = true;
        mHandWritingView.cancelGeometryView();
        mHandWritingView.clear();
        if (isTeacher) {
            ((SynTeaActivity) getActivity()).bindingHandwritingView(mHandWritingView, true);
            // Drawing stays off until loadDataDone enables it again after its delay.
            mHandWritingView.setCanDraw(false);
        }
        // Updating studentId makes a later retry from showGetTaskFailed load this student.
        this.studentId = stuComId;
        presenter.getSingleStuAnswerFromNet(taskId, stuComId, true);
    }

    /**
     * Forwards each teacher motion event, with the current eraser, draw type, color and size, to
     * HandWritingIntentService, and broadcasts saved geometry as strokes tagged with the taskId.
     */
    public void setMotionEventCallback() {
        mHandWritingView.setMotionEventCallback(motionEvent ->
                HandWritingIntentService.startHandWritingIntentService(motionEvent,
                        mHandWritingView.isRubber(),
                        mHandWritingView.getDrawType().getCode(),
                        mHandWritingView.getPenColor(),
                        mHandWritingView.getPaintSizeThreshold(), 0));
        mHandWritingView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView handWritingView) {
                String strokes = handWritingView.getGeometryStrokesOnly();
                SocketMessage message = SocketMessage.getInstance().setDataBean(new SocketSendStrokeBean(strokes, taskId))
                        .setMessageType(ISocketCode.CODE_TEA_SEND_GEOMETRY_STOKES).setMessageCreateBYSimple(true);
                StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
            }

            @Override
            public void onCancelGeometry(HandWritingView handWritingView) {
            }
        });
    }

    @Override
    public SynCompletionSingleStuCheckPresenter initPresenter() {
        return new SynCompletionSingleStuCheckPresenter();
    }

    /**
     * Sorts incoming messages by topic; most branches act only when the message's taskId matches
     * this fragment's, and cast or lookup errors are caught and printed.
     */
    @Override
    public void onMsgEvent(String topic, Object msg) {
        super.onMsgEvent(topic, msg);
        // A student-change message updates the student name on the host activity and loads that
        // student's answer.
        if ("action_socket_topic_simple_change_student_answer".equals(topic)) {
            try {
                SynchronousBean message = (SynchronousBean) msg;
                if (taskId.equals(message.getTaskId())) {
                    ((SynStuActivity) getActivity()).showStudentName(message.getStuName());
                    getSingleStuAnswer(message.getStuId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("action_socket_completion_check_correct_answer".equals(topic)) {
            try {
                SocketSendCompletionPosBean positionBean = (SocketSendCompletionPosBean) msg;
                if (taskId.equals(positionBean.getTaskId())) {
                    receiveSynData(positionBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("action_syn_channel_action".equals(topic)) {
            // Real-time strokes are replayed onto the handwriting view without a taskId check.
            RestoreStokesBean stokesBean = (RestoreStokesBean) msg;
            try {
                RestoreStrokesManager.getInstance().restoreRealTimeStrokes(stokesBean.getStokes(), mHandWritingView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("action_socket_tea_send_geometry_stokes".equals(topic)) {
            SocketSendStrokeBean sendStrokeBean = (SocketSendStrokeBean) msg;
            try {
                String taskId = sendStrokeBean.getTaskId();
                if (this.taskId.equals(taskId)) {
                    RestoreStrokesManager.getInstance().restoreGeometryStrokes(mHandWritingView, sendStrokeBean.getStrokes());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("action_socket_completion_recycle_view_scroll_to_position".equals(topic)) {
            SynTransferDataBean transferDataBean = (SynTransferDataBean) msg;
            try {
                if (transferDataBean.getTaskId().equals(taskId)) {
                    receiveSynData(transferDataBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("action_socket_student_syn_feedback_to_teacher".equals(topic)) {
            // When a student asks for the current page, the teacher replies to those student ids
            // with a snapshot of its strokes and scroll position.
            try {
                if (isTeacher) {
                    SynStuFeedbackToTeaBean stuFeedbackToTeaBean = (SynStuFeedbackToTeaBean) msg;
                    String stuIds = stuFeedbackToTeaBean.getStuIds();
                    ChannelPageInfoBean pageInfoBean = new ChannelPageInfoBean(taskId, false, 0, mHandWritingView.getStrokes(), mScrollView.getScrollX(), mScrollView.getScrollY(), false);
                    SynChannelManager.getInstance().sendOnePageInfo(pageInfoBean, stuIds);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("action_socket_tea_send_scroll_view_position".equals(topic)) {
            try {
                SynScrollViewPosition synScrollViewPosition = (SynScrollViewPosition) msg;
                if (synScrollViewPosition.getTaskId().equals(taskId)) {
                    if (!synScrollViewPosition.isSynMaterial()) {
                        // Scales the teacher's scroll by scareSize, so a scrollY of 400 with
                        // scareSize 0.5 becomes 200; material scroll messages are ignored here.
                        float scareSize = StudentClassRoomConfig.getInstance().getScareSize();
                        mScrollView.scrollTo(synScrollViewPosition.getScrollX() * scareSize, synScrollViewPosition.getScrollY() * scareSize);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void restorePageAnswerInfo(ChannelPageInfoBean channelPageInfoBean) {
        super.restorePageAnswerInfo(channelPageInfoBean);
        // Only the student restores a page snapshot: full strokes, then the scaled scroll
        // position.
        if (!isTeacher) {
            try {
                RestoreStrokesManager.getInstance().restoreTotalStrokes(mHandWritingView, channelPageInfoBean.getS());
                float scareSize = StudentClassRoomConfig.getInstance().getScareSize();
                mScrollView.scrollTo(channelPageInfoBean.getSx() * scareSize, channelPageInfoBean.getSy() * scareSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通过socket获取到某个学生的答案
     */
    public void getSingleStuAnswer(int stuComId) {
        // Shows progress, which the adapter's load-done listener hides; only the student clears
        // its ink before loading, and the presenter is called with false, unlike
        // teaGetSingleStuAnswer.
        showProgress();
        isSynChangedStu = true;
        if (!isTeacher) {
            mHandWritingView.clear();
        }
        presenter.getSingleStuAnswerFromNet(taskId, stuComId, false);
    }

    /**
     * 通过socket获取老师传递过来的Recycle的真实位置
     */
    private void receiveSynData(SocketSendCompletionPosBean completionPosBean) {
        // A show message dismisses any open popup, then opens one on the child view at the sent
        // position; if no child is at that index, no popup opens.
        if (completionPosBean.isShow()) {
            int position = completionPosBean.getPosition();
            float scareSize = StudentClassRoomConfig.getInstance().getScareSize();
            View view = mRecyclerView.getChildAt(position);
            if (mAnswerPopupWindow != null) {
                if (mAnswerPopupWindow.isShowing()) {
                    mAnswerPopupWindow.dismiss();
                }
            }
            if (view != null) {
                showCorrectAnswerDialog(view, position, completionPosBean.getPoint(), true, completionPosBean.getTeaScreenX(), completionPosBean.getTeaScreenY());
            }
            // An index of -1 means the teacher has not scrolled the popup yet; otherwise the popup
            // list is moved to that index with the offset scaled by scareSize.
            int index = completionPosBean.getIndex();
            if (index != -1) {
                if (mAnswerPopupWindow != null && mAnswerPopupWindow.isShowing()) {
                    mAnswerPopupWindow.smoothMoveToPosition(index, (int) (completionPosBean.getOffset() * scareSize));
                }
            }
        } else {
            // A hide message, sent when the teacher's popup is dismissed, closes the student's
            // popup.
            if (mAnswerPopupWindow != null) {
                if (mAnswerPopupWindow.isShowing()) {
                    mAnswerPopupWindow.dismiss();
                }
            }
        }
    }

    /**
     * 学生接收老师数据的位置 scroll
     */
    public void receiveSynData(SynTransferDataBean transferDataBean) {
        // Only the student reacts, and only to code 2, by moving the open popup list to the
        // teacher's index and scaled offset.
        if (!isTeacher) {
            if (transferDataBean.getCode() == 2) {
                int index = transferDataBean.getIndex();
                if (mAnswerPopupWindow != null) {
                    if (mAnswerPopupWindow.isShowing()) {
                        float scareSize = StudentClassRoomConfig.getInstance().getScareSize();
                        mAnswerPopupWindow.smoothMoveToPosition(index, (int) (transferDataBean.getOffset() * scareSize));
                    }
                }
            }
        }
    }

    /**
     * 显示该空的老师正确答案
     */
    private void showCorrectAnswerDialog(View view, final int position, Point point, final boolean isEnable, int teaScreenX, int teaScreenY) {
        // One answer opens no popup and is only logged; several answers open the popup; a null or
        // empty list shows a toast.
        List<String> answers = presenter.getCurrentTeaAnswer(position);
        if (!Utils.isListEmpty(answers) && answers.size() == 1) {
            HLog.d(TAG, "单个答案不弹窗！");
        } else if (!Utils.isListEmpty(answers)) {
            mAnswerPopupWindow = new SetAnswerSynPopupWindow(getContext(), view, isEnable);
            mAnswerPopupWindow.initData(answers, mAdapter.getWidth());
            mAnswerPopupWindow.show(point, teaScreenX, teaScreenY);
            // The teacher records the popup scroll for sendPageAnswerInfo and broadcasts it.
            mAnswerPopupWindow.setScrollPositionListenter((index, offset) -> {
                if (isTeacher) {
                    mCurrentRvPosition = index;
                    mCurrentRvOffset = offset;
                    SynchronousDataHelper.getInstance().teaSendRecycleViewSynData(index, offset, taskId, 111);
                }
            });
            // When the teacher's popup closes, a hide message is sent so the students' popups
            // close too.
            mAnswerPopupWindow.setOnDismissListener(() -> {
                if (isTeacher) {
                    SocketSendCompletionPosBean sendCompletionPosBean = new SocketSendCompletionPosBean(taskId, false);
                    SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(sendCompletionPosBean)
                            .setMessageType(ISocketCode.CODE_COMPLETION_CHECK_CORRECT_ANSWER)
                            .setMessageCreateByWwz();
                    StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
                }
            });
        } else {
            ToastUtils.showShort("该空没有设置正确答案!");
        }
    }

    @Override
    public void onScrollChange(int scrollX, int scrollY) {
        // Only the teacher broadcasts scroll changes; students apply them in the scroll-position
        // branch of onMsgEvent.
        if (isTeacher) {
            SynScrollViewPosition scrollViewPosition = new SynScrollViewPosition(taskId, false, scrollX, scrollY);
            SynChannelManager.getInstance().sendScrollViewPosition(scrollViewPosition);
        }
    }

    @Override
    public void sendPageAnswerInfo(String stuIds) {
        // If the teacher's popup is open, it is replayed to the given students with the last
        // blank, popup scroll and screen size.
        if (isTeacher) {
            if (mAnswerPopupWindow != null) {
                if (mAnswerPopupWindow.isShowing()) {
                    Point screenMetrics = Display.getScreenMetrics(Utils.getContext());
                    SocketSendCompletionPosBean sendCompletionPosBean =
                            new SocketSendCompletionPosBean(taskId, mCurrentPosition,
                                    SynTeaActivity.point, true, mCurrentRvPosition, mCurrentRvOffset, screenMetrics.x, screenMetrics.y);
                    SocketMessage socketMessage = new SocketMessage();
                    socketMessage.setDataBean(sendCompletionPosBean);
                    socketMessage.setMessageType(ISocketCode.CODE_COMPLETION_CHECK_CORRECT_ANSWER);
                    socketMessage.setMessageCreateByWwz();
                    StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(socketMessage, stuIds);
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dismisses the popup so it does not stay on screen after the fragment leaves its
        // activity.
        if (mAnswerPopupWindow != null) {
            if (mAnswerPopupWindow.isShowing()) {
                mAnswerPopupWindow.dismiss();
            }
        }
    }

    @Override
    public List<SyncHandWritingView> getHandWritingViewList() {
        // Returns the single handwriting view as a one-element list.
        return Collections.singletonList(mHandWritingView);
    }

    @Override
    public void clearHandwritingMark() {
        // Guarded because the view is null until initView has run.
        if (mHandWritingView != null) {
            mHandWritingView.clearMark();
        }
    }
}
