/*
 * Shows a synchronized-classroom task as a list of topic answers and acts differently for a
 * teacher or a student. The role comes from the fragment arguments. onActivityCreated asks the
 * presenter for data, and the presenter calls back into setChoiceData. setChoiceData reports to
 * the hosting activity and fills one of two adapters, chosen by topic type. On the teacher side,
 * scroll positions, geometry strokes and page snapshots are pushed out to students. On the student
 * side, onMsgEvent receives socket events and replays strokes, scrolls, student switches and
 * detail requests. mAnswerInfo, topicType and currentPosition are shared by the score header, item
 * clicks and the detail restore sent to a late-joining student.
 */
package com.xh.synchronous.ui.impl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.pushmsgservice.HandWritingIntentService;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.bean.SocketSendStrokeBean;
import com.xh.business_module.synchronous.bean.SynCommonDetailBean;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.comm.bean.channel.SynScrollViewPosition;
import com.xh.comm.manager.DialogUnifiedManager;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.commbean.RestoreStokesBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.common.widget.ExtRecycleView;
import com.xh.sync_module.R;
import com.xh.synchronous.adapter.TeaSynStudentTopicAnswerAdapter;
import com.xh.synchronous.adapter.TeaSynStudentTopicAnswerJudgeAdapter;
import com.xh.synchronous.base.BaseSynFragment;
import com.xh.synchronous.manager.SynchronousDataHelper;
import com.xh.synchronous.presenter.impl.SynChoiceAnswerPresenter;
import com.xh.synchronous.ui.ISynChoiceAnswerView;
import com.xh.common.widget.StuScoreHeadLayout;
import com.xh.tea.choice.bean.TeaStudentTopicAnswerInfo;
import com.xh.tea.choice.manager.WrapContentLinearLayoutManager;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.tea.weiget.DrawableScrollView;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The hosting activity is cast to SynTeaActivity in teacher paths and to SynStuActivity in student
 * paths, so the fragment must be placed in the activity that matches its role.
 */
public class SynChoiceAnswerFragment extends BaseSynFragment<ISynChoiceAnswerView, SynChoiceAnswerPresenter> implements
        ISynChoiceAnswerView, DrawableScrollView.IScrollChangeObserver, BaseQuickAdapter.OnItemClickListener {
    private static final String TAG = "SynChoiceAnswerFragment";
    private DrawableScrollView mScrollView;
    /**
     * Set by getSingleStuAnswer so that loadDataDone reports a student switch instead of a first
     * load; nothing in this class sets it back to false.
     */
    private boolean isSynChangedStu = false;
    private int mType;
    /**
     * Makes the student's online notification go out once, on the first finished data load only.
     */
    private boolean isFirstSend = true;
    private FrameLayout mFlContainer;

    private SyncHandWritingView mHandWritingView;
    private ExtRecycleView mSynTopicRecyclerView;
    private TeaSynStudentTopicAnswerAdapter mAnswerAdapter;
    private TeaSynStudentTopicAnswerJudgeAdapter mJudgeAdapter;
    private String mTaskId;
    private int mStudentId;
    private int mStuTotalCount;
    private int mAreaWidth, mAreaHeight;
    /**
     * 标记是老师还是学生
     */
    private boolean mIsTeacher;
    private boolean mSortByPercent;

    /**
     * 当前显示的什么题型
     */
    private int topicType = -1;
    private List<TeaStudentTopicAnswerInfo> mAnswerInfo;
    private Fragment mSynAnswerDetailFragment;
    /**
     * Index into mAnswerInfo of the item the teacher last clicked; sendPageAnswerInfo reads it to
     * resend the open detail to a student.
     */
    private int currentPosition;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mType = arguments.getInt("type_tea_all_or_single_answer");
            mTaskId = arguments.getString("taskId");
            mStudentId = arguments.getInt("student_id");
            // When the role key is missing, the fragment behaves as the teacher; when
            // student_count is missing, a count of 1 goes to the presenter.
            mIsTeacher = arguments.getBoolean("user_role", true);
            mStuTotalCount = arguments.getInt("student_count", 1);
            mSortByPercent = arguments.getBoolean("sortByPercent", false);
        }
    }

    /**
     * 方法说明：子类的方法定义规则订阅推送事件
     *
     * @param action  事件标志
     * @param message 收到的消息内容
     */
    @Override
    public void onMsgEvent(String action, Object message) {
        super.onMsgEvent(action, message);
        // A teacher switched the displayed student; the switch is ignored unless the message's
        // task id equals this fragment's task id.
        if ("action_socket_topic_simple_change_student_answer".equals(action)) {
            //老师切换学生数据
            SynchronousBean synchronousBean = (SynchronousBean) message;
            // Any exception here is printed and swallowed, such as a null mTaskId or a host that
            // is not a SynStuActivity.
            try {
                if (mTaskId.equals(synchronousBean.getTaskId())) {
                    ((SynStuActivity) getActivity()).showStudentName(synchronousBean.getStuName());
                    getSingleStuAnswer(synchronousBean.getStuId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("action_syn_channel_action".equals(action)) {
            //收到实时笔迹消息
            RestoreStokesBean restoreBean = (RestoreStokesBean) message;
            try {
                // Real-time strokes are replayed with no task id check, unlike the geometry and
                // scroll events below.
                RestoreStrokesManager.getInstance().restoreRealTimeStrokes(restoreBean.getStokes(), mHandWritingView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("action_socket_tea_send_geometry_stokes".equals(action)) {
            SocketSendStrokeBean sendStrokeBean = (SocketSendStrokeBean) message;
            try {
                String taskId = sendStrokeBean.getTaskId();
                if (mTaskId.equals(taskId)) {
                    RestoreStrokesManager.getInstance().restoreGeometryStrokes(mHandWritingView, sendStrokeBean.getStrokes());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("action_socket_tea_send_scroll_view_position".equals(action)) {
            //老师发送滚动姿态
            try {
                SynScrollViewPosition synScrollViewPosition = (SynScrollViewPosition) message;
                if (synScrollViewPosition.getTaskId().equals(mTaskId)) {
                    if (!synScrollViewPosition.isSynMaterial()) {
                        // Incoming coordinates are raw teacher values and are multiplied by the
                        // local scale, e.g. scrollY 200 with a scale of 1.5 scrolls to 300;
                        // positions flagged as material scrolls are skipped.
                        float scareSize = StudentClassRoomConfig.getInstance().getScareSize();
                        mScrollView.scrollTo(synScrollViewPosition.getScrollX() * scareSize, synScrollViewPosition.getScrollY() * scareSize);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("online_handwriting_download_complete".equals(action)) {
            String taskID = (String) message;
            // The message carries only a task id, so the material record is re-read from the
            // database before it is shown.
            if (!TextUtils.isEmpty(mTaskId) && mTaskId.equals(taskID)) {
                MaterialInfoEntity mMaterialInfoEntity = MaterialInfoEntityDaoHelper.newInstance().query(mTaskId);
                if (mMaterialInfoEntity != null) {
                    showMaterialInfo(mMaterialInfoEntity);
                }
            }
        } else if ("action_start_choice_detail".equals(action)) {
            // The teacher's request to open a topic detail is forwarded to the student activity
            // when one is attached.
            SynStuActivity activity = (SynStuActivity) getActivity();
            if (activity != null) {
                activity.synChoiceDetail((SynCommonDetailBean.SynStartDetailBean) message);
            }
            LogUtils.e("cb", "学生收到了老师的请求"+System.currentTimeMillis());
        }
    }


    @Override
    public void restorePageAnswerInfo(ChannelPageInfoBean channelPageInfoBean) {
        super.restorePageAnswerInfo(channelPageInfoBean);
        // Only a student restores, and it replaces its strokes with the full snapshot before
        // scrolling to the scaled teacher position.
        if (!mIsTeacher) {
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
     * 老师根据學生ID切換學生數據
     */
    public void getSingleStuAnswer(int studentId) {
        // Old strokes are cleared and drawing is turned off before the new student's data is
        // requested, so the previous student's ink never shows over the next one. Only the teacher
        // branch of loadDataDone turns drawing back on.
        showProgress();
        isSynChangedStu = true;
        mHandWritingView.cancelGeometryView();
        mHandWritingView.clear();
        mHandWritingView.setCanDraw(false);
        mStudentId = studentId;
        presenter.getStuTaskDetail(mTaskId, studentId, mIsTeacher);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_syn_choice_answer;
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
        findView();
        //recyclerview不参与嵌套滚动
        WrapContentLinearLayoutManager synMcChoiceLayoutManager = new WrapContentLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mSynTopicRecyclerView.setLayoutManager(synMcChoiceLayoutManager);
        mSynTopicRecyclerView.setNestedScrollingEnabled(false);
        initState();
        // The count must reach the presenter before onActivityCreated starts the data request.
        presenter.setStuTotalCount(mStuTotalCount);
    }

    private void findView() {
        mHandWritingView = (SyncHandWritingView) generateFindViewById(R.id.syn_hand_writing_view);
        mScrollView = (DrawableScrollView) generateFindViewById(R.id.completion_scroll_view);
        // Adds 20 dp of top padding, converted to pixels, above the scrolled content.
        mScrollView.setPadding(0, (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(20), 0, 0);
        mSynTopicRecyclerView = (ExtRecycleView) generateFindViewById(R.id.choice_teacher_arrange_topic_rv);
        mFlContainer = (FrameLayout) generateFindViewById(R.id.fl_container);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request is started here, after initView, because setChoiceData relies on the views
        // and adapters that initView set up.
        presenter.getNetData(mIsTeacher, mType, mTaskId, mStudentId, mSortByPercent);
    }

    @Override
    public void showGetTaskFailed() {
        // Confirm repeats the same request with the same arguments; cancel closes the whole
        // activity.
        DialogUnifiedManager.getInstance().showReLoadDataDialog(new DialogUnifiedManager.ReLoadDataDialogClickObserver() {
            @Override
            public void onConfirmClick() {
                presenter.getNetData(mIsTeacher, mType, mTaskId, mStudentId, mSortByPercent);
            }

            @Override
            public void onCancelClick() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    private void initState() {
        mHandWritingView.setCanDraw(false);
        // A student cannot scroll on its own: the list's sliding is disabled and the scroll view
        // intercepts touches, so the position follows only the teacher's scroll messages.
        if (!mIsTeacher) {
            mSynTopicRecyclerView.setSlide(false);
            mScrollView.requestInterceptTouchEvent(true);
        } else {
            setMotionEventCallback();
            //设置滚动监听
            mScrollView.registerScrollChangeObserver(this);
        }
    }

    public void setMotionEventCallback() {
         // The pen state (rubber, draw type, colour, size threshold) is read at the moment of each
         // motion event, so a mid-stroke tool change shows up in the next event sent.
         mHandWritingView.setMotionEventCallback((motionEvent) ->  HandWritingIntentService.startHandWritingIntentService(
                        motionEvent,
                        mHandWritingView.isRubber(),
                        mHandWritingView.getDrawType().getCode(),
                        mHandWritingView.getPenColor(),
                        mHandWritingView.getPaintSizeThreshold(),
                        0));
        mHandWritingView.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {

            @Override
            public void onSaveGeometry(HandWritingView handWritingView) {
                // Only the geometry strokes are sent, tagged with the task id, to every student.
                String geometryStrokes = handWritingView.getGeometryStrokesOnly();
                SocketMessage socketMessage = new SocketMessage();
                SocketSendStrokeBean geometry = new SocketSendStrokeBean(geometryStrokes, mTaskId);
                socketMessage.setDataBean(geometry);
                socketMessage.setMessageType(ISocketCode.CODE_TEA_SEND_GEOMETRY_STOKES);
                socketMessage.setMessageCreateBYSimple(true);
                StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
            }

            @Override
            public void onCancelGeometry(HandWritingView handWritingView) {

            }
        });
    }

    @Override
    public SynChoiceAnswerPresenter initPresenter() {
        return new SynChoiceAnswerPresenter();
    }

    /**
     * 加載題目數據
     */
    @Override
    public void setChoiceData(List<TeaStudentTopicAnswerInfo> topicAnswerInfos, int topicType) {
        // The activity is notified and the progress hidden before the adapters are filled.
        loadDataDone();
        hideProgress();
        this.topicType = topicType;
        this.mAnswerInfo = topicAnswerInfos;
        // Type 2 selects the judge adapter; any other value uses the general adapter. The score
        // header methods test the same value, so topicType must be stored before showStuScore
        // runs.
        if (topicType == 2) {
            initJudgeTopicAdapter(topicAnswerInfos);
        } else {
            //选择题、 填空、 汇总均可使用
            initTopicAdapter(topicAnswerInfos);
        }
    }

    private void loadDataDone() {
        if (mIsTeacher) {
            // After a student switch, the teacher activity gets changeStuData; on the first load
            // it gets loadDataDone.
            if (isSynChangedStu) {
                ((SynTeaActivity) getActivity()).changeStuData();
            } else {
                ((SynTeaActivity) getActivity()).loadDataDone();
            }
            // After a one-second delay, the handwriting view is bound to the teacher activity and
            // drawing is turned on. A failure in that delayed step, such as a detached activity,
            // is printed rather than raised.
            mHandWritingView.postDelayed(() -> {
                try {
                    ((SynTeaActivity) getActivity()).bindingHandwritingView(mHandWritingView, true);
                    mHandWritingView.setCanDraw(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 1000);
        } else {
            // The flag is cleared right after sending, so later reloads do not send the
            // notification again.
            if (isFirstSend) {
                ((SynStuActivity) getActivity()).sendOnLineNotification();
                isFirstSend = false;
            }
        }
    }

    /**
     * 填充判断题列表
     */
    private void initJudgeTopicAdapter(List<TeaStudentTopicAnswerInfo> topicAnswerInfos) {
        // The adapter is created and attached on first use and then reused. Later calls only swap
        // its data and jump the scroll view back to the top.
        if (mJudgeAdapter == null) {
            mJudgeAdapter = new TeaSynStudentTopicAnswerJudgeAdapter(null);
            mSynTopicRecyclerView.setAdapter(mJudgeAdapter);
        }
        mJudgeAdapter.setType(mType).setSetAnswer(false);
        mJudgeAdapter.setNewData(topicAnswerInfos);
        mScrollView.fullScroll(View.FOCUS_UP);
        // Only the teacher gets item clicks, which open the topic detail.
        if (mIsTeacher) {
            mJudgeAdapter.setOnItemClickListener(this);
        }
    }


    private void initTopicAdapter(List<TeaStudentTopicAnswerInfo> topicAnswerInfos) {
        // Same create-once pattern as the judge adapter; this adapter serves choice, fill-in and
        // summary topics.
        if (mAnswerAdapter == null) {
            mAnswerAdapter = new TeaSynStudentTopicAnswerAdapter(null);
            mSynTopicRecyclerView.setAdapter(mAnswerAdapter);
        }
        mAnswerAdapter.setSetAnswerState(false).setType(mType);
        mAnswerAdapter.setNewData(topicAnswerInfos);
        mScrollView.fullScroll(View.FOCUS_UP);
        if (mIsTeacher) {
            mAnswerAdapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void showTaskDeleted() {
        CommonDialogHelper.getInstance()
                .setMsgContent(getResources().getString(R.string.task_has_delete))
                .setFirstButtonText(getResources().getString(R.string.exit_buttom_sure))
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        // Confirming the deleted-task dialog closes the activity, because the task
                        // can no longer be loaded.
                        getActivity().finish();
                    }

                    @Override
                    public void secButtonClick() {

                    }
                })
                .showSingleDialog(false);
    }

    @Override
    public void showMaterialInfo(MaterialInfoEntity materialInfoEntity) {
        // The argument is only checked for null; what is shown is the record re-read from the
        // database by task id, passed to whichever activity matches the role.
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
    public void showStuScore(int score, int rank, int totalCount) {
        //如果成绩小于0 移除成绩部分
        if (score < 0) {
            // A negative score means no score to show, so the header is removed.
            removeScoreLayout();
        } else {
            addScoreLayout(score, rank, totalCount);
        }
    }

    /**
     * 老师发送当前手写板状态
     *
     * @param stuId 接收的学生ID
     */
    @Override
    public void sendPageAnswerInfo(String stuId) {
        // The teacher's current strokes and unscaled scroll position are sent to one student. The
        // student scales them in restorePageAnswerInfo.
        ChannelPageInfoBean channelPageInfoBean = new ChannelPageInfoBean(mTaskId, false, 0,
                mHandWritingView.getStrokes(), mScrollView.getScrollX(), mScrollView.getScrollY(), false);
        SynChannelManager.getInstance().sendOnePageInfo(channelPageInfoBean, stuId);
        SynTeaActivity activity = (SynTeaActivity) getActivity();
        LogUtils.e("cb", "需要发送恢复"+(getFragmentManager() == activity.getSupportFragmentManager()));

        // When the detail fragment tagged "synChoiceDetail" is visible, the detail of the item at
        // currentPosition is resent. For example, item 3 of 10 sends that item's topic index and a
        // count of 10. After 500 ms, a recover message for that student follows.
        Fragment mFragment = getFragmentManager().findFragmentByTag("synChoiceDetail");
        if (mFragment != null && !mFragment.isHidden() && !Utils.isListEmpty(mAnswerInfo)) {
            TeaStudentTopicAnswerInfo info = mAnswerInfo.get(currentPosition);
            SynchronousDataHelper.getInstance()
                    .sendStartSynChoiceDetail(new SynCommonDetailBean.SynStartDetailBean(info.getTopicIndex(), mAnswerInfo.size()));
            mSynTopicRecyclerView.postDelayed(() -> ContextMessage.sendMsg("action_Recover_choice_detail", stuId), 500);
        }
    }

    private void removeScoreLayout() {
        /*
         * 这里根据题型从合适的View上移除当前学生成绩
         * 选择题、 填空、 汇总均可使用
         */
        //判断类型
        if (topicType == 2) {
            //移除判断题的成绩头部
            if (mJudgeAdapter.getHeaderLayoutCount() >= 0) {
                mJudgeAdapter.removeAllHeaderView();
            }
        } else {
            //移除选择题、 填空、 汇总的成绩头部
            if (mAnswerAdapter.getHeaderLayoutCount() >= 0) {
                mAnswerAdapter.removeAllHeaderView();
            }
        }
    }

    private void addScoreLayout(int score, int rank, int totalCount) {
        // A new header is built on each call, and existing headers are removed before it is added,
        // so at most one score header shows. The rank text formats as, for example, rank 2 of 30
        // into "当前第2名(共30名)" in red.
        StuScoreHeadLayout layout = new StuScoreHeadLayout(getActivity());
        //根据题型显示学生成绩在适当的布局
        //判断类型
        if (topicType == 2) {
            //显示判断题目
            if (mJudgeAdapter.getHeaderLayoutCount() >= 0) {
                mJudgeAdapter.removeAllHeaderView();
            }
            mJudgeAdapter.addHeaderView(layout);
        } else {
            //显示选择题、 填空、 汇总题目
            if (mAnswerAdapter.getHeaderLayoutCount() >= 0) {
                mAnswerAdapter.removeAllHeaderView();
            }
            mAnswerAdapter.addHeaderView(layout);
        }
        layout.setTextColor(getResources().getColor(R.color.color_DB1212));
        layout.setScoreText(R.string.choice_stu_score, score);
        layout.setRankText(String.format(Locale.getDefault(), "<font color='#DB1212' font-size='18px'>当前第%d名(共%d名)</font>", rank, totalCount));
    }

    /**
     * 滚动位置改变监听
     *
     * @param x scrollX
     * @param y scrollY
     */
    @Override
    public void onScrollChange(int x, int y) {
        // Only the teacher broadcasts scroll changes. The raw coordinates are sent, and receivers
        // multiply them by their own scale.
        if (mIsTeacher) {
            //老师滚动通知给学生
            SynChannelManager.getInstance().sendScrollViewPosition(new SynScrollViewPosition(mTaskId, false, x, y));
        }
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Repeated taps within the helper's quick-click window are dropped.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        // The topic count sent is the adapter's data size, while the topic index comes from
        // mAnswerInfo at the same position.
        List data = adapter.getData();
        if (Utils.isListEmpty(mAnswerInfo)){
            return;
        }
        // Kept so that a student who joins later can be sent the same open detail by
        // sendPageAnswerInfo.
        currentPosition = position;
        TeaStudentTopicAnswerInfo info = mAnswerInfo.get(position);
        SynTeaActivity activity = (SynTeaActivity) getActivity();
        if (activity != null ){
            activity.synChoiceDetail(new SynCommonDetailBean.SynStartDetailBean(info.getTopicIndex(),data.size()));
        }
    }

    @Override
    public void onDestroyView() {
        // Only the reference is dropped here; the fragment itself is not removed.
        if (mSynAnswerDetailFragment != null && mSynAnswerDetailFragment.isAdded()) {
            mSynAnswerDetailFragment = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Drawing is allowed only while the fragment is visible, so a hidden page takes no ink.
        mHandWritingView.setCanDraw(!hidden);
    }

    @Override
    public List<SyncHandWritingView> getHandWritingViewList() {
        // This page has a single handwriting surface, returned as a one-element list.
        return Collections.singletonList(mHandWritingView);
    }

    @Override
    public void clearHandwritingMark() {
        // Guarded because this may be called before findView has assigned the view.
        if (mHandWritingView != null)
            mHandWritingView.clearMark();
    }
}
