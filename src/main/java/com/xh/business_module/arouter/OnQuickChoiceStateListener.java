/*
 * Quick-choice state callback: onStatusChange receives one of the status codes 1 to 8 declared
 * here, isShowBtn toggles button visibility, and onSubmitNum reports answer and member counts with
 * the sync task id and canvas id.
 */
package com.xh.business_module.arouter;

public interface OnQuickChoiceStateListener {

    /**
     * 类似于闯关模式，其他地方调用去显示抢答界面
     */
    int QUICK_CHOICE_STATUS_SHOW = 2;

    /**
     * 类似于闯关模式，其他地方调用去结束抢答并且隐藏
     */
    int QUICK_CHOICE_STATUS_CLOSE = 1;

    /**
     * 类似于闯关模式，其他地方调用，直接隐藏抢答
     */
    int QUICK_CHOICE_STATUS_HIDE = 3;

    /**
     * 课堂强制结束，隐藏抢答界面
     */
    int QUICK_CHOICE_STATUS_INVALID = 4;

    /**
     * 强制结束，直接隐藏
     */
    int QUICK_CHOICE_STATUS_FORCE_CLOSE = 5;

    int STATUS_SHOW_WITH_MATERIAL = 6;

    int STATUS_AUTO_START_FAILED = 7;

    int STATUS_HIDE_WITH_MATERIAL = 8;

    /**
     * 状态改变
     */
    void onStatusChange(int status);



    /**
     * 按钮是否显示
     */
    void isShowBtn(boolean isShow);

    void onSubmitNum(int t, int answerNum, int memberNum, String syncTaskId, int canvasId);
}
