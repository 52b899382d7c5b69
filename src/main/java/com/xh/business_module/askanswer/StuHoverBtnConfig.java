/*
 * Holds one shared string key, START_SCREEN_SHOT, for the start-screenshot button.
 */
package com.xh.business_module.askanswer;

public class StuHoverBtnConfig {
    /**
     * 开始截图按钮
     */
    public static final String START_SCREEN_SHOT = "stu_start_screen_shot";
}
