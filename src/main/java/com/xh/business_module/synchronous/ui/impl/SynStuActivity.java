/*
 * Runs the student side of a synchronised session driven by a teacher. Creation reads a
 * SynchronousBean from the intent and stores the teacher's classroom, id and desktop in
 * StudentClassRoomConfig. It then waits for layout, sizes the content area to the teacher's
 * proportions and only then attaches the fragment chosen by the sync type, so fragments receive
 * the final pixel size. After that, onMsgEvent routes broadcast actions: it replays teacher
 * strokes, scrolls and geometry, drives the attached-material panel and the voice-answer panel,
 * and finishes the screen on stop or redirect actions. Most updates are filtered by mTaskId and
 * rescaled with the stored scale factors.
 */
package com.xh.business_module.synchronous.ui.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.LLog;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.bean.ChannelStokesBean;
import com.xh.business_module.synchronous.bean.RecoveryVoiceAnswerBean;
import com.xh.business_module.synchronous.bean.SynAttachMaterialBean;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.business_module.synchronous.presenter.impl.SynStuPresenter;
import com.xh.business_module.synchronous.ui.ISynchronousStudentView;
import com.xh.business_module.synchronous.ui.impl.stu.SynStuImageFragment;
import com.xh.business_module.synchronous.ui.impl.stu.SynStuSimpleTopicFragment;
import com.xh.business_module.yinda.YinDaDmBean;
import com.xh.business_module.yinda.http.bean.SubmitYinDaBean;
import com.xh.business_module.yinda.stu.view.YinDaStudentAnswerViewAssist;
import com.xh.comm.bean.channel.Gs;
import com.xh.comm.bean.channel.SynScratchPaperVisible;
import com.xh.comm.bean.channel.SynScrollViewPosition;
import com.xh.comm.weiget.HandWritingToolsView;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.common.widget.CheckStateImageView;
import com.xh.common.widget.MaterialSynTaskView;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.stu.manager.DialogFragmentManager;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.tea.weiget.SynchronousSectorView;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.List;

/**
 * The presenter is created in initPresenter; the shown code never calls it.
 */
public class SynStuActivity extends BaseActivity<ISynchronousStudentView, SynStuPresenter> implements ISynchronousStudentView, View.OnClickListener {

    /**
     * Task id from the intent; incoming stroke, material, scroll, page and scratch-paper messages
     * are applied only when their task id matches it.
     */
    private String mTaskId;
    private SynchronousBean synchronousBean;

    private final static String TAG = "SynStuActivity";

    /**
     * Teacher drawing-area size copied from the bean in setArea; it is the reference that the
     * student area is scaled from.
     */
    private int mTeaAreaHeight;
    private int mTeaAreaWidth;
    /**
     * Final pixel size of the student content area, set in setArea before initLayout passes it to
     * the image and topic fragments.
     */
    private int mStuRealHeight;
    private int mStuRealWidth;
    /**
     * Created lazily by showMaterialInfo and otherwise null; most material branches of onMsgEvent
     * check for null and skip until it exists.
     */
    private MaterialSynTaskView mMaterialTaskView;
    private String mFavoId;
    private int mSynchronousType;
    private int mStuTotalCount;
    private Fragment mFragment;
    private int mStuId;
    private String mStuName;
    private int mChoiceStyle;
    private FrameLayout mFrameLayoutArea;
    private String mDesktopId;
    private boolean mFromCollect;
    private boolean mSortBypercent;
    private CheckStateImageView mAttachIv;
    private FrameLayout mHeadTaskLayout;
    private YinDaStudentAnswerViewAssist mYinDaStudentAnswerViewAssist;
    private LinearLayout mLlSynContent;
    /**
     * Student-to-teacher size ratio, used to convert teacher scroll offsets and as the material
     * scale for image and blank materials.
     */
    private float mScaleSize;
    /**
     * Scale used for word materials, derived from the text adaptation ratio and the teacher's
     * scale instead of the area ratio.
     */
    private float mTextScaleSize;
    private LinearLayout mLlStudentInfo;

    /**
     * Left empty so the back key does nothing; in the shown code the screen closes only through
     * finishActivity.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_synchronous_student;
    }

    /**
     * Builds the view state before any data arrives: keeps the screen on, hides the handwriting
     * tools and sector view, and shows the close layout without its icon. It then reads the intent
     * and marks sync as active. The reminder dialog is removed on the main thread so it does not
     * stay over the sync screen.
     */
    @Override
    public void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mLlSynContent = findViewById(R.id.ll_syn_student_content);
        HandWritingToolsView handWritingToolsView = findViewById(R.id.synchronous_handwriting_tools_view);
        mFrameLayoutArea = findViewById(R.id.fl_synchronous_activity);

        handWritingToolsView.setVisibility(View.INVISIBLE);
        mAttachIv = generateFindViewById(R.id.btn_syn_head_relevance);
        mHeadTaskLayout = generateFindViewById(R.id.study_task_head_frame);


        SynchronousSectorView synchronousSectorView = findViewById(R.id.synchronous_sector_view);
        synchronousSectorView.setVisibility(View.INVISIBLE);

        LinearLayout hideStuLayout = findViewById(R.id.btn_close_synchronous_handwriting);
        hideStuLayout.setVisibility(View.VISIBLE);

        findViewById(R.id.btn_close_synchronous_handwriting_iv).setVisibility(View.GONE);
        mLlStudentInfo = generateFindViewById(R.id.ll_syn_single_student_info);
        initSynData(getIntent());
        OnSyncStatusHelper.getInstance().doSyncStatus(true);
        //关闭对话框
        ViewHandler.runOnMain(() -> DialogFragmentManager.getInstance().
                removeFragmentDialog("RemindSynchronousDialog"));
    }

    @Override
    public SynStuPresenter initPresenter() {
        return new SynStuPresenter();
    }

    /**
     * Shared by creation and onNewIntent, so a new intent re-runs sizing and fragment setup. If
     * the bean is missing, only a toast is shown, and no fragment or live chat is started.
     */
    private void initSynData(Intent intent) {
        synchronousBean = intent.getParcelableExtra("syn_basic_data");

        ToastUtils.showShort("开启同步！");
        if (synchronousBean == null) {
            ToastUtils.showShort("传递的数据为空!");
            return;
        }
        initData();
    }

    /**
     * Copies every bean field into the activity fields first, because setArea and initLayout read
     * those fields instead of the bean. The teacher identity goes into the config singleton before
     * sizing.
     */
    private void initData() {
        mSynchronousType = synchronousBean.getSynType();
        mTaskId = synchronousBean.getTaskId();
        mStuId = synchronousBean.getStuId();
        mFromCollect = synchronousBean.isFromCollect();
        mFavoId = synchronousBean.getFavoId();
        mStuName = synchronousBean.getStuName();
        mChoiceStyle = synchronousBean.getChoiceStyle();
        mStuTotalCount = synchronousBean.getStuTotalCount();
        mDesktopId = synchronousBean.getDesktopId();
        String roomId = synchronousBean.getClassroomId();
        int userId = synchronousBean.getUserId();
        mSortBypercent = synchronousBean.isSortBypercent();

        StudentClassRoomConfig.getInstance().setSynTeaClassRoomId(roomId);
        StudentClassRoomConfig.getInstance().setSynTeaId(userId);
        StudentClassRoomConfig.getInstance().setSynTeaDesktopId(mDesktopId);
        // Sync types 4, 6, 8, 9 and 10 take the single-student branch; any other type leaves the
        // info row as it is.
        if (mSynchronousType == 4 || mSynchronousType == 6
                || mSynchronousType == 8 || mSynchronousType == 10
                || mSynchronousType == 9) {
            showStudentName(mStuName);
        }

        // Sizing must come first: setArea is what finally calls initLayout, possibly on a later
        // frame.
        setArea();

        //互动直播加入
        String chatRoomId = synchronousBean.getRoomId();
        HLog.d(TAG, "同步开启声网taskId: " + mTaskId);
        // Joins the live chat with the bean's room id, which is a separate value from the
        // classroom id stored above.
        LiveManager.getInstance().startStuLiveChat(chatRoomId);
    }

    /**
     * Hides the single-student info row. The name argument is not read in this body.
     */
    public void showStudentName(String mStuName) {
        mLlStudentInfo.setVisibility(View.INVISIBLE);
    }

    /**
     * Chooses and commits the fragment for a sync type, passing the settings it needs as Bundle
     * extras. Types 2 and 4 share one fragment and differ in type_tea_all_or_single_answer (1 or
     * 2); only type 4 adds the student id and name. Types 7 and 8 share the image fragment. Types
     * 9 and 10 share the simple-topic fragment and differ in simpleIsHandwriting; only type 9 gets
     * the area size. Every branch sets user_role or isTeacher to false for the student side.
     */
    private void initLayout(int mSynchronousType) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        switch (mSynchronousType) {
            case 2:
                mFragment = new SynChoiceAnswerFragment();
                bundle.putString("taskId", mTaskId);
                bundle.putInt("type_tea_all_or_single_answer", 1);
                bundle.putInt("student_count", mStuTotalCount);
                bundle.putBoolean("is_synchronouing", true);
                bundle.putBoolean("user_role", false);
                bundle.putBoolean("sortByPercent", mSortBypercent);
                mFragment.setArguments(bundle);
                break;
            case 3:
                mFragment = new SynStuChoiceChartAnswerFragment();
                bundle.putString("taskId", mTaskId);
                bundle.putInt("choice_topice_type", mChoiceStyle);
                bundle.putBoolean("is_synchronouing", true);
                bundle.putBoolean("user_role", false);
                mFragment.setArguments(bundle);
                break;
            case 4:
                mFragment = new SynChoiceAnswerFragment();
                bundle.putInt("student_id", mStuId);
                bundle.putString("student_name", mStuName);
                bundle.putString("taskId", mTaskId);
                bundle.putInt("type_tea_all_or_single_answer", 2);
                bundle.putBoolean("is_synchronouing", true);
                bundle.putBoolean("user_role", false);
                mFragment.setArguments(bundle);
                break;
            case 5:
                mFragment = new SynCompletionCheckFragment();
                bundle.putString("taskId", mTaskId);
                bundle.putBoolean("user_role", false);
                bundle.putBoolean("is_synchronouing", true);
                mFragment.setArguments(bundle);
                break;
            case 6:
                mFragment = new SynCompletionSingleStuCheckFragment();
                bundle.putInt("student_id", mStuId);
                bundle.putString("student_name", mStuName);
                bundle.putString("taskId", mTaskId);
                bundle.putBoolean("user_role", false);
                bundle.putBoolean("is_synchronouing", true);
                mFragment.setArguments(bundle);
                break;
            case 7:
            case 8:
                mFragment = new SynStuImageFragment();
                bundle.putString("taskId", mTaskId);
                bundle.putInt("synchronousType", mSynchronousType);
                bundle.putInt("student_id", mStuId);
                bundle.putBoolean("isTeacher", false);
                bundle.putString("simple_favoid", mFavoId);
                bundle.putString("desktopId", mDesktopId);
                bundle.putBoolean("is_from_collect", mFromCollect);
                // These values are only valid because setArea computed them before calling this
                // method.
                bundle.putInt("syn_area_width", mStuRealWidth);
                bundle.putInt("syn_area_height", mStuRealHeight);
                mFragment.setArguments(bundle);
                break;
            case 9:
                mFragment = new SynStuSimpleTopicFragment();
                bundle.putString("taskId", mTaskId);
                bundle.putString("desktopId", mDesktopId);
                bundle.putBoolean("simpleIsHandwriting", true);
                bundle.putBoolean("isTeacher", false);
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
                bundle.putBoolean("isTeacher", false);
                bundle.putBoolean("is_from_collect", mFromCollect);
                bundle.putInt("student_id", mStuId);
                bundle.putString("simple_favoid", mFavoId);
                mFragment.setArguments(bundle);
                break;
        }
        // No case matches other type values, so mFragment stays as it was and the commit is
        // skipped while it is null.
        if (mFragment != null) {
            fragmentTransaction.replace(R.id.fl_synchronous_activity, mFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * 按老师区域的宽高比确定学生同步区域大小，布局未完成时延迟重试
     */
    private void setArea() {
        // Height or width is zero until the first layout pass finishes, so the else branch posts a
        // retry every 100 ms until the container is measured.
        if (mLlSynContent.getHeight() != 0 && mLlSynContent.getWidth() != 0) {
            mTeaAreaWidth = synchronousBean.getTeaAreaWidth();
            mTeaAreaHeight = synchronousBean.getTeaAreaHeight();
            float teaScaleSize = synchronousBean.getTeaScaleSize();
            // Teacher width over height as a float. Both teacher dimensions have to be non-zero,
            // or the integer divisions below throw an ArithmeticException.
            float teaRatio = mTeaAreaWidth * 1.0f / mTeaAreaHeight;
            HLog.d(TAG, "setArea: 老师的宽=" + mTeaAreaWidth + "，高=" + mTeaAreaHeight + "，宽高比 =" + teaRatio);
            //1.单人批改的是1024*714
            //2.单人反馈的是1024*714，让他们暂时都按照1024*714来压针笔
            float textView = TextViewAdaptationUtil.getAdaptationRadio();
            // These sync types ignore the measured container and use a fixed 1024 by 714 area. It
            // is converted through the adaptation helper when the text ratio is not exactly 1.0.
            if (mSynchronousType == 10
                    || mSynchronousType == 2
                    || mSynchronousType == 5
                    || mSynchronousType == 4
                    || mSynchronousType == 6
            ) {
                if (textView == 1.0f) {
                    mStuRealWidth = 1024;
                    mStuRealHeight = 714;
                } else {
                    mStuRealWidth = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(1024);
                    mStuRealHeight = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(714);
                }

                // Worked example: text ratio 1.0 and teacher scale 1.0 give a scale of 1.0. Here
                // the text scale and the area scale are the same value.
                mScaleSize = textView / teaScaleSize;
                mTextScaleSize = mScaleSize;


            } else {
                int width = mLlSynContent.getWidth();
                int height = mLlSynContent.getHeight();
                float stuWidth = width;
                float stuHeight = height;
                float stuRatio = stuWidth / stuHeight;
                HLog.d(TAG, "setArea: 学生的宽=" + width + "，高=" + height + "，宽高比 =" + stuRatio);
                // Fits the teacher's shape inside the container without distortion. For example,
                // with a 1280 by 800 teacher area (ratio 1.6) in a 1000 by 700 container (ratio
                // about 1.43), width limits the fit: the height becomes 800*1000/1280 = 625, the
                // width 1000, and the scale 0.78125. The multiplication runs before the integer
                // division, so only the final result is truncated.
                if (teaRatio >= stuRatio) {
                    //按照宽度等比缩放
                    mStuRealHeight = mTeaAreaHeight * width / mTeaAreaWidth;
                    mStuRealWidth = width;
                    mScaleSize = stuWidth / mTeaAreaWidth;
                } else {
                    //按照高度等比缩放
                    mStuRealHeight = height;
                    mStuRealWidth = height * mTeaAreaWidth / mTeaAreaHeight;
                    mScaleSize = stuHeight / mTeaAreaHeight;
                }
                // In this branch text still scales by the adaptation ratio, separately from the
                // area scale.
                mTextScaleSize = textView / teaScaleSize;
            }

            // Resizes the content container itself so it matches the computed area before the
            // fragment is added.
            ViewGroup.LayoutParams layoutParams = mLlSynContent.getLayoutParams();
            layoutParams.height = mStuRealHeight;
            layoutParams.width = mStuRealWidth;
            mLlSynContent.setLayoutParams(layoutParams);
            // Publishes the area scale through the config singleton for code outside this
            // activity.
            StudentClassRoomConfig.getInstance().setScareSize(mScaleSize);

            HLog.d(TAG, "setArea: 最终学生的宽=" + mStuRealWidth + "，高=" + mStuRealHeight);
            HLog.d(TAG, "setArea: 学生:老师的缩放比：" + mScaleSize + " mTextScaleSize=" + mTextScaleSize);
            // The fragment is attached only here, after the area size is known.
            initLayout(mSynchronousType);
        } else {
            mLlSynContent.postDelayed(this::setArea, 100);
        }
    }

    /**
     * Tells the teacher that this student has joined: the socket message carries the task id, this
     * student's id and the teacher id stored in initData, and is addressed to that teacher.
     */
    public void sendOnLineNotification() {
        int synTeaId = StudentClassRoomConfig.getInstance().getSynTeaId();
        SynStuFeedbackToTeaBean bean = new SynStuFeedbackToTeaBean(mTaskId,
                StudentClassRoomConfig.getInstance().getStudentId(), synTeaId);
        SocketMessage socketBean = new SocketMessage();
        socketBean.setDataBean(bean);
        socketBean.setMessageType(ISocketCode.CODE_STUDENT_SYN_FEEDBACK_TO_TEACHER);
        socketBean.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketBean, synTeaId);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        HLog.d(TAG, "重新开启SynStuActivity");
        initSynData(intent);
    }

    @Override
    public void onMsgEvent(String msgAction, Object object) {
        super.onMsgEvent(msgAction, object);

        try {
            if ("action_yin_da_student_answering".equals(msgAction)) {
                String data = ((SocketMessage) object).getData();
                YinDaDmBean dmBean = GsonUtil.fromJson(YinDaDmBean.class, data);
                // Only updates an existing helper; the ask and open branches are the ones that
                // create it.
                mYinDaStudentAnswerViewAssist.updateOrAddItem(dmBean);
            } else if ("action_yin_da_ask_student".equals(msgAction)) {
                SocketMessage socketBean = (SocketMessage) object;
                // The first ask creates the helper and shows the ask UI once; later asks reuse it.
                if (mYinDaStudentAnswerViewAssist == null) {
                    mYinDaStudentAnswerViewAssist = new YinDaStudentAnswerViewAssist();
                    mYinDaStudentAnswerViewAssist.showAskInit(this);
                }

                YinDaDmBean dmBean = GsonUtil.fromJson(YinDaDmBean.class, socketBean.getData());
                mYinDaStudentAnswerViewAssist.askStudent(2, dmBean);
                mYinDaStudentAnswerViewAssist.updateOrAddItem(dmBean);
            } else if ("action_yin_da_open".equals(msgAction)) {
                if (mYinDaStudentAnswerViewAssist == null) {
                    mYinDaStudentAnswerViewAssist = new YinDaStudentAnswerViewAssist();
                }

                mYinDaStudentAnswerViewAssist.show(this);
            } else if ("action_socket_teacher_stop_syn".equals(msgAction)) {
                ToastUtils.showShort("结束同步界面！");
                finishActivity();
            } else if ("action_socket_syn_teacher_transfer_hand_writing_stroke".equals(msgAction)) {
                ChannelStokesBean channelStokesBean = (ChannelStokesBean) object;
                boolean isSynMaterial = channelStokesBean.isSynMaterial();
                LLog.d(TAG, "onMsgEvent: channelStokesBean synMaterial=" + isSynMaterial);
                // Strokes for another task are ignored. Matching strokes are handed to the shared
                // restore manager together with the material flag.
                if (mTaskId.equals(channelStokesBean.getTaskId())) {
                    RestoreStrokesManager.getInstance().restoreReceivedStokes(channelStokesBean.getMas(), isSynMaterial);
                }
            } else if (msgAction.equals("teacher_online_action")) {
                HLog.d(TAG, "synStudentActivity 非PPT页面学生端同步收到老师上线通知");
                finishActivity();
            } else if (msgAction.equals("teacher_outline_action") ||
                    msgAction.equals("update_student_noconnection_status")) {
                ToastUtils.showShort("结束同步界面！");
                finishActivity();
            } else if (msgAction.equals("action_socket_syn_attach_material_open_or_close")) {
                SynAttachMaterialBean synAttachMaterial = (SynAttachMaterialBean) object;
                try {
                    float scaleSize = StudentClassRoomConfig.getInstance().getMaterialScareSize();
                    // The teacher's panel height is converted with the material scale set in
                    // showMaterialInfo. For example, a height of 400 at scale 0.75 becomes 300.
                    int height = (int) (synAttachMaterial.getSh() * scaleSize);
                    HLog.d("syn_debug", "接收材料的开关信息 code: " + synAttachMaterial.getCode() + " 是否是打开状态=" + synAttachMaterial.isIo()
                            + " height: " + height + "  老师的高度: " + synAttachMaterial.getSh() + " mScaleSize : " + scaleSize);

                    if (synAttachMaterial.getTaskId().equals(mTaskId) && mMaterialTaskView != null) {
                        // Codes 1 and 3 set the toggle and open state from the teacher's flag.
                        // Code 2 forces the toggle on and only moves the scroll height. Other
                        // codes change nothing.
                        if (synAttachMaterial.getCode() == 1) {
                            mAttachIv.setChecked(synAttachMaterial.isIo());
                            mMaterialTaskView.openOrCloseMaterialTask(synAttachMaterial.isIo(), height);
                        } else if (synAttachMaterial.getCode() == 2) {
                            mAttachIv.setChecked(true);
                            mMaterialTaskView.setScrollHeight(height);
                        } else if (synAttachMaterial.getCode() == 3) {
                            mAttachIv.setChecked(synAttachMaterial.isIo());
                            mMaterialTaskView.openOrCloseMaterialTask(synAttachMaterial.isIo(), height);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ("action_syn_channel_action_syn_material".equals(msgAction)) {
                try {
                    List stokesList = (List) object;
                    // Unlike the other material branches there is no null check; a missing view
                    // throws and the exception is caught right here.
                    mMaterialTaskView.drawTeaStrokes(stokesList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("action_socket_tea_send_geometry_stokes_gs".equals(msgAction)) {
                Gs gS = (Gs) object;
                try {
                    String taskId = gS.getTaskId();
                    // Geometry is applied only when it belongs to this task, targets the material
                    // panel and the panel exists.
                    if (mTaskId.equals(taskId) && gS.isSynMaterial() && mMaterialTaskView != null) {
                        mMaterialTaskView.restoreToGeometryOnly(gS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("update_student_noconnection_status".equals(msgAction)) {
                LLog.d(TAG, "onMsgEvent: 学生掉线了，将上一个笔迹置空");
                RestoreStrokesManager.getInstance().resetLastMa();
            } else if ("action_socket_tea_send_scroll_view_position".equals(msgAction)) {
                SynScrollViewPosition synScrollViewPosition = (SynScrollViewPosition) object;
                String taskId = synScrollViewPosition.getTaskId();
                if (taskId.equals(mTaskId)) {
                    if (synScrollViewPosition.isSynMaterial()) {
                        // Teacher offsets are converted to student pixels with the area scale. For
                        // example, a scrollY of 200 at scale 0.75 becomes 150.
                        float scrollX = synScrollViewPosition.getScrollX() * mScaleSize;
                        float scrollY = synScrollViewPosition.getScrollY() * mScaleSize;
                        mMaterialTaskView.restoreScrollTo(scrollX, scrollY);
                    }
                }
            } else if ("action_socket_tea_send_one_page_all_info".equals(msgAction)) {
                ChannelPageInfoBean channelPageInfoBean = (ChannelPageInfoBean) object;
                HLog.d("SYN_DEBUG", "onMsgEvent: 学生收到了" + channelPageInfoBean.toString());
                // Clears the last stored stroke before restoring the full page, so the replay does
                // not continue from a stroke of the previous page.
                if (mTaskId.equals(channelPageInfoBean.getTaskId()) && channelPageInfoBean.isIm()) {
                    RestoreStrokesManager.getInstance().resetLastMa();
                    mMaterialTaskView.restoreOnePageInfo(channelPageInfoBean);
                }
            } else if ("action_code_teacher_start_syn_activity".equals(msgAction)) {
                // Redirect actions finish this screen first and then rebroadcast the payload under
                // a new action, so another screen can start with it.
                SynchronousBean tempSynBean = (SynchronousBean) object;
                ToastUtils.showShort("结束同步界面！");
                finishActivity();
                ContextMessage.sendMsg("action_code_stu_restart_syn_activity", tempSynBean);
            } else if ("code_syn_start_sign".equals(msgAction)) {
                //签到打开同步压针笔
                finishActivity();
                ContextMessage.sendMsg("action_restart_sign_stu_activity", object);
            }else if("action_socket_ppt_sync".equals(msgAction)){
                //PPT课件开启同步
                finishActivity();
                ContextMessage.sendMsg("action_syn_restart_stu_ppt_activity",object);
            }else if ("agora_dis_connect_action".equals(msgAction)){
                finishActivity();
            }else if ("action_syn_recover_mode_voice_answer".equals(msgAction)){
                //音答恢复模式
                if (mYinDaStudentAnswerViewAssist == null) {
                    mYinDaStudentAnswerViewAssist = new YinDaStudentAnswerViewAssist();
                }
                RecoveryVoiceAnswerBean recoveryVoiceAnswerBean = (RecoveryVoiceAnswerBean) object;
                HLog.d(TAG, "音答恢复模式数据: "+recoveryVoiceAnswerBean.toString());
                if (mYinDaStudentAnswerViewAssist != null && !Utils.isListEmpty(recoveryVoiceAnswerBean.getVoiceInfoList())) {
                    mYinDaStudentAnswerViewAssist.showRecoverMode(this);
                    List<YinDaDmBean> mVoiceInfoList = recoveryVoiceAnswerBean.getVoiceInfoList();
                    mYinDaStudentAnswerViewAssist.addMulItem(mVoiceInfoList);
                }
            } else if ("action_yin_da_student_submit".equals(msgAction)) {
                SubmitYinDaBean bean = (SubmitYinDaBean) object;
                if (bean != null) {
                    // Builds a display item from the submission. The status code is converted by
                    // getStatus, and the item is ignored when no helper exists yet.
                    YinDaDmBean dmBean = new YinDaDmBean();
                    dmBean.mStuId = (int) bean.getUserId();
                    dmBean.mStatus = getStatus(bean.getAnswerStatus());
                    dmBean.mVoiceUrl = bean.getAnswerContent();
                    dmBean.mStuName = bean.getUserName();
                    dmBean.mTime = bean.getAnswerTime();
                    if (mYinDaStudentAnswerViewAssist != null) {
                        mYinDaStudentAnswerViewAssist.updateOrAddItem(dmBean);
                    }
                }
            } else if ("action_yin_da_close".equals(msgAction)) {
                if (mYinDaStudentAnswerViewAssist != null) {
                    mYinDaStudentAnswerViewAssist.closeStuYiDa();
                }
            } else if ("action_socket_tea_open_or_close_scratch_paper".equals(msgAction)) {
                HLog.d(TAG, "onMsgEvent: ACTION_SOCKET_TEA_OPEN_OR_CLOSE_SCRATCH_PAPER");
                SynScratchPaperVisible visible = (SynScratchPaperVisible) object;
                // Scratch-paper visibility goes to the material panel when it exists, and
                // otherwise to the image fragment if that is the current fragment.
                if (mTaskId.equals(visible.getTaskId())) {
                    int scratchPosition = visible.getIndex();
                    boolean isOpen = visible.isOpen();
                    if (mMaterialTaskView != null) {
                        mMaterialTaskView.setCurrentItemVisible(scratchPosition, isOpen);
                    } else if (mFragment instanceof SynStuImageFragment) {
                        ((SynStuImageFragment) mFragment).setCurrentItemVisible(scratchPosition, isOpen);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stop path clears the stored choice value, the sync config and the sync status before
     * finishing. onMyDestroy repeats these resets and also releases live chat and audio.
     */
    private void finishActivity() {
        XHSPUtil.put("test_choice", "");
        StudentClassRoomConfig.getInstance().clearSynConfig();
        OnSyncStatusHelper.getInstance().doSyncStatus(false);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Clears the last stored stroke in the restore manager before super.onCreate runs, so the
        // reset comes first in creation.
        RestoreStrokesManager.getInstance().resetLastMa();
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void netWorkChange(boolean isConnected, int netType) {
    }

    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        XHSPUtil.put("test_choice", "");
        OnSyncStatusHelper.getInstance().doSyncStatus(false);
        StudentClassRoomConfig.getInstance().setStuSyncStatus(false);
        StudentClassRoomConfig.getInstance().clearSynConfig();
        //销毁声网
        LiveManager.getInstance().clear();
        //释放音答资源
        if (mYinDaStudentAnswerViewAssist != null) {
            mYinDaStudentAnswerViewAssist.releaseMedia();
            mYinDaStudentAnswerViewAssist.removeRunnable();
        }
    }

    /**
     * The first call builds the material panel; later calls only refresh its data. The material
     * scale is chosen here by type: word materials use the text scale, and image and blank
     * materials use the area scale. The open and close messages read that scale back. Type 4 hides
     * the toggle and returns without a panel, so later material messages find it null. Other types
     * keep the word icons and leave the material scale unset.
     */
    public void showMaterialInfo(MaterialInfoEntity info) {
        try {
            if (mMaterialTaskView == null) {

                mAttachIv.setVisibility(View.VISIBLE);
                int type = info.getType();
                int checkImgRes = R.drawable.material_word_task_open;
                int imgRes = R.drawable.material_word_task_close;
                switch (type) {
                    case 1:
                        checkImgRes = R.drawable.material_word_task_open;
                        imgRes = R.drawable.material_word_task_close;
                        StudentClassRoomConfig.getInstance().setMaterialScaleSize(mTextScaleSize);
                        break;
                    case 2:
                        checkImgRes = R.drawable.material_image_task_open;
                        imgRes = R.drawable.material_image_task_close;
                        StudentClassRoomConfig.getInstance().setMaterialScaleSize(mScaleSize);
                        break;
                    case 3:
                        checkImgRes = R.drawable.material_blank_task_open;
                        imgRes = R.drawable.material_blank_task_close;
                        StudentClassRoomConfig.getInstance().setMaterialScaleSize(mScaleSize);
                        break;
                    case 4:
                        //暂时不处理这种情况
                        mAttachIv.setVisibility(View.GONE);
                        return;
                    default:
                        break;
                }
                mAttachIv.setImageRes(checkImgRes, imgRes);
                mAttachIv.setChecked(false);
                // The panel gets the computed student area, so it depends on setArea having run
                // first.
                mMaterialTaskView = new MaterialSynTaskView(this, mTaskId, info, mStuRealWidth, mStuRealHeight);
                mHeadTaskLayout.addView(mMaterialTaskView);
                // Starts with the panel closed: the toggle is unchecked and the scroll height is
                // zero.
                mMaterialTaskView.resetStemHeight();
                mMaterialTaskView.setScrollHeight(0);
            } else {
                mMaterialTaskView.updateMaterialImageData(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将提交的答题状态转换为显示状态
     */
    private int getStatus(int answerStatus) {

        // Maps the submitted answer status to a display code: 0 gives 3, 1 gives 5, 2 gives 4, and
        // any other value keeps the default 1.
        int status = 1;
        if (answerStatus == 0) {
            status = 3;
        } else if (answerStatus == 1) {
            status = 5;
        } else if (answerStatus == 2) {
            status = 4;
        }

        return status;

    }
}
