/*
 * Shows a centered dialog that lists students grouped by each student's letters value, built from
 * a list of student ids. initView applies an optional title, sets up the RecyclerView and calls
 * getStudentList. That method looks up each id through StudentDaoHelper, groups the resulting
 * StudentAnswer entries by letter, sorts the groups and binds them through StudentListAdapter.
 * Each row shows one letter and a tag layout of names, and tapping a name passes its StudentAnswer
 * to the listener from setOnStudentNameClickListener. The ids come only from
 * setStudentAnswerInfos, so set them before the dialog's view is created.
 */
package com.xh.common.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.db.Student;
import com.xh.business_module.dbhelper.StudentDaoHelper;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.bean.StudentAnswer;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchStudentDialogFragment extends BaseDialogFragment {

    private TextView tvTitle;
    private RecyclerView studentRv;
    /**
     * Student ids to list; it starts empty, so without setStudentAnswerInfos the grouped list is
     * empty and no rows appear.
     */
    private List<Integer> mStudentAnswerInfos = new ArrayList<>();
    /**
     * Holds the "title" argument after initView; when that argument is empty or absent the
     * layout's own title text stays.
     */
    private String title = "";

    public TextView getTvTitle(){
        return tvTitle;
    }

    public void setOnStudentNameClickListener(OnStudentNameClickListener onStudentNameClickListener) {
        this.mOnStudentNameClickListener = onStudentNameClickListener;
    }

    /**
     * Stores no "title" argument, so initView leaves the layout's default title in place.
     */
    public static SearchStudentDialogFragment newInstance(ArrayList<String> mStudentInfos) {
        SearchStudentDialogFragment fragment = new SearchStudentDialogFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("student", mStudentInfos);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the one-argument factory, and also stores the title that initView shows.
     */
    public static SearchStudentDialogFragment newInstance(ArrayList<String> mStudentInfos,String title) {
        SearchStudentDialogFragment fragment = new SearchStudentDialogFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("student", mStudentInfos);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.choice_search_student_dialog_layout;
    }

    @Override
    protected int getDialogWidth() {
        return Utils.getDimension(R.dimen.dp_500);
    }

    @Override
    protected int getDialogHeight() {
        return Utils.getDimension(R.dimen.dp_484);
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.image_folder_dialog_fragment;
    }

    @Override
    protected void initView() {
        tvTitle = generateFindViewById(R.id.tvTitle);
        // Needs the arguments set by a newInstance factory; getString gives null when no title was
        // stored, and TextUtils.isEmpty treats that as empty.
        title = getArguments().getString("title");
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }
        studentRv = generateFindViewById(R.id.choice_search_student_rv);
        studentRv.setLayoutManager(new LinearLayoutManager(getContext()));
        studentRv.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        // Runs after the RecyclerView has its layout manager, so onResult has a configured list to
        // bind to.
        getStudentList();
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void netWorkChange(boolean hasNetWork, int netWorkType) {

    }

    /**
     * Keeps the given list by reference, with no copy, and returns this so it can be chained after
     * newInstance.
     */
    public SearchStudentDialogFragment setStudentAnswerInfos(List<Integer> mStudentAnswerInfos1) {
        this.mStudentAnswerInfos = mStudentAnswerInfos1;
        return this;
    }

    /**
     * call() builds the sorted groups and onResult() receives its return value; each run creates a
     * new adapter, so calling it again replaces all rows.
     */
    public void getStudentList() {
        new AbstractRxAsyncTask<List<StudentListBean>>() {
            @Override
            protected List<StudentListBean> call() {
                // Maps a letters value to its group; ArrayMap does not iterate in insertion order,
                // so the groups are sorted below.
                ArrayMap<String, StudentListBean> mStudentInfoList = new ArrayMap<>();
                for (Integer mStudentInfo : mStudentAnswerInfos) {
                    // Assumes every id resolves to a stored Student, whose letters value becomes
                    // the grouping key.
                    Student student = StudentDaoHelper.getInstance().queryStudentByStudentId(mStudentInfo);
                    String firstLetter = student.getLetters();
                    StudentAnswer studentAnswerInfo = new StudentAnswer();
                    studentAnswerInfo.setStuId(mStudentInfo);
                    studentAnswerInfo.setStuName(student.getUserName());

                    // For example, ids 3, 7 and 9 with letters "B", "A" and "B" give group A [7]
                    // and group B [3, 9], each group keeping the order of the id list.
                    if (!mStudentInfoList.containsKey(firstLetter)) {
                        StudentListBean bean = new StudentListBean();
                        List<StudentAnswer> stuAnswerInfoList = new ArrayList<>();
                        stuAnswerInfoList.add(studentAnswerInfo);
                        bean.setFirstLetter(firstLetter);
                        bean.setStudentAnswerInfos(stuAnswerInfoList);
                        mStudentInfoList.put(firstLetter, bean);
                    } else {
                        List<StudentAnswer> stuAnswerInfoList = mStudentInfoList.get(firstLetter).getStudentAnswerInfos();
                        stuAnswerInfoList.add(studentAnswerInfo);
                    }
                }
                List<StudentListBean> answerBean = new ArrayList<>(mStudentInfoList.values());
                // Orders the groups by StudentListBean.compareTo, which is plain String order on
                // the letter, so "A" comes before "B".
                Collections.sort(answerBean);
                return answerBean;
            }

            @Override
            protected void onResult(List<StudentListBean> listBeans) {
                StudentListAdapter adapter = new StudentListAdapter(listBeans);

                // The view can be gone by the time results arrive; in that case the results are
                // dropped.
                if (studentRv != null) {
                    studentRv.setAdapter(adapter);
                }
            }
        }.execute();
    }

    /**
     * Binds one row per letter group using choice_search_student_list_layout.
     */
    public class StudentListAdapter extends BaseQuickAdapter<StudentListBean, BaseViewHolder> {
        StudentListAdapter(int layoutResId, List<StudentListBean> data) {
            super(layoutResId, data);
        }

        StudentListAdapter(List<StudentListBean> data) {
            this(R.layout.choice_search_student_list_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final StudentListBean item) {
            String firstLetter = item.getFirstLetter();
            // The view named student_name_tv shows the group's letter here, not a student name.
            helper.setText(R.id.student_name_tv, firstLetter);

            //名字的标签
            TagsLayout tagsLayout = helper.getView(R.id.student_same_letter_tag_layout);
            // Passes the group's StudentAnswer list to the tag layout; the click handler below
            // depends on each tag object being a StudentAnswer.
            tagsLayout.addChildView(item.getStudentAnswerInfos(),true);
            tagsLayout.setOnTagClickListener((position, child, tag) -> {
                // The listener is read at click time, so one set after binding still receives
                // clicks; tags of any other type are ignored.
                if (mOnStudentNameClickListener != null) {
                    if (tag instanceof StudentAnswer) {
                        StudentAnswer studentAnswerInfo = (StudentAnswer) tag;
                        mOnStudentNameClickListener.onStudentClick(studentAnswerInfo);
                    }
                }
            });
        }
    }

    /**
     * One letter group, Comparable so that getStudentList can sort groups by letter.
     */
    public class StudentListBean implements Comparable<StudentListBean> {
        private String firstLetter;
        private List<StudentAnswer> mStudentAnswerInfos;

        public String getFirstLetter() {
            return firstLetter;
        }

        void setFirstLetter(String firstLetter) {
            this.firstLetter = firstLetter;
        }

        public List<StudentAnswer> getStudentAnswerInfos() {
            return mStudentAnswerInfos;
        }

        void setStudentAnswerInfos(List<StudentAnswer> mStudentAnswerInfos) {
            this.mStudentAnswerInfos = mStudentAnswerInfos;
        }

        @Override
        public int compareTo(StudentListBean other) {
            // A null other, or one with no list, counts as equal; groups built in getStudentList
            // always have a list, so their order comes from the letter comparison.
            if (other == null || other.getStudentAnswerInfos() == null) {
                return 0;
            }

            return this.firstLetter.compareTo(other.getFirstLetter());

        }
    }

    /**
     * Receives the tapped student's StudentAnswer, which holds the id and user name.
     */
    public interface OnStudentNameClickListener {
        void onStudentClick(StudentAnswer studentAnswerInfo);
    }

    private OnStudentNameClickListener mOnStudentNameClickListener;
}
