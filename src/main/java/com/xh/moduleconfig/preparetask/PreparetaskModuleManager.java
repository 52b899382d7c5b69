/*
 * Routes lesson-preparation lifecycle calls to the teacher or the student managers.
 * managerPreparetask checks the client role once, then initialises the teacher's prep-task and PDF
 * managers, or only the student PDF manager. The other methods each serve one side and forward to
 * the matching manager without checking the role, so callers must pick the method for their side.
 */
package com.xh.moduleconfig.preparetask;

import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.moduleconfig.pdf.PdfModuleManager;
import com.xh.pdfmaterial.stu.manager.StuPdfMaterialManager;
import com.xh.pdfmaterial.tea.manager.TeaPdfMaterialManager;
import com.xh.preparetask.tea.bean.PrepareTaskStatusBean;
import com.xh.preparetask.tea.manager.PrepareTaskStatusHelper;
import com.xh.preparetask.tea.manager.PrepareTaskTeaManager;

/**
 * 备课管理入口
 */
public class PreparetaskModuleManager {

    private static PreparetaskModuleManager instance = null;

    private PreparetaskModuleManager() {
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once the instance exists, and the
     * second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static PreparetaskModuleManager getInstance() {
        if (instance == null) {
            synchronized (PreparetaskModuleManager.class) {
                if (instance == null) {
                    instance = new PreparetaskModuleManager();
                }
            }
        }

        return instance;
    }

    /**
     * 备课管理
     */
    public void managerPreparetask() {
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            PrepareTaskTeaManager.getInstance().init();//教师端备课管理
            TeaPdfMaterialManager.getInstance().init();//教师端pdf
        } else {
            StuPdfMaterialManager.getInstance().init();//学生端pdf
        }
    }

    /**
     * 教师端关闭备课
     */
    public void teaButtonClear() {
        // Closes the prep page first, then the preview material; false is passed through to
        // PdfModuleManager.closePrepareTask unchanged.
        PrepareTaskTeaManager.getInstance().closePrepareTask();//备课页面
        PdfModuleManager.getInstance().closePrepareTask(false);// 关闭预习资料
    }

    /**
     * 教师端初始化备课
     */
    public void teaInit(String taskId) {
        PrepareTaskTeaManager.getInstance().init();//备课态初始化
    }

    /**
     * 教师端清除备课备课模块
     */
    public void teaClear() {
        PrepareTaskTeaManager.getInstance().clearAll();//备课页面
        TeaPdfMaterialManager.getInstance().clearAll();//备课PDF
    }

    /**
     * 学生清除
     */
    public void stuClear() {
        StuPdfMaterialManager.getInstance().clearAll();
    }

    /**
     * 关闭备课页面
     */
    public void closePrepareTask() {
        PrepareTaskTeaManager.getInstance().closePrepareTask();//备课页面
    }

    /**
     * 处理点名/一键锁/专注
     */
    public void doReadingStatus(int readingStatus) {
        // Only the reading status is set; the bean's three other fields are null.
        PrepareTaskStatusHelper.getInstance().doReadingStatus(new PrepareTaskStatusBean(readingStatus, null, null, null));
    }

    /**
     * 开启备课
     */
    public void openPrepareTask() {
        PrepareTaskTeaManager.getInstance().openPrepareTask();
    }

    /**
     * 显示列表
     */
    public void showList() {
        TeaPdfMaterialManager.getInstance().showList();
    }
}
