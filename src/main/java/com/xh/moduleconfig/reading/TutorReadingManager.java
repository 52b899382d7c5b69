/*
 * Role-aware entry point for the roll-call and focus feature. managerReading checks the client
 * role and initialises either the teacher or the student manager. Every other method forwards to
 * one of those two without checking the role, and most go to TeaReadingManager.
 */
package com.xh.moduleconfig.reading;

import com.xh.business_module.arouter.OnTeaReadingListener;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.reading.stu.manager.StuReadingManager;
import com.xh.reading.tea.manager.TeaReadingManager;

/**
 * Description：点名管理类
 */
public class TutorReadingManager {

    private static TutorReadingManager instance = null;

    private TutorReadingManager() {

    }

    /**
     * Double-checked locking, as in the other module managers.
     */
    public static TutorReadingManager getInstance() {
        if (null == instance) {
            synchronized (TutorReadingManager.class) {
                if (null == instance) {
                    instance = new TutorReadingManager();
                }
            }
        }
        return instance;
    }

    /**
     * 管理点名专注模块
     */
    public void managerReading(){
        if (RoleJudgmentHelper.getInstance().isTeacherClient()){
            TeaReadingManager.getInstance().init();
        } else {
            StuReadingManager.getInstance().init();
        }
    }

    /**
     * 教师端清除点名专注页面
     */
    public void teaClearAll(){
        // Calls clear, not clearAll; the teacher manager's clearAll is reached through
        // removeTeaReadingListener instead.
        TeaReadingManager.getInstance().clear();
    }

    /**
     * 教师端初始化
     */
    public void teaMessageInit(){
        // Forwards to messageInit, which is separate from the init that managerReading calls.
        TeaReadingManager.getInstance().messageInit();
    }

    /**
     * 学生端清除点名专注资源
     */
    public void stuClearAll(){
        StuReadingManager.getInstance().clearAll();
    }

    /**
     * 强制关闭点名专注
     * @param isLiveChat 是否上课
     */
    public void requestForceCloseReading(boolean isLiveChat){
        // isLiveChat, whether a class is in session, passes through unchanged; requestCloseReading
        // below takes no such flag.
        TeaReadingManager.getInstance().requestForceCloseReading(isLiveChat);
    }


    /**
     * 请求点名开启
     *
     * @param isExistMateral 当前是否有选择教案
     */
    public void autoOpenReadingWithMaterial(boolean isExistMateral) {
        TeaReadingManager.getInstance().autoOpenReadingWithMaterial(isExistMateral);
    }

    /**
     * 设置点名监听
     */
    public void setOnTeaReadingListener(OnTeaReadingListener onTeaReadingListener){
        TeaReadingManager.getInstance().setOnTeaReadingListener(onTeaReadingListener);
    }

    /**
     * 移除点名监听
     */
    public void removeTeaReadingListener(){
        // Forwards to clearAll on the teacher manager; what that clears beyond the listener is
        // decided there.
        TeaReadingManager.getInstance().clearAll();
    }

    /**
     * 请求关闭点名
     */
    public void requestCloseReading(){
        TeaReadingManager.getInstance().requestCloseReading();
    }

    /**
     * 请求开启点名
     */
    public void requestOpenReading(){
        TeaReadingManager.getInstance().requestOpenReading();
    }

    /**
     * 显示点名列表
     */
    public void showReadingList(){
        TeaReadingManager.getInstance().showReadingList();
    }

    /**
     * 清理点名数据
     */
    public void clearData(){
        // clearData is a third teacher-side reset, distinct from the clear and clearAll used
        // above.
        TeaReadingManager.getInstance().clearData();
    }
}
