/*
 * Shows a side panel dialog that lists a task's students: those who submitted, sorted by submit
 * time or by score, followed by those who did not. The submitted and unsubmitted lists must be set
 * before the view is built. initView merges them into mStudentInfos, which backs the adapter, and
 * shows the submitted/total count. Picking a submitted student, in the list or through the search
 * dialog, passes it with the task type and type to OnItemClickListener and closes this dialog.
 * Dismissal drops the lists, so they must be set again before the fragment is shown again.
 */
package com.xh.common.widget;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.adapter.StudentListAdapter;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.bean.StudentAnswerInfo;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;

import java.util.ArrayList;
import java.util.Collections;

public class StudentListDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * mType is handed back to the listener unchanged; mTaskType also goes to the adapter, and a
     * value of 4 hides sorting by score.
     */
    private int mType, mTaskType;

    private ImageView mSearchTv;
    private RecyclerView mStudentRv;
    private ArrayList<StudentAnswerInfo> mSubmitList = new ArrayList<>();// 已提交列表
    private ArrayList<StudentAnswerInfo> mUnSubmitList = new ArrayList<>();// 未提交列表
    /**
     * Rows shown by the adapter, with submitted entries in the current order and then unsubmitted
     * ones; each sort rebuilds it in place and then notifies the adapter.
     */
    private ArrayList<StudentAnswerInfo> mStudentInfos;
    private StudentListAdapter mAdapter;
    /**
     * Created on the first search click and reused after that.
     */
    private ChoiceSearchStudentDialogFragment mSearchStudentDialogFragment;
    private TextView mScoreSelectedTv;
    private TextView mTimeSelectedTv;
    private TextView mSortTimeTv;
    private TextView mSortScoreTv;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;


    /**
     * initView reads these arguments back, so they outlive any fields set directly on the
     * instance.
     */
    public static StudentListDialogFragment newInstance(int type, int mTaskType) {
        StudentListDialogFragment dialogFragment = new StudentListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type_tea_all_or_single_answer", type);
        bundle.putInt("task_type", mTaskType);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * 已提交的学生列表
     */
    public void setSubmitList(ArrayList<StudentAnswerInfo> submitList) {
        // The reference is stored, not copied, so sorting here reorders the caller's list; null
        // becomes an empty list.
        this.mSubmitList = submitList;
        if(mSubmitList == null){
            mSubmitList = new ArrayList<>();
        }
    }

    /**
     * 未提交的学生列表
     */
    public StudentListDialogFragment setUnSubmitList(ArrayList<StudentAnswerInfo> unSubmitList) {
        this.mUnSubmitList = unSubmitList;
        if(mUnSubmitList == null){
            mUnSubmitList = new ArrayList<>();
        }
        return this;
    }

    /**
     * initView takes the type from the arguments when they exist, so a value set here before the
     * view is built is replaced by the one passed to newInstance.
     */
    public StudentListDialogFragment setType(int type){
        this.mType = type;
        return this;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.choice_student_list_layout;
    }

    @Override
    protected void netWorkChange(boolean isNetworkConnected, int netStatus) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A transparent background, no dim, a fixed dp_344 width at full height and END gravity
        // turn the dialog into a panel along the end edge of the screen.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams a = window.getAttributes();
            a.width = (int) getContext().getResources().getDimension(R.dimen.dp_344);
            a.dimAmount = 0;
            window.getAttributes().windowAnimations = R.style.choice_student_list_dialog_fragment;
            window.setLayout(a.width, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.END);
            window.setAttributes(a);
        }
        // Tapping outside the panel or pressing back closes it.
        getDialog().setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        clear();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        clear();
    }

    /**
     * A null submitted list skips sortByTime, which would dereference it. Otherwise the list is
     * put back into time order before the references are dropped, so a list the caller still holds
     * ends up time-sorted even after a score sort.
     */
    private void clear() {
        if (mSubmitList == null) {
            mUnSubmitList = null;
            mStudentInfos = null;
            return;
        }

        sortByTime();
        mUnSubmitList = null;
        mSubmitList = null;
        mStudentInfos = null;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("type_tea_all_or_single_answer");
            mTaskType = bundle.getInt("task_type");
        }

        // The list is reused across rebuilds of the view, emptied here and refilled by sortByTime
        // below.
        if (mStudentInfos == null) {
            mStudentInfos = new ArrayList<>();
        }
        mStudentInfos.clear();

        mSearchTv = (ImageView) generateFindViewById(R.id.choice_student_searcher_tv);
        mSearchTv.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.choice_search_student));
        TextView submitNumTv = (TextView) generateFindViewById(R.id.choice_student_num_tv);

        mSearchTv.setOnClickListener(this);

        mStudentRv = mRootView.findViewById(R.id.choice_student_rl);
        mScoreSelectedTv = (TextView) generateFindViewById(R.id.score_selected_tv);
        mTimeSelectedTv = (TextView) generateFindViewById(R.id.time_selected_tv);
        mSortTimeTv = (TextView) generateFindViewById(R.id.sort_by_time_tv);
        mSortScoreTv = (TextView) generateFindViewById(R.id.sort_by_score_tv);
        mSortTimeTv.setSelected(true);

        mSortTimeTv.setOnClickListener(this);
        mSortScoreTv.setOnClickListener(this);
        mScoreSelectedTv.setVisibility(View.GONE);
        mTimeSelectedTv.setVisibility(View.VISIBLE);
        // 该作业类型只按时间排序
        if(mTaskType == 4){
            mSortScoreTv.setVisibility(View.INVISIBLE);
        }

        // The adapter must exist first: both sorts do nothing while mAdapter is null, so this
        // order is what fills the list.
        initStudentListAdapter();
        sortByTime();
        // Shows submitted over all students, e.g. 12 submitted and 3 not submitted gives 12/15.
        submitNumTv.setText(String.valueOf(mSubmitList.size()) + "/" + String.valueOf(mStudentInfos.size()));
    }

    private void initStudentListAdapter() {
        mStudentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new StudentListAdapter(mStudentInfos, mTaskType);
        mStudentRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }
            // The position indexes mStudentInfos, which matches the adapter rows because every
            // sort rebuilds it and notifies the adapter.
            StudentAnswerInfo info = mStudentInfos.get(position);
            if (!info.isFinish()) {
                ToastUtils.showShort("该学生还未上交作业！");
                return;
            }
            // With no listener set, the dialog stays open.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.itemClick(info, mTaskType, mType);
                dismissAllowingStateLoss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        if(QuickClickCheckHelper.getInstance().interceptQuickClickEvent()){
            return;
        }

        if (v == mSearchTv) {
            // Search covers only submitted students, so with none it just shows a toast.
            if (Utils.isListEmpty(mSubmitList)) {
                ToastUtils.showShort("暂无学生上交作业！");
                return;
            }

            if (mSearchStudentDialogFragment == null) {
                mSearchStudentDialogFragment = ChoiceSearchStudentDialogFragment.newInstance(null);
                // Choosing a name closes both dialogs, then reports the student with the same task
                // type and type as a tap on a list row.
                mSearchStudentDialogFragment.setOnStudentNameClickListener(info -> {
                    if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                        return;
                    }
                    mSearchStudentDialogFragment.dismissAllowingStateLoss();
                    dismissAllowingStateLoss();
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.itemClick(info, mTaskType, mType);
                    }
                });
            }

            // Showing is skipped unless this dialog is resumed and the search dialog is not yet
            // added, which avoids adding the same fragment twice.
            if (isResumed() && !mSearchStudentDialogFragment.isAdded()) {
                mSearchStudentDialogFragment.setStudentAnswerInfos(mSubmitList).show(getFragmentManager(), "ChoiceSearchStudentDialogFragment");
            }
        } else if(v == mSortTimeTv){
                // Selecting the order that is already active does nothing.
                if(mSortTimeTv.isSelected()){
                    return;
                }
                setViewState(true);
                sortByTime();
        } else if(v == mSortScoreTv){
            if(mSortScoreTv.isSelected()){
                return;
            }
            setViewState(false);
            sortByScore();
        }

    }

    /**
     * 设置当前的排序状态
     */
    private void setViewState(boolean isSortByTime){
        mSortTimeTv.setSelected(isSortByTime);
        mSortScoreTv.setSelected(!isSortByTime);
        mTimeSelectedTv.setVisibility(isSortByTime? View.VISIBLE : View.INVISIBLE);
        mScoreSelectedTv.setVisibility(isSortByTime? View.INVISIBLE : View.VISIBLE);
    }


    /**
     * Receives the chosen student together with this dialog's task type and type.
     */
    public interface OnItemClickListener {
        void itemClick(StudentAnswerInfo studentAnswerInfo, int mTaskType, int type);
    }

    /** ******************************* 排序实现 *************************/
    /**
     * 按分数排序
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void sortByScore(){
        if(mAdapter != null){
            // Highest score first: o2 is compared with o1, so scores 80 and 95 come out as 95, 80.
            // Collections.sort is stable, so equal scores keep their earlier relative order, and a
            // null entry compares equal to anything.
            Collections.sort(mSubmitList, (o1, o2) -> {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                return Integer.compare(o2.getStuScore(), o1.getStuScore());
            });
            // Only submitted students are sorted; unsubmitted ones are appended in the order they
            // were given.
            mStudentInfos.clear();
            mStudentInfos.addAll(mSubmitList);
            mStudentInfos.addAll(mUnSubmitList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 按时间排序（从小到大）
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void sortByTime(){
        if(mAdapter != null){
            Collections.sort(mSubmitList, (o1, o2) -> {
                if(o1 == null || o2 == null){
                    return 0;
                }

                // A time of 0 sorts before any real time, so entries without a timestamp come first.
                // Two zero times compare as equal.
                if(o2.getTime() == 0){
                    return o1.getTime() == 0 ? 0 : 1;
                }

                if(o1.getTime() == 0){
                    return -1;
                }

                // Earliest first: Long.compare(l1, l2) places a time of 100 before one of 200.
                long l1 = o1.getTime();
                long l2 = o2.getTime();
                return Long.compare(l1, l2);
            });
            mStudentInfos.clear();
            mStudentInfos.addAll(mSubmitList);
            mStudentInfos.addAll(mUnSubmitList);
            mAdapter.notifyDataSetChanged();
        }
    }
}
