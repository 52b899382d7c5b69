/*
 * Shows a teacher's student roster as a full-screen overlay on the current activity and keeps it
 * in step with network replies and channel signals. startShow must run first: it removes any
 * earlier overlay, decides which optional columns to show, inflates the view and requests the
 * roster for the current desktop id. A successful query marks online students on a background
 * task, then starts a RefreshHandler loop that re-sorts and redraws every 3000 ms. Each tick also
 * applies answer-state signals that updateStudentAnswerState queued. removeView stops the loop and
 * detaches the views.
 */
package com.xh.studentlist;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xh.authority.AppPermissionManager;
import com.xh.business_module.agoralivechat.AgoraTeaVoiceChatManager;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.division_class.DivisionClassLayout;
import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.student_list_module.R;
import com.xh.studentlist.bean.CommunicateChannelBean;
import com.xh.studentlist.bean.StudentListResBean;
import com.xh.studentlist.bean.StudentStateChannelBean;
import com.xh.studentlist.manager.StudentListChannelManager;
import com.xh.studentlist.manager.StudentListPositiveOrderComparator;
import com.xh.studentlist.manager.StudentListRequestManager;
import com.xh.studentlist.manager.StudentListReverseOrderComparator;
import com.xh.studentlist.weiget.TeacherCommunicateDialog;

import frame.utils.ViewUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 功能描述：学生列表界面
 */
public class StudentListLayout implements StudentListAdapter.IItemOperateObserver, TeacherCommunicateDialog.ClickObserver,
        StudentListRequestManager.IQueryStudentListObserver, StudentListRequestManager.IChangeAttentionObserver, View.OnClickListener {

    private static final String TAG = StudentListLayout.class.getSimpleName();

    // 内容view
    private ConstraintLayout mClLayoutContent;
    private RecyclerView mRecyclerView;
    /**
     * Created anew in initView and set to null by removeView; callbacks that can arrive after
     * removal check it for null before touching the list.
     */
    private StudentListAdapter mStudentListAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Sort toggle whose selected state is copied into mIsReverseOrder on each click.
     */
    private LinearLayout mLlSortList;
    private TextView mTvSortList;
    /**
     * When true, every sort uses StudentListReverseOrderComparator, otherwise
     * StudentListPositiveOrderComparator; only onClick changes it, and startShow does not reset
     * it.
     */
    private boolean mIsReverseOrder;

    /**
     * 分班相关-----------------------------------------------------------------------------------
     */
    private DivisionClassLayout mDivisionClassLayout;
    /**
     * Desktop whose roster is shown; onQuerySuccess applies a reply to the list only when its
     * desktop id equals this one.
     */
    private String mCurrentDesktopId;

    /**
     * 通话相关-----------------------------------------------------------------------------------
     */
    private int mWantCommunicateStuId;

    /**
     * 答题情况相关---------------------------------------------------------------------------------
     */
    // 头部相关
    private ConstraintLayout mClHeadStudentList;

    // 答题情况
    private TextView mTvInteractCountAndNewest;
    // 作业状态
    private TextView mTvState;
    // 通话
    private TextView mTvCommunicate;

    /**
     * These flags are set by initTopItemIsVisibility before inflation, because initView and the
     * adapter read them.
     */
    private boolean mStateItemIsVisibility;
    private boolean mInteractCountAndNewestItemIsVisibility;
    /**
     * When true, the list is also widened from dp_314 to dp_400.
     */
    private boolean mCommunicateIsVisibility;
    // 子线程操作的数据要是线程安全的
    private volatile ArrayList<StudentStateChannelBean> mStudentStateChannelBeanList = new ArrayList<>();

    /**
     * Full-size clickable view added under the content; being clickable, it consumes taps that
     * land on it.
     */
    private View mMaskView;
    private View mContentView;

    /**
     * 自动刷新，3秒刷新一次
     */
    private RefreshHandler mRefreshHandler;

    /**
     * Calling removeView first makes a repeated call replace the overlay instead of adding a
     * second copy; the flags must be set before init because initView reads them.
     */
    public void startShow(BaseActivity activity) {
        HLog.d(TAG, "StudentListLayout 开启" + " thread: " + Thread.currentThread().getName());
        removeView();
        initTopItemIsVisibility();
        init();

        // The content was inflated with a null parent, so its root layout params are not applied;
        // MATCH_PARENT params are set here before it is added.
        ViewGroup parentViewGroup = (ViewGroup) activity.getContentView();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(params);
        mMaskView = new View(activity);
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mMaskView.setLayoutParams(params1);
        mMaskView.setClickable(true);

        ViewUtil.addView(parentViewGroup, mMaskView, ViewUtil.ViewLevel.LOW);
        ViewUtil.addView(parentViewGroup, mContentView, ViewUtil.ViewLevel.HIGH_2);
    }

    /**
     * 根据不同状态初始化答题情况界面显示
     */
    private void initTopItemIsVisibility() {
        {
            // 作业状态
            mStateItemIsVisibility = false;
            mInteractCountAndNewestItemIsVisibility = false;
            mCommunicateIsVisibility = false;
        }
        {
            // 在上课并且是分组教学也看作业状态
            if (UpClassStateHelper.checkUpClass() && !ClassRoomConfig.getInstance().isSynState &&
                    (RoleJudgmentHelper.getInstance().isYunKeTangApp() || RoleJudgmentHelper.getInstance().isLianYunKeApp())) {
                // Answer-state column: only during class, with isSynState false, and in one of the
                // two app roles checked.
                mStateItemIsVisibility = true;
            }
        }
        {
            // 答题情况、最新答案 作业、教学未同屏的教室老师看不到 只有在上课状态下且是同屏教学才看到
            if (!(RoleJudgmentHelper.getInstance().isYunKeTangApp() || RoleJudgmentHelper.getInstance().isLianYunKeApp())) {
                // Interaction column: always for other app roles; for those two roles only when
                // isSynState is true.
                mInteractCountAndNewestItemIsVisibility = true;
            } else if (ClassRoomConfig.getInstance().isSynState) {
                mInteractCountAndNewestItemIsVisibility = true;
            }
        }
        {
            // The current activity's simple class name is compared literally, so this needs
            // AppManager to have a current activity.
            String nowActivityName = AppManager.getAppManager().currentActivity().getClass().getSimpleName();
            // 针对互动数据页面特殊处理，不能显示答题情况、最新答案、以及点击头部筛选的弹窗
            boolean isNotDataActivity = !"TeaCloudBeanActivity".equals(nowActivityName);
            // 上课同屏教学有答题状态才显示
            if (UpClassStateHelper.checkUpClass() && ClassRoomConfig.getInstance().isSynState && isNotDataActivity) {
                // Permission code 19 is checked only after the class, sync and activity conditions
                // all pass.
                if (AppPermissionManager.getInstance().hasPermission(19)) {
                    mCommunicateIsVisibility = true;
                }
            }
        }
    }

    private void init() {
        // Inflated from AppManager's current activity, not from the activity passed to startShow.
        mContentView = LayoutInflater.from(AppManager.getAppManager().currentActivity())
                .inflate(R.layout.layout_student_name_list_content, null);
        initView(mContentView);

    }

    private void initView(View childView) {

        // 答题情况
        mClHeadStudentList = childView.findViewById(R.id.include_head_student_name_list);
        // 答题情况
        mTvInteractCountAndNewest = childView.findViewById(R.id.tv_interact_count_and_newest_student_name_list);
        // 作业状态
        mTvState = childView.findViewById(R.id.tv_state_student_name_list);
        // 通话
        mTvCommunicate = childView.findViewById(R.id.tv_communicate_student_name_list);
        // GONE rather than INVISIBLE, so hidden header columns take no space.
        mTvState.setVisibility(mStateItemIsVisibility ? View.VISIBLE : View.GONE);
        mTvInteractCountAndNewest.setVisibility(mInteractCountAndNewestItemIsVisibility ? View.VISIBLE : View.GONE);
        mTvCommunicate.setVisibility(mCommunicateIsVisibility ? View.VISIBLE : View.GONE);
        if (RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
            mTvCommunicate.setText(R.string.explain);
        } else {
            mTvCommunicate.setText(R.string.communicate);
        }

        mLlSortList = childView.findViewById(R.id.ll_sort_student_name_list);
        mTvSortList = childView.findViewById(R.id.tv_sort_student_name_list);

        mClLayoutContent = childView.findViewById(R.id.cl_content_cl_student_name_list);
        mSwipeRefreshLayout = childView.findViewById(R.id.srl_total_content_student_name_list);
        mRecyclerView = childView.findViewById(R.id.recycler_view_content_student_name_list);

        {
            // 设置列表宽度 有没有通话列不一样长
            ViewGroup.LayoutParams params = mClLayoutContent.getLayoutParams();
            // The communicate column needs the wider dp_400 width.
            params.width = Utils.getDimension(mCommunicateIsVisibility ? R.dimen.dp_400 : R.dimen.dp_314);
            mClLayoutContent.setLayoutParams(params);
        }

        // Starts with no data; onQuerySuccess fills it. The three flags are passed so the rows
        // show the same columns as the header.
        mStudentListAdapter = new StudentListAdapter(R.layout.layout_item_student_name_list, null, mInteractCountAndNewestItemIsVisibility, mStateItemIsVisibility, mCommunicateIsVisibility);
        mStudentListAdapter.registerItemOperateObserver(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(Utils.getContext()));
        mStudentListAdapter.bindToRecyclerView(mRecyclerView);

        mLlSortList.setOnClickListener(this);

        mDivisionClassLayout = new DivisionClassLayout();
        // 分班模块在线教学、同屏教学显示问题
        mDivisionClassLayout.setOnlineType(!ClassRoomConfig.getInstance().isSynState);
        mDivisionClassLayout.register(mClLayoutContent, new DivisionClassLayout.OnClassClickListener() {
            @Override
            public void onClassClick(ClassRoomShowBean classRoomShowBean) {
                String deskTopId = classRoomShowBean.getDeskTopId();
                // Clicking the class already shown does nothing; a new class updates
                // mCurrentDesktopId before querying, so only the new reply passes the check in
                // onQuerySuccess.
                if (!TextUtils.equals(mCurrentDesktopId, deskTopId)) {
                    HLog.d(TAG, "onClassClick: 切换班级了... 之前=" + mCurrentDesktopId + " 现在=" + deskTopId);
                    mCurrentDesktopId = deskTopId;
                    CommonDialogHelper.getInstance().showProgress();
                    StudentListRequestManager.getInstance().queryStudentList(mCurrentDesktopId, StudentListLayout.this);
                }
            }

            @Override
            public void onScrollTop() {
                if (mRecyclerView != null) {
                    mRecyclerView.scrollToPosition(0);
                }
            }
        });

        // 请求学生列表
        mCurrentDesktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        // The progress dialog stays up until onQuerySuccess or onQueryFail hides it.
        CommonDialogHelper.getInstance().showProgress();
        StudentListRequestManager.getInstance().queryStudentList(mCurrentDesktopId, this);

        // 通知作业状态
        {
            // 头部点击
            mSwipeRefreshLayout.setOnRefreshListener(() -> sendGetStudentAnswerState());
            // Pull-to-refresh and a tap on the header send the same request and share one 3000 ms
            // throttle.
            mClHeadStudentList.setOnClickListener(v -> sendGetStudentAnswerState());
        }

    }

    /**
     * 发送获取最新的答题状态
     */
    private void sendGetStudentAnswerState() {
        // A positive value is the wait left since the last accepted call within 3000 ms; the toast
        // shows it with an "s" suffix.
        int remainingTime = QuickClickCheckHelper.getInstance().interceptQuickClickEvent(3000L);
        if (remainingTime > 0) {
            // A blocked pull must still clear the spinner that SwipeRefreshLayout started by
            // itself.
            mSwipeRefreshLayout.setRefreshing(false);
            HLog.d(TAG, "sendGetStudentAnswerState: 操作频繁 remainingTime=" + remainingTime);
            ToastUtils.showShort("操作频繁，请" + remainingTime + "s后再试...");
            return;
        }

        mSwipeRefreshLayout.setRefreshing(true);
        // 老师发送信令给学生，获取最新的答题状态
        StudentListChannelManager.getInstance().teacherSendGetStudentAnswerState(-1);
        // The spinner is cleared right after the send; replies come later through
        // updateStudentAnswerState and appear on the next refreshList tick.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void removeView() {
        // 关闭学生区域时通知学生取消通话
        StudentListChannelManager.getInstance().teacherSendCancelCommunicate(mWantCommunicateStuId);
        // dismissCommunicateDialog resets mWantCommunicateStuId to 0, so the cancel signal above
        // must be sent before this call.
        dismissCommunicateDialog();
        ViewUtil.removeFromParent(mMaskView);
        ViewUtil.removeFromParent(mContentView);
        // With the adapter null, pending background results and handler ticks skip their list
        // work.
        mStudentListAdapter = null;
        // Clears the request manager's observers, so pending list and attention replies are not
        // delivered here.
        StudentListRequestManager.getInstance().clearObserver();

        if (mRefreshHandler != null) {
            // Removes both queued START_REFRESH messages and the self-reposting runnable, which
            // ends the 3000 ms loop.
            mRefreshHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onAttention(int studentUserId, boolean isAttention) {
        // Hidden again by onOperationSuccess or onOperationFail.
        CommonDialogHelper.getInstance().showProgress();
        StudentListRequestManager.getInstance().changeAttentionStatus(studentUserId, isAttention, StudentListLayout.this);
    }

    @Override
    public void onCommunicate(int studentUserId, String trueName) {
        HLog.d(TAG, "开启名单通话 ： " + ClassRoomConfig.getInstance().isPlayAct());
        // A status of 0 with no broadcast playing blocks the call, except in the YunKeTang role,
        // where this check is skipped.
        int status = AgoraTeaVoiceChatManager.getInstance().getStatus();
        if (status == 0 && !ClassRoomConfig.getInstance().isPlayAct() && !RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
            HLog.d(TAG, "提示未打开广播");
            ToastUtils.showShortSafe("通话前请开启语音广播!");
            return;
        }
        // 通知弹出通话窗口
        ContextMessage.sendMsg("action_student_list_teacher_communicate_student_smart", new CommunicateChannelBean(studentUserId, trueName));
        // Stored after the message is sent; removeView, onlineStudentListChanged and
        // onStudentEntry read it, with 0 meaning no call is pending.
        mWantCommunicateStuId = studentUserId;
    }

    @Override
    public void onCancelCommunicateClick(int studentId) {
        // 取消了通话
        mWantCommunicateStuId = 0;
        HLog.d(TAG, "onCancelCommunicateClick: 取消了通话 studentId=" + studentId);
        // Cancels the id passed in by the dialog, not the stored id, which was already cleared.
        StudentListChannelManager.getInstance().teacherSendCancelCommunicate(studentId);
    }

    /**
     * 请求学生列表数据----------------------------------------------------------------------------------------------------------------------------------------
     */
    @Override
    public void onQuerySuccess(String desktopId, StudentListResBean.DataBean result) {
        // Replies for a desktop other than mCurrentDesktopId are not applied to the list.
        if (TextUtils.equals(desktopId, mCurrentDesktopId)) {
            List<StudentListResBean.DataBean.StuListBean> stuList = result.getStuList();
            // 预处理学生名字拼音
            for (StudentListResBean.DataBean.StuListBean stuListBean : stuList) {
                // Pinyin is parsed for each student before the sort.
                stuListBean.nameParseToPinyin();
            }
            // 排序
            Collections.sort(stuList, mIsReverseOrder ? new StudentListReverseOrderComparator() : new StudentListPositiveOrderComparator());
            // The roster must be in the adapter first, because setStudentOnlineState copies the
            // adapter's list.
            mStudentListAdapter.setNewData(stuList);
        }
        // Runs even when the reply belonged to another desktop, so online marks and hiding the
        // progress still happen.
        List<ClassRoomStuListBean> onlineList = PersonStatisticsHelper.getInstance().getOnlineList();
        // 设置在线状态
        setStudentOnlineState(onlineList);
        CommonDialogHelper.getInstance().hideProgress();
    }

    @Override
    public void onQueryFail(int errorCode, String msg) {
        // 查询失败
        ToastUtils.showShort("查询学生列表失败 code=" + errorCode + " msg=" + msg);
        CommonDialogHelper.getInstance().hideProgress();
    }

    private void setStudentOnlineState(List<ClassRoomStuListBean> onlineStudentList) {
        // Null after removeView; there is then nothing to update.
        if (mStudentListAdapter == null) {
            return;
        }
        // Copied on the main thread so the background task does not walk the adapter's own list.
        final List<StudentListResBean.DataBean.StuListBean> totalList = new ArrayList<>(mStudentListAdapter.getData());
        AbstractRxAsyncTask<String> task = new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                // Runs off the main thread on a copy of the list; sorting and notifying the
                // adapter happen afterwards in onResult.
                // A null or empty online list marks every student offline.
                if (onlineStudentList != null && onlineStudentList.size() > 0) {
                    int size = onlineStudentList.size();
                    for (StudentListResBean.DataBean.StuListBean mStuListBean : totalList) {
                        int stuIdTotal = mStuListBean.getStuId();
                        for (int index = 0; index < size; index++) {
                            // getStuUserId is narrowed to int before the comparison.
                            int stuId = (int) onlineStudentList.get(index).getStuUserId();
                            if (stuId == stuIdTotal) {
                                // The copy holds the same bean objects the adapter shows, so these
                                // flags change the visible rows once onResult notifies the
                                // adapter.
                                mStuListBean.setOnline(true);
                                break;
                            } else if (index == size - 1) {
                                mStuListBean.setOnline(false);
                            }
                        }
                    }
                } else {
                    for (StudentListResBean.DataBean.StuListBean mStuListBean : totalList) {
                        mStuListBean.setOnline(false);
                    }
                }
                // The value is unused; onResult only needs the call to have finished.
                return "";
            }

            @Override
            protected void onResult(String result) {
                if (mStudentListAdapter != null) {
                    // 根据是否在线排序
                    Collections.sort(mStudentListAdapter.getData(), mIsReverseOrder ? new StudentListReverseOrderComparator() : new StudentListPositiveOrderComparator());
                    mStudentListAdapter.notifyDataSetChange();
                    // 打开作业情况 需要老师先发一条信令告诉学生 我上线了
                    if (mStateItemIsVisibility) {
                        // Sends -1, the same value sendGetStudentAnswerState uses, not one
                        // student's id.
                        StudentListChannelManager.getInstance().teacherSendGetStudentAnswerState(-1);
                    }
                    if (mRefreshHandler != null) {
                        // Clearing the old handler before replacing it keeps a single refresh loop
                        // when several queries succeed.
                        mRefreshHandler.removeCallbacksAndMessages(null);
                    }
                    mRefreshHandler = new RefreshHandler(StudentListLayout.this);
                    // One refresh now; the runnable below then repeats it every REFRESH_SPACE_TIME
                    // ms.
                    mRefreshHandler.sendEmptyMessage(RefreshHandler.START_REFRESH);
                    mRefreshHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the field at run time and reposts itself, so the chain runs
                            // until callbacks are removed from the handler.
                            mRefreshHandler.sendEmptyMessage(RefreshHandler.START_REFRESH);
                            mRefreshHandler.postDelayed(this, RefreshHandler.REFRESH_SPACE_TIME);
                        }
                    }, RefreshHandler.REFRESH_SPACE_TIME);
                }
            }
        };
        task.execute();
    }

    /**
     * 学生操作—————————————————————————————————————————————————————————————————————————————————————————————————————————————————————
     */
    @Override
    public void onOperationSuccess(int studentId, boolean isAttention) {
        // This is the adapter's live list; the matching bean is edited in place.
        List<StudentListResBean.DataBean.StuListBean> dataBeanList = mStudentListAdapter.getData();
        for (StudentListResBean.DataBean.StuListBean stuListBean : dataBeanList) {
            if (stuListBean.getStuId() == studentId) {
                // The status is stored as 1 when attended and 2 otherwise; the list is re-sorted
                // and redrawn, and the scan stops at the first matching id.
                stuListBean.setAttentionStatus(isAttention ? 1 : 2);
                Collections.sort(dataBeanList, mIsReverseOrder ? new StudentListReverseOrderComparator() : new StudentListPositiveOrderComparator());
                mStudentListAdapter.notifyDataSetChange();
                break;
            }
        }
        // Hidden whether or not the id was found in the list.
        CommonDialogHelper.getInstance().hideProgress();
    }

    @Override
    public void onOperationFail(int errorCode, String msg) {
        // 操作失败
        ToastUtils.showShort("操作失败 code=" + errorCode + " msg=" + msg);
        CommonDialogHelper.getInstance().hideProgress();
    }


    /**
     * 通话相关----------------------------------------------------------------------------------------------------------------------------------------
     */
    public void dismissCommunicateDialog() {
        // 0 marks that no call is pending.
        mWantCommunicateStuId = 0;
        TeacherCommunicateDialog.dismissDialog();
    }

    /**
     * 设置在线的学生列表(老师端)----------------------------------------------------------------------------------------------------------------------------------------
     */
    public void onlineStudentListChanged(List<Integer> onlineList) {
        // Unlike setStudentOnlineState, this edits the adapter's list directly on the calling
        // thread and does not notify the adapter; rows redraw on the next refreshList tick or sort
        // click.
        List<StudentListResBean.DataBean.StuListBean> dataList = mStudentListAdapter.getData();

        if (onlineList != null && onlineList.size() > 0) {
            for (StudentListResBean.DataBean.StuListBean mStuListBean : dataList) {
                int stuIdTotal = mStuListBean.getStuId();
                int size = onlineList.size();
                for (int index = 0; index < size; index++) {
                    int stuId = onlineList.get(index);
                    if (stuId == stuIdTotal) {
                        mStuListBean.setOnline(true);
                        // On every call, each student found online is sent a reply with their own
                        // id, whether or not they were online before.
                        if (mStateItemIsVisibility) {
                            // 老师收到新学生的上线信令，并立即回复已上线学生，告诉他老师收到你的上线信息了
                            StudentListChannelManager.getInstance().teacherSendGetStudentAnswerState(stuId);
                        }
                        break;
                    } else if (index == size - 1) {
                        // Same last-index rule as in setStudentOnlineState: no match in the whole
                        // list means offline.
                        mStuListBean.setOnline(false);
                    }
                }
            }
        } else {
            // A null or empty list marks every student offline.
            for (StudentListResBean.DataBean.StuListBean mStuListBean : dataList) {
                mStuListBean.setOnline(false);
            }
        }
        // The dialog and toast work is posted to the main thread.
        ViewHandler.runOnMain(new Runnable() {
            @Override
            public void run() {
                // A null list marks everyone offline above but leaves the call dialog open; only a
                // non-null list without the pending id closes it.
                if (onlineList != null && mWantCommunicateStuId != 0 && !onlineList.contains(mWantCommunicateStuId)) {
                    dismissCommunicateDialog();
                    ToastUtils.showShort("邀请通话学生掉线啦~");
                }
            }
        });
    }

    /**
     * 处理已出于通话状态的逻辑
     */
    public void onStudentEntry(String uidStr) {
        // 判断该条消息是否包含当前通话的学生id
        if (mWantCommunicateStuId != 0 && Arrays.asList(uidStr.split("\\D+")).contains(String.valueOf(mWantCommunicateStuId))) {
            // uidStr is split on runs of non-digits, and whole tokens are compared: for "12,345"
            // the tokens are "12" and "345", so pending id 345 resends the request while 34 does
            // not.
            StudentListChannelManager.getInstance().teacherSendCommunicateRequest(mWantCommunicateStuId);
        }
    }


    /**
     * 排序相关
     */
    @Override
    public void onClick(View v) {
        // Rapid repeated taps are ignored.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (v.getId() == R.id.ll_sort_student_name_list) {
            // Selected means reverse order with the label offline_first; unselected returns to
            // online_first.
            boolean isSelected = !mLlSortList.isSelected();
            mLlSortList.setSelected(isSelected);
            mTvSortList.setText(isSelected ? R.string.offline_first : R.string.online_first);
            mIsReverseOrder = isSelected;
            if (mRefreshHandler != null) {
                // Forces an immediate re-sort; before the first successful query there is no
                // handler, and the new order is applied at the next sort.
                mRefreshHandler.sendEmptyMessage(RefreshHandler.START_REFRESH);
            }
        }
    }

    /**
     * Holds the layout only weakly, so queued messages do not keep it reachable; it uses the
     * looper of the thread that creates it, and any message other than START_REFRESH is ignored.
     */
    private static class RefreshHandler extends Handler {

        private final WeakReference<StudentListLayout> mWeakReference;
        static final int START_REFRESH = 1;
        /**
         * Period in milliseconds of the repeating refresh started in setStudentOnlineState.
         */
        static final int REFRESH_SPACE_TIME = 3000;

        RefreshHandler(StudentListLayout layout) {
            mWeakReference = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            StudentListLayout studentListLayout = mWeakReference.get();
            // The layout is gone, so the message is dropped.
            if (studentListLayout == null) {
                return;
            }
            switch (msg.what) {
                case START_REFRESH: {
                    studentListLayout.refreshList();
                    break;
                }
                default: {
                }
            }
        }
    }

    /**
     * Runs on each handler tick and on sort clicks; it applies queued answer states if there are
     * any, then sorts and redraws.
     */
    private void refreshList() {
        if (mStudentListAdapter == null) {
            return;
        }
        // The adapter's live list, not a copy; both branches sort it in place and then notify.
        final List<StudentListResBean.DataBean.StuListBean> setNewDataList = mStudentListAdapter.getData();
        {
            // 刷新列表
            if (mStudentStateChannelBeanList.size() > 0) {
                if (mStudentListAdapter != null) {
                    HLog.d(TAG, "refreshList: " + mStudentStateChannelBeanList.size() + "位学生状态发生了变化，等待更新...");
                    final List<StudentStateChannelBean> mStuListBeanList;
                    // Snapshot and clear share the lock used by updateStudentAnswerState, so a
                    // signal added meanwhile goes into this batch or the next one and is not
                    // dropped.
                    synchronized (mStudentStateChannelBeanList) {
                        mStuListBeanList = new ArrayList<>(mStudentStateChannelBeanList);
                        mStudentStateChannelBeanList.clear();
                    }
                    AbstractRxAsyncTask<String> task = new AbstractRxAsyncTask<String>() {
                        @Override
                        protected String call() {
                            HLog.d(TAG, "refreshList: 更新" + mStuListBeanList.size() + "位学生状态， 还有" + mStudentStateChannelBeanList.size() + " 位学生等待更新...");
                            // Updates are applied in arrival order, so if one student has two
                            // queued states the later one wins; ids not in the roster are skipped.
                            for (StudentStateChannelBean stuListBean : mStuListBeanList) {
                                int stuId = stuListBean.getStuId();
                                for (StudentListResBean.DataBean.StuListBean setNewDataListBean : setNewDataList) {
                                    if (stuId == setNewDataListBean.getStuId()) {
                                        setNewDataListBean.setDoingHomeWork(stuListBean.isDoingHomeWork());
                                        break;
                                    }
                                }
                            }
                            return "";
                        }

                        @Override
                        protected void onResult(String result) {
                            // Sorting happens after the background edits, so the order reflects
                            // the new homework flags.
                            HLog.d(TAG, "onResult: 变动刷新吧.....");
                            // 排序
                            Collections.sort(setNewDataList, mIsReverseOrder ? new StudentListReverseOrderComparator() : new StudentListPositiveOrderComparator());
                            if (mStudentListAdapter != null) {
                                mStudentListAdapter.notifyDataSetChange();
                            }
                        }
                    };
                    task.execute();
                }
            } else {
                // With no queued signals the list is still re-sorted and redrawn, which is how
                // online changes from onlineStudentListChanged and sort toggles reach the screen.
                HLog.d(TAG, "onResult: 无变动刷新吧.....");
                // 刷新列表排序
                Collections.sort(setNewDataList, mIsReverseOrder ? new StudentListReverseOrderComparator() : new StudentListPositiveOrderComparator());
                mStudentListAdapter.notifyDataSetChange();
            }
        }
    }

    /**
     * 监听答题情况数据
     *
     * @param stateChannelBean 答题状态消息实体
     */
    public void updateStudentAnswerState(StudentStateChannelBean stateChannelBean) {
        // May be called from any thread; items wait here until the next refreshList call, normally
        // within 3000 ms while the loop runs.
        synchronized (mStudentStateChannelBeanList) {
            mStudentStateChannelBeanList.add(stateChannelBean);
        }
    }
}
