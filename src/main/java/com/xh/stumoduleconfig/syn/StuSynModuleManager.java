/*
 * Sets up the student synchronous-class session. initSyn first passes the screen size to the
 * wenda, quick write, quick choice, quick answer and explain managers. It then installs a callback
 * on StuSynModuleHelper that forwards screenshots, handwriting show and hide, and screenshot-count
 * requests to WendaStuManager. exitSyn clears only ExplainStuManager and then calls
 * removeListeners.
 */
package com.xh.stumoduleconfig.syn;

import android.graphics.Bitmap;

import com.xh.explain.stu.manager.ExplainStuManager;
import com.xh.quickanswerstu.QuickAnswerManager;
import com.xh.quickchoice.stu.manager.StuQuickChoiceManager;
import com.xh.quickhandwrite.stu.manger.QuickWriteStuManger;
import com.xh.stumoduleconfig.wenda.StuWendaModuleManager;
import com.xh.synchronous.manager.StuSynModuleHelper;
import com.xh.wenda.stu.manager.WendaStuManager;

public class StuSynModuleManager {
    private static StuSynModuleManager instance;

    private StuSynModuleManager() {
    }

    public static StuSynModuleManager getInstance() {
        if (instance == null) {
            synchronized (StuSynModuleManager.class) {
                if (instance == null) {
                    instance = new StuSynModuleManager();
                }
            }
        }
        return instance;
    }

    public void initSyn(int screenWidth,int screenHeight,int type,String taskId){
        // Wenda gets the size through StuWendaModuleManager, which passes it on to
        // WendaStuManager.setWH. The other four managers receive it directly.
        StuWendaModuleManager.getInstance().init(screenWidth,screenHeight);
        QuickWriteStuManger.getInstance().init(screenWidth,screenHeight);
        StuQuickChoiceManager.getInstance().init(screenWidth,screenHeight);
        QuickAnswerManager.getInstance().init(screenWidth,screenHeight);
        ExplainStuManager.getInstance().init(screenWidth,screenHeight);
        // The callback is installed only after every manager has its size.
        setCallbacks();
        addListeners();
    }

    /**
     * Only ExplainStuManager is cleared here. The other managers and the helper callback set by
     * initSyn stay as they are.
     */
    public void exitSyn(){
        ExplainStuManager.getInstance().clear();
        removeListeners();
    }

    private void setCallbacks(){
        // Each event looks up WendaStuManager through getInstance instead of keeping a reference
        // to it.
        StuSynModuleHelper.getInstance().setStuSynCallback(new StuSynModuleHelper.StuSynCallback() {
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

    private void addListeners(){
    }

    private void removeListeners(){
    }
}
