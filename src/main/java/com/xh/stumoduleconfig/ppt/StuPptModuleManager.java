/*
 * Sets up the student PPT session's helper modules and links PPT events to the wenda module.
 * initSyn acts only for task type 12: it gives the task's width and height to the wenda,
 * quick-write, quick-choice, quick-answer and explain managers, then registers a
 * StuPptModuleHelper callback. That callback forwards screenshots, handwriting show/hide and
 * screenshot-count requests to WendaStuManager. exitSyn clears only the explain manager.
 */
package com.xh.stumoduleconfig.ppt;

import android.graphics.Bitmap;

import com.xh.explain.stu.manager.ExplainStuManager;
import com.xh.ppt.manager.StuPptModuleHelper;
import com.xh.quickanswerstu.QuickAnswerManager;
import com.xh.quickchoice.stu.manager.StuQuickChoiceManager;
import com.xh.quickhandwrite.stu.manger.QuickWriteStuManger;
import com.xh.stumoduleconfig.wenda.StuWendaModuleManager;
import com.xh.wenda.stu.manager.WendaStuManager;

public class StuPptModuleManager {


    private static StuPptModuleManager instance;

    private StuPptModuleManager() {

    }

    /**
     * The lock is taken only while instance is still null, and the inner check keeps a second
     * racing thread from building another one.
     */
    public static StuPptModuleManager getInstance() {
        if (instance == null) {
            synchronized (StuPptModuleManager.class) {
                if (instance == null) {
                    instance = new StuPptModuleManager();
                }
            }
        }
        return instance;
    }


    /**
     * Example: taskType 12 runs every step below; 13 or 14 returns before any manager is set up.
     */
    public void initSyn(int taskWidth, int taskHeight, int taskType, String taskId) {
        if (taskType != 12) {
            return;
        }
        StuWendaModuleManager.getInstance().init(taskWidth, taskHeight);
        QuickWriteStuManger.getInstance().init(taskWidth, taskHeight);
        StuQuickChoiceManager.getInstance().init(taskWidth, taskHeight);
        QuickAnswerManager.getInstance().init(taskWidth, taskHeight);
        ExplainStuManager.getInstance().init(taskWidth, taskHeight);
        setCallbacks();
        addListeners();

    }

    public void exitSyn() {
        ExplainStuManager.getInstance().clear();
        removeListeners();
    }


    /**
     * A new callback is registered on each initSyn, and exitSyn does not touch StuPptModuleHelper.
     */
    private void setCallbacks() {
        StuPptModuleHelper.getInstance().setStuPptCallback(new StuPptModuleHelper.StuPptCallback() {
            @Override
            public void screenShot(Bitmap bitmap) {
                WendaStuManager.getInstance().screenShot(bitmap);
            }

            @Override
            public void stuShowHandWriting() {
                WendaStuManager.getInstance().stuShowHandWriting();
            }

            @Override
            public void stuHideHandWriting() {
                WendaStuManager.getInstance().stuHideHandWriting();
            }

            @Override
            public void stuGetScreenshootNum() {
                WendaStuManager.getInstance().stuGetScreenshootNum();
            }
        });
    }


    private void addListeners() {

    }


    private void removeListeners() {

    }


}
