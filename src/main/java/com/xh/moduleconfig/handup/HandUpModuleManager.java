/*
 * Sets up and tears down hand raising for both roles. The teacher side only initializes or clears
 * its own manager. The student side initializes StuHandsUpManager and points the synchronized
 * player and the sound player at its sendStuHandsUpToTea, so a hand raised in either feature
 * reaches the teacher by one path. stuHandUpClear detaches both hooks by setting them to null.
 */
package com.xh.moduleconfig.handup;

import com.xh.handsup.stu.StuHandsUpManager;
import com.xh.handsup.tea.manager.TutorTeaHandsUpManager;
import com.xh.pdf.manager.PdfBridgeManager;
import com.xh.record_sound.manager.StuSoundPlayerHelper;
import com.xh.stusynplayer.stu.manager.SynstuplayerHandupManager;

public class HandUpModuleManager {
    private static volatile HandUpModuleManager HandUpModuleManager;

    /**
     * Creates the instance on the first call. The method is synchronized on this class, and the
     * inner block also locks PdfBridgeManager.class, which PdfModuleManager.getInstance locks as
     * well.
     */
    public static synchronized HandUpModuleManager getInstance() {
        if (HandUpModuleManager == null) {
            synchronized (PdfBridgeManager.class) {
                if (HandUpModuleManager == null) {
                    HandUpModuleManager = new HandUpModuleManager();
                }
            }
        }
        return HandUpModuleManager;
    }

    public void managerTeaHandUp() {
        TutorTeaHandsUpManager.getInstance().init("");
    }

    public void managerStuHandUp() {
        StuHandsUpManager.getInstance().init();
        // 同步播放、趣配音中的举手由学生举手管理发给老师
        SynstuplayerHandupManager.getInstance().setiSynstuplayerHandupManagerInterface(StuHandsUpManager.getInstance()::sendStuHandsUpToTea);
        StuSoundPlayerHelper.getInstance().setHandsUpListener(StuHandsUpManager.getInstance()::sendStuHandsUpToTea);
    }

    public void stuHandUpClear() {
        StuHandsUpManager.getInstance().clear();
        SynstuplayerHandupManager.getInstance().setiSynstuplayerHandupManagerInterface(null);
        StuSoundPlayerHelper.getInstance().setHandsUpListener(null);
    }

    public void teaHandUpClear() {
        TutorTeaHandsUpManager.getInstance().clear();
    }
}
