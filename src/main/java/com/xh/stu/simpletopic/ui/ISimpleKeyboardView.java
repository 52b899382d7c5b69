package com.xh.stu.simpletopic.ui;

import com.xh.xhcore.common.base.IBaseView;

/**
 * View contract for keyboard answering; unlike the handwriting view it carries no isMyAnswer flag,
 * so ownership must be worked out by the implementation.
 */
public interface ISimpleKeyboardView extends IBaseView {
    /**
     * 设置数据
     * @param taskId 题目id
     * @param stuId 学生id
     * @param answerState 作答状态
     */
    void setNewStuAnswerData(String taskId, int stuId, int answerState);

    /**
     * 判断答案是否为空
     * @return
     */
    boolean checkAnswerIsEmpty();
}
