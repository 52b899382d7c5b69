/*
 * Shared key strings for question-module values. Each value matches its constant's camel-case
 * name, except TAB_INDEX, whose value keeps underscores.
 */
package com.xh.new_wenda.common;

public class QuestionAnswerConstant {

    public static final String PIC_ID = "picId";
    public static final String TASK_ID = "taskId";
    public static final String ASK_ANSWER_ID = "askAnswerId";

    public static final String QUESTION_USER_ID = "questionUserId";
    public static final String TARGET_DESKTOP_ID = "targetDesktopId";
    public static final String TAB_INDEX = "tab_index";

    public static final String CLASS_MODEL = "classModel";
    public static final String CLASS_TYPE = "classType";
}
