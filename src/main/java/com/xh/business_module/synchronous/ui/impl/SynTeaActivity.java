/*
 * Runs the teacher side of a screen-sync session over a task. It waits for the content area to be
 * measured, then fixes its size, builds one shared SynchronousBean and adds a fragment chosen by
 * synchronousType. The sync state is changed only through presenter.setSynState: type 0 on start
 * and 1 on stop. setSynStateSuccess either broadcasts the start message or finishes the activity.
 * Socket and handwriting events are acted on only after a start has succeeded. They are forwarded
 * as strokes, as state replies to single students, or as recovery messages. For some types the
 * teacher can step through a ranked student list, and an optional material panel shares the
 * handwriting tools with the fragment.
 */
package com.xh.business_module.synchronous.ui.impl;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.bean.ClassRoomTaskSyncRecovery;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.Student;
import com.xh.business_module.dbhelper.StudentDaoHelper;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.business_module.livechat.manager.LiveManager;
import com.xh.business_module.log.HLog;
import com.xh.business_module.log.LLog;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.ChannelStokesBean;
import com.xh.business_module.synchronous.bean.RecoveryVoiceAnswerBean;
import com.xh.business_module.synchronous.bean.SynAttachMaterialBean;
import com.xh.business_module.synchronous.bean.SynStuFeedbackToTeaBean;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.business_module.synchronous.bean.VoiceItemBean;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.business_module.synchronous.presenter.impl.SynTeaPresenter;
import com.xh.business_module.synchronous.ui.ISynchronousPapersView;
import com.xh.business_module.synchronous.ui.impl.tea.SynTeaImageFragment;
import com.xh.business_module.synchronous.ui.impl.tea.SynTeaSimpleTopicFragment;
import com.xh.business_module.yinda.YinDaManager;
import com.xh.comm.bean.channel.Ma;
import com.xh.comm.weiget.HandWritingToolsView;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.helper.WorkListHelper;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.CheckStateImageView;
import com.xh.common.widget.MaterialSynTaskView;
import com.xh.common.widget.SynScrollImageButton;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.tea.choice.choice.ui.impl.ChoiceChartAnswerFragment;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.tea.weiget.SynchronousSectorView;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.util.XHSPUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class SynTeaActivity extends BaseActivity<ISynchronousPapersView, SynTeaPresenter> implements ISynchronousPapersView, View.OnClickListener {
    private static final String TAG = "SynTeaActivity";

    /**
     * Updated on every ACTION_DOWN with raw screen coordinates. It is public and static, so it is
     * one value shared by all instances and readable from other classes.
     */
    public static Point point = new Point();


    private LinearLayout mLlSynContent;
    private LinearLayout mBtnClose;
    private HandWritingToolsView mWritingToolsView;
    private SynchronousSectorView mSynchronousSectorView;
    private LinearLayout mLlStudentInfo;
    private TextView mTvStudentName;
    private TextView mTvStudentClass;
    private ImageView mStudentListTv;
    private ImageView mBackBeforeIv;
    private ImageView mBackLastIv;


    private int mSynchronousType;
    private String mTaskId;
    private String mDesktopId;
    private int mUserId;
    private int mChoiceStyle;
    private int mStuTotalCount;
    private int mStuComId;
    private String mStuName;
    private String mStuClass;
    private String mClassroomId;
    private HandWritingView mSynHandWritingView;
    private boolean mSortByPercent;
    private Fragment mFragment = null;
    private CheckStateImageView mAttachIv;
    private FrameLayout mHeadTaskLayout;
    /**
     * Distinct IDs of students whose sync feedback matched this task. Here it is only used for the
     * connected-count log line.
     */
    private List<Integer> studentList = new ArrayList<>();
    private MaterialInfoEntity mMaterialTask;
    private int mMaterialType;
    private boolean mIsFromCollect;
    private String mFavoId;

    /**
     * Created once the content area has been measured. It is sent in start, recovery and
     * student-change messages, so changes to it affect every later send.
     */
    private SynchronousBean synchronousBean;

    /**
     * Ranked student IDs used for previous/next navigation. It stays null until the single-topic
     * ranking task has filled it.
     */
    private List<Integer> mSynStudentList;

    /**
     * Index into mSynStudentList of the student shown. It stays 0 when the starting student is not
     * found in the list.
     */
    private int mCurrentPosition = 0;

    private MaterialSynTaskView mMaterialTaskView;
    private boolean isMaterialOpen = false;
    /**
     * Set only after a successful start broadcast and cleared on destroy. onMsgEvent drops every
     * event while it is false.
     */
    private boolean isStartSynSuccess = false;

    /**
     * Teacher drawing-area size in pixels, computed in initSynchronousBean and passed on to the
     * bean and the material panel.
     */
    private int mTeaRealWidth;
    private int mTeaRealHeight;
    /**
     * Ranking mode read from the intent, with a default of 1. A value of 3 changes which ranking
     * source initSingleTopic uses for types other than 4 and 6.
     */
    private int sort = 1;

    /**
     * Records where the finger first touched the screen before normal dispatch. Moves and ups
     * leave the stored point unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            point.x = (int) ev.getRawX();
            point.y = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_synchronous_teacher;
    }

    @Override
    public void initView() {
        findView();
        setImageViewDrawable();
        setListener();
        // Views are not yet measured at this point, so this call normally reposts itself. The bean
        // and fragment are then built after getIntentInfo below has filled the fields they read.
        initSynchronousBean();
        getIntentInfo();
        presenter.setTaskId(mTaskId);
        // -1 is the default that getIntentInfo uses when the intent carries no synchronousType.
        if (mSynchronousType == -1) {
            ToastUtils.showShort("需传递SYNCHRONOUS_TYPE值");
        }
        // Student navigation is set up for types 4 and 6 in every case. For types 8, 9 and 10 it
        // is set up only when the task was not opened from a favourite.
        if (mSynchronousType == 4 || mSynchronousType == 6
                || (!mIsFromCollect && (mSynchronousType == 8
                || mSynchronousType == 9
                || mSynchronousType == 10))) {
            initSingleTopic();
        }
        // Scratch-paper visibility goes to the material panel when one exists. Otherwise it goes
        // to the fragment, but only if that fragment is an image fragment.
        mWritingToolsView.registerAddScratchPaperObserver(visible -> {
            if (mMaterialTaskView != null) {
                mMaterialTaskView.setScratchVisible(visible);
            } else if (mFragment instanceof SynTeaImageFragment) {
                ((SynTeaImageFragment) mFragment).setScratchVisible(visible);
            }
        });
        if (mSynchronousType == 7) {
            mWritingToolsView.registerAddScratchPaperObserver(visible -> {
                ((SynTeaImageFragment) mFragment).setScratchVisible(visible);
            });
        }
        // Clearing strokes sends a single-element list built from the value -100 to both stroke
        // channels. After sync has started, onMsgEvent forwards it to the material channel and to
        // the main channel.
        mWritingToolsView.registerClearStrokesObserver(() -> {
            List<Ma> mas = new Vector<>();
            mas.add(new Ma(-100));
            ContextMessage.sendMsg("handwriting_callback_data_action_syn_material", mas);
            ContextMessage.sendMsg("handwriting_callback_data_action", mas);
        });

    }

    /**
     * Header views are looked up with generateFindViewById and cast. The content, tools, sector
     * and close views use plain findViewById.
     */
    private void findView() {
        mLlSynContent = findViewById(R.id.ll_syn_teacher_content);
        mWritingToolsView = findViewById(R.id.synchronous_handwriting_tools_view);
        mSynchronousSectorView = findViewById(R.id.synchronous_sector_view);
        mBtnClose = findViewById(R.id.btn_close_synchronous_handwriting);
        mLlStudentInfo = (LinearLayout) generateFindViewById(R.id.ll_syn_single_student_info);
        mTvStudentName = (TextView) generateFindViewById(R.id.tv_syn_single_student_name);
        mTvStudentClass = (TextView) generateFindViewById(R.id.tv_syn_single_student_class);

        mStudentListTv = (ImageView) generateFindViewById(R.id.syn_check_student_list_tv);
        mAttachIv = (CheckStateImageView) generateFindViewById(R.id.btn_syn_head_relevance);
        mHeadTaskLayout = (FrameLayout) generateFindViewById(R.id.study_task_head_frame);

        mBackBeforeIv = (ImageView) generateFindViewById(R.id.back_before_iv);
        mBackLastIv = (ImageView) generateFindViewById(R.id.back_last_iv);
    }

    /**
     * All four icons come from the shared OneDrawableUnits factory and are not loaded from the
     * resources directly.
     */
    private void setImageViewDrawable() {
        mBtnClose.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.shape_background_end_synchronous));
        mStudentListTv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.search_student_name));

        mBackBeforeIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.common_left_button_icon));
        mBackLastIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.common_right_button_icon));
    }

    /**
     * The five clickable controls all route to onClick, which tells them apart by view ID.
     */
    private void setListener() {
        mStudentListTv.setOnClickListener(this);
        mBackBeforeIv.setOnClickListener(this);
        mBackLastIv.setOnClickListener(this);
        mAttachIv.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
    }

    private void getIntentInfo() {
        Intent intent = getIntent();
        mSynchronousType = intent.getIntExtra("synchronousType", -1);
        mTaskId = intent.getStringExtra("taskId");
        // The desktop ID comes from the classroom config and the teacher and classroom IDs from
        // shared preferences. Everything else is read from the intent.
        mDesktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        mUserId = XHSPUtil.getInt("teacher_userId");
        mClassroomId = XHSPUtil.getString("classroomId");
        mStuName = intent.getStringExtra("student_name");
        mStuClass = intent.getStringExtra("student_class_name");
        mStuComId = intent.getIntExtra("student_id", 0);
        mChoiceStyle = intent.getIntExtra("choice_topice_type", 0);
        // Defaults: student_id 0, student_count 1, and both sortByPercent and is_from_collect
        // false.
        mStuTotalCount = intent.getIntExtra("student_count", 1);
        mSortByPercent = intent.getBooleanExtra("sortByPercent", false);
        mIsFromCollect = intent.getBooleanExtra("is_from_collect", false);
        mFavoId = intent.getStringExtra("simple_favoid");
        sort = intent.getIntExtra("sort",1);
    }

    /**
     * Shows the starting student at once, then loads the ranked list and the position of that
     * student and updates the previous/next arrows.
     */
    private void initSingleTopic() {
        showStudentName(mStuName, mStuClass);
        // call fills mSynStudentList and mCurrentPosition. onResult then draws the arrows from
        // that position, so the arrows always reflect the finished lookup.
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                // Types 4 and 6 rank with WorkListHelper using the requested sort. Other types use
                // WorkListHelper with sort 1 when sort is 3, and the answer-sheet DAO ranking
                // otherwise.
                if (mSynchronousType == 4 || mSynchronousType == 6){
                    mSynStudentList = WorkListHelper.getRankList(mTaskId,sort);
                }else{
                    if (sort == 3){
                        mSynStudentList = WorkListHelper.getRankList(mTaskId,1);
                    }else {
                        mSynStudentList = TeacherAnswerSheetDaoHelper.getInstance().queryStudentAnswerRankList(mTaskId,sort);
                    }
                }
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
     * 布局片段的展示
     */
    private void initLayout() {
        // Picks the fragment class and its arguments from mSynchronousType. Unknown types leave
        // mFragment null, and then nothing is added. It is called only from initSynchronousBean,
        // after synchronousBean exists, because types 7, 8 and 9 read its area size.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        //Fragment传递的值
        Bundle bundle = new Bundle();
        //将数据传递到对应的Fragment的布局上
        switch (mSynchronousType) {
            // Type 2 marks the answer mode as 1 and passes the class size and percent sorting.
            // Type 4 below uses the same fragment class with mode 2 and one student.
            case 2:
                mFragment = new SynChoiceAnswerFragment();
                bundle.putString("taskId", mTaskId);
                bundle.putInt("type_tea_all_or_single_answer", 1);
                bundle.putInt("student_count", mStuTotalCount);
                bundle.putBoolean("is_synchronouing", true);
                bundle.putBoolean("user_role", true);
                bundle.putBoolean("sortByPercent", mSortByPercent);
                mFragment.setArguments(bundle);
                break;
            case 3:
                mFragment = new ChoiceChartAnswerFragment();
                //将数据传递到对应的Fragment的布局上
                bundle.putString("taskId", mTaskId);
                bundle.putInt("choice_topice_type", mChoiceStyle);
                bundle.putBoolean("is_synchronouing", true);
                bundle.putBoolean("user_role", true);
                mFragment.setArguments(bundle);
                break;
            case 4:
                //单个学生答案
                mFragment = new SynChoiceAnswerFragment();
                //将数据传递到对应的Fragment的布局上
                bundle.putString("student_name", mStuName);
                bundle.putInt("student_id", mStuComId);
                bundle.putString("taskId", mTaskId);
                bundle.putInt("type_tea_all_or_single_answer", 2);
                bundle.putBoolean("is_synchronouing", true);
                bundle.putBoolean("user_role", true);
                mFragment.setArguments(bundle);
                break;
            case 5:
                mFragment = new SynCompletionCheckFragment();
                bundle.putString("taskId", mTaskId);
                bundle.putBoolean("user_role", true);
                bundle.putBoolean("is_synchronouing", true);
                mFragment.setArguments(bundle);
                break;
            case 6:
                mFragment = new SynCompletionSingleStuCheckFragment();
                bundle.putString("student_name", mStuName);
                bundle.putInt("student_id", mStuComId);
                bundle.putString("taskId", mTaskId);
                bundle.putBoolean("is_synchronouing", true);
                bundle.putBoolean("user_role", true);

                mFragment.setArguments(bundle);
                break;
            // Types 7 and 8 share the image fragment. They pass the type itself so the fragment
            // can tell them apart.
            case 7:
            case 8:
                mFragment = new SynTeaImageFragment();
                bundle.putString("taskId", mTaskId);
                bundle.putInt("synchronousType", mSynchronousType);
                bundle.putInt("student_id", mStuComId);
                bundle.putBoolean("isTeacher", true);
                bundle.putBoolean("is_from_collect", mIsFromCollect);
                bundle.putString("simple_favoid", mFavoId);
                bundle.putString("desktopId", mDesktopId);
                // These are the drawing-area sizes chosen in initSynchronousBean: fixed
                // 1024x714-based values or the measured content size.
                bundle.putInt("syn_area_width", synchronousBean.getTeaAreaWidth());
                bundle.putInt("syn_area_height", synchronousBean.getTeaAreaHeight());
                mFragment.setArguments(bundle);
                break;
            case 9:
                mFragment = new SynTeaSimpleTopicFragment();
                bundle.putString("taskId", mTaskId);
                bundle.putString("desktopId", mDesktopId);
                bundle.putBoolean("simpleIsHandwriting", true);
                bundle.putBoolean("isTeacher", true);
                bundle.putBoolean("is_from_collect", mIsFromCollect);
                bundle.putInt("student_id", mStuComId);
                bundle.putString("simple_favoid", mFavoId);
                bundle.putInt("syn_area_width", synchronousBean.getTeaAreaWidth());
                bundle.putInt("syn_area_height", synchronousBean.getTeaAreaHeight());
                mFragment.setArguments(bundle);
                break;
            // Type 10 is the same as type 9, except that handwriting is off and no area size is
            // passed.
            case 10:
                mFragment = new SynTeaSimpleTopicFragment();
                bundle.putString("taskId", mTaskId);
                bundle.putString("desktopId", mDesktopId);
                bundle.putBoolean("simpleIsHandwriting", false);
                bundle.putBoolean("isTeacher", true);
                bundle.putBoolean("is_from_collect", mIsFromCollect);
                bundle.putInt("student_id", mStuComId);
                bundle.putString("simple_favoid", mFavoId);
                mFragment.setArguments(bundle);
                break;
            default:
                break;
        }
        // The fragment is added to the container only once here. No later code in this activity
        // replaces it.
        if (mFragment != null) {
            transaction.add(R.id.fl_synchronous_activity, mFragment);
            transaction.commit();
        }
    }


    /**
     * Reposts itself every 100 ms until the content layout has a non-zero width and height. It
     * then sizes the area, builds the bean and calls initLayout, so the fragment is created
     * exactly once, after measurement.
     */
    private void initSynchronousBean() {
        int teaowidth = mLlSynContent.getWidth();
        int teaoheight = mLlSynContent.getHeight();
        if (teaowidth == 0 || teaoheight == 0) {
            // wait until the content layout has been measured
            mLlSynContent.postDelayed(() -> initSynchronousBean(), 100);
            return;
        }
        // The adaptation ratio decides whether the fixed size is used as raw pixels or converted,
        // and it is also stored on the bean as the teacher scale.
        float adaptationRadio = TextViewAdaptationUtil.getAdaptationRadio();
        // Types 10, 2, 5, 4 and 6 force a 1024x714 area. With ratio 1 it is exactly 1024x714
        // pixels, and otherwise both values are converted by dpSpToPxForcePrecision. Any other
        // type keeps the measured size: a measured 1200x800 stays 1200x800.
        if (mSynchronousType == 10 || mSynchronousType == 2
                || mSynchronousType == 5 || mSynchronousType == 4
                || mSynchronousType == 6) {
            if (adaptationRadio == 1) {
                mTeaRealWidth = 1024;
                mTeaRealHeight = 714;
            } else {
                mTeaRealWidth = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(1024.0F);
                mTeaRealHeight = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(714.0F);
            }
        } else {
            mTeaRealWidth = teaowidth;
            mTeaRealHeight = teaoheight;
        }
        // Writing the chosen size back into the layout params makes the on-screen area match the
        // size sent in the bean.
        ViewGroup.LayoutParams layoutParams = mLlSynContent.getLayoutParams();
        layoutParams.height = mTeaRealHeight;
        layoutParams.width = mTeaRealWidth;
        HLog.d("yjj", "老师原来高=" + teaoheight + " 原来宽=" + teaowidth);
        HLog.d("yjj", "老师现在高=" + mTeaRealHeight + " 现在宽=" + mTeaRealWidth);
        mLlSynContent.setLayoutParams(layoutParams);
        // Resets the classroom scale to 1 before the bean records this teacher's own area and
        // scale.
        ClassRoomConfig.getInstance().setScareSize(1);
        // The bean captures the values from getIntentInfo at this moment. Later changes to the
        // student go through its setters, as in changeStuData.
        synchronousBean = new SynchronousBean(mSynchronousType, mTaskId, mDesktopId, mUserId, mStuComId, mStuName, mChoiceStyle,
                mClassroomId, mStuTotalCount, mIsFromCollect, mFavoId, mSortByPercent);
        synchronousBean.setTeaAreaWidth(mTeaRealWidth);
        synchronousBean.setTeaAreaHeight(mTeaRealHeight);
        synchronousBean.setTeaScaleSize(adaptationRadio);
        initLayout();
    }


    /**
     * Makes the student info bar visible and fills in both labels. initSingleTopic and
     * changeStuAnswer call it with the current name and class.
     */
    public void showStudentName(String name, String className) {
        mLlStudentInfo.setVisibility(View.VISIBLE);
        mTvStudentName.setText(name);
        mTvStudentClass.setText(className);
    }


    /**
     * Linear search for mStuComId; the first match wins. With no match mCurrentPosition keeps its
     * previous value, which at start is 0.
     */
    private void initCurrentPosition() {
        for (int i = 0; i < mSynStudentList.size(); i++) {
            int studentId = mSynStudentList.get(i);
            if (studentId == mStuComId) {
                mCurrentPosition = i;
                break;
            }
        }
    }


    /**
     * Sets visibility and clickability of the arrows from the position. For example, with 3
     * students: position 0 shows only next, position 2 shows only previous, and position 1 shows
     * both. Because the arrows are hidden at the ends, onClick cannot step outside the list.
     */
    private void initIndexView(int currentPosition) {
        if (mSynStudentList == null) {
            mSynStudentList = new ArrayList<>();
        }

        HLog.d(TAG, " 当前的位置 position："+currentPosition+" 总页数： "+mSynStudentList.size());
        // An empty list hides both arrows but leaves their clickable state unchanged.
        if (mSynStudentList.size() == 0) {//没有人
            mBackBeforeIv.setVisibility(View.INVISIBLE);
            mBackLastIv.setVisibility(View.INVISIBLE);
        } else if (currentPosition == 0) {//此时索引为第一页

            // At the first entry a one-student list hides next as well. Otherwise next stays
            // available.
            mBackBeforeIv.setClickable(false);
            mBackBeforeIv.setVisibility(View.INVISIBLE);

            if (mSynStudentList.size() == 1) {//只有一人
                mBackLastIv.setVisibility(View.INVISIBLE);
                mBackLastIv.setClickable(false);
            } else {//不只一人
                mBackLastIv.setVisibility(View.VISIBLE);
                mBackLastIv.setClickable(true);
            }
        } else if (currentPosition == mSynStudentList.size() - 1) {//索引为尾页
            mBackBeforeIv.setVisibility(View.VISIBLE);
            mBackLastIv.setVisibility(View.INVISIBLE);

            mBackBeforeIv.setClickable(true);
            mBackLastIv.setClickable(false);
        } else {//不在头或尾
            mBackBeforeIv.setVisibility(View.VISIBLE);
            mBackLastIv.setVisibility(View.VISIBLE);
            mBackBeforeIv.setClickable(true);
            mBackLastIv.setClickable(true);
        }
    }


    @Override
    public SynTeaPresenter initPresenter() {
        return new SynTeaPresenter();
    }


    /**
     * Callback from the presenter after setSynState. Type 1 ends the activity. Any other type
     * broadcasts the start message and opens the event gate in onMsgEvent.
     */
    @Override
    public void setSynStateSuccess(int type) {
        hideProgress();
        if (type == 1) {
            finishSyn();
        } else {
            SocketMessage builder = new SocketMessage();
            // The live room ID is attached only while classroom broadcast is on. Otherwise the
            // bean keeps whatever room ID it already had.
            if (ClassRoomConfig.getInstance().getClassRoomBroadCastStatus()) {
                synchronousBean.setRoomId(LiveManager.getInstance().getRoomId());
            }
            builder.setDataBean(synchronousBean);
            builder.setMessageType(ISocketCode.CODE_TEACHER_START_SYN_ACTIVITY);
            builder.setMessageCreateByWwz();
            HLog.d(TAG, "发送的消息：" + builder);
            StartServiceHelper.getInstance().sendMsgTeacherToAll(builder);
            // Set only after the broadcast has been handed to StartServiceHelper, so events that
            // arrive earlier are dropped.
            isStartSynSuccess = true;
        }
    }
    private void finishSyn(){
        finish();
    }


    /**
     * Formats the presenter's message and error code into HTML text and offers retry of the same
     * state change.
     */
    @Override
    public void showFailedDialog(int type, String taskId, int code, String msg) {
        hideProgress();
        // %d requires code to be an int, which the signature guarantees. msg may be null and is
        // then formatted as "null".
        String msgContent = String.format(Locale.getDefault(), "<font color='#333333' font-size='24px'>设置状态失败！ msg: %s code = %d</font> ", msg, code);
        showSubmitDialog(msgContent, "重试", "取消", type,taskId);
    }

    /**
     * The first button takes msgCsTitle and the second takes msgcfTitle. In showFailedDialog this
     * puts cancel first and retry second.
     */
    public void showSubmitDialog(String msg, String msgcfTitle, String msgCsTitle, int type,String taskId) {
        CommonDialogHelper.getInstance()
                .setFirstButtonText(msgCsTitle)
                .setSecButtonText(msgcfTitle)
                .setTitle("")
                .setMsgContent(msg)
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        // Cancelling a failed start (type 0) closes the activity. Cancelling a
                        // failed stop (type 1) only dismisses the dialog and keeps the session
                        // open.
                        if (type == 0) {
                            finishSyn();
                        }
                    }

                    @Override
                    public void secButtonClick() {
                        // Retry repeats the same request. Its result comes back through
                        // setSynStateSuccess or another showFailedDialog.
                        presenter.setSynState(type, taskId);
                    }
                }).show();
    }

    /**
     * Handles app-wide messages after the base class has seen them. Any exception, including a
     * wrong payload cast, is caught and printed so that one bad event does not stop later ones.
     */
    @Override
    public void onMsgEvent(String event, Object object) {
        super.onMsgEvent(event, object);
        try {
            // Nothing is forwarded until the start broadcast has succeeded, and nothing after
            // onMyDestroy clears the flag.
            if (!isStartSynSuccess) {
                return;
            }
            switch (event) {
                case "handwriting_callback_data_action":
                    // The payload must be a List of stroke items. It is wrapped with the task ID
                    // and sent on the real-time channel.
                    List<Ma> all = (List<Ma>) object;
                    //发送streams
                    ChannelStokesBean channelStokesBean = new ChannelStokesBean(mTaskId, all);
                    SynChannelManager.getInstance().sendRealTimeAction(channelStokesBean);
                    break;
                // A lost real-time channel triggers a stop request, the same as confirming in
                // stopSyn.
                case "agora_dis_connect_action":
                    presenter.setSynState(1,mTaskId);
                    break;
                // Feedback from a student for this task triggers three replies to that student
                // only: the material state now, the fragment's data 500 ms later, and voice
                // answers now.
                case "action_socket_student_syn_feedback_to_teacher":
                    SynStuFeedbackToTeaBean bean = (SynStuFeedbackToTeaBean) object;
                    // Calls equals on mTaskId, so a null task ID from the intent raises an
                    // exception here, which the outer catch absorbs.
                    if (mTaskId.equals(bean.getTaskId())) {
                        int stuId = bean.getStuId();
                        // The duplicate check keeps studentList free of repeats even when a
                        // student reconnects.
                        if (!studentList.contains(stuId)) {
                            studentList.add(stuId);
                        }
                        sendAttachMaterialInfo(stuId);
                        // Delayed through a view post, so completionSendData runs on that view's
                        // thread after 500 ms.
                        mSynchronousSectorView.postDelayed(() -> completionSendData(stuId), 500);
                        sendVoiceAnswerInfo(stuId);
                    }
                    LLog.d(TAG, "学生链接成功的数量 ： " + studentList.size() + "  班级的总人数: " + presenter.getTotalStudentCount());
                    break;
                // A recovery request from this classroom re-sends the start bean, with recovery
                // mode set, to the requesting student only.
                case "action_socket_stu_get_sync_task_action":
                    ClassRoomTaskSyncRecovery syncRecovery = (ClassRoomTaskSyncRecovery) object;
                    if (ClassRoomConfig.getInstance().getClassRoomId().equals(syncRecovery.getClassRoomId())) {
                        // The flag stays set on the shared bean, so later sends of synchronousBean
                        // also carry recovery mode true.
                        synchronousBean.setRecoveryMode(true);
                        SocketMessage socketMessage = new SocketMessage();
                        socketMessage.setDataBean(synchronousBean);
                        socketMessage.setMessageType(ISocketCode.CODE_TEACHER_START_SYN_ACTIVITY);
                        socketMessage.setMessageCreateByWwz();
                        LLog.d(TAG, "发送的消息给单个学生：" + socketMessage + "学生id ： " + syncRecovery.getStudentId());
                        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, syncRecovery.getStudentId());
                    }
                    break;
                // Same as the main stroke path, but the bean is built with the third argument
                // true, which separates strokes drawn on the material panel.
                case "handwriting_callback_data_action_syn_material":
                    List<Ma> allSyn = (List<Ma>) object;
                    //发送streams
                    ChannelStokesBean channelStokesBeanSyn = new ChannelStokesBean(mTaskId, allSyn, true);
                    SynChannelManager.getInstance().sendRealTimeAction(channelStokesBeanSyn);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the student's stored voice answers with their current status. It returns without
     * sending when the voice view is not initialised, when there is no recovery data, or when the
     * list is empty.
     */
    private void sendVoiceAnswerInfo(int stuId) {
        // recovery is requested before the initialised check, so it is called even when the method
        // then returns.
        RecoveryVoiceAnswerBean recover = YinDaManager.getInstance().recovery(stuId);
        if (!YinDaManager.getInstance().isYinDaViewInited()) {
            return;
        }
        if (recover == null) {
            return;
        }
        List<VoiceItemBean> voice = recover.getVoiceInfoList();
        if (Utils.isListEmpty(voice)) {
            return;
        }
        // A new bean is built from the recovered list rather than resending the recovered object,
        // so the status comes from getStuStatus at send time.
        RecoveryVoiceAnswerBean bean = new RecoveryVoiceAnswerBean();
        bean.setStatus(YinDaManager.getInstance().getStuStatus(stuId));
        bean.setStuId(stuId);
        bean.setVoiceInfoList(voice);

        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(bean);
        // Sent with the literal message type 500 and the Ztag creator, unlike the other messages
        // here, which use ISocketCode constants and the Wwz creator.
        socketMessage.setMessageType(500);
        socketMessage.setMessageCreateZtag();

        HLog.d(TAG, "音答发送给学生: " + socketMessage);
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, stuId);

    }

    /**
     * Tells one student the material panel's state: the first argument is 3, with the type, scroll
     * height and open flag. For types 1 to 3 it then has the panel send all of its local content
     * to that student.
     */
    private void sendAttachMaterialInfo(int stuId) {
        // No material, or type 4, means nothing is sent. For type 4, showMaterialInfo creates no
        // panel.
        if (mMaterialTask == null || mMaterialType == 4) {
            return;
        }
        SynAttachMaterialBean attachMaterialBean = new SynAttachMaterialBean(3, mTaskId, mMaterialType, mMaterialTaskView.getScrollHeight(), isMaterialOpen);
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setDataBean(attachMaterialBean);
        socketMessage.setMessageType(ISocketCode.CODE_SYN_ATTACH_MATERIAL_STATE);
        socketMessage.setMessageCreateByWwz();
        LLog.d("123", "发送材料的开关状态 ： " + isMaterialOpen);
        StartServiceHelper.getInstance().sendSocketMsgTeacherToStudent(socketMessage, stuId);
        if (mMaterialType == 1 || mMaterialType == 3
                || mMaterialType == 2) {
            mMaterialTaskView.sendLocalAllInfo(mTaskId, stuId);
        }
    }


    /**
     * Asks the current fragment to send its data to one student, checking types in this order. A
     * fragment that matches none of them, such as the chart fragment for type 3, sends nothing.
     */
    private void completionSendData(int stuId) {
        if (mFragment instanceof SynCompletionCheckFragment) {
            ((SynCompletionCheckFragment) mFragment).sendDataToStudent(stuId);
        } else if (mFragment instanceof SynCompletionSingleStuCheckFragment) {
            ((SynCompletionSingleStuCheckFragment) mFragment).sendDataToStudent(stuId);
        } else if (mFragment instanceof SynTeaSimpleTopicFragment) {
            ((SynTeaSimpleTopicFragment) mFragment).sendDataToStudent(stuId);
        } else if (mFragment instanceof SynTeaImageFragment) {
            ((SynTeaImageFragment) mFragment).sendDataToStudent(stuId);
        } else if (mFragment instanceof SynChoiceAnswerFragment) {
            ((SynChoiceAnswerFragment) mFragment).sendDataToStudent(stuId);
        }
    }


    /**
     * Losing the network ends the session directly, without the stop request or the confirmation
     * dialog.
     */
    @Override
    protected void netWorkChange(boolean isConnect, int type) {
        if (!isConnect) {
            finishSyn();
        }
    }

    /**
     * Cancels any in-progress geometry edit on every registered handwriting view before pausing.
     * Null lists and null entries are skipped.
     */
    @Override
    protected void onPause() {
        if (mWritingToolsView != null) {
            List<HandWritingView> mHandWritingViews = mWritingToolsView.getHandWritingViewList();
            if (mHandWritingViews != null) {
                for (HandWritingView view : mHandWritingViews) {
                    if (view != null) {
                        view.cancelGeometryView();
                    }
                }
            }
        }
        super.onPause();
    }

    /**
     * Tears the session down after the base class: stops the voice timer, closes the event gate,
     * marks sync status off, broadcasts a stop with the task ID to all, clears live state and
     * stops the keep-sync service.
     */
    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        YinDaManager.getInstance().removeTimer();
        isStartSynSuccess = false;
        OnSyncStatusHelper.getInstance().doSyncStatus(false);
        // Uses the shared SocketMessage instance from getInstance, not a new message as the other
        // sends do.
        SocketMessage socketMsg = SocketMessage.getInstance()
                .setDataBean(mTaskId)
                .setMessageType(ISocketCode.CODE_TEACHER_STOP_SYN)
                .setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMsg);
        LiveManager.getInstance().clear();
        StartServiceHelper.getInstance().stopKeepSyncIntentService();
    }


    /**
     * Copies the current student and task into the shared bean and broadcasts it to everyone with
     * the change-student code. It does not update the student bar.
     */
    public void changeStuData() {
        synchronousBean.setStuId(mStuComId);
        synchronousBean.setStuName(mStuName);
        synchronousBean.setTaskId(mTaskId);
        SocketMessage message = new SocketMessage();
        //命令字
        message.setMessageType(ISocketCode.CODE_TOPIC_SIMPLE_CHANGE_STUDENT_ANSWER);
        //Bean类的内容
        message.setDataBean(synchronousBean);
        message.setMessageCreateByWwz();
        HLog.d(TAG, "单批切换发送的消息：" + message);
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);

    }

    /**
     * Starting is requested through this method. It simply delegates to startSyn.
     */
    public void loadDataDone() {
        startSyn();
    }

    /**
     * Asks the presenter to set state 0. The outcome arrives through setSynStateSuccess or
     * showFailedDialog.
     */
    public void startSyn() {
        //开启同步
        presenter.setSynState(0,mTaskId);
    }


    /**
     * Builds the material panel once. Later calls return immediately while a panel exists. Type 4
     * only hides the attach button and builds no panel, so later calls can still run for it.
     */
    public void showMaterialInfo(MaterialInfoEntity materialTask) {
        if (mMaterialTaskView != null) {
            return;
        }
        mMaterialTask = materialTask;
        mAttachIv.setVisibility(View.VISIBLE);
        // mMaterialType is stored before the switch, so type 4 is remembered even though the
        // method returns early.
        this.mMaterialType = mMaterialTask.getType();
        int open = R.drawable.material_word_task_open;
        int close = R.drawable.material_word_task_close;
        // Types 1, 2 and 3 choose word, image and blank icons. Any other value keeps the word
        // icons set above.
        switch (mMaterialType) {
            case 1:
                open = R.drawable.material_word_task_open;
                close = R.drawable.material_word_task_close;
                break;
            case 2:
                open = R.drawable.material_image_task_open;
                close = R.drawable.material_image_task_close;
                break;
            case 3:
                open = R.drawable.material_blank_task_open;
                close = R.drawable.material_blank_task_close;
                break;
            case 4:
                mAttachIv.setVisibility(View.GONE);
                return;
            default:
                break;
        }
        mAttachIv.setImageRes(open, close);
        mAttachIv.setChecked(false);
        // The panel gets the teacher area size computed in initSynchronousBean. That size is still
        // 0 if material arrives before measurement.
        mMaterialTaskView = new MaterialSynTaskView(this, mTaskId, mMaterialTask, mTeaRealWidth, mTeaRealHeight,
                new SynScrollImageButton.OnScrollListener() {
                    @Override
                    public void onScroll(int scrollHeight) {
                        // Each scroll sends the state with first argument 2, then saves the
                        // geometry view of the last handwriting view passed to
                        // resetHandwritingTool, if any.
                        SynAttachMaterialBean attachMaterialBean = new SynAttachMaterialBean(2,
                                mTaskId, mMaterialType, scrollHeight, isMaterialOpen);
                        SynChannelManager.getInstance().sendOpenOrCloseState(attachMaterialBean);

                        if (mSynHandWritingView == null) {
                            return;
                        }
                        mSynHandWritingView.saveGeometryView();
                    }

                    @Override
                    public boolean isGeometryEditable() {
                        // With no handwriting view registered yet, geometry counts as editable.
                        if (mSynHandWritingView == null) {
                            return true;
                        }
                        return mSynHandWritingView.isGeometryEditable();
                    }
                }, isOpen -> {
            // Toggle callback: mirrors the open flag on the attach button and sends the state with
            // first argument 1.
            isMaterialOpen = isOpen;
            mAttachIv.setChecked(isMaterialOpen);
            SynAttachMaterialBean attachMaterialBean = new SynAttachMaterialBean(1, mTaskId, mMaterialType, mMaterialTaskView.getScrollHeight(), isMaterialOpen);
            SynChannelManager.getInstance().sendOpenOrCloseState(attachMaterialBean);

        });
        // A page change in the panel re-registers the tools with the last fragment handwriting
        // view and the new page's scratch flags. Canvas clearing is off.
        mMaterialTaskView.setOnViewPagerObserver((position, hasScratch, scratchVisible) -> {
            resetHandwritingTool(mSynHandWritingView, false, hasScratch, scratchVisible);
        });
        mHeadTaskLayout.addView(mMaterialTaskView);
        mMaterialTaskView.resetStemHeight();

        // The panel starts open: the flag is set at once and the toggle runs 100 ms later, after
        // the view has been added and the stem height reset.
        if (mMaterialTask != null && mMaterialType != 4 && mMaterialTaskView != null) {
            isMaterialOpen = true;
            mMaterialTaskView.postDelayed(() -> {
                mMaterialTaskView.openOrCloseMaterialTask();
            }, 100);
        }

    }

    /**
     * Re-enables drawing on the given view, then registers it with no scratch paper. This is the
     * overload for fragments that have no scratch flags.
     */
    public void resetHandwritingTool(HandWritingView handWritingView, boolean clearCanvas) {
        handWritingView.setCanDraw(true);
        resetHandwritingTool(handWritingView, clearCanvas, false, false);
    }

    /**
     * Records the view for later scroll and geometry callbacks and resets the tool UI. It then
     * binds either the view alone or, when a material panel exists, the panel's current view
     * followed by the given one.
     */
    public void resetHandwritingTool(HandWritingView handWritingView, boolean clearCanvas, boolean scratchEnable, boolean scratchVisible) {
        mSynHandWritingView = handWritingView;
        mWritingToolsView.resetUI();
        if (mMaterialTask != null && mMaterialType != 4) {
            List<HandWritingView> viewList = new ArrayList<>();
            HandWritingView view = mMaterialTaskView.getCurrentHandWritingView();
            if (view != null) {
                view.setCanDraw(true);
                viewList.add(view);
            }
            // Scratch flags are ORed with the panel's current page. If either side has scratch
            // paper, the tools show it.
            scratchEnable = scratchEnable || mMaterialTaskView.currentItemHasScratch();
            scratchVisible = scratchVisible || mMaterialTaskView.currentItemScratchVisible();
            viewList.add(handWritingView);
            mWritingToolsView.setHandWritingViews(viewList);
        } else {
            mWritingToolsView.setHandWritingView(handWritingView);
        }
        if (clearCanvas) {
            handWritingView.clear();
        }
        // The tool type is 1 when scratch is available and -1 when it is not. Visibility is passed
        // along unchanged.
        int toolType = scratchEnable ? 1 : -1;
        mWritingToolsView.setToolType(toolType, scratchVisible);
    }

    /**
     * Rapid repeat clicks are dropped before any handling. The previous and next arrows move the
     * index, redraw the arrows, then switch students.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()){
            return ;
        }
        if (id == R.id.btn_close_synchronous_handwriting) {//停止同步
            stopSyn();
        } else if (id == R.id.back_before_iv) {//上一个
            mCurrentPosition--;
            initIndexView(mCurrentPosition);
            changeStu(mCurrentPosition);
        } else if (id == R.id.back_last_iv) {//下一个
            mCurrentPosition++;
            initIndexView(mCurrentPosition);
            changeStu(mCurrentPosition);
        } else if (id == R.id.btn_syn_head_relevance) {
            // The attach button toggles the panel only for types 1 to 3. The toggle callback in
            // showMaterialInfo then updates the button and notifies students.
            if (mMaterialType == 1 || mMaterialType == 2
                    || mMaterialType == 3) {
                mMaterialTaskView.openOrCloseMaterialTask();
            }
        }
    }

    /**
     * Asks for confirmation. Only the confirm button requests state 1; cancel does nothing.
     */
    public void stopSyn() {
        CommonNewInstanceDialogHelper.getInstance()
                .setTitle("")
                .setMsgContent("确定要关闭同屏吗?")
                .setFirstButtonText("取消")
                .setSecButtonText("确定")
                .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {

                    }

                    @Override
                    public void secButtonClick() {
                        presenter.setSynState(1,mTaskId);
                    }
                })
                .show();
    }

    /**
     * Apart from network loss, leaving goes through stopSyn and a successful setSynState(1), or
     * through cancelling a failed start.
     */
    @Override
    public void onBackPressed() {
        // the back key is ignored while synchronizing
    }

    /**
     * Maps the sync type to the fragment call used in changeStuAnswer: 4→1, 6→2, 8→3, 9 and 10→4,
     * and anything else to 0. With 0 the student label changes but no fragment is asked to load an
     * answer.
     */
    private void changeStu(int position) {
        int answerType;
        switch (mSynchronousType) {
            case 4:
                answerType = 1;
                break;
            case 6:
                answerType = 2;
                break;
            case 8:
                answerType = 3;
                break;
            case 9:
            case 10:
                answerType = 4;
                break;
            default:
                answerType = 0;
                break;
        }
        try {
            // Drawing on the material panel's current page is switched off while the answer
            // changes. It is turned back on when resetHandwritingTool runs again.
            if (mMaterialTaskView != null) {
                mMaterialTaskView.getCurrentHandWritingView().setCanDraw(false);
            }
            // An out-of-range index or an unknown student is absorbed by the catch or the null
            // check, leaving the current student unchanged.
            int studentId = mSynStudentList.get(position);
            Student student = StudentDaoHelper.getInstance().queryStudentByStudentId(studentId);
            if (student != null) {
                changeStuAnswer(student, answerType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Switches to another student. It skips the same student and does nothing without network, so
     * mCurrentPosition can move while the shown student stays the same.
     */
    private void changeStuAnswer(Student student, int type) {
        if (mStuComId == student.getUserId()) {
            return;
        }
        if (getHasNoNetWorkStatus()) {
            return;
        }
        mStuName = student.getUserName();
        mStuComId = (int) student.getUserId();
        // Only the name changes: the class label keeps mStuClass from the intent.
        showStudentName(mStuName, mStuClass);
        // Clears the remembered last strokes before the fragment loads the new answer.
        RestoreStrokesManager.getInstance().resetLastMa();
        // Each case casts mFragment to the class that initLayout creates for the matching sync
        // type. For example, type 6 gives answer type 2 and the single-student completion
        // fragment.
        switch (type) {
            case 2:
                ((SynCompletionSingleStuCheckFragment) mFragment).teaGetSingleStuAnswer(mStuComId);
                break;
            case 1:
                ((SynChoiceAnswerFragment) mFragment).getSingleStuAnswer(mStuComId);
                break;
            case 3:
                ((SynTeaImageFragment) mFragment).getSynStuAnswer(mStuComId, false);
                break;
            case 4:
                ((SynTeaSimpleTopicFragment) mFragment).getSynSingleStudentAnswer(mStuComId, false);
                break;
            default:
                break;
        }
    }


}
