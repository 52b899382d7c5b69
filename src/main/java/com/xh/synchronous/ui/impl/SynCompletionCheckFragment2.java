/*
 * Shows a fill-in-the-blank answer sheet as a grid inside a scroll view, with a handwriting layer
 * on top, for both teacher and student. The "user_role" argument picks the role and defaults to
 * teacher. On the teacher side it broadcasts strokes, geometry shapes, scroll offsets and
 * answer-setting state over socket messages, and opens per-question sync detail when an item is
 * tapped. On the student side it replays strokes and scroll positions that arrive through
 * onMsgEvent, scaling offsets by the classroom scareSize. Presenter callbacks such as
 * showCompletionData and refreshCompletionData number the items and push them into the adapter.
 * onCreate must fill mTaskId, mIsTeacher and mFromPrepareDeskTop before initView runs, because
 * initState and the desktop check read them.
 */
package com.xh.synchronous.ui.impl;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.pushmsgservice.HandWritingIntentService;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelCompletionBean;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.bean.SocketSendCompletionPosBean;
import com.xh.business_module.synchronous.bean.SocketSendMaterialBean;
import com.xh.business_module.synchronous.bean.SocketSendStrokeBean;
import com.xh.business_module.synchronous.bean.SynCommonDetailBean;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.business_module.synchronous.bean.SynTransferDataBean;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.comm.bean.channel.SynScrollViewPosition;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.commbean.RestoreStokesBean;
import com.xh.common.base.AppManager;
import com.xh.common.bean.StudentAnswer;
import com.xh.common.bean.StudentAnswerInfo;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.WorkListDialogFragment;
import com.xh.sync_module.R;
import com.xh.synchronous.adapter.SynCompletionCheckAdapter;
import com.xh.synchronous.base.BaseSynFragment;
import com.xh.synchronous.manager.SynchronousDataHelper;
import com.xh.synchronous.presenter.impl.CompletionCheckPresenter;
import com.xh.synchronous.ui.ICompletionCheckView;
import com.xh.tea.completion.bean.responsebean.CompletionAnswerSheetBean;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.tea.completion.teacher.fragment.SetAnswerDialogFragment;
import com.xh.tea.completion.widget.SetAnswerPopupWindow;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.tea.weiget.DrawableScrollView;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 填空题同步批改界面
 * <p>
 * 老师端和学生端共用本界面，修改本代码需要仔细考虑老师端和学生端共存的情况
 */
public class SynCompletionCheckFragment2 extends BaseSynFragment<ICompletionCheckView, CompletionCheckPresenter> implements ICompletionCheckView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Passed to the student list dialog as its starting type; the dialog's item click only opens a
     * student's answers while this is 1, and nothing in this class changes it.
     */
    private int mType = 1;// 当前请求的数据(学生)类型
    private ImageView mStudentIv; // 搜索学生
    private SynCompletionCheckAdapter mCompletionCheckAdapter;
    private RecyclerView mRecycleView;
    private DrawableScrollView mScrollView;
    private SetAnswerPopupWindow mAnswerPopupWindow;
    private int mAreaWidth;
    private int mAreaHeight;
    private SyncHandWritingView mHandWritingView;
    private String mTaskId;
    private SetAnswerDialogFragment mSetAnswerDialogFragment; // 设置正确答案 dialog
    /**
     * Toggled by setAnswerState; while true, the next setChangeAnswerState call submits the
     * answers instead of entering set-answer mode.
     */
    private boolean mIsSetAnswerState = false; // 正在设置状态中
    /**
     * Filled by the presenter through setRefreshUi, handed to the adapter on every initAdapter
     * call, and exposed through isHaveCorrectAnswer().
     */
    private boolean isHaveCorrectAnswer = false; // 是否已经设置所有的答案
    /**
     * Set by setRefreshUi or by setRevisingSuccess, and copied into the intent built for a single
     * student's answers.
     */
    private boolean isStartRevising = false; // 是否已经激活  默认没激活
    /**
     * Comes from the sheet's rowNum. It is used as the grid span count only when the adapter is
     * first created, and it is stamped on every item as eachRowNum.
     */
    private int mColumNum; // 每行显示的个数
    /**
     * Holds the last item the teacher tapped, so a later student feedback can resend the detail
     * page at that same question.
     */
    private int currentPosition;
    private boolean mFromPrepareDeskTop;    //是否来自于备课桌面
    /**
     * Attached to the task detail in setMaterialRelation so the desktop knows which of its rows to
     * refresh.
     */
    private int mPositionInDeskTopAdapter;  //在备课桌面中位置
    /**
     * Defaults to true when the argument is missing, so a fragment created without "user_role"
     * behaves as the teacher side.
     */
    private boolean mIsTeacher;

    @Override
    public int layoutId() {
        return R.layout.fragment_syn_completion_check2;
    }

    @Override
    protected void getBundleData() {
        // Arguments may be absent, in which case both area sizes stay 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mAreaWidth = arguments.getInt("syn_area_width");
            mAreaHeight = arguments.getInt("syn_area_height");
        }
    }

    @Override
    public void initView() {
        // findView must come first because initState reads the handwriting view, scroll view and
        // presenter-driven views it looks up.
        findView();
        initState();
        // When opened from the lesson-preparation desktop, the student search icon is hidden, so
        // the list dialog cannot be opened from here.
        if (mFromPrepareDeskTop) {
            mStudentIv.setVisibility(View.GONE);
        }
    }

    private void findView() {
        mRecycleView = (RecyclerView) generateFindViewById(R.id.completion_teacher_arrange_topic_check_rv);
        // With nested scrolling off, the grid does not pass scroll deltas to its parent and
        // scrolls as part of the outer DrawableScrollView content.
        mRecycleView.setNestedScrollingEnabled(false);
        mScrollView = (DrawableScrollView) generateFindViewById(R.id.completion_scroll_view);
        mHandWritingView = (SyncHandWritingView) generateFindViewById(R.id.syn_hand_writing_view);
        mStudentIv = (ImageView) generateFindViewById(R.id.completion_check_student_list_tv);
        Drawable drawable = OneDrawableUnits.getInstance().createDrawable(R.drawable.search_student_name);
        mStudentIv.setImageDrawable(drawable);
        mStudentIv.setOnClickListener(this);
    }

    @Override
    public CompletionCheckPresenter initPresenter() {
        return new CompletionCheckPresenter();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The popup is only created in showCorrectAnswerDialog; closing it here keeps it from
        // staying on screen after the fragment leaves its activity.
        if (mAnswerPopupWindow != null && mAnswerPopupWindow.isShowing()) {
            mAnswerPopupWindow.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskId = bundle.getString("taskId");
            mFromPrepareDeskTop = bundle.getBoolean("fromPrepareDeskTop");
            mPositionInDeskTopAdapter = bundle.getInt("adapter_position_in_desktop");
            mIsTeacher = bundle.getBoolean("user_role", true);
        }
    }

    private void showCorrectAnswerDialog(View view, int position, final Point point) {
        // The adapter position is zero-based while the presenter takes a one-based blank number,
        // so tapping position 0 asks for the answers of blank 1.
        List<String> currentTeaAnswer = presenter.getCurrentTeaAnswer(position + 1);
        if (!Utils.isListEmpty(currentTeaAnswer)) {
            // A new popup is built on every call and replaces the field, so onDetach can only
            // dismiss the latest one.
            mAnswerPopupWindow = new SetAnswerPopupWindow(getContext(), view, false);
            mAnswerPopupWindow.initData(currentTeaAnswer, mCompletionCheckAdapter.getWidth());
            mAnswerPopupWindow.show(point);
        } else {
            ToastUtils.showShort("该空没有设置正确答案!");
        }
    }

    @Override
    public void showCompletionData(List<CompletionSingle> completionSingleList, int rowNum) {
        this.mColumNum = rowNum;
        initAdapter(completionSingleList);

        if (mIsTeacher) {
            ((SynTeaActivity) getActivity()).loadDataDone();
            // Binding waits 1000 ms before enabling drawing. Any exception inside, such as the
            // activity being gone by then, is caught and only printed.
            mHandWritingView.postDelayed(() -> {
                try {
                    ((SynTeaActivity) getActivity()).bindingHandwritingView(mHandWritingView, false);
                    mHandWritingView.setCanDraw(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 1000L);
        }
    }

    private void initState() {
        // Drawing starts disabled for both roles; the teacher is enabled later by
        // showCompletionData and by onHiddenChanged.
        mHandWritingView.setVisibility(View.VISIBLE);
        mHandWritingView.setCanDraw(false);
        if (!mIsTeacher) {
            mScrollView.requestInterceptTouchEvent(true);
            // 学生到线上 通知老师
            // 通知老师自己上线了
            ((SynStuActivity) getActivity()).sendOnLineNotification();
        } else {
            setMotionEventCallback();
            presenter.getCurrentRelation();
            // Each scroll change on the teacher side is sent as a position tagged with mTaskId,
            // which receivers compare before they scroll.
            mScrollView.registerScrollChangeObserver(new DrawableScrollView.IScrollChangeObserver() {
                @Override
                public void onScrollChange(int x, int y) {
                    if (mIsTeacher) {
                        SynChannelManager.getInstance().sendScrollViewPosition(new SynScrollViewPosition(mTaskId, false, x, y));
                    }
                }
            });
        }
        // Both roles request the task detail; the results come back through the view callbacks of
        // this class.
        presenter.getTaskDetail(mTaskId, mIsTeacher);
    }

    /**
     * 为手写控件绑定事件回调
     */
    public void setMotionEventCallback() {
        // This constant 0 is captured by the callback below and passed to the service as its last
        // argument on every event.
        int scareSize = 0;
        //笔迹事件回调
        mHandWritingView.setMotionEventCallback(motionEvent -> {
            // Pen state (rubber, draw type, colour, size threshold) is read at the moment of each
            // event, so changes made mid-lesson apply to the next stroke.
            HandWritingIntentService.startHandWritingIntentService(motionEvent, mHandWritingView.isRubber(), mHandWritingView.getDrawType().getCode(), mHandWritingView.getPenColor(), mHandWritingView.getPaintSizeThreshold(), scareSize);
        });

        //几何图形事件回调
        mHandWritingView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView handWritingView) {    //携带批注发送几何图形
                // Only the geometry strokes are sent, tagged with mTaskId so receivers drop shapes
                // meant for another task.
                String message = handWritingView.getGeometryStrokesOnly();
                SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(new SocketSendStrokeBean(message, mTaskId))
                        .setMessageType(ISocketCode.CODE_TEA_SEND_GEOMETRY_STOKES)
                        .setMessageCreateBYSimple(true);
                StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
            }

            @Override
            public void onCancelGeometry(HandWritingView handWritingView) {
            }
        });
    }

    @Override
    public void onMsgEvent(String action, Object data) {
        // Each branch casts data to the type that its action carries, so a sender must pass a
        // matching bean; most casts sit inside try blocks that only print failures.
        super.onMsgEvent(action, data);
        if ("action_socket_completion_check_correct_answer".equals(action)) {
            // 收到了老师点击设置正确答案的消息
            try {
                SocketSendCompletionPosBean bean = (SocketSendCompletionPosBean) data;
                String taskId = bean.getTaskId();
                if (!mTaskId.equals(taskId)) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("action_syn_channel_action".equals(action)) {
            // Real-time strokes are replayed into this page's view with no task id comparison.
            RestoreStokesBean bean = (RestoreStokesBean) data;
            try {
                RestoreStrokesManager.getInstance().restoreRealTimeStrokes(bean.getStokes(), mHandWritingView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("action_socket_tea_send_geometry_stokes".equals(action)) {
            SocketSendStrokeBean stokesBean = (SocketSendStrokeBean) data;
            try {
                String taskId = stokesBean.getTaskId();
                // Geometry is restored only when the message belongs to this task.
                if (mTaskId.equals(taskId)) {
                    RestoreStrokesManager.getInstance().restoreGeometryStrokes(mHandWritingView, stokesBean.getStrokes());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("action_socket_completion_recycle_view_scroll_to_position".equals(action)) {
            SynTransferDataBean synTransferDataBean = (SynTransferDataBean) data;
            try {
                String taskId = synTransferDataBean.getTaskId();
                taskId.equals(mTaskId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("action_socket_student_syn_feedback_to_teacher".equals(action)) {
            // 学生进行了反馈
            try {
                // Only the teacher reacts to feedback. It resends the whole page state (strokes
                // plus scroll X and Y) to just the students listed in stuIds.
                if (mIsTeacher) {
                    // 获取到需要反馈的人
                    SynStuFeedbackToTeaBean feedbackToTeaBean = (SynStuFeedbackToTeaBean) data;
                    String stuIds = feedbackToTeaBean.getStuIds();
                    presenter.sendData();
                    // 老师这里主要做的事情是通知他需要反馈的学生这是一道填空题
                    ChannelPageInfoBean pageInfoBean = new ChannelPageInfoBean(mTaskId, false, 0, mHandWritingView.getStrokes(), mScrollView.getScrollX(), mScrollView.getScrollY(), false);
                    SynChannelManager.getInstance().sendOnePageInfo(pageInfoBean, stuIds);
                    // If the single-question detail page is currently visible, those students are
                    // also sent the detail start at currentPosition, and 500 ms later a recover
                    // message with the same student ids.
                    Fragment synCompletionDetail = getFragmentManager().findFragmentByTag("synCompletionDetail");
                    if (null != synCompletionDetail && !synCompletionDetail.isHidden()) { // 是否显示
                        List<CompletionSingle> completionList = mCompletionCheckAdapter.getData();
                        SynCommonDetailBean.SynStartDetailBean startDetailBean = new SynCommonDetailBean.SynStartDetailBean(currentPosition, completionList.size(), completionList);
                        SynchronousDataHelper.getInstance().sendStartSynCompletionDetail(startDetailBean);
                        mRecycleView.postDelayed(() -> {
                            ContextMessage.sendMsg("action_recover_start_send", stuIds);
                        }, 500L);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("action_socket_tea_send_scroll_view_position".equals(action)) {
            // 老师发送了滑动的指令
            try {
                SynScrollViewPosition scrollPosition = (SynScrollViewPosition) data;
                final String taskId = scrollPosition.getTaskId();
                // A null taskId in the message throws here and lands in the catch, so such a
                // position is ignored.
                if (taskId.equals(mTaskId)) {
                    // 判断一下是否来自于同步材料的  如果是 则不处理
                    if (!scrollPosition.isSynMaterial()) {
                        // 移动上面的scrollView
                        int scrollX = scrollPosition.getScrollX();
                        int scrollY = scrollPosition.getScrollY();
                        // Offsets are scaled for this screen; with scareSize 1.5, a teacher offset
                        // of (0, 200) scrolls to (0, 300).
                        float scareSize = StudentClassRoomConfig.getInstance().getScareSize();
                        mScrollView.scrollTo(scrollX * scareSize, scrollY * scareSize);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("online_handwriting_download_complete".equals(action)) {
            String taskId = (String) data;
            // The event carries the task id as a String; material info is then read from the local
            // database and shown only if a row exists.
            if (!TextUtils.isEmpty(mTaskId) && mTaskId.equals(taskId)) {
                MaterialInfoEntity taskMaterialInfo = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
                if (taskMaterialInfo != null) {
                    showMaterialInfo(taskMaterialInfo);
                }
            }
        } else if ("ACTION_SOCKET_SYN_COMPLETION_CHECK_DATA".equals(action)) {
            // The payload is a JSON string parsed into an answer sheet, and a null result leaves
            // the page unchanged.
            CompletionAnswerSheetBean answerSheetBean = GsonUtil.fromJson(CompletionAnswerSheetBean.class, (String) data);
            if (answerSheetBean != null) {
                List<CompletionSingle> questions = answerSheetBean.getQuestions();
                int rowNum = answerSheetBean.getEachRowNum();
                showCompletionData(questions, rowNum);
            }
        } else if ("action_start_completion_detail".equals(action)) { // 学生端收到老师发送的教师消息
            // A null activity means the fragment is detached, in which case the detail start is
            // dropped.
            SynStuActivity synStuActivity = (SynStuActivity) getActivity();
            if (null != synStuActivity) {
                LogUtils.e("cb", "学生进入了同步");
                SynCommonDetailBean.SynStartDetailBean synStartDetailBean = (SynCommonDetailBean.SynStartDetailBean) data;
                synStuActivity.synCompletionDetail(synStartDetailBean);
            }
        }
    }

    @Override
    public void setRefreshUi(boolean isHaveCorrectAnswer, boolean isStartRevising) {
        // Both flags are only stored here; they take effect on the next initAdapter call, the next
        // intent built for a student, and through isHaveCorrectAnswer().
        this.isHaveCorrectAnswer = isHaveCorrectAnswer;
        this.isStartRevising = isStartRevising;
    }

    @Override
    public void setAnswerSuccess() {
        // Students are told state 1 first. The toggle then normally takes the page out of
        // set-answer mode, and it runs before the adapter update so the adapter receives the new
        // value.
        sendStateToStu(mTaskId, 1);
        setAnswerState();
        mCompletionCheckAdapter.setSetAnswerState(mIsSetAnswerState);
    }

    private void sendStateToStu(String taskId, int state) {
        // The state code is 1 after correct answers are saved and 2 after revising starts.
        ChannelCompletionBean bean = new ChannelCompletionBean(taskId, state);
        SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(bean)
                .setMessageType(ISocketCode.CODE_COMPLETION_SET_CORRECT_ANSWER).setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    @Override
    public void setRevisingSuccess() {
        sendStateToStu(mTaskId, 2);
        // Only this flag changes locally; the adapter is not refreshed here.
        isStartRevising = true;
    }

    @Override
    public void refreshCompletionData(List<CompletionSingle> completionSingleList, boolean isFromSetAnswer) {
        // A null or empty list leaves the current adapter data in place. The adapter must already
        // exist from initAdapter, and isFromSetAnswer is not read.
        if (completionSingleList != null && completionSingleList.size() > 0) {
            for (int i = 0; i < completionSingleList.size(); i++) {
                CompletionSingle completionSingle = completionSingleList.get(i);
                completionSingle.setEachRowNum(mColumNum);
                // Items get one-based indexes in list order, so the third item becomes index 3.
                completionSingle.setIndex(i + 1);
            }
            mCompletionCheckAdapter.setNewData(completionSingleList);
        }
    }

    @Override
    public void showMaterialInfo(MaterialInfoEntity materialInfoEntity) {
        if (materialInfoEntity != null) {
            // Display is delegated to the host activity of the current role, so the host type must
            // match mIsTeacher.
            if (mIsTeacher) {
                ((SynTeaActivity) getActivity()).showMaterialInfo(materialInfoEntity);
            } else {
                ((SynStuActivity) getActivity()).showMaterialInfo(materialInfoEntity);
            }
        }
    }

    @Override
    public void getMaterialSuccess(MaterialInfoEntity materialInfo) {
        // The loaded material is broadcast from the teacher to all students, tagged with this
        // task.
        SocketSendMaterialBean socketSendMaterialBean = new SocketSendMaterialBean(mTaskId);
        socketSendMaterialBean.setMaterialInfoEntity(materialInfo);
        SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(socketSendMaterialBean)
                .setMessageType(ISocketCode.CODE_ATTACH_MATERIAL).setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 恢复填空题界面数据
     * <p>
     * 只是针对学生端的 老师端的初始化并没有执行到下面的一段代码.老师端的代码在 上面的回调{@link #showCompletionData(List, int)}
     */
    @Override
    public void restorePageAnswerInfo(ChannelPageInfoBean channelPageInfoBean) {
        // Only students restore here. The stroke set is replayed first, then the scroll is posted
        // so it runs after the pending layout pass, scaled by scareSize like live scroll messages.
        super.restorePageAnswerInfo(channelPageInfoBean);
        if (!mIsTeacher) {
            try {
                RestoreStrokesManager.getInstance().restoreTotalStrokes(mHandWritingView, channelPageInfoBean.getS());
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        float scareSize = StudentClassRoomConfig.getInstance().getScareSize();
                        mScrollView.scrollTo(channelPageInfoBean.getSx() * scareSize, channelPageInfoBean.getSy() * scareSize);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setMaterialRelation(boolean isRelated, MaterialInfoEntity info) {
        // 处理关联关系
        TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(mTaskId);
        if (taskDetail != null) {
            // The related value is the material's type when linked and 0 when unlinked; info is
            // only read when isRelated is true.
            taskDetail.setIsRelated(isRelated ? info.getType() : 0);
            if (isRelated) {
                TaskDetail infoDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(info.getMaterialId());
                // A linked material whose own task detail is marked isFromPPT 1 overrides the
                // related value to 8.
                if (infoDetail != null && infoDetail.getIsFromPPT() == 1) {
                    taskDetail.setIsRelated(8);
                }
            }
            TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
            // The adapter position is set after the database update and travels with the broadcast
            // so the desktop can refresh that row.
            taskDetail.setAdapterPosition(mPositionInDeskTopAdapter);
            ContextMessage.sendMsg("attach_refresh_desktop_adapter_position_info", taskDetail);
        }
    }

    @Override
    public void showTaskDeleted() {
        // A single-button dialog whose button closes the whole host activity, since the task no
        // longer exists.
        CommonDialogHelper.getInstance().setMsgContent(getResources().getString(R.string.task_has_delete))
                .setFirstButtonText(getResources().getString(R.string.exit_buttom_sure))
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        getActivity().finish();
                    }

                    @Override
                    public void secButtonClick() {
                    }
                })
                .showSingleDialog(false);
    }

    public void setAnswerState() {
        // Each call flips the mode, so callers must pair entering and leaving calls.
        mIsSetAnswerState = !mIsSetAnswerState;
    }

    private void initAdapter(List<CompletionSingle> completionSingleList) {
        // The adapter and grid are built once. Later calls reuse the same layout manager, so the
        // span count stays at the first mColumNum.
        if (mCompletionCheckAdapter == null) {
            mCompletionCheckAdapter = new SynCompletionCheckAdapter(null, getContext());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), mColumNum);
            mRecycleView.setLayoutManager(gridLayoutManager);
            mRecycleView.setAdapter(mCompletionCheckAdapter);
        }
        // The item click listener is replaced on every call, so only one listener is active at a
        // time.
        if (mIsTeacher) {
            // The click listener reads the adapter's current list, so it follows data replaced by
            // refreshCompletionData.
            mCompletionCheckAdapter.setOnItemClickListener((adapter, view, position) -> {
                // Rapid repeated taps are dropped before any state changes.
                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    return;
                } else {
                    currentPosition = position;
                    // 进入单题同步页面
                    SynTeaActivity synTeaActivity = (SynTeaActivity) getActivity();
                    if (null != synTeaActivity) {
                        // Position indexes the adapter's current list.
                        List<CompletionSingle> currentList = mCompletionCheckAdapter.getData();
                        LogUtils.e("cb", "index:" + currentList.get(position).getIndex());
                        SynCommonDetailBean.SynStartDetailBean bean = new SynCommonDetailBean.SynStartDetailBean(position, currentList.size(), currentList);
                        synTeaActivity.synCompletionDetail(bean);
                    }
                }
            });
        }
        // The current correct-answer flag is pushed to the adapter on every call, including calls
        // made after setRefreshUi.
        mCompletionCheckAdapter.setSetCorrectAnswer(isHaveCorrectAnswer);
        if (completionSingleList != null && completionSingleList.size() > 0) {
            for (int i = 0; i < completionSingleList.size(); i++) {
                CompletionSingle completionSingle = completionSingleList.get(i);
                // Same numbering as refreshCompletionData: each item carries the column count and
                // a one-based index.
                completionSingle.setEachRowNum(mColumNum);
                completionSingle.setIndex(i + 1);
            }
            mCompletionCheckAdapter.setNewData(completionSingleList);
        }
    }


    @Override
    public void onRefresh() {
        // 从新请求数据
        presenter.getTaskDetail(mTaskId, mIsTeacher);
    }

    public void getStudentAnswer() {
        // The second argument is always true from this entry point.
        presenter.getStudentAnswer(mTaskId, true);
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored when tapped too quickly or when the no-network flag is set.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (getHasNoNetWorkStatus()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.completion_check_student_list_tv) {
            // 弹出已提交和未提交的dialog
            ArrayList<StudentAnswerInfo> valuesUnfinished = presenter.getUnFinishStuList();
            showStudentListDialog(mType, valuesUnfinished, presenter.getFinishStuList());
        }
    }

    /**
     * 显示已完成和未完提交名单列表
     */
    private void showStudentListDialog(int currentType, ArrayList<StudentAnswerInfo> valuesUnfinished, ArrayList<StudentAnswerInfo> valFinished) {
        try {
            // The dialog is hosted by the current foreground activity's fragment manager. Any old
            // dialog under the same tag is removed first so only one is shown.
            FragmentManager fm = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
            Fragment prev = fm.findFragmentByTag("StudentListDialogFragment");
            if (prev != null) {
                // commitAllowingStateLoss lets the transaction go through even after the activity
                // state is saved, where a plain commit would throw.
                fm.beginTransaction().remove(prev).commitAllowingStateLoss();
            }
            WorkListDialogFragment newFragment = WorkListDialogFragment.newInstance(currentType, 2, mTaskId);
            newFragment.setOnItemClickListener((item, type, times) -> {
                // Only while mType is 1 does picking a student open that student's answers, and
                // the dialog is closed right after.
                if (mType == 1) {
                    if (null != newFragment) {
                        jumpToSingleCheckActivity(item, newFragment.getSort());
                        newFragment.dismiss();
                    }
                }
            });
            // The dialog is only added while this fragment is still attached.
            if (!newFragment.isAdded() && isAdded()) {
                fm.beginTransaction().add(newFragment, "StudentListDialogFragment").commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 每个学生提交的数据页面
     */
    private void jumpToSingleCheckActivity(StudentAnswer studentAnswerInfo, int sort) {
        Intent intent = new Intent();
        // The intent carries the picked student, the sort chosen in the dialog, the task id, the
        // revising flag and whether the page came from the desktop.
        intent.putExtra("student_choice_basic_info", studentAnswerInfo);
        intent.putExtra("sort", sort);
        intent.putExtra("taskId", mTaskId);
        intent.putExtra("is_start_revising", isStartRevising);
        intent.putExtra("fromPrepareDeskTop", mFromPrepareDeskTop);
    }

    public void setChangeAnswerState() {
        // A null adapter means no sheet has been loaded yet, so there is nothing to set answers
        // on.
        if (mCompletionCheckAdapter == null) {
            ToastUtils.showShort("列表数据为空!");
            return;
        }
        // This is a two-step flow: the first call enters set-answer mode, and the second submits
        // only if the presenter's completeness check passes; a successful save returns through
        // setAnswerSuccess, which leaves the mode.
        if (mIsSetAnswerState) {
            List<CompletionSingle> data = mCompletionCheckAdapter.getData();
            if (presenter.checkSetAnswerFinish(data)) {
                presenter.setCorrectAnswer(mTaskId);
            }
        } else {
            // 取反
            setAnswerState();
            mCompletionCheckAdapter.setSetAnswerState(mIsSetAnswerState);
        }
    }

    @Override
    public void showTimeAndPoints(int totalUserNum, int questionCount) {
    }

    @Override
    public void showTimeConsuming(long startTime, long srcTime, boolean forceHandIn, long forceTime) {

    }

    @Override
    public void showUnFinishDialog(int unFinishNum) {
        // The confirm button, the second one, submits anyway with a progress indicator even though
        // some blanks have no answer; the first button only closes the dialog.
        CommonDialogHelper.getInstance().setFirstButtonText("取消")
                .setSecButtonText("确定")
                .setTitle("")
                .setMsgContent("存在未设答案是否继续完成?")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void secButtonClick() {
                        showProgress();
                        presenter.setCorrectAnswer(mTaskId);
                    }

                    @Override
                    public void firstButtonClick() {
                    }
                })
                .show();
    }

    @Override
    public void forceHandInSuccess() {

    }

    @Override
    public void forceHandInFailed() {

    }

    @Override
    public void hideSwipeRefresh() {

    }

    public boolean isSetAnswerState() {
        return mIsSetAnswerState;
    }

    public boolean isHaveCorrectAnswer() {
        return isHaveCorrectAnswer;
    }

    public void setRevising() {
        presenter.setRevising(mTaskId);
    }

    public void getTaskDetail() {
        presenter.getTaskDetail(mTaskId, mIsTeacher);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Drawing is allowed only while the page is visible and the user is the teacher.
        mHandWritingView.setCanDraw(!hidden && mIsTeacher);
    }

    @Override
    public List<SyncHandWritingView> getHandWritingViewList() {
        // The page exposes exactly one handwriting view to its base class and host.
        return Collections.singletonList(mHandWritingView);
    }

    @Override
    public void clearHandwritingMark() {
        // The null check covers calls made before findView has run.
        if (mHandWritingView != null) {
            mHandWritingView.clearMark();
        }
    }
}
