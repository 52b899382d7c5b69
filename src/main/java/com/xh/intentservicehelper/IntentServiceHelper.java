/*
 * Starts this app's start-page and read-status background services by action string. Each method
 * builds an Intent with extras, sets one of the action constants and limits it to the app's own
 * package, then calls startService on the shared context. The teacher path stores the start JSON
 * in CacheHelper's memory cache and passes only the generated key, which TeacherStartPageService
 * reads back under "key". The student path puts the JSON straight into the intent as "startJson".
 */
package com.xh.intentservicehelper;

import android.content.Intent;

import com.xh.common.util.CacheHelper;
import com.xh.common.util.Utils;

/**
 * intentservice 帮助类
 *
 */

public class IntentServiceHelper {

    public static final String CWP_UPDATE_TEACHER_READ_STATUS_SERVICE = "cwp_update_teacher_read_status_service";
    /**
     * Shared instance, created lazily by getInstance and never replaced afterwards.
     */
    private static IntentServiceHelper intentServiceHelper;
    private final static String TEACHER_START_PAGE_SERVICE = "teacher_start_page_service";
    private final static String STUDENT_START_PAGE_SERVICE = "student_start_page_service";

    /**
     * Every call takes the class lock, so at most one instance is ever created, even when threads
     * race on the first call.
     */
    public static IntentServiceHelper getInstance() {
        synchronized (IntentServiceHelper.class) {
            if (intentServiceHelper == null) {
                synchronized (IntentServiceHelper.class) {
                    if (intentServiceHelper == null) {
                        intentServiceHelper = new IntentServiceHelper();
                    }
                }
            }
            return intentServiceHelper;
        }
    }

    /**
     * 启动老师端启动页面界面service
     */
    public void startDoHandleTeacherStartPageService(String startJson, long tabversion,String className) {
        Intent intent = new Intent();
        // The key links the intent to the cached JSON; TeacherStartPageService looks the data up
        // with this same value.
        long keyTime = CacheHelper.getInstance().generateKey();
        CacheHelper.getInstance().addDataToMemory(keyTime, startJson);
        intent.putExtra("key", keyTime);
        // A tabversion of 0 makes the teacher service do a full insert, and any other value makes
        // it apply incremental changes.
        intent.putExtra("tabversion", tabversion);
        intent.putExtra("className", className);
        intent.setAction(TEACHER_START_PAGE_SERVICE);
        // Limits the intent to this app's package so the action resolves only to this app's own
        // service.
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intent);
    }

    /**
     * 启动学生端登录界面service
     */
    public void startDoHandleStudentStartPageService(String startJson) {
        Intent intent = new Intent();
        intent.putExtra("startJson", startJson);
        intent.setAction(STUDENT_START_PAGE_SERVICE);
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intent);
    }

    /**
     * Sends taskId and userId, which UpdateCwpReadService reads to add the user to a task's viewed
     * list.
     */
    public void startTeacherDoHandCwpReadService(String taskId, int userId) {
        Intent intent = new Intent();
        intent.putExtra("taskId", taskId);
        intent.putExtra("userId", userId);
        intent.setAction(CWP_UPDATE_TEACHER_READ_STATUS_SERVICE);
        intent.setPackage(Utils.getContext().getPackageName());
        Utils.getContext().startService(intent);
    }
}
