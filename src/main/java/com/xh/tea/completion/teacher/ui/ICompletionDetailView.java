/*
 * Callbacks that the detail presenter forwards to the screen listing students by result and the
 * wrong answers for a blank.
 */
package com.xh.tea.completion.teacher.ui;

import com.xh.common.bean.CompletionTopicDetailBean;
import com.xh.xhcore.common.base.IBaseView;

/**
 * 填空题详情（答对、答错、未填学生）界面UI接口
 */
public interface ICompletionDetailView extends IBaseView {

    void getStusSuc(CompletionTopicDetailBean bean, int type);

    void getStusFail(int type);

    void getWrongAnswersSuc(CompletionTopicDetailBean.StuNamePage stuNamePage);

    void getWrongAnswersFail();
}
