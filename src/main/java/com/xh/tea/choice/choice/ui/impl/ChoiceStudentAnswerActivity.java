/*
 * Shows one student's answers to a choice task inside ChoiceAnswerFragment, and lets the teacher
 * step through students in the order WorkListHelper.getRankList gives for the task and sort.
 * mCurrentPosition indexes rankList. Moving it updates the arrows in initIndexView, then changeStu
 * writes the new student's id and name into mCurrentStuAnswerInfo and asks the fragment to load
 * that student. The student list dialog can change both sort and rankList and jump to any student.
 * setTitleData, showTimeAndPoints and onMsgEvent update the header from outside.
 */
package com.xh.tea.choice.choice.ui.impl;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.db.Student;
import com.xh.business_module.dbhelper.StudentDaoHelper;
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
import com.xh.tea.choice.choice.presenter.impl.ChoiceStudentAnswerPresenter;
import com.xh.tea.choice.choice.ui.IChoiceStudentAnswerView;

import frame.view.alpha.AlphaRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChoiceStudentAnswerActivity
        extends BaseActivity<IChoiceStudentAnswerView, ChoiceStudentAnswerPresenter>
        implements IChoiceStudentAnswerView,View.OnClickListener {
    private TextView mTitleTv;
    private TextView mSetAnswerTv;
    private ImageView mBackIv;
    private ImageView mGoHomeIv;
    private TextView mClassName;
    private String mTaskId;
    private boolean mFromPrepareDeskTop;
    private ChoiceAnswerFragment mChoiceAnswerFragment;
    /**
     * The student being shown. Its id and name are overwritten in place as the teacher moves
     * through the list, and the same object feeds the fragment arguments and the same-screen
     * action.
     */
    private StudentAnswer mCurrentStuAnswerInfo;
    private PopupWindowManager mPopupWindowManager;
    private ImageView mStudentIv;
    private AlphaRelativeLayout mSameScreenRl;
    private TextView mShowTimeAndScoreTv;
    //定义开始索引
    private int mCurrentPosition=0;
    /**
     * Previous and next student arrows. initIndexView keeps their visibility and clickability in
     * step with mCurrentPosition.
     */
    private ImageView mBackBeforeIv,mBackLastIv;
    /**
     * Student ids in display order for mTaskId and sort. The list is replaced when the dialog
     * picks another sort.
     */
    private List<Integer>rankList=new ArrayList<>();
    /**
     * Sort key passed to getRankList and to the same-screen action; it is 1 when the intent
     * carries none.
     */
    private int sort;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_choice_student_answer;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        mTaskId = intent.getStringExtra("taskId");
        mFromPrepareDeskTop=intent.getBooleanExtra("fromPrepareDeskTop",false);
        mCurrentStuAnswerInfo = intent.getParcelableExtra("student_choice_basic_info");
        sort = intent.getIntExtra("sort", 1);
        rankList= WorkListHelper.getRankList(mTaskId, sort);
        findView();
        addFragment();
        if(mFromPrepareDeskTop){
            mSameScreenRl.setVisibility(View.GONE);
            mStudentIv.setVisibility(View.GONE);
        }
        // Finds the passed student's place in rankList so the arrows start at the right spot.
        initCurrentPosition(mCurrentStuAnswerInfo.getStuId());
        initIndexView(mCurrentPosition);

    }

    private void addFragment() {
        //获取fragment  管理器对象
        FragmentManager fm = getSupportFragmentManager();
        //开启事务
        FragmentTransaction transaction = fm.beginTransaction();
        // Added once into choice_single_content_fl and kept. Later student changes reuse this
        // instance through getSingleStuAnswer instead of replacing it.
        mChoiceAnswerFragment = new ChoiceAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("student_name", mCurrentStuAnswerInfo.getStuName());
        bundle.putInt("student_id", mCurrentStuAnswerInfo.getStuId());
        bundle.putString("taskId", mTaskId);
        bundle.putInt("type_tea_all_or_single_answer", 2);
        bundle.putBoolean("is_synchronouing", false);
        bundle.putBoolean("user_role", true);
        mChoiceAnswerFragment.setArguments(bundle);
        //传值的操作完成
        transaction.add(R.id.choice_single_content_fl, mChoiceAnswerFragment);
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onMsgEvent(String action, Object data) {
        super.onMsgEvent(action, data);
        // Only a non-empty class name is shown. Its displayed text is what the same-screen click
        // later passes on.
        if ("choice_student_class_name".equals(action)){
            String className = (String) data;
            if(!TextUtils.isEmpty(className)){
                mClassName.setVisibility(View.VISIBLE);
                mClassName.setText(className);
            }
        }

    }

    /**
     * rankList.get(i) is unboxed for the comparison, so ids match by value. If the id is not in
     * the list, mCurrentPosition keeps its old value, which is 0 on first entry.
     */
    private void initCurrentPosition(int stuId) {
        for (int i = 0; i < rankList.size(); i++) {
            if(rankList.get(i)==stuId){
                mCurrentPosition = i;
                break;
            }
        }
    }

    private void initIndexView(int currentPosition) {
        if(rankList==null){
            rankList=new ArrayList<Integer>();
        }
        // Arrows at either end of the list are hidden and made unclickable, so clicks keep
        // mCurrentPosition between 0 and size-1. Example: with size 3 and position 2, only the
        // previous arrow shows; with size 1 and position 0, both are hidden.
        if (currentPosition == 0) {
            mBackBeforeIv.setClickable(false);
            mBackBeforeIv.setVisibility(View.INVISIBLE);
            if(rankList.size()==1){
                mBackLastIv.setVisibility(View.INVISIBLE);
                mBackLastIv.setClickable(false);
            }else{
                mBackLastIv.setVisibility(View.VISIBLE);
                mBackLastIv.setClickable(true);
            }
        } else if (currentPosition == rankList.size() - 1) {
            mBackBeforeIv.setVisibility(View.VISIBLE);
            mBackBeforeIv.setClickable(true);
            mBackLastIv.setClickable(false);
            mBackLastIv.setVisibility(View.INVISIBLE);
        } else {
            mBackBeforeIv.setVisibility(View.VISIBLE);
            mBackLastIv.setVisibility(View.VISIBLE);
            mBackBeforeIv.setClickable(true);
            mBackLastIv.setClickable(true);
        }
    }



    private void findView() {
        mShowTimeAndScoreTv = generateFindViewById(R.id.show_time_and_score_tv);
        mBackIv = generateFindViewById(R.id.choice_check_back_tv);
        mGoHomeIv = generateFindViewById(R.id.choice_go_home_tv);
        mTitleTv = generateFindViewById(R.id.choice_check_title_tv);
        mClassName = generateFindViewById(R.id.choice_check_classname);
        mSetAnswerTv = generateFindViewById(R.id.choice_check_set_answer_tv);
        mSameScreenRl = generateFindViewById(R.id.same_screen_dialog_top_rl);
        mSameScreenRl.setOnClickListener(this);
        mStudentIv = generateFindViewById(R.id.completion_check_student_list_tv);
        Drawable drawable = OneDrawableUnits.getInstance()
                .createDrawable(R.drawable.search_student_name);
        mStudentIv.setImageDrawable(drawable);
        mBackIv.setImageDrawable(OneDrawableUnits.getInstance()
                .createDrawable(R.mipmap.comm_blackback_icon));
        mGoHomeIv.setImageDrawable(OneDrawableUnits.getInstance()
                .createDrawable(R.mipmap.choice_go_desktop));
        mBackBeforeIv = generateFindViewById(R.id.back_before_iv);
        mBackLastIv = generateFindViewById(R.id.back_last_iv);
        mBackBeforeIv.setImageDrawable(OneDrawableUnits.getInstance()
                .createDrawable(R.drawable.common_left_button_icon));
        mBackLastIv.setImageDrawable(OneDrawableUnits.getInstance()
                .createDrawable(R.drawable.common_right_button_icon));
        //上一题
        mBackBeforeIv.setOnClickListener(this);
        //下一题
        mBackLastIv.setOnClickListener(this);
        mBackIv.setOnClickListener(this);
        mGoHomeIv.setOnClickListener(this);
        mSetAnswerTv.setOnClickListener(this);
        mStudentIv.setOnClickListener(this);
        // The title starts as the passed name. changeStu replaces it later when the new student is
        // found locally.
        String stuName = mCurrentStuAnswerInfo.getStuName();
        if(!TextUtils.isEmpty(stuName)){
            mTitleTv.setText(stuName);
        }

    }

    public void showStudentName(String stuName) {
        mTitleTv.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(stuName)) {
            mTitleTv.setText(stuName);
        } else {
            mTitleTv.setText("");
        }
    }

    @Override
    protected void netWorkChange(boolean isHasNet, int type) {

    }

    @Override
    public void onClick(View view) {
        // Fast repeated clicks are dropped for every control.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (view == this.mBackBeforeIv) {
            // Without network the click is dropped before the position changes, so the arrows and
            // the shown student stay in step.
            if (getHasNoNetWorkStatus()) return;
            mCurrentPosition--;
            setSelectedIndex();//刷新最新索引指示布局

        }else if (view == this.mBackLastIv) {
            if (getHasNoNetWorkStatus()) return;
            mCurrentPosition++;
            setSelectedIndex();
        } else if (view == this.mBackIv) {
            finish();
        } else if (view == this.mGoHomeIv) {
            // The message is sent before this screen closes.
            ContextMessage.sendMsg("go_home_page_from_choice_chart","");
            finish();
        }else if(view == this.mSetAnswerTv){
            if (getHasNoNetWorkStatus()) return;
            // Answer mode itself is toggled and kept by the fragment.
            mChoiceAnswerFragment.setChangeAnswerState();
        }else if(view==this.mSameScreenRl){
            if (getHasNoNetWorkStatus()) return;
            String stuName = mCurrentStuAnswerInfo.getStuName();
            int stuId=mCurrentStuAnswerInfo.getStuId();
            String className = mClassName.getText().toString();
            // Passes the current student, the displayed class name and the current sort to the
            // same-screen flow.
            SynchronousManager.getInstance().choiceSingle2Syn(this, mTaskId, stuName, className,stuId, sort);
        } else if (view == this.mStudentIv) {
            showStudentListDialog();
        }
    }

    //根据传入索引作相关处理并 刷新最新的索引指示布局
    public void setSelectedIndex() {
        // Arrows are updated before the student is loaded, both from the same position.
        initIndexView(mCurrentPosition);
        changeStu(mCurrentPosition);
    }

    private void changeStu(int currentPosition) {
        // A position outside rankList changes nothing. The id is written before the lookup, so the
        // fragment loads the new student even without a local record; in that case the title and
        // stored name keep the previous student's name.
        if(rankList!=null&&rankList.size()>currentPosition){
            int stuId = rankList.get(currentPosition);
            mCurrentStuAnswerInfo.setStuId(stuId);
            Student student = StudentDaoHelper.getInstance().queryStudentByStudentId(stuId);
            if (student != null) {//获取已下载班级的学生
                showStudentName(student.getUserName());
                mCurrentStuAnswerInfo.setStuName(student.getUserName());
            }
            mChoiceAnswerFragment.getSingleStuAnswer(mCurrentStuAnswerInfo.getStuId());
        }
    }

    private void showStudentListDialog() {
        try {
            // Uses the fragment manager of the activity AppManager reports as current. Any
            // exception while building or showing the dialog is only printed.
            FragmentManager fragmentManager = AppManager.getAppManager().
                    currentActivity().getSupportFragmentManager();
            WorkListDialogFragment studentListDialogFragment = WorkListDialogFragment.
                    newInstance(2, 1, mTaskId);
            studentListDialogFragment.setSingle(true);
            studentListDialogFragment.setOnItemClickListener((item, position, id) -> {
                // Picking a student also adopts the dialog's sort: rankList is rebuilt for it, and
                // the chosen id's position is found before the arrows and content refresh.
                sort = studentListDialogFragment.getSort();
                rankList = WorkListHelper.getRankList(mTaskId, studentListDialogFragment.getSort());
                LLog.d("xhhyj","rankList:"+rankList);
                studentListDialogFragment.dismissAllowingStateLoss();
                initCurrentPosition(item.getStuId());
                setSelectedIndex();
            });
            if (!studentListDialogFragment.isAdded()) {
                // Any dialog still held under the same tag is removed first, so only one list
                // dialog is shown.
                Fragment fragmentWindow = fragmentManager.findFragmentByTag("StudentListDialogFragment");
                if (fragmentWindow != null) {
                    fragmentManager.beginTransaction().remove(fragmentWindow).
                            commitAllowingStateLoss();
                }
                studentListDialogFragment.setType(2);
                fragmentManager.beginTransaction().add(studentListDialogFragment, "StudentListDialogFragment").commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ChoiceStudentAnswerPresenter initPresenter() {
        return new ChoiceStudentAnswerPresenter();
    }

    /**
     * While answering, the navigation, same-screen and student-list controls are hidden and the
     * answer button is marked selected. Leaving that mode restores the arrows from the current
     * position and brings the other two back only when the screen was not opened from the prepare
     * desktop.
     */
    public void setTitleData(String answerStr, String titleStr,boolean answering) {
        mTitleTv.setText(titleStr);
        mSetAnswerTv.setText(answerStr);
        if(answering){
            mBackBeforeIv.setVisibility(View.INVISIBLE);
            mBackLastIv.setVisibility(View.INVISIBLE);
            mBackBeforeIv.setClickable(false);
            mBackLastIv.setClickable(false);
            mSameScreenRl.setVisibility(View.GONE);
            mSetAnswerTv.setSelected(true);
            mStudentIv.setVisibility(View.INVISIBLE);
        }else{
            initIndexView(mCurrentPosition);
            if(!mFromPrepareDeskTop){
                mSameScreenRl.setVisibility(View.VISIBLE);
                mStudentIv.setVisibility(View.VISIBLE);
            }
            mSetAnswerTv.setSelected(false);
        }
    }


    /**
     * Unlike onBackPressed, which only closes, this path sets a result code before closing.
     */
    public void backChoiceAnswerActivity() {
        setResult(101);//回传Id在onActivityResult()回调处理
        finish();
    }

    public void onBackPressed() {
        //直接结束当前页面
        finish();
    }

    public void showTimeAndPoints(int validate_time, int current_score) {
        // When both are zero the line is hidden. Otherwise the current_score part comes first and
        // the validate_time part follows on a new line. Example: score 2 and time 10 give two
        // lines, while score 0 and time 10 leave the text starting with a line break.
        if(validate_time==0&&current_score==0){
            mShowTimeAndScoreTv.setVisibility(View.GONE);
        }else{
            String showContent="";
            if(current_score!=0){
                showContent=String.format(Locale.getDefault(),"每题%d分",current_score);
            }
            if(validate_time!=0){
                showContent=showContent+String.format(Locale.getDefault(),
                        "\n限时%d分钟",validate_time );
            }
            mShowTimeAndScoreTv.setVisibility(View.VISIBLE);
            mShowTimeAndScoreTv.setText(showContent);
        }

    }
}
