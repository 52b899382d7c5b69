/*
 * Holds the string keys for preparation-tool events, plus the PrePareToolTaskModule payload that
 * carries a task ID and a sync flag. PrePareToolManager sends PREPARE_TOOL_CLASS_SYN with this
 * payload.
 */
package com.xh.business_module.division_class;

public class PrePareToolAction {

    /**
     * Apart from reset, the fields are fixed once the object is built. The no-argument constructor
     * leaves taskId null and isSyn false.
     */
    public static class PrePareToolTaskModule {
        private String taskId;
        private boolean isSyn;

        public PrePareToolTaskModule(String taskId, boolean isSyn) {
            this.taskId = taskId;
            this.isSyn = isSyn;
        }

        public PrePareToolTaskModule() {

        }

        /**
         * Sets taskId to an empty string rather than null, so after reset getTaskId returns ""
         * instead of null.
         */
        public void reset() {
            this.taskId = "";
            this.isSyn = false;
        }

        public String getTaskId() {
            return taskId;
        }

        @Override
        public String toString() {
            return "PrePareToolTaskModule{" +
                    "taskId='" + taskId + '\'' +
                    ", isSyn=" + isSyn +
                    '}';
        }

        public boolean isSyn() {
            return isSyn;
        }

    }

    /**
     * 准备工具图标点击动作
     */
    public static final String PREPARE_TOOL_CLICK_ACTION = "prepare_tool_action";
    /**
     * 准备工具已存在互动任务
     */
    public static final String PREPARE_EXISTENCE_SYN = "prepare_existence_syn";

    /**
     * 准备工具点击按钮
     */
    public static final String PREPARE_OPEN_CLICK = "prepare_click";

    /**
     * 准备工具打卡动作
     */
    public static final String PREPARE_TOOL_SIGN_ACTION = "prepare_tool_sign_action";

    /**
     * 准备工具关闭
     */
    public static final String PREPARE_TOOL_DISMISS = "prepare_tool_dismiss";

    /**
     * 互动准备中的同堂
     * type = prepare_tool_class_syn
     */
    public static final String PREPARE_TOOL_CLASS_SYN = "prepare_tool_class_syn";

    public static final String PREPARE_TOOL_JUMP_DESKTOP = "prepare_tool_jump_desktop";

    public static final String PREPARE_TOOL_JUMP_SYN = "prepare_tool_jump_syn";

    /**
     * 准备工具语音信号
     */
    public static final String PREPARE_SYN_VIDEO = "prepare_syn_video";

    /**
     * 准备工具转态同步
     */
    public static final String PREPARE_SYN_OFFICE = "prepare_syn_office";

    /**
     * 准备互动状态
     * type = prepare_change_state
     */
    public static final String PREPARE_CHANGE_STATE = "prepare_change_state";
}
