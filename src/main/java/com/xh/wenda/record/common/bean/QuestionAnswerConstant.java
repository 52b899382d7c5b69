/*
 * Holds string keys shared by code that stores and reads these values, so both sides use identical
 * names; the constants are key names, not values.
 */
package com.xh.wenda.record.common.bean;

public class QuestionAnswerConstant {

    public static final String PIC_ID = "picId";
    public static final String TASK_ID = "taskId";
    public static final String ASK_ANSWER_ID = "askAnswerId";

    public static final String CLASS_TYPE = "classType";
    public static final String CLASS_MODEL = "classModel";
    public static final String TARGET_DESKTOP_ID = "targetDesktopId";

    public static final String QUESTION_USER_ID = "questionUserId";

    public static final String TAB_INDEX = "tab_index";
}
