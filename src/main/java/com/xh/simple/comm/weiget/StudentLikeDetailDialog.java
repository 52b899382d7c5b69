/*
 * Shows a dialog listing the students whose ids arrive in the arguments, grouped under the first
 * letter of their names, beneath a heading built from another student's name. onCreateView reads
 * the name and the id list. initView builds the heading and list and starts an
 * AbstractRxAsyncTask: its call groups the ids into letter buckets, and its onResult hands the
 * sorted groups to the adapter. The current user is named from the classroom config, with the
 * letter taken from the nickname's pinyin; other students come from the student table.
 */
package com.xh.simple.comm.weiget;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.jaeger.recyclerviewdivider.RecyclerViewDivider;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.Student;
import com.xh.business_module.dbhelper.StudentDaoHelper;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.Utils;
import com.xh.simple.comm.bean.StudentNameDetailBean;
import com.xh.simple.comm.manager.StudentNameDetailAdapter;
import com.xh.simple_module.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StudentLikeDetailDialog extends BaseDialogFragment {

    /**
     * Argument key for the name shown in the heading.
     */
    public final static String BY_LIKE_STU_NAME = "by_like_stu_name";
    /**
     * Argument key for an Integer ArrayList of the student ids to list.
     */
    public final static String LIKE_STU_ID_LIST = "like_stu_id_list";
    private TextView mTvHead;
    private RecyclerView mRecyclerView;
    /**
     * Filled by the task's call and read by its onResult; stays null when no id list was given.
     */
    private List<StudentNameDetailBean> mStudentListBeanList;
    private StudentNameDetailAdapter mStudentNameDetailAdapter;
    private String byLikeStuName;
    private List<Integer> mLikeStuIdList;

    public StudentLikeDetailDialog() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog can be dismissed by back and by touching outside it.
        getDialog().setCanceledOnTouchOutside(true);
        setCancelable(true);
        Bundle arguments = getArguments();
        // Without arguments both fields stay null, and the list task then builds nothing.
        if (arguments != null) {
            byLikeStuName = arguments.getString(BY_LIKE_STU_NAME);
            mLikeStuIdList = arguments.getIntegerArrayList(LIKE_STU_ID_LIST);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void netWorkChange(boolean isConnected, int networkType) {

    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.layout_student_like_detail_dialog;
    }

    @Override
    protected void initView() {
        mTvHead = mRootView.findViewById(R.id.tv_head_student_like_detail);
        mRecyclerView = mRootView.findViewById(R.id.rv_content_student_like_detail);
        mTvHead.setText(Utils.getString(R.string.student_like_detail_list,byLikeStuName));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with no data; disposeLikeListData fills it when the task finishes.
        mStudentNameDetailAdapter = new StudentNameDetailAdapter(null);
        mRecyclerView.setAdapter(mStudentNameDetailAdapter);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider.Builder(getContext())
                .setOrientation(1)
                .setStyle(2)
                .setColorRes(R.color.color_E4E4E4)
                .setSize(1).build());
        // Must run after the adapter exists, because onResult pushes data into it.
        disposeLikeListData();
    }

    @StyleRes
    @Override
    protected int getWindowAnimations() {
        return R.style.image_folder_dialog_fragment;
    }

    @Override
    protected int getDialogWidth() {
        // Width and height come from the business module's dp_600 and dp_560 dimensions.
        return Utils.getDimension(com.xh.business_module.R.dimen.dp_600);
    }

    @Override
    protected int getDialogHeight() {
        return Utils.getDimension(com.xh.business_module.R.dimen.dp_560);
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    private void disposeLikeListData() {
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                // A null id list skips grouping, so onResult passes the still-null list to the
                // adapter.
                if (mLikeStuIdList != null) {
                    ArrayMap<String, List<StudentNameDetailBean.StudentNameBean>> stringListArrayMap = new ArrayMap<>();
                    for (Integer studentId : mLikeStuIdList) {
                        // The current user's bucket letter is the first character of the
                        // nickname's pinyin joined with no separator, so the nickname must be
                        // non-empty.
                        if (studentId == ClassRoomConfig.getInstance().getUserId()) {
                            String nickName = ClassRoomConfig.getInstance().getNickName();
                            addToList(stringListArrayMap, studentId, String.valueOf(Pinyin.toPinyin(nickName, "").toCharArray()[0]), nickName);
                        } else {
                            // Ids with no row in the student table are skipped; the stored letters
                            // become the bucket key and must be non-empty for the sort below.
                            Student student = StudentDaoHelper.getInstance().queryStudentByStudentId(studentId);
                            if (student != null) {
                                addToList(stringListArrayMap, studentId, student.getLetters(), student.getUserName());
                            }
                        }
                    }
                    mStudentListBeanList = new ArrayList<>();
                    for (String firstLetter : stringListArrayMap.keySet()) {
                        mStudentListBeanList.add(new StudentNameDetailBean(firstLetter, stringListArrayMap.get(firstLetter)));
                    }
                    // Orders groups by the first character of their key only; Collections.sort is
                    // stable, so keys sharing a first character keep the map's iteration order.
                    // Keys B, A, C become A, B, C.
                    Collections.sort(mStudentListBeanList,
                            (studentNameDetailBean, t1) -> Character.compare(studentNameDetailBean.getFirstLetter().toCharArray()[0], t1.getFirstLetter().toCharArray()[0]));

                }
                return "";
            }

            private void addToList(ArrayMap<String, List<StudentNameDetailBean.StudentNameBean>> stringListArrayMap, Integer studentId, String letters, String nickName) {
                // Names are appended to the bucket for their key in id-list order; a new key gets
                // a new one-element bucket.
                if (stringListArrayMap.containsKey(letters)) {
                    List<StudentNameDetailBean.StudentNameBean> studentNameDetailBeans = stringListArrayMap.get(letters);
                    if (studentNameDetailBeans == null) {
                        studentNameDetailBeans = new ArrayList<>();
                    }
                    studentNameDetailBeans.add(new StudentNameDetailBean.StudentNameBean(studentId, nickName));
                } else {
                    List<StudentNameDetailBean.StudentNameBean> studentNameDetailBeans = new ArrayList<>();
                    studentNameDetailBeans.add(new StudentNameDetailBean.StudentNameBean(studentId, nickName));
                    stringListArrayMap.put(letters, studentNameDetailBeans);
                }
            }

            @Override
            protected void onResult(String result) {
                // Replaces the adapter's data with the list built in call.
                mStudentNameDetailAdapter.setNewData(mStudentListBeanList);
            }
        }.execute();
    }
}
