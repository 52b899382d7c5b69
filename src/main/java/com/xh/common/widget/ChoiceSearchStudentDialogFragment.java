/*
 * Shows students grouped by their letters value in a centred dialog, one row per group with the
 * group's students as tags, and passes a tapped student's StudentAnswerInfo to a listener. The
 * caller supplies the data through setStudentAnswerInfos before the view is built. initView then
 * reads the optional title from the arguments and builds the groups once through getStudentList.
 * getStudentList groups in an ArrayMap and sorts the groups with StudentListBean.compareTo. The
 * adapter reads the listener field at click time, so the listener can be set before or after the
 * dialog is shown.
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
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.bean.StudentAnswerInfo;
import com.xh.common.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChoiceSearchStudentDialogFragment extends BaseDialogFragment {

    /**
     * Read only once, when initView builds the adapter. An empty list gives an empty dialog.
     */
    private ArrayList<StudentAnswerInfo> mStudentAnswerInfos = new ArrayList<>();
    /**
     * May stay null; tag clicks are then ignored.
     */
    private OnStudentNameClickListener mOnStudentNameClickListener;
    private String title ="";
    private TextView tvTitle;
    public TextView getTvTitle() {
        return tvTitle;
    }

    public interface OnStudentNameClickListener {
        void onStudentClick(StudentAnswerInfo studentAnswerInfo);
    }

    public void setOnStudentNameClickListener(OnStudentNameClickListener onStudentNameClickListener) {
        this.mOnStudentNameClickListener = onStudentNameClickListener;
    }

    /**
     * One row of the dialog: the shared letter and the students that have it, in the order they
     * were added.
     */
    public class StudentListBean implements Comparable<StudentListBean> {

        private String firstLetter;
        public String getFirstLetter() {
            return firstLetter;
        }
        void setFirstLetter(String firstLetter) {
            // A null or empty letter is stored as "#", so such students still get a labelled row.
            if (TextUtils.isEmpty(firstLetter)) {
                this.firstLetter = "#";
            } else {
                this.firstLetter = firstLetter;
            }
        }
        private List<StudentAnswerInfo> mStudentAnswerInfos;
        public List<StudentAnswerInfo> getStudentAnswerInfos() {
            return mStudentAnswerInfos;
        }
        void setStudentAnswerInfos(List<StudentAnswerInfo> studentAnswerInfos) {
            mStudentAnswerInfos = studentAnswerInfos;
        }

        /**
         * Orders by plain String comparison of the letters, so "#" (0x23) sorts before "A" (0x41).
         * It reports equality when the other bean is null or has no student list.
         */
        @Override
        public int compareTo(StudentListBean another) {
            if (another == null || another.getStudentAnswerInfos() == null) {
                return 0;
            } else {
                return firstLetter.compareTo(another.getFirstLetter());
            }
        }
    }

    /**
     * Binds one StudentListBean per row: the letter as the header and its students as tags.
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
            helper.setText(R.id.student_name_tv, item.getFirstLetter());
            TagsLayout tagsLayout = helper.getView(R.id.student_same_letter_tag_layout);
            // Only tags whose tag object is a StudentAnswerInfo trigger the listener below.
            tagsLayout.addChildView(item.getStudentAnswerInfos());
            // The listener is set again on each bind and checks mOnStudentNameClickListener when a
            // tag is tapped, not when the row is bound.
            tagsLayout.setOnTagClickListener((position, text, tag) -> {
                if (mOnStudentNameClickListener != null && tag instanceof StudentAnswerInfo) {
                    StudentAnswerInfo studentAnswerInfo = (StudentAnswerInfo) tag;
                    mOnStudentNameClickListener.onStudentClick(studentAnswerInfo);
                }
            });
        }
    }

    /**
     * Without a title the "title" argument is null, so initView keeps the layout's own title text.
     */
    public static ChoiceSearchStudentDialogFragment newInstance(ArrayList<String> studentName) {
        ChoiceSearchStudentDialogFragment choiceSearchStudentDialogFragment = new ChoiceSearchStudentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("student", studentName);
        choiceSearchStudentDialogFragment.setArguments(bundle);
        return choiceSearchStudentDialogFragment;
    }

    public static ChoiceSearchStudentDialogFragment newInstance(ArrayList<String> studentName,String title) {
        ChoiceSearchStudentDialogFragment choiceSearchStudentDialogFragment = new ChoiceSearchStudentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("student", studentName);
        bundle.putString("title", title);
        choiceSearchStudentDialogFragment.setArguments(bundle);
        return choiceSearchStudentDialogFragment;
    }

    /**
     * Stores the given list itself and returns this for chaining. It must be called before
     * initView runs, because the rows are built only once.
     */
    public ChoiceSearchStudentDialogFragment setStudentAnswerInfos(ArrayList<StudentAnswerInfo> studentAnswerInfos) {
        this.mStudentAnswerInfos = studentAnswerInfos;
        return this;
    }

    /**
     * Groups by getLetters(). For example, letters A, B, A give {A:[first, third], B:[second]},
     * sorted to rows A then B. Within a row, students keep their input order.
     */
    public List<StudentListBean> getStudentList() {
        ArrayMap<String, StudentListBean> sortList = new ArrayMap<>();
        for (StudentAnswerInfo studentAnswerInfo : mStudentAnswerInfos) {
            String firstLetter = studentAnswerInfo.getLetters();
            // The first student with a letter creates its group; later ones are appended to that
            // group's list.
            if (!sortList.containsKey(firstLetter)) {
                StudentListBean date = new StudentListBean();
                List<StudentAnswerInfo> newFirstLetterList = new ArrayList<>();
                newFirstLetterList.add(studentAnswerInfo);
                date.setFirstLetter(firstLetter);
                date.setStudentAnswerInfos(newFirstLetterList);
                sortList.put(firstLetter, date);
            } else {
                sortList.get(firstLetter).getStudentAnswerInfos().add(studentAnswerInfo);
            }
        }
        // ArrayMap iterates in key-hash order, not insertion or alphabetical order, so the
        // explicit sort is what orders the rows.
        List<StudentListBean> studentList = new ArrayList<>(sortList.values());
        Collections.sort(studentList);
        return studentList;
    }


    @Override
    protected int getRootViewLayout() {
        return R.layout.choice_search_student_dialog_layout;
    }

    /**
     * Connectivity changes do not affect this dialog.
     */
    @Override
    protected void netWorkChange(boolean isConnected, int connectedType) {

    }

    /**
     * The window is a fixed 500 by 484 dp from the dimension resources, centred, with no head
     * view.
     */
    @Override
    protected int getDialogWidth() {
        return Utils.getDimension(R.dimen.dp_500);
    }

    @Override
    protected int getDialogHeight() {
        return  Utils.getDimension(R.dimen.dp_484);
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.image_folder_dialog_fragment;
    }

    @Override
    protected void initView() {
        tvTitle=(TextView) generateFindViewById(R.id.tvTitle);
        // getArguments() must be non-null; both newInstance methods set it.
        title=getArguments().getString("title");
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }

        RecyclerView studentListRv = (RecyclerView) generateFindViewById(R.id.choice_search_student_rv);
        studentListRv.setLayoutManager(new LinearLayoutManager(getContext()));
        studentListRv.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The groups are built once here, so later changes to the student list are not shown.
        StudentListAdapter adapter = new StudentListAdapter(getStudentList());
        studentListRv.setAdapter(adapter);
    }
}
