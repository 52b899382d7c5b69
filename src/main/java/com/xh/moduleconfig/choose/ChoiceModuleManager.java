/*
 * Offers a lazily created single instance for the choice-question module; both start methods have
 * empty bodies and ignore the intent, and the name getter always returns the same fixed string.
 */
package com.xh.moduleconfig.choose;

import android.content.Intent;

/**
 * 选择题模块管理
*/
public class ChoiceModuleManager {

    private ChoiceModuleManager() {

    }

    private static ChoiceModuleManager instance;

    public static ChoiceModuleManager getInstance() {
        if (instance == null) {
            instance = new ChoiceModuleManager();
        }

        return instance;
    }

    /**
     * 启动老师选择题答案核对界面
     * @param intent
     */
    public void startChoiceCheckAnswerActivity(Intent intent) {

    }

    /**
     * 启动学生选择题作答界面
     * @param intent
     */
    public void startChoiceStudentActivity(Intent intent) {

    }

    public String getChoiceCheckAnswerActivityName() {
        return "ChoiceCheckAnswerActivity";
    }
}
