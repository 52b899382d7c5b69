/*
 * Package-private presenter contract for a paged class search driven by a keyword and by class and
 * subject filters.
 */
package com.xh.pdf.presenter;

import com.xh.xhcore.common.base.IBasePresenter;

import java.util.List;

interface ISelectClassesPresenter extends IBasePresenter {

    /**
     * 根据班级，科目，关键字 分页获取个班级数据
     */
    void updateSearchKeyWord(String key);

    void updateSearchConditions(List<Integer> classIds, List<Integer> subjectIds);

    void searchClasses();


}
