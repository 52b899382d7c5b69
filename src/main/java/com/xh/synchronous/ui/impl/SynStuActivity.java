/*
 * Runs the student side of a live sync session, in which this screen mirrors a task that a teacher
 * is driving. The launch intent carries a SynchronousBean. initView parses it, records the session
 * ids in the shared StudentClassRoomConfig singleton, joins the live audio channel, and waits for
 * the first layout pass before sizing the content area. Once the area is sized, setArea picks the
 * fragment for the sync type and starts the classroom tools, so anything that needs the student
 * area size has to run after that point. After that, teacher messages arriving in onMsgEvent drive
 * stroke replay, material panels, page restores, scores and header visibility, and several of them
 * are filtered by task id. onMyDestroy undoes the listeners, config and live channel unless a new
 * sync task has already done so.
 */
package com.xh.synchronous.ui.impl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.xh.business_module.arouter.OnQuickChoiceEventHelper;
import com.xh.business_module.askanswer.StuPlayerStatusHelper;
import com.xh.business_module.askanswer.StuScreenNumHelper;
import com.xh.business_module.bean.ToolsSyncBean;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.customview.SynHeadBar;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.division_class.PrePareToolAction;
import com.xh.business_module.division_class.PrePareToolManager;
import com.xh.business_module.helper.SynPermissionHelper;
import com.xh.business_module.helper.SynRecoverHelper;
import com.xh.business_module.interfaces.IBlackboard;
import com.xh.business_module.leave.BarrageManager;
import com.xh.business_module.leave.LeaveHandManager;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.bean.ChannelStokesBean;
import com.xh.business_module.synchronous.bean.StuAskNewestDataBean;
import com.xh.business_module.synchronous.bean.StudentScoreChannelBean;
import com.xh.business_module.synchronous.bean.SynAttachMaterialBean;
import com.xh.business_module.synchronous.bean.SynCommonDetailBean;
import com.xh.business_module.synchronous.bean.SynScaleInfoBean;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.business_module.synchronous.manager.OnHandsUpStatusHelper;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.comm.bean.channel.Gs;
import com.xh.comm.bean.channel.SynScratchPaperVisible;
import com.xh.comm.material.weiget.StudentMaterialTaskButton;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.weiget.VolumeWaveLineLayout;
import com.xh.commbean.RestoreStokesBean;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.stu.manager.CheckTaskMaterialManager;
import com.xh.stu.manager.DialogFragmentManager;
import com.xh.sync_module.R;
import com.xh.synchronous.base.BaseSynFragment;
import com.xh.synchronous.manager.StuSynModuleHelper;
import com.xh.synchronous.manager.SyncBridgeManager;
import com.xh.synchronous.presenter.impl.SynStuPresenter;
import com.xh.synchronous.ui.ISynchronousStudentView;
import com.xh.synchronous.ui.impl.base.BaseSynChoiceDetailAnswerFragment;
import com.xh.synchronous.ui.impl.base.BaseSynCompletionDetailFragment;
import com.xh.synchronous.ui.impl.base.SynSimpleTopicFragment;
import com.xh.synchronous.ui.impl.stu.SynStuImageFragment;
import com.xh.synchronous.ui.impl.stu.SynStuSimpleTopicFragment;
import com.xh.synchronous.weiget.MaterialSynTaskView;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.tea.weiget.SynchronousSectorView;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.util.XHSPUtil;

import frame.utils.KeyBoardUtils;

/**
 * Acts as the presenter's view and as the blackboard host: getBlackboardContainer hands out the
 * content frame, and getHandWritingToolContainer hands out the head bar's tool area.
 */
public class SynStuActivity extends BaseActivity<ISynchronousStudentView, SynStuPresenter> implements ISynchronousStudentView, View.OnClickListener, IBlackboard {
    private static final String TAG = "SynStuActivity";
    private FrameLayout mFlSynContent;
    private LinearLayout mLlSynContent;
    private BaseSynFragment mFragment;
    private SynHeadBar synHeadBar;
    private View synchronousHead;
    /**
     * Chooses both the fragment and the sizing rule. The values handled in the code are 2, 4, 5,
     * 6, 7, 8, 9 and 10; any other value creates no fragment in initLayout and uses the
     * aspect-ratio branch in setArea.
     */
    private int mSynchronousType;
    private int mStuTotalCount ;
    private String mTaskId;
    private String mFavoId;
    private String mDesktopId;
    /**
     * Starts from the bean but is overwritten when the teacher switches to another student's
     * answer, so later score messages are matched against the new student.
     */
    private int mStuId;
    private boolean mFromCollect;
    private String mStuName;
    private LinearLayout mLlStudentInfo;
    private boolean mIsComment;
    //老师区域的真实宽高
    private int mTeaAreaWidth;
    private int mTeaAreaHeight;
    //学生区域的真实宽高
    private int mStuRealWidth;
    private int mStuRealHeight;
    //关于缩放比例
    private float mScaleSize;
    /**
     * Text ratio, taken as the device adaptation ratio divided by the teacher's scale. It equals
     * mScaleSize only in the fixed-size branch of setArea.
     */
    private float mTextScaleSize;
    private FrameLayout mFrameLayoutArea;
    private boolean mSortBypercent;
    /**
     * Set when a page restore arrives while the screen is not resumed. onResume then asks the
     * teacher for fresh data once and clears the flag.
     */
    private boolean mIsNeedAskNewestData;
    /**
     * Guards destroy_2 so the keyboard teardown runs at most once.
     */
    private boolean isDestroy;
    /**
     * Set after an incoming new-task message has already run onMyDestroy, so a later lifecycle
     * destroy returns early instead of tearing down again.
     */
    private boolean isSynDes;
    private VolumeWaveLineLayout mVolumeViewLayout;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_synchronous_student;
    }

    @Override
    public void initView() {
        // 同步期间屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        synHeadBar = findViewById(R.id.synHeadBar);

        synchronousHead = synHeadBar;

        mFlSynContent = findViewById(R.id.fl_syn_student_content);
        mLlSynContent = findViewById(R.id.ll_syn_student_content);

        //手写的工具区域
        HandWritingToolView synHandwritingToolsView = findViewById(R.id.synchronous_handwriting_tools_view);
        mFrameLayoutArea = findViewById(R.id.fl_synchronous_activity);
        // The sector view and the tool view are both kept invisible rather than gone, so they
        // still take part in layout.
        synHandwritingToolsView.setVisibility(View.INVISIBLE);

        // This button found in the layout is replaced by a newly built one the first time
        // showMaterialInfo runs.
        mMaterialTaskBtn = (StudentMaterialTaskButton) generateFindViewById(R.id.btn_syn_head_relevance);
        mHeadTaskLayout = (FrameLayout) generateFindViewById(R.id.study_task_head_frame);

        SynchronousSectorView synchronousSectorView = findViewById(R.id.synchronous_sector_view);
        synchronousSectorView.setVisibility(View.INVISIBLE);

        LinearLayout linearClose = findViewById(R.id.btn_close_synchronous_handwriting);
        linearClose.setVisibility(View.VISIBLE);
        ImageView imageView = findViewById(R.id.btn_close_synchronous_handwriting_iv);
        imageView.setVisibility(View.GONE);
        //学生信息
        mLlStudentInfo = (LinearLayout) generateFindViewById(R.id.ll_syn_single_student_info);
        View viewClose = generateFindViewById(R.id.btn_close_synchronous_handwriting);
        viewClose.setAlpha(0.8f);
        mVolumeViewLayout = (VolumeWaveLineLayout) generateFindViewById(R.id.volumeLayout);
        //详情
        mSynDetailFrameLayout = (FrameLayout) generateFindViewById(R.id.syn_detail_ft);
        // Must run before doSyncStatus, because it fills mIsComment and mTaskId from the intent
        // bean.
        initSynData(getIntent());
        OnSyncStatusHelper.getInstance().doSyncStatus(true, mIsComment);
        //移除同步提醒弹窗
        ViewHandler.runOnMain(() -> DialogFragmentManager.getInstance().removeFragmentDialog("RemindSynchronousDialog"));

        // The matching removal is in onMyDestroy. Without it the singleton helper would keep
        // calling back into a finished activity.
        OnHandsUpStatusHelper.getInstance().addHandsUpStatusListener(handsUpStatusListener);
        // 记录进入同步状态
        StudentClassRoomConfig.getInstance().setStuSyncStatus(true);
        // 初始化弹幕数据
        BarrageManager.getInstance().init();
        // Marks the prepare tool as being in sync for this task; the prepare_tool_class_syn
        // message later finishes it through classSynFinish.
        PrePareToolManager.prepareSynStatus(mTaskId, true);
        HLog.d(TAG, "init this:" + this + "taskId:" + mTaskId);
        // The helper is built with the type and task id. When it reports recovery, its reference
        // is kept so that the next full page message can call recoverComplete, and the teacher is
        // told this student is online.
        SynRecoverHelper synHelper = new SynRecoverHelper(mSynchronousType, mTaskId);
        synHelper.register(this, new SynRecoverHelper.Listener() {
            @Override
            public void onRecover(SynRecoverHelper synHelper) {
                recoverHelper = synHelper;
                sendOnLineNotification();
            }
        });
        // 需要初始化权限相关
        new SynPermissionHelper().listener(this);

        // Records the task id statically and clears the pre-enter flag, so code that reads them
        // after entry sees the sync as entered.
        SynRecoverHelper.setSynTaskId(mTaskId);
        SynRecoverHelper.isPreEnterSync = false;
    }

    @Override
    public SynStuPresenter initPresenter() {
        return new SynStuPresenter();
    }


    /**
     * Applies one page of teacher state. If the page is flagged as material it goes to the
     * material view, otherwise it goes to the current fragment. When the screen is not resumed the
     * page is dropped, and a fresh request is made from onResume instead.
     */
    private class RestoreRunnable implements Runnable {
        ChannelPageInfoBean channelPageInfoBean;

        public RestoreRunnable(ChannelPageInfoBean channelPageInfoBean) {
            this.channelPageInfoBean = channelPageInfoBean;
        }

        @Override
        public void run() {
            // isResume comes from the base activity. Restoring into views that are not showing is
            // skipped.
            if (isResume) {
                boolean im = channelPageInfoBean.isIm();
                HLog.d(TAG, "run: 学生收到了同步中一页数据=" + channelPageInfoBean.toString());
                // The last material marker is reset before every restore, so strokes from an
                // earlier page are not carried over into this one.
                RestoreStrokesManager.getInstance().resetLastMa();
                if (im) {
                    if (mMaterialTaskView != null) {
                        mMaterialTaskView.restoreOnePageInfo(channelPageInfoBean);
                    }
                } else {
                    mFragment.restorePageAnswerInfo(channelPageInfoBean);
                }
            } else {
                // Only the flag is kept, not the bean itself; the teacher resends the full current
                // state on request.
                mIsNeedAskNewestData = true;
            }
        }
    }

    /**
     * Holds the most recent restore task. It is built and run at once on the message thread, not
     * posted.
     */
    private Runnable restore;

    /**
     * Shared by the first start and by onNewIntent. If the bean is missing, only a toast is shown,
     * and the id and type fields keep whatever values they held before (null or zero on first
     * start). The material check and the student list listener still run in that case.
     */
    private void initSynData(Intent intent) {
        Bundle bundle = intent.getBundleExtra("bundle");
        synchronousBean = bundle.getParcelable("syn_basic_data");
        Log.d(TAG, "initSynData: 开启同步！");
        if (synchronousBean == null) {
            ToastUtils.showShort("传递的数据为空!");
        } else {
            initData();
        }
        CheckTaskMaterialManager.checkMaterial(mTaskId);
        SyncBridgeManager.getInstance().getSyncBridgeObserver().initStudentListStuListener();

        // Type 7 stretches the content frame to fill the parent, and the header must then be
        // raised so the full-size frame does not cover it.
        if (mSynchronousType == 7) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            mFlSynContent.setLayoutParams(layoutParams);

            // 将synchronousHead置于顶部
            mFlSynContent.getParent().bringChildToFront(synchronousHead);
        }
    }

    /**
     * Copies the bean into fields and then starts the side effects that depend on those fields:
     * config ids, the layout hook, the live channel and the comment switch.
     */
    private void initData() {
        //初始同步数据
        mSynchronousType = synchronousBean.getSynType();
        mIsComment = synchronousBean.isComment();
        mTaskId = synchronousBean.getTaskId();
        mStuId = synchronousBean.getStuId();
        mFromCollect = synchronousBean.isFromCollect();
        mFavoId = synchronousBean.getFavoId();
        mStuName = synchronousBean.getStuName();
        mStuTotalCount =  synchronousBean.getStuTotalCount();
        mDesktopId = synchronousBean.getDesktopId();
        String classRoomId = synchronousBean.getClassroomId();
        int teaId = synchronousBean.getUserId();
        mSortBypercent = synchronousBean.isSortByPercent();
        taskType = synchronousBean.getTaskType();
        //记录老师端同步课堂的id
        StudentClassRoomConfig.getInstance().setSynTeaClassRoomId(classRoomId);
        //记录老师的id
        StudentClassRoomConfig.getInstance().setSynTeaId(teaId);
        // 记录desktopid
        StudentClassRoomConfig.getInstance().setSynTeaDesktopId(mDesktopId);

        //单人同步
        if (mSynchronousType == 4 || mSynchronousType == 6 || mSynchronousType == 8 || mSynchronousType == 10 || mSynchronousType == 9) {
            // Types 4, 6, 8, 9 and 10 are single-student syncs, and for those the student info row
            // is hidden.
            showStudentName(mStuName);
        }
        // Width and height are zero until the first layout pass, so the sizing is deferred to this
        // callback. The listener removes itself so setArea, and with it the fragment creation,
        // runs only once per listener.
        mLlSynContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //布局完成后计算同步区域
                setArea();
                //只需要执行一次，移除监听器
                mLlSynContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        String channelId = synchronousBean.getRoomId();
        HLog.d(TAG, "同步开启声网taskId: " + mTaskId);
        //声网初始化
        LiveManager.getInstance().startStuLiveChat(channelId);
        //音量的监听
        mVolumeViewLayout.setVolumeState(true);
        mVolumeViewLayout.addAudioVolumeListener();

        // The comment switch in the head bar is shown only for comment syncs.
        synHeadBar.setCsbSynchronousCommentVisibility(mIsComment);
    }

    //隐藏学生信息
    public void showStudentName(String stuName) {
        // Whatever name is passed in, the row is only made invisible, so its space in the layout
        // is kept.
        mLlStudentInfo.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds the fragment for the type and places it in fl_synchronous_activity. Fragments that
     * draw in the sync area get syn_area_width and syn_area_height, so this must run after setArea
     * has computed them.
     */
    private void initLayout(int synchronousType) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        // Types 2 and 4 both use SynChoiceAnswerFragment and differ by
        // type_tea_all_or_single_answer, which is 1 for the whole class and 2 for a single
        // student. user_role false marks the student side.
        switch (synchronousType) {
            case 2:
                //全班同步
                mFragment = new SynChoiceAnswerFragment();
                bundle.putString("taskId", mTaskId);
                bundle.putInt("type_tea_all_or_single_answer", 1);
                bundle.putInt("student_count", mStuTotalCount);
                bundle.putBoolean("is_synchronouing", true);
                bundle.putBoolean("user_role", false);
                bundle.putBoolean("sortByPercent", mSortBypercent);
                bundle.putInt("syn_area_width", mStuRealWidth);
                bundle.putInt("syn_area_height", mStuRealHeight);
                mFragment.setArguments(bundle);
                break;
            case 5:
                //全班同步填空题
                mFragment = new SynCompletionCheckFragment2();
                bundle.putString("taskId", mTaskId);
                bundle.putBoolean("user_role", false);
                bundle.putBoolean("is_synchronouing", true);
                mFragment.setArguments(bundle);
                break;
            case 6:
                //单人同步填空题
                mFragment = new SynCompletionSingleStuCheckFragment();
                bundle.putInt("student_id", mStuId);
                bundle.putString("student_name", mStuName);
                bundle.putString("taskId", mTaskId);
                bundle.putBoolean("user_role", false);
                bundle.putBoolean("is_synchronouing", true);
                mFragment.setArguments(bundle);
                break;
            case 4:
                //单人同步选择题
                mFragment = new SynChoiceAnswerFragment();
                bundle.putInt("student_id", mStuId);
                bundle.putString("student_name", mStuName);
                bundle.putString("taskId", mTaskId);
                bundle.putInt("type_tea_all_or_single_answer", 2);
                bundle.putBoolean("is_synchronouing", true);
                bundle.putBoolean("user_role", false);
                bundle.putInt("syn_area_width", mStuRealWidth);
                bundle.putInt("syn_area_height", mStuRealHeight);
                mFragment.setArguments(bundle);
                break;
            case 7:
            case 8:
                // Types 7 and 8 share the image fragment. It receives the type so it can tell the
                // two apart, plus favourite and desktop ids for content that comes from a
                // collection.
                mFragment = new SynStuImageFragment();
                bundle.putString("taskId", mTaskId);
                bundle.putInt("synchronousType", mSynchronousType);
                bundle.putInt("student_id", mStuId);
                bundle.putString("simple_favoid", mFavoId);
                bundle.putString("desktopId", mDesktopId);
                bundle.putBoolean("is_from_collect", mFromCollect);
                bundle.putInt("syn_area_width", mStuRealWidth);
                bundle.putInt("syn_area_height", mStuRealHeight);
                mFragment.setArguments(bundle);
                break;
            case 9:
                // Types 9 and 10 share the simple-topic fragment, with simpleIsHandwriting true
                // for 9 and false for 10. Only 9 receives the area size.
                mFragment = new SynStuSimpleTopicFragment();
                bundle.putString("taskId", mTaskId);
                bundle.putString("desktopId", mDesktopId);
                bundle.putBoolean("simpleIsHandwriting", true);
                bundle.putBoolean("is_from_collect", mFromCollect);
                bundle.putInt("student_id", mStuId);
                bundle.putString("simple_favoid", mFavoId);
                bundle.putInt("syn_area_width", mStuRealWidth);
                bundle.putInt("syn_area_height", mStuRealHeight);
                mFragment.setArguments(bundle);
                break;
            case 10:
                mFragment = new SynStuSimpleTopicFragment();
                bundle.putString("taskId", mTaskId);
                bundle.putString("desktopId", mDesktopId);
                bundle.putBoolean("simpleIsHandwriting", false);
                bundle.putBoolean("is_from_collect", mFromCollect);
                bundle.putInt("student_id", mStuId);
                bundle.putString("simple_favoid", mFavoId);
                mFragment.setArguments(bundle);
                break;
            // An unknown type leaves mFragment unchanged. That may be a fragment from an earlier
            // run or null.
            default:
                break;
        }
        // commitAllowingStateLoss lets this commit run even after the state has been saved,
        // accepting that the change may be lost if the activity is recreated.
        if (mFragment != null) {
            beginTransaction.replace(R.id.fl_synchronous_activity, mFragment);
            beginTransaction.commitAllowingStateLoss();
        }
    }

    //按老师区域的宽高比计算学生的同步区域
    private void setArea() {
        // Runs once from the layout callback. It repeats the type 7 stretch and also centres the
        // inner area, because the size computed below is usually smaller than the frame.
        if (mSynchronousType == 7) {
            //宽高都match_parent，内容居中
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mFlSynContent.setLayoutParams(layoutParams);

            // 将synchronousHead置于顶部
            mFlSynContent.getParent().bringChildToFront(synchronousHead);

            FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) mLlSynContent.getLayoutParams();
            layout.gravity = Gravity.CENTER;
            mLlSynContent.setLayoutParams(layout);
        }

        // 拿到学生手机显示区域的真实宽高
        int stuHeight = mLlSynContent.getHeight();
        // These are the measured size of the area after layout. The teacher's size comes from the
        // bean and must be non-zero for the ratio and the integer divisions below.
        int stuWidth = mLlSynContent.getWidth();
        //拿到老师区域的宽高
        mTeaAreaWidth = synchronousBean.getTeaAreaWidth();
        mTeaAreaHeight = synchronousBean.getTeaAreaHeight();

        //老师缩放比例
        float teaScaleSize = synchronousBean.getTeaScaleSize();
        // Teacher aspect ratio, for example 1600 by 900 gives 1.78. It is compared with the
        // student ratio in the proportional branch.
        float teaAreaWidthHight = ((float) mTeaAreaWidth) / mTeaAreaHeight;

        HLog.d(TAG, "setArea: 老师的宽=" + mTeaAreaWidth + "，高=" + mTeaAreaHeight + "，宽高比 =" + teaAreaWidthHight);
        // Device adaptation ratio. 1.0 means no density adaptation is in effect.
        float scalseSize = TextViewAdaptationUtil.getAdaptationRadio();

        // Types 2, 4, 5, 6 and 10 use a fixed logical area. At ratio 1.0 that is exactly 1024 by
        // 704 px; otherwise the same numbers are converted as dp. The scale is then adaptation
        // over teacher scale, for example 1.5 / 1.0 = 1.5.
        if (mSynchronousType == 4 || mSynchronousType == 2 || mSynchronousType == 10 || mSynchronousType == 5 || mSynchronousType == 6) {
            //选择题、填空题等使用固定区域
            if (scalseSize == 1.0f) {
                mStuRealWidth = 1024;
                mStuRealHeight = 704;
            }else {
                mStuRealWidth = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(1024);
                mStuRealHeight = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(704);
            }
            //文字也需要缩放相应的比例显示
            mTextScaleSize = mScaleSize = scalseSize / teaScaleSize;
        } else {
            // 按老师区域的宽高比等比例缩放到学生区域内
            float stuWidthHight = ((float) stuWidth) / stuHeight;
            HLog.d(TAG, "setArea: 学生的宽=" + stuWidth + "，高=" + stuHeight + "，宽高比 =" + stuWidthHight);
            // When the teacher's area is relatively wider, width fills the student area and height
            // shrinks; otherwise height fills and width shrinks, so the teacher's shape always
            // fits inside.
            if (teaAreaWidthHight >= stuWidthHight) {
                // Example: teacher 1600x900, student 1280x800 (ratio 1.6). 1.78 >= 1.6, so height
                // = 1280*900/1600 = 720, width = 1280, and scale = 1280/1600 = 0.8.
                mStuRealHeight = stuWidth * mTeaAreaHeight / mTeaAreaWidth;
                mStuRealWidth = stuWidth;
                mScaleSize = (stuWidth * 1.0f) / mTeaAreaWidth;
            } else {
                mStuRealHeight = stuHeight;
                // Example: teacher 1200x900 (ratio 1.33), student 1280x800. Height = 800, width =
                // 800*1200/900 = 1066 after integer truncation, and scale = 800/900 ≈ 0.889.
                mStuRealWidth = stuHeight * mTeaAreaWidth / mTeaAreaHeight;
                mScaleSize = (stuHeight * 1.0f) / mTeaAreaHeight;
            }
            //文字也需要缩放相应的比例显示
            mTextScaleSize = scalseSize / teaScaleSize;
        }

        // The inner area is resized in place, and the detail frame width is then set separately by
        // setDetailArea.
        ViewGroup.LayoutParams layoutParams = mLlSynContent.getLayoutParams();
        layoutParams.height = mStuRealHeight;
        layoutParams.width = mStuRealWidth;
        mLlSynContent.setLayoutParams(layoutParams);
        // 在设置比例真实宽高得出的详情的宽和高
        setDetailArea();
        // 记录学生的缩放比例
        StudentClassRoomConfig.getInstance().setScareSize(mScaleSize);
        StudentClassRoomConfig.getInstance().setMaterialScaleSize(mScaleSize);
        HLog.d(TAG, "setArea: 最终学生的宽=" + mStuRealWidth + "，高=" + mStuRealHeight);
        HLog.d(TAG, "setArea: 学生:老师的缩放比：" + mScaleSize +" mTextScaleSize="+ mTextScaleSize);
        //初始化UI布局
        initLayout(mSynchronousType);
        // Tools start only after the fragment transaction is queued, and they get the same real
        // width and height as the fragment.
        initStuModule(mStuRealHeight,mStuRealWidth);
    }

    /**
     * Tells the sync status helper to enter sync with the real area size, type and task. In the
     * Bai Fen Yun app, when a student callback is registered, it also asks for the screenshot
     * count, which comes back later as a stu_screen_shoot_num or stu_screenshoot_num message.
     */
    public void initStuModule(int height,int width){
        // 开始设置课堂工具
        OnSyncStatusHelper.getInstance()
                .doEnterSyncWithRealInit(new ToolsSyncBean(width,height,mSynchronousType,mTaskId));
        // pdf 模块同步初始化
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp() && StuSynModuleHelper.getInstance().getStuSynCallback() != null) {
            // The callback's answer feeds setQuestionAnswerNum through onMsgEvent.
            HLog.d(TAG, "pdf 问答 学生初始化");
            StuSynModuleHelper.getInstance().getStuSynCallback().stuGetScreenshootNum();
        }
    }

    /**
     * Stays null until the recover helper fires. It is only used to mark recovery complete when a
     * full page arrives.
     */
    private SynRecoverHelper recoverHelper;
    /**
     * Detail frame width follows a 1024:768 shape against the real screen height when adaptation
     * is active, for example a real height of 1200 gives 1200*1024/768 = 1600. At ratio 1.0 it is
     * fixed at 1024.
     */
    private void setDetailArea() {

        float scalseSize = TextViewAdaptationUtil.getAdaptationRadio();
        LogUtils.e("cb", "scalseSize:" + scalseSize);
        int realWidth;
        if (scalseSize != 1.0f) {
            realWidth = SimpleCommonUtils.getRealHeight() * 1024 / 768;
        } else {
            realWidth = 1024;
        }
        ViewGroup.LayoutParams layoutParams = mSynDetailFrameLayout.getLayoutParams();
        layoutParams.width = realWidth;
        mSynDetailFrameLayout.setLayoutParams(layoutParams);
    }

    /**
     * Sends the teacher a feedback message carrying this task, this student and the teacher id
     * stored in initData. It is triggered by the recover helper, so the teacher learns that the
     * student has rejoined.
     */
    public void sendOnLineNotification() {
        int teaId = StudentClassRoomConfig.getInstance().getSynTeaId();
        SynStuFeedbackToTeaBean synStuFeedbackToTeaBean = new SynStuFeedbackToTeaBean(mTaskId, StudentClassRoomConfig.getInstance().getStudentId(), teaId);
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(synStuFeedbackToTeaBean);
        socketMessage.setMessageType(ISocketCode.CODE_STUDENT_SYN_FEEDBACK_TO_TEACHER);
        socketMessage.setMessageCreateByWwz();
        // Sent point to point to the teacher id, not broadcast.
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage, teaId);
    }

    /**
     * A relaunch with a new intent reuses this instance. setIntent makes later getIntent calls see
     * the new data, and initSynData reparses it. A new layout listener is added, so setArea runs
     * again after the next layout.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //修改intent的默认指向
        setIntent(intent);
        //直接获取extra的信息,重新开启同步
        HLog.d(TAG, "重新开启SynStuActivity");
        initSynData(intent);
    }


    /**
     * Dispatches teacher and app messages by tag. The whole body sits in one try, so a bad cast or
     * a null member in any branch is logged and the remaining branches are not affected.
     */
    @Override
    public void onMsgEvent(String tag, Object obj) {
        super.onMsgEvent(tag, obj);
        try {
            if ("action_socket_syn_teacher_transfer_hand_writing_stroke".equals(tag)) {
                //老师手写笔迹的还原
                ChannelStokesBean channelStokesBean = (ChannelStokesBean) (obj);
                boolean synMaterial = channelStokesBean.isSynMaterial();
                boolean draft = channelStokesBean.isDraft();
                LLog.d(TAG, "onMsgEvent: channelStokesBean synMaterial=" + synMaterial);
                // Material strokes are replayed regardless of task id. Other strokes are replayed
                // only for the current task, and the simple-topic fragment uses the page-index
                // overload instead of the draft flag.
                if (synMaterial) {
                    RestoreStrokesManager.getInstance().restoreReceivedStokes(channelStokesBean.getMas(), synMaterial, draft);
                } else if (TextUtils.equals(mTaskId, channelStokesBean.getTaskId())) {
                    if (mFragment instanceof SynSimpleTopicFragment) {
                        int index = channelStokesBean.getIndex();
                        RestoreStrokesManager.getInstance().restoreReceivedStokes(channelStokesBean.getMas(), synMaterial, index);
                    } else {
                        RestoreStrokesManager.getInstance().restoreReceivedStokes(channelStokesBean.getMas(), synMaterial, draft);
                    }
                }
            } else if (tag.equals("action_socket_syn_attach_material_open_or_close")) {
                //老师端开关材料
                SynAttachMaterialBean bean = (SynAttachMaterialBean) obj;
                try {
                    float materialScareSize = StudentClassRoomConfig.getInstance().getMaterialScareSize();
                    // The teacher's scroll height is scaled into student pixels, for example sh
                    // 500 at a material scale of 0.8 gives 400.
                    int height = (int) (bean.getSh() * materialScareSize);
                    if (TextUtils.equals(mTaskId, bean.getTaskId()) && mMaterialTaskView != null) {
                        final int code = bean.getCode();
                        HLog.d(TAG, "接收材料的开关信息 code: " + code + " 是否是打开状态="
                                + bean.isIo() + " height: " + height + "  老师的高度: " + bean.getSh() + " mScaleSize : " + materialScareSize);
                        // Codes 1 and 3 follow the teacher's open state but act only when the
                        // button differs from it, so a repeated message does not toggle twice.
                        // Code 2 forces the panel open and scrolls it. Any other code changes
                        // nothing.
                        switch (code) {
                            case 1:
                            case 3:
                                if(mMaterialTaskBtn.isChecked() != bean.isIo()) {
                                    mMaterialTaskBtn.setChecked(bean.isIo());
                                    mMaterialTaskView.openOrCloseMaterialTask(bean.isIo(), height);
                                }
                                break;
                            case 2:
                                mMaterialTaskBtn.setChecked(true);
                                mMaterialTaskView.setScrollHeight(height);
                                break;
                        }
                        // The hands-up view mirrors the button's checked state after every
                        // material message for this task, whatever the code was.
                        OnHandsUpStatusHelper.ViewHolder vh = OnHandsUpStatusHelper.getInstance().getViewHolder();
                        if (vh != null)
                            vh.getStemIv().setChecked(mMaterialTaskBtn.isChecked());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("action_syn_channel_action_syn_material".equals(tag)) {
                RestoreStokesBean restoreStokesBean = (RestoreStokesBean) obj;
                try {
                    // Draws the teacher's strokes on the material, with the draft flag taken from
                    // the message. This branch has no task id check.
                    mMaterialTaskView.drawTeaStrokes(restoreStokesBean.getStokes(), restoreStokesBean.isDraftStatus());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("action_socket_tea_send_geometry_stokes_gs".equals(tag)) {
                Gs gs = (Gs) obj;
                try {
                    // Geometry shapes are applied only when they belong to this task, target the
                    // material and a material view exists.
                    if (TextUtils.equals(mTaskId, gs.getTaskId()) && gs.isSynMaterial() && mMaterialTaskView != null) {
                        mMaterialTaskView.restoreToGeometryOnly(gs);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("action_socket_tea_send_one_page_all_info".equals(tag)) {
                // Any full page message, even one for another task, ends the recovery wait.
                if(recoverHelper != null) {
                    recoverHelper.recoverComplete();
                }
                ChannelPageInfoBean channelPageInfoBean = (ChannelPageInfoBean) obj;
                if (TextUtils.equals(mTaskId, channelPageInfoBean.getTaskId())) {
                    // The page is applied only when its task matches; RestoreRunnable then decides
                    // between restoring now and asking again from onResume.
                    restore = new RestoreRunnable(channelPageInfoBean);
                    restore.run();
                }
            } else if ("code_syn_start_sign".equals(tag)) {
                // A sign-in start ends this sync: the config is cleared, this screen is finished,
                // and the payload is forwarded to the sign screen.
                finishActivity();
                ContextMessage.sendMsg("action_restart_sign_stu_activity", obj);
            } else if ("action_socket_tea_open_or_close_scratch_paper".equals(tag)) {
                HLog.d(TAG, "onMsgEvent: ACTION_SOCKET_TEA_OPEN_OR_CLOSE_SCRATCH_PAPER " + obj);
                SynScratchPaperVisible bean = (SynScratchPaperVisible) obj;
                if (TextUtils.equals(mTaskId, bean.getTaskId())) {
                    int index = bean.getIndex();
                    boolean open = bean.isOpen();
                    // Scratch paper visibility goes to the material view when one exists,
                    // otherwise to the image fragment, and otherwise it is ignored.
                    if(mMaterialTaskView != null) {
                        mMaterialTaskView.setCurrentItemVisible(index, open);
                    } else if(mFragment instanceof SynStuImageFragment){
                        ((SynStuImageFragment) mFragment).setCurrentItemVisible(index, open);
                    }
                }
            } else if ("action_socket_tea_send_page_scale_info".equals(tag)) {
                SynScaleInfoBean bean = (SynScaleInfoBean) obj;
                // Page scale follows the same order: material view first, then the image fragment.
                if (mMaterialTaskView != null) {
                    mMaterialTaskView.scaleTo(bean);
                } else if (mFragment instanceof SynStuImageFragment) {
                    ((SynStuImageFragment) mFragment).upSynStuScale(bean);
                }
            } else if ("stu_start_screen_shot".equals(tag)) {
                // Screenshots are taken only when a student callback is registered. The image
                // fragment supplies its pager bitmap and shows a toast if it is null; any other
                // fragment is captured from the whole tool frame.
                if (StuSynModuleHelper.getInstance().getStuSynCallback() != null) {
                    if (mFragment != null && mFragment instanceof SynStuImageFragment) {
                        Bitmap viewPagerBitmap = ((SynStuImageFragment) mFragment).getViewPagerBitmap();
                        if (viewPagerBitmap != null) {
                            StuSynModuleHelper.getInstance().getStuSynCallback().screenShot(viewPagerBitmap);
                        } else {
                            ToastUtils.showShort("获取底图为空...");
                        }
                    } else {
                        Bitmap bitmap = ScreenshotViewUtil.getInstance().saveViewToBitmap(mFrameLayoutArea);
                        StuSynModuleHelper.getInstance().getStuSynCallback().screenShot(bitmap);
                    }

                }
            } else if ("stu_screen_shoot_num".equals(tag)) {
                // 问答数
                setQuestionAnswerNum(obj.toString());
            } else if ("stu_screenshoot_num".equals(tag)) {
                // 问答数
                setQuestionAnswerNum(obj.toString());
            } else if ("syn_tea_start_right_tools".equals(tag)) {
                // 右侧按钮状态
                boolean isPlaying = (boolean) obj;
                HLog.d("xyz", "右侧按钮状态isPlaying: " + isPlaying);
                // The player status is updated first, and the handwriting panel is shown or hidden
                // only if a callback exists. A null payload fails the unboxing and lands in the
                // outer catch.
                StuPlayerStatusHelper.getInstance().doChangedStatus(isPlaying);
                if (StuSynModuleHelper.getInstance().getStuSynCallback() != null) {
                    if (isPlaying) {
                        StuSynModuleHelper.getInstance().getStuSynCallback().stuShowHandWriting();
                    } else {
                        StuSynModuleHelper.getInstance().getStuSynCallback().stuHideHandWriting();
                    }
                }
            } else if ("action_changed_quick_write_status_for_activity".equals(tag)) {
                // Status 1 shows the head bar and 0 or 2 hides it; any other value leaves it
                // unchanged.
                changedQuickWriteStatus((int) obj);
            } else if ("action_new_syn_task".equals(tag)) {
                HLog.d(TAG, "action:" + tag + " this:" + this + "taskId:" + mTaskId);
                // Runs the destroy teardown without finishing the activity, then sets isSynDes so
                // the real destroy later skips it.
                onMyDestroy();
                isSynDes = true;
            } else if ("prepare_tool_class_syn".equals(tag)) {
                HLog.d(TAG, "action:" + tag + " this:" + this + "taskId:" + mTaskId);
                // Hands the prepare tool module and this task back to the manager to close the
                // class sync.
                PrePareToolManager.classSynFinish(this, (PrePareToolAction.PrePareToolTaskModule) obj,mTaskId);
            } else if ("action_socket_tea_send_one_student_score".equals(tag)) {
                StudentScoreChannelBean studentScoreChannel = (StudentScoreChannelBean) obj;
                String localTaskId = mTaskId;
                HLog.d(TAG, "onMsgEvent: mTaskId=" + localTaskId + " mStuId=" + mStuId);
                HLog.d(TAG, "onMsgEvent: channel mTaskId=" + studentScoreChannel.getTaskId() + " mStuId=" + studentScoreChannel.getStuId() + " score=" + studentScoreChannel.getFinalScore());
                // A score is shown only when both the task and the student match, so scores for
                // other students in the same task are ignored.
                if (TextUtils.equals(localTaskId, studentScoreChannel.getTaskId()) && mStuId == studentScoreChannel.getStuId()) {
                    int finalScore = studentScoreChannel.getFinalScore();
                    mFragment.setFinalScoreText(finalScore, false);
                }

            } else if ("action_socket_topic_simple_change_student_answer".equals(tag)) {
                SynchronousBean switchedStudentBean = (SynchronousBean) obj;
                HLog.d(TAG, "onMsgEvent: synchronousBean=" + switchedStudentBean);
                if (TextUtils.equals(mTaskId, switchedStudentBean.getTaskId())) {
                    // The stored student id is switched first, so later score messages for the new
                    // student pass the check above.
                    mStuId = switchedStudentBean.getStuId();

                    mFragment.setFinalScoreText(switchedStudentBean.getSimpleScore(), false);
                }
            } else if ("action_tea_start_explain".equals(tag)) {
                // When the teacher starts explaining, the fragment's handwriting marks are
                // cleared.
                mFragment.clearHandwritingMark();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changedQuickWriteStatus(int quickWriteStatus) {
        HLog.d("SynStuPdfActivity", "接收到老师快写状态变化: " + quickWriteStatus);
        // For example, the teacher entering quick write with status 1 brings the head bar back.
        if (quickWriteStatus == 1) {
            synHeadBar.setVisibility(View.VISIBLE);
        } else if (quickWriteStatus == 0 || quickWriteStatus == 2) {
            synHeadBar.setVisibility(View.INVISIBLE);
        }
    }

    private void setQuestionAnswerNum(String questionAnswerNum) {
        // 问答数
        StuScreenNumHelper.getInstance().doChangedScreenNum(questionAnswerNum);
    }
    //是否有材料了
    public boolean hasMaterial() {
        // True once showMaterialInfo has built the material view. Nothing here sets it back to
        // null.
        return mMaterialTaskView != null;
    }

    private FrameLayout mSynDetailFrameLayout;

    //材料打开后的处理
    public void onMaterialOpened() {
        // Only type 8 is handled, and initLayout always builds SynStuImageFragment for type 8, so
        // the cast holds.
        if (mSynchronousType == 8) {
            ((SynStuImageFragment) mFragment).firstFitImageToWidth();
        }
    }

    @Override
    public ViewGroup getBlackboardContainer() {
        // 永远返回唯一容器
        return mFlSynContent;
    }

    @Override
    public ViewGroup getHandWritingToolContainer() {
        // The handwriting tools are placed in the head bar, so hiding the head bar also hides
        // them.
        return synHeadBar.getToolContainer();
    }

    public SynHeadBar getSynHeadBar() {
        return synHeadBar;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the teacher for the full current page with offset 0, which leads to a new full page
        // message and so a restore, now that isResume is true.
        if (mIsNeedAskNewestData) {
            // 问老师要最新的数据
            Log.d(TAG, "onResume: 问老师要最新的数据");
            SynChannelManager.getInstance().studentAskNewestData(new StuAskNewestDataBean(mTaskId, StudentClassRoomConfig.getInstance().getStudentId(), 0));
            mIsNeedAskNewestData = false;
        }
        // The type 7 quick choice statistic is shown only while resumed and is cleared in onPause.
        if (mSynchronousType == 7) {
            OnQuickChoiceEventHelper.getInstance().doCheckStatisticStuShow(this, 2, mTaskId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSynchronousType == 7) {
            OnQuickChoiceEventHelper.getInstance().doClearStatistic();
        }
    }

    @Override
    protected void netWorkChange(boolean isNetWorkConnected, int state) {

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * super is not called, so the back key does nothing on this screen; the session ends through
     * messages instead.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void finish() {
        super.finish();

    }

    private void finishActivity() {
        // The stored test choice is blanked and the sync config cleared before finish, so the next
        // screen starts without this session's values.
        XHSPUtil.put("test_choice", "");
        // 清除同步配置
        StudentClassRoomConfig.getInstance().clearSynConfig();
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The last material marker is reset before the base class runs its setup.
        RestoreStrokesManager.getInstance().resetLastMa();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        HLog.d(TAG, "  onMyDestory: this" + this + "isSynDes:" + isSynDes);
        // Skipped when the new-task branch of onMsgEvent has already run this teardown for this
        // instance.
        if (isSynDes) return;
        OnSyncStatusHelper.getInstance().doExitSyncWithDestroy(mSynchronousType);
        XHSPUtil.put("test_choice", "");
        OnSyncStatusHelper.getInstance().doSyncStatus(false);
        // During a reload the keyboard teardown is skipped and the student stays marked as in
        // sync; the config and live channel are still cleared below.
        if (!isReload) {
            destroy_2();
            // 退出同步状态
            StudentClassRoomConfig.getInstance().setStuSyncStatus(false);
        }
        // 清除同步配置
        StudentClassRoomConfig.getInstance().clearSynConfig();
        // 退出声网
        LiveManager.getInstance().clear();
        OnHandsUpStatusHelper.getInstance().removeHandsUpStatusListener(handsUpStatusListener);
        LinearLayout synChildHeader = mLlSynContent;
        if(synChildHeader!= null) {
            synChildHeader.removeCallbacks(() -> SynStuActivity.this.setArea());
        }
        LeaveHandManager.getInstance().clearStu();
        // 移除弹幕
        BarrageManager.getInstance().remove();
        HLog.d("SynStuActivity", "学生推出syn 同步 清除");
        OnSyncStatusHelper.getInstance().doExitSyncWithDestroy(mSynchronousType);
    }

    private StudentMaterialTaskButton mMaterialTaskBtn;
    private FrameLayout mHeadTaskLayout;
    private MaterialSynTaskView mMaterialTaskView;

    /**
     * The first call builds the material button in the head bar and the material view in the head
     * task frame, sized to the student area from setArea, starting with scroll 0 and the content
     * pinned to the top. Later calls only swap the image data. A null entity throws and is caught.
     */
    public void showMaterialInfo(MaterialInfoEntity materialInfoEntity) {
        HLog.d(TAG, "showMaterialInfo: " + (materialInfoEntity == null));
        try {
            if (mMaterialTaskView == null) {
                mMaterialTaskBtn = new StudentMaterialTaskButton(this);
                mMaterialTaskBtn.setMaterialTaskImage(materialInfoEntity.getType(), true);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = Utils.getDimension(R.dimen.dp_20);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                mMaterialTaskBtn.setLayoutParams(layoutParams);
                synHeadBar.addView(mMaterialTaskBtn);
                // Uses mStuRealWidth and mStuRealHeight, which are still zero if this runs before
                // setArea.
                mMaterialTaskView = new MaterialSynTaskView(this, mTaskId, materialInfoEntity, mStuRealWidth, mStuRealHeight);
                mHeadTaskLayout.addView(mMaterialTaskView);
                mMaterialTaskView.resetStemHeight();
                mMaterialTaskView.setScrollHeight(0);
                mLlSynContent.setGravity(Gravity.TOP);
            } else {
                mMaterialTaskView.updateMaterialImageData(materialInfoEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //学生选择题详情界面
    public void synChoiceDetail(SynCommonDetailBean.SynStartDetailBean startDetailBean) {
        // Works only while the choice fragment is current. The detail fragment is added once under
        // the tag synChoiceDetail and the main fragment is hidden, so a second call while it
        // exists does nothing.
        if (mFragment != null && mFragment instanceof SynChoiceAnswerFragment) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            Fragment synChoiceDetail = getSupportFragmentManager().findFragmentByTag("synChoiceDetail");
            if (synChoiceDetail == null && beginTransaction != null) {
                synChoiceDetail = BaseSynChoiceDetailAnswerFragment.newInstance(mTaskId, startDetailBean.getTopicIndex(), startDetailBean.getTopicSize(), false);
                beginTransaction.add(R.id.syn_detail_ft, synChoiceDetail, "synChoiceDetail").hide(mFragment).commitAllowingStateLoss();
                mSynDetailFrameLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    //删除学生选择题详情界面
    public void synChoiceRemove() {
        if (mFragment != null && mFragment instanceof SynChoiceAnswerFragment) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            Fragment synChoiceDetailRemove = getSupportFragmentManager().findFragmentByTag("synChoiceDetail");
            if (synChoiceDetailRemove != null && beginTransaction != null) {
                // Reverses synChoiceDetail by removing the tagged fragment, showing the main
                // fragment again and collapsing the detail frame.
                beginTransaction.remove(synChoiceDetailRemove).show(mFragment).commitAllowingStateLoss();
                mSynDetailFrameLayout.setVisibility(View.GONE);
            }
        }
    }

    //学生填空题详情界面
    public void synCompletionDetail(SynCommonDetailBean.SynStartDetailBean startDetailBean) {
        // Same pattern as the choice detail, for the completion fragment. It also passes the blank
        // list from the start bean and uses the tag synCompletionDetail.
        if (mFragment instanceof SynCompletionCheckFragment2) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            Fragment synCompletionDetailRemove = getSupportFragmentManager().findFragmentByTag("synCompletionDetail");
            if (synCompletionDetailRemove == null) {
                synCompletionDetailRemove = BaseSynCompletionDetailFragment.newInstance(mTaskId, startDetailBean.getTopicIndex(), startDetailBean.getTopicSize(), false, startDetailBean.getBlanks());
                beginTransaction.add(R.id.syn_detail_ft, synCompletionDetailRemove, "synCompletionDetail").hide(mFragment).commitAllowingStateLoss();
                mSynDetailFrameLayout.setVisibility(View.VISIBLE);
                LogUtils.e("cb", "w:" + mSynDetailFrameLayout.getWidth() + "h:" + mSynDetailFrameLayout.getHeight());
            }
        }
    }

    //删除学生填空题详情界面
    public void synCompletionDetailRemove() {
        // Does nothing if the detail fragment was never added, so calling it twice is harmless.
        if (mFragment != null && mFragment instanceof SynCompletionCheckFragment2) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            Fragment synCompletionDetail = getSupportFragmentManager().findFragmentByTag("synCompletionDetail");
            if (synCompletionDetail != null) {
                beginTransaction.remove(synCompletionDetail).show(mFragment).commitAllowingStateLoss();
                mSynDetailFrameLayout.setVisibility(View.GONE);
            }
        }
    }

    private void destroy_2() {
        // Closes the soft keyboard. Any failure is logged, and the flag keeps this from running
        // twice.
        if (isDestroy) return;
        isDestroy = true;
        try {
            KeyBoardUtils.closeKeyboard(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private int taskType;
    /**
     * Set from the intent in initSynData. setArea and initData read it without a null check, so
     * they rely on a bean having arrived.
     */
    private SynchronousBean synchronousBean;

    // 老师讲解状态监听
    private OnHandsUpStatusHelper.OnHandsUpStatusListener handsUpStatusListener = new OnHandsUpStatusHelper.OnHandsUpStatusListener() {
        // During an explanation the header is hidden, and the hands-up view copies the material
        // button's visibility, images and checked state so the student still sees the material
        // toggle there.
        @Override
        public void onStartExplain() {
            synchronousHead.setVisibility(View.INVISIBLE);
            OnHandsUpStatusHelper.ViewHolder vh = OnHandsUpStatusHelper.getInstance().getViewHolder();
            if (vh != null) {
                vh.getStemIv().setVisibility(mMaterialTaskBtn.getVisibility());
                int[] materialImageResId = mMaterialTaskBtn.getMaterialImageResId();
                vh.getStemIv().setImageRes(materialImageResId[0], materialImageResId[1]);
                vh.getStemIv().setChecked(mMaterialTaskBtn.isChecked());
            }
        }

        @Override
        public void onStopExplain() {
            // Restores the header hidden by onStartExplain.
            synchronousHead.setVisibility(View.VISIBLE);
        }

        @Override
        public void onCloseSync() {
            // Hides the header when the sync closes; teardown itself happens through the other
            // paths.
            synchronousHead.setVisibility(View.INVISIBLE);
        }
    };
}
