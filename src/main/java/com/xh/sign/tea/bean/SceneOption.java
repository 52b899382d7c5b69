/*
 * Lists the three sign-in sending scenes, with codes 1 to 3 and their display text.
 */
package com.xh.sign.tea.bean;

public enum SceneOption {
    /**
     * 发送场景
     */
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
     * Maps a code to its scene text no matter which constant it is called on, e.g.
     * HAVE_CLASS.getMsg(3) returns HAVE_FEEDBACK's text; any other code returns an empty string.
     */
    public String getMsg(int code) {
        if (code == HAVE_CLASS.getCode()) {
            return HAVE_CLASS.getMsg();
        } else if (code == HAVE_REST.getCode()) {
            return HAVE_REST.getMsg();
        } else if (code == HAVE_FEEDBACK.getCode()) {
            return HAVE_FEEDBACK.getMsg();
        } else {
            return "";
        }
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

}
