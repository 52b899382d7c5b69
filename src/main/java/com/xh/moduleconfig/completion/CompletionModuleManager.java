/*
 * Provides one lazily created instance for the fill-in-the-blank module; both start methods have
 * empty bodies and ignore their intent, and getCompletionCheckActivityName always returns the same
 * fixed string.
 */
package com.xh.moduleconfig.completion;

import android.content.Intent;

public class CompletionModuleManager {

    private CompletionModuleManager() {

    }

    private static CompletionModuleManager instance;

    public static CompletionModuleManager getInstance() {
        if (instance == null) {
            instance = new CompletionModuleManager();
        }

        return instance;
    }


    /**
     * 启动老师填空答案核对界面
     * @param intent
     */
    public void startCompletionCheckActivity(Intent intent){

    }

    /**
     * 启动学生填空作答界面
     * @param intent
     */
    public void startCompletionStudentActivity(Intent intent){

    }

    public String getCompletionCheckActivityName(){
        return "CompletionCheckActivity";
    }

}
