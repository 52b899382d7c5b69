/*
 * Model for the student image screen; it stores the presenter passed to its constructor and has no
 * behavior of its own yet.
 */
package com.xh.stu.blank.model.impl;

import com.xh.stu.blank.model.IStudentImageModel;
import com.xh.stu.blank.presenter.IStudentImagePresenter;
import com.xh.stu.blank.presenter.impl.StudentImagePresenter;

public class StudentImageModel implements IStudentImageModel{
    private final String TAG = StudentImageModel.class.getSimpleName();
    private IStudentImagePresenter mPresenter;

    public StudentImageModel(StudentImagePresenter presenter) {
        this.mPresenter = presenter;
    }


}
