/*
 * Contract for the student image presenter: it screenshots groups of views into answers and
 * batch-uploads handwriting files.
 */
package com.xh.stu.blank.presenter;

import android.util.SparseArray;
import android.view.View;

import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

public interface IStudentImagePresenter extends IBasePresenter{
    void shotScreen(SparseArray<List<View>> viewList);
    void uploadHandWritingFile(List<String> urlList);
}
