/*
 * Launches the teacher image screen and the student answer screen from whichever activity
 * AppManager reports as current, reusing the caller's intent. The shared instance is created on
 * the first getInstance call.
 */
package com.xh.moduleconfig.simple;

import android.content.Intent;

import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.simple.stu.ui.impl.SimpleStudentAnswerActivity;
import com.xh.simple.tea.ui.impl.TeacherImageActivity;

public class SimpleModuleManager {

    private static SimpleModuleManager instance;

    private SimpleModuleManager() {
    }

    public static SimpleModuleManager getInstance() {
        if (instance == null) {
            instance = new SimpleModuleManager();
        }
        return instance;
    }

 /**
     * 启动学生作答查看
     *
     * @param intent
     */
    public void startTeacherImageActivity(Intent intent) {
        // The current activity serves both as the package context for setClass and as the
        // launcher, so the new screen opens on top of it.
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        // setClass overwrites any component already set on the intent, while the extras the caller
        // put in are kept.
        intent.setClass(activity, TeacherImageActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 启动学生作答查看
     *
     * @param intent
     */
    public void startSimpleStudentAnswerActivity(Intent intent) {
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        intent.setClass(activity, SimpleStudentAnswerActivity.class);
        activity.startActivity(intent);
    }

    public void startStudentCorrectActivity(Intent bundle) {

    }

    public void startSingleCorrectRestoreService(Intent bundle) {

    }
}
