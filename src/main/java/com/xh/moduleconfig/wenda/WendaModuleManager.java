/*
 * Gives other modules one entry point to the wenda feature. It picks the teacher or student
 * manager by client role, forwards clear, dialog and list listener calls, and starts the
 * total-answer pages. It also relays the answer message count from AskAnswerStatusHelper to a
 * single settable callback. addScreenShotCountListener registers the internal listener, and each
 * count change reaches ICropBtinViewCallback if one is set. removeScreenShotCountListener
 * unregisters that same listener object.
 */
package com.xh.moduleconfig.wenda;

import android.content.Intent;

import com.xh.business_module.arouter.IWendaListener;
import com.xh.common.base.AppManager;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.wenda.record.stu.ui.impl.StuTotalQuestionAnswerActivity;
import com.xh.wenda.record.tea.ui.impl.TeaTotalQuestionAnswerActivity;
import com.xh.wenda.stu.manager.WendaStuManager;
import com.xh.wenda.tea.manager.AskAnswerStatusHelper;
import com.xh.wenda.tea.manager.TeaWendaListLayoutManager;
import com.xh.wenda.tea.manager.WendaTeaManager;
import com.xh.xhcore.common.util.XHActivityUtil;

public class WendaModuleManager {

    private static WendaModuleManager instance;
    /**
     * Holds at most one receiver at a time. setiCropBtinViewCallback replaces it, and null
     * switches delivery off.
     */
    private ICropBtinViewCallback iCropBtinViewCallback;  //数据变化的回调
    //监听当前留言数的变化
    private AskAnswerStatusHelper.OnStuScreenShotCountListener leavingMsgCountListener = new AskAnswerStatusHelper.OnStuScreenShotCountListener() {
        @Override
        public void onCountChanged(int currentCount) {
            // The callback is read at each change, so setting or clearing it later takes effect
            // without registering again.
            if (iCropBtinViewCallback != null) {
                iCropBtinViewCallback.callback(currentCount);
            }
        }
    };

    private WendaModuleManager() {

    }

    public static WendaModuleManager getInstance() {
        if (instance == null) {
            // Locks on the class only while no instance exists yet.
            synchronized (WendaModuleManager.class) {
                if (instance == null) {
                    instance = new WendaModuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化问答
     */
    public void managerWenda() {
        // Only one of the two managers is initialized, decided by the client role at the time of
        // the call.
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            WendaTeaManager.getInstance().init("taskId123456");
        } else {
            WendaStuManager.getInstance().init("taskId123456");
        }
    }

    /**
     * 算题结果状态跳转或上课界面应用生命周期结束时调用 移除提问答案悬浮入口
     */
    public void teaClear() {
        // teaClear and teaClearData call different WendaTeaManager methods, which decide what each
        // one removes.
        WendaTeaManager.getInstance().clear();
    }

    /**
     * 退出登录时移除所有数据
     */
    public void teaClearData() {
        WendaTeaManager.getInstance().teaClearData();
    }

    /**
     * 销毁问答
     */
    public void stuClear() {
        WendaStuManager.getInstance().clear();
    }

    /**
     * 注册老师端的开关名单监听器
     *
     * @param listener
     */
    public void addOnWendaListener(IWendaListener listener) {
        // Null is ignored. Non-null listeners are handed to TeaWendaListLayoutManager, the same
        // manager the remove method uses.
        if (listener != null) {
            TeaWendaListLayoutManager.getInstance().addOnStudentListListener(listener);
        }
    }

    /**
     * 注销老师端的开关名单监听器
     *
     * @param listener
     */
    public void removeOnWendaListener(IWendaListener listener) {
        if (listener != null) {
            TeaWendaListLayoutManager.getInstance().removeOnStudentListListener(listener);
        }
    }


    /**
     * 显示问答答案结果
     */
    public void showWenDaDialog() {
        WendaTeaManager.getInstance().showWenDaDialog();
    }

    /**
     * 获取数据回调
     *
     * @return
     */
    public ICropBtinViewCallback getiCropBtinViewCallback() {
        return iCropBtinViewCallback;
    }

    /**
     * 设置数据回调
     *
     * @param iCropBtinViewCallback
     */
    public void setiCropBtinViewCallback(ICropBtinViewCallback iCropBtinViewCallback) {
        this.iCropBtinViewCallback = iCropBtinViewCallback;
    }

    /**
     * 增加当前对象到观察者队列中
     * 用于学生端显示答案留言数量
     */
    public void addScreenShotCountListener() {
        AskAnswerStatusHelper.getInstance().addScreenShotCountListener(leavingMsgCountListener);
    }

    public void removeScreenShotCountListener() {
        AskAnswerStatusHelper.getInstance().removeScreenShotCountListener(leavingMsgCountListener);
    }

    /**
     * 老师端启动作答总计Activity
     */
    public void startTeaTotalQuestionAnswerActivity(Intent bundle) {
        // Starts from the current activity with the caller's intent, as the student variant below
        // does.
        XHActivityUtil.startActivity(AppManager.getAppManager().currentActivity(), TeaTotalQuestionAnswerActivity.class, bundle);
    }

    /**
     * 学生端启动作答总计Activity
     */
    public void startStuTotalQuestionAnswerActivity(Intent bundle) {
        XHActivityUtil.startActivity(AppManager.getAppManager().currentActivity(), StuTotalQuestionAnswerActivity.class, bundle);
    }

    /**
     * 数据发生变化回调
     */
    public interface ICropBtinViewCallback {
        void callback(int currentCount);
    }
}
