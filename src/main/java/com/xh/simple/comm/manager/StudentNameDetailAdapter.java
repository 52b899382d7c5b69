/*
 * Binds each StudentNameDetailBean to a list row. The first-letter label gets the group's initial,
 * and a StudentNameTagsLayout receives the bean's student names to build its child views. The
 * public constructor fixes the row layout, so callers supply only the data list.
 */
package com.xh.simple.comm.manager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.simple.comm.bean.StudentNameDetailBean;
import com.xh.simple.comm.weiget.StudentNameTagsLayout;
import com.xh.simple_module.R;

import java.util.List;

/**
 * @desc ： 学生姓名详情适配器
 */
public class StudentNameDetailAdapter extends BaseQuickAdapter<StudentNameDetailBean, BaseViewHolder> {

    /**
     * Kept private so every instance uses the single row layout chosen by the public constructor.
     */
    private StudentNameDetailAdapter(int layoutResId, List<StudentNameDetailBean> data) {
        super(layoutResId, data);
    }

    public StudentNameDetailAdapter(List<StudentNameDetailBean> data) {
        this(R.layout.layout_item_student_detail_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentNameDetailBean item) {
        //姓名首字母
        helper.setText(R.id.tv_student_name_first_letter_item_student_detail, item.getFirstLetter());
        //初始化 学生姓名展示列表

        StudentNameTagsLayout studentNameTagsLayout = helper.getView(R.id.tl_student_same_layout_item_student_detail);
        // Names are handed to the tags layout on every bind, so a recycled row receives the list
        // of the item it now shows.
        studentNameTagsLayout.addChildView(item.getStudentNameBeanList());

    }
}
