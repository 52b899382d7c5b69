/*
 * Keeps one shared manager that owns the student-side message list layout and forwards calls to
 * it. showLeavingMsg creates the layout on first use, shows it in the current activity and
 * replaces its contents. addData, scrollList and closeLeavingMsg act only once a layout exists, so
 * calls made before the first show are ignored. clear drops the layout, so the next show builds a
 * new one.
 */
package com.xh.business_module.leaveingmsg.stu.manager;

import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;
import com.xh.business_module.leaveingmsg.stu.ui.view.LeavingMsgStuListLayout;
import com.xh.business_module.log.HLog;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;

import java.util.List;

/**
 *    desc : 学生做题端留言列表
 */
public class StuLeavingMsgListManager {

    private static final String TAG = "StuLeavingMsgListManager";

    private static StuLeavingMsgListManager instance;
    private LeavingMsgStuListLayout mLeavingMsgListLayout;

    public static StuLeavingMsgListManager getInstance() {
        if (instance == null) {
            synchronized (StuLeavingMsgListManager.class) {
                if (instance == null) {
                    instance = new StuLeavingMsgListManager();
                }
            }
        }
        return instance;
    }

    private StuLeavingMsgListManager() {
    }

    /**
     * 显示留言列表
     *
     * @param data
     */
    public void showLeavingMsg(List<LeavingMsgBean> data) {
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        if (mLeavingMsgListLayout == null) {
            mLeavingMsgListLayout = new LeavingMsgStuListLayout();
        }
        HLog.d(TAG, "开启留言列表功能");
        // The layout is shown before the new list is set, and the same layout object is reused
        // across shows until clear is called.
        mLeavingMsgListLayout.show(activity);
        mLeavingMsgListLayout.setNewMsgList(data);
    }

    /**
     * 增加留言列表
     *
     * @param addTemp
     */
    public void addData(List<LeavingMsgBean> addTemp) {
        HLog.d(TAG, "增加留言");
        if (mLeavingMsgListLayout != null) {
            mLeavingMsgListLayout.addMsgList(addTemp);
        }
    }

    /**
     * 滚动留言列表
     *
     * @param position
     * @param timeGap
     */
    public void scrollList(int position, int timeGap) {
        if (mLeavingMsgListLayout != null) {
            mLeavingMsgListLayout.scrollList(position, timeGap);
        }
    }

    /**
     * 关闭留言列表
     */
    public void closeLeavingMsg() {
        HLog.d(TAG, "留言关闭");
        if (mLeavingMsgListLayout != null) {
            // Data is cleared before hiding, so the hidden layout keeps no old messages. The
            // layout object itself is kept for the next showLeavingMsg.
            mLeavingMsgListLayout.clearData();
            mLeavingMsgListLayout.hide();
        }
    }

    public void clear(){
        mLeavingMsgListLayout = null;
    }

}
