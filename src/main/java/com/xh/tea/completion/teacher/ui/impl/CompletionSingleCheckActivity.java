/*
 * Shows one student's fill-in answers for a task and lets the teacher step through the submitted
 * students in the order returned by WorkListHelper.getRankList for the task and current sort.
 * initView reads the intent extras, builds that ordered id list, adds
 * CompletionSingleStuCheckFragment for the first student, and finds the student's index in the
 * list. The arrow buttons move mCurrentPosition; initIndexView then sets which arrows can be used,
 * and changeStu updates the shared mCurrentStuAnswerInfo and the title and asks the fragment to
 * load that student's local answer. The student list dialog can replace both the sort and the
 * list, and setTitleData switches between set-answer mode, where navigation is hidden, and normal
 * viewing.
 */
package com.xh.tea.completion.teacher.ui.impl;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.db.Student;
import com.xh.business_module.dbhelper.StudentDaoHelper;
import com.xh.business_module.log.CustomLogHelper;
import com.xh.business_module.log.LLog;
import com.xh.business_module.synchronous.manager.SynchronousManager;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.bean.StudentAnswer;
import com.xh.common.helper.WorkListHelper;
import com.xh.common.manager.PopupWindowManager;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.widget.WorkListDialogFragment;
import com.xh.tea.completion.teacher.presenter.impl.CompletionSingleCheckPresenter;
import com.xh.tea.completion.teacher.ui.ICompletionSingleCheckView;

import frame.view.alpha.AlphaRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Description :
 * <p>
 * 根据 在已完成列表获取的 stuId 和 sort, 然后根据获取到的所有提交学生的 stuId排序集合,
 * 通过前后按钮来切换不同学生的批阅信息, 确保了批阅界面在切换学生时 先后顺序的有序性
 */
public class CompletionSingleCheckActivity extends BaseActivity<ICompletionSingleCheckView,
        CompletionSingleCheckPresenter> implements ICompletionSingleCheckView, View.OnClickListener {

    private final String TAG = CompletionSingleCheckActivity.class.getSimpleName();

    private TextView mTitleTv;
    private TextView mClassName;

    private TextView mSetAnswerTv;
    private TextView mShowTimeAndScoreTv;

    private ImageView mBackIv;
    private ImageView mGoHomeIv;

    private ImageView mStudentIv;
    private AlphaRelativeLayout mSameScreenRl;

    private CompletionSingleStuCheckFragment mCompletionSingleFragment;
    private PopupWindowManager mPopupWindowManager;

    private StudentAnswer mCurrentStuAnswerInfo;

    private String mTaskId;
    private boolean mFromPrepareDeskTop;
    private ImageView mBackBeforeIv, mBackLastIv;

    /**
     * Sort key for the rank list, 1 unless the intent or the student list dialog gives another; it
     * is also passed on when starting same-screen sync.
     */
    private int sort = 1;
    /**
     * Student ids in navigation order; mCurrentPosition is an index into this list, not an id.
     */
    private List<Integer> rankList = new ArrayList<>();

    /**
     * Stays 0 when the current student's id is not found in rankList.
     */
    private int mCurrentPosition = 0;
    /**
     * Static, so every instance writes the same Point: the raw screen coordinates of the most
     * recent finger-down anywhere in this activity.
     */
    public static Point point = new Point();

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is recorded, so moves and lifts leave the stored point unchanged; the
        // event is always passed on to the normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            point.x = (int) ev.getRawX();
            point.y = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_completion_single_check;
    }

    /**
     * Left empty: network state is instead checked through getHasNoNetWorkStatus at each click
     * that needs the network.
     */
    @Override
    protected void netWorkChange(boolean netWorkState, int currentStatus) {

    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        mTaskId = intent.getStringExtra("taskId");
        // This parcelable must be present, because findView, addFragment and initCurrentPosition
        // all dereference it without a null check.
        mCurrentStuAnswerInfo = intent.getParcelableExtra("student_choice_basic_info");
        sort = intent.getIntExtra("sort", 1);
        // The list must be built before initCurrentPosition and initIndexView run, since both read
        // it.
        rankList = WorkListHelper.getRankList(mTaskId, sort);
        mFromPrepareDeskTop = intent.getBooleanExtra("fromPrepareDeskTop", false);
        boolean isStartRevising = intent.getBooleanExtra("is_start_revising", false);
        findView();
        // Fragment arguments come from the intent's student, so findView and addFragment must
        // follow the extras being read.
        addFragment();

        // 获取学生完成和未完成的学生数据
        ContextMessage.sendMsg("completion_student_get_student_finish_info", "");
        ContextMessage.sendMsg("completion_student_get_student_un_finish_info", "");

        //  在备课界面下 不展示隔屏和学生列表按钮(表示只是 查看学生作答)
        if (mFromPrepareDeskTop) {
            mSameScreenRl.setVisibility(View.GONE);
            mStudentIv.setVisibility(View.GONE);
        }

        if (isStartRevising) {
            mSetAnswerTv.setVisibility(View.GONE);
        }

        // Position is found last, after the views exist, because initIndexView changes the arrow
        // buttons.
        initCurrentPosition(mCurrentStuAnswerInfo.getStuId());
        initIndexView(mCurrentPosition);
    }

    private void addFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mCompletionSingleFragment = new CompletionSingleStuCheckFragment();
        Bundle bundle = new Bundle();
        bundle.putString("student_name", mCurrentStuAnswerInfo.getStuName());
        bundle.putInt("student_id", mCurrentStuAnswerInfo.getStuId());
        bundle.putString("taskId", mTaskId);
        // The fragment is told it is not in sync mode and is given the teacher role flag.
        bundle.putBoolean("is_synchronouing", false);
        bundle.putBoolean("user_role", true);
        mCompletionSingleFragment.setArguments(bundle);
        ft.add(R.id.completion_single_content_fl, mCompletionSingleFragment);
        ft.commit();
    }

    @Override
    public void onMsgEvent(String msgKey, Object objValue) {
        super.onMsgEvent(msgKey, objValue);
        //获取班级名称 更新标题
        if ("completion_student_class_name".equals(msgKey)) {
            // The payload for this key is cast to String; an empty or null name leaves the class
            // label in its previous state.
            String fileName = (String) objValue;
            if (!TextUtils.isEmpty(fileName)) {
                mClassName.setVisibility(View.VISIBLE);
                mClassName.setText(fileName);
            }
        }
    }

    private void initCurrentPosition(int currentStudentId) {
        // Linear search that stops at the first match; the Integer is unboxed for the comparison,
        // so ids are compared by value.
        for (int i = 0; i < rankList.size(); i++) {
            if (rankList.get(i) == currentStudentId) {
                mCurrentPosition = i;
                break;
            }
        }
    }

    private void findView() {
        mShowTimeAndScoreTv = (TextView) generateFindViewById(R.id.show_time_and_score_tv);

        mBackIv = (ImageView) generateFindViewById(R.id.choice_check_back_tv);
        mGoHomeIv = (ImageView) generateFindViewById(R.id.choice_go_home_tv);

        mTitleTv = (TextView) generateFindViewById(R.id.choice_check_title_tv);
        mClassName = (TextView) generateFindViewById(R.id.choice_check_classname);

        mSetAnswerTv = (TextView) generateFindViewById(R.id.choice_check_set_answer_tv);

        //隔屏 列表
        mSameScreenRl = (AlphaRelativeLayout) generateFindViewById(R.id.same_screen_dialog_top_rl);
        mSameScreenRl.setOnClickListener(this);
        mStudentIv = (ImageView) generateFindViewById(R.id.completion_check_student_list_tv);
        Drawable studentDrawable = OneDrawableUnits.getInstance().createDrawable(R.drawable.search_student_name);
        mStudentIv.setImageDrawable(studentDrawable);

        mBackBeforeIv = (ImageView) generateFindViewById(R.id.back_before_iv);
        mBackLastIv = (ImageView) generateFindViewById(R.id.back_last_iv);

        mBackBeforeIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.common_left_button_icon));
        mBackLastIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.common_right_button_icon));

        mBackIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_blackback_icon));
        mGoHomeIv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.choice_go_desktop));

        mBackIv.setOnClickListener(this);
        mGoHomeIv.setOnClickListener(this);

        mSetAnswerTv.setOnClickListener(this);
        mStudentIv.setOnClickListener(this);
        mBackBeforeIv.setOnClickListener(this);
        mBackLastIv.setOnClickListener(this);


        String stuName = mCurrentStuAnswerInfo.getStuName();
        if (!TextUtils.isEmpty(stuName)) {
            mTitleTv.setText(stuName);
        }
    }

    /**
     * An empty or null name clears the title rather than keeping the previous text.
     */
    public void showStudentName(String studentName) {
        mTitleTv.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(studentName)) {
            mTitleTv.setText(studentName);
        } else {
            mTitleTv.setText("");
        }
    }

    /**
     * Receives a position, not an id. With three students: position 0 hides previous and shows
     * next, 2 shows previous and hides next, and 1 shows both. With one student, position 0 hides
     * both. Visibility and clickability are set together so a hidden arrow cannot take a tap.
     */
    private void initIndexView(int selectStuId) {
        if (rankList == null) {
            rankList = new ArrayList<>();
        }

        //第一个学生 不可向前置顶
        if (selectStuId == 0) {
            mBackBeforeIv.setClickable(false);
            mBackBeforeIv.setVisibility(View.INVISIBLE);

            if (rankList.size() == 1) {
                mBackLastIv.setVisibility(View.INVISIBLE);
                mBackLastIv.setClickable(false);
            } else {
                mBackLastIv.setVisibility(View.VISIBLE);
                mBackLastIv.setClickable(true);
            }
        } else if (selectStuId == rankList.size() - 1) {//最后一个学生 不可向后滑动
            mBackBeforeIv.setVisibility(View.VISIBLE);
            mBackBeforeIv.setClickable(true);

            mBackLastIv.setClickable(false);
            mBackLastIv.setVisibility(View.INVISIBLE);
        } else {//中间学生可以前后滑动
            mBackBeforeIv.setVisibility(View.VISIBLE);
            mBackLastIv.setVisibility(View.VISIBLE);

            mBackBeforeIv.setClickable(true);
            mBackLastIv.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        hideSoftKeyboard();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close after the previous one are dropped before any branch runs.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }

        if (v == mBackBeforeIv) {// 前滑
            if (getHasNoNetWorkStatus()) {
                return;
            }

            // No bounds check here; staying inside the list depends on initIndexView having made
            // the arrow at each end unclickable.
            mCurrentPosition--;
            setSelectedIndex();
        } else if (v == mBackLastIv) {// 后滑
            if (getHasNoNetWorkStatus()) {
                return;
            }

            mCurrentPosition++;
            setSelectedIndex();
        } else if (v == mBackIv) {
            // The keyboard is hidden before finishing so it does not stay on screen over the
            // previous activity.
            hideSoftKeyboard();
            finish();
        } else if (v == mGoHomeIv) {
            // The go-home message is sent before finishing this screen.
            ContextMessage.sendMsg("go_home_page_from_choice_chart", "");
            finish();
        } else if (v == mSetAnswerTv) {
            if (getHasNoNetWorkStatus()) {
                return;
            }

            // Set-answer mode is toggled inside the fragment.
            mCompletionSingleFragment.setChangeAnswerState();
        } else if (v == mSameScreenRl) {
            if (getHasNoNetWorkStatus()) {
                return;
            }
            /**
             * 批阅界面可以直接进行隔屏操作 不需退出批阅界面
             */
            String studentName = mCurrentStuAnswerInfo.getStuName();
            // mCurrentStuAnswerInfo is updated by changeStu, so the sync starts for the student
            // shown now, together with the current sort.
            int studentId = mCurrentStuAnswerInfo.getStuId();
            // The class name is read from the label, so it is whatever the class-name message last
            // set, or the label's initial text if none arrived.
            String className = mClassName.getText().toString();
            SynchronousManager.getInstance().completionSingle2Syn(CompletionSingleCheckActivity.this, mTaskId, studentName, className, studentId, sort);
        } else if (v == mStudentIv) {
            if (getHasNoNetWorkStatus()) {
                return;
            }
            showStudentListDialog();
        }
    }

    /**
     * Arrow state is updated first, then the student is switched, so both reflect the same
     * mCurrentPosition.
     */
    public void setSelectedIndex() {
        initIndexView(mCurrentPosition);
        changeStu(mCurrentPosition);
    }

    private void changeStu(int selectStuIndex) {
        // Positions past the end of the list are ignored and nothing changes.
        if (rankList != null && rankList.size() > selectStuIndex) {
            int selectStuId = rankList.get(selectStuIndex);
            // The id is written into the same object used for titles and sync, so every later
            // reader sees the new student.
            mCurrentStuAnswerInfo.setStuId(selectStuId);

            Student queryStudent = StudentDaoHelper.getInstance().queryStudentByStudentId(selectStuId);
            // When no local row matches, the shown and stored name stay as they were while the id
            // has already changed.
            if (queryStudent != null) {
                showStudentName(queryStudent.getUserName());
                mCurrentStuAnswerInfo.setStuName(queryStudent.getUserName());
            }
            // Loads the new student's answer from local data into the existing fragment instead of
            // creating a new one.
            mCompletionSingleFragment.getLocalSingleStuAnswer(selectStuId);
        }
    }

    /**
     * editStr becomes the text of the set-answer button. With isSetAnswer true, the title uses the
     * set-answer string with the student name, and navigation, sync and the student list are
     * hidden. Otherwise the plain answer title returns and the buttons come back.
     */
    public void setTitleData(String editStr, boolean isSetAnswer) {
        //设置学生标题
        if (mCurrentStuAnswerInfo != null) {
            String titleStr;
            if (isSetAnswer) {
                titleStr = getString(R.string.choice_set_student_answer, mCurrentStuAnswerInfo.getStuName());
            } else {
                titleStr = getString(R.string.choice_student_answer, mCurrentStuAnswerInfo.getStuName());
            }
            mTitleTv.setText(titleStr);
        }

        mSetAnswerTv.setText(editStr);

        if (isSetAnswer) {
            mBackBeforeIv.setVisibility(View.INVISIBLE);
            mBackLastIv.setVisibility(View.INVISIBLE);
            mBackBeforeIv.setClickable(false);
            mBackLastIv.setClickable(false);

            // GONE rather than INVISIBLE, so these buttons take no space in the layout while an
            // answer is being set.
            mSameScreenRl.setVisibility(View.GONE);

            mSetAnswerTv.setSelected(true);
            mStudentIv.setVisibility(View.GONE);
        } else {
            // Leaving set-answer mode shows the arrows the current position allows; at the first
            // or last student initIndexView keeps that arrow hidden.
            initIndexView(mCurrentPosition);

            //在备课中界面下 不展示 隔屏以及查看学生列表按钮
            if (!mFromPrepareDeskTop) {
                // Restored only outside the lesson-preparation screen, matching what initView hid.
                mSameScreenRl.setVisibility(View.VISIBLE);
                mStudentIv.setVisibility(View.VISIBLE);
            }
            mSetAnswerTv.setSelected(false);
        }
    }

    @Override
    public CompletionSingleCheckPresenter initPresenter() {
        return new CompletionSingleCheckPresenter();
    }

    private void showStudentListDialog() {
        try {
            // Uses the fragment manager of whichever activity AppManager reports as current, and
            // first removes any earlier dialog with the same tag so only one is shown.
            FragmentManager fragmentManager = AppManager.getAppManager().currentActivity().getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag("StudentListDialogFragment");
            if (null != fragment) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }

            WorkListDialogFragment mStudentListDialogFragment = WorkListDialogFragment.newInstance(2, 2, mTaskId);
            mStudentListDialogFragment.setSingle(true);
            mStudentListDialogFragment.setOnItemClickListener((answer, postion, view) -> {
                // Picking a student adopts the dialog's sort and rebuilds rankList from it, then
                // finds the picked id in the new list, so later arrow steps follow the dialog's
                // order.
                sort = mStudentListDialogFragment.getSort();
                rankList = WorkListHelper.getRankList(mTaskId, mStudentListDialogFragment.getSort());

                LLog.d("xhhyj", "rankList:" + rankList);
                // The dialog is dismissed before switching, with state loss allowed, as with the
                // commits here.
                mStudentListDialogFragment.dismissAllowingStateLoss();
                initCurrentPosition(answer.getStuId());
                setSelectedIndex();
            });
            // A freshly created instance is not yet added, so this check only guards against
            // adding it twice.
            if (!mStudentListDialogFragment.isAdded()) {
                mStudentListDialogFragment.setType(2);
                fragmentManager.beginTransaction().add(mStudentListDialogFragment, "StudentListDialogFragment").commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void backCompletionAnswerActivity() {
        // Result code 101 tells the caller this screen was left through this path.
        setResult(101);
        CustomLogHelper.save2Local("退出填空单批界面!");
        finish();
    }

    /**
     * Both zero hides the label. For points 5 and limitTime 0 the text is 每题5分; for points 5 and
     * limitTime 10 it is 每题5分, a line break, then 限时10分钟. With only a time limit the text starts
     * with the line break.
     */
    public void showTimeAndPoints(int limitTime, int points) {
        if (limitTime == 0 && points == 0) {
            mShowTimeAndScoreTv.setVisibility(View.GONE);
        } else {
            String text = "";
            if (points != 0) {
                String singleQuestionPoints = String.format(Locale.getDefault(), "每题%d分", points);
                text += singleQuestionPoints;
            }
            if (limitTime != 0) {
                String limitTimeStr = String.format(Locale.getDefault(), "\n限时%d分钟", limitTime);
                text += limitTimeStr;
            }
            mShowTimeAndScoreTv.setVisibility(View.VISIBLE);
            mShowTimeAndScoreTv.setText(text);
        }
    }
}
