/*
 * Maps the roll-call reminder scene codes 1 to 3 to display text for class start, the mid-class
 * break and after-class feedback.
 */
package com.xh.online_module.tea.sign.bean;

/**
 * 老师点名提醒类型
 */
public enum SceneOption {
    HAVE_CLASS(1, "上课点到"),
    HAVE_REST(2, " 中场休息"),
    HAVE_FEEDBACK(3, " 课后反馈");

    private int code;
    private String msg;

    SceneOption(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Looks up by the argument, not by the constant it is called on: getMsg(2) returns the
     * HAVE_REST text from any constant, and a code that matches none, such as 0, returns an empty
     * string.
     */
    public String getMsg(int scene) {
        if (scene == HAVE_CLASS.getCode()) {
            return HAVE_CLASS.getMsg();
        } else if (scene == HAVE_REST.getCode()) {
            return HAVE_REST.getMsg();
        } else if (scene == HAVE_FEEDBACK.getCode()) {
            return HAVE_FEEDBACK.getMsg();
        }
        return "";
    }


    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
