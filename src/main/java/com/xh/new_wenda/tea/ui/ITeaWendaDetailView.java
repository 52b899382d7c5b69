/*
 * Declares the teacher-side detail view callbacks, adding answer deletion, an answer's select
 * role, and recording play and display times to IWendaDetailView.
 */
package com.xh.new_wenda.tea.ui;

import com.xh.new_wenda.common.ui.IWendaDetailView;

public interface ITeaWendaDetailView extends IWendaDetailView {

    /**
     * 删除答案
     */
    void deleteAnswer(int answerId);

    /**
     * 设置答案的选择状态
     */
    void setAnswerSelectRole(String role, int answerId);

    /**
     * 设置录音播放时间
     */
    void setRecordPlayTime(String recordPlayTime);

    /**
     * 设置展示的录音时间
     */
    void setRecordTime(long recordTime);
}
