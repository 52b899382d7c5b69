/*
 * Runs a synchronized "check fill-in-the-blank answers" page shared by a teacher device and
 * student devices over socket messages. The fragment reads its task id and role from the
 * arguments, asks the presenter for the task, and the presenter calls back with the blanks, which
 * fill a grid. On the teacher side, tapping a blank opens an answer popup and broadcasts the tap.
 * Scrolling, popup list movement, popup dismissal, handwriting and geometry strokes are broadcast
 * the same way, and students mirror each of them in onMsgEvent. Incoming positions and offsets are
 * multiplied by StudentClassRoomConfig's scareSize before use, and messages whose task id differs
 * from mTaskId are ignored.
 */
package com.xh.synchronous.ui.impl;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.uilib.mentitem.Display;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.pushmsgservice.HandWritingIntentService;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.bean.SocketSendCompletionPosBean;
import com.xh.business_module.synchronous.bean.SocketSendStrokeBean;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.business_module.synchronous.bean.SynTransferDataBean;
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
import com.xh.synchronous.adapter.CompletionSynCheckAdapter;
import com.xh.synchronous.base.BaseSynFragment;
import com.xh.synchronous.manager.SynchronousDataHelper;
import com.xh.synchronous.presenter.impl.SynCompletionCheckPresenter;
import com.xh.synchronous.ui.ISynCompletionCheckView;
import com.xh.tea.completion.widget.SetAnswerSynPopupWindow;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.tea.weiget.DrawableScrollView;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.Collections;
import java.util.List;

/**
 * 完成任务-检查同步
 */

public class SynCompletionCheckFragment extends BaseSynFragment<ISynCompletionCheckView, SynCompletionCheckPresenter> implements ISynCompletionCheckView, DrawableScrollView.IScrollChangeObserver {

    private static final String TAG = "SynCompletionCheckFragment";
    private String mTaskId;
    private ExtRecycleView mSynRecycleView;
    private DrawableScrollView mScrollView;
    private SyncHandWritingView mHandWritingView;
    private boolean mIsTeacher;//是否是老师端
    private CompletionSynCheckAdapter mCompletionCheckAdapter;
    private SetAnswerSynPopupWindow mAnswerPopupWindow;
    private int mColumNum;
    /**
     * Adapter position of the blank whose popup the teacher opened last; sendPageAnswerInfo
     * resends it to individual students.
     */
    private int mCurrentPosition = 0;
    /**
     * Index last reported by the open popup's list, or -1 if none has been reported yet; receivers
     * skip list movement when the index is -1.
     */
    private int mCurrentRvPosition = -1;
    /**
     * Offset paired with mCurrentRvPosition, starting at -1 in the same way.
     */
    private int mCurrentRvOffset = -1;
    /**
     * Set by setRefreshUi and applied to the adapter only inside initAdapter, so a later call
     * affects the grid only on the next initAdapter.
     */
    private boolean isHaveCorrectAnswer = false;
    /**
     * 同步规定的默认区域宽高
     */
    private int mAreaWidth;
    private int mAreaHeight;

    @Override
    public int layoutId() {
        return R.layout.fragment_syn_completion_check;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            mTaskId = bundle.getString("taskId");
            // The role defaults to teacher when the key is absent. With no arguments at all,
            // mTaskId stays null and mIsTeacher stays false.
            mIsTeacher = bundle.getBoolean("user_role", true);
        }
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            mAreaWidth = bundle.getInt("syn_area_width");
            mAreaHeight = bundle.getInt("syn_area_height");
        }
    }

    @Override
    public void initView() {
        // The progress indicator is hidden later, through the adapter's load-done listener set in
        // initAdapter.
        showProgress();
        findView();
        initState();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fetch starts here, after the role and task id were read in onCreate. The presenter
        // answers through showCompletionData, or showGetTaskFailed on failure.
        presenter.getNetData(mIsTeacher, mTaskId);
    }

    @Override
    public void showGetTaskFailed() {
        // Confirm repeats the same fetch. Cancel closes the hosting activity, if it is still
        // attached.
        DialogUnifiedManager.getInstance().showReLoadDataDialog(new DialogUnifiedManager.ReLoadDataDialogClickObserver() {
            @Override
            public void onConfirmClick() {
                presenter.getNetData(mIsTeacher, mTaskId);
            }

            @Override
            public void onCancelClick() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    private void findView() {
        mScrollView = (DrawableScrollView) generateFindViewById(R.id.completion_scroll_view);
        mHandWritingView = (SyncHandWritingView) generateFindViewById(R.id.syn_hand_writing_view);
        mSynRecycleView = (ExtRecycleView) generateFindViewById(R.id.completion_check_rv);
        // Disables the list's own nested scrolling; scrolling on this page goes through the
        // enclosing DrawableScrollView, whose position is what gets synchronized.
        mSynRecycleView.setNestedScrollingEnabled(false);

        mScrollView.setPadding(0, (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(20)
                , 0, 0);
        mSynRecycleView.setPadding((int) TextViewAdaptationUtil.dpSpToPxForcePrecision(30)
                , 0, (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(30), 0);
    }

    private void initState() {
        mHandWritingView.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.VISIBLE);
        // Drawing starts disabled on both roles. Only the teacher path in showCompletionData
        // enables it again, after the view is bound.
        mHandWritingView.setCanDraw(false);
        if (!mIsTeacher) {
            // Students only get the scroll view in intercept mode. Only the teacher forwards touch
            // strokes and reports scroll changes, and those feed the broadcasts.
            mScrollView.requestInterceptTouchEvent(true);
        } else {
            setMotionEventCallback();
            mScrollView.registerScrollChangeObserver(this);
        }
    }

    @Override
    public void setRefreshUi(boolean isSetAnswer, boolean isStartModify) {
        isHaveCorrectAnswer = isSetAnswer;
    }

    @Override
    public void showMaterialInfo(MaterialInfoEntity materialInfoEntity) {
        // The passed entity is used only as a null check. What is forwarded to the activity is the
        // record queried by mTaskId, and nothing happens when no record exists.
        MaterialInfoEntity entity = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
        if (entity != null) {
            if (materialInfoEntity != null && mIsTeacher) {
                ((SynTeaActivity) getActivity()).showMaterialInfo(entity);
            }
            if (materialInfoEntity != null && !mIsTeacher) {
                ((SynStuActivity) getActivity()).showMaterialInfo(entity);
            }
        }
    }

    @Override
    public void showCompletionData(List<CompletionSingle> blanks, int eachRowNum) {
        // The number of blanks per row becomes the grid's span count in initAdapter and is also
        // copied onto every blank.
        mColumNum = eachRowNum;
        initAdapter(blanks);
        if (mIsTeacher) {
            ((SynTeaActivity) getActivity()).loadDataDone();
            // The teacher binds the handwriting view to the activity one second later, then
            // enables drawing. A failure there is printed and leaves drawing disabled.
            mHandWritingView.postDelayed(() -> {
                try {
                    ((SynTeaActivity) getActivity()).bindingHandwritingView(mHandWritingView, false);
                    mHandWritingView.setCanDraw(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 1000);
        } else {
            ((SynStuActivity) getActivity()).sendOnLineNotification();
        }
    }

    private void initAdapter(List<CompletionSingle> blanks) {
        try {
            // The adapter, layout manager and click handler are created on the first call only.
            // Later calls reuse them, so a changed column count does not change the grid's span
            // count.
            if (mCompletionCheckAdapter == null) {
                mCompletionCheckAdapter = new CompletionSynCheckAdapter(null, getContext());
                GridLayoutManager manager = new GridLayoutManager(getContext(), mColumNum);
                mSynRecycleView.setLayoutManager(manager);
                mSynRecycleView.setAdapter(mCompletionCheckAdapter);
                mCompletionCheckAdapter.setLoadDataDoneListener(this::hideProgress);
                mCompletionCheckAdapter.setOnItemClickListener((adapter, view, position) -> {
                    // Drops taps that QuickClickCheckHelper reports as too quick, so one tap
                    // cannot open and broadcast twice.
                    if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                        return;
                    }
                    // Only the teacher reacts to taps. Students open the popup only when the
                    // broadcast tap reaches receiveSynData.
                    if (mIsTeacher) {
                        Point point = SynTeaActivity.point;
                        mCurrentPosition = position;
                        Point screenMetrics = Display.getScreenMetrics(Utils.getContext());
                        // The list position and offset are sent as -1, which receivers treat as no
                        // list movement. The teacher's screen size goes along with
                        // SynTeaActivity.point.
                        SocketSendCompletionPosBean bean = new SocketSendCompletionPosBean(mTaskId, position, point, true, -1, -1, screenMetrics.x, screenMetrics.y);
                        SocketMessage message = SocketMessage.getInstance().setDataBean(bean).setMessageType(ISocketCode.CODE_COMPLETION_CHECK_CORRECT_ANSWER).setMessageCreateByWwz();
                        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
                        // The teacher opens its own popup as non-receiver with a zero teacher
                        // screen size.
                        showCorrectAnswerDialog(view, position, point, false, 0, 0);
                    }
                });
            }
            mCompletionCheckAdapter.setSetCorrectAnswer(isHaveCorrectAnswer);
            // Null or empty input leaves the adapter's current data untouched.
            if (blanks != null && blanks.size() > 0) {
                for (int i = 0; i < blanks.size(); i++) {
                    CompletionSingle single = blanks.get(i);
                    single.setEachRowNum(mColumNum);
                    // Indexes are one-based: three blanks get 1, 2 and 3. This is why
                    // showCorrectAnswerDialog asks the presenter for position + 1.
                    single.setIndex(i + 1);
                }
                mCompletionCheckAdapter.setNewData(blanks);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMotionEventCallback() {
        // Each touch event is handed to HandWritingIntentService together with the view's current
        // eraser state, draw type code, pen color and size threshold.
        mHandWritingView.setMotionEventCallback(motionEvent ->
                HandWritingIntentService.startHandWritingIntentService(motionEvent
                        , mHandWritingView.isRubber()
                        , mHandWritingView.getDrawType().getCode()
                        , mHandWritingView.getPenColor()
                        , mHandWritingView.getPaintSizeThreshold()
                        , 0));

        mHandWritingView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView handWritingView) {
                // When a geometry shape is saved, only its strokes are broadcast to all students.
                // They restore them in the "action_socket_tea_send_geometry_stokes" branch of
                // onMsgEvent.
                String geometryStrokesOnly = handWritingView.getGeometryStrokesOnly();

                SocketSendStrokeBean socketSendStrokeBean = new SocketSendStrokeBean(geometryStrokesOnly, mTaskId);
                SocketMessage message = SocketMessage.getInstance().setDataBean(socketSendStrokeBean)
                        .setMessageType(ISocketCode.CODE_TEA_SEND_GEOMETRY_STOKES).setMessageCreateBYSimple(true);
                StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
            }

            @Override
            public void onCancelGeometry(HandWritingView handWritingView) {

            }
        });
    }

    @Override
    public void onMsgEvent(String action, Object msgObj) {
        super.onMsgEvent(action, msgObj);
        // A cast failure or task id mismatch in these branches is caught or skipped, so an
        // unexpected message type does not stop later events.
        if ("action_socket_completion_check_correct_answer".equals(action)) {//老师发送的点击数据
            try {
                final SocketSendCompletionPosBean completionPosBean = (SocketSendCompletionPosBean) msgObj;
                if (mTaskId.equals(completionPosBean.getTaskId())) {
                    receiveSynData(completionPosBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("action_syn_channel_action".equals(action)) {//下载的实时传输的笔迹
            RestoreStokesBean restoreStokesBean = (RestoreStokesBean) msgObj;
            try {
                // Real-time strokes are applied without any task id check, unlike the other socket
                // branches.
                RestoreStrokesManager.getInstance().restoreRealTimeStrokes(restoreStokesBean.getStokes(), mHandWritingView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("action_socket_tea_send_geometry_stokes".equals(action)) {
            SocketSendStrokeBean sendStrokeBean = (SocketSendStrokeBean) msgObj;
            try {
                String taskId = sendStrokeBean.getTaskId();
                if (mTaskId.equals(taskId)) {
                    RestoreStrokesManager.getInstance().restoreGeometryStrokes(mHandWritingView, sendStrokeBean.getStrokes());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("action_socket_completion_recycle_view_scroll_to_position".equals(action)) {//同步RecycleView
            SynTransferDataBean transferDataBean = (SynTransferDataBean) msgObj;
            try {
                if (transferDataBean.getTaskId().equals(mTaskId)) {
                    receiveSynData(transferDataBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("action_socket_student_syn_feedback_to_teacher".equals(action)) {
            try {
                if (mIsTeacher) {
                    SynStuFeedbackToTeaBean stuFeedbackToTeaBean = (SynStuFeedbackToTeaBean) msgObj;
                    String stuIds = stuFeedbackToTeaBean.getStuIds();
                    // The teacher answers a student's feedback by sending the current strokes and
                    // raw scroll position only to the listed student ids.
                    ChannelPageInfoBean channelPageInfoBean = new ChannelPageInfoBean(mTaskId, false, 0, mHandWritingView.getStrokes(),
                            mScrollView.getScrollX(), mScrollView.getScrollY(), false);
                    SynChannelManager.getInstance().sendOnePageInfo(channelPageInfoBean, stuIds);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("action_socket_tea_send_scroll_view_position".equals(action)) {//老师端与学生端滚动的任务界面
            try {
                SynScrollViewPosition position = (SynScrollViewPosition) msgObj;
                // Only task-page positions are applied here; positions marked as material sync are
                // ignored. Example: a teacher scrollY of 400 with a scareSize of 1.5 scrolls the
                // student to 600.
                if (position.getTaskId().equals(mTaskId) && !position.isSynMaterial()) {
                    float scareSize = StudentClassRoomConfig.getInstance().getScareSize();
                    mScrollView.scrollTo(position.getScrollX() * scareSize, position.getScrollY() * scareSize);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("online_handwriting_download_complete".equals(action)) {
            String completeTaskId = (String) msgObj;
            // An empty mTaskId never matches, so a finished download can refresh material info
            // only for a task that is already known.
            if (!TextUtils.isEmpty(mTaskId) && mTaskId.equals(completeTaskId)) {
                MaterialInfoEntity entity = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
                if (entity != null) {
                    showMaterialInfo(entity);
                }
            }
        }
    }

    @Override
    public void restorePageAnswerInfo(ChannelPageInfoBean pageInfoBean) {
        super.restorePageAnswerInfo(pageInfoBean);
        // Only students apply a restored page: all strokes first, then the scroll position scaled
        // by scareSize, as in the live scroll branch.
        if (!mIsTeacher) {
            try {
                RestoreStrokesManager.getInstance().restoreTotalStrokes(mHandWritingView, pageInfoBean.getS());
                float scareSize = StudentClassRoomConfig.getInstance().getScareSize();
                mScrollView.scrollTo(pageInfoBean.getSx() * scareSize, pageInfoBean.getSy() * scareSize);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接受同步-socket数据
     */
    private void receiveSynData(SocketSendCompletionPosBean completionPosBean) {
        // A bean with isShow true opens the popup for its position; false only closes an open
        // popup, which is what the teacher's dismiss listener sends.
        if (completionPosBean.isShow()) {
            final int position = completionPosBean.getPosition();
            float scareSize = StudentClassRoomConfig.getInstance().getScareSize();
            // If no child view exists at that index, no popup is opened. The dismiss above then
            // leaves nothing showing, so the list movement below is skipped too.
            View childAt = mSynRecycleView.getChildAt(position);
            if (mAnswerPopupWindow != null && mAnswerPopupWindow.isShowing()) {
                mAnswerPopupWindow.dismiss();
            }
            if (childAt != null) {
                showCorrectAnswerDialog(childAt, position, completionPosBean.getPoint(), true, completionPosBean.getTeaScreenX(), completionPosBean.getTeaScreenY());
            }
            // An index other than -1 comes from sendPageAnswerInfo and moves the freshly opened
            // popup's list. Example: offset 80 with scareSize 1.5 becomes 120.
            int index = completionPosBean.getIndex();
            if (index != -1) {
                if (mAnswerPopupWindow != null && mAnswerPopupWindow.isShowing()) {
                    mAnswerPopupWindow.smoothMoveToPosition(index, (int) (completionPosBean.getOffset() * scareSize));
                }
            }
        } else {
            if (mAnswerPopupWindow != null && mAnswerPopupWindow.isShowing()) {
                mAnswerPopupWindow.dismiss();
            }
        }
    }

    /**
     * 接收同步-socket数据
     */
    public void receiveSynData(SynTransferDataBean transferDataBean) {
        // Only students act, and only for code 2. Nothing moves unless a popup is already open,
        // because these list updates never open one.
        if (!mIsTeacher && transferDataBean.getCode() == 2) {
            int index = transferDataBean.getIndex();
            if (mAnswerPopupWindow != null && mAnswerPopupWindow.isShowing()) {
                float scareSize = StudentClassRoomConfig.getInstance().getScareSize();
                mAnswerPopupWindow.smoothMoveToPosition(index, (int) (transferDataBean.getOffset() * scareSize));
            }
        }
    }

    /**
     * 显示弹窗
     *
     * @param isReceiver 是老师端还是学生端(true:学生端)
     */
    private void showCorrectAnswerDialog(View view, int index, Point point, boolean isReceiver, int teaScreenX, int teaScreenY) {
        List<String> currentTeaAnswer = presenter.getCurrentTeaAnswer(index + 1);
        // The presenter's answers for the one-based blank index decide the branch. A single answer
        // is only logged and shows no popup, two or more open the popup, and none or null shows a
        // toast.
        if (!Utils.isListEmpty(currentTeaAnswer) && currentTeaAnswer.size() == 1) {
            HLog.d("123", "为空不弹出！");
        } else if (!Utils.isListEmpty(currentTeaAnswer)) {
            // Each opening replaces mAnswerPopupWindow, so the dismiss and scroll listeners are
            // attached to the newest popup only.
            mAnswerPopupWindow = new SetAnswerSynPopupWindow(getContext(), view, isReceiver);
            mAnswerPopupWindow.initData(currentTeaAnswer, mCompletionCheckAdapter.getWidth());
            mAnswerPopupWindow.show(point, teaScreenX, teaScreenY);
            // On the teacher, every list scroll in the popup is stored for sendPageAnswerInfo and
            // broadcast through SynchronousDataHelper.
            mAnswerPopupWindow.setScrollPositionListenter((rvIndex, offset) -> {
                if (mIsTeacher) {
                    mCurrentRvPosition = rvIndex;
                    mCurrentRvOffset = offset;
                    SynchronousDataHelper.getInstance().teaSendRecycleViewSynData(rvIndex, offset, mTaskId, 111);
                }
            });
            // Closing the popup on the teacher, by any path including onDetach, broadcasts an
            // isShow false bean so students close theirs too.
            mAnswerPopupWindow.setOnDismissListener(() -> {
                if (mIsTeacher) {
                    SocketSendCompletionPosBean bean = new SocketSendCompletionPosBean(mTaskId, false);
                    SocketMessage message = SocketMessage.getInstance().setDataBean(bean).setMessageType(ISocketCode.CODE_COMPLETION_CHECK_CORRECT_ANSWER).setMessageCreateByWwz();
                    StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
                }
            });
        } else {
            ToastUtils.showShort("该空没有设置正确答案!");
        }
    }


    @Override
    public SynCompletionCheckPresenter initPresenter() {
        return new SynCompletionCheckPresenter();
    }

    ///////////////////////////////////////////
    ////  监听ScrollView滚动
    @Override
    public void onScrollChange(int l, int t) {
        if (mIsTeacher) {
            // Raw scroll values are broadcast unscaled, with the material flag false so students
            // apply them in the scroll-position branch.
            SynChannelManager.getInstance().sendScrollViewPosition(new SynScrollViewPosition(mTaskId, false, l, t));
        }
    }

    @Override
    public void sendPageAnswerInfo(String stuId) {
        // Only acts while the teacher's popup is open. It sends that one student the open blank
        // with the last list position and offset, so the student opens the same popup and scrolls
        // it.
        if (mIsTeacher && null != mAnswerPopupWindow && mAnswerPopupWindow.isShowing()) {
            Point screenMetrics = Display.getScreenMetrics(Utils.getContext());
            SocketSendCompletionPosBean bean = new SocketSendCompletionPosBean(mTaskId, mCurrentPosition, SynTeaActivity.point, true, mCurrentRvPosition, mCurrentRvOffset, screenMetrics.x, screenMetrics.y);
            SocketMessage message = new SocketMessage();
            message.setDataBean(bean);
            message.setMessageType(ISocketCode.CODE_COMPLETION_CHECK_CORRECT_ANSWER);
            message.setMessageCreateByWwz();
            StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(message, stuId);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dismissing here also fires the dismiss listener, so the teacher broadcasts a close
        // before the fragment goes away.
        if (null != mAnswerPopupWindow && mAnswerPopupWindow.isShowing()) {
            mAnswerPopupWindow.dismiss();
        }
    }

    @Override
    public List<SyncHandWritingView> getHandWritingViewList() {
        // Exposes the page's single handwriting view as a one-element list.
        return Collections.singletonList(mHandWritingView);
    }

    @Override
    public void clearHandwritingMark() {
        // The view is assigned only in findView, so it can be null if this runs before initView.
        if (null != mHandWritingView) {
            mHandWritingView.clearMark();
        }
    }
}
