/*
 * Runs the teacher's screen for a synchronized classroom session, from start-up to teardown.
 * initView reads the launch extras, then waits until the content area has been measured. It then
 * fixes the area size, builds a SynchronousBean and one content fragment chosen by the sync type,
 * and asks the presenter to set sync state 0. When setSynStateSuccess reports a start, the bean is
 * broadcast to students and isStartSynSuccess is set; onMsgEvent handles none of its own actions
 * before that. Once started, onMsgEvent relays strokes, answer pages, attached material state and
 * recovery messages. Closing goes through a confirmation dialog and state 1, and onMyDestroy sends
 * the stop message and resets shared sync state through synClear unless the prepare-tool path has
 * already done so.
 */
package com.xh.synchronous.ui.impl;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.xh.business_module.arouter.OnQuickChoiceEventHelper;
import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;
import com.xh.business_module.bean.ToolsSyncBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.customview.SynHeadBar;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.Student;
import com.xh.business_module.dbhelper.StudentDaoHelper;
import com.xh.business_module.desktophelper.KeepSyncManager;
import com.xh.business_module.division_class.PrePareToolAction;
import com.xh.business_module.division_class.PrePareToolManager;
import com.xh.business_module.interfaces.IBlackboard;
import com.xh.business_module.leave.BarrageManager;
import com.xh.business_module.leave.LeaveHandManager;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelStokesBean;
import com.xh.business_module.synchronous.bean.StuAskNewestDataBean;
import com.xh.business_module.synchronous.bean.SynAttachMaterialBean;
import com.xh.business_module.synchronous.bean.SynCommonDetailBean;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.business_module.synchronous.manager.OnHandsUpStatusHelper;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.business_module.synchronous.util.SynConnectLostUtils;
import com.xh.comm.bean.channel.Ma;
import com.xh.comm.material.weiget.StudentMaterialTaskButton;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.weiget.ScoreViewGroup;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.comm.weiget.VolumeWaveLineLayout;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.helper.BuryHelper;
import com.xh.common.helper.WorkListHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.AnimHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.sync_module.R;
import com.xh.synchronous.base.BaseSynFragment;
import com.xh.synchronous.manager.MicroRecordManager;
import com.xh.synchronous.manager.SyncBridgeManager;
import com.xh.synchronous.manager.SynchronousDataHelper;
import com.xh.synchronous.presenter.impl.SynTeaPresenter;
import com.xh.synchronous.ui.ISynSimpleTopicView;
import com.xh.synchronous.ui.ISynTeacherView;
import com.xh.synchronous.ui.impl.base.BaseSynChoiceDetailAnswerFragment;
import com.xh.synchronous.ui.impl.base.BaseSynCompletionDetailFragment;
import com.xh.synchronous.ui.impl.base.SynImageFragment;
import com.xh.synchronous.ui.impl.base.SynSimpleTopicFragment;
import com.xh.synchronous.ui.impl.tea.SynTeaImageFragment;
import com.xh.synchronous.ui.impl.tea.SynTeaSimpleTopicFragment;
import com.xh.synchronous.weiget.MaterialSynTaskView;
import com.xh.synchronous.weiget.SynImagePagerViewGroup;
import com.xh.synchronous.weiget.SynScrollImageButton;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.tea.weiget.SynchronousSectorView;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.util.XHSPUtil;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * 同步课堂的老师界面
 */
public class SynTeaActivity extends BaseActivity<ISynTeacherView, SynTeaPresenter> implements ISynTeacherView, View.OnClickListener, IBlackboard {
    /**
     * Log tag, also prefixed to the start-message trace so socket output can be matched to this
     * screen.
     */
    private static final String TAG = SynTeaActivity.class.getSimpleName();
    private LinearLayout mBtnClose;
    /**
     * Set in initSynchronousBean, either to the fixed 1024 by 704 area (scaled) or to the measured
     * size; also passed to MaterialSynTaskView and stored in the bean.
     */
    private int mTeaRealWidth;//老师获取的中间显示区域的宽度
    private int mTeaRealHeight;//老师获取的中间显示的高度
    private LinearLayout mLlSynContent;//同步的板书区域
    private FrameLayout mFlSynContent;//同步的容器view
    private View synchronousHead;//同步中上课条
    /**
     * Static and public, so one instance is shared by every SynTeaActivity and can be read from
     * elsewhere without a reference to the activity; dispatchTouchEvent overwrites it on every
     * touch-down.
     */
    public static Point point = new Point();

    private ImageView mStudentListTv;
    private String mTaskId;//试题id

    private LinearLayout mLlStudentInfo;
    private TextView mTvStudentName;
    private TextView mTvStudentClass;

    /**
     * Taken from ClassRoomConfig's current view pager position rather than from the intent, and
     * handed to the image and simple-topic fragments.
     */
    private String mDesktopId;//taskid对应的dekstopid
    private int mUserId;//老师的userid
    private int mChoiceStyle;//是单选还是多选
    private String mClassroomId;//课堂id
    /**
     * Defaults to 1 when the launcher sends no "student_count" extra; only passed on to the choice
     * fragment and the bean.
     */
    private int mStuTotalCount;//总的学生
    private String mStuName;//同步的学生的姓名
    private String mStuClass;//同步学生的班级
    /**
     * Starts from the "student_id" extra (0 if absent) and is overwritten by setStudentInfo and
     * changeStu, so it always names the student currently shown.
     */
    private int mStuComId;//同步的当前学生的id
    private int rawType;//题目类型
    private FrameLayout mHeadTaskLayout;//学习任务的帧布局
    private ImageView mBtnLastPage;//上一张
    private ImageView mBtnNextPage;//下一张
    private SynchronousSectorView mSynchronousSectorView;//同步扇形图
    private FrameLayout mSynDetailFrameLayout;

    /**
     * -1 when the "synchronousType" extra is missing; initView then only shows a toast, and
     * initLayout's default branch leaves mFragment null.
     */
    private int mSynchronousType;//同步的类型
    private VolumeWaveLineLayout mVolumeViewLayout;//声波区域
    private boolean mIsFromCollect;//是否从收藏进入
    private String mFavoId;//收藏id
    private boolean mSortByPercent;//是否按正确率排序

    private ScoreViewGroup mScoreViewGroup;
    /**
     * Index into mSynStudentList; stays 0 when the launching student is not found in the ranked
     * list, and changeStudentAnswer moves it by exactly one step.
     */
    private int mCurrentPosition = 0;//当前索引
    /**
     * Null until initListSingleTopic's background call fills it from WorkListHelper.getRankList;
     * initIndexView swaps a null for an empty list before reading it.
     */
    private List<Integer> mSynStudentList;//同步的学生id列表
    /**
     * Grows from the comma-separated ids in student feedback messages, with duplicates skipped;
     * here it only feeds the connected-count log line.
     */
    private List<Integer> studentList = new ArrayList<>();//已连接成功的学生id

    /**
     * The single content fragment added by initLayout; its concrete class depends on
     * mSynchronousType, which is why most callers check instanceof or the type before casting.
     */
    private BaseSynFragment mFragment;
    private SynchronousBean mSynchronousBean;
    private HandWritingToolView mWritingToolsView;
    private HandWritingView mSynHandWritingView;
    private boolean mIsComment;//是否同步点评（选择，填空，题板）
    private SynHeadBar synHeadBar;
    /**
     * 插入到其他题型的多媒体设置
     */
    private MaterialInfoEntity mMaterialTask;//学习任务的实体类
    private StudentMaterialTaskButton mMaterialTaskBtn; //学习任务的按钮
    private MaterialSynTaskView mMaterialTaskView;
    /**
     * Copied from the attached material's type; type 4 is excluded from auto-open, attach-info
     * sending and handwriting binding, while types 1, 2 and 3 allow the open/close toggle.
     */
    private int mMaterialType;
    /**
     * Sent inside every SynAttachMaterialBean so students mirror whether the material panel is
     * open.
     */
    private boolean isMaterialOpen = false;//学习任务的开关
    private int mFilterType;//过滤试题的类型
    private int mSortTag;//当前的排序的类型
    /**
     * Ranking order passed to WorkListHelper.getRankList; 1 when the intent has no "sort" extra.
     */
    private int sort = 1;
    /**
     * Gate for onMsgEvent; set true only after a successful start in setSynStateSuccess and reset
     * to false in onMyDestroy, so late messages after teardown are dropped.
     */
    private boolean isStartSynSuccess = false;
    /**
     * Set when the "prepare_existence_syn" message has already run synClear, so onMyDestroy does
     * not run the same cleanup a second time.
     */
    private boolean isSynDes;
    private boolean mSingleCorrectReplyChange;//是否单人批改中回复已更改,默认false表示未更改,true表示更改
    /**
     * True only for type 9; when false (type 10), clearing strokes also sends "allClear" over the
     * sync channel in the clear-strokes observer.
     */
    private boolean isHandwriting;

    /**
     * Records the raw screen position of each touch-down before normal dispatch; moves and
     * releases are not recorded, so point keeps the start of the latest gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            point.x = (int) ev.getRawX();
            point.y = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Layout inflated by BaseActivity; every view looked up in findView must exist in it.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.activity_synchronous_teacher;
    }

    /**
     * Order matters here: getIntentInfo must run before findView, because findView reads
     * mIsComment and mSynchronousType. The presenter's task type is set before
     * initSynchronousBean, which may start sync. initSynchronousBean can defer itself until
     * layout, so fragment creation and startSyn may happen after initView returns.
     */
    @Override
    public void initView() {
        // Two-finger erasing is switched off globally while this screen is active; synClear turns
        // it back on.
        HandWritingViewHelper.ENABLE_TWO_FINGER_RUBBER = false;
        HLog.d(TAG, "进入同步界面SynTeaActivity  initView ");
        getIntentInfo();
        findView();
        setImageViewDrawable();
        setListener();
        //设置题目类型
        presenter.setTaskType(rawType);
        initSynchronousBean();
        //设置题目id
        presenter.setTaskId(mTaskId);
        if (mSynchronousType == -1) {
            ToastUtils.showShort("需传递SYNCHRONOUS_TYPE值");
        }
        // Hands-up handling needs the type before any explain event; loadDataDone sets it again
        // when it registers the listener.
        OnHandsUpStatusHelper.getInstance().setSyncType(mSynchronousType);
        // Only types 4 and 6 step through a ranked student list, so only they load it and set up
        // the arrow buttons from it.
        if (mSynchronousType == 4 || mSynchronousType == 6) {
            initListSingleTopic();
        }
        // Types 8, 9 and 10 page students through the fragment instead, so the arrows are simply
        // shown, except when entered from a collection, where there is no list to page.
        if (mSynchronousType == 8 || mSynchronousType == 9 ||
                mSynchronousType == 10) {
            showStudentName(mStuName, mStuClass);
            //判断是否是收藏进入
            if (!mIsFromCollect) {
                mBtnLastPage.setVisibility(View.VISIBLE);
                mBtnNextPage.setVisibility(View.VISIBLE);
            }
        }
        initHandWritingTool(mWritingToolsView);
        // 白分云默认开启弹幕
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
            BarrageManager.getInstance().init();
        }
        HLog.d(TAG, "init this:" + this + "taskId:" + mTaskId);
    }

    /**
     * Wires the header bar's handwriting tool to this screen. The scratch-paper button is shown
     * only for raw type 2, and showMaterialInfo later overrides this from the material's type. The
     * scratch observer prefers the attached material view and falls back to the image fragment
     * only for type 7. The clear observer broadcasts the clear and then lets the current fragment
     * clear or record its own strokes.
     */
    private void initHandWritingTool(HandWritingToolView writingToolsView) {
        //同步草稿布按钮显示控制
        writingToolsView.setScratchPaperBtnVisibility(rawType == 2);
        writingToolsView.registerScratchPaperObserver((isSelect) -> {
            if (mMaterialTaskView != null) {
                mMaterialTaskView.setScratchVisible(isSelect);
                materialBindingHandwritingView(mMaterialTaskView.getCurrentHandWritingView(), isSelect);
            } else if (mSynchronousType == 7) {
                if (mFragment instanceof SynTeaImageFragment) {
                    SynTeaImageFragment teaImageFragment = (SynTeaImageFragment) mFragment;
                    teaImageFragment.setScratchVisible(isSelect);
                    bindingHandwritingViews(teaImageFragment.getHandWritingViewList(), false, isSelect);
                }
            }
        });
        writingToolsView.registerClearStrokesObserver(() -> {
            // Builds a one-element stroke vector and sends it under both handwriting action names;
            // these are the same names onMsgEvent relays to students for the material and the main
            // board.
            Vector<Ma> points = new Vector<>();
            points.add(new Ma(-100));
            ContextMessage.sendMsg("handwriting_callback_data_action_syn_material", points);
            ContextMessage.sendMsg("handwriting_callback_data_action", points);
            if (mMaterialTaskView != null) {
                mMaterialTaskView.noteHasChange();
            }
            // For the simple-topic fragment, the channel-wide "allClear" is sent only in
            // non-handwriting mode (type 10); the local strokes are cleared in both modes.
            if (mFragment instanceof SynTeaSimpleTopicFragment) {
                if (!isHandwriting) {
                    SynChannelManager.getInstance().sendAllClear("allClear");
                }
                mFragment.clearAllStrokes();
            }
            // The image fragment records the clear itself instead of clearing here.
            if (mFragment instanceof SynTeaImageFragment) {
                ((SynTeaImageFragment) mFragment).recordHandWritingClear();
            }
        });
    }

    /**
     * 初始化View
     */
    private void findView() {
        // synchronousHead is the same header bar under a plain View reference; explain mode and
        // the detail fragments hide and show it through this alias.
        synHeadBar = findViewById(R.id.synHeadBar);
        synchronousHead = synHeadBar;
        mWritingToolsView = synHeadBar.getHandWritingTool();
        mLlSynContent = findViewById(R.id.ll_syn_teacher_content);
        mFlSynContent = findViewById(R.id.fl_syn_teacher_content);
        mSynchronousSectorView = findViewById(R.id.synchronous_sector_view);
        mBtnClose = findViewById(R.id.btn_close_synchronous_handwriting);
        mLlStudentInfo = (LinearLayout) generateFindViewById(R.id.ll_syn_single_student_info);
        mTvStudentName = (TextView) generateFindViewById(R.id.tv_syn_single_student_name);
        mTvStudentClass = (TextView) generateFindViewById(R.id.tv_syn_single_student_class);
        mStudentListTv = (ImageView) generateFindViewById(R.id.syn_check_student_list_tv);
        mHeadTaskLayout = (FrameLayout) generateFindViewById(R.id.study_task_head_frame);
        mBtnLastPage = (ImageView) generateFindViewById(R.id.btn_syn_last_page);
        mBtnNextPage = (ImageView) generateFindViewById(R.id.btn_syn_next_page);
        mVolumeViewLayout = (VolumeWaveLineLayout) generateFindViewById(R.id.volumeLayout);
        mSynDetailFrameLayout = (FrameLayout) generateFindViewById(R.id.syn_detail_ft);
        mScoreViewGroup = findViewById(R.id.csvg_syn_correct_final_comment);

        mBtnClose.setAlpha(0.8f);
        // The comment/score control in the header follows the "is_comment" extra read earlier in
        // getIntentInfo.
        synHeadBar.setCsbSynchronousCommentVisibility(mIsComment);
        // The score observer is registered only for types 8, 9 and 10 in comment mode. Its lambda
        // reads mFragment when a score is clicked, by which time initLayout has created the
        // fragment.
        if ((mSynchronousType == 8
                || mSynchronousType == 9
                || mSynchronousType == 10) && mIsComment) {
            mScoreViewGroup.registerScoreClickObserver((isChange, score) ->
                    ((ISynSimpleTopicView) mFragment).setFinalScoreText(score, true));
        }
    }

    private void setImageViewDrawable() {
        // Builds the close button background from a shape drawable through the shared drawable
        // helper.
        mBtnClose.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.shape_bg_end_syn));
    }

    /**
     * All four buttons route through onClick, which applies the quick-click filter. The header bar
     * has its own callbacks: closing confirms any pending listener and requests state 1.
     * Dismissing the quit dialog reports "not confirmed". A lock change updates mLock, which gates
     * stroke relaying in onMsgEvent.
     */
    private void setListener() {
        mStudentListTv.setOnClickListener(this);
        mBtnLastPage.setOnClickListener(this);
        mBtnNextPage.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        synHeadBar.setListener(new SynHeadBar.Listener() {
            @Override
            public void onSynClose() {
                // Notifies the listener stored by onCloseSync first, so the hands-up side learns
                // the outcome before the stop request goes out.
                if (syncCloseConfirmListener != null) {
                    syncCloseConfirmListener.onSyncCloseConfirmed(true);
                }
                presenter.setSynState(1, mTaskId);
            }

            @Override
            public void onQuitDialogDismiss() {
                if (syncCloseConfirmListener != null) {
                    syncCloseConfirmListener.onSyncCloseConfirmed(false);
                }
            }

            @Override
            public void onLockChange(boolean isLock) {
                mLock = isLock;
                // Only types 7 and 8 host SynTeaImageFragment, so the cast is guarded by the type
                // check.
                if (mSynchronousType == 7 || mSynchronousType == 8) {
                    ((SynTeaImageFragment) mFragment).setLock(isLock);
                }
                // On locking, the current page answers are pushed again, with null instead of a
                // student id list.
                if (isLock) {
                    mFragment.sendPageAnswerInfo(null);
                }
            }
        });
    }

    /**
     * Reads every launch extra with a default: types -1, student id 0, student count 1, sort 1,
     * booleans false. It must run before any other setup step.
     */
    private void getIntentInfo() {
        Intent intent = getIntent();
        mSynchronousType = intent.getIntExtra("synchronousType", -1);
        rawType = intent.getIntExtra("RAW_TYPE", -1);
        mTaskId = intent.getStringExtra("taskId");
        // The desktop id and classroom id come from the shared ClassRoomConfig, not the intent, so
        // they reflect the classroom currently selected there.
        mDesktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        mUserId = XHSPUtil.getInt("teacher_userId");
        mClassroomId = ClassRoomConfig.getInstance().getClassRoomId();
        mStuName = intent.getStringExtra("student_name");
        mStuClass = intent.getStringExtra("student_class_name");
        mStuComId = intent.getIntExtra("student_id", 0);
        mChoiceStyle = intent.getIntExtra("choice_topice_type", 0);
        mStuTotalCount = intent.getIntExtra("student_count", 1);
        mSortByPercent = intent.getBooleanExtra("sortByPercent", false);
        mIsFromCollect = intent.getBooleanExtra("is_from_collect", false);
        mFavoId = intent.getStringExtra("simple_favoid");
        mFilterType = intent.getIntExtra("simple_filter_type", 0);
        mSortTag = intent.getIntExtra("simple_sort_tag", 0);
        sort = intent.getIntExtra("sort", 1);
        mSingleCorrectReplyChange = intent.getBooleanExtra("reply_change", false);
        mIsComment = intent.getBooleanExtra("is_comment", false);
    }

    /**
     * Shows the launching student, then loads the ranked list off the UI thread. call() fills
     * mSynStudentList and finds mCurrentPosition; onResult updates the arrow buttons for that
     * position.
     */
    private void initListSingleTopic() {
        showStudentName(mStuName, mStuClass);
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                mSynStudentList = WorkListHelper.getRankList(mTaskId, sort);
                initCurrentPosition();
                return "";
            }

            @Override
            protected void onResult(String result) {
                initIndexView(mCurrentPosition);
            }
        }.execute();
    }

    /**
     * 初始化布局
     */
    private void initLayout() {
        // Creates exactly one content fragment for mSynchronousType and adds it to
        // fl_synchronous_activity. Most cases copy the teacher area size out of mSynchronousBean,
        // so this must run after initSynchronousBean has built the bean (it is called at its end).
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Bundle bundle = new Bundle();
        switch (mSynchronousType) {
            //选择答案
            case 2:
                mFragment = new SynChoiceAnswerFragment();
                bundle.putString("taskId", mTaskId);
                // 1 selects the all-students view (with student count and sort-by-percent), while
                // case 4 passes 2 for a single student together with that student's name and id.
                bundle.putInt("type_tea_all_or_single_answer", 1);
                bundle.putInt("student_count", mStuTotalCount);
                bundle.putBoolean("is_synchronouing", true);
                bundle.putBoolean("user_role", true);
                bundle.putBoolean("sortByPercent", mSortByPercent);
                bundle.putInt("syn_area_width", mSynchronousBean.getTeaAreaWidth());
                bundle.putInt("syn_area_height", mSynchronousBean.getTeaAreaHeight());
                mFragment.setArguments(bundle);
                break;
            case 4:
                mFragment = new SynChoiceAnswerFragment();
                bundle.putString("student_name", mStuName);
                bundle.putInt("student_id", mStuComId);
                bundle.putString("taskId", mTaskId);
                bundle.putInt("type_tea_all_or_single_answer", 2);
                bundle.putBoolean("is_synchronouing", true);
                bundle.putBoolean("user_role", true);
                bundle.putInt("syn_area_width", mSynchronousBean.getTeaAreaWidth());
                bundle.putInt("syn_area_height", mSynchronousBean.getTeaAreaHeight());
                mFragment.setArguments(bundle);
                break;
            //填空答案
            case 5:
                mFragment = new SynCompletionCheckFragment2();
                bundle.putString("taskId", mTaskId);
                bundle.putBoolean("user_role", true);
                bundle.putBoolean("is_synchronouing", true);
                bundle.putInt("syn_area_width", mSynchronousBean.getTeaAreaWidth());
                bundle.putInt("syn_area_height", mSynchronousBean.getTeaAreaHeight());
                mFragment.setArguments(bundle);
                break;
            // Type 6 passes no area size, unlike the other choice and completion cases.
            case 6:
                mFragment = new SynCompletionSingleStuCheckFragment();
                bundle.putString("student_name", mStuName);
                bundle.putInt("student_id", mStuComId);
                bundle.putString("taskId", mTaskId);
                bundle.putBoolean("is_synchronouing", true);
                bundle.putBoolean("user_role", true);
                mFragment.setArguments(bundle);
                break;
            //批量:分页批量和题板单批
            case 7:
            case 8:
                mFragment = new SynTeaImageFragment();
                bundle.putString("taskId", mTaskId);
                bundle.putInt("synchronousType", mSynchronousType);
                bundle.putInt("simple_filter_type", mFilterType);
                bundle.putInt("simple_sort_tag", mSortTag);
                bundle.putInt("student_id", mStuComId);
                bundle.putBoolean("is_from_collect", mIsFromCollect);
                bundle.putString("simple_favoid", mFavoId);
                bundle.putString("desktopId", mDesktopId);
                bundle.putInt("syn_area_width", mSynchronousBean.getTeaAreaWidth());
                bundle.putInt("syn_area_height", mSynchronousBean.getTeaAreaHeight());
                bundle.putBoolean("reply_change", mSingleCorrectReplyChange);
                mFragment.setArguments(bundle);
                break;
            case 9:
                // Types 9 and 10 share SynTeaSimpleTopicFragment and differ only in the
                // handwriting flag, which also decides whether clears are broadcast.
                isHandwriting = true;
                mFragment = new SynTeaSimpleTopicFragment();
                bundle.putString("taskId", mTaskId);
                bundle.putString("desktopId", mDesktopId);
                bundle.putInt("simple_filter_type", mFilterType);
                bundle.putInt("simple_sort_tag", mSortTag);
                bundle.putBoolean("simpleIsHandwriting", true);
                bundle.putBoolean("is_from_collect", mIsFromCollect);
                bundle.putInt("student_id", mStuComId);
                bundle.putString("simple_favoid", mFavoId);
                bundle.putInt("syn_area_width", mSynchronousBean.getTeaAreaWidth());
                bundle.putInt("syn_area_height", mSynchronousBean.getTeaAreaHeight());
                bundle.putBoolean("reply_change", mSingleCorrectReplyChange);
                mFragment.setArguments(bundle);
                break;
            case 10:
                isHandwriting = false;
                mFragment = new SynTeaSimpleTopicFragment();
                bundle.putString("taskId", mTaskId);
                bundle.putString("desktopId", mDesktopId);
                bundle.putInt("simple_filter_type", mFilterType);
                bundle.putInt("simple_sort_tag", mSortTag);
                bundle.putBoolean("simpleIsHandwriting", false);
                bundle.putBoolean("is_from_collect", mIsFromCollect);
                bundle.putInt("student_id", mStuComId);
                bundle.putString("simple_favoid", mFavoId);
                bundle.putBoolean("reply_change", mSingleCorrectReplyChange);
                mFragment.setArguments(bundle);
                break;
            default:
                break;
        }
        // An unknown type leaves mFragment null, so nothing is committed and the screen stays
        // without content.
        if (mFragment != null) {
            transaction.add(R.id.fl_synchronous_activity, mFragment);
            transaction.commit();
        }
    }

    /**
     * 初始化收集老师的屏幕高度
     */
    private void initSynchronousBean() {
        // Type 7 makes the content frame fill its parent and brings the header to the front so it
        // stays above it. This block runs again on each deferred retry below.
        if (mSynchronousType == 7) {
            //铺满整个区域
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mFlSynContent.setLayoutParams(params);
            //设置在最上层
            mFlSynContent.getParent().bringChildToFront(synchronousHead);
        }
        int width = mLlSynContent.getWidth();
        int height = mLlSynContent.getHeight();
        // Until the layout pass gives the content area a size, the method reposts itself every 100
        // ms and returns. Fragment creation and startSyn wait with it.
        if (width == 0 || height == 0) {
            //布局尚未测量完成，稍后重试
            mLlSynContent.postDelayed(this::initSynchronousBean, 100);
            return;
        }
        float scalseSize = TextViewAdaptationUtil.getAdaptationRadio();
        // Choice and completion types (2, 4, 5, 6) and type 10 use a fixed 1024 by 704 area,
        // converted to pixels when the adaptation ratio is not 1. All other types keep the
        // measured size, e.g. type 8 measured at 1920 by 1000 stays 1920 by 1000.
        switch (mSynchronousType) {
            case 4:
            case 2:
            case 5:
            case 6:
            case 10:
                if (scalseSize == 1) {
                    mTeaRealWidth = 1024;
                    mTeaRealHeight = 704;
                } else {
                    mTeaRealWidth = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(1024);
                    mTeaRealHeight = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(704);
                }
                break;
            default:
                mTeaRealWidth = width;
                mTeaRealHeight = height;
                break;
        }
        // The chosen size is written back to the content area's layout params, so for fixed-size
        // types the area shrinks or grows to that size.
        ViewGroup.LayoutParams layoutParams = mLlSynContent.getLayoutParams();
        layoutParams.height = mTeaRealHeight;
        layoutParams.width = mTeaRealWidth;
        HLog.d(TAG, "老师原来高=" + height + " 原来宽=" + width);
        HLog.d(TAG, "老师现在高=" + mTeaRealHeight + " 现在宽=" + mTeaRealWidth);
        mLlSynContent.setLayoutParams(layoutParams);

        //设置同步详情layout的大小
        setDetailArea();

        // The shared scale is reset to 1 before the sync tools are initialized with the real pixel
        // size.
        ClassRoomConfig.getInstance().setScareSize(1f);
        // 初始化同步各种事件、监听
        initTeaModule(mTeaRealHeight, mTeaRealWidth);
        // The bean carries everything students need to open the same view. setSynStateSuccess,
        // sendRecovery and changeStuData all send this same object, so later setters change what
        // is sent afterwards.
        mSynchronousBean = new SynchronousBean(mSynchronousType, mTaskId, mDesktopId, mUserId, mStuComId, mStuName, mChoiceStyle, mClassroomId, mStuTotalCount, mIsFromCollect, mFavoId, mSortByPercent);
        mSynchronousBean.setTeaAreaWidth(mTeaRealWidth);
        mSynchronousBean.setTeaAreaHeight(mTeaRealHeight);
        mSynchronousBean.setTeaScaleSize(scalseSize);
        mSynchronousBean.setComment(mIsComment);
        mSynchronousBean.setTaskType(rawType);
        // The fragment reads the bean's area size, so initLayout comes after the bean; startSyn
        // comes last so the start request follows a complete setup.
        initLayout();
        startSyn();
    }

    /**
     * Note the argument order: ToolsSyncBean takes width before height, while this method takes
     * height first.
     */
    private void initTeaModule(int height, int width) {
        OnSyncStatusHelper.getInstance().doEnterSyncWithRealInit(new ToolsSyncBean(width, height, mSynchronousType, mTaskId));
    }

    /**
     * Sizes the detail panel width only. At adaptation ratio 1 it is 1024; otherwise it is the
     * real screen height scaled by 1024/768 in integer maths, e.g. height 1080 gives 1080*1024/768
     * = 1440.
     */
    private void setDetailArea() {
        float scale = TextViewAdaptationUtil.getAdaptationRadio();
        int minAreaWidth = 1024;
        LogUtils.e("cb", "scalseSize:" + scale);
        // 适配非100%缩放
        if (scale != 1) {
            int height = SimpleCommonUtils.getRealHeight();
            minAreaWidth = height * 1024 / 768;
        }

        ViewGroup.LayoutParams layoutParams = mSynDetailFrameLayout.getLayoutParams();
        layoutParams.width = minAreaWidth;
        mSynDetailFrameLayout.setLayoutParams(layoutParams);
    }

    /**
     * The parameters shadow the fields of the same names; this method only updates the panel and
     * makes it visible, it stores nothing.
     */
    public void showStudentName(String mStuName, String mStuClass) {
        mLlStudentInfo.setVisibility(View.VISIBLE);
        mTvStudentName.setText(mStuName);
        mTvStudentClass.setText(mStuClass);
    }

    /**
     * Linear search for the first occurrence of mStuComId; list elements are Integer and are
     * unboxed against the int field, so values are compared. If absent, mCurrentPosition keeps its
     * previous value.
     */
    private void initCurrentPosition() {
        for (int i = 0; i < mSynStudentList.size(); i++) {
            if (mSynStudentList.get(i) == mStuComId) {
                mCurrentPosition = i;
                break;
            }
        }
    }

    /**
     * Sets arrow visibility and clickability from the position. With 3 students: position 0 hides
     * "last" and shows "next", position 1 shows both, position 2 shows "last" and hides "next". A
     * single student hides both, and an empty list hides both without touching clickability.
     */
    private void initIndexView(int currentPosition) {
        if (mSynStudentList == null) {
            mSynStudentList = new ArrayList<>();
        }
        HLog.d(TAG, " 当前的位置 position：" + currentPosition + " 总页数： " + mSynStudentList.size());
        if (mSynStudentList.size() == 0) {
            mBtnLastPage.setVisibility(View.INVISIBLE);
            mBtnNextPage.setVisibility(View.INVISIBLE);
        } else {
            if (currentPosition == 0) {
                mBtnLastPage.setClickable(false);
                mBtnLastPage.setVisibility(View.INVISIBLE);
                if (mSynStudentList.size() == 1) {
                    mBtnNextPage.setVisibility(View.INVISIBLE);
                    mBtnNextPage.setClickable(false);
                } else {
                    mBtnNextPage.setVisibility(View.VISIBLE);
                    mBtnNextPage.setClickable(true);
                }
            } else if (currentPosition == mSynStudentList.size() - 1) {
                mBtnLastPage.setVisibility(View.VISIBLE);
                mBtnNextPage.setVisibility(View.INVISIBLE);
                mBtnLastPage.setClickable(true);
                mBtnNextPage.setClickable(false);
            } else {
                mBtnLastPage.setVisibility(View.VISIBLE);
                mBtnNextPage.setVisibility(View.VISIBLE);
                mBtnLastPage.setClickable(true);
                mBtnNextPage.setClickable(true);
            }
        }
    }

    /**
     * BaseActivity calls this to create the presenter that initView and the dialogs use.
     */
    @Override
    public SynTeaPresenter initPresenter() {
        return new SynTeaPresenter();
    }

    /**
     * 状态返回
     *
     * @param stopSyn 是否停止同步
     */
    @Override
    public void setSynStateSuccess(int stopSyn) {
        // 1 means the stop request succeeded: the volume wave is turned off and the screen
        // finishes. Any other state is treated as a successful start. The start sequence prepares
        // hands-up and student-list listeners and the volume wave, broadcasts the bean as the
        // start message, records the task for keep-sync and marks the prepare tool. Only then is
        // isStartSynSuccess set, so onMsgEvent ignores everything before this point.
        hideProgress();
        if (stopSyn == 1) {
            LogUtils.e("cb", "  VolumeWaveDraw;结束同步");
            mVolumeViewLayout.setVolumeState(false);
            finishSyn();
        } else {
            LeaveHandManager.getInstance().initTea(mTaskId);
            SyncBridgeManager.getInstance().getSyncBridgeObserver().initStudentListTeaListener();
            LogUtils.e("cb", "  VolumeWaveDraw;开始同步");
            mVolumeViewLayout.setVolumeState(true);
            mVolumeViewLayout.addAudioVolumeListener();
            SocketMessage socketMessage = new SocketMessage();
            socketMessage.setDataBean(mSynchronousBean);
            socketMessage.setMessageType(ISocketCode.CODE_TEACHER_START_SYN_ACTIVITY);
            socketMessage.setMessageCreateByWwz();
            HLog.d(TAG, "chf 发送的消息：" + socketMessage);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
            KeepSyncManager.setSynTaskInfo(7, mTaskId);
            isStartSynSuccess = true;
            PrePareToolManager.prepareSynStatus(mTaskId, true);
            //老师接受作答统计的方法
            OnQuickChoiceEventHelper.getInstance().doSyncEnterEvent(mSynchronousType, mTaskId);
        }
    }

    /**
     * Before the fragment goes away its strokes are saved: strokes from a collection entry through
     * saveCollectStroke, otherwise into the local reply cache with mode 0 (changeStudentAnswer
     * uses 1 and 2 for next and previous). saveSynNote then stores the image notes.
     */
    @Override
    protected void onDestroy() {
        if (mFragment instanceof SynSimpleTopicFragment) {
            if (mFragment instanceof SynTeaSimpleTopicFragment) {
                if (mIsFromCollect) {
                    ((SynTeaSimpleTopicFragment) mFragment).saveCollectStroke();
                } else {
                    ((SynTeaSimpleTopicFragment) mFragment).saveLocalReplyCache(true, 0);
                }
            }
        } else if (mFragment instanceof SynImageFragment) {
            if (mIsFromCollect) {
                ((SynTeaImageFragment) mFragment).saveCollectStroke();
            } else {
                ((SynTeaImageFragment) mFragment).saveLocalReplyCache(true, 0);
            }
        }
        saveSynNote();
        super.onDestroy();
    }

    /**
     * The attached material view takes precedence; the image fragment's notes are saved only when
     * there is no material view.
     */
    private void saveSynNote() {
        if (mMaterialTaskView != null) {
            mMaterialTaskView.saveImageNote(mTaskId, mMaterialTask);
        } else if (mFragment instanceof SynTeaImageFragment) {
            ((SynTeaImageFragment) mFragment).saveImageNote();
        }
    }

    /**
     * Single exit point used by stop success, network loss and the failed-start dialog.
     */
    private void finishSyn() {
        this.finish();
    }

    /**
     * Wraps the server message and code in a font-styled string and offers "retry" for the same
     * state and task.
     */
    @Override
    public void showFailedDialog(int synState, String taskId, int code, String msg) {
        hideProgress();
        showSubmitDialog(String.format(Locale.getDefault(), "<font color='#333333' font-size='24px'>设置状态失败！ msg: %s code = %d</font> ", msg, code), "重试", "取消", synState, taskId);
    }

    /**
     * Called when the fragment loads another student's answer. The id and name fields are updated
     * for the next changeStuData, while the class name is shown but not stored. The score view is
     * filled and animated only when scoring is permitted.
     */
    @Override
    public void setStudentInfo(int stuId, String stuName, String className, boolean scorePermission, int finalScore) {
        mStuComId = stuId;
        mStuName = stuName;
        showStudentName(stuName, className);
        HLog.d(TAG, "initStuAnswer: 显示打分吗=" + scorePermission);
        if (scorePermission) {
            mScoreViewGroup.setScoreViewSelected(finalScore);
            mScoreViewGroup.showScoreAnimator();
        }
    }

    /**
     * 0 when the score view is absent.
     */
    @Override
    public int getFinalScore() {
        return mScoreViewGroup == null ? 0 : mScoreViewGroup.getFinalScore();
    }

    /**
     * Leaves the close button, the header bar close and the hands-up close request as the only
     * ways to end the session, all of which go through a confirmation.
     */
    @Override
    public void onBackPressed() {
        // 禁止back键退出
    }

    /**
     * 设置同步状态失败的重试提示
     *
     * @param title     显示的内容
     * @param sureStr   显示的确定的内容
     * @param cancelStr 显示的取消的内容
     * @param synState  设置的同步状态
     * @param taskId    设置的taskid
     */
    public void showSubmitDialog(String title, String sureStr, String cancelStr, final int synState, final String taskId) {
        // The first button carries the cancel text and closes the screen only when the failed
        // request was a start (state 0); a failed stop just dismisses, keeping the session. The
        // second button resends the same state for the same task.
        HLog.d(TAG, "显示重试弹窗 showSubmitDialog title： " + title + " synState： " + synState + " taskId： " + taskId);
        CommonDialogHelper.getInstance()
                .setFirstButtonText(cancelStr)
                .setSecButtonText(sureStr)
                .setTitle("")
                .setMsgContent(title)
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        if (synState == 0) {
                            finishSyn();
                        }
                    }

                    @Override
                    public void secButtonClick() {
                        presenter.setSynState(synState, taskId);
                    }
                }).show();
    }

    /**
     * The base handler runs first, and every case below is skipped until the start succeeded. Any
     * exception thrown by a case, such as a cast of an unexpected payload or a non-numeric student
     * id, is printed and the message is dropped.
     */
    @Override
    public void onMsgEvent(String action, Object obj) {
        super.onMsgEvent(action, obj);
        try {
            if (!isStartSynSuccess) {
                return;
            }
            switch (action) {
                case "action_stu_layout_ready":
                    if (mMaterialTaskView != null) {
                        mMaterialTaskView.sendScaleInfo();
                    }
                    break;
                case "action_socket_student_syn_feedback_to_teacher":
                    // Ids arrive comma-separated: "12,15,12" adds 12 and 15 once each. The
                    // material state goes to those students immediately, and the fragment's answer
                    // pages follow 500 ms later.
                    String stuIds = ((SynStuFeedbackToTeaBean) obj).getStuIds();
                    if (!TextUtils.isEmpty(stuIds)) {
                        String[] split = stuIds.split(",");
                        for (String s : split) {
                            Integer i = Integer.valueOf(s);
                            if (!studentList.contains(i)) {
                                studentList.add(i);
                            }
                        }
                    }
                    sendAttachMaterialInfo(stuIds);
                    // 接着发送答题信息
                    mSynchronousSectorView.postDelayed(() -> mFragment.sendPageAnswerInfo(stuIds), 500);
                    //连接成功学生数量 / 班级总人数
                    LLog.d(TAG, "学生链接成功的数量 ： " + studentList.size() + "  班级的总人数: " + presenter.getTotalStudentCount());
                    break;
                case "action_socket_stu_ask_newest_data":
                    // Only requests for the current task are answered. askType 0 sends material
                    // and answers, 1 only material, 2 only answers, and any other value sends
                    // nothing.
                    StuAskNewestDataBean stuAskNewestDataBean = (StuAskNewestDataBean) obj;
                    if (TextUtils.equals(mTaskId, stuAskNewestDataBean.getTaskId())) {
                        HLog.d(TAG, "onMsgEvent: stuAskNewestDataBean=" + stuAskNewestDataBean);
                        int askType = stuAskNewestDataBean.getAskType();
                        String strStuId = "" + stuAskNewestDataBean.getStuId();
                        if (askType == 0) {//全部
                            sendAttachMaterialInfo(strStuId);
                            mFragment.sendPageAnswerInfo(strStuId);
                        } else if (askType == 1) {//仅题目
                            sendAttachMaterialInfo(strStuId);
                        } else if (askType == 2) {//仅答案
                            mFragment.sendPageAnswerInfo(strStuId);
                        }
                    }
                    break;
                case "action_socket_stu_get_sync_task_action"://学生请求同步任务数据
                    ClassRoomTaskSyncRecovery classRoomTaskSyncRecovery = (ClassRoomTaskSyncRecovery) obj;
                    //消息进入的班课班级号与当前课堂班课班级号一致
                    if (ClassRoomConfig.getInstance().getClassRoomId().equals(classRoomTaskSyncRecovery.getClassRoomId())) {
                        sendExplainRecovery(classRoomTaskSyncRecovery);
                    }
                    break;
                //同步时书写监听
                case "handwriting_callback_data_action":
                    //书写中的数据
                    boolean isScratchpaper = false;
                    // Strokes from the main board are relayed with the page index for simple
                    // topics. For other fragments they are relayed only while mLock is true,
                    // tagged as non-material with the image fragment's scratch-paper state.
                    if (mFragment instanceof SynTeaImageFragment) {
                        isScratchpaper = ((SynTeaImageFragment) mFragment).isScratchVisible();
                    }
                    if (mFragment instanceof SynSimpleTopicFragment) {
                        int mCurrentIndexAct = ((SynSimpleTopicFragment) mFragment).getCurrentIndex();
                        LogUtils.d(TAG, "mCurrentIndexAct" + mCurrentIndexAct);
                        SynChannelManager.getInstance().sendRealTimeAction(new ChannelStokesBean(mTaskId, (List) obj, mCurrentIndexAct));
                    } else {
                        if (mLock) {
                            SynChannelManager.getInstance().sendRealTimeAction(new ChannelStokesBean(mTaskId, (List) obj, false, isScratchpaper));
                        }
                    }
                    break;
                case "handwriting_callback_data_action_syn_material":
                    //书写中的数据
                    boolean isScratchpaperVisible = false;
                    // The current material page is the pager child at the current item index; when
                    // none is found the scratch flag stays false.
                    SynImagePagerViewGroup currentMaterialPage = (SynImagePagerViewGroup) mMaterialTaskView.getViewPagerSlide()
                            .getChildAt(mMaterialTaskView.getViewPagerSlide().getCurrentItem());
                    if (currentMaterialPage != null) {
                        isScratchpaperVisible = currentMaterialPage.isScratchPaperVisible();
                    }
                    SynChannelManager.getInstance().sendRealTimeAction(new ChannelStokesBean(mTaskId, (List) obj, true, isScratchpaperVisible));
                    break;
                // Plain note edits and draft (scratch) edits go to the material view when one
                // exists, otherwise to the image fragment with the page number from the message.
                case "image_note_change":
                    int page = (int) obj;
                    if (mMaterialTaskView != null) {
                        mMaterialTaskView.noteHasChange(false);
                    } else if (mFragment instanceof SynTeaImageFragment) {
                        ((SynTeaImageFragment) mFragment).saveImagePageChange(page, false);
                    }
                    break;
                case "image_draft_note_change":
                    int drapagePage = (int) obj;
                    if (mMaterialTaskView != null) {
                        mMaterialTaskView.noteHasChange(true);
                    } else if (mFragment instanceof SynTeaImageFragment) {
                        ((SynTeaImageFragment) mFragment).saveImagePageChange(drapagePage, true);
                    }
                    break;
                // 随手写中点击事件-主要是讲随笔条隐藏/显示
                case "image_note_click":
                    // The header is toggled only for clicks coming from SynImagePagerViewGroup,
                    // identified by its simple class name, and only when no material view is
                    // attached.
                    if (mFragment instanceof SynTeaImageFragment && obj.equals(SynImagePagerViewGroup.class.getSimpleName())) {
                        if (mMaterialTaskView == null) {
                            showHideToolBar();
                        }
                    }
                    break;
                case "action_teacher_connect_lost":
                    // 老师端连接丢失
                    SynConnectLostUtils.socketConnectLost(SynConnectLostUtils.TEA_SYN);
                    BuryHelper.setSyncBoundOffBury(mSynchronousType);
                    break;
                case "teacher_connbax_status":
                    // A true payload means the teacher's connection came back, so the start
                    // message is sent again in recovery mode.
                    if ((boolean) obj) {
                        // 连接成功
                        sendRecovery();
                    }
                    break;
                case "action_quick_write_open_or_close":
                    // 快速书写打开或关闭
                    if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
                        return;
                    }
                    boolean isOpen = (boolean) obj;
                    if (isOpen) {
                        mBtnLastPage.setVisibility(View.INVISIBLE);
                        mBtnNextPage.setVisibility(View.INVISIBLE);
                    } else {//关
                        // On closing quick write, types 8, 9 and 10 restore the arrows from the
                        // collection flag (GONE from a collection, VISIBLE otherwise); other types
                        // recompute them from the list position.
                        if (mSynchronousType == 8
                                || mSynchronousType == 9
                                || mSynchronousType == 10) {
                            if (mIsFromCollect) {
                                mBtnLastPage.setVisibility(View.GONE);
                                mBtnNextPage.setVisibility(View.GONE);
                            } else {
                                mBtnLastPage.setVisibility(View.VISIBLE);
                                mBtnNextPage.setVisibility(View.VISIBLE);
                            }
                        } else {
                            initIndexView(mCurrentPosition);
                        }
                    }
                    break;
                case "prepare_existence_syn":
                    HLog.d("cb", "action:" + action + " this:" + this + "taskId:" + mTaskId);
                    // Cleans up now and marks it done, so onMyDestroy skips synClear and the
                    // prepare-status reset.
                    synClear();
                    isSynDes = true;
                    PrePareToolManager.prepareSynFinish(mTaskId);
                    break;
                case "prepare_tool_class_syn":
                    HLog.d("cb", "action:" + action + "this:" + this + "prePareTaskId:"
                            + ((PrePareToolAction.PrePareToolTaskModule) obj).getTaskId() + "mTaskId:" + mTaskId);
                    // Recording is stopped before the prepare tool takes over the class sync for
                    // the incoming task.
                    presenter.stopMicroRecord();
                    PrePareToolManager.classSynFinish(this, (PrePareToolAction.PrePareToolTaskModule) obj, mTaskId);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 单独发给学生端的恢复数据
     */
    private void sendExplainRecovery(ClassRoomTaskSyncRecovery classRoomTaskSyncRecovery) {
        // Nothing is sent before initSynchronousBean has built the bean. Recovery mode is set on
        // the shared bean and stays set for every later send of it.
        if (mSynchronousBean == null) {
            return;
        }
        SocketMessage socketMessage = new SocketMessage();
        mSynchronousBean.setRecoveryMode(true);
        socketMessage.setDataBean(mSynchronousBean);
        socketMessage.setMessageType(ISocketCode.CODE_TEACHER_START_SYN_ACTIVITY);
        socketMessage.setMessageCreateByWwz();
        HLog.d(TAG, "chf 单独发给学生 发送的消息：" + socketMessage);
        StartServiceHelper.getInstance().sendSocketMsgTeacherToMoreStudent(socketMessage, classRoomTaskSyncRecovery.getUserIds());
    }

    /**
     * 老师端重连后，重新向全体学生发送同步恢复数据
     */
    public void sendRecovery() {
        // Same recovery start message as sendExplainRecovery, but sent to every student instead of
        // a chosen few.
        if (mSynchronousBean == null) {
            return;
        }
        SocketMessage socketMessage = new SocketMessage();
        mSynchronousBean.setRecoveryMode(true);
        socketMessage.setDataBean(mSynchronousBean);
        socketMessage.setMessageType(ISocketCode.CODE_TEACHER_START_SYN_ACTIVITY);
        socketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * Nothing is sent without attached material or for material type 4. The first
     * SynAttachMaterialBean argument is 3 here, 1 when the panel is toggled and 2 while scrolling;
     * types 1, 2 and 3 also resend the material's answer pages to the same students.
     */
    private void sendAttachMaterialInfo(String stuIds) {
        if (mMaterialTask == null || mMaterialType == 4) {
            return;
        }
        SynAttachMaterialBean synAttachMaterialBean = new SynAttachMaterialBean(3, mTaskId, mMaterialType, mMaterialTaskView.getScrollHeight(), isMaterialOpen);
        SynChannelManager.getInstance().sendOpenOrCloseState(synAttachMaterialBean, stuIds);
        if (mMaterialType == 1
                || mMaterialType == 3
                || mMaterialType == 2) {
            mMaterialTaskView.sendPageAnswerInfo(stuIds);
        }
    }

    /**
     * Losing the network ends the session at once after stopping recording; regaining it does
     * nothing here.
     */
    @Override
    protected void netWorkChange(boolean isHasNetwork, int netWorkType) {
        if (!isHasNetwork) {
            ToastUtils.showShort("网络断开");
            presenter.stopMicroRecord();
            finishSyn();
        }
    }

    /**
     * Pending geometry shapes on every bound board are cancelled before pausing, skipping null
     * entries, and the quick-choice statistics are cleared; onResume checks them again.
     */
    @Override
    protected void onPause() {
        if (mWritingToolsView != null) {
            List<HandWritingView> handWritingViewList = mWritingToolsView.getHandWritingViewList();
            if (handWritingViewList != null) {
                for (HandWritingView view : handWritingViewList) {
                    if (view != null) {
                        view.cancelGeometryView();
                    }
                }
            }
        }
        OnQuickChoiceEventHelper.getInstance().doClearStatistic();
        super.onPause();
    }

    /**
     * Teardown runs in this order: stop recording, close the message gate, clear shared sync state
     * (posted to the main thread) unless already done, dismiss any dialog, tell all students to
     * stop for this task by sending the task id as the message data, and stop the keep-sync
     * service.
     */
    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        presenter.stopMicroRecord();
        HLog.d(TAG, "同步页面关闭，SynTeaActivity onMyDestroy: this:" + this + "isSyndes:" + isSynDes);
        isStartSynSuccess = false;
        if (!isSynDes) {
            ViewHandler.runOnMain(new Runnable() {
                @Override
                public void run() {
                    synClear();
                }
            });
            PrePareToolManager.prepareSynStatus(mTaskId, false);
        }
        CommonDialogHelper.getInstance().dissmissDialog();
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataString(mTaskId);
        socketMessage.setMessageType(ISocketCode.CODE_TEACHER_STOP_SYN);
        socketMessage.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
        StartServiceHelper.getInstance().stopKeepSyncIntentService();
    }

    /**
     * Undoes the global state set up for this session: two-finger rubber back on, sync exit and
     * status false, lost-connection helper reset, close listener dropped, hands-up listener and
     * barrage removed.
     */
    private void synClear() {
        HandWritingViewHelper.ENABLE_TWO_FINGER_RUBBER = true;
        OnSyncStatusHelper.getInstance().doExitSyncWithDestroy(mSynchronousType);
        SynConnectLostUtils.reset();
        //关闭时通置false
        OnSyncStatusHelper.getInstance().doSyncStatus(false);
        if (syncCloseConfirmListener != null) {
            syncCloseConfirmListener = null;
        }
        OnHandsUpStatusHelper.getInstance().removeHandsUpStatusListener(handsUpStatusListener);
        BarrageManager.getInstance().remove();
    }

    /**
     * 图片和简单题切换数据
     */
    public void changeStuData() {
        // Copies the current student and task into the shared bean and hands it to the
        // simple-topic or image fragment. The same bean is then broadcast so students switch
        // along; it relies on setStudentInfo or changeStu having updated the fields first.
        mSynchronousBean.setStuId(mStuComId);
        mSynchronousBean.setStuName(mStuName);
        mSynchronousBean.setTaskId(mTaskId);
        //切换单个学生
        if (mFragment instanceof SynSimpleTopicFragment) {
            ((SynTeaSimpleTopicFragment) mFragment).changeStuAnswer(mSynchronousBean);
        } else if (mFragment instanceof SynImageFragment) {
            ((SynTeaImageFragment) mFragment).changeStuAnswer(mSynchronousBean);
        }
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageType(ISocketCode.CODE_TOPIC_SIMPLE_CHANGE_STUDENT_ANSWER);
        socketMessage.setDataBean(mSynchronousBean);
        socketMessage.setMessageCreateByWwz();
        HLog.d(TAG, "单批切换发送的消息：" + socketMessage);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
    }

    /**
     * 加载答案完成
     */
    public void loadDataDone() {
        // Hands-up events are listened to only once answers are loaded; synClear removes this same
        // listener instance.
        OnHandsUpStatusHelper.getInstance().setSyncType(mSynchronousType);
        OnHandsUpStatusHelper.getInstance().addHandsUpStatusListener(handsUpStatusListener);
    }

    /**
     * Requests state 0 for this task. setSynStateSuccess treats any value other than 1 as a start,
     * and the retry dialog closes the screen on cancel only for 0.
     */
    public void startSyn() {
        presenter.setSynState(0, mTaskId);
    }

    /**
     * Exposes the sync type chosen at launch so fragments can adjust to it.
     */
    @Override
    public int getSynchronousType() {
        return mSynchronousType;
    }

    /**
     * 插入自学任务
     */
    public void showMaterialInfo(MaterialInfoEntity materialInfoEntity) {
        //分页批量的插入其他题型显示
        if (mMaterialTaskView != null) {
            // The material view is built at most once; later calls are ignored even with a
            // different entity.
            return;
        }
        // Adds a header button and a MaterialSynTaskView for the attached material. Scroll and
        // toggle events are forwarded to students, and the panel opens automatically unless the
        // type is 4. It needs mTeaRealWidth and mTeaRealHeight, so it only gives a correct size
        // after initSynchronousBean has measured.
        mMaterialTask = materialInfoEntity;
        if (mWritingToolsView != null) {
            // The scratch-paper button now follows the material: shown only for material type 2,
            // replacing the raw-type rule from initHandWritingTool.
            mWritingToolsView.setScratchPaperBtnVisibility(materialInfoEntity.getType() == 2);
        }
        mMaterialType = materialInfoEntity.getType();
        mMaterialTaskBtn = new StudentMaterialTaskButton(this);
        mMaterialTaskBtn.setMaterialTaskImage(mMaterialType, true);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = Utils.getDimension(R.dimen.dp_78);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        mMaterialTaskBtn.setLayoutParams(layoutParams);
        synHeadBar.addView(mMaterialTaskBtn);
        // The fixed id is what onClick matches as btn_syn_head_relevance to toggle the material
        // panel.
        mMaterialTaskBtn.setId(R.id.btn_syn_head_relevance);

        mMaterialTaskBtn.setOnClickListener(this);
        mMaterialTaskView = new MaterialSynTaskView(this, mTaskId, materialInfoEntity, mTeaRealWidth, mTeaRealHeight,
                new SynScrollImageButton.OnScrollListener() {
                    @Override
                    public void onScrollEnd() {
                        // Only types 9 and 8 track scrolling. At scroll end they drop the
                        // scrolling flag at once and send the scale 500 ms later, giving the
                        // layout time to settle.
                        if (mSynchronousType == 9
                                || mSynchronousType == 8) {
                            if (mSynchronousType == 9) {
                                ((SynTeaSimpleTopicFragment) mFragment).setScrolling(false);
                            } else if (mSynchronousType == 8) {
                                ((SynTeaImageFragment) mFragment).setScrolling(false);
                            }
                            mWritingToolsView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mSynchronousType == 9) {
                                        ((SynTeaSimpleTopicFragment) mFragment).sendScale();
                                    } else if (mSynchronousType == 8) {
                                        ((SynTeaImageFragment) mFragment).sendScale();
                                    }
                                }
                            }, 500);
                        }
                    }

                    @Override
                    public void onScroll(int scrollHeight) {
                        if (mSynchronousType == 9
                                || mSynchronousType == 8) {
                            if (mSynchronousType == 9) {
                                ((SynTeaSimpleTopicFragment) mFragment).setScrolling(true);
                            } else if (mSynchronousType == 8) {
                                ((SynTeaImageFragment) mFragment).setScrolling(true);
                            }
                        }
                        // Each scroll step sends code 2 with the new height to every student, with
                        // null as the id list.
                        SynAttachMaterialBean synAttachMaterialBean = new SynAttachMaterialBean(2,
                                mTaskId, mMaterialType, scrollHeight, isMaterialOpen);
                        SynChannelManager.getInstance().sendOpenOrCloseState(synAttachMaterialBean, null);
                        if (mSynHandWritingView == null) return;
                        mSynHandWritingView.saveGeometryView();
                    }

                    @Override
                    public boolean isGeometryEditable() {
                        // With no bound handwriting view, geometry counts as editable.
                        if (mSynHandWritingView == null) {
                            return true;
                        } else {
                            return mSynHandWritingView.isGeometryEditable();
                        }
                    }
                }, isOpen -> {
            // The toggle callback stores the open state, syncs the header button and broadcasts
            // code 1 with the current scroll height.
            isMaterialOpen = isOpen;
            mMaterialTaskBtn.setChecked(isOpen);
            SynAttachMaterialBean synAttachMaterialBean2 = new SynAttachMaterialBean(1,
                    mTaskId, mMaterialType, mMaterialTaskView.getScrollHeight(), isMaterialOpen);
            SynChannelManager.getInstance().sendOpenOrCloseState(synAttachMaterialBean2, null);
        });

        mHeadTaskLayout.addView(mMaterialTaskView);
        mMaterialTaskView.resetStemHeight();
        // Sets the open flag and triggers the toggle 100 ms after the view is added, so it runs
        // once the view is attached.
        if (mMaterialTask != null && mMaterialType != 4) {
            if (mMaterialTaskView != null) {
                isMaterialOpen = true;
                mMaterialTaskView.postDelayed(() -> mMaterialTaskView.openOrCloseMaterialTask(), 100);
            }
        }
    }

    /**
     * Only the image fragment takes a record listener; other fragment kinds ignore the call.
     */
    @Override
    public void initMicroRecordImageListener(MicroRecordManager.IRecordListener recordListener) {
        if (mFragment instanceof SynTeaImageFragment) {
            ((SynTeaImageFragment) mFragment).setRecordListener(recordListener);
        }
    }

    /**
     * Counterpart to onPause's statistic clearing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //老师接受作答统计的方法
        OnQuickChoiceEventHelper.getInstance().doCheckStatisticTeaShow(mTaskId);
    }

    /**
     * 多媒体打开后-调用这个方法
     */
    public void onMaterialOpened() {
        // After the material opens, only types 9 and 8 refit their image to the width; other types
        // do nothing.
        if (mSynchronousType == 9) {
            ((SynTeaSimpleTopicFragment) mFragment).firstFitImageToWidth();
        } else if (mSynchronousType == 8) {
            ((SynTeaImageFragment) mFragment).firstFitImageToWidth();
        }
    }

    /**
     * Binds the material's current board first, then any boards from the fragment. Every board is
     * made drawable and the whole list is handed to the tool, with the scratch-paper state reset
     * to the given selection.
     */
    public void materialBindingHandwritingView(HandWritingView handWritingView, boolean isSelected) {
        mWritingToolsView.resetUI();
        mWritingToolsView.setScratchPaperSelected(isSelected);
        ArrayList<HandWritingView> viewList = new ArrayList<>();
        viewList.add(handWritingView);

        List<? extends HandWritingView> handWritingViewList = mFragment.getHandWritingViewList();
        if (handWritingViewList != null) {
            viewList.addAll(handWritingViewList);
        }
        for (HandWritingView view : viewList) {
            view.setCanDraw(true);
        }
        mWritingToolsView.setHandWritingViews(viewList);
    }

    /**
     * Convenience for a single board: no scratch-paper selection is passed.
     */
    public void bindingHandwritingView(SyncHandWritingView handWritingView, boolean clearHandWriting) {
        bindingHandwritingViews(Collections.singletonList(handWritingView), clearHandWriting, false);
    }

    /**
     * Binds the given boards plus, unless the material type is 4, the material's current board.
     * Only the given boards are cleared when asked, never the material board. The scratch button
     * is selected when either the caller asks for it or the material page shows scratch paper.
     */
    public void bindingHandwritingViews(List<SyncHandWritingView> handWritingViews, boolean clearHandWriting, boolean isScratchPaper) {
        mWritingToolsView.resetUI();
        List<HandWritingView> viewList = new ArrayList<>(handWritingViews);
        boolean currentItemScratch = false;
        if (mMaterialTaskView != null && mMaterialType != 4) {
            SyncHandWritingView handWritingView = mMaterialTaskView.getCurrentHandWritingView();
            if (handWritingView != null) {
                viewList.add(handWritingView);
            }
            currentItemScratch = mMaterialTaskView.currentItemScratchVisible();
        }

        boolean isSelected = isScratchPaper || currentItemScratch;
        mWritingToolsView.setHandWritingViews(viewList);
        if (clearHandWriting) {
            for (HandWritingView view : handWritingViews) {
                view.clear();
            }
        }

        for (HandWritingView view : viewList) {
            view.setCanDraw(true);
        }
        mWritingToolsView.setScratchPaperSelected(isSelected);
    }

    /**
     * Starts true, so strokes from non-simple-topic fragments are relayed until the header bar
     * reports a lock change to false.
     */
    private boolean mLock = true;

    /**
     * Set by onCloseSync, answered by the close dialogs and header bar, and nulled in synClear.
     */
    private OnHandsUpStatusHelper.SyncCloseConfirmListener syncCloseConfirmListener;

    /**
     * Registered in loadDataDone. While someone explains, the header is hidden, geometry editing
     * is cancelled on every board, and the material button's look and state are mirrored onto the
     * explain view's stem image.
     */
    private OnHandsUpStatusHelper.OnHandsUpStatusListener handsUpStatusListener = new OnHandsUpStatusHelper.OnHandsUpStatusListener() {
        @Override
        public void onStartExplain() {
            synchronousHead.setVisibility(View.INVISIBLE);

            // 取消所有画板上的几何图形
            List<HandWritingView> handWritingViewList = mWritingToolsView.getHandWritingViewList();
            if (handWritingViewList != null) {
                for (HandWritingView view : handWritingViewList) {
                    view.cancelGeometryView();
                }
            }

            OnHandsUpStatusHelper.ViewHolder viewHolder = OnHandsUpStatusHelper.getInstance().getViewHolder();
            // Without a material button the stem image is hidden; otherwise it copies the button's
            // visibility, images and checked state, and its click toggles the material for types 1
            // to 3 and then resyncs the checked state.
            if (viewHolder != null && mMaterialTaskBtn == null) {
                viewHolder.getStemIv().setVisibility(View.GONE);
            } else if (viewHolder != null) {
                viewHolder.getStemIv().setVisibility(mMaterialTaskBtn.getVisibility());
                int[] materialImageResId = mMaterialTaskBtn.getMaterialImageResId();
                viewHolder.getStemIv().setImageRes(materialImageResId[0], materialImageResId[1]);
                viewHolder.getStemIv().setChecked(mMaterialTaskBtn.isChecked());
                viewHolder.getStemIv().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mMaterialType == 1
                                || mMaterialType == 2
                                || mMaterialType == 3) {
                            mMaterialTaskView.openOrCloseMaterialTask();
                            viewHolder.getStemIv().setChecked(mMaterialTaskBtn.isChecked());
                        }
                    }
                });
            }
        }

        @Override
        public void onStopExplain() {
            synchronousHead.setVisibility(View.VISIBLE);
        }

        @Override
        public void onCloseSync(OnHandsUpStatusHelper.SyncCloseConfirmListener listener) {
            // Stores the requester's listener before opening the close dialog, so stopSyn captures
            // it as valid.
            syncCloseConfirmListener = listener;
            stopSyn();
        }
    };

    /**
     * Rapid repeat clicks are dropped before the id is examined.
     */
    @Override
    public void onClick(View v) {
        int vID = v.getId();
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (vID == R.id.btn_close_synchronous_handwriting) {
            stopSyn();
        } else if (vID == R.id.btn_syn_last_page) {
            changeStudentAnswer(false);
        } else if (vID == R.id.btn_syn_next_page) {
            changeStudentAnswer(true);
        } else if (vID == R.id.btn_syn_head_relevance) {
            if (mMaterialType == 1
                    || mMaterialType == 2
                    || mMaterialType == 3) {
                mMaterialTaskView.openOrCloseMaterialTask();
            }
        }
    }

    /**
     * Types 8, 9 and 10 let the fragment switch students: the arrows are disabled and the current
     * reply is saved with mode 1 for next or 2 for previous. Other types move the index
     * themselves, e.g. position 2 with next becomes 3, then update the arrows and load that
     * student.
     */
    private void changeStudentAnswer(boolean isNextStudent) {
        if (mSynchronousType == 8
                || mSynchronousType == 9
                || mSynchronousType == 10) {
            //设置左右箭头圆弧点击失效
            setChangeAnswerEnable(false);
            if (mFragment != null) {
                mFragment.saveLocalReplyCache(true, isNextStudent ? 1 : 2);
            }
        } else {
            if (isNextStudent) {
                mCurrentPosition = mCurrentPosition + 1;
            } else {
                mCurrentPosition = mCurrentPosition - 1;
            }
            initIndexView(mCurrentPosition);
            changeStu(mCurrentPosition);
        }
    }

    /**
     * Whether a listener exists is captured when the dialog is built, so a listener set while it
     * is open is not told the outcome. Cancel reports false; confirm reports true and requests
     * state 1.
     */
    public void stopSyn() {
        boolean validListener = syncCloseConfirmListener != null;
        CommonNewInstanceDialogHelper.getInstance()
                .setTitle("")
                .setMsgContent("确定要关闭同屏吗?")
                .setFirstButtonText("取消")
                .setSecButtonText("确定")
                .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        if (validListener) {
                            syncCloseConfirmListener.onSyncCloseConfirmed(false);
                        }
                    }

                    @Override
                    public void secButtonClick() {
                        if (validListener) {
                            syncCloseConfirmListener.onSyncCloseConfirmed(true);
                        }
                        presenter.setSynState(1, mTaskId);
                    }
                }).show();
    }

    /**
     * Switches to the student at the given position. Nothing changes if the database has no such
     * student, if it is the current student, or if there is no network. The stored class name is
     * kept, and only types 4 and 6 fetch the new answers. Any exception is printed and the switch
     * abandoned.
     */
    private void changeStu(int currentPosition) {
        //切换单个学生
        try {
            if (mMaterialTaskView != null) {
                HandWritingView currentHandWritingView = mMaterialTaskView.getCurrentHandWritingView();
            }
            int stuId = mSynStudentList.get(currentPosition);
            Student mStuDbInfo = StudentDaoHelper.getInstance().queryStudentByStudentId(stuId);
            if (mStuDbInfo != null) {
                //同一个学生，不可以
                if (mStuComId == mStuDbInfo.getUserId()) {
                    return;
                }
                //断网时不可以切换学生
                if (getHasNoNetWorkStatus()) {
                    return;
                }
                mStuName = mStuDbInfo.getUserName();
                mStuComId = (int) mStuDbInfo.getUserId();
                //显示学生的名字
                showStudentName(mStuName, mStuClass);
                //重置贝塞尔曲线
                RestoreStrokesManager.getInstance().resetLastMa();
                switch (mSynchronousType) {
                    case 4:
                        // 单个学生
                        ((SynChoiceAnswerFragment) mFragment).getSingleStuAnswer(mStuComId);
                        break;
                    case 6:
                        // 同步获取单个学生
                        ((SynCompletionSingleStuCheckFragment) mFragment).teaGetSingleStuAnswer(mStuComId);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置上下切题按钮是否可点击
     *
     * @param enable
     */
    public void setChangeAnswerEnable(boolean enable) {
        // Uses setEnabled, which is separate from the setClickable calls in initIndexView; both
        // must allow clicks for an arrow to respond.
        mBtnLastPage.setEnabled(enable);
        mBtnNextPage.setEnabled(enable);
    }

    /**
     * 同步详情-开始
     *
     * @param synStartDetailBean
     */
    public void synChoiceDetail(SynCommonDetailBean.SynStartDetailBean synStartDetailBean) {
        // Only for the choice fragment: adds the detail fragment under the "synChoiceDetail" tag
        // while hiding the main one, so a repeat request is ignored. Students are told to open it,
        // and the header gives way to the detail frame.
        if (mFragment != null && mFragment instanceof SynChoiceAnswerFragment) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (getSupportFragmentManager().findFragmentByTag("synChoiceDetail") == null) {
                Fragment fragment = BaseSynChoiceDetailAnswerFragment.newInstance(
                    mTaskId, synStartDetailBean.getTopicIndex(), synStartDetailBean.getTopicSize(), true);
                fragmentTransaction.add(R.id.syn_detail_ft, fragment, "synChoiceDetail").hide(mFragment).commitAllowingStateLoss();
                SynchronousDataHelper.getInstance().sendStartSynChoiceDetail(synStartDetailBean);
                synchronousHead.setVisibility(View.GONE);
                mSynDetailFrameLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 同步详情-结束
     */
    public void synChoiceRemove() {
        // Reverses synChoiceDetail: removes the tagged fragment, shows the main one, tells
        // students, and restores the header. It does nothing when no detail is open.
        if (mFragment != null && mFragment instanceof SynChoiceAnswerFragment) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment synChoiceDetailFt = getSupportFragmentManager().findFragmentByTag("synChoiceDetail");
            if (synChoiceDetailFt != null) {
                fragmentTransaction.remove(synChoiceDetailFt).show(mFragment).commitAllowingStateLoss();
                SynchronousDataHelper.getInstance().teaSendChoiceDetailRemove();
                synchronousHead.setVisibility(View.VISIBLE);
                mSynDetailFrameLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Passes the header's current top margin so the helper can animate it in or out from where it
     * is.
     */
    private void showHideToolBar() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) synchronousHead.getLayoutParams();
        AnimHelper.showOrHideTitle(synchronousHead, layoutParams.topMargin);
    }

    /**
     * Completion counterpart of synChoiceDetail: same flow under the "synCompletionDetail" tag,
     * also passing the blanks from the start bean.
     */
    public void synCompletionDetail(SynCommonDetailBean.SynStartDetailBean synStartDetailBean) {
        if (mFragment != null && mFragment instanceof SynCompletionCheckFragment2) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (getSupportFragmentManager().findFragmentByTag("synCompletionDetail") == null) {
                Fragment fragment = BaseSynCompletionDetailFragment.newInstance(
                    mTaskId, synStartDetailBean.getTopicIndex(), synStartDetailBean.getTopicSize(), true, synStartDetailBean.getBlanks());
                fragmentTransaction.add(R.id.syn_detail_ft, fragment, "synCompletionDetail").hide(mFragment).commitAllowingStateLoss();
                SynchronousDataHelper.getInstance().sendStartSynCompletionDetail(synStartDetailBean);
                synchronousHead.setVisibility(View.GONE);
                mSynDetailFrameLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Closes the completion detail the same way synChoiceRemove closes the choice detail.
     */
    public void synCompletionDetailRemove() {
        if (mFragment != null && mFragment instanceof SynCompletionCheckFragment2) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment synChoiceDetailFt = getSupportFragmentManager().findFragmentByTag("synCompletionDetail");
            if (synChoiceDetailFt != null) {
                fragmentTransaction.remove(synChoiceDetailFt).show(mFragment).commitAllowingStateLoss();
                SynchronousDataHelper.getInstance().teaSendCompletionDetailRemove();
                synchronousHead.setVisibility(View.VISIBLE);
                mSynDetailFrameLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The content frame serves as the blackboard container.
     */
    @Override
    public ViewGroup getBlackboardContainer() {
        return mFlSynContent;
    }

    /**
     * Handwriting tools are placed inside the header bar's tool container.
     */
    @Override
    public ViewGroup getHandWritingToolContainer() {
        return synHeadBar.getToolContainer();
    }

    /**
     * 多媒体翻页-
     *
     * @param nextPage 是否是下一页
     */
    public void changeMaterialPage(boolean nextPage) {
        // Page turns are ignored when no material is attached.
        if (mMaterialTaskView != null) {
            mMaterialTaskView.changeMaterialPage(nextPage);
        }
    }

    /**
     * Passes true together with the material's boards so the fragment can link them to the gesture
     * frame; nothing happens before initLayout has created the fragment.
     */
    public void materialBindingToToggleView(GestureFrameLayout gestureFrameLayout, List<SyncHandWritingView> handWritingViewList) {
        if (mFragment != null) {
            mFragment.bindingToToggleView(true, gestureFrameLayout, (List) handWritingViewList);
        }
    }

    /**
     * Returns null when no material is attached.
     */
    public SynImagePagerViewGroup getCurrMaterialPage() {
        return mMaterialTaskView != null ?
                mMaterialTaskView.getCurrMaterialPage() : null;
    }
}
