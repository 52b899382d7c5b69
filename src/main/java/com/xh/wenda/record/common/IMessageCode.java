/*
 * Action strings for app messages; SingleQuestionAnswerDbHelper sends the stroke-download one with
 * a picId when downloads finish.
 */
package com.xh.wenda.record.common;

public interface IMessageCode {
    String ACTION_CHANGE_TAB_NUM = "action_change_tab_num";

    String ACTION_VIEW_PAGER_ON_PAGE_SELECTED = "action_view_pager_on_page_selected";

    String ACTION_DOWN_QUESTION_ANSWER_STROKE_FILE_SUCCESS = "action_down_question_answer_stroke_file_success";

    String ACTION_SELECT_CLASS = "action_select_class";
}
