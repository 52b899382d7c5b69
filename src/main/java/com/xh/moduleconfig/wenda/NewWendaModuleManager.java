/*
 * Starts the new wenda teacher and student pages from the activity AppManager reports as current.
 * Each call passes the caller's intent to XHActivityUtil together with the target class. The
 * shared instance is created lazily with double-checked locking.
 */
package com.xh.moduleconfig.wenda;

import android.content.Intent;

import com.xh.common.base.AppManager;
import com.xh.new_wenda.stu.ui.impl.StuWendaDetailActivity;
import com.xh.new_wenda.stu.ui.impl.StuWendaListActivity;
import com.xh.new_wenda.tea.ui.impl.TeaWenDaPreViewActivity;
import com.xh.new_wenda.tea.ui.impl.TeaWendaDetailActivity;
import com.xh.new_wenda.tea.ui.impl.TeaWendaListActivity;
import com.xh.xhcore.common.util.XHActivityUtil;

/**
 * 新文搭module接口管理类
 */
public class NewWendaModuleManager {
    /**
     * volatile makes the instance written inside the lock visible to threads that read it without
     * taking the lock.
     */
    private static volatile NewWendaModuleManager instance;

    private NewWendaModuleManager() {
    }

    public static NewWendaModuleManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (null == instance) {
            synchronized (NewWendaModuleManager.class) {
                if (null == instance) {
                    instance = new NewWendaModuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * 新文搭-老师端作答详情页
     *
     * @param bundle
     */
    public void startTeaWendaDetailActivity(Intent bundle) {
        // Every start method here has this shape; only the target class differs.
        XHActivityUtil.startActivity(AppManager.getAppManager().currentActivity(),
                TeaWendaDetailActivity.class, bundle);
    }

    /**
     * 学生端新文搭作答详情页
     *
     * @param bundle
     */
    public void startStuWendaDetailActivity(Intent bundle) {
        XHActivityUtil.startActivity(AppManager.getAppManager().currentActivity(),
                StuWendaDetailActivity.class, bundle);
    }

    /**
     * 老师端新文搭作答列表页activity name
     *
     * @return
     */
    public String getTeaNewWendaListActivity() {
        // The name is taken from the class itself, so it follows any rename of
        // TeaWendaListActivity.
        return TeaWendaListActivity.class.getSimpleName();
    }

    /**
     * 启动老师端新文搭作答列表页
     *
     * @param bundle
     */
    public void startTeaListAcitivity(Intent bundle) {
        XHActivityUtil.startActivity(AppManager.getAppManager().currentActivity(), TeaWendaListActivity.class, bundle);
    }

    /**
     * 老师端启动绘图页
     */
    public void startTeaWenDaPreviewActivity(Intent bundle) {
        XHActivityUtil.startActivity(AppManager.getAppManager().currentActivity(), TeaWenDaPreViewActivity.class, bundle);
    }

    /**
     * 启动学生端新文搭列表页
     */
    public void startStuListActivity(Intent bundle) {
        XHActivityUtil.startActivity(AppManager.getAppManager().currentActivity(), StuWendaListActivity.class, bundle);
    }
}
