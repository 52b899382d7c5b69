/*
 * Hosts one student's answer sheet for a task: it builds the header toolbar, embeds a topic
 * fragment and an optional material detail view, and hands most decisions to
 * SimpleStudentAnswerPresenter, which drives the screen back through the ISimpleStudentAnswerView
 * methods. initView wires views and listeners, registers a force-hand-in receiver, and only then
 * passes the launch intent to the presenter. setSimpleFragment and setMaterialInfo later install
 * the fragment and the material view, and most other methods forward to whichever of them exists.
 * Submission goes from the submit button to a confirm dialog, then presenter.confirmSubmit, then
 * getScreenAnswerShots on the fragment, and submitAnswerScreenShot hands the resulting data back
 * to the presenter. The shared flags mRelationOpen and mNoneFloatingView gate the screenshot
 * button, mIsSubmitting debounces screenshot capture, and waitForSubmit defers the self-comment
 * dialog until onRestart.
 */
package com.xh.simple.stu.ui.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.iwgang.countdownview.CountdownView;

import com.xh.business_module.arouter.OnQuickChoiceEventHelper;
import com.xh.business_module.autority.ClassRoomPermissionManager;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.division_class.PrePareToolAction;
import com.xh.business_module.division_class.PrePareToolManager;
import com.xh.comm.material.weiget.MaterialTaskDetailView;
import com.xh.comm.material.weiget.StudentMaterialTaskButton;
import com.xh.comm.utils.KeyboardUtils;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.dialog.CustomDialog;
import com.xh.common.dialog.SingleBtnDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.SoftKeyBoardListener;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.common.widget.MessageDialogFragment;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.simple.comm.ui.BaseSimpleFragment;
import com.xh.simple.stu.observer.ISimpleFragmentInteractionObserver;
import com.xh.simple.stu.presenter.impl.SimpleStudentAnswerPresenter;
import com.xh.simple.stu.ui.ISimpleStudentAnswerView;
import com.xh.simple.stu.weiget.DianZanAnimViewPopup;
import com.xh.simple.stu.weiget.SelfCommentDialog;
import com.xh.simple.stu.weiget.SwitchButton;
import com.xh.simple.tea.weiget.ChoiceWriteTypeViewGroup;
import com.xh.simple_module.R;
import com.xh.stu.bean.request.SaveTempAnswerReqBean;
import com.xh.stu.bean.request.SubmitAnswersReqBean;
import com.xh.stu.manager.DialogFragmentManager;
import com.xh.tea.manager.SingleCorrectPagerClickListener;
import com.xh.xhcore.common.third.SystemBarTintManager;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

/**
 * 学生答题卡样式的Activity
 */
public class SimpleStudentAnswerActivity extends BaseActivity<ISimpleStudentAnswerView, SimpleStudentAnswerPresenter>
        implements ISimpleStudentAnswerView, View.OnClickListener, ISimpleFragmentInteractionObserver, SwitchButton.OnClickCheckedListener,
        ChoiceWriteTypeViewGroup.IChangeWriteTypeObserver {

    /**
     * Log tag passed to every HLog call in this activity.
     */
    private static final String TAG = "SimpleStudentAnswerActivity";

    //标题栏关闭按钮
    private ImageView mBtnClose;
    //取消截屏
    private ImageView mBtnCropCancel;
    //确定截屏
    private ImageView mBtnCropConfirm;
    //解答题答题卡的整体内容，截屏模式，材料，学生答案以及教师答案
    private FrameLayout mFlAnswerContent;
    //上一份答案
    private ImageView mBtnLastAnswer;
    //下一份答案
    private ImageView mBtnNextAnswer;
    //查看老师答案
    private TextView mCsbTeaAnswer;
    //调整按钮
    private CommonShapeButton mCsbAdjust;
    //保存答案
    private CommonShapeButton mCsbSaveAnswer;
    //材料按钮
    private StudentMaterialTaskButton mMaterialTaskBtn;
    //题目（材料）
    private FrameLayout mFlHeadFrame;
    //解答题子Fragment，材料以及上下答案的控制载体
    private FrameLayout mFrameLayoutContent;
    //解答题子Fragment
    private BaseSimpleFragment mSimpleTopicFragment;
    //题目材料详情
    private MaterialTaskDetailView mMaterialTaskDetailView;
    //点赞动画弹窗
    private DianZanAnimViewPopup mDianZanAnimViewPopup;
    //作答提交计时时间
    private CountdownView mCountdownView;
    //时钟
    private TextView mTvClock;
    //答题sheet的布局
    private View mAnswerSheetHead;
    //截屏布局
    private View mSimpleTopicCrop;

    //老师批注
    private CommonShapeButton mCsbMark;
    //邀请订正
    private CommonShapeButton mCsbInvite;
    //点赞个数
    private CommonShapeButton mCsbViewLike;
    //按赞量排序按钮
    private SwitchButton mSbChangeSort;
    //书写方式选择按钮
    private ChoiceWriteTypeViewGroup mWriteTypeGroup;
    //手写工具
    private HandWritingToolView mHandWritingToolsView;
    //提交答案按钮
    private CommonShapeButton mCsbSubmit;

    /**
     * Set once in initView. When true, the close button is hidden and onBackPressed does nothing,
     * so the student cannot leave by either route.
     */
    private boolean canNotBack;

    //标识是否正在提交答案
    private boolean mIsSubmitting;
    //等待答案提交
    private boolean waitForSubmit;

    /**
     * Whether the material detail view is open. It is combined with mNoneFloatingView (and, in
     * setHandWritingToolVisibility, with the image-material flag) to decide if the screenshot tool
     * button is clickable.
     */
    private boolean mRelationOpen;

    //是否是无悬浮窗状态
    private boolean mNoneFloatingView = true;


    /**
     * Starts this activity from a Context. The Fragment overload below builds the same intent
     * through initIntent, so both entry points carry identical extras.
     */
    public static void launcher(Context context, String taskId, int taskType,
                                boolean isSortByLike, boolean isRemark, int stuId) {
        XHActivityUtil.startActivity(context, SimpleStudentAnswerActivity.class,
                initIntent(taskId, taskType, isSortByLike, isRemark, stuId));
    }

    public static void launcher(Fragment fragment, String taskId, int taskType,
                                boolean isSortByLike, boolean isRemark, int stuId) {
        XHActivityUtil.startActivity(fragment, SimpleStudentAnswerActivity.class,
                initIntent(taskId, taskType, isSortByLike, isRemark, stuId));
    }

    /**
     * Packs the launch arguments as extras, with IsSingle always true. For example,
     * isSortByLike=true and isRemark=true give simple_sort_tag=1 and simple_filter_type=4, while
     * false/false give 0 and 0.
     */
    private static Intent initIntent(String taskId, int taskType, boolean isSortByLike,
                                     boolean isRemark, int stuId) {
        Intent intent = new Intent();
        intent.putExtra("IsSingle", true);
        intent.putExtra("taskId", taskId);
        intent.putExtra("taskType", taskType);
        intent.putExtra("to_be_watch_stu_id", stuId);
        //是否根据点赞个数排序的标签
        intent.putExtra("simple_sort_tag", isSortByLike ? 1 : 0);
        //初始化批注列表标识，0-普通，4-批注
        intent.putExtra("simple_filter_type", isRemark ? 4 : 0);
        return intent;
    }

    /**
     * Sets the status bar color through the base helper and returns false, so the base class does
     * not treat this screen as full screen with a status bar.
     */
    @Override
    protected boolean isFullScreenWithStatusBar() {
        mStatusBarHelper.setStatusBarColor(R.color.color_EBECEB);
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_simple_topic_answer_sheet;
    }

    @Override
    public void initView() {
        initFindViewById();
        initListener();
        initClickDrawable();

        //对课堂配置项的一些处理
        StudentClassRoomConfig config = StudentClassRoomConfig.getInstance();
        // Back navigation is locked only while a class is in progress and the classroom config is
        // either formal one-to-one or auto class. Outside class this is always false.
        canNotBack = UpClassStateHelper.isUpClass() && (config.isFormalToOne() || config.isAutoClass());
        mBtnClose.setVisibility(canNotBack ? View.GONE : View.VISIBLE);

        if (canNotBack) {
            // When back is locked, a sync-feedback message is broadcast once on entry through
            // ContextMessage.
            ContextMessage.sendMsg("action_socket_student_syn_feedback_to_teacher", null);
        }

        registerReceiver();
        setStatusBarColor();

        // The listener is attached to whatever activity ContextMessage reports as on top, not
        // necessarily this one. On show, the keyboard height is passed to the material view as
        // both the keyboard height and its max height. On hide, the max height is reset to 0.
        // Exceptions are printed and swallowed so keyboard changes never crash the screen.
        SoftKeyBoardListener.setListener(ContextMessage.getTopActivity(),
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {
                        try {
                            if (mMaterialTaskDetailView != null) {
                                mMaterialTaskDetailView.setShowKeyBoardHeight(height);
                                mMaterialTaskDetailView.setMaxHeight(height);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void keyBoardHide(int height) {
                        try {
                            if (mMaterialTaskDetailView != null) {
                                mMaterialTaskDetailView.setMaxHeight(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        //最后处理所有的数据
        presenter.initIntentData(getIntent());

        //重进题目的时候，处理预制件状态
        PrePareToolManager.prePareSubjectStatus(presenter.getTaskId());
    }

    /**
     * Listens for the local force-hand-in action with priority 200, so this receiver runs before
     * lower-priority receivers of an ordered broadcast and can abort it. RECEIVER_NOT_EXPORTED
     * limits delivery to broadcasts from this app. The receiver is unregistered in onDestroy.
     */
    private void registerReceiver() {
        mForceHandInReceiver = new ForceHandInReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com_xh_smart_class_stu_local_broadcast_force_hand_in");
        intentFilter.setPriority(200);
        registerReceiver(mForceHandInReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 初始化获取view
     */
    private void initFindViewById() {
        mBtnClose = findViewById(R.id.btn_simple_topic_answer_head_close);
        mAnswerSheetHead = findViewById(R.id.include_simple_topic_answer_head);
        mSimpleTopicCrop = findViewById(R.id.include_simple_topic_crop);
        mMaterialTaskBtn = findViewById(R.id.btn_simple_topic_answer_head_relevance);
        mCsbTeaAnswer = findViewById(R.id.csb_simple_topic_answer_head_tea_answer);
        mCsbMark = findViewById(R.id.csb_simple_topic_answer_head_mark);
        mCsbInvite = findViewById(R.id.csb_simple_topic_answer_head_invite);
        mCsbViewLike = findViewById(R.id.iv_simple_topic_answer_sheet_head_like);
        mSbChangeSort = findViewById(R.id.simple_topic_answer_sheet_head_switch_button);
        mWriteTypeGroup = findViewById(R.id.choice_write_type_view_group_simple);
        mHandWritingToolsView = findViewById(R.id.simple_topic_answer_sheet_head_handwriting_tools_view);
        mCsbSubmit = findViewById(R.id.csb_simple_topic_answer_sheet_head_submit);
        mCountdownView = findViewById(R.id.simple_topic_answer_sheet_head_count_down_view);
        mTvClock = findViewById(R.id.tv_topic_answer_sheet_head_clock);
        mBtnCropCancel = findViewById(R.id.btn_simple_topic_crop_cancel);
        mBtnCropConfirm = findViewById(R.id.btn_simple_topic_crop_confirm);
        mFlHeadFrame = findViewById(R.id.fl_simple_topic_task_head_frame);
        mFlAnswerContent = findViewById(R.id.fl_simple_topic_answer_sheet);
        mFrameLayoutContent = findViewById(R.id.image_frame_layout);
        mCsbAdjust = findViewById(R.id.csb_simple_topic_answer_adjust);
        mCsbSaveAnswer = findViewById(R.id.csb_simple_topic_save_answer);
        mBtnLastAnswer = findViewById(R.id.btn_last_simple_topic_answer_sheet);
        mBtnNextAnswer = findViewById(R.id.btn_next_simple_topic_answer_sheet);

        //截屏栏初始化为不显示
        mSimpleTopicCrop.setVisibility(View.INVISIBLE);
    }

    /**
     * 添加事件监听
     */
    private void initListener() {
        // Every button routes to the single onClick below, which dispatches by view id.
        mBtnClose.setOnClickListener(this);
        mMaterialTaskBtn.setOnClickListener(this);
        mCsbSubmit.setOnClickListener(this);
        mBtnCropConfirm.setOnClickListener(this);
        mBtnCropCancel.setOnClickListener(this);
        mCsbTeaAnswer.setOnClickListener(this);
        mCsbMark.setOnClickListener(this);
        mCsbInvite.setOnClickListener(this);
        mCsbViewLike.setOnClickListener(this);
        mWriteTypeGroup.registerChangeWriteTypeObserver(this);
        mSbChangeSort.setOnClickCheckedListener(this);

        //进入页面初始化输入模式
        mWriteTypeGroup.changeInputMode(false, false);
        mCsbAdjust.setOnClickListener(this);
        mCsbSaveAnswer.setOnClickListener(this);
        mBtnLastAnswer.setOnClickListener(this);
        mBtnNextAnswer.setOnClickListener(this);

        // The screenshot and take-photo tool buttons only act while a topic fragment exists and
        // reports room for another inserted image. The screenshot path enters crop mode only if
        // the material view's doCropState returns true.
        mHandWritingToolsView
                .registerScreenshotObserver(() -> {
                    if (mSimpleTopicFragment != null && mSimpleTopicFragment.checkInsertImageIsNotFull()) {
                        changeCropStateUI(mMaterialTaskDetailView.doCropState());
                    }
                })
                .registerTakePhotoObserver(() -> {
                    if (mSimpleTopicFragment != null && mSimpleTopicFragment.checkInsertImageIsNotFull()) {
                        presenter.takePictures();
                    }
                });
    }

    /**
     * Loads the crop confirm/cancel and previous/next answer icons through OneDrawableUnits
     * instead of static drawables in the layout.
     */
    private void initClickDrawable() {
        mBtnCropCancel.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(com.xh.business_module.R.drawable.choice_wrong_icon));
        mBtnCropConfirm.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(com.xh.business_module.R.drawable.choice_right_icon));
        mBtnLastAnswer.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(com.xh.business_module.R.drawable.last_question));
        mBtnNextAnswer.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(com.xh.business_module.R.drawable.next_question));
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarColor() {
        // On Lollipop and later, the window colors the status bar directly once the translucent
        // flag is cleared. On KitKat, SystemBarTintManager paints a tinted view instead. Older
        // versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Utils.getColor(R.color.color_EBECEB));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.color_EBECEB);
        }
    }

    @Override
    public SimpleStudentAnswerPresenter initPresenter() {
        return new SimpleStudentAnswerPresenter();
    }

    /**
     * Handles two actions here and forwards every other action to the presenter. The prepare-tool
     * sync action is finished against the current task id.
     */
    @Override
    public void onMsgEvent(String action, Object msg) {
        if ("prepare_tool_class_syn".equals(action)) {
            String thisText = String.valueOf(this);

            PrePareToolAction.PrePareToolTaskModule module = (PrePareToolAction.PrePareToolTaskModule) msg;

            HLog.d("cb", "action:" + action + "this:" + thisText + "prePareTaskId:" + module.getTaskId() + "mTaskId:" + presenter.getTaskId());

            PrePareToolManager.classSynFinish(this, module, presenter.getTaskId());
        } else if ("action_reload_image_after_clear_image_cache".equals(action)) {
            // The pair carries the image URL first and a target flag second: true reloads the URL
            // in the topic fragment, false reloads it in the material detail view. Nothing is done
            // if the chosen target does not exist yet.
            Pair<String, Boolean> messagePair = (Pair<String, Boolean>) msg;

            HLog.d(TAG, "glideCache onRefreshStateChanged: 清除本地的图片缓存，去重新加载...");

            String imageUrl = messagePair.first;
            boolean isForSubFragment = messagePair.second;

            if (isForSubFragment) {
                if (mSimpleTopicFragment != null) {
                    mSimpleTopicFragment.reloadImageUrl(imageUrl);
                }
            } else {
                if (mMaterialTaskDetailView != null) {
                    mMaterialTaskDetailView.reloadImageUrl(imageUrl);
                }
            }
        } else {
            presenter.onMsgEvent(action, msg);
        }
    }

    @Override
    public void setMaterialInfo(String taskId, int categoryType, boolean isNeedNextClick,
                                int resType, boolean isExpandMaterialTask) {
        if (mMaterialTaskDetailView != null) {
            mMaterialTaskDetailView.setData(taskId);
        } else {
            initMaterialTask(taskId, categoryType, isNeedNextClick, resType);
        }

        // Auto-expansion is routed through the presenter after a 300 ms delay so it runs after the
        // view has been added and laid out. Any exception is printed and dropped.
        if (isExpandMaterialTask) {
            mMaterialTaskDetailView.postDelayed(() -> {
                try {
                    presenter.openOrCloseMaterialView(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 300);
        }
    }

    @Override
    public void setNewStuAnswerData(String taskId, int studentId, boolean isMyStuAnswer, int resType) {
        if (mWriteTypeGroup != null) {
            mWriteTypeGroup.changeInputMode(false, false);
        }

        if (mSimpleTopicFragment != null) {
            mSimpleTopicFragment.setNewStuAnswerData(taskId, studentId, resType, isMyStuAnswer);
        }
    }

    @Override
    public void setSimpleFragment(boolean isFullScreen, BaseSimpleFragment fragment, int type,
                                  Bundle bundle, boolean isCanRefresh) {
        HLog.d(TAG, "setSimpleFragment: 设置fragment isFullScreen=" + isFullScreen);

        mSimpleTopicFragment = fragment;
        if (isFullScreen) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mFrameLayoutContent.setLayoutParams(layoutParams);
        }
        // type 0 uses the classroom background drawable and type 1 uses plain white. Any other
        // value leaves the background unchanged.
        if (type == 0) {
            mFlAnswerContent.setBackgroundResource(R.drawable.teacher_classroom_mainbg);
        } else if (type == 1) {
            mFlAnswerContent.setBackgroundColor(Utils.getColor(R.color.color_FFFFFF));
        }

        if (mAnswerSheetHead.getHeight() == 0) {
            mAnswerSheetHead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (mAnswerSheetHead != null) {
                        mAnswerSheetHead.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        initFragmentArea(bundle);
                    }
                }
            });
        } else {
            initFragmentArea(bundle);
        }
    }

    /**
     * Gives the fragment its maximum image size before it is attached. For example, a real screen
     * height of 1200 px with the header top at y=80 gives image_max_height=1120. The bundle must
     * be non-null. commitAllowingStateLoss lets the replace go through even after state has been
     * saved.
     */
    private void initFragmentArea(Bundle bundle) {
        if (mAnswerSheetHead != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            int[] headAreaLocation = new int[2];
            mAnswerSheetHead.getLocationOnScreen(headAreaLocation);

            bundle.putInt("image_max_width", SimpleCommonUtils.getRealWidth());
            bundle.putInt("image_max_height", SimpleCommonUtils.getRealHeight() - headAreaLocation[1]);

            mSimpleTopicFragment.setArguments(bundle);
            transaction.replace(R.id.fl_simple_topic_answer_sheet, mSimpleTopicFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 初始化题目材料区域，可能是text，可能有图片
     *
     * @param taskId          作业id
     * @param categoryType    作业类型
     * @param isNeedNextClick 是否手写
     * @param resType         题目材料类型
     */
    private void initMaterialTask(String taskId, int categoryType, boolean isNeedNextClick, int resType) {
        mMaterialTaskBtn.setMaterialTaskImage(resType, false);
        // For image or audio material (resType 2 or 3), every open/close change of the material
        // updates mRelationOpen and re-evaluates the screenshot button. The material button's
        // checked state follows the material for all types.
        mMaterialTaskDetailView = new MaterialTaskDetailView(this, taskId, categoryType, isNeedNextClick,
                haveMaterialTask -> {
                    //图片、音频解答题的截图按钮状态变化
                    if (resType == 2 || resType == 3) {
                        mRelationOpen = haveMaterialTask;
                        mHandWritingToolsView.setScreenShotButtonClickEnable(mRelationOpen && mNoneFloatingView);
                    }
                    mMaterialTaskBtn.setChecked(haveMaterialTask);
                });
        mFlHeadFrame.addView(mMaterialTaskDetailView);

        // After the view is added, the stem height is reset and the initial open state is read, so
        // the screenshot button is correct before the first toggle callback arrives.
        mMaterialTaskDetailView.resetStemHeight();

        mRelationOpen = mMaterialTaskDetailView.isOpenState();
        mHandWritingToolsView.setScreenShotButtonClickEnable(mRelationOpen && mNoneFloatingView);
    }

    @Override
    public void onClick(View view) {
        // Clicks that come too soon after the previous one are dropped by the shared
        // QuickClickCheckHelper before any branch runs.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent())
            return;

        int id = view.getId();
        if (id == R.id.btn_simple_topic_answer_head_close) {//关闭按钮
            presenter.checkWhetherCloseActivity();
        } else if (id == R.id.btn_simple_topic_answer_head_relevance) {//材料
            // The material button flips the state it currently shows; the presenter decides how to
            // open or close it.
            presenter.openOrCloseMaterialView(!mMaterialTaskBtn.isChecked());
        } else if (id == R.id.csb_simple_topic_answer_head_invite) {//邀请订正
            // Invite, save and submit return early when there is no network. The helper is
            // expected to give its own feedback.
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }
            presenter.startStudentCorrectActivity();
        } else if (id == R.id.csb_simple_topic_answer_adjust) {//调整答案
            presenter.changeEditState(true);
        } else if (id == R.id.csb_simple_topic_save_answer) {//保存答案
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }

            // The material is collapsed and the draft is saved locally before the visibility
            // notice appears. Only the confirm button asks the fragment to build the temp answer
            // bean; cancel does nothing more.
            if (mMaterialTaskDetailView != null) {
                mMaterialTaskDetailView.openOrCloseMaterialTask(false);
            }
            saveLocalTempAnswer();
            CommonNewInstanceDialogHelper.getInstance().setTitle("")
                    .setMsgContent("调整的内容，仅自己可见!")
                    .setFirstButtonText("取消")
                    .setSecButtonText("确定")
                    .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                        @Override
                        public void firstButtonClick() {
                        }

                        @Override
                        public void secButtonClick() {
                            if (mSimpleTopicFragment != null) {
                                mSimpleTopicFragment.prepareTempAnswerBean();
                            }
                        }
                    }).show();
        } else if (id == R.id.iv_simple_topic_answer_sheet_head_like) {//点赞
            presenter.confirmOrCancelLike(!mCsbViewLike.isSelected());
        } else if (id == R.id.csb_simple_topic_answer_head_tea_answer) {//查看老师答案
            presenter.startEditTeaAnswerActivity(false);
        } else if (id == R.id.csb_simple_topic_answer_sheet_head_submit) {//提交作业
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }
            // An answer the fragment reports as empty is refused with a toast. Without a fragment,
            // the confirm dialog is shown anyway.
            if (mSimpleTopicFragment != null && mSimpleTopicFragment.checkAnswerIsEmpty()) {
                ToastUtils.showShort("请完成后提交！");
            } else {
                showSubmitAnswerTwiceDialog();
            }
            //退出截屏
        } else if (id == R.id.btn_simple_topic_crop_cancel) {
            exitCropState();
            //  确定-截屏裁剪掉题目的展开区域
        } else if (id == R.id.btn_simple_topic_crop_confirm) {
            // The material view crops before crop mode is exited, so the crop runs while the crop
            // state is still active. The header is restored between the two calls.
            mMaterialTaskDetailView.doCropImage(presenter);
            changeCropStateUI(false);
            mMaterialTaskDetailView.exitCropState();
        } else if (id == R.id.btn_last_simple_topic_answer_sheet) {
            changeStudentAnswer(false);
        } else if (id == R.id.btn_next_simple_topic_answer_sheet) {
            changeStudentAnswer(true);
        } else if (id == R.id.csb_simple_topic_answer_head_mark) {
            // The mark toggle is applied only when the fragment is the answer list and is not
            // refreshing. The presenter, the list and the button are all updated with the same
            // flipped value so they stay consistent.
            if (mSimpleTopicFragment instanceof SimpleAnswerListFragment
                    && ((SimpleAnswerListFragment) mSimpleTopicFragment).swipeIsNotRefreshing()) {
                boolean isSelect = !mCsbMark.isSelected();
                presenter.changeMarkState(isSelect);
                ((SimpleAnswerListFragment) mSimpleTopicFragment).setStudentAnswerDataList(isSelect);
                mCsbMark.setSelected(isSelect);
            }
        }
    }

    @Override
    public void openOrCloseMaterialTask(boolean isOpen) {
        if (mMaterialTaskDetailView != null) {
            mMaterialTaskDetailView.openOrCloseMaterialTask(isOpen);
        }
    }

    @Override
    public void openOrCloseMaterialTask(String audioMaterialUrls, int voiceTime) {
        if (mMaterialTaskDetailView != null) {
            mMaterialTaskDetailView.openAudioMaterialTask(audioMaterialUrls, voiceTime);
        }
    }

    /**
     * Crop mode and the normal header are mutually exclusive: exactly one of the two bars is
     * visible, and the other is INVISIBLE so it keeps its size.
     */
    private void changeCropStateUI(boolean isOpen) {
        mAnswerSheetHead.setVisibility(isOpen ? View.INVISIBLE : View.VISIBLE);
        mSimpleTopicCrop.setVisibility(isOpen ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setHandWritingToolVisibility(boolean isKeyboard, boolean showShortcut, boolean isImageMaterial) {
        // The tools are shown only in keyboard mode, and the screenshot shortcut is set only then.
        // The screenshot button is enabled only when the material is an image, the material is
        // open, and no floating view is present.
        mHandWritingToolsView.setVisibility(isKeyboard ? View.VISIBLE : View.GONE);
        mHandWritingToolsView.resetUI();
        if (isKeyboard)
            mHandWritingToolsView.setScreenshotVisibility(showShortcut);
        mHandWritingToolsView.setScreenShotButtonClickEnable(isImageMaterial && mRelationOpen && mNoneFloatingView);
    }

    @Override
    public void setInviteVisibility(boolean isTeacherEditState) {
        mCsbInvite.setVisibility(isTeacherEditState ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSaveAnswerVisibility(boolean isSaveAnswer) {
        mCsbSaveAnswer.setVisibility(isSaveAnswer ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAdjustVisibility(boolean isAdjustAnswer) {
        mCsbAdjust.setVisibility(isAdjustAnswer ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSubmitBtnVisibility(boolean submitTypeGone) {
        // A true argument shows the submit button and false hides it.
        mCsbSubmit.setVisibility(submitTypeGone ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTeaAnswerVisibility(boolean isReject) {
        mCsbTeaAnswer.setVisibility(isReject ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLastAndNextAnswerBtnVisibility(boolean isMyAnswer) {
        mBtnLastAnswer.setVisibility(isMyAnswer ? View.VISIBLE : View.GONE);
        mBtnNextAnswer.setVisibility(isMyAnswer ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLikeBtnVisibility(boolean isShow, boolean isSelect, int count) {
        mCsbViewLike.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mCsbViewLike.setSelected(isSelect);
        // Negative counts are clamped to 0 before formatting. For example, -1 displays the same as
        // 0.
        mCsbViewLike.setText(getString(R.string.like_num, Math.max(count, 0)));
    }

    @Override
    public void setChangeSortBtnVisibility(boolean isShow) {
        mSbChangeSort.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMarkBtnVisibility(boolean isShow, boolean isMark) {
        mCsbMark.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mCsbMark.setSelected(isMark);
    }

    @Override
    public void teacherConfirmOrCancelLike(boolean isClick, boolean resultState, int count) {
        if (!isClick) {
            if (resultState) {
                if (mDianZanAnimViewPopup == null) {
                    mDianZanAnimViewPopup = new DianZanAnimViewPopup(this, () -> showLikeBtn());
                }
                mDianZanAnimViewPopup.show();
            }
        }

        mCsbViewLike.setText(getString(R.string.like_num, count));
    }

    @Override
    public void onChangeWriteType(boolean isKeyboardInput) {
        // Keyboard input hides the handwriting tools with INVISIBLE, keeping their space. Without
        // a fragment the change is ignored entirely, tools included.
        if (mSimpleTopicFragment != null) {
            mSimpleTopicFragment.changeWriteType(isKeyboardInput);
            mHandWritingToolsView.setVisibility(isKeyboardInput ? View.INVISIBLE : View.VISIBLE);
            HLog.d(TAG, "onClick: choice_type isKeyboardMode=" + isKeyboardInput);
        }
    }

    @Override
    public void showTaskDeleteDialog() {
        // The dialog goes into the fragment manager of whichever activity AppManager reports as
        // current. Any earlier dialog with the same tag is removed first so only one is ever
        // shown. The single button cannot be cancelled away and finishes this activity.
        FragmentManager manager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag("tag_remind_delete_task_dialog");
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance(R.dimen.dp_340, R.dimen.dp_190);
        messageDialogFragment.setIsSingleButton(true)
                .setOnCancelEnable(false)
                .setContentInfo(Utils.getString(R.string.task_has_delete), R.color.color_333333, R.dimen.dp_24)
                .setOnSingleBtnTextInfo(R.string.confirm, R.color.comm_btn_menu_text_color, R.dimen.dp_24)
                .setOnSingleClickListener(() -> {
                    finish();
                });
        manager.beginTransaction().add(messageDialogFragment, "tag_remind_delete_task_dialog").commitAllowingStateLoss();
    }

    @Override
    public void onAttachActivity() {
        // Guarded because a fragment may attach before the presenter is ready.
        if (presenter != null) {
            presenter.fragmentAttachedOnActivity();
        }
    }

    @Override
    protected void onDestroy() {
        if (mCountdownView != null) {
            mCountdownView.stop();
        }

        SingleCorrectPagerClickListener.newInstance().setOnItemClickListener(null);
        unRegisterReceiver();
        recycleCommonShapeButton();
        super.onDestroy();
    }

    /**
     * Nulls the shape buttons. showLikeBtn checks mCsbViewLike for null, so a late popup callback
     * after destruction does nothing.
     */
    private void recycleCommonShapeButton() {
        mCsbTeaAnswer = null;
        mCsbMark = null;
        mCsbInvite = null;
        mCsbAdjust = null;
        mCsbViewLike = null;
        mCsbSaveAnswer = null;
        mCsbSubmit = null;
    }

    private void unRegisterReceiver() {
        // Guarded so teardown is harmless if registration never ran.
        if (mForceHandInReceiver != null) {
            unregisterReceiver(mForceHandInReceiver);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            HLog.d(TAG, "onConfigurationChanged: 横屏");
        } else { //portrait
            HLog.d(TAG, "onConfigurationChanged: 竖屏");
        }
    }

    /**
     * 退出截屏模式
     */
    private void exitCropState() {
        // The header and crop bar are restored only when a material view exists, because crop mode
        // is only entered through it.
        if (mMaterialTaskDetailView != null) {
            mMaterialTaskDetailView.exitCropState();
            changeCropStateUI(false);
        }
    }

    @Override
    public void addFloatingPicView(String cropUrl) {
        HLog.d(TAG, "addFloatingPicView: 添加悬浮图片 cropPath=" + cropUrl);
        if (mSimpleTopicFragment != null) {
            mSimpleTopicFragment.addFloatingImageView(cropUrl);
        }
    }

    @Override
    public void saveLocalTempAnswer() {
        if (mSimpleTopicFragment != null) {
            HLog.d(TAG, "saveLocalTempAnswer: ");
            mSimpleTopicFragment.saveLocalTempAnswer();
        }
    }

    @Override
    public void changeStudentAnswer(boolean isNext) {
        // Any exception while hiding the keyboard is printed and ignored, so the presenter still
        // advances to the previous or next answer.
        try {
            KeyboardUtils.hideSoftInput(getCurrentFocus());
        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter.setNextStuAnswerData(isNext);
    }

    @Override
    public void showCloseLookOtherPermissionDialog() {
        // Any single-button dialog already showing is dismissed before this one is configured,
        // because the helper is a shared instance.
        SingleBtnDialogHelper.getInstance().dissmissDialog();
        SingleBtnDialogHelper.getInstance().setMsgContent("老师关闭了查看学生的权限")
                .setSecButtonText("确定")
                .setCallBackListener(() -> presenter.confirmCloseLookOtherPermission())
                .show(false);
    }

    @Override
    public void resetState() {
        if (mMaterialTaskDetailView != null) {
            mMaterialTaskDetailView.resetState();
        }
    }

    @Override
    public void setTakePicturePermission(boolean isHaveTakePicturePermission) {
        if (mHandWritingToolsView != null) {
            mHandWritingToolsView.setTakePhotoBtnVisibility(isHaveTakePicturePermission);
        }
    }

    /**
     * 显示点赞按钮带动画
     */
    private void showLikeBtn() {
        if (mCsbViewLike != null) {
            boolean isShow = ClassRoomPermissionManager.getInstance().getSwitchInfo().isShowMaterialsPraise();
            mCsbViewLike.setVisibility(isShow ? View.VISIBLE : View.GONE);
            //缩放动画
            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(500);
            scaleAnimation.setFillAfter(true);

            //透明度动画
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(1000);
            alphaAnimation.setFillAfter(true);

            //组合动画
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            mCsbViewLike.startAnimation(animationSet);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also passed to the presenter, for example for photos taken through
        // takePictures.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void netWorkChange(boolean isConnect, int type) {
    }

    @Override
    public void showLookOtherStuAnswersDialog(int count) {
        // Both the self-appraisal dialog and any previous copy of this dialog are removed first,
        // so at most one of them is on screen. The confirm button reloads the task detail only
        // when the network is available.
        DialogFragmentManager.getInstance().removeFragmentDialog2("SelfAppraiseDialog");
        DialogFragmentManager.getInstance().removeFragmentDialog2("LookOtherStuAnswersDialog");
        MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance(com.xh.business_module.R.dimen.dp_340,
                com.xh.business_module.R.dimen.dp_190);
        messageDialogFragment.setIsSingleButton(true)
                .setOnCancelEnable(false)
                .setContentInfo(getString(R.string.show_look_other_stu_answers_info, count),
                        com.xh.business_module.R.color.color_333333, com.xh.business_module.R.dimen.dp_24)
                .setOnSingleBtnTextInfo(R.string.confirm_look_other_stu_answers,
                        com.xh.business_module.R.color.comm_btn_menu_text_color, com.xh.business_module.R.dimen.dp_22)
                .setOnSingleClickListener(() -> {
                    if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                        return;
                    }
                    presenter.queryTaskDetail();
                });
        getSupportFragmentManager().beginTransaction().add(messageDialogFragment, "LookOtherStuAnswersDialog").commitAllowingStateLoss();
    }

    @Override
    public void submitAnswerFailed() {
        // After a failed submit the countdown restarts, so the deadline keeps driving the
        // presenter's end callback.
        if (mCountdownView != null) {
            //提交失败时重新启动倒计时
            mCountdownView.restart();
        }
    }

    @Override
    public void setCountDownVisibility(boolean isShowCountDown, int showCountDownTime) {
        mTvClock.setVisibility(isShowCountDown ? View.VISIBLE : View.GONE);
        mCountdownView.setVisibility(isShowCountDown ? View.VISIBLE : View.GONE);

        if (isShowCountDown) {
            mCountdownView.start(showCountDownTime);
            mCountdownView.setOnCountdownEndListener(presenter);
        }
    }

    @Override
    public void submitAnswerScreenShot(boolean isFreeMode, String fileName, List<SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer> answerShotDataList) {
        presenter.submitAnswerScreenShot(isFreeMode, fileName, answerShotDataList);
    }

    @Override
    protected void onPause() {
        if (mMaterialTaskDetailView != null) {
            mMaterialTaskDetailView.pausePreview();
        }

        if (mDianZanAnimViewPopup != null) {
            mDianZanAnimViewPopup.hide();
        }
        //将临时答案保存到本地
        saveLocalTempAnswer();
        OnQuickChoiceEventHelper.getInstance().doClearStatistic();

        KeyboardUtils.hideSoftInput(this);
        super.onPause();
    }

    /**
     * 提交答案的弹窗
     */
    private CustomDialog mSubmitAnswerDialog;

    /**
     * Cancel restarts the countdown. Confirm saves the draft locally first, so the latest input is
     * stored before the presenter begins submitting.
     */
    private void showSubmitAnswerTwiceDialog() {
        mSubmitAnswerDialog = CommonNewInstanceDialogHelper.getInstance().setTitle("")
                .setMsgContent("提交后将无法更改哦!")
                .setFirstButtonText("取消")
                .setSecButtonText("确定")
                .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        if (mCountdownView != null) {
                            mCountdownView.restart();
                        }
                    }

                    @Override
                    public void secButtonClick() {
                        saveLocalTempAnswer();
                        presenter.confirmSubmit();
                    }
                }).show();

    }

    @Override
    public void getScreenAnswerShots(boolean isJustComeInActivity, boolean isGoPaperCorrect) {
        HLog.d(TAG, "getScreenAnswerShots: 是否是刚刚进入(true刚刚进入，false原来就在这个页面)=" + isJustComeInActivity
                + " 是否需要校验答案为空=" + isGoPaperCorrect + " mIsSubmitting=" + mIsSubmitting);

        // Debounce: once capture starts, further calls are ignored for 5 seconds whatever the
        // outcome. For example, calls at 0 s and 2 s capture once, and a call at 6 s captures
        // again.
        if (mIsSubmitting) {
            return;
        }

        mIsSubmitting = true;
        if (mSubmitAnswerDialog != null) {
            mSubmitAnswerDialog.dismiss();
        }
        // The confirm and self-appraisal dialogs are closed before capture so neither is on screen
        // while the answers are captured.
        DialogFragmentManager.getInstance().removeFragmentDialog2("SelfAppraiseDialog");
        if (mSimpleTopicFragment != null) {
            //获取答案截图
            mSimpleTopicFragment.getAnswerShots(isJustComeInActivity, isGoPaperCorrect);
        }
        ViewHandler.runOnMainDelayed(() -> mIsSubmitting = false, 5000);
    }

    @Override
    public void showSelfCommentDialog(boolean isBegin, boolean isJustComeInActivity) {
        if (mSubmitAnswerDialog != null) {
            mSubmitAnswerDialog.dismiss();
        }

        // isResume is the flag inherited from the base activity. When the screen is visible, an
        // existing self-appraisal dialog only has its timer flag updated, so it is never added
        // twice; otherwise a new dialog is added with the presenter as click observer.
        if (isResume) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragmentDialog = fragmentManager.findFragmentByTag("SelfAppraiseDialog");
            if (fragmentDialog != null) {
                SelfCommentDialog selfCommentDialog = (SelfCommentDialog) fragmentDialog;
                if (selfCommentDialog.isTimerIsShow() != isBegin) {
                    selfCommentDialog.setTimerIsShow(isBegin);
                }
            } else {
                SelfCommentDialog selfCommentDialog = new SelfCommentDialog();
                selfCommentDialog.registerClickObserver(presenter);
                Bundle bundle = new Bundle();
                bundle.putBoolean("timer_is_show", isBegin);
                bundle.putBoolean("is_just_now_in", isJustComeInActivity);
                selfCommentDialog.setArguments(bundle);
                fragmentManager.beginTransaction().add(selfCommentDialog, "SelfAppraiseDialog").commitAllowingStateLoss();
                // The pending flag is cleared only when a new dialog is actually created.
                waitForSubmit = false;
            }
        } else if (isBegin && !isJustComeInActivity) {
            //数据回来的时候作答页面不可见时，设置能显示自评框的标识为true，
            // 并在onRestart的时候判断这个值，如果为true则显示自评半框
            waitForSubmit = true;
        }
    }

    @Override
    public void setNewTeacherMaterial(String taskId) {
        if (mSimpleTopicFragment != null) {
            mSimpleTopicFragment.setNewTeacherMaterial(taskId);
        }
    }

    /**
     * Stores the floating-view flag for later screenshot-button checks and enables or disables the
     * tool buttons right away.
     */
    @Override
    public void setBtnEnable(boolean noFloatingView) {
        mNoneFloatingView = noFloatingView;
        if (mHandWritingToolsView != null) {
            mHandWritingToolsView.setToolButtonsClickEnable(noFloatingView);
        }
    }

    @Override
    public void resetHandWritingToolsView(HandWritingView handWritingView) {
        if (mHandWritingToolsView != null) {
            mHandWritingToolsView.resetUI();
            mHandWritingToolsView.setHandWritingView(handWritingView);
        }
    }

    @Override
    public void prepareMyTempAnswerSuccess(SaveTempAnswerReqBean tempAnswerReqBean) {
        // Forwards the temp answer bean built by the fragment to presenter.submitMyTempAnswer.
        presenter.submitMyTempAnswer(tempAnswerReqBean);
    }

    @Override
    public void startShotScreenAnswerDelay() {
        // After 500 ms this captures answers as a fresh entry without the empty check. mBtnClose
        // is only used as a view to post on, and a null button skips the capture.
        if (mBtnClose != null) {
            mBtnClose.postDelayed(() -> getScreenAnswerShots(true, false), 500);
        }
    }

    @Override
    public void changeEditState(boolean isState) {
        if (mSimpleTopicFragment != null) {
            mSimpleTopicFragment.changeEditState(isState);
        }
    }

    @Override
    public void showForceSubmitDialog() {
        SingleBtnDialogHelper.getInstance().dissmissDialog();
        SingleBtnDialogHelper.getInstance().setMsgContent("老师正在收取作业")
                .setSecButtonText("去上交")
                .setCallBackListener(() -> presenter.confirmJumpSelfAnswerAndSubmit())
                .show(false);
    }

    @Override
    public void onDataLoaded() {
        presenter.fragmentDataLoaded();
    }

    @Override
    public void onBackPressed() {
        if (!canNotBack) {
            presenter.checkWhetherCloseActivity();
        }
    }

    @Override
    public void submitAnswerSuccess() {
        mCountdownView.stop();
        mCountdownView.setVisibility(View.GONE);
        mTvClock.setVisibility(View.GONE);
        openOrCloseMaterialTask(false);

        //提交成功,所有事件退出
        exitCropState();
    }

    @Override
    public void setStudentAnswerList(int taskType, boolean isSortByLikeNum, boolean isMark) {
        // Only the answer-list fragment can show the list; other fragment types ignore this call.
        if (mSimpleTopicFragment instanceof SimpleAnswerListFragment) {
            ((SimpleAnswerListFragment) mSimpleTopicFragment).initStudentAnswerList(taskType, isSortByLikeNum, isMark);
        }
    }

    @Override
    public void setIsCanFling(boolean canFling) {
        if (mSimpleTopicFragment != null) {
            mSimpleTopicFragment.setIsCanFling(canFling);
        }
    }

    /**
     * 关闭activity
     */
    @Override
    public void closeActivity() {
        XHActivityUtil.finish(this);
    }

    @Override
    public void setWriteTypeVisibility(boolean typeGone) {
        mWriteTypeGroup.changeInputMode(false, false);
        mWriteTypeGroup.setVisibility(typeGone ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        HLog.d(TAG, "onAttachedToWindow: ");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        HLog.d(TAG, "onDetachedFromWindow: ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        HLog.d(TAG, "onRestart: ");
        if (waitForSubmit) {
            // A self-appraisal dialog deferred while the screen was hidden is shown after a delay
            // of 500 ms in portrait or 100 ms in landscape.
            int delayTime = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 500 : 100;
            //延迟展示自评半框
            ViewHandler.runOnMainDelayed(() -> showSelfCommentDialog(true, false), delayTime);
        }
    }

    @Override
    public void onClickChanged(boolean isCheck) {
        if (mSimpleTopicFragment instanceof SimpleAnswerListFragment
                && ((SimpleAnswerListFragment) mSimpleTopicFragment).swipeIsNotRefreshing()) {
            mSbChangeSort.setChecked(isCheck);
            presenter.setSortByLikeNum(isCheck);
            ((SimpleAnswerListFragment) mSimpleTopicFragment).changeSortMethod(isCheck);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tells the presenter that this activity is visible again.
        presenter.secondActivityIsNotAbove(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-checks the quick-choice statistics display for the current task type and
        // id.
        int taskType = presenter.getTaskType();
        String taskId = presenter.getTaskId();
        OnQuickChoiceEventHelper.getInstance().doCheckStatisticStuShow(this,
                taskType, taskId);
    }

    private ForceHandInReceiver mForceHandInReceiver;

    public class ForceHandInReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ChannelForceHandInBean forceHandInBean = intent.getParcelableExtra("force_hand_in_bean");
            if (mSubmitAnswerDialog != null) {
                mSubmitAnswerDialog.dismiss();
            }

            if (presenter.isInterceptSubmitDialog(forceHandInBean)) {
                abortBroadcast();
            }
        }
    }
}
