package com.xh.moduleconfig.handup;

import com.xh.handsup.stu.StuHandsUpManager;
import com.xh.handsup.tea.manager.TutorTeaHandsUpManager;
import com.xh.pdf.manager.PdfBridgeManager;

/**
 * Singleton facade that forwards hand-up setup and teardown to the teacher and student hand-up
 * managers.
 */
public class HandUpModuleManager {
    private static volatile HandUpModuleManager HandUpModuleManager;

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
        // The teacher manager is initialised with an empty string argument; the student side takes
        // no argument.
        TutorTeaHandsUpManager.getInstance().init("");
    }

    public void managerStuHandUp() {
        StuHandsUpManager.getInstance().init();
    }

    public void stuHandUpClear() {
        StuHandsUpManager.getInstance().clear();
    }

    public void teaHandUpClear() {
        TutorTeaHandsUpManager.getInstance().clear();
    }
}
